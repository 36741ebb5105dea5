// Stand-in for the vendor UI library's popup list: a PopupWindow holding a ListView of PopupListItem rows (icon,
// title, greyed when disabled, checked rows in the selected colour, a divider where the group id changes), shown
// below its anchor.
package com.garberex.appcompat.poplist;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class COUIPopupListWindow extends COUIPopupWindow {
    private final Context context;
    private final ListView listView;
    private final ItemAdapter adapter = new ItemAdapter();
    private List<PopupListItem> itemList = new ArrayList<>();
    private ColorStateList itemTextColor;
    private Integer selectItemColor;
    private int contentHeight = ViewGroup.LayoutParams.WRAP_CONTENT;

    public COUIPopupListWindow(Context context) {
        super(context);
        this.context = context;
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setCornerRadius(dp(12));
        listView = new ListView(context);
        listView.setDivider(null);
        listView.setBackground(background);
        listView.setAdapter(adapter);
        setContentView(listView);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setAnimationStyle(0);
    }

    public ListView getListView() {
        return listView;
    }

    public List<PopupListItem> getItemList() {
        return itemList;
    }

    public void setItemList(List<PopupListItem> items) {
        itemList = new ArrayList<>(items);
        adapter.notifyDataSetChanged();
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        listView.setOnItemClickListener(listener);
    }

    public void setDismissTouchOutside(boolean dismiss) {
        setOutsideTouchable(dismiss);
    }

    public void setContentHeight(int height) {
        contentHeight = height;
    }

    public void setItemTextColor(ColorStateList color) {
        itemTextColor = color;
        adapter.notifyDataSetChanged();
    }

    public void setSelectItemColor(int color) {
        selectItemColor = color;
        adapter.notifyDataSetChanged();
    }

    /** The platform window has no background blur here. */
    public void setUseBackgroundBlur(boolean useBlur) {
    }

    public void superDismiss() {
        super.dismiss();
    }

    public void show(View anchor) {
        int width = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            View row = adapter.getView(i, null, listView);
            row.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            width = Math.max(width, row.getMeasuredWidth());
        }
        int maxWidth = context.getResources().getDisplayMetrics().widthPixels - dp(32);
        setWidth(Math.min(Math.max(width, dp(160)), maxWidth));
        setHeight(contentHeight);
        showAsDropDown(anchor);
    }

    private int dp(int value) {
        return Math.round(value * context.getResources().getDisplayMetrics().density);
    }

    private class ItemAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return itemList.size();
        }

        @Override
        public Object getItem(int position) {
            return itemList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public boolean isEnabled(int position) {
            return itemList.get(position).isEnable();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            PopupListItem item = itemList.get(position);
            LinearLayout row = new LinearLayout(context);
            row.setOrientation(LinearLayout.VERTICAL);
            View divider = new View(context);
            divider.setBackgroundColor(0x1F000000);
            boolean newGroup = position > 0 && itemList.get(position - 1).getGroupId() != item.getGroupId();
            divider.setVisibility(newGroup ? View.VISIBLE : View.GONE);
            row.addView(divider, ViewGroup.LayoutParams.MATCH_PARENT, Math.max(1, dp(1) / 2));

            LinearLayout line = new LinearLayout(context);
            line.setGravity(Gravity.CENTER_VERTICAL);
            line.setMinimumHeight(dp(48));
            line.setPadding(dp(16), 0, dp(16), 0);
            if (item.getIcon() != null) {
                ImageView icon = new ImageView(context);
                icon.setImageDrawable(item.getIcon());
                LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(dp(24), dp(24));
                iconParams.setMarginEnd(dp(12));
                line.addView(icon, iconParams);
            }
            TextView title = new TextView(context);
            title.setText(item.getTitle());
            title.setTextSize(16);
            title.setSingleLine();
            if (itemTextColor != null) {
                title.setTextColor(itemTextColor);
            } else {
                title.setTextColor(Color.BLACK);
            }
            if (item.isCheckable() && item.isChecked() && selectItemColor != null) {
                title.setTextColor(selectItemColor);
            }
            line.setEnabled(item.isEnable());
            title.setEnabled(item.isEnable());
            if (!item.isEnable()) {
                line.setAlpha(0.3f);
            }
            line.addView(title, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            row.addView(line, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            return row;
        }
    }
}
