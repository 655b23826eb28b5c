/*
 * Shows a horizontally scrolling row of layout thumbnails for the free or poster editor. onCreate
 * copies the host's theme and, for the WHITE theme, loads a white background colour. onViewCreated
 * builds an FxPanelAdapter whose Glide requests crop and round each bitmap, and binds it to the
 * host's panelListener. The listener's mode picks whether freeResult or posterResult feeds the
 * adapter. It then restores the highlighted position from the "layoutSelectPosition" argument and
 * applies the background for any non-DEFAULT theme.
 */
package com.fenvaro.lib.photos.editor.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import editor.adapter.FxPanelAdapter;
import app.editor.PhotoEditorListener;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.fenvaro.lib.photos.editor.PhotoEditorActivity;
import com.bumptech.glide.load.MultiTransformation;
import app.shape.EffectSet;
import options.EditorHost;
import options.EditorTheme;
import photo.gallery.editor.R;
import request.GlideOptions;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

public class LayoutPageFragment extends Fragment {
   public FxPanelAdapter layoutAdapter;

   /**
    * Stays -1 unless onCreate finds the WHITE theme; it is applied only when the theme is not
    * DEFAULT.
    */
   public int backgroundColor = -1;

   /**
    * DEFAULT until onCreate copies the host activity's theme.
    */
   public EditorTheme themeMode;

   public ConstraintLayout layoutMain;

   public EditorHost activity;

   public RecyclerView layoutsRecyclerView;

   public LayoutPageFragment() {
      this.themeMode = EditorTheme.DEFAULT;
   }

   @Override
   public final void onViewCreated(View view, Bundle savedInstanceState) {
      this.layoutsRecyclerView = (RecyclerView)view.findViewById(R.id.editor_layoutsRecyclerView);
      this.layoutMain = (ConstraintLayout)view.findViewById(R.id.editor_layout_main);
      this.getContext();
      // Orientation 0 is horizontal, so thumbnails scroll sideways.
      LinearLayoutManager layoutManager = new LinearLayoutManager(null, 0, false);
      this.layoutsRecyclerView.setLayoutManager(layoutManager);
      // Each thumbnail is centre-cropped first and then rounded with a 20 px corner radius, in
      // that order.
      GlideOptions options = (GlideOptions)(new GlideOptions()).transform(new MultiTransformation(new CenterCrop(), new RoundedCorners(20)));
      RequestBuilder requestBuilder = Glide.with(this).asBitmap().apply(options);
      this.layoutAdapter = new FxPanelAdapter(this.getContext(), requestBuilder);
      FragmentActivity host = this.getActivity();
      if (host instanceof EditorHost) {
         // Listener and data are bound only when the host is an EditorHost; otherwise the adapter
         // is attached with neither.
         PhotoEditorListener listener = ((PhotoEditorActivity)(EditorHost)host).panelListener;
         FxPanelAdapter adapter = this.layoutAdapter;
         adapter.listener = listener;
         int kind = listener.mode;
         PhotoEditorActivity editorActivity = listener.activity;
         // the listener kind decides which layout data the panel shows
         EffectSet layoutData;
         // Mode 0 shows the free-layout data; any other value shows the poster data.
         switch (kind) {
            case 0:
               layoutData = editorActivity.freeResult;
               break;
            default:
               layoutData = editorActivity.posterResult;
               break;
         }
         adapter.dataSource = layoutData;
         adapter.notifyDataSetChanged();
      }

      this.layoutsRecyclerView.setAdapter(this.layoutAdapter);
      Bundle arguments = getArguments();
      if (arguments != null) {
         // getInt yields 0 when the key is absent, so a bundle without it selects the first
         // thumbnail. The adapter's previousIndex is set and the rows redrawn, then the list
         // scrolls to make the selection visible.
         int position = arguments.getInt("layoutSelectPosition");
         FxPanelAdapter adapter = this.layoutAdapter;
         adapter.previousIndex = position;
         adapter.notifyItemChanged(position);
         adapter.notifyItemChanged(adapter.itemWidth);
         this.layoutsRecyclerView.scrollToPosition(position);
      }

      // Under the DEFAULT theme the layout's own background is kept; under WHITE, the colour
      // loaded in onCreate replaces it.
      if (this.themeMode != EditorTheme.DEFAULT) {
         this.layoutMain.setBackgroundColor(this.backgroundColor);
      }

   }

   @Override
   public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      return inflater.inflate(R.layout.editor_fragment_layout_page, container, false);
   }

   @Override
   public final void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      FragmentActivity host = this.getActivity();
      if (host instanceof EditorHost) {
         this.activity = (EditorHost)host;
      }

      if (this.activity != null) {
         this.themeMode = ((PhotoEditorActivity)this.activity).editorTheme;
      }

      // Only WHITE changes backgroundColor; other non-default themes paint the stored -1.
      if (this.themeMode == EditorTheme.WHITE) {
         this.getResources().getColor(R.color.editor_white_mode_color);
         this.backgroundColor = this.getResources().getColor(R.color.editor_white);
      }

   }
}
