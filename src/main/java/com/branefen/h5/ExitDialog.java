/*
 * Builds a confirm-exit dialog once, in the constructor, and shows it on demand. The constructor
 * stores a prebuilt AlertDialog with a custom title and message view. show() displays it and then
 * restyles both buttons and the title divider, since those views can only be reached after the
 * dialog is shown. Only the positive button finishes the passed activity; the negative one just
 * closes the dialog.
 */
package com.branefen.h5;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

public class ExitDialog {
	private AlertDialog dialog;

	public ExitDialog(@NonNull final Activity context) {
		initDialog(context);
	}

	private void initDialog(final Activity context) {
		TextView title = new TextView(context);
		title.setText("温馨提示");
		title.setTextColor(Color.DKGRAY);
		title.setPadding(10, 35, 10, 10);
		title.setGravity(Gravity.CENTER);
		title.setTextSize(23f);

		TextView msg = new TextView(context);
		msg.setText("游戏好玩，请三思而行~");
		msg.setTextColor(Color.DKGRAY);
		msg.setPadding(10, 35, 10, 10);
		msg.setGravity(Gravity.CENTER);
		msg.setTextSize(16f);

		// Both buttons are set up here, and only the positive one finishes the activity.
		dialog = new AlertDialog.Builder(context, AlertDialog.THEME_HOLO_LIGHT).setView(msg).setCustomTitle(title)
				.setPositiveButton("去意已决", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						if (context != null) {
							context.finish();
						}
					}
				})
				.setNegativeButton("我再玩会", null)
				.create();

	}

	public void show() {
		if (dialog != null) {
			dialog.show();
			// getButton returns the button views only after show() has created them, so this
			// styling must follow dialog.show().
			Button mPositiveButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
			mPositiveButton.setTextSize(18f);
			mPositiveButton.setTextColor(Color.rgb(40, 141, 254));
			Button mNegativeButton = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
			mNegativeButton.setTextSize(18f);
			mNegativeButton.setTextColor(Color.rgb(40, 141, 254));

			// Any failure in looking up or restyling the platform title divider is caught and
			// printed, and the dialog stays shown without that change.
			try {
				/** 隐藏标题分割线 **/
				Resources systemResources = dialog.getContext().getResources();
				int dividerID = systemResources.getIdentifier("android:id/titleDivider", null, null);
				View divider = dialog.findViewById(dividerID);
				divider.setBackgroundColor(Color.TRANSPARENT);
				divider.setVisibility(View.VISIBLE);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
