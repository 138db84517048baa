/*
 * Backs a contact list whose rows come in letter groups. getView binds each recycled row from the
 * SortModel at its position, and shows the group letter only on the row that getPositionForSection
 * reports as the first of that letter. The list is held by reference: updateListView swaps it and
 * redraws, and every lookup reads the current list. Group headers therefore depend on the list
 * being kept sorted by group letter.
 */
package com.xiaomi.facephoto.brand.ui.sortlistview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.xiaomi.facephoto.R;

import java.util.List;

/**
 * Contact rows sorted by letter group: the first row of each group shows the group letter above
 * the name; each row shows the phone number and an action button.
 */
public class SortAdapter extends BaseAdapter {
    private final Context mContext;
    private List<SortModel> mList;

    public SortAdapter(Context context, List<SortModel> list) {
        mContext = context;
        mList = list;
    }

    public void updateListView(List<SortModel> list) {
        mList = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public SortModel getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position itself is the id, so ids shift whenever the list is replaced.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_sort_contact, parent, false);
            holder = new ViewHolder();
            holder.tvLetter = (TextView) convertView.findViewById(R.id.catalog);
            holder.tvName = (TextView) convertView.findViewById(R.id.title);
            holder.tvPhone = (TextView) convertView.findViewById(R.id.phone);
            holder.contact_action = (TextView) convertView.findViewById(R.id.contact_action);
            // Keeps the action button's text and background as inflated from the layout, so each
            // later bind can restore them on a recycled row.
            holder.actionText = holder.contact_action.getText();
            holder.actionBackground = holder.contact_action.getBackground();
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        SortModel model = mList.get(position);
        String letter = model.getSortLetters();
        // Each sort letter must be non-empty. For letters A, A, B the lookup for B returns 2, so
        // only rows 0 and 2 show a letter.
        if (position == getPositionForSection(letter.charAt(0))) {
            holder.tvLetter.setVisibility(View.VISIBLE);
            holder.tvLetter.setText(letter);
        } else {
            holder.tvLetter.setVisibility(View.GONE);
        }
        holder.tvName.setText(model.getName());
        holder.tvPhone.setText(model.getPhoneNum());
        // A recycled row may carry the "sent" state of another contact.
        holder.contact_action.setEnabled(true);
        holder.contact_action.setText(holder.actionText);
        holder.contact_action.setBackground(holder.actionBackground);
        return convertView;
    }

    /**
     * The first row whose group letter is the given character, or -1.
     */
    public int getPositionForSection(int section) {
        // A linear scan from the top, so the first match wins. Only the first character of each
        // upper-cased sort letter is compared with the section.
        for (int i = 0; i < mList.size(); i++) {
            if (mList.get(i).getSortLetters().toUpperCase().charAt(0) == section) {
                return i;
            }
        }
        return -1;
    }

    public static class ViewHolder {
        TextView tvLetter;
        TextView tvName;
        public TextView tvPhone;
        public TextView contact_action;
        CharSequence actionText;
        Drawable actionBackground;
    }
}
