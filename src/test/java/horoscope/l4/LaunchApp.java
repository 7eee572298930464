/*
 * Starts the forecast server on a free port and passes its URL and the screenshot path through
 * system properties. It then runs the nested Screen test in the same JVM with JUnitCore. Screen
 * builds MainActivity under Robolectric, draws its window into a bitmap and saves it as a PNG.
 * main reports the result and exits with 0 on success and 1 otherwise.
 */
package horoscope.l4;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.sun.net.httpserver.HttpServer;

import forecast.ForecastServer;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app: the forecast stand-in on this machine, then MainActivity under Robolectric, whose
 * screen is written as a PNG (first argument, default screen.png).
 */
public class LaunchApp {

	public static void main(String[] args) throws Exception {
		HttpServer server = ForecastServer.start(0);
		// Both properties must be set before runClasses, since the app and Screen read them inside
		// that run.
		System.setProperty("horoscope.baseUrl", "http://127.0.0.1:" + server.getAddress().getPort() + "/oroscopo4");
		System.setProperty("horoscope.screenshot", args.length > 0 ? args[0] : "screen.png");
		Result result = JUnitCore.runClasses(Screen.class);
		server.stop(0);
		result.getFailures().forEach(f -> System.err.println(f.getTrace()));
		System.out.println(result.wasSuccessful() ? "Wrote " + System.getProperty("horoscope.screenshot") : "Start failed");
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@RunWith(RobolectricTestRunner.class)
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public static class Screen {
		@Test
		public void start() throws Exception {
			MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
			// Idling the main looper runs posted layout and start-up work before the window is
			// measured and drawn.
			shadowOf(Looper.getMainLooper()).idle();
			View root = activity.getWindow().getDecorView().getRootView();
			Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
			root.draw(new Canvas(bitmap));
			try (FileOutputStream out = new FileOutputStream(System.getProperty("horoscope.screenshot"))) {
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
		}
	}
}
