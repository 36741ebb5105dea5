// Stand-in for the vendor UI library's menu preference: AndroidX ListPreference, the chosen entry (its
// "assignment") shown as the summary.
package com.garberex.appcompat.preference;

import android.content.Context;
import android.util.AttributeSet;

import androidx.preference.ListPreference;

public class COUIMenuPreference extends ListPreference {
    public COUIMenuPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAssignment(CharSequence assignment) {
        setSummary(assignment);
    }
}
