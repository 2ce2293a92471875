/*
 * Gathers the texts the app shows to users as fixed strings: dialog titles and button labels,
 * validation prompts, session and poll notices, and network failures. Keeping them here means a
 * wording change happens in one place and every caller shows the same text.
 */
package com.app.eventur.abacus.Utils;

public class AppMessage {
    public static final String LOADING_MESSAGE = "Loading...";
    public static final String SCAN_AGAIN = "Invalid QR code";
    public static final String TRY_AGAIN = "Something went wrong.........Try Again";
    public static final String NFC_NOT_SUPORTED = "Your device does not support NFC.";
    public static final String CHECK_IN_MESSAGE = "Invalid Check-In code.";
    public static final String CHECK_OUT_MESSAGE = "Invalid Check-Out code.";
    public static final String CHECK_IN = "Please join the Session first before checking-in.";
    public static final String ALREADY_CHECKED_IN = "Please scan another QR code.";
    public static final String MESSAGE = "Are you sure you want to add this member in a group?";
    /**
     * ERROR_DIALOG_TITLE, DIALOG_TITLE and SUCCESS_DIALOG_TITLE are short headings; SUCCESS
     * differs from SUCCESS_DIALOG_TITLE only by its trailing period, so pick the one that fits
     * where the text appears.
     */
    public static final String ERROR_DIALOG_TITLE = "Error";
    public static final String DIALOG_TITLE = "Login Success";
    public static final String DIALOG_BUTTON_TITLE = "Ok";
    public static final String SUCCESS_DIALOG_TITLE = "Success";
    public static final String SUCCESS = "Success.";
    public static final String CHECK_OUT_SUCCESS = "Session checked-out successfully!";
    public static final String CALL_PHONE_PERMISSION = "Allow Call Permission from settings.";
    public static final String PERMISSION = "Permission";
    public static final String POLLS_LAUNCH = "Please join the Session first.";
    public static final String COMMENT_SUCCESS_MESSAGE = "Comment added successfully";
    /**
     * NO, YES and OK are bare labels; OK and DIALOG_BUTTON_TITLE differ only in letter case, so
     * swapping them changes how a button reads.
     */
    public static final String NO = "No";
    public static final String YES = "Yes";
    public static final String OK = "OK";
    /**
     * These confirmation questions all expect a yes or no reply, which fits them to the YES and NO
     * labels above.
     */
    public static final String CONFIRMATION_STATUS_MESSAGE = "Do you want to submit this status update?";
    public static final String NOTES_UPDATED_SUCCESS = "Note updated successfully!";
    public static final String NOTE_SAVED_SUCCESS = "Note saved successfully!";
    public static final String DELETE_MESSAGE = "Are you sure you want to delete?";
    public static final String CONTINUE_CHECK_IN_MESSAGE = "Check-in/checkout period has ended, are you sure, you want to continue?";
    public static final String CONFIRMATION_MESSAGE = "Are you sure you want to upload image?";
    public static final String EXIT_MESSAGE = "Are you sure you want to exit?";
    public static final String CAMERA_PERMISSION = "Allow Camera Permission from settings.";
    /**
     * The limit of 100 lives only in this wording; since these are plain strings, changing the
     * number here changes no check that enforces it.
     */
    public static final String MAXIMUM_CHARACTER = "Enter less the 100 character";
    /**
     * OFFLINE is the body and OFFLINE_TITLE the heading for the notice that a request was queued
     * until the device is back online.
     */
    public static final String OFFLINE = "Your request is queued, it will be processed once your device is connected to internet.";
    public static final String OFFLINE_TITLE = "Offline!";
    /**
     * Date and time prompts; INVALID_START_TIME and INVALID_END_TIME describe the order current
     * time, then start, then end.
     */
    public static final String SELECT_DATE = "Please select Date.";
    public static final String SELECT_START_TIME = "Please select Start Date.";
    public static final String INVALID_DATE_TIME = "Please select valid Date and Time.";
    public static final String INVALID_START_TIME = "Start time Should be greater than current date time";
    public static final String INVALID_END_TIME = "End time Should be greater than start time";
    public static final String INVALID_WEBSITE = "Refer this: http://www.example.com";

    //Poll Errors
    public static final String POLL_RESULT_NOT_DISPLAYED = "Poll results are not yet displayed. Stay tuned!";
    /**
     * Poll texts cover a poll the user cannot reach yet, such as not launched or not checked in,
     * and one already answered or closed; similar ones like POLL_RESULT and
     * POLL_RESULT_NOT_DISPLAYED differ in wording.
     */
    public static final String CHECK_IN_FIRST = "Please check In the session first to access the polls";
    public static final String POLL_NOT_ACTIVE = "Poll is not yet launched. Stay tuned!";
    public static final String ALREADY_ANSWERED = "You have already answered this poll. Stay tuned for results!";
    public static final String SURVEY_SUCCESS = "Feedback saved successfully";
    public static final String NUMBER_NOT_ALLOW = "Numeric value is not allow.";
    public static final String NEED_ATLEAST_ONE_ANSWER = "Please select at least one option";
    public static final String NEED_EXPLANATION = "Please add explanation ";
    public static final String REQUIRED_ANSWER = "Answer required";
    public static final String THANK_YOU_FOR_ANSWER = "Thank you for your input!";
    public static final String POLL_RESULT = "poll result not displayed yet";
    /**
     * POLL_EXIST tells the user that pressing Ok closes the poll already open, so its wording
     * should change along with that behavior.
     */
    public static final String POLL_EXIST = "A poll for this session is already active. Clicking the Ok button will close the existing opened poll.";
    public static final String POLL_CLOSE = "We’re sorry, this poll has already been closed";

    /**
     * Ends in a colon and a space so a code string, such as TrackCodeData's cpeCode, can be
     * appended straight after it.
     */
    public static final String CPE_CODE = "CPE CODE: ";

    public static final String TERMS_AND_CONDITIONS = "Please read terms & condition and tick the check box!";


    public static final String POLL_NOT_STARTED = "Poll has not been started.";

    //Sign Up Message
    public static final String SUCCESS_SIGNUP_DIALOG_MESSAGE = "You have successfully Sign Up. Check your mails for setting password.";
    public static final String UNABLE_TO_LOGIN_WITH_FACEBOOK = "Unable to login with facebook, Please try another option.";
    /**
     * Generic required-field text; the FILL_ messages below name the specific field instead.
     */
    public static final String FIELD_CANNOT_BE_EMPTY = "This Field is Required.";
    public static final String FILL_EMAIL = "Please enter Email";
    public static final String FILL_FIRST_NAME = "Please enter First Name";
    public static final String FILL_LAST_NAME = "Please enter Last Name";
    public static final String FILL_PASSWORD = "Please enter Password";
    public static final String FILL_PHONENUMBER = "Please enter Mobile Number";
    public static final String INVALID_EMAIL = "Invalid Email ID";
    public static final String INVALID_FIRST_NAME = "Invalid first Name";
    public static final String INVALID_LAST_NAME = "Invalid last Name";
    /**
     * The exactly-10-digit rule is stated only in this wording.
     */
    public static final String INVALID_MOBILE = "Please enter Phone Number of exactly 10 digits.";
    public static final String PASSWORD_MATCH = "Password and Confirm Password should match with each other.";
    public static final String PASSWORD_MINIMUM_LENGTH = "Password should be of minimum five characters.";
    /**
     * The two no-space messages differ only in naming Password or Confirm Password, so each field
     * can report its own error.
     */
    public static final String PASSWORD_NOT_CONTAIN_SPACE = "Password should not contain blank spaces.";
    public static final String CONFIRM_PASSWORD_NOT_CONTAIN_SPACE = "Confirm Password should not contain blank spaces.";
    public static final String PASSWOR_MIN_LENGTH = "MINIMUM PASSWORD LENGTH IS 8";
    //Forgot Password Constatnt
    public static final String FORGOT_PASSWORD_CHANGED = "Sent Reset Password instructions.Please check your email";
    /**
     * FORGOT_PASSWORD_CHANGED and PASSWORD_RESET_LINK both send the user to their email after a
     * reset request.
     */
    public static final String PASSWORD_RESET_LINK = "Password reset link is send in your registered email.";

    public static final String ENTER_ONLY_ALPHABETICAL_CHARACTER = "Please enter only alphabetical character(s) with spaces.";
    /**
     * SERVER_ERROR and NO_INTERNET_CONNECTION both point to connectivity, but their wording
     * separates a request that got no server reply from a device with no network.
     */
    public static final String SERVER_ERROR = "Server is not responding. Please check your internet connection.";
    public static final String NO_INTERNET_CONNECTION = "Network Connection Failure. Please recheck your Internet Connection.";
    public static final String NO_HELP_URL = "Help URL does not exist.";

    /**
     * Empty-list texts for the follower and following views.
     */
    public static final String NO_FOLLOWERS_YET = "No followers yet.";
    public static final String NO_FOLLOWING_YET = "No following yet.";

    //Business Matching tab
    public static final String UNABLE_TO_ADD_SOCIAL_LINK = "Unable to add the social link. Please try again.";
    public static final String LINK_NOT_AVAILABLE = "Link not available.";

}
