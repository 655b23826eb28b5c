/*
 * Shows a horizontally scrolling row of collage layout thumbnails. onCreate copies the host's
 * theme and loads a white background for the WHITE theme. onViewCreated creates an
 * EditorLayoutAdapter with plain Glide options, binds it to the host's layoutListener and its
 * collageResult, and restores the selection from "layoutSelectPosition". It then applies the
 * background when the theme is not DEFAULT.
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

import editor.adapter.EditorLayoutAdapter;
import app.editor.PhotoEditorListener;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.fenvaro.lib.photos.editor.PhotoEditorActivity;
import options.EditorHost;
import options.EditorTheme;
import photo.gallery.editor.R;
import request.GlideOptions;

public class LayoutPageSimpleFragment extends Fragment {
   public EditorLayoutAdapter layoutAdapter;

   public int backgroundColor = -1;

   public EditorTheme themeMode;

   public ConstraintLayout layoutMain;

   public EditorHost activity;

   public RecyclerView layoutsRecyclerView;

   public LayoutPageSimpleFragment() {
      this.themeMode = EditorTheme.DEFAULT;
   }

   @Override
   public final void onViewCreated(View view, Bundle savedInstanceState) {
      this.layoutsRecyclerView = (RecyclerView)view.findViewById(R.id.editor_layoutsRecyclerView);
      this.layoutMain = (ConstraintLayout)view.findViewById(R.id.editor_layout_main);
      this.getContext();
      // Orientation 0 makes the thumbnail list horizontal.
      LinearLayoutManager layoutManager = new LinearLayoutManager(null, 0, false);
      this.layoutsRecyclerView.setLayoutManager(layoutManager);
      GlideOptions options = GlideOptions.newOptions();
      RequestBuilder requestBuilder = Glide.with(this).asBitmap().apply(options);
      this.layoutAdapter = new EditorLayoutAdapter(this.getContext(), requestBuilder, 2);
      FragmentActivity host = this.getActivity();
      // Without an EditorHost host, the adapter is attached with no listener and no data.
      if (host instanceof EditorHost) {
         PhotoEditorListener listener = ((PhotoEditorActivity)(EditorHost)host).layoutListener;
         EditorLayoutAdapter adapter = this.layoutAdapter;
         adapter.listener = listener;
         // The collage layout data comes from the activity the listener points back to.
         adapter.data = listener.activity.collageResult;
         adapter.notifyDataSetChanged();
      }

      this.layoutsRecyclerView.setAdapter(this.layoutAdapter);
      Bundle arguments = getArguments();
      if (arguments != null) {
         // A missing key gives 0, so the first layout is highlighted and scrolled into view.
         int position = arguments.getInt("layoutSelectPosition");
         this.layoutAdapter.setSelectedPosition(position);
         this.layoutsRecyclerView.scrollToPosition(position);
      }

      // The DEFAULT theme keeps the layout's own background.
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

      // backgroundColor changes only for WHITE; other non-default themes paint -1.
      if (this.themeMode == EditorTheme.WHITE) {
         this.getResources().getColor(R.color.editor_white_mode_color);
         this.backgroundColor = this.getResources().getColor(R.color.editor_white);
      }

   }
}
