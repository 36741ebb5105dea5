// Stand-in for the vendor UI library's tool tip: a PopupWindow showing its text in a dark rounded bubble beside an
// anchor view.
package com.garberex.appcompat.tooltips;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

public class COUIToolTips extends PopupWindow {
    /** The direction that shows the tip above its anchor; any other shows it below. */
    private static final int DIRECTION_ABOVE = 4;
    private final TextView contentView;

    public COUIToolTips(Context context) {
        super(context);
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        GradientDrawable bubble = new GradientDrawable();
        bubble.setColor(0xE6333333);
        bubble.setCornerRadius(8 * metrics.density);
        contentView = new TextView(context);
        contentView.setTextColor(Color.WHITE);
        contentView.setTextSize(14);
        contentView.setMaxWidth(Math.round(280 * metrics.density));
        int padH = Math.round(12 * metrics.density);
        int padV = Math.round(8 * metrics.density);
        contentView.setPadding(padH, padV, padH, padV);
        contentView.setBackground(bubble);
        setContentView(contentView);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public void setContent(CharSequence content) {
        contentView.setText(content);
    }

    public void setDismissOnTouchOutside(boolean dismiss) {
        setOutsideTouchable(dismiss);
    }

    public void showWithDirection(View anchor, int direction) {
        contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int width = contentView.getMeasuredWidth();
        int height = contentView.getMeasuredHeight();
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        int screenWidth = anchor.getResources().getDisplayMetrics().widthPixels;
        int x = Math.max(0, Math.min(location[0] + anchor.getWidth() / 2 - width / 2, screenWidth - width));
        int y = direction == DIRECTION_ABOVE ? location[1] - height : location[1] + anchor.getHeight();
        showAtLocation(anchor, Gravity.NO_GRAVITY, x, y);
    }
}
