/*
 * Builds a modal loading dialog and shows it from inside the constructor. The dialog can't be
 * dismissed by touching outside, and its image is found by resource name and spins.
 */
package com.game.module.libs.views;

import android.app.Dialog;
import android.content.Context;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.branefen.baselibs.utils.ResourceMan;
import com.game.module.libs.R;

/**
 * 加载框：创建即显示，dismiss() 关闭。
 */
public class ProgressHUD extends Dialog {

    public ProgressHUD(Context context) {
        super(context, R.style.Dialog_Alpha);
        setContentView(R.layout.module_libs_progress_layout_main);
        setCanceledOnTouchOutside(false);
        // The view id is looked up by its name at runtime instead of through R.id.
        ImageView loading = (ImageView) findViewById(ResourceMan.getResourceId(context, "iv_progress_loading"));
        loading.startAnimation(AnimationUtils.loadAnimation(context, R.anim.anim_loading_drawable));
        show();
    }
}
