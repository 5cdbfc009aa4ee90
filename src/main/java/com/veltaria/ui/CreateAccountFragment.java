/*
 * Runs the account sign-up form. onViewCreated binds the form views, and a tap on the create
 * button validates the input and sends a create-account request through CreateAccountViewModel.
 * The request is an email sign-up, or a social sign-up when the navigation arguments carry a
 * non-empty social token. A shared TextWatcher dims or brightens the button while the user types,
 * but only submitForm decides whether a request goes out, and it reports problems per field
 * through showErrors. Results come back only through LiveData observers: the status observer hides
 * the spinner, clears the in-flight flag and navigates to the main screen on success, and the
 * error observer routes messages to the fields or to the general error line. The currency comes
 * from the view model's default currency, and a code stored in this back-stack entry's saved state
 * is forwarded to the view model. Every view field is assigned in onViewCreated, so any method
 * that touches the views must run after it.
 */
package com.veltaria.ui;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.FragmentViewModelLazyKt;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgsLazy;
import androidx.navigation.NavBackStackEntry;
import androidx.navigation.Navigation;
import androidx.navigation.fragment.FragmentKt;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.veltaria.model.CurrencyClass;
import com.veltaria.model.RequestCreateAccount;
import com.veltaria.model.ResultCreateAccount;
import com.veltaria.model.SocialAccountInfo;
import com.veltaria.retrofit.ApiCallsRef;
import com.veltaria.viewmodels.CreateAccountViewModel;
import com.topup.ui.R;

import java.util.Arrays;

import app.databinding.FragmentCreateAccountBinding;
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;
import navargs.CreateAccountArgs;
import analytics.GtmUtils;
import app.payment.TrackingCollection;
import app.common.NetworkChecker;
import app.common.AppUtils;
import app.common.LanguageManager;
import app.common.WriteLog;

public final class CreateAccountFragment extends BaseCreateAccountFragment {
    /**
     * Public collaborators assigned from outside. The ones this class uses are read through
     * getters that throw UninitializedPropertyAccessException while the field is still null.
     */
    public NetworkChecker connectivity;
    public GtmUtils gtmUtils;
    public LanguageManager languageTool;
    public AppUtils useful;
    public TrackingCollection tracker;
    public WriteLog writeLog;
    public ApiCallsRef apiCalls;
    /**
     * Set in onViewCreated and used only there, to copy each bound view into its own field below.
     */
    private FragmentCreateAccountBinding binding;
    /**
     * Form values copied from the views on each submit; fillSocialInfo also seeds the names and
     * email from the social info before that.
     */
    private String firstName;
    private String lastName;
    private String email;
    private String password;
    /**
     * View references assigned in onViewCreated. Before then, every access throws through the null
     * check that precedes it, so no method using them may run earlier.
     */
    private EditText firstNameView;
    private EditText lastNameView;
    private EditText emailView;
    private EditText passwordView;
    private EditText currencyView;
    private CheckBox newsletterCheckBox;
    private CheckBox privacyCheckBox;
    private ProgressBar spinner;
    private TextView generalErrorView;
    private TextInputLayout firstNameLayout;
    private TextInputLayout lastNameLayout;
    private TextInputLayout emailLayout;
    private TextInputLayout passLayout;
    private TextInputLayout currencyLayout;
    private ScrollView scrollView;
    /**
     * Kept so that the same listener instance can be passed to removeOnGlobalLayoutListener in
     * onDestroyView.
     */
    private ViewTreeObserver.OnGlobalLayoutListener keyboardListener;
    private MaterialButton createAccountButton;
    /**
     * True only after fillSocialInfo finds a non-empty social token. It skips every password check
     * and switches submitForm to the social request.
     */
    private boolean isSocialAccount;
    /**
     * Reset at the start of each submit and set by any failed check, including an unchecked
     * privacy box.
     */
    private boolean hasErrors;
    /**
     * Copied from the newsletter box on each submit attempt and sent as the request's newsletter
     * flag.
     */
    private boolean subscribeNewsletter;
    /**
     * Taken from the navigation arguments; null leaves the screen in plain email sign-up mode.
     */
    private SocialAccountInfo socialAccountInfo;
    /**
     * Parsed on the first getNavArgs call from the fragment's arguments bundle; ArgumentsProvider
     * throws IllegalStateException if that bundle is null.
     */
    private final NavArgsLazy navArgs = new NavArgsLazy(Reflection.getOrCreateKotlinClass(CreateAccountArgs.class), new ArgumentsProvider(this));
    private final Lazy viewModel;
    /**
     * Records whether the form was already scrolled for the keyboard that is open now, so that
     * adjustScrollForKeyboard scrolls only once per opening.
     */
    private boolean scrolled;
    /**
     * Starts at 1 and is overwritten with the id of each non-null default currency. submitForm
     * builds the request's currency id from selectedCurrency instead, falling back to the text
     * "1".
     */
    private int currencyId = 1;
    /**
     * Set by fillSocialInfo only in social mode. The type is sent both raw and mapped to a
     * provider client id.
     */
    private String socialType;
    private String socialToken;
    /**
     * Null until the default-currency observer delivers a currency. It is handed to the currency
     * list and supplies the request's currency id.
     */
    private CurrencyClass selectedCurrency;
    /**
     * Mirrors the view model's currency code LiveData through the observer set up in
     * onViewCreated.
     */
    private String currencyCode;
    /**
     * Blocks a second submission. It is set just before a request is sent and cleared when the
     * status observer sees any non-null status.
     */
    private boolean creatingAccount;
    /**
     * One watcher shared by the first name, last name, email and password fields. bindListeners
     * attaches it last, and the currency field never gets it.
     */
    private TextWatcher textWatcher;


    public CreateAccountFragment() {
        // The producer returns this fragment itself, so the view model is kept in this fragment's
        // own ViewModelStore and its scope follows the fragment.
        final ParentFragmentProvider parentFragmentProvider = new ParentFragmentProvider(this);
        // NONE mode does no locking, so the first getValue calls must not race across threads.
        // Sharing this one lazy lets the store and factory providers resolve the same owner.
        final Lazy ownerLazy = LazyKt.lazy(LazyThreadSafetyMode.NONE, new OwnerStoreProvider(parentFragmentProvider));
        // Nothing is created here. The view model is built or fetched on the first getViewModel
        // call, using the store and factory that come from the shared owner lazy.
        this.viewModel = FragmentViewModelLazyKt.createViewModelLazy(this, Reflection.getOrCreateKotlinClass(CreateAccountViewModel.class), new StoreProvider(ownerLazy), new FragmentCreationExtrasProvider(null, ownerLazy), new FactoryProvider(this, ownerLazy));
        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int before, int count) {
                Intrinsics.checkNotNullParameter(s, "s");
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Intrinsics.checkNotNullParameter(s, "s");
            }

            @Override
            public void afterTextChanged(Editable s) {
                Intrinsics.checkNotNullParameter(s, "s");
                // Only the look of the button changes: 1.0 alpha when every check passes, 0.5
                // otherwise, and the button stays clickable either way. The checks run in order:
                // first name, last name, email format, currency text, then password. The first
                // failure drops through to the dimming step.
                EditText firstNameTv = CreateAccountFragment.this.firstNameView;
                MaterialButton materialButton = null;
                if (firstNameTv == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("firstNameTv");
                    firstNameTv = null;
                }
                CharSequence text = firstNameTv.getText();
                Intrinsics.checkNotNullExpressionValue(text, "getText(...)");
                // Example: "Ann", "Lee", a valid email and any currency text with password "abc12"
                // fails the length test (5 is not above 5) and dims the button. "abc123" brightens
                // it.
                if (text.length() > 0) {
                    EditText lastNameTv = CreateAccountFragment.this.lastNameView;
                    if (lastNameTv == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("lastNameTv");
                        lastNameTv = null;
                    }
                    CharSequence text2 = lastNameTv.getText();
                    Intrinsics.checkNotNullExpressionValue(text2, "getText(...)");
                    if (text2.length() > 0) {
                        AppUtils appUtils = CreateAccountFragment.this.getUseful();
                        EditText emailTv = CreateAccountFragment.this.emailView;
                        if (emailTv == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("emailTv");
                            emailTv = null;
                        }
                        if (appUtils.isValidEmail(emailTv.getText())) {
                            EditText currencyTv = CreateAccountFragment.this.currencyView;
                            if (currencyTv == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("currencyTv");
                                currencyTv = null;
                            }
                            CharSequence text3 = currencyTv.getText();
                            Intrinsics.checkNotNullExpressionValue(text3, "getText(...)");
                            if (text3.length() > 0) {
                                // Social accounts have no password field to check
                                boolean passwordOk = CreateAccountFragment.this.isSocialAccount;
                                if (!passwordOk) {
                                    EditText passwordTv = CreateAccountFragment.this.passwordView;
                                    if (passwordTv == null) {
                                        Intrinsics.throwUninitializedPropertyAccessException("passwordTv");
                                        passwordTv = null;
                                    }
                                    // More than 5 characters matches the 6-character minimum that
                                    // submitForm enforces with pass_too_short.
                                    passwordOk = passwordTv.getText().length() > 5;
                                }
                                if (passwordOk) {
                                    MaterialButton materialButton2 = CreateAccountFragment.this.createAccountButton;
                                    if (materialButton2 == null) {
                                        Intrinsics.throwUninitializedPropertyAccessException("createAccountBtn");
                                        materialButton2 = null;
                                    }
                                    materialButton2.setAlpha(1.0f);
                                    return;
                                }
                            }
                        }
                    }
                }
                // Reached by any failed check, including an empty currency field or an invalid
                // email.
                MaterialButton materialButton3 = CreateAccountFragment.this.createAccountButton;
                if (materialButton3 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("createAccountBtn");
                } else {
                    materialButton = materialButton3;
                }
                materialButton.setAlpha(0.5f);
            }
        };
        this.textWatcher = textWatcher;
    }

    /**
     * The first call creates or fetches the view model from this fragment's store; later calls
     * return the same instance.
     */
    private final CreateAccountViewModel getViewModel() {
        return (CreateAccountViewModel) this.viewModel.getValue();
    }

    private final CreateAccountArgs getNavArgs() {
        return (CreateAccountArgs) this.navArgs.getValue();
    }

    /**
     * Builds two HTML anchors to store pages, each passing the current language as the _language
     * query parameter. They fill the terms_and_conditions_text format in order, terms link first
     * and privacy link second, so the template needs two placeholders in that order. The terms
     * anchor starts with a space.
     */
    private final Spanned buildPrivacyText() {
        String termsLink = " <a href=http://" + getString(R.string.store_URL) + "/terms?_language=" + getLanguageTool().getLanguage() + ">" + getString(R.string.terms) + "</a>";
        String privacyLink = "<a href=http://" + getString(R.string.store_URL) + "/privacy?_language=" + getLanguageTool().getLanguage() + ">" + getString(R.string.cookie_policy) + "</a>";
        String termsFormat = getResources().getString(R.string.terms_and_conditions_text);
        Intrinsics.checkNotNullExpressionValue(termsFormat, "getString(...)");
        String text = String.format(termsFormat, Arrays.copyOf(new Object[]{termsLink, privacyLink}, 2));
        Intrinsics.checkNotNullExpressionValue(text, "format(...)");
        // parseHtml turns the markup into a Spanned. onViewCreated then sets LinkMovementMethod on
        // the privacy box so the anchors can be tapped.
        return getUseful().parseHtml(text);
    }

    /**
     * Copies the names and email whenever social info exists, but switches to social mode and
     * fills the views only when the token is non-empty. It runs before bindListeners, so these
     * setText calls never reach the text watcher; that is why the button is brightened here
     * directly.
     */
    private final void fillSocialInfo() {
        SocialAccountInfo info = this.socialAccountInfo;
        if (info != null) {
            this.firstName = info.getFirstName();
            this.lastName = info.getLastName();
            this.email = info.getEmail();
            CharSequence token = info.getToken();
            // A null or empty token keeps email sign-up mode, with the password field visible. The
            // name and email fields above have still been copied, though submitForm later replaces
            // them from the views.
            if (!(token == null || token.length() == 0)) {
                this.isSocialAccount = true;
                this.socialType = info.getType();
                this.socialToken = info.getToken();
                TextInputLayout textInputLayout = this.passLayout;
                if (textInputLayout == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("passLayout");
                    textInputLayout = null;
                }
                // The password is neither shown nor validated for social sign-ups.
                textInputLayout.setVisibility(View.GONE);
                MaterialButton materialButton = this.createAccountButton;
                if (materialButton == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("createAccountBtn");
                    materialButton = null;
                }
                materialButton.setAlpha(1.0f);
                EditText firstNameTv = this.firstNameView;
                if (firstNameTv == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("firstNameTv");
                    firstNameTv = null;
                }
                String first = this.firstName;
                // A null name becomes an empty string, while the email is passed to setText as it
                // is.
                firstNameTv.setText(first == null ? "" : first);
                EditText lastNameTv = this.lastNameView;
                if (lastNameTv == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("lastNameTv");
                    lastNameTv = null;
                }
                String last = this.lastName;
                lastNameTv.setText(last != null ? last : "");
                EditText emailTv = this.emailView;
                if (emailTv == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("emailTv");
                    emailTv = null;
                }
                emailTv.setText(this.email);
            }
        }
    }

    /**
     * The press is logged even when it is then ignored. While a request is in flight the press
     * does nothing. When offline, the four field-error arguments are empty, so every field error
     * is cleared and only the no-internet message shows in the general line.
     */
    private final void onCreateAccountClicked() {
        getWriteLog().log("CreateAccount button pressed.", CreateAccountFragment.class);
        if (this.creatingAccount) {
            return;
        }
        if (getConnectivity().isOnline()) {
            AppUtils appUtils = getUseful();
            Context context = requireContext();
            Intrinsics.checkNotNullExpressionValue(context, "requireContext(...)");
            MaterialButton button = this.createAccountButton;
            if (button == null) {
                Intrinsics.throwUninitializedPropertyAccessException("createAccountBtn");
                button = null;
            }
            // The keyboard is hidden with the button's window token before validation and sending
            // start.
            appUtils.hideKeyboard(context, button.getWindowToken());
            submitForm();
            return;
        }
        showErrors("", "", "", "", getString(R.string.no_internet_msg));
    }

    /**
     * Passes the current selection, which may still be null, to the currency list through the
     * generated directions. onViewCreated reads any code stored under "currency_code" in this
     * screen's own back-stack entry and forwards it to the view model.
     */
    private final void openCurrencyList() {
        CreateAccountFragmentDirections.ActionCreateAccountFragmentToCurrenciesListFragment action = CreateAccountFragmentDirections.actionCreateAccountFragmentToCurrenciesListFragment(this.selectedCurrency);
        Intrinsics.checkNotNullExpressionValue(action, "actionCreateAccountFragm\u2026rrenciesListFragment(...)");
        View view = requireView();
        Intrinsics.checkNotNullExpressionValue(view, "requireView(...)");
        Navigation.findNavController(view).navigate(action.getActionId(), action.getArguments());
    }

    /**
     * Maps a value from the view model's error LiveData onto the form. A ResultCreateAccount
     * carries per-field messages, with its login message shown on the email field, and its null
     * general argument hides the general line. A String clears every field error and appears only
     * in the general line. Null and any other type change nothing.
     */
    private final void onCreateResult(Object error) {
        if (error != null) {
            if (error instanceof ResultCreateAccount) {
                ResultCreateAccount result = (ResultCreateAccount) error;
                showErrors(result.getFirstName(), result.getLastName(), result.getLogin(), result.getPassword(), null);
            } else if (error instanceof String) {
                showErrors("", "", "", "", (String) error);
            }
        }
    }

    /**
     * Attaches the two click handlers and the shared watcher. It is called last in onViewCreated,
     * so the prefilled social values never trigger the watcher. A tap on the currency field opens
     * the list and does not feed the watcher.
     */
    private final void bindListeners() {
        MaterialButton materialButton = this.createAccountButton;
        EditText passwordTv = null;
        if (materialButton == null) {
            Intrinsics.throwUninitializedPropertyAccessException("createAccountBtn");
            materialButton = null;
        }
        materialButton.setOnClickListener(view -> onCreateAccountClick(this, view));
        EditText currencyTv = this.currencyView;
        if (currencyTv == null) {
            Intrinsics.throwUninitializedPropertyAccessException("currencyTv");
            currencyTv = null;
        }
        currencyTv.setOnClickListener(view -> onCurrencyClick(this, view));
        EditText firstNameTv = this.firstNameView;
        if (firstNameTv == null) {
            Intrinsics.throwUninitializedPropertyAccessException("firstNameTv");
            firstNameTv = null;
        }
        firstNameTv.addTextChangedListener(this.textWatcher);
        EditText lastNameTv = this.lastNameView;
        if (lastNameTv == null) {
            Intrinsics.throwUninitializedPropertyAccessException("lastNameTv");
            lastNameTv = null;
        }
        lastNameTv.addTextChangedListener(this.textWatcher);
        EditText emailTv = this.emailView;
        if (emailTv == null) {
            Intrinsics.throwUninitializedPropertyAccessException("emailTv");
            emailTv = null;
        }
        emailTv.addTextChangedListener(this.textWatcher);
        EditText passwordField = this.passwordView;
        if (passwordField == null) {
            Intrinsics.throwUninitializedPropertyAccessException("passwordTv");
        } else {
            passwordTv = passwordField;
        }
        passwordTv.addTextChangedListener(this.textWatcher);
    }

    /**
     * Target of the button's click lambda. It receives the fragment explicitly and forwards to
     * onCreateAccountClicked.
     */
    private static final void onCreateAccountClick(CreateAccountFragment fragment, View view) {
        Intrinsics.checkNotNullParameter(fragment, "fragment");
        fragment.onCreateAccountClicked();
    }

    private static final void onCurrencyClick(CreateAccountFragment fragment, View view) {
        Intrinsics.checkNotNullParameter(fragment, "fragment");
        fragment.openCurrencyList();
    }

    /**
     * Registers on the scroll view's tree observer, so adjustScrollForKeyboard runs on every
     * global layout pass. The instance is stored so it can be passed to the remove call later.
     */
    private final void addKeyboardListener() {
        ScrollView scrollView2 = this.scrollView;
        if (scrollView2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("scrollView");
            scrollView2 = null;
        }
        keyboardListener = () -> adjustScrollForKeyboard(this);
        scrollView2.getViewTreeObserver().addOnGlobalLayoutListener(keyboardListener);
    }

    /** The keyboard listener sits on the window's observer, which outlives this view. */
    @Override
    public void onDestroyView() {
        requireActivity().getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(keyboardListener);
        super.onDestroyView();
    }

    /**
     * Estimates the keyboard height as the root view's height minus the bottom of the visible
     * window frame. Example: a root of 2000 px and a visible bottom of 1200 px give 800 px, which
     * is above the 300 px threshold, so the form scrolls once. Later layouts while the keyboard
     * stays open return early, and a layout with a small gap clears the flag so the next opening
     * scrolls again.
     */
    private static final void adjustScrollForKeyboard(CreateAccountFragment fragment) {
        Intrinsics.checkNotNullParameter(fragment, "fragment");
        Rect r = new Rect();
        ScrollView scrollView2 = fragment.scrollView;
        if (scrollView2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("scrollView");
            scrollView2 = null;
        }
        scrollView2.getWindowVisibleDisplayFrame(r);
        ScrollView scrollView3 = fragment.scrollView;
        if (scrollView3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("scrollView");
            scrollView3 = null;
        }
        int screenHeight = scrollView3.getRootView().getHeight();
        int keypadHeight = screenHeight - r.bottom;
        int[] fieldLocation = {0, 0};
        EditText firstNameTv = fragment.firstNameView;
        if (firstNameTv == null) {
            Intrinsics.throwUninitializedPropertyAccessException("firstNameTv");
            firstNameTv = null;
        }
        firstNameTv.getLocationOnScreen(fieldLocation);
        // The scroll target is half the first name field's current on-screen y, for example 600 px
        // giving 300. It is computed on every layout, even when no scroll follows.
        int scrollHeight = fieldLocation[1] / 2;
        // Treat the layout change as an open keyboard when it hides more than 15% of the screen
        if (((double) keypadHeight) > ((double) screenHeight) * 0.15d) {
            if (fragment.scrolled) {
                return;
            }
            ScrollView scrollView4 = fragment.scrollView;
            if (scrollView4 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("scrollView");
                scrollView4 = null;
            }
            scrollView4.smoothScrollTo(0, scrollHeight);
            fragment.scrolled = true;
            return;
        }
        fragment.scrolled = false;
    }

    /**
     * duration is the length of one pass in ms and amplitude is in px. The mode is REVERSE, and 5
     * repeats give 6 passes, so shakeView(v, 20, 5) moves between -5 and +5 px for about 120 ms.
     */
    private final void shakeView(View v, int duration, int amplitude) {
        Animation anim = new TranslateAnimation(-amplitude, amplitude, 0.0f, 0.0f);
        anim.setDuration(duration);
        anim.setRepeatMode(Animation.REVERSE);
        anim.setRepeatCount(5);
        Intrinsics.checkNotNull(v);
        v.startAnimation(anim);
    }

    /**
     * Called only from the status observer on a true status. It logs the analytics event and the
     * success line before navigating, and requireView throws if the view is already gone.
     */
    private final void navigateToMain() {
        getGtmUtils().logEvent("AccountCreated", requireContext());
        getWriteLog().log("CreateAccountRequest successful.", CreateAccountFragment.class);
        View view = requireView();
        Intrinsics.checkNotNullExpressionValue(view, "requireView(...)");
        Navigation.findNavController(view).navigate(R.id.action_createAccountFragment_to_mainFragment);
    }

    /**
     * Reads all four fields, then runs every check without stopping at the first failure, so all
     * field errors show together. On success it sets the in-flight flag, shows the spinner and
     * sends either an email request or a social request through the view model. The result arrives
     * only through the observers.
     */
    private final void submitForm() {
        this.hasErrors = false;
        EditText firstNameTv = this.firstNameView;
        if (firstNameTv == null) {
            Intrinsics.throwUninitializedPropertyAccessException("firstNameTv");
            firstNameTv = null;
        }
        // The view values replace whatever fillSocialInfo stored, so any edits the user made to
        // the prefilled social fields are what get sent.
        this.firstName = firstNameTv.getText().toString();
        EditText lastNameTv = this.lastNameView;
        if (lastNameTv == null) {
            Intrinsics.throwUninitializedPropertyAccessException("lastNameTv");
            lastNameTv = null;
        }
        this.lastName = lastNameTv.getText().toString();
        EditText emailTv = this.emailView;
        if (emailTv == null) {
            Intrinsics.throwUninitializedPropertyAccessException("emailTv");
            emailTv = null;
        }
        this.email = emailTv.getText().toString();
        EditText passwordTv = this.passwordView;
        if (passwordTv == null) {
            Intrinsics.throwUninitializedPropertyAccessException("passwordTv");
            passwordTv = null;
        }
        this.password = passwordTv.getText().toString();
        String emailErrorMsg = "";
        String firstNameErrorMsg = "";
        String lastNameErrorMsg = "";
        String passErrorMsg = "";
        CharSequence firstNameText = this.firstName;
        Intrinsics.checkNotNull(firstNameText);
        if (firstNameText.length() == 0) {
            String message = getString(R.string.please_enter_your_first_name);
            Intrinsics.checkNotNullExpressionValue(message, "getString(...)");
            firstNameErrorMsg = message;
            this.hasErrors = true;
        }
        CharSequence lastNameText = this.lastName;
        Intrinsics.checkNotNull(lastNameText);
        if (lastNameText.length() == 0) {
            String message = getString(R.string.please_enter_your_last_name);
            Intrinsics.checkNotNullExpressionValue(message, "getString(...)");
            lastNameErrorMsg = message;
            this.hasErrors = true;
        }
        CharSequence emailText = this.email;
        Intrinsics.checkNotNull(emailText);
        if (emailText.length() == 0) {
            // An empty email in social mode gets its own prompt, because that field was expected
            // to be prefilled from the social info.
            String message = getString(this.isSocialAccount ? R.string.please_enter_your_email_from_social : R.string.please_enter_your_email);
            Intrinsics.checkNotNullExpressionValue(message, "getString(...)");
            emailErrorMsg = message;
            this.hasErrors = true;
        } else if (!getUseful().isValidEmail(this.email)) {
            String message = getString(R.string.please_enter_a_valid_email);
            Intrinsics.checkNotNullExpressionValue(message, "getString(...)");
            emailErrorMsg = message;
            this.hasErrors = true;
        }
        CharSequence passwordText = this.password;
        Intrinsics.checkNotNull(passwordText);
        // Password checks apply only to email sign-ups. An empty password gets please_enter_pass,
        // and 1 to 5 characters get pass_too_short, so "abc12" fails and "abc123" passes. In
        // social mode the hidden field is read but never checked.
        if (passwordText.length() == 0 && !this.isSocialAccount) {
            String message = getString(R.string.please_enter_pass);
            Intrinsics.checkNotNullExpressionValue(message, "getString(...)");
            passErrorMsg = message;
            this.hasErrors = true;
        } else {
            String currentPassword = this.password;
            Intrinsics.checkNotNull(currentPassword);
            if (currentPassword.length() < 6 && !this.isSocialAccount) {
                String message = getString(R.string.pass_too_short);
                Intrinsics.checkNotNullExpressionValue(message, "getString(...)");
                passErrorMsg = message;
                this.hasErrors = true;
            }
        }
        CheckBox checkBox = this.privacyCheckBox;
        if (checkBox == null) {
            Intrinsics.throwUninitializedPropertyAccessException("privacyCheckBox");
            checkBox = null;
        }
        // An unchecked privacy box adds no message: the shake is the only feedback, but the submit
        // is still blocked.
        if (!checkBox.isChecked()) {
            CheckBox checkBox2 = this.privacyCheckBox;
            if (checkBox2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("privacyCheckBox");
                checkBox2 = null;
            }
            shakeView(checkBox2, 20, 5);
            this.hasErrors = true;
        }
        CheckBox checkBox3 = this.newsletterCheckBox;
        if (checkBox3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("newsletterCheckBox");
            checkBox3 = null;
        }
        // The newsletter choice is read before the error check, so it is taken from the latest
        // attempt even when validation fails.
        this.subscribeNewsletter = checkBox3.isChecked();
        if (this.hasErrors) {
            // The empty general message hides any earlier general error, such as the no-internet
            // line.
            showErrors(firstNameErrorMsg, lastNameErrorMsg, emailErrorMsg, passErrorMsg, "");
            return;
        }
        CurrencyClass currency = this.selectedCurrency;
        // With no selected currency yet, the id sent is "1"; otherwise it is the selected
        // currency's id as text.
        String currencyIdText = currency != null ? String.valueOf(currency.getId()) : "1";
        // Set before sending, so a second press returns early in onCreateAccountClicked until the
        // status observer clears it.
        this.creatingAccount = true;
        ProgressBar progressBar = this.spinner;
        if (progressBar == null) {
            Intrinsics.throwUninitializedPropertyAccessException("spinner");
            progressBar = null;
        }
        // The status observer hides it again.
        progressBar.setVisibility(View.VISIBLE);
        if (!this.isSocialAccount) {
            String accountEmail = this.email;
            Intrinsics.checkNotNull(accountEmail);
            String accountPassword = this.password;
            Intrinsics.checkNotNull(accountPassword);
            String accountFirstName = this.firstName;
            Intrinsics.checkNotNull(accountFirstName);
            String accountLastName = this.lastName;
            Intrinsics.checkNotNull(accountLastName);
            // Arguments are positional. The last three strings are the login type, the login client
            // id and the token, left empty for email sign-up.
            RequestCreateAccount requestCreateAccount = new RequestCreateAccount("", accountEmail, accountPassword, accountFirstName, accountLastName, currencyIdText, this.subscribeNewsletter, String.valueOf(getLanguageTool().getLanguage()), "", "", "");
            CreateAccountViewModel viewModel = getViewModel();
            Context context = requireContext();
            Intrinsics.checkNotNullExpressionValue(context, "requireContext(...)");
            // No result is returned here; the outcome comes later through getAccountCreated and
            // getError.
            viewModel.createAccount(context, requestCreateAccount);
        } else {
            String accountEmail = this.email;
            String accountFirstName = this.firstName;
            String accountLastName = this.lastName;
            boolean newsletter = this.subscribeNewsletter;
            String languageId = String.valueOf(getLanguageTool().getLanguage());
            // The social type is sent twice: once raw and once mapped through getProviderClientId.
            String loginType = this.socialType;
            AppUtils appUtils = getUseful();
            String type = this.socialType;
            Context context = requireContext();
            Intrinsics.checkNotNullExpressionValue(context, "requireContext(...)");
            // AppUtils maps the social type to a provider client id using the context.
            String loginClientId = appUtils.getProviderClientId(type, context);
            String token = this.socialToken;
            // Social sign-ups send a fixed placeholder password
            RequestCreateAccount requestCreateAccount = new RequestCreateAccount("", accountEmail, "1234", accountFirstName, accountLastName, currencyIdText, newsletter, languageId, loginType, loginClientId, token);
            // fillSocialInfo sets social mode only after the token getter returned a non-empty
            // value and stores that getter's value here, so in social mode this check normally
            // passes and the request is sent.
            String currentToken = this.socialToken;
            if (currentToken != null) {
                CreateAccountViewModel viewModel = getViewModel();
                Context context2 = requireContext();
                Intrinsics.checkNotNullExpressionValue(context2, "requireContext(...)");
                viewModel.createSocialAccount(context2, currentToken, requestCreateAccount);
            }
        }
    }

    /**
     * A null or empty message clears that field's error and disables its error slot. A non-empty
     * one sets it. The general view is hidden for null or empty and shown otherwise.
     */
    private final void showErrors(String firstNameErr, String lastNameErr, String emailErr, String passwordErr, String generalErr) {
        // The four field blocks are independent. Passing "" for all four, as the offline and
        // String-error paths do, clears every field error at once.
        if (firstNameErr == null || firstNameErr.length() == 0) {
            TextInputLayout layout = this.firstNameLayout;
            if (layout == null) {
                Intrinsics.throwUninitializedPropertyAccessException("firstNameLayout");
                layout = null;
            }
            layout.setError(null);
            TextInputLayout layout2 = this.firstNameLayout;
            if (layout2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("firstNameLayout");
                layout2 = null;
            }
            layout2.setErrorEnabled(false);
        } else {
            TextInputLayout layout = this.firstNameLayout;
            if (layout == null) {
                Intrinsics.throwUninitializedPropertyAccessException("firstNameLayout");
                layout = null;
            }
            layout.setError(firstNameErr);
        }
        if (lastNameErr == null || lastNameErr.length() == 0) {
            TextInputLayout layout = this.lastNameLayout;
            if (layout == null) {
                Intrinsics.throwUninitializedPropertyAccessException("lastNameLayout");
                layout = null;
            }
            layout.setError(null);
            TextInputLayout layout2 = this.lastNameLayout;
            if (layout2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("lastNameLayout");
                layout2 = null;
            }
            layout2.setErrorEnabled(false);
        } else {
            TextInputLayout layout = this.lastNameLayout;
            if (layout == null) {
                Intrinsics.throwUninitializedPropertyAccessException("lastNameLayout");
                layout = null;
            }
            layout.setError(lastNameErr);
        }
        if (emailErr == null || emailErr.length() == 0) {
            TextInputLayout layout = this.emailLayout;
            if (layout == null) {
                Intrinsics.throwUninitializedPropertyAccessException("emailLayout");
                layout = null;
            }
            layout.setError(null);
            TextInputLayout layout2 = this.emailLayout;
            if (layout2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("emailLayout");
                layout2 = null;
            }
            layout2.setErrorEnabled(false);
        } else {
            TextInputLayout layout = this.emailLayout;
            if (layout == null) {
                Intrinsics.throwUninitializedPropertyAccessException("emailLayout");
                layout = null;
            }
            layout.setError(emailErr);
        }
        if (passwordErr == null || passwordErr.length() == 0) {
            TextInputLayout layout = this.passLayout;
            if (layout == null) {
                Intrinsics.throwUninitializedPropertyAccessException("passLayout");
                layout = null;
            }
            layout.setError(null);
            TextInputLayout layout2 = this.passLayout;
            if (layout2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("passLayout");
                layout2 = null;
            }
            layout2.setErrorEnabled(false);
        } else {
            TextInputLayout layout = this.passLayout;
            if (layout == null) {
                Intrinsics.throwUninitializedPropertyAccessException("passLayout");
                layout = null;
            }
            layout.setError(passwordErr);
        }
        if (generalErr == null || generalErr.length() == 0) {
            TextView textView = this.generalErrorView;
            if (textView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("generalErrorTv");
                textView = null;
            }
            textView.setVisibility(View.GONE);
            return;
        }
        TextView textView2 = this.generalErrorView;
        if (textView2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("generalErrorTv");
            textView2 = null;
        }
        textView2.setText(generalErr);
        TextView textView3 = this.generalErrorView;
        if (textView3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("generalErrorTv");
            textView3 = null;
        }
        textView3.setVisibility(View.VISIBLE);
    }

    /**
     * Returns the assigned collaborator or throws UninitializedPropertyAccessException; the return
     * of null after the throw is never reached. The other collaborator getters below work the same
     * way.
     */
    public final NetworkChecker getConnectivity() {
        NetworkChecker connectivityChecker = this.connectivity;
        if (connectivityChecker != null) {
            return connectivityChecker;
        }
        Intrinsics.throwUninitializedPropertyAccessException("connectivity");
        return null;
    }

    public final GtmUtils getGtmUtils() {
        GtmUtils gtmUtils2 = this.gtmUtils;
        if (gtmUtils2 != null) {
            return gtmUtils2;
        }
        Intrinsics.throwUninitializedPropertyAccessException("gtmUtils");
        return null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public final LanguageManager getLanguageTool() {
        LanguageManager languageTool2 = this.languageTool;
        if (languageTool2 != null) {
            return languageTool2;
        }
        Intrinsics.throwUninitializedPropertyAccessException("languageTool");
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

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        return inflater.inflate(R.layout.create_account_redesign, container, false);
    }

    public final WriteLog getWriteLog() {
        WriteLog logWriter = this.writeLog;
        if (logWriter != null) {
            return logWriter;
        }
        Intrinsics.throwUninitializedPropertyAccessException("writeLog");
        return null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, savedInstanceState);
        FragmentCreateAccountBinding bindingMain = FragmentCreateAccountBinding.bind(view);
        Intrinsics.checkNotNullExpressionValue(bindingMain, "bind(...)");
        this.binding = bindingMain;
        if (bindingMain == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            bindingMain = null;
        }
        MaterialButton materialButton = bindingMain.caButton;
        Intrinsics.checkNotNullExpressionValue(materialButton, "caButton");
        this.createAccountButton = materialButton;
        FragmentCreateAccountBinding currentBinding = this.binding;
        if (currentBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            currentBinding = null;
        }
        CheckBox checkBox = currentBinding.caNewsletter;
        Intrinsics.checkNotNullExpressionValue(checkBox, "caNewsletter");
        this.newsletterCheckBox = checkBox;
        currentBinding = this.binding;
        if (currentBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            currentBinding = null;
        }
        TextInputEditText textInputEditText = currentBinding.caFirstName;
        Intrinsics.checkNotNullExpressionValue(textInputEditText, "caFirstName");
        this.firstNameView = textInputEditText;
        currentBinding = this.binding;
        if (currentBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            currentBinding = null;
        }
        TextInputEditText textInputEditText2 = currentBinding.caLastName;
        Intrinsics.checkNotNullExpressionValue(textInputEditText2, "caLastName");
        this.lastNameView = textInputEditText2;
        currentBinding = this.binding;
        if (currentBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            currentBinding = null;
        }
        TextInputEditText textInputEditText3 = currentBinding.caEmail;
        Intrinsics.checkNotNullExpressionValue(textInputEditText3, "caEmail");
        this.emailView = textInputEditText3;
        currentBinding = this.binding;
        if (currentBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            currentBinding = null;
        }
        TextInputEditText textInputEditText4 = currentBinding.caPassword;
        Intrinsics.checkNotNullExpressionValue(textInputEditText4, "caPassword");
        this.passwordView = textInputEditText4;
        currentBinding = this.binding;
        if (currentBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            currentBinding = null;
        }
        TextInputEditText textInputEditText5 = currentBinding.caCurrencyCode;
        Intrinsics.checkNotNullExpressionValue(textInputEditText5, "caCurrencyCode");
        this.currencyView = textInputEditText5;
        currentBinding = this.binding;
        if (currentBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            currentBinding = null;
        }
        ProgressBar progressBar = currentBinding.caSpinner;
        Intrinsics.checkNotNullExpressionValue(progressBar, "caSpinner");
        this.spinner = progressBar;
        currentBinding = this.binding;
        if (currentBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            currentBinding = null;
        }
        ScrollView scrollView2 = currentBinding.parentScrollView;
        Intrinsics.checkNotNullExpressionValue(scrollView2, "parentScrollView");
        this.scrollView = scrollView2;
        currentBinding = this.binding;
        if (currentBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            currentBinding = null;
        }
        CheckBox checkBox2 = currentBinding.caPrivacy;
        Intrinsics.checkNotNullExpressionValue(checkBox2, "caPrivacy");
        this.privacyCheckBox = checkBox2;
        currentBinding = this.binding;
        if (currentBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            currentBinding = null;
        }
        TextView textView = currentBinding.caGeneralError;
        Intrinsics.checkNotNullExpressionValue(textView, "caGeneralError");
        this.generalErrorView = textView;
        currentBinding = this.binding;
        if (currentBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            currentBinding = null;
        }
        TextInputLayout textInputLayout = currentBinding.caFirstNameLayout;
        Intrinsics.checkNotNullExpressionValue(textInputLayout, "caFirstNameLayout");
        this.firstNameLayout = textInputLayout;
        currentBinding = this.binding;
        if (currentBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            currentBinding = null;
        }
        TextInputLayout textInputLayout2 = currentBinding.caLastNameLayout;
        Intrinsics.checkNotNullExpressionValue(textInputLayout2, "caLastNameLayout");
        this.lastNameLayout = textInputLayout2;
        currentBinding = this.binding;
        if (currentBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            currentBinding = null;
        }
        TextInputLayout textInputLayout3 = currentBinding.caEmailLayout;
        Intrinsics.checkNotNullExpressionValue(textInputLayout3, "caEmailLayout");
        this.emailLayout = textInputLayout3;
        currentBinding = this.binding;
        if (currentBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            currentBinding = null;
        }
        TextInputLayout textInputLayout4 = currentBinding.caPasswordLayout;
        Intrinsics.checkNotNullExpressionValue(textInputLayout4, "caPasswordLayout");
        this.passLayout = textInputLayout4;
        currentBinding = this.binding;
        if (currentBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            currentBinding = null;
        }
        TextInputLayout textInputLayout5 = currentBinding.caCurrencyLayout;
        Intrinsics.checkNotNullExpressionValue(textInputLayout5, "caCurrencyLayout");
        this.currencyLayout = textInputLayout5;
        // Reading navArgs here parses the arguments bundle and throws IllegalStateException when
        // the fragment has none. The social info inside may itself be null.
        this.socialAccountInfo = getNavArgs().getSocialAccountInfo();
        CheckBox privacyCheckBox2 = this.privacyCheckBox;
        if (privacyCheckBox2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("privacyCheckBox");
            privacyCheckBox2 = null;
        }
        // The parsed anchors only respond to taps because of the LinkMovementMethod set on the
        // box.
        privacyCheckBox2.setText(buildPrivacyText());
        privacyCheckBox2.setMovementMethod(LinkMovementMethod.getInstance());
        // Watches the "currency_code" entry of the current back-stack entry's saved state for the
        // view lifecycle and passes each code to the view model. Any null link in the chain skips
        // the observer.
        NavBackStackEntry currentBackStackEntry = FragmentKt.findNavController(this).getCurrentBackStackEntry();
        if (currentBackStackEntry != null) {
            SavedStateHandle handle = currentBackStackEntry.getSavedStateHandle();
            if (handle != null) {
                LiveData currencyCodeLiveData = handle.getLiveData("currency_code");
                if (currencyCodeLiveData != null) {
                    LifecycleOwner codeOwner = getViewLifecycleOwner();
                    final class CurrencyCodeObserver extends Lambda implements Function1 {
                        CurrencyCodeObserver() {
                            super(1);
                        }

                        public final void onCurrencyCode(String code) {
                            CreateAccountViewModel model = getViewModel();
                            // A null value stored under the key makes checkNotNull throw.
                            Intrinsics.checkNotNull(code);
                            model.setCurrencyCode(code);
                        }

                        @Override
                        public Object invoke(Object o) {
                            onCurrencyCode((String) o);
                            return Unit.INSTANCE;
                        }
                    }
                    CurrencyCodeObserver currencyCodeObserver = new CurrencyCodeObserver();
                    currencyCodeLiveData.observe(codeOwner, new ObserverAdapter(currencyCodeObserver));
                }
            }
        }
        // Needs the bound views and the social info read above, and must come before
        // bindListeners.
        fillSocialInfo();
        addKeyboardListener();
        // Each non-null default currency overwrites currencyId, the currency field text and
        // selectedCurrency; a null keeps the previous choice.
        LiveData currencyLiveData = getViewModel().getDefaultCurrency();
        LifecycleOwner owner = getViewLifecycleOwner();
        final class CurrencyObserver extends Lambda implements Function1 {
            CurrencyObserver() {
                super(1);
            }

            public final void onCurrency(CurrencyClass currency) {
                if (currency != null) {
                    currencyId = currency.getId();
                    EditText currencyTv = currencyView;
                    if (currencyTv == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("currencyTv");
                        currencyTv = null;
                    }
                    currencyTv.setText(currency.getCode());
                    selectedCurrency = currency;
                }
            }

            @Override
            public Object invoke(Object o) {
                onCurrency((CurrencyClass) o);
                return Unit.INSTANCE;
            }
        }
        CurrencyObserver currencyObserver = new CurrencyObserver();
        currencyLiveData.observe(owner, new ObserverAdapter(currencyObserver));
        LiveData createAccountStatus = getViewModel().getAccountCreated();
        LifecycleOwner owner2 = getViewLifecycleOwner();
        final class CreateStatusObserver extends Lambda implements Function1 {
            CreateStatusObserver() {
                super(1);
            }

            /**
             * A null status is ignored. Any non-null status ends the in-flight state and hides the
             * spinner, but only true navigates away, so false leaves the form ready for another
             * attempt.
             */
            public final void onStatus(Boolean status) {
                if (status != null) {
                    boolean success = status;
                    Log.d("debug_log", "createAccountStatus=" + success);
                    ProgressBar spinnerView = spinner;
                    if (spinnerView == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("spinner");
                        spinnerView = null;
                    }
                    spinnerView.setVisibility(View.GONE);
                    creatingAccount = false;
                    if (success) {
                        navigateToMain();
                    }
                }
            }

            @Override
            public Object invoke(Object o) {
                onStatus((Boolean) o);
                return Unit.INSTANCE;
            }
        }
        CreateStatusObserver createStatusObserver = new CreateStatusObserver();
        createAccountStatus.observe(owner2, new ObserverAdapter(createStatusObserver));
        // Keeps currencyCode in step with the view model's currency code.
        LiveData liveDataCurrencyCode = getViewModel().getCurrencyCode();
        LifecycleOwner owner3 = getViewLifecycleOwner();
        final class CurrencyCodeSetter extends Lambda implements Function1 {
            CurrencyCodeSetter() {
                super(1);
            }

            public final void onCurrencyCode(String code) {
                currencyCode = code;
            }

            @Override
            public Object invoke(Object o) {
                onCurrencyCode((String) o);
                return Unit.INSTANCE;
            }
        }
        CurrencyCodeSetter currencyCodeSetter = new CurrencyCodeSetter();
        liveDataCurrencyCode.observe(owner3, new ObserverAdapter(currencyCodeSetter));
        // Server or validation failures from the view model are routed through onCreateResult for
        // as long as the view exists.
        getViewModel().getError().observe(getViewLifecycleOwner(), result -> onCreateResult(result));
        // Called after every observer is registered; the fetched default currency reaches the form
        // through the currency observer.
        getViewModel().fetchCurrencies();
        // Attached last, after fillSocialInfo has filled the fields.
        bindListeners();
    }
}
