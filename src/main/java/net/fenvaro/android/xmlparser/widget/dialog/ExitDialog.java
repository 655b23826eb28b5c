package net.fenvaro.android.xmlparser.widget.dialog;

import android.app.Application;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.fragment.app.DialogFragment;

import com.fenvaro.promotion.ads.helper.AdsHelper;

import photo.gallery.editor.R;

/**
 * The exit prompt of the home screen: the preloaded exit ad (AdsHelper.bannerContainer), if any,
 * with Exit, which finishes the activity, and Cancel.
 */
public final class ExitDialog extends DialogFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.promotion_dialog_exit, container, false);
        ViewGroup adLayout = view.findViewById(R.id.promotion_exit_ad_layout);
        Application application = requireActivity().getApplication();
        ViewGroup exitAd = AdsHelper.getInstance(application).bannerContainer;
        if (exitAd != null && exitAd.getChildCount() > 0) {
            detach(exitAd);
            adLayout.addView(exitAd);
        } else {
            adLayout.setVisibility(View.GONE);
        }
        view.findViewById(R.id.promotion_exit_confirm).setOnClickListener(v -> {
            dismiss();
            requireActivity().finish();
        });
        view.findViewById(R.id.promotion_exit_cancel).setOnClickListener(v -> dismiss());
        return view;
    }

    @Override
    public void onDestroyView() {
        // The exit ad outlives the dialog; it is taken out so the next prompt can show it again.
        View view = getView();
        if (view != null) {
            ((ViewGroup) view.findViewById(R.id.promotion_exit_ad_layout)).removeAllViews();
        }
        super.onDestroyView();
    }

    private static void detach(View child) {
        ViewParent parent = child.getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(child);
        }
    }
}
