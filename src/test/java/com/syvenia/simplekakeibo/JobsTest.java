/*
 * Drives the item workflow from screen to screen: adding from the top screen, opening today's
 * list, editing and deleting rows, and leaving the editor by cancel or back. Every screen change
 * goes through next, which takes the intent the previous activity started, checks its target and
 * builds the new activity from it. Each step therefore runs against a fresh instance while stored
 * items persist between steps.
 */
package com.syvenia.simplekakeibo;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.app.AlertDialog;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.shadows.ShadowAlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class JobsTest {
    /**
     * getNextStartedActivity removes the intent it returns, so each start can be consumed once;
     * with no start pending the intent is null and getComponent throws.
     */
    private static <T extends Activity> T next(Activity from, Class<T> cls) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(cls, intent).setup().get();
        // Lets posted work such as list layout finish, so that getChildAt finds rows.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return activity;
    }

    private static ActivityTop addItem(ActivityTop top, String name, String value) {
        top.findViewById(R.id.btn_top_additem).performClick();
        ActivityItemEdit edit = next(top, ActivityItemEdit.class);
        ((EditText) edit.findViewById(R.id.edttxt_edit_itemname)).setText(name);
        ((EditText) edit.findViewById(R.id.edttxt_edit_itemvalue)).setText(value);
        edit.findViewById(R.id.btn_edit_ok).performClick();
        // OK on a new item leads back to the top screen, returned here as a fresh instance.
        return next(edit, ActivityTop.class);
    }

    @Test
    public void addedItemShowsInTodaysTotalAndList() throws Exception {
        ActivityTop top = addItem(Launch.startTop(), "lunch", "800");
        assertEquals("¥800", Launch.shownText(top.findViewById(R.id.txtvew_top_totalval)));

        // Today's day of month opens today's list, which then holds the one row.
        top.onDayClick(Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
        ActivityItemList list = next(top, ActivityItemList.class);
        assertEquals(1, ((ListView) list.findViewById(R.id.lstvew_list_main)).getAdapter().getCount());
    }

    private static ActivityItemList openToday(ActivityTop top) {
        top.onDayClick(Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
        return next(top, ActivityItemList.class);
    }

    private static ActivityItemEdit editRow(ActivityItemList list, int row) {
        ListView listView = list.findViewById(R.id.lstvew_list_main);
        // getChildAt counts visible rows, so the row must be on screen; its suffix button opens
        // that row's item in the editor.
        listView.getChildAt(row).findViewById(R.id.row_suffix_button).performClick();
        return next(list, ActivityItemEdit.class);
    }

    @Test
    public void editedItemIsStoredAndListedAgain() {
        // Adds lunch then tea, so tea is row 1 and the editor opens with its name filled in.
        ActivityItemEdit edit = editRow(openToday(addItem(addItem(Launch.startTop(), "lunch", "800"), "tea", "200")), 1);
        assertEquals("tea", ((EditText) edit.findViewById(R.id.edttxt_edit_itemname)).getText().toString());
        ((EditText) edit.findViewById(R.id.edttxt_edit_itemvalue)).setText("300");
        edit.findViewById(R.id.btn_edit_ok).performClick();
        ActivityItemList list = next(edit, ActivityItemList.class);
        // In the row's text area child 1 holds the name and child 3 the amount, prefixed with a
        // full-width space.
        ViewGroup area = ((ListView) list.findViewById(R.id.lstvew_list_main)).getChildAt(1).findViewById(R.id.row_list_area);
        assertEquals("tea", ((TextView) area.getChildAt(1)).getText().toString());
        assertEquals("　¥300", ((TextView) area.getChildAt(3)).getText().toString());
    }

    @Test
    public void deleteAsksThenNoKeepsAndYesRemoves() {
        ActivityItemEdit edit = editRow(openToday(addItem(addItem(Launch.startTop(), "lunch", "800"), "tea", "200")), 0);
        edit.findViewById(R.id.btn_edit_delete).performClick();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        // The confirmation title names the item being deleted, here lunch from row 0.
        assertEquals(edit.getString(R.string.str_msg_info_itemdel, "lunch"), shadowOf(ask).getTitle().toString());
        ask.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // No start after No means the editor stays open and lunch is kept.
        assertNull(shadowOf(edit).getNextStartedActivity());

        edit.findViewById(R.id.btn_edit_delete).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Yes returns to the list, with tea the only row left.
        ActivityItemList list = next(edit, ActivityItemList.class);
        assertEquals(1, ((ListView) list.findViewById(R.id.lstvew_list_main)).getAdapter().getCount());

        edit = editRow(list, 0);
        edit.findViewById(R.id.btn_edit_delete).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Deleting the day's last item returns to the top screen rather than to an empty list.
        next(edit, ActivityTop.class);
    }

    @Test
    public void cancelAndBackLeaveTheEditor() {
        ActivityTop top = Launch.startTop();
        top.findViewById(R.id.btn_top_additem).performClick();
        ActivityItemEdit edit = next(top, ActivityItemEdit.class);
        edit.findViewById(R.id.btn_edit_cancel).performClick();
        // Cancel on a new item goes back to the top screen.
        top = next(edit, ActivityTop.class);

        edit = editRow(openToday(addItem(top, "lunch", "800")), 0);
        edit.findViewById(R.id.btn_edit_cancel).performClick();
        edit = editRow(next(edit, ActivityItemList.class), 0);
        edit.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // Both cancel and back on an existing item return to the list it was opened from.
        next(edit, ActivityItemList.class);
    }
}
