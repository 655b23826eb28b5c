/*
 * Shows nine fixed crop ratios in a horizontal list and marks one as selected. onCreate resolves
 * the host activity, a RatioListener and the theme; onViewCreated builds the RatioAdapter over the
 * ratios array and restores the selected position passed in the fragment arguments. Taps on the
 * rows are handled by RatioViewHolder2, which calls the adapter's selectItem.
 */
package com.fenvaro.lib.photos.editor.view;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.collage.CropRatio;

import com.fenvaro.lib.photos.editor.PhotoEditorActivity;

import options.EditorHost;
import options.EditorTheme;
import options.RatioListener;
import photo.gallery.editor.R;

public class RatioFragment extends Fragment {
    public int tintColor = 0xffffffff;
    public EditorTheme theme = EditorTheme.DEFAULT;

    /**
     * Adapter positions index this array, so the selected position passed in the arguments refers
     * to this order, with 0 being one-to-one.
     */
    public final CropRatio[] ratios = new CropRatio[]{
            CropRatio.OneToOne, CropRatio.TwoToThree, CropRatio.ThreeToTwo,
            CropRatio.ThreeToFour, CropRatio.FourToThree,
            CropRatio.FourToFive, CropRatio.FiveToFour,
            CropRatio.NineToSixteen, CropRatio.SixteenToNine
    };
    public EditorHost host;
    public RecyclerView ratioList;
    public RatioListener listener;
    public RatioAdapter adapter;
    public RelativeLayout root;

    @Override
    public final View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.editor_fragment_ratio, container, false);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        ratioList = view.findViewById(R.id.editor_ratio_listView);
        root = view.findViewById(R.id.editor_ratio_main);
        final LinearLayoutManager manager = new LinearLayoutManager(requireContext(),
                LinearLayoutManager.HORIZONTAL, false);
        ratioList.setLayoutManager(manager);
        adapter = new RatioAdapter(this, requireContext(), ratios);
        ratioList.setAdapter(adapter);
        Bundle bundle = getArguments();
        if (null != bundle) {
            // A missing key selects position 0, the first ratio.
            int selectPosition = bundle.getInt("radioSelectPosition", 0);
            // Adapter mode 0 refreshes every row. Any other mode redraws only the row at the
            // restored position.
            switch (adapter.mode) {
                case 0:
                    adapter.selectedPosition = selectPosition;
                    adapter.notifyDataSetChanged();
                    break;
                default:
                    adapter.selectedPosition = selectPosition;
                    adapter.notifyItemChanged(selectPosition);
                    break;
            }
        }
        if (theme != EditorTheme.DEFAULT) {
            // For non-default themes tintColor serves as the panel background.
            root.setBackgroundColor(tintColor);
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // "window" is the window service name. The width divided by five gives 216 px on a 1080 px
        // wide display.
        WindowManager wm = (WindowManager) requireContext().getSystemService("window");
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        int pageWidth = dm.widthPixels / 5;
        FragmentActivity activity = getActivity();
        if (activity instanceof EditorHost) {
            host = (EditorHost) activity;
        }
        if (activity instanceof RatioListener) {
            listener = (RatioListener) activity;
        }

        if (null != host) {
            theme = ((PhotoEditorActivity) host).editorTheme;
        }

        // The second assignment overwrites the first, so under WHITE tintColor ends as the
        // editor_white color used by onViewCreated.
        if (theme == EditorTheme.WHITE) {
            tintColor = getResources().getColor(R.color.editor_white_mode_color);
            tintColor = getResources().getColor(R.color.editor_white);
        }
    }
}
