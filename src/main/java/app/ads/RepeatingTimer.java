/*
 * Subclass of java.util.Timer whose constructor only creates an Android Handler and keeps neither
 * of its arguments.
 */
package app.ads;

import android.os.Handler;

import java.util.Timer;

public class RepeatingTimer extends Timer {
    public RepeatingTimer(TimerListener listener, int milliSecond) {
        new Handler();
    }

    public interface TimerListener {
    }
}
