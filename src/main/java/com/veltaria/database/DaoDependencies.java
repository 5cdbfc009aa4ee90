/*
 * Assigns collaborators into a RechargeRepository after it has been built, with one static setter
 * per field, each writing the given object straight into that field with no checks. Every setter
 * must run before the repository uses that collaborator, and calling a setter again replaces the
 * earlier value.
 */
package com.veltaria.database;

import app.common.AppUtils;
import app.common.WriteLog;

import app.contacts.ContactLoader;
import app.contacts.PhoneNumberHelper;

import analytics.GtmUtils;

public abstract class DaoDependencies {
    public static void setContactsManager(
            RechargeRepository repository, ContactLoader contactsManager) {
        repository.contactsManager = contactsManager;
    }

    public static void setWriteLog(
            RechargeRepository repository, WriteLog writeLog) {
        repository.writeLog = writeLog;
    }

    public static void setNumbersManager(
            RechargeRepository repository, PhoneNumberHelper numbersManager) {
        repository.numbersManager = numbersManager;
    }

    public static void setGtmUtils(
            RechargeRepository repository, GtmUtils gtmUtils) {
        repository.gtmUtils = gtmUtils;
    }

    public static void setUseful(RechargeRepository repository, AppUtils useful) {
        repository.useful = useful;
    }
}
