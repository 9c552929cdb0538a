/*
 * A minimal Activity that owns one ThirdPlatform and forwards each lifecycle and result callback
 * it overrides to it. It also exposes login, playRole, buyGems, logout and exit for ExampleRunner
 * to call. Start-up callbacks reach the platform after super, while onPause, onStop and onDestroy
 * reach it before super.
 */
package com.galrodex.example;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.galrodex.platform.PlatformInterface;
import com.galrodex.thirdPlatform.ThirdPlatform;

/**
 * The example game: the game's part and no more. It creates ThirdPlatform, hands it its
 * lifecycle, and calls init, login, role messages, pay, logout and exit as a game would.
 */
public class GameActivity extends Activity {
    /**
     * Created together with the activity, so each GameActivity instance has its own platform;
     * onCreate hands it the activity and the saved state before any other platform call.
     */
    private final ThirdPlatform platform = new ThirdPlatform();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        platform.initWithInstance(this, savedInstanceState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        platform.onStart();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        platform.onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        platform.onResume();
    }

    @Override
    protected void onPause() {
        // On teardown the platform is told first, so it runs before the activity passes through
        // super's pause, stop or destroy.
        platform.onPause();
        super.onPause();
    }

    @Override
    protected void onStop() {
        platform.onStop();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        platform.onDestroy();
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        platform.onNewIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        platform.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        platform.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        platform.onSaveInstanceState(outState);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        platform.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public void login() {
        platform.login();
    }

    /**
     * The player's role, as the game's platform layer gives it; then the role messages: create
     * role (1), enter game (5), level up (11), exit server (12), rename (16).
     */
    public void playRole() {
        PlatformInterface.setRoleID("10086");
        PlatformInterface.setRoleName("Knight");
        PlatformInterface.setLevel("12");
        PlatformInterface.setAreaID("1");
        PlatformInterface.setAreaName("Server 1");
        PlatformInterface.setVipLv("2");
        PlatformInterface.setGameGoldBalance("300");
        // Create time is in whole seconds: 12345 ms becomes "12".
        PlatformInterface.setRoleCreateTime(String.valueOf(System.currentTimeMillis() / 1000));
        PlatformInterface.setGameUnionName("Lions");
        PlatformInterface.setFightVal("5200");
        PlatformInterface.setRoleJob("warrior");
        PlatformInterface.setGender("1");
        // The role setters above must run first, because DealMessage is given only a code and an
        // empty string, not the role itself.
        for (int message : new int[]{1, 5, 11, 12, 16}) {
            platform.DealMessage(message, "");
        }
    }

    public void buyGems() {
        // Uses a fixed product and a fixed game order id; ExampleRunner looks for the screen this
        // starts to confirm the pay request reached the SDK.
        platform.doSdkPay("gems_60", "60 Gems", "game-order-1", 1, 6.0f, "example");
    }

    public void logout() {
        platform.GameToPlatformLogout();
    }

    public int exit() {
        // Returns whatever exitGame returns; ExampleRunner prints it next to the exit flags.
        return platform.exitGame();
    }
}
