/*
 * Cleans, formats, validates and looks up phone numbers. normalizeNumber reduces input to digits
 * without an international call prefix. toInternationalFormat combines that with getDialPrefix and
 * libphonenumber to give a grouped number in the caller's prefix style. isValidNumber is a
 * length-and-prefix test on the raw text, and getContactName resolves a number to a contact's
 * display name.
 */
package app.contacts;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;

import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;

import kotlin.io.CloseableKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Regex;

public final class PhoneNumberHelper {

  /**
   * For example, "0049 30 1234" keeps the digits 0049301234, drops the leading 00 and returns
   * 49301234. A following 011 is then stripped too. Null gives "".
   */
  public final String normalizeNumber(String phoneNumber) {
    if (phoneNumber == null)
    {
      return "";
    }

    String digits;

    digits = new Regex("[^\\d]").replace(phoneNumber, "");
    if (digits.length() > 1)
    {
      if (Intrinsics.areEqual(digits.substring(0, 2), "00") )
      {
        digits = digits.substring(2, digits.length());
      }
    }

    if (digits.length() > 2)
    {
      if (Intrinsics.areEqual(digits.substring(0, 3), "011") )
      {
        digits = digits.substring(3, digits.length());
      }
    }

    return digits;
  }

  public final String toInternationalFormat(String phoneNumber) {
    String dialPrefix;
    String digits;
    String plusNumber;

    dialPrefix = getDialPrefix(phoneNumber);

    digits = normalizeNumber(phoneNumber);
    // Input with no digits is returned unchanged, so null input returns null.
    if (digits.length() == 0)
    {
      return phoneNumber;
    }

    plusNumber = "+" + digits;

    String formattedDigits;
    try {
      PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();

      // Parsed with the unknown region "ZZ"; the number carries its own country code.
      Phonenumber.PhoneNumber parsedNumber = phoneUtil.parse(plusNumber, "ZZ");
      String formattedNumber = phoneUtil.format(parsedNumber, PhoneNumberUtil.PhoneNumberFormat.INTERNATIONAL);
      // Drops the library's plus so that dialPrefix can replace it. Input starting 0049 yields "00
      // " followed by the grouped digits, while "+49..." keeps "+". On a parse failure, the plain
      // plus form is returned without the 00 or 011 prefix.
      formattedDigits = new Regex("[+]").replace(formattedNumber, "");
    } catch (NumberParseException e) {
      return plusNumber;
    }

    return dialPrefix + formattedDigits;
  }

  /**
   * Checks the raw text, not the digits, so "+0049" gets "+". For 00 and 011 the prefix comes with
   * a trailing space; "+" has none.
   */
  public final String getDialPrefix(String phoneNumber) {
    if (phoneNumber != null)
    {
      if (phoneNumber.length() > 1)
      {
        if (Intrinsics.areEqual(phoneNumber.substring(0, 2), "00") )
        {
          return "00 ";
        }
      }

      if (phoneNumber.length() > 2)
      {
        if (Intrinsics.areEqual(phoneNumber.substring(0, 3), "011") )
        {
          return "011 ";
        }
      }
    }

    return "+";
  }

  /**
   * Accepts 7 to 18 characters of raw text that either start with "1" and are exactly 11 long, or
   * start with "+", "00" or "011". A number starting with "1" at any other length is rejected, and
   * so is one without such a prefix.
   */
  public final boolean isValidNumber(String phoneNumber) {
    boolean isValid;

    isValid = false;
    if ((phoneNumber == null) ||
        (phoneNumber.length() < 7) ||
        (phoneNumber.length() > 18))
    {
      return isValid;
    }

    String firstChar = phoneNumber.substring(0, 1);

    if ((Intrinsics.areEqual(firstChar, "1")) && (phoneNumber.length() == 11) )
    {
      isValid = true;
    }
    else
    {
      if (!Intrinsics.areEqual(firstChar, "+") )
      {
        if (!Intrinsics.areEqual(phoneNumber.substring(0, 2), "00") )
        {
          if (Intrinsics.areEqual(phoneNumber.substring(0, 3), "011") )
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
        // Only the first matching row's name is used; with no match, the result is the empty
        // string.
        if (contactLookup.getCount() > 0)
        {
          contactLookup.moveToNext();
          name = contactLookup.getString(contactLookup.getColumnIndexOrThrow(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
        }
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
