package com.branefen.h5app;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A test of the app under Robolectric. Each test starts the app as a new process would: the
 * singletons and flags the last test left behind are dropped before the next app starts.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    @After
    public void endProcess() {
        TestSupport.resetProcess();
    }
}
