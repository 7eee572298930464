/*
 * Shows a full-screen page with a banner ad, one fortune picked at random from the bundled
 * fortunecookies.txt asset, and five distinct random numbers from 1 to 90. All the work happens
 * once in onCreate, in this order: window flags and layout, the banner, fonts and slide-in
 * animations, the text-file read, and the number draw. A back button then finishes the activity.
 * Any failure in the fonts, text and numbers section is swallowed, so those views keep whatever
 * the layout gave them.
 */
package horoscope.l4;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import horoscope.l4.model.Constants;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class FortuneActivity extends Activity {
	
	
	int counter = 0;
	 
	/**
	 * Assigned near the start of onCreate and read again in onDestroy.
	 */
	AdView  adView;

	/**
	 * Stampa un TextView con il font specificato
	 * @param tv   pointer to textview
	 * @param font Fontname
	 * @param id   resource id
	 */
	void applyFont(TextView tv, String font, int id) {
		// Loads a new Typeface from the assets folder on every call. It applies it to the view
		// found by id in the current layout, so setContentView must already have run.
		Typeface tf = Typeface.createFromAsset(this.getAssets(), font);
		TextView testo = (TextView) this.findViewById(id);
		testo.setTypeface(tf);		
	}	
	
	/**
	 * ACTIVITY RESULT
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
		// Both window calls come before setContentView, because requestWindowFeature is rejected
		// once content has been added.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
                             WindowManager.LayoutParams.FLAG_FULLSCREEN);  
		
		setContentView(R.layout.fortune);
		
        // Create the adView
		adView = new AdView(this);
        adView.setAdSize(AdSize.g);
        adView.setAdUnitId(Constants.BANNER_AD_UNIT_ID);

        AdRequest.Builder b = 
        new AdRequest.Builder(); 
        b.b("B3EEABB8EE11C2BE770B684D95219ECB");
             AdRequest adRequest = b.build();
        adView.loadAd(adRequest);
		
        // get the layout of banner and add the adview to screen
        RelativeLayout adLayout = (RelativeLayout) findViewById(R.id.adLayout);
        adLayout.addView(adView);
		
		// One catch covers everything up to the number draw and swallows any exception. A failure
		// at any step leaves the later views as the layout defined them, while the back button
		// below still gets wired.
		try {
			// Titolo
			TextView tv = (TextView) this.findViewById(R.id.fortune_title);
			tv.setText("Daily Fortune Cookies : ");
			this.applyFont(tv, "fonts/p.TTF", R.id.fortune_title);

			TextView dettagli = (TextView) this.findViewById(R.id.dettaglio_fortune);
			this.applyFont(dettagli, "fonts/p.TTF", R.id.dettaglio_fortune);
			
			TextView n1 = (TextView) this.findViewById(R.id.n1);
			this.applyFont(n1, "fonts/p.TTF", R.id.n1);			

			TextView lottery = (TextView) this.findViewById(R.id.lottery);
			lottery.setText("Daily Fortune Numbers (Lottery): ");
			this.applyFont(lottery, "fonts/p.TTF", R.id.lottery);
	
			// One Animation instance is shared by each pair. The title and fortune slide up
			// together, and the lottery label and numbers slide down together.
			Animation anim_up = AnimationUtils.loadAnimation(this, R.anim.slide_in_up);
			Animation anim_down = AnimationUtils.loadAnimation(this, R.anim.slide_in_down);
			
			tv.startAnimation(anim_up);
			dettagli.startAnimation(anim_up);
			
			lottery.startAnimation(anim_down);
			n1.startAnimation(anim_down);
			
			// carica testi da file
			List<String> fortunescookies = new ArrayList<String>(); 
			BufferedReader in = null;
		    try {
		        in = new BufferedReader(new InputStreamReader(getAssets().open("fortunecookies.txt"), "UTF-8"));
		        String str;
		        str = in.readLine();
		        while (str != null) { 
		        	fortunescookies.add(str);
		        	str = in.readLine();
		        }

		    } catch (IOException e) {
		    } finally {
		        if (in != null) {
		            try {
		                in.close();
		            } catch (IOException e) {
		            }
		        }
		    }
			
			// Picks one line uniformly, so with 40 lines nextInt(40) yields an index from 0 to 39.
			// If no line was read, nextInt(0) throws IllegalArgumentException and the outer catch
			// skips the number draw.
			dettagli.setText(fortunescookies.get( new Random().nextInt(fortunescookies.size())));			
			
			// calcolo di 5 numeri casuali ragionevoli  (1-90 non ripetuti fra loro)
			ArrayList<Integer> numbers = new ArrayList<Integer>();
	        // Draws by rejection. Each candidate from 1 to 90 is compared with every number kept
	        // so far and redrawn on a match, so the list ends with 5 different numbers in draw
	        // order.
	        Random random = new Random();
	        int rand = 0;
	        boolean flag = true;
	        for (int i = 0; i < 5; i++) {
	            flag = true;
	            while (flag) {
	                rand = random.nextInt(90) + 1;  // randomize numbers between 1 and 90
	                flag = false;
	                for (int j = 0; j < numbers.size(); j++) {
	                    // Comparing an Integer with an int unboxes the list element, so values are
	                    // compared, not references.
	                    if (numbers.get(j) == rand) {
	                        flag = true;
	                    }
	                }
	            }
	            numbers.add(rand);
	        }

	        // Puts " - " between entries but not after the last, so [7, 42, 3, 88, 15] becomes "7
	        // - 42 - 3 - 88 - 15".
	        String cinquenumeri = ""; 
	        for (int i=0; i < numbers.size(); i++ ) {
	            if (i < numbers.size()-1) {
	                cinquenumeri += numbers.get(i) + " - ";
	            } else {
	            	cinquenumeri += numbers.get(i);
	            }
	        }
	        n1.setText(cinquenumeri);	
		} catch (Exception e) {
		}
		
		//-------------------------------------------
		// Torna su button
		Button back = (Button) this.findViewById(R.id.bottoneBack);
		// Button extends TextView, so applyFont accepts it.
		this.applyFont(back, "fonts/ab.TTF", R.id.bottoneBack);
		back.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {			
				finish();
			}
		});

	}
	
	@Override
	 public void onDestroy() {
	  // adView is assigned early in onCreate, so it is null here only if onCreate stopped before
	  // that point.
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
