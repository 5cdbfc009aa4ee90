/*
 * Wraps the toolbar layout, whose root is itself a Toolbar, and exposes its single required child,
 * the title. inflate creates the tree and ends in bind. bind alone serves a Toolbar that already
 * sits inside another inflated layout, and its argument is the root, so only the title needs a
 * lookup.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBindings;

import com.topup.ui.R;

/**
 * Holds the views of the toolbar layout: the Toolbar itself, which is the root, and its title.
 * MoreMenuBinding binds it on the view included as mm_toolbar.
 */
public final class ToolbarBinding {
    private final Toolbar root;

    public final TextView toolbarTitle;

    private ToolbarBinding(Toolbar rootView, TextView toolbarTitle) {
        this.root = rootView;
        this.toolbarTitle = toolbarTitle;
    }

    public Toolbar getRoot() {
        return root;
    }

    public static ToolbarBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ToolbarBinding inflate(
            LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflated with attach false, so parent, if given, only lends layout params; the addView
        // below does the attaching.
        View root = inflater.inflate(R.layout.toolbar, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * There is a single lookup, so toolbar_title is the only ID that can be reported missing.
     * Because findChildViewById skips rootView itself, the title must be a descendant of the
     * Toolbar.
     */
    public static ToolbarBinding bind(View rootView) {
        int id;
        missingId:
        {
            id = R.id.toolbar_title;
            TextView toolbarTitle = ViewBindings.findChildViewById(rootView, id);
            if (toolbarTitle == null) {
                break missingId;
            }

            // The root must be a Toolbar, or this cast throws ClassCastException.
            return new ToolbarBinding((Toolbar) rootView, toolbarTitle);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
