// Stand-in for the vendor UI library's nested scroll view: AndroidX NestedScrollView.
package com.garberex.appcompat.scrollview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.core.widget.NestedScrollView;

public class COUINestedScrollView extends NestedScrollView {
    public COUINestedScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
