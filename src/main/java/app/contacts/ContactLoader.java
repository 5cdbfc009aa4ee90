/*
 * Reads one contact's data from the Android contacts provider and loads its photo into an
 * ImageView. The main entry is getContacts. After a READ_CONTACTS check, it walks the contact's
 * phone rows. For each row it runs separate queries for the email (getEmail) and the organization,
 * and the organization query first needs a raw contact id (getRawContactId). getPhoneType turns
 * phone type codes into localized labels. Missing data gives an empty list, an empty string, null
 * or a placeholder image rather than an error.
 */
package app.contacts;

import android.content.ContentUris;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import coil.Coil;
import coil.ImageLoader;
import coil.request.ImageRequest;
import coil.size.Scale;
import coil.transform.CircleCropTransformation;

import com.veltaria.model.ContactClass;
import com.topup.ui.R;

import java.util.ArrayList;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Regex;

public final class ContactLoader {

  public static final Companion companion = new Companion(null);

  private static final Uri emailUri = ContactsContract.CommonDataKinds.Email.CONTENT_URI;

  private static final Uri dataUri = ContactsContract.Data.CONTENT_URI;

  private final int version = 1;

  private final Uri contactsUri = ContactsContract.Contacts.CONTENT_URI;

  /**
   * Holds no state; the public constructor only forwards to the private one.
   */
  public static final class Companion {
    public Companion(DefaultConstructorMarker marker) {
      this();
    }

    private Companion() { }
  }

  /**
   * Builds a URI of the form contacts/<contactId>/photo and hands it to Coil, which loads it
   * asynchronously into imageContact, circle-cropped and scaled to fill. The placeholder shows
   * while loading and also when there is no photo or loading fails. With a null imageContact,
   * nothing is requested.
   */
  public final void loadPhoto(long contactId, ImageView imageContact, Context context) {
    Uri thumbnailPhotoUri;
    Uri contactSelectedUri;

    contactSelectedUri = ContentUris.withAppendedId(contactsUri, contactId);
    thumbnailPhotoUri = Uri.withAppendedPath(contactSelectedUri, "photo");
    if (imageContact != null)
    {
      ImageLoader imageLoader = Coil.imageLoader(imageContact.getContext());
      ImageRequest.Builder builder = new ImageRequest.Builder(imageContact.getContext())
        .data(thumbnailPhotoUri)
        .target(imageContact);
        builder.placeholder(R.drawable.contact_photo_placeholder);
        builder.error(R.drawable.contact_photo_placeholder);
        builder.scale(Scale.FILL);
        builder.transformations(new CircleCropTransformation());
        imageLoader.enqueue(builder.build());
    }
  }

  /**
   * Returns one ContactClass per phone row of the contact, keyed by contactId. The list is empty
   * without permission, for an empty id, or when the query returns no cursor.
   */
  public final ArrayList<ContactClass> getContacts(Context context, String contactId) {
    ArrayList<ContactClass> contactList;
    Cursor cursorContact;
    String lastPhoneNumber;

    contactList = new ArrayList<>();
    if (!hasContactsPermission(context))
    {
      return contactList;
    }

    // An empty id skips the query and returns the empty list.
    if (!Intrinsics.areEqual(contactId, ""))
    {
      // These are Phone data columns: data1 is the number, data2 the type code and data3 the
      // custom label, plus the display name, contact id and lookup key.
      cursorContact = context.getContentResolver().query(
          ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
          new String[]{"display_name", "data1", "contact_id", "data2", "data3", "lookup"},
          "contact_id = ?",
          new String[]{ contactId }, null);
      if (cursorContact != null)
      {
        lastPhoneNumber = "";
        while (cursorContact.moveToNext())
        {
          String name = cursorContact.getString(cursorContact.getColumnIndexOrThrow("display_name"));
          String phoneNumber = cursorContact.getString(cursorContact.getColumnIndexOrThrow("data1"));
          // Both lookups depend only on contactId, so they repeat for each phone row and every
          // entry gets the same email and organization.
          String email = getEmail(context, contactId);
          String organization = getOrganization(getRawContactId(contactId, context), context);
          if (phoneNumber != null)
          {
            String type;
            String phoneTypeCode = cursorContact.getString(cursorContact.getColumnIndexOrThrow("data2"));
            String lookUpKey = cursorContact.getString(cursorContact.getColumnIndexOrThrow("lookup"));
            // Type code 0 is the platform's custom type, whose label text is stored in data3.
            if ((phoneTypeCode != null) && (Intrinsics.areEqual(phoneTypeCode, "0")) )
            {
              type = cursorContact.getString(cursorContact.getColumnIndexOrThrow("data3"));
            }
            else
            {
              type = getPhoneType(context, phoneTypeCode);
            }

            // A custom type whose label is null or empty falls back to the generic label.
            if ((type == null) || (type.length() == 0) )
            {
              type = context.getString(R.string.phone_type_other);
            }
            // Skip consecutive rows that hold the same digits.
            if (!Intrinsics.areEqual(lastPhoneNumber, new Regex("[^\\d]").replace(phoneNumber, "") ))
            {
              // Comparison uses digits only. For example, rows "+1 555-0100" then "(1) 5550100"
              // both reduce to 15550100, so the second is dropped. A number that reappears after a
              // different one is kept.
              ContactClass contactData = new ContactClass(name, phoneNumber, type, lookUpKey, organization, email);
              contactData.setKey(contactId);
              contactList.add(contactData);
              lastPhoneNumber = new Regex("[^\\d]").replace(phoneNumber, "");
            }
          }
        }
      }

      if (cursorContact != null)
      {
        cursorContact.close();
      }
    }

    return contactList;
  }

  /**
   * Maps the platform's numeric Phone type code, passed as text, to a localized label. The switch
   * selects on String.hashCode and then confirms with equals. "1" through "6" hash to 49 through
   * 54, their char codes, and "12" hashes to 49*31+50 = 1569. Codes 1 to 6 and 12 are home,
   * mobile, work, work fax, home fax, pager and main. Null and every other code give the generic
   * label.
   */
  private final String getPhoneType(Context context, String typeCode) {
    if (typeCode == null)
    {
      return context.getString(R.string.phone_type_other);
    }

    switch (typeCode.hashCode())
    {
      case 49:
        if (typeCode.equals("1"))
        {
          return context.getString(R.string.phone_type_home);
        }

        break;
      case 50:
        if (typeCode.equals("2"))
        {
          return context.getString(R.string.phone_type_mobile);
        }

        break;
      case 51:
        if (typeCode.equals("3"))
        {
          return context.getString(R.string.phone_type_work);
        }

        break;
      case 52:
        if (typeCode.equals("4"))
        {
          return context.getString(R.string.phone_type_work_fax);
        }

        break;
      case 53:
        if (typeCode.equals("5"))
        {
          return context.getString(R.string.phone_type_home_fax);
        }

        break;
      case 54:
        if (typeCode.equals("6"))
        {
          return context.getString(R.string.phone_type_pager);
        }

        break;
      case 1569:
        if (typeCode.equals("12"))
        {
          return context.getString(R.string.phone_type_main);
        }

        break;
    }

    return context.getString(R.string.phone_type_other);
  }

  /**
   * Returns data1 of the contact's first Email row. It returns null when the provider gives no
   * cursor and an empty string when the contact has no email.
   */
  private final String getEmail(Context context, String contactId) {
    Cursor cursor;

    cursor = context.getContentResolver().query(
        emailUri,
        new String[]{"data1" }, // email address
        "contact_id" + " = ?",
        new String[]{contactId},
        null);

    if (cursor == null)
    {
      return null;
    }

    String email = "";
    if (cursor.moveToFirst())
    {
      email = cursor.getString(cursor.getColumnIndexOrThrow("data1" ));
    }

    cursor.close();

    return email;
  }

  /**
   * Reads the company (data1) of the first organization-type Data row for one raw contact. It
   * returns null when there is no cursor or no such row, or when an exception occurs. Exceptions
   * are printed and swallowed, so a failed lookup does not abort getContacts.
   */
  private final String getOrganization(String rawId, Context context) {
    String organization = null;

    try {
      String selection = "raw_contact_id = ? AND mimetype = ?";
      String[] selectionArgs = { rawId, "vnd.android.cursor.item/organization" };

      Cursor c =
          context
              .getContentResolver()
              .query(
                  ContactsContract.Data.CONTENT_URI,
                  null,
                  selection,
                  selectionArgs,
                  null);

      if (c == null)
        return null;

      if (c.moveToFirst()) {
        organization =
                c.getString(c.getColumnIndexOrThrow("data1" ));
      }

      c.close();
    } catch (Exception e) {
      e.printStackTrace();
    }

    return organization;
  }

  /**
   * Returns, as text, the _id of the first RawContacts row of the aggregated contact. Only that
   * raw contact's organization is looked up. No row gives "-1", which matches no Data row. No
   * cursor gives null.
   */
  private final String getRawContactId(String contactId, Context context) {
    String[] projection = new String[]{"_id"};
    String selection = "contact_id=?";
    String[] args = new String[]{contactId};

    Cursor c =
        context
            .getContentResolver().query(
              ContactsContract.RawContacts.CONTENT_URI,
              projection,
              selection,
              args,
              null);

    if (c == null) return null;

    int id = -1;
    if (c.moveToFirst()) {
      id = c.getInt(c.getColumnIndexOrThrow("_id" ));
    }

    c.close();
    return String.valueOf(id);
  }

  /**
   * Fails fast on a null context, then reports whether READ_CONTACTS is currently granted.
   */
  public final boolean hasContactsPermission(Context context) {
    Intrinsics.checkNotNull(context);
    return ContextCompat.checkSelfPermission(context, "android.permission.READ_CONTACTS") == PackageManager.PERMISSION_GRANTED;
  }
}
