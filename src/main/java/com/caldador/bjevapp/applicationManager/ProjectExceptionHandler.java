/*
 * A single shared handler. init puts it in front of the thread default uncaught-exception handler
 * and keeps the handler it replaced.
 */
package com.caldador.bjevapp.applicationManager;

import android.content.Context;
import android.util.Log;

/**
 * 异常处理: logs an uncaught exception, then hands it on to the handler it replaced.
 */
public class ProjectExceptionHandler implements Thread.UncaughtExceptionHandler {

    private static final String TAG = "ProjectExceptionHandler";
    private static final ProjectExceptionHandler INSTANCE = new ProjectExceptionHandler();
    /**
     * The handler in place before init. It is null if none was set.
     */
    private Thread.UncaughtExceptionHandler mDefaultHandler;

    public static ProjectExceptionHandler getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        // The check keeps a second init from storing this handler as its own predecessor, which
        // would make uncaughtException call itself.
        if (Thread.getDefaultUncaughtExceptionHandler() != this) {
            mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        Log.e(TAG, "uncaught exception in " + thread.getName(), ex);
        // With no previous handler the exception is only logged.
        if (mDefaultHandler != null) {
            mDefaultHandler.uncaughtException(thread, ex);
        }
    }
}
