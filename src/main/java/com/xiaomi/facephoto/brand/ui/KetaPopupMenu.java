/*
 * Builds a full-screen popup list of menu items whose views are rebuilt every time it is shown.
 * Callers add items and set a listener, then call show with an anchor; show recreates the item
 * views from the stored list and places the popup at the top. A tap on an item dismisses the popup
 * before notifying the listener, while a tap elsewhere on the root view only dismisses it.
 */
package com.xiaomi.facephoto.brand.ui;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.xiaomi.passport.R;

import java.util.ArrayList;
import java.util.List;

public class KetaPopupMenu {

    private final Context mContext;
    private final LayoutInflater mInflater;
    private final PopupWindow mPopupMenu;
    private final LinearLayout mMenuItemsContainer;

    private List<MenuItem> mMenuItems = new ArrayList<MenuItem>();
    private OnMenuItemClickListener mOnMenuItemClickListener;

    public KetaPopupMenu(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(context);

        View popupRootView = mInflater.inflate(R.layout.ketactr_popup_menu, null);
        // Match-parent size lets the root view cover the screen and catch taps outside the menu
        // container; the last argument makes the window focusable.
        mPopupMenu = new PopupWindow(popupRootView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        mPopupMenu.setTouchable(true);
        mPopupMenu.setFocusable(true);
        mPopupMenu.setBackgroundDrawable(null);
        popupRootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopupWindow();
            }
        });

        mMenuItemsContainer = (LinearLayout) popupRootView.findViewById(R.id.menu_container);
    }

    /**
     * Items are only stored here; they reach the screen at the next show call.
     */
    public void addMenuItem(MenuItem menuItem) {
        mMenuItems.add(menuItem);
    }

    public void addMenuItem(int id, String title, String subTitle) {
        addMenuItem(new MenuItem(id, title, subTitle));
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener onMenuItemClickListener) {
        mOnMenuItemClickListener = onMenuItemClickListener;
    }

    public void show(View anchor) {
        initMenuUI();
        mPopupMenu.showAtLocation(anchor, Gravity.TOP, 0, 0);
    }

    private void initMenuUI() {
        // Cleared first so repeated show calls don't stack duplicate rows.
        mMenuItemsContainer.removeAllViews();
        boolean isFirstItem = true;
        for (final MenuItem menuItem : mMenuItems) {
            View itemView;
            // A separator goes before every item except the first, e.g. three items give item,
            // separator, item, separator, item.
            if (!isFirstItem) {
                mInflater.inflate(R.layout.ketactr_popup_separator, mMenuItemsContainer, true);
            } else {
                isFirstItem = false;
            }

            // A null subTitle picks the single-line layout; any non-null value, even an empty one,
            // picks the two-line layout.
            if (menuItem.subTitle == null) {
                TextView item = (TextView) mInflater.inflate(R.layout.ketactr_popup_single_line_item, mMenuItemsContainer, false);
                item.setText(menuItem.title);
                itemView = item;
            } else {
                ViewGroup vg = (ViewGroup) mInflater.inflate(R.layout.ketactr_popup_double_line_item, mMenuItemsContainer, false);
                TextView title = ((TextView) vg.findViewById(R.id.title));
                title.setText(menuItem.title);
                TextView subTitle = ((TextView) vg.findViewById(R.id.sub_title));
                subTitle.setText(menuItem.subTitle);
                itemView = vg;
            }
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissPopupWindow();
                    if (mOnMenuItemClickListener != null) {
                        mOnMenuItemClickListener.onMenuItemClick(menuItem);
                    }
                }
            });
            mMenuItemsContainer.addView(itemView);
        }
    }

    private void dismissPopupWindow() {
        if (mPopupMenu != null) {
            mPopupMenu.dismiss();
        }
    }

    public interface OnMenuItemClickListener {

        void onMenuItemClick(MenuItem menuItem);
    }

    /**
     * All fields and the constructor are package-private, and the fields are final, so an item is
     * fixed once built.
     */
    public static class MenuItem {
        final int id;
        final String title;
        final String subTitle;

        MenuItem(int id, String title, String subTitle) {
            this.id = id;
            this.title = title;
            this.subTitle = subTitle;
        }
    }
}
