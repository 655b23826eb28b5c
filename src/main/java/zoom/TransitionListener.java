package zoom;

import android.transition.Transition;
import android.view.View;

import com.fenvaro.lib.photos.editor.activity.ZoomImageActivity;

/**
 * Once the shared image has flown in, the zoom screen swaps the plain image for the tiled
 * zoomable view (finishAfterTransition swaps them back).
 */
public final class TransitionListener implements Transition.TransitionListener {
    public final ZoomImageActivity activity;

    public TransitionListener(ZoomImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTransitionStart(Transition transition) {
    }

    @Override
    public void onTransitionEnd(Transition transition) {
        activity.zoomImageView.setVisibility(View.VISIBLE);
        activity.animImageView.setVisibility(View.GONE);
    }

    @Override
    public void onTransitionCancel(Transition transition) {
        onTransitionEnd(transition);
    }

    @Override
    public void onTransitionPause(Transition transition) {
    }

    @Override
    public void onTransitionResume(Transition transition) {
    }
}
