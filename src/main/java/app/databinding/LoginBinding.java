/*
 * Binds the login layout's views to typed fields: social sign-in buttons, email and password
 * inputs with their TextInputLayouts, the login button, a spinner, a header group, a guide line
 * and assorted labels and images. Callers either inflate through one of the two inflate methods or
 * call bind on an existing tree. bind resolves nineteen child views by id in declaration order,
 * stopping at the first missing one and throwing with its resource name. The root is a ScrollView
 * that is also exposed as the scrollView field, so both refer to the same object.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.topup.ui.R;

public final class LoginBinding {
    /**
     * Same object as scrollView; getRoot returns it typed as ScrollView.
     */
    private final ScrollView root;

    public final MaterialButton appleButton;
    public final ImageView arrowRight;
    public final MaterialButton fbButton;
    public final MaterialButton googleButton;
    /**
     * Group is a ConstraintLayout helper that applies visibility to the views it references rather
     * than holding children; it is still found by id like the rest.
     */
    public final Group header;
    /**
     * Held as a plain View, so bind accepts any view class under this id.
     */
    public final View horizontalGuideLine;
    public final Button loginButton;
    public final ConstraintLayout loginConstraintLayout;
    /**
     * loginEmail and loginPassword are the text inputs; loginEmailLayout and loginPasswordLayout
     * are separate TextInputLayout references, each resolved by its own id.
     */
    public final TextInputEditText loginEmail;
    public final TextInputLayout loginEmailLayout;
    public final TextView loginForgotPass;
    public final TextInputEditText loginPassword;
    public final TextInputLayout loginPasswordLayout;
    public final ProgressBar loginSpinner;
    public final ImageView logo;
    public final TextView newAccount;
    public final TextView newMember;
    public final ScrollView scrollView;
    public final ImageView showPass;
    public final TextView socialTitle;

    /**
     * Only bind calls this, after every lookup has succeeded, so none of the fields is null.
     */
    private LoginBinding(
            ScrollView rootView,
            MaterialButton appleButton,
            ImageView arrowRight,
            MaterialButton fbButton,
            MaterialButton googleButton,
            Group header,
            View horizontalGuideLine,
            Button loginButton,
            ConstraintLayout loginConstraintLayout,
            TextInputEditText loginEmail,
            TextInputLayout loginEmailLayout,
            TextView loginForgotPass,
            TextInputEditText loginPassword,
            TextInputLayout loginPasswordLayout,
            ProgressBar loginSpinner,
            ImageView logo,
            TextView newAccount,
            TextView newMember,
            ScrollView scrollView,
            ImageView showPass,
            TextView socialTitle) {
        this.root = rootView;
        this.appleButton = appleButton;
        this.arrowRight = arrowRight;
        this.fbButton = fbButton;
        this.googleButton = googleButton;
        this.header = header;
        this.horizontalGuideLine = horizontalGuideLine;
        this.loginButton = loginButton;
        this.loginConstraintLayout = loginConstraintLayout;
        this.loginEmail = loginEmail;
        this.loginEmailLayout = loginEmailLayout;
        this.loginForgotPass = loginForgotPass;
        this.loginPassword = loginPassword;
        this.loginPasswordLayout = loginPasswordLayout;
        this.loginSpinner = loginSpinner;
        this.logo = logo;
        this.newAccount = newAccount;
        this.newMember = newMember;
        this.scrollView = scrollView;
        this.showPass = showPass;
        this.socialTitle = socialTitle;
    }

    public ScrollView getRoot() {
        return root;
    }

    public static LoginBinding inflate(LayoutInflater inflater) {
        // Shortcut with no parent: the view is created detached and without parent-derived layout
        // params.
        return inflate(inflater, null, false);
    }

    public static LoginBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // attachToRoot stays false so the returned view is the layout root, not the parent;
        // attaching happens below, and a true attachToParent with a null parent throws at addView.
        View root = inflater.inflate(R.layout.login, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static LoginBinding bind(View rootView) {
        // id is updated before each lookup, so when a lookup fails and breaks out, it still holds
        // that view's id for the error message.
        int id;
        missingId:
        {
            id = R.id.apple_button;
            // findChildViewById is generic and its type is inferred from the variable, so a view
            // of another class under this id fails here with ClassCastException, not with the
            // missing-view error.
            MaterialButton appleButton = ViewBindings.findChildViewById(rootView, id);
            if (appleButton == null) {
                break missingId;
            }

            id = R.id.arrow_right;
            ImageView arrowRight = ViewBindings.findChildViewById(rootView, id);
            if (arrowRight == null) {
                break missingId;
            }

            id = R.id.fb_button;
            MaterialButton fbButton = ViewBindings.findChildViewById(rootView, id);
            if (fbButton == null) {
                break missingId;
            }

            id = R.id.google_button;
            MaterialButton googleButton = ViewBindings.findChildViewById(rootView, id);
            if (googleButton == null) {
                break missingId;
            }

            id = R.id.header;
            Group header = ViewBindings.findChildViewById(rootView, id);
            if (header == null) {
                break missingId;
            }

            id = R.id.horizontal_guide_line;
            View horizontalGuideLine = ViewBindings.findChildViewById(rootView, id);
            if (horizontalGuideLine == null) {
                break missingId;
            }

            id = R.id.login_button;
            Button loginButton = ViewBindings.findChildViewById(rootView, id);
            if (loginButton == null) {
                break missingId;
            }

            id = R.id.login_constraint_layout;
            ConstraintLayout loginConstraintLayout = ViewBindings.findChildViewById(rootView, id);
            if (loginConstraintLayout == null) {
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

            id = R.id.login_forgot_pass;
            TextView loginForgotPass = ViewBindings.findChildViewById(rootView, id);
            if (loginForgotPass == null) {
                break missingId;
            }

            id = R.id.login_password;
            TextInputEditText loginPassword = ViewBindings.findChildViewById(rootView, id);
            if (loginPassword == null) {
                break missingId;
            }

            id = R.id.login_password_layout;
            TextInputLayout loginPasswordLayout = ViewBindings.findChildViewById(rootView, id);
            if (loginPasswordLayout == null) {
                break missingId;
            }

            id = R.id.login_spinner;
            ProgressBar loginSpinner = ViewBindings.findChildViewById(rootView, id);
            if (loginSpinner == null) {
                break missingId;
            }

            id = R.id.logo;
            ImageView logo = ViewBindings.findChildViewById(rootView, id);
            if (logo == null) {
                break missingId;
            }

            id = R.id.new_account;
            TextView newAccount = ViewBindings.findChildViewById(rootView, id);
            if (newAccount == null) {
                break missingId;
            }

            id = R.id.new_member;
            TextView newMember = ViewBindings.findChildViewById(rootView, id);
            if (newMember == null) {
                break missingId;
            }

            // The root doubles as scrollView and is not looked up by id. This cast runs before
            // showPass and socialTitle are checked, so a non-ScrollView root fails here with
            // ClassCastException even if those views are also missing.
            ScrollView scrollView = (ScrollView) rootView;

            id = R.id.show_pass;
            ImageView showPass = ViewBindings.findChildViewById(rootView, id);
            if (showPass == null) {
                break missingId;
            }

            id = R.id.social_title;
            TextView socialTitle = ViewBindings.findChildViewById(rootView, id);
            if (socialTitle == null) {
                break missingId;
            }

            // rootView is passed twice: once as the root and once as scrollView.
            return new LoginBinding(
                    (ScrollView) rootView,
                    appleButton,
                    arrowRight,
                    fbButton,
                    googleButton,
                    header,
                    horizontalGuideLine,
                    loginButton,
                    loginConstraintLayout,
                    loginEmail,
                    loginEmailLayout,
                    loginForgotPass,
                    loginPassword,
                    loginPasswordLayout,
                    loginSpinner,
                    logo,
                    newAccount,
                    newMember,
                    scrollView,
                    showPass,
                    socialTitle);
        }
        // Reached only by a break; id then names the first view not found, for example
        // R.id.login_password when every earlier lookup succeeded.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
