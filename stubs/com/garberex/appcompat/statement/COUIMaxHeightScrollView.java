// Stand-in for the vendor UI library's height-capped scroll view: a ScrollView no taller than the android:maxHeight
// its layout gives.
package com.garberex.appcompat.statement;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class COUIMaxHeightScrollView extends ScrollView {
    private final int maxHeight;

    public COUIMaxHeightScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, new int[] {android.R.attr.maxHeight});
        maxHeight = a.getDimensionPixelSize(0, Integer.MAX_VALUE);
        a.recycle();
    }

    public int getMaxHeight() {
        return maxHeight;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int mode = MeasureSpec.getMode(heightMeasureSpec);
        int size = MeasureSpec.getSize(heightMeasureSpec);
        if (maxHeight < Integer.MAX_VALUE && (mode == MeasureSpec.UNSPECIFIED || size > maxHeight)) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
