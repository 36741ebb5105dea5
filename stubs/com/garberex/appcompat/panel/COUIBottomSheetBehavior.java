// Stand-in for the vendor UI library's panel behaviour: Material's BottomSheetBehavior, with the panel-level
// skip-collapsed flag kept apart from the plain one (either flag makes a drag down close the panel straight from
// expanded). res/values/coui.xml names this class as the behaviour of every bottom sheet, so COUIBottomSheetDialog's
// behavior is one of these.
package com.garberex.appcompat.panel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

public class COUIBottomSheetBehavior<V extends View> extends BottomSheetBehavior<V> {
    // no initialisers: BottomSheetBehavior's constructor already calls setSkipCollapsed
    private boolean skipCollapsed;
    private boolean panelSkipCollapsed;

    public COUIBottomSheetBehavior() {
        super();
    }

    public COUIBottomSheetBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPanelSkipCollapsed(boolean skip) {
        panelSkipCollapsed = skip;
        super.setSkipCollapsed(skipCollapsed || panelSkipCollapsed);
    }

    @Override
    public void setSkipCollapsed(boolean skip) {
        skipCollapsed = skip;
        super.setSkipCollapsed(skipCollapsed || panelSkipCollapsed);
    }

    public abstract static class COUIBottomSheetCallback extends BottomSheetCallback {
    }
}
