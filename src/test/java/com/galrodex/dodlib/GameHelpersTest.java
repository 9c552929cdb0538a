/*
 * Robolectric tests for the helpers the game calls, NotchInScreenHelper and VibratorMgr. The notch
 * test starts with an activity that has only been created, then sets the device feature flag, and
 * then places a top cutout in the view root's stored insets. The vibration test clears
 * VibratorMgr's cached activity, points UnityPlayer at a new activity, and checks the pattern and
 * the cancel on the shadow vibrator.
 */
package com.galrodex.dodlib;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.Insets;
import android.os.Vibrator;
import android.util.FtFeature;
import android.view.DisplayCutout;
import android.view.View;
import android.view.WindowInsets;

import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowVibrator;

import java.lang.reflect.Field;

/** The helpers the game calls: notch check and vibration. */
@RunWith(RobolectricTestRunner.class)
public class GameHelpersTest {

    @Test
    public void notchFromDecorInsets() throws Exception {
        // This activity is only created, never made visible, and it must report no notch.
        Activity detached = Robolectric.buildActivity(Activity.class).create().get();
        assertFalse(NotchInScreenHelper.hasNotchInScreen(detached));

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        View decor = activity.getWindow().getDecorView();
        assertFalse(NotchInScreenHelper.hasNotchInScreen(activity));
        // a vivo device tells of its notch through its feature class
        FtFeature.notch = true;
        try {
            assertTrue(NotchInScreenHelper.hasNotchInScreen(activity));
        } finally {
            // The flag is reset in finally because FtFeature.notch is static and would otherwise
            // carry over into later tests.
            FtFeature.notch = false;
        }

        // The window's insets now carry a top cutout, as on a notched screen.
        WindowInsets insets = new WindowInsets.Builder().setDisplayCutout(
                new DisplayCutout(Insets.of(0, 80, 0, 0), null, null, null, null)).build();
        // Reflection writes the insets into the mLastWindowInsets field of the decor's parent,
        // because the test cannot dispatch real insets.
        Field last = decor.getParent().getClass().getDeclaredField("mLastWindowInsets");
        last.setAccessible(true);
        last.set(decor.getParent(), insets);
        assertTrue(NotchInScreenHelper.hasNotchInScreen(activity));
    }

    @Test
    public void vibrateOnceThenCancel() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // VibratorMgr caches the activity in a static field; clearing it makes the manager use the
        // UnityPlayer.currentActivity set below instead of an activity left by an earlier test.
        Field cached = VibratorMgr.class.getDeclaredField("_unityActivity");
        cached.setAccessible(true);
        cached.set(null, null);
        UnityPlayer.currentActivity = activity;

        VibratorMgr.StartVibrate(150.7f, -1);
        ShadowVibrator vibrator = shadowOf((Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE));
        assertTrue(vibrator.isVibrating());
        // The 150.7 ms value arrives as 150, so it is truncated rather than rounded, and the
        // pattern begins with a zero delay; a repeat of -1 plays the pattern once.
        assertArrayEquals(new long[]{0, 150}, vibrator.getPattern());
        assertEquals(-1, vibrator.getRepeat());

        VibratorMgr.CancelVibrate();
        assertTrue(vibrator.isCancelled());
        assertFalse(vibrator.isVibrating());
    }
}
