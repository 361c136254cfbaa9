/*
 * Wraps SharedPreferences to store strings, dates saved as "yyyy/MM/dd HH:mm:ss" text, and string
 * arrays saved as Gson JSON. All instances share one static preference handle, so the file opened
 * by the most recent constructor is the one every instance reads and writes.
 */
package app.ads;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.Date;

public class PrefsStore {
    /**
     * Static, so each new instance replaces the file used by all older ones.
     */
    private static SharedPreferences prefs;

    @SuppressLint("WrongConstant")
    public PrefsStore(Activity activity) {
        prefs = activity.getSharedPreferences("DataSave", Context.MODE_MULTI_PROCESS | Context.MODE_PRIVATE);
    }

    public PrefsStore(Activity activity, String key) {
        prefs = activity.getSharedPreferences(key, Context.MODE_MULTI_PROCESS | Context.MODE_PRIVATE);
    }

    public Date getDate(String key, Date defaultValue) {
        Date result = defaultValue;
        try {
            String dateText = getString(key, "");

            // A missing key reads as the empty string, and then the default is returned without
            // parsing.
            if (!dateText.isEmpty()) {
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
                // If parsing fails, the exception is caught and result still holds defaultValue.
                result = formatter.parse(dateText);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public String getString(String key, String defaultValue) {
        return prefs.getString(key, defaultValue);
    }

    public String[] getStringArray(String key, String[] defaultValue) {
        String jsonString = prefs.getString(key, "");
        Gson gson = new Gson();
        // Gson turns empty JSON text into null, which makes a missing key fall back to
        // defaultValue.
        String[] stringArray = gson.fromJson(jsonString, String[].class);
        if (stringArray != null) {
            return stringArray;
        }
        return defaultValue;
    }

    public void putDate(String key, Date date) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
        String formattedDate = formatter.format(date);
        putString(key, formattedDate);
    }

    @SuppressLint("ApplySharedPref")
    public void putString(String key, String value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(key, value);
        // commit writes to disk synchronously before returning, and the apply after it queues the
        // same edit again.
        editor.commit();
        editor.apply();
    }

    @SuppressLint("ApplySharedPref")
    public void putStringArray(String key, String[] value) {
        Gson gson = new Gson();
        String jsonString = gson.toJson(value);
        // Storing a null array writes the JSON text "null", which reads back as null and so yields
        // the default.
        prefs.edit().putString(key, jsonString).commit();
    }
}
