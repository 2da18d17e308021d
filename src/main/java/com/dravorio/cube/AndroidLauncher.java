/*
 * Hosts the libGDX game on Android and connects it to in-app billing, consent-gated Appodeal ads,
 * Play Games sign-in and achievements, Firebase analytics and in-app review. onCreate starts the
 * game and then sets up analytics, ads and billing in that order. onResume re-queries owned
 * purchases and tries a silent sign-in. Calls from the game through GdxPlatform only enqueue
 * Handler messages, so the platform work runs on the main looper. Results go back by posting
 * Runnables through Gdx.app, which call GdxGame.self() callbacks on the game thread. The billing
 * listeners, handlePurchase and the handler share the purchasing flag, the goods map and the
 * billing client.
 */
package com.dravorio.cube;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchaseHistoryRecord;
import com.android.billingclient.api.PurchaseHistoryResponseListener;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.appodeal.ads.Appodeal;
import com.appodeal.ads.RewardedVideoCallbacks;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.explorestack.consent.Consent;
import com.explorestack.consent.ConsentForm;
import com.explorestack.consent.ConsentFormListener;
import com.explorestack.consent.ConsentInfoUpdateListener;
import com.explorestack.consent.ConsentManager;
import com.explorestack.consent.exception.ConsentManagerException;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.games.AchievementsClient;
import com.google.android.gms.games.Games;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.dravorio.util.Prefs;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class AndroidLauncher extends AndroidApplication implements GdxPlatform {

    /**
     * Request code for the sign-in activity; onActivityResult compares against it to pick the
     * sign-in branch.
     */
    private static final int RC_SIGN_IN = 9001;
    /**
     * The same key goes to the consent info request and to every Appodeal.initialize call below.
     */
    private static final String APPODEAL_APP_KEY = "YOUR_APPODEAL_APP_KEY";
    private FirebaseAnalytics mFirebaseAnalytics;
    private BillingClient billingClient;
    /**
     * Set just before an acknowledge or consume request is sent and cleared in that request's
     * response listener. While it is true, handlePurchase ignores every purchase, so one purchase
     * delivered by both onPurchasesUpdated and the onResume query is not acknowledged or consumed
     * twice at once.
     */
    private boolean purchasing;

    /**
     * Set when onResume launches the interactive sign-in and never cleared in this class, so that
     * prompt opens at most once per activity instance.
     */
    private boolean offline;
    private static final int RC_ACHIEVEMENT_UI = 9003;
    /**
     * Kept as a field because the form's load callback needs this instance to show it as a dialog.
     */
    private ConsentForm consentForm;

    /**
     * Message codes for the handler: each GdxPlatform method sends one, and handleMessage switches
     * on it.
     */
    private final int OPEN_INTERSTITIAL = 0;
    private final int OPEN_REWARDED_VIDEO = 1;
    private final int CHECK_REWARDED_VIDEO = 2;
    private final int PURCHASE = 3;
    private final int RESTORE_PURCHASES = 4;
    private final int DISPLAY_ACHIEVEMENTS = 5;
    private final int UNLOCK_ACHIEVEMENT = 6;
    private final int SHOW_TOAST = 7;
    private final int REQUEST_REVIEW = 8;
    /**
     * Ad type value passed to every Appodeal.initialize call.
     */
    private final int AD_TYPES = 131;

    /**
     * SKU to SkuDetails, filled once billing setup succeeds. It is empty until that query answers,
     * so a PURCHASE message sent earlier ends in the "Can't get product" toast.
     */
    private HashMap<String, SkuDetails> goods = new HashMap<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Keep the screen on and drop the title bar and status bar. requestWindowFeature must come
        // before initialize, which installs the game view as the content view.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        AndroidApplicationConfiguration cfg = new AndroidApplicationConfiguration();
        cfg.useAccelerometer = false;
        cfg.useCompass = false;
        // Two samples per pixel for multisample antialiasing.
        cfg.numSamples = 2;
        // The game receives this activity as its GdxPlatform bridge.
        initialize(new GdxGame(this), cfg);

        // Only the first run takes the device language, for example "de" from a German locale, so
        // a language the player chose later is not overwritten.
        if(!Prefs.isLanguageSelected()) {
            Prefs.setLanguage(Locale.getDefault().getLanguage().toLowerCase());
        }

        // Analytics is set up first because the sign-in callbacks started in onResume log events
        // through mFirebaseAnalytics.
        firebase();
        appodeal();
        billing();
    }

    private void forceCrash() {
        throw new RuntimeException("Test Crash");
    }

    private void firebase() {
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
    }

    private void billing() {
        // Guard so repeated calls keep a single client and a single connection.
        if (billingClient != null) return;

        // Pending purchases are enabled because the billing library will not build a client
        // without it; they reach handlePurchase as PENDING.
        billingClient = BillingClient.newBuilder(this).setListener(purchasesUpdatedListener).enablePendingPurchases().build();

        // Connecting is asynchronous; the product details are fetched in
        // billingClientStateListener once setup reports OK.
        billingClient.startConnection(billingClientStateListener);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Picks up purchases completed while the app was paused. This is skipped while the
        // connection started in billing() is not ready yet.
        if(billingClient != null && billingClient.isReady()) {
            Gdx.app.log("M-CUBE-2", "queryPurchasesAsync onResume");
            billingClient.queryPurchasesAsync(BillingClient.SkuType.INAPP, purchasesResponseListener);
        }

        int resultCode = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(this);

        // Without Play services, sign-in is not attempted, and the achievement messages also
        // return early.
        if (resultCode != ConnectionResult.SUCCESS) return;

        GoogleSignInClient signInClient = GoogleSignIn.getClient(this, GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN);

        // The listener is bound to this activity, so the Tasks API drops it if the activity stops
        // first.
        signInClient.silentSignIn().addOnCompleteListener(this, new OnCompleteListener<GoogleSignInAccount>() {
            @Override
            public void onComplete(@NonNull Task<GoogleSignInAccount> task) {
                if (task.isSuccessful()) {
                    Gdx.app.log("M-CUBE-2", "Silent sign-in - OK");
                    Bundle bundle = new Bundle();
                    mFirebaseAnalytics.logEvent("login", bundle);
                    // A successful sign-in clears the mute, so a later failure may prompt again.
                    Prefs.setMuteSignIn(false);
                    setViewForPopups();
                }
                else {
                    // The interactive prompt opens only if it has not run in this instance and no
                    // earlier failure, cancellation or logout muted it.
                    if(!offline && !Prefs.signInIsMuted()) {
                        offline = true;
                        Gdx.app.log("M-CUBE-2", "Run interactive sign-in");
                        startSignInIntent();
                    }
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        // Both failure branches set the mute flag, so later onResume calls do not reopen the
        // sign-in screen after each resume.
        if (requestCode == RC_SIGN_IN) {
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(intent);

            if (result == null) {
                Gdx.app.log("M-CUBE-2", "Sign-in failure");
                Prefs.setMuteSignIn(true);
            } else if (result.isSuccess()) {
                Gdx.app.log("M-CUBE-2", "Sign-in - OK");
                setViewForPopups();
                Bundle bundle = new Bundle();
                mFirebaseAnalytics.logEvent("login", bundle);
            } else {
                String message = result.getStatus().getStatusMessage();

                if (message == null || message.isEmpty()) {
                    message = "Unable to sign in";
                }

                Gdx.app.log("M-CUBE-2", "Sign-in failure: " + message);
                Prefs.setMuteSignIn(true);
            }
        }
        else if (requestCode == RC_ACHIEVEMENT_UI) {
            // This result code from the achievements screen is handled as a logout, and muting
            // stops onResume from prompting again.
            if (resultCode == 10001) {
                Gdx.app.log("M-CUBE-2", "Logout from Achievement UI");
                Prefs.setMuteSignIn(true);
            }
        }
    }

    /**
     * Used by onResume and by DISPLAY_ACHIEVEMENTS when there is no signed-in account; the result
     * comes back with RC_SIGN_IN.
     */
    private void startSignInIntent() {
        GoogleSignInClient signInClient = GoogleSignIn.getClient(this, GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN);
        Intent intent = signInClient.getSignInIntent();
        startActivityForResult(intent, RC_SIGN_IN);
    }

    /**
     * Lets Play Games popups such as achievement banners draw over the content view; without a
     * signed-in account nothing happens.
     */
    private void setViewForPopups() {
        GoogleSignInAccount googleSignInAccount = GoogleSignIn.getLastSignedInAccount(this);

        if (googleSignInAccount == null) return;

        Games.getGamesClient(this, googleSignInAccount).setViewForPopups(findViewById(android.R.id.content));
    }

    /**
     * Result of a billing flow; cancelled or failed flows, and a null list, are ignored.
     */
    private PurchasesUpdatedListener purchasesUpdatedListener = new PurchasesUpdatedListener() {
        @Override
        public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
                for (Purchase purchase : purchases) {
                    handlePurchase(purchase);
                }
            }
        }
    };

    private AcknowledgePurchaseResponseListener acknowledgePurchaseResponseListener = new AcknowledgePurchaseResponseListener() {
        @Override
        public void onAcknowledgePurchaseResponse(@NonNull BillingResult billingResult) {
            // Cleared whatever the response code, so a failed acknowledge does not block later
            // purchases; the unacknowledged no_ads purchase is tried again the next time it is
            // delivered.
            purchasing = false;
            Gdx.app.log("M-CUBE-2", "onAcknowledgePurchaseResponse: " + billingResult.getResponseCode());
        }
    };

    /**
     * Result of the onResume query; each owned purchase goes through the same handlePurchase path
     * as a new one.
     */
    private PurchasesResponseListener purchasesResponseListener = new PurchasesResponseListener() {
        @Override
        public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> list) {
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                for (Purchase purchase : list) {
                    handlePurchase(purchase);
                }
            }
        }
    };

    /**
     * Restore path: only a record whose first SKU is no_ads grants anything. A skip_level record
     * is skipped, because that product is consumed after each purchase. The grant is posted so
     * GdxGame handles it on the game thread.
     */
    private PurchaseHistoryResponseListener purchaseHistoryResponseListener = new PurchaseHistoryResponseListener() {
        @Override
        public void onPurchaseHistoryResponse(BillingResult billingResult, List<PurchaseHistoryRecord> list) {
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                if(list != null) {
                    for(PurchaseHistoryRecord purchase : list) {
                        if(purchase.getSkus().size() != 0 && purchase.getSkus().get(0).equals("no_ads")) {
                            
                            Gdx.app.postRunnable(new Runnable() {
                                @Override
                                public void run() {
                                    GdxGame.self().purchaseCallback("no_ads");
                                }
                            });
                                
                        }
                    }
                }
            }
        }
    };

    /**
     * purchasing is cleared before the check. The skip_level reward is given only when the consume
     * succeeded, so after a failed consume the purchase stays owned and a later query runs it
     * through handlePurchase again.
     */
    private ConsumeResponseListener consumeResponseListener = new ConsumeResponseListener() {
        @Override
        public void onConsumeResponse(BillingResult billingResult, String outToken) {
            purchasing = false;
            Gdx.app.log("M-CUBE-2", "onConsumeResponse: " + billingResult.getResponseCode());

            if(billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        GdxGame.self().purchaseCallback("skip_level");
                    }
                });
                    
            }
        }
    };

    /**
     * Runs after startConnection. On OK it fetches the details for both products into goods; on
     * any other code nothing happens here.
     */
    private BillingClientStateListener billingClientStateListener = new BillingClientStateListener() {
        @Override
        public void onBillingSetupFinished(@NonNull BillingResult billingResult) {
            if(billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {

                List<String> skuList = new ArrayList<>();
                skuList.add("no_ads");
                skuList.add("skip_level");
                SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
                params.setSkusList(skuList).setType(BillingClient.SkuType.INAPP);

                billingClient.querySkuDetailsAsync(params.build(),
                        new SkuDetailsResponseListener() {
                            @Override
                            public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
                                // A null list leaves goods as it was. Entries are keyed by SKU, so
                                // a second setup overwrites them rather than duplicating them.
                                if(skuDetailsList == null) return;

                                for(SkuDetails item : skuDetailsList) {
                                    goods.put(item.getSku(), item);
                                    Gdx.app.log("M-CUBE-2", "Received product info: " + item.getSku());
                                }
                            }
                        });
            }
        }

        @Override
        public void onBillingServiceDisconnected() {
            // There is no reconnect here; the next PURCHASE or RESTORE_PURCHASES message restarts
            // the connection when the client is not ready.
            Gdx.app.log("M-CUBE-2", "onBillingServiceDisconnected");
        }
    };

    /**
     * Sorts a purchase by its state and its first SKU. Pending purchases only notify the game,
     * no_ads is granted and then acknowledged, and skip_level is consumed, with its reward given
     * in the consume listener.
     */
    private void handlePurchase(Purchase purchase) {

        // While an acknowledge or consume is in flight, every other purchase passed here is
        // dropped until some later query or update delivers it again.
        if(purchasing) return;

        if(purchase.getSkus().size() == 0) return;

        // A pending purchase only reports its SKU; nothing is granted, acknowledged or consumed
        // until it becomes PURCHASED.
        if(purchase.getPurchaseState() == Purchase.PurchaseState.PENDING) {
            Gdx.app.postRunnable(new Runnable() {
                @Override
                public void run() {
                    GdxGame.self().pendingPurchaseCallback(purchase.getSkus().get(0));
                }
            });
        }
        else if(purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {

            // no_ads is granted on every delivery, acknowledged or not, so each onResume query
            // grants it again to an owner.
            if(purchase.getSkus().get(0).equals("no_ads")) {
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        GdxGame.self().purchaseCallback("no_ads");
                    }
                });
                    

                // Acknowledging happens once per purchase; an already acknowledged purchase stops
                // after the grant.
                if (purchase.isAcknowledged()) return;

                // With no ready connection the grant stands but the acknowledge waits for a later
                // delivery of this purchase.
                if(billingClient == null || !billingClient.isReady()) return;

                purchasing = true;
                AcknowledgePurchaseParams acknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder()
                        .setPurchaseToken(purchase.getPurchaseToken()).build();
                billingClient.acknowledgePurchase(acknowledgePurchaseParams, acknowledgePurchaseResponseListener);
                Gdx.app.log("M-CUBE-2", "Run acknowledgePurchase");
            }
            else if(purchase.getSkus().get(0).equals("skip_level")) {
                if(billingClient == null || !billingClient.isReady()) return;

                purchasing = true;
                ConsumeParams consumeParams = ConsumeParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build();
                billingClient.consumeAsync(consumeParams, consumeResponseListener);
                Gdx.app.log("M-CUBE-2", "Run consumeAsync");
            }
        }
    }

    private void appodeal() {
        // Skip the SDK's checks for location and external storage permissions.
        Appodeal.disableLocationPermissionCheck();
        Appodeal.disableWriteExternalStoragePermissionCheck();

        // Of these callbacks only a finished rewarded video does anything: it posts the reward to
        // the game thread. Closing a video early or failing to show one gives no reward.
        Appodeal.setRewardedVideoCallbacks(new RewardedVideoCallbacks() {
            @Override
            public void onRewardedVideoLoaded(boolean precache) {}
            @Override
            public void onRewardedVideoFailedToLoad() {}
            @Override
            public void onRewardedVideoShown() {}
            @Override
            public void onRewardedVideoShowFailed() {}
            @Override
            public void onRewardedVideoFinished(double amount, String name) {
                
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        GdxGame.self().rewardCallback();
                    }
                });
                    
            }
            @Override
            public void onRewardedVideoClosed(boolean finished) {}
            @Override
            public void onRewardedVideoExpired() {}
            @Override
            public void onRewardedVideoClicked() {}
        });

        ConsentManager consentManager = ConsentManager.getInstance(AndroidLauncher.this);
        // Each path of the consent flow ends in one Appodeal.initialize. Consent is shown first
        // when required, and a failed update initializes without consent.
        consentManager.requestConsentInfoUpdate(APPODEAL_APP_KEY, new ConsentInfoUpdateListener() {
            @Override
            public void onConsentInfoUpdated(Consent consent) {
                ConsentManager consentManager = ConsentManager.getInstance(AndroidLauncher.this);

                if (consentManager.shouldShowConsentDialog() == Consent.ShouldShow.TRUE) {
                    showConsentForm();
                } else {
                    Appodeal.initialize(AndroidLauncher.this, APPODEAL_APP_KEY, AD_TYPES, consent);
                }
            }
            @Override
            public void onFailedToUpdateConsentInfo(ConsentManagerException errorDescription) {
                Appodeal.initialize(AndroidLauncher.this, APPODEAL_APP_KEY, AD_TYPES);
            }
        });
    }

    /**
     * Builds the consent form and loads it asynchronously. Loading shows it as a dialog; closing
     * it initializes ads with the chosen consent, and a form error initializes without consent.
     */
    private void showConsentForm() {
        ConsentFormListener consentFormListener = new ConsentFormListener() {
            @Override
            public void onConsentFormLoaded() {
                if (consentForm != null) {
                    consentForm.showAsDialog();
                }
            }
            @Override
            public void onConsentFormOpened() {}
            @Override
            public void onConsentFormClosed(final Consent consent) {
                Appodeal.initialize(AndroidLauncher.this, APPODEAL_APP_KEY, AD_TYPES,consent);
            }
            @Override
            public void onConsentFormError(ConsentManagerException errorDescription) {
                Appodeal.initialize(AndroidLauncher.this, APPODEAL_APP_KEY, AD_TYPES);
            }
        };

        consentForm = new ConsentForm.Builder(this)
                .withListener(consentFormListener)
                .build();

        consentForm.load();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The system can bring the bars back when focus changes, for example after a dialog or an
        // ad, so the immersive flags are set again on every change.
        hideSystemUI();
    }

    private void hideSystemUI() {
        // Sticky immersive mode: a swipe shows the bars briefly, and then they hide again by
        // themselves.
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
        );
    }

    /**
     * Bound to the main looper, so toasts, billing flows, ads and activity starts run on the UI
     * thread even though the GdxPlatform methods are called from the game thread.
     */
    protected Handler handler = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case OPEN_INTERSTITIAL:
                    // An interstitial falls back to a loaded rewarded video; when neither is
                    // loaded nothing is shown and the game is not told.
                    if(Appodeal.isLoaded(Appodeal.INTERSTITIAL)) {
                        Appodeal.show(AndroidLauncher.this, Appodeal.INTERSTITIAL);
                    }
                    else if(Appodeal.isLoaded(Appodeal.REWARDED_VIDEO)) {
                        Appodeal.show(AndroidLauncher.this, Appodeal.REWARDED_VIDEO);
                    }
                    break;
                case OPEN_REWARDED_VIDEO:
                    if(Appodeal.isLoaded(Appodeal.REWARDED_VIDEO)) {
                        Appodeal.show(AndroidLauncher.this, Appodeal.REWARDED_VIDEO);
                    }
                    break;
                case CHECK_REWARDED_VIDEO:
                    // The load state is read on the UI thread and captured as a final value for
                    // the Runnable that runs later on the game thread.
                    final boolean isLoaded = Appodeal.isLoaded(Appodeal.REWARDED_VIDEO);
                    
                    Gdx.app.postRunnable(new Runnable() {
                        @Override
                        public void run() {
                            GdxGame.self().checkVideoCallback(isLoaded);
                        }
                    });
                    break;
                case PURCHASE:
                    // Without a ready client the player sees a toast and the connection is
                    // restarted, so a later retry can find it ready; this request itself is not
                    // repeated.
                    if(billingClient == null || !billingClient.isReady()) {
                        Toast.makeText(getApplicationContext(), "Lost connection to Google Play. Try again", Toast.LENGTH_SHORT).show();
                        billingClient.startConnection(billingClientStateListener);
                    }
                    else {
                        // msg.obj carries the SKU passed to purchase().
                        SkuDetails skuDetail = goods.get((String)msg.obj);
                        if(skuDetail == null) {
                            Toast.makeText(getApplicationContext(), "Can't get product by SKU = " + (String)msg.obj, Toast.LENGTH_SHORT).show();
                            return;
                        }
                        BillingFlowParams purchaseParams = BillingFlowParams.newBuilder().setSkuDetails(skuDetail).build();
                        // The launch result is only logged; the purchase outcome arrives later in
                        // purchasesUpdatedListener.
                        BillingResult billingResult = billingClient.launchBillingFlow(AndroidLauncher.this, purchaseParams);
                        Gdx.app.log("M-CUBE-2", "Launch billing flow. Response code = " + billingResult.getResponseCode());
                    }
                    break;
                case RESTORE_PURCHASES:
                    if(billingClient == null || !billingClient.isReady()) {
                        Toast.makeText(getApplicationContext(), "Lost connection to Google Play. Try again", Toast.LENGTH_SHORT).show();
                        billingClient.startConnection(billingClientStateListener);
                    }
                    else {
                        // The history answer goes to purchaseHistoryResponseListener, which can
                        // re-grant only no_ads.
                        billingClient.queryPurchaseHistoryAsync(BillingClient.SkuType.INAPP, purchaseHistoryResponseListener);
                    }
                    break;
                case DISPLAY_ACHIEVEMENTS:
                    int resultCode = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(AndroidLauncher.this);

                    if (resultCode != ConnectionResult.SUCCESS) {
                        return;
                    }

                    GoogleSignInAccount googleSignInAccount = GoogleSignIn.getLastSignedInAccount(AndroidLauncher.this);

                    // Without an account the sign-in screen opens instead, and the player must
                    // request the achievements again after signing in.
                    if (googleSignInAccount == null) {
                        startSignInIntent();
                        return;
                    }

                    AchievementsClient client = Games.getAchievementsClient(AndroidLauncher.this, googleSignInAccount);

                    Task<Intent> achievementsUiTask = client.getAchievementsIntent();
                    
                    achievementsUiTask.addOnSuccessListener(new OnSuccessListener<Intent>() {
                        @Override
                        public void onSuccess(Intent intent) {
                            // Its result returns to onActivityResult with RC_ACHIEVEMENT_UI, where
                            // the logout code is handled.
                            startActivityForResult(intent, RC_ACHIEVEMENT_UI);
                        }
                    });
                    break;
                case UNLOCK_ACHIEVEMENT:
                    int resultCodeForUnlock = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(AndroidLauncher.this);

                    if (resultCodeForUnlock != ConnectionResult.SUCCESS) {
                        return;
                    }

                    GoogleSignInAccount googleSignInAccountForUnlock = GoogleSignIn.getLastSignedInAccount(AndroidLauncher.this);

                    // Without a signed-in account the unlock is dropped and no analytics event is
                    // logged.
                    if (googleSignInAccountForUnlock == null) return;

                    AchievementsClient achievementsClient = Games.getAchievementsClient(AndroidLauncher.this, googleSignInAccountForUnlock);
                    // msg.obj is the achievement id passed to unlockAchievement, and the same
                    // value is logged to analytics.
                    achievementsClient.unlock((String)msg.obj);

                    Bundle achievementBundle = new Bundle();
                    achievementBundle.putString("achievement_id", (String)msg.obj);
                    mFirebaseAnalytics.logEvent("unlock_achievement", achievementBundle);
                    break;
                case SHOW_TOAST:
                    Toast.makeText(getApplicationContext(), (String)msg.obj, Toast.LENGTH_SHORT).show();
                    break;
                case REQUEST_REVIEW:
                    // First asks for review info, then launches the flow with it. If the request
                    // fails, only a log line is written and the request is not marked as done.
                    ReviewManager manager = ReviewManagerFactory.create(AndroidLauncher.this);
                    com.google.android.play.core.tasks.Task<ReviewInfo> request = manager.requestReviewFlow();
                    request.addOnCompleteListener(task -> {
                        if (task.isSuccessful()) {
                            ReviewInfo reviewInfo = task.getResult();
                            com.google.android.play.core.tasks.Task<Void> flow = manager.launchReviewFlow(AndroidLauncher.this, reviewInfo);
                            flow.addOnCompleteListener(task2 -> {
                                Gdx.app.log("M-CUBE-2", "The flow of review has finished");
                                // Marked when the flow completes, whatever its result.
                                Prefs.setReviewRequested();
                            });
                        } else {
                            Gdx.app.log("M-CUBE-2", "Some problem on request a review");
                        }
                    });
                    break;
                default:
                    break;
            }
        }
    };


    /**
     * These GdxPlatform members do nothing in this class.
     */
    @Override
    public void initSteamAPI() {
        
    }

    @Override
    public void shutdownSteamAPI() {
        
    }

    @Override
    public void resize() {
        
    }

    @Override
    public void updateSteamAPI() {
        
    }

    /**
     * Returns at once; the loaded state comes back later through checkVideoCallback on the game
     * thread.
     */
    @Override
    public void checkVideoIsLoaded() {
        handler.sendEmptyMessage(CHECK_REWARDED_VIDEO);
    }

    @Override
    public void showAd(boolean rewarded) {
        // true asks for a rewarded video only, false for an interstitial with a fallback to a
        // rewarded video.
        handler.sendEmptyMessage(rewarded ? OPEN_REWARDED_VIDEO : OPEN_INTERSTITIAL);
    }

    @Override
    public void purchase(String sku) {
        // The SKU travels in msg.obj and must match a key in goods to start a billing flow.
        handler.sendMessage(handler.obtainMessage(PURCHASE, sku));
    }

    @Override
    public void restorePurchases() {
        handler.sendEmptyMessage(RESTORE_PURCHASES);
    }

    @Override
    public void displayAchievements() {
        handler.sendEmptyMessage(DISPLAY_ACHIEVEMENTS);
    }

    @Override
    public void unlockAchievement(String nameKey) {
        // The key travels in msg.obj and is used both as the achievement id and as the analytics
        // parameter.
        handler.sendMessage(handler.obtainMessage(UNLOCK_ACHIEVEMENT, nameKey));
    }

    @Override
    public void showToast(String message) {
        handler.sendMessage(handler.obtainMessage(SHOW_TOAST, message));
    }

    @Override
    public void requestReview() {
        handler.sendEmptyMessage(REQUEST_REVIEW);
    }

}
