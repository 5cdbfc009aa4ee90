/*
 * Keeps four parallel lists per tab (fragment, title, drawable id, icon id), and addTab appends to
 * all four so one index names the same tab in each. The pager takes its pages from the fragments
 * list, while createIconTab and createDrawableTab inflate custom_tab views for a tab strip, each
 * reading the image from a different list. The view, image and title fields hold only the views of
 * the most recently built tab, and their getters throw until a create call has set them. Position
 * 1 is special throughout: its title goes to home_button_title, every other position uses
 * tabTextView.
 */
package app.recharge.adapters;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.topup.ui.R;

import java.util.ArrayList;
import java.util.List;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

public final class TabPagerAdapter extends FragmentStateAdapter {
    /**
     * Fragment instances stored as added; createFragment hands back these same objects rather than
     * building new ones.
     */
    private final List fragments;
    private final Context context;
    private final List titles;
    /**
     * Resource ids, boxed to Integer by addTab, read back through Number casts.
     */
    public final List tabIcons;
    public final List tabDrawables;
    /**
     * Overwritten by every create call, so it always refers to the last tab view built.
     */
    public View view;
    public ImageView tabImageView;
    public TextView homeButtonTitle;
    public TextView pageTitle;

    public TabPagerAdapter(FragmentActivity fragmentActivity, Context context) {
        super(fragmentActivity);
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNull(fragmentActivity);
        this.context = context;
        this.fragments = new ArrayList();
        this.titles = new ArrayList();
        this.tabIcons = new ArrayList();
        this.tabDrawables = new ArrayList();
    }

    /**
     * Appending to all four lists in one call keeps their indexes aligned; there is no way to
     * remove a tab.
     */
    public final void addTab(Fragment fragment, String title, int drawable, int icon) {
        Intrinsics.checkNotNullParameter(fragment, "fragment");
        Intrinsics.checkNotNullParameter(title, "title");
        this.fragments.add(fragment);
        this.titles.add(title);
        this.tabDrawables.add(drawable);
        this.tabIcons.add(icon);
    }

    /**
     * Returns the home title view from the last position-1 tab built, or throws if none has been
     * built yet.
     */
    public final TextView getHomeButtonTitleView() {
        TextView textView = this.homeButtonTitle;
        if (textView != null) {
            return textView;
        }
        // Reaches the null return only if throwUninitializedPropertyAccessException returns.
        Intrinsics.throwUninitializedPropertyAccessException("homeButtonTitle");
        return null;
    }

    public final TextView getPageTitleView() {
        TextView textView = this.pageTitle;
        if (textView != null) {
            return textView;
        }
        Intrinsics.throwUninitializedPropertyAccessException("pageTitle");
        return null;
    }

    /**
     * Builds a tab view that shows the icon id stored for that position. For position 1
     * bindTabTitle fills home_button_title and that view turns black; for position 0, 2 and so on
     * it fills tabTextView and the page title turns black.
     */
    public final View createIconTab(int position, ViewGroup parent) {
        View tabView = LayoutInflater.from(this.context).inflate(R.layout.custom_tab, parent, false);
        Intrinsics.checkNotNullExpressionValue(tabView, "from(context).inflate(R.\u2026ustom_tab, parent, false)");
        setTabView(tabView);
        View imageView = getTabView().findViewById(R.id.tabImageView);
        Intrinsics.checkNotNullExpressionValue(imageView, "view.findViewById(R.id.tabImageView)");
        setTabImageView((ImageView) imageView);
        // Must run after setTabImageView above, since getTabImageView throws while the field is
        // unset.
        getTabImageView().setImageResource(((Number) this.tabIcons.get(position)).intValue());
        bindTabTitle(getTabView(), position);
        // Position 1 colours the home title and other positions colour the page title.
        if (position == 1) {
            getHomeButtonTitleView().setTextColor(Color.BLACK);
        } else {
            getPageTitleView().setTextColor(Color.BLACK);
        }
        return getTabView();
    }

    public final ImageView getTabImageView() {
        ImageView imageView = this.tabImageView;
        if (imageView != null) {
            return imageView;
        }
        Intrinsics.throwUninitializedPropertyAccessException("tabImageView");
        return null;
    }

    /**
     * Same layout and title handling as createIconTab, but the image comes from the drawable list
     * via AppCompatResources, and no title colour is changed.
     */
    public final View createDrawableTab(int position, ViewGroup parent) {
        View tabView = LayoutInflater.from(this.context).inflate(R.layout.custom_tab, parent, false);
        Intrinsics.checkNotNullExpressionValue(tabView, "from(context).inflate(R.\u2026ustom_tab, parent, false)");
        setTabView(tabView);
        View imageView = getTabView().findViewById(R.id.tabImageView);
        Intrinsics.checkNotNullExpressionValue(imageView, "view.findViewById(R.id.tabImageView)");
        setTabImageView((ImageView) imageView);
        getTabImageView().setImageDrawable(AppCompatResources.getDrawable(this.context, ((Number) this.tabDrawables.get(position)).intValue()));
        bindTabTitle(getTabView(), position);
        return getTabView();
    }

    public final View getTabView() {
        View view = this.view;
        if (view != null) {
            return view;
        }
        Intrinsics.throwUninitializedPropertyAccessException("view");
        return null;
    }

    public final void setHomeButtonTitleView(TextView textView) {
        Intrinsics.checkNotNullParameter(textView, "<set-?>");
        this.homeButtonTitle = textView;
    }

    public final void setPageTitleView(TextView textView) {
        Intrinsics.checkNotNullParameter(textView, "<set-?>");
        this.pageTitle = textView;
    }

    public final void setTabImageView(ImageView imageView) {
        Intrinsics.checkNotNullParameter(imageView, "<set-?>");
        this.tabImageView = imageView;
    }

    public final void setTabView(View view) {
        Intrinsics.checkNotNullParameter(view, "<set-?>");
        this.view = view;
    }

    @Override
    public int getItemCount() {
        return this.fragments.size();
    }

    @Override
    public Fragment createFragment(int position) {
        // Indexes into the list filled by addTab, so position must be below the number of tabs
        // added.
        return (Fragment) fragments.get(position);
    }

    /**
     * Chooses the title view by position and stores it in the matching field, so the getter used
     * right after it returns this view. The position must also index titles, which addTab keeps
     * the same length as fragments.
     */
    private final void bindTabTitle(View view, int position) {
        if (position == 1) {
            Intrinsics.checkNotNull(view);
            View titleView = view.findViewById(R.id.home_button_title);
            Intrinsics.checkNotNullExpressionValue(titleView, "view!!.findViewById(R.id.home_button_title)");
            setHomeButtonTitleView((TextView) titleView);
            getHomeButtonTitleView().setText((CharSequence) this.titles.get(position));
            return;
        }
        Intrinsics.checkNotNull(view);
        View titleView = view.findViewById(R.id.tabTextView);
        Intrinsics.checkNotNullExpressionValue(titleView, "view!!.findViewById(R.id.tabTextView)");
        setPageTitleView((TextView) titleView);
        getPageTitleView().setText((CharSequence) this.titles.get(position));
    }
}
