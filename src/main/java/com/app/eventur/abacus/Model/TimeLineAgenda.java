package com.app.eventur.abacus.Model;

/**
 * Element type of TimeLine.agenda; no caller reads any member.
 */
public class TimeLineAgenda {
}
