/*
 * Nothing here can fail on request, where the real service may refuse; a matched code is removed,
 * so it verifies only once, and any mismatch yields RESULT_ERROR.
 */
package cn.smssdk;

import android.util.Log;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Stand-in for cn.smssdk.SMSSDK of the outside SMS SDK, which can't be had here. It "sends" a
 * fresh verification code by writing it to the log (tag "SMSSDK"), where the SMS would arrive,
 * keeps it, and checks submitted codes against it. Results reach the registered handlers on
 * another thread, as the service's would.
 */
public class SMSSDK {
    private static final String TAG = "SMSSDK";
    public static final int RESULT_COMPLETE = -1;
    private static final int RESULT_ERROR = 0;
    private static final int EVENT_GET_VERIFICATION_CODE = 2;
    private static final int EVENT_SUBMIT_VERIFICATION_CODE = 3;

    // Both are used only on the callers' thread; deliver hands a copy of the handlers over.
    private static final List<EventHandler> sHandlers = new ArrayList<>();
    /** Last code sent, per "country/phone". */
    private static final Map<String, String> sCodes = new HashMap<>();
    private static final SecureRandom sRandom = new SecureRandom();

    public static void registerEventHandler(EventHandler handler) {
        sHandlers.add(handler);
    }

    public static void unregisterEventHandler(EventHandler handler) {
        sHandlers.remove(handler);
    }

    /**
     * tempCode names the SMS template and listener is not used, as with the callers' null.
     */
    public static void getVerificationCode(String country, String phone, String tempCode, Object listener) {
        String code = String.format(Locale.US, "%04d", sRandom.nextInt(10000));
        sCodes.put(country + "/" + phone, code);
        Log.i(TAG, "SMS " + tempCode + " to +" + country + " " + phone + ": verification code " + code);
        deliver(EVENT_GET_VERIFICATION_CODE, RESULT_COMPLETE, null);
    }

    public static void submitVerificationCode(String country, String phone, String code) {
        if (code != null && code.equals(sCodes.get(country + "/" + phone))) {
            sCodes.remove(country + "/" + phone);
            HashMap<String, Object> data = new HashMap<>();
            data.put("country", country);
            data.put("phone", phone);
            deliver(EVENT_SUBMIT_VERIFICATION_CODE, RESULT_COMPLETE, data);
        } else {
            deliver(EVENT_SUBMIT_VERIFICATION_CODE, RESULT_ERROR, new Throwable("wrong verification code"));
        }
    }

    private static void deliver(final int event, final int result, final Object data) {
        final Object[] handlers = sHandlers.toArray();
        new Thread(new Runnable() {
            @Override
            public void run() {
                for (Object handler : handlers) {
                    ((EventHandler) handler).afterEvent(event, result, data);
                }
            }
        }, TAG).start();
    }
}
