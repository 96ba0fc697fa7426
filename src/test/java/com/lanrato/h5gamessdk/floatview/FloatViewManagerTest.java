/*
 * Tests for the floating ball that FloatViewManager adds to the game screen. It appears only when
 * a user is logged in, the server allows it and game.cfg does not switch it off. Tapping it opens
 * a menu whose entries start a WebViewActivity page or log the user out. find() idles the main
 * looper before looking a view up, so posted view changes have landed. A null result means the
 * ball or menu is not on screen.
 */
package com.lanrato.h5gamessdk.floatview;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.branefen.baselibs.utils.ResourceMan;
import com.branefen.h5.GameActivity;
import com.branefen.h5app.AppTest;
import com.branefen.h5app.TestSupport;
import com.lanrato.h5gamessdk.Constant;
import com.lanrato.h5gamessdk.activity.SDKLoginActivity;
import com.lanrato.h5gamessdk.activity.WebViewActivity;
import com.lanrato.h5gamessdk.model.User;
import com.lanrato.h5gamessdk.model.UserInformation;

import org.junit.Test;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class FloatViewManagerTest extends AppTest {

    private final FloatViewManager floats = FloatViewManager.getInstance();

    private static View find(Activity activity, String name) {
        // Adding and removing the views may be posted to the main looper, so queued work is run
        // first.
        shadowOf(Looper.getMainLooper()).idle();
        return activity.findViewById(ResourceMan.getResourceId(activity, name));
    }

    @Test
    public void afterLoginTheBallOpensItsMenuAPageAndLogout() {
        GameActivity game = TestSupport.loggedIn();
        View ball = find(game, "sq_sdk_float_img_small_logo");
        ball.performClick();
        // The user-center entry is visible only while the menu is open. Tapping it starts a
        // WebViewActivity whose url begins with SDK_HELPER_URL_PORT and pagetype=1, whose title is
        // the entry's text, and it closes the menu.
        TextView userCenter = (TextView) find(game, "sq_sdk_float_layout_user_center");
        assertTrue(userCenter.isShown());
        userCenter.performClick();
        Intent page = TestSupport.started(WebViewActivity.class);
        assertTrue(page.getStringExtra("url").startsWith(Constant.SDK_HELPER_URL_PORT + "?pagetype=1&"));
        assertEquals(userCenter.getText(), page.getStringExtra("title"));
        assertFalse(userCenter.isShown());

        ball.performClick();
        // Logout removes the ball, clears the login and starts SDKLoginActivity.
        find(game, "sq_sdk_float_layout_logout").performClick();
        assertNull(find(game, "sq_sdk_float_img_small_logo"));
        assertFalse(UserInformation.getInstance().isLogin());
        assertNotNull(TestSupport.started(SDKLoginActivity.class));
    }

    @Test
    public void theBallShowsOnlyAfterLoginAndHidesAndGoes() {
        GameActivity game = TestSupport.startGame();
        // With no user set, showFloatView adds nothing.
        floats.showFloatView(game);
        assertNull(find(game, "sq_sdk_float_img_small_logo"));

        UserInformation.getInstance().setmUser(new User("1", "acc", "tok"));
        floats.showFloatView(game);
        assertNotNull(find(game, "sq_sdk_float_img_small_logo"));
        // Hiding takes the ball off the screen and showing brings it back. After destroying it,
        // showing builds it again, and a final destroy leaves no ball.
        floats.hideFloatView();
        assertNull(find(game, "sq_sdk_float_img_small_logo"));
        floats.showFloatView(game);
        assertNotNull(find(game, "sq_sdk_float_img_small_logo"));
        floats.destroyFloatView();
        floats.showFloatView(game);
        assertNotNull(find(game, "sq_sdk_float_img_small_logo"));
        floats.destroyFloatView();
        assertNull(find(game, "sq_sdk_float_img_small_logo"));
    }

    @Test
    public void theBallStaysAwayAfterLoginWhenTheServerSaysNo() {
        // The server's float flag is switched off for this test only; the finally block switches
        // it back on, so later tests still see the ball.
        TestSupport.server().setFloatShown(false);
        try {
            assertNull(find(TestSupport.loggedIn(), "sq_sdk_float_img_small_logo"));
        } finally {
            TestSupport.server().setFloatShown(true);
        }
    }

    @Test
    public void theBallStaysAwayWhenTheFloatConfigSaysNo() {
        // The game.cfg switch keeps the ball away even though a user is logged in.
        TestSupport.gameCfg("SDK_CONFIG_FLOATVIEW_IS_SHOW=0\n");
        GameActivity game = TestSupport.startGame();
        UserInformation.getInstance().setmUser(new User("1", "acc", "tok"));
        floats.showFloatView(game);
        assertNull(find(game, "sq_sdk_float_img_small_logo"));
    }
}
