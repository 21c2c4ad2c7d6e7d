// Stand-in for Firebase JobDispatcher's JobParameters (com.firebase.jobdispatcher, not served here).
package com.firebase.jobdispatcher;

public interface JobParameters {
    String getTag();
}
