package com.app.eventur.abacus.Result;

/**
 * Payload type of ProfileRootResult; no caller reads any member.
 */
public class ProfileResult {
}
