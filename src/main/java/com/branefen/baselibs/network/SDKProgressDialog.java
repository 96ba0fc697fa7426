/*
 * Builds the SDK's loading dialog in code, with a spinning ProgressBar as its only content on a
 * transparent, untitled window that taps outside do not close.
 */
package com.branefen.baselibs.network;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.widget.ProgressBar;

/**
 * The SDK's loading indicator: a spinning progress on a transparent dialog.
 */
public class SDKProgressDialog extends Dialog {

    public SDKProgressDialog(Context context) {
        super(context);
        // Android only accepts window features before content is added, so this must come before
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(new ProgressBar(context));
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setCanceledOnTouchOutside(false);
    }
}
