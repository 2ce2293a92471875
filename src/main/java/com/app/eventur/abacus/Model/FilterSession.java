package com.app.eventur.abacus.Model;

/**
 * Element type of FilterOptions.sessions; no caller reads any member.
 */
public class FilterSession {
}
