/*
 * Detail screen that shows one DetailFragment, picking its arguments from the launch intent. A
 * Camera2Detail or view action (VIEW, QUICK_VIEW or an action containing
 * cgallery.intent.action.Detail) with a data uri first resolves the media item through
 * MediaDetailViewModel. It then builds arguments from the item's index and album name. Without a
 * uri the intent's args bundle is tagged instead, and any other action passes args unchanged. Key
 * events go first to an attached fragment implementing KeyEventHandler, and back presses notify
 * the attached SharedElementFragment and then ExitHelper.
 */
package com.fenvaro.lib.cgallery.activitys;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProviders;

import com.fenvaro.lib.cgallery.fragments.DetailFragment;
import com.fenvaro.lib.cgallery.fragments.SharedElementFragment;

import java.util.ArrayList;

import lib.media.gallery.core.R;
import lib.media.gallery.core.repository.MediaRepository;
import lib.media.gallery.core.viewmodel.MediaDetailViewModel;

import net.fenvaro.android.xmlparser.exit.ExitHelper;

public class CGalleryDetailActivity extends AppCompatActivity {

    /**
     * Lets a fragment consume key events; returning true stops the activity's default handling.
     */
    public interface KeyEventHandler {
        boolean onKeyDown(int keyCode, KeyEvent event);

        boolean onKeyUp(int keyCode, KeyEvent event);
    }

    /**
     * Last attached SharedElementFragment; told before the default back handling runs.
     */
    private SharedElementFragment detailFragment;

    /**
     * Last attached fragment implementing KeyEventHandler, or null if none has attached.
     */
    private KeyEventHandler keyEventHandler;

    /**
     * Opens PermissionActivity once if any required permission is not granted; which ones are
     * missing is not passed on.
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
     * Same bar setup as the gallery screen, plus display cutout handling on API 28+.
     */
    private void setupWindow() {
        Window window = getWindow();
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
        int visibility = getWindow().getDecorView().getSystemUiVisibility();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                visibility |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    visibility |= View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
                }
            }
            visibility |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;

            // On API 28+ content may extend into the short-edge display cutout; the edited
            // attributes only apply once set back on the window.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                WindowManager.LayoutParams attributes =
                        getWindow().getAttributes();
                attributes.layoutInDisplayCutoutMode =
                        WindowManager.LayoutParams
                                .LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
                getWindow().setAttributes(attributes);
            }
        }
        getWindow().getDecorView().setSystemUiVisibility(visibility);
        if (Build.VERSION.SDK_INT >= 21) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setNavigationBarColor(ContextCompat.getColor(this, R.color.cgallery_colorPrimary));
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.cgallery_colorPrimary));
        }
    }

    /**
     * replace leaves at most one fragment in the detail container; a null bundle leaves the
     * fragment with no arguments.
     */
    private void showDetailFragment(Bundle bundle) {
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction =
                manager.beginTransaction();
        Fragment fragment = DetailFragment.newInstance();
        if (bundle != null) {
            fragment.setArguments(bundle);
        }
        transaction.replace(R.id.cgallery_details_fragment_container, fragment);
        transaction.commit();
    }

    /**
     * Protected so subclasses can change the permissions requestPermissions checks.
     */
    protected String[] getRequiredPermissions() {
        return new String[]{
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
        };
    }

    @Override
    public void onAttachFragment(Fragment fragment) {
        // Each attached SharedElementFragment becomes the back-press target and causes
        // showDetailFragment with its r() bundle.
        if (fragment instanceof SharedElementFragment) {
            this.detailFragment = (SharedElementFragment) fragment;
            this.showDetailFragment(this.detailFragment.r());
        }
        // A fragment may fill both roles; the two checks are independent.
        if (fragment instanceof KeyEventHandler) {
            keyEventHandler = (KeyEventHandler) fragment;
        }
    }

    @Override
    public void onBackPressed() {
        if (detailFragment != null) {
            // Runs before super.onBackPressed, and ExitHelper is notified after it.
            detailFragment.beforeBackPressed(CGalleryDetailActivity.this);
        }
        super.onBackPressed();
        ExitHelper.getInstance().onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Registered before super.onCreate and unregistered in onDestroy with the same h() call.
        MediaRepository.getInstance().register(h());
        super.onCreate(savedInstanceState);
        setupWindow();
        setContentView(R.layout.cgallery_activity_details);
        requestPermissions();
        // Only first creation builds arguments; after a restore the fragment manager recreates the
        // shown fragment.
        if (savedInstanceState == null) {
            Intent intent = getIntent();
            if (intent != null) {
                String action = intent.getAction();
                // May be null when the intent carries no args extra.
                Bundle bundle = intent.getBundleExtra(
                        "args");
                // Uses contains rather than equals, so any action string with this text inside
                // matches. This branch is tried before the view-action one.
                if (action != null &&
                        action.contains(
                                "cgallery.intent.action.Camera2Detail")) {
                    Uri originUri = intent.getData();
                    if (originUri != null) {
                        // The detail page is shown once the item behind the uri is resolved
                        ViewModelProviders.of(this)
                                .get(MediaDetailViewModel.class)
                                .loadMediaItem(this.getContentResolver(), originUri)
                                .a(this, item -> {
                                    // A null item shows no fragment, leaving the container empty.
                                    if (item != null) {
                                        Bundle argsBundle = new Bundle();
                                        argsBundle.putParcelable("intent-package-action", intent);
                                        // The arguments name a single item: its index cast to int,
                                        // plus its album name as title.
                                        argsBundle.putIntArray(DetailFragment.EXTRA_MEDIA_ITEM_IDS,
                                                new int[]{(int) item.getIndex()});
                                        argsBundle.putString(DetailFragment.EXTRA_ALBUM_TITLE, item.getBucketName());
                                        // The camera path tags arguments with detail action 1 and
                                        // carries the original intent. The view path below uses 7
                                        // with a pick limit of 9 and no intent.
                                        argsBundle.putInt("args-detail-action", 1);
                                        showDetailFragment(argsBundle);
                                    }
                                });

                    } else {
                        // Reuses the caller's args bundle when present, so its extras reach the
                        // fragment along with the added tags.
                        if (bundle == null) {
                            bundle = new Bundle();
                        }
                        bundle.putParcelable("intent-package-action", intent);
                        bundle.putInt("args-detail-action", 1);
                        showDetailFragment(bundle);
                    }
                } else if (
                        Intent.ACTION_VIEW.equals(action) ||
                                Intent.ACTION_QUICK_VIEW.equals(action) ||
                                (action != null && action.contains(
                                        "cgallery.intent.action.Detail"))) {
                    Uri originUri = intent.getData();
                    if (originUri != null) {
                        ViewModelProviders.of(this)
                                .get(MediaDetailViewModel.class)
                                .loadMediaItem(this.getContentResolver(), originUri)
                                .a(this, item -> {
                                    if (item != null) {
                                        Bundle argsBundle = new Bundle();
                                        argsBundle.putIntArray(DetailFragment.EXTRA_MEDIA_ITEM_IDS,
                                                new int[]{(int) item.getIndex()});
                                        argsBundle.putString(DetailFragment.EXTRA_ALBUM_TITLE, item.getBucketName());
                                        argsBundle.putInt("args-detail-action", 7);
                                        argsBundle.putInt(DetailFragment.EXTRA_MAX_PICKED, 9);
                                        showDetailFragment(argsBundle);
                                    }
                                });
                    } else {
                        // Same fallback as the camera path, but without the intent and with action
                        // 7.
                        if (bundle == null) {
                            bundle = new Bundle();
                        }
                        bundle.putInt("args-detail-action", 7);
                        showDetailFragment(bundle);
                    }
                } else {
                    // Any other action passes args unchanged, possibly null.
                    showDetailFragment(bundle);
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MediaRepository.getInstance().unregister(h());
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumed keys stop here; otherwise the activity's default handling runs.
        if (keyEventHandler != null && keyEventHandler.onKeyDown(keyCode, event)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Same routing as onKeyDown, for key releases.
        if (keyEventHandler != null && keyEventHandler.onKeyUp(keyCode, event)) {
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
