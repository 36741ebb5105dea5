// Stand-in for the vendor UI library's toolbar: AndroidX Toolbar whose title is its own TextView, laid out at the
// start or, in title-centre style, in the middle of the bar. Menu items show as COUIActionMenuItemView
// (res/layout/abc_action_menu_item_layout.xml).
package com.garberex.appcompat.toolbar;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.TextViewCompat;

public class COUIToolbar extends Toolbar {
    // no initialisers: Toolbar's constructor already calls setTitle for a title given in XML
    private TextView titleView;
    private CharSequence title;
    private boolean titleCenterStyle;

    public COUIToolbar(Context context) {
        super(context);
    }

    public COUIToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public COUIToolbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setIsTitleCenterStyle(boolean centerStyle) {
        titleCenterStyle = centerStyle;
        TextView view = ensureTitleView();
        Toolbar.LayoutParams params = (Toolbar.LayoutParams) view.getLayoutParams();
        params.gravity = centerStyle ? Gravity.CENTER : Gravity.START | Gravity.CENTER_VERTICAL;
        view.setLayoutParams(params);
    }

    public void setTitleCenterStyle(boolean centerStyle) {
        setIsTitleCenterStyle(centerStyle);
    }

    public boolean isTitleCenterStyle() {
        return titleCenterStyle;
    }

    public View getTitleView() {
        return ensureTitleView();
    }

    @Override
    public void setTitle(CharSequence title) {
        this.title = title;
        ensureTitleView().setText(title);
    }

    @Override
    public CharSequence getTitle() {
        return title;
    }

    @Override
    public void setTitleTextAppearance(Context context, int resId) {
        super.setTitleTextAppearance(context, resId);
        TextViewCompat.setTextAppearance(ensureTitleView(), resId);
    }

    private TextView ensureTitleView() {
        if (titleView == null) {
            titleView = new AppCompatTextView(getContext());
            titleView.setSingleLine();
            titleView.setEllipsize(TextUtils.TruncateAt.END);
            TextViewCompat.setTextAppearance(titleView, androidx.appcompat.R.style.TextAppearance_Widget_AppCompat_Toolbar_Title);
            addView(titleView, new Toolbar.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.START | Gravity.CENTER_VERTICAL));
        }
        return titleView;
    }
}
