/*
 * Drives a sign-up screen. onCreate inflates the binding, copies each view into a field, attaches
 * listeners and observes four view-model streams, then asks the view model to fetch currencies. A
 * tap on the create button checks the in-progress flag and connectivity, validates the form in
 * validateAndSubmit and hands a RequestCreateAccount to the view model. Results arrive only
 * through LiveData observers: a true status opens MainActivity, and an error value is mapped onto
 * field or general error text by showFieldErrors. The currency field opens a picker under request
 * code 1, and its reply sets selectedCurrency, which later supplies the submitted currency id.
 */
package com.veltaria.ui;

import android.content.Intent;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelLazy;

import app.common.AppUtils;
import app.common.LanguageManager;
import app.common.NetworkChecker;
import app.common.WriteLog;
import app.contacts.ContactsHolder;
import app.databinding.CreateAccountBinding;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.veltaria.model.CurrencyClass;
import com.veltaria.model.RequestCreateAccount;
import com.veltaria.model.ResultCreateAccount;
import com.veltaria.retrofit.ApiCallsRef;
import com.veltaria.viewmodels.CreateAccountViewModel;

import java.util.Arrays;

import kotlin.Lazy;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

import analytics.GtmUtils;
import app.payment.TrackingCollection;

public final class CreateAccount extends CreateAccountBaseActivity implements Handler.Callback {

    /**
     * Static and shared across instances. onCreate creates it on the main looper with this
     * activity as its callback, and onDestroy sets it back to null.
     */
    public static Handler uiHandler;

    public static final Companion Companion = new Companion(null);

    /**
     * Null until onCreate inflates it. getBinding throws a NullPointerException from checkNotNull
     * if it is read earlier.
     */
    private CreateAccountBinding binding;

    public EditText firstNameTv;
    public EditText lastNameTv;
    public EditText emailTv;
    public EditText passTv;
    public EditText currencyTv;
    public MaterialButton createAccountBtn;
    public CheckBox newsletterCb;
    public CheckBox privacyCb;
    public ProgressBar spinner;
    public ScrollView scrollView;
    public TextView generalErrorTv;

    public TextInputLayout firstNameLayout;
    public TextInputLayout lastNameLayout;
    public TextInputLayout emailLayout;
    public TextInputLayout passLayout;
    public TextInputLayout currencyLayout;

    /**
     * Holds the currency chosen in the picker or delivered as the default by the view model. While
     * it is null, validateAndSubmit submits currency id "1".
     */
    private CurrencyClass selectedCurrency;

    /**
     * Set just before the view-model call and cleared by StatusObserver when a status arrives.
     * While it is true, button taps return early, so one pending request is not joined by a
     * second.
     */
    private boolean requestInProgress;
    private boolean newsletterChecked;
    private boolean keyboardVisible;
    private boolean hasValidationErrors;
    /**
     * Nothing in this class assigns it, so it stays false and the text watcher applies the
     * password-length rule.
     */
    private boolean socialAccount;

    /**
     * Holds the latest referral-code value from the view model, written by ServerMessageObserver.
     */
    private String serverMessage;
    private String firstName;
    private String lastName;
    private String email;
    private String password;

    /**
     * Starts at 1 and is overwritten by CurrencyObserver with the default currency's id. The
     * submitted id is read from selectedCurrency instead.
     */
    private int currencyId = 1;


    /**
     * Nothing in this class assigns these collaborators. Each matching getter below throws
     * UninitializedPropertyAccessException if its field is still null when used.
     */
    public NetworkChecker connectivity;

    public LanguageManager languageTool;
    public ApiCallsRef apiCalls;
    public ContactsHolder dataStore;
    public AppUtils useful;
    public WriteLog writeLog;
    public GtmUtils gtmUtils;
    public TrackingCollection trackingCollection;


    /**
     * Resolved on the first getViewModel call, so the view model is not looked up until onCreate
     * needs it. Later calls return the same cached instance.
     */
    private final Lazy viewModelLazy;
    private CreateAccountViewModel getViewModel() { return (CreateAccountViewModel) viewModelLazy.getValue(); }
    private CreateAccountBinding getBinding() {
        CreateAccountBinding createAccountBinding = binding;
        Intrinsics.checkNotNull(createAccountBinding);
        return createAccountBinding;
    }

    private TextWatcher textWatcher;


    {
        // Supplies the activity's default factory when the lazy first resolves. The store provider
        // and extras built next use the same activity, so the view model is scoped to it.
        ActivityViewModelFactory factoryProducer = new ActivityViewModelFactory(this);

        // View model is created lazily from this activity's store, factory and creation extras
        this.viewModelLazy = new ViewModelLazy<>(Reflection.getOrCreateKotlinClass(CreateAccountViewModel.class), new ActivityViewModelStoreProvider(this), factoryProducer,
                new ViewModelCreationExtras(null, this));

        // Fades the create button to 0.8 alpha until the form looks complete and raises it to 1.0
        // once it does. It only changes appearance and never enables or disables the button, so
        // validateAndSubmit still performs the real checks.
        this.textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Full alpha needs a non-empty first and last name, an email accepted by
                // isValidEmail, a non-empty currency field and, when the account is not social, a
                // password of six or more characters. Any failed condition gives 0.8.
                if (getFirstNameTv().getText().length() > 0) {
                    if (getLastNameTv().getText().length() > 0 && getUseful().isValidEmail(getEmailTv().getText()) && getCurrencyTv().getText().length() > 0) {
                        if (!isSocialAccount()) {
                            // A length over 5 means six or more: "abc12" (5) gives 0.8 and
                            // "abc123" (6) gives 1.0. This is the same bound validateAndSubmit
                            // enforces with its below-6 check.
                            if (getPassTv().getText().length() > 5) {
                                getCreateAccountBtn().setAlpha(1.0f);
                                return;
                            }
                            getCreateAccountBtn().setAlpha(0.8f);
                            return;
                        }
                        getCreateAccountBtn().setAlpha(1.0f);
                        return;
                    }
                    getCreateAccountBtn().setAlpha(0.8f);
                    return;
                }
                getCreateAccountBtn().setAlpha(0.8f);
            }
        };
    }


    public CreateAccount() {
    }


    /**
     * Static targets for the lambdas set in setupClickListeners. The View argument is ignored, and
     * the null check guards only the activity reference.
     */
    private static final void onCreateClickListener(CreateAccount activity, View view) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        activity.onCreateAccountClicked();
    }

    private static final void onCurrencyClickListener(CreateAccount activity, View view) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        activity.onCurrencyClicked();
    }


    /**
     * The order matters. The in-progress guard stops duplicate requests before any work is done,
     * the offline check shows a general error without sending anything, and the keyboard is hidden
     * through the button's window token before validation runs.
     */
    private final void onCreateAccountClicked() {

        this.getWriteLog().log("CreateAccount button pressed.", CreateAccount.class);
        if (requestInProgress) {

            return;
        }

        // When offline, empty strings clear every field error and the no-internet text appears in
        // the general error view. Nothing is validated or sent.
        if (!getConnectivity().isOnline()) {
            String noInternetMessage = getString(com.topup.ui.R.string.no_internet_msg);
            showFieldErrors("", "", "", "", noInternetMessage);
            return;
        }
        AppUtils appUtils = this.getUseful();
        MaterialButton materialButton = this.getCreateAccountBtn();
        Intrinsics.checkNotNull(materialButton);
        appUtils.hideKeyboard(this, materialButton.getWindowToken());
        validateAndSubmit();

    }

    /**
     * Passes the current selection to CurrenciesList as the "currency" extra, null if nothing is
     * chosen yet, and waits for a reply under request code 1, which onActivityResult matches.
     */
    private final void onCurrencyClicked() {
        CurrencyClass currencyClass = selectedCurrency;
        Log.d("debug_log", "selectedCurrency:" + (currencyClass != null ? currencyClass.getCode() : null));
        getWriteLog().log("CreateAccount currency_code button pressed.", CreateAccount.class);
        Intent destination = new Intent(this, CurrenciesList.class);
        destination.putExtra("currency", selectedCurrency);
        startActivityForResult(destination, 1);
    }



    /**
     * Runs on every global layout of the scroll view. The keyboard counts as open when the area
     * hidden below the visible frame exceeds 15% of the root height. On the change to open, it
     * scrolls once to half the first-name field's screen y, and keyboardVisible stops repeat
     * scrolls until the keyboard closes.
     */
    private static final void adjustScrollForKeyboard(CreateAccount activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        Rect rect = new Rect();
        activity.getScrollView().getWindowVisibleDisplayFrame(rect);
        int screenHeight = activity.getScrollView().getRootView().getHeight();
        int keypadHeight = screenHeight - rect.bottom;
        int[] firstNameLocation = {0, 0};
        activity.getFirstNameTv().getLocationOnScreen(firstNameLocation);
        int scrollToPos = firstNameLocation[1] / 2;
        // Example: a root height of 2000 and a visible bottom of 1300 leave 700 hidden, which is
        // above 300, so with the field at y 800 the view scrolls to 400. A bottom of 1900 leaves
        // 100 and resets the flag.
        if (keypadHeight > screenHeight * 0.15d) {
            if (!activity.keyboardVisible) {
                activity.getScrollView().smoothScrollTo(0, scrollToPos);
                activity.keyboardVisible = true;
                return;
            }
            return;
        }
        activity.keyboardVisible = false;
    }

    /**
     * Receives the view model's error value. A ResultCreateAccount fills the first name, last
     * name, login (shown on email) and password errors and hides the general error. A String
     * clears all field errors and shows itself as the general error. Null or any other type
     * changes nothing.
     */
    private static final void handleAccountResult(CreateAccount activity, Object error) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        if(error != null) {
            if (error instanceof ResultCreateAccount) {
                activity.showFieldErrors(((ResultCreateAccount) error).getFirstName(), ((ResultCreateAccount) error).getLastName(), ((ResultCreateAccount) error).getLogin(), ((ResultCreateAccount) error).getPassword(), null);
            } else if ((error instanceof String)) {
                activity.showFieldErrors("", "", "", "", (String) error);
            }
        }

    }



    /**
     * Must run after the button and currency views are stored, because their getters throw while
     * those fields are null.
     */
    private final void setupClickListeners() {
        getCreateAccountBtn().setOnClickListener(view -> onCreateClickListener(this, view));
        getCurrencyTv().setOnClickListener(view -> onCurrencyClickListener(this, view));

    }


    /**
     * The view and collaborator getters here share one pattern: return the field if it is set,
     * otherwise throw UninitializedPropertyAccessException naming it. The trailing return null is
     * never reached.
     */
    public final TextInputLayout getFirstNameLayout() {
        TextInputLayout textInputLayout = this.firstNameLayout;
        if (textInputLayout != null) {
            return textInputLayout;
        }
        Intrinsics.throwUninitializedPropertyAccessException("firstNameLayout");
        return null;
    }

    /**
     * The setters reject null through checkNotNullParameter, so once onCreate stores a view, these
     * setters cannot reset its field to null.
     */
    public final void setFirstNameLayout(TextInputLayout textInputLayout) {
        Intrinsics.checkNotNullParameter(textInputLayout, "<set-?>");
        this.firstNameLayout = textInputLayout;
    }

    public final TextInputLayout getLastNameLayout() {
        TextInputLayout textInputLayout = this.lastNameLayout;
        if (textInputLayout != null) {
            return textInputLayout;
        }
        Intrinsics.throwUninitializedPropertyAccessException("lastNameLayout");
        return null;
    }

    public final void setLastNameLayout(TextInputLayout textInputLayout) {
        Intrinsics.checkNotNullParameter(textInputLayout, "<set-?>");
        this.lastNameLayout = textInputLayout;
    }

    public final TextInputLayout getEmailLayout() {
        TextInputLayout textInputLayout = this.emailLayout;
        if (textInputLayout != null) {
            return textInputLayout;
        }
        Intrinsics.throwUninitializedPropertyAccessException("emailLayout");
        return null;
    }

    public final void setEmailLayout(TextInputLayout textInputLayout) {
        Intrinsics.checkNotNullParameter(textInputLayout, "<set-?>");
        this.emailLayout = textInputLayout;
    }

    public final TextInputLayout getPassLayout() {
        TextInputLayout textInputLayout = this.passLayout;
        if (textInputLayout != null) {
            return textInputLayout;
        }
        Intrinsics.throwUninitializedPropertyAccessException("passLayout");
        return null;
    }

    public final void setPassLayout(TextInputLayout textInputLayout) {
        Intrinsics.checkNotNullParameter(textInputLayout, "<set-?>");
        this.passLayout = textInputLayout;
    }


    public final void setCurrencyLayout(TextInputLayout textInputLayout) {
        Intrinsics.checkNotNullParameter(textInputLayout, "<set-?>");
        this.currencyLayout = textInputLayout;
    }


    /**
     * Used by navigateToMain to log the AccountCreated event.
     */
    public final GtmUtils getGtmUtils() {
        GtmUtils gtmUtils = this.gtmUtils;
        if (gtmUtils != null) {
            return gtmUtils;
        }
        Intrinsics.throwUninitializedPropertyAccessException("gtmUtils");
        return null;
    }


    /**
     * Reads all four inputs, builds one error message per field and checks the privacy box. It
     * then either shows the errors and stops, or builds a RequestCreateAccount and starts the
     * request. The values stay in member fields, so they reflect the last attempt.
     */
    public final void validateAndSubmit() {
        String firstNameError;
        String lastNameError;
        String emailError;
        String passwordError = "";
        // Reset first so that errors from an earlier attempt do not block this one. Each failed
        // check sets it back to true.
        hasValidationErrors = false;

        firstName = getFirstNameTv().getText().toString();
        lastName = getLastNameTv().getText().toString();
        email = getEmailTv().getText().toString();
        password = getPassTv().getText().toString();

        if (firstName.length() == 0) {
            String message = getString(com.topup.ui.R.string.please_enter_your_first_name);
            Intrinsics.checkNotNullExpressionValue(message, "getString(R.string.please_enter_your_first_name)");
            firstNameError = message;
            hasValidationErrors = true;
        } else {
            firstNameError = "";
        }
        if (lastName.length() == 0) {
            String message = getString(com.topup.ui.R.string.please_enter_your_last_name);
            Intrinsics.checkNotNullExpressionValue(message, "getString(R.string.please_enter_your_last_name)");
            lastNameError = message;
            hasValidationErrors = true;
        } else {
            lastNameError = "";
        }
        // Empty and invalid email are separate messages. At most one is shown, and the empty check
        // comes first.
        if (email.length() == 0) {
            String message = getString(com.topup.ui.R.string.please_enter_your_email);
            Intrinsics.checkNotNullExpressionValue(message, "getString(R.string.please_enter_your_email)");
            emailError = message;
            hasValidationErrors = true;
        } else if (!getUseful().isValidEmail(email)) {
            String message = getString(com.topup.ui.R.string.please_enter_a_valid_email);
            Intrinsics.checkNotNullExpressionValue(message, "getString(R.string.please_enter_a_valid_email)");
            emailError = message;
            hasValidationErrors = true;
        } else {
            emailError = "";
        }
        if (password.length() == 0) {
            String message = getString(com.topup.ui.R.string.please_enter_pass);
            Intrinsics.checkNotNullExpressionValue(message, "getString(R.string.please_enter_pass)");
            passwordError = message;
            hasValidationErrors = true;
        } else if (password.length() < 6) {
            String message = getString(com.topup.ui.R.string.pass_too_short);
            Intrinsics.checkNotNullExpressionValue(message, "getString(R.string.pass_too_short)");
            passwordError = message;
            hasValidationErrors = true;
        }
        // An unchecked privacy box gets no error text, only a shake, but it still blocks
        // submission.
        if (!getPrivacyCb().isChecked()) {
            shakeView(getPrivacyCb(), 20, 5);
            hasValidationErrors = true;
        }
        // Read even when validation fails, but it is sent only when the request goes out.
        newsletterChecked = getNewsletterCb().isChecked();
        if (hasValidationErrors) {
            // Every field's message is passed, so empty strings clear errors on valid fields, and
            // the empty general text hides the general error view.
            showFieldErrors(firstNameError, lastNameError, emailError, passwordError, "");
            return;
        }
        // The id comes from selectedCurrency, not from the currency text. With no selection, the
        // id is the string "1".
        String currencyIdText = selectedCurrency != null ? String.valueOf(selectedCurrency.getId()) : "1";

        String accountEmail = email;
        Intrinsics.checkNotNull(accountEmail);
        String accountPassword = password;
        Intrinsics.checkNotNull(accountPassword);
        String accountFirstName = firstName;
        Intrinsics.checkNotNull(accountFirstName);
        String accountLastName = lastName;
        Intrinsics.checkNotNull(accountLastName);
        String languageCode = String.valueOf(getLanguageTool().getLanguageCode());


        RequestCreateAccount requestCreateAccount = new RequestCreateAccount
                ("", accountEmail, accountPassword, accountFirstName, accountLastName,
                        currencyIdText, newsletterChecked,
                        languageCode, "", "", "");
        // The flag is set and the spinner shown before the view model is called, so StatusObserver
        // can undo both when a status comes back.
        requestInProgress = true;
        getSpinner().setVisibility(View.VISIBLE);
        // The call returns no result. The outcome arrives later through the accountCreated and
        // error observers registered in onCreate.
        getViewModel().createAccount(this, requestCreateAccount);


    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        Intrinsics.checkNotNullParameter(event, "event");
        // Back goes to StartUp with CLEAR_TOP instead of simply closing; the method returns false
        // in every case.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent destination = new Intent(this, StartUp.class);
            destination.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(destination);
            finish();
        }
        return false;
    }

    /**
     * The home (up) button returns to StartUp with CLEAR_TOP and finishes this screen. Every item,
     * home or not, is reported as handled.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            navigateToStartUp();
        }
        return true;
    }

    /**
     * Messages posted to uiHandler are handled here. A message counts as handled only when its
     * what is 1, and no other action is taken.
     */
    @Override
    public boolean handleMessage(Message m) {
        Intrinsics.checkNotNullParameter(m, "m");
        return m.what == 1;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the static handler so that it no longer refers to this destroyed activity.
        uiHandler = null;
    }

    /**
     * The success path, reached only through StatusObserver with a true status. It logs the
     * analytics event and a log line, opens MainActivity with CLEAR_TOP, and finishes this
     * activity so it leaves the back stack.
     */
    private final void navigateToMain() {
        getGtmUtils().logEvent("AccountCreated", this);
        getWriteLog().log("CreateAccountRequest successful.", CreateAccount.class);
        Intent intent = new Intent(this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    private final void navigateToStartUp() {
        Intent intent = new Intent(this, StartUp.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    /**
     * Applies one message per input layout: null or empty clears the error and disables its slot,
     * and anything else is set as the error. The general view is hidden for null or empty and
     * shows the text otherwise. Each call updates all five targets, so passing empty strings
     * clears earlier errors.
     */
    private final void showFieldErrors(String firstNameError, String lastNameError, String emailError, String passwordError, String generalError) {
        if (firstNameError == null || firstNameError.length() == 0) {
            getFirstNameLayout().setError(null);
            getFirstNameLayout().setErrorEnabled(false);
        } else {
            getFirstNameLayout().setError(firstNameError);
        }
        if (lastNameError == null || lastNameError.length() == 0) {
            getLastNameLayout().setError(null);
            getLastNameLayout().setErrorEnabled(false);
        } else {
            getLastNameLayout().setError(lastNameError);
        }
        if (emailError == null || emailError.length() == 0) {
            getEmailLayout().setError(null);
            getEmailLayout().setErrorEnabled(false);
        } else {
            getEmailLayout().setError(emailError);
        }
        if (passwordError == null || passwordError.length() == 0) {
            getPassLayout().setError(null);
            getPassLayout().setErrorEnabled(false);
        } else {
            getPassLayout().setError(passwordError);
        }
        if (generalError == null || generalError.length() == 0) {
            getGeneralErrorTv().setVisibility(View.GONE);
        } else {
            getGeneralErrorTv().setText(generalError);
            getGeneralErrorTv().setVisibility(View.VISIBLE);
        }
    }




    /**
     * The shakes argument sets the horizontal offset in pixels, not the number of shakes. The
     * repeat count is fixed at 5 in reverse mode, and duration is the length of one pass.
     */
    public final void shakeView(View view, int duration, int shakes) {
        // With the call from validateAndSubmit (20, 5), the view moves between -5 and +5 px for
        // one pass plus 5 reversed repeats, about 120 ms in all.
        Animation translate = new TranslateAnimation(((float) shakes) * -1.0f, ((float) shakes) * 1.0f, 0.0f, 0.0f);
        translate.setDuration(duration);
        translate.setRepeatMode(Animation.REVERSE);
        translate.setRepeatCount(5);
        Intrinsics.checkNotNull(view);
        view.startAnimation(translate);
    }


    /**
     * Handles only the reply to request code 1 with RESULT_OK and non-null data. A cancelled
     * picker or any other code leaves the current selection as it is.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == RESULT_OK && data != null) {
            CurrencyClass result;
            // API 33 and later use the typed getParcelableExtra, and earlier releases use the
            // untyped form.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                result = data.getParcelableExtra("currency", CurrencyClass.class);
            } else {
                //noinspection deprecation
                result = data.getParcelableExtra("currency");
            }
            // Assigned even when the extra is missing. In that case selectedCurrency becomes null
            // while the currency field keeps its old text.
            selectedCurrency = result;
            if (result != null) {
                getCurrencyTv().setText(result.getCode());
            }
        }
    }

    /**
     * The setup order is: action bar; binding and content view; copying each binding view into its
     * field; then listeners, handler and watchers, which need those fields; then the privacy text
     * and observers; and last the currency fetch.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Shows the up arrow with no title or elevation. onOptionsItemSelected handles the arrow.
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);

            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setElevation(0);
        }

        binding = CreateAccountBinding.inflate(getLayoutInflater());
        setContentView(getBinding().getRoot());


            // Copies each binding view into its field through the null-checking setters. Every
            // later getter relies on this having run.
            MaterialButton createAccountButton = getBinding().caButton;
            Intrinsics.checkNotNullExpressionValue(createAccountButton, "binding.caButton");
            setCreateAccountBtn(createAccountButton);
            CheckBox newsletterCheckBox = getBinding().caNewsletter;
            Intrinsics.checkNotNullExpressionValue(newsletterCheckBox, "binding.caNewsletter");
            setNewsletterCb(newsletterCheckBox);
            TextInputEditText firstNameInput = getBinding().caFirstName;
            Intrinsics.checkNotNullExpressionValue(firstNameInput, "binding.caFirstName");
            setFirstNameTv(firstNameInput);
            TextInputEditText lastNameInput = getBinding().caLastName;
            Intrinsics.checkNotNullExpressionValue(lastNameInput, "binding.caLastName");
            setLastNameTv(lastNameInput);
            TextInputEditText emailInput = getBinding().caEmail;
            Intrinsics.checkNotNullExpressionValue(emailInput, "binding.caEmail");
            setEmailTv(emailInput);
            TextInputEditText passwordInput = getBinding().caPassword;
            Intrinsics.checkNotNullExpressionValue(passwordInput, "binding.caPassword");
            setPassTv(passwordInput);
            TextInputEditText currencyInput = getBinding().caCurrencyCode;
            Intrinsics.checkNotNullExpressionValue(currencyInput, "binding.caCurrencyCode");
            setCurrencyTv(currencyInput);
            ProgressBar spinner = getBinding().caSpinner;
            Intrinsics.checkNotNullExpressionValue(spinner, "binding.caSpinner");
            setSpinner(spinner);
            ScrollView scrollView = getBinding().parentScrollView;
            Intrinsics.checkNotNullExpressionValue(scrollView, "binding.parentScrollView");
            setScrollView(scrollView);
            CheckBox privacyCheckBox = getBinding().caPrivacy;
            Intrinsics.checkNotNullExpressionValue(privacyCheckBox, "binding.caPrivacy");
            setPrivacyCb(privacyCheckBox);
            TextView generalError = getBinding().caGeneralError;
            Intrinsics.checkNotNullExpressionValue(generalError, "binding.caGeneralError");
            setGeneralErrorTv(generalError);
            TextInputLayout firstNameLayout = getBinding().caFirstNameLayout;
            Intrinsics.checkNotNullExpressionValue(firstNameLayout, "binding.caFirstNameLayout");
            setFirstNameLayout(firstNameLayout);
            TextInputLayout lastNameLayout = getBinding().caLastNameLayout;
            Intrinsics.checkNotNullExpressionValue(lastNameLayout, "binding.caLastNameLayout");
            setLastNameLayout(lastNameLayout);
            TextInputLayout emailLayout = getBinding().caEmailLayout;
            Intrinsics.checkNotNullExpressionValue(emailLayout, "binding.caEmailLayout");
            setEmailLayout(emailLayout);
            TextInputLayout passwordLayout = getBinding().caPasswordLayout;
            Intrinsics.checkNotNullExpressionValue(passwordLayout, "binding.caPasswordLayout");
            setPassLayout(passwordLayout);
            TextInputLayout currencyLayout = getBinding().caCurrencyLayout;
            Intrinsics.checkNotNullExpressionValue(currencyLayout, "binding.caCurrencyLayout");
            setCurrencyLayout(currencyLayout);

            setupClickListeners();

            // Uses the main looper, so handleMessage runs on the UI thread.
            uiHandler = new Handler(Looper.getMainLooper(), this);
            // The listener stays attached for the activity's life and runs on every layout pass,
            // which is how the keyboard opening and closing is detected.
            getScrollView().getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    adjustScrollForKeyboard(CreateAccount.this);
                }
            });

            // The currency field is not watched, so choosing a currency does not recompute the
            // button alpha until one of these four fields changes.
            getFirstNameTv().addTextChangedListener(textWatcher);
            getLastNameTv().addTextChangedListener(textWatcher);
            getEmailTv().addTextChangedListener(textWatcher);
            getPassTv().addTextChangedListener(textWatcher);



            // Builds two anchor tags from the store_URL resource and the current language code,
            // with the localized link labels as their text.
            String terms = " <a href=http://" + getString(com.topup.ui.R.string.store_URL) + "/terms?_language=" + getLanguageTool().getLanguageCode() + ">" + getString(com.topup.ui.R.string.terms) + "</a>";
            String c_policy = "<a href=http://" + getString(com.topup.ui.R.string.store_URL) + "/privacy?_language=" + getLanguageTool().getLanguageCode() + ">" + getString(com.topup.ui.R.string.cookie_policy) + "</a>";

            Object[] objArr = new Object[2];
            objArr[0] = terms;
            objArr[1] = c_policy;
            // terms_and_conditions_text takes the two links as format arguments, terms first and
            // cookie policy second, and the result is rendered as HTML.
            String format = String.format(getResources().getString(com.topup.ui.R.string.terms_and_conditions_text), Arrays.copyOf(objArr, 2));
            Intrinsics.checkNotNullExpressionValue(format, "format(...)");
            getPrivacyCb().setText(getUseful().parseHtml(format));
            // LinkMovementMethod makes the links inside the checkbox text respond to taps.
            getPrivacyCb().setMovementMethod(LinkMovementMethod.getInstance());


        getPassTv().setTypeface(Typeface.DEFAULT);


            {
                // Each observer object is wrapped in LiveDataObserverAdapter and bound to this
                // activity's lifecycle, so values are delivered only while the activity is started
                // or resumed.
                LiveData liveData = getViewModel().getDefaultCurrency();
                final CurrencyObserver observer = new CurrencyObserver();

                liveData.observe(this, new LiveDataObserverAdapter(observer));
            }

            {
                // The completion status drives the spinner, the in-progress flag and navigation.
                LiveData liveData = getViewModel().getAccountCreated();
                final StatusObserver observer = new StatusObserver();

                liveData.observe(this, new LiveDataObserverAdapter(observer));
            }

            {
                // Referral-code values are only stored in serverMessage.
                LiveData liveData = getViewModel().getReferralCode();
                final ServerMessageObserver observer = new ServerMessageObserver();

                liveData.observe(this, new LiveDataObserverAdapter(observer));
            }


            // Error values go to handleAccountResult, which maps them onto the form.
            getViewModel().getError().observe(this, result -> {
                handleAccountResult(this, result);
            });

            // Called after every observer is registered. Its outcome reaches the screen only
            // through those observers.
            getViewModel().fetchCurrencies();


    }

    /**
     * Reports the screen as "create_account" each time it comes to the foreground, including
     * returns from the currency picker.
     */
    @Override
    public void onResume() {
        super.onResume();

        getTrackingCollection().trackScreen(this, "create_account");
    }


    /**
     * Handles the default currency. A non-null value sets currencyId, shows the code in the
     * currency field and becomes selectedCurrency. Null leaves everything unchanged.
     */
    private final class CurrencyObserver extends Lambda implements Function1 {
        CurrencyObserver() {
            super(1);
        }

        public void update(CurrencyClass currency) {

            if (currency != null) {
                setCurrencyId(currency.getId());
                getCurrencyTv().setText(currency.getCode());
                CreateAccount.setSelectedCurrency(CreateAccount.this, currency);
            }

        }

        /**
         * As in the other two observers, invoke casts the LiveData value to the expected type and
         * returns Unit.
         */
        @Override
        public Object invoke(Object obj) {
            update((CurrencyClass) obj);
            return Unit.INSTANCE;
        }
    }

    /**
     * Handles the result of a create request. Null is ignored and the spinner stays visible. False
     * hides the spinner and allows another attempt. True does the same and then leaves through
     * onAccountCreated.
     */
    private final class StatusObserver extends Lambda implements Function1 {
        StatusObserver() {
            super(1);
        }

        public void update(Boolean status) {

            if (status != null) {

                boolean verified = status;
                Log.d("debug_log", "createAccountStatus=" + verified);

                getSpinner().setVisibility(View.GONE);
                setRequestInProgress(false);
                if (verified) {
                    CreateAccount.onAccountCreated(CreateAccount.this);
                }

            }

        }

        @Override
        public Object invoke(Object obj) {
            update((Boolean) obj);
            return Unit.INSTANCE;
        }
    }

    /**
     * Stores each referral-code value, including null, in serverMessage without updating the
     * screen.
     */
    private final class ServerMessageObserver extends Lambda implements Function1 {
        ServerMessageObserver() {
            super(1);
        }

        public void update(String message) {

            CreateAccount.setServerMessage(CreateAccount.this, message);


        }

        @Override
        public Object invoke(Object obj) {
            update((String) obj);
            return Unit.INSTANCE;
        }
    }

    /**
     * A static bridge that lets StatusObserver reach the private navigateToMain.
     */
    public static final void onAccountCreated(CreateAccount activity) {
        activity.navigateToMain();
    }

    public final boolean isSocialAccount() {
        return this.socialAccount;
    }

    public final void setCurrencyId(int currencyId) {
        this.currencyId = currencyId;
    }

    /**
     * Has no members besides its constructors. The public constructor ignores its marker argument
     * and delegates to the private one.
     */
    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }



    public final void setGeneralErrorTv(TextView textView) {
        Intrinsics.checkNotNullParameter(textView, "<set-?>");
        this.generalErrorTv = textView;
    }

    public final void setScrollView(ScrollView scrollView) {
        Intrinsics.checkNotNullParameter(scrollView, "<set-?>");
        this.scrollView = scrollView;
    }

    public final void setPrivacyCb(CheckBox checkBox) {
        Intrinsics.checkNotNullParameter(checkBox, "<set-?>");
        this.privacyCb = checkBox;
    }

    public final void setSpinner(ProgressBar progressBar) {
        Intrinsics.checkNotNullParameter(progressBar, "<set-?>");
        this.spinner = progressBar;
    }


    public final void setFirstNameTv(EditText textInputEditText) {
        Intrinsics.checkNotNullParameter(textInputEditText, "<set-?>");
        this.firstNameTv = textInputEditText;
    }

    public final void setLastNameTv(EditText textInputEditText) {
        Intrinsics.checkNotNullParameter(textInputEditText, "<set-?>");
        this.lastNameTv = textInputEditText;
    }


    public final void setEmailTv(EditText textInputEditText) {
        Intrinsics.checkNotNullParameter(textInputEditText, "<set-?>");
        this.emailTv = textInputEditText;
    }


    public final void setPassTv(EditText textInputEditText) {
        Intrinsics.checkNotNullParameter(textInputEditText, "<set-?>");
        this.passTv = textInputEditText;
    }

    public final void setNewsletterCb(CheckBox checkBox) {
        Intrinsics.checkNotNullParameter(checkBox, "<set-?>");
        this.newsletterCb = checkBox;
    }


    public final void setCreateAccountBtn(MaterialButton materialButton) {
        Intrinsics.checkNotNullParameter(materialButton, "<set-?>");
        this.createAccountBtn = materialButton;
    }

    public final void setCurrencyTv(EditText textInputEditText) {
        Intrinsics.checkNotNullParameter(textInputEditText, "<set-?>");
        this.currencyTv = textInputEditText;
    }





    public final EditText getFirstNameTv() {
        EditText editText = this.firstNameTv;
        if (editText != null) {
            return editText;
        }
        Intrinsics.throwUninitializedPropertyAccessException("firstName_tv");
        return null;
    }

    public final EditText getLastNameTv() {
        EditText editText = this.lastNameTv;
        if (editText != null) {
            return editText;
        }
        Intrinsics.throwUninitializedPropertyAccessException("lastName_tv");
        return null;
    }

    public final EditText getEmailTv() {
        EditText editText = this.emailTv;
        if (editText != null) {
            return editText;
        }
        Intrinsics.throwUninitializedPropertyAccessException("email_tv");
        return null;
    }

    public final EditText getPassTv() {
        EditText editText = this.passTv;
        if (editText != null) {
            return editText;
        }
        Intrinsics.throwUninitializedPropertyAccessException("pass_tv");
        return null;
    }

    public final CheckBox getNewsletterCb() {
        CheckBox checkBox = this.newsletterCb;
        if (checkBox != null) {
            return checkBox;
        }
        Intrinsics.throwUninitializedPropertyAccessException("newsletter_cb");
        return null;
    }

    public final EditText getCurrencyTv() {
        EditText editText = this.currencyTv;
        if (editText != null) {
            return editText;
        }
        Intrinsics.throwUninitializedPropertyAccessException("currency_tv");
        return null;
    }

    public final MaterialButton getCreateAccountBtn() {
        MaterialButton materialButton = this.createAccountBtn;
        if (materialButton != null) {
            return materialButton;
        }
        Intrinsics.throwUninitializedPropertyAccessException("create_account_btn");
        return null;
    }

    public final ProgressBar getSpinner() {
        ProgressBar progressBar = this.spinner;
        if (progressBar != null) {
            return progressBar;
        }
        Intrinsics.throwUninitializedPropertyAccessException("spinner");
        return null;
    }

    public final ScrollView getScrollView() {
        ScrollView scrollView = this.scrollView;
        if (scrollView != null) {
            return scrollView;
        }
        Intrinsics.throwUninitializedPropertyAccessException("scrollView");
        return null;
    }

    public final CheckBox getPrivacyCb() {
        CheckBox checkBox = this.privacyCb;
        if (checkBox != null) {
            return checkBox;
        }
        Intrinsics.throwUninitializedPropertyAccessException("privacy_cb");
        return null;
    }

    /**
     * These static setters let the inner observer classes write private fields of a given
     * instance.
     */
    public static final void setServerMessage(CreateAccount account, String message) {
        account.serverMessage = message;
    }

    public static final void setSelectedCurrency(CreateAccount account, CurrencyClass currency) {
        account.selectedCurrency = currency;
    }

    public final void setRequestInProgress(boolean requestInProgress) {
        this.requestInProgress = requestInProgress;
    }

    public final NetworkChecker getConnectivity() {
        NetworkChecker networkChecker = this.connectivity;
        if (networkChecker != null) {
            return networkChecker;
        }
        Intrinsics.throwUninitializedPropertyAccessException("connectivity");
        return null;
    }

    public final AppUtils getUseful() {
        AppUtils appUtils = this.useful;
        if (appUtils != null) {
            return appUtils;
        }
        Intrinsics.throwUninitializedPropertyAccessException("useful");
        return null;
    }

    public final WriteLog getWriteLog() {
        WriteLog writeLog = this.writeLog;
        if (writeLog != null) {
            return writeLog;
        }
        Intrinsics.throwUninitializedPropertyAccessException("writeLog");
        return null;
    }

    public final LanguageManager getLanguageTool() {
        LanguageManager languageManager = this.languageTool;
        if (languageManager != null) {
            return languageManager;
        }
        Intrinsics.throwUninitializedPropertyAccessException("languageTool");
        return null;
    }

    public final TextView getGeneralErrorTv() {
        TextView textView = this.generalErrorTv;
        if (textView != null) {
            return textView;
        }
        Intrinsics.throwUninitializedPropertyAccessException("generalErrorTV");
        return null;
    }

    public final TrackingCollection getTrackingCollection() {
        TrackingCollection trackingCollection = this.trackingCollection;
        if (trackingCollection != null) {
            return trackingCollection;
        }
        Intrinsics.throwUninitializedPropertyAccessException("trackingCollection");
        return null;
    }
}
