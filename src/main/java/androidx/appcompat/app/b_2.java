package androidx.appcompat.app;

import android.view.View;

import androidx.fragment.app.Fragment;

/**
 * The app's toolbar back buttons; mode tells the screen apart.
 * Mode 5: the sticker shop list (MivaRexFragment2) hands the tap to its activity's back handling.
 */
public final class b_2 implements View.OnClickListener {
    public final int mode;
    public final Object owner;

    public b_2(int mode, Object owner) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 5: {
                Fragment fragment = (Fragment) owner;
                if (fragment.getActivity() != null) {
                    fragment.getActivity().getOnBackPressedDispatcher().onBackPressed();
                }
                break;
            }
            default:
                break;
        }
    }
}
