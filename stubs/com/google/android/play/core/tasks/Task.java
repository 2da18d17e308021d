// Plain stand-in for Google Play Core's in-app review, not the real library: only what AndroidLauncher calls.
package com.google.android.play.core.tasks;

/** A task that has already succeeded; listeners are called at once. */
public class Task<T> {
    private final T result;

    public Task(T result) {
        this.result = result;
    }

    public boolean isSuccessful() {
        return true;
    }

    public T getResult() {
        return result;
    }

    public Task<T> addOnCompleteListener(OnCompleteListener<T> listener) {
        listener.onComplete(this);
        return this;
    }
}
