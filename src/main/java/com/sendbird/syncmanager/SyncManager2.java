/*
 * Entry point of the sync manager. setup() stores the config and app id and initializes
 * preferences, database, SyncController and SyncManager. It then chains three syncs: controller
 * sync, SyncManager.startSync and FailedMessageManager.syncAll. dispatch() picks the thread for
 * user callbacks from the config: main looper, a single-thread executor, or a caller's handler.
 * pauseSync() and resumeSync() set the pause flag and stop or restart both sync components.
 */
package com.sendbird.syncmanager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.sendbird.android.SendBirdException;
import com.sendbird.syncmanager.handler.SyncCallback;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class SyncManager2 {
    private static final String TAG = "x";

    /**
     * Read by Config.Builder.setMaxMessages() to let non-positive limits through.
     */
    protected static boolean debug;

    private static SyncManager2 instance;

    /**
     * Static and replaced by each setup() with valid arguments; the preference keys are built from
     * it.
     */
    private static String appId;
    private Config config;
    /**
     * Single-thread executor created with the instance; dispatch() runs SINGLE_THREAD callbacks on
     * it in submission order.
     */
    private ExecutorService executor;
    private static final android.os.Handler mainHandler = new Handler(Looper.getMainLooper());

    boolean isPaused = false;

    private SyncManager2(Config config) {
        this.config = config;
        executor = Executors.newSingleThreadExecutor();
    }

    /**
     * Null runnables are dropped. With no instance, or no thread type in its config, the runnable
     * goes to the main looper.
     */
    static void dispatch(Runnable runnable) {
        if (runnable == null) {
            return;
        }

        Config.ThreadType threadType = null;
        if (instance != null) {
            Config scfg = instance.getConfig();
            if (scfg != null) {
                threadType = scfg.threadType;
            }
        }

        if (threadType == null) {
            // Use main thread when config is not set.
            if (mainHandler != null) {
                mainHandler.post(runnable);
            }
            return;
        }

        switch (threadType) {
            case SINGLE_THREAD: {
                if (getInstance() != null) {
                    ExecutorService executor = getInstance().executor;
                    // A shut-down executor drops the runnable without running it.
                    if (!executor.isShutdown()) {
                        executor.execute(runnable);
                    }
                }
                break;
            }

            case HANDLER: {
                // With HANDLER chosen but no handler in the config, nothing is posted.
                if (getInstance() != null && getInstance().getConfig() != null) {
                    if (getInstance().getConfig().handler != null) {
                        getInstance().getConfig().handler.post(runnable);
                    }
                }
                break;
            }

            case UI_THREAD: // fall through
            default: {
                if (mainHandler != null) {
                    mainHandler.post(runnable);
                }
                break;
            }
        }
    }

    /**
     * If context or appId is null, only the callback hears INVALID_PARAMETER and no state changes;
     * with no instance yet, it runs on the main thread. Otherwise config must be non-null, since
     * it is marked initialized below.
     */
    public static void setup(final Context context, final String appId, Config config, final SyncCallback callback) {
        if (context == null || appId == null) {
            dispatch(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        callback.onCompleted(SyncErrors.createError(SyncErrors.ERROR_INVALID_PARAMETER));
                    }
                }
            });
            return;
        }

        if (instance == null) {
            instance = new SyncManager2(config);
        } else {
            // A repeated setup keeps the existing executor and only swaps the config.
            instance.config = config;
        }

        instance.config.setInitialized(true);
        // Set before the components start, so that any PreferenceStore key they build includes it.
        SyncManager2.appId = appId;

        PreferenceStore.init(context);
        SyncDatabaseHelper.init(context);

        SyncController.initialize();
        SyncManager.initialize();

        // The three syncs run one after another, each started from the previous one's callback.
        // The errors e2 and e3 are not passed on; the callback gets only e4, through dispatch().
        SyncController.getInstance().sync(new SyncCallback() {
            @Override
            public void onCompleted(final SendBirdException e2) {
                SyncManager.getInstance().startSync(new SyncCallback() {
                    @Override
                    public void onCompleted(final SendBirdException e3) {
                        FailedMessageManager.getInstance().syncAll(new SyncCallback() {
                            @Override
                            public void onCompleted(final SendBirdException e4) {
                                dispatch(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (callback != null) {
                                            callback.onCompleted(e4);
                                        }
                                    }
                                });
                            }
                        });
                    }
                });
            }
        });
    }

    public static SyncManager2 getInstance() {
        if (instance == null) {
            // Wraps the SETUP_NOT_CALLED exception in an unchecked exception.
            throw new RuntimeException(SyncErrors.createError(SyncErrors.ERROR_SETUP_NOT_CALLED));
        }
        return instance;
    }

    /**
     * Always stops before starting. From isPaused false, the steps are: pause both components,
     * clear the flag, resume SyncManager, start SyncController.
     */
    public void resumeSync() {
        Logger.verbose(TAG, "resumeSync. isPaused : " + isPaused);

        if (!isPaused) {
            pauseSync();
        }

        isPaused = false;
        SyncManager.getInstance().resumeSync();
        SyncController.getInstance().start();
    }

    public void pauseSync() {
        Logger.verbose(TAG, "pauseSync");

        // Set before stopping, so isPaused() already reads true while the components stop.
        isPaused = true;
        SyncManager.getInstance().pauseSync();
        SyncController.getInstance().stop();
    }

    public Config getConfig() {
        return config;
    }

    String getAppId() {
        return appId;
    }

    boolean isPaused() {
        return isPaused;
    }

    public static class Config {
        private int maxCount;
        private StartMode resumeMode;
        private ThreadType threadType;
        private Handler handler;
        private int preloadSize;
        private int historyLimit;
        private int maxMessages;
        private boolean initialized = false;

        /**
         * Leaves preloadSize, historyLimit and maxMessages at 0 and handler null; Builder gives
         * different defaults.
         */
        public Config() {
            this.maxCount = Integer.MAX_VALUE;
            this.resumeMode = StartMode.NONE;
            this.threadType = ThreadType.UI_THREAD;
        }

        private Config(int maxCount, StartMode resumeMode, ThreadType threadType, Handler handler, int preloadSize, int historyLimit, int maxMessages) {
            this.maxCount = maxCount;
            this.resumeMode = resumeMode;
            this.threadType = threadType;
            this.handler = handler;
            this.preloadSize = preloadSize;
            this.historyLimit = historyLimit;
            this.maxMessages = maxMessages;
        }

        public int getMaxCount() {
            return this.maxCount;
        }

        public StartMode getResumeMode() {
            return resumeMode;
        }

        public int getPreloadSize() {
            return this.preloadSize;
        }

        public int getHistoryLimit() {
            return historyLimit;
        }

        public int getMaxMessages() {
            return maxMessages;
        }

        void setInitialized(boolean b) {
            this.initialized = b;
        }

        public static class Builder {
            private int maxCount;
            private StartMode resumeMode;
            private ThreadType threadType;
            private Handler handler;
            private int preloadSize;
            private int historyLimit;
            private int maxMessages;
            private int resendRetryCount;

            /**
             * Defaults: preload 20, history limit 7, no cap on maxMessages, UI-thread callbacks.
             */
            public Builder() {
                this.maxCount = Integer.MAX_VALUE;
                this.resumeMode = StartMode.NONE;
                this.threadType = ThreadType.UI_THREAD;
                this.preloadSize = 20;
                this.historyLimit = 7;
                this.maxMessages = Integer.MAX_VALUE;
            }

            public Builder setResumeMode(StartMode resumeMode) {
                this.resumeMode = resumeMode;
                return this;
            }

            /**
             * Kept for the resend of failed messages, which this build does not do (see
             * ChannelFailedMessages).
             */
            public Builder setAutomaticMessageResendRetryCount(int count) {
                this.resendRetryCount = count;
                return this;
            }

            public Builder setMaxMessages(int maxMessages) {
                // Non-positive values are ignored unless debug is set, so setMaxMessages(0) keeps
                // Integer.MAX_VALUE.
                if (debug || maxMessages > 0) {
                    this.maxMessages = maxMessages;
                }

                return this;
            }

            public Config build() {
                return new Config(maxCount, resumeMode, threadType, handler, preloadSize, historyLimit, maxMessages);
            }
        }

        /**
         * Chooses where dispatch() posts callbacks: main looper, the single-thread executor, or
         * the config's handler.
         */
        public enum ThreadType {
            UI_THREAD, SINGLE_THREAD, HANDLER
        }
    }
    public enum StartMode {
        NONE,
        MANUAL,
        AUTOMATIC
    }
}
