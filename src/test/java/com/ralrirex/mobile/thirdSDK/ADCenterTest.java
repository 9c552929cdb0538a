/*
 * Checks which ad events ADCenter passes to BaiduAction, read back as strings from its action log.
 * setUp starts the stub server, resets the route config and clears BaiduAction. initGame sets
 * channel_callback before the game inits, and login sends a channel login and waits until the SDK
 * user id changes. One test expects a single REGISTER for two logins and a purchase in cents; the
 * other covers pays made before init and registration with channel_callback off.
 */
package com.ralrirex.mobile.thirdSDK;

import android.app.Activity;

import com.baidu.mobads.action.BaiduAction;
import com.ralrirex.baidu.BaiduProxy;
import com.ralrirex.game.sdk.TfzSDK;
import com.ralrirex.testsupport.Sdk;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import tfzserver.SdkRoutes;

import static org.junit.Assert.assertEquals;

/**
 * Job 19: the SDK's ad events reach BaiduProxy (created from TFZ_AD_PROXY) and BaiduAction.
 */
@RunWith(RobolectricTestRunner.class)
public class ADCenterTest {

    @Before
    public void setUp() {
        Sdk.server();
        SdkRoutes.resetConfig();
        BaiduAction.reset();
    }

    @After
    public void defaultConfig() {
        SdkRoutes.resetConfig();
    }

    private static List<String> actions() {
        List<String> list = new ArrayList<String>();
        for (BaiduAction.LoggedAction action : BaiduAction.loggedActions) {
            list.add(action.toString());
        }
        return list;
    }

    private static void initGame(boolean channelCallback) throws Exception {
        // channel_callback goes into the stub config before init so the init's answer carries it.
        SdkRoutes.config.put("channel_callback", channelCallback);
        Sdk.initGame(Robolectric.buildActivity(Activity.class).setup().get());
    }

    private static void login(final String channelUid) throws Exception {
        // The login is asynchronous; a changed user id shows it is done. A login that kept the
        // same uid would never satisfy the wait.
        final String before = TfzSDK.getInstance().getSDKUserID();
        TfzSDK.getInstance().onLoginResult("{\"channel_uid\":\"" + channelUid + "\",\"channel_token\":\"ct\"}");
        Sdk.waitFor("login of " + channelUid, new Callable<Boolean>() {
            public Boolean call() {
                String uid = TfzSDK.getInstance().getSDKUserID();
                return uid != null && !uid.equals(before);
            }
        });
    }

    @Test
    public void registerOnceAndPurchaseInCents() throws Exception {
        initGame(true);
        login("ad_user1");
        login("ad_user2");
        // A pay of 6.0 is reported as purchase_money 600, the amount in cents.
        ADCenter.onPay("o1", 6.0f, true, true);
        assertEquals(Arrays.asList("REGISTER", "PURCHASE {\"purchase_money\":600}"), actions());
    }

    @Test
    public void registerNeedsChannelCallbackAndRepeatPayBeforeInitIsDropped() throws Exception {
        Field first = BaiduProxy.class.getDeclaredField("isFisrt");
        first.setAccessible(true);
        // Resets BaiduProxy's static isFisrt flag to true before the pays below.
        first.set(null, true);
        TfzSDK.getInstance().setSdkUserID("u7");
        // Before init completes, u7's pay with last argument true is reported, its repeat with
        // false is dropped, and u8's pay is reported. 1.5 gives 150 and 2.0 gives 200.
        ADCenter.onPay("o1", 1.5f, true, true);
        ADCenter.onPay("o2", 1.5f, true, false);
        TfzSDK.getInstance().setSdkUserID("u8");
        ADCenter.onPay("o3", 2.0f, true, true);
        assertEquals(Arrays.asList("PURCHASE {\"purchase_money\":150}", "PURCHASE {\"purchase_money\":200}"), actions());

        // channel_callback off: no init complete, no REGISTER; after init complete u7 pays are reported again
        initGame(false);
        // With channel_callback off, this REGISTER is not logged.
        ADCenter.onRegister("u7", "mobile", true);
        ADCenter.initComplete();
        TfzSDK.getInstance().setSdkUserID("u7");
        // After initComplete, u7's repeat pay is reported as the third action, 300, and nothing
        // else is added.
        ADCenter.onPay("o4", 3.0f, true, false);
        assertEquals("PURCHASE {\"purchase_money\":300}", actions().get(2));
        assertEquals(3, actions().size());
    }
}
