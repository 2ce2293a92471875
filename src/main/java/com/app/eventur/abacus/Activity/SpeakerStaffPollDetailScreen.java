package com.app.eventur.abacus.Activity;

/**
 * The speaker and staff view of one poll (the "poll" extra): its question and live results, the
 * screen attendees see as PollResultScreen.
 */
public class SpeakerStaffPollDetailScreen extends PollResultScreen {
}
