// Stand-in for SMSSDK's EventHandler (cn.smssdk, not served here): told the outcome of an SMS-code request.
package cn.smssdk;

public class EventHandler {
    public void afterEvent(int event, int result, Object data) {
    }
}
