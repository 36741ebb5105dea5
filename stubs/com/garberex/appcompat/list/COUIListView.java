// Stand-in for the vendor UI library's list view: android.widget.ListView.
package com.garberex.appcompat.list;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class COUIListView extends ListView {
    public COUIListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
