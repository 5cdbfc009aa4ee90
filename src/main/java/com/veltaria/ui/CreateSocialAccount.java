/*
 * Completes account creation after a social sign-in. It seeds names, email, token and type from
 * intent extras, prefills the inputs and shows a default currency from the view model. On submit
 * it reads the inputs back, validates them locally, and sends a RequestCreateAccount through the
 * view model. The view model's LiveData drive the outcome: accountCreated hides the spinner,
 * clears createInProgress and moves to MainActivity on true, while error fills field or general
 * messages. The view fields and collaborators must be set before their getters run, because each
 * getter throws while its field is null. The currency picker round-trips through request code 1.
 */
package com.veltaria.ui;

import android.content.Intent;
import android.graphics.Rect;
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
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelLazy;

import app.common.AppUtils;
import app.common.LanguageManager;
import app.common.NetworkChecker;
import app.common.WriteLog;
import app.contacts.ContactsHolder;
import app.databinding.ActivityCreateSocialAccountBinding;
import analytics.GtmUtils;
import app.payment.TrackingCollection;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.veltaria.model.CurrencyClass;
import com.veltaria.model.RequestCreateAccount;
import com.veltaria.model.ResultCreateAccount;
import com.veltaria.retrofit.ApiCallsRef;
import com.veltaria.viewmodels.CreateAccountViewModel;
import com.topup.ui.R;

import java.util.Arrays;
import java.util.Locale;

import kotlin.Lazy;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;

/**
 * Implements Handler.Callback so it can serve as the callback of the static uiHandler built in
 * onCreate.
 */
public final class CreateSocialAccount extends CreateSocialAccountBaseActivity implements Handler.Callback {
    public static final Companion Companion = new Companion(null);
    /**
     * Static, so it is shared by every instance. Each onCreate replaces it with a main-looper
     * handler bound to that instance, and onDestroy sets it back to null.
     */
    private static Handler uiHandler;

    /**
     * The shown code never assigns these collaborators, so they must be set before onCreate runs.
     * Their getters throw UninitializedPropertyAccessException while a field is null.
     */
    public NetworkChecker connectivity;
    public ApiCallsRef apiCalls;
    public ContactsHolder storage;
    public AppUtils useful;
    public TrackingCollection trackingCollection;
    public GtmUtils gtmUtils;
    public LanguageManager languageTool;
    public WriteLog writeLog;

    private ActivityCreateSocialAccountBinding binding;
    /**
     * Written by the default-currency observers and by the picker result, and read when the picker
     * opens and when the request is built. While it is null the request falls back to currency id
     * "1".
     */
    private CurrencyClass selectedCurrency;

    /**
     * Every view field is assigned from the binding in onCreate, and each getter throws if it is
     * read before then.
     */
    public Button createAccountButton;
    public CheckBox newsletterCheckBox;
    public TextView title1;
    public EditText firstNameInput;
    public EditText lastNameInput;
    public EditText emailInput;
    public EditText currencyInput;
    public CheckBox privacyCheckBox;
    public ScrollView scrollView;
    public ProgressBar spinner;
    public TextView generalError;
    public TextInputLayout firstNameLayout;
    public TextInputLayout lastNameLayout;
    public TextInputLayout emailLayout;

    /**
     * Resolved on the first getViewModel call, which is inside onCreate after super.onCreate, so
     * the view model store exists by then.
     */
    private final Lazy viewModel;

    /**
     * Seeded from extras, where a missing key becomes "", and then firstName, lastName and email
     * are overwritten from the inputs on every submit.
     */
    public String firstName;
    public String lastName;
    public String token;
    public String type;
    public String fromScreen;
    /**
     * Starts at 1 and is updated by the default-currency observers. The request takes its id from
     * selectedCurrency, not from this field.
     */
    private int currencyId = 1;
    /**
     * Reset at the start of each validateAndSubmit and set by any failed check, so one failure
     * blocks the request.
     */
    private boolean hasInputError;
    private boolean initialized = true;
    /**
     * Captured on every submit from the newsletter checkbox, before the validation result is
     * checked.
     */
    private boolean newsletterOptIn;
    /**
     * Set just before the request is sent, and only the accountCreated observer clears it. While
     * it is true, attemptCreateAccount ignores button presses.
     */
    private boolean createInProgress;
    public String email;
    /**
     * Makes the keyboard scroll happen once per keyboard appearance. It resets only when the
     * keyboard height drops back under the threshold.
     */
    private boolean scrolledUp;

    /**
     * One instance is shared by the first name, last name and email inputs, so any edit in those
     * three recomputes the button's dimmed state.
     */
    private TextWatcher textWatcher;

    public CreateSocialAccount() {
        CreateSocialAccountFactorySupplier factoryProducer = new CreateSocialAccountFactorySupplier(this);
        // Nothing is created here. The ViewModelLazy holds suppliers for the store, the factory
        // and the creation extras, all tied to this activity, and builds the view model on first
        // access.
        this.viewModel = new ViewModelLazy(Reflection.getOrCreateKotlinClass(CreateAccountViewModel.class), new CreateSocialAccountViewModelStoreSupplier(this), factoryProducer, new CreateSocialAccountExtrasSupplier(null, this));
        this.textWatcher = new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                Intrinsics.checkNotNullParameter(s, "s");
                // Runs after every edit so the button alpha follows the current input contents.
                CreateSocialAccount.this.updateButtonState();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                Intrinsics.checkNotNullParameter(s, "s");
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Intrinsics.checkNotNullParameter(s, "s");
            }
        };
    }

    /**
     * Static bridge used by the accountCreated observer to leave this screen for MainActivity.
     */
    public static final void onAccountCreated(CreateSocialAccount account) {
        account.navigateToMain();
    }

    /**
     * Static bridge that lets the observer lambdas write the private selectedCurrency field.
     */
    public static final void setSelectedCurrency(CreateSocialAccount account, CurrencyClass currencyClass) {
        account.selectedCurrency = currencyClass;
    }

    private final ActivityCreateSocialAccountBinding getBinding() {
        ActivityCreateSocialAccountBinding activityBinding = this.binding;
        // Throws if it is called before onCreate assigns the binding.
        Intrinsics.checkNotNull(activityBinding);
        return activityBinding;
    }

    private final CreateAccountViewModel getViewModel() {
        return (CreateAccountViewModel) viewModel.getValue();
    }

    /**
     * Click bridge for the create button. The view argument is not used.
     */
    private static final void onCreateAccountClick(CreateSocialAccount activity, View view) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        activity.attemptCreateAccount();
    }

    /**
     * Click bridge for the currency input, which opens the picker rather than taking typed text.
     */
    private static final void onCurrencyClick(CreateSocialAccount activity, View view) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        activity.openCurrencyPicker();
    }

    private final void openCurrencyPicker() {
        // The current selection is passed as the "currency" extra. The chosen currency returns in
        // onActivityResult under request code 1.
        Intent intent = new Intent(this, CurrenciesList.class);
        intent.putExtra("currency", this.selectedCurrency);
        startActivityForResult(intent, 1);
    }

    // Scrolls the form up once when the soft keyboard covers more than 15% of the screen.
    private static final void adjustScrollForKeyboard(CreateSocialAccount activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        Rect rect = new Rect();
        activity.getScrollView().getWindowVisibleDisplayFrame(rect);
        int height = activity.getScrollView().getRootView().getHeight();
        // Keypad height is the root view height minus the bottom of the visible frame. For
        // example, a root of 2000 px with a visible bottom at 1100 px gives 900 px, which is above
        // the 300 px threshold (15% of 2000).
        int keypadHeight = height - rect.bottom;
        int[] location = {0, 0};
        activity.getFirstNameInput().getLocationOnScreen(location);
        // Scroll target is half the first name input's on-screen y. An input at y 800 px scrolls
        // the form to 400 px.
        int scrollToY = location[1] / 2;
        if (keypadHeight > height * 0.15d) {
            // This method runs on every global layout pass, so the flag stops repeated smooth
            // scrolls while the keyboard stays open.
            if (activity.scrolledUp) {
                return;
            }
            activity.getScrollView().smoothScrollTo(0, scrollToY);
            activity.scrolledUp = true;
            return;
        }
        // Keyboard closed or small: clear the flag so the next appearance scrolls again.
        activity.scrolledUp = false;
    }

    /**
     * A ResultCreateAccount supplies per-field messages and clears the general message with null.
     * A String becomes the general message and clears the fields. Null and any other type change
     * nothing.
     */
    private static final void onErrorChanged(CreateSocialAccount activity, Object error) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        if (error != null) {
            if (error instanceof ResultCreateAccount) {
                ResultCreateAccount result = (ResultCreateAccount) error;
                activity.showErrors(result.getFirstName(), result.getLastName(), result.getLogin(), null);
            } else if (error instanceof String) {
                activity.showErrors("", "", "", (String) error);
            }
        }
    }

    private final void attemptCreateAccount() {
        getWriteLog().log("CreateAccount button pressed.", CreateSocialAccount.class);
        // Presses during a pending request are ignored with no feedback beyond the spinner.
        if (!this.createInProgress) {
            // When offline, validation is skipped and only the general no-internet message is
            // shown, clearing any field errors.
            if (getConnectivity().isOnline()) {
                // The keyboard is hidden before validation, so it is gone whether or not errors
                // are then shown.
                getUseful().hideKeyboard(this, getCreateAccountButton().getWindowToken());
                validateAndSubmit();
            } else {
                showErrors("", "", "", getString(R.string.no_internet_msg));
            }
        }
    }

    /**
     * duration is the length of one pass in ms and amplitude the offset in px. Reverse mode with 5
     * repeats gives 6 passes swinging between -amplitude and +amplitude. For example, (20, 5) lasts
     * about 120 ms over ±5 px. A null view throws.
     */
    public final void shakeView(View view, int duration, int amplitude) {
        TranslateAnimation translateAnimation = new TranslateAnimation(-amplitude, amplitude, 0.0f, 0.0f);
        translateAnimation.setDuration(duration);
        translateAnimation.setRepeatMode(Animation.REVERSE);
        translateAnimation.setRepeatCount(5);
        Intrinsics.checkNotNull(view);
        view.startAnimation(translateAnimation);
    }

    public final void validateAndSubmit() {
        // Every check below runs with no early exit, so all field errors appear together. For
        // example, an empty first name plus the email "a@" (if isValidEmail rejects it) yields two
        // messages at once.
        this.hasInputError = false;
        setFirstName(getFirstNameInput().getText().toString());
        setLastName(getLastNameInput().getText().toString());
        setEmail(getEmailInput().getText().toString());
        String firstNameError = "";
        String lastNameError = "";
        String emailError = "";
        String currencyIdText = "";
        if (getFirstName().length() == 0) {
            firstNameError = getString(R.string.please_enter_your_first_name);
            Intrinsics.checkNotNullExpressionValue(firstNameError, "getString(R.string.please_enter_your_first_name)");
            this.hasInputError = true;
        }
        if (getLastName().length() == 0) {
            lastNameError = getString(R.string.please_enter_your_last_name);
            Intrinsics.checkNotNullExpressionValue(lastNameError, "getString(R.string.please_enter_your_last_name)");
            this.hasInputError = true;
        }
        // An empty email gets its own message, and only a non-empty email is passed to
        // isValidEmail.
        if (getEmail().length() == 0) {
            emailError = getString(R.string.please_enter_your_email_from_social);
            Intrinsics.checkNotNullExpressionValue(emailError, "getString(R.string.pleas\u2026r_your_email_from_social)");
            this.hasInputError = true;
        } else if (!getUseful().isValidEmail(getEmail())) {
            emailError = getString(R.string.please_enter_a_valid_email);
            Intrinsics.checkNotNullExpressionValue(emailError, "getString(R.string.please_enter_a_valid_email)");
            this.hasInputError = true;
        }
        // An unchecked privacy box has no message text. It only shakes for about 120 ms and blocks
        // submission.
        if (!getPrivacyCheckBox().isChecked()) {
            shakeView(getPrivacyCheckBox(), 20, 5);
            this.hasInputError = true;
        }
        this.newsletterOptIn = getNewsletterCheckBox().isChecked();
        if (this.hasInputError) {
            // The general message is passed as "", which hides the general error view left from
            // any earlier failure.
            showErrors(firstNameError, lastNameError, emailError, "");
            return;
        }
        CurrencyClass currencyClass = this.selectedCurrency;
        // A selected currency id becomes its decimal text, so id 3 gives "3". With nothing
        // selected the text stays "" and the next check turns it into "1".
        if (currencyClass != null) {
            Intrinsics.checkNotNull(currencyClass);
            currencyIdText = String.valueOf(currencyClass.getId());
        }
        if (Intrinsics.areEqual(currencyIdText, "")) {
            currencyIdText = "1";
        }
        // The request carries the typed email and names, the currency id text, the newsletter
        // choice, the language code as text, the social type, the provider client id that useful
        // derives for that type, and the token from the extras.
        RequestCreateAccount requestCreateAccount = new RequestCreateAccount("", getEmail(), "1234", getFirstName(), getLastName(), currencyIdText, this.newsletterOptIn, String.valueOf(getLanguageTool().getLanguageCode()), getType(), getUseful().getProviderClientId(getType(), this), getToken());
        // The flag and spinner are set before the call, so any tap during the request is ignored
        // until accountCreated reports back.
        this.createInProgress = true;
        getSpinner().setVisibility(View.VISIBLE);
        getViewModel().createSocialAccount(this, getToken(), requestCreateAccount);
    }

    /**
     * Null or empty clears a field's error and disables it, so the layout drops the error space.
     * generalError drives the general error view: hidden when empty, shown otherwise.
     */
    public final void showErrors(String firstNameError, String lastNameError, String emailError, String generalError) {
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
        // The three layouts are updated before this branch, so this early return still leaves
        // every field error set or cleared.
        if (generalError == null || generalError.length() == 0) {
            getGeneralError().setVisibility(View.GONE);
            return;
        }
        getGeneralError().setText(generalError);
        getGeneralError().setVisibility(View.VISIBLE);
    }

    /**
     * With FLAG_ACTIVITY_CLEAR_TOP, an existing MainActivity is reused and the screens above it
     * are closed, and finish() removes this one.
     */
    private final void navigateToMain() {
        // The analytics event and log entry are recorded before the activity finishes.
        getGtmUtils().logEvent("AccountCreated", this);
        getWriteLog().log("CreateAccountRequest successful.", CreateAccount.class);
        Intent intent = new Intent(this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    private final void navigateToStartUp() {
        // Same navigation as the back key: StartUp with CLEAR_TOP, then this screen finishes.
        Intent intent = new Intent(this, StartUp.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    /**
     * Back goes to StartUp with CLEAR_TOP instead of the previous screen. False is returned for
     * every key.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        Intrinsics.checkNotNullParameter(event, "event");
        // Only the back key navigates. Any other key still returns false, so it is not consumed
        // here.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent(this, StartUp.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
            return false;
        }
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        CurrencyClass currencyClass;
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 1 with RESULT_OK and data is handled. A cancelled picker keeps the
        // current selection.
        if (requestCode == 1 && resultCode == RESULT_OK && data != null) {
            // On API 33 and above the typed getParcelableExtra overload is used, and older
            // versions use the untyped one.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                currencyClass = data.getParcelableExtra("currency", CurrencyClass.class);
            } else {
                currencyClass = data.getParcelableExtra("currency");
            }
            // A returned currency replaces the selection, and its code fills the currency input
            // that updateButtonState checks for text.
            this.selectedCurrency = currencyClass;
            if (currencyClass != null) {
                getCurrencyInput().setText(currencyClass.getCode());
            }
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The up arrow shown here is handled in onOptionsItemSelected, which goes to StartUp.
        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setDisplayHomeAsUpEnabled(true);
            supportActionBar.setDisplayShowTitleEnabled(false);
            supportActionBar.setElevation(0.0f);
        }
        // The binding must exist before any getBinding call. Each view below is checked for
        // non-null and stored in its field so the getters stop throwing.
        this.binding = ActivityCreateSocialAccountBinding.inflate(getLayoutInflater());
        setContentView(getBinding().getRoot());
        MaterialButton createAccountButton = getBinding().caButton;
        Intrinsics.checkNotNullExpressionValue(createAccountButton, "binding.caButton");
        setCreateAccountButton(createAccountButton);
        CheckBox newsletterCheckbox = getBinding().caNewsletter;
        Intrinsics.checkNotNullExpressionValue(newsletterCheckbox, "binding.caNewsletter");
        setNewsletterCheckBox(newsletterCheckbox);
        TextInputEditText firstNameInput = getBinding().casFirstName;
        Intrinsics.checkNotNullExpressionValue(firstNameInput, "binding.casFirstName");
        setFirstNameInput(firstNameInput);
        TextInputEditText lastNameInput = getBinding().casLastName;
        Intrinsics.checkNotNullExpressionValue(lastNameInput, "binding.casLastName");
        setLastNameInput(lastNameInput);
        TextInputEditText emailInput = getBinding().casEmail;
        Intrinsics.checkNotNullExpressionValue(emailInput, "binding.casEmail");
        setEmailInput(emailInput);
        TextInputEditText currencyInput = getBinding().casCurrencyCode;
        Intrinsics.checkNotNullExpressionValue(currencyInput, "binding.casCurrencyCode");
        setCurrencyInput(currencyInput);
        ProgressBar spinner = getBinding().caSpinner;
        Intrinsics.checkNotNullExpressionValue(spinner, "binding.caSpinner");
        setSpinner(spinner);
        ScrollView scrollView = getBinding().csaParentScrollView;
        Intrinsics.checkNotNullExpressionValue(scrollView, "binding.csaParentScrollView");
        setScrollView(scrollView);
        CheckBox privacyCheckbox = getBinding().caPrivacy;
        Intrinsics.checkNotNullExpressionValue(privacyCheckbox, "binding.caPrivacy");
        setPrivacyCheckBox(privacyCheckbox);
        TextView generalError = getBinding().caGeneralError;
        Intrinsics.checkNotNullExpressionValue(generalError, "binding.caGeneralError");
        setGeneralError(generalError);
        TextInputLayout firstNameLayout = getBinding().caFirstNameLayout;
        Intrinsics.checkNotNullExpressionValue(firstNameLayout, "binding.caFirstNameLayout");
        setFirstNameLayout(firstNameLayout);
        TextInputLayout lastNameLayout = getBinding().caLastNameLayout;
        Intrinsics.checkNotNullExpressionValue(lastNameLayout, "binding.caLastNameLayout");
        setLastNameLayout(lastNameLayout);
        TextInputLayout emailLayout = getBinding().caEmailLayout;
        Intrinsics.checkNotNullExpressionValue(emailLayout, "binding.caEmailLayout");
        setEmailLayout(emailLayout);
        TextView title1 = getBinding().csaTitle1;
        Intrinsics.checkNotNullExpressionValue(title1, "binding.csaTitle1");
        setTitle1(title1);
        // Replaces any handler left by an earlier instance, because the field is static.
        uiHandler = new Handler(Looper.getMainLooper(), this);
        // The watchers are attached before the prefill below, so each setText there also updates
        // the button state.
        getFirstNameInput().addTextChangedListener(this.textWatcher);
        getLastNameInput().addTextChangedListener(this.textWatcher);
        getEmailInput().addTextChangedListener(this.textWatcher);
        getCreateAccountButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                CreateSocialAccount.onCreateAccountClick(CreateSocialAccount.this, view);
            }
        });
        getCurrencyInput().setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                CreateSocialAccount.onCurrencyClick(CreateSocialAccount.this, view);
            }
        });
        // Two anchors are built from the store URL string resource with the current language code
        // as a query value. The first anchor starts with a space.
        String terms_article = " <a href=http://" + getString(R.string.store_URL) + "/terms?_language=" + getLanguageTool().getLanguageCode() + ">" + getString(R.string.terms) + "</a>";
        String policy_article = "<a href=http://" + getString(R.string.store_URL) + "/privacy?_language=" + getLanguageTool().getLanguageCode() + ">" + getString(R.string.cookie_policy) + "</a>";
        String termsFormat = getResources().getString(R.string.terms_and_conditions_text);
        Intrinsics.checkNotNullExpressionValue(termsFormat, "resources.getString(R.st\u2026erms_and_conditions_text)");
        // Both anchors fill the two format arguments of the terms text in order: terms first, then
        // policy.
        String format = String.format(termsFormat, Arrays.copyOf(new Object[]{terms_article, policy_article}, 2));
        Intrinsics.checkNotNullExpressionValue(format, "format(...)");
        getPrivacyCheckBox().setText(getUseful().parseHtml(format));
        // LinkMovementMethod makes the parsed links tappable inside the checkbox text.
        getPrivacyCheckBox().setMovementMethod(LinkMovementMethod.getInstance());
        Button button = findViewById(R.id.ca_button);
        Intrinsics.checkNotNullExpressionValue(button, "findViewById(R.id.ca_button)");
        // The button found by id replaces the one taken from the binding, and later listeners and
        // alpha changes act on this stored reference.
        setCreateAccountButton(button);
        // Starts dimmed. Only updateButtonState raises the alpha to 1, and the button stays
        // clickable either way.
        getCreateAccountButton().setAlpha(0.5f);
        // Global layout fires on every layout pass, including when the keyboard opens or closes,
        // which drives the keyboard scroll check.
        getScrollView().getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public final void onGlobalLayout() {
                CreateSocialAccount.adjustScrollForKeyboard(CreateSocialAccount.this);
            }
        });
        Bundle extras = getIntent().getExtras();
        // Each missing extra becomes "". When the whole bundle is null, the string fields stay
        // unset and the getters below throw, so callers must always supply extras.
        if (extras != null) {
            String firstNameExtra = extras.getString("firstName");
            if (firstNameExtra == null) {
                firstNameExtra = "";
            }
            setFirstName(firstNameExtra);
            String lastNameExtra = extras.getString("lastName");
            if (lastNameExtra == null) {
                lastNameExtra = "";
            }
            setLastName(lastNameExtra);
            String emailExtra = extras.getString("email");
            if (emailExtra == null) {
                emailExtra = "";
            }
            setEmail(emailExtra);
            String tokenExtra = extras.getString("token");
            if (tokenExtra == null) {
                tokenExtra = "";
            }
            setToken(tokenExtra);
            String typeExtra = extras.getString("inputType");
            if (typeExtra == null) {
                typeExtra = "";
            }
            setType(typeExtra);
            String fromScreenExtra = extras.getString("fromScreen");
            if (fromScreenExtra == null) {
                fromScreenExtra = "";
            }
            setFromScreen(fromScreenExtra);
        }
        // Only non-empty values are copied into the inputs, so blank extras leave the field hints
        // visible.
        if (getFirstName() != null && !Intrinsics.areEqual(getFirstName(), "")) {
            getFirstNameInput().setText(getFirstName());
        }
        if (getLastName() != null && !Intrinsics.areEqual(getLastName(), "")) {
            getLastNameInput().setText(getLastName());
        }
        if (getEmail() != null && !Intrinsics.areEqual(getEmail(), "")) {
            getEmailInput().setText(getEmail());
        }
        // Coming from the "login" screen shows the not-found title with the type filled in. Any
        // other origin shows the connected message plus the complete-profile text. In both cases
        // the type goes through capitalize, so "abc" shows as "Abc".
        if (getFromScreen() != null && Intrinsics.areEqual(getFromScreen(), "login")) {
            String titleFormat = getResources().getString(R.string.couldn_t_find_account);
            Intrinsics.checkNotNullExpressionValue(titleFormat, "resources.getString(R.st\u2026ng.couldn_t_find_account)");
            String title = String.format(titleFormat, Arrays.copyOf(new Object[]{capitalize(getType())}, 1));
            Intrinsics.checkNotNullExpressionValue(title, "format(...)");
            getTitle1().setText(title);
        } else {
            getTitle1().setText(getString(R.string.you_have_connected) + " " + capitalize(getType()) + "." + getString(R.string.complete_profile));
        }
        // Each non-null default currency sets currencyId, shows its code in the currency input and
        // becomes the selection. A null value is ignored.
        LiveData<CurrencyClass> currencyList = getViewModel().getDefaultCurrency();
        currencyList.observe(this, new CreateSocialAccountFunctionObserver(new Function1<CurrencyClass, Unit>() {
            public void handle(CurrencyClass currencyClass) {
                if (currencyClass != null) {
                    CreateSocialAccount createSocialAccount = CreateSocialAccount.this;
                    createSocialAccount.setCurrencyId(currencyClass.getId());
                    createSocialAccount.getCurrencyInput().setText(currencyClass.getCode());
                    CreateSocialAccount.setSelectedCurrency(createSocialAccount, currencyClass);
                }
            }

            @Override
            public Unit invoke(CurrencyClass currencyClass) {
                handle(currencyClass);
                return Unit.INSTANCE;
            }
        }));
        getViewModel().getDefaultCurrency().observe(this, new CreateSocialAccountFunctionObserver(new Function1<CurrencyClass, Unit>() {
            public void handle(CurrencyClass currencyClass) {
                if (currencyClass != null) {
                    CreateSocialAccount createSocialAccount = CreateSocialAccount.this;
                    createSocialAccount.setCurrencyId(currencyClass.getId());
                    createSocialAccount.getCurrencyInput().setText(currencyClass.getCode());
                    CreateSocialAccount.setSelectedCurrency(createSocialAccount, currencyClass);
                }
            }

            @Override
            public Unit invoke(CurrencyClass currencyClass) {
                handle(currencyClass);
                return Unit.INSTANCE;
            }
        }));
        // A non-null status always hides the spinner and clears createInProgress. Only true leaves
        // for MainActivity, so false keeps the form open for another try.
        getViewModel().getAccountCreated().observe(this, new CreateSocialAccountFunctionObserver(new Function1<Boolean, Unit>() {
            public void handle(Boolean status) {
                if (status != null) {
                    CreateSocialAccount createSocialAccount = CreateSocialAccount.this;
                    boolean created = status;
                    Log.d("debug_log", "createAccountStatus=" + created);
                    createSocialAccount.getSpinner().setVisibility(View.GONE);
                    createSocialAccount.setCreateInProgress(false);
                    if (created) {
                        CreateSocialAccount.onAccountCreated(createSocialAccount);
                    }
                }
            }

            @Override
            public Unit invoke(Boolean status) {
                handle(status);
                return Unit.INSTANCE;
            }
        }));
        // The error stream arrives as a plain Object and is sorted by type in onErrorChanged.
        getViewModel().getError().observe(this, new Observer() {
            @Override
            public final void onChanged(Object error) {
                CreateSocialAccount.onErrorChanged(CreateSocialAccount.this, error);
            }
        });
        // Called after every observer is attached.
        getViewModel().fetchCurrencies();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the static handler so it no longer holds this destroyed instance as its callback.
        uiHandler = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes the button alpha when returning, for example from the currency picker, and
        // records the screen view.
        updateButtonState();
        getTrackingCollection().trackScreen(this, "create_social_account");
    }

    public final void updateButtonState() {
        boolean formComplete = true;
        // Complete means non-empty names, an email that passes isValidEmail and non-empty currency
        // text. With an empty currency input the button stays at 0.5 even when the rest is valid.
        if (getFirstNameInput().getText().length() <= 0 || getLastNameInput().getText().length() <= 0 || !getUseful().isValidEmail(getEmailInput().getText()) || getCurrencyInput().getText().length() <= 0) {
            formComplete = false;
        }
        getCreateAccountButton().setAlpha(formComplete ? 1.0f : 0.5f);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Intrinsics.checkNotNullParameter(item, "item");
        // Only the home item navigates, yet every item is reported as handled by returning true.
        if (item.getItemId() == android.R.id.home) {
            navigateToStartUp();
        }
        return true;
    }

    @Override
    public boolean handleMessage(Message m) {
        Intrinsics.checkNotNullParameter(m, "m");
        // Reports only messages with what equal to 1 as handled. No other work is done here.
        return m.what == 1;
    }

    /**
     * Same pattern as every getter below: return the field when set, otherwise throw with a
     * property name. The following return null is never reached.
     */
    public final NetworkChecker getConnectivity() {
        NetworkChecker networkChecker = this.connectivity;
        if (networkChecker != null) {
            return networkChecker;
        }
        Intrinsics.throwUninitializedPropertyAccessException("connectivity");
        return null;
    }

    public final TextView getTitle1() {
        TextView textView = this.title1;
        if (textView != null) {
            return textView;
        }
        Intrinsics.throwUninitializedPropertyAccessException("title1");
        return null;
    }

    public final void setTitle1(TextView textView) {
        Intrinsics.checkNotNullParameter(textView, "<set-?>");
        this.title1 = textView;
    }

    public final Button getCreateAccountButton() {
        Button button = this.createAccountButton;
        if (button != null) {
            return button;
        }
        Intrinsics.throwUninitializedPropertyAccessException("create_account_btn");
        return null;
    }

    public final void setCreateAccountButton(Button button) {
        Intrinsics.checkNotNullParameter(button, "<set-?>");
        this.createAccountButton = button;
    }

    public final CheckBox getPrivacyCheckBox() {
        CheckBox checkBox = this.privacyCheckBox;
        if (checkBox != null) {
            return checkBox;
        }
        Intrinsics.throwUninitializedPropertyAccessException("privacy_cb");
        return null;
    }

    public final void setPrivacyCheckBox(CheckBox checkBox) {
        Intrinsics.checkNotNullParameter(checkBox, "<set-?>");
        this.privacyCheckBox = checkBox;
    }

    public final CheckBox getNewsletterCheckBox() {
        CheckBox checkBox = this.newsletterCheckBox;
        if (checkBox != null) {
            return checkBox;
        }
        Intrinsics.throwUninitializedPropertyAccessException("newsletter_cb");
        return null;
    }

    public final void setNewsletterCheckBox(CheckBox checkBox) {
        Intrinsics.checkNotNullParameter(checkBox, "<set-?>");
        this.newsletterCheckBox = checkBox;
    }

    public final EditText getFirstNameInput() {
        EditText editText = this.firstNameInput;
        if (editText != null) {
            return editText;
        }
        Intrinsics.throwUninitializedPropertyAccessException("firstName_tv");
        return null;
    }

    public final void setFirstNameInput(EditText editText) {
        Intrinsics.checkNotNullParameter(editText, "<set-?>");
        this.firstNameInput = editText;
    }

    public final EditText getLastNameInput() {
        EditText editText = this.lastNameInput;
        if (editText != null) {
            return editText;
        }
        Intrinsics.throwUninitializedPropertyAccessException("lastName_tv");
        return null;
    }

    public final void setLastNameInput(EditText editText) {
        Intrinsics.checkNotNullParameter(editText, "<set-?>");
        this.lastNameInput = editText;
    }

    public final EditText getEmailInput() {
        EditText editText = this.emailInput;
        if (editText != null) {
            return editText;
        }
        Intrinsics.throwUninitializedPropertyAccessException("email_tv");
        return null;
    }

    public final void setEmailInput(EditText editText) {
        Intrinsics.checkNotNullParameter(editText, "<set-?>");
        this.emailInput = editText;
    }

    public final EditText getCurrencyInput() {
        EditText editText = this.currencyInput;
        if (editText != null) {
            return editText;
        }
        Intrinsics.throwUninitializedPropertyAccessException("currency_tv");
        return null;
    }

    public final void setCurrencyInput(EditText editText) {
        Intrinsics.checkNotNullParameter(editText, "<set-?>");
        this.currencyInput = editText;
    }

    public final TextInputLayout getFirstNameLayout() {
        TextInputLayout textInputLayout = this.firstNameLayout;
        if (textInputLayout != null) {
            return textInputLayout;
        }
        Intrinsics.throwUninitializedPropertyAccessException("firstName_er");
        return null;
    }

    public final void setFirstNameLayout(TextInputLayout textInputLayout) {
        Intrinsics.checkNotNullParameter(textInputLayout, "<set-?>");
        this.firstNameLayout = textInputLayout;
    }

    public final TextInputLayout getLastNameLayout() {
        TextInputLayout textInputLayout = this.lastNameLayout;
        if (textInputLayout != null) {
            return textInputLayout;
        }
        Intrinsics.throwUninitializedPropertyAccessException("lastName_er");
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
        Intrinsics.throwUninitializedPropertyAccessException("email_er");
        return null;
    }

    public final void setEmailLayout(TextInputLayout textInputLayout) {
        Intrinsics.checkNotNullParameter(textInputLayout, "<set-?>");
        this.emailLayout = textInputLayout;
    }

    public final TextView getGeneralError() {
        TextView textView = this.generalError;
        if (textView != null) {
            return textView;
        }
        Intrinsics.throwUninitializedPropertyAccessException("general_er");
        return null;
    }

    public final void setGeneralError(TextView textView) {
        Intrinsics.checkNotNullParameter(textView, "<set-?>");
        this.generalError = textView;
    }

    public final ScrollView getScrollView() {
        ScrollView scrollView = this.scrollView;
        if (scrollView != null) {
            return scrollView;
        }
        Intrinsics.throwUninitializedPropertyAccessException("scrollView");
        return null;
    }

    public final void setScrollView(ScrollView scrollView) {
        Intrinsics.checkNotNullParameter(scrollView, "<set-?>");
        this.scrollView = scrollView;
    }

    public final ProgressBar getSpinner() {
        ProgressBar progressBar = this.spinner;
        if (progressBar != null) {
            return progressBar;
        }
        Intrinsics.throwUninitializedPropertyAccessException("spinner");
        return null;
    }

    public final void setSpinner(ProgressBar progressBar) {
        Intrinsics.checkNotNullParameter(progressBar, "<set-?>");
        this.spinner = progressBar;
    }

    /**
     * Called by the accountCreated observer to reopen submission.
     */
    public final void setCreateInProgress(boolean createInProgress) {
        this.createInProgress = createInProgress;
    }

    /**
     * Called by the default-currency observers with the currency's id.
     */
    public final void setCurrencyId(int currencyId) {
        this.currencyId = currencyId;
    }

    public final TrackingCollection getTrackingCollection() {
        TrackingCollection trackingCollection = this.trackingCollection;
        if (trackingCollection != null) {
            return trackingCollection;
        }
        Intrinsics.throwUninitializedPropertyAccessException("trackingCollection");
        return null;
    }

    public final GtmUtils getGtmUtils() {
        GtmUtils gtmUtils = this.gtmUtils;
        if (gtmUtils != null) {
            return gtmUtils;
        }
        Intrinsics.throwUninitializedPropertyAccessException("gtmUtils");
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

    public final WriteLog getWriteLog() {
        WriteLog writeLog = this.writeLog;
        if (writeLog != null) {
            return writeLog;
        }
        Intrinsics.throwUninitializedPropertyAccessException("writeLog");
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

    /**
     * Throws until onCreate seeds it from extras or validateAndSubmit copies it from an input.
     */
    public final String getFirstName() {
        String str = this.firstName;
        if (str != null) {
            return str;
        }
        Intrinsics.throwUninitializedPropertyAccessException("firstName");
        return null;
    }

    public final void setFirstName(String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        this.firstName = str;
    }

    public final String getLastName() {
        String str = this.lastName;
        if (str != null) {
            return str;
        }
        Intrinsics.throwUninitializedPropertyAccessException("lastName");
        return null;
    }

    public final void setLastName(String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        this.lastName = str;
    }

    public final String getEmail() {
        String str = this.email;
        if (str != null) {
            return str;
        }
        Intrinsics.throwUninitializedPropertyAccessException("email");
        return null;
    }

    public final void setEmail(String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        this.email = str;
    }

    public final String getToken() {
        String str = this.token;
        if (str != null) {
            return str;
        }
        Intrinsics.throwUninitializedPropertyAccessException("token");
        return null;
    }

    public final void setToken(String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        this.token = str;
    }

    /**
     * The social type from the "inputType" extra. It is sent in the request, used to derive the
     * provider client id, and shown in the title.
     */
    public final String getType() {
        String str = this.type;
        if (str != null) {
            return str;
        }
        Intrinsics.throwUninitializedPropertyAccessException("type");
        return null;
    }

    public final void setType(String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        this.type = str;
    }

    public final String getFromScreen() {
        String str = this.fromScreen;
        if (str != null) {
            return str;
        }
        Intrinsics.throwUninitializedPropertyAccessException("fromScreen");
        return null;
    }

    public final void setFromScreen(String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        this.fromScreen = str;
    }

    public static final class Companion {
        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        private Companion() {
        }
    }

    /**
     * Only strings longer than one character change: the first character is uppercased and the
     * rest lowercased with the default locale, so "aBC" becomes "Abc". Null, "" and one-character
     * strings are returned unchanged.
     */
    public final String capitalize(String str) {
        if (str != null && str.length() > 1) {
            String substring = str.substring(0, 1);
            Intrinsics.checkNotNullExpressionValue(substring, "substring(...)");
            Locale locale = Locale.getDefault();
            Intrinsics.checkNotNullExpressionValue(locale, "getDefault()");
            String upperCase = substring.toUpperCase(locale);
            Intrinsics.checkNotNullExpressionValue(upperCase, "toUpperCase(...)");
            String substring2 = str.substring(1);
            Intrinsics.checkNotNullExpressionValue(substring2, "substring(...)");
            Locale locale2 = Locale.getDefault();
            Intrinsics.checkNotNullExpressionValue(locale2, "getDefault()");
            String lowerCase = substring2.toLowerCase(locale2);
            Intrinsics.checkNotNullExpressionValue(lowerCase, "toLowerCase(...)");
            return upperCase + lowerCase;
        }
        return str;
    }
}
