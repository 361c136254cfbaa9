/*
 * Starts the top screen under Robolectric and prints its calendar as text: the month title, one
 * line per week row with each cell's day and amount, then the total. The tests reuse startTop and
 * shownText.
 */
package com.syvenia.simplekakeibo;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syvenia.mdlExtension.mdlTextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: Robolectric, the app's host here, creates AppMain from the manifest and launches
 * ActivityTop; this prints what the top screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {
    /** The text an mdlTextView draws itself (it keeps it apart from TextView's text). */
    public static String shownText(View view) throws Exception {
        // Reads mdlTextView's private text field by reflection; for any other view type Field.get
        // throws IllegalArgumentException.
        Field text = mdlTextView.class.getDeclaredField("text");
        text.setAccessible(true);
        return (String) text.get(view);
    }

    public static ActivityTop startTop() {
        ActivityTop top = Robolectric.buildActivity(ActivityTop.class).setup().get();
        // Advances the paused main looper by 100 ms so that work posted during startup has run
        // before any view is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return top;
    }

    @Test
    public void start() throws Exception {
        ActivityTop top = startTop();
        ViewGroup calendar = top.findViewById(R.id.clyt_top_calendar);
        ViewGroup header = (ViewGroup) calendar.getChildAt(0);
        System.out.println(((TextView) header.getChildAt(1)).getText());
        // Week rows start at child 2; child 1 is skipped.
        for (int row = 2; row < calendar.getChildCount(); row++) {
            StringBuilder line = new StringBuilder();
            ViewGroup week = (ViewGroup) calendar.getChildAt(row);
            for (int col = 0; col < week.getChildCount(); col++) {
                ViewGroup cell = (ViewGroup) week.getChildAt(col);
                // Child 0 is the day and child 1 the amount; "%3s %-8s" keeps every cell 12
                // columns wide, blank or not.
                line.append(String.format("%3s %-8s", shownText(cell.getChildAt(0)).trim(), shownText(cell.getChildAt(1)).trim()));
            }
            System.out.println(line);
        }
        System.out.println("Total " + shownText(top.findViewById(R.id.txtvew_top_totalval)));
    }
}
