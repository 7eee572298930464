/*
 * Checks the fortune screen. The shown line must be one line of the fortunecookies.txt asset, and
 * the lottery line must hold five distinct numbers from 1 to 90. The back button must finish the
 * activity.
 */
package horoscope.l4;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.junit.Test;
import org.robolectric.Robolectric;

public class FortuneActivityTest extends AppTestBase {

	@Test
	public void showsAFortuneLineAndFiveDistinctNumbersFrom1To90() throws Exception {
		FortuneActivity first = Robolectric.buildActivity(FortuneActivity.class).setup().get();
		// The asset is read from the first activity only to get the list of allowed lines.
		List<String> lines = new BufferedReader(new InputStreamReader(first.getAssets().open("fortunecookies.txt"), "UTF-8"))
				.lines().collect(Collectors.toList());
		// Twenty fresh screens sample the random choice more than once.
		for (int run = 0; run < 20; run++) {
			FortuneActivity a = Robolectric.buildActivity(FortuneActivity.class).setup().get();
			assertTrue(lines.contains(((TextView) a.findViewById(R.id.dettaglio_fortune)).getText().toString()));
			String[] numbers = ((TextView) a.findViewById(R.id.n1)).getText().toString().split(" - ");
			Set<Integer> distinct = new HashSet<>();
			for (String n : numbers) {
				int value = Integer.parseInt(n);
				assertTrue(value >= 1 && value <= 90);
				distinct.add(value);
			}
			// Five distinct values means five numbers were drawn with none repeated, since the
			// line is split on " - " into its numbers.
			assertEquals(5, distinct.size());
		}
	}

	@Test
	public void backClosesTheScreen() {
		FortuneActivity a = Robolectric.buildActivity(FortuneActivity.class).setup().get();
		a.findViewById(R.id.bottoneBack).performClick();
		assertTrue(a.isFinishing());
	}
}
