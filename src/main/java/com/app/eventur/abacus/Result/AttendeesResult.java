package com.app.eventur.abacus.Result;

/**
 * Payload type of AttendeesRootResult; no caller reads any member.
 */
public class AttendeesResult {
}
