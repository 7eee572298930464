/*
 * Exercises the home-screen widget through Robolectric's AppWidgetManager shadow. Widgets are
 * created, configured through the configure screen, then updated, refreshed, deleted and disabled,
 * with the stored set-ups read straight from configurazione.dat. Set-ups written by the test carry
 * an old date, so a background refresh shows as a change to TODAY. await polls the file and the
 * widget views until the asynchronous fetches finish.
 */
package horoscope.l4;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.widget.Gallery;
import android.widget.TextView;

import horoscope.l4.model.HoroscopeData;

import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class HoroscopeWidgetTest extends AppTestBase {

	/**
	 * Formatted once when the class loads, with the same pattern the widget and the saved set-ups
	 * use.
	 */
	private static final String TODAY = new SimpleDateFormat("MMMM dd, yyyy", Locale.ENGLISH).format(new Date());

	private static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	private static AppWidgetManager manager() {
		return AppWidgetManager.getInstance(app());
	}

	private static int newWidget() {
		// The shadow registers a widget for the provider with the given layout and returns its id.
		return shadowOf(manager()).createWidget(HoroscopeWidget.class, R.layout.widget);
	}

	private static String text(int widget, int id) {
		return ((TextView) shadowOf(manager()).getViewFor(widget).findViewById(id)).getText().toString();
	}

	/** Sets the widget up for the sign in the configure screen the launcher opens. */
	private static ConfigureHoroscopeWidgetActivity configure(int widget, int sign) throws Exception {
		Intent intent = new Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widget);
		ConfigureHoroscopeWidgetActivity activity =
				Robolectric.buildActivity(ConfigureHoroscopeWidgetActivity.class, intent).setup().get();
		((Gallery) activity.findViewById(R.id.gallery1)).setSelection(sign);
		settle();
		MainActivityTest.swipe(activity.findViewById(R.id.image1), 50, 50);
		// await runs the main looper until the screen finishes, so work it posted has run before
		// the widget is read.
		await(activity::isFinishing);
		return activity;
	}

	private static HoroscopeData setUp(int widget, int sign, String text) {
		HoroscopeData data = new HoroscopeData();
		data.setWidgetId(widget);
		data.setSign(sign);
		data.setText(text);
		// A date no fetch today produces, so a refreshed entry can be told apart by its date and
		// text.
		data.setDate("January 01, 2000");
		return data;
	}

	private static void store(HoroscopeData... setUps) throws Exception {
		// Mode 0 is Context.MODE_PRIVATE; the whole list is written as one object, the form that
		// stored() reads back.
		try (ObjectOutputStream out = new ObjectOutputStream(app().openFileOutput("configurazione.dat", 0))) {
			out.writeObject(new ArrayList<>(Arrays.asList(setUps)));
		}
	}

	/** The stored set-ups; none while the file is missing or half written. */
	@SuppressWarnings("unchecked")
	private static ArrayList<HoroscopeData> stored() {
		try (ObjectInputStream in = new ObjectInputStream(app().openFileInput("configurazione.dat"))) {
			return (ArrayList<HoroscopeData>) in.readObject();
		} catch (Exception e) {
			// Any read failure, such as a missing or partly written file, gives an empty list, so
			// a polling await simply tries again.
			return new ArrayList<>();
		}
	}

	@Test
	public void setUpShowsTodaysHoroscopeSavesItAndCloses() throws Exception {
		int widget = newWidget();
		ConfigureHoroscopeWidgetActivity activity = configure(widget, 4);

		// The label is the upper-case sign name, a colon, and the fetched text.
		assertTrue(text(widget, R.id.labe1).startsWith("LEO: Leo, "));
		assertEquals(TODAY, text(widget, R.id.time_item));
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		assertEquals(widget, shadowOf(activity).getResultIntent().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0));
		// Exactly one entry: configuring stores the widget's set-up once.
		assertEquals(1, stored().size());
		HoroscopeData saved = stored().get(0);
		assertEquals(widget, saved.getWidgetId().intValue());
		assertEquals(4, saved.getSign().intValue());
		assertEquals(text(widget, R.id.labe1), "LEO: " + saved.getText());
		assertEquals(TODAY, saved.getDate());
	}

	@Test
	public void setUpWithTheServerDownSaysTouchToRetry() throws Exception {
		int widget = newWidget();
		serverDown();
		configure(widget, 4);
		assertEquals("Connection Error: Touch to retry", text(widget, R.id.labe1));
	}

	@Test
	public void updateShowsTheStoredSetUpRefreshesItAndATapOpensIt() throws Exception {
		int widget = newWidget();
		store(setUp(widget, 4, "stored text"));
		new HoroscopeWidget().onUpdate(app(), manager(), new int[] {widget});
		// Before any fetch returns, the widget shows the stored text and date.
		assertEquals("LEO: stored text", text(widget, R.id.labe1));
		assertEquals("January 01, 2000", text(widget, R.id.time_item));

		await(() -> stored().stream().anyMatch(data -> data.getText().startsWith("Leo, ")));
		// The refresh replaces this widget's entry instead of adding a second one.
		assertEquals(1, stored().size());
		assertEquals(TODAY, stored().get(0).getDate());
		assertTrue(text(widget, R.id.labe1).startsWith("LEO: Leo, "));
		assertEquals(TODAY, text(widget, R.id.time_item));

		shadowOf(manager()).getViewFor(widget).findViewById(R.id.user_status).performClick();
		Intent started = shadowOf(app()).getNextStartedActivity();
		assertEquals(HoroscopeActivity.class.getName(), started.getComponent().getClassName());
		// A tap on the widget body opens the horoscope screen with the widget's current set-up.
		HoroscopeData data = (HoroscopeData) started.getSerializableExtra("configurazione");
		assertEquals(widget, data.getWidgetId().intValue());
		assertEquals("LEO: " + data.getText(), text(widget, R.id.labe1));
	}

	/** Taps the widget's refresh button: the set-up that the refresh broadcast carries. */
	private static HoroscopeData tapRefresh(int widget) {
		shadowOf(manager()).getViewFor(widget).findViewById(R.id.button_one).performClick();
		List<Intent> sent = shadowOf(app()).getBroadcastIntents();
		// The last broadcast is the one this click just sent.
		return (HoroscopeData) sent.get(sent.size() - 1).getSerializableExtra("configurazione");
	}

	@Test
	public void eachWidgetsRefreshCarriesItsOwnSetUp() throws Exception {
		int leo = newWidget();
		int aries = newWidget();
		configure(leo, 4);
		configure(aries, 0);
		// Right after configuring, the refresh intent names its own widget id.
		assertEquals(aries, tapRefresh(aries).getWidgetId().intValue());

		new HoroscopeWidget().onUpdate(app(), manager(), new int[] {leo, aries});
		// After one update over both widgets, each refresh button still carries its own sign, so
		// the two clicks do not share one set-up.
		assertEquals(0, tapRefresh(aries).getSign().intValue());
		assertEquals(4, tapRefresh(leo).getSign().intValue());
	}

	@Test
	public void updatingSeveralWidgetsKeepsEverySetUp() throws Exception {
		int[] widgets = new int[6];
		HoroscopeData[] setUps = new HoroscopeData[widgets.length];
		for (int i = 0; i < widgets.length; i++) {
			widgets[i] = newWidget();
			setUps[i] = setUp(widgets[i], i, "stored text");
		}
		store(setUps);
		new HoroscopeWidget().onUpdate(app(), manager(), widgets);
		await(() -> {
			List<HoroscopeData> stored = stored();
			// All six entries must remain and each must have been refreshed; a lost write would
			// shrink the list or leave stored text behind.
			return stored.size() == widgets.length
					&& stored.stream().noneMatch(data -> data.getText().equals("stored text"));
		});
	}

	@Test
	public void refreshBroadcastDownloadsAgain() throws Exception {
		int widget = newWidget();
		// Nothing is stored first: the broadcast's own set-up is enough to fetch and draw Aries.
		Intent refresh = new Intent(HoroscopeWidget.ACTION_REFRESH).putExtra("configurazione", setUp(widget, 0, "old"));
		new HoroscopeWidget().onReceive(app(), refresh);
		await(() -> text(widget, R.id.labe1).startsWith("ARIES: Aries, "));
		assertEquals(TODAY, text(widget, R.id.time_item));
	}

	@Test
	public void deletedDropsOnlyThatSetUpAndDisabledDeletesTheFile() throws Exception {
		// Widget ids 1 and 2 exist only as stored set-ups, not as widgets registered with the
		// manager.
		store(setUp(1, 4, "a"), setUp(2, 0, "b"));
		new HoroscopeWidget().onDeleted(app(), new int[] {1});
		assertEquals(1, stored().size());
		assertEquals(2, stored().get(0).getWidgetId().intValue());

		new HoroscopeWidget().onDisabled(app());
		assertFalse(app().getFileStreamPath("configurazione.dat").exists());
	}
}
