/*
 * Drives a home-screen horoscope widget. Each instance shows one sign's text and date, has a tap
 * area that opens HoroscopeActivity, and has a button that sends an ACTION_REFRESH broadcast back
 * to this provider. Per-widget entries (widget id, sign, text, extra, date) are stored as a
 * serialized list of HoroscopeData in the private file configurazione.dat. onUpdate redraws each
 * widget from its saved entry and then calls refreshWidget, which fetches fresh text on a
 * background thread, redraws and saves the entry. onDeleted drops entries and onDisabled deletes
 * the file.
 */
package horoscope.l4;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.RemoteViews;
import android.widget.Toast;

import horoscope.l4.network.HoroscopeClient;
import horoscope.l4.model.Constants;
import horoscope.l4.model.HoroscopeData;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;

/**
 * Implementation of App Widget functionality.
 */
public class HoroscopeWidget extends AppWidgetProvider {

	/**
	 * Action set on the refresh button's broadcast. onReceive matches it to tell a refresh tap
	 * apart from the standard widget broadcasts, which go to super.
	 */
	public static String ACTION_REFRESH = "ActionReceiverRefresh";
	/**
	 * onReceive
	 */
	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals(ACTION_REFRESH)) {
			Toast.makeText(context, "Connecting..", Toast.LENGTH_LONG).show();
			
			// dati dall'intent
			Bundle bb = intent.getExtras();
			// The broadcast carries the widget's HoroscopeData under "configurazione", the key
			// used when its refresh intent was built.
			HoroscopeData hconf = (HoroscopeData) bb.getSerializable("configurazione");
			this.refreshWidget(context, hconf);			
		} else {
			super.onReceive(context, intent);
		}
	}
	
	/**
	 * RefreshWidget
	 * @param context
	 * @param hconf
	 */
	private void refreshWidget (final Context context, final HoroscopeData hconf) {
		final int sign = hconf.getSign();

		final Thread azione = new Thread(new Runnable() {
			public void run() {
		
				try {
					// client e richiesta
					HoroscopeClient horo = new HoroscopeClient();
					String result = "";
					Boolean error = false;
					// Any exception from the fetch sets error, so the getters below are not read.
					try {
						horo.prefetchToday(Constants.SIGN_KEYS[sign]);
					} catch (Exception e) {
						error = true;
						e.printStackTrace();
					}					

					// pulizia e trasmissione dati - estrapolati
					if (error != true) {
						String descrizione = horo.getText();
						String data = horo.getDateLabel();
						String simpatia = horo.getExtra();

						// update view
						RemoteViews updateViews = new RemoteViews(context
								.getPackageName(), R.layout.widget);

						// dati di configurazione
						HoroscopeData configurazioneApp = new HoroscopeData();
						configurazioneApp.setWidgetId(hconf.getWidgetId());
						configurazioneApp.setSign(sign);	
						configurazioneApp.setText(descrizione);
						configurazioneApp.setExtra(simpatia);
						configurazioneApp.setDate(data);
						configurazioneApp.setError(error);

						// prepara l'Intent per il lancio dell'APP (con procedura di aggiornamento!) 	
						Bundle bundle = new Bundle();
						bundle.putSerializable("configurazione", configurazioneApp);
						// action - tap sul widget info (per lanciare l'app)
						Intent clickIntent = new Intent(context,
								HoroscopeActivity.class);
						clickIntent.putExtras(bundle);
						// The current time as request code gives each build a distinct
						// PendingIntent carrying this build's bundle. The int cast keeps the low
						// 32 bits of the millisecond clock.
						PendingIntent pendingIntent = PendingIntent.getActivity(
								context, ((int) System.currentTimeMillis()),
								clickIntent, 0); // flag == 0, niente flags
						updateViews.setOnClickPendingIntent(R.id.user_status,
								pendingIntent);


						// intent +bundle del widget
						Intent i = new Intent(context, HoroscopeWidget.class);
						i.putExtras(bundle);
						i.setAction(ACTION_REFRESH);
						// The widget id as request code keeps each widget's refresh broadcast
						// apart from the others'.
						PendingIntent pendingIntentAction = PendingIntent
								.getBroadcast(context, hconf.getWidgetId(), i, 0);
						updateViews.setOnClickPendingIntent(R.id.button_one,
								pendingIntentAction);
						// testi in widget

						updateViews.setTextViewText(R.id.labe1, Constants.SIGN_NAMES[sign]
								.toUpperCase()
								+ ": " + descrizione);
						updateViews.setTextViewText(R.id.time_item, data);
						// immagine
						updateViews.setImageViewResource(R.id.segno, Constants.SIGN_ICONS[sign]);

						// salva i dati configurazione	
						AppWidgetManager myAppWidget = AppWidgetManager
								.getInstance(context);
						// aggiorna ui
						myAppWidget.updateAppWidget(hconf.getWidgetId(), updateViews);
						// salva settings
						saveConfigs(context, configurazioneApp, "update");
						// aggiorna ui
						myAppWidget.updateAppWidget(hconf.getWidgetId(), updateViews);
					} else {
						// errore di connessione, mostrato sul thread principale
						new Handler(Looper.getMainLooper()).post(new Runnable() {
							public void run() {
								Toast.makeText(context, "Connection error.",
										Toast.LENGTH_LONG).show();
							}
						});
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		// The fetch runs on this new thread, so refreshWidget returns at once and several
		// refreshes can overlap.
		azione.start();
	}
	
	/**
	 * SaveConfigs
	 * @param context
	 * @param config
	 * @param mode
	 */
	private static synchronized void saveConfigs(Context context, HoroscopeData config, String mode){
		// Read-modify-write of the whole list. A missing or unreadable file leaves p empty, so the
		// rewrite then holds only this call's entry.
		ArrayList<HoroscopeData> p = new ArrayList<HoroscopeData>();
		try {

			FileInputStream s = context.openFileInput("configurazione.dat");
			ObjectInputStream in = new ObjectInputStream(s);
			p = (ArrayList<HoroscopeData>) in.readObject();
			in.close(); 
		} catch (Exception e) {
		}
		if (p == null) {
			p = new ArrayList<HoroscopeData>();
		}

		// add configuration
		boolean check = false;
		// Removes only the first entry whose widget id matches. check ends the loop right after
		// the removal, so the index shift from remove does no harm.
		for (int i=0; i<p.size() && check==false ;i++) {
			if (p.get(i).getWidgetId().intValue() == config.getWidgetId().intValue()) {
				p.remove(i);
				check = true;
			}
		}
		// "update" appends the new entry, so [w3, w7] updated for w3 becomes [w7, w3]. Any other
		// mode, such as "remove" from onDeleted, only drops it.
		if (mode.equals("update")) {
			p.add(config);		
		} 

		// save configuration
		try {
			// Rewrites the whole list; saves run one at a time, so concurrent refresh threads
			// each keep the others' entries.
			FileOutputStream so = context.openFileOutput("configurazione.dat",
					Context.MODE_PRIVATE);
			ObjectOutputStream out = new ObjectOutputStream(so);
			out.writeObject(p);
			out.close();
		} catch (Exception e) {
		}	
	}

	@Override
	public void onDeleted(Context context, int[] appWidgetIds) {
		super.onDeleted(context, appWidgetIds);
		for (int i = 0; i < appWidgetIds.length; i++) {
			// for configurazioneApp: set appWidgetIds[i]
			HoroscopeData configurazioneApp = new HoroscopeData();
			// saveConfigs matches entries by widget id alone, so a bare entry holding just the id
			// is enough.
			configurazioneApp.setWidgetId(appWidgetIds[i]);
			saveConfigs(context, configurazioneApp, "remove");
		}
	}

	@Override
	public void onDisabled(Context context) {
		super.onDisabled(context);
		// The framework calls onDisabled when the last instance of this widget is removed, so the
		// whole file is deleted.
		try {
			File file = context.getFileStreamPath("configurazione.dat");
			file.delete();
		} catch (Exception e) {
		}
	}

	@Override
	public void onEnabled(Context context) {
		super.onEnabled(context);
	}

	/**
	 * On update
	 */
	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
		super.onUpdate(context, appWidgetManager, appWidgetIds);
		
		ArrayList<HoroscopeData> p = new ArrayList<HoroscopeData>();
		try {
			FileInputStream s = context.openFileInput("configurazione.dat");
			ObjectInputStream in = new ObjectInputStream(s);
			p = (ArrayList<HoroscopeData>) in.readObject();
			in.close();
		} catch (Exception e) {
		}

		// Only widgets that have a saved entry are redrawn and refreshed. hconf becomes the stored
		// entry, so both click bundles carry its saved text and date.
		for (int i = 0; i < appWidgetIds.length; i++) {
			HoroscopeData hconf = new HoroscopeData();
			int sign = 0;
			for (int ii = 0; ii<p.size(); ii++) {
				if (p.get(ii).getWidgetId().intValue() == appWidgetIds[i]) {
					sign = p.get(ii).getSign();
					hconf = p.get(ii);

					// widget id
					int widget_id = appWidgetIds[i];

					// prepara l'intent ed il bundle
					Bundle bundle = new Bundle();
					bundle.putSerializable("configurazione", hconf);

					// lancia l'APP (con procedura di aggiornamento!)
					Intent clickIntent = new Intent(context, HoroscopeActivity.class);
					clickIntent.putExtras(bundle);
					PendingIntent pendingIntent = PendingIntent.getActivity(
									context, ((int) System.currentTimeMillis()),
									clickIntent, 0); // flag == 0, niente flags

					// aggiorna l'ui remota
					RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget);
					remoteViews.setOnClickPendingIntent(R.id.user_status, pendingIntent);

					// intent +bundle del widget
					Intent i2 = new Intent(context, HoroscopeWidget.class);
					i2.putExtras(bundle);			
					i2.setAction(ACTION_REFRESH);
					PendingIntent pendingIntentAction = PendingIntent
							.getBroadcast(context, widget_id, i2, 0);

					// bottone normale di aggiornamento
					remoteViews.setOnClickPendingIntent(R.id.button_one, pendingIntentAction);

					// testi 
					remoteViews.setTextViewText(R.id.labe1, Constants.SIGN_NAMES[sign]
							.toUpperCase()+ ": " + hconf.getText());	
					// Shows the saved text and date at once; the refreshWidget call below replaces
					// them once its fetch succeeds.
					remoteViews.setTextViewText(R.id.time_item, hconf.getDate());

					// icona del segno
					remoteViews.setImageViewResource(R.id.segno, Constants.SIGN_ICONS[sign]);			

					// update widget
					appWidgetManager.updateAppWidget(hconf.getWidgetId(), remoteViews);

					// update!!! 
					refreshWidget( context, hconf);
				}
			}
		}
	}
}
