// Stand-in for iFlytek MSC's ErrorCode (com.iflytek.cloud, not served here).
package com.iflytek.cloud;

public class ErrorCode {
    public static final int SUCCESS = 0;
    /** Recording failed (no microphone). */
    public static final int ERROR_AUDIO_RECORD = 20006;
}
