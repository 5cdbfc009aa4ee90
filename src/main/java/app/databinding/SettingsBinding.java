/*
 * Binds the settings layout, whose top-level view must be a RelativeLayout, and exposes its
 * required child views as public final fields. The one-argument inflate forwards to the
 * three-argument form with no parent and no attaching; that form inflates the layout and passes
 * its root to bind. bind looks each id up in a fixed order and builds the instance through the
 * private constructor only when all of them are found. A missing id throws a NullPointerException
 * naming the resource, so an existing instance never has a null field.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBindings;

import com.topup.ui.R;

public final class SettingsBinding {
  /**
   * Returned by getRoot; bind fills it by casting the view it receives, so the layout's top-level
   * element must be a RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView appVersion;

  @NonNull
  public final ImageView languageArrow;

  @NonNull
  public final RelativeLayout languageSection;

  @NonNull
  public final TextView languageTitle;

  @NonNull
  public final TextView notificationName;

  @NonNull
  public final RelativeLayout notificationSection;

  @NonNull
  public final ProgressBar notificationSpinner;

  @NonNull
  public final TextView notificationStatus;

  @NonNull
  public final SwitchCompat notificationSwitch;

  @NonNull
  public final TextView notificationsDescription;

  @NonNull
  public final View notificationsDivider;

  @NonNull
  public final TextView selectedLanguage;

  @NonNull
  public final RelativeLayout settingsLanguage;

  @NonNull
  public final RelativeLayout settingsLanguageContainer;

  /**
   * Private so that only bind creates instances, after every lookup has succeeded; the body copies
   * each argument into its field.
   */
  private SettingsBinding(@NonNull RelativeLayout rootView, @NonNull TextView appVersion,
      @NonNull ImageView languageArrow, @NonNull RelativeLayout languageSection,
      @NonNull TextView languageTitle, @NonNull TextView notificationName,
      @NonNull RelativeLayout notificationSection, @NonNull ProgressBar notificationSpinner,
      @NonNull TextView notificationStatus, @NonNull SwitchCompat notificationSwitch,
      @NonNull TextView notificationsDescription, @NonNull View notificationsDivider,
      @NonNull TextView selectedLanguage, @NonNull RelativeLayout settingsLanguage,
      @NonNull RelativeLayout settingsLanguageContainer) {
    this.rootView = rootView;
    this.appVersion = appVersion;
    this.languageArrow = languageArrow;
    this.languageSection = languageSection;
    this.languageTitle = languageTitle;
    this.notificationName = notificationName;
    this.notificationSection = notificationSection;
    this.notificationSpinner = notificationSpinner;
    this.notificationStatus = notificationStatus;
    this.notificationSwitch = notificationSwitch;
    this.notificationsDescription = notificationsDescription;
    this.notificationsDivider = notificationsDivider;
    this.selectedLanguage = selectedLanguage;
    this.settingsLanguage = settingsLanguage;
    this.settingsLanguageContainer = settingsLanguageContainer;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * With a null parent the inflater has no parent to generate layout params for the root, and
   * nothing is attached; the caller places the returned root.
   */
  @NonNull
  public static SettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the return value the layout root itself, which bind requires.
    View root = inflater.inflate(R.layout.settings, parent, false);
    if (attachToParent) {
      // Runs only when attachToParent is true, and then parent must be non-null; the root is added
      // before bind, so it stays attached if bind throws.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Every lookup sets id before searching, so a null result breaks out with id naming that view.
   * For example, if notification_switch were missing, id would last be set to
   * R.id.notification_switch, the break would skip the remaining lookups, and the message would
   * name that resource.
   */
  @NonNull
  public static SettingsBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // Left by the return at its end when every view is found, or by a break that jumps past it
    // with id still set.
    missingId: {
      id = R.id.app_version;
      TextView appVersion = ViewBindings.findChildViewById(rootView, id);
      if (appVersion == null) {
        break missingId;
      }

      id = R.id.language_arrow;
      ImageView languageArrow = ViewBindings.findChildViewById(rootView, id);
      if (languageArrow == null) {
        break missingId;
      }

      id = R.id.language_section;
      RelativeLayout languageSection = ViewBindings.findChildViewById(rootView, id);
      if (languageSection == null) {
        break missingId;
      }

      id = R.id.language_title;
      TextView languageTitle = ViewBindings.findChildViewById(rootView, id);
      if (languageTitle == null) {
        break missingId;
      }

      id = R.id.notification_name;
      TextView notificationName = ViewBindings.findChildViewById(rootView, id);
      if (notificationName == null) {
        break missingId;
      }

      id = R.id.notification_section;
      RelativeLayout notificationSection = ViewBindings.findChildViewById(rootView, id);
      if (notificationSection == null) {
        break missingId;
      }

      id = R.id.notification_spinner;
      ProgressBar notificationSpinner = ViewBindings.findChildViewById(rootView, id);
      if (notificationSpinner == null) {
        break missingId;
      }

      id = R.id.notification_status;
      TextView notificationStatus = ViewBindings.findChildViewById(rootView, id);
      if (notificationStatus == null) {
        break missingId;
      }

      id = R.id.notification_switch;
      // The assignment target fixes the expected class, so a view with this id that is not a
      // SwitchCompat raises ClassCastException rather than the missing-view exception.
      SwitchCompat notificationSwitch = ViewBindings.findChildViewById(rootView, id);
      if (notificationSwitch == null) {
        break missingId;
      }

      id = R.id.notifications_description;
      TextView notificationsDescription = ViewBindings.findChildViewById(rootView, id);
      if (notificationsDescription == null) {
        break missingId;
      }

      id = R.id.notifications_divider;
      View notificationsDivider = ViewBindings.findChildViewById(rootView, id);
      if (notificationsDivider == null) {
        break missingId;
      }

      id = R.id.selected_language;
      TextView selectedLanguage = ViewBindings.findChildViewById(rootView, id);
      if (selectedLanguage == null) {
        break missingId;
      }

      id = R.id.settings_language;
      RelativeLayout settingsLanguage = ViewBindings.findChildViewById(rootView, id);
      if (settingsLanguage == null) {
        break missingId;
      }

      id = R.id.settings_language_container;
      RelativeLayout settingsLanguageContainer = ViewBindings.findChildViewById(rootView, id);
      if (settingsLanguageContainer == null) {
        break missingId;
      }

      // All lookups succeeded; the root cast comes after them, so a missing view is reported
      // before a root of the wrong type, which would raise ClassCastException here.
      return new SettingsBinding((RelativeLayout) rootView, appVersion, languageArrow,
          languageSection, languageTitle, notificationName, notificationSection,
          notificationSpinner, notificationStatus, notificationSwitch, notificationsDescription,
          notificationsDivider, selectedLanguage, settingsLanguage, settingsLanguageContainer);
    }
    // Converts the id left by the break into its package:type/entry resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
