/*
 * Checks ScreenManager against real screen broadcasts on Robolectric's main looper. A registered
 * task is stopped on screen off and started on screen on with its intervals and the registered
 * config; a disabled config suppresses both calls; and a second listener of the same class is
 * ignored. RecordingTask logs every call as a string, so order and arguments are compared in one
 * assertion.
 */
package com.tallano.location.toolkit.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import bi.TaskListener;

import ei.ControlConfig;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ScreenManagerTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Both listeners in the duplicate test are RecordingTask, which is what makes the second one a
     * same-class duplicate.
     */
    static class RecordingTask implements TaskListener {
        final List<String> calls = new ArrayList<>();

        @Override
        public void start(int gpsInterval, int wifiInterval, ControlConfig config) {
            // Logging config.disabled shows that the config passed to register is the one handed
            // to start.
            calls.add("start " + gpsInterval + " " + wifiInterval + " " + config.disabled);
        }

        @Override
        public void stop() {
            calls.add("stop");
        }
    }

    /**
     * Broadcasts are delivered on the main looper, so idling it makes the receiver run before the
     * next assertion.
     */
    private void send(String action) {
        context.sendBroadcast(new Intent(action));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void screenBroadcastsStopAndStartTheTasks() {
        ScreenManager manager = new ScreenManager();
        RecordingTask task = new RecordingTask();
        manager.register(context, new ControlConfig());
        manager.registerTask(task, 5000, 10000);

        send(Intent.ACTION_SCREEN_OFF);
        assertFalse(manager.isScreenOn());
        send(Intent.ACTION_SCREEN_ON);
        assertTrue(manager.isScreenOn());

        // Only two calls: stop on screen off, then start 5000 10000 false on screen on;
        // registering the task calls nothing.
        assertEquals(List.of("stop", "start 5000 10000 false"), task.calls);
    }

    @Test
    public void disabledConfigStartsAndStopsNothing() {
        ScreenManager manager = new ScreenManager();
        RecordingTask task = new RecordingTask();
        ControlConfig config = new ControlConfig();
        config.disabled = true;
        manager.register(context, config);
        manager.registerTask(task, 5000, 10000);

        send(Intent.ACTION_SCREEN_OFF);
        send(Intent.ACTION_SCREEN_ON);

        // With disabled true, neither broadcast reaches the task.
        assertTrue(task.calls.isEmpty());
    }

    @Test
    public void secondListenerOfTheSameClassIsIgnored() {
        ScreenManager manager = new ScreenManager();
        RecordingTask first = new RecordingTask();
        RecordingTask second = new RecordingTask();
        manager.register(context, new ControlConfig());
        manager.registerTask(first, 1, 2);
        manager.registerTask(second, 3, 4);

        send(Intent.ACTION_SCREEN_OFF);

        // The first listener receives stop; the second, of the same class, is never called, not
        // even with its 3 and 4 intervals.
        assertEquals(List.of("stop"), first.calls);
        assertTrue(second.calls.isEmpty());
    }
}
