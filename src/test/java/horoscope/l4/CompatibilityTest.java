/*
 * Walks the compatibility flow from the Leo horoscope screen. The button hands sign 4 to the
 * picker, and a tap in the picker opens the details for the chosen pair. Both share routes are
 * then checked against the table text.
 */
package horoscope.l4;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Gallery;

import com.facebook.share.widget.ShareDialog;

import horoscope.l4.data.CompatibilityTable;

import org.junit.Test;
import org.robolectric.Robolectric;

public class CompatibilityTest extends AppTestBase {

	@Test
	public void choosingTheOtherSignShowsThePairAndSharesIt() {
		HoroscopeActivity horoscope = HoroscopeActivityTest.start();
		horoscope.findViewById(R.id.bottoneCompatibility).performClick();
		Intent select = shadowOf(horoscope).getNextStartedActivity();
		// The picker learns the user's sign only through the segno1 extra; -1 here would mean the
		// extra was missing.
		assertEquals(4, select.getIntExtra("segno1", -1));

		CompatibilitySelectSignActivity selectSign = Robolectric.buildActivity(CompatibilitySelectSignActivity.class, select).setup().get();
		assertEquals("Your sign : Leo", text(selectSign, R.id.your_sign_tx));
		((Gallery) selectSign.findViewById(R.id.gallery_compatibility)).setSelection(7);
		// settle ends the gallery's scrolling before the shown name is read.
		settle();
		assertEquals("Scorpio", text(selectSign, R.id.nome_tx));
		// Equal start and end x give a zero move, which GestureHelper reports as a tap rather than
		// a swipe.
		MainActivityTest.swipe(selectSign.findViewById(R.id.image1), 50, 50);
		Intent details = shadowOf(selectSign).getNextStartedActivity();
		assertEquals(CompatibilityDetailsActivity.class.getName(), details.getComponent().getClassName());

		CompatibilityDetailsActivity pair = Robolectric.buildActivity(CompatibilityDetailsActivity.class, details).setup().get();
		assertEquals("Leo and Scorpio", text(pair, R.id.overview_compatibility));
		// Row 4 is Leo and column 7 is Scorpio; the screen shows that text after a leading
		// newline.
		assertEquals("\n" + CompatibilityTable.TEXTS[4][7], text(pair, R.id.dettaglio_compatibility));

		pair.findViewById(R.id.bottoneShareCompatibility).performClick();
		tapPopupItem(0);
		assertNotNull(ShareDialog.getLastContent().getPhotos().get(0).getBitmap());
		pair.findViewById(R.id.bottoneShareCompatibility).performClick();
		tapPopupItem(1);
		// Item 1 starts a chooser whose wrapped send intent carries the subject and the text.
		Intent send = shadowOf(pair).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("Compatibility between : Leo and Scorpio", send.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals(CompatibilityTable.TEXTS[4][7], send.getStringExtra(Intent.EXTRA_TEXT));
	}
}
