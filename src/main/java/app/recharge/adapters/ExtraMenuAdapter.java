package app.recharge.adapters;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.common.NetworkChecker;
import com.veltaria.database.RechargeRepository;

import dagger.hilt.android.EntryPointAccessors;
import app.databinding.MoreMenuItemBinding;

import com.veltaria.model.ExtraMenu;

import java.util.ArrayList;

/**
 * Shows the extra menu entries and reports clicks to the listener given to the constructor.
 */
public final class ExtraMenuAdapter extends RecyclerView.Adapter {
    private final OnMenuClickListener menuClickListener;
    /**
     * Stays null until setMenuItems is called. getItemCount() then reports 0 entries, so no row is bound or
     * clicked.
     */
    private ArrayList menuItems;
    private final NetworkChecker networkChecker;
    private final Context context;
    private final RechargeRepository rechargeRepository;
    private final ExtraMenuEntryPoint entryPoint;

    /**
     * @param context          To get to hilt binding for ExtraMenuEntryPoint
     * @param menuClickListener Receives the clicked menu entries
     */
    public ExtraMenuAdapter(Context context, OnMenuClickListener menuClickListener) {
        super();
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(menuClickListener, "menuClickListener");
        this.context = context;
        this.menuClickListener = menuClickListener;
        // Dependencies come from the entry point reached through this context, not through
        // constructor arguments.
        entryPoint = EntryPointAccessors.fromApplication(context, ExtraMenuEntryPoint.class);
        networkChecker = entryPoint.getNetworkChecker();
        rechargeRepository = entryPoint.getRechargeRepository();
    }


    /**
     * Sets the menu entries to show.
     *
     * @param list ArrayList
     */
    public final void setMenuItems(ArrayList list) {
        Intrinsics.checkNotNullParameter(list, "list");
        // Only stores the list. Nothing here refreshes entries that are already displayed.
        this.menuItems = list;
    }


    /**
     * Receives the menu entry that was clicked.
     */
    public interface OnMenuClickListener {

        void onMenuClick(ExtraMenu extraMenuItem);
    }



    /**
     * Holds the views of one menu entry and forwards its clicks.
     */
    public final class MenuViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ImageView iconView;
        private TextView titleView;

        public MenuViewHolder(MoreMenuItemBinding menuItemBinding) {
            super(menuItemBinding.getRoot());
            Intrinsics.checkNotNullParameter(menuItemBinding, "menuItemBinding");
            TextView textView = menuItemBinding.itemText;
            Intrinsics.checkNotNullExpressionValue(textView, "menuItemBinding.mmItemText");
            this.titleView = textView;
            ImageView imageView = menuItemBinding.itemIcon;
            Intrinsics.checkNotNullExpressionValue(imageView, "menuItemBinding.mmItemIcon");
            this.iconView = imageView;
            // The whole row is the click target, and this holder is its listener.
            menuItemBinding.getRoot().setOnClickListener(this);
        }

        public final ImageView getIconView() {
            return this.iconView;
        }

        public final TextView getTitleView() {
            return this.titleView;
        }

        @Override
        public void onClick(View v) {
            Intrinsics.checkNotNullParameter(v, "v");
            ArrayList items = menuItems;
            Intrinsics.checkNotNull(items);
            // The entry is read from the current list at click time, so it follows the list set
            // last.
            Object item = items.get(getAdapterPosition());
            Intrinsics.checkNotNullExpressionValue(item, "extraMenuList!![adapterPosition]");
            menuClickListener.onMenuClick((ExtraMenu) item);
        }
    }

    /**
     * Number of menu entries, or 0 when none are set.
     *
     * @return Int
     */
    @Override
    public int getItemCount() {
        ArrayList items = menuItems;
        if (items != null) {

            return items.size();
        }
        return 0;
    }

    /**
     * Uses the position as the item id.
     *
     * @param position Int
     * @return Long
     */
    @Override
    public long getItemId(int position) {
        // The entry at position 3 gets id 3. Reordering the list changes which entry holds an id.
        return (long) position;
    }

    /**
     * Binds the entry at the given position.
     *
     * @param holder   RecyclerView.ViewHolder
     * @param position Int
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindMenuItem((MenuViewHolder) holder, position);
    }

    /**
     * Shows the entry's text and its icon, falling back to the help center icon.
     *
     * @param holder   {@link MenuViewHolder} to bind
     * @param position Position of the view to bind
     */
    public void bindMenuItem(MenuViewHolder holder, int position) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        ArrayList items = menuItems;
        Intrinsics.checkNotNull(items);
        Object item = items.get(position);
        Intrinsics.checkNotNullExpressionValue(item, "extraMenuList!![position]");
        ExtraMenu extraMenuItem = (ExtraMenu) item;
        holder.getTitleView().setText(extraMenuItem.getText());
        Resources res = context.getResources();
        // The drawable is looked up by name. An icon value "wallet" resolves "main_menu_wallet",
        // and a name that is not found yields 0.
        int menuIconId = res.getIdentifier("main_menu_" + extraMenuItem.getIcon(), "drawable", context.getPackageName());
        if (menuIconId == 0) {
            menuIconId = res.getIdentifier("main_menu_help_center", "drawable", context.getPackageName());
        }
        holder.getIconView().setImageResource(menuIconId);
    }


    @Override
    public MenuViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        // attachToRoot is false because RecyclerView attaches holder views itself.
        MoreMenuItemBinding menuItemBinding = MoreMenuItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        Intrinsics.checkNotNullExpressionValue(menuItemBinding, "inflate(\n               \u2026      false\n            )");
        return new MenuViewHolder(menuItemBinding);
    }

    /**
     * Dependencies looked up through the Hilt entry point.
     */
    public interface ExtraMenuEntryPoint {
        NetworkChecker getNetworkChecker();


        RechargeRepository getRechargeRepository();

    }
}
