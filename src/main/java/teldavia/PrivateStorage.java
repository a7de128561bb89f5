package teldavia;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.ArrayList;

import k7.i_2;
import videomodel.VideoItem;

/**
 * Wraps the default shared preferences. Every method fetches them again, so the fields only hold
 * the last instance used.
 */
public class PrivateStorage {
    public SharedPreferences prefs;
    public Context context;
    public SharedPreferences.Editor editor;

    public PrivateStorage(Context context) {
        this.context = context;
    }

    /**
     * Stores the string from i_2.f under "video_list". commit writes synchronously before
     * returning.
     */
    public void setVideoList(ArrayList<VideoItem> videoList) {
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        editor = prefs.edit();
        i_2 gson = new i_2();
        String video_list = gson.f(videoList);
        editor.putString("video_list", video_list);
        editor.commit();
    }

    public void setGridView(int grid) {
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        editor = prefs.edit();
        editor.putInt("grid_view", grid);
        editor.commit();
    }

    public void setDefaultOption(String option) {
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        editor = prefs.edit();
        editor.putString("default", option);
        editor.commit();
    }

    /**
     * Returns "Ask" when no option has been saved.
     */
    public String getDefaultOption() {
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        return prefs.getString("default", "Ask");
    }

    public void setVideoTitle(String title) {
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        editor = prefs.edit();
        editor.putString("video_title", title);
        editor.commit();
    }

    public String getVideoTitle() {
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        return prefs.getString("video_title", "");
    }

    public void setValidPath(String validPath) {
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        editor = prefs.edit();
        editor.putString("valid_path", validPath);
        editor.commit();
    }

    public String getValidPath() {
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        return prefs.getString("valid_path", "");
    }

    public void setService(boolean isService) {
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        editor = prefs.edit();
        editor.putBoolean("service", isService);
        editor.commit();
    }

    /**
     * An unset PIN returns the literal text "null", not a Java null, so callers must compare
     * against that string.
     */
    public String getPrivatePin() {
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        return prefs.getString("private_pin", "null");
    }

    /**
     * The key is spelled "private_pin_conform" and must match the setter exactly.
     */
    public String getPrivatePinConfirm() {
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        return prefs.getString("private_pin_conform", "null");
    }

    public void setPrivatePinConfirm(String private_pin_conform) {
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        editor = prefs.edit();
        editor.putString("private_pin_conform", private_pin_conform);
        editor.commit();
    }

    /**
     * Returns 0 when the grid view has never been set.
     */
    public int getGridView() {
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        return prefs.getInt("grid_view", 0);
    }

    public ArrayList<VideoItem> getVideoList() {
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        i_2 gson = new i_2();
        // There is no default here, unlike the private list, so json is null when no list was ever
        // saved.
        String json = prefs.getString("video_list", null);
        return (ArrayList) gson.b(json, new q7.a<ArrayList<VideoItem>>() {
        }.b);
    }

    public ArrayList<VideoItem> getPrivateVideoList() {
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        i_2 gson = new i_2();
        // The default is an empty list passed through the same serializer, so an unset key reads
        // back as an empty list.
        String json = prefs.getString("video_list_private", gson.f(new ArrayList<VideoItem>()));
        return (ArrayList) gson.b(json, new q7.a<ArrayList<VideoItem>>() {
        }.b);
    }

    public void setPrivateVideoList(ArrayList<VideoItem> privateVideoItemArrayList) {
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        editor = prefs.edit();
        i_2 gson = new i_2();
        String json = gson.f(privateVideoItemArrayList);
        editor.putString("video_list_private", json);
        // apply writes to disk asynchronously, unlike the other setters, which use commit. Reads
        // through the same preferences still see the new value at once.
        editor.apply();
    }
}
