/*
 * Decides whether the device screen has a notch or cutout. hasNotchInScreen first asks the
 * platform for a DisplayCutout on API 28 and above. It then tries four vendor probes in a fixed
 * order and returns true at the first one that reports a notch. Three of the probes reach hidden
 * classes or system properties by reflection and turn lookup failures into false. The fourth
 * queries a named system feature.
 */
package com.galrodex.dodlib;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.Log;
import android.view.DisplayCutout;

import java.lang.reflect.Method;

public class NotchInScreenHelper {

    /**
     * Flag value passed to FtFeature.isFeatureSupport by hasNotchInScreenAtVoio.
     */
    public static final int NOTCH_IN_SCREEN_VOIO = 0x00000020;//是否有凹槽

    public static final int ROUNDED_IN_SCREEN_VOIO = 0x00000008;//是否有圆角

    public static boolean hasNotchInScreen(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            DisplayCutout displayCutout = null;
            try {
                // getRootWindowInsets returns null while the decor view is not attached to a
                // window, so calling this too early throws here and lands in the catch.
                displayCutout = activity.getWindow().getDecorView().getRootWindowInsets().getDisplayCutout();
            } catch (Exception e) {
                e.printStackTrace();
                // Returning here skips every vendor probe, so a failure while reading the insets
                // on API 28+ always answers false.
                return false;
            }
            // A null cutout is not final: it falls through to the vendor probes even on API 28+.
            if (displayCutout != null) {
                return true;
            }
        }

        // The probes run in this order and short-circuit on the first true, so later probes run
        // only when earlier ones said no.
        if (hasNotchInScreenAtHuawei(activity)) {
            return true;
        }

        if (hasNotchInScreenAtOppo(activity)) {
            return true;
        }
        if (hasNotchInScreenAtVoio(activity)) {
            return true;
        }
        if (hasNotchInScreenAtXiaoMi(activity)){
            return true;
        }
        return false;
    }

    /**
     * 华为是否有刘海屏
     *
     * @param context
     * @return true:有刘海屏
     */
    public static boolean hasNotchInScreenAtHuawei(Context context) {
        try{
            boolean ret = false;
            try {
                ClassLoader cl = context.getClassLoader();
                Class HwNotchSizeUtil = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil");
                Method get = HwNotchSizeUtil.getMethod("hasNotchInScreen");
                // A null result would fail unboxing with a NullPointerException, which the generic
                // handler catches, leaving ret false.
                ret = (boolean) get.invoke(HwNotchSizeUtil);
            } catch (ClassNotFoundException e) {
                Log.e("test", "hasNotchInScreen ClassNotFoundException");
            } catch (NoSuchMethodException e) {
                Log.e("test", "hasNotchInScreen NoSuchMethodException");
            } catch (Exception e) {
                Log.e("test", "hasNotchInScreen Exception");
            } finally {
                // Returning from finally discards any throwable still in flight, so the method
                // yields ret, and ret stays false unless invoke completed.
                return ret;
            }
        }catch (Throwable throwable){
            return false;
        }

    }

    /**
     * oppo是否有刘海屏
     *
     * @param context
     * @return true:有刘海屏
     */
    public static boolean hasNotchInScreenAtOppo(Context context) {
        // Unlike the reflective probes, this has no exception handling; the answer is whatever
        // hasSystemFeature reports for that feature name.
        return context.getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism");
    }

    /**
     * vio 是否有刘海屏
     *
     * @param context
     * @return true:有刘海屏
     */
    public static boolean hasNotchInScreenAtVoio(Context context) {
        try {
            boolean ret = false;
            try {
                ClassLoader cl = context.getClassLoader();
                Class ftFeature = cl.loadClass("android.util.FtFeature");
                Method get = ftFeature.getMethod("isFeatureSupport", int.class);
                // Asks the loaded class whether flag NOTCH_IN_SCREEN_VOIO is supported; the boxed
                // result is unboxed into ret.
                ret = (boolean) get.invoke(ftFeature, NOTCH_IN_SCREEN_VOIO);
            } catch (ClassNotFoundException e) {
                Log.e("test", "hasNotchInScreen ClassNotFoundException");
            } catch (NoSuchMethodException e) {
                Log.e("test", "hasNotchInScreen NoSuchMethodException");
            } catch (Exception e) {
                Log.e("test", "hasNotchInScreen Exception");
            } finally {
                // As in hasNotchInScreenAtHuawei, returning from finally turns any failure above
                // into false.
                return ret;
            }
        } catch (Throwable throwable) {
            return false;
        }
    }


    /**
     * 小米是否有刘海屏
     * @param context
     * @return
     */
    public static boolean hasNotchInScreenAtXiaoMi(Context context){
        boolean result = false;
        try {
            try {
                Class<?> c = Class.forName("android.os.SystemProperties");
                // SystemProperties is a hidden platform class reached by reflection; getInt takes
                // a key and a default value.
                Method get = c.getMethod("getInt", String.class, int.class);
                // The receiver is null because getInt is static; an absent property yields the
                // default 0.
                int ret = (int) get.invoke(null, "ro.miui.notch", 0);
                // Only exactly 1 counts, so a value of 0, 2 or -1 all give false.
                if(1 == ret){
                    result = true;
                }

            } catch (Exception e) {
                result = false;
            }
        }catch (Throwable throwable){

        }
        return result;
    }

}
