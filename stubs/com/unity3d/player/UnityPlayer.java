// STAND-IN for Unity's com.unity3d.player.UnityPlayer (only the field VibratorMgr reads by
// reflection); not part of the SDK.
package com.unity3d.player;

import android.app.Activity;

/**
 * The Unity player's current activity.
 */
public class UnityPlayer {
    public static Activity currentActivity;
}
