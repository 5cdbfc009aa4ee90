package app.contacts;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;

import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;

import kotlin.Unit;
import kotlin.io.CloseableKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Regex;

public final class PhoneNumberHelper {

  /**
   * Keeps digits only, then drops a leading "00" and then a leading "011". For example, "+44 20
   * 7946 0000" gives "442079460000". Because both checks run, "00011 44" reduces to "44". Null
   * gives "".
   */
  public final String normalizeNumber(String phoneNumber) {
    if (phoneNumber == null)
    {
      return "";
    }

    String descr;

    descr = new Regex("[^\\d]").replace(phoneNumber, "");
    if (descr.length() > 1)
    {
      String substring = descr.substring(0, 2);
      if (Intrinsics.areEqual(substring, "00") )
      {
        String substring2 = descr.substring(2, descr.length());
        descr = substring2;
      }
    }

    if (descr.length() > 2)
    {
      String substring = descr.substring(0, 3);
      if (Intrinsics.areEqual(substring, "011") )
      {
        descr = descr.substring(3, descr.length());
      }
    }

    return descr;
  }

  /**
   * The dial prefix is taken from the raw input and put in front of the formatted number without
   * its "+". For example, "0044 20 7946 0000" becomes "00 " + "44 20 7946 0000".
   */
  public final String toInternationalFormat(String strPhone) {
    String str;
    String phoneNumber;
    String newStr;

    str = getDialPrefix(strPhone);

    phoneNumber = normalizeNumber(strPhone);
    // Input with no digits is returned unchanged.
    if (phoneNumber.length() == 0)
    {
      return strPhone;
    }

    newStr = "+" + phoneNumber;

    String strNumber;
    try {
      PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();

      PhoneNumberUtil.PhoneNumberFormat formatEnum = PhoneNumberUtil.PhoneNumberFormat.INTERNATIONAL;

      // Parsed with the unknown region "ZZ"; the number carries its own country code.
      String resultFormatNumber;
      Phonenumber.PhoneNumber intPhone = phoneUtil.parse(newStr, "ZZ");
      newStr = resultFormatNumber = phoneUtil.format(intPhone, formatEnum);
      strNumber = new Regex("[+]").replace(resultFormatNumber, "");
    } catch (NumberParseException unused) {
      // If parsing fails, the result is "+" plus the digits, and the 00/011 prefix is not applied.
      return newStr;
    }

    return str + strNumber;
  }

  /**
   * Checks the raw string, so "+0044" gives "+". The two prefixes are returned with a trailing
   * space.
   */
  public final String getDialPrefix(String phoneNumber) {
    if (phoneNumber != null)
    {
      if (phoneNumber.length() > 1)
      {
        String substring = phoneNumber.substring(0, 2);
        if (Intrinsics.areEqual(substring, "00") )
        {
          return "00 ";
        }
      }

      if (phoneNumber.length() > 2)
      {
        String substring = phoneNumber.substring(0, 3);
        if (Intrinsics.areEqual(substring, "011") )
        {
          return "011 ";
        }
      }
    }

    return "+";
  }

  /**
   * Length is counted on the raw string and must be 7 to 18 characters. Accepted forms are 11
   * characters starting with "1", or a start of "+", "00" or "011". For example, "15551234567"
   * passes and "5551234567" fails.
   */
  public final boolean isValidNumber(String strPhone) {
    boolean isValid;

    isValid = false;
    if ((strPhone == null) ||
        (strPhone.length() < 7) ||
        (strPhone.length() > 18))
    {
      return isValid;
    }

    String descr = strPhone.substring(0, 1);

    if ((Intrinsics.areEqual(descr, "1")) && (strPhone.length() == 11) )
    {
      isValid = true;
    }
    else
    {
      String substring = strPhone.substring(0, 1);
      if (!Intrinsics.areEqual(substring, "+") )
      {
        String substring2 = strPhone.substring(0, 2);
        if (!Intrinsics.areEqual(substring2, "00") )
        {
          String substring3 = strPhone.substring(0, 3);
          if (Intrinsics.areEqual(substring3, "011") )
          {
          }
          else
          {
            return isValid;
          }
        }
      }

      isValid = true;
    }

    return isValid;
  }

  /**
   * Returns the first match's display name, or "" when nothing matches. The cursor is closed on
   * both the normal and the throwing path.
   */
  public final String getContactName(String phoneNumber, Context context) {
    String name = "";

    Uri uriLookup = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(phoneNumber));

    Cursor contactLookup = context.getContentResolver().query(uriLookup, new String[] {
        ContactsContract.PhoneLookup._ID,
        ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME },
        null, null, null);

    if (contactLookup != null)
    {
      try
      {
        if (contactLookup.getCount() > 0)
        {
          contactLookup.moveToNext();
          name = contactLookup.getString(contactLookup.getColumnIndexOrThrow(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
        }

        Unit unit = Unit.INSTANCE;
      }
      catch (Throwable th)
      {
        CloseableKt.closeFinally(contactLookup, th);
        throw th;
      }
    }

    CloseableKt.closeFinally(contactLookup, null);

    return name;
  }
}
