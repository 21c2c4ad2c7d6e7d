// Stand-in for Play services Tasks' OnCompleteListener (com.google.android.gms.tasks, not served here).
package com.google.android.gms.tasks;

public interface OnCompleteListener<T> {
    void onComplete(Task<T> task);
}
