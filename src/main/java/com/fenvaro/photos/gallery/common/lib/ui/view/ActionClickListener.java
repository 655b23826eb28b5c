/*
 * Click handler for views of an ExemptDetailFragment, with the behaviour chosen by action. One
 * action leaves the screen with no transition animation. The other switches the detail fragment on
 * or off, and keeps the clicked view's selected flag and the fragment's toggledOff field in step
 * with that switch.
 */
package com.fenvaro.photos.gallery.common.lib.ui.view;

import android.app.Activity;
import android.view.View;

import androidx.activity.ComponentActivity;

import com.fenvaro.photos.gallery.simple.ui.detail.DetailItemFragment;

public final class ActionClickListener
implements View.OnClickListener {
    // 0 closes the screen, any other value toggles the detail fragment's state.
    public final int action;
    public final ExemptDetailFragment fragment;

    public ActionClickListener(ExemptDetailFragment fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Stays false unless this click switches the detail off; it is written to the fragment
        // only when a detail fragment exists.
        boolean toggledOff = false;
        switch (this.action) {
            case 0: {
                Activity activity = this.fragment.b0();
                if (activity != null) {
                    // Zero enter and exit animations are set before onBackPressed, so the back
                    // navigation that follows runs without a transition.
                    activity.overridePendingTransition(0, 0);
                }
                ComponentActivity componentActivity = this.fragment.b0();
                if (componentActivity != null) {
                    componentActivity.onBackPressed();
                }
                return;
            }
            default: {
                DetailItemFragment detailFragment = this.fragment.getDetailFragment();
                // With no detail fragment, neither the fragment's flag nor the view's selection
                // changes.
                if (detailFragment != null) {
                    // The view's current selected state decides the direction. For example, an
                    // unselected view leads to toggleOn, toggledOff false, and the view becoming
                    // selected. The next click then leads to toggleOff, toggledOff true, and the
                    // view unselected.
                    boolean selected = v.isSelected();
                    if (selected) {
                        detailFragment.toggleOff();
                        toggledOff = true;
                    } else {
                        detailFragment.toggleOn();
                    }
                    this.fragment.toggledOff = toggledOff;
                    // The selection is flipped only after the detail fragment has been switched,
                    // so the view's state always matches the last call made.
                    v.setSelected(!selected);
                }
                return;
            }
        }
    }


}
