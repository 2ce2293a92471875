/*
 * Shared helpers for networking, dialogs, text and dates. sendApiCall builds a
 * CustomJSONObjectRequest. When the device is online it queues the request on the Volley queue;
 * offline it posts the request's own offline error to the error listener on the main thread.
 * getRequiredHeaders and getRequestParamHandle build the token header and the tenant and event
 * body that callers can pass in. serverMessage turns a failed answer's body into a message for the
 * dialog helpers. The date helpers read backend dates and write them in the event's zone, built
 * from Constant.TIMEZONE, or in the device's zone, so Constant is state they share.
 */
package com.app.eventur.abacus.Utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.Patterns;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.app.eventur.abacus.AppController.CustomJSONObjectRequest;
import com.app.eventur.abacus.AppController.CustomVolleyRequestQueue;
import com.app.eventur.abacus.Result.RootError;
import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import org.json.JSONException;
import org.json.JSONObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.regex.Matcher;

/**
 * Shared helpers: the API call, headers, network check, dialogs, dates and validation.
 */
public class Utility {

    /**
     * Log tag for every logMe line.
     */
    private static final String TAG = "Eventur";
    /**
     * How the backend writes dates, and how the app sends them.
     */
    public static final String SERVER_DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss.SSSZ";
    /**
     * Header name under which getRequiredHeaders sends Constant.TOKEN.
     */
    public static final String TOKEN_HEADER = "Authentication-Token";

    /**
     * Sends a request through the app's queue. Offline nothing is sent: the error listener gets
     * the request's offline answer (-10 for a GET, -11 for a write).
     */
    public static void sendApiCall(int method, String url, JSONObject params, HashMap<String, String> headers,
                                   Context context, Response.Listener<JSONObject> listener,
                                   final Response.ErrorListener errorListener) {
        // The request is built even when offline because its getOfflineError supplies the error
        // for that case.
        final CustomJSONObjectRequest request =
                new CustomJSONObjectRequest(method, url, params, headers, listener, errorListener);
        if (!isInternetAvailable(context)) {
            // The error is posted instead of called directly, so the listener runs on the main
            // thread after sendApiCall has returned, as Volley's own deliveries do.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    errorListener.onErrorResponse(request.getOfflineError());
                }
            });
            // Returning here keeps the request off the queue, so nothing is sent.
            return;
        }
        // Volley sends the request and later calls either listener or errorListener.
        CustomVolleyRequestQueue.getInstance(context).getRequestQueue().add(request);
    }

    /**
     * Each call returns a fresh map, so a caller can add its own headers; when TOKEN is null the
     * map is empty.
     */
    public static HashMap<String, String> getRequiredHeaders() {
        HashMap<String, String> headers = new HashMap<String, String>();
        if (Constant.TOKEN != null) {
            headers.put(TOKEN_HEADER, Constant.TOKEN);
        }
        return headers;
    }

    /**
     * A fresh base body holding the tenant and event ids from AppSetting; callers add their own
     * fields to it.
     */
    public static JSONObject getRequestParamHandle() throws JSONException {
        JSONObject param = new JSONObject();
        param.put("tenant_id", AppSetting.TENANT_ID_VALUE);
        param.put("event_id", AppSetting.EVENT_ID);
        return param;
    }

    /**
     * Stores the signed-in user's token and event details, read back at the next start.
     */
    public static void sharedPreferences(Context context) {
        // MODE_PRIVATE keeps the file readable only by this app.
        SharedPreferences.Editor editor =
                context.getSharedPreferences(Constant.EVENTUR_APP_LOGIN_USER, Context.MODE_PRIVATE).edit();
        // A null TOKEN, as after sign-out, removes the key, because putString with null acts as
        // remove.
        editor.putString(Constant.EVENTUR_APP_LOGIN_USER_TOKEN, Constant.TOKEN);
        editor.putString(Constant.EVENT_TITLE_NAME, Constant.EVENT_TITLE);
        editor.putString(Constant.EVENT_LOGO_NAME, Constant.EVENT_LOGO);
        editor.putString(Constant.ROLE_TITLE, Constant.ROLE);
        // commit writes synchronously, so the values are on disk before the caller goes on.
        editor.commit();
    }

    public static boolean isInternetAvailable(Context context) {
        // A missing ConnectivityManager counts as offline.
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        // Only the active network's isConnected flag is checked; whether the backend answers is
        // not tested here.
        return info != null && info.isConnected();
    }

    /**
     * The body of the server's error answer, or null when there is none.
     */
    public static String getResponseError(VolleyError error) {
        // Errors raised before any HTTP answer arrives carry no networkResponse.
        if (error == null || error.networkResponse == null || error.networkResponse.data == null) {
            return null;
        }
        // The bytes are decoded with the platform default charset, which on Android is UTF-8.
        return new String(error.networkResponse.data);
    }

    /**
     * The last message of the server's error answer, or the app's general one.
     */
    public static String serverMessage(VolleyError error) {
        // Returned whenever the body cannot be read as a RootError.
        String message = "Something went wrong.........Try Again";
        try {
            // LOWER_CASE_WITH_UNDERSCORES maps snake_case keys onto camelCase fields that have no
            // @SerializedName.
            Gson res = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create();
            // Each Error overwrites message, so the last one wins: errors "a" then "b" give "b",
            // and an empty list keeps the default. A null body makes fromJson return null, and
            // getError then throws NullPointerException, which is caught.
            for (com.app.eventur.abacus.Model.Error er : res.fromJson(getResponseError(error), RootError.class).getError()) {
                message = er.getMessage();
            }
        } catch (Exception ignored) {
        }
        return message;
    }

    public static void logMe(String message) {
        // String.valueOf logs a null message as "null" instead of throwing.
        Log.d(TAG, String.valueOf(message));
    }

    public static void setProgressbar(ProgressDialog progressDialog) {
        progressDialog.setMessage(AppMessage.LOADING_MESSAGE);
        // Not cancelable, so the back key cannot close it; the caller must dismiss it.
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    public static void showAlertDialog(Context context, String message) {
        // Same dialog, with the error title.
        showAlertDialog(context, message, AppMessage.ERROR_DIALOG_TITLE);
    }

    public static void showAlertDialog(Context context, String message, String title) {
        // The OK button has no listener, so tapping it only dismisses the dialog.
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(AppMessage.OK, null)
                .show();
    }

    public static void showSuccessAlertDialog(Context context, String message) {
        showAlertDialog(context, message, AppMessage.SUCCESS_DIALOG_TITLE);
    }

    /**
     * Variant with no title; showDialog makes the same call.
     */
    public static void alertDialog(Context context, String message) {
        new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton(AppMessage.OK, null)
                .show();
    }

    public static void showDialog(Context context, String message) {
        alertDialog(context, message);
    }

    /**
     * OK closes the screen that showed the message.
     */
    public static void showAlertDialogWithBack(Context context, String message, final Activity activity) {
        // setCancelable(false) stops the back key from skipping the finish, so only OK closes the
        // dialog.
        new AlertDialog.Builder(context)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(AppMessage.OK, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The activity passed in is the one finished, which need not be the
                        // context that shows the dialog.
                        activity.finish();
                    }
                })
                .show();
    }

    public static void hideKeyboard(View view, Context context) {
        InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null) {
            // Uses the view's window token, so the view must be attached to a window.
            manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static String capitalize(String text) {
        // Null, empty and blank text come back unchanged. "room" gives "Room", while " room" stays
        // as it is because its first character is a space.
        if (isNullOrEmpty(text)) {
            return text;
        }
        return text.substring(0, 1).toUpperCase() + text.substring(1);
    }

    public static boolean isNullOrEmpty(String text) {
        // trim makes whitespace-only text count as empty.
        return text == null || text.trim().isEmpty();
    }

    public static boolean isInteger(String text) {
        // Only unsigned digit runs pass: "-5" and "" are false, and a run too long for int or long
        // still passes.
        return text != null && text.matches("\\d+");
    }

    /**
     * The digits of the text as a number (0 when it has none), for sorting names such as "Room 10".
     */
    public static Long extractLong(String text) {
        // All non-digits are dropped and the rest joined: "Room 10" gives 10 and "A1-B2" gives 12.
        // Null or digitless text gives 0, and more than 19 digits makes parseLong throw
        // NumberFormatException.
        String digits = text == null ? "" : text.replaceAll("\\D", "");
        return digits.isEmpty() ? 0L : Long.parseLong(digits);
    }

    public static List<String> extractUrls(String text) {
        // Never returns null; null text gives an empty list.
        List<String> urls = new ArrayList<String>();
        if (text != null) {
            Matcher matcher = Patterns.WEB_URL.matcher(text);
            while (matcher.find()) {
                // Matches are added in text order, and a URL that appears twice is added twice.
                urls.add(matcher.group());
            }
        }
        return urls;
    }

    public static boolean isValidURL(String url) {
        // The whole string must match; a null url throws NullPointerException from matcher.
        return Patterns.WEB_URL.matcher(url).matches();
    }

    public static String ensureProtocol(String url) {
        if (url != null && !url.matches("(?i)^[a-z]+://.*")) {
            return "http://" + url;
        }
        return url;
    }

    public static int convertDpToPixel(int dp, Context context) {
        // The cast truncates: at density 1.5, 3 dp is 4.5 px and gives 4.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics());
    }

    public static boolean verifyBluetooth(Context context) {
        // A device with no Bluetooth adapter counts as off.
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        return adapter != null && adapter.isEnabled();
    }

    private static TimeZone eventTimeZone() {
        // A TIMEZONE such as "+05:30" gives "GMT+05:30". The default "" gives plain GMT, and
        // TimeZone also falls back to GMT for a suffix it cannot read.
        return TimeZone.getTimeZone("GMT" + Constant.TIMEZONE);
    }

    private static String format(Date date, String toFormat, TimeZone zone) {
        // A new formatter is made for each call because SimpleDateFormat is not thread-safe;
        // Locale.US keeps digits and AM/PM in English in any device language.
        SimpleDateFormat formatter = new SimpleDateFormat(toFormat, Locale.US);
        formatter.setTimeZone(zone);
        return formatter.format(date);
    }

    private static Date parseServerDate(String date) throws ParseException {
        // The pattern needs milliseconds and a numeric offset such as +0000, which fixes the
        // instant whatever the device zone.
        return new SimpleDateFormat(SERVER_DATE_FORMAT, Locale.US).parse(date);
    }

    /**
     * A backend date shown in the event's time zone; "" when it cannot be read.
     */
    public static String dateFormat(String date, String toFormat) {
        // ParseException for unreadable text and NullPointerException for a null date both give
        // "", so callers can show the result directly.
        try {
            return format(parseServerDate(date), toFormat, eventTimeZone());
        } catch (ParseException | NullPointerException e) {
            return "";
        }
    }

    /**
     * A backend date shown in the device's time zone.
     */
    public static String localDateFormat(String date, String toFormat) throws ParseException {
        // Unlike dateFormat, parse errors reach the caller.
        return format(parseServerDate(date), toFormat, TimeZone.getDefault());
    }

    /**
     * A backend (UTC) date shown in the device's time zone.
     */
    public static String ustDateFormat(String date, String toFormat) throws ParseException {
        // Same result as localDateFormat, since the string's own offset fixes the instant.
        return localDateFormat(date, toFormat);
    }

    /**
     * "yyyy-MM-dd H:m:s" in the event's time zone, shown in another pattern.
     */
    public static String timeFormat(String dateTime, String toFormat) throws ParseException {
        // The parser gets the event zone too, so the wall time is read and written in one zone: a
        // time of 10:30:00 with toFormat "h:mm a" gives "10:30 AM" whatever the device zone.
        SimpleDateFormat parser = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        parser.setTimeZone(eventTimeZone());
        return format(parser.parse(dateTime), toFormat, eventTimeZone());
    }

    /**
     * "yyyy-MM-dd h:mm a" in the event's time zone.
     */
    public static Date changeTimeFormat(String dateTime) throws ParseException {
        // h with a reads 12-hour time, so 1:05 PM becomes 13:05 in the event's zone; Locale.US
        // lets "AM" and "PM" parse on any device.
        SimpleDateFormat parser = new SimpleDateFormat("yyyy-MM-dd h:mm a", Locale.US);
        parser.setTimeZone(eventTimeZone());
        return parser.parse(dateTime);
    }

    public static String getCurrentDateAndTime(String format) {
        // The current instant, written in the event's zone.
        return format(new Date(), format, eventTimeZone());
    }
}
