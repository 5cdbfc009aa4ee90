/*
 * Binds the more_menu layout: a nested toolbar binding, an inner container, a RecyclerView and the
 * root container itself. inflate builds the tree and passes its root to bind, which resolves three
 * ids in order and throws naming the first one absent. Only the three-argument inflate exists
 * here.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.topup.ui.R;

public final class MoreMenuBinding {
    private final RelativeLayout root;

    /**
     * Wraps the view found under mm_toolbar; ToolbarBinding.bind resolves the fields inside it.
     */
    public final ToolbarBinding toolbar;
    public final RelativeLayout moreMenuContainer;
    public final RecyclerView moreMenuList;
    public final RelativeLayout rootContainer;

    private MoreMenuBinding(
            RelativeLayout rootView,
            ToolbarBinding toolbar,
            RelativeLayout moreMenuContainer,
            RecyclerView moreMenuList,
            RelativeLayout rootContainer) {
        this.root = rootView;
        this.toolbar = toolbar;
        this.moreMenuContainer = moreMenuContainer;
        this.moreMenuList = moreMenuList;
        this.rootContainer = rootContainer;
    }

    public RelativeLayout getRoot() {
        return root;
    }

    /**
     * attachToParent true requires a non-null parent, since addView is called on it.
     */
    public static MoreMenuBinding inflate(
            LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.more_menu, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static MoreMenuBinding bind(View rootView) {
        int id;
        missingId:
        {
            id = R.id.mm_toolbar;
            // Taken as a plain View because it is handed to ToolbarBinding.bind rather than used
            // directly. Nothing here catches anything that call throws, so it passes straight out
            // of this bind.
            View _mmToolbar = ViewBindings.findChildViewById(rootView, id);
            if (_mmToolbar == null) {
                break missingId;
            }
            ToolbarBinding toolbar = ToolbarBinding.bind(_mmToolbar);

            id = R.id.more_menu_container;
            RelativeLayout moreMenuContainer = ViewBindings.findChildViewById(rootView, id);
            if (moreMenuContainer == null) {
                break missingId;
            }

            id = R.id.more_menu_list;
            RecyclerView moreMenuList = ViewBindings.findChildViewById(rootView, id);
            if (moreMenuList == null) {
                break missingId;
            }

            // The root doubles as rootContainer, so this field and root refer to the same
            // RelativeLayout.
            RelativeLayout rootContainer = (RelativeLayout) rootView;

            return new MoreMenuBinding(
                    (RelativeLayout) rootView,
                    toolbar,
                    moreMenuContainer,
                    moreMenuList,
                    rootContainer);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
