/*
 * Robolectric tests of the ad configuration fetch that follows a lost and regained connection.
 * Each test starts a local AdConfigServer, seeds AdUtils with old values, launches SplashScreen,
 * fakes the connectivity broadcasts and drains the main looper until a result shows. One test
 * checks that the server's network and unit ids replace the old values and that both interstitials
 * exist; the other stops the server and expects a toast with the old values kept.
 */
package com.syralix.saxvideoplayer.developers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.provider.Settings;

import androidx.test.core.app.ApplicationProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;
import java.util.logging.Logger;
import java.util.logging.SimpleFormatter;
import java.util.logging.StreamHandler;

import ads.AdUtils;
import stubsupport.AdConfigServer;

/** After a connection loss and return the ad configuration is fetched from the server. */
@RunWith(RobolectricTestRunner.class)
public class AdConfigTest {
    private final AdConfigServer server = new AdConfigServer(AdConfigServer.DEFAULT_CONFIG);
    private final Application app = ApplicationProvider.getApplicationContext();

    @Before
    public void setUp() throws Exception {
        // The url that start() returns goes through this property so the config request reaches
        // the local server.
        System.setProperty(AdConfigServer.BASE_URL_PROPERTY, server.start());
        // A fixed device id, so the test can find it in the request and check that it is absent
        // from the log.
        Settings.Secure.putString(app.getContentResolver(), "android_id", "test-device");
        // Old values that a successful fetch must replace and a failed one must leave in place.
        AdUtils.wasDisconnected = false;
        AdUtils.adNetwork = "old-network";
        AdUtils.fbBannerAdUnitId = "old-fb-banner";
        // The launcher screen registers NetworkChangeReceiver.
        Robolectric.buildActivity(SplashScreen.class).setup();
    }

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty(AdConfigServer.BASE_URL_PROPERTY);
    }

    /** Drops the connection and brings it back, as the system broadcasts it. */
    private void loseAndRegainConnection() {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm.getActiveNetworkInfo();
        // With no active network the broadcast must set wasDisconnected; the assert proves the
        // loss was seen before the connection comes back.
        shadowOf(cm).setActiveNetworkInfo(null);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(AdUtils.wasDisconnected);
        shadowOf(cm).setActiveNetworkInfo(network);
        // The second broadcast, with the network restored, starts the fetch; callers then wait for
        // its result.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        // Up to 500 rounds of 10 ms, about five seconds, idling the main looper each round so
        // posted results run; when time runs out it returns without failing and leaves that to the
        // asserts.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    @Test
    public void reconnectTakesUnitIdsAndNetworkFromServer() throws Exception {
        java.io.ByteArrayOutputStream log = new java.io.ByteArrayOutputStream();
        StreamHandler handler = new StreamHandler(log, new SimpleFormatter());
        Logger okhttp = Logger.getLogger("okhttp3.OkHttpClient"); // held, so it is the logger OkHttp gets
        okhttp.addHandler(handler);
        loseAndRegainConnection();
        waitFor(() -> "Facebook".equals(AdUtils.adNetwork));
        handler.flush();
        okhttp.removeHandler(handler);
        // The exchange is logged without its bodies (the device id).
        assertTrue(log.toString().contains("APIGetData.php") && !log.toString().contains("test-device"));

        // The first request the server recorded; its fields are read by the keys the app sent.
        Map<String, String> request = server.requests().get(0);
        assertEquals("com.syralix.saxvideoplayer", request.get("packege_name"));
        assertEquals("test-device", request.get("device_id"));
        assertEquals("Facebook", AdUtils.adNetwork);
        assertEquals("stub-fb-banner", AdUtils.fbBannerAdUnitId);
        assertEquals("stub-admob-interstitial", AdUtils.popUpAdUnitId);
        assertEquals("stub-admob-native", AdUtils.nativeAdUnitId);
        assertNotNull(AdUtils.fbInterstitial);
        assertNotNull(AdUtils.admobInterstitial);
    }

    @Test
    public void unreachableServerShowsToastAndKeepsOldValues() throws Exception {
        // Stopping the server before the reconnect makes the config request fail.
        server.stop();
        loseAndRegainConnection();
        waitFor(() -> "Cannot connect to Server!".equals(ShadowToast.getTextOfLatestToast()));

        assertEquals("Cannot connect to Server!", ShadowToast.getTextOfLatestToast());
        // A failed fetch leaves the values set in setUp.
        assertEquals("old-network", AdUtils.adNetwork);
        assertEquals("old-fb-banner", AdUtils.fbBannerAdUnitId);
    }
}
