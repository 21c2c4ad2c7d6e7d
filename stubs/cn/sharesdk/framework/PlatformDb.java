// Stand-in for ShareSDK's PlatformDb (cn.sharesdk.framework, not served here): the signed-in user, never set here.
package cn.sharesdk.framework;

public class PlatformDb {
    public String getUserName() {
        return null;
    }

    public String getUserId() {
        return null;
    }
}
