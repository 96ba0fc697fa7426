/*
 * A bottom popup that offers picking an image or taking a photo and passes the choice to an
 * OnItemClickListener. Two flags record whether a choice was made before the popup closes, and the
 * dismiss listener reads them to tell a choice from a cancel. On cancel, the back key or a touch
 * outside the panel, each pending web-view file-chooser callback receives null, so the page's file
 * request ends without a file.
 */
package com.branefen.h5;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.PopupWindow;

import com.branefen.baselibs.utils.ResourceMan;
import com.branefen.h5.webview.GameSystemWebView;
import com.branefen.h5.webview.GameX5WebView;
import com.branefen.h5app.R;

public class ImageSelectPopDialog extends PopupWindow implements OnClickListener {

	private View mMenuView;
	private Button btn_take_photo, btn_pick_photo, btn_cancel;
	private boolean isSelectPic=false,isTakePic=false;
	private OnItemClickListener listener;

	public ImageSelectPopDialog(Activity context,OnItemClickListener itemsOnClick) {
		super(context);
		listener=itemsOnClick;
		LayoutInflater inflater = LayoutInflater.from(context);
		// Layout and button ids are looked up by name at runtime, while onClick below compares
		// against R ids, so both must name the same views.
		mMenuView = inflater.inflate(ResourceMan.getLayoutId(context,"layout_image_select"), null);
		btn_take_photo = (Button) mMenuView.findViewById(ResourceMan.getResourceId(context, "btn_take_photo"));
		btn_pick_photo = (Button) mMenuView.findViewById(ResourceMan.getResourceId(context, "btn_pick_photo"));
		btn_cancel = (Button) mMenuView.findViewById(ResourceMan.getResourceId(context, "btn_cancel"));
		//取消按钮
		btn_cancel.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				//销毁弹出框
				dismiss();
			}
		});
		//设置按钮监听
		btn_pick_photo.setOnClickListener(this);
		btn_take_photo.setOnClickListener(this);
		//设置SelectPicPopupWindow的View
		this.setContentView(mMenuView);
		//设置SelectPicPopupWindow弹出窗体的宽
		this.setWidth(LayoutParams.MATCH_PARENT);
		//设置SelectPicPopupWindow弹出窗体的高
		this.setHeight(LayoutParams.WRAP_CONTENT);
		//设置SelectPicPopupWindow弹出窗体可点击
		this.setFocusable(true);
		this.setOutsideTouchable(true);
		//实例化一个ColorDrawable颜色为半透明
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		//设置SelectPicPopupWindow弹出窗体的背景
		this.setBackgroundDrawable(dw);
		//mMenuView添加OnTouchListener监听判断获取触屏位置如果在选择框外面则销毁弹出框
		mMenuView.setOnTouchListener(new OnTouchListener() {

			// Dismisses when a finger lifts above the top of layout_pop. For example, with the
			// panel's top at 900 px, a release at y 400 closes the popup. Returning true consumes
			// every touch on the root view.
			public boolean onTouch(View v, MotionEvent event) {

				int height = mMenuView.findViewById(R.id.layout_pop).getTop();
				int y=(int) event.getY();
				if(event.getAction() == MotionEvent.ACTION_UP){
					if(y<height){
						dismiss();
					}
				}
				return true;
			}
		});

		this.setOnDismissListener(new OnDismissListener() {

			public void onDismiss() {
				if(!isSelectPic&&!isTakePic){
					if (GameX5WebView.valueCallback != null) {
						GameX5WebView.valueCallback.onReceiveValue(null);
					}
					if (GameSystemWebView.valueCallback != null) {
						GameSystemWebView.valueCallback.onReceiveValue(null);
					}
					if (GameX5WebView.valueCallbackV5 != null) {
						GameX5WebView.valueCallbackV5.onReceiveValue(null);
					}
					if (GameSystemWebView.valueCallbackV5 != null) {
						GameSystemWebView.valueCallbackV5.onReceiveValue(null);
					}
				}else{
					isSelectPic=false;
					isTakePic=false;
				}

			}
		});

	}

	public void show(View view){

		// The popup is pinned to the bottom.
		showAtLocation(view, Gravity.BOTTOM, 0, 0);
	}

	//实现按钮点击监听
	public void onClick(View v) {
		if (v.getId() == R.id.btn_pick_photo) {//从相册中选择
			// The flag is set before dismiss() because the dismiss listener runs during that call
			// and must see it; the listener is told only afterwards.
			isSelectPic=true;
			this.dismiss();
			if(listener!=null)
				listener.selectPic();
		} else if (v.getId() == R.id.btn_take_photo) {//拍照
			isTakePic=true;
			this.dismiss();
			if(listener!=null)
				listener.takePic();
		}
	}

	public interface OnItemClickListener{

		public void selectPic();

		public void takePic();
	}
}
