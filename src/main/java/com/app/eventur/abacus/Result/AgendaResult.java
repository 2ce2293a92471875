package com.app.eventur.abacus.Result;

/**
 * Payload type of AgendaRootResult; no caller reads any member.
 */
public class AgendaResult {
}
