/*
 * Checks the float button shown after login, and provides public static helpers that the user
 * center test reuses. loginGame runs init through ThirdPlatform and then the login screen. started
 * waits for the next started intent and checks its class. forgetFloatButton clears
 * FloatWindowManager's singleton by reflection. Tests reach the window through
 * FloatWindowManager.getInstance and its floatView, menu and layoutParams, and find items by
 * resource name with view. They follow an item click by building the started UserCenterActivity
 * and reading its fragment or its last loaded web url. reset restores HIDE_GIFT, HIDE_SERVICE,
 * TFZ_PACK_CHANNEL, the entered-game flag and the server config before and after each test.
 */
package com.ralrirex.mobile.ui.floatmenu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.galrodex.thirdPlatform.ThirdPlatform;
import com.ralrirex.game.sdk.TfzSDK;
import com.ralrirex.game.sdk.TfzSDKParams;
import com.ralrirex.mobile.TfzPlatform;
import com.ralrirex.mobile.config.ServerConfig;
import com.ralrirex.mobile.info.ConfigStore;
import com.ralrirex.mobile.model.ConfigBean;
import com.ralrirex.mobile.ui.activity.account.AccountFragment;
import com.ralrirex.mobile.ui.activity.customer.CustomerServiceFragment;
import com.ralrirex.mobile.ui.activity.login.LoginActivity;
import com.ralrirex.mobile.ui.activity.usercenter.UserCenterActivity;
import com.ralrirex.mobile.utils.DimenUtil;
import com.ralrirex.mobile.utils.ResUtil;
import com.ralrirex.testsupport.Sdk;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;

import tfzserver.SdkRoutes;

/**
 * Job 13: the float button the SDK shows after login, its menu and the pages its items open.
 */
@RunWith(RobolectricTestRunner.class)
public class FloatButtonTest {
    /**
     * Web items are expected to load this prefix plus a page name, for example PAGES + "game" for
     * the gift bag.
     */
    private static final String PAGES = ServerConfig.BASE_URL + "page/";

    /** The game inited by ThirdPlatform, then logged in with the login screen; gives its activity. */
    public static Activity loginGame(String username, String password) throws Exception {
        // Starts the server before init, which waits for the server's answer.
        Sdk.server();
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        ThirdPlatform platform = Sdk.initGame(game);
        // login starts LoginActivity. started takes that intent, and Robolectric builds the screen
        // from it.
        platform.login();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, started(LoginActivity.class)).setup().get();
        View screen = login.getWindow().getDecorView();
        view(screen, "login_switch_account").performClick();
        ((EditText) view(screen, "username_et")).setText(username);
        ((EditText) view(screen, "password_et")).setText(password);
        view(screen, "login_btn").performClick();
        // A successful login finishes the login activity, so isFinishing marks the end of the
        // login.
        Sdk.waitFor("the login", login::isFinishing);
        return game;
    }

    /** The next screen started, which must be of the given class. */
    public static Intent started(Class<?> screen) throws Exception {
        // A one-element array lets the lambda keep the intent it found.
        Intent[] next = new Intent[1];
        // getNextStartedActivity removes the intent it returns, so each call to started takes
        // exactly one intent. Polling continues until one appears or waitFor times out.
        Sdk.waitFor(screen.getSimpleName(), () -> (next[0] = shadowOf(RuntimeEnvironment.getApplication())
                .getNextStartedActivity()) != null);
        assertEquals(screen.getName(), next[0].getComponent().getClassName());
        return next[0];
    }

    static View view(View root, String id) {
        // Ids are resolved by name through ResUtil against the root's context.
        return root.findViewById(ResUtil.getId(root.getContext(), id));
    }

    /**
     * Forgets the float button an earlier test left: its window belongs to that test's looper.
     */
    public static void forgetFloatButton() throws Exception {
        Field instance = FloatWindowManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // Nulling the static field makes the next getInstance build a new window on the current
        // looper.
        instance.set(null, null);
    }

    @Before
    @After
    public void reset() throws Exception {
        forgetFloatButton();
        TfzSDKParams params = TfzSDK.getInstance().getSDKParams();
        params.put("HIDE_GIFT", "false");
        params.put("HIDE_SERVICE", "false");
        params.put("TFZ_PACK_CHANNEL", "");
        // The entered-game flag gates the red bag and mini-game share items, so each test starts
        // with it off.
        TfzSDK.getInstance().setEnterGame(false);
        SdkRoutes.resetConfig();
    }

    @Test
    public void loginShowsTheFloatButtonAndATapOpensTheMenuOnTheFarSide() throws Exception {
        Activity game = loginGame(Sdk.server().state.createAccount("float" + System.nanoTime(), "pw123456").username, "pw123456");
        FloatWindowManager manager = FloatWindowManager.getInstance(game);
        // A non-null parent shows the float view was added to a window after login.
        assertNotNull(manager.floatView.getParent());
        View button = manager.menu.getFloatLayout();
        View left = view(manager.floatView, "tfz_left_menu");
        View right = view(manager.floatView, "tfz_right_menu");

        // The first tap opens only the right menu. The second closes it, which fits a button
        // resting at the left edge.
        button.performClick();
        assertEquals(View.GONE, left.getVisibility());
        assertEquals(View.VISIBLE, right.getVisibility());
        button.performClick();
        assertEquals(View.GONE, right.getVisibility());

        // dragged over to the right it snaps to that edge, tucks in when idle, and opens leftwards
        int width = DimenUtil.getScreenWidth(game);
        touch(button, MotionEvent.ACTION_DOWN, 10);
        // The drag runs from x 10 to ten pixels short of the right edge. On release the window x
        // is expected to snap to the full screen width.
        touch(button, MotionEvent.ACTION_MOVE, width - 10);
        touch(button, MotionEvent.ACTION_UP, width - 10);
        // Advancing the clock by two seconds lets the snap and the idle tuck-in animation start.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(width, manager.layoutParams.x);
        assertNotNull(button.getAnimation());
        button.performClick();
        // At the right edge the menu opens on the left side instead.
        assertEquals(View.VISIBLE, left.getVisibility());
        assertEquals(View.GONE, right.getVisibility());
    }

    private static void touch(View view, int action, float x) {
        // The arguments are down time 0, event time 0, the action, x, a fixed y of 200 and no meta
        // state.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, 200, 0));
    }

    /** Each item opens its user center page; web pages load their url from the stored config. */
    @Test
    public void menuItemsOpenTheirPages() throws Exception {
        String name = Sdk.server().state.createAccount("menu" + System.nanoTime(), "pw123456").username;
        View root = FloatWindowManager.getInstance(loginGame(name, "pw123456")).floatView;

        assertTrue(page(root, "tfz_right_account") instanceof AccountFragment);
        assertTrue(page(root, "tfz_left_service") instanceof CustomerServiceFragment);
        assertEquals(PAGES + "game", url(root, "tfz_right_gift_bag"));
        assertEquals(PAGES + "download", url(root, "tfz_right_share_game"));
        assertEquals(PAGES + "strategy", url(root, "tfz_left_get_strategy"));
        // the red bag only once the player is in the game
        String enterGameFirst = RuntimeEnvironment.getApplication().getString(ResUtil.getStringId(root.getContext(),
                "tfz_please_enter_game"));
        // Before the player enters the game, the red bag only shows a toast and starts nothing.
        view(root, "tfz_right_get_gift").performClick();
        assertEquals(enterGameFirst, toast());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        TfzSDK.getInstance().setEnterGame(true);
        // Once the flag is on, the same item opens the red-bag web page.
        assertEquals(PAGES + "red_bag", url(root, "tfz_right_get_gift"));

        // after a switch of account, the next account has not entered the game yet
        TfzPlatform.getInstance().tfzLogout(null);
        String other = Sdk.server().state.createAccount("menu2" + System.nanoTime(), "pw123456").username;
        root = FloatWindowManager.getInstance(loginGame(other, "pw123456")).floatView;
        // Clearing the toasts makes sure the next check sees a new toast, not the one from before
        // the logout.
        ShadowToast.reset();
        view(root, "tfz_right_get_gift").performClick();
        assertEquals(enterGameFirst, toast());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    private static UserCenterActivity open(View root, String item) throws Exception {
        view(root, item).performClick();
        // The click starts UserCenterActivity. It is built from that intent so its content can be
        // read.
        return Robolectric.buildActivity(UserCenterActivity.class, started(UserCenterActivity.class)).setup().get();
    }

    private static Fragment page(View root, String item) throws Exception {
        UserCenterActivity center = open(root, item);
        return center.getSupportFragmentManager().findFragmentById(ResUtil.getId(center, "contentFrame"));
    }

    private static String url(View root, String item) throws Exception {
        // The page's WebView shadow gives the url it last loaded.
        return shadowOf(open(root, item).getWebView()).getLastLoadedUrl();
    }

    private static String toast() {
        // Idling first lets a toast posted by the click show up.
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowToast.getTextOfLatestToast();
    }

    /** HIDE_GIFT and HIDE_SERVICE hide their items; TFZ_PACK_CHANNEL TfzMiniGame gives the mini-game menu. */
    @Test
    public void hideSwitchesAndTheMiniGameMenu() throws Exception {
        TfzSDKParams params = TfzSDK.getInstance().getSDKParams();
        params.put("HIDE_GIFT", "true");
        params.put("HIDE_SERVICE", "true");
        // game() gives a fresh activity with no login, so only the params decide which items show.
        View root = FloatWindowManager.getInstance(game()).floatView;
        for (String id : new String[]{"tfz_left_gift_bag", "tfz_right_gift_bag", "tfz_left_service", "tfz_right_service"}) {
            // The id is passed as the message, so a failure names the item.
            assertEquals(id, View.GONE, view(root, id).getVisibility());
        }
        assertEquals(View.VISIBLE, view(root, "tfz_right_account").getVisibility());

        params.put("HIDE_GIFT", "false");
        params.put("TFZ_PACK_CHANNEL", "TfzMiniGame");
        // The mini-game url comes from the stored config, so it is saved before the menu is built.
        ConfigBean.Config config = new ConfigBean.Config();
        config.setMiniGame_url(PAGES + "minigame");
        ConfigStore.getInstance().saveConfig(config);
        FloatWindowManager manager = FloatWindowManager.getInstance(game());
        // TFZ_PACK_CHANNEL set to TfzMiniGame must give the MiniGameFloatMenu.
        assertTrue(manager.menu instanceof MiniGameFloatMenu);
        assertEquals(View.VISIBLE, view(manager.floatView, "tfz_left_gift_bag").getVisibility());
        // The mini-game menu hides its gift and strategy items on both sides.
        for (String id : new String[]{"tfz_left_get_gift", "tfz_right_get_gift", "tfz_left_get_strategy", "tfz_right_get_strategy"}) {
            assertEquals(id, View.GONE, view(manager.floatView, id).getVisibility());
        }
        // its share page waits for the player to enter the game, then shows the mini-game page
        view(manager.floatView, "tfz_right_share_game").performClick();
        // Before entering the game, the share item starts no activity.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        TfzSDK.getInstance().setEnterGame(true);
        assertEquals(PAGES + "minigame", url(manager.floatView, "tfz_right_share_game"));
    }

    private static Activity game() {
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        // setContext points the SDK at this activity, which stands in for the game.
        TfzSDK.getInstance().setContext(game);
        return game;
    }
}
