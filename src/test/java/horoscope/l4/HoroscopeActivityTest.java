/*
 * Drives the horoscope screen for Leo, built from a fixed HoroscopeData. The type popup switches
 * between daily, weekly, monthly and yearly readings, and the time popup moves back or forward one
 * period. The share, rate dialog, back and lucky buttons are each checked. Periodic readings come
 * from the local forecast server, so the expected labels are derived from today's date using the
 * week and month rules the screen shows. start and startUntilRateDialog are reused by other tests.
 */
package horoscope.l4;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.TextView;

import com.facebook.share.widget.ShareDialog;

import horoscope.l4.model.HoroscopeData;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.temporal.TemporalAdjusters;
import java.util.Locale;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class HoroscopeActivityTest extends AppTestBase {

	/**
	 * A fixed label, so seeing it proves the daily view shows the intent's own data rather than
	 * fetched data.
	 */
	static final String DAY = "December 12, 2026";

	static Intent leoIntent() {
		HoroscopeData data = new HoroscopeData();
		data.setSign(4);
		data.setText("Overview");
		data.setExtra("Detail");
		data.setDate(DAY);
		return new Intent(RuntimeEnvironment.getApplication(), HoroscopeActivity.class).putExtra("configurazione", data);
	}

	static HoroscopeActivity start() {
		return Robolectric.buildActivity(HoroscopeActivity.class, leoIntent()).setup().get();
	}

	static String label(LocalDate d, String pattern) {
		return d.format(DateTimeFormatter.ofPattern(pattern, Locale.ENGLISH));
	}

	/** Taps a popup item of the given button and waits until the time button's label changes. */
	static void choose(HoroscopeActivity a, int button, int item) throws Exception {
		// The label is read before the click because the fetch is asynchronous. A choice that
		// fails leaves the label unchanged, and await then fails with "timed out".
		String before = text(a, R.id.time_item);
		a.findViewById(button).performClick();
		tapPopupItem(item);
		await(() -> !text(a, R.id.time_item).equals(before));
	}

	@Test
	public void typePopupShowsEachPeriod() throws Exception {
		HoroscopeActivity a = start();
		LocalDate today = LocalDate.now();

		choose(a, R.id.bottoneType, 1);
		// Stepping back one day before finding the Sunday makes the label day the latest Monday on
		// or before today. On a Monday that Sunday is yesterday; on a Sunday it is seven days
		// back.
		LocalDate sunday = today.minusDays(1).with(TemporalAdjusters.previousOrSame(DayOfWeek.SUNDAY));
		assertEquals(label(sunday.plusDays(1), "MMMM d, yyyy") + " (This week)", text(a, R.id.time_item));
		assertTrue(text(a, R.id.dettaglio_oroscopo).startsWith("\nLeo, week of " + label(sunday, "MMMM d, yyyy") + ": "));
		// Weekly readings hide the overview and put everything in the detail view.
		assertEquals(View.GONE, a.findViewById(R.id.overview_oroscopo).getVisibility());

		choose(a, R.id.bottoneType, 2);
		assertEquals(label(today, "MMMM yyyy") + " (This Month)", text(a, R.id.time_item));
		assertTrue(text(a, R.id.dettaglio_oroscopo).startsWith("\nLeo, " + label(today, "MMMM yyyy") + ": "));

		choose(a, R.id.bottoneType, 3);
		assertEquals("Yearly horoscope for " + today.getYear(), text(a, R.id.time_item));
		assertTrue(text(a, R.id.dettaglio_oroscopo).startsWith("\nLeo, year " + today.getYear() + ": "));

		// Returning to daily restores the intent's overview, detail and fixed date.
		choose(a, R.id.bottoneType, 0);
		assertEquals(DAY + " (Today)", text(a, R.id.time_item));
		assertEquals("Overview", text(a, R.id.overview_oroscopo));
		assertEquals("Detail", text(a, R.id.dettaglio_oroscopo));
		assertEquals(View.VISIBLE, a.findViewById(R.id.overview_oroscopo).getVisibility());
	}

	@Test
	public void failedFetchToastsAndChangesNothing() throws Exception {
		HoroscopeActivity a = start();
		serverDown();
		a.findViewById(R.id.bottoneType).performClick();
		tapPopupItem(1);
		await(() -> "Connection Error.".equals(ShadowToast.getTextOfLatestToast()));
		// Label and detail still show the daily reading, and the type popup stays open.
		assertEquals(DAY + " (Today)", text(a, R.id.time_item));
		assertEquals("Detail", text(a, R.id.dettaglio_oroscopo));
		assertTrue(latestPopup().isShowing());

		// Still daily: the time popup offers Yesterday, Today, Tomorrow.
		a.findViewById(R.id.time_item).performClick();
		// The first title in the new popup tells which period mode is active.
		TextView first = latestPopup().getContentView().findViewById(R.id.tracks).findViewById(R.id.title);
		assertEquals("Yesterday", first.getText().toString());
	}

	@Test
	public void timePopupMovesThroughDaysWeeksAndMonths() throws Exception {
		HoroscopeActivity a = start();
		LocalDate today = LocalDate.now();

		choose(a, R.id.time_item, 0);
		LocalDate yesterday = today.minusDays(1);
		// Daily labels pad the day to two digits; weekly labels do not.
		assertEquals(label(yesterday, "MMMM dd, yyyy") + " (Yesterday)", text(a, R.id.time_item));
		assertTrue(text(a, R.id.overview_oroscopo).startsWith("Leo, " + label(yesterday, "EEEE, MMMM d, yyyy") + ": "));
		assertFalse(text(a, R.id.dettaglio_oroscopo).isEmpty());

		choose(a, R.id.time_item, 2);
		assertEquals(label(today.plusDays(1), "MMMM dd, yyyy") + " (Tomorrow)", text(a, R.id.time_item));

		choose(a, R.id.bottoneType, 1);
		choose(a, R.id.time_item, 2);
		// Today plus six, back to a Sunday, then plus one gives the first Monday after today. On a
		// Sunday that is tomorrow; on a Monday it is a week ahead.
		LocalDate nextSunday = today.plusDays(6).with(TemporalAdjusters.previousOrSame(DayOfWeek.SUNDAY));
		assertEquals(label(nextSunday.plusDays(1), "MMMM d, yyyy") + " (Next Week)", text(a, R.id.time_item));
		// Paged weekly text starts directly with the sign name, with no leading newline.
		assertTrue(text(a, R.id.dettaglio_oroscopo).startsWith("Leo, week of " + label(nextSunday, "MMMM d, yyyy")));

		choose(a, R.id.time_item, 0);
		// Eight days back, to a Sunday, then plus one gives the Monday seven days before the
		// current week's Monday.
		LocalDate weekBefore = today.minusDays(8).with(TemporalAdjusters.previousOrSame(DayOfWeek.SUNDAY));
		assertEquals(label(weekBefore.plusDays(1), "MMMM d, yyyy") + " (Prev. Week)", text(a, R.id.time_item));

		choose(a, R.id.bottoneType, 2);
		choose(a, R.id.time_item, 0);
		assertEquals(label(today.minusMonths(1), "MMMM yyyy") + " (Prev. Month)", text(a, R.id.time_item));
		assertTrue(text(a, R.id.dettaglio_oroscopo).startsWith("Leo, " + label(today.minusMonths(1), "MMMM yyyy")));

		choose(a, R.id.time_item, 2);
		assertEquals(label(today.plusMonths(1), "MMMM yyyy") + " (Next Month)", text(a, R.id.time_item));
	}

	@Test
	public void shareHandsThePhotoToFacebookOrTheTextToAChooser() {
		HoroscopeActivity a = start();
		a.findViewById(R.id.bottoneShare).performClick();
		// Item 0 captures the screen as a photo for the Facebook share dialog and leaves the
		// button row visible.
		tapPopupItem(0);
		assertNotNull(ShareDialog.getLastContent().getPhotos().get(0).getBitmap());
		assertEquals("Success", ShadowToast.getTextOfLatestToast());
		assertEquals(View.VISIBLE, a.findViewById(R.id.bottoneLayout).getVisibility());

		a.findViewById(R.id.bottoneShare).performClick();
		tapPopupItem(1);
		Intent chooser = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		// The subject joins the sign, the fixed date label and its (Today) suffix; the text joins
		// overview and detail with one space.
		assertEquals("Leo Daily Horoscope " + DAY + " (Today)", send.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals("Overview Detail", send.getStringExtra(Intent.EXTRA_TEXT));
	}

	/** Starts the screen until the rate dialog shows (one time in five after the first start). */
	static Dialog startUntilRateDialog() {
		for (int i = 0; i < 100; i++) {
			// Dialogs are compared by identity, so a dialog left from an earlier start is not
			// taken as new. After 100 starts without one, the helper throws.
			Dialog before = ShadowDialog.getLatestDialog();
			start();
			Dialog d = ShadowDialog.getLatestDialog();
			if (d != before && d != null && d.isShowing()) {
				return d;
			}
		}
		throw new AssertionError("no rate dialog");
	}

	@Test
	public void rateDialogRatesStopsOrRemindsLater() {
		SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("myAppPrefs", Context.MODE_PRIVATE);
		start();
		// The first start shows no dialog but records that the first run is over.
		assertNull(ShadowDialog.getLatestDialog());
		assertFalse(prefs.getBoolean("firstRun", true));

		Dialog d = startUntilRateDialog();
		d.findViewById(R.id.rateBtn).performClick();
		Intent market = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, market.getAction());
		// Rating opens the store page for the app's package through a market URI.
		assertEquals("market://details?id=horoscope.l4", market.getDataString());

		d = startUntilRateDialog();
		d.findViewById(R.id.remindBtn).performClick();
		assertFalse(d.isShowing());
		// Remind later closes the dialog and leaves showDialog true, so the dialog can come back.
		assertTrue(prefs.getBoolean("showDialog", true));

		d = startUntilRateDialog();
		d.findViewById(R.id.noThanksBtn).performClick();
		assertFalse(d.isShowing());
		// After No thanks, none of thirty more starts creates a dialog: the latest one stays the
		// dismissed one.
		for (int i = 0; i < 30; i++) {
			start();
			assertSame(d, ShadowDialog.getLatestDialog());
		}
	}

	@Test
	public void backClosesTheScreen() {
		HoroscopeActivity a = start();
		a.findViewById(R.id.bottoneBack).performClick();
		assertTrue(a.isFinishing());
	}

	@Test
	public void luckyOpensTheFortuneScreen() {
		HoroscopeActivity a = start();
		a.findViewById(R.id.bottonelucky).performClick();
		assertEquals(FortuneActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
	}
}
