/*
 * Touch listener that turns one press, move and release sequence into a swipe in one of four
 * directions or a tap. The result goes to empty public hooks that subclasses can override.
 * ACTION_DOWN records the start point, each ACTION_MOVE records the latest point and counts moves,
 * and ACTION_UP or ACTION_CANCEL resolves the gesture and resets all state. Returning true for
 * every event keeps the rest of the sequence coming to this listener.
 */
package com.dorrivio.android.airscale;

import android.view.MotionEvent;
import android.view.View;

public class SwipeTouchListener implements View.OnTouchListener {
	/**
	 * 被触摸的View，有触摸后值会同步更新
	 */
	private View touchedView;

	/**
	 * 标记是否已按下
	 */
	private boolean pressed;

	/**
	 * 标记是否为移动触发
	 */
	private boolean moved;

	/**
	 * 点击屏幕坐标
	 */
	private float downX;
	private float downY;

	/**
	 * 后续移动坐标
	 */
	private float currentX;
	private float currentY;

	/**
	 * 移动次数
	 */
	private int moveCount;

	public SwipeTouchListener() {
		resetState();
	}

	private void resetState() {
		touchedView = null;

		pressed = false;
		moved = false;

		downX = 0;
		downY = 0;

		currentX = 0;
		currentY = 0;

		moveCount = 0;
	}

	private void resolveGesture() {
		if (moved && pressed) {
			// A positive deltaX means rightwards and a positive deltaY downwards.
			float deltaX = currentX - downX;
			float deltaY = currentY - downY;
			// The axis with the larger movement wins, and a swipe needs more than 20 units along
			// it. Example: down at (100,100) and last move at (130,110) gives deltaX 30 against
			// deltaY 10, and 30 > 20, so onSwipeRight fires.
			boolean horizontalGesture = Math.abs(deltaX) > Math.abs(deltaY);
			if (horizontalGesture) {
				if (Math.abs(deltaX) > 20) {
					if (deltaX > 0) {
						onSwipeRight(touchedView);
					} else {
						onSwipeLeft(touchedView);
					}
					return;
				}
			} else if (Math.abs(deltaY) > 20) {
				if (deltaY > 0) {
					onSwipeDown(touchedView);
				} else {
					onSwipeUp(touchedView);
				}
				return;
			}

			// A move too short to count as a swipe is still a tap when fewer than three move
			// events arrived, such as a small jitter over two moves.
			if (moveCount < 3) {
				onTap(touchedView);
				return;
			}

		}
		// After a short drag of three or more moves, moved is true, so this check fails and no
		// callback runs at all.
		if (pressed && !moved) {
			onTap(touchedView);
		}

	}

	public void onSwipeLeft(View v) {

	}

	public void onSwipeRight(View v) {

	}

	public void onSwipeUp(View v) {

	}

	public void onSwipeDown(View v) {

	}

	public void onTap(View v) {

	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		touchedView = v;

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN: {
			pressed = true;
			moved = false;
			downX = event.getX();
			downY = event.getY();

			// These are read only when moved is true, which means at least one move event has set
			// them.
			currentX = 0;
			currentY = 0;
			moveCount = 0;
			break;
		}
		case MotionEvent.ACTION_MOVE: {
			if (pressed) {
				moved = true;
				currentX = event.getX();
				currentY = event.getY();
				moveCount++;
			}
			break;
		}
		case MotionEvent.ACTION_UP: {

			if (pressed) {
				resolveGesture();
			}
			resetState();
			break;
		}
		case MotionEvent.ACTION_CANCEL: {
			// Unlike ACTION_UP, a cancelled press with no moves produces no tap.
			if (pressed && moved) {
				resolveGesture();
			}
			resetState();
			break;
		}
		}
		return true;
	}

}
