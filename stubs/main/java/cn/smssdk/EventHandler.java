package cn.smssdk;

/**
 * Stand-in for cn.smssdk.EventHandler of the outside SMS SDK, which can't be had here.
 * Callers subclass it and override afterEvent; SMSSDK calls it off the caller's thread.
 */
public class EventHandler {
    /**
     * event 2: code requested, event 3: code submitted; result SMSSDK.RESULT_COMPLETE (-1) on
     * success.
     */
    public void afterEvent(int event, int result, Object data) {
    }
}
