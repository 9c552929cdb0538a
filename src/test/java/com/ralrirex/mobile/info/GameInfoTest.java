/*
 * Checks the order in which GameInfo picks its channel and sub channel: TOUTIAO_CHANNEL in the
 * preferences, then GDT_CHANNEL, then the TFZ_CHANNEL_NAME developer value, then the APK's zip
 * comment. GameInfo reads these sources only when it is built. Each case therefore changes one
 * source and calls fresh(), which clears the singleton by reflection before asking for a new one.
 */
package com.ralrirex.mobile.info;

import static org.junit.Assert.assertEquals;

import com.ralrirex.game.sdk.TfzSDK;
import com.ralrirex.mobile.utils.sp.SpHelperUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** GameInfo's channel and sub channel, from each source in order. */
@RunWith(RobolectricTestRunner.class)
public class GameInfoTest {

    /** GameInfo reads its sources once, when built: drop the built one. */
    @After
    public void reset() throws Exception {
        Field instance = GameInfo.class.getDeclaredField("mInstance");
        instance.setAccessible(true);
        // Setting the static field to null makes the next getInstance build a new GameInfo.
        instance.set(null, null);
    }

    private GameInfo fresh() throws Exception {
        reset();
        return GameInfo.getInstance();
    }

    private static SpHelperUtil sp() {
        return SpHelperUtil.getInstance(TfzSDK.getInstance().getApplication());
    }

    @Test
    public void toutiaoChannelComesFirst() throws Exception {
        sp().put("TOUTIAO_CHANNEL", "tt_7");
        sp().put("GDT_CHANNEL", "gdt_8");
        GameInfo info = fresh();
        // tt_7 splits at the underscore into channel tt and sub channel 7, and it wins though
        // GDT_CHANNEL is also set.
        assertEquals("tt", info.getChannel());
        assertEquals("7", info.getSubChannel());
    }

    @Test
    public void gdtThenAssetThenApkComment() throws Exception {
        sp().put("GDT_CHANNEL", "gdt_8");
        GameInfo info = fresh();
        assertEquals("gdt", info.getChannel());
        assertEquals("8", info.getSubChannel());

        // An empty GDT value counts as unset, so the lookup moves on to the next source.
        sp().put("GDT_CHANNEL", "");
        TfzSDK.getInstance().developInfo.put("TFZ_CHANNEL_NAME", "pack");
        info = fresh();
        // With TFZ_CHANNEL_NAME set to pack, GameInfo gives tfz350 and main, not the value pack
        // itself.
        assertEquals("tfz350", info.getChannel());
        assertEquals("main", info.getSubChannel());

        TfzSDK.getInstance().developInfo.put("TFZ_CHANNEL_NAME", "");
        File apk = File.createTempFile("game", ".apk");
        apk.deleteOnExit();
        ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk));
        zip.putNextEntry(new ZipEntry("classes.dex"));
        // The zip comment holds JSON with channel and sub_channel keys, which GameInfo reads from
        // the file at sourceDir.
        zip.setComment("{\"channel\":\"apk\",\"sub_channel\":\"9\"}");
        zip.close();
        // Pointing sourceDir at the temp APK is what makes this file the last source read.
        TfzSDK.getInstance().getApplication().getApplicationInfo().sourceDir = apk.getPath();
        info = fresh();
        assertEquals("apk", info.getChannel());
        assertEquals("9", info.getSubChannel());
    }
}
