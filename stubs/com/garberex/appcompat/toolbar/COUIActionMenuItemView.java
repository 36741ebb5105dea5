// Stand-in for the vendor UI library's toolbar menu item view: AppCompat's ActionMenuItemView. The app's
// res/layout/abc_action_menu_item_layout.xml makes every toolbar build its menu items as this class.
package com.garberex.appcompat.toolbar;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.view.menu.ActionMenuItemView;

public class COUIActionMenuItemView extends ActionMenuItemView {
    public COUIActionMenuItemView(Context context) {
        super(context);
    }

    public COUIActionMenuItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public COUIActionMenuItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
