/*
 * Hosts a media or album picker. On creation and on every resume it sends the user to
 * PermissionActivity if storage permissions are missing, styles the system bars, and puts a
 * PickerFragment into the fragment container. The fragment reports taps back through onItemClick.
 * That method either returns the picked album or media item to the caller as the activity result
 * and finishes, or stacks an AlbumChildrenFragment over the picker so the user can browse into an
 * album. The launching intent's action chooses between these paths, and its "key-media-type" extra
 * is passed on to the picker fragment.
 */
package com.fenvaro.lib.cgallery.activitys;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import lib.media.gallery.core.Colors;
import lib.media.gallery.core.Ids;
import lib.media.gallery.core.Layouts;
import lib.media.gallery.core.callback.ItemClickListener;

import com.fenvaro.lib.cgallery.datas.bean.AlbumItem;
import com.fenvaro.lib.cgallery.datas.bean.BaseItem;
import com.fenvaro.lib.cgallery.datas.bean.MediaItem;
import com.fenvaro.lib.cgallery.fragments.AlbumChildrenFragment;
import com.fenvaro.lib.cgallery.fragments.PickerFragment;

import java.util.ArrayList;
import java.util.List;

public class CGalleryPickerActivity extends AppCompatActivity implements ItemClickListener {

    /**
     * Assigned in onCreate so that onItemClick can push album fragments; it is null until onCreate
     * runs.
     */
    private FragmentManager fragmentManager;

    /**
     * Collects every required permission that is not yet granted and, if any remain, starts
     * PermissionActivity with a bare class intent and no extras. Because onResume also calls this,
     * the check repeats each time the user comes back, for example from that activity.
     */
    private void checkPermissions() {
        String[] requiredPermissions = getRequiredPermissions();
        List<String> missingPermissions = new ArrayList<>();
        for (String permission : requiredPermissions) {
            int permState = ContextCompat.checkSelfPermission(this, permission);
            if (permState != android.content.pm.PackageManager.PERMISSION_GRANTED) {
                missingPermissions.add(permission);
            }
        }
        if (missingPermissions.size() > 0) {
            Intent intent = new Intent(this, PermissionActivity.class);
            startActivity(intent);
        }
    }

    private void setupImmersiveWindow() {
        //取消全屏标志
        Window window = getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        //取消透明导航栏
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }

        View decor = getWindow().getDecorView();
        // Starts from the current flags so that the bits added below are merged with the existing
        // ones rather than replacing them.
        int systemUiVisibility = decor.getSystemUiVisibility();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                systemUiVisibility |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    systemUiVisibility |= View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
                }
            }
            // The layout flags let content draw under the status and navigation bars while keeping
            // the layout stable when the bars show or hide. On M and above the light-bar flags
            // switch the bar icons to a dark style for a light background.
            systemUiVisibility |= View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        }
        decor.setSystemUiVisibility(systemUiVisibility);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Drawing the bar backgrounds is needed for setNavigationBarColor and
            // setStatusBarColor to take effect; both bars get the primary color.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setNavigationBarColor(ContextCompat.getColor(this, Colors.cgallery_colorPrimary));
            window.setStatusBarColor(ContextCompat.getColor(this, Colors.cgallery_colorPrimary));
        }
    }

    /**
     * Protected so that a subclass can change the list. PermissionActivity keeps its own copy, so
     * both lists must change together or the two checks will disagree.
     */
    protected String[] getRequiredPermissions() {
        return new String[]{
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        };
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        checkPermissions();
        setupImmersiveWindow();
        setContentView(Layouts.cgallery_activity_picker);

        fragmentManager = getSupportFragmentManager();
        // On recreation the fragment manager restores the fragments itself, so adding one only on
        // a fresh start avoids a second PickerFragment in the container.
        if (savedInstanceState == null) {
            FragmentTransaction ft = fragmentManager.beginTransaction();
            Fragment pickFragment = new PickerFragment();
            Intent intent = getIntent();
            if (null != intent) {
                Bundle arguments = new Bundle();
                // A missing extra is passed on as 0.
                arguments.putInt("key-media-type", intent.getIntExtra("key-media-type", 0));
                pickFragment.setArguments(arguments);
            }
            ft.add(Ids.cgallery_picker_fragment, pickFragment);
            ft.commit();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        checkPermissions();
    }

    @Override
    public void onItemClick(View view, BaseItem... item) {
        if (null != item && item.length > 0) {
            final Intent intent = getIntent();
            if (item[0] instanceof AlbumItem) {
                if (null != intent && "cgallery.intent.action.ALBUM-PICK".equals(intent.getAction())) {
                    Intent resultIntent = new Intent();
                    resultIntent.putExtra("key-result-pick-album", (AlbumItem) item[0]);
                    setResult(RESULT_OK, resultIntent);
                } else {
                    FragmentTransaction ft = fragmentManager.beginTransaction();
                    AlbumChildrenFragment albumChildrenFragment = AlbumChildrenFragment.newInstance(1, (AlbumItem) item[0], getIntent());
                    ft.add(Ids.cgallery_picker_fragment,
                            albumChildrenFragment);

                    // The fragment is added on top rather than replacing the picker, and the
                    // transaction is recorded on the back stack, so Back pops the children
                    // fragment and shows the picker again instead of finishing.
                    ft.addToBackStack("main2AlbumChildren");
                    ft.commit();
                    return;
                }
            } else {
                // A BaseItem that is neither an album nor a media item is ignored, and the
                // activity stays open.
                if (!(item[0] instanceof MediaItem)) return;
                Intent resultIntent = new Intent();
                if (null != intent && "cgallery.intent.action.PICK".equals(intent.getAction())) {
                    resultIntent.putExtra("key-result-pick-media", (MediaItem)item[0]);
                } else {
                    Uri viewUri = ((MediaItem) item[0]).getViewUri();
                    resultIntent.setData(viewUri);
                }
                setResult(RESULT_OK, resultIntent);
            }
            // Reached only after setResult in the two pick cases; the album-browse case has
            // already returned.
            finish();
        }
    }

    /**
     * Left empty; this activity acts only on single taps.
     */
    @Override
    public void onSelectionChanged(MediaItem mediaItem, int selectedCount) {

    }
}
