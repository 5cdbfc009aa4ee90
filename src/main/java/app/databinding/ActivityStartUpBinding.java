/*
 * Inflates or wraps the activity_start_up layout and exposes its ten required children, including
 * a nested RelativeLayout, as public final fields over a private RelativeLayout root. Both inflate
 * overloads delegate to bind, the only caller of the private constructor, so each instance holds
 * all ten views. bind resolves the IDs in a fixed sequence and throws on the first miss, naming
 * that ID by its resource name. The object caches these references and holds no other state.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputLayout;
import com.topup.ui.R;

/**
 * Holds the views of the activity_start_up layout (StartUp). Each is found by ID once, at bind
 * time, and every field is non-null once construction finishes.
 */
public final class ActivityStartUpBinding {
    /**
     * Must be a RelativeLayout because bind casts the passed root to this type; editStoreContainer
     * is a separate RelativeLayout found by its own ID, not this root.
     */
    private final RelativeLayout root;

    public final Button createAcccountBtn;
    public final RelativeLayout editStoreContainer;
    public final TextInputLayout inputStore;
    public final ImageView loginLogo;
    public final Button sandboxButton;
    public final Button saveStoreBtn;
    public final Button signInBtn;
    public final TextView storeIdText;
    public final TextView suJumpIn;
    public final TextView suLogoDesc;

    /**
     * Called only by bind once every lookup has succeeded; the arguments follow the lookup order
     * and none of them is null.
     */
    private ActivityStartUpBinding(
            RelativeLayout rootView,
            Button createAcccountBtn,
            RelativeLayout editStoreContainer,
            TextInputLayout inputStore,
            ImageView loginLogo,
            Button sandboxButton,
            Button saveStoreBtn,
            Button signInBtn,
            TextView storeIdText,
            TextView suJumpIn,
            TextView suLogoDesc) {
        this.root = rootView;
        this.createAcccountBtn = createAcccountBtn;
        this.editStoreContainer = editStoreContainer;
        this.inputStore = inputStore;
        this.loginLogo = loginLogo;
        this.sandboxButton = sandboxButton;
        this.saveStoreBtn = saveStoreBtn;
        this.signInBtn = signInBtn;
        this.storeIdText = storeIdText;
        this.suJumpIn = suJumpIn;
        this.suLogoDesc = suLogoDesc;
    }

    /**
     * Returns the root given to bind; after the one-argument inflate it has no parent.
     */
    public RelativeLayout getRoot() {
        return root;
    }

    /**
     * A null parent with attach false means the root gets no parent layout params and is not
     * attached anywhere.
     */
    public static ActivityStartUpBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The layout is always inflated with attach false, so the parent only supplies layout params.
     * Attaching happens afterwards through addView. If attachToParent is true, parent must be
     * non-null.
     */
    public static ActivityStartUpBinding inflate(
            LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // With attach false the inflater returns the layout root, not parent, and the layout root
        // is the view bind has to receive.
        View root = inflater.inflate(R.layout.activity_start_up, parent, false);
        if (attachToParent) {
            // The root is added before bind runs, so a missing child throws after the root has
            // already joined parent.
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Checks the required children in the fixed order below and breaks out at the first one not
     * found. id is set before every lookup, so after a break it still holds the ID that failed.
     */
    public static ActivityStartUpBinding bind(View rootView) {
        int id;
        missingId:
        {
            // Lookups run in the order written: if create_acccount_btn and su_logo_desc are both
            // missing, the break happens here and only create_acccount_btn is reported.
            id = R.id.create_acccount_btn;
            Button createAcccountBtn = ViewBindings.findChildViewById(rootView, id);
            if (createAcccountBtn == null) {
                break missingId;
            }

            id = R.id.edit_store_container;
            RelativeLayout editStoreContainer = ViewBindings.findChildViewById(rootView, id);
            if (editStoreContainer == null) {
                break missingId;
            }

            id = R.id.input_store;
            TextInputLayout inputStore = ViewBindings.findChildViewById(rootView, id);
            if (inputStore == null) {
                break missingId;
            }

            id = R.id.login_logo;
            ImageView loginLogo = ViewBindings.findChildViewById(rootView, id);
            if (loginLogo == null) {
                break missingId;
            }

            id = R.id.sandbox_button;
            Button sandboxButton = ViewBindings.findChildViewById(rootView, id);
            if (sandboxButton == null) {
                break missingId;
            }

            id = R.id.save_store_btn;
            Button saveStoreBtn = ViewBindings.findChildViewById(rootView, id);
            if (saveStoreBtn == null) {
                break missingId;
            }

            id = R.id.sign_in_btn;
            Button signInBtn = ViewBindings.findChildViewById(rootView, id);
            if (signInBtn == null) {
                break missingId;
            }

            id = R.id.store_id_text;
            TextView storeIdText = ViewBindings.findChildViewById(rootView, id);
            if (storeIdText == null) {
                break missingId;
            }

            id = R.id.su_jump_in;
            TextView suJumpIn = ViewBindings.findChildViewById(rootView, id);
            if (suJumpIn == null) {
                break missingId;
            }

            id = R.id.su_logo_desc;
            TextView suLogoDesc = ViewBindings.findChildViewById(rootView, id);
            if (suLogoDesc == null) {
                break missingId;
            }

            // Reached only when all ten lookups returned non-null. A root of another type fails
            // this cast with ClassCastException rather than the missing-view error.
            return new ActivityStartUpBinding((RelativeLayout) rootView,
                    createAcccountBtn,
                    editStoreContainer,
                    inputStore,
                    loginLogo,
                    sandboxButton,
                    saveStoreBtn,
                    signInBtn,
                    storeIdText,
                    suJumpIn,
                    suLogoDesc);
        }
        // Turns id into its package-qualified name, such as <package>:id/sign_in_btn. If id is not
        // a known resource, getResourceName throws Resources.NotFoundException before the message
        // is built.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
