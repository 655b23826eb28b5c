/*
 * Resets editor and layer state around Android animator lifecycle events. A single listener class
 * serves six roles, chosen by the kind number given at construction. Kinds 0 and 1 take an
 * EditorAnimatorUpdateListener and work on its activity, 2 takes a PosterBackgroundLayer, 3 a
 * SingleImageLayer, 4 a SplicingCoverLayer, and any other value a LayoutsFragment. The target is
 * cast according to kind, so a mismatched kind and target fail with ClassCastException on the
 * first callback that casts. Start callbacks put a layer into its animating look, and end and
 * cancel callbacks put it back.
 */
package app.editor;

import android.animation.Animator;
import android.graphics.RectF;
import android.view.View;

import app.editor.text.PosterBackgroundLayer;
import app.editor.text.SingleImageLayer;
import app.editor.text.SplicingCoverLayer;
import app.editor.transform.AbstractStickerItem;
import options.EditMode;

import com.fenvaro.lib.photos.editor.PhotoEditorActivity;
import com.fenvaro.lib.photos.editor.view.LayoutsFragment;

public final class EditorAnimatorListener implements Animator.AnimatorListener {
    public final int kind;
    public final Object target;

    public EditorAnimatorListener(int i, Object obj) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // On Android, cancel() on a running animator calls onAnimationCancel and then
        // onAnimationEnd, so every step here also runs after a cancelled animation.
        switch (kind) {
            case 0:
                EditorAnimatorUpdateListener farmLis = (EditorAnimatorUpdateListener) target;
                // Clears the flag that onAnimationStart set for kind 0, so the activity stops
                // treating the panel as moving.
                farmLis.activity.animating = false;
                if (farmLis.activity.editorMode == EditMode.Splicing) {
                    AbstractStickerItem item = farmLis.activity.selectedSticker;
                    // stickerPending is cleared inside this check, so the scroll below runs at
                    // most once per pending request, and only in Splicing mode with a selected
                    // sticker.
                    if (item != null && farmLis.activity.stickerPending) {
                        farmLis.activity.stickerPending = false;
                        RectF stickerRect = item.getBounds2();
                        if (stickerRect != null) {
                            // The scroll target is the sticker's bottom plus its own height. A
                            // bottom of 900 and a height of 200 give 1100, which scrolls only when
                            // the editor height is below 1100.
                            float stickerDeltaY = stickerRect.bottom + stickerRect.height();
                            float topLimit = farmLis.activity.editorView.getEditorHeight() / 1.0f;
                            if (stickerDeltaY > topLimit) {
                                farmLis.activity.scrollView.setScrollY((int) stickerDeltaY);
                            }
                        }
                        farmLis.activity.selectedSticker = null;
                    }
                }
                farmLis.activity.historyRedoButton.setVisibility(View.GONE);
                farmLis.activity.historyUndoButton.setVisibility(View.GONE);
                // gestureLayout can be null. When it is present, gestures are turned off and
                // cleared.
                if (farmLis.activity.gestureLayout != null) {
                    farmLis.activity.gestureLayout.setCanOperate(false);
                    farmLis.activity.gestureLayout.clearGestures();
                }
                // In Splicing mode the layer type is left unchanged; every other mode updates it
                // from the listener's fragment.
                if (farmLis.activity.editorMode != EditMode.Splicing) {
                    farmLis.activity.updateLayerType(farmLis.fragment);
                }
                return;

            case 1:
                PhotoEditorActivity editorActivity = ((EditorAnimatorUpdateListener) target).activity;
                if (editorActivity.editorLayoutFragment != null)
                    if (editorActivity.shouldAnimateLayouts && editorActivity.layoutsAnimationPending) {
                        editorActivity.layoutsAnimationPending = false;
                        editorActivity.editorLayoutFragment.slideLayouts(200, true);
                    }
                return;
            case 2:
                PosterBackgroundLayer posterBackgroundLayer = (PosterBackgroundLayer) target;
                // Undoes onAnimationStart: hides the text frame, sets the fill alpha back from 0
                // to 40 out of 255 and asks for a redraw.
                posterBackgroundLayer.showTextFrame = false;
                posterBackgroundLayer.animating = false;
                posterBackgroundLayer.fillPaint.setAlpha(40);
                posterBackgroundLayer.requestRedraw();
                return;
            case 3:
                SingleImageLayer imageLayer = (SingleImageLayer) target;
                // Marks the layer touch-idle again, hides the rotating dots shown at start and
                // then recomputes white balance.
                imageLayer.isTouchIdle = true;
                imageLayer.showRotatingDots = false;
                imageLayer.isAnimating = false;
                imageLayer.updateWhiteBalance();
                return;
            case 4:
                SplicingCoverLayer splicingCoverLayer = (SplicingCoverLayer) target;
                splicingCoverLayer.showBorders = false;
                splicingCoverLayer.animating = false;
                splicingCoverLayer.fillPaint.setAlpha(40);
                splicingCoverLayer.requestRedraw();
                return;
            default:
                // Any kind above 4 comes here and hides the activity's mask view. Nothing happens
                // when the fragment has no editorHost.
                LayoutsFragment layoutsFragment = (LayoutsFragment) target;
                PhotoEditorListener listener = layoutsFragment.editorHost;
                if (listener != null) {
                    listener.activity.maskView.setVisibility(View.GONE);
                }
        }
    }

    @Override
    public void onAnimationStart(Animator animation) {
        switch (kind) {
            case 0:
                ((EditorAnimatorUpdateListener) target).activity.animating = true;
                return;
            case 1:
                return;
            case 2:
                PosterBackgroundLayer posterBackgroundLayer = (PosterBackgroundLayer) target;
                posterBackgroundLayer.showTextFrame = true;
                posterBackgroundLayer.animating = true;
                // The fill starts fully transparent, and end and cancel both set it back to 40.
                posterBackgroundLayer.fillPaint.setAlpha(0);
                return;
            case 3:
                SingleImageLayer imageLayer = (SingleImageLayer) target;
                // Dot style 0 is set before the rotating dots are turned on, and touch handling is
                // marked busy for the duration.
                imageLayer.dotStyle = 0;
                imageLayer.showRotatingDots = true;
                imageLayer.isTouchIdle = false;
                imageLayer.isAnimating = true;
                return;
            case 4:
                SplicingCoverLayer splicingCoverLayer = (SplicingCoverLayer) target;
                splicingCoverLayer.showBorders = true;
                splicingCoverLayer.animating = true;
                splicingCoverLayer.fillPaint.setAlpha(0);
                return;
            default:
                return;
        }
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        switch (kind) {
            case 0:
                EditorAnimatorUpdateListener farmUpLis = (EditorAnimatorUpdateListener) target;
                farmUpLis.activity.historyRedoButton.setVisibility(View.GONE);
                farmUpLis.activity.historyUndoButton.setVisibility(View.GONE);
                return;
            case 1:
                return;
            case 2:
                // Restores the same state as onAnimationEnd but without requestRedraw. The
                // onAnimationEnd that cancel() triggers then does the redraw.
                PosterBackgroundLayer posterBackgroundLayer = (PosterBackgroundLayer) target;
                posterBackgroundLayer.showTextFrame = false;
                posterBackgroundLayer.animating = false;
                posterBackgroundLayer.fillPaint.setAlpha(40);
                return;
            // Kind 3 resets nothing here; its reset happens in the onAnimationEnd that follows a
            // cancel.
            case 3:
                return;
            case 4:
                SplicingCoverLayer splicingCoverLayer = (SplicingCoverLayer) target;
                splicingCoverLayer.showBorders = false;
                splicingCoverLayer.animating = false;
                splicingCoverLayer.fillPaint.setAlpha(40);
                return;
            default:
                return;
        }
    }


    @Override
    public void onAnimationRepeat(Animator animation) {
        // No kind reacts to repeats.
        switch (kind) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
                return;
            default:
                return;
        }
    }
}
