/*
 * Stand-in for Play services' Task (not served by the registries here): a task that is already
 * complete with its result.
 */
package com.google.android.gms.tasks;

public class Task<TResult> {

    public interface OnSuccessListener<TResult> {
        void onSuccess(TResult result);
    }

    private final TResult result;

    public Task(TResult result) {
        this.result = result;
    }

    public Task<TResult> addOnSuccessListener(OnSuccessListener<? super TResult> listener) {
        // Calls the listener at once, not later on the main thread as Play services does.
        listener.onSuccess(result);
        return this;
    }
}
