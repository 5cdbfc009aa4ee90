/*
 * Binds a single row of the more_menu_item layout: an icon, a text label, a trailing arrow, a
 * container and two divider views. inflate creates the row, optionally under a parent. bind
 * resolves six ids in order and builds the holder only if each is found; otherwise it throws with
 * the missing resource name. Each inflate call inflates a new row, so each binding's fields belong
 * to that row alone.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBindings;

import com.topup.ui.R;

public final class MoreMenuItemBinding {
    private final RelativeLayout root;

    /**
     * divider and itemDivider are different views: divider is the RelativeLayout under mm_divider,
     * and itemDivider is any View under mm_item_divider.
     */
    public final RelativeLayout divider;
    public final ImageView itemArrow;
    public final RelativeLayout itemContainer;
    public final View itemDivider;
    public final ImageView itemIcon;
    public final TextView itemText;

    private MoreMenuItemBinding(
            RelativeLayout rootView,
            RelativeLayout divider,
            ImageView itemArrow,
            RelativeLayout itemContainer,
            View itemDivider,
            ImageView itemIcon,
            TextView itemText) {
        this.root = rootView;
        this.divider = divider;
        this.itemArrow = itemArrow;
        this.itemContainer = itemContainer;
        this.itemDivider = itemDivider;
        this.itemIcon = itemIcon;
        this.itemText = itemText;
    }

    public RelativeLayout getRoot() {
        return root;
    }

    /**
     * Only the three-argument form exists. Passing a parent lets the row take that parent's layout
     * params, and attachToParent true requires the parent to be non-null.
     */
    public static MoreMenuItemBinding inflate(
            LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so the row itself is returned; it is added to parent separately,
        // and only when asked.
        View root = inflater.inflate(R.layout.more_menu_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static MoreMenuItemBinding bind(View rootView) {
        int id;
        // Labeled block that lets any failed lookup jump past the constructor. For example, if
        // mm_item_icon is absent, the four earlier lookups succeed, id is left at
        // R.id.mm_item_icon and the message names it.
        missingId:
        {
            id = R.id.mm_divider;
            RelativeLayout divider = ViewBindings.findChildViewById(rootView, id);
            if (divider == null) {
                break missingId;
            }

            id = R.id.mm_item_arrow;
            ImageView itemArrow = ViewBindings.findChildViewById(rootView, id);
            if (itemArrow == null) {
                break missingId;
            }

            id = R.id.mm_item_container;
            RelativeLayout itemContainer = ViewBindings.findChildViewById(rootView, id);
            if (itemContainer == null) {
                break missingId;
            }

            id = R.id.mm_item_divider;
            View itemDivider = ViewBindings.findChildViewById(rootView, id);
            if (itemDivider == null) {
                break missingId;
            }

            id = R.id.mm_item_icon;
            ImageView itemIcon = ViewBindings.findChildViewById(rootView, id);
            if (itemIcon == null) {
                break missingId;
            }

            id = R.id.mm_item_text;
            TextView itemText = ViewBindings.findChildViewById(rootView, id);
            if (itemText == null) {
                break missingId;
            }

            // rootView must be a RelativeLayout or this cast throws ClassCastException, which can
            // happen only after all six lookups pass.
            return new MoreMenuItemBinding(
                    (RelativeLayout) rootView,
                    divider,
                    itemArrow,
                    itemContainer,
                    itemDivider,
                    itemIcon,
                    itemText);
        }
        // Builds the error text from the resource name of whichever id was current when the block
        // was left.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
