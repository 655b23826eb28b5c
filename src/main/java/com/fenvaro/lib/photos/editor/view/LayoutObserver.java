/*
 * An Observer that serves two LiveData roles in LayoutsFragment, chosen by the type number given
 * at construction. With type 0, a received EffectSet is stored on the fragment, a sticker group
 * name is built from the fragment's imageSize, and the splicing stickers for that group are
 * observed. Any other type hands the EffectSet to the fragment's center adapter. Null values are
 * ignored in both roles.
 */
package com.fenvaro.lib.photos.editor.view;

import android.app.Application;

import editor.adapter.EditorLayoutAdapter;

import app.shape.EffectSet;

import app.viewmodel.ViewModelHelper;

import app.download.db.StickerViewModel;

public final class LayoutObserver implements androidx.lifecycle.Observer {

    /**
     * 0 selects the splicing-state role; every other value selects the adapter role.
     */
    public final int type;

    public final LayoutsFragment fragment;

    public LayoutObserver(LayoutsFragment layoutsFragment, int type) {
        this.type = type;
        this.fragment = layoutsFragment;
    }

    @Override
    public final void onChanged(Object obj) {
        switch (this.type) {
            case 0: {
                LayoutsFragment layoutsFragment = this.fragment;
                EffectSet it = (EffectSet) obj;
                int noSplicing = LayoutsFragment.NO_SPLICING;
                if (it != null) {
                    layoutsFragment.splicingState = it;
                    // For example, an imageSize of 3 gives the group name "splicingCollage3".
                    layoutsFragment.groupName = "splicingCollage" + layoutsFragment.imageSize;
                    Application application = layoutsFragment.requireActivity().getApplication();
                    androidx.lifecycle.LiveData splicingStickers = ((StickerViewModel) ViewModelHelper.getInstance(application)
                            .get(StickerViewModel.class)).getSplicingStickers(layoutsFragment.groupName);
                    // Bound to the view lifecycle, so the sticker observation ends with the
                    // fragment's view; each non-null value registers one more observer on this
                    // LiveData.
                    androidx.lifecycle.LifecycleOwner lifecycleOwner = layoutsFragment.getViewLifecycleOwner();
                    SplicingStickersObserver splicingStickersObserver = new SplicingStickersObserver(layoutsFragment);
                    splicingStickers.observe(lifecycleOwner, new FunctionObserver(splicingStickersObserver, 3));
                    return;
                }
                return;
            }
            default: {
                LayoutsFragment layoutsFragment = this.fragment;
                EffectSet effectSet = (EffectSet) obj;
                int noSplicing = LayoutsFragment.NO_SPLICING;
                if (effectSet == null) {
                    return;
                }
                // If the adapter has not been created yet, the value is dropped rather than kept
                // for later.
                EditorLayoutAdapter editorLayoutAdapter = layoutsFragment.centerAdapter;
                if (editorLayoutAdapter == null) {
                    return;
                }
                editorLayoutAdapter.setData(effectSet, 0);
                return;
            }
        }
    }
}
