package com.welvaren.sdk.base.login.changeregion.view;

import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

/**
 * Drives a view's click and long press with a chosen hold time. Holding for holdMillis calls the
 * long-click listener (if any) and the release then does nothing; a shorter press, or any press
 * when there is no long-click listener, calls the click listener on release.
 */
public class LongPressHelper implements View.OnTouchListener, Runnable {

	final Handler handler;
	final View view;
	final long holdMillis;
	final View.OnClickListener clickListener;
	final View.OnLongClickListener longClickListener;
	boolean longPressed;

	LongPressHelper(Handler handler, View view, long holdMillis, View.OnClickListener clickListener,
			View.OnLongClickListener longClickListener) {
		this.handler = handler;
		this.view = view;
		this.holdMillis = holdMillis;
		this.clickListener = clickListener;
		this.longClickListener = longClickListener;
	}

	/**
	 * Replaces any earlier binding of the view.
	 */
	public static void bind(Handler handler, View view, long holdMillis, View.OnClickListener clickListener,
			View.OnLongClickListener longClickListener) {
		view.setOnTouchListener(new LongPressHelper(handler, view, holdMillis, clickListener, longClickListener));
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			longPressed = false;
			handler.postDelayed(this, holdMillis);
			break;
		case MotionEvent.ACTION_UP:
			handler.removeCallbacks(this);
			if (!longPressed && clickListener != null) {
				clickListener.onClick(v);
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			handler.removeCallbacks(this);
			break;
		default:
			break;
		}
		return true;
	}

	@Override
	public void run() {
		if (longClickListener != null) {
			longPressed = true;
			longClickListener.onLongClick(view);
		}
	}
}
