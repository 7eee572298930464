/*
 * Lets the user pick a second sign from a horizontal Gallery of sign icons, after the first sign
 * arrives as the "segno1" extra. Selecting an item shows its large image and name and attaches a
 * GestureHelper to that image. Horizontal swipes step the gallery with d-pad key events, and a tap
 * opens CompatibilityDetailsActivity with both indexes. A star animation and a banner ad are set
 * up once in onCreate.
 */
package horoscope.l4;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import horoscope.l4.model.Constants;

/**
 * Activity che realizza l'interfaccia utente per la selezione dei vari segni
 */
public class CompatibilitySelectSignActivity extends Activity {

	int selected = 0;

	/**
	 * Mostra dettaglio relativi al segno selezionato
	 * 
	 * @param signno1 Segno selezionato 1
	 * @param signno2 Segno selezionato 2
	 */
	public void startCompatibility(int signno1, int signno2) {

		// The keys "segno1" and "segno2" must match the keys CompatibilityDetailsActivity reads;
		// signno1 becomes the row of its compatibility table.
		Intent intent = new Intent(this, CompatibilityDetailsActivity.class);
		Bundle b = new Bundle();
		b.putInt("segno1", signno1);
		b.putInt("segno2", signno2);
		// Appende i dati per passare al CompatibilityDetailsActivity
		intent.putExtras(b);

		startActivity(intent);
	}

	/**
	 * Applica un font ad un oggeto di tipo TextView
	 * 
	 * @param v Oggetto di tipo TextView
	 * @param path Path del font da applicare
	 * @param viewid ID del view dell oggetto di tipo TextView
	 */
	void applyFont(TextView v, String path, int viewid) {
		// The font goes to the view looked up by viewid; every caller passes the same view as v.
		Typeface tf = Typeface.createFromAsset(getAssets(), path);
		TextView t = (TextView) findViewById(viewid);
		t.setTypeface(tf);
	}
	
	/**
	 * Banner AdMob
	 */
	AdView adView;
	
	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to come before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		 getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

		// There is no try here: a start intent without extras makes getExtras return null and this
		// activity crash, and a missing key gives 0.
		Bundle extras = getIntent().getExtras();
		int segno1 = extras.getInt("segno1");
		setContentView(R.layout.compatibility_select_sign);

		final TextView yourSign = (TextView) findViewById(R.id.your_sign_tx);
		applyFont(yourSign,"fonts/ab.TTF", R.id.your_sign_tx);
		// segno1 indexes SIGN_NAMES directly, so a value outside the array throws.
		yourSign.setText("Your sign : " + Constants.SIGN_NAMES[segno1]);

		final TextView otherSign = (TextView) findViewById(R.id.other_sign_tx);
		applyFont(otherSign,"fonts/ab.TTF", R.id.other_sign_tx);
		otherSign.setText("Select the other sign : ");

		// The star view gets its background and its pull-down animation, then is marked INVISIBLE
		// and invalidated so it redraws.
		View stars = findViewById(R.id.cuori1);
		stars.setBackgroundResource(R.drawable.stars);
		Animation anim = AnimationUtils.loadAnimation(
				CompatibilitySelectSignActivity.this, R.anim.pull_down_bottom);

		stars.startAnimation(anim);
		stars.setVisibility(View.INVISIBLE);
		stars.invalidate();

		FrameLayout lg = (FrameLayout) findViewById(R.id.mainlayout);

		  // The banner is created in code and appended to the adLayout LinearLayout.
		  adView = new AdView(this);
		    adView.setAdSize(AdSize.g);
		    adView.setAdUnitId(Constants.BANNER_AD_UNIT_ID);
		    
		    AdRequest adRequest = new AdRequest.Builder().b("B3EEABB8EE11C2BE770B684D95219ECB").build();
		    adView.loadAd(adRequest);
		    LinearLayout bottomlay = (LinearLayout) findViewById(R.id.adLayout);
		    bottomlay.addView(adView);
		 
		final Gallery gallery = (Gallery) findViewById(R.id.gallery_compatibility);

		// Imposta l'adattatore
		gallery.setAdapter(new CompatibilitySelectSignAdapter(this));

		// Gestisce la selezione nella galleria
		gallery.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					final int position, long id) {
				
					
				// position indexes SIGN_IMAGES and SIGN_NAMES while the item count comes from
				// SIGN_ICONS, so both arrays need at least that many entries.
				final ImageView im = (ImageView) findViewById(R.id.image1);
				im.setImageResource(Constants.SIGN_IMAGES[position]);

				final TextView tv1 = (TextView) findViewById(R.id.nome_tx);
				tv1.setText(Constants.SIGN_NAMES[position]);
				
				applyFont(tv1,"fonts/ab.TTF", R.id.nome_tx);
			
				
				// Returning false leaves the touch unconsumed by this listener.
				im.setOnTouchListener(new OnTouchListener() {

					@Override
					public boolean onTouch(View v, MotionEvent event) {
						return false;
					}
				});

				// Each selection builds a new helper on the same image, and its listener captures
				// that selection's position.
				GestureHelper oh = new GestureHelper(im);
				oh.setOnGestureListener(new GestureHelper.OnGestureListener() {

					@Override
					public void onGesture(View view,
							GestureHelper.Gesture gesture) {
						if (gesture == GestureHelper.Gesture.LEFT_TO_RIGHT) {
							// A left-to-right swipe sends DPAD_LEFT, which moves the gallery to
							// the previous icon; a right-to-left swipe moves it to the next.
							gallery.onKeyDown(KeyEvent.KEYCODE_DPAD_LEFT, null);
						} else if (gesture == GestureHelper.Gesture.RIGHT_TO_LEFT) {
							gallery.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT,
									null);
						} 
						else if (gesture == GestureHelper.Gesture.TAP) {
						
							// A tap pairs the first sign with the selected one; for example,
							// segno1=3 and position 5 open the details screen with row 3 and
							// column 5.
							startCompatibility(segno1,position);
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
	 * Adattatore Gallery
	 */
	public class CompatibilitySelectSignAdapter extends BaseAdapter {

		/**
		 * Contexto principale
		 */
		private Context context;
		/**
		 * Stile
		 */
		private int styleId;

		/**
		 * Costruttore principale dell'adattatore per la gestione della Gallery
		 * 
		 * @param contxt Contexto principale
		 */
		public CompatibilitySelectSignAdapter(Context contxt) {
			// The constructor reads the Gallery1 style's first resource id into styleId and
			// invalidates the overlay view.
			context = contxt;
			TypedArray a = obtainStyledAttributes(R.styleable.Gallery1);
			styleId = a.getResourceId(0, 0);
			// findViewById works here only because the layout was set before the adapter was
			// created; otherwise it returns null and this line throws.
			findViewById(R.id.gallery_overlay_c).invalidate();
			a.recycle();
		}

		
		@Override
		public int getCount() {
			// The gallery length comes from SIGN_ICONS; getView indexes that same array.
			return Constants.SIGN_ICONS.length;
		}

		
		@Override
		public Object getItem(int position) {
			// Each item and its id are simply the position, which is also the sign index used
			// everywhere else.
			return position;
		}

		
		@Override
		public long getItemId(int position) {

			return position;
		}

		
		@Override
		public View getView(int position, View convertview, ViewGroup parent) {
			// A new ImageView is built on every call, and convertview is never reused.
			ImageView iv = new ImageView(context);
			iv.setImageResource(Constants.SIGN_ICONS[position]);
			// Sizes are 120 by 91 density-independent pixels rounded to pixels; at density 2.0
			// this gives 240.5 and 182.5, truncated to 240 by 182, and at 1.5 it gives 180 by 137.
			float scale = getResources().getDisplayMetrics().density;
			iv.setLayoutParams(new Gallery.LayoutParams((int) (120 * scale
					+ 0.5f), (int) (91 * scale + 0.5f)));
			iv.setScaleType(ImageView.ScaleType.FIT_XY);
			iv.setBackgroundColor(Color.TRANSPARENT);
			return iv;

		}
	}

	@Override
	public void onDestroy() {
		// Unlike the details screen, this one calls super before touching the ad view.
		super.onDestroy();
		 if (adView != null) {
		      adView.c();
		    }
	
	}
	

}
