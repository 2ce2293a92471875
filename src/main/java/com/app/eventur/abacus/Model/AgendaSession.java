/*
 * Holds one agenda session as Gson decodes it from JSON: timing, room, speakers, attendees, staff,
 * polls, survey and check-in state, and CPE credit details. Most fields bind to a snake_case key,
 * but timeTitle and endTimeTitle have no annotation. Some getters replace null with a default: an
 * empty string for description, room and cpeType, and -1 for cpeTypeId. The Boolean flags and
 * collections come back exactly as stored, which may be null. Java serialization of a session also
 * writes its nested speaker, attendee, staff and poll objects, so those types must be Serializable
 * too.
 */
package com.app.eventur.abacus.Model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class AgendaSession implements Serializable {

    @SerializedName("id")
    private Integer id;

    @SerializedName("uuid")
    private String uuid;

    /**
     * Bound to the JSON key distance_to_cover. It is a primitive double, so it reads 0.0 when
     * never set.
     */
    @SerializedName("distance_to_cover")
    private double beaconDistance;

    @SerializedName("title")
    private String title;

    @SerializedName("description")
    private String description;

    @SerializedName("start_date_time")
    private String startDateTime;

    @SerializedName("end_date_time")
    private String endDateTime;

    @SerializedName("room")
    private String room;

    /**
     * Speakers, attendees and staff are arrays, and polls is an ArrayList. The getters return
     * these objects themselves, so a caller's edits change this session.
     */
    @SerializedName("speakers")
    private SessionSpeaker[] speakers = null;

    @SerializedName("status")
    private Boolean status;

    @SerializedName("attendees")
    private SessionAttendee[] attendees = null;

    @SerializedName("staff")
    private SessionStaff[] staff = null;

    @SerializedName("polls")
    private ArrayList<AgendaSessionPoll> agendaSessionPoll = null;

    /**
     * The only flag with an initial value, so it reads false rather than null until something sets
     * it.
     */
    @SerializedName("any_other_poll_active")
    private Boolean anyOtherActive = false;

    @SerializedName("cpe_code")
    private String cpeCode;

    @SerializedName("type")
    private String type;

    /**
     * This and the other Boolean flags below start as null. Unboxing getSurveyAvailable,
     * getCheckedIn and the like in a condition needs a null check.
     */
    @SerializedName("is_survey_available")
    private Boolean isSurveyAvailable;

    @SerializedName("is_survey_completed")
    private Boolean isSurveyCompleted;

    /**
     * Primitive long that is 0 when never set; the class attaches no unit to it.
     */
    @SerializedName("check_in_out_duration")
    private long checkInOutDuration;

    @SerializedName("is_checked_in")
    private Boolean isCheckedIn;

    @SerializedName("is_checked_out")
    private Boolean isCheckedOut;

    @SerializedName("check_in_code")
    private String checkInCode;

    @SerializedName("check_out_code")
    private String checkOutCode;

    @SerializedName("cpe_type")
    private String cpeType;

    @SerializedName("cpe_color")
    private String cpeColor;

    /**
     * Bound to image_full_path rather than a key named after the field.
     */
    @SerializedName("image_full_path")
    private String imageUrl;

    @SerializedName("cpe_type_id")
    private Integer cpeTypeId;

    /**
     * Primitive float that is 0 when never set.
     */
    @SerializedName("credit_score")
    private float creditScore;

    /**
     * Primitive int that is 0 when never set; this class gives its values no meaning.
     */
    @SerializedName("checked_in_with")
    private int checkedInWith;

    @SerializedName("user_role")
    private String userRole;

    @SerializedName("survey_link")
    private String surveyLink;

    /**
     * Bound to is_checked_into_another.
     */
    @SerializedName("is_checked_into_another")
    private Boolean isCheckedInToAnother;

    /**
     * Bound to is_queued, while the accessors call it standby.
     */
    @SerializedName("is_queued")
    private Boolean isStandby;

    /**
     * Kept beside startDateTime and endDateTime, but nothing in this class derives them from those
     * strings. They stay null until setTimeTitle or setEndTimeTitle runs or a key of the same
     * spelling is decoded.
     */
    private String timeTitle;
    private String endTimeTitle;

    public double getBeaconDistance() {
        return beaconDistance;
    }

    public void setBeaconDistance(double beaconDistance) {
        this.beaconDistance = beaconDistance;
    }

    public Boolean getAnyOtherActive() {
        return anyOtherActive;
    }

    public void setAnyOtherActive(Boolean anyOtherActive) {
        this.anyOtherActive = anyOtherActive;
    }

    public String getSurveyLink() {
        return surveyLink;
    }

    public void setSurveyLink(String surveyLink) {
        this.surveyLink = surveyLink;
    }

    public float getCreditScore() {
        return creditScore;
    }

    public void setCreditScore(float creditScore) {
        this.creditScore = creditScore;
    }

    public  Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Returns an empty string for null, so setDescription(null) reads back as an empty string and
     * the result can go straight into string methods.
     */
    public String getDescription() {
        return description==null ? "" : description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Follows the same null-to-empty rule as getDescription.
     */
    public String getRoom() {
        return room == null ? "" : room;
    }

    public void setRoom(String room) {
        this.room = room;
    }

    public String getStartDateTime() {
        return startDateTime;
    }

    public void setStartDateTime(String startDateTime) {
        this.startDateTime = startDateTime;
    }

    public String getEndDateTime() {
        return endDateTime;
    }

    public void setEndDateTime(String endDateTime) {
        this.endDateTime = endDateTime;
    }

    public SessionSpeaker[] getSpeakers() {
        return speakers;
    }

    public void setSpeakers(SessionSpeaker[] speakers) {
        this.speakers = speakers;
    }

    public Boolean getStatus() {
        return status;
    }

    public void setStatus(Boolean status) {
        this.status = status;
    }

    public SessionAttendee[] getAttendees() {
        return attendees;
    }

    public void setAttendees(SessionAttendee[] attendees) {
        this.attendees = attendees;
    }

    public SessionStaff[] getStaff() {
        return staff;
    }

    public void setStaff(SessionStaff[] staff) {
        this.staff = staff;
    }

    public ArrayList<AgendaSessionPoll> getAgendaSessionPoll() {
        return agendaSessionPoll;
    }

    public void setAgendaSessionPoll(ArrayList<AgendaSessionPoll> agendaSessionPoll) {
        this.agendaSessionPoll = agendaSessionPoll;
    }

    public String getCpeCode() {
        return cpeCode;
    }

    public void setCpeCode(String cpeCode) {
        this.cpeCode = cpeCode;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public Boolean getSurveyAvailable() {
        return isSurveyAvailable;
    }

    public void setSurveyAvailable(Boolean surveyAvailable) {
        isSurveyAvailable = surveyAvailable;
    }

    public Boolean getSurveyCompleted() {
        return isSurveyCompleted;
    }

    public void setSurveyCompleted(Boolean surveyCompleted) {
        isSurveyCompleted = surveyCompleted;
    }

    public long getCheckInOutDuration() {
        return checkInOutDuration;
    }

    public void setCheckInOutDuration(long checkInOutDuration) {
        this.checkInOutDuration = checkInOutDuration;
    }

    public Boolean getCheckedIn() {
        return isCheckedIn;
    }

    public void setCheckedIn(Boolean checkedIn) {
        isCheckedIn = checkedIn;
    }

    public Boolean getCheckedOut() {
        return isCheckedOut;
    }

    public void setCheckedOut(Boolean checkedOut) {
        isCheckedOut = checkedOut;
    }

    public String getTimeTitle() {
        return timeTitle;
    }

    public void setTimeTitle(String timeTitle) {
        this.timeTitle = timeTitle;
    }

    public String getEndTimeTitle() {
        return endTimeTitle;
    }

    public void setEndTimeTitle(String endTimeTitle) {
        this.endTimeTitle = endTimeTitle;
    }

    public String getCheckInCode() {
        return checkInCode;
    }

    public void setCheckInCode(String checkInCode) {
        this.checkInCode = checkInCode;
    }

    public String getCheckOutCode() {
        return checkOutCode;
    }

    public void setCheckOutCode(String checkOutCode) {
        this.checkOutCode = checkOutCode;
    }

    /**
     * Returns an empty string in place of null, so a session without a cpe_type key reads as
     * empty.
     */
    public String getCpeType() {
        return cpeType == null ? "" : cpeType;
    }

    public void setCpeType() {
        cpeType = cpeType;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getCpeColor() {
        return cpeColor;
    }

    public void setCpeColor(String cpeColor) {
        this.cpeColor = cpeColor;
    }

    /**
     * Returns -1 when no id was set, so callers test for -1 instead of null. For example, a
     * missing cpe_type_id key gives -1, and setCpeTypeId(4) gives 4. The setter takes a primitive
     * int, so once it is called the field cannot be null again.
     */
    public Integer getCpeTypeId() {
        return cpeTypeId == null ? -1 : cpeTypeId;
    }

    public void setCpeTypeId(int cpeTypeId) {
        this.cpeTypeId = cpeTypeId;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public int getCheckedInWith() {
        return checkedInWith;
    }

    public void setCheckedInWith(int checkedInWith) {
        this.checkedInWith = checkedInWith;
    }

    public String getUserRole() {
        return userRole;
    }

    public void setUserRole(String userRole) {
        this.userRole = userRole;
    }

    public Boolean getCheckedInToAnother() {
        return isCheckedInToAnother;
    }

    public void setCheckedInToAnother(Boolean checkedInToAnother) {
        isCheckedInToAnother = checkedInToAnother;
    }

    public Boolean getStandby() {
        return isStandby;
    }

    public void setStandby(Boolean standby) {
        isStandby = standby;
    }
}
