// Stand-in for SMSSDK (cn.smssdk, not served here): no SMS service is reached and no handler is ever registered,
// so removing one has nothing to undo.
package cn.smssdk;

public class SMSSDK {
    public static void unregisterEventHandler(EventHandler handler) {
    }
}
