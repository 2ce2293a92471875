/*
 * Gson model of per-user permission flags, one Boolean per JSON key, exposed through plain get and
 * set pairs. Every field starts false, so a flag missing from the response behaves as denied or
 * hidden. Most keys begin with show_ or can_, where true grants the feature. is_gallery_hide and
 * hide_appointment_members work the other way: true hides something. Several field names differ
 * from their keys, so trace a key by its SerializedName string, not by the field name.
 */
package com.app.eventur.abacus.Model;

import com.google.gson.annotations.SerializedName;

public class UserPermission {

    /**
     * Gson builds the object through its no-argument constructor, so these initializers run first
     * and only keys present in the JSON overwrite them. A key sent as JSON null replaces false
     * with null, and the getters return that null unchanged.
     */
    @SerializedName("show_activity_feeds")
    private Boolean showActivityFeeds = false;
    @SerializedName("show_exhibitors")
    private Boolean showExhibitors =false;
    @SerializedName("show_speakers")
    private Boolean showSpeakers = false;
    @SerializedName("show_attendees")
    private Boolean showAttendees = false;
    @SerializedName("show_agenda")
    private Boolean showAgenda = false;
    @SerializedName("show_my_timeline")
    private Boolean showMyTimeline = false;
    @SerializedName("show_messages")
    private Boolean showMessages = false;
    @SerializedName("show_my_profile")
    private Boolean showMyProfile = false;
    @SerializedName("show_meet_the_team")
    private Boolean showMeetTheTeam = false;
    @SerializedName("show_contacts")
    private Boolean showContacts = false;
    @SerializedName("show_about")
    private Boolean showAbout = false;
    /**
     * The key is plural (show_leads), while the field and its getShowLead accessor are singular.
     */
    @SerializedName("show_leads")
    private Boolean showLead = false;

    /**
     * The key is show_follow_up_attendee; the field and accessors keep the spelling
     * showFollowUpAttndee, so callers use getShowFollowUpAttndee.
     */
    @SerializedName("show_follow_up_attendee")
    private Boolean showFollowUpAttndee = false;



    /**
     * Follows the show_ rule: true enables display, and an absent key leaves it false.
     */
    @SerializedName("show_advertisement")
    private Boolean showAdvertisement = false;
    /**
     * From here the can_ keys describe actions. Each one is independent of any show_ flag, so a
     * user can see a screen yet lack the action, or the reverse, unless callers combine them.
     */
    @SerializedName("can_post_text")
    private Boolean canPostText = false;
    @SerializedName("can_post_image")
    private Boolean canPostImage = false;
    @SerializedName("can_like_post")
    private Boolean canLikePost = false;
    @SerializedName("can_view_post")
    private Boolean canViewPost = false;
    @SerializedName("can_comment_post")
    private Boolean canCommentPost = false;
    @SerializedName("can_message")
    private Boolean canMessage = false;
    @SerializedName("can_scan_lead")
    private Boolean canScanLead = false;
    @SerializedName("can_scan_contact")
    private Boolean canScanContact = false;
    @SerializedName("can_session_comment")
    private Boolean canSessionComment = false;
    @SerializedName("can_session_interact")
    private Boolean canSessionInteract = false;
    /**
     * The key can_view_session maps to canViewSesion, and the accessors use the same spelling.
     */
    @SerializedName("can_view_session")
    private Boolean canViewSesion = false;

    /**
     * The key can_follow is separate from the following and followers counts; it only grants the
     * action.
     */
    @SerializedName("can_follow")
    private Boolean canFollow = false;


    /**
     * The next keys have no show_ or can_ prefix but follow the same rule: true enables the
     * feature and the default is false.
     */
    @SerializedName("accept_attendance")
    private Boolean acceptAttendance = false;
    @SerializedName("add_training")
    private Boolean addTraining= false;
    @SerializedName("can_unbook")
    private Boolean canUnbook = false;
    @SerializedName("post_moderation")
    private Boolean postModeration = false;
    /**
     * Check-in and check-out use four separate flags: permission to perform each step and
     * permission to show its code. Nothing here ties one to another.
     */
    @SerializedName("can_check_in")
    private Boolean canCheckIn= false;
    @SerializedName("can_check_out")
    private Boolean canCheckOut= false;
    @SerializedName("show_check_in_code")
    private Boolean showCheckInCode= false;
    @SerializedName("show_check_out_code")
    private Boolean showCheckOutCode= false;

    /**
     * Independent of post_moderation above; each has its own key and getter, and both default to
     * false.
     */
    @SerializedName("can_reject_post")
    private Boolean canRejectPost= false;

    /**
     * Inverted sense: true hides the gallery, so the false default leaves it visible. The
     * accessors are getGaleryHide and setGaleryHide, without the is prefix.
     */
    @SerializedName("is_gallery_hide")
    private Boolean isGaleryHide= false;


    @SerializedName("show_speaker_sessions")
    private Boolean showSpeakerSession= false;

    /**
     * The three can_add_ flags for attendees, speakers and staff are separate. Their accessors
     * appear below in a different order, with getCanAddSpeaker after the CPE and profile ones.
     */
    @SerializedName("can_add_attendees")
    private Boolean canAddAttendees= false;

    @SerializedName("can_add_speakers")
    private Boolean canAddSpeaker= false;

    @SerializedName("can_add_staff")
    private Boolean canAddStaff= false;

    /**
     * Separate from hide_appointment_members further down; granting this does not unhide anything.
     */
    @SerializedName("can_add_custom_appointment")
    private Boolean canAddCustomAppointment= false;

    @SerializedName("can_setup_cpe_track")
    private Boolean canSetupCpeTrack= false;
    @SerializedName("can_submit_profile")
    private Boolean canSubmitProfile= false;

    @SerializedName("show_map")
    private Boolean showMap= false;
    @SerializedName("can_group_chat")
    private Boolean canGroupChat= false;

    /**
     * The key hide_appointment_members fills hideAppointmentButton. As with the gallery flag, true
     * hides and the default false shows.
     */
    @SerializedName("hide_appointment_members")
    private Boolean hideAppointmentButton= false;

    /**
     * The key view_timeline is a separate flag from show_my_timeline above; the two are read
     * through getViewTimeLine and getShowMyTimeline respectively.
     */
    @SerializedName("view_timeline")
    private Boolean viewTimeLine= false;
    /**
     * No show_ or can_ prefix; true grants the action, and an absent key leaves it false.
     */
    @SerializedName("staff_reset_password")
    private Boolean staffResetPassword= false;

    /**
     * The key show_polls fills a field named canShowPoll, so its getter is getCanShowPoll even
     * though the key is a show_ flag. can_add_polls fills canAddPoll.
     */
    @SerializedName("show_polls")
    private Boolean canShowPoll= false;
    @SerializedName("can_add_polls")
    private Boolean canAddPoll= false;

    /**
     * Returns the stored Boolean as is. Assigning it to a boolean unboxes it and throws
     * NullPointerException if the response sent null. Boolean.TRUE.equals on the result tolerates
     * null, and the same applies to every getter here.
     */
    public Boolean getCanShowPoll() {
        return canShowPoll;
    }

    /**
     * Stores the argument unchanged, including null, with no validation; every setter in this
     * class behaves the same way.
     */
    public void setCanShowPoll(Boolean canShowPoll) {
        this.canShowPoll = canShowPoll;
    }

    public Boolean getCanAddPoll() {
        return canAddPoll;
    }

    public void setCanAddPoll(Boolean canAddPoll) {
        this.canAddPoll = canAddPoll;
    }

    public Boolean getShowActivityFeeds() {
        return showActivityFeeds;
    }

    public void setShowActivityFeeds(Boolean showActivityFeeds) {
        this.showActivityFeeds = showActivityFeeds;
    }

    public Boolean getShowExhibitors() {
        return showExhibitors;
    }

    public void setShowExhibitors(Boolean showExhibitors) {
        this.showExhibitors = showExhibitors;
    }

    public Boolean getShowSpeakers() {
        return showSpeakers;
    }

    public void setShowSpeakers(Boolean showSpeakers) {
        this.showSpeakers = showSpeakers;
    }

    public Boolean getShowAttendees() {
        return showAttendees;
    }

    public void setShowAttendees(Boolean showAttendees) {
        this.showAttendees = showAttendees;
    }

    public Boolean getShowAgenda() {
        return showAgenda;
    }

    public void setShowAgenda(Boolean showAgenda) {
        this.showAgenda = showAgenda;
    }

    public Boolean getShowMyTimeline() {
        return showMyTimeline;
    }

    public void setShowMyTimeline(Boolean showMyTimeline) {
        this.showMyTimeline = showMyTimeline;
    }

    public Boolean getShowMessages() {
        return showMessages;
    }

    public void setShowMessages(Boolean showMessages) {
        this.showMessages = showMessages;
    }

    public Boolean getShowMyProfile() {
        return showMyProfile;
    }

    public void setShowMyProfile(Boolean showMyProfile) {
        this.showMyProfile = showMyProfile;
    }

    public Boolean getShowMeetTheTeam() {
        return showMeetTheTeam;
    }

    public void setShowMeetTheTeam(Boolean showMeetTheTeam) {
        this.showMeetTheTeam = showMeetTheTeam;
    }

    public Boolean getShowContacts() {
        return showContacts;
    }

    public void setShowContacts(Boolean showContacts) {
        this.showContacts = showContacts;
    }

    public Boolean getShowAbout() {
        return showAbout;
    }

    public void setShowAbout(Boolean showAbout) {
        this.showAbout = showAbout;
    }

    /**
     * Reads the field filled from the plural key show_leads.
     */
    public Boolean getShowLead() {
        return showLead;
    }

    public void setShowLead(Boolean showLead) {
        this.showLead = showLead;
    }

    public Boolean getShowFollowUpAttndee() {
        return showFollowUpAttndee;
    }

    public void setShowFollowUpAttndee(Boolean showFollowUpAttndee) {
        this.showFollowUpAttndee = showFollowUpAttndee;
    }

    public Boolean getShowAdvertisement() {
        return showAdvertisement;
    }

    public void setShowAdvertisement(Boolean showAdvertisement) {
        this.showAdvertisement = showAdvertisement;
    }

    public Boolean getCanPostText() {
        return canPostText;
    }

    public void setCanPostText(Boolean canPostText) {
        this.canPostText = canPostText;
    }

    public Boolean getCanPostImage() {
        return canPostImage;
    }

    public void setCanPostImage(Boolean canPostImage) {
        this.canPostImage = canPostImage;
    }

    public Boolean getCanLikePost() {
        return canLikePost;
    }

    public void setCanLikePost(Boolean canLikePost) {
        this.canLikePost = canLikePost;
    }

    public Boolean getCanViewPost() {
        return canViewPost;
    }

    public void setCanViewPost(Boolean canViewPost) {
        this.canViewPost = canViewPost;
    }

    public Boolean getCanCommentPost() {
        return canCommentPost;
    }

    public void setCanCommentPost(Boolean canCommentPost) {
        this.canCommentPost = canCommentPost;
    }

    public Boolean getCanMessage() {
        return canMessage;
    }

    public void setCanMessage(Boolean canMessage) {
        this.canMessage = canMessage;
    }

    public Boolean getCanScanLead() {
        return canScanLead;
    }

    public void setCanScanLead(Boolean canScanLead) {
        this.canScanLead = canScanLead;
    }

    public Boolean getCanScanContact() {
        return canScanContact;
    }

    public void setCanScanContact(Boolean canScanContact) {
        this.canScanContact = canScanContact;
    }

    public Boolean getCanSessionComment() {
        return canSessionComment;
    }

    public void setCanSessionComment(Boolean canSessionComment) {
        this.canSessionComment = canSessionComment;
    }

    public Boolean getCanSessionInteract() {
        return canSessionInteract;
    }

    public void setCanSessionInteract(Boolean canSessionInteract) {
        this.canSessionInteract = canSessionInteract;
    }

    public Boolean getCanViewSesion() {
        return canViewSesion;
    }

    public void setCanViewSesion(Boolean canViewSesion) {
        this.canViewSesion = canViewSesion;
    }

    public Boolean getCanFollow() {
        return canFollow;
    }

    public void setCanFollow(Boolean canFollow) {
        this.canFollow = canFollow;
    }

    public Boolean getAcceptAttendance() {
        return acceptAttendance;
    }

    public void setAcceptAttendance(Boolean acceptAttendance) {
        this.acceptAttendance = acceptAttendance;
    }

    public Boolean getAddTraining() {
        return addTraining;
    }

    public void setAddTraining(Boolean addTraining) {
        this.addTraining = addTraining;
    }

    public Boolean getCanUnbook() {
        return canUnbook;
    }

    public void setCanUnbook(Boolean canUnbook) {
        this.canUnbook = canUnbook;
    }

    public Boolean getPostModeration() {
        return postModeration;
    }

    public void setPostModeration(Boolean postModeration) {
        this.postModeration = postModeration;
    }

    public Boolean getCanCheckIn() {
        return canCheckIn;
    }

    public void setCanCheckIn(Boolean canCheckIn) {
        this.canCheckIn = canCheckIn;
    }

    public Boolean getCanCheckOut() {
        return canCheckOut;
    }

    public void setCanCheckOut(Boolean canCheckOut) {
        this.canCheckOut = canCheckOut;
    }

    public Boolean getShowCheckInCode() {
        return showCheckInCode;
    }

    public void setShowCheckInCode(Boolean showCheckInCode) {
        this.showCheckInCode = showCheckInCode;
    }

    public Boolean getShowCheckOutCode() {
        return showCheckOutCode;
    }

    public void setShowCheckOutCode(Boolean showCheckOutCode) {
        this.showCheckOutCode = showCheckOutCode;
    }

    public Boolean getCanRejectPost() {
        return canRejectPost;
    }

    public void setCanRejectPost(Boolean canRejectPost) {
        this.canRejectPost = canRejectPost;
    }

    /**
     * Returns isGaleryHide, where true means hidden, so the gallery shows when this is false.
     */
    public Boolean getGaleryHide() {
        return isGaleryHide;
    }

    public void setGaleryHide(Boolean galeryHide) {
        isGaleryHide = galeryHide;
    }

    public Boolean getShowSpeakerSession() {
        return showSpeakerSession;
    }

    public void setShowSpeakerSession(Boolean showSpeakerSession) {
        this.showSpeakerSession = showSpeakerSession;
    }

    public Boolean getCanAddAttendees() {
        return canAddAttendees;
    }

    public void setCanAddAttendees(Boolean canAddAttendees) {
        this.canAddAttendees = canAddAttendees;
    }

    public Boolean getCanAddCustomAppointment() {
        return canAddCustomAppointment;
    }

    public void setCanAddCustomAppointment(Boolean canAddCustomAppointment) {
        this.canAddCustomAppointment = canAddCustomAppointment;
    }

    public Boolean getCanSetupCpeTrack() {
        return canSetupCpeTrack;
    }

    public void setCanSetupCpeTrack(Boolean canSetupCpeTrack) {
        this.canSetupCpeTrack = canSetupCpeTrack;
    }

    public Boolean getCanSubmitProfile() {
        return canSubmitProfile;
    }

    public void setCanSubmitProfile(Boolean canSubmitProfile) {
        this.canSubmitProfile = canSubmitProfile;
    }

    /**
     * Reads the flag filled from the plural key can_add_speakers.
     */
    public Boolean getCanAddSpeaker() {
        return canAddSpeaker;
    }

    public void setCanAddSpeaker(Boolean canAddSpeaker) {
        this.canAddSpeaker = canAddSpeaker;
    }

    public Boolean getCanAddStaff() {
        return canAddStaff;
    }

    public void setCanAddStaff(Boolean canAddStaff) {
        this.canAddStaff = canAddStaff;
    }

    public Boolean getShowMap() {
        return showMap;
    }

    public void setShowMap(Boolean showMap) {
        this.showMap = showMap;
    }

    public Boolean getCanGroupChat() {
        return canGroupChat;
    }

    public void setCanGroupChat(Boolean canGroupChat) {
        this.canGroupChat = canGroupChat;
    }

    /**
     * True means hide, so callers act on the negation, unlike the show_ getters.
     */
    public Boolean getHideAppointmentButton() {
        return hideAppointmentButton;
    }

    public void setHideAppointmentButton(Boolean hideAppointmentButton) {
        this.hideAppointmentButton = hideAppointmentButton;
    }

    public Boolean getViewTimeLine() {
        return viewTimeLine;
    }

    public void setViewTimeLine(Boolean viewTimeLine) {
        this.viewTimeLine = viewTimeLine;
    }

    public Boolean getStaffResetPassword() {
        return staffResetPassword;
    }

    public void setStaffResetPassword(Boolean staffResetPassword) {
        this.staffResetPassword = staffResetPassword;
    }
}
