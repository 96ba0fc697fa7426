/*
 * Holds the game ID, game key, SDK version and config name that ChannelManager uses; it can only
 * be created through the nested Builder because the constructor is private.
 */
package com.game.module.channel;

/**
 * 游戏程序化配置表
 */
public class ChannelGameConfig {

    //游戏程序化游戏ID
    private String gameId;

    //游戏程序化密钥
    private String gameKey;
    //sdk版本号
    private String sdkVersion;

    private String configName;

    public String getGameId() {
        return gameId;
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    public String getGameKey() {
        return gameKey;
    }

    public void setGameKey(String gameKey) {
        this.gameKey = gameKey;
    }

    public String getSdkVersion() {
        return sdkVersion;
    }

    public void setSdkVersion(String sdkVersion) {
        this.sdkVersion = sdkVersion;
    }

    public String getConfigName() {
        return configName;
    }

    public void setConfigName(String configName) {
        this.configName = configName;
    }

    /**
     * Copies the builder's values through the public setters. Those setters stay usable
     * afterwards, and ChannelManager uses them to overwrite gameId and gameKey on an instance that
     * is already built.
     */
    private ChannelGameConfig(Builder builder) {
        setGameId(builder.gameId);
        setGameKey(builder.gameKey);
        setSdkVersion(builder.sdkVersion);
        setConfigName(builder.configName);

    }


    public static final class Builder {
        private String gameId;
        private String gameKey;
        private String sdkVersion;
        private String configName;

        public Builder() {
        }

        public Builder gameId(String val) {
            gameId = val;
            return this;
        }

        public Builder gameKey(String val) {
            gameKey = val;
            return this;
        }

        public Builder sdkVersion(String val) {
            sdkVersion = val;
            return this;
        }


        public Builder configName(String val) {
            configName = val;
            return this;
        }

        /**
         * Each call returns a new instance built from the builder's values at that moment, so one
         * builder can produce several configs, and any field never set stays null.
         */
        public ChannelGameConfig build() {
            return new ChannelGameConfig(this);
        }
    }
}
