package com.app.eventur.abacus.Result;

/**
 * Payload type of FollowProfileRootResult; no caller reads any member.
 */
public class FollowProfileResult {
}
