/*
 * Declares one method per activity event, each with the same parameters as the matching Activity
 * method, so an implementor can receive the game activity's events without extending Activity.
 */
package com.ralrirex.game.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

/**
 * Receives the game activity's lifecycle as TfzSDK forwards it (registered with
 * TfzSDK.setActivityCallback).
 */
public interface TfzActivityCallback {
    void attachBaseContext(Context newBase);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onBackPressed();

    void onConfigurationChanged(Configuration newConfig);

    void onCreate(Bundle savedInstanceState);

    void onDestroy();

    void onNewIntent(Intent intent);

    void onPause();

    /**
     * permissions and grantResults are parallel arrays, as in Activity's own callback.
     */
    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    void onRestart();

    void onResume();

    void onSaveInstanceState(Bundle outState);

    void onStart();

    void onStop();
}
