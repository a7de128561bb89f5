/*
 * Reads and writes app settings and video lists in the default SharedPreferences of the stored
 * context. Each method looks the preferences up again and overwrites the shared prefs and editor
 * fields, so those fields only hold what the last call left. Lists are stored as JSON strings
 * through Gson. Setters write with commit, which blocks until the write is done, except
 * setPrivateVideoList, which uses apply and returns before the disk write.
 */
package teldavia;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.ArrayList;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import model.VideoItem;

public class PrivateStorage {
    /**
     * Null until the first method call; it is reassigned on every call, so reading it directly
     * gives only the last lookup.
     */
    public SharedPreferences prefs;
    public Context context;
    /**
     * Replaced by each setter; it holds the editor of the most recent write.
     */
    public SharedPreferences.Editor editor;

    /**
     * Only the context is kept here; preferences are fetched on each call.
     */
    public PrivateStorage(Context context) {
        this.context = context;
    }

    /**
     * Stores the list as JSON under "video_list". commit writes synchronously before
     * returning.
     */
    public void setVideoList(ArrayList<VideoItem> videoList) {
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        editor = prefs.edit();
        Gson gson = new Gson();
        // Gson writes a null list as the JSON text null, and getVideoList then reads that back as
        // null.
        String video_list = gson.toJson(videoList);
        editor.putString("video_list", video_list);
        editor.commit();
    }

    /**
     * getGridView reads this value back, and returns 0 when it was never set.
     */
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

    public String getDefaultOption() {
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // Returns "Ask" when no default option has been saved.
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
        // Returns an empty string when no title has been saved.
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

    /**
     * No dedicated getter exists for this flag; it is read back with getBoolean("service",
     * default).
     */
    public void setService(boolean isService) {
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        editor = prefs.edit();
        editor.putBoolean("service", isService);
        editor.commit();
    }

    public String getPrivatePin() {
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // When no PIN is stored, this returns the four-letter text "null", not a Java null.
        return prefs.getString("private_pin", "null");
    }

    public String getPrivatePinConfirm() {
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // The getter and setPrivatePinConfirm share the key spelled private_pin_conform, and the
        // default is again the text "null".
        return prefs.getString("private_pin_conform", "null");
    }

    public void setPrivatePinConfirm(String private_pin_conform) {
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        editor = prefs.edit();
        editor.putString("private_pin_conform", private_pin_conform);
        editor.commit();
    }

    public int getGridView() {
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        return prefs.getInt("grid_view", 0);
    }

    public ArrayList<VideoItem> getVideoList() {
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        Gson gson = new Gson();
        // With nothing saved, json is null and Gson returns null rather than an empty list, so a
        // caller has to handle null.
        String json = prefs.getString("video_list", null);
        // The raw ArrayList cast is unchecked; the element type comes from the TypeToken.
        return (ArrayList) gson.fromJson(json, new TypeToken<ArrayList<VideoItem>>() {
        }.getType());
    }

    public ArrayList<VideoItem> getPrivateVideoList() {
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        Gson gson = new Gson();
        // The default is an empty JSON array, so an unset private list reads back as an empty
        // list, unlike getVideoList.
        String json = prefs.getString("video_list_private", gson.toJson(new ArrayList<VideoItem>()));
        return (ArrayList) gson.fromJson(json, new TypeToken<ArrayList<VideoItem>>() {
        }.getType());
    }

    public void setPrivateVideoList(ArrayList<VideoItem> privateVideoItemArrayList) {
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        editor = prefs.edit();
        Gson gson = new Gson();
        String json = gson.toJson(privateVideoItemArrayList);
        editor.putString("video_list_private", json);
        // apply updates the in-memory preferences at once and writes to disk later, so a read
        // right after this already sees the new list.
        editor.apply();
    }

    /**
     * The tree uri of the SD card that the user granted.
     */
    public void saveTreeUri(String treeUri) {
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        editor = prefs.edit();
        editor.putString("tree_uri", treeUri);
        editor.commit();
    }

    public String getTreeUri() {
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // Returns an empty string when no tree uri has been saved.
        return prefs.getString("tree_uri", "");
    }

    /**
     * No screen sets a pattern, so this reads "null" like an unset PIN.
     */
    public String getPattern() {
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        return prefs.getString("private_pattern", "null");
    }

    /**
     * The value is stored as a String under last_bright, so any number is kept as text.
     */
    public void setLast(String lastBright) {
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        editor = prefs.edit();
        editor.putString("last_bright", lastBright);
        editor.commit();
    }

    public void setCurrentIndex(int index) {
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        editor = prefs.edit();
        // video_position holds the playlist index, a different key from video_current, which
        // setCurrentPosition writes.
        editor.putInt("video_position", index);
        editor.commit();
    }

    public void setCurrentPosition(long position) {
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        editor = prefs.edit();
        editor.putLong("video_current", position);
        editor.commit();
    }

    /**
     * The total is stored as text under video_total, not as a number.
     */
    public void setVideoTotal(String total) {
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        editor = prefs.edit();
        editor.putString("video_total", total);
        editor.commit();
    }

    public void setVideoDuration(String duration) {
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        editor = prefs.edit();
        editor.putString("video_duration", duration);
        editor.commit();
    }

    /**
     * These getters read any key with a default supplied by the caller; for example,
     * getBoolean("service", false) reads what setService wrote.
     */
    public boolean getBoolean(String key, boolean defValue) {
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        return prefs.getBoolean(key, defValue);
    }

    public String getString(String key, String defValue) {
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        return prefs.getString(key, defValue);
    }

    public int getInt(String key, int defValue) {
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        return prefs.getInt(key, defValue);
    }

    public long getLong(String key, long defValue) {
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        return prefs.getLong(key, defValue);
    }
}
