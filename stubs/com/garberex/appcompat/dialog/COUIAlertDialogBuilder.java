// Stand-in for the vendor UI library's alert dialog builder: AndroidX AppCompat's AlertDialog.Builder.
package com.garberex.appcompat.dialog;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

public class COUIAlertDialogBuilder extends AlertDialog.Builder {
    public COUIAlertDialogBuilder(Context context) {
        super(context);
    }

    public COUIAlertDialogBuilder(Context context, int themeResId) {
        super(context, themeResId);
    }

    /** The platform dialog has no blurred background here. */
    public COUIAlertDialogBuilder setBlurBackgroundDrawable(boolean blur) {
        return this;
    }
}
