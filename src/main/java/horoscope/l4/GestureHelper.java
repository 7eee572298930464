package horoscope.l4;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * Listens to one view's touches and reports a horizontal swipe or a tap.
 */
public class GestureHelper implements View.OnTouchListener {

	public enum Gesture { LEFT_TO_RIGHT, RIGHT_TO_LEFT, TAP }

	public interface OnGestureListener {
		void onGesture(View view, Gesture gesture);
	}

	private final int touchSlop;
	private OnGestureListener listener;
	private float downX;
	private float downY;

	public GestureHelper(View view) {
		// The slop is in pixels scaled for the screen density, so the same swipe/tap split holds
		// on every screen.
		touchSlop = ViewConfiguration.get(view.getContext()).getScaledTouchSlop();
		// This replaces any touch listener the view already had, so the helper sees every touch on
		// it.
		view.setOnTouchListener(this);
	}

	public void setOnGestureListener(OnGestureListener listener) {
		this.listener = listener;
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			downX = event.getX();
			downY = event.getY();
		} else if (event.getAction() == MotionEvent.ACTION_UP && listener != null) {
			float dx = event.getX() - downX;
			float dy = event.getY() - downY;
			// A move mostly sideways past the slop is a swipe; one within the slop is a tap.
			if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy)) {
				// A positive dx means the finger ended further right than it went down.
				listener.onGesture(view, dx > 0 ? Gesture.LEFT_TO_RIGHT : Gesture.RIGHT_TO_LEFT);
			} else if (Math.abs(dx) <= touchSlop && Math.abs(dy) <= touchSlop) {
				listener.onGesture(view, Gesture.TAP);
			}
		}
		// Every event is consumed, ACTION_DOWN included, so the matching ACTION_UP keeps coming
		// here. A move that is past the slop but mostly vertical reports nothing.
		return true;
	}
}
