/*
 * Shows the horoscope for one zodiac sign passed in through the launching intent, and lets the
 * user switch between daily, weekly, monthly and yearly readings or step to nearby days, weeks and
 * months. Each switch that needs new text fetches it with HoroscopeClient on an AsyncTask.
 * onCreate wires every button. The fields tipo_oroscopo_corrente, soggetto_share and
 * commento_share are shared state that the fetch callbacks update, so the time popup and both
 * share actions follow what is on screen. A banner and an interstitial ad load at start, and a
 * rate dialog may appear on launches after the first, driven by SharedPreferences flags.
 */
package horoscope.l4;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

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
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import horoscope.l4.model.Constants;
import horoscope.l4.model.HoroscopeData;
import horoscope.l4.network.HoroscopeClient;
import horoscope.l4.popup.PopupItem;
import horoscope.l4.popup.SharePopup;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Random;

/**
 * The activity must be started with an extras bundle whose 'configurazione' entry is a
 * HoroscopeData. onCreate reads it without a null check, and the sign index taken from it selects
 * the name, image and network key for every view and fetch below.
 */
public class HoroscopeActivity extends Activity {

    /**
     * Created in onCreate and fed by onActivityResult. The share dialog registers shareCallback
     * through it, so share results reach shareCallback only while onActivityResult keeps
     * forwarding to it.
     */
    private CallbackManager callbackManager;
    private ShareDialog shareDialog;

    /**
     * Set by loadPrefs. isFirstRun, markFirstRunDone, shouldShowRateDialog and disableRateDialog
     * all dereference it, so loadPrefs must run before any of them or they hit a null field.
     */
    SharedPreferences prefs;
    /**
     * Computed once in onCreate from ShareDialog.canShow for photo content. The Facebook share
     * item reads it to pick the share dialog before it tries ShareApi or a login request.
     */
    private boolean canShowShareDialog;

    /**
     * Loaded in onCreate with the same adRequest as the banner. It is loaded again after each trip
     * to the compatibility or lucky screen, so another ad can be ready for the next click.
     */
    private InterstitialAd interstitialAd;



    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The superclass call runs first, then the SDK receives the same request and result codes.
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarding lets the Facebook SDK match the result to the share dialog or login flow it
        // started. Without this line, shareCallback would receive no share results.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * In this class only POST_PHOTO is ever assigned, apart from the initial NONE. That happens
     * when a Facebook photo share has neither the dialog nor publish permission and a login for
     * publish_actions is requested.
     */
    private enum PostType {
        NONE, POST_PHOTO, POST_STATUS_UPDATE
    }

    //ad banner view
    AdView adView;
    //request for the ads
    AdRequest adRequest;

    /**
     * Holds the banner view. The Facebook share hides it while the screenshot is taken, so the ad
     * does not appear in the shared image.
     */
    RelativeLayout adLayout;

    //index segno selezionato
    int segno_selezionato = 0;

    /**
     * These four values are what tipo_oroscopo_corrente can hold. The time button's popup compares
     * against them to choose between day, week and month navigation.
     */
    int oroscopo_giornaliero = 0;
    int oroscopo_settimanale = 1;
    int oroscopo_mese = 2;
    int oroscopo_anno = 3;

    boolean pendingShare = false;

    /**
     * Starts as daily because onCreate shows the daily text from the intent. The Daily item sets
     * it at once. Weekly, Monthly and Yearly set it only inside a successful onPostExecute, so a
     * failed fetch keeps the previous type.
     */
    int tipo_oroscopo_corrente = oroscopo_giornaliero;

    /**
     * Subject and body for the plain-text share. Each successful view change rewrites both. For
     * example, this week's fetch gives the subject '<sign> Weekly Horoscope <label> (This week)'
     * and a body equal to the fetched text.
     */
    String soggetto_share = "";
    String commento_share = "";
    /**
     * Filled in onCreate from Constants.SIGN_NAMES for the sign index. It is the first word of
     * every share subject built in this class.
     */
    String nomesegno = "";

    int indice_prec_succ = 0;



    /**
     * Receives results from both the share dialog and ShareApi.share. A success or an error shows
     * a toast, while a cancel is only written to the log under the HelloFacebook tag.
     */
    private FacebookCallback<Sharer.Result> shareCallback = new FacebookCallback<Sharer.Result>() {
        @Override
        public void onSuccess(Sharer.Result result) {
            // A short toast confirms the post. The screen itself is not changed.
            Toast.makeText(HoroscopeActivity.this, "Success", Toast.LENGTH_SHORT).show();

        }

        @Override
        public void onCancel() {
            Log.d("HelloFacebook", "Canceled");

        }

        @Override
        public void onError(FacebookException error) {
            // The exception's toString text is shown to the user as is.
            Toast.makeText(HoroscopeActivity.this, "Error:" + error.toString(), Toast.LENGTH_SHORT).show();

        }

    };
    /**
     * Starts at NONE and becomes POST_PHOTO only on the Facebook path that asks LoginManager for
     * publish_actions.
     */
    private PostType pendingAction = PostType.NONE;


    /**
     * Builds a dialog from R.layout.comment and wires its three buttons, each of which dismisses
     * it. Rate opens the store page for Constants.PACKAGE_NAME. No thanks stores showDialog=false,
     * so the random roll in onCreate can no longer show the dialog. Remind only closes it, so a
     * later launch may offer it again.
     */
    private void showRateDialog()
    {
        // Declared final so the anonymous button listeners below can call dismiss on it.
        final Dialog dialog;

        //creo la custom alert dialog
        dialog = new Dialog(this);
        //imposto il titolo della dialog
        dialog.setTitle(getString(R.string.rate_title));
        //associo il layout alla dialog
        dialog.setContentView(R.layout.comment);

        // The button ids must exist in R.layout.comment, or findViewById returns null and setting
        // the listener fails.
        Button rateBtn = (Button)dialog.findViewById(R.id.rateBtn);
        rateBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Intent goToMarket = new Intent(Intent.ACTION_VIEW).setData(Uri.parse("market://details?id=" + Constants.PACKAGE_NAME));
                startActivity(goToMarket);
            }
        });

        Button noThanksBtn = (Button)dialog.findViewById(R.id.noThanksBtn);
        noThanksBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // prefs is loaded again right here so disableRateDialog has a preferences object
                // to edit. The stored false then makes shouldShowRateDialog return false on every
                // later launch.
                loadPrefs();
                disableRateDialog();
                dialog.dismiss();

            }
        });

        Button remindBtn = (Button)dialog.findViewById(R.id.remindBtn);
        remindBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                // Only dismisses. showDialog is left as it is, so the one-in-five roll in onCreate
                // can show the dialog again on a later launch.
                dialog.dismiss();

            }
        });


        dialog.show();
    }

    private boolean hasPublishPermission() {
        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        // Returns true only when a current token exists and its f() result contains
        // publish_actions. With no token, the && short-circuits and f() is not called.
        return accessToken != null && accessToken.f().contains("publish_actions");
    }

    /**
     * prende l'accesso alle preferences/SharedPref per questa activity
     */
    public void loadPrefs() {
        // MODE_PRIVATE keeps the myAppPrefs file to this app. The firstRun and showDialog keys
        // used by the helpers below are stored there.
        prefs = getSharedPreferences("myAppPrefs", Context.MODE_PRIVATE);
    }

    /**
     * associa alla view il font
     * @param txt, la view di testo
     * @param path, il path del font da assegnare alla view
     * @param resid, la risorsa della view di testo
     */
    void setFont(TextView txt, String path, int resid){

        // Finds the target again by resid and applies a typeface built from the asset at path. In
        // onCreate, fonts/ab.TTF is used for labels and buttons and fonts/p.TTF for the horoscope
        // text.
        TextView mTextBar = (TextView)findViewById(resid);
        Typeface mFont = Typeface.createFromAsset(getAssets(), path);
        mTextBar.setTypeface(mFont);
    }

    /**
     * check if it's the first time the user has runned the app.
     * @return boolean, if returns true, it's the first time.
     */
    public boolean isFirstRun() {
        // Defaults to true when the key has never been written, so a fresh install reports a first
        // run until markFirstRunDone stores false.
        return prefs.getBoolean("firstRun", true);
    }

    /**
     * imposta il flag firstRun a false
     */
    public void markFirstRunDone() {
        // commit writes synchronously, so the false flag is on disk before onCreate continues. On
        // the next launch isFirstRun returns false and the rate-dialog roll takes place.
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("firstRun", false);
        editor.commit();
    }

    public boolean shouldShowRateDialog() {
        // Defaults to true, so the dialog stays eligible until the no-thanks button calls
        // disableRateDialog.
        return prefs.getBoolean("showDialog", true);

    }

    public void disableRateDialog() {
        // Writes showDialog=false with a synchronous commit. No code in this activity sets it back
        // to true.
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("showDialog", false);
        editor.commit();
    }

    @Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView, or the framework throws. Together
        // with FLAG_FULLSCREEN on the next line, it removes the title bar and the status bar.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// Every findViewById call in onCreate depends on R.layout.dettagli being set here.
		setContentView (R.layout.dettagli);

        // The SDK is initialised before the CallbackManager and ShareDialog below are created,
        // because both rely on it.
        FacebookSdk.sdkInitialize(getApplicationContext());

        callbackManager = CallbackManager.Factory.create();
            // share stuff
            shareDialog = new ShareDialog(this);
            // Registering with callbackManager is what routes dialog results, forwarded by
            // onActivityResult, into shareCallback.
            shareDialog.registerCallback(callbackManager, shareCallback);

            canShowShareDialog = ShareDialog.canShow(SharePhotoContent.class);



        //retrieve the prefs for this app
        loadPrefs();
        //if the user has not run this app before
        if(isFirstRun())
        {
            // On the first launch this only flips the flag. The rate dialog is never offered on
            // that run.
            markFirstRunDone();
        } else {
            //else set a probability fo the rate dialog
            Random randomGenerator = new Random();
            // nextInt(5) returns 0 to 4, so the dialog shows on about one launch in five, and only
            // while showDialog is still true. For example, a roll of 3 shows nothing, and a roll
            // of 0 with showDialog false also shows nothing.
            int randomInt = randomGenerator.nextInt(5);
            if(randomInt == 0 && shouldShowRateDialog()){
                showRateDialog();
            }
        }

        //creo la view dell'ad
        adView = new AdView(this);
        //imposto le dimensioni dell'ad
        adView.setAdSize(AdSize.g);
        //imposto l'id dell'ad
        adView.setAdUnitId(Constants.BANNER_AD_UNIT_ID);

        // One request object is built here and reused for the banner, the first interstitial load
        // and every interstitial reload after navigation.
        adRequest = new AdRequest.Builder()
                .b("B3EEABB8EE11C2BE770B684D95219ECB")
                .build();
        adView.loadAd(adRequest);

        // The interstitial starts loading now, so it may be ready by the time the compatibility or
        // lucky button is pressed.
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(Constants.INTERSTITIAL_AD_UNIT_ID);
        interstitialAd.loadAd(adRequest);

        //associo il layout allo spazio per le pubblicità
        adLayout = (RelativeLayout)findViewById(R.id.adLayout);
        //aggiungo l'ad al layout
        adLayout.addView (adView);

        // The extras bundle and its 'configurazione' entry must be present and hold a
        // HoroscopeData, or this line throws. The sign index read from it is used with SIGN_NAMES,
        // SIGN_IMAGES and SIGN_KEYS.
        HoroscopeData extras = (HoroscopeData) getIntent().getExtras().getSerializable("configurazione");
        // seg, first, second and time are captured by the listeners and AsyncTasks below, so they
        // must stay effectively final. Assigning any of them again would stop the file compiling.
        int seg=extras.getSign();
        String first=extras.getText();
        String second=extras.getExtra();
        String  time = extras.getDate();

        // Cached so that every share subject can start with the sign name without indexing the
        // array again.
        nomesegno=Constants.SIGN_NAMES[seg];
        //inizializzo le view con le informazioni deli oroscopo selezionato (usando i dati passati come extra)
        ImageView signImage=(ImageView)findViewById(R.id.segnodettagli);
        signImage.setImageResource(Constants.SIGN_IMAGES[seg]);
        TextView segnonome=(TextView)findViewById(R.id.segno_neon);
        setFont(segnonome, "fonts/ab.TTF", R.id.segno_neon);
        segnonome.setText(Constants.SIGN_NAMES[seg] );
        TextView overview=(TextView)findViewById(R.id.overview_oroscopo);
        overview.setText(first );
        setFont(overview, "fonts/p.TTF", R.id.overview_oroscopo);
        TextView detail=(TextView)findViewById(R.id.dettaglio_oroscopo);
        detail.setText(second );
        Button tempo=(Button)findViewById(R.id.time_item);
        // The first label always says Today, because the intent carries the daily reading.
        tempo.setText(time + " (Today)");
        setFont(tempo, "fonts/ab.TTF", R.id.time_item);
        setFont(detail, "fonts/p.TTF", R.id.dettaglio_oroscopo);
        // The starting share text matches the daily reading on screen. The subject is '<sign>
        // Daily Horoscope <time> (Today)' and the body is first, a space, then second.
        soggetto_share = nomesegno + " Daily Horoscope " + time + " (Today)";
        commento_share = first + " " + second;
        //inizializzo e imposto il bottone "back" della activity
        Button btnBack = (Button)findViewById(R.id.bottoneBack);
        setFont(btnBack, "fonts/ab.TTF", R.id.bottoneBack);

        //Setta il listener del bottone indietro
        btnBack.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Closes this activity and returns to whatever is below it in the back stack.
                finish();
            }
        });

        //inizializzo e imposto il bottone "shera" della activity
        Button btnShare = (Button)findViewById(R.id.bottoneShare);
        setFont(btnShare, "fonts/ab.TTF", R.id.bottoneShare);
        //qui definiamo la funzione da implementare quando l'utente preme sul bottone 'condividi'
        btnShare.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {

                /**
                 * qui creo un oggetto di tipo 'SharePopup' a cui passo l'oggetto View
                 * passato in input al metodo 'onClick', inoltre definisco la lista di opzioni
                 * che dovrà comparire cliccando sul bottone
                 */
                final SharePopup popup = new SharePopup(arg0);

                // creo la variabile che rappresenta il tasto "facebook" da mostrare nel popup
                final PopupItem facebookItem = new PopupItem();
                facebookItem.setTitle("Facebook");
                facebookItem.setIcon(getResources().getDrawable(R.drawable.facebook));

                // Shares a screenshot of the reading to Facebook. The capture happens first, then
                // one of three share paths is chosen from canShowShareDialog and the token's
                // permissions.
                facebookItem.setListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        //nascondo menu e ad per catturare lo schermo
                        LinearLayout menu = (LinearLayout)findViewById(R.id.bottoneLayout);
                        // The menu buttons and the ad are hidden before the drawing cache is
                        // built, so the captured bitmap holds only the sign and its text.
                        menu.setVisibility(View.INVISIBLE);
                        adLayout.setVisibility(View.INVISIBLE);

                        RelativeLayout screen=(RelativeLayout)findViewById(R.id.mainlayout);
                        // The cache is turned on only for the capture. b is built from it, and
                        // then the cache is turned off again.
                        screen.setDrawingCacheEnabled(true);
                        Bitmap b = Bitmap.createBitmap(screen.getDrawingCache());
                        screen.setDrawingCacheEnabled(false);

                        // Visibility is restored at once. The views were hidden only for the
                        // capture above.
                        adLayout.setVisibility(View.VISIBLE);
                        menu.setVisibility(View.VISIBLE);

                        // The screenshot becomes a one-item photo list, which goes into the share
                        // content.
                        SharePhoto photo = new SharePhoto.Builder().setBitmap(b).build();
                        ArrayList<SharePhoto> photos = new ArrayList<SharePhoto>();
                        photos.add(photo);
                        SharePhotoContent content = new SharePhotoContent.Builder().c(photos).build();
                        // First path: the share dialog, if it can show photo content. Second: a
                        // direct ShareApi post if the token already has publish_actions. Otherwise
                        // pendingAction becomes POST_PHOTO and a login for that permission is
                        // requested. Nothing is posted on that last path in this listener.
                        if (canShowShareDialog) {
                            shareDialog.a(content);
                        } else if (hasPublishPermission()) {
                            ShareApi.share(content, shareCallback);
                        } else {
                            pendingAction = PostType.POST_PHOTO;
                            // We need to get new permissions.
                            LoginManager.getInstance().a(HoroscopeActivity.this, Arrays.asList("publish_actions"));
                        }
                        // The popup closes on every path, including the login request.
                        popup.dismiss();
                    }

                });

                // creo la variabile che rappresenta il tasto "Altre opzioni" da mostrare nel popup
                final PopupItem altriItem = new PopupItem();
                altriItem.setTitle("Other");
                altriItem.setIcon(getResources().getDrawable(R.drawable.share));

                altriItem.setListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // A plain-text ACTION_SEND carrying the current subject and body. It
                        // shares whichever reading the last successful change left in
                        // soggetto_share and commento_share.
                        Intent shareintent = new Intent(android.content.Intent.ACTION_SEND);
                        shareintent.setType("text/plain");
                        shareintent.putExtra(android.content.Intent.EXTRA_SUBJECT, soggetto_share);
                        shareintent.putExtra(android.content.Intent.EXTRA_TEXT, commento_share);

                        // createChooser shows the app picker with this title every time, instead
                        // of reusing a remembered default.
                        startActivity(Intent.createChooser(shareintent, "Share Horoscope with :"));
                        popup.dismiss();

                    }
                });

                popup.addItem(facebookItem);
                popup.addItem(altriItem);
                popup.setAnimStyle(4);
                popup.show();
            }
        });

        //animazioni di slide-in-up e slide-in-down
        Animation animup = AnimationUtils.loadAnimation(this, R.anim.slide_in_up);
        // The sign image, name and date button slide in with slide_in_up, while the two text views
        // use slide_in_down.
        Animation animdw = AnimationUtils.loadAnimation(this, R.anim.slide_in_down);
        signImage.startAnimation(animup);
        segnonome.startAnimation(animup);
        tempo.startAnimation(animup);
        overview.startAnimation(animdw);
        detail.startAnimation(animdw);
        // Final so the fetch callbacks can scroll back to the top after they replace the text.
        final ScrollView sv = (ScrollView) findViewById(R.id.scrollDettagli);

        //inizializzo e imposto il bottone "type" della activity
        Button btnType = (Button)findViewById(R.id.bottoneType);
        setFont(btnType, "fonts/ab.TTF", R.id.bottoneType);
        //qui definiamo la funzione da implementare quando l'utente preme sul bottone 'tipo'
        btnType.setOnClickListener(new OnClickListener() {
            // Type popup. Daily restores the intent's reading at once. Weekly, Monthly and Yearly
            // each start an AsyncTask fetch and change the screen only if it succeeds.
            @Override
            public void onClick(View arg0) {

                /**
                 * qui creo un oggetto di tipo 'SharePopup' a cui passo l'oggetto View
                 * passato in input al metodo 'onClick', inoltre definisco la lista di opzioni
                 * che dovrà comparire cliccando sul bottone
                 */
                final SharePopup popup = new SharePopup(arg0);

                //creo la variabile che rapesenta il tasto "Daily" da mostrare nel pop-up arg0
                final PopupItem giornaliero = new PopupItem();
                giornaliero.setTitle("Daily");
                giornaliero.setIcon(getResources().getDrawable(R.drawable.earth));

                giornaliero.setListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        // Daily needs no network. It puts back first, second and time captured
                        // from the intent, and makes overview visible again after a weekly,
                        // monthly or yearly view hid it.
                        overview.setVisibility(View.VISIBLE);
                        tempo.setText(time + " (Today)");
                        overview.setText(first);
                        detail.setText(second);

                        sv.scrollTo(0, 0);

                        popup.dismiss();
                        // Setting the type to daily makes the time button offer Yesterday, Today
                        // and Tomorrow.
                        tipo_oroscopo_corrente = oroscopo_giornaliero;
                        soggetto_share = nomesegno + " Daily Horoscope " + time + " (Today)";
                        commento_share = first + " " + second;

                    }
                });

                //creo la variabile che rapesenta il tasto "Weekly" da mostrare nel pop-up arg0
                final PopupItem settimanale = new PopupItem();
                settimanale.setTitle("Weekly");
                settimanale.setIcon(getResources().getDrawable(R.drawable.moon));

                settimanale.setListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Declared inside the listener so it can read seg, popup and the views. A
                        // new instance is made per click because an AsyncTask can be executed only
                        // once.
                        class fetchWeekly extends AsyncTask<String,String,String>{

                            /**
                             * err starts true and turns false only after currentWeek returns. Any
                             * exception, network failure included, leaves it true. onPostExecute
                             * checks err, not the OK or NO string.
                             */
                            boolean err=true;
                            HoroscopeClient cli;
                            String res;
                            @Override
                            protected String doInBackground(String... params) {
                                try{
                                    // doInBackground runs off the main thread, so the network call
                                    // is allowed here. It touches no views and only stores cli and
                                    // res.
                                    cli=new HoroscopeClient();
                                    res=cli.currentWeek(Constants.SIGN_KEYS[seg]);
                                    err=false;
                                    return "OK";
                                }catch(Exception e){
                                    err=true;
                                }
                                return "NO";
                            }
                            /**
                             * Runs on the main thread after doInBackground. AsyncTask makes the
                             * cli, res and err values written there visible here.
                             */
                            protected void onPostExecute(String risultato) {
                                if(!err){
                                    // The date label is read from the same client that ran
                                    // currentWeek, so it describes the week just fetched.
                                    tempo.setText(cli.getDateLabel() + " (This week)");
                                    // Weekly, monthly and yearly text is one block, so the
                                    // overview view is hidden and the whole text goes into detail.
                                    overview.setVisibility(View.GONE);
                                    // The leading newline puts a blank line above the weekly text
                                    // in detail.
                                    overview.setText("\n");
                                    detail.setText("\n"+res);
                                    sv.scrollTo(0, 0);

                                    popup.dismiss();
                                    // The type changes to weekly only here, on success, so the
                                    // time button then offers week navigation.
                                    tipo_oroscopo_corrente = oroscopo_settimanale;
                                    soggetto_share = nomesegno + " Weekly Horoscope " + cli.getDateLabel() + " (This week)";
                                    commento_share = res;
                                } else {
                                    // On failure the popup stays open and the screen keeps its
                                    // previous reading, type and share text.
                                    Toast.makeText(HoroscopeActivity.this, "Connection Error.", Toast.LENGTH_LONG).show();
                                }
                            }
                        }
                        fetchWeekly w=new fetchWeekly();
                        // execute passes no parameters. doInBackground ignores params and takes
                        // the sign key from seg.
                        w.execute();
                    }
                });

                //creo la variabile che rapesenta il tasto "Monthly" da mostrare nel pop-up arg0
                final PopupItem mensile = new PopupItem();
                mensile.setTitle("Monthly");
                mensile.setIcon(getResources().getDrawable(R.drawable.fullmoon));

                mensile.setListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        // Same shape as fetchWeekly, but it calls currentMonth and, on success,
                        // moves the type to monthly.
                        class fetchMonthly extends AsyncTask<String,String,String>{

                            boolean err=true;
                            HoroscopeClient cli;
                            String res;
                            @Override
                            protected String doInBackground(String... params) {
                                try{
                                    cli=new HoroscopeClient();
                                    // Reads Constants.SIGN_KEYS at the captured sign index.
                                    // SIGN_KEYS must have an entry for every index that SIGN_NAMES
                                    // and SIGN_IMAGES accept.
                                    res=cli.currentMonth(Constants.SIGN_KEYS[seg]);
                                    err=false;
                                    return "OK";
                                }catch(Exception e){
                                    err=true;
                                }
                                return "NO";
                            }
                            protected void onPostExecute(String risultato) {
                                if(!err){
                                    tempo.setText("Monthly Horoscope");
                                    // The label that shows is the client's date label followed by
                                    // (This Month).
                                    tempo.setText(cli.getDateLabel() + " (This Month)");
                                    overview.setVisibility(View.GONE);
                                    overview.setText("\n");
                                    detail.setText("\n"+res);
                                    sv.scrollTo(0, 0);

                                    popup.dismiss();
                                    // With the type set to monthly, the time button offers
                                    // previous, this and next month.
                                    tipo_oroscopo_corrente = oroscopo_mese;
                                    soggetto_share = nomesegno + " Monthly Horoscope " + cli.getDateLabel() + " (This Month)";
                                    commento_share = res;
                                } else {
                                    Toast.makeText(HoroscopeActivity.this, "Connection Error.", Toast.LENGTH_LONG).show();
                                }
                            }
                        }

                        fetchMonthly w=new fetchMonthly();
                        w.execute();

                    }
                });

                //creo la variabile che rapesenta il tasto "Yearly" da mostrare nel pop-up arg0
                final PopupItem annuale = new PopupItem();
                annuale.setTitle("Yearly");
                annuale.setIcon(getResources().getDrawable(R.drawable.sun));

                annuale.setListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Same pattern again, with currentYear. Only the label and subject formats
                        // differ from the weekly and monthly tasks.
                        class fetchYearly extends AsyncTask<String,String,String>{

                            boolean err=true;
                            HoroscopeClient cli;
                            String res;
                            @Override
                            protected String doInBackground(String... params) {
                                try{
                                    cli=new HoroscopeClient();
                                    res=cli.currentYear(Constants.SIGN_KEYS[seg]);
                                    err=false;
                                    return "OK";
                                }catch(Exception e){
                                    err=true;
                                }
                                return "NO";
                            }
                            protected void onPostExecute(String risultato) {
                                if(!err){
                                    // The yearly view shows the date label with no suffix. The
                                    // subject is the sign name plus that label, without the word
                                    // Horoscope.
                                    tempo.setText(cli.getDateLabel());
                                    overview.setVisibility(View.GONE);
                                    overview.setText("\n");
                                    detail.setText("\n"+res);
                                    sv.scrollTo(0, 0);

                                    popup.dismiss();
                                    // With the type set to yearly, the time button matches none of
                                    // its branches and shows no popup.
                                    tipo_oroscopo_corrente = oroscopo_anno;
                                    soggetto_share = nomesegno + " " + cli.getDateLabel();
                                    commento_share = res;
                                } else {
                                    Toast.makeText(HoroscopeActivity.this, "Connection Error.", Toast.LENGTH_LONG).show();
                                }
                            }
                        }
                        fetchYearly w=new fetchYearly();
                        w.execute();

                    }
                });

                popup.addItem(giornaliero);
                popup.addItem(settimanale);
                popup.addItem(mensile);
                popup.addItem(annuale);
                popup.setAnimStyle(4);
                popup.show();
            }
        });

        //il popup del bottone "time" cambia in base al tipo di oroscopo corrente
        Button timeItem = (Button) findViewById(R.id.time_item);
        // timeItem and tempo are found by the same id, R.id.time_item, so they are one button. Its
        // popup depends on tipo_oroscopo_corrente: days for daily, weeks for weekly, months for
        // monthly, and nothing for yearly.
        timeItem.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {


                // A popup is built on every click. For the yearly type it is never filled or
                // shown.
                final SharePopup popup = new SharePopup(arg0);

                if (tipo_oroscopo_corrente == oroscopo_giornaliero) {

                    // creo la variabile che rapesenta il tasto "vai a indietro" da mostrare nel popup
                    final PopupItem indietro = new PopupItem();
                    indietro.setTitle("Yesterday");
                    indietro.setIcon(getResources().getDrawable(R.drawable.earth1));

                    indietro.setListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            class fetchYesterday extends AsyncTask<String, String, String> {

                                boolean err = true;
                                HoroscopeClient cli;

                                @Override
                                protected String doInBackground(String... params) {
                                    try {
                                        cli = new HoroscopeClient();
                                        // The return value is unused. The daily text is read back
                                        // from the client through getText and getExtra.
                                        cli.prefetchYesterday(Constants.SIGN_KEYS[seg]);
                                        err = false;
                                        return "OK";
                                    } catch (Exception exception) {
                                        err = true;
                                    }
                                    return "NO";
                                }

                                /**
                                 * tempo gets time and then timeItem gets the date label. Since
                                 * both names refer to one button, the later text is what shows,
                                 * for example '<label> (Yesterday)'.
                                 */
                                protected void onPostExecute(String risultato) {
                                    if (!err) {
                                        // Daily text fills both views, so overview becomes visible
                                        // again here.
                                        overview.setVisibility(View.VISIBLE);
                                        tempo.setText(time);
                                        overview.setText(cli.getText());
                                        detail.setText(cli.getExtra());
                                        timeItem.setText(cli.getDateLabel() + " (Yesterday)");
                                        sv.scrollTo(0, 0);

                                        popup.dismiss();
                                        // Subject and body follow the fetched day, so a later
                                        // plain-text share sends yesterday's reading.
                                        // tipo_oroscopo_corrente stays daily, so the popup keeps
                                        // offering the three days.
                                        soggetto_share = nomesegno + " Daily Horoscope " + cli.getDateLabel() + " (Yesterday)";
                                        commento_share = cli.getText() + " " + cli.getExtra();
                                    } else {
                                        Toast.makeText(HoroscopeActivity.this, "Connection Error.", Toast.LENGTH_LONG).show();
                                    }
                                }
                            }
                            fetchYesterday w = new fetchYesterday();
                            w.execute();
                        }
                    });


                    final PopupItem iniziale = new PopupItem();
                    iniziale.setTitle("Today");
                    iniziale.setIcon(getResources().getDrawable(R.drawable.earth));

                    iniziale.setListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            class fetchToday extends AsyncTask<String, String, String> {

                                boolean err = true;
                                HoroscopeClient cli;

                                @Override
                                protected String doInBackground(String... params) {
                                    try {
                                        cli = new HoroscopeClient();
                                        // Unlike the type popup's Daily item, Today fetches again
                                        // from the network rather than reusing the intent's text.
                                        // The result is read back through getText and getExtra.
                                        cli.prefetchToday(Constants.SIGN_KEYS[seg]);
                                        err = false;
                                        return "OK";
                                    } catch (Exception exception) {
                                        err = true;
                                    }
                                    return "NO";
                                }

                                protected void onPostExecute(String risultato) {
                                    if (!err) {
                                        overview.setVisibility(View.VISIBLE);
                                        tempo.setText(time);
                                        overview.setText(cli.getText());
                                        detail.setText(cli.getExtra());
                                        // The label shown is '<label> (Today)', which replaces the
                                        // time text set on the same button just above.
                                        timeItem.setText(cli.getDateLabel() + " (Today)");
                                        sv.scrollTo(0, 0);

                                        popup.dismiss();

                                        soggetto_share = nomesegno + " Daily Horoscope " + cli.getDateLabel() + " (Today)";
                                        commento_share = cli.getText() + " " + cli.getExtra();
                                    } else {
                                        Toast.makeText(HoroscopeActivity.this, "Connection Error.", Toast.LENGTH_LONG).show();
                                    }
                                }
                            }
                            fetchToday w = new fetchToday();
                            w.execute();

                        }
                    });

                    final PopupItem dopo = new PopupItem();
                    dopo.setTitle("Tomorrow");
                    dopo.setIcon(getResources().getDrawable(R.drawable.earth3));

                    dopo.setListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            class fetchTomorrow extends AsyncTask<String, String, String> {

                                boolean err = true;
                                HoroscopeClient cli;

                                @Override
                                protected String doInBackground(String... params) {
                                    try {
                                        cli = new HoroscopeClient();
                                        // Same flow as Yesterday and Today. Only the client call
                                        // and the Tomorrow suffix differ.
                                        cli.prefetchTomorrow(Constants.SIGN_KEYS[seg]);
                                        err = false;
                                        return "OK";
                                    } catch (Exception exception) {
                                        err = true;
                                    }
                                    return "NO";
                                }

                                protected void onPostExecute(String risultato) {
                                    if (!err) {
                                        overview.setVisibility(View.VISIBLE);
                                        tempo.setText(time);
                                        overview.setText(cli.getText());
                                        detail.setText(cli.getExtra());
                                        timeItem.setText(cli.getDateLabel() + " (Tomorrow)");
                                        sv.scrollTo(0, 0);

                                        popup.dismiss();

                                        // The share text is rewritten only on success, so a failed
                                        // Tomorrow fetch leaves the previous day's share text in
                                        // place.
                                        soggetto_share = nomesegno + " Daily Horoscope " + cli.getDateLabel() + " (Tomorrow)";
                                        commento_share = cli.getText() + " " + cli.getExtra();
                                    } else {
                                        Toast.makeText(HoroscopeActivity.this, "Connection Error.", Toast.LENGTH_LONG).show();
                                    }
                                }
                            }
                            fetchTomorrow w = new fetchTomorrow();
                            w.execute();

                        }
                    });


                    popup.addItem(indietro);
                    popup.addItem(iniziale);
                    popup.addItem(dopo);
                    popup.setAnimStyle(4);
                    popup.show();
                } else {

                    // Week navigation. None of these items changes tipo_oroscopo_corrente, so the
                    // user stays in weekly mode until the type popup is used.
                    if (tipo_oroscopo_corrente == oroscopo_settimanale) {


                        // creo la variabile che rapesenta il tasto "vai a indietro" da mostrare nel popup
                        final PopupItem indietro = new PopupItem();
                        indietro.setTitle("Prev. week");
                        indietro.setIcon(getResources().getDrawable(R.drawable.moon1));

                        indietro.setListener(new OnClickListener() {

                            @Override
                            public void onClick(View v) {

                                class fetchPrevWeek extends AsyncTask<String, String, String> {

                                    boolean err = true;
                                    HoroscopeClient cli;
                                    String res;

                                    @Override
                                    protected String doInBackground(String... params) {
                                        try {
                                            cli = new HoroscopeClient();
                                            // The sign key again comes from the captured index.
                                            // The client's date label after this call describes
                                            // the previous week.
                                            res = cli.previousWeek(Constants.SIGN_KEYS[seg]);
                                            err = false;
                                            return "OK";
                                        } catch (Exception e) {
                                            err = true;
                                        }
                                        return "NO";
                                    }

                                    protected void onPostExecute(String risultato) {
                                        if (!err) {
                                            overview.setVisibility(View.GONE);
                                            overview.setText("\n");
                                            // Unlike the type popup's Weekly item, no leading
                                            // newline is added here, so the text starts right at
                                            // the top of detail.
                                            detail.setText(res);

                                            timeItem.setText(cli.getDateLabel() + " (Prev. Week)");
                                            sv.scrollTo(0, 0);

                                            popup.dismiss();

                                            soggetto_share = nomesegno + " Weekly Horoscope " + cli.getDateLabel() + " (Prev. Week)";
                                            commento_share = res;
                                        } else {
                                            Toast.makeText(HoroscopeActivity.this, "Connection Error.", Toast.LENGTH_LONG).show();
                                        }
                                    }
                                }

                                fetchPrevWeek w = new fetchPrevWeek();
                                w.execute();
                            }
                        });


                        // creo la variabile che rapesent il tasto "vai a avanti" da mostrare nel popup
                        final PopupItem avanti = new PopupItem();
                        avanti.setTitle("Next week");
                        avanti.setIcon(getResources().getDrawable(R.drawable.moon3));

                        avanti.setListener(new OnClickListener() {

                            @Override
                            public void onClick(View v) {

                                class fetchNextWeek extends AsyncTask<String, String, String> {

                                    boolean err = true;
                                    HoroscopeClient cli;
                                    String res;

                                    @Override
                                    protected String doInBackground(String... params) {
                                        try {
                                            cli = new HoroscopeClient();
                                            // nextWeek, like the other period calls, returns the
                                            // text that is put into detail and shared as the body.
                                            res = cli.nextWeek(Constants.SIGN_KEYS[seg]);
                                            err = false;
                                            return "OK";
                                        } catch (Exception e) {
                                            err = true;
                                        }
                                        return "NO";
                                    }

                                    protected void onPostExecute(String risultato) {
                                        if (!err) {
                                            overview.setVisibility(View.GONE);
                                            overview.setText("\n");
                                            detail.setText(res);

                                            timeItem.setText(cli.getDateLabel() + " (Next Week)");
                                            sv.scrollTo(0, 0);

                                            popup.dismiss();

                                            soggetto_share = nomesegno + " Weekly Horoscope " + cli.getDateLabel() + " (Next Week)";
                                            commento_share = res;
                                        } else {
                                            Toast.makeText(HoroscopeActivity.this, "Connection Error.", Toast.LENGTH_LONG).show();
                                        }
                                    }
                                }

                                fetchNextWeek w = new fetchNextWeek();
                                w.execute();
                            }
                        });


                        final PopupItem iniziale = new PopupItem();
                        iniziale.setTitle("This week");
                        iniziale.setIcon(getResources().getDrawable(R.drawable.moon));

                        iniziale.setListener(new OnClickListener() {

                            @Override
                            public void onClick(View v) {

                                class fetchThisWeek extends AsyncTask<String, String, String> {

                                    boolean err = true;
                                    HoroscopeClient cli;
                                    String res;

                                    @Override
                                    protected String doInBackground(String... params) {
                                        try {
                                            cli = new HoroscopeClient();
                                            // This week is fetched again from the network rather
                                            // than reused from the earlier Weekly fetch.
                                            res = cli.currentWeek(Constants.SIGN_KEYS[seg]);
                                            err = false;
                                            return "OK";
                                        } catch (Exception e) {
                                            err = true;
                                        }
                                        return "NO";
                                    }

                                    protected void onPostExecute(String risultato) {
                                        if (!err) {
                                            overview.setVisibility(View.GONE);
                                            overview.setText("\n");
                                            detail.setText(res);

                                            timeItem.setText(cli.getDateLabel() + " (This Week)");
                                            sv.scrollTo(0, 0);

                                            popup.dismiss();

                                            soggetto_share = nomesegno + " Weekly Horoscope " + cli.getDateLabel() + " (This Week)";
                                            commento_share = res;
                                        } else {
                                            Toast.makeText(HoroscopeActivity.this, "Connection Error.", Toast.LENGTH_LONG).show();
                                        }
                                    }
                                }

                                fetchThisWeek w = new fetchThisWeek();
                                w.execute();

                            }
                        });

                        // Added in the order previous, this week, next, whatever order the items
                        // were created in.
                        popup.addItem(indietro);
                        popup.addItem(iniziale);
                        popup.addItem(avanti);
                        popup.setAnimStyle(4);
                        popup.show();
                    } else {

                        // Reached only when the type is oroscopo_mese. oroscopo_anno matches no
                        // branch, so no popup is shown for it.
                        if (tipo_oroscopo_corrente == oroscopo_mese) {

                            //creo la variabile che rapesenta il tasto "Prev. Month" da mostrare nel pop-up arg0
                            final PopupItem indietro = new PopupItem();
                            indietro.setTitle("Prev. Month");
                            indietro.setIcon(getResources().getDrawable(R.drawable.fullmoon1));

                            indietro.setListener(new OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    class fetchPrevMonth extends AsyncTask<String, String, String> {

                                        boolean err = true;
                                        HoroscopeClient cli;
                                        String res;

                                        @Override
                                        protected String doInBackground(String... params) {
                                            try {
                                                cli = new HoroscopeClient();
                                                // Same task shape as the week items, with
                                                // previousMonth, and the result's label is suffixed
                                                // (Prev. Month).
                                                res = cli.previousMonth(Constants.SIGN_KEYS[seg]);
                                                err = false;
                                                return "OK";
                                            } catch (Exception e) {
                                                err = true;
                                            }
                                            return "NO";
                                        }

                                        protected void onPostExecute(String risultato) {
                                            if (!err) {
                                                overview.setVisibility(View.GONE);
                                                overview.setText("\n");
                                                detail.setText(res);

                                                timeItem.setText(cli.getDateLabel()+" (Prev. Month)");
                                                sv.scrollTo(0, 0);

                                                popup.dismiss();

                                                soggetto_share = nomesegno + " Monthly Horoscope " + cli.getDateLabel() + " (Prev. Month)";
                                                commento_share = res;
                                            } else {
                                                Toast.makeText(HoroscopeActivity.this, "Connection Error.", Toast.LENGTH_LONG).show();
                                            }
                                        }
                                    }

                                    fetchPrevMonth w = new fetchPrevMonth();
                                    w.execute();
                                }
                            });


                            final PopupItem iniziale = new PopupItem();
                            iniziale.setTitle("This Month");
                            iniziale.setIcon(getResources().getDrawable(R.drawable.fullmoon));

                            iniziale.setListener(new OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    class fetchThisMonth extends AsyncTask<String, String, String> {

                                        boolean err = true;
                                        HoroscopeClient cli;
                                        String res;

                                        @Override
                                        protected String doInBackground(String... params) {
                                            try {
                                                cli = new HoroscopeClient();
                                                // The current month is fetched again. The success
                                                // path rewrites the label, text and share fields the
                                                // same way the Monthly type item does, minus the
                                                // leading newline.
                                                res = cli.currentMonth(Constants.SIGN_KEYS[seg]);
                                                err = false;
                                                return "OK";
                                            } catch (Exception e) {
                                                err = true;
                                            }
                                            return "NO";
                                        }

                                        protected void onPostExecute(String risultato) {
                                            if (!err) {
                                                overview.setVisibility(View.GONE);
                                                overview.setText("\n");
                                                detail.setText(res);

                                                timeItem.setText(cli.getDateLabel() + " (This Month)");
                                                sv.scrollTo(0, 0);

                                                popup.dismiss();

                                                soggetto_share = nomesegno + " Monthly Horoscope " + cli.getDateLabel() + " (This Month)";
                                                commento_share = res;
                                            } else {
                                                Toast.makeText(HoroscopeActivity.this, "Connection Error.", Toast.LENGTH_LONG).show();
                                            }
                                        }
                                    }


                                    fetchThisMonth w = new fetchThisMonth();
                                    w.execute();
                                }
                            });


                            final PopupItem dopo = new PopupItem();
                            dopo.setTitle("Next Month");
                            dopo.setIcon(getResources().getDrawable(R.drawable.fullmoon3));

                            dopo.setListener(new OnClickListener() {

                                @Override
                                public void onClick(View v) {


                                    class fetchNextMonth extends AsyncTask<String, String, String> {

                                        boolean err = true;
                                        HoroscopeClient cli;
                                        String res;

                                        @Override
                                        protected String doInBackground(String... params) {

                                            try {
                                                cli = new HoroscopeClient();
                                                // nextMonth result and the client's label drive the
                                                // screen and the share subject '<sign> Monthly
                                                // Horoscope <label> (Next Month)'.
                                                res = cli.nextMonth(Constants.SIGN_KEYS[seg]);
                                                err = false;
                                                return "OK";
                                            } catch (Exception e) {
                                                err = true;
                                            }
                                            return "NO";
                                        }

                                        protected void onPostExecute(String risultato) {
                                            if (!err) {
                                                overview.setVisibility(View.GONE);
                                                overview.setText("\n");
                                                detail.setText(res);

                                                timeItem.setText(cli.getDateLabel() + " (Next Month)");
                                                sv.scrollTo(0, 0);

                                                popup.dismiss();

                                                soggetto_share = nomesegno + " Monthly Horoscope " + cli.getDateLabel() + " (Next Month)";
                                                commento_share = res;
                                            } else {
                                                Toast.makeText(HoroscopeActivity.this, "Connection Error.", Toast.LENGTH_LONG).show();
                                            }
                                        }
                                    }

                                    fetchNextMonth w = new fetchNextMonth();
                                    w.execute();
                                }
                            });

                            popup.addItem(indietro);
                            popup.addItem(iniziale);
                            popup.addItem(dopo);
                            popup.setAnimStyle(4);
                            popup.show();
                        }
                    }
                }


            }}
        );


        //inizializzo e imposto il bottone "compatibilita" della activity
        Button btnComp = (Button)findViewById(R.id.bottoneCompatibility);
        setFont(btnComp, "fonts/ab.TTF", R.id.bottoneCompatibility);
        // Opens the compatibility screen with this sign as segno1. It goes through the
        // interstitial when a() reports true, and straight away otherwise.
        btnComp.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // Each click sets a new AdListener, replacing the one set by any earlier click.
                // The listener's c() therefore opens the compatibility screen and not the lucky
                // screen left by a click on the other button.
                HoroscopeActivity.this.interstitialAd.setAdListener(new AdListener() {


                    @Override
                    public void a() {
                        super.a();

                    }

                    @Override
                    public void onAdFailedToLoad(int i) {
                        // A failed load only defers to the superclass. It does not open the
                        // compatibility screen.
                        super.onAdFailedToLoad(i);
                    }

                    @Override
                    public void b() {
                        super.b();
                    }

                    @Override
                    public void c() {
                        super.c();
                        // After the superclass call, c() starts CompatibilitySelectSignActivity
                        // with segno1 set to the captured sign index.
                        Intent intent = new Intent(HoroscopeActivity.this, CompatibilitySelectSignActivity.class);
                        Bundle contAppo = new Bundle();
                        contAppo.putInt("segno1",seg);
                        intent.putExtras(contAppo);
                        startActivity(intent);

                        // A fresh interstitial load starts with the shared adRequest, so another
                        // ad can be ready for the next click.
                        interstitialAd.loadAd(adRequest);
                    }

                    @Override
                    public void d() {
                        super.d();
                    }
                });

                // When a() returns true, b() is called and navigation is left to the listener's
                // c(). Otherwise the compatibility screen opens here, with the same segno1 extra,
                // and a new load starts.
                if(interstitialAd.a())
                {
                    interstitialAd.b();
                } else {


                    Intent intent = new Intent(HoroscopeActivity.this, CompatibilitySelectSignActivity.class);
                    Bundle contAppo = new Bundle();
                    contAppo.putInt("segno1", seg);
                    intent.putExtras(contAppo);
                    startActivity(intent);

                    interstitialAd.loadAd(adRequest);
                }


            }
        });


        //inizializzo e imposto il bottone "lucky" della activity
        Button btnLuck = (Button)findViewById(R.id.bottonelucky);
        setFont(btnLuck, "fonts/ab.TTF", R.id.bottonelucky);
        // Mirrors the compatibility button, but the target is FortuneActivity, which gets no
        // extras.
        btnLuck.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // Replaces the previous listener, so after this click c() leads to
                // FortuneActivity.
                HoroscopeActivity.this.interstitialAd.setAdListener(new AdListener() {


                    @Override
                    public void a() {
                        super.a();

                    }

                    @Override
                    public void onAdFailedToLoad(int i) {
                        super.onAdFailedToLoad(i);
                    }

                    @Override
                    public void b() {
                        super.b();
                    }

                    @Override
                    public void c() {
                        super.c();

                        // Navigation happens first, then the interstitial is loaded again for
                        // later clicks.
                        Intent intent = new Intent(HoroscopeActivity.this, FortuneActivity.class);
                        startActivity(intent);
                        interstitialAd.loadAd(adRequest);
                    }

                    @Override
                    public void d() {
                        super.d();
                    }
                });

                // The same a()/b() check as the compatibility button. The direct path starts
                // FortuneActivity and reloads the interstitial.
                if(interstitialAd.a())
                {
                    interstitialAd.b();
                } else {

                    Intent intent = new Intent(HoroscopeActivity.this, FortuneActivity.class);
                    startActivity(intent);
                    interstitialAd.loadAd(adRequest);
                }
            }
        });

	}

    @Override
	public void onDestroy()
	{
		// The banner is released here; pending tasks are left to the framework.
		if (adView != null)
			adView.c();
		// The banner call runs before super.onDestroy, while the activity is still valid.
		super.onDestroy();
	}
	
	@Override
	public void onResume()
	{
		super.onResume();

	}

}
