/*
 * Checks the app's rules below the screens: the editor's input checks, the item store's indexing,
 * the throttle on interstitial ads, launch counting and the review flow, foreground tracking, and
 * the calendar's month navigation. Most tests start from Launch.startTop and reach the store
 * through the AppMain instance that CountingApplication holds, so items added through one activity
 * are read back through another.
 */
package com.syvenia.simplekakeibo;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.syvenia.mdlExtension.AdActivity;
import com.syvenia.mdlExtension.ColorPalette;
import com.syvenia.mdlExtension.CountingApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import app.ads.DateUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RulesTest {
    /**
     * The cast throws if the application instance is not an AppMain.
     */
    private static AppMain app() { return (AppMain) CountingApplication.getInstance(); }

    private static ActivityItemEdit addEditor() {
        ActivityTop top = Launch.startTop();
        top.findViewById(R.id.btn_top_additem).performClick();
        return Robolectric.buildActivity(ActivityItemEdit.class, shadowOf(top).getNextStartedActivity()).setup().get();
    }

    private static String errorAfterOk(ActivityItemEdit edit, String name, String value) {
        ((EditText) edit.findViewById(R.id.edttxt_edit_itemname)).setText(name);
        ((EditText) edit.findViewById(R.id.edttxt_edit_itemvalue)).setText(value);
        edit.findViewById(R.id.btn_edit_ok).performClick();
        // Reads whichever alert dialog was shown last, so a click that shows no new dialog would
        // return the earlier message.
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    @Test
    public void editorChecksDateThenNameThenValueAndStoresNothing() {
        ActivityItemEdit edit = addEditor();
        // With both fields empty the name error comes first, so the name is checked before the
        // value.
        assertEquals(edit.getString(R.string.str_msg_err_itemname), errorAfterOk(edit, "", ""));
        assertEquals(edit.getString(R.string.str_msg_err_itemval), errorAfterOk(edit, "tea", ""));
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        ((DatePicker) edit.findViewById(R.id.datepicker)).updateDate(tomorrow.get(Calendar.YEAR), tomorrow.get(Calendar.MONTH), tomorrow.get(Calendar.DAY_OF_MONTH));
        // A future date gives the date error even with an empty name, so the date is checked first
        // of all.
        assertEquals(edit.getString(R.string.str_msg_err_itemdate), errorAfterOk(edit, "", ""));
        // Failed checks store nothing on either day and start no activity.
        assertEquals(0, app().countItems(edit, new Date()) + app().countItems(edit, tomorrow.getTime()));
        assertNull(shadowOf(edit).getNextStartedActivity());
    }

    @Test
    public void storeAppendsUpdatesInPlaceAndShiftsOnDelete() {
        ActivityTop top = Launch.startTop();
        Date day = new Date();
        Calendar cal = Calendar.getInstance();
        // Each value is the name's first character as a number: 'a' 97, 'b' 98, 'c' 99; the name
        // "c=d" is read back unchanged below.
        for (String name : new String[]{"a", "b", "c=d"}) app().addItem(top, day, new AppMain.ItemRecord(name, name.charAt(0)));
        // Index 3 lies past the three items at 0 to 2, and the counts below show it added nothing.
        app().updateItem(top, day, 3, new AppMain.ItemRecord("past", 1));
        app().updateItem(top, day, 1, new AppMain.ItemRecord("B", 5));
        // Deleting index 0 shifts the rest down: [a, B, c=d] becomes [B, c=d].
        app().deleteItem(top, day, 0);
        assertEquals(2, app().countItems(top, day));
        assertEquals("B", app().getItem(top, day, 0).getName());
        assertEquals("c=d", app().getItem(top, day, 1).getName());
        assertNull(app().getItem(top, day, 2));
        // Today's total is B's 5 plus 'c' 99, giving 104; the month is passed 1-based.
        assertEquals(5 + 'c', app().sumTotal(top, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH) + 1, cal.get(Calendar.DAY_OF_MONTH)));
        assertEquals(0, app().sumTotal(top, 2001, 2, 3));
    }

    @Test
    public void interstitialIsThrottledForWholeSecondsAfterTheLastAttempt() throws Exception {
        ActivityTop top = Launch.startTop();
        top.onAdFailed();
        // A failed ad load resets the stored day to "" and the index to 0.
        assertEquals("", top.getStoredString("HASH_ITEMDAY"));
        assertEquals(0, top.getStoredInt("HASH_ITEMIDX"));
        assertTrue(top.tryShowInterstitial(r -> { }, 180));
        // The stored time keeps whole seconds: start early in a second so that 180.x s stay 180.
        while (System.currentTimeMillis() % 1000 > 300) Thread.sleep(20);
        // A last attempt 180 s ago is still within the 180 s limit and blocks the ad; one 181 s
        // ago is past it.
        top.storeDate("ROAD_INTERSTITIALAD", new Date(System.currentTimeMillis() - 180_000));
        assertFalse(top.tryShowInterstitial(r -> { }, 180));
        top.storeDate("ROAD_INTERSTITIALAD", new Date(System.currentTimeMillis() - 181_000));
        assertTrue(top.tryShowInterstitial(r -> { }, 180));
        assertTrue(top.findViewById(R.id.btn_top_additem) != null && ((FrameLayout) top.findViewById(R.id.flyt_top_addmob)).getChildAt(0) instanceof AdView);
        // With no interstitial requested, the attempt still ends with 1.
        AdActivity plain = Robolectric.buildActivity(AdActivity.class).setup().get();
        plain.storeDate("ROAD_INTERSTITIALAD", new Date(System.currentTimeMillis() - 181_000));
        int[] result = {0};
        assertTrue(plain.tryShowInterstitial(r -> result[0] = r, 180));
        assertEquals(1, result[0]);
    }

    @Test
    public void launchesAreCountedAndWrapAtTheTop() {
        assertEquals(1, app().getLaunchCount());
        // The preferences are named after the package and hold the count under COUNT_EXECUTE;
        // commit writes synchronously, so onCreate reads the new value.
        RuntimeEnvironment.getApplication().getSharedPreferences(app().getPackageName(), Context.MODE_PRIVATE)
                .edit().putInt("COUNT_EXECUTE", Integer.MAX_VALUE).commit();
        app().onCreate();
        // One more launch past Integer.MAX_VALUE wraps the count to 0 rather than to a negative
        // number.
        assertEquals(0, app().getLaunchCount());
    }

    @Test
    public void thirdLaunchRunsTheReviewFlow() {
        RuntimeEnvironment.getApplication().getSharedPreferences(app().getPackageName(), Context.MODE_PRIVATE)
                .edit().putInt("COUNT_EXECUTE", 2).commit();
        // The stored 2 becomes 3 here; starting the top screen then logs that the review flow is
        // launching.
        app().onCreate();
        Launch.startTop();
        assertTrue(ShadowLog.getLogs().stream().anyMatch(l -> l.msg.contains("Launching review flow.")));
    }

    @Test
    public void foregroundFollowsStartedActivities() throws Exception {
        // Reads the private state field: after setup it reports returned to foreground, and
        // stopping the only activity turns it to background.
        Field state = CountingApplication.class.getDeclaredField("state");
        state.setAccessible(true);
        org.robolectric.android.controller.ActivityController<ActivityTop> top = Robolectric.buildActivity(ActivityTop.class).setup();
        assertEquals(CountingApplication.AppState.RETURNED_TO_FOREGROUND, state.get(app()));
        top.pause().stop();
        assertEquals(CountingApplication.AppState.BACKGROUND, state.get(app()));
    }

    @Test
    public void monthNavigationAndDayBands() throws Exception {
        // The item is stored through one top screen and read back by a second, fresh one.
        app().addItem(Launch.startTop(), new Date(), new AppMain.ItemRecord("rent", 100001));
        ActivityTop top = Launch.startTop();
        Calendar cal = Calendar.getInstance();
        int today = cal.get(Calendar.DAY_OF_MONTH);
        ViewGroup calendar = top.findViewById(R.id.clyt_top_calendar);
        ViewGroup header = (ViewGroup) calendar.getChildAt(0);
        header.getChildAt(0).performClick();
        // Header children 0 and 2 step months in opposite directions, so one click on each returns
        // to the current month, titled yyyy/MM.
        header.getChildAt(2).performClick();
        assertEquals(String.format("%04d/%02d", cal.get(Calendar.YEAR), cal.get(Calendar.MONTH) + 1), ((TextView) header.getChildAt(1)).getText().toString());
        assertEquals("¥100001", Launch.shownText(top.findViewById(R.id.txtvew_top_totalval)));
        cal.set(Calendar.DAY_OF_MONTH, 1);
        // DAY_OF_WEEK of the 1st, minus 1, is its column counted from Sunday, and adding today
        // minus 1 gives today's cell. For example, a 1st on Wednesday (4) and today the 10th give
        // 3 + 9 = 12: row child 2 + 1, column 5.
        int cellIndex = cal.get(Calendar.DAY_OF_WEEK) - 1 + today - 1;
        ViewGroup cell = (ViewGroup) ((ViewGroup) calendar.getChildAt(2 + cellIndex / 7)).getChildAt(cellIndex % 7);
        assertEquals("¥100001", Launch.shownText(cell.getChildAt(1)));
        assertFalse(cell.getBackground() instanceof GradientDrawable);
        // Child 0 shows a month with no items, so the total is 0 and today's day number opens
        // nothing there.
        header.getChildAt(0).performClick();
        assertEquals("¥0", Launch.shownText(top.findViewById(R.id.txtvew_top_totalval)));
        top.onDayClick(today);
        assertNull(shadowOf(top).getNextStartedActivity());
    }

    @Test
    public void aCellLeftBlankOpensNoDayOfAnotherMonth() throws Exception {
        ActivityTop top = Launch.startTop();
        ViewGroup calendar = top.findViewById(R.id.clyt_top_calendar);
        ViewGroup header = (ViewGroup) calendar.getChildAt(0);
        List<ViewGroup> blanks = new ArrayList<>();
        // Collects the cells of the 6-by-7 grid that show no day in the current month.
        for (int cell = 0; cell < 42; cell++) {
            ViewGroup view = (ViewGroup) ((ViewGroup) calendar.getChildAt(2 + cell / 7)).getChildAt(cell % 7);
            if (Launch.shownText(view.getChildAt(0)).trim().isEmpty()) blanks.add(view);
        }
        ViewGroup stale = null;
        int monthsBack = 0, staleDay = 0;
        // Steps months with child 0 until a collected cell shows a day; if several do, the last
        // one read wins.
        while (stale == null) {
            header.getChildAt(0).performClick();
            monthsBack++;
            for (ViewGroup view : blanks) {
                String shown = Launch.shownText(view.getChildAt(0)).trim();
                if (!shown.isEmpty()) { stale = view; staleDay = Integer.parseInt(shown); }
            }
        }
        while (monthsBack-- > 0) header.getChildAt(2).performClick();
        Calendar cal = Calendar.getInstance();
        // Stores an item under that day number in the current month; clicking the cell, blank
        // again here, must still start nothing.
        app().addItem(top, DateUtils.dateOf(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH) + 1, staleDay), new AppMain.ItemRecord("tea", 200));
        stale.performClick();
        assertNull(shadowOf(top).getNextStartedActivity());
    }
}
