/*
 * Starts TfzScreenRecorderService with a RESULT_OK code and an empty data intent, driving create,
 * startCommand and destroy through one controller in that order. The service must enter the
 * foreground under notification id 1001 and leave it only when destroyed.
 */
package com.ralrirex.mobile.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowService;

/** The screen capture service started with a projection grant. */
@RunWith(RobolectricTestRunner.class)
public class TfzScreenRecorderServiceTest {

    @Test
    public void startsWithGrant() {
        // The code and data extras carry the projection grant's result, and startForeground is set
        // to true.
        Intent intent = new Intent().putExtra("startForeground", true)
                .putExtra("code", Activity.RESULT_OK).putExtra("data", new Intent());
        ServiceController<TfzScreenRecorderService> controller =
                Robolectric.buildService(TfzScreenRecorderService.class, intent).create().startCommand(0, 1);
        ShadowService service = shadowOf(controller.get());
        assertEquals(1001, service.getLastForegroundNotificationId());
        // in the foreground while the projection lasts, as the platform asks of it
        assertFalse(service.isForegroundStopped());
        // Destroying the service must stop its foreground state.
        controller.destroy();
        assertTrue(service.isForegroundStopped());
    }
}
