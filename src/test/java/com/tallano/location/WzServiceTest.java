/*
 * Drives WzService through create, start, bind, unbind and destroy and checks that each answer
 * comes from FallbackService: running is true after create, start returns START_STICKY, bind gives
 * a binder, unbind false, and destroy clears running.
 */
package com.tallano.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Service;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

import zh.FallbackService;

@RunWith(RobolectricTestRunner.class)
public class WzServiceTest {

    @Test
    public void lifecycleRunsThroughTheFallbackDelegate() {
        // create runs onCreate, after which the delegate is chosen and already attached.
        ServiceController<WzService> controller = Robolectric.buildService(WzService.class).create();
        WzService service = controller.get();

        assertTrue(service.delegate instanceof FallbackService);
        assertTrue(WzService.running);
        assertEquals(Service.START_STICKY, service.onStartCommand(new Intent(), 0, 1));
        assertNotNull(service.onBind(new Intent()));
        assertFalse(service.onUnbind(new Intent()));

        controller.destroy();
        // FallbackService.onDestroy does nothing, so clearing running is WzService's own step.
        assertFalse(WzService.running);
    }
}
