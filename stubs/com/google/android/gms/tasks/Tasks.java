// Stand-in for Play services Tasks' Tasks (com.google.android.gms.tasks, not served here): a failed task.
package com.google.android.gms.tasks;

public final class Tasks {
    public static <T> Task<T> forException(Exception e) {
        return new Task<>(null, e);
    }
}
