/*
 * Drives the device vibrator for a host whose current Activity is read by reflection from a static
 * currentActivity field on a player class. StartVibrate gets the Vibrator through that Activity
 * and keeps it in a static field. CancelVibrate stops whichever Vibrator the last StartVibrate
 * stored. Both swallow every exception, so failures are silent.
 */
package com.galrodex.dodlib;

import android.app.Activity;
import android.app.Service;
import android.os.Vibrator;

import java.lang.reflect.Field;

public class VibratorMgr {
    private static Vibrator mVibrator;
    private static Activity _unityActivity = null;

    /**
     * A successful non-null lookup is cached; a failed or null lookup leaves the cache empty, and
     * the lookup is retried on the next call.
     */
    static Activity getActivity() {
        if (_unityActivity != null)
            return _unityActivity;
        else {
            try {
                Class<?> classtype = Class.forName("com.unity3d.player.UnityPlayer");
                Field act = classtype.getDeclaredField("currentActivity");
                _unityActivity = (Activity) act.get(classtype);
                return _unityActivity;
            } catch (ClassNotFoundException e) {
            } catch (NoSuchFieldException e) {
            } catch (IllegalAccessException e) {
            }
            return null;
        }
    }

    public static void StartVibrate(float interval, int count) {
        try {
            mVibrator = (Vibrator) getActivity().getSystemService(Service.VIBRATOR_SERVICE);
            // The pattern is zero delay, then interval milliseconds on, with the float truncated:
            // 150.9 gives 150.
            long pattern[] = {0L, (int) interval};
            // Vibrator.vibrate reads its second argument as the pattern index to repeat from,
            // where -1 plays the pattern once.
            mVibrator.vibrate(pattern, count);
        } catch (Exception e) {

        }

    }

    public static void CancelVibrate() {
        try {
            // If StartVibrate never ran or failed before the assignment, mVibrator is null and the
            // resulting exception is swallowed.
            mVibrator.cancel();
        } catch (Exception e) {

        }
    }
}
