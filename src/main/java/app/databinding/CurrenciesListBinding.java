/*
 * Binds the views of the currencies_list layout to typed fields, so callers reach its list,
 * empty-state text, info text, save button, button holder and progress bar without their own
 * lookups. The inflate methods build the view tree and pass its root to bind. bind looks up each
 * child by id in a fixed order and builds the holder only when all six are found; otherwise it
 * throws, naming the first absent id.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBindings;

import com.topup.ui.R;

public final class CurrenciesListBinding {
    /**
     * Top of the inflated tree; bind casts it to RelativeLayout only after every lookup passes, so
     * a root of another type fails there with ClassCastException.
     */
    private final RelativeLayout root;

    public final TextView currenciesEmptyList;
    public final ListView currenciesList;
    public final RelativeLayout currencyButtonHolder;
    public final TextView currencyInfo;
    public final Button currencySaveButton;
    public final ProgressBar currencySpinner;

    private CurrenciesListBinding(
            RelativeLayout rootView,
            TextView currenciesEmptyList,
            ListView currenciesList,
            RelativeLayout currencyButtonHolder,
            TextView currencyInfo,
            Button currencySaveButton,
            ProgressBar currencySpinner) {
        this.root = rootView;
        this.currenciesEmptyList = currenciesEmptyList;
        this.currenciesList = currenciesList;
        this.currencyButtonHolder = currencyButtonHolder;
        this.currencyInfo = currencyInfo;
        this.currencySaveButton = currencySaveButton;
        this.currencySpinner = currencySpinner;
    }

    public RelativeLayout getRoot() {
        return root;
    }

    public static CurrenciesListBinding inflate(LayoutInflater inflater) {
        // With no parent, the root is inflated without parent-derived layout params and left
        // detached.
        return inflate(inflater, null, false);
    }

    public static CurrenciesListBinding inflate(
            LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so that inflate returns the layout root rather than the parent,
        // while still using parent for layout params; attaching is done separately below. If
        // attachToParent is true, parent must be non-null or addView throws.
        View root = inflater.inflate(R.layout.currencies_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static CurrenciesListBinding bind(View rootView) {
        // id always holds the id being checked, so after a break it names the missing view. For
        // example, if currencies_empty_list is found but currencies_list is absent, id equals
        // R.id.currencies_list when control jumps to the throw.
        int id;
        missingId:
        {
            id = R.id.currencies_empty_list;
            TextView currenciesEmptyList = ViewBindings.findChildViewById(rootView, id);
            if (currenciesEmptyList == null) {
                break missingId;
            }

            id = R.id.currencies_list;
            ListView currenciesList = ViewBindings.findChildViewById(rootView, id);
            if (currenciesList == null) {
                break missingId;
            }

            id = R.id.currency_button_holder;
            RelativeLayout currencyButtonHolder = ViewBindings.findChildViewById(rootView, id);
            if (currencyButtonHolder == null) {
                break missingId;
            }

            id = R.id.currency_info;
            TextView currencyInfo = ViewBindings.findChildViewById(rootView, id);
            if (currencyInfo == null) {
                break missingId;
            }

            id = R.id.currency_save_button;
            Button currencySaveButton = ViewBindings.findChildViewById(rootView, id);
            if (currencySaveButton == null) {
                break missingId;
            }

            id = R.id.currency_spinner;
            ProgressBar currencySpinner = ViewBindings.findChildViewById(rootView, id);
            if (currencySpinner == null) {
                break missingId;
            }

            return new CurrenciesListBinding(
                    (RelativeLayout) rootView,
                    currenciesEmptyList,
                    currenciesList,
                    currencyButtonHolder,
                    currencyInfo,
                    currencySaveButton,
                    currencySpinner);
        }
        // getResourceName gives the full package:type/entry name, which is appended to the
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
