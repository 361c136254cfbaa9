/*
 * Keeps one string array per key and calendar day by adding the formatted day to the key before
 * reading or writing through PrefsStore.
 */
package app.ads;

import android.annotation.SuppressLint;
import android.app.Activity;

import java.util.Date;

@SuppressLint("DefaultLocale")
public class DatedPrefsStore extends PrefsStore {
    @SuppressLint("WrongConstant")
    public DatedPrefsStore(Activity activity, String key) {
        // The key argument is ignored, so the default preference file is used.
        super(activity);
    }

    private String dateKey(String key, Date date) {
        // Two dates on the same day map to the same key, so their arrays overwrite each other.
        return key + "," + DateUtils.formatDate(date, "yyyyMMdd");
    }

    public String[] getStringArrayForDate(String key, Date date) {
        return getStringArray(dateKey(key, date), new String[]{});
    }

    public void putStringArrayForDate(String key, Date date, String[] value) {
        putStringArray(dateKey(key, date), value);
    }
}
