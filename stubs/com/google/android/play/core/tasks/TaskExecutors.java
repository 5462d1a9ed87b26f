// Stand-in for the Play Core TaskExecutors.
package com.google.android.play.core.tasks;

/**
 * The executors listeners run on.
 */
public final class TaskExecutors {
    public static final MainThreadExecutor MAIN_THREAD = new MainThreadExecutor();
}
