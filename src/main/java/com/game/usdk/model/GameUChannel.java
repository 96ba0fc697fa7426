package com.game.usdk.model;

import com.game.module.channel.ChannelInfo;
import com.game.module.channel.ChannelManager;
import com.game.module.channel.HttpEntity;
import com.game.usdk.GameUSDK;

import java.util.HashMap;

/**
 * The channel this build is for, as the unified SDK's requests carry it.
 */
public class GameUChannel {

    public String pt_type;

    public GameUChannel(ChannelInfo channelInfo) {
        // A missing channel gives an empty pt_type rather than null.
        pt_type = channelInfo == null ? "" : channelInfo.getPtCode();
    }

    public static void wrapperChannelData(HashMap<String, String> params) {
        // Writes into the given map; nothing is returned.
        HttpEntity.putChannelInfo(params, ChannelManager.getInstance(GameUSDK.getInstance().getContext()).getChannelInfo());
    }
}
