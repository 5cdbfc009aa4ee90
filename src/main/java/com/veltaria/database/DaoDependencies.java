package com.veltaria.database;

import app.common.AppUtils;
import app.common.WriteLog;

import app.contacts.ContactLoader;
import app.contacts.PhoneNumberHelper;

import analytics.GtmUtils;

public abstract class DaoDependencies {
    public static void setGateway(
            RechargeRepository item, ContactLoader value) {
        item.contactsManager = value;
    }

    public static void setCodec(
            RechargeRepository item, WriteLog value) {
        item.writeLog = value;
    }

    public static void setRetryPolicy(
            RechargeRepository item, PhoneNumberHelper retryPolicy) {
        item.numbersManager = retryPolicy;
    }

    public static void setLogger(
            RechargeRepository item, GtmUtils value) {
        item.helper = value;
    }

    public static void setTransport(RechargeRepository item, AppUtils value) {
        item.useful = value;
    }
}
