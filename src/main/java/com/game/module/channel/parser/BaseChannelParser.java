package com.game.module.channel.parser;

import android.content.Context;

import com.game.module.channel.ChannelInfo;

/**
 * Base for channel parsers: each subclass produces a ChannelInfo through parseChannel, using the
 * context held in mContext.
 */
public abstract class BaseChannelParser {

    protected Context mContext;

    public abstract ChannelInfo parseChannel();
}
