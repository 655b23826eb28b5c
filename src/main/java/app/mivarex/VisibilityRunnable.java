/*
 * Runs a deferred show or hide of the template recyclers in EditMivaRexFragment, deciding by the
 * type of the tab at currentPosition; mode 0 shows and any other mode hides.
 */
package app.mivarex;

import android.view.View;

import app.editor.model.TemplateType;
import app.editor.model.TypedTemplate;

final class VisibilityRunnable implements Runnable {
    private final EditMivaRexFragment owner;
    private final int mode;

    VisibilityRunnable(EditMivaRexFragment fragment, int mode) {
        this.mode = mode;
        this.owner = fragment;
    }

    @Override
    public void run() {
        // default is listed first but only matches modes other than 0.
        switch (mode) {
            default:
                // A poster tab affects only the poster recycler, a filmstrip tab also the splicing
                // recycler, and other types change nothing.
                if (((TypedTemplate) owner.tabItems.get(owner.currentPosition)).type == TemplateType.poster) {
                    owner.hideWithAnimation(owner.posterRecycler, owner.posterHeight);
                } else if (((TypedTemplate) owner.tabItems.get(owner.currentPosition)).type == TemplateType.filmstrip) {
                    owner.hideWithAnimation(owner.posterRecycler, owner.posterHeight);
                    owner.hideWithAnimation(owner.splicingRecycler, owner.filmstripHeight);
                }
                break;
            case 0: {
                if (((TypedTemplate) owner.tabItems.get(owner.currentPosition)).type == TemplateType.poster) {
                    EditMivaRexFragment.animateVisibility(owner.posterRecycler, owner.posterHeight, View.VISIBLE);
                } else if (((TypedTemplate) owner.tabItems.get(owner.currentPosition)).type == TemplateType.filmstrip) {
                    // For filmstrip the poster recycler is made invisible while the splicing one
                    // is shown.
                    EditMivaRexFragment.animateVisibility(owner.posterRecycler, owner.posterHeight, View.INVISIBLE);
                    EditMivaRexFragment.animateVisibility(owner.splicingRecycler, owner.filmstripHeight, View.VISIBLE);
                }
                break;
            }
        }
    }
}
