package com.syvenia.simplekakeibo;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class JobsTest {
    private static <T extends Activity> T next(Activity from, Class<T> cls) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(cls, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return activity;
    }

    private static ActivityTop addItem(ActivityTop top, String name, String value) {
        top.findViewById(R.id.btn_top_additem).performClick();
        ActivityItemEdit edit = next(top, ActivityItemEdit.class);
        ((EditText) edit.findViewById(R.id.edttxt_edit_itemname)).setText(name);
        ((EditText) edit.findViewById(R.id.edttxt_edit_itemvalue)).setText(value);
        edit.findViewById(R.id.btn_edit_ok).performClick();
        return next(edit, ActivityTop.class);
    }

    @Test
    public void addedItemShowsInTodaysTotalAndList() throws Exception {
        ActivityTop top = addItem(Launch.startTop(), "lunch", "800");
        assertEquals("¥800", Launch.shownText(top.findViewById(R.id.txtvew_top_totalval)));

        top.onDayClick(Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
        ActivityItemList list = next(top, ActivityItemList.class);
        assertEquals(1, ((ListView) list.findViewById(R.id.lstvew_list_main)).getAdapter().getCount());
    }
}
