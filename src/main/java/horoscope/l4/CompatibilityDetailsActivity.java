/*
 * Shows the compatibility text for two signs whose indexes arrive as the "segno1" and "segno2"
 * extras, which index SIGN_NAMES and the CompatibilityTable.TEXTS grid. The screen also gets
 * custom fonts, slide animations and an AdMob banner. The share button opens a SharePopup with two
 * items. Facebook captures a bitmap of the main layout with the buttons and the ad hidden, then
 * posts it through ShareDialog or ShareApi, or starts a login. Other sends the subject and
 * description as plain text. The CallbackManager created in onCreate only receives dialog and
 * login results because onActivityResult forwards them to it.
 */
package horoscope.l4;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.login.LoginManager;
import com.facebook.share.ShareApi;
import com.facebook.share.Sharer;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.ShareDialog;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import horoscope.l4.data.CompatibilityTable;
import horoscope.l4.model.Constants;
import horoscope.l4.popup.PopupItem;
import horoscope.l4.popup.SharePopup;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Activity che realizza la compatibilità tra due segni
 */
public class CompatibilityDetailsActivity extends Activity {

	/**
	 * Banner AdMob
	 */
	AdView adView;
	
	int selectedSign=0;	
	
	/**
	 * Applica un font ad un oggetto di tipo TextView
	 * 
	 * @param object Oggetto TextView
	 * @param path Path del font da applicare
	 * @param viewid ID del view in TextView
	 */
	void applyFont(TextView object, String path, int viewid) {
		// Styles the view found by viewid, not the object argument; every caller here passes that
		// same view both ways. A new Typeface is loaded from assets on each call.
		Typeface tf = Typeface.createFromAsset(getAssets(), path);
		TextView tv = (TextView) findViewById(viewid);
		tv.setTypeface(tf);
	}

	/**
	 * Set once in onCreate; it decides whether the Facebook item uses the share dialog or falls
	 * through to the API or login path.
	 */
	private boolean canShowPhoto;
	private ShareDialog shareDialog;
	private CallbackManager callbackManager;
	/**
	 * This callback is registered with shareDialog and is also passed to ShareApi.share, so both
	 * share paths end here. All three handlers are empty, so success, error and cancel look the
	 * same to the user.
	 */
	private FacebookCallback<Sharer.Result> shareCallback = new FacebookCallback<Sharer.Result>() {
	            @Override
	            public void onSuccess (Sharer.Result result) {
	            	
	            }

	            @Override
	            public void onError(FacebookException error) {
	               
	            }

	            @Override
	            public void onCancel() {
	                 
	            }
	        };

	        /**
	         * Results from the share dialog and login activities reach shareCallback only through
	         * this forward to callbackManager.
	         */
	        @Override
	        public void onActivityResult(int requestCode, int resultCode, Intent data) { 
	        	super.onActivityResult(requestCode, resultCode, data);
	        	callbackManager.onActivityResult(requestCode, resultCode, data);
	            
	        }

	        /**
	         * True only when a current access token exists and the set returned by its f()
	         * contains "publish_actions"; with no token this is false and the click falls through
	         * to a login request.
	         */
	        private boolean hasPublishPermission() {
	            AccessToken accessToken = AccessToken.getCurrentAccessToken();
	            return accessToken != null && accessToken.f().contains("publish_actions");
	        }

	        /**
	         * Of these values, only POST_PHOTO is ever assigned in this class.
	         */
	        private enum PendingAction {
	    		NONE, POST_PHOTO, POST_STATUS_UPDATE
	        }

	        /**
	         * A single-element list that is handed to LoginManager when publish permission is
	         * missing.
	         */
	        private static final List<String> PUBLISH_PERMISSIONS = Arrays.asList("publish_actions");

	        private PendingAction pendingAction = PendingAction.NONE;

	        private boolean pendingPublish = false;
	
	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The window feature must be requested before setContentView adds content, or the
		// framework rejects it.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.compatibility_details);
		//Facebook
        FacebookSdk.sdkInitialize(getApplicationContext());
        // The callback manager and the dialog registration must both exist before any share click,
        // because the click handler uses shareDialog directly.
        callbackManager = CallbackManager.Factory.create();
        shareDialog = new ShareDialog(this);
        shareDialog.registerCallback(callbackManager, shareCallback);
        // Checked once here; a later change in the dialog's availability is not picked up until
        // the activity is recreated.
        canShowPhoto = ShareDialog.canShow(SharePhotoContent.class);

		// The banner is built in code and inserted into the adLayout container, not declared in
		// the layout.
		adView = new AdView(this);
		adView.setAdSize(AdSize.g);
		adView.setAdUnitId(Constants.BANNER_AD_UNIT_ID);
		
		AdRequest adRequest = new AdRequest.Builder().b("B3EEABB8EE11C2BE770B684D95219ECB").build();
		adView.loadAd(adRequest);
		RelativeLayout bottomlay = (RelativeLayout) findViewById(R.id.adLayout);
		bottomlay.addView(adView);

		// Everything from reading the extras to wiring the share button is inside this try. A null
		// extras bundle or an out-of-range index throws and silently leaves the screen partly
		// filled.
		try {
			Bundle info = getIntent().getExtras();
			// getInt returns 0 for a missing key, so an absent extra quietly selects index 0.
			final int segno1 = info.getInt("segno1");
			final int sign2 = info.getInt("segno2");
			//Titolo
			final TextView compatibilityTitle = (TextView) findViewById(R.id.compatibility_text);
			compatibilityTitle.setText("Compatibility between : ");
			applyFont(compatibilityTitle,"fonts/p.TTF", R.id.compatibility_text);
						
			// The first sign picks the row and the second the column. For example, segno1=2 and
			// sign2=7 give the title SIGN_NAMES[2] + " and " + SIGN_NAMES[7] and the text
			// TEXTS[2][7], so swapping the two can change the text.
			String _title = Constants.SIGN_NAMES[segno1] + " and " + Constants.SIGN_NAMES[sign2];
			final String _description = CompatibilityTable.TEXTS[segno1][sign2];
			//Titolo
			final TextView overview = (TextView) findViewById(R.id.overview_compatibility);
			applyFont(overview,"fonts/p.TTF", R.id.overview_compatibility);
			overview.setText(_title);
			//Descrizione
			final TextView des = (TextView) findViewById(R.id.dettaglio_compatibility);
			applyFont(des,"fonts/p.TTF", R.id.dettaglio_compatibility);
			// The leading newline leaves a blank line between the title and the description.
			des.setText("\n" + _description);
			
			final Button bottoneShareCompatibility =(Button)findViewById(R.id.bottoneShareCompatibility);
			// The share button uses a different font file from the text views.
			applyFont(bottoneShareCompatibility,"fonts/ab.TTF", R.id.bottoneShareCompatibility);
			
			
			// ANIMAZIONE 
  	
        	Animation slideup = AnimationUtils.loadAnimation(
        	        this, R.anim.slide_in_up);            
        	Animation slidedown = AnimationUtils.loadAnimation(
        	        this, R.anim.slide_in_down);            
	        
        	// The title and the overview share one Animation instance, so they slide in together.
        	compatibilityTitle.startAnimation(slideup);
        	overview.startAnimation(slideup);
       	des.startAnimation(slidedown);
        	
			// END ANIMAZIONE
			
			 
			       //Subject
			final String shareSubject = "Compatibility between : " + _title;
			
			// Each click builds a fresh popup and fresh items, so nothing is kept between clicks.
			bottoneShareCompatibility.setOnClickListener(new View.OnClickListener(){

				@Override
				public void onClick(View v) {
					
																		
				
					// The popup is anchored to the clicked button.
					final SharePopup popup = new SharePopup(v);
					
					    

					PopupItem facebookPopupItem = new PopupItem();
			            
		            	facebookPopupItem.setTitle("Facebook");
		            	facebookPopupItem.setIcon(getResources().getDrawable(R.drawable.facebook));
		             					
							facebookPopupItem.setListener(new View.OnClickListener() {
								
								@Override
								public void onClick(View v) { 
									
									// The button row and the ad are hidden before the capture so
									// that neither appears in the shared image.
									LinearLayout r1 = (LinearLayout) findViewById(R.id.bottoneLayout);
									r1.setVisibility(View.INVISIBLE);
									
									RelativeLayout r2 = (RelativeLayout) findViewById(R.id.adLayout);
									r2.setVisibility(View.INVISIBLE);
									
									RelativeLayout content = (RelativeLayout) findViewById(R.id.mainlayout);
                                    // The bitmap is taken while the drawing cache is enabled,
                                    // between hiding and restoring the two layouts.
                                    content.setDrawingCacheEnabled(true);
                                    Bitmap bitmap = Bitmap.createBitmap(content.getDrawingCache());
                                    content.setDrawingCacheEnabled(false);
                                    
                                    // Both layouts are restored as soon as the capture is taken,
                                    // so the user sees the hidden parts again right away.
                                    r1.setVisibility(View.VISIBLE);
									r2.setVisibility(View.VISIBLE);

                                    // The captured bitmap becomes the only photo in the shared
                                    // content.
                                    SharePhoto photo = new SharePhoto.Builder().setBitmap(bitmap).build();
                                    List<SharePhoto> photos = new ArrayList<SharePhoto>();
                                    photos.add(photo);
                                    
                                    final SharePhotoContent content2 = new SharePhotoContent.Builder().c(photos).build();
                                    
                                    
                                    
                                    // The order of choice is the share dialog if it was available
                                    // at onCreate, then a direct ShareApi post if the token
                                    // already has publish permission, and otherwise a login
                                    // request for PUBLISH_PERMISSIONS.
                                    if (canShowPhoto) {
                                        shareDialog.a(content2);
                                    } else if (hasPublishPermission()) {
                                    	ShareApi.share(content2, shareCallback);
                                    } else {
                                        pendingAction = PendingAction.POST_PHOTO;
                                        // pendingAction is set here but nothing in this class
                                        // reads it.
                                        LoginManager.getInstance().a(CompatibilityDetailsActivity.this, PUBLISH_PERMISSIONS);
                                    }
                                    
                                    
									 
                                    // The popup is dismissed after whichever branch ran.
                                    popup.dismiss();
								}

								
							});
		            	
							
				   // A second item that shares text only and does not depend on Facebook.
				   PopupItem otherPopupItem = new PopupItem();
		            	otherPopupItem.setTitle("Other");
		            	otherPopupItem.setIcon(getResources().getDrawable(R.drawable.share));
				
						otherPopupItem.setListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							// A plain-text ACTION_SEND: the subject carries both sign names and
							// the body is the description without its leading newline.
							Intent i= new Intent(android.content.Intent.ACTION_SEND); 
							i.setType("text/plain"); 
							i. putExtra(android.content.Intent.EXTRA_SUBJECT, shareSubject); 
							i. putExtra(android.content.Intent.EXTRA_TEXT,_description); 
								 
							// Wrapping the intent in a chooser lets the user pick the target app
							// each time.
							startActivity(Intent.createChooser(i, "Share Horoscope with :"));
							popup.dismiss();
						}
							});
					
							// The items are added in this order, Facebook first and Other second.
							popup.addItem(facebookPopupItem);
							popup.addItem(otherPopupItem);
						
							popup.setAnimStyle(4);
			                popup.show();
					
					
					
				}
				
			});
		
		} catch (Exception error) {
			
		}

	}

		
	@Override
	public void onDestroy() {
		if(adView!=null)
			adView.c();
		super.onDestroy();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		
	}

	

}
