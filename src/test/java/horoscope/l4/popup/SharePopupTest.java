/*
 * Robolectric tests of SharePopup. Each popup is built on a fresh activity whose only content is a
 * 40x20 button placed by margins. The tests read the shown window's animation style, its placement
 * and arrow, and the item views it holds. The helper lets the main looper run before the popup is
 * made, then adds any fixed style and the items before show.
 */
package horoscope.l4.popup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import horoscope.l4.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The screen is 320 pixels wide; the popup is 73 pixels tall without items, 157 with two. */
@RunWith(RobolectricTestRunner.class)
public class SharePopupTest {

	/** A popup on a 40x20 anchor at (left, top), shown with the given animation style (0 keeps the default). */
	private static SharePopup popup(int left, int top, int animStyle, PopupItem... items) {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		FrameLayout root = new FrameLayout(activity);
		Button anchor = new Button(activity);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(40, 20);
		params.leftMargin = left;
		params.topMargin = top;
		root.addView(anchor, params);
		activity.setContentView(root);
		// Runs the queued layout so the anchor has its size and screen position before the popup
		// is built and shown.
		shadowOf(Looper.getMainLooper()).idle();
		SharePopup popup = new SharePopup(anchor);
		if (animStyle > 0) {
			popup.setAnimStyle(animStyle);
		}
		for (PopupItem item : items) {
			popup.addItem(item);
		}
		popup.show();
		return popup;
	}

	private static int style(int left, int top, int animStyle) {
		return popup(left, top, animStyle).window.getAnimationStyle();
	}

	@Test
	public void fixedStylesKeepTheirSideAndGoUpOnlyWithRoomAbove() {
		// Styles 1, 2 and 3 fix the side as Left, Right and Center whatever the anchor's x. Only
		// up or down varies: a top of 300 leaves room for the 73-pixel popup, and a top of 10 does
		// not.
		assertEquals(R.style.Animations_PopUpMenu_Left, style(250, 300, 1));
		assertEquals(R.style.Animations_PopDownMenu_Left, style(250, 10, 1));
		assertEquals(R.style.Animations_PopUpMenu_Right, style(10, 300, 2));
		assertEquals(R.style.Animations_PopDownMenu_Right, style(10, 10, 2));
		assertEquals(R.style.Animations_PopUpMenu_Center, style(10, 300, 3));
		assertEquals(R.style.Animations_PopDownMenu_Center, style(250, 10, 3));
	}

	@Test
	public void defaultStyleChoosesByTheAnchorsQuarter() {
		// With no style set, anchor centres at 30, 160 and 290 of the 320-pixel width give Left,
		// Center and Right.
		assertEquals(R.style.Animations_PopUpMenu_Left, style(10, 300, 0));
		assertEquals(R.style.Animations_PopDownMenu_Left, style(10, 10, 0));
		assertEquals(R.style.Animations_PopUpMenu_Center, style(140, 300, 0));
		assertEquals(R.style.Animations_PopDownMenu_Center, style(140, 10, 0));
		assertEquals(R.style.Animations_PopUpMenu_Right, style(270, 300, 0));
		assertEquals(R.style.Animations_PopDownMenu_Right, style(270, 10, 0));
	}

	@Test
	public void theItemsCountInItsSizeAndTheArrowPointsAtTheAnchor() {
		PopupItem[] items = new PopupItem[2];
		for (int i = 0; i < items.length; i++) {
			items[i] = new PopupItem();
			items[i].setTitle("Item");
			items[i].setIcon(new ColorDrawable(Color.WHITE));
		}
		// A top of 90 is less than the 157 pixels that two items need, so the popup opens below
		// the anchor with its upward arrow shown.
		SharePopup popup = popup(250, 90, 0, items);
		View root = popup.window.getContentView();
		View arrow = root.findViewById(R.id.arrow_up);
		assertEquals(View.VISIBLE, arrow.getVisibility());

		int[] anchor = new int[2];
		popup.anchor.getLocationOnScreen(anchor);
		WindowManager.LayoutParams at = (WindowManager.LayoutParams) root.getRootView().getLayoutParams();
		// The window starts at the anchor's bottom edge, its screen top plus 20. The arrow's
		// centre meets the anchor's centre, 20 pixels in from its left.
		assertEquals(anchor[1] + 20, at.y);
		int arrowX = at.x + ((ViewGroup.MarginLayoutParams) arrow.getLayoutParams()).leftMargin;
		assertEquals(anchor[0] + 20, arrowX + arrow.getMeasuredWidth() / 2);
	}

	@Test
	public void itemsFollowTheSpacerInAddedOrderWithTheirListeners() {
		List<String> clicked = new ArrayList<>();
		String[] titles = { "Facebook", "Twitter", "Mail" };
		PopupItem[] items = new PopupItem[titles.length];
		for (int i = 0; i < titles.length; i++) {
			// This per-iteration copy is needed because the lambda cannot capture the changing
			// loop index.
			String title = titles[i];
			items[i] = new PopupItem();
			items[i].setTitle(title);
			items[i].setListener(v -> clicked.add(title));
		}
		SharePopup popup = popup(140, 300, 0, items);
		assertTrue(popup.window.isShowing());

		ViewGroup tracks = popup.window.getContentView().findViewById(R.id.tracks);
		// A spacer child without a title comes first, then the three items in the order they were
		// added.
		assertEquals(4, tracks.getChildCount());
		assertNull(tracks.getChildAt(0).findViewById(R.id.title));
		for (int i = 0; i < titles.length; i++) {
			ViewGroup item = (ViewGroup) tracks.getChildAt(i + 1);
			assertEquals(titles[i], ((TextView) item.findViewById(R.id.title)).getText().toString());
			item.performClick();
		}
		assertEquals(List.of(titles), clicked);

		// Showing again after a dismiss must leave one view per item, not add them a second time.
		popup.dismiss();
		popup.show();
		assertEquals(4, tracks.getChildCount());
	}
}
