/*
 * Holds one registered listener with its gps and wifi intervals and an active flag.
 */
package ei;

import bi.TaskListener;

/**
 * A task that ScreenManager starts on screen on and stops on screen off.
 */
public class ScreenTask {
    public boolean active;
    public TaskListener listener;
    public int gpsInterval;
    public int wifiInterval;
}
