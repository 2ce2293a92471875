/*
 * Exercises BaseActivity's offline handling in Utility.sendApiCall with no active network. A GET
 * receives the text stored in the response table under its URL's path, or an empty string when no
 * row matches. A POST becomes a row in the request table, and updateUI is never called for it.
 */
package com.app.eventur.abacus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.android.volley.Request;
import com.app.eventur.abacus.Activity.BaseActivity;
import com.app.eventur.abacus.Utils.Utility;
import com.app.eventur.abacus.sql.EventurSqlHelper;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Offline, a GET is answered from the response cache (-10) and a write is queued (-11), both
 * through BaseActivity's own callbacks.
 */
@RunWith(RobolectricTestRunner.class)
public class OfflineAnswersTest {

    /**
     * A minimal BaseActivity whose updateUI keeps the last response it received in shown. shown
     * stays null until updateUI is called, which the write test relies on.
     */
    public static class Screen extends BaseActivity {
        String shown;

        @Override
        protected void updateUI(String response) {
            shown = response;
        }
    }

    private Screen screen;

    /**
     * Runs before each test: it sets up a Screen, then removes the active network so the app sees
     * no connection.
     */
    @Before
    public void offline() {
        screen = Robolectric.buildActivity(Screen.class).setup().get();
        ConnectivityManager manager = (ConnectivityManager) screen.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(null);
    }

    private void call(int method, String url, JSONObject params) {
        Utility.sendApiCall(method, url, params, Utility.getRequiredHeaders(), screen, screen, screen);
        // The offline answer is posted to the main looper, so idling it is what delivers the
        // answer to updateUI before the assertions run.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void getOfflineShowsCachedTextForItsPathOrNothing() {
        SQLiteDatabase db = new EventurSqlHelper(screen).getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("path", "/event/speakers");
        cv.put("data", "[{\"id\":1}]");
        db.insert("response", null, cv);
        db.close();

        call(Request.Method.GET, "https://cms.x.example/api/v1/event/speakers", null);
        assertEquals("[{\"id\":1}]", screen.shown);

        // Nothing is stored under /event/staff, so updateUI gets an empty string rather than
        // staying null.
        call(Request.Method.GET, "https://cms.x.example/api/v1/event/staff", null);
        assertEquals("", screen.shown);
    }

    @Test
    public void writeOfflineIsQueuedWithPathAndParameters() throws Exception {
        call(Request.Method.POST, "https://cms.x.example/api/v1/user/addusernote",
                new JSONObject().put("note", "Bring badge"));

        SQLiteDatabase db = new EventurSqlHelper(screen).getReadableDatabase();
        // Reads back the queued row. cansend is stored as the text true, and parameters holds the
        // posted body as JSON.
        Cursor cursor = db.rawQuery("SELECT path, parameters, cansend FROM request", null);
        assertEquals(1, cursor.getCount());
        cursor.moveToFirst();
        assertEquals("/user/addusernote", cursor.getString(0));
        assertEquals("Bring badge", new JSONObject(cursor.getString(1)).getString("note"));
        assertEquals("true", cursor.getString(2));
        cursor.close();
        db.close();
        assertTrue(screen.shown == null);
    }
}
