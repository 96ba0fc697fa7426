// Stand-in for the ShanYan one-key login SDK (outside code not available here): the auth screen's
// look. The stand-in screen uses the login button text and the custom views; the other settings
// are accepted and not drawn.
package com.chuanglan.shanyan_sdk.tool;

import android.view.View;

import com.chuanglan.shanyan_sdk.listener.ShanYanCustomInterface;

import java.util.LinkedHashMap;
import java.util.Map;

public class ShanYanUIConfig {
    private final String logBtnText;
    private final Map<View, ShanYanCustomInterface> customViews;

    private ShanYanUIConfig(Builder builder) {
        this.logBtnText = builder.logBtnText;
        this.customViews = builder.customViews;
    }

    public String getLogBtnText() {
        return logBtnText;
    }

    /** The custom views in the order added, each with its click handler. */
    public Map<View, ShanYanCustomInterface> getCustomViews() {
        return customViews;
    }

    public static class Builder {
        private String logBtnText;
        private final Map<View, ShanYanCustomInterface> customViews = new LinkedHashMap<>();

        public Builder setNavColor(int color) {
            return this;
        }

        public Builder setNavText(String text) {
            return this;
        }

        public Builder setNavTextColor(int color) {
            return this;
        }

        public Builder setNavReturnImgPath(String path) {
            return this;
        }

        public Builder setLogoImgPath(String path) {
            return this;
        }

        public Builder setLogoWidth(int width) {
            return this;
        }

        public Builder setLogoHeight(int height) {
            return this;
        }

        public Builder setLogoOffsetY(int offsetY) {
            return this;
        }

        public Builder setLogoHidden(boolean hidden) {
            return this;
        }

        public Builder setNumberColor(int color) {
            return this;
        }

        public Builder setNumFieldOffsetY(int offsetY) {
            return this;
        }

        public Builder setLogBtnText(String text) {
            this.logBtnText = text;
            return this;
        }

        public Builder setLogBtnTextColor(int color) {
            return this;
        }

        public Builder setLogBtnImgPath(String path) {
            return this;
        }

        public Builder setLogBtnOffsetY(int offsetY) {
            return this;
        }

        public Builder setAppPrivacyOne(String name, String url) {
            return this;
        }

        public Builder setAppPrivacyColor(int baseColor, int linkColor) {
            return this;
        }

        public Builder setPrivacyOffsetY(int offsetY) {
            return this;
        }

        public Builder setSloganTextColor(int color) {
            return this;
        }

        public Builder setSloganOffsetY(int offsetY) {
            return this;
        }

        public Builder addCustomView(View view, boolean belowPrivacy, boolean inLayout, ShanYanCustomInterface listener) {
            customViews.put(view, listener);
            return this;
        }

        public ShanYanUIConfig build() {
            return new ShanYanUIConfig(this);
        }
    }
}
