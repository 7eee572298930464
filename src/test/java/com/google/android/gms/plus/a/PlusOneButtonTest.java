/*
 * Checks that c.a, given zero for each numeric argument and either the app's store page URL or
 * null, returns a Button of type a_2 whose label is "+1".
 */
package com.google.android.gms.plus.a;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.widget.Button;

import horoscope.l4.AppTestBase;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class PlusOneButtonTest extends AppTestBase {

	@Test
	public void withoutTheRemoteCreatorOrAUrlTheLocalPlusOneIsReturned() {
		Context context = RuntimeEnvironment.getApplication();
		// The null entry covers the case with no URL at all.
		for (String url : new String[] {"https://play.google.com/store/apps/details?id=horoscope.l4", null}) {
			View view = c.a(context, 0, 0, url, 0);
			assertTrue(view instanceof com.google.android.gms.plus.a_2);
			assertEquals("+1", ((Button) view).getText().toString());
		}
	}
}
