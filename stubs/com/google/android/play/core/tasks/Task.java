/* Stand-in for the Google Play in-app review API, which is not served here: only the members the app calls. */
package com.google.android.play.core.tasks;

/** A task that is already complete: listeners run as they are added. */
public class Task<T> {
    private final boolean successful;
    private final T result;

    public Task(boolean successful, T result) {
        this.successful = successful;
        this.result = result;
    }

    public boolean isSuccessful() { return successful; }

    public T getResult() { return result; }

    public Task<T> addOnCompleteListener(OnCompleteListener<T> listener) {
        listener.onComplete(this);
        return this;
    }
}
