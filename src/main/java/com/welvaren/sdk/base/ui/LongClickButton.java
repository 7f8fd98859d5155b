package com.welvaren.sdk.base.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.widget.Button;

/**
 * Button that, when held down, repeats its click every REPEAT_MS after an initial long-press delay,
 * so an amount can be stepped quickly. A short tap is one ordinary click.
 */
public class LongClickButton extends Button {
	static final long FIRST_DELAY_MS = 500;
	static final long REPEAT_MS = 100;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private boolean repeated;
	private final Runnable repeater = new Runnable() {
		@Override
		public void run() {
			if (isPressed() && isEnabled()) {
				repeated = true;
				performClick();
				handler.postDelayed(this, REPEAT_MS);
			}
		}
	};

	public LongClickButton(Context context) {
		super(context);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				repeated = false;
				handler.postDelayed(repeater, FIRST_DELAY_MS);
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				handler.removeCallbacks(repeater);
				if (repeated) {
					// The held clicks already ran; the release adds none.
					setPressed(false);
					return true;
				}
				break;
		}
		return super.onTouchEvent(event);
	}
}
