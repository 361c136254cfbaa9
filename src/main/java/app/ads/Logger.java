/*
 * Writes log lines tagged "MDL" at debug, error and info levels. Each level reads the caller's
 * class and method from a new stack trace and joins its arguments with spaces.
 */
package app.ads;

import android.util.Log;

public class Logger {
    // Each message is prefixed with the calling class and method, padded to 150 characters.
    public static void debug(Object... args) {
        // Index 0 is this method, so index 1 is the code that called debug.
        StackTraceElement stackTraceElement = new Throwable().getStackTrace()[1];
        // Left-justified padding only lengthens short lines and never cuts longer ones.
        Log.d("MDL", String.format("%-150s", "[" + stackTraceElement.getClassName() + "::" + stackTraceElement.getMethodName() + "] " + joinArgs(args)));
    }

    public static void error(Object... args) {
        StackTraceElement stackTraceElement = new Throwable().getStackTrace()[1];
        Log.e("MDL", String.format("%-150s", "[" + stackTraceElement.getClassName() + "::" + stackTraceElement.getMethodName() + "] " + joinArgs(args)));
    }

    private static String joinArgs(Object... args) {
        StringBuilder result = new StringBuilder();
        for (int i = 0; i < args.length; i++) {
            if (i > 0) result.append(" ");
            // Null arguments appear as "null" because StringBuilder.append prints them that way.
            result.append(args[i]);
        }
        return result.toString();
    }

    public static void info(Object... args) {
        StackTraceElement stackTraceElement = new Throwable().getStackTrace()[1];
        Log.i("MDL", String.format("%-150s", "[" + stackTraceElement.getClassName() + "::" + stackTraceElement.getMethodName() + "] " + joinArgs(args)));
    }
}
