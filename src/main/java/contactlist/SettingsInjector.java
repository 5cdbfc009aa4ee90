/*
 * Hands the Settings activity four dependencies through two routes: the inject method called on
 * the component behind the cast, and static setters that each write one argument into one field of
 * the given Settings. The setters keep no state and check nothing, so a null argument leaves its
 * field null and the calls may come in any order. Settings sits in another package, so every field
 * written here has to stay public.
 */
package contactlist;

import app.common.AppUtils;
import app.common.LanguageManager;
import app.common.WriteLog;
import app.payment.TrackingCollection;

import com.veltaria.ui.Settings;

/**
 * Hand-written in the form Hilt generates, for Settings in both roles: HiltSettingsActivity casts
 * its component to this interface and calls inject (Hilt's {@code Settings_GeneratedInjector}), and
 * DaggerAppComponent sets the fields through the static methods (Dagger's
 * {@code Settings_MembersInjector}).
 */
public interface SettingsInjector {
  void inject(Settings activity);

  /**
   * Writes into the field appUtils; the method, parameter and field names all differ, so trace by
   * field.
   */
  static void injectPreferences(Settings instance, AppUtils settingsStore) {
    instance.appUtils = settingsStore;
  }

  static void injectTrackingCollection(Settings instance, TrackingCollection trackingCollection) {
    instance.trackingCollection = trackingCollection;
  }

  static void injectLanguageManager(Settings instance, LanguageManager languageTool) {
    instance.languageTool = languageTool;
  }

  static void injectWriteLog(Settings instance, WriteLog sessionStore) {
    instance.writeLog = sessionStore;
  }
}
