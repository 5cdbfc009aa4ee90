/*
 * Inflates or wraps the activity_create_social_account layout and exposes its fourteen required
 * child views as public final fields, beside a private FrameLayout root. Both inflate overloads
 * end in bind, and bind is the only path to the private constructor, so every instance has passed
 * the full lookup. bind looks each child up by resource ID in a fixed sequence. It either builds
 * the object from all fourteen results or throws, naming the first ID it could not find. The
 * object keeps no other state and never queries the views again, so a child replaced after binding
 * is not reflected in its field.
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
 * Holds the views of the activity_create_social_account layout (CreateSocialAccount). Each is
 * found by ID once, at bind time, and every field is non-null once construction finishes.
 */
public final class ActivityCreateSocialAccountBinding {
    /**
     * Kept private and typed as FrameLayout; bind casts the passed root to this type, so the
     * layout's top element must be a FrameLayout or a subclass of it.
     */
    private final FrameLayout root;

    /**
     * Each field below is filled from the ID of the same name in camel case, with its ca, cas or
     * csa prefix kept, e.g. cas_currency_code gives casCurrencyCode.
     */
    public final MaterialButton caButton;
    public final TextInputLayout caEmailLayout;
    public final TextInputLayout caFirstNameLayout;
    public final TextView caGeneralError;
    public final TextInputLayout caLastNameLayout;
    public final CheckBox caNewsletter;
    public final CheckBox caPrivacy;
    public final TextInputEditText casCurrencyCode;
    public final TextInputEditText casEmail;
    public final TextInputEditText casFirstName;
    public final TextInputEditText casLastName;
    public final ProgressBar caSpinner;
    public final ScrollView csaParentScrollView;
    public final TextView csaTitle1;

    /**
     * Only bind calls this, after every lookup has returned non-null, so the arguments arrive in
     * lookup order and none of them is null.
     */
    private ActivityCreateSocialAccountBinding(
            FrameLayout rootView,
            MaterialButton caButton,
            TextInputLayout caEmailLayout,
            TextInputLayout caFirstNameLayout,
            TextView caGeneralError,
            TextInputLayout caLastNameLayout,
            CheckBox caNewsletter,
            CheckBox caPrivacy,
            TextInputEditText casCurrencyCode,
            TextInputEditText casEmail,
            TextInputEditText casFirstName,
            TextInputEditText casLastName,
            ProgressBar caSpinner,
            ScrollView csaParentScrollView,
            TextView csaTitle1) {
        this.root = rootView;
        this.caButton = caButton;
        this.caEmailLayout = caEmailLayout;
        this.caFirstNameLayout = caFirstNameLayout;
        this.caGeneralError = caGeneralError;
        this.caLastNameLayout = caLastNameLayout;
        this.caNewsletter = caNewsletter;
        this.caPrivacy = caPrivacy;
        this.casCurrencyCode = casCurrencyCode;
        this.casEmail = casEmail;
        this.casFirstName = casFirstName;
        this.casLastName = casLastName;
        this.caSpinner = caSpinner;
        this.csaParentScrollView = csaParentScrollView;
        this.csaTitle1 = csaTitle1;
    }

    /**
     * Returns the view given to bind, already cast; after the one-argument inflate it has no
     * parent and is not attached anywhere.
     */
    public FrameLayout getRoot() {
        return root;
    }

    /**
     * Passes a null parent and no attach, so the root gets no layout params from a parent and
     * stays detached until the caller adds it.
     */
    public static ActivityCreateSocialAccountBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The layout is always inflated with attach false, so the parent only supplies layout params.
     * Attaching happens afterwards through addView. If attachToParent is true, parent must be
     * non-null.
     */
    public static ActivityCreateSocialAccountBinding inflate(
            LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // With attach false the inflater returns the layout's own root rather than parent, and
        // that root is the view whose children bind must find.
        View root = inflater.inflate(R.layout.activity_create_social_account, parent, false);
        if (attachToParent) {
            // addView runs before bind, so if a required child is missing, the root is already
            // inside parent when the exception is thrown.
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Checks the required children in the fixed order below and breaks out at the first one not
     * found. id is set before every lookup, so after a break it still holds the ID that failed.
     */
    public static ActivityCreateSocialAccountBinding bind(View rootView) {
        int id;
        missingId:
        {
            // The order only decides which ID is reported when several are missing: if both
            // ca_button and ca_privacy are absent, the break happens here and the message names
            // ca_button.
            id = R.id.ca_button;
            MaterialButton caButton = ViewBindings.findChildViewById(rootView, id);
            if (caButton == null) {
                break missingId;
            }

            id = R.id.ca_email_layout;
            TextInputLayout caEmailLayout = ViewBindings.findChildViewById(rootView, id);
            if (caEmailLayout == null) {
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

            id = R.id.ca_privacy;
            CheckBox caPrivacy = ViewBindings.findChildViewById(rootView, id);
            if (caPrivacy == null) {
                break missingId;
            }

            id = R.id.cas_currency_code;
            TextInputEditText casCurrencyCode = ViewBindings.findChildViewById(rootView, id);
            if (casCurrencyCode == null) {
                break missingId;
            }

            id = R.id.cas_email;
            TextInputEditText casEmail = ViewBindings.findChildViewById(rootView, id);
            if (casEmail == null) {
                break missingId;
            }

            id = R.id.cas_first_name;
            TextInputEditText casFirstName = ViewBindings.findChildViewById(rootView, id);
            if (casFirstName == null) {
                break missingId;
            }

            id = R.id.cas_last_name;
            TextInputEditText casLastName = ViewBindings.findChildViewById(rootView, id);
            if (casLastName == null) {
                break missingId;
            }

            id = R.id.ca_spinner;
            ProgressBar caSpinner = ViewBindings.findChildViewById(rootView, id);
            if (caSpinner == null) {
                break missingId;
            }

            id = R.id.csa_parent_scroll_view;
            ScrollView csaParentScrollView = ViewBindings.findChildViewById(rootView, id);
            if (csaParentScrollView == null) {
                break missingId;
            }

            id = R.id.csa_title1;
            TextView csaTitle1 = ViewBindings.findChildViewById(rootView, id);
            if (csaTitle1 == null) {
                break missingId;
            }

            // Reached only when all fourteen lookups passed. A root that is not a FrameLayout
            // throws ClassCastException here rather than the missing-view error.
            return new ActivityCreateSocialAccountBinding((FrameLayout) rootView,
                    caButton,
                    caEmailLayout,
                    caFirstNameLayout,
                    caGeneralError,
                    caLastNameLayout,
                    caNewsletter,
                    caPrivacy,
                    casCurrencyCode,
                    casEmail,
                    casFirstName,
                    casLastName,
                    caSpinner,
                    csaParentScrollView,
                    csaTitle1);
        }
        // getResourceName gives the package-qualified form, so a missing ca_email_layout yields a
        // name like <package>:id/ca_email_layout; if id is not a known resource, it throws
        // Resources.NotFoundException instead.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
