/*
 * Polls a condition while draining the Robolectric main looper, so callbacks that background
 * threads post get to run. idle and nextStartedActivity are both built on until, which fails the
 * test after fifteen seconds.
 */
package com.caldador.bjevapp;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.Shadows;

import java.util.concurrent.Callable;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Test helper: runs the main looper while the app's background work (HTTP, timers) goes on. */
public class Async {

    public static void until(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            // Idling between checks runs queued main-thread work, and the 20 ms sleep gives
            // background threads time to post more.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // One last idle runs anything posted just as the condition turned true.
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void idle(long millis) throws Exception {
        final long end = System.currentTimeMillis() + millis;
        until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return System.currentTimeMillis() > end;
            }
        });
    }

    public static Intent nextStartedActivity(Activity from) throws Exception {
        // The one-element array lets the anonymous Callable hand the Intent back out.
        final Intent[] next = new Intent[1];
        final org.robolectric.shadows.ShadowActivity shadow = Shadows.shadowOf(from);
        until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                next[0] = shadow.getNextStartedActivity();
                return next[0] != null;
            }
        });
        return next[0];
    }
}
