/*
 * Tests the sign picker: its start-up state and the saved sign, browsing by swipe and by
 * selection, and a tap. The tap saves the sign, fetches today's reading from the local server and
 * opens the horoscope screen, or shows a toast when the server is down. swipe is reused by other
 * tests to tap or swipe a view through its touch listener.
 */
package horoscope.l4;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Gallery;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdView;

import horoscope.l4.model.HoroscopeData;
import horoscope.l4.model.UserPreferences;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class MainActivityTest extends AppTestBase {

	private MainActivity start() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		// settle lets the gallery finish scrolling before the test reads the selection.
		settle();
		return activity;
	}

	/**
	 * Sends only a down and an up, 100 ms apart, at y 50; equal x values make a tap and a wide gap
	 * makes a swipe.
	 */
	static void swipe(View view, float fromX, float toX) {
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 50, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, toX, 50, 0));
	}

	@Test
	public void startOpensFullScreenOnTheSavedSignWithTheBanner() {
		MainActivity first = start();
		assertEquals(0, ((Gallery) first.findViewById(R.id.gallery1)).getSelectedItemPosition());
		assertEquals("Swipe and select your sign", text(first, R.id.select_tx));
		assertTrue(((RelativeLayout) first.findViewById(R.id.adLayout)).getChildAt(0) instanceof AdView);
		assertTrue((first.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);

		UserPreferences saved = new UserPreferences();
		saved.setCount(5);
		// The saved count is the sign index the next start selects: 5 is Virgo.
		PreferenceStore.savePreferences(first, saved);
		MainActivity later = start();
		assertEquals(5, ((Gallery) later.findViewById(R.id.gallery1)).getSelectedItemPosition());
		assertEquals("Virgo", text(later, R.id.nome_tx));
	}

	@Test
	public void swipesAndSelectionBrowseTheSigns() {
		MainActivity activity = start();
		Gallery gallery = activity.findViewById(R.id.gallery1);
		View image = activity.findViewById(R.id.image1);
		// Moving from 200 to 20 gives dx -180, which is RIGHT_TO_LEFT and advances from Aries to
		// Taurus.
		swipe(image, 200, 20);
		settle();
		assertEquals(1, gallery.getSelectedItemPosition());
		assertEquals("Taurus", text(activity, R.id.nome_tx));
		assertEquals("April 20 - May 20", text(activity, R.id.date_tx));
		assertEquals("Patient, reliable, stubborn", text(activity, R.id.character_tx));

		// The opposite swipe goes back one sign.
		swipe(activity.findViewById(R.id.image1), 20, 200);
		settle();
		assertEquals("Aries", text(activity, R.id.nome_tx));

		gallery.setSelection(11);
		settle();
		assertEquals("Pisces", text(activity, R.id.nome_tx));
	}

	@Test
	public void tapSavesTheSignAndOpensTodaysHoroscope() throws Exception {
		MainActivity activity = start();
		((Gallery) activity.findViewById(R.id.gallery1)).setSelection(4);
		settle();
		swipe(activity.findViewById(R.id.image1), 50, 50);

		// The sign is saved as soon as the tap happens, while the progress dialog still shows.
		assertEquals(4, PreferenceStore.loadPreferences(activity).getCount());
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		// Polls until the fetch has finished and the next screen has been started.
		await(() -> shadowOf(activity).peekNextStartedActivity() != null);

		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(HoroscopeActivity.class.getName(), intent.getComponent().getClassName());
		assertTrue(!ShadowDialog.getLatestDialog().isShowing());
		HoroscopeData data = (HoroscopeData) intent.getSerializableExtra("configurazione");
		String today = new SimpleDateFormat("MMMM dd, yyyy", Locale.ENGLISH).format(new Date());
		assertEquals(4, data.getSign().intValue());
		assertEquals(today, data.getDate());
		assertTrue(data.getText().startsWith("Leo, "));

		// The started intent is passed on unchanged, so the horoscope screen shows the fetched
		// data.
		HoroscopeActivity screen = Robolectric.buildActivity(HoroscopeActivity.class, intent).setup().get();
		assertEquals("Leo", text(screen, R.id.segno_neon));
		assertEquals(data.getText(), text(screen, R.id.overview_oroscopo));
		assertEquals(data.getExtra(), text(screen, R.id.dettaglio_oroscopo));
		assertEquals(today + " (Today)", text(screen, R.id.time_item));
	}

	@Test
	public void tapWithTheServerDownToastsAConnectionError() throws Exception {
		MainActivity activity = start();
		serverDown();
		swipe(activity.findViewById(R.id.image1), 50, 50);
		await(() -> ShadowToast.getLatestToast() != null);
		assertEquals("Connection error..", ShadowToast.getTextOfLatestToast());
		// A failed fetch starts nothing and dismisses the progress dialog.
		assertEquals(null, shadowOf(activity).getNextStartedActivity());
		assertNotNull(ShadowDialog.getLatestDialog());
		assertTrue(!ShadowDialog.getLatestDialog().isShowing());
		// The same failure handed on off the UI thread still toasts.
		ShadowToast.reset();
		Thread loader = new Thread(() -> activity.onHoroscopeLoaded(null));
		// onHoroscopeLoaded is called from a plain thread; join and settle then run whatever it
		// posted to the main looper.
		loader.start();
		loader.join();
		settle();
		assertEquals("Connection error..", ShadowToast.getTextOfLatestToast());
	}
}
