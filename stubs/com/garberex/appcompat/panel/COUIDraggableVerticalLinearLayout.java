// Stand-in for the vendor UI library's panel frame: a vertical LinearLayout with the drag handle on top and the
// panel's content below it.
package com.garberex.appcompat.panel;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;

import com.coloros.sylabex.R;

public class COUIDraggableVerticalLinearLayout extends LinearLayout {
    private final ImageView dragView;

    public COUIDraggableVerticalLinearLayout(Context context) {
        super(context);
        setOrientation(VERTICAL);
        float density = context.getResources().getDisplayMetrics().density;
        GradientDrawable handle = new GradientDrawable();
        handle.setColor(0x4D000000);
        handle.setCornerRadius(2 * density);
        handle.setSize(Math.round(32 * density), Math.round(4 * density));
        dragView = new AppCompatImageView(context);
        dragView.setId(R.id.drag_image);
        dragView.setImageDrawable(handle);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER_HORIZONTAL;
        params.topMargin = Math.round(8 * density);
        params.bottomMargin = Math.round(8 * density);
        addView(dragView, params);
    }

    public ImageView getDragView() {
        return dragView;
    }
}
