/*
 * View binding for the countries screen's layout. Every inflate path ends in bind, which looks up
 * nine required children and builds the holder. It is all-or-nothing: either every child is found
 * and one binding is returned, or bind throws naming the first missing ID. The root must be a
 * RelativeLayout, and the inflate overloads differ only in whether a parent is given and the view
 * is attached to it.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.topup.ui.R;

/**
 * Holds the views of the activity_countries layout (CountriesList). Each is found by ID once, at
 * bind time, and every field is non-null once construction finishes.
 */
public final class ActivityCountriesBinding {
    /**
     * Kept private and exposed only through getRoot, unlike the public child fields.
     */
    private final RelativeLayout root;

    public final ProgressBar ciSpinner;
    public final LinearLayout countriesContainer;
    public final RecyclerView countriesListView;
    public final RelativeLayout countriesLoader;
    public final TextView countriesLvEmpty;
    public final TextView loaderText;
    public final TextView selectedIndex;
    public final RelativeLayout selectedIndexHeader;
    public final LinearLayout sideIndex;

    /**
     * Private, so bind is the only way to build a binding, which keeps every field found and
     * non-null.
     */
    private ActivityCountriesBinding(
            RelativeLayout rootView,
            ProgressBar ciSpinner,
            LinearLayout countriesContainer,
            RecyclerView countriesListView,
            RelativeLayout countriesLoader,
            TextView countriesLvEmpty,
            TextView loaderText,
            TextView selectedIndex,
            RelativeLayout selectedIndexHeader,
            LinearLayout sideIndex) {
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
    }

    public RelativeLayout getRoot() {
        return root;
    }

    public static ActivityCountriesBinding inflate(LayoutInflater inflater) {
        // With no parent, the layout params on the layout's root element are not applied, and
        // nothing is attached.
        return inflate(inflater, null, false);
    }

    /**
     * The layout is always inflated with attach false, so the parent only supplies layout params.
     * Attaching happens afterwards through addView. If attachToParent is true, parent must be
     * non-null.
     */
    public static ActivityCountriesBinding inflate(
            LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Passing the parent with attach false still lets the inflater build the root's layout
        // params from the parent type. Attaching here would make inflate return the parent instead
        // of the inflated root, which bind needs.
        View root = inflater.inflate(R.layout.activity_countries, parent, false);
        if (attachToParent) {
            // Attached before bind runs, so a missing child still throws, but the root has already
            // been added to the parent.
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Checks the required children in the fixed order below and breaks out at the first one not
     * found. id is set before every lookup, so after a break it still holds the ID that failed.
     */
    public static ActivityCountriesBinding bind(View rootView) {
        int id;
        // A labeled block: break jumps past the return straight to the throw, giving the nine
        // lookups one shared failure exit.
        missingId:
        {
            id = R.id.ci_spinner;
            // Returns null if no child view of rootView has this ID, and the check below turns
            // that null into a break.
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

            // The cast requires the layout's root element to be a RelativeLayout. Any other root
            // type throws ClassCastException here, after all lookups have passed.
            return new ActivityCountriesBinding((RelativeLayout) rootView,
                    ciSpinner,
                    countriesContainer,
                    countriesListView,
                    countriesLoader,
                    countriesLvEmpty,
                    loaderText,
                    selectedIndex,
                    selectedIndexHeader,
                    sideIndex);
        }
        // Reached only after a break. getResourceName turns the failed numeric ID into its
        // package:type/name form, so the message ends in id/loader_text if that child was the one
        // missing.
        String missingId = rootView.getResources().getResourceName(id);
        // Thrown as NullPointerException, so callers see a missing view the same way as a null
        // dereference, and nothing here catches it.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
