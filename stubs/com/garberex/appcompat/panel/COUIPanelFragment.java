// Stand-in for the vendor UI library's panel page: an AndroidX Fragment showing a toolbar (hidden until the page
// shows it) above a content frame; the hosting COUIBottomSheetDialogFragment tells it when the panel is shown.
package com.garberex.appcompat.panel;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.garberex.appcompat.toolbar.COUIToolbar;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;

public class COUIPanelFragment extends Fragment {
    private COUIToolbar toolbar;
    private FrameLayout contentView;
    private BottomSheetBehavior.BottomSheetCallback panelDragListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = inflater.getContext();
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        toolbar = new COUIToolbar(context);
        toolbar.setVisibility(View.GONE);
        root.addView(toolbar, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        contentView = new FrameLayout(context);
        root.addView(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
    }

    public void initView(View view) {
    }

    public void onShow(Boolean expand) {
    }

    public COUIToolbar getToolbar() {
        return toolbar;
    }

    public View getContentView() {
        return contentView;
    }

    /** Drag callbacks of the hosting panel; null removes the one set before. */
    public void setPanelDragListener(BottomSheetBehavior.BottomSheetCallback listener) {
        if (getParentFragment() instanceof COUIBottomSheetDialogFragment
                && ((COUIBottomSheetDialogFragment) getParentFragment()).getDialog() instanceof BottomSheetDialog) {
            BottomSheetBehavior<?> behavior =
                    ((BottomSheetDialog) ((COUIBottomSheetDialogFragment) getParentFragment()).getDialog()).getBehavior();
            if (panelDragListener != null) {
                behavior.removeBottomSheetCallback(panelDragListener);
            }
            if (listener != null) {
                behavior.addBottomSheetCallback(listener);
            }
        }
        panelDragListener = listener;
    }
}
