/*
 * Binds the promotions_list layout: a RecyclerView, an empty-state text and a progress bar under a
 * ConstraintLayout root. inflate produces the tree and bind looks up the three ids in order. bind
 * builds the holder when all three exist, or throws NullPointerException with the first missing
 * resource name.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.topup.ui.R;

public final class PromotionsListBinding {
    private final ConstraintLayout root;

    /**
     * Field names differ from their ids: promotionsList is promotions_lv and promotionsListEmpty
     * is promotions_lv_empty.
     */
    public final RecyclerView promotionsList;
    public final TextView promotionsListEmpty;
    public final ProgressBar promotionsSpinner;

    private PromotionsListBinding(
            ConstraintLayout rootView,
            RecyclerView promotionsList,
            TextView promotionsListEmpty,
            ProgressBar promotionsSpinner) {
        this.root = rootView;
        this.promotionsList = promotionsList;
        this.promotionsListEmpty = promotionsListEmpty;
        this.promotionsSpinner = promotionsSpinner;
    }

    public ConstraintLayout getRoot() {
        return root;
    }

    public static PromotionsListBinding inflate(LayoutInflater inflater) {
        // With no parent, the root is inflated without parent-derived layout params and stays
        // detached.
        return inflate(inflater, null, false);
    }

    public static PromotionsListBinding inflate(
            LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so the returned view is the ConstraintLayout root; a true
        // attachToParent with a null parent throws at addView.
        View root = inflater.inflate(R.layout.promotions_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static PromotionsListBinding bind(View rootView) {
        int id;
        // Each failed lookup breaks out with id still set to that view's id. For example, a
        // missing promotions_spinner leaves id at R.id.promotions_spinner after the first two
        // lookups succeed.
        missingId:
        {
            id = R.id.promotions_lv;
            RecyclerView promotionsList = ViewBindings.findChildViewById(rootView, id);
            if (promotionsList == null) {
                break missingId;
            }

            id = R.id.promotions_lv_empty;
            TextView promotionsListEmpty = ViewBindings.findChildViewById(rootView, id);
            if (promotionsListEmpty == null) {
                break missingId;
            }

            id = R.id.promotions_spinner;
            ProgressBar promotionsSpinner = ViewBindings.findChildViewById(rootView, id);
            if (promotionsSpinner == null) {
                break missingId;
            }

            // The cast to ConstraintLayout runs only after all three lookups succeed, and a root
            // of another type throws ClassCastException.
            return new PromotionsListBinding(
                    (ConstraintLayout) rootView,
                    promotionsList,
                    promotionsListEmpty,
                    promotionsSpinner);
        }
        // The resource name of the id that failed is appended to the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
