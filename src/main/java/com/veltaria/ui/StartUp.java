/*
 * Runs the start screen, where the user opens the login screen, continues as a guest, sets a
 * sandbox store id, or creates an account by email, Facebook, Google or an Apple web page.
 * onCreate binds the views and wires the buttons. It also registers the Facebook callback, builds
 * a Google client when Play Services is present, and reads any pending dynamic link to store a
 * referral code. Facebook and Google results both arrive in onActivityResult. Facebook continues
 * through a Graph profile request and FacebookProfileCallback, Google through
 * handleGoogleSignInResult, and on success both end in startCreateSocialAccount, which hands the
 * profile to CreateSocialAccount and finishes this screen. Failures go through
 * showMessageAndReport, which shows a toast and reports to Crashlytics. The static handler turns
 * an appleMessageWhat message into the Apple connecting dialog on the current instance.
 */
package com.veltaria.ui;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.lifecycle.ViewModelLazy;

import app.common.AppUtils;
import app.common.NetworkChecker;
import app.common.WriteLog;
import app.contacts.SocialLoginDialog;
import app.databinding.ActivityStartUpBinding;
import analytics.GtmUtils;
import app.payment.TrackingCollection;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.google.firebase.dynamiclinks.PendingDynamicLinkData;
import com.veltaria.model.SocialAccountInfo;
import com.veltaria.viewmodels.StartUpViewModel;
import com.topup.ui.R;

import java.util.Arrays;
import java.util.Objects;

import javax.inject.Inject;

import kotlin.Lazy;
import kotlin.jvm.internal.Reflection;

public final class StartUp extends HiltStartUpActivity implements View.OnClickListener, Handler.Callback {
    public static final Companion Companion = new Companion();
    private static final String tag = StartUp.class.getSimpleName();
    private static String appPackageName;
    /**
     * Message code that handleMessage turns into the Apple connecting dialog; any other what value
     * is consumed without effect.
     */
    public static int appleMessageWhat = 1;
    /**
     * Static and replaced in every onCreate, so it targets the most recently created instance.
     * Cleared in onDestroy, so it does not keep a finished screen.
     */
    public static Handler handler;
    private FirebaseCrashlytics mCrashlytics;
    public MaterialButton appleLoginMB;
    private ActivityStartUpBinding binding;
    /**
     * Must exist before registerFacebookCallback binds LoginManager to it, which is why onCreate
     * creates it first; onActivityResult forwards results to it so the Facebook SDK can call the
     * registered callback.
     */
    public CallbackManager callbackManager;
    public Button createAccount;
    public RelativeLayout editStoreContainer;
    public MaterialButton fbLoginMB;
    public MaterialButton googleLoginMB;
    public TextView jumpIn;
    public ImageView logo;
    public TextView logoDescription;
    public Button saveSandboxBtn;
    public Button sandboxBtn;
    public Button signIn;
    public TextInputLayout textInputStoreId;
    public TextView storeIdText;

    @Inject
    public AppUtils useful;
    @Inject
    public GtmUtils gtmUtils;
    @Inject
    public NetworkChecker connectivity;
    @Inject
    public WriteLog writeLog;
    @Inject
    public TrackingCollection trackingCollection;
    /**
     * Set in onCreate only when Play Services is available, otherwise it stays null; the Google
     * button in the options dialog is shown under the same check.
     */
    public GoogleSignInClient signInClient;
    /**
     * Replaced by a new Dialog each time showCreateAccountDialog runs; onClick and every option
     * handler cancel whichever instance is current.
     */
    public Dialog alertDialogOptions;
    public AlertDialog loginDialog;
    public SocialLoginDialog uiManager;
    /**
     * Nothing is built at construction: the providers run on the first getValue, which happens in
     * onCreate after super.onCreate, and the same StartUpViewModel is returned on every later
     * access.
     */
    private final Lazy viewModel = new ViewModelLazy(
            Reflection.getOrCreateKotlinClass(StartUpViewModel.class),
            new ViewModelStoreProvider(this),
            new DefaultFactoryProvider(this),
            new CreationExtrasProvider(null, this)
    );

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handler = new Handler(Looper.getMainLooper(), this);
        setCallbackManager(CallbackManager.Factory.create());
        AppEventsLogger.activateApp(this.getApplication());
        this.mCrashlytics = FirebaseCrashlytics.getInstance();

        appPackageName = this.getApplicationContext().getPackageName();
        // The binding must be set before any getBinding call, since getBinding throws on null;
        // every view setter below reads from it.
        this.binding = ActivityStartUpBinding.inflate(this.getLayoutInflater());
        this.setContentView(this.getBinding().getRoot());
        this.setSignIn(this.getBinding().signInBtn);
        this.setCreateAccount(this.getBinding().createAcccountBtn);
        this.setJumpIn(this.getBinding().suJumpIn);
        this.setLogo(this.getBinding().loginLogo);
        this.setLogoDescription(this.getBinding().suLogoDesc);
        this.setSandboxBtn(this.getBinding().sandboxButton);
        this.setStoreIdText(this.getBinding().storeIdText);
        this.setEditStoreContainer(this.getBinding().editStoreContainer);
        this.setSaveSandboxBtn(this.getBinding().saveStoreBtn);
        this.setTextInputStoreId(this.getBinding().inputStore);
        this.setUiManager(new SocialLoginDialog());
        // updateSandboxStore makes the button visible again.
        this.getSandboxBtn().setVisibility(View.GONE);
        // First access to the lazy viewModel, so the ViewModel is created here; updateSandboxStore
        // repeats this call when the store id field is left empty.
        this.getViewModel().saveStartFlags();
        // Runs after all view fields are assigned, since each listener is attached through a
        // getter that would otherwise return null.
        this.setUpClickListeners();
        if (this.getUseful().shouldDimLogo(this)) {
            // Alpha 140 of 255 draws the logo at about 55% opacity.
            this.getLogo().setImageAlpha(140);
            this.getLogoDescription().setTextColor(this.getResources().getColor(R.color.logoDesc));
        }

        this.registerFacebookCallback();
        if (this.getUseful().isPlayServicesAvailable(this.getApplicationContext())) {
            // The ID token is requested because handleGoogleSignInResult rejects any account whose
            // getIdToken is null, and requestEmail is what fills the email it copies.
            GoogleSignInOptions options = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                    .requestIdToken(this.getUseful().getProviderClientId("google", this))
                    .requestEmail().build();
            this.setSignInClient(GoogleSignIn.getClient(this, options));
        }
        // Read once per creation (not again in onResume), so a link is logged and saved once.
        this.handleDynamicLink();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A result without an Intent returns before both super and the Facebook CallbackManager
        // see it.
        if (data == null) {
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded ahead of the request-code check, so Facebook login results reach the callback
        // from registerFacebookCallback whatever code they carry.
        this.getCallbackManager().onActivityResult(requestCode, resultCode, data);
        // 9001 is the request code that startGoogleSignIn launches the Google sign-in intent with.
        if (requestCode == 9001) {
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            // Success continues in handleGoogleSignInResult; a failed task shows the generic
            // social error, records a non-fatal with the task's exception text, and also writes it
            // to WriteLog.
            if (task.isSuccessful()) {
                this.handleGoogleSignInResult(task);
            } else {
                String logErrorMessage = "google login error: " + task.getException();
                String errorMessage = this.getString(R.string.social_login_error);
                this.showMessageAndReport(errorMessage, logErrorMessage, 0);
                this.getWriteLog().log("google login error: " + task.getException(), StartUp.class);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so coming back to this screen from another activity records
        // another start_up screen view.
        this.getTrackingCollection().trackScreen(this, "start_up");
    }

    @Override
    protected void onDestroy() {
        handler = null;
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        // Only the dialog's cao_cancel view uses the activity as its click listener, so a click
        // here just closes the create-account options dialog.
        this.getAlertDialogOptions().cancel();
    }

    @Override
    public boolean handleMessage(Message msg) {
        // The Handler is built on the main looper, so this dialog is created on the UI thread.
        if (msg.what == appleMessageWhat) {
            this.setLoginDialog(this.getUiManager().createConnectingDialog("apple", this));
        }

        // Returning true marks every message as handled, including codes other than
        // appleMessageWhat, so no further handling runs for them.
        return true;
    }

    /**
     * Example: typing 1234 and saving shows "Sandbox StoreID = 1234" and saves "1234" through the
     * ViewModel; saving an empty or missing field calls saveStartFlags and shows the production
     * text instead. Either way the edit area closes and the sandbox button and store text become
     * visible.
     */
    private final void updateSandboxStore() {
        CharSequence storeId = null;
        // getEditText is null for a TextInputLayout with no child field; storeId then stays null
        // and the empty branch runs.
        EditText editText = this.getTextInputStoreId().getEditText();
        if (editText != null) {
            storeId = editText.getText();
        }

        if (storeId != null && storeId.length() != 0) {
            this.getStoreIdText().setText("Sandbox StoreID = " + storeId);
            this.getViewModel().saveStoreId(storeId.toString());
        } else {
            this.getViewModel().saveStartFlags();
            this.getStoreIdText().setText("Sandbox disabled. API = Production");
        }

        this.getSandboxBtn().setVisibility(View.VISIBLE);
        this.getEditStoreContainer().setVisibility(View.GONE);
        this.getStoreIdText().setVisibility(View.VISIBLE);
    }

    private final void setUpClickListeners() {
        this.getSignIn().setOnClickListener(view -> this.openLogin());
        this.getCreateAccount().setOnClickListener(view -> this.onCreateAccount());
        this.getJumpIn().setOnClickListener(view -> this.openMainAsGuest());
        this.getSandboxBtn().setOnClickListener(view -> this.onSandboxClicked());
        this.getSaveSandboxBtn().setOnClickListener(view -> this.updateSandboxStore());
    }

    private final StartUpViewModel getViewModel() {
        return (StartUpViewModel) this.viewModel.getValue();
    }

    private final void handleGoogleSignInResult(Task<GoogleSignInAccount> task) {
        if (task != null && task.isSuccessful()) {
            GoogleSignInAccount account = task.getResult();
            // Signs out of the Google client right after taking the result; the account object
            // already read keeps its name, email and ID token for the steps below.
            this.signOutGoogle();
            // The ID token becomes the SocialAccountInfo token sent on to CreateSocialAccount;
            // without it the flow stops with a level-0 report.
            if (account != null && account.getIdToken() != null) {
                SocialAccountInfo accountInfo = new SocialAccountInfo();
                accountInfo.setFirstName(account.getGivenName());
                accountInfo.setLastName(account.getFamilyName());
                accountInfo.setEmail(account.getEmail());
                accountInfo.setToken(account.getIdToken());
                accountInfo.setType("google");
                this.startCreateSocialAccount(accountInfo);
            } else {
                String errorMessage = this.getString(R.string.social_login_error);

                this.showMessageAndReport(errorMessage, "google login error: can't get (info from) GoogleSignInAccount", 0);

            }
        } else {
            // A null or unsuccessful task is treated as a cancel and reported at level 1, which
            // writes only a Crashlytics log line next to the cancel toast.
            String errorMessage = this.getString(R.string.social_login_cancel);

            this.showMessageAndReport(errorMessage, "google login canceled", 1);

        }
    }

    private final void onSandboxClicked() {
    }

    private final void signOutGoogle() {
        // Sign-out is requested only when the Google SDK still remembers a signed-in account;
        // otherwise a non-fatal is recorded instead.
        GoogleSignInAccount lastAccount = GoogleSignIn.getLastSignedInAccount(this.getApplicationContext());
        if (lastAccount != null) {
            this.getSignInClient().signOut();
        } else {
            this.mCrashlytics.recordException(new Exception("GoogleApiClient is not connected yet"));
        }

    }

    protected final void registerFacebookCallback() {
        // Registered on the app-wide LoginManager with this activity's CallbackManager, so the
        // callbacks fire when onActivityResult forwards the Facebook result.
        LoginManager.getInstance().registerCallback(this.getCallbackManager(), new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult result) {
                StartUp.this.getWriteLog().log("Facebook login callback onSucces called with token: " + result.getAccessToken(), StartUp.class);
                // Success carries only the access token, so the profile fields are fetched next by
                // a Graph request.
                StartUp.this.handleFacebookLoginResult(result);
            }

            @Override
            public void onCancel() {
                String errorMessage = StartUp.this.getString(R.string.social_registration_cancel);
                // Cancel is reported at level 1 (log line only) with the registration-cancel text,
                // unlike the Google cancel, which uses social_login_cancel.
                StartUp.showLoginError(StartUp.this, errorMessage, "facebook ca canceled", 1);
                StartUp.this.getWriteLog().log("Cancel FB login called", StartUp.class);
            }

            @Override
            public void onError(FacebookException exception) {
                String logErrorMessage = "facebook ca error: " + exception;
                String errorMessage = StartUp.this.getString(R.string.social_login_error);
                // Errors are reported at level 0, recording a non-fatal whose message includes the
                // FacebookException.
                StartUp.showLoginError(StartUp.this, errorMessage, logErrorMessage, 0);
                StartUp.this.getWriteLog().log("OnError called for FB login with error: " + exception.getMessage(), StartUp.class);
            }
        });
    }

    protected final void handleFacebookLoginResult(LoginResult loginResult) {
        // The me request runs asynchronously, and its JSON profile is handled by
        // FacebookProfileCallback, which receives the login result for the token and this activity
        // for the next step.
        GraphRequest request = GraphRequest.newMeRequest(loginResult.getAccessToken(), new FacebookProfileCallback(loginResult, this));
        Bundle parameters = new Bundle();
        // Asks only for the three fields FacebookProfileCallback reads; email also depends on the
        // email permission requested in onFacebookClicked.
        parameters.putString("fields", "first_name,last_name,email");
        request.setParameters(parameters);
        request.executeAsync();
    }

    private final void onCreateAccount() {
        // Skipped for the huawei flavor
        if ("mainFlavor".contains("huawei")) {
            Bundle logEventParams = new Bundle();
            logEventParams.putString("login_type", "email");
            logEventParams.putString("create_account", "true");
            this.getGtmUtils().logEvent("login_attempt", this, logEventParams);
            Intent intent = new Intent(this, CreateAccount.class);
            // If the target already exists in the task, everything above it is cleared.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            this.startActivity(intent);
            this.finish();
        } else {
            // The options dialog offers email, Facebook, Google and Apple sign-up.
            this.showCreateAccountDialog();
        }

    }

    @SuppressLint("ObsoleteSdkInt")
    private final void showCreateAccountDialog() {
        ViewGroup rootView = this.findViewById(R.id.main_container);
        // Inflating against main_container without attaching gives layout params from that parent,
        // while the Dialog becomes the view's actual parent.
        View dialogView = LayoutInflater.from(this).inflate(R.layout.create_account_options, rootView, false);
        // A new Dialog is created on every call, so the button fields below are rebound to this
        // inflation each time.
        this.setAlertDialogOptions(new Dialog(this));
        if (this.getAlertDialogOptions().getWindow() != null) {
            // Transparent, so only the inflated layout's own background shows.
            this.getAlertDialogOptions().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

        // Must be requested before setContentView, otherwise the platform throws.
        this.getAlertDialogOptions().requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getAlertDialogOptions().setContentView(dialogView);
        this.getAlertDialogOptions().setCancelable(true);
        this.getAlertDialogOptions().show();
        this.setAppleLoginMB(dialogView.findViewById(R.id.apple_button));
        this.setFbLoginMB(dialogView.findViewById(R.id.fb_button));
        this.setGoogleLoginMB(dialogView.findViewById(R.id.google_button));
        // The activity itself is the listener here, which routes the cancel control to onClick.
        dialogView.findViewById(R.id.cao_cancel).setOnClickListener(this);
        dialogView.findViewById(R.id.cao_email).setOnClickListener(view -> this.onEmailAccountClicked());
        this.getFbLoginMB().setOnClickListener(view -> this.onFacebookClicked());
        // The Google button is made visible and wired only when Play Services is available, the
        // same check that decides whether onCreate built signInClient.
        if (this.getUseful().isPlayServicesAvailable(this.getApplicationContext())) {
            this.getGoogleLoginMB().setVisibility(View.VISIBLE);
            this.getGoogleLoginMB().setOnClickListener(view -> this.onGoogleClicked());
        }

        this.getAppleLoginMB().setOnClickListener(view -> this.onAppleClicked());
    }

    private final void onEmailAccountClicked() {
        this.getAlertDialogOptions().cancel();
        Bundle logEventParams = new Bundle();
        logEventParams.putString("login_type", "email");
        logEventParams.putString("create_account", "true");
        this.getGtmUtils().logEvent("login_attempt", this, logEventParams);
        Intent intent = new Intent(this, CreateAccount.class);
        // CLEAR_TOP drops any activities above an existing CreateAccount, and finish removes this
        // screen from the back stack.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        this.startActivity(intent);
        this.finish();
    }

    private final void onFacebookClicked() {
        // When offline, the no-connection message is shown and the options dialog stays open so
        // the user can retry.
        if (this.getConnectivity().isOnline()) {
            this.getAlertDialogOptions().cancel();
            // The result comes back through onActivityResult to the Facebook callback registered
            // in onCreate.
            LoginManager.getInstance().logInWithReadPermissions(this, Arrays.asList(new String[]{"public_profile", "email"}));
            Bundle logEventParams = new Bundle();
            logEventParams.putString("login_type", "facebook");
            logEventParams.putString("create_account", "true");
            this.getGtmUtils().logEvent("login_attempt", this, logEventParams);
        } else {
            MainActivity.Companion.showNoConnection(this);
        }
    }

    private final void onGoogleClicked() {
        // Same online check as Facebook; the sign-in result returns to onActivityResult under
        // request code 9001.
        if (this.getConnectivity().isOnline()) {
            this.getAlertDialogOptions().cancel();
            this.startGoogleSignIn();
            Bundle logEventParams = new Bundle();
            logEventParams.putString("login_type", "google");
            logEventParams.putString("create_account", "true");
            this.getGtmUtils().logEvent("login_attempt", this, logEventParams);
        } else {
            MainActivity.Companion.showNoConnection(this);
        }
    }

    private final void onAppleClicked() {
        this.getAlertDialogOptions().cancel();
        Intent intent = new Intent(this, MyWebView.class);
        // The web login page is chosen by the def_store_name string; each known store name maps to
        // its own host with the same Apple login query.
        switch (this.getString(R.string.def_store_name)) {
            case "HablaMexico":
                intent.putExtra("url",
                        "https://alpha-shop.example/account/process_login?login_action=login&login_type=apple&app_login=true");
                break;
            case "MobileRecharge":
                intent.putExtra("url",
                        "https://beta-shop.example/account/process_login?login_action=login&login_type=apple&app_login=true");
                break;
            case "TopUp":
                intent.putExtra("url",
                        "https://gamma-shop.example/account/process_login?login_action=login&login_type=apple&app_login=true");
                break;
            case "HablaCuba":
                intent.putExtra("url",
                        "https://delta-shop.example/account/process_login?login_action=login&login_type=apple&app_login=true");
                break;
            // Any other store name adds no url extra, and MyWebView is still started.
            default:
                break;
        }
        Bundle logEventParams = new Bundle();
        logEventParams.putString("login_type", "apple");
        logEventParams.putString("create_account", "true");
        this.getGtmUtils().logEvent("login_attempt", this, logEventParams);
        // Unlike the other sign-up paths, this one does not finish the start screen after opening
        // the web view.
        this.startActivity(intent);
    }

    private final void startGoogleSignIn() {
        try {
            // Any exception while getting or launching the intent, including a null client, is
            // caught and turned into the error toast with a level-0 report.
            this.startActivityForResult(this.getSignInClient().getSignInIntent(), 9001);
        } catch (Exception exception) {
            String errorMessage = this.getString(R.string.social_login_error);

            this.showMessageAndReport(errorMessage, "startActivityForResult error: " + exception, 0);
        }

    }

    private final void openLogin() {
        Intent intent = new Intent(this, Login.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // This screen is not finished, so it stays below Login; CLEAR_TOP matters only when a
        // Login instance already exists in the task.
        this.startActivity(intent);
    }

    private final void handleReferralCode(String referralCode) {
        // Callers must pass a non-null code; an empty one is ignored, so nothing is saved.
        if (referralCode.length() != 0) {
            this.getViewModel().saveReferralCode(referralCode);
        }
    }

    @SuppressLint("LongLogTag")
    private final void handleDynamicLink() {
        // Skipped for the huawei flavor
        if (!"mainFlavor".contains("huawei")) {
            // The pending link is read from the Intent that started this activity.
            Task<PendingDynamicLinkData> dynamicLink = FirebaseDynamicLinks.getInstance().getDynamicLink(this.getIntent());
            // Passing the activity scopes both listeners to it, so they are removed when it stops
            // and do not fire on a stopped screen.
            dynamicLink.addOnSuccessListener(this, new OnSuccessListener<PendingDynamicLinkData>() {
                @Override
                public void onSuccess(PendingDynamicLinkData dataFromLink) {
                    Uri link = null;
                    if (dataFromLink != null) {
                        link = dataFromLink.getLink();
                    }
                    Log.d(tag, "This is our deeplink- " + link);
                    // getBooleanQueryParameter is true when referral is present and not "false" or
                    // "0": "referral=ABC" passes and saves ABC, "referral=0" is skipped, and an
                    // empty "referral=" logs open_dynamic_link but saves nothing.
                    if (link != null && link.getBooleanQueryParameter("referral", false)) {
                        String referralCode = link.getQueryParameter("referral");
                        StartUp.this.getGtmUtils().logEvent("open_dynamic_link", StartUp.this);
                        if (referralCode != null && referralCode.length() != 0) {
                            StartUp.this.getGtmUtils().logEvent("open_referral", StartUp.this);
                            StartUp.this.handleReferralCode(referralCode);
                            Log.d(tag, "The received referral code in StartUp is: " + referralCode);
                        }
                    }

                }
            })
                    .addOnFailureListener(this, new OnFailureListener() {
                        @Override
                        public void onFailure(Exception e) {
                            // A failure to read a link is only logged; the start screen works the
                            // same without one.
                            Log.w(tag, "getDynamicLink:onFailure", e);
                        }
                    });
        }

    }

    public final void startCreateSocialAccount(SocialAccountInfo accountInfo) {
        // Each SocialAccountInfo field is passed as an extra under a fixed key; a field the
        // provider did not supply is passed as a null extra.
        Intent intent = new Intent(this, CreateSocialAccount.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("firstName", accountInfo.getFirstName());
        intent.putExtra("lastName", accountInfo.getLastName());
        intent.putExtra("email", accountInfo.getEmail());
        intent.putExtra("inputType", accountInfo.getType());
        intent.putExtra("token", accountInfo.getToken());
        intent.putExtra("fromScreen", "create");
        this.startActivity(intent);
        // Finishing here keeps the start screen out of the back stack after a social sign-up.
        this.finish();
    }

    /**
     * Static bridge so that FacebookProfileCallback, a separate class, can reach the private
     * showMessageAndReport.
     */
    public static final void showLoginError(StartUp startUp, String errorMessage, String logErrorMessage, int errorLevel) {
        startUp.showMessageAndReport(errorMessage, logErrorMessage, errorLevel);
    }

    /**
     * Shows a long toast. errorLevel 0 records a non-fatal exception; any other value only writes a
     * Crashlytics log line.
     */
    private final void showMessageAndReport(String errorMessage, String logErrorMessage, int errorLevel) {
        Toast.makeText(this, errorMessage, Toast.LENGTH_LONG).show();
        if (errorLevel == 0) {
            // The message is wrapped in a new Exception so that Crashlytics stores it as a
            // non-fatal with this call's stack.
            this.mCrashlytics.recordException(new Exception(logErrorMessage));
        } else {
            this.mCrashlytics.log(logErrorMessage);
        }

    }

    private final void openMainAsGuest() {
        Intent intent = new Intent(this, MainActivity.class);
        // setFlags replaces any existing flags rather than adding to them; the guest extra is set
        // to true for MainActivity, and this screen is then finished.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("guest", true);
        this.startActivity(intent);
        this.finish();
    }

    /**
     * Holder reached through the static Companion field; getTag exposes the private simple-name
     * tag used in this class's log lines.
     */
    public static final class Companion {
        private Companion() {
        }

        public final String getTag() {
            return StartUp.tag;
        }


    }


    public final GtmUtils getGtmUtils() {
        return this.gtmUtils;
    }

    public final AppUtils getUseful() {
        return this.useful;
    }

    public final NetworkChecker getConnectivity() {
        return this.connectivity;
    }

    public final WriteLog getWriteLog() {
        return this.writeLog;
    }

    public final TrackingCollection getTrackingCollection() {
        return this.trackingCollection;
    }

    public final SocialLoginDialog getUiManager() {
        return this.uiManager;
    }

    public final void setUiManager(SocialLoginDialog uiManager) {
        this.uiManager = uiManager;
    }

    public final ActivityStartUpBinding getBinding() {
        // Throws NullPointerException if called before onCreate has inflated the binding.
        return Objects.requireNonNull(this.binding);
    }

    public final RelativeLayout getEditStoreContainer() {
        return this.editStoreContainer;
    }

    public final void setEditStoreContainer(RelativeLayout editStoreContainer) {
        this.editStoreContainer = editStoreContainer;
    }

    public final Button getSaveSandboxBtn() {
        return this.saveSandboxBtn;
    }

    public final void setSaveSandboxBtn(Button saveSandboxBtn) {
        this.saveSandboxBtn = saveSandboxBtn;
    }

    public final TextInputLayout getTextInputStoreId() {
        return this.textInputStoreId;
    }

    public final void setTextInputStoreId(TextInputLayout textInputStoreId) {
        this.textInputStoreId = textInputStoreId;
    }

    public final TextView getStoreIdText() {
        return this.storeIdText;
    }

    public final void setStoreIdText(TextView storeIdText) {
        this.storeIdText = storeIdText;
    }

    public final Button getSandboxBtn() {
        return this.sandboxBtn;
    }

    public final void setSandboxBtn(Button sandboxBtn) {
        this.sandboxBtn = sandboxBtn;
    }

    public final MaterialButton getFbLoginMB() {
        return this.fbLoginMB;
    }

    public final void setFbLoginMB(MaterialButton fbLoginMB) {
        this.fbLoginMB = fbLoginMB;
    }

    public final MaterialButton getAppleLoginMB() {
        return this.appleLoginMB;
    }

    public final void setAppleLoginMB(MaterialButton appleLoginMB) {
        this.appleLoginMB = appleLoginMB;
    }

    public final MaterialButton getGoogleLoginMB() {
        return this.googleLoginMB;
    }

    public final void setGoogleLoginMB(MaterialButton googleLoginMB) {
        this.googleLoginMB = googleLoginMB;
    }

    public final ImageView getLogo() {
        return this.logo;
    }

    public final void setLogo(ImageView logo) {
        this.logo = logo;
    }

    public final TextView getLogoDescription() {
        return this.logoDescription;
    }

    public final void setLogoDescription(TextView logoDescription) {
        this.logoDescription = logoDescription;
    }

    public final Button getSignIn() {
        return this.signIn;
    }

    public final void setSignIn(Button signIn) {
        this.signIn = signIn;
    }

    public final Button getCreateAccount() {
        return this.createAccount;
    }

    public final void setCreateAccount(Button createAccount) {
        this.createAccount = createAccount;
    }

    public final TextView getJumpIn() {
        return this.jumpIn;
    }

    public final void setJumpIn(TextView jumpIn) {
        this.jumpIn = jumpIn;
    }

    public final GoogleSignInClient getSignInClient() {
        return this.signInClient;
    }

    public final void setSignInClient(GoogleSignInClient signInClient) {
        this.signInClient = signInClient;
    }

    public final CallbackManager getCallbackManager() {
        return this.callbackManager;
    }

    public final void setCallbackManager(CallbackManager callbackManager) {
        this.callbackManager = callbackManager;
    }

    public final Dialog getAlertDialogOptions() {
        return this.alertDialogOptions;
    }

    public final void setAlertDialogOptions(Dialog alertDialogOptions) {
        this.alertDialogOptions = alertDialogOptions;
    }

    public final void setLoginDialog(AlertDialog dialog) {
        this.loginDialog = dialog;
    }
}
