/*
 * Shows the settings screen: language choice, a notification subscription switch and the app
 * version. onCreate inflates the binding, keeps the notification views in fields and binds each
 * view model LiveData to a view updater, so the view model state decides what is displayed. Taps
 * go the other way. The language row opens a single-choice dialog whose pick goes to the view
 * model and is saved on OK. The notification switch either subscribes at once or asks for
 * confirmation before unsubscribing. A loading flag in the view model keeps the switch disabled
 * while a request or the confirmation is pending.
 */
package com.veltaria.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.SwitchCompat;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelLazy;

import com.veltaria.viewmodels.SettingsViewModel;
import com.topup.ui.R;

import app.common.AppUtils;
import app.common.LanguageManager;
import app.common.WriteLog;

import app.databinding.SettingsBinding;

import kotlin.Lazy;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

import app.payment.TrackingCollection;

public final class Settings extends HiltSettingsActivity {
    /**
     * Assigned in onCreate and read afterwards for the views it holds.
     */
    private SettingsBinding binding;
    /**
     * Public and not assigned anywhere in this class, so it must be set from outside before the
     * language dialog opens. getLanguageTool throws while it is null.
     */
    public LanguageManager languageTool;
    public TextView notificationStatus;
    public ProgressBar notificationSpinner;
    public SwitchCompat notificationSwitch;
    public AppUtils appUtils;
    public WriteLog writeLog;
    /**
     * Also set from outside. onResume reads it through getTrackingCollection, which throws if it
     * is still null.
     */
    public TrackingCollection trackingCollection;
    /**
     * Lazy: the store, factory and extras functions run only on the first getViewModel call, which
     * happens in onCreate.
     */
    private final Lazy viewModel = new ViewModelLazy(Reflection.getOrCreateKotlinClass(SettingsViewModel.class), new ViewModelStoreProvider(this), new ActivityFactoryProvider(this), new CreationExtrasProvider(null, this));

    private final void closeSettings() {
        finish();
    }

    /**
     * The first call creates or fetches the view model from the activity's store. Later calls
     * return the same instance.
     */
    private final SettingsViewModel getViewModel() {
        return (SettingsViewModel) viewModel.getValue();
    }

    private static final void onLanguageSectionClick(Settings settings, View view) {
        Intrinsics.checkNotNullParameter(settings, "this$0");
        settings.showLanguageDialog();
    }

    private static final void onNotificationSwitchClick(Settings settings, View view) {
        Intrinsics.checkNotNullParameter(settings, "this$0");
        // The switch has already flipped by the time the click listener runs, so checked means the
        // user just turned notifications on, and unchecked means off.
        if (settings.getNotificationSwitch().isChecked()) {
            // Loading is raised first so the observer disables the switch before the subscribe
            // request starts.
            settings.getViewModel().setNotificationsLoading(true);
            settings.getViewModel().subscribe();
            return;
        }
        // Loading also covers the confirmation dialog. Only its cancel button lowers the flag in
        // this class.
        settings.getViewModel().setNotificationsLoading(true);
        settings.showUnsubscribeDialog();
    }

    private final void showLanguageDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AlertDialogStyle);
        builder.setTitle(getString(R.string.language));
        // Language ids start at 1, list positions at 0
        builder.setSingleChoiceItems(new String[]{getString(R.string.english), getString(R.string.spanish)}, getLanguageTool().getLanguage() - 1, new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface dialogInterface, int i) {
                // Only records the tapped choice. Nothing is saved until OK.
                Settings.onLanguageSelected(Settings.this, dialogInterface, i);
            }
        });
        builder.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface dialogInterface, int i) {
                Settings.onLanguageConfirmed(Settings.this, dialogInterface, i);
            }
        }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface dialogInterface, int i) {
                Settings.onLanguageCancelled(dialogInterface, i);
            }
        });
        builder.create().show();
    }

    private static final void onLanguageSelected(Settings settings, DialogInterface dialogInterface, int i) {
        Intrinsics.checkNotNullParameter(settings, "this$0");
        // Converts the list position back to a language id. For example, tapping the second item
        // (position 1) selects language 2.
        settings.getViewModel().selectLanguage(i + 1);
    }

    private static final void onLanguageConfirmed(Settings settings, DialogInterface dialogInterface, int i) {
        Intrinsics.checkNotNullParameter(settings, "this$0");
        Intrinsics.checkNotNullParameter(dialogInterface, "dialog");
        // Saves and applies only when the choice differs from the current language. If nothing was
        // tapped, the selection is still the current language (its start value), so nothing is saved.
        int languageId = settings.getLanguageTool().getLanguage();
        // Null when no selection has been posted. That also counts as a change and leads to a
        // save.
        Integer selectedLanguage = (Integer) settings.getViewModel().getSelectedLanguage().getValue();
        if (selectedLanguage == null || languageId != selectedLanguage.intValue()) {
            settings.getViewModel().saveLanguage();
            settings.getLanguageTool().applyLocale();
            return;
        }
        // Same language as now, so the dialog just closes without saving.
        dialogInterface.cancel();
    }

    private static final void onLanguageCancelled(DialogInterface dialogInterface, int i) {
        Intrinsics.checkNotNullParameter(dialogInterface, "dialog");
        dialogInterface.cancel();
    }

    private final void showUnsubscribeDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AlertDialogStyle);
        builder.setMessage(getString(R.string.unsubscribe_warning));
        // Not cancelable, so back or an outside tap cannot close it. One of the two buttons must
        // run; otherwise the loading flag raised before this dialog would stay set and the switch
        // would stay disabled.
        builder.setCancelable(false);
        builder.setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface dialogInterface, int i) {
                Settings.onUnsubscribeConfirmed(Settings.this, dialogInterface, i);
            }
        });
        builder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface dialogInterface, int i) {
                Settings.onUnsubscribeCancelled(Settings.this, dialogInterface, i);
            }
        });
        builder.create().show();
    }

    private static final void onUnsubscribeConfirmed(Settings settings, DialogInterface dialogInterface, int i) {
        Intrinsics.checkNotNullParameter(settings, "this$0");
        Intrinsics.checkNotNullParameter(dialogInterface, "dialog");
        // Only starts the request. The loading flag is not cleared in this handler.
        settings.getViewModel().unsubscribe();
        dialogInterface.cancel();
    }

    private static final void onUnsubscribeCancelled(Settings settings, DialogInterface dialogInterface, int i) {
        Intrinsics.checkNotNullParameter(settings, "this$0");
        Intrinsics.checkNotNullParameter(dialogInterface, "dialog");
        dialogInterface.cancel();
        // Restores the state from before the tap. Loading off re-enables the switch, and enabled
        // true re-checks it through NotificationStatusUpdater, undoing the user's switch-off.
        settings.getViewModel().setNotificationsLoading(false);
        settings.getViewModel().setNotificationsEnabled(true);
    }

    /**
     * Returns the field, or throws UninitializedPropertyAccessException while it is null. The
     * return after the throw is never reached. The other getters below follow the same pattern.
     */
    public final LanguageManager getLanguageTool() {
        LanguageManager languageManager = this.languageTool;
        if (languageManager != null) {
            return languageManager;
        }
        Intrinsics.throwUninitializedPropertyAccessException("languageTool");
        return null;
    }

    public final ProgressBar getNotificationSpinner() {
        ProgressBar progressBar = this.notificationSpinner;
        if (progressBar != null) {
            return progressBar;
        }
        Intrinsics.throwUninitializedPropertyAccessException("notificationSpinner");
        return null;
    }

    public final TextView getNotificationStatus() {
        TextView textView = this.notificationStatus;
        if (textView != null) {
            return textView;
        }
        Intrinsics.throwUninitializedPropertyAccessException("notificationStatus");
        return null;
    }

    public final SwitchCompat getNotificationSwitch() {
        SwitchCompat switchCompat = this.notificationSwitch;
        if (switchCompat != null) {
            return switchCompat;
        }
        Intrinsics.throwUninitializedPropertyAccessException("notificationSwitch");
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

    public final void setNotificationSpinner(ProgressBar progressBar) {
        // Rejects null before storing. The setters below do the same.
        Intrinsics.checkNotNullParameter(progressBar, "<set-?>");
        this.notificationSpinner = progressBar;
    }

    public final void setNotificationStatus(TextView textView) {
        Intrinsics.checkNotNullParameter(textView, "<set-?>");
        this.notificationStatus = textView;
    }

    public final void setNotificationSwitch(SwitchCompat switchCompat) {
        Intrinsics.checkNotNullParameter(switchCompat, "<set-?>");
        this.notificationSwitch = switchCompat;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SettingsBinding inflate = SettingsBinding.inflate(getLayoutInflater());
        Intrinsics.checkNotNullExpressionValue(inflate, "inflate(layoutInflater)");
        this.binding = inflate;
        RelativeLayout root = inflate.getRoot();
        Intrinsics.checkNotNullExpressionValue(root, "binding.root");
        setContentView(root);
        View languageSection = this.binding.languageSection;
        Intrinsics.checkNotNullExpressionValue(languageSection, "binding.languageSection");
        TextView languageLabel = this.binding.selectedLanguage;
        Intrinsics.checkNotNullExpressionValue(languageLabel, "binding.selectedLanguage");
        TextView versionLabel = this.binding.appVersion;
        Intrinsics.checkNotNullExpressionValue(versionLabel, "binding.appVersion");
        RelativeLayout notificationSection = this.binding.notificationSection;
        Intrinsics.checkNotNullExpressionValue(notificationSection, "binding.notificationSection");
        TextView statusText = this.binding.notificationStatus;
        Intrinsics.checkNotNullExpressionValue(statusText, "binding.notificationStatus");
        // Kept in fields so the click handler and the observers, which run later, can reach these
        // views.
        setNotificationStatus(statusText);
        ProgressBar spinner = this.binding.notificationSpinner;
        Intrinsics.checkNotNullExpressionValue(spinner, "binding.notificationSpinner");
        setNotificationSpinner(spinner);
        SwitchCompat toggle = this.binding.notificationSwitch;
        Intrinsics.checkNotNullExpressionValue(toggle, "binding.notificationSwitch");
        setNotificationSwitch(toggle);
        ActionBar actionBar = getSupportActionBar();
        // The bar can be absent, for example under a theme without an action bar, so it is
        // configured only when present.
        if (actionBar != null) {
            // Shows the up arrow. Its taps arrive in onOptionsItemSelected as android.R.id.home.
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(false);
            actionBar.setElevation(0.0f);
            ActionBar actionBar2 = getSupportActionBar();
            Intrinsics.checkNotNull(actionBar2);
            actionBar2.setDisplayShowHomeEnabled(true);
            actionBar.setTitle("Settings");
        }
        languageSection.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                Settings.onLanguageSectionClick(Settings.this, view);
            }
        });
        getNotificationSwitch().setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                Settings.onNotificationSwitchClick(Settings.this, view);
            }
        });
        LiveData languageName = getViewModel().getLanguageName();
        // Each observer is tied to this activity's lifecycle. It gets updates only while the
        // activity is started, receives the latest value when it starts, and is removed on
        // destroy.
        languageName.observe(this, new FunctionObserver(new LanguageLabelUpdater(languageLabel)));
        LiveData notificationsHidden = getViewModel().getNotificationsHidden();
        notificationsHidden.observe(this, new FunctionObserver(new LayoutHider(notificationSection)));
        LiveData notificationsEnabled = getViewModel().getNotificationsEnabled();
        final class NotificationStatusUpdater extends Lambda implements Function1 {
            public final void update(Boolean enabled) {
                Intrinsics.checkNotNullExpressionValue(enabled, "it");
                Context context;
                int textId;
                // For example, true shows the "on" text and checks the switch, while false shows
                // "off" and unchecks it, so text and switch always agree.
                if (enabled) {
                    context = Settings.this;
                    textId = R.string.on;
                } else {
                    context = Settings.this;
                    textId = R.string.off;
                }
                String text = context.getString(textId);
                Intrinsics.checkNotNullExpressionValue(text, "if (it) getString(R.stri\u2026e getString(R.string.off)");
                Settings.this.getNotificationStatus().setText(text);
                // setChecked does not fire the click listener, so updating the switch here starts
                // no subscribe and opens no unsubscribe dialog.
                Settings.this.getNotificationSwitch().setChecked(enabled);
            }

            @Override
            public Object invoke(Object o) {
                update((Boolean) o);
                return Unit.INSTANCE;
            }

            NotificationStatusUpdater() {
                super(1);
            }
        }
        notificationsEnabled.observe(this, new FunctionObserver(new NotificationStatusUpdater()));
        LiveData notificationsLoading = getViewModel().getNotificationsLoading();
        final class NotificationLoadingUpdater extends Lambda implements Function1 {
            /**
             * The switch is disabled while loading, so it cannot be toggled again in the middle of a
             * request.
             */
            public final void update(Boolean loading) {
                View view = Settings.this.getNotificationSpinner();
                Intrinsics.checkNotNullExpressionValue(loading, "it");
                // GONE rather than INVISIBLE, so the hidden spinner takes no space in the layout.
                view.setVisibility(loading.booleanValue() ? View.VISIBLE : View.GONE);
                Settings.this.getNotificationSwitch().setEnabled(!loading);
            }

            @Override
            public Object invoke(Object o) {
                update((Boolean) o);
                return Unit.INSTANCE;
            }

            NotificationLoadingUpdater() {
                super(1);
            }
        }
        notificationsLoading.observe(this, new FunctionObserver(new NotificationLoadingUpdater()));
        LiveData appVersion = getViewModel().getAppVersion();
        // Writes each emitted version string into the version label.
        appVersion.observe(this, new FunctionObserver(new VersionLabelUpdater(versionLabel)));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        Intrinsics.checkNotNullParameter(menuItem, "item");
        // Only the up arrow is handled here. Other items go to the parent.
        if (menuItem.getItemId() == android.R.id.home) {
            closeSettings();
            return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so coming back to this screen from another activity records it
        // again.
        getTrackingCollection().trackScreen(this, "settings");
    }
}
