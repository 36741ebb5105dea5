// Stand-in for the vendor UI library's number picker: android.widget.NumberPicker.
package com.garberex.appcompat.picker;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.NumberPicker;

public class COUINumberPicker extends NumberPicker {
    public COUINumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** android.widget.NumberPicker always shows three rows, the number the code asks for. */
    public void setPickerRowNumber(int rows) {
    }
}
