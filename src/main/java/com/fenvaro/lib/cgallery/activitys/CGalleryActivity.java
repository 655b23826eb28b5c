/*
 * Main gallery screen. It places a GalleryMainFragment that receives the launch intent, and lets
 * fragments take part in back presses and activity re-entry through weakly held lists. A back
 * press goes to every registered listener first; only if none consumes it does it fall to
 * AppListHelper or the default behavior. When started with the app action, it also loads an app
 * list into the main fragment and ties AppListHelper's init, show and release to its lifecycle.
 * Registration with MediaRepository spans onCreate to onDestroy.
 */
package com.fenvaro.lib.cgallery.activitys;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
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

import com.fenvaro.lib.cgallery.fragments.AlbumChildrenFragment;
import com.fenvaro.lib.cgallery.fragments.GalleryHost;
import com.fenvaro.lib.cgallery.fragments.GalleryMainFragment;
import com.fenvaro.lib.cgallery.fragments.OnBackPressedListener;
import com.fenvaro.lib.cgallery.fragments.SharedElementFragment;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import lib.analytics.agent.AnalyticsAgent;
import lib.media.gallery.core.R;
import lib.media.gallery.core.repository.MediaRepository;

import net.fenvaro.android.xmlparser.AppListHelper;

public class CGalleryActivity extends AppCompatActivity implements GalleryHost {
    /**
     * Weak references let listening fragments be collected without unregistering; access is
     * synchronized on the list itself.
     */
    private final List<WeakReference<OnBackPressedListener>> listeners =
            new ArrayList();
    /**
     * Shared-element fragments in attach order; only the newest live one gets re-entry callbacks.
     */
    private final List<WeakReference<SharedElementFragment>> pickerListeners =
            new ArrayList();
    /**
     * True only when the launch intent's action is cgallery.intent.action.APP; it switches the
     * back handling and all AppListHelper use.
     */
    private boolean launchedFromApp = false;
    private FragmentManager fragmentManager;
    /**
     * Own destroyed state, read by isDestroyed only below API 17.
     */
    private boolean destroyed;

    /**
     * Collects each required permission not yet granted and opens PermissionActivity once if any
     * is missing. For example, read granted but write denied gives one entry and the screen opens.
     * The missing list itself is not passed along.
     */
    private void requestPermissions() {
        String[] permissions =
                getRequiredPermissions();
        ArrayList<String> permissionList = new ArrayList<>();
        for (String permission : permissions) {
            if (PackageManager.PERMISSION_GRANTED != ContextCompat.checkSelfPermission(this, permission)) {
                permissionList.add(permission);
            }
        }
        if (permissionList.size() > 0) {
            startActivity(new Intent(this, PermissionActivity.class));
        }
    }

    private void setupWindow() {
        Window window = getWindow();
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
        // Starts from the decor view's current flags so bits set elsewhere are kept when the new
        // ones are ORed in.
        int visibility = getWindow().getDecorView().getSystemUiVisibility();
        if (Build.VERSION.SDK_INT >=
                Build.VERSION_CODES.JELLY_BEAN) {
            if (Build.VERSION.SDK_INT >=
                    Build.VERSION_CODES.M) {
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
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is needed for the status and navigation bar colors set
        // next to take effect.
        if (Build.VERSION.SDK_INT >= 21) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setNavigationBarColor(ContextCompat.getColor(this, R.color.cgallery_colorPrimary));
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.cgallery_colorPrimary));
        }
    }

    /**
     * Protected so a subclass can change which permissions requestPermissions checks.
     */
    protected String[] getRequiredPermissions() {
        return new String[]{
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
        };
    }

    @Override
    public void onAttachFragment(Fragment fragment) {
        if (fragment instanceof SharedElementFragment) {
            // Album-children fragments also trigger removeListener with their r() result before
            // being tracked.
            if (fragment instanceof AlbumChildrenFragment) {
                removeListener(((SharedElementFragment) fragment).r());
            }
            synchronized (pickerListeners) {
                pickerListeners.add(
                        new WeakReference<>(((SharedElementFragment) fragment)));
            }
        }
    }

    @Override
    public void addListener(OnBackPressedListener listener) {
        synchronized (listeners) {
            listeners.add(new WeakReference<>(listener));
        }
    }

    @Override
    public void removeListener(OnBackPressedListener listener) {
        synchronized (listeners) {
            // Removes only the first entry pointing at this listener, compared by identity. The
            // break right after remove stops the for-each over the modified list, which would
            // otherwise throw ConcurrentModificationException.
            for (WeakReference<OnBackPressedListener> weakReference : listeners) {
                if (weakReference != null && weakReference.get() == listener) {
                    listeners.remove(weakReference);
                    break;
                }
            }
        }
    }

    @Override
    public boolean isDestroyed() {
        // API 17+ uses the framework's answer; older versions fall back to the flag kept in
        // onCreate and onDestroy.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return super.isDestroyed();
        }
        return destroyed;
    }

    @Override
    public void onActivityReenter(int resultCode, Intent data) {
        super.onActivityReenter(resultCode, data);
        synchronized (pickerListeners) {
            // Drop collected fragments, then hand the event to the most recently attached one
            List<WeakReference<SharedElementFragment>> needRemove =
                    new ArrayList<>();
            for (WeakReference<SharedElementFragment> weakRe : pickerListeners) {
                if (weakRe.get() == null) {
                    needRemove.add(weakRe);
                }
            }
            pickerListeners.removeAll(needRemove);
            if (pickerListeners.size() > 0) {
                // After pruning, every remaining entry was live when checked, so the last one is
                // dereferenced directly.
                pickerListeners.get(pickerListeners.size() - 1)
                        .get().onActivityReenter(resultCode, data);
            }
        }
    }

    @Override
    public void onBackPressed() {
        boolean handled = false;
        synchronized (listeners) {
            // Every live listener is asked, even after one returns true, so several fragments can
            // react to the same press.
            for (WeakReference<OnBackPressedListener> weakReference : listeners) {
                if (weakReference != null &&
                        weakReference.get() != null &&
                        weakReference.get().onBackPressed()) {
                    handled = true;
                }
            }
        }
        if (!handled) {
            if (launchedFromApp) {
                AppListHelper.onBackPressed(this);
            } else {
                super.onBackPressed();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        destroyed = false;
        // Registered before super.onCreate and unregistered in onDestroy with the same h() call.
        MediaRepository.getInstance().register(h());
        super.onCreate(savedInstanceState);
        requestPermissions();
        setupWindow();
        setContentView(R.layout.cgallery_activity_gallery);
        Intent intent = getIntent();
        if (intent != null) {
            String action;
            action = intent.getAction();
            if ("cgallery.intent.action.APP".equals(action)) {
                launchedFromApp = true;
            }
        }
        // Null only on first creation; after a restore the fragment manager recreates the main
        // fragment itself, so adding it again would stack a second copy.
        if (savedInstanceState == null) {
            fragmentManager = getSupportFragmentManager();
            FragmentTransaction transaction =
                    fragmentManager.beginTransaction();
            GalleryMainFragment mainFragment =
                    new GalleryMainFragment();
            if (intent != null) {
                Bundle bundle = new Bundle();
                // The whole launch intent goes to the main fragment under intent-package-action.
                bundle.putParcelable(
                        "intent-package-action", intent);
                mainFragment.setArguments(bundle);
            }
            transaction.add(R.id.cgallery_main_fragment_container, mainFragment);
            transaction.commit();
            if (launchedFromApp) {
                // The app list is loaded into the new main fragment before AppListHelper is
                // initialized.
                AppListHelper.loadAppList(mainFragment, this, "V2/PhotoAppList.xml");
                AppListHelper.init(getApplicationContext());
            }
        } else if (launchedFromApp) {
            // After recreation the restored main fragment is looked up by container id so the app
            // list can be bound to it again.
            Fragment restored = getSupportFragmentManager()
                    .findFragmentById(R.id.cgallery_main_fragment_container);
            if (restored instanceof GalleryMainFragment) {
                AppListHelper.loadAppList((GalleryMainFragment) restored, this, "V2/PhotoAppList.xml");
            }
            AppListHelper.init(getApplicationContext());
        }
    }

    @Override
    protected void onDestroy() {
        // Set before super.onDestroy so isDestroyed already reports true below API 17 while
        // teardown runs.
        destroyed = true;
        super.onDestroy();
        MediaRepository.getInstance().unregister(h());
        if (launchedFromApp) {
            // Released only in app-launch mode, matching where init was called.
            AppListHelper.release();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        AnalyticsAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The app list is shown on resume only once AppListHelper reports it ready.
        if (launchedFromApp && AppListHelper.isReady()) {
            AppListHelper.show(this);
        }
        AnalyticsAgent.onResume(this);
    }
}
