package com.app.eventur.abacus.Result;

/**
 * Payload type of TeamRootResult; no caller reads any member.
 */
public class TeamResult {
}
