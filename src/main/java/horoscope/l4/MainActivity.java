/*
 * Lets the user pick a zodiac sign from a swipeable gallery and load its horoscope, with a banner
 * and an interstitial ad. onCreate sets up the ads and restores the last chosen position from
 * PreferenceStore. On every gallery selection it fills in the sign's image, name, dates and traits
 * and attaches a GestureHelper to the image. A tap saves the position and calls loadHoroscope,
 * which starts a RegistrationTask and shows a spinning-moon dialog. onHoroscopeLoaded takes the
 * result and opens HoroscopeActivity, through the interstitial when interstitial.a() is true, or
 * shows a connection-error toast.
 */
package horoscope.l4;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import horoscope.l4.model.Constants;
import horoscope.l4.model.HoroscopeData;
import horoscope.l4.model.UserPreferences;
import horoscope.net.RegistrationTask;

/**
 * Activity delle configurazione 
 * - salva le preferenze...
 */

public class MainActivity extends Activity {
	AdView  adView;
	/**
	 * Created by loadHoroscope and dismissed in onHoroscopeLoaded, which checks it for null first.
	 */
	Dialog loadingDialog = null;
	/**
	 * Built once in onCreate and reused for the banner, the first interstitial load and each
	 * reload after a navigation.
	 */
	AdRequest adRequest;
	private InterstitialAd interstitial;
	
	int counter = 0;
	

	/**
	 * GetHoroscopeData
	 */
	public void loadHoroscope (final int zodiacIndex) {

		// The task is given this activity and the gallery position of the chosen sign.
		final RegistrationTask task = new RegistrationTask();
		task.setActivity(this);
		task.setZodiacIndex(zodiacIndex);
		task.execute();
		
		Animation rotate = android.view.animation.AnimationUtils.loadAnimation(this, R.anim.rotate);
		
		loadingDialog = new Dialog(this);
		loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		loadingDialog.setContentView(R.layout.wait_dialog);
		ImageView im_moon= (ImageView) loadingDialog.findViewById(R.id.imgMoon);  
		im_moon.setImageResource(R.drawable.luna); 
		im_moon.startAnimation(rotate);
		loadingDialog.show();
	}

	/**
	 * Applica un font ad un TextView
	 * @param tv   vecchia view
	 * @param font Font della nuova view - tipo "fonts/xxxx.ttf"
	 * @param id   id della view
	 */
	void applyFont(TextView tv, String font, int id) {
		// Applies the font to the view found by id in the current layout, creating a new Typeface
		// from assets on each call. Every gallery selection calls it three times.
		Typeface tf = Typeface.createFromAsset(this.getAssets(), font);
		TextView testo = (TextView) this.findViewById(id);
		testo.setTypeface(tf);		
	}
	
	/**
	 * OnHoroscopeLoaded
	 * @param data
	 */
	public void onHoroscopeLoaded(final HoroscopeData data) {
		// May run off the UI thread; the navigation and the error toast below are posted to it.
		if (loadingDialog != null) {
			loadingDialog.dismiss();
		}

		// visualizza spostamento su personal?
		if (data != null) {
			// Each result sets a new listener in place of the previous one. Its c() callback opens
			// HoroscopeActivity with this result's data and then starts the next interstitial load
			// with the shared adRequest.
			interstitial.setAdListener(new AdListener(){
	      		  @Override
	      		  public void a() {
	      		    super.a();
	      		  }
	      		  @Override
	      		  public void c() {
	      			super.c();
	      			// stampa i risultati
	      			Intent intent = new Intent(MainActivity.this, HoroscopeActivity.class);
					Bundle bundle = new Bundle();
					bundle.putSerializable("configurazione", data);
					intent.putExtras(bundle);	
	      			startActivity(intent);	           
	      			interstitial.loadAd(adRequest);
	      		  }
	      		  @Override
	      		  public void onAdFailedToLoad(int errorCode) {
	      			super.onAdFailedToLoad(errorCode);
	      		  }
	      		  @Override
	      		  public void b() {
	      			super.b();
	      		  }
	      		  @Override
	      		  public void d() {
	      			super.d();
	      		  }
	          });

			runOnUiThread(new Runnable() {
				public void run() {
					// When interstitial.a() is true, interstitial.b() is called and opening
					// HoroscopeActivity is left to the listener's c(). Otherwise the activity
					// opens directly and a new interstitial load starts.
					if (interstitial.a()) {
						// advertise
						interstitial.b();
					} else {
						// Personal
	          			Intent intent = new Intent(MainActivity.this, HoroscopeActivity.class);
    					Bundle bundle = new Bundle();
    					bundle.putSerializable("configurazione", data);
    					intent.putExtras(bundle);	
    	      			startActivity(intent);	           
    	      			interstitial.loadAd(adRequest);	
					}
				}
	        });						
		} else {
			// errore di connessione
			runOnUiThread(new Runnable() {
				public void run() {
					Toast.makeText(MainActivity.this,
							"Connection error..", Toast.LENGTH_LONG)
							.show();
				}
			});
		}
	}	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
		// The window calls precede setContentView, because requestWindowFeature is rejected once
		// content has been added.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
                             WindowManager.LayoutParams.FLAG_FULLSCREEN);  
	
		setContentView(R.layout.configurazione);
		
		// Create the adView
        adView = new AdView(this);
        adView.setAdSize(AdSize.g);
        adView.setAdUnitId(Constants.BANNER_AD_UNIT_ID);
                
        AdRequest.Builder b = 
                new AdRequest.Builder(); 
           b.b("B3EEABB8EE11C2BE770B684D95219ECB");
           b.b("F97F49BE4E65781423ED4BE2E9F91F07");
                adRequest = b.build();
                                                                       
        // get the layout of banner and add the adview to screen
        RelativeLayout adLayout = (RelativeLayout) findViewById(R.id.adLayout);
        adLayout.addView(adView);
        adView.loadAd(adRequest);
        
        //-----------------------------------------------
        // Interstitial
        interstitial = new InterstitialAd(this);
        // The first interstitial load starts in this method; later loads follow each navigation in
        // onHoroscopeLoaded.
        interstitial.setAdUnitId(Constants.INTERSTITIAL_AD_UNIT_ID);
        
        
        // Begin loading your interstitial.
        interstitial.loadAd(adRequest);
		        

		
		//Stars 1
		View stars = this.findViewById(R.id.stars1);
		stars.setBackgroundResource(R.drawable.stars);
		Animation anim = android.view.animation.AnimationUtils.loadAnimation(this, R.anim.pull_down_bottom);
		stars.startAnimation(anim);
		stars.setVisibility(View.INVISIBLE);
		stars.invalidate();
		

		// ---------------------------------------------------------
		TextView select = (TextView) this.findViewById(R.id.select_tx);
		
		this.applyFont( select, "fonts/ab.TTF", R.id.select_tx);
		select.setText("Swipe and select your sign");
		
		// carica l'ultimo segno usato
		final Gallery gallery = (Gallery) findViewById(R.id.gallery1);
		gallery.setAdapter(new SignAdapter(this));
		// The saved count serves as the gallery position of the last sign tapped. With no saved
		// file, loadPreferences returns a new UserPreferences and its default count is used.
		gallery.setSelection( PreferenceStore.loadPreferences(this).getCount() );
		
		gallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View v, int pos,
					long id) {
				
				//--------------------------
				// immagine			
				final ImageView myImageView = (ImageView) findViewById(R.id.image1);
				// pos indexes SIGN_IMAGES, SIGN_NAMES, SIGN_DATES and SIGN_TRAITS, so these arrays
				// must line up with SIGN_ICONS, whose length sets the adapter's count.
				myImageView.setImageResource(Constants.SIGN_IMAGES[pos]);
				
				// nome
				TextView nome = (TextView) findViewById(R.id.nome_tx);
				nome.setText(Constants.SIGN_NAMES[pos]);
				applyFont(nome, "fonts/ab.TTF", R.id.nome_tx);
				
				// data
				TextView data = (TextView) findViewById(R.id.date_tx);
				data.setText(Constants.SIGN_DATES[pos]);
				applyFont(data, "fonts/ab.TTF", R.id.date_tx);
				
				// caratteri
				TextView caratteri = (TextView) findViewById(R.id.character_tx);
				caratteri.setText(Constants.SIGN_TRAITS[pos]);
				applyFont(caratteri, "fonts/ab.TTF", R.id.character_tx);
				
				//-----------
				final int posFix = pos;
				// A new GestureHelper is attached to the same image on each selection, and its
				// listener holds that selection's position.
				GestureHelper gh = new GestureHelper(myImageView);
		        gh.setOnGestureListener(new GestureHelper.OnGestureListener() {
		        	// Gestioni degli eventi
		        	@Override
		        	public void onGesture(View view, GestureHelper.Gesture g) {
		        		if (g == GestureHelper.Gesture.RIGHT_TO_LEFT ) {
		        			// Swipes move the gallery one step.
		        			gallery.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, null);
		        		} else if (g == GestureHelper.Gesture.LEFT_TO_RIGHT ) {
		        			gallery.onKeyDown(KeyEvent.KEYCODE_DPAD_LEFT, null);
		        		} else if (g == GestureHelper.Gesture.TAP ){
		        			// A tap plays the click animation, saves the position and starts
		        			// loading. Tapping position 3 stores count 3, which onCreate later
		        			// restores as the gallery selection.
		        			myImageView.startAnimation(AnimationUtils.loadAnimation(MainActivity.this, R.anim.image_click));
		        			
		        			// memorizza e passa alla activity main
		        			// salva preferenze 
		        			UserPreferences upreferences = new UserPreferences();
		        			upreferences.setCount(posFix);
		        			PreferenceStore.savePreferences(MainActivity.this, upreferences);
		        			
		        			// visualizza spostamento su personal?
		        			loadHoroscope(posFix);
		        		}
		        	}
		        });				
			}
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
	}
	
	/**
	 * Supplies one icon view per entry in SIGN_ICONS; getItem and getItemId both return the
	 * position itself.
	 */
	public class SignAdapter extends BaseAdapter {
        
        private Context context;
        private int styleId;
 
        public SignAdapter(Context context) {
            this.context = context;
            // Reads the first attribute of the Gallery1 styleable into styleId. recycle() hands
            // the TypedArray back, so it must come after the read.
            TypedArray a = MainActivity.this.obtainStyledAttributes(R.styleable.Gallery1);
            styleId = a.getResourceId(0, 0);
            a.recycle();                 
        }
 
        public int getCount() {
            return Constants.SIGN_ICONS.length;
        }
 
        public Object getItem(int position) {
            return position;
        }
 
        public long getItemId(int position) {
            return position;
        }
 
        public View getView(int position, View convertView, ViewGroup parent) {             
            
        	ImageView imageView = new ImageView(this.context);
            imageView.setImageResource(Constants.SIGN_ICONS[position]);
           
            // Converts 120 by 91 dp to pixels, rounding half up. At density 2.0 that is (int)240.5
            // = 240 by (int)182.5 = 182.
            float densityFactor = getResources().getDisplayMetrics().density;
            imageView.setLayoutParams(new Gallery.LayoutParams((int)(120*densityFactor+0.5f), (int)(91*densityFactor+0.5f)));
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            imageView.setBackgroundColor(Color.TRANSPARENT);
            
            return imageView;
        } 
    }	
	
	/**
	 * Quando l'Activity e' distrutta
	 */
	 @Override
	 public void onDestroy() {
	  // adView is set early in onCreate, so it is null here only if onCreate stopped before that.
	  if (adView != null) {
	   adView.c();
	  }
	  super.onDestroy();
	 }
	
	@Override
	public void onResume() {
		super.onResume();
	}
}
