/*
 * Binds the single contact layout, whose top-level view must be a ConstraintLayout, and exposes
 * its eight required child views as public final fields. inflate inflates the layout and hands its
 * root to bind, which looks each id up in a fixed order and constructs the instance only when all
 * of them are found. Otherwise bind throws a NullPointerException naming the first missing id.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.topup.ui.R;

public final class SingleContactRedesignBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextInputEditText companyEdit;

  @NonNull
  public final TextView contactName;

  @NonNull
  public final TextInputEditText emailEdit;

  @NonNull
  public final TextInputLayout inputCompany;

  @NonNull
  public final TextInputLayout inputEmail;

  /**
   * Bound from the numbers_lv id rather than an id matching the field name.
   */
  @NonNull
  public final ListView numbersList;

  @NonNull
  public final ImageView profileContactImg;

  @NonNull
  public final RelativeLayout singleContactNameContainer;

  /**
   * Private; only bind calls it, after every lookup succeeded, and the body copies each argument
   * into its field.
   */
  private SingleContactRedesignBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextInputEditText companyEdit, @NonNull TextView contactName,
      @NonNull TextInputEditText emailEdit, @NonNull TextInputLayout inputCompany,
      @NonNull TextInputLayout inputEmail, @NonNull ListView numbersList,
      @NonNull ImageView profileContactImg, @NonNull RelativeLayout singleContactNameContainer) {
    this.rootView = rootView;
    this.companyEdit = companyEdit;
    this.contactName = contactName;
    this.emailEdit = emailEdit;
    this.inputCompany = inputCompany;
    this.inputEmail = inputEmail;
    this.numbersList = numbersList;
    this.profileContactImg = profileContactImg;
    this.singleContactNameContainer = singleContactNameContainer;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SingleContactRedesignBinding inflate(@NonNull LayoutInflater inflater) {
    // Forwards with no parent and no attaching, so the root gets no parent-generated layout params
    // and the caller places it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SingleContactRedesignBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the return value the layout root, and the parent, if any, only supplies
    // its layout params.
    View root = inflater.inflate(R.layout.single_contact_redesign, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true; the root is attached before bind and
      // stays attached if bind throws.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each lookup sets id before searching, so the first null result breaks out with id naming that
   * view; if both email_edit and numbers_lv were missing, only email_edit would be reported, since
   * it is looked up first.
   */
  @NonNull
  public static SingleContactRedesignBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.company_edit;
      TextInputEditText companyEdit = ViewBindings.findChildViewById(rootView, id);
      if (companyEdit == null) {
        break missingId;
      }

      id = R.id.contact_name;
      TextView contactName = ViewBindings.findChildViewById(rootView, id);
      if (contactName == null) {
        break missingId;
      }

      id = R.id.email_edit;
      TextInputEditText emailEdit = ViewBindings.findChildViewById(rootView, id);
      if (emailEdit == null) {
        break missingId;
      }

      id = R.id.input_company;
      TextInputLayout inputCompany = ViewBindings.findChildViewById(rootView, id);
      if (inputCompany == null) {
        break missingId;
      }

      id = R.id.input_email;
      TextInputLayout inputEmail = ViewBindings.findChildViewById(rootView, id);
      if (inputEmail == null) {
        break missingId;
      }

      id = R.id.numbers_lv;
      ListView numbersList = ViewBindings.findChildViewById(rootView, id);
      if (numbersList == null) {
        break missingId;
      }

      id = R.id.profile_contact_img;
      ImageView profileContactImg = ViewBindings.findChildViewById(rootView, id);
      if (profileContactImg == null) {
        break missingId;
      }

      id = R.id.single_contact_name_container;
      RelativeLayout singleContactNameContainer = ViewBindings.findChildViewById(rootView, id);
      if (singleContactNameContainer == null) {
        break missingId;
      }

      // Every view was found; the root cast follows the lookups, so a root that is not a
      // ConstraintLayout raises ClassCastException here.
      return new SingleContactRedesignBinding((ConstraintLayout) rootView, companyEdit,
          contactName, emailEdit, inputCompany, inputEmail, numbersList, profileContactImg,
          singleContactNameContainer);
    }
    // Resolves the id left by the break to its package:type/entry name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
