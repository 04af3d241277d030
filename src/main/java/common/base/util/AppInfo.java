package common.base.util;

/**
 * The app's single info holder; the splash screen takes it up before anything else runs.
 */
public class AppInfo {
    public static class Holder {
        public static final AppInfo instance = new AppInfo();
    }
}
