/*
 * Drives the PIN screen through its three modes: setting a PIN, confirming it and entering it.
 * Every open() builds a fresh PrivateFolderActivity, and type() enters the digits and drains the
 * main looper. That way any launches, toasts or colour changes that the PIN triggers have already
 * happened when the test asserts. The PIN and the pending confirmation persist through
 * PrivateStorage between opens, and the static FolderActivity.pinSetupRequested flag chooses
 * whether a newly set PIN opens the list. nextStarted() takes one intent off the application's
 * started-activity queue per call.
 */
package com.syralix.saxvideoplayer.privatefolder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.syralix.saxvideoplayer.R;
import com.syralix.saxvideoplayer.appcontent.Activity.FolderActivity;
import com.syralix.saxvideoplayer.appcontent.Activity.PrivateFolderActivity;
import com.syralix.saxvideoplayer.appcontent.Activity.PrivateListActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import ads.AdUtils;
import teldavia.PrivateStorage;

/** The PIN screen in its three modes. */
@RunWith(RobolectricTestRunner.class)
public class PrivateFolderTest {
    Context context;
    PrivateStorage storage;

    @Before
    public void prepare() {
        context = ApplicationProvider.getApplicationContext();
        storage = new PrivateStorage(context);
        // The flag is static and outlives a single test, so it is cleared before each one.
        FolderActivity.pinSetupRequested = false;
        // Every test gets the same ad state.
        AdUtils.adState = 0;
    }

    @After
    public void reset() {
        // Cleared again afterwards because openedToSetAPinItClosesAfterSettingIt sets it to true.
        FolderActivity.pinSetupRequested = false;
    }

    PrivateFolderActivity open() {
        return Robolectric.buildActivity(PrivateFolderActivity.class).setup().get();
    }

    static void type(PrivateFolderActivity activity, String pin) {
        for (char digit : pin.toCharArray()) {
            // Digits go in one at a time, as typing would, so the screen sees each partial PIN
            // before the full one.
            activity.pinEditText.append(String.valueOf(digit));
        }
        // Work posted by the last digit runs here, before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Searches the whole view tree depth-first for a TextView with exactly this text, so a message
     * is found wherever the screen places it.
     */
    static boolean shows(View view, String text) {
        // contentEquals also matches styled or spanned text.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    Intent nextStarted() {
        // Consumes the intent it returns and gives null once nothing is left, which 457 and 481
        // rely on.
        return shadowOf((Application) context).getNextStartedActivity();
    }

    @Test
    public void firstPinThenItsConfirmationSetsThePinAndOpensTheList() {
        PrivateFolderActivity first = open();
        assertEquals(context.getString(R.string.set_your_pin), first.titleText.getText().toString());
        type(first, "1234");
        // The first PIN restarts this same screen for the confirmation and finishes the current
        // one.
        assertEquals(PrivateFolderActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(first.isFinishing());

        PrivateFolderActivity confirm = open();
        assertEquals(context.getString(R.string.conform_pin), confirm.titleText.getText().toString());
        type(confirm, "1234");
        assertEquals("1234", storage.getPrivatePin());
        // Once the PIN is set, the pending confirmation reads back as the literal string "null".
        assertEquals("null", storage.getPrivatePinConfirm());
        assertEquals(context.getString(R.string.pin_is_set), ShadowToast.getTextOfLatestToast());
        Intent list = nextStarted();
        assertEquals(PrivateListActivity.class.getName(), list.getComponent().getClassName());
        assertEquals("private", list.getStringExtra("FROM"));
        assertTrue(confirm.isFinishing());
    }

    @Test
    public void theSavedPinOpensThePrivateList() {
        // Writes the PIN straight into default preferences; the enter-pin title that follows shows
        // PrivateStorage reads this key.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("private_pin", "4321").commit();
        PrivateFolderActivity activity = open();
        assertEquals(context.getString(R.string.please_enter_pin), activity.titleText.getText().toString());
        type(activity, "4321");
        assertEquals(PrivateListActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aWrongPinShowsTheErrorAndClears() {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("private_pin", "4321").commit();
        PrivateFolderActivity activity = open();
        type(activity, "1111");
        // A wrong PIN turns red and stays in the field, so it can be seen before it is cleared.
        assertEquals(Color.RED, activity.pinEditText.getCurrentTextColor());
        assertEquals("1111", activity.pinEditText.getText().toString());
        assertTrue(shows(activity.getWindow().getDecorView(), "WRONG PIN TRY AGAIN"));
        // Advancing the clock 500 ms runs the delayed clear.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals("", activity.pinEditText.getText().toString());
        // A wrong PIN starts nothing and leaves the screen open.
        assertNull(nextStarted());
        assertTrue(!activity.isFinishing());
    }

    @Test
    public void backResetsAHalfSetPin() {
        type(open(), "1234");
        // Discards the relaunch caused by the first PIN.
        nextStarted();
        PrivateFolderActivity confirm = open();
        confirm.findViewById(R.id.img_back_privateFolder).performClick();
        assertTrue(confirm.isFinishing());
        // Going back from the confirm step drops the pending PIN, so the next open asks to set one
        // again.
        assertEquals("null", storage.getPrivatePinConfirm());
        assertEquals(context.getString(R.string.set_your_pin), open().titleText.getText().toString());
    }

    @Test
    public void openedToSetAPinItClosesAfterSettingIt() {
        // With the flag set, confirming saves the PIN and only closes the screen, without opening
        // the list.
        FolderActivity.pinSetupRequested = true;
        type(open(), "5678");
        nextStarted();
        PrivateFolderActivity confirm = open();
        type(confirm, "5678");
        assertEquals("5678", storage.getPrivatePin());
        assertTrue(confirm.isFinishing());
        assertNull(nextStarted());
    }
}
