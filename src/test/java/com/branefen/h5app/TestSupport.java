package com.branefen.h5app;

import android.os.Looper;

import com.branefen.standin.GameServer;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.concurrent.Callable;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the tests share: the stand-in server, waiting for answers that come back on the main
 * thread, and a fresh process state for the app's singletons.
 */
public class TestSupport {

    public static GameServer server() {
        try {
            return GameServer.start();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Runs the main thread's tasks until the condition holds (10 s at most).
     */
    public static void await(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 10000;
        try {
            while (!condition.call()) {
                if (System.currentTimeMillis() > end) {
                    fail("condition not met in time");
                }
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Drops the singletons of the given classes, as a new process would have none.
     */
    public static void reset(Class<?>... classes) {
        for (Class<?> clazz : classes) {
            for (Field field : clazz.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers()) && field.getType() == clazz) {
                    clear(clazz, field.getName());
                }
            }
        }
    }

    /**
     * Clears one static field (a cache kept for the process).
     */
    public static void clear(Class<?> clazz, String fieldName) {
        try {
            Field field = clazz.getDeclaredField(fieldName);
            field.setAccessible(true);
            field.set(null, null);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
