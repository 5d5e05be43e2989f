/*
 * A single switch; when disabled is true, ScreenManager calls neither start nor stop on its tasks.
 */
package ei;

public class ControlConfig {
    public boolean disabled;
}
