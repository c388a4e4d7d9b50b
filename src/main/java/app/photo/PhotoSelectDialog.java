/*
 * Shows a full-width dialog at the bottom of the screen with camera, album and cancel buttons, and
 * reports the choice to an OnSelectListener as 1, 2 or 0. The constructor configures the window
 * and calls show(), which runs onCreate to inflate the layout, bind the buttons and attach
 * listeners. Every dismissal path (the buttons, the Back key, or a touch outside) cancels and
 * dismisses the dialog and then calls the listener. The listener must therefore be set before the
 * user can interact with the dialog.
 */
package app.photo;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.jalvedex.video.R;

/**
 * 选取照片对话框
 * 
 */
public class PhotoSelectDialog extends Dialog implements View.OnClickListener {
	public Button cameraButton;
	public Button albumButton;
	public Button cancelButton;
	
	public OnSelectListener listener;
	
	public PhotoSelectDialog(Context context, int themeResId) {
		super(context, themeResId);
		setupWindow();
	}
	
	public final void bindViews() {
		cameraButton = findViewById(R.id.btn_camera);
		albumButton = findViewById(R.id.btn_album);
		cancelButton = findViewById(R.id.btn_cancel);
	}
	
	public final void cancelAndDismiss() {
		cancel();
		dismiss();
	}
	
	/**
	 * Touch coordinates are relative to the window. A touch counts as outside only when it lies
	 * beyond the decor view bounds by more than the window touch slop. For example, with a width
	 * of 1080 and a slop of 16, x must exceed 1096.
	 */
	public final boolean isTouchOutside(Context context, MotionEvent me) {
		//窗口外触摸判定的容差距离
		final int important = ViewConfiguration.get(context).getScaledWindowTouchSlop();
		final int x = (int) me.getX();
		final int y = (int) me.getY();
		View decorView = getWindow().getDecorView();
		return x < -important
				|| y < -important
				|| x > (decorView.getWidth() + important)
				|| y > (decorView.getHeight() + important);
	}
	
	public void setListener(OnSelectListener listener) {
		this.listener = listener;
	}
	
	public final void setListeners() {
		cameraButton.setOnClickListener(this);
		albumButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				//松开返回键时关闭对话框并通知取消
				if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
					cancelAndDismiss();
					listener.onSelect(0);
				}
				return false;
			}
		});
	}
	
	public void setupWindow() {
		Window window = getWindow();
		window.getDecorView().setPadding(0, 0, 0, 0);
		// Anchors the window to the bottom. Together with MATCH_PARENT width, it spans the full
		// screen width.
		window.setGravity(Gravity.RELATIVE_LAYOUT_DIRECTION | Gravity.BOTTOM);
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		window.setAttributes(lp);
		// Built-in outside-touch cancelling is off; onTouchEvent handles outside touches instead
		// so the listener receives 0.
		setCanceledOnTouchOutside(false);
		// Showing from the constructor means creating the dialog also displays it.
		show();
	}
	
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_camera) {
			cancelAndDismiss();
			listener.onSelect(1);
		} else if (v.getId() == R.id.btn_album) {
			cancelAndDismiss();
			listener.onSelect(2);
		} else if (v.getId() == R.id.btn_cancel) {
			cancelAndDismiss();
			listener.onSelect(0);
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_select_photo);
		bindViews();
		setListeners();
	}
	
	/**
	 * 点外边则取消
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (isTouchOutside(getContext(),event)) {
			cancelAndDismiss();
			listener.onSelect(0);
		}
		return super.onTouchEvent(event);
	}
	
	public interface OnSelectListener {
		/**
		 * @param which	0取消，1拍照，2相册
		 */
		void onSelect(int which);
	}
}
