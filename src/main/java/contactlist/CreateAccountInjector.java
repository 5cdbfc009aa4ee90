/*
 * Assigns the eight dependency fields of a CreateAccount activity through one public static setter
 * per field, for the component to call once it has the instance.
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
import com.veltaria.ui.CreateAccount;

/**
 * Hand-written in the form Dagger generates: the members injector of CreateAccount (Dagger's
 * {@code CreateAccount_MembersInjector}). Each method sets one field. CreateAccountBaseActivity
 * reaches the component through CreateAccount_GeneratedInjector.
 */
public final class CreateAccountInjector {
  /**
   * There are no instances, because every member is static.
   */
  private CreateAccountInjector() {
  }

  /**
   * The target fields must be public, since CreateAccount is in another package. Each setter
   * stores its argument unchecked, so a null argument leaves a null field.
   */
  public static void injectNetworkHelper(CreateAccount instance, NetworkChecker connectivity) {
    instance.connectivity = connectivity;
  }

  public static void injectApiCalls(CreateAccount instance, ApiCallsRef apiCalls) {
    instance.apiCalls = apiCalls;
  }

  /**
   * ContactsHolder is stored in dataStore and AppUtils in useful, so when tracing a dependency,
   * search by its type rather than by the field name.
   */
  public static void injectContactsHolder(CreateAccount instance, ContactsHolder dataStore) {
    instance.dataStore = dataStore;
  }

  public static void injectPreferences(CreateAccount instance, AppUtils useful) {
    instance.useful = useful;
  }

  public static void injectTrackingCollection(CreateAccount instance,
      TrackingCollection trackingCollection) {
    instance.trackingCollection = trackingCollection;
  }

  public static void injectGtmUtils(CreateAccount instance, GtmUtils gtmUtils) {
    instance.gtmUtils = gtmUtils;
  }

  public static void injectWriteLog(CreateAccount instance, WriteLog writeLog) {
    instance.writeLog = writeLog;
  }

  public static void injectLanguageManager(CreateAccount instance, LanguageManager languageTool) {
    instance.languageTool = languageTool;
  }
}
