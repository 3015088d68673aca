package unnamed;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * The one background executor on which the screens load their data.
 */
public class AppExecutors {
    private static final AppExecutors INSTANCE = new AppExecutors();

    /**
     * A single thread, so tasks run one at a time in the order they are given.
     */
    private final Executor backgroundExecutor = Executors.newSingleThreadExecutor();

    public static AppExecutors getInstance() {
        return INSTANCE;
    }

    public Executor getBackgroundExecutor() {
        return backgroundExecutor;
    }
}
