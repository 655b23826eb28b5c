/*
 * Watches fragment lifecycle events for one of several screens and clears that screen's state when
 * its child fragments go away or come back. The kind value picks both the branch and the type the
 * target is cast to: 0 is the photo editor activity, 1 a private detail fragment, 2 the search
 * fragment and 3 the time fragment. Detach events drop the target's references to the leaving
 * fragment, destroy events reset the time screen's shown flags, and resume events update the
 * search screen, so the target's fields follow what the fragment manager holds.
 */
package app.editor;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.fenvaro.lib.photos.editor.PhotoEditorActivity;
import com.fenvaro.lib.photos.editor.view.BorderFragment;
import com.fenvaro.lib.photos.editor.view.BrushFragment;
import com.fenvaro.lib.photos.editor.view.CropFragment;
import com.fenvaro.lib.photos.editor.view.LayoutPageSimpleFragment;
import com.fenvaro.lib.photos.editor.view.RatioFragment;
import com.fenvaro.lib.photos.editor.view.TextEditorFragment;
import com.fenvaro.photos.gallery.common.lib.ui.detail.PrivateDetailFragment;
import com.fenvaro.photos.gallery.common.lib.ui.search.SearchFragment;
import com.fenvaro.photos.gallery.common.lib.ui.search.SearchResultFragment;
import com.fenvaro.photos.gallery.common.lib.ui.time.TimeDetailFragment;
import com.fenvaro.photos.gallery.ui.fragment.time.MoreEventFragment;
import com.fenvaro.photos.gallery.ui.fragment.time.TimeFragment;
import com.fenvaro.photos.gallery.ui.fragment.time.detail.TimeDetailFragment2;

import pin.SetPinFragment;
import app.timeline.TimeExpandFragment;
import checks.ParamChecks;

public final class FragmentCallbacks extends FragmentManager.FragmentLifecycleCallbacks {

    private final int kind;

    /**
     * Must be of the type that matches kind; a mismatched pair fails with ClassCastException once
     * a branch reaches its cast, which for kind 0 is every detach.
     */
    private final Object target;

    public FragmentCallbacks(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onFragmentDetached(FragmentManager fragmentManager, Fragment fragment) {
        // Only kinds 0, 1 and 2 react here; kind 3 is handled only in onFragmentDestroyed and kind 2 also in onFragmentResumed.
        switch (this.kind) {
            case 0:
                if (fragment instanceof TextEditorFragment) {
                    PhotoEditorActivity photoEditorActivity = (PhotoEditorActivity) this.target;
                    // The text panel is closed: a second tap on a word may open it again.
                    photoEditorActivity.fragmentOpen = false;
                    // The text panel is removed through the activity and its field nulled; the
                    // null check stops a repeated detach from removing it twice.
                    TextEditorFragment textEditorFragment = photoEditorActivity.textEditorFragment;
                    if (textEditorFragment != null) {
                        photoEditorActivity.removeFragment(textEditorFragment);
                        photoEditorActivity.textEditorFragment = null;
                    }
                } else if (fragment instanceof RatioFragment) {
                } else {
                    if (fragment instanceof BorderFragment) {
                    } else {
                        if (fragment instanceof CropFragment) {
                            // Crop follows the same remove-then-null steps as the text panel.
                            PhotoEditorActivity photoEditorActivity2 = (PhotoEditorActivity) this.target;
                            CropFragment cropFragment = photoEditorActivity2.cropFragment;
                            if (cropFragment != null) {
                                photoEditorActivity2.removeFragment(cropFragment);
                                photoEditorActivity2.cropFragment = null;
                            }
                        } else if (fragment instanceof BrushFragment) {
                            // The brush panel is only forgotten, not removed, and its listener is
                            // dropped with it so neither outlives the fragment.
                            PhotoEditorActivity photoEditorActivity3 = (PhotoEditorActivity) this.target;
                            photoEditorActivity3.brushFragment = null;
                            photoEditorActivity3.brushListener = null;
                        } else if (fragment instanceof LayoutPageSimpleFragment) {
                        }
                    }
                }
                // Every fragment detached under kind 0 reaches this point and is compared by
                // identity with the three slots; each slot holding it is cleared, so a fragment
                // stored in two slots leaves neither pointing at it.
                PhotoEditorActivity photoEditorActivity4 = (PhotoEditorActivity) this.target;
                if (photoEditorActivity4.activeFragment == fragment) {
                    photoEditorActivity4.activeFragment = null;
                }
                if (photoEditorActivity4.menuFragment == fragment) {
                    photoEditorActivity4.menuFragment = null;
                }
                if (photoEditorActivity4.pendingFragment == fragment) {
                    photoEditorActivity4.pendingFragment = null;
                    return;
                }
                return;
            case 1:
                ParamChecks.checkNotNull("fm", fragmentManager);
                ParamChecks.checkNotNull("f", fragment);
                // Only the PIN setup fragment leaving makes the private detail screen reapply its
                // layout; other detaches are ignored.
                if (fragment instanceof SetPinFragment) {
                    PrivateDetailFragment.applyPrivateLayout((PrivateDetailFragment) this.target);
                    return;
                }
                return;
            case 2:
                ParamChecks.checkNotNull("fm", fragmentManager);
                ParamChecks.checkNotNull("f", fragment);
                // Leaving search results resets showingResult, the counterpart of
                // onFragmentResumed setting it true, and drops the held result fragment.
                if (fragment instanceof SearchResultFragment) {
                    SearchFragment searchFragment = (SearchFragment) this.target;
                    searchFragment.showingResult = false;
                    searchFragment.resultFragment = null;
                    return;
                }
                return;
            default:
                return;
        }
    }

    @Override
    public final void onFragmentDestroyed(FragmentManager fragmentManager, Fragment fragment) {
        switch (this.kind) {
            case 3:
                ParamChecks.checkNotNull("fm", fragmentManager);
                ParamChecks.checkNotNull("f", fragment);
                // Kind 3 reacts only here, when a child fragment is destroyed rather than
                // detached.
                TimeFragment timeFragment = (TimeFragment) this.target;
                // Which detail fragment counts depends on getPendingLoad: when true only
                // TimeDetailFragment2 clears the shown flag, when false only the time.detail
                // TimeDetailFragment does, written with its full name because the simple name
                // belongs to the imported common class.
                if (timeFragment.getPendingLoad() && (fragment instanceof TimeDetailFragment2)) {
                    timeFragment.setDetailShown(false);
                } else if (!timeFragment.getPendingLoad() && (fragment instanceof com.fenvaro.photos.gallery.ui.fragment.time.detail.TimeDetailFragment)) {
                    timeFragment.setDetailShown(false);
                }
                // Tested apart from the detail check, so destroying the more-events screen resets
                // its flag whatever getPendingLoad returns.
                if (fragment instanceof MoreEventFragment) {
                    timeFragment.setShowMore(false);
                    return;
                }
                return;
            default:
                return;
        }
    }

    @Override
    public final void onFragmentResumed(FragmentManager fragmentManager, Fragment fragment) {
        switch (this.kind) {
            case 2:
                ParamChecks.checkNotNull("fm", fragmentManager);
                ParamChecks.checkNotNull("f", fragment);
                // This is the imported common TimeDetailFragment, not the one tested in
                // onFragmentDestroyed; its resume hides the search fragment's keyboard.
                if (fragment instanceof TimeDetailFragment) {
                    SearchFragment searchFragment = (SearchFragment) this.target;
                    int defaultState = SearchFragment.DEFAULT_STATE;
                    searchFragment.hideKeyboard();
                    return;
                } else if (fragment instanceof SearchResultFragment) {
                    ((SearchFragment) this.target).showingResult = true;
                    return;
                } else {
                    return;
                }
            default:
                return;
        }
    }
}
