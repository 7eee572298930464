package horoscope.l4;

import android.app.Activity;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.RemoteViews;
import android.widget.TextView;

import horoscope.l4.model.Constants;
import horoscope.l4.model.HoroscopeData;
import horoscope.l4.network.HoroscopeClient;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;

/**
 * Activity che permette la configurazione di un widget Android
 */
public class ConfigureHoroscopeWidgetActivity extends Activity {
	/**
	 * ID del widget da configurare
	 */
	private int widgetId = 0;

	/**
	 * Carica e configura il widget con l'oroscopo relativo al segno
	 * fornito
	 * 
	 * @param segno Segno per la configurazione del widget
	 */
	private void loadWidget(final int segno) {
		
		// Nothing is loaded while no widget id has arrived; 0 is the field's default before
		// onCreate reads the extras.
		if(widgetId==0)
			return;
		
		class LoadWidgetTask extends AsyncTask<String, String, String> {
            HoroscopeClient client;
            Boolean error = false;
            
            protected String doInBackground(String... params) {
                try {
                    client = new HoroscopeClient();

                    //Scarica l'oroscopo per il segno
                    client.prefetchToday(Constants.SIGN_KEYS[segno]);

                    // Any failure in download or parse marks the error flag and the result string
                    // is not checked again; onPostExecute branches on the flag.

                    return "OK";

                   
                } catch (Exception e) {
                	error = true;
                    return "NO";

                }

            }

            protected void onPostExecute(String data) {
               
                
            	            	
            	RemoteViews remoteView = new RemoteViews(
        				getPackageName(), R.layout.widget);

        		// Runs on the UI thread after doInBackground; if the client constructor itself
        		// threw, client is null here.
        		String today = client.getText();
        		String coreHoroscope = client.getExtra();
        		String time = client.getDateLabel();

        		//Crea il bundle con le configurazioni relative
        		HoroscopeData cnf = new HoroscopeData();
        		cnf.setWidgetId(Integer.valueOf(widgetId));
        		cnf.setSign(Integer.valueOf(segno));
        		cnf.setText(today);
        		cnf.setExtra(coreHoroscope);
        		cnf.setDate(time);
        		cnf.setError(error);
            	
        		Bundle b1 = new Bundle();
        		b1.putSerializable("configurazione", cnf);

        		if (error==false) {
        			Intent ic = new Intent(ConfigureHoroscopeWidgetActivity.this,
        					HoroscopeActivity.class);
        			ic.putExtras(b1); // Configurazione bundle

        			// The current time as request code keeps each PendingIntent distinct so a
        			// later one does not replace the extras of an earlier one.
        			PendingIntent uiIntent = PendingIntent.getActivity(
        					ConfigureHoroscopeWidgetActivity.this,
        					(int) System.currentTimeMillis(), ic, 0);
        			remoteView
        					.setOnClickPendingIntent(R.id.user_status, uiIntent);// Configurazione
        																			// click

        			Intent refresh = new Intent(ConfigureHoroscopeWidgetActivity.this,
        					HoroscopeWidget.class);
        			refresh.putExtras(b1);
        			refresh.setAction(HoroscopeWidget.ACTION_REFRESH);
        			// The widget id as request code gives each widget its own refresh
        			// PendingIntent, with its own extras.
        			PendingIntent updateIntent = PendingIntent.getBroadcast(
        					ConfigureHoroscopeWidgetActivity.this, widgetId, refresh, 0);
        			remoteView.setOnClickPendingIntent(R.id.button_one,
        					updateIntent);
        			remoteView.setTextViewText(R.id.labe1,
        					Constants.SIGN_NAMES[segno].toUpperCase() + ": " + today);
        			remoteView.setTextViewText(R.id.time_item, time);
        			
        		} else {// Errore di connessione
        			// On error both the status area and the button trigger a refresh, so any touch
        			// retries.
        			Intent refresh = new Intent(ConfigureHoroscopeWidgetActivity.this,
        					HoroscopeWidget.class);
        			refresh.putExtras(b1);
        			refresh.setAction(HoroscopeWidget.ACTION_REFRESH);
        			remoteView.setTextViewText(R.id.labe1, "Connection Error: Touch to retry");
        			PendingIntent updateIntent = PendingIntent.getBroadcast(ConfigureHoroscopeWidgetActivity.this, widgetId, refresh, 0);
        			remoteView.setOnClickPendingIntent(R.id.user_status, updateIntent);
        			remoteView.setOnClickPendingIntent(R.id.button_one, updateIntent);
        		}

        		remoteView.setImageViewResource(R.id.segno, Constants.SIGN_ICONS[segno]);
        		AppWidgetManager widgetManager = AppWidgetManager
        				.getInstance(ConfigureHoroscopeWidgetActivity.this);
        		
        		widgetManager.updateAppWidget(widgetId, remoteView); 

        		Intent resultValue = new Intent();
        		resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID,
        				widgetId);
        		
        		// RESULT_OK with the widget id tells the launcher that the widget configuration
        		// succeeded.
        		setResult(RESULT_OK, resultValue);

        		//Salva la configurazione
        		
        		ArrayList<HoroscopeData> configurazioni =  new ArrayList<HoroscopeData> ();
        		
        		try{
        			// A missing or unreadable file leaves the list empty and it is recreated with
        			// only this entry.
        			FileInputStream fi = getBaseContext().openFileInput("configurazione.dat");
        			ObjectInputStream os = new ObjectInputStream(fi);
        			configurazioni = (ArrayList<HoroscopeData>) os.readObject(); 
        			os.close();
        			}catch (Exception err) {

        			}
        			
        			if(configurazioni==null){
        				configurazioni = new ArrayList<HoroscopeData> ();
        			}
        			
        			// A new entry is appended on every configuration, even for a widget id already
        			// stored.
        			configurazioni.add(cnf);

        			try{
	        			// The whole list is rewritten each time; write errors are ignored and the
	        			// widget still shows.
	        			FileOutputStream fi2 = getBaseContext().openFileOutput("configurazione.dat", Context.MODE_PRIVATE);
	        			ObjectOutputStream os2 = new ObjectOutputStream(fi2);
	        			os2.writeObject(configurazioni); 
	        			os2.close();
        			}catch (Exception err) {

        			}
				
				// The activity closes only after the background load finishes, success or error.
				finish();
            }
        }


        LoadWidgetTask task = new LoadWidgetTask();
        task.execute();
		
		
		
	}

	
	/**
	 * Applica un Typeface ad un componente di tipo TextView
	 * 
	 * @param v Compoente di tipo TextView dove bisogna applicare Typeface
	 * @param path Path del Typeface
	 * @param viewid ID eel view dove il compoente di tipo TextView
	 */
	void applyFont(TextView v, String path, int viewid) {
		Typeface tf = Typeface.createFromAsset(getAssets(), path);
		TextView t = (TextView) findViewById(viewid);
		t.setTypeface(tf);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		//Facendo in questo modo l'activity viene visualizzata a schermo 
		//intero nascondendo la barra delle notifiche
	    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.configurazione);

		//Set Typeface Titolo
		final TextView tv = (TextView) findViewById(R.id.select_tx);
		applyFont(tv,"fonts/p.TTF",R.id.select_tx);
		//Imposta il gallery per la selezione del segno
		final Gallery gallery = (Gallery) findViewById(R.id.gallery1);
	

		//Imposta ConfigureSignAdapter che gestisce il gallery
		gallery.setAdapter(new ConfigureSignAdapter(this));

	    //Gestisce la selezione del segno nel gallery
		gallery.setOnItemSelectedListener(new OnItemSelectedListener() {
			
			
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					final int position, long id) {
				
			

				//Imposta l'immagine del segno dentro il componente ImageView
				final  ImageView im=(ImageView)findViewById(R.id.image1);			
				im.setImageResource(Constants.SIGN_IMAGES[position]);
				//Imposta il nome dello zodiaco in base alla posizione selezionata
				final TextView tv1=(TextView)findViewById(R.id.nome_tx);		
				tv1.setText(Constants.SIGN_NAMES[position]);
				//Applica il font
				applyFont(tv1,"fonts/ab.TTF",R.id.nome_tx);			
				//Imposta la data del segno
				final TextView tv2=(TextView)findViewById(R.id.date_tx);
				tv2.setText(Constants.SIGN_DATES[position]);				
				//Applica il font
				applyFont(tv2,"fonts/ab.TTF",R.id.date_tx);
				//Imposta le caratteristiche del segno
				final TextView tv3=(TextView)findViewById(R.id.character_tx);
				tv3.setText(Constants.SIGN_TRAITS[position]);
				//Applica il font
				applyFont(tv3,"fonts/ab.TTF",R.id.character_tx);
			
				GestureHelper oh=new GestureHelper(im);
				oh.setOnGestureListener(new GestureHelper.OnGestureListener(){

					//Scorre il gallery in risposta al gesto orizzontale; il tocco configura il widget
					@Override
					public void onGesture(View view, GestureHelper.Gesture gesture) {
					if(gesture == GestureHelper.Gesture.LEFT_TO_RIGHT){
						gallery.onKeyDown(KeyEvent.KEYCODE_DPAD_LEFT,null);
					}
					else if(gesture == GestureHelper.Gesture.RIGHT_TO_LEFT){
						gallery.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT,null);
					}
					else if(gesture == GestureHelper.Gesture.TAP)
					{
						//Recupera l'oroscopo del segno
						
						loadWidget(position); 
		
			 // The rotation starts on tap even when loadWidget returns early for a missing widget
			 // id.
			 Animation rotate = AnimationUtils.loadAnimation(ConfigureHoroscopeWidgetActivity.this, R.anim.rotate);
	                // Use animation with ImageView
	          im.startAnimation(rotate);

					}
					}});
		
	
			}

			
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			
			}
		});

		// Without an id the field becomes INVALID_APPWIDGET_ID, which is 0, so loadWidget does
		// nothing.
		Bundle extras = getIntent().getExtras();
		
		//Recupero dell'id del widget su cui impostare la configurazione
		if (extras != null) {
			widgetId = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID,
					AppWidgetManager.INVALID_APPWIDGET_ID);
		}

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onDestroy()
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onResume()
	 */
	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * Adattatore per la selezione dello zodiaco
	 */
	public class ConfigureSignAdapter extends BaseAdapter {
		/**
		 * Contesto
		 */
		private Context context;
		/**
		 * Stile del gallery
		 */
		private int styleId;

		/**
		 *Costruttore principale
		 * 
		 * @param contxt Contesto
		 */
		public ConfigureSignAdapter(Context contxt) {
			context = contxt;
			//Legge lo stile del gallery
			TypedArray a = obtainStyledAttributes(
					R.styleable.Gallery1);
			styleId = a.getResourceId(0, 0);
			a.recycle();
		}

		
		@Override
		public int getCount() {
			return Constants.SIGN_ICONS.length;
		}

		
		@Override
		public Object getItem(int position) {
			return position;
		}

		
		@Override
		public long getItemId(int position) {

			return position;
		}

		
		@Override
		public View getView(int position, View convertview, ViewGroup parent) {
			ImageView iv = new ImageView(context);
			//Carica l'immagine di ogni segno all'interno del gallery
			iv.setImageResource(Constants.SIGN_ICONS[position]);
			// Same dp to pixel rounding as the compatibility gallery: at density 1.5, 120 dp gives
			// 180 px and 91 dp gives 137 px.
			float scale = getResources().getDisplayMetrics().density;
			iv.setLayoutParams(new Gallery.LayoutParams(
					(int) (120 * scale + 0.5f), (int) (91 * scale + 0.5f)));
			iv.setScaleType(ImageView.ScaleType.FIT_XY);
			iv.setBackgroundColor(Color.TRANSPARENT);
			return iv;

		}
	}
}
