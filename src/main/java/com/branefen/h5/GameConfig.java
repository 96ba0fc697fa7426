/*
 * Holds fixed endpoints and identifiers, and builds the game entry URL from the channel's game id,
 * the device version code and the SDK's current user. getGameInURL needs a logged-in user already
 * set in the SDK, because it reads the token, uid and name from it.
 */
package com.branefen.h5;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.game.module.channel.ChannelManager;
import com.lanrato.h5gamessdk.model.UserInformation;
import com.game.usdk.GameUSDK;

import java.util.HashMap;
import java.util.Set;

public class GameConfig {
	public static final String URL_DATA_REPORT_INIT = "https://collect.report.example/controller/pt.php?";

	public static final String PLATFORM_ID = "YOUR_PLATFORM_ID";

	public static final String URL_ENTER_GAME = "https://api.gameh5.example/index.php?c=enter";

	public static final String VERSION = "1.0.0";

	public static final String NAME_JSBRIDGE = "JsCallNative";


	public static String getGameInURL(Context context, HashMap<String, Object> params) {
		// 拼接进入游戏的地址，附带用户身份和额外参数

		Uri.Builder builder = Uri.parse(URL_ENTER_GAME).buildUpon();
		builder.appendQueryParameter("game_id", ChannelManager.getInstance(context).getGameConfig().getGameId());
		builder.appendQueryParameter("appstyle", "3");
		builder.appendQueryParameter("pagestyle", "1");
		builder.appendQueryParameter("h5version", UserInformation.getInstance().getVersionCode());
		builder.appendQueryParameter("token", GameUSDK.getInstance().getGameUser().getToken());
		builder.appendQueryParameter("user_id", GameUSDK.getInstance().getGameUser().getUid());
		builder.appendQueryParameter("user_name", GameUSDK.getInstance().getGameUser().getUname());

		builder.appendQueryParameter("app37id", PLATFORM_ID);
		builder.appendQueryParameter("appid", PLATFORM_ID);

		// Unix time in whole seconds: 1700000000999 ms becomes 1700000000.
		builder.appendQueryParameter("time", "" + (System.currentTimeMillis()/1000));

		// Extra params are appended after the fixed ones. A key already used above is added a
		// second time rather than replaced, a null value is sent as the text "null", and empty
		// keys are skipped.
		if (params != null) {
			Set<String> keys = params.keySet();
			for (String key : keys) {
				if (!TextUtils.isEmpty(key) && params.containsKey(key)) {
					builder.appendQueryParameter(key, "" + params.get(key));
				}
			}
		}

		return builder.toString();
	}

}
