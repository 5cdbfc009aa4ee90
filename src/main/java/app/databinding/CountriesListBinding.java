/*
 * Inflates or wraps the countries_list layout and exposes eleven required children as public final
 * fields over a private RelativeLayout root. Among them are a RecyclerView, a Toolbar and two
 * nested RelativeLayouts. Both inflate overloads hand the inflated root to bind, which alone calls
 * the private constructor, so no instance exists with a missing view. bind checks the IDs one by
 * one and throws, naming the first that is absent. Apart from these references the object holds no
 * state and does not look views up again.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.topup.ui.R;

/**
 * Holds the views of the countries_list layout (CountriesListFragment). Each is found by ID once,
 * at bind time, and every field is non-null once construction finishes.
 */
public final class CountriesListBinding {
    /**
     * Private and typed as RelativeLayout; countriesLoader and selectedIndexHeader are other
     * RelativeLayouts found beneath it, not this root.
     */
    private final RelativeLayout root;

    /**
     * Each field is filled from the ID of matching name: sideIndex comes from the ID sideIndex,
     * written as is, while the rest come from underscored IDs such as ci_spinner.
     */
    public final ProgressBar ciSpinner;
    public final LinearLayout countriesContainer;
    public final RecyclerView countriesListView;
    public final RelativeLayout countriesLoader;
    public final TextView countriesLvEmpty;
    public final TextView loaderText;
    public final TextView selectedIndex;
    public final RelativeLayout selectedIndexHeader;
    public final LinearLayout sideIndex;
    public final Toolbar toolbar;
    public final TextView toolbarTitle;

    /**
     * Only bind calls this, after eleven successful lookups, and it passes them in lookup order,
     * so no argument is null.
     */
    private CountriesListBinding(
            RelativeLayout rootView,
            ProgressBar ciSpinner,
            LinearLayout countriesContainer,
            RecyclerView countriesListView,
            RelativeLayout countriesLoader,
            TextView countriesLvEmpty,
            TextView loaderText,
            TextView selectedIndex,
            RelativeLayout selectedIndexHeader,
            LinearLayout sideIndex,
            Toolbar toolbar,
            TextView toolbarTitle) {
        this.root = rootView;
        this.ciSpinner = ciSpinner;
        this.countriesContainer = countriesContainer;
        this.countriesListView = countriesListView;
        this.countriesLoader = countriesLoader;
        this.countriesLvEmpty = countriesLvEmpty;
        this.loaderText = loaderText;
        this.selectedIndex = selectedIndex;
        this.selectedIndexHeader = selectedIndexHeader;
        this.sideIndex = sideIndex;
        this.toolbar = toolbar;
        this.toolbarTitle = toolbarTitle;
    }

    /**
     * Returns the view bind received, typed as RelativeLayout; after the one-argument inflate it
     * has no parent.
     */
    public RelativeLayout getRoot() {
        return root;
    }

    /**
     * Uses a null parent and no attach, so the root is detached and has no layout params from a
     * parent.
     */
    public static CountriesListBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The layout is always inflated with attach false, so the parent only supplies layout params.
     * Attaching happens afterwards through addView. If attachToParent is true, parent must be
     * non-null.
     */
    public static CountriesListBinding inflate(
            LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // With attach false the inflater returns the layout root itself, which is the view bind
        // expects, rather than parent.
        View root = inflater.inflate(R.layout.countries_list, parent, false);
        if (attachToParent) {
            // This runs before bind, so when a child is missing the root stays added to parent
            // while the exception propagates.
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Checks the required children in the fixed order below and breaks out at the first one not
     * found. id is set before every lookup, so after a break it still holds the ID that failed.
     */
    public static CountriesListBinding bind(View rootView) {
        int id;
        missingId:
        {
            // The fixed order decides what is reported: with ci_spinner present but both
            // countries_lv_empty and toolbar absent, the break happens at countries_lv_empty and
            // toolbar is never checked.
            id = R.id.ci_spinner;
            ProgressBar ciSpinner = ViewBindings.findChildViewById(rootView, id);
            if (ciSpinner == null) {
                break missingId;
            }

            id = R.id.countries_container;
            LinearLayout countriesContainer = ViewBindings.findChildViewById(rootView, id);
            if (countriesContainer == null) {
                break missingId;
            }

            id = R.id.countries_list_view;
            RecyclerView countriesListView = ViewBindings.findChildViewById(rootView, id);
            if (countriesListView == null) {
                break missingId;
            }

            id = R.id.countries_loader;
            RelativeLayout countriesLoader = ViewBindings.findChildViewById(rootView, id);
            if (countriesLoader == null) {
                break missingId;
            }

            id = R.id.countries_lv_empty;
            TextView countriesLvEmpty = ViewBindings.findChildViewById(rootView, id);
            if (countriesLvEmpty == null) {
                break missingId;
            }

            id = R.id.loader_text;
            TextView loaderText = ViewBindings.findChildViewById(rootView, id);
            if (loaderText == null) {
                break missingId;
            }

            id = R.id.selected_index;
            TextView selectedIndex = ViewBindings.findChildViewById(rootView, id);
            if (selectedIndex == null) {
                break missingId;
            }

            id = R.id.selected_index_header;
            RelativeLayout selectedIndexHeader = ViewBindings.findChildViewById(rootView, id);
            if (selectedIndexHeader == null) {
                break missingId;
            }

            id = R.id.sideIndex;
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

            // The root must be a RelativeLayout, or this cast throws ClassCastException after all
            // lookups have succeeded.
            return new CountriesListBinding(
                    (RelativeLayout) rootView,
                    ciSpinner,
                    countriesContainer,
                    countriesListView,
                    countriesLoader,
                    countriesLvEmpty,
                    loaderText,
                    selectedIndex,
                    selectedIndexHeader,
                    sideIndex,
                    toolbar,
                    toolbarTitle);
        }
        // Reached only through a break. The message carries the full resource name of the first
        // missing ID.
        String missingId = rootView.getResources().getResourceName(id);
        // If id is not a known resource, getResourceName has already thrown
        // Resources.NotFoundException, and this line is not reached.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
