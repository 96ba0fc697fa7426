/*
 * Checks that opening MiPushActivity, as a notification click does, starts GameActivity.
 */
package com.lanrato.gamessdk.modules.push;

import android.content.Intent;

import com.branefen.h5.GameActivity;
import com.branefen.h5app.AppTest;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class MiPushActivityTest extends AppTest {

    @Test
    public void aNotificationClickBringsUpTheLauncherScreen() {
        // An empty Intent is enough; the activity starts GameActivity during setup.
        MiPushActivity click = Robolectric.buildActivity(MiPushActivity.class, new Intent()).setup().get();
        Intent started = shadowOf(click).getNextStartedActivity();
        assertEquals(GameActivity.class.getName(), started.getComponent().getClassName());
    }
}
