/*
 * Checks under Robolectric that the application built from the shipped manifest has started the
 * SDK, then drives a second start by hand. The first test reads what the automatic start left: app
 * ID 1001, a base URL on the stub server's port and an installed CrashHandler. It then writes one
 * crash log through CrashHandler and calls onCreate again, so that the log is sent to the stub's
 * crash route, BaiduAction is initialised with the stored OAID and the device is activated. The
 * second test checks that the plugin config needs assets and how proxy names in the metadata are
 * parsed.
 */
package com.ralrirex.game.sdk;

import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.AssetManager;
import android.os.Bundle;

import com.baidu.mobads.action.BaiduAction;
import com.ralrirex.mobile.config.ServerConfig;
import com.ralrirex.mobile.crash.CrashHandler;
import com.ralrirex.mobile.crash.CrashLogUtil;
import com.ralrirex.mobile.thirdSDK.ADCenter;
import com.ralrirex.mobile.utils.sp.SpHelperUtil;
import com.ralrirex.sdk.CountingListener;
import com.ralrirex.testsupport.Sdk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.concurrent.Callable;

import tfzserver.SdkRoutes;
import tfzserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/**
 * Job 1: the SDK's application start from the shipped manifest and assets.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void appStartLoadsPluginsReportsCrashAndActivates() throws Exception {
        // The stub server handle is kept so the /sdk/active request can be read back later.
        final StubServer server = Sdk.server();
        final Application app = RuntimeEnvironment.getApplication();
        TfzSDK sdk = TfzSDK.getInstance();
        assertTrue(app instanceof TfzApplication);
        assertEquals(1001, sdk.getAppID());
        // BASE_URL must point at the stub server's HTTP port, or no later request in this test
        // would reach SdkRoutes.
        assertEquals("http://127.0.0.1:" + StubServer.HTTP_PORT + "/", ServerConfig.BASE_URL);
        assertEquals(1001, sdk.getMetaData().getInt("TFZ350_GAME_ID"));
        assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler);

        // a crash of this run is kept and handed on to the handler that was there before
        final Throwable[] handedOn = new Throwable[1];
        // The default handler set here is the predecessor that the CrashHandler built below hands
        // the crash to. The one-slot array lets the anonymous class pass the throwable back.
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            public void uncaughtException(Thread t, Throwable e) {
                handedOn[0] = e;
            }
        });
        new CrashHandler().uncaughtException(Thread.currentThread(), new IllegalStateException("boom"));
        assertEquals("boom", handedOn[0].getMessage());
        // Exactly one file in the log directory shows the crash was written once; the later wait
        // expects it to drop to zero.
        assertEquals(1, CrashLogUtil.getLogDir().listFiles().length);

        // the next start: the crash is reported, Baidu is inited with the stored OAID, the device activated
        SpHelperUtil.getInstance(app).put("OAID", "oaid-42");
        // BaiduAction is cleared so the checks below see only the init made by this second start.
        BaiduAction.reset();
        // Calling onCreate again runs the start path with a crash log on disk and an OAID in the
        // preferences.
        app.onCreate();
        Sdk.waitFor("crash log sent and deleted", new Callable<Boolean>() {
            public Boolean call() {
                return CrashLogUtil.getLogDir().listFiles().length == 0;
            }
        });
        assertTrue(SdkRoutes.crashes.get(SdkRoutes.crashes.size() - 1).contains("IllegalStateException: boom"));
        assertTrue(BaiduAction.initialized);
        assertEquals(10001, BaiduAction.appId);
        assertEquals("baiduappkey0001", BaiduAction.appKey);
        assertEquals("oaid-42", BaiduAction.oaid);
        Sdk.waitFor("activation", new Callable<Boolean>() {
            public Boolean call() {
                // Polls until the first /sdk/active request's device_imei maps, in the devices the
                // stub recorded, to the stored OAID.
                return "oaid-42".equals(SdkRoutes.devices.get(server.requests("/sdk/active").get(0).get("device_imei")));
            }
        });
        // BaiduProxy, created from TFZ_AD_PROXY, takes the ad events
        ADCenter.initComplete();
        // initComplete must reach BaiduAction through the proxy, which then holds privacyStatus 1.
        assertEquals(1, BaiduAction.privacyStatus);
    }

    @Test
    public void missingPluginConfigThrowsAndProxyNamesAreParsed() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // A context whose AssetManager is empty, so the plugin config file cannot be opened.
        Context noAssets = new ContextWrapper(app) {
            @Override
            public AssetManager getAssets() {
                return new AssetManager();
            }
        };
        try {
            TfzPluginFactory.getInstance().loadPluginInfo(noAssets);
            fail("no FileNotFoundException");
        } catch (FileNotFoundException expected) {
        }

        // empty names are skipped, a leading "." means com.ralrirex.sdk, unknown classes are dropped
        Bundle metaData = Shadows.shadowOf(app.getPackageManager())
                .getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData;
        String shipped = metaData.getString("TFZ_APPLICATION_PROXY_NAME");
        // Of the four names, the full name and the leading-dot form both resolve to
        // CountingListener, the empty one is skipped and no.Such is dropped, so attached ends at
        // 2.
        metaData.putString("TFZ_APPLICATION_PROXY_NAME", "com.ralrirex.sdk.CountingListener,,.CountingListener,no.Such");
        CountingListener.attached = 0;
        try {
            TfzSDK.getInstance().onAppAttachBaseContext(app, app.getBaseContext());
            assertEquals(2, CountingListener.attached);
        } finally {
            // TfzSDK is a single shared instance, so the shipped value is put back and attach runs
            // again to rebuild the proxies from it.
            metaData.putString("TFZ_APPLICATION_PROXY_NAME", shipped);
            TfzSDK.getInstance().onAppAttachBaseContext(app, app.getBaseContext());
        }
    }
}
