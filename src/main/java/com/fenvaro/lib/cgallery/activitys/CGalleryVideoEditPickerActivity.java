/*
 * Lets the user pick media items for video editing and returns their URIs in the order shown in a
 * reorderable strip. Clicks on items in the SelectionController fragment arrive at onMediaClick,
 * which stops at maxPickCount and otherwise plays a PickAnimationHelper animation toward the
 * counter text. Picked items live in PickedMediaAdapter. Its callbacks onItemRemoved and
 * onItemDelete lower the per-type counters, refresh the counter, reset the bottom bar once nothing
 * is left and tell the fragment to unselect the item. The next button packs the URIs into a result
 * intent, and the delete button clears the fragment, the adapter and both counters together.
 * onCreate reads the bar options and the pick limit from intent extras, styles the system bars
 * before inflating the layout, and wires up the list, adapter and drag helper.
 */
package com.fenvaro.lib.cgallery.activitys;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import media.gallery.core.lib.R;
import media.gallery.core.lib.adapter.MediaListAdapter;
import media.gallery.core.lib.adapter.OnMediaClickListener;
import media.gallery.core.lib.adapter.PickedMediaAdapter;
import media.gallery.core.lib.utils.StatusBarUtils;

import com.fenvaro.lib.cgallery.datas.bean.GalleryItem;
import com.fenvaro.lib.cgallery.datas.bean.ImageItem;
import com.fenvaro.lib.cgallery.datas.bean.MediaItem;
import com.fenvaro.lib.cgallery.datas.bean.VideoItem;
import com.fenvaro.lib.cgallery.fragments.SelectionController;
import com.fenvaro.lib.cgallery.fragments.VideoEditPickerFragment;
import com.fenvaro.lib.cgallery.widget.PickAnimationHelper;
import com.romainpiel.shimmer.ShimmerTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * All four listener roles are served by this one instance, so the picked-media adapter and both
 * buttons call back into the methods below, and onMediaClick receives clicks from the media list.
 */
public class CGalleryVideoEditPickerActivity extends AppCompatActivity implements OnMediaClickListener, View.OnClickListener, PickedMediaAdapter.OnPickedChangeListener, MediaListAdapter.OnItemActionListener {
    private Toolbar toolbar;
    TextView videoPickerTips;
    /**
     * Either the fragment created in onCreate or the one found by id after recreation;
     * onItemRemoved, onItemDelete and the delete button call it so its selection matches the
     * strip.
     */
    SelectionController pickerFragment;

    /**
     * Serves both as the end point of the pick animation and as the counter that
     * updateSelectedCountText rewrites.
     */
    ShimmerTextView maxPickerText;
    /**
     * 确定
     */
    TextView nextButton;
    /**
     * 删除所有选中的
     */
    ImageView deleteButton;
    TextView dragTipsView;
    String moveTips;
    private FragmentManager fragmentManager;
    private RecyclerView pickerList;
    PickedMediaAdapter pickerAdapter;
    private PickAnimationHelper dragDecorHelper;
    /**
     * Replaced in onCreate by the "key-max-picked" extra. onMediaClick ignores clicks once the
     * adapter holds this many items, e.g. with a limit of 3 a fourth click plays no animation.
     */
    int maxPickCount = 9;

    /**
     * Both flags start true but are overwritten in onCreate whenever the intent carries any
     * extras, and Bundle.getBoolean yields false for a missing key, so an intent with only
     * "key-max-picked" turns both off.
     */
    private boolean statusLightIcons = true;
    private boolean navigationLightIcons = true;
    /**
     * Per-type counts shown by updateSelectedCountText; the removal callbacks lower them by item
     * type and the delete button sets both to zero.
     */
    int pickedImageCount = 0;
    int pickedVideoCount = 0;

    /**
     * Drag-only helper for the picked strip, attached to pickerList at the end of onCreate;
     * swiping is switched off, so onSwiped has nothing to handle.
     */
    private ItemTouchHelper dragTouchHelper = new ItemTouchHelper(new ItemTouchHelper.Callback() {

        /**
         * 设置拖动或左右滑动开关
         * default: swipeFlag = 0, dragFlag = 0, 表示当前RecyclerView不可拖动也不可左右滑动
         *
         * @param recyclerView    当前用于滑动的RecyclerView
         * @param viewHolder      当前操作的ViewHolder
         * @return 返回值封装了拖动或左右滑动的开关，以及拖动与左右滑动的方向
         */
        @Override
        public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
            //拖动
            int dragFlag = ItemTouchHelper.UP | ItemTouchHelper.LEFT |
                    ItemTouchHelper.DOWN | ItemTouchHelper.RIGHT;
            //左右滑动
            int swipeFlag = 0;
            // All four drag directions and no swipe direction, so an item can be dragged to any
            // slot in the strip but never swiped away.
            return makeMovementFlags(dragFlag, swipeFlag);
        }

        /**
         * 拖动时交换ItemViewHolder的操作
         *
         * @param recyclerView      当前用于拖动的RecyclerView
         * @param fromViewHolder    拖动开始时的ViewHolder
         * @param targetViewHolder  放置目标ViewHolder
         * @return true 表示已移动
         */
        @Override
        public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder fromViewHolder, @NonNull RecyclerView.ViewHolder targetViewHolder) {

            // Positions are read from both holders at the moment of the move; returning true tells
            // ItemTouchHelper the dragged item now sits at toPos, so the next onMove measures from
            // there.
            final int fromPos = fromViewHolder.getAdapterPosition();
            final int toPos = targetViewHolder.getAdapterPosition();

            pickerAdapter.moveItem(fromPos, toPos);
            return true;
        }

        /**
         * 向左或向右滑动时的操作
         *
         * @param viewHolder 当前滑动的ViewHolder
         * @param direction  表示应该向哪个方向滑动ViewHolder，是ItemTouchHelper.Callback中定义的LEFT,RIGHT,UP or DOWN
         */
        @Override
        public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {

        }
    });

    /**
     * Any ungranted permission from getRequiredPermissions sends the user to PermissionActivity;
     * this activity keeps running and waits for no result, so setup in onCreate goes on either
     * way.
     */
    private void checkPermissions() {
        String[] permissions = getRequiredPermissions();
        List<String> missingPermissions = new ArrayList<>();

        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                missingPermissions.add(permission);
            }
        }

        if (missingPermissions.size() > 0) {
            // 在此处处理缺失的权限
            startActivity(new Intent(this, PermissionActivity.class));
        }

    }

    /**
     * Protected so a subclass can change the list that checkPermissions checks.
     */
    protected String[] getRequiredPermissions() {
        return new String[] {
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
        };
    }

    /**
     * On API 23 and up, light bars come from visibility flags; on 16 to 22, StatusBarUtils handles
     * them, and 16 and up also lay content out behind the bars. For example, on API 24 with both
     * flags true only the light status bar flag is added, because the navigation flag needs 26. On
     * 21 and up both bars are tinted cgallery_colorPrimary; on 19 and 20 the status bar turns
     * translucent only when light icons were requested.
     */
    private void applySystemUiFlags() {
        Window window = getWindow();
        // Fullscreen and translucent navigation are cleared first so the bar colors and visibility
        // flags set below take effect.
        window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        if(Build.VERSION.SDK_INT >= 19) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }

        View decorView = getWindow().getDecorView();
        int vis = decorView.getSystemUiVisibility();

        if(Build.VERSION.SDK_INT >= 16) {
            if(Build.VERSION.SDK_INT >= 23) {
                if(this.statusLightIcons) {
                    vis |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                }
                if(Build.VERSION.SDK_INT >= 26 && this.navigationLightIcons) {
                    vis |= View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
                }
            } else {
                if(this.statusLightIcons) {
                    StatusBarUtils.setLightStatusBar(this);
                } else {
                    StatusBarUtils.clearLightStatusBar(this);
                }
            }

            vis |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        }

        // The flags are written back in one call, keeping any visibility bits the decor view
        // already had since vis started from its current value.
        decorView.setSystemUiVisibility(vis);
        if(Build.VERSION.SDK_INT >= 21) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setNavigationBarColor(ContextCompat.getColor(this, R.color.cgallery_colorPrimary));
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.cgallery_colorPrimary));

        } else if(Build.VERSION.SDK_INT >= 19 && this.statusLightIcons) {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    /**
     * Format arguments go in the order video count, then image count.
     */
    final void updateSelectedCountText() {
        maxPickerText.setText(getString(R.string.cgallery_video_edit_selected, pickedVideoCount, pickedImageCount));
    }

    @Override
    public void onMediaClick(View view, GalleryItem... medias) {
        if (pickerAdapter.getItemCount() >= maxPickCount)
            return;
        // Only the first item is animated and only if it is a MediaItem; the clicked view must be
        // an ImageView, since it is cast for the animation start.
        if (medias != null && medias.length > 0 && medias[0] instanceof MediaItem) {
            dragDecorHelper.startPickAnimation(((ImageView) view), maxPickerText,
                    new PickAnimationHelper.Callback() {
                        @Override
                        public void onAnimationEnd() {
                        }
                    }, medias[0]);
        }

    }

    @Override
    public void onItemClick(MediaItem mediaItem, int position) {

    }

    @Override
    public void onItemRemoved(MediaItem mediaItem) {
        // The empty-state reset below runs only if the adapter already reports zero items when
        // this callback arrives.
        int d = pickerAdapter.getItemCount();
        // Items that are neither ImageItem nor VideoItem leave both counters unchanged.
        if (mediaItem instanceof ImageItem) {
            pickedImageCount--;
        } else if (mediaItem instanceof VideoItem) {
            pickedVideoCount--;
        }
        updateSelectedCountText();
        if (d == 0) {
            nextButton.setEnabled(false);
            deleteButton.setEnabled(false);
            nextButton.setEnabled(false);
            deleteButton.setVisibility(View.GONE);
            maxPickerText.setVisibility(View.GONE);
            dragTipsView.setText(null);
            videoPickerTips.setVisibility(View.VISIBLE);
        }
        // Keeps the fragment's selection in step with the strip.
        pickerFragment.unselect(mediaItem);
    }

    @Override
    public void onItemDelete(MediaItem mediaItem) {
        // Unlike onItemRemoved, the item is taken out here, from the list getItems returns, and
        // notifyDataSetChanged then redraws the whole strip; the counter text is refreshed after
        // the empty check.
        List<MediaItem> medias = pickerAdapter.getItems();
        medias.remove(mediaItem);
        if (mediaItem instanceof ImageItem) {
            pickedImageCount--;
        } else if (mediaItem instanceof VideoItem) {
            pickedVideoCount--;
        }
        // Same empty-state reset as in onItemRemoved, keyed here on the list size after removal.
        if (medias.size() == 0) {
            nextButton.setEnabled(false);
            deleteButton.setEnabled(false);
            nextButton.setEnabled(false);
            deleteButton.setVisibility(View.GONE);
            maxPickerText.setVisibility(View.GONE);
            dragTipsView.setText(null);
            videoPickerTips.setVisibility(View.VISIBLE);
        }
        pickerAdapter.notifyDataSetChanged();
        updateSelectedCountText();
        pickerFragment.unselect(mediaItem);
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The URIs follow the strip's current order, including any drag reordering, and are
        // returned under "key-video-edit-picker-uris" with RESULT_OK before the activity closes.
        if (id == R.id.cgallery_multi_next) {
            ArrayList<MediaItem> medias = pickerAdapter.getItems();
            ArrayList<String> uris = new ArrayList<>();
            for (MediaItem item:medias) {
                uris.add(item.getUri());
            }
            Intent intent = new Intent();
            intent.putStringArrayListExtra("key-video-edit-picker-uris", uris);
            setResult(RESULT_OK, intent);
            finish();

        } else if (id == R.id.cgallery_grid_delete_btn) {
            // The fragment, both counters and the adapter are cleared together so selection and
            // counts agree, then the bar goes back to its empty state with the tips view shown.
            pickerFragment.clear();
            pickedImageCount = 0;
            pickedVideoCount = 0;
            pickerAdapter.clear();
            nextButton.setEnabled(false);
            deleteButton.setEnabled(false);
            deleteButton.setVisibility(View.GONE);
            dragTipsView.setVisibility(View.GONE);
            maxPickerText.setVisibility(View.GONE);
            videoPickerTips.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs first, before the extras are read or the layout is inflated.
        checkPermissions();
        Intent intent = getIntent();
        if(intent != null) {
            Bundle bundle = intent.getExtras();
            if(bundle != null) {
                this.statusLightIcons = bundle.getBoolean("key-status-light");
                this.navigationLightIcons = bundle.getBoolean("key-navigation-light");
            }
        }
        // System bar styling is applied before setContentView, from the flags just read.
        this.applySystemUiFlags();
        setContentView(R.layout.cgallery_activity_video_edit_picker);

        maxPickerText = findViewById(R.id.cgallery_grid_max_picker_shim);
        nextButton = findViewById(R.id.cgallery_multi_next);
        deleteButton = findViewById(R.id.cgallery_grid_delete_btn);
        dragTipsView = findViewById(R.id.cgllery_picker_drag_tips);
        videoPickerTips = findViewById(R.id.cgallery_video_picker_tips);
        toolbar = findViewById(R.id.cgallery_grid_picker_toolbar);
        toolbar.setTitle(R.string.cgallery_title_activity);
        // Only the delete button starts disabled; nextButton keeps the layout's initial state.
        deleteButton.setEnabled(false);

        nextButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        pickerList = findViewById(R.id.cgallery_grid_picker_list);
        // Horizontal layout, so the picked items form one scrollable row.
        final LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        pickerList.setLayoutManager(layoutManager);
        pickerAdapter = new PickedMediaAdapter(this);
        pickerAdapter.setDeleteMode(true);
        pickerAdapter.setListener(this);
        pickerList.setAdapter(pickerAdapter);

        // Falls back to 9, the field's own default, when the extra is absent.
        maxPickCount = getIntent().getIntExtra("key-max-picked", 9);

        // Starts with the plain selected text for zero items; updateSelectedCountText later
        // switches it to the video and image format.
        maxPickerText.setText(getString(R.string.cgallery_selected, 0));
        // Must exist before the first onMediaClick, which calls it without a null check.
        dragDecorHelper = new PickAnimationHelper((ViewGroup) getWindow().getDecorView());


        // The fragment is added only on a fresh start. After recreation the system restores it,
        // and pickerFragment is looked up from it while fragmentManager stays null here.
        if (savedInstanceState == null) {
            fragmentManager = getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            VideoEditPickerFragment fragment = new VideoEditPickerFragment();
            pickerFragment = fragment;
            transaction.add(R.id.cgallery_grid_picker_fragment, fragment);
            transaction.commit();
        } else {
            pickerFragment = (SelectionController) getSupportFragmentManager().findFragmentById(R.id.cgallery_grid_picker_fragment);
        }
        // Drag reordering works only once the helper is attached here, after the adapter is set.
        dragTouchHelper.attachToRecyclerView(pickerList);
        moveTips = getResources().getString(R.string.cgallery_video_edit_picker_move_tips);
    }



    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the button's reference to this activity once it is destroyed.
        deleteButton.setOnClickListener(null);
    }
}
