/*
 * Wraps the activity_main layout, with its ConstraintLayout root and four required children.
 * Either inflate overload creates the views and hands the root to bind. bind finds each child by
 * ID and builds the object only when all four exist; otherwise it throws with the name of the
 * first missing ID.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;

import com.topup.ui.R;

/**
 * Holds the views of the activity_main layout, the tabs screen of MainTabsFragment: the pager, the
 * tab bar under it, the home button over the middle tab and the update progress bar.
 */
public final class ActivityMainBinding {
    private final ConstraintLayout root;

    public final FloatingActionButton homeBtn;
    public final ProgressBar progressHorizontal;
    public final TabLayout tabLayout;
    public final ViewPager2 viewPager;

    /**
     * Reached only from bind after all four lookups returned non-null, so every public field is
     * non-null for the life of the object.
     */
    private ActivityMainBinding(
            ConstraintLayout rootView,
            FloatingActionButton homeBtn,
            ProgressBar progressHorizontal,
            TabLayout tabLayout,
            ViewPager2 viewPager) {
        this.root = rootView;
        this.homeBtn = homeBtn;
        this.progressHorizontal = progressHorizontal;
        this.tabLayout = tabLayout;
        this.viewPager = viewPager;
    }

    public ConstraintLayout getRoot() {
        return root;
    }

    /**
     * Inflates with a null parent and no attach, which leaves the root detached for the caller to
     * place.
     */
    public static ActivityMainBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates with attach false so the returned view is the layout root itself. If attachToParent
     * is true, the root is added to parent afterwards, so parent must be non-null. bind still runs
     * after that, so a missing child throws once the root is already in parent.
     */
    public static ActivityMainBinding inflate(
            LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_main, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Checks the required children in the order below and breaks out at the first one not found;
     * id then still holds the ID that failed.
     */
    public static ActivityMainBinding bind(View rootView) {
        int id;
        missingId:
        {
            // The lookups run in the order home_btn, progress_horizontal, tab_layout, view_pager;
            // if both home_btn and view_pager are absent, the error names only home_btn.
            id = R.id.home_btn;
            FloatingActionButton homeBtn = ViewBindings.findChildViewById(rootView, id);
            if (homeBtn == null) {
                break missingId;
            }

            id = R.id.progress_horizontal;
            ProgressBar progressHorizontal = ViewBindings.findChildViewById(rootView, id);
            if (progressHorizontal == null) {
                break missingId;
            }

            id = R.id.tab_layout;
            TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
            if (tabLayout == null) {
                break missingId;
            }

            id = R.id.view_pager;
            ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
            if (viewPager == null) {
                break missingId;
            }

            // The root must be a ConstraintLayout, or this cast throws ClassCastException.
            return new ActivityMainBinding(
                    (ConstraintLayout) rootView,
                    homeBtn,
                    progressHorizontal,
                    tabLayout,
                    viewPager);
        }
        // Builds the message from the package-qualified name of id; an id unknown to the resources
        // makes getResourceName throw Resources.NotFoundException first.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
