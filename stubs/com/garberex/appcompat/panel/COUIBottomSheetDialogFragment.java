// Stand-in for the vendor UI library's panel dialog fragment: Material's BottomSheetDialogFragment showing a
// COUIBottomSheetDialog that holds the main COUIPanelFragment, and telling that page when the panel is shown.
package com.garberex.appcompat.panel;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

public class COUIBottomSheetDialogFragment extends BottomSheetDialogFragment {
    private static final int PANEL_CONTAINER_ID = View.generateViewId();
    private COUIPanelFragment mainPanelFragment;

    public void setMainPanelFragment(COUIPanelFragment panelFragment) {
        mainPanelFragment = panelFragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new COUIBottomSheetDialog(requireContext(), getTheme());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout panelContainer = new FrameLayout(inflater.getContext());
        panelContainer.setId(PANEL_CONTAINER_ID);
        return panelContainer;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (mainPanelFragment != null && savedInstanceState == null) {
            getChildFragmentManager().beginTransaction().replace(PANEL_CONTAINER_ID, mainPanelFragment).commit();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (mainPanelFragment != null && getDialog() instanceof BottomSheetDialog) {
            int state = ((BottomSheetDialog) getDialog()).getBehavior().getState();
            mainPanelFragment.onShow(state == BottomSheetBehavior.STATE_EXPANDED);
        }
    }
}
