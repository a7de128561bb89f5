/*
 * Flags a lost connection on each offline broadcast, and on the first connected broadcast after
 * one, requests the ad configuration list again using this device's Settings.Secure android_id.
 * AdUtils.wasDisconnected carries the outage from one broadcast to the next, and
 * ListResponseCallback handles the reply.
 */
package com.syralix.saxvideoplayer.developers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.util.Log;

import com.syralix.saxvideoplayer.developers.api.ListApiService;

import ads.AdUtils;
import ads.ListResponseCallback;

public class NetworkChangeReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (AdUtils.isNetworkConnected(context)) {
            // Reload the ad configuration once the connection comes back
            if (AdUtils.wasDisconnected) {
                // The flag is cleared before the request, so later connected broadcasts send no
                // further request until a disconnect sets it again.
                AdUtils.wasDisconnected = false;
                ListApiService listApiService = new ListApiService();
                String deviceId = Settings.Secure.getString(context.getContentResolver(), "android_id");
                Log.e("NetworkChangeReceiver", "initad: " + deviceId);
                listApiService.getList("com.syralix.saxvideoplayer", deviceId).enqueue(new ListResponseCallback(this, context));
                return;
            }
            return;
        }
        // Any broadcast received while offline sets the flag for the next connected broadcast to
        // act on.
        AdUtils.wasDisconnected = true;
    }
}
