// Stand-in for Firebase InstanceId's InstanceIdResult (com.google.firebase.iid, not served here).
package com.google.firebase.iid;

public interface InstanceIdResult {
    String getToken();
}
