/*
 * Sets each of the eight dependency fields of CreateSocialAccount through its own public static
 * method, and the component calls these to finish injecting the activity.
 */
package contactlist;

import analytics.GtmUtils;

import app.common.AppUtils;
import app.common.LanguageManager;
import app.common.NetworkChecker;
import app.common.WriteLog;
import app.contacts.ContactsHolder;
import app.payment.TrackingCollection;

import com.veltaria.retrofit.ApiCallsRef;
import com.veltaria.ui.CreateSocialAccount;

/**
 * Hand-written in the form Dagger generates: the members injector of CreateSocialAccount (Dagger's
 * {@code CreateSocialAccount_MembersInjector}). Each method sets one field.
 * CreateSocialAccountBaseActivity reaches the component through
 * CreateSocialAccount_GeneratedInjector.
 */
public final class CreateSocialAccountInjector {
  /**
   * The class holds only static setters, so its constructor is hidden.
   */
  private CreateSocialAccountInjector() {
  }

  /**
   * Since CreateSocialAccount is in another package, every field written here must be public. The
   * setters assign directly, with no checks or copies.
   */
  public static void injectNetworkHelper(CreateSocialAccount instance,
      NetworkChecker connectivity) {
    instance.connectivity = connectivity;
  }

  public static void injectApiCalls(CreateSocialAccount instance, ApiCallsRef apiCalls) {
    instance.apiCalls = apiCalls;
  }

  /**
   * ContactsHolder goes into storage here, while CreateAccount keeps the same type in dataStore,
   * so the two classes cannot share setters.
   */
  public static void injectContactsHolder(CreateSocialAccount instance, ContactsHolder storage) {
    instance.storage = storage;
  }

  public static void injectPreferences(CreateSocialAccount instance, AppUtils useful) {
    instance.useful = useful;
  }

  public static void injectTrackingCollection(CreateSocialAccount instance,
      TrackingCollection trackingCollection) {
    instance.trackingCollection = trackingCollection;
  }

  public static void injectGtmUtils(CreateSocialAccount instance, GtmUtils gtmUtils) {
    instance.gtmUtils = gtmUtils;
  }

  /**
   * The setters are independent, so the order in which they are called does not change the result.
   */
  public static void injectLanguageManager(CreateSocialAccount instance,
      LanguageManager languageTool) {
    instance.languageTool = languageTool;
  }

  public static void injectWriteLog(CreateSocialAccount instance, WriteLog writeLog) {
    instance.writeLog = writeLog;
  }
}
