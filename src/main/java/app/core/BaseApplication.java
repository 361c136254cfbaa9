package app.core;

import android.app.Application;

/**
 * Application base of the app's own application classes.
 */
public class BaseApplication extends Application {
}
