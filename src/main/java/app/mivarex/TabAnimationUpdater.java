/*
 * Moves the sticker pager and tab container by the same translationY on every animation frame, so
 * they slide as one; mode 0 and every other mode do the same.
 */
package app.mivarex;

import android.animation.ValueAnimator;

public final class TabAnimationUpdater implements ValueAnimator.AnimatorUpdateListener {
    public final int mode;
    public final StickerFragment owner;

    public TabAnimationUpdater(StickerFragment owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        int n = this.mode;
        final StickerFragment tab = this.owner;
        switch (n) {
            case 0: {
                // The animator must produce Float values, such as one from ValueAnimator.ofFloat,
                // since the Object value is unboxed as a Float.
                float n2 = (float) valueAnimator.getAnimatedValue();
                tab.stickerPager.setTranslationY(n2);
                tab.tabContainer.setTranslationY(n2);
                break;
            }
            default: {
                float n3 = (float) valueAnimator.getAnimatedValue();
                tab.stickerPager.setTranslationY(n3);
                tab.tabContainer.setTranslationY(n3);
                break;
            }
        }
    }
}
