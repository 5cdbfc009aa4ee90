/*
 * Inflates or wraps the create_account layout and exposes sixteen required children as public
 * final fields over a private FrameLayout root. Most input fields come as a TextInputEditText and
 * a TextInputLayout looked up under separate IDs, such as ca_email and ca_email_layout, so each
 * half is its own field. Both inflate overloads funnel into bind, the sole caller of the private
 * constructor. bind builds the object only after every lookup succeeds and otherwise throws,
 * naming the first missing ID. The object holds only these references and queries nothing again
 * after construction.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.topup.ui.R;

/**
 * Holds the views of the create_account layout (CreateAccount). Each is found by ID once, at bind
 * time, and every field is non-null once construction finishes.
 */
public final class CreateAccountBinding {
    /**
     * Typed as FrameLayout; bind casts the passed root to this type, so the layout's top element
     * must be a FrameLayout or a subclass of it.
     */
    private final FrameLayout root;

    /**
     * Fields take their names from the IDs in camel case, e.g. ca_password_layout gives
     * caPasswordLayout; parentScrollView is the only field without the ca prefix.
     */
    public final MaterialButton caButton;
    public final TextInputEditText caCurrencyCode;
    public final TextInputLayout caCurrencyLayout;
    public final TextInputEditText caEmail;
    public final TextInputLayout caEmailLayout;
    public final TextInputEditText caFirstName;
    public final TextInputLayout caFirstNameLayout;
    public final TextView caGeneralError;
    public final TextInputEditText caLastName;
    public final TextInputLayout caLastNameLayout;
    public final CheckBox caNewsletter;
    public final TextInputEditText caPassword;
    public final TextInputLayout caPasswordLayout;
    public final CheckBox caPrivacy;
    public final ProgressBar caSpinner;
    public final ScrollView parentScrollView;

    /**
     * Called only from bind once all sixteen lookups returned non-null, with the arguments in the
     * order they were found.
     */
    private CreateAccountBinding(
            FrameLayout rootView,
            MaterialButton caButton,
            TextInputEditText caCurrencyCode,
            TextInputLayout caCurrencyLayout,
            TextInputEditText caEmail,
            TextInputLayout caEmailLayout,
            TextInputEditText caFirstName,
            TextInputLayout caFirstNameLayout,
            TextView caGeneralError,
            TextInputEditText caLastName,
            TextInputLayout caLastNameLayout,
            CheckBox caNewsletter,
            TextInputEditText caPassword,
            TextInputLayout caPasswordLayout,
            CheckBox caPrivacy,
            ProgressBar caSpinner,
            ScrollView parentScrollView) {
        this.root = rootView;
        this.caButton = caButton;
        this.caCurrencyCode = caCurrencyCode;
        this.caCurrencyLayout = caCurrencyLayout;
        this.caEmail = caEmail;
        this.caEmailLayout = caEmailLayout;
        this.caFirstName = caFirstName;
        this.caFirstNameLayout = caFirstNameLayout;
        this.caGeneralError = caGeneralError;
        this.caLastName = caLastName;
        this.caLastNameLayout = caLastNameLayout;
        this.caNewsletter = caNewsletter;
        this.caPassword = caPassword;
        this.caPasswordLayout = caPasswordLayout;
        this.caPrivacy = caPrivacy;
        this.caSpinner = caSpinner;
        this.parentScrollView = parentScrollView;
    }

    /**
     * Returns the view bind received, typed as FrameLayout; after the one-argument inflate it has
     * no parent.
     */
    public FrameLayout getRoot() {
        return root;
    }

    /**
     * Null parent and attach false, so the root is detached and its own layout params are not
     * resolved against any parent.
     */
    public static CreateAccountBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The layout is always inflated with attach false, so the parent only supplies layout params.
     * Attaching happens afterwards through addView. If attachToParent is true, parent must be
     * non-null.
     */
    public static CreateAccountBinding inflate(
            LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Attach false keeps the return value as the layout root, not parent, so bind gets the
        // view whose children it must find.
        View root = inflater.inflate(R.layout.create_account, parent, false);
        if (attachToParent) {
            // Done before bind: if bind then throws, the root has already been added to parent.
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Checks the required children in the fixed order below and breaks out at the first one not
     * found. id is set before every lookup, so after a break it still holds the ID that failed.
     */
    public static CreateAccountBinding bind(View rootView) {
        int id;
        missingId:
        {
            // The lookups run in the order written: with both ca_email and parent_scroll_view
            // absent, the break happens at ca_email and parent_scroll_view is never checked.
            id = R.id.ca_button;
            MaterialButton caButton = ViewBindings.findChildViewById(rootView, id);
            if (caButton == null) {
                break missingId;
            }

            id = R.id.ca_currency_code;
            TextInputEditText caCurrencyCode = ViewBindings.findChildViewById(rootView, id);
            if (caCurrencyCode == null) {
                break missingId;
            }

            id = R.id.ca_currency_layout;
            TextInputLayout caCurrencyLayout = ViewBindings.findChildViewById(rootView, id);
            if (caCurrencyLayout == null) {
                break missingId;
            }

            // The text field and its TextInputLayout are checked separately, so a layout that has
            // ca_email_layout but no ca_email still fails here.
            id = R.id.ca_email;
            TextInputEditText caEmail = ViewBindings.findChildViewById(rootView, id);
            if (caEmail == null) {
                break missingId;
            }

            id = R.id.ca_email_layout;
            TextInputLayout caEmailLayout = ViewBindings.findChildViewById(rootView, id);
            if (caEmailLayout == null) {
                break missingId;
            }

            id = R.id.ca_first_name;
            TextInputEditText caFirstName = ViewBindings.findChildViewById(rootView, id);
            if (caFirstName == null) {
                break missingId;
            }

            id = R.id.ca_first_name_layout;
            TextInputLayout caFirstNameLayout = ViewBindings.findChildViewById(rootView, id);
            if (caFirstNameLayout == null) {
                break missingId;
            }

            id = R.id.ca_general_error;
            TextView caGeneralError = ViewBindings.findChildViewById(rootView, id);
            if (caGeneralError == null) {
                break missingId;
            }

            id = R.id.ca_last_name;
            TextInputEditText caLastName = ViewBindings.findChildViewById(rootView, id);
            if (caLastName == null) {
                break missingId;
            }

            id = R.id.ca_last_name_layout;
            TextInputLayout caLastNameLayout = ViewBindings.findChildViewById(rootView, id);
            if (caLastNameLayout == null) {
                break missingId;
            }

            id = R.id.ca_newsletter;
            CheckBox caNewsletter = ViewBindings.findChildViewById(rootView, id);
            if (caNewsletter == null) {
                break missingId;
            }

            id = R.id.ca_password;
            TextInputEditText caPassword = ViewBindings.findChildViewById(rootView, id);
            if (caPassword == null) {
                break missingId;
            }

            id = R.id.ca_password_layout;
            TextInputLayout caPasswordLayout = ViewBindings.findChildViewById(rootView, id);
            if (caPasswordLayout == null) {
                break missingId;
            }

            id = R.id.ca_privacy;
            CheckBox caPrivacy = ViewBindings.findChildViewById(rootView, id);
            if (caPrivacy == null) {
                break missingId;
            }

            id = R.id.ca_spinner;
            ProgressBar caSpinner = ViewBindings.findChildViewById(rootView, id);
            if (caSpinner == null) {
                break missingId;
            }

            id = R.id.parent_scroll_view;
            ScrollView parentScrollView = ViewBindings.findChildViewById(rootView, id);
            if (parentScrollView == null) {
                break missingId;
            }

            // Reached only with all sixteen views in hand. A root that is not a FrameLayout throws
            // ClassCastException here instead of the missing-view error.
            return new CreateAccountBinding((FrameLayout) rootView,
                    caButton,
                    caCurrencyCode,
                    caCurrencyLayout,
                    caEmail,
                    caEmailLayout,
                    caFirstName,
                    caFirstNameLayout,
                    caGeneralError,
                    caLastName,
                    caLastNameLayout,
                    caNewsletter,
                    caPassword,
                    caPasswordLayout,
                    caPrivacy,
                    caSpinner,
                    parentScrollView);
        }
        // Reached only through a break. getResourceName turns id into a package-qualified name
        // such as <package>:id/ca_password, or throws Resources.NotFoundException if id is not a
        // known resource.
        String missingId = rootView.getResources().getResourceName(id);
        // The message is the fixed prefix plus that name, so a missing ca_privacy gives Missing
        // required view with ID: <package>:id/ca_privacy.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
