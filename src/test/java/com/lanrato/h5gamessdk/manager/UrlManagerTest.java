/*
 * Tests UrlManager's float-page links and its dialog web page under Robolectric. The first test
 * stores an account and a token in preferences. It expects them in the link's query, along with
 * the page type and a page style that follows the screen orientation. The second test shows the
 * dialog for an activity, dismisses it and asks again. It expects the same dialog and WebView to
 * take the new title and URL, until the SDK context is set to a different activity.
 */
package com.lanrato.h5gamessdk.manager;

import android.app.Activity;
import android.app.Application;
import android.content.res.Configuration;
import android.net.Uri;
import android.webkit.WebView;
import android.widget.TextView;

import com.branefen.baselibs.utils.ApplicationPrefUtils;
import com.branefen.baselibs.utils.ResourceMan;
import com.branefen.h5app.AppTest;
import com.lanrato.h5gamessdk.Constant;
import com.lanrato.h5gamessdk.model.UserInformation;
import com.lanrato.h5gamessdk.view.SQWebviewDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class UrlManagerTest extends AppTest {

    /**
     * One shared instance for both tests; the second test relies on its dialog outliving a single
     * call.
     */
    private final UrlManager urls = UrlManager.getInstance();
    /**
     * An activity already taken through Robolectric's setup lifecycle, so a dialog can be shown on
     * it.
     */
    private final Activity game = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void floatPagesAreTheServicePageOrTheHelpPageOfTheOrientationWithTheCommonParameters() {
        Application app = RuntimeEnvironment.getApplication();
        // These two stored values are what the expected link below carries as login_account and
        // user_token.
        ApplicationPrefUtils.setString(app, "login_account", "acc");
        ApplicationPrefUtils.setString(app, "app_pst", "tok");
        Uri service = Uri.parse(urls.getFloatViewURL(app, 3));
        // A prefix check: the controller URL already holds a query, so the parameters follow with
        // &, and any parameters after login_account are not compared.
        assertTrue(service.toString().startsWith(Constant.SDK_KEFU_CONTROLLER_URL + "&pagetype=3&platform=37&clientid="
                + UserInformation.getInstance().getData_device_code() + "&pagestyle=1&user_token=tok&game_id=1001"
                + "&c_game_id=1001&appstyle=4&version_name=3.5.1&is_sq=1&login_account=acc"));
        // Page type 1 under the unchanged configuration is expected on the port help URL, with ?
        // starting the query.
        assertTrue(urls.getFloatViewURL(app, 1).startsWith(Constant.SDK_HELPER_URL_PORT + "?pagetype=1&"));

        // A copy, so switching it to landscape leaves the application's own configuration
        // unchanged; only the context made from it sees landscape.
        Configuration land = new Configuration(app.getResources().getConfiguration());
        land.orientation = Configuration.ORIENTATION_LANDSCAPE;
        Uri help = Uri.parse(urls.getFloatViewURL(app.createConfigurationContext(land), 2));
        assertTrue(help.toString().startsWith(Constant.SDK_HELPER_URL + "?pagetype=2&"));
        // Landscape gives pagestyle 2, where the default configuration gave 1 in the service link
        // above.
        assertEquals("2", help.getQueryParameter("pagestyle"));
        // With false, the appended parameters are expected to leave out login_account.
        assertFalse(urls.appendParams2WebUrl(app, Constant.SDK_HELPER_URL, false).contains("login_account"));
    }

    @Test
    public void theDialogPageIsMadeOnceForTheActivityAndShowsTheNewPage() {
        SDKAppManager.getInstance().setContext(game);
        SQWebviewDialog dialog = urls.startDialogWebView("用户协议", Constant.USER_AGREEMENT);
        WebView page = dialog.findViewById(ResourceMan.getResourceId(game, "sq_h5_sdk_webview"));
        assertEquals("用户协议", ((TextView) dialog.findViewById(ResourceMan.getResourceId(game, "tv_title"))).getText());
        assertEquals(Constant.USER_AGREEMENT, shadowOf(page).getLastLoadedUrl());

        // Dismissed but kept: the next call must return this same dialog, show it again and point
        // the WebView already found above at the new URL.
        dialog.dismiss();
        assertSame(dialog, urls.startDialogWebView("帮助", Constant.SDK_HELPER_URL));
        assertTrue(dialog.isShowing());
        assertEquals("帮助", ((TextView) dialog.findViewById(ResourceMan.getResourceId(game, "tv_title"))).getText());
        assertEquals(Constant.SDK_HELPER_URL, shadowOf(page).getLastLoadedUrl());
        // An empty URL gives no dialog.
        assertNull(urls.startDialogWebView("帮助", ""));

        // With a different activity as the SDK context, a new dialog is expected instead of the
        // kept one.
        SDKAppManager.getInstance().setContext(Robolectric.buildActivity(Activity.class).setup().get());
        assertNotSame(dialog, urls.startDialogWebView("帮助", Constant.SDK_HELPER_URL));
    }
}
