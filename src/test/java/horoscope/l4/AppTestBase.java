package horoscope.l4;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import forecast.ForecastServer;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

/**
 * Runs a test under Robolectric with the forecast stand-in on this machine, the app pointed at it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

	HttpServer server;

	@Before
	public void startServer() throws Exception {
		// Port 0 takes any free port, so runs do not clash; the chosen port goes into the base URL
		// below.
		server = ForecastServer.start(0);
		// This must be set before the activity under test starts, so that its fetches reach this
		// server.
		System.setProperty("horoscope.baseUrl", "http://127.0.0.1:" + server.getAddress().getPort() + "/oroscopo4");
	}

	@After
	public void stopServer() {
		// serverDown may already have stopped the server and cleared the field.
		if (server != null) {
			server.stop(0);
		}
	}

	/** Takes the server down: the app's next fetch fails to connect. */
	void serverDown() {
		server.stop(0);
		server = null;
	}

	/**
	 * Runs the main looper's due tasks, the clock moving on between them, so that the gallery's
	 * scrolling (which posts itself until its time is up) comes to an end.
	 */
	static void settle() {
		ShadowLooper looper = shadowOf(Looper.getMainLooper());
		// The cap is 1000 tasks, which is 10 s of clock, so a view that keeps posting work cannot
		// hang the test.
		for (int i = 0; i < 1000 && !looper.isIdle(); i++) {
			ShadowSystemClock.advanceBy(Duration.ofMillis(10));
			looper.runOneTask();
		}
	}

	/** Runs the main looper until the condition holds (background work finishes), 10 s at most. */
	static void await(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
			// The real sleep lets background fetches run. 200 rounds of 50 ms give the 10 s limit.
			Thread.sleep(50);
			settle();
		}
		assertTrue("timed out", condition.getAsBoolean());
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	static PopupWindow latestPopup() {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	/** Taps the popup item at the given place (0 = first item added). */
	static void tapPopupItem(int index) {
		ViewGroup tracks = latestPopup().getContentView().findViewById(R.id.tracks);
		// The first child of the tracks view is not an item, so index 0 maps to child 1.
		tracks.getChildAt(index + 1).performClick();
	}
}
