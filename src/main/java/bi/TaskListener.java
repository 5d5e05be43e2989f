/*
 * Callback pair driven by screen broadcasts; tests see stop on screen off, then start with the
 * intervals given at registration.
 */
package bi;

import ei.ControlConfig;

/**
 * A task that ScreenManager starts when the screen goes on and stops when it goes off.
 */
public interface TaskListener {
    void start(int gpsInterval, int wifiInterval, ControlConfig config);

    void stop();
}
