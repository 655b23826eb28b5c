/*
 * Multi-pick screen for the grid editor. A GridPickerFragment fills the main container. Tapping an
 * album pushes AlbumChildrenFragment on the back stack with an action mode titled after the album,
 * and tapping a media item runs a pick animation toward the selected-count text. Picked items live
 * in PickedMediaAdapter, shown as a horizontal list with this activity as its listener. The next
 * button turns the picked items into view uris for SimpleGridEditActivity, either returned as the
 * result for a MULTI-PICK action or started directly, and then closes this screen.
 */
package com.fenvaro.lib.cgallery.activitys;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.ActionMode;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvaro.lib.cgallery.datas.bean.AlbumItem;
import com.fenvaro.lib.cgallery.datas.bean.GalleryItem;
import com.fenvaro.lib.cgallery.datas.bean.MediaItem;
import com.fenvaro.lib.cgallery.fragments.AlbumChildrenFragment;
import com.fenvaro.lib.cgallery.fragments.GridPickerFragment;
import com.fenvaro.lib.cgallery.widget.PickAnimationHelper;
import com.fenvaro.lib.grid.simple.SimpleGridEditActivity;
import com.romainpiel.shimmer.ShimmerTextView;

import java.util.ArrayList;

import lib.media.gallery.core.R;
import lib.media.gallery.core.adapter.OnGalleryItemClickListener;
import lib.media.gallery.core.adapter.PickedMediaAdapter;

public class CGalleryGridEditorPickerActivity extends AppCompatActivity
        implements View.OnClickListener, OnGalleryItemClickListener, PickedMediaAdapter.OnItemRemovedListener {

    private TextView naviIcon;
    TextView nextButton;
    private RecyclerView pickerList;
    PickedMediaAdapter pickerAdapter;

    /**
     * Default of 9, replaced in onCreate by the key-max-picked extra when present.
     */
    int maxPicked = 9;
    ImageView deleteButton;
    ShimmerTextView selectedText;
    private FragmentManager fragmentManager;
    private ActionMode actionMode;
    /**
     * Plays the pick animation over the window's decor view; created in onCreate.
     */
    private PickAnimationHelper gridHelper;

    /**
     * Opens PermissionActivity once if any required permission is missing; runs in both onCreate
     * and onResume.
     */
    private void requestPermissions() {
        String[] permissions = getRequiredPermissions();
        ArrayList<String> permissionList = new ArrayList<>();
        for (String permission : permissions) {
            if (PackageManager.PERMISSION_GRANTED !=
                    ContextCompat.checkSelfPermission(this, permission)) {
                permissionList.add(permission);
            }
        }
        if (permissionList.size() > 0) {
            startActivity(new Intent(this, PermissionActivity.class));
        }
    }

    /**
     * Same bar setup as the other gallery screens, minus the soft input mode.
     */
    private void setupWindow() {
        Window window = getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
        int visibility = getWindow().getDecorView().getSystemUiVisibility();
        if (Build.VERSION.SDK_INT >=
                Build.VERSION_CODES.JELLY_BEAN) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                visibility |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    visibility |= View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
                }
            }
            visibility |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        }
        getWindow().getDecorView().setSystemUiVisibility(visibility);
        if (Build.VERSION.SDK_INT >= 21) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setNavigationBarColor(ContextCompat.getColor(this, R.color.cgallery_colorPrimary));
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.cgallery_colorPrimary));
        }
    }

    protected String[] getRequiredPermissions() {
        return new String[]{
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
        };
    }

    @Override
    public void onItemClick(View view, GalleryItem... items) {
        // Only the first item decides the action; null or empty arrays do nothing.
        if (items != null && items.length > 0) {
            if (items[0] instanceof AlbumItem) {
                FragmentTransaction transaction =
                        getSupportFragmentManager().beginTransaction();
                // AlbumChildrenFragment is added over the grid with this screen's intent.
                transaction.add(R.id.cgallery_grid_picker_fragment,
                        AlbumChildrenFragment.newInstance(2, ((AlbumItem) items[0]),
                                this.getIntent()));
                // Put on the back stack, so Back removes the album view and returns to the grid.
                transaction.addToBackStack("gridPicker2AlbumChildren");
                transaction.commit();
                String title = ((AlbumItem) items[0]).getBucketName();
                actionMode =
                        startSupportActionMode(new AlbumActionModeCallback(this, title));
            } else if (items[0] instanceof MediaItem) {
                // The clicked view must be an ImageView, or the cast throws ClassCastException.
                gridHelper.startPickAnimation(((ImageView) view),
                        selectedText, new PickAnimationCallback(this), items[0]);
            }
        }
    }

    @Override
    public void updateSelectedCount(MediaItem selectedItem) {
        // With 0 or 1 picked (for example, count 1), both next and delete are disabled; larger
        // counts leave them as they are.
        int count = pickerAdapter.getPickedCount();
        selectedText.setText(getString(R.string.cgallery_selected, count));
        if (count <= 1) {
            nextButton.setEnabled(false);
            deleteButton.setEnabled(false);
        }
    }

    /**
     * Check changes are not acted on here.
     */
    @Override
    public void onMediaItemChecked(MediaItem mediaItem, int isChecked) {
    }

    @Override
    public void onClick(View v) {
        // Delete and any unmatched id return early and keep the screen open; only the first two
        // branches reach finish.
        int id = v.getId();
        if (id == R.id.cgallery_grid_picker_toolbar_navi_icon) {
            // The navigation icon only closes the screen
        } else if (id == R.id.cgallery_multi_next) {
            // One view uri per picked item, in the order getPickedItems returns them.
            ArrayList<MediaItem> items =
                    pickerAdapter.getPickedItems();
            ArrayList<Uri> uris = new ArrayList<>();
            for (MediaItem item : items) {
                uris.add(item.getViewUri());
            }
            Intent intent = new Intent(this, SimpleGridEditActivity.class);
            intent.putParcelableArrayListExtra("result_multi_pick", uris);
            // A picker intent is nested under intent-picker next to the uris.
            Intent pickerIntent = new Intent(this, CGalleryPickerActivity.class);
            intent.putExtra("intent-picker", pickerIntent);
            // A MULTI-PICK caller gets the editor intent back as the result; any other caller has
            // the editor started here.
            if ("cgallery.intent.action.MULTI-PICK".equals(getIntent().getAction())) {
                setResult(RESULT_OK, intent);
            } else {
                startActivity(intent);
            }
        } else {
            if (id == R.id.cgallery_grid_delete_btn) {
                // Clears every pick and resets the count text to 0, with both buttons disabled.
                pickerAdapter.clearPicked();
                selectedText.setText(getString(R.string.cgallery_selected, 0));
                nextButton.setEnabled(false);
                deleteButton.setEnabled(false);
            }
            return;
        }
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestPermissions();
        setupWindow();
        setContentView(R.layout.cgallery_activity_grid_picker);
        naviIcon = findViewById(R.id.cgallery_grid_picker_toolbar_navi_icon);
        selectedText = findViewById(R.id.cgallery_grid_max_picker_shim);
        nextButton = findViewById(R.id.cgallery_multi_next);
        deleteButton = findViewById(R.id.cgallery_grid_delete_btn);
        // Delete starts disabled since nothing is picked yet.
        deleteButton.setEnabled(false);

        naviIcon.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        pickerList = findViewById(R.id.cgallery_grid_picker_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        pickerList.setLayoutManager(layoutManager);
        pickerAdapter = new PickedMediaAdapter(this);
        pickerAdapter.setListener(this);
        pickerList.setAdapter(pickerAdapter);
        // A missing extra keeps the default of 9.
        maxPicked = getIntent().getIntExtra("key-max-picked", 9);
        selectedText.setText(getString(R.string.cgallery_selected, 0));
        gridHelper = new PickAnimationHelper((ViewGroup) getWindow()
                .getDecorView());
        // Only first creation adds the grid fragment; after a restore the fragment manager brings
        // it back.
        if (savedInstanceState == null) {
            fragmentManager = getSupportFragmentManager();
            FragmentTransaction transaction =
                    fragmentManager.beginTransaction();
            GridPickerFragment gridFragment =
                    GridPickerFragment.newInstance(1);
            transaction.add(R.id.cgallery_grid_picker_fragment, gridFragment);
            transaction.commit();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Because the check repeats on each resume, returning from PermissionActivity with a
        // permission still missing opens it again.
        requestPermissions();
    }
}
