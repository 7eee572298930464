/*
 * Feeds a view five down/up pairs and checks which gestures GestureHelper reports, with the
 * device's scaled touch slop as the threshold.
 */
package horoscope.l4;

import static org.junit.Assert.assertEquals;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GestureHelperTest {

	private static void touch(View view, float fromX, float fromY, float toX, float toY) {
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, fromY, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, toX, toY, 0));
	}

	@Test
	public void reportsSidewaysSwipesAndTapsButNotVerticalMoves() {
		View view = new View(RuntimeEnvironment.getApplication());
		int slop = ViewConfiguration.get(view.getContext()).getScaledTouchSlop();
		List<GestureHelper.Gesture> seen = new ArrayList<>();
		new GestureHelper(view).setOnGestureListener((v, gesture) -> seen.add(gesture));

		// dx 100 and dy 20 is a sideways move past the slop, so LEFT_TO_RIGHT; the next move, dx
		// -100, gives RIGHT_TO_LEFT.
		touch(view, 100, 100, 200, 120);
		touch(view, 200, 100, 100, 80);
		// dx and dy both equal the slop without going above it, so this is a tap.
		touch(view, 100, 100, 100 + slop, 100 - slop);
		// dy 150 exceeds dx 30 and the slop, so neither a swipe nor a tap is reported.
		touch(view, 100, 100, 130, 250);
		// One pixel past the slop with no vertical move is the smallest swipe.
		touch(view, 100, 100, 100 + slop + 1, 100);

		assertEquals(List.of(GestureHelper.Gesture.LEFT_TO_RIGHT, GestureHelper.Gesture.RIGHT_TO_LEFT,
				GestureHelper.Gesture.TAP, GestureHelper.Gesture.LEFT_TO_RIGHT), seen);
	}
}
