/*
 * Robolectric tests of GameActivity, the screen that hosts the game's WebView. They cover the
 * login gate and the game URL built from the session, and switching accounts. They also cover the
 * back-key exit dialog, opening SDK pages and scheduling a restart. The last test checks how the
 * page's file chooser is answered for each outcome of the photo picker.
 */
package com.branefen.h5;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Process;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.webkit.CookieManager;
import android.widget.PopupWindow;

import com.branefen.h5app.R;
import com.game.usdk.GameUSDK;
import com.game.usdk.model.GameUser;
import com.game.usdk.xutils.tools.PermissionManager;
import com.lanrato.h5gamessdk.activity.SDKLoginActivity;
import com.lanrato.h5gamessdk.activity.WebViewActivity;
import com.lanrato.h5gamessdk.manager.LoginManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowProcess;

import static com.branefen.h5app.TestSupport.await;
import static com.branefen.h5app.TestSupport.loggedIn;
import static com.branefen.h5app.TestSupport.login;
import static com.branefen.h5app.TestSupport.newName;
import static com.branefen.h5app.TestSupport.startGame;
import static com.branefen.h5app.TestSupport.started;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class GameActivityTest extends ShellTest {

    @Test
    public void aTapBeforeLoginAsksForLoginAgainAndAnAccountLoginLoadsTheGameUrl() throws Exception {
        GameActivity game = startGame();
        started(SDKLoginActivity.class);
        // A tap on the screen before login is made; login then completes with a freshly named
        // account.
        root(game).performClick();
        String name = login(newName(), true);
        // The WebView exists only after login, so the test waits for it before reading its URL.
        await(() -> game.mWebView != null);

        GameUser user = GameUSDK.getInstance().getGameUser();
        Uri url = Uri.parse(shadowOf(web(game)).getLastLoadedUrl());
        // The URL carries the session: the game id, the logged-in user's token, uid and name, and
        // a Unix time in seconds within 60 of now.
        assertTrue(url.toString().startsWith("https://api.gameh5.example/index.php?c=enter&"));
        assertEquals("1001", url.getQueryParameter("game_id"));
        assertFalse(user.getToken().isEmpty());
        assertEquals(user.getToken(), url.getQueryParameter("token"));
        assertEquals(user.getUid(), url.getQueryParameter("user_id"));
        assertEquals(name, url.getQueryParameter("user_name"));
        assertEquals(System.currentTimeMillis() / 1000, Long.parseLong(url.getQueryParameter("time")), 60);
        // The WebView must be the root layout's first child.
        assertEquals(web(game), root(game).getChildAt(0));

        // Once logged in, the same tap must start no activity, even after 2 seconds of looper
        // time.
        root(game).performClick();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertNull(shadowOf(game).getNextStartedActivity());
    }

    @Test
    public void switchAccountClearsTheSessionAndLogsInAgain() throws Exception {
        GameActivity game = loggedIn();
        String name = GameUSDK.getInstance().getGameUser().getUname();
        String firstToken = GameUSDK.getInstance().getGameUser().getToken();
        // Gives the page a token of its own and sets a cookie, so logout has both a kept token and
        // a cookie to clear.
        call(game, "sdkSyncToken", "{\"token\":\"page-token\"}");
        CookieManager.getInstance().setCookie("https://api.gameh5.example", "sid=1");

        // Logout must empty the kept token, drop the game host's cookies and remove the WebView
        // from the root.
        LoginManager.getInstance().logout(game);
        assertEquals("", kept("token"));
        assertNull(CookieManager.getInstance().getCookie("https://api.gameh5.example"));
        assertEquals(0, root(game).getChildCount());
        login(name, false);
        // Waits until a WebView is back and its URL carries a token that differs from the first
        // session's.
        await(() -> root(game).getChildCount() == 1 && !firstToken.equals(GameUSDK.getInstance().getGameUser().getToken())
                && shadowOf(web(game)).getLastLoadedUrl().contains("token=" + GameUSDK.getInstance().getGameUser().getToken()));
    }

    @Test
    public void backAsksToExitSqLoadUrlOpensTheSdkPageAndRestartSchedulesTheLaunch() throws Exception {
        GameActivity game = startGame();
        started(SDKLoginActivity.class);
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // A back press shows an exit confirmation; its negative button keeps the activity running.
        game.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(exit.isShowing());
        exit.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(exit.isShowing() || game.isFinishing());
        // A repeated key event (repeat count 1) must not open a second dialog, so the latest
        // dialog is still the first one.
        game.onKeyDown(KeyEvent.KEYCODE_BACK, KeyEvent.changeTimeRepeat(back, 0, 1));
        assertEquals(exit, ShadowAlertDialog.getLatestAlertDialog());
        game.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        // A fresh press followed by the positive button finishes the activity.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(game.isFinishing());

        Bundle extras = new Bundle();
        extras.putString("title", "帮助");
        // The page opens as a WebViewActivity whose title comes from the extras ("帮助"), not the
        // title argument ("客服"). An empty URL starts nothing, as the null after a single intent
        // shows.
        game.sqLoadUrl(game, "https://page.example/help", "客服", extras);
        game.sqLoadUrl(game, "", "空", null);
        Intent page = shadowOf(game).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("https://page.example/help", page.getStringExtra("url"));
        assertEquals("帮助", page.getStringExtra("title"));
        assertNull(shadowOf(game).getNextStartedActivity());

        game.restartApp();
        // restartApp must schedule an alarm about 50 ms ahead (within a 1000 ms tolerance) whose
        // PendingIntent relaunches GameActivity, and then kill the process.
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) game.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
        assertEquals(System.currentTimeMillis() + 50, alarm.triggerAtTime, 1000);
        assertEquals(GameActivity.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void thePagesFileInputGetsThePickedOrTakenPhotoOrNull() throws Exception {
        GameActivity game = loggedIn();
        List<Uri[]> answers = new ArrayList<>();
        Uri photo = Uri.parse("content://gallery.example/images/7");
        // The picked content URI resolves through this cursor to a file path, which the app maps
        // to a fileprovider URI.
        RoboCursor gallery = new RoboCursor();
        gallery.setColumnNames(Collections.singletonList(MediaStore.Images.Media.DATA));
        gallery.setResults(new Object[][]{{"/sdcard/DCIM/a.jpg"}});
        shadowOf(game.getContentResolver()).setCursor(photo, gallery);

        // 100: a photo picked, 101: one taken, 0: the picker closed, -1: the gallery closed
        for (int choice : new int[]{100, 101, 0, -1}) {
            answers.clear();
            // Each round opens the page's file chooser; the callback records every answer the page
            // would get.
            shadowOf(web(game)).getWebChromeClient().onShowFileChooser(web(game), answers::add, null);
            PopupWindow picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            assertTrue(picker instanceof ImageSelectPopDialog && picker.isShowing());
            // 101 takes a photo and 0 cancels; both 100 and -1 pick from the gallery, and -1 is
            // then cancelled there.
            picker.getContentView().findViewById(choice == 101 ? R.id.btn_take_photo : choice == 0 ? R.id.btn_cancel : R.id.btn_pick_photo).performClick();
            assertFalse(picker.isShowing());
            if (choice == 0) {
                // answered once: a later result (the permission settings page's) is not the page's
                shadowOf(game).callOnActivityResult(PermissionManager.PERMISSION_REQUEST_CODE_SETTING, Activity.RESULT_CANCELED, null);
                // Cancelling the picker answers null exactly once.
                assertEquals(Collections.singletonList(null), answers);
                continue;
            }
            ShadowActivity.IntentForResult request = shadowOf(game).getNextStartedActivityForResult();
            assertEquals(choice == 101 ? MediaStore.ACTION_IMAGE_CAPTURE : Intent.ACTION_PICK, request.intent.getAction());
            // Request codes match the choice numbers: 100 for the gallery, 101 for the camera.
            assertEquals(choice == 101 ? 101 : 100, request.requestCode);
            // Nothing is answered until the result comes back.
            assertTrue(answers.isEmpty());
            Intent data = new Intent().setData(photo);
            // Only the gallery result carries data; the camera result has none, and -1 comes back
            // as RESULT_CANCELED.
            shadowOf(game).receiveResult(request.intent, choice < 0 ? Activity.RESULT_CANCELED : Activity.RESULT_OK, choice == 100 ? data : null);
            assertEquals(1, answers.size());
            // The answer is null for a cancelled gallery, the EXTRA_OUTPUT URI for a photo, and
            // /sdcard/DCIM/a.jpg under the app's fileprovider for a pick.
            assertArrayEquals(choice < 0 ? null : new Uri[]{choice == 101 ? (Uri) request.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)
                    : Uri.parse("content://com.branefen.h5app.fileprovider/sdcard/DCIM/a.jpg")}, answers.get(0));
        }
    }
}
