/*
 * Hosts the cutout detail screen: it builds the detail fragment from the given arguments, chooses
 * a dark or light cutout style, and passes activity results on to that fragment.
 */
package com.fenvaro.photos.gallery.simple.ui.detail.cutout;

import android.content.Intent;
import android.os.Bundle;

import com.fenvaro.photos.gallery.simple.ui.detail.BaseDetailActivity;
import com.fenvaro.photos.gallery.simple.ui.detail.DetailBaseFragment;

import photo.gallery.editor.R;

public final class CutoutDetailActivity extends BaseDetailActivity {
    @Override
    public final DetailBaseFragment createDetailFragment(Bundle bundle) {
        int i = CutoutDetailFragment.DEFAULT_MODE;
        CutoutDetailFragment cutoutDetailFragment = new CutoutDetailFragment();
        cutoutDetailFragment.setArguments(bundle);
        // The fragment is always created with fileSourceType 0, whatever the bundle holds.
        cutoutDetailFragment.fileSourceType = 0;
        return cutoutDetailFragment;
    }

    @Override
    public final void applyTheme(boolean z10) {
        setTheme(z10 ? R.style.CGallery_Cutout_Detail_Dark : R.style.CGallery_Cutout_Detail_Light);
    }

    @Override
    public final void onActivityResult(int i10, int i11, Intent intent) {
        super.onActivityResult(i10, i11, intent);
        // Results reach the fragment only after the base activity has handled them.
        getDetailFragment().onActivityResult(i10, i11, intent);
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // A non-null bundle means the activity is being recreated and the fragment manager
        // restores the existing fragment, so adding another one here would duplicate it.
        if (bundle == null) {
            addDetailFragment();
        }
    }
}
