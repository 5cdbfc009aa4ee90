/*
 * Gives the contact list screen typed access to the eleven required children of
 * fragment_contact_list, whose root is a RelativeLayout. The inflate overloads build the tree and
 * always end in bind, and bind can also be called on a tree inflated elsewhere. bind looks up each
 * child by ID in a fixed order, then either returns a fully populated binding or throws for the
 * first missing ID. Nothing is looked up again after binding, so each field keeps pointing at the
 * view found at bind time.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.topup.ui.R;

/**
 * Holds the views of the fragment_contact_list layout that ContactListFragment reads through the
 * binding: toolbar and title, the permission card, the list with its side index and the letter
 * bubble, and the progress bar.
 */
public final class FragmentContactListBinding {
    /**
     * Root of the inflated tree. It is kept private and returned by getRoot with its concrete
     * type.
     */
    private final RelativeLayout root;

    /**
     * One public final field per required child, named after its layout ID in camel case
     * (c_icon_container becomes cIconContainer). Each is set exactly once, in the constructor.
     */
    public final RelativeLayout cIconContainer;
    public final TextView cPermissionBtnAllow;
    public final CardView cPermissionContainer;
    public final TextView cPermissionDescription;
    public final RecyclerView contactsListView;
    public final ProgressBar loadingProgress;
    public final TextView selectedIndex;
    public final CardView selectedIndexHeader;
    public final LinearLayout sideIndex;
    public final Toolbar toolbar;
    public final TextView toolbarTitle;

    /**
     * Private: bind is the only caller and has already rejected nulls, so the constructor needs no
     * checks of its own.
     */
    private FragmentContactListBinding(
            RelativeLayout rootView,
            RelativeLayout cIconContainer,
            TextView cPermissionBtnAllow,
            CardView cPermissionContainer,
            TextView cPermissionDescription,
            RecyclerView contactsListView,
            ProgressBar loadingProgress,
            TextView selectedIndex,
            CardView selectedIndexHeader,
            LinearLayout sideIndex,
            Toolbar toolbar,
            TextView toolbarTitle) {
        this.root = rootView;
        this.cIconContainer = cIconContainer;
        this.cPermissionBtnAllow = cPermissionBtnAllow;
        this.cPermissionContainer = cPermissionContainer;
        this.cPermissionDescription = cPermissionDescription;
        this.contactsListView = contactsListView;
        this.loadingProgress = loadingProgress;
        this.selectedIndex = selectedIndex;
        this.selectedIndexHeader = selectedIndexHeader;
        this.sideIndex = sideIndex;
        this.toolbar = toolbar;
        this.toolbarTitle = toolbarTitle;
    }

    public RelativeLayout getRoot() {
        return root;
    }

    /**
     * Same as inflate(inflater, null, false): nothing is attached and no parent lends layout
     * params.
     */
    public static FragmentContactListBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The layout is inflated with attach false, so parent only lends layout params, and attaching
     * is a separate addView. Passing attachToParent true with a null parent throws
     * NullPointerException at addView.
     */
    public static FragmentContactListBinding inflate(
            LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_contact_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // bind runs after addView, so a missing child still leaves the new root attached to parent
        // when the exception is thrown.
        return bind(root);
    }

    /**
     * Checks the required children in the order below and breaks out at the first one not found;
     * id then still holds the ID that failed.
     */
    public static FragmentContactListBinding bind(View rootView) {
        // Assigned before each lookup and read after the block, which is how the error names the
        // ID that failed.
        int id;
        missingId:
        {
            // When several IDs are missing, only the first in this order is reported. For example,
            // if both c_icon_container and toolbar are absent, the message names c_icon_container.
            id = R.id.c_icon_container;
            // findChildViewById searches rootView's descendants, not rootView itself, and returns
            // null when none matches. A match of the wrong class throws ClassCastException at this
            // assignment.
            RelativeLayout cIconContainer = ViewBindings.findChildViewById(rootView, id);
            if (cIconContainer == null) {
                break missingId;
            }

            id = R.id.c_permission_btn_allow;
            TextView cPermissionBtnAllow = ViewBindings.findChildViewById(rootView, id);
            if (cPermissionBtnAllow == null) {
                break missingId;
            }

            id = R.id.c_permission_container;
            CardView cPermissionContainer = ViewBindings.findChildViewById(rootView, id);
            if (cPermissionContainer == null) {
                break missingId;
            }

            id = R.id.c_permission_description;
            TextView cPermissionDescription = ViewBindings.findChildViewById(rootView, id);
            if (cPermissionDescription == null) {
                break missingId;
            }

            id = R.id.contacts_list_view;
            RecyclerView contactsListView = ViewBindings.findChildViewById(rootView, id);
            if (contactsListView == null) {
                break missingId;
            }

            id = R.id.loading_progress;
            ProgressBar loadingProgress = ViewBindings.findChildViewById(rootView, id);
            if (loadingProgress == null) {
                break missingId;
            }

            id = R.id.selected_index;
            TextView selectedIndex = ViewBindings.findChildViewById(rootView, id);
            if (selectedIndex == null) {
                break missingId;
            }

            id = R.id.selected_index_header;
            CardView selectedIndexHeader = ViewBindings.findChildViewById(rootView, id);
            if (selectedIndexHeader == null) {
                break missingId;
            }

            id = R.id.side_index;
            LinearLayout sideIndex = ViewBindings.findChildViewById(rootView, id);
            if (sideIndex == null) {
                break missingId;
            }

            id = R.id.toolbar;
            Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            id = R.id.toolbar_title;
            TextView toolbarTitle = ViewBindings.findChildViewById(rootView, id);
            if (toolbarTitle == null) {
                break missingId;
            }

            // The root must be a RelativeLayout, or this cast throws ClassCastException.
            return new FragmentContactListBinding(
                    (RelativeLayout) rootView,
                    cIconContainer,
                    cPermissionBtnAllow,
                    cPermissionContainer,
                    cPermissionDescription,
                    contactsListView,
                    loadingProgress,
                    selectedIndex,
                    selectedIndexHeader,
                    sideIndex,
                    toolbar,
                    toolbarTitle);
        }
        // Reached only by a break. getResourceName gives the ID's full package:type/entry name and
        // throws Resources.NotFoundException if these resources don't know the ID.
        String missingId = rootView.getResources().getResourceName(id);
        // Thrown instead of returning a binding with a null field, so holding a
        // FragmentContactListBinding means every child was found.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
