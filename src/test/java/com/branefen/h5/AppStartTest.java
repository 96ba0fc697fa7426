/*
 * Robolectric tests of the app's launch. start() follows the launcher intent through each activity
 * the app starts in turn, waiting up to 3 seconds after each one for the next. It then draws the
 * top unfinished activity to target/screen.png and lists its visible texts, and checks the channel
 * referer and that the login screen with its register button is showing. The second test cuts the
 * network and checks that the retry dialog stays up and launches nothing until a retry finds a
 * connection.
 */
package com.branefen.h5;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.branefen.h5app.TestSupport;
import com.game.module.channel.ChannelManager;
import com.lanrato.h5gamessdk.activity.SDKLoginActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import static com.branefen.h5app.TestSupport.startGame;
import static com.branefen.h5app.TestSupport.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start; start() is the README's start command (its screenshot draws with the native
 * graphics of robolectric.properties).
 */
public class AppStartTest extends ShellTest {

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void start() throws Exception {
        TestSupport.server();
        Application app = RuntimeEnvironment.getApplication();
        List<Activity> started = new ArrayList<>();
        // Each pass launches one intent, first the launcher intent and then whatever the previous
        // activity started; the loop ends once a wait finds no new start.
        for (Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()); intent != null; ) {
            ActivityInfo target = intent.resolveActivityInfo(app.getPackageManager(), 0);
            // Only intents that resolve to this package are built as activities; others are only
            // logged.
            if (target != null && target.packageName.equals(app.getPackageName())) {
                System.out.println("started: " + target.name);
                started.add(Robolectric.buildActivity(Class.forName(target.name).asSubclass(Activity.class), intent).setup().get());
            } else {
                System.out.println("started outside the app: " + intent);
            }
            // Cleared so that the waiting loop below decides whether the outer loop goes on.
            intent = null;
            // Advances the main looper by 100 ms of virtual time per step and sleeps 5 ms of real
            // time between checks; the 3-second limit is wall-clock time.
            for (long end = System.currentTimeMillis() + 3000; intent == null && System.currentTimeMillis() < end; Thread.sleep(5)) {
                shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
                intent = shadowOf(app).getNextStartedActivity();
            }
        }

        Activity top = null;
        // The last started activity that is not finishing is the one on screen; one that finished
        // after starting the next is skipped.
        for (Activity activity : started) {
            top = activity.isFinishing() ? top : activity;
        }
        View screen = top.getWindow().getDecorView();
        // setup() took the activity through layout under the w360dp-h640dp-xhdpi qualifiers, so at
        // 2x density the decor view is 720x1280 pixels.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        File png = new File("target/screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        List<String> texts = new ArrayList<>();
        texts(screen, texts);
        System.out.println("on screen: " + top.getClass().getName() + " (" + png.getAbsolutePath() + ")\n  " + String.join("\n  ", texts));

        assertEquals("h5_test", ChannelManager.getInstance(app).getChannelInfo().getReferer());
        assertTrue(top instanceof SDKLoginActivity);
        assertTrue(texts.contains("[注册]"));
    }

    /**
     * Walks the view tree depth first and collects each shown TextView's text, or its hint when
     * the text is empty. Check boxes get "[x] " or "[ ] ", buttons are bracketed and edit fields
     * get angle brackets, so the register button appears as "[注册]". CompoundButton is tested
     * before Button because it is a subclass.
     */
    private static void texts(View view, List<String> texts) {
        if (view instanceof TextView && view.isShown()) {
            CharSequence shown = ((TextView) view).getText().length() > 0 ? ((TextView) view).getText() : ((TextView) view).getHint();
            if (shown != null && shown.length() > 0) {
                texts.add(view instanceof CompoundButton ? (((CompoundButton) view).isChecked() ? "[x] " : "[ ] ") + shown
                        : view instanceof Button ? "[" + shown + "]" : view instanceof EditText ? "<" + shown + ">" : "" + shown);
            }
        }
        // The loop condition doubles as the type check, so leaf views skip it; children of hidden
        // groups are still visited, but isShown filters them out.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts(((ViewGroup) view).getChildAt(i), texts);
        }
    }

    @Test
    public void withoutANetworkTheRetryDialogStaysUntilARetryFindsOne() throws Exception {
        NetworkInfo network = ((ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        // Flips the active network to disconnected; the same NetworkInfo object is set back to
        // connected later to simulate recovery.
        shadowOf(network).setConnectionStatus(NetworkInfo.State.DISCONNECTED);
        startGame();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Back and a retry while offline must both leave the dialog up: it is still showing and
        // still the latest one, and no activity was started.
        dialog.onBackPressed();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Two seconds of looper time let any delayed retry work run before the checks.
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
        assertTrue(dialog.isShowing());
        assertEquals(dialog, ShadowAlertDialog.getLatestAlertDialog());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        shadowOf(network).setConnectionStatus(NetworkInfo.State.CONNECTED);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // With a connection, one retry click dismisses the dialog and starts the login screen.
        assertFalse(dialog.isShowing());
        started(SDKLoginActivity.class);
    }
}
