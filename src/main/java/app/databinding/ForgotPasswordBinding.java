/*
 * Binds the forgot-password layout's views into typed fields so callers reach them without
 * repeated lookups. Every path ends in bind: the inflate overloads create the tree from
 * R.layout.forgot_password and pass it on, or a caller hands an already inflated tree straight to
 * bind. bind searches the root's descendants for six IDs in turn, then either builds the binding
 * through the private constructor or throws, naming the first missing ID. The fields are final and
 * written only by that constructor, so a binding never changes once built.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.topup.ui.R;

/**
 * Holds the views of the forgot_password layout (ForgotPasswordFragment), whose root is a
 * LinearLayout. Each is found by ID once, at bind time, and every field is non-null once
 * construction finishes.
 */
public final class ForgotPasswordBinding {
    /**
     * Private and exposed only through getRoot, already cast to LinearLayout so callers need no
     * cast.
     */
    private final LinearLayout root;

    /**
     * Each field name is its layout ID in camel case, e.g. fp_button becomes fpButton, and that ID
     * is the one bind looks up for it.
     */
    public final Button fpButton;
    public final ProgressBar fpSpinner;
    public final TextView fpSteps;
    public final TextInputEditText loginEmail;
    public final TextInputLayout loginEmailLayout;
    public final Toolbar toolbar;

    /**
     * Private, so bind is its only caller; it stores values that bind has already checked for
     * null.
     */
    private ForgotPasswordBinding(
            LinearLayout rootView,
            Button fpButton,
            ProgressBar fpSpinner,
            TextView fpSteps,
            TextInputEditText loginEmail,
            TextInputLayout loginEmailLayout,
            Toolbar toolbar) {
        this.root = rootView;
        this.fpButton = fpButton;
        this.fpSpinner = fpSpinner;
        this.fpSteps = fpSteps;
        this.loginEmail = loginEmail;
        this.loginEmailLayout = loginEmailLayout;
        this.toolbar = toolbar;
    }

    public LinearLayout getRoot() {
        return root;
    }

    /**
     * Same as inflate(inflater, null, false): nothing is attached and no parent lends layout
     * params.
     */
    public static ForgotPasswordBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The layout is always inflated with attach false, so the parent only supplies layout params.
     * Attaching happens afterwards through addView. If attachToParent is true, parent must be
     * non-null.
     */
    public static ForgotPasswordBinding inflate(
            LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.forgot_password, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // bind runs after addView, so if a child is missing, the exception is thrown with the new
        // root already added to parent.
        return bind(root);
    }

    /**
     * Checks the required children in the fixed order below and breaks out at the first one not
     * found. id is set before every lookup, so after a break it still holds the ID that failed.
     */
    public static ForgotPasswordBinding bind(View rootView) {
        // Declared outside the labelled block so the code after it can still read the ID after a
        // break.
        int id;
        missingId:
        {
            id = R.id.fp_button;
            // findChildViewById searches rootView's descendants, not rootView itself, and returns
            // null when none has the ID. A match of the wrong class throws ClassCastException at
            // this assignment instead of breaking out.
            Button fpButton = ViewBindings.findChildViewById(rootView, id);
            if (fpButton == null) {
                break missingId;
            }

            id = R.id.fp_spinner;
            ProgressBar fpSpinner = ViewBindings.findChildViewById(rootView, id);
            if (fpSpinner == null) {
                break missingId;
            }

            id = R.id.fp_steps;
            TextView fpSteps = ViewBindings.findChildViewById(rootView, id);
            if (fpSteps == null) {
                break missingId;
            }

            id = R.id.login_email;
            TextInputEditText loginEmail = ViewBindings.findChildViewById(rootView, id);
            if (loginEmail == null) {
                break missingId;
            }

            id = R.id.login_email_layout;
            TextInputLayout loginEmailLayout = ViewBindings.findChildViewById(rootView, id);
            if (loginEmailLayout == null) {
                break missingId;
            }

            id = R.id.toolbar;
            Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            // The root must be a LinearLayout, or this cast throws ClassCastException after all
            // lookups have succeeded.
            return new ForgotPasswordBinding(
                    (LinearLayout) rootView,
                    fpButton,
                    fpSpinner,
                    fpSteps,
                    loginEmail,
                    loginEmailLayout,
                    toolbar);
        }
        // Reached only through a break. The message carries the full resource name of the first
        // missing ID.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
