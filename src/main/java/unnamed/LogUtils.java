package unnamed;

/**
 * The app's log switch.
 */
public class LogUtils {
    /**
     * Off until setDebug(true) is called.
     */
    private static boolean debug;

    public static void setDebug(boolean isDebug) {
        debug = isDebug;
    }
}
