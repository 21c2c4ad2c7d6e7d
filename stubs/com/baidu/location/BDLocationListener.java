// Stand-in for Baidu location's BDLocationListener (com.baidu.location, not served here).
package com.baidu.location;

public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);
}
