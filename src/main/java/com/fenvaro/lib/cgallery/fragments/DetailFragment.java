/*
 * Shows media items in a swipeable full-screen pager. The detail mode, read from the arguments,
 * decides three things: the toolbar menu, which bottom-bar buttons are visible, and which adapter
 * backs the pager. Modes 4, 5 and 6 use a VideoAdapter fed by SpecialMediaViewModel LiveData; all
 * others use a PhotoAdapter fed by a MediaViewModel flowable. Bottom-bar clicks act on the item at
 * the pager's current index through dialogs, editor or share intents, or MediaRepository calls.
 * Decor visibility changes toggle the toolbar, bottom bar, banner container and background. A
 * main-looper MessageHandler delays page playback and can run finishHost two seconds after setup.
 */
package com.fenvaro.lib.cgallery.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvaro.lib.cgallery.activitys.CGalleryDetailActivity;
import com.fenvaro.lib.cgallery.datas.bean.AlbumItem;
import com.fenvaro.lib.cgallery.datas.bean.ImageItem;
import com.fenvaro.lib.cgallery.datas.bean.MediaDetails;
import com.fenvaro.lib.cgallery.datas.bean.MediaItem;
import com.fenvaro.lib.cgallery.datas.bean.VideoItem;
import com.fenvaro.lib.cgallery.widget.SlideShowViewPager;
import com.fenvaro.lib.cgallery.widget.pager3.ViewPager3;

import gallery.common.core.base.R;
import gallery.common.core.base.adapter.ChromeAware;
import gallery.common.core.base.adapter.PhotoAdapter;
import gallery.common.core.base.adapter.VideoAdapter;
import gallery.common.core.base.data.ItemLoader;
import gallery.common.core.base.data.MediaRepository;
import gallery.common.core.base.viewmodel.MediaViewModel;
import gallery.common.core.base.viewmodel.SpecialMediaViewModel;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.fenvaro.android.xmlparser.view.GiftSwitchView;

/**
 * Besides being a Fragment, it is the click target for all bottom-bar buttons, the decor view's
 * system UI listener, a default-preferences listener and a FragmentHost key handler.
 */
public class DetailFragment extends Fragment implements TaskStackProvider,
        CGalleryDetailActivity.KeyEventHandler, PageHost,
        View.OnSystemUiVisibilityChangeListener,
        View.OnClickListener, SharedPreferences.OnSharedPreferenceChangeListener {

    // Request codes
    private static final int ACTION_PICK_ALBUM_COPY = 3;
    /**
     * Copy and move share one case in a(int, int, Intent), which then compares requestCode again
     * to pick copyToAlbum or moveToAlbum.
     */
    private static final int ACTION_PICK_ALBUM_MOVE = 4;
    /**
     * Request code passed with the editor intent started from the edit button; a(int, int, Intent)
     * has no case of its own for it.
     */
    private static final int ACTION_EDIT_PHOTO = 1;
    /**
     * Mode read from ARGS_DETAIL_ACTION and compared against the MEDIA_* constants everywhere. A
     * missing argument leaves 0, which matches no constant, so the fragment takes the photo path
     * with the generic photo title.
     */
    int detailAction = 0;

    // Album and item data
    private AlbumItem album;
    /**
     * Source item for album copy and move. It is cloned before use, so clearing the favorite flag
     * on the copy leaves this object untouched.
     */
    MediaItem pendingItem;
    /**
     * Re-sent to MediaRepository.updatePrivateItem whenever the private password preference
     * changes.
     */
    MediaItem privateItem;
    /**
     * Starts as the ARGS_ITEM parcel and is the anchor for the special-mode loads. onBeforeFinish
     * overwrites it with the item on the current page.
     */
    MediaItem currentItem;

    // View components
    Toolbar toolbar;
    private TextView toolbarTitle;
    private TextView shareButton;

    // Fields
    String lastKey;
    TextView pageText;
    int lastPosition = -1;
    int targetPosition = -1;
    PhotoAdapter photoAdapter;
    /**
     * Optional intent from the arguments. Its action sets simpleMode or cameraMode, its extras can
     * override the album, and it supplies editor intents ahead of the fragment arguments.
     */
    Intent packageIntent;
    private boolean simpleMode = false;
    LinearLayout bottomBar;
    View placeholder;
    AudioManager audioManager;
    private boolean cameraMode = false;
    /**
     * When true, onKeyDown reports volume up and down as handled.
     */
    boolean volumeNavigation = false;
    SlideShowViewPager viewPager;
    /**
     * Holder of the page last confirmed by onPageSelected. Chrome toggling, playback stop in la()
     * and the resume check in ma() all read it.
     */
    RecyclerView.ViewHolder currentHolder;
    FrameLayout bannerAdContainer;
    MessageHandler messageHandler;
    TextView noPhotosText;
    VideoAdapter videoAdapter;
    boolean swipeEnabled = true;
    /**
     * Set once onBeforeFinish has put a result on the host.
     */
    boolean resultSet;
    private View background;
    SharedPreferences preferences;
    /**
     * Each flowable subscription made in loadMediaItems is added here with b(...), and oa() calls
     * b() on it.
     */
    private final c.a.a.a_2 disposables = new c.a.a.a_2();

    /**
     * Factory method to create a new instance of this fragment.
     *
     * @return A new instance of fragment DetailFragment.
     */
    public static DetailFragment newInstance() {
        // No arguments are attached. Without them, extractAndRestoreArguments keeps detailAction 0
        // and album and currentItem null, so loadMediaItems ends at viewModel.loadAll(0).
        return new DetailFragment();
    }

    public DetailFragment() {
        b(new FadeTransition());
        c(new FadeTransition());
        g(true);
        h(true);
    }

    // Helper methods
    private void finishHost() {
        // Reached only from a MESSAGE_FINISH message, which can fire after the fragment lost its
        // host, hence the null check on t().
        androidx.fragment.app.h activity = t();
        if (activity != null) {
            activity.z();
        }
    }

    /**
     * Runs when the decor view reports SYSTEM_UI_FLAG_FULLSCREEN. INVISIBLE rather than GONE keeps
     * the toolbar, bottom bar and banner in the layout, so the pager is not resized when chrome
     * hides. It expects the views bound in a(View, Bundle) to be set.
     */
    private void hideChrome() {
        if (t() != null) {
            Window window = t().getWindow();
            if (window != null) {
                window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                toolbar.setVisibility(View.INVISIBLE);
                bottomBar.setVisibility(View.INVISIBLE);
                bannerAdContainer.setVisibility(View.INVISIBLE);
                background.setBackgroundColor(Color.BLACK);
                // Show/hide overlays for ViewHolder
                RecyclerView.ViewHolder viewHolder = currentHolder;
                if (viewHolder instanceof ChromeAware) {
                    ((ChromeAware) viewHolder).setChromeHidden(true);
                }
            }
        }
    }

    /**
     * Mirror of hideChrome: clears FLAG_FULLSCREEN, shows the three bars, switches the background
     * to white and tells a ChromeAware holder the chrome is back.
     */
    private void showChrome() {
        if (t() != null) {
            Window window = t().getWindow();
            if (window != null) {
                window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                toolbar.setVisibility(View.VISIBLE);
                bottomBar.setVisibility(View.VISIBLE);
                bannerAdContainer.setVisibility(View.VISIBLE);
                background.setBackgroundColor(Color.WHITE);
                // Show/hide overlays for ViewHolder
                RecyclerView.ViewHolder viewHolder = currentHolder;
                if (viewHolder instanceof ChromeAware) {
                    ((ChromeAware) viewHolder).setChromeHidden(false);
                }
            }
        }
    }

    /**
     * Called from na(). Modes 4, 5 and 6 observe LiveData from SpecialMediaViewModel; every other
     * mode subscribes to a MediaViewModel flowable. This matches the VideoAdapter/PhotoAdapter
     * split made in a(View, Bundle).
     */
    private void loadMediaItems() {
        if (detailAction == MEDIA_FAVORITE || detailAction == MEDIA_PRIVATE
                || detailAction == MEDIA_RECYCLE_BIN) {
            SpecialMediaViewModel viewModel = androidx.lifecycle.M.a(this)
                    .a(SpecialMediaViewModel.class);

            // Stays null when no item was passed in, so the special load receives no anchor pair.
            a.h.h.d_2 pair = null;
            if (currentItem != null) {
                pair = new a.h.h.d_2<>(currentItem, new MediaCallback(this));
            }

            LiveData<List<MediaItem>> liveData = null;
            if (detailAction == MEDIA_FAVORITE) {
                liveData = viewModel.loadFavorites(pair);
            } else if (detailAction == MEDIA_PRIVATE) {
                liveData = viewModel.loadPrivate(pair);
            } else if (detailAction == MEDIA_RECYCLE_BIN) {
                liveData = viewModel.loadRecycleBin(pair);
            }
            // The view model load still runs on every call, but the observer is attached only once
            // per instance through liveDataObserved, so repeated na() calls do not stack
            // observers.
            if (liveData != null && !liveDataObserved) {
                liveDataObserved = true;
                liveData.a(this, new MediaObserver(this));
            }
        } else {
            MediaViewModel viewModel = androidx.lifecycle.M.a(this)
                    .a(MediaViewModel.class);

            c.a.c_2<a.n.q<MediaItem>> flowable = null;
            // The share mode enters this branch even with no album. It passes 3 instead of 0 as
            // the first argument; for example, share mode with no ARGS_ITEM ends in loadAlbum(3,
            // null).
            if (album != null || detailAction == MEDIA_SHARE) {
                Bundle arguments = y();
                if (arguments != null) {
                    // Reads ARGS_ITEM from the bundle again, not from currentItem. The anchor
                    // stays the opening item even after onBeforeFinish has reassigned currentItem.
                    MediaItem item = arguments.getParcelable(ARGS_ITEM);
                    if (item != null) {
                        flowable = viewModel.loadAlbumWithAnchor(detailAction == MEDIA_SHARE
                                        ? 3 : 0,
                                album, new a.h.h.d_2<MediaItem, ItemLoader>(item,
                                        new AlbumLoadCallback(this)));
                    }
                }
                // Fallback when there are no arguments or no item, so the flowable is never null
                // when it is subscribed below.
                if (flowable == null) {
                    flowable = viewModel.loadAlbum(detailAction == MEDIA_SHARE
                            ? 3 : 0, album);
                }
            } else {
                Bundle arguments = y();
                if (arguments != null) {
                    MediaItem item = arguments.getParcelable(ARGS_ITEM);
                    if (item != null) {
                        flowable = viewModel.loadAllWithAnchor(
                                new a.h.h.d_2<MediaItem, ItemLoader>(item, new ItemLoadCallback(this)), 0);
                    }
                }
                // Same fallback for the all-media path: without an anchor item, loadAll(0) is
                // used.
                if (flowable == null) {
                    flowable = viewModel.loadAll(0);
                }
            }
            // The subscription goes into disposables so oa() can reach it.
            disposables.b(flowable.a(new SubscribeCallback(this)));
        }
    }

    /**
     * Stores the flag before any check, so on devices below Lollipop, or with no window, the field
     * changes while the decor flags do not.
     */
    private void setSystemUiFlags(boolean fullscreen) {
        this.fullscreen = fullscreen;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
                && t() != null) {
            Window window = t().getWindow();
            if (window == null) {
                return;
            }
            View decorView = window.getDecorView();
            int uiOptions = decorView.getSystemUiVisibility();
            // Example: entering fullscreen ORs three bits into the current value, and leaving
            // clears only those three, keeping any other decor flags. IMMERSIVE keeps the bars
            // hidden until the user swipes from an edge.
            if (fullscreen) {
                uiOptions |= View.SYSTEM_UI_FLAG_FULLSCREEN;
                uiOptions |= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
                uiOptions |= View.SYSTEM_UI_FLAG_IMMERSIVE;
            } else {
                uiOptions &= ~View.SYSTEM_UI_FLAG_FULLSCREEN;
                uiOptions &= ~View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
                uiOptions &= ~View.SYSTEM_UI_FLAG_IMMERSIVE;
            }
            // The decor listener registered in a(View, Bundle) receives the change, and
            // onSystemUiVisibilityChange then hides or shows the chrome.
            decorView.setSystemUiVisibility(uiOptions);
        }
    }

    /**
     * Fills album, currentItem, detailAction and the mode flags from the arguments. A null bundle
     * leaves every default in place.
     */
    private void extractAndRestoreArguments(Bundle arguments) {
        if (arguments != null) {
            album = arguments.getParcelable(ARGS_ALBUM);
            currentItem = arguments.getParcelable(ARGS_ITEM);
            detailAction = arguments.getInt(ARGS_DETAIL_ACTION);

            packageIntent = arguments.getParcelable(KEY_INTENT_PACKAGE_ACTION);
            if (packageIntent != null) {
                // equals is called on the constant, so an intent with a null action sets neither
                // simpleMode nor cameraMode; the else-if keeps the two exclusive.
                if (INTENT_ACTION_SIMPLE.equals(packageIntent.getAction())) {
                    simpleMode = true;
                } else if (INTENT_ACTION_CAMERA_DETAIL.equals(packageIntent.getAction())) {
                    cameraMode = true;
                }
                Bundle extras = packageIntent.getExtras();
                if (extras != null) {
                    // An album in the package intent's extras replaces the one from ARGS_ALBUM.
                    AlbumItem itemAlbum = extras.getParcelable(ARGS_ALBUM);
                    if (itemAlbum != null) {
                        album = itemAlbum;
                    }
                }
            }
        }
    }

    /**
     * Runs only from a MESSAGE_CONTROLLER message whose arg1 holds the index captured when it was
     * queued. If the user has since swiped elsewhere, the index no longer matches and nothing
     * happens.
     */
    private void onPageSelected(int position) {
        // Only act if the page is still the current one
        if (position == viewPager.getCurrentItem()) {
            View view = viewPager.findViewForPosition(position);
            // Without a laid-out view for the page there is no holder to start, and currentHolder
            // keeps its old value.
            if (view == null) {
                return;
            }
            currentHolder = viewPager.getViewHolder(view);
            if (currentHolder instanceof PhotoAdapter.PhotoHolder) {
                ((PhotoAdapter.PhotoHolder) currentHolder).startPlayback();
                // Skips muting when there is no AudioManager, or on API 23+ when the music stream
                // is already muted (isStreamMute exists only from API 23). Below API 23 it always
                // calls setStreamMute(true); la() later unmutes.
                if (audioManager == null
                        || Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                        && audioManager.isStreamMute(
                        AudioManager.STREAM_MUSIC)) {
                    return;
                }
                audioManager.setStreamMute(AudioManager.STREAM_MUSIC, true);
            } else if (currentHolder instanceof VideoAdapter.VideoHolder) {
                ((VideoAdapter.VideoHolder) currentHolder).startPlayback();
                if (audioManager == null
                        || Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                        && audioManager.isStreamMute(
                        AudioManager.STREAM_MUSIC)) {
                    return;
                }
                audioManager.setStreamMute(AudioManager.STREAM_MUSIC,
                        true);
            }
        }
    }

    @Override
    public boolean onBackPressed() {
        // Only the share mode takes back presses: it calls finish() on za() and returns true even
        // if that throws IllegalStateException, which is only logged.
        if (detailAction == MEDIA_SHARE) {
            try {
                za().finish();
            } catch (IllegalStateException e) {
                Log.e(DetailFragment.class.getSimpleName(), e.getMessage());
            }
            return true;
        }
        return false;
    }

    /**
     * attachToRoot is false because the container attaches the returned view itself.
     */
    @Override
    public View a(LayoutInflater inflater, ViewGroup container,
                  Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.cgallery_fragment_detail,
                container, false);
    }

    @Override
    public void a(int requestCode, int resultCode, Intent data) {
        // Anything other than RESULT_OK with a non-null data intent is ignored, as is a result
        // with no album extra or no pendingItem.
        if (resultCode == Activity.RESULT_OK && data != null) {
            switch (requestCode) {
                case ACTION_PICK_ALBUM_COPY:
                case ACTION_PICK_ALBUM_MOVE:
                    //add to new album
                    AlbumItem containSubAlbum =
                            data.getParcelableExtra(KEY_RESULT_PICK_ALBUM);
                    if (containSubAlbum != null) {
                        if (pendingItem != null) {
                            // The clone gets its favorite flag cleared, so the copied or moved
                            // item starts unfavorited in the target album.
                            MediaItem containPendingItem = pendingItem.clone();
                            containPendingItem.setFavorite(false);
                            if (requestCode == ACTION_PICK_ALBUM_COPY) {
                                MediaRepository.getInstance().copyToAlbum(containSubAlbum,
                                        containPendingItem);
                            } else if (requestCode == ACTION_PICK_ALBUM_MOVE) {
                                MediaRepository.getInstance().moveToAlbum(containSubAlbum,
                                        containPendingItem);
                            }
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onActivityReenter(int onPageResult, Intent intent) {

    }

    /**
     * Registers as a key handler only when the host implements FragmentHost; ka() unregisters with
     * the same check.
     */
    @Override
    public void a(final Context context) {
        super.a(context);
        androidx.fragment.app.h activity = t();
        if (activity instanceof FragmentHost) {
            ((FragmentHost) activity).registerHandler(this);
        }
    }

    /**
     * Binds every view, then picks the title, toolbar menu, visible buttons and adapter from
     * detailAction and the mode flags. It relies on extractAndRestoreArguments having already run
     * in c(Bundle).
     */
    @Override
    public void a(View view, Bundle savedInstanceState) {
        // Marks a restored instance so e(Bundle) saves the restored index instead of reading the
        // pager.
        if (savedInstanceState != null) {
            restored = true;
            savedPosition = savedInstanceState.getInt(ARGS_ITEM_SELECT_POSITION);
        }
        Activity activity = t();
        if (activity != null) {
            Window window = activity.getWindow();
            if (window != null) {
                View decorView = window.getDecorView();
                // From here on, every decor visibility change arrives in
                // onSystemUiVisibilityChange.
                decorView.setOnSystemUiVisibilityChangeListener(this);
            }
        }

        background = view.findViewById(R.id.cgallery_detail_background);
        toolbar = view.findViewById(R.id.cgallery_detail_toolbar);
        toolbarTitle = view.findViewById(R.id.cgallery_detail_toolbar_title);
        pageText = view.findViewById(R.id.cgallery_detail_page_text);
        bottomBar = view.findViewById(R.id.cgallery_detail_bottom);
        noPhotosText = view.findViewById(R.id.cgallery_detail_noPhotos);

        // TextView marquee scrolling only runs while the view is selected, so long titles and page
        // text scroll.
        toolbarTitle.setSelected(true);
        pageText.setSelected(true);
        // Order matters: the three special modes are checked first, then any mode other than the
        // album mode gets the generic photo title. The album mode with a null album keeps the
        // layout's title.
        if (detailAction == MEDIA_FAVORITE) {
            toolbarTitle.setText(R.string.cgallery_action_favorites);
        } else if (detailAction == MEDIA_PRIVATE) {
            toolbarTitle.setText(R.string.cgallery_action_private);
        } else if (detailAction == MEDIA_RECYCLE_BIN) {
            toolbarTitle.setText(R.string.cgallery_title_recycleBin);
        } else if (detailAction != MEDIA_ALBUM) {
            toolbarTitle.setText(R.string.cgallery_title_photo);
        } else if (album != null) {
            toolbarTitle.setText(album.getDisplayName());
        }
        toolbar.setNavigationIcon(R.drawable.common_btn_back);
        toolbar.setNavigationOnClickListener(
                new NavigateUpListener(this));
        // Recycle bin, private, clone and simple mode get the reduced menu.
        if (simpleMode
                || detailAction == MEDIA_RECYCLE_BIN
                || detailAction == MEDIA_PRIVATE
                || detailAction == MEDIA_CLONE) {
            toolbar.a(R.menu.cgallery_menu_detail_toolbar_simple);
            // Apply window insets only if needed
            if (detailAction == MEDIA_CLONE || detailAction == MEDIA_SHARE) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
                    view.requestApplyInsets();
                }
            }
        } else {
            toolbar.a(R.menu.cgallery_menu_detail_toolbar);

            // Copy-to-album and move-to-album become visible only in the album mode.
            if (detailAction == MEDIA_ALBUM) {
                //menu copy to album and move to album only show under MEDIA_ALBUM detailAction mode
                Menu menu = toolbar.getMenu();
                if (menu != null) {
                    MenuItem copyAction = menu
                            .findItem(R.id.cgallery_detail_action_copy2Album);
                    MenuItem moveAction = menu
                            .findItem(R.id.cgallery_detail_action_move2Album);
                    copyAction.setVisible(true);
                    moveAction.setVisible(true);
                }
            }

            if (cameraMode) {
                toolbar.getMenu()
                        .findItem(R.id.cgallery_detail_action_photo)
                        .setVisible(true);
            }
        }
        giftCover = view.findViewById(R.id.iv_gift_cover);
        boolean isShowGift = net.fenvaro.android.xmlparser.H
                .a(A());
        if (isShowGift && !net.fenvaro.android.xmlparser.H.t()) {
            giftCover.setVisibility(View.VISIBLE);
            net.fenvaro.android.xmlparser.H.a(t(), giftCover);
        } else {
            giftCover.setVisibility(View.GONE);
        }

        toolbar.setOnMenuItemClickListener(menuItemListener);
        shareButton = view.findViewById(R.id.cgallery_detail_share);
        editButton = view.findViewById(R.id.cgallery_detail_edit);
        deleteButton = view.findViewById(R.id.cgallery_detail_delete);
        infoButton = view.findViewById(R.id.cgallery_detail_info);
        favoriteButton = view.findViewById(R.id.cgallery_detail_favorite);
        decryptionButton = view.findViewById(R.id.cgallery_detail_decryption);
        recoveryButton = view.findViewById(R.id.cgallery_detail_recovery);

        // Hide some options
        if (simpleMode || detailAction == MEDIA_FAVORITE ||
                detailAction == MEDIA_PRIVATE ||
                detailAction == MEDIA_RECYCLE_BIN ||
                detailAction == MEDIA_CLONE) {
            favoriteButton.setVisibility(View.GONE);
        }
        // Private and recycle bin items cannot be shared or edited. Instead they get decryption or
        // recovery respectively.
        if (detailAction == MEDIA_PRIVATE ||
                detailAction == MEDIA_RECYCLE_BIN) {
            shareButton.setVisibility(View.GONE);
            editButton.setVisibility(View.GONE);
            if (detailAction == MEDIA_RECYCLE_BIN) {
                recoveryButton.setVisibility(View.VISIBLE);
            } else if (detailAction == MEDIA_PRIVATE) {
                decryptionButton.setVisibility(View.VISIBLE);
            }
        }
        // All seven buttons go to onClick, which dispatches on the view id and acts on the current
        // page's item.
        shareButton.setOnClickListener(this);
        editButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        infoButton.setOnClickListener(this);
        favoriteButton.setOnClickListener(this);
        recoveryButton.setOnClickListener(this);
        decryptionButton.setOnClickListener(this);

        viewPager = view.findViewById(R.id.cgallery_detail_pager2);

        viewPager.setItemViewCacheSize(20);
        viewPager.setPageTransformer(new PageTransformerImpl(this));
        viewPager.registerOnPageChangeListener(pageChangeListener);

        b.b.a.f_2.a_2 adapter;
        b.b.a.f_2.b_2 callback;
        // Same mode test as loadMediaItems, onClick and onBeforeFinish. Exactly one of
        // videoAdapter and photoAdapter is created, and those methods must pick the same one by
        // the same test.
        if (detailAction == MEDIA_FAVORITE || detailAction == MEDIA_PRIVATE
                || detailAction == MEDIA_RECYCLE_BIN) {
            // Media items
            videoAdapter = new VideoAdapter(A(), selectionListener);
            callback = videoAdapter;
            adapter = videoAdapter;
            videoAdapter.setItemListener(new VideoListener(this));
            videoAdapter.setLoadListener(new VideoLoadListener(this));
            videoAdapter.a(adapterObserver);
            viewPager.setAdapter(videoAdapter);
        } else {
            // Media items
            photoAdapter = new PhotoAdapter(A(), selectionListener);
            photoAdapter.a(adapterObserver);
            callback = photoAdapter;
            adapter = photoAdapter;
            photoAdapter.setItemListener(new PhotoListener(this));
            photoAdapter.setLoadListener(new PhotoLoadListener(this));
            viewPager.setAdapter(photoAdapter);
        }
        viewPager.addOnScrollListener(new b.b.a.c.a.b_2<>(
                b.b.a.c_2.a(this), adapter,
                callback, 20));

        // Advertisement
        bannerAdContainer = view.findViewById(R.id.cgallery_detail_bannerAd);
        // Only one adapter exists, so the banner container's layout changes are forwarded to
        // whichever adapter backs the pager.
        View.OnLayoutChangeListener layoutChangeListener = photoAdapter;
        if (layoutChangeListener == null) {
            layoutChangeListener = videoAdapter;
        }
        if (layoutChangeListener != null) {
            bannerAdContainer.addOnLayoutChangeListener(layoutChangeListener);
        }
        Context context = A().getApplicationContext();
        net.fenvaro.android.xmlparser.b.b_2.b().a(context, bannerAdContainer, false);
    }

    /**
     * Puts a result on the given activity: RESULT_OK with the current page's item under
     * KEY_RESULT_SHARED, or RESULT_CANCELED with an empty intent when the adapter returns null for
     * the current index.
     */
    @Override
    public void onBeforeFinish(androidx.fragment.app.h activity) {
        resultSet = true;
        int realPosition = viewPager.getCurrentItem();
        if (detailAction == MEDIA_FAVORITE || detailAction == MEDIA_PRIVATE
                || detailAction == MEDIA_RECYCLE_BIN) {
            currentItem = videoAdapter.getMediaItem(realPosition);
        } else {
            currentItem = photoAdapter.getMediaItem(realPosition);
        }

        Intent intent = new Intent();
        int resultCode = Activity.RESULT_CANCELED;
        if (currentItem != null) {
            resultCode = Activity.RESULT_OK;
            intent.putExtra(KEY_RESULT_SHARED, currentItem);
        }
        activity.setResult(resultCode, intent);
    }

    /**
     * Arguments are read before anything else, since later setup, including a(View, Bundle),
     * depends on detailAction, album and the mode flags.
     */
    @Override
    public void c(Bundle savedInstanceState) {
        super.c(savedInstanceState);

        Bundle arguments = y();
        extractAndRestoreArguments(arguments);

        // Created here so la() and ma() always have a handler to post to and clear.
        messageHandler = new MessageHandler(this);
        androidx.fragment.app.h activity = t();
        // When an item was passed and a host exists, MESSAGE_FINISH is queued for 2000 ms later
        // and ends in finishHost unless the handler's weak reference is gone by then.
        if (currentItem != null && activity != null) {
            activity.y();
            messageHandler.sendEmptyMessageDelayed(MESSAGE_FINISH, 2000);
        }
        preferences = PreferenceManager.getDefaultSharedPreferences(A());
        preferences.registerOnSharedPreferenceChangeListener(this);
        // audioManager stays null without a host, and onPageSelected and la() both check for that.
        if (activity != null) {
            audioManager = (AudioManager) activity
                    .getSystemService(Context.AUDIO_SERVICE);
        }
    }

    @Override
    public void e(Bundle outState) {
        super.e(outState);
        // Reads the current page only when the state was not restored. A restored fragment saves
        // the index it already read.
        if (!restored) {
            savedPosition = viewPager.getCurrentItem();
        }
        // -1 means nothing to save, so the key is left out and a later restore reads getInt's
        // default of 0.
        if (savedPosition != -1) {
            outState.putInt(ARGS_ITEM_SELECT_POSITION, savedPosition);
        }
    }

    /**
     * Unregisters the preference listener registered in c(Bundle) and calls c() on giftCover. Both
     * are null-checked, since either may never have been set.
     */
    @Override
    public void ha() {
        super.ha();
        if (preferences != null) {
            preferences.unregisterOnSharedPreferenceChangeListener(this);
        }
        if (giftCover != null) {
            giftCover.c();
        }
    }

    /**
     * Unregisters from a FragmentHost host before the superclass call, undoing the registration
     * made in a(Context).
     */
    @Override
    public void ka() {
        androidx.fragment.app.h activity = t();
        if (activity instanceof FragmentHost) {
            ((FragmentHost) activity).unregisterHandler(this);
        }
        super.ka();
    }

    /**
     * Removes any pending MESSAGE_CONTROLLER first, so a playback start queued by ma() cannot fire
     * after playback is stopped here. Then the music stream is unmuted unconditionally.
     */
    @Override
    public void la() {
        super.la();
        messageHandler.removeMessages(MESSAGE_CONTROLLER);
        RecyclerView.ViewHolder holder = currentHolder;
        if (holder instanceof PhotoAdapter.PhotoHolder) {
            ((PhotoAdapter.PhotoHolder) holder).stopPlayback();
        } else if (holder instanceof VideoAdapter.VideoHolder) {
            ((VideoAdapter.VideoHolder) holder).stopPlayback();
        }

        if (audioManager != null) {
            audioManager.setStreamMute(AudioManager.STREAM_MUSIC, false);
        }
    }

    /**
     * Restarts playback only if the last confirmed holder was a photo or video holder. The current
     * index is captured now and checked again by onPageSelected 2000 ms later.
     */
    @Override
    public void ma() {
        super.ma();
        if (currentHolder instanceof PhotoAdapter.PhotoHolder ||
                currentHolder instanceof VideoAdapter.VideoHolder) {
            int realPosition = viewPager.getCurrentItem();
            Message message = messageHandler.obtainMessage(
                    MESSAGE_CONTROLLER, realPosition, 0);
            messageHandler.sendMessageDelayed(message, 2000);
        }
    }

    /**
     * Loads on every call; loadMediaItems itself prevents duplicate LiveData observers.
     */
    @Override
    public void na() {
        super.na();
        loadMediaItems();
    }

    @Override
    public void oa() {
        super.oa();
        disposables.b();
    }

    /**
     * Every action uses the item at the pager's current index from the adapter matching the mode.
     * A null item means no button does anything.
     */
    @Override
    public void onClick(View v) {
        int position = viewPager.getCurrentItem();
        MediaItem mediaItem;
        if (detailAction == MEDIA_FAVORITE || detailAction == MEDIA_PRIVATE ||
                detailAction == MEDIA_RECYCLE_BIN) {
            mediaItem = videoAdapter.getMediaItem(position);
        } else {
            mediaItem = photoAdapter.getMediaItem(position);
        }


        if (mediaItem == null) {
            return;
        }
        if (v.getId() == R.id.cgallery_detail_info) {
            MediaDetails details = mediaItem.getDetails();
            if (details == null) {
                return;
            }
            // The dialog lists two fixed entries and a third only when getExtraEntry returns a
            // map. Each map gets an "icon" key added before it is shown.
            b.e.b.b.g.b_2 builder = new b.e.b.b.g.b_2(
                    A(), R.style.cgallery_MaterialComponents_MaterialAlertDialog);

            builder.b(R.string.cgallery_details);
            List<Map<String, Object>> items = new ArrayList<>();

            Map<String, Object> map = details.getPrimaryEntry();
            map.put("icon", R.drawable.details_icon01);
            items.add(map);
            map = details.getSecondaryEntry();
            map.put("icon", R.drawable.details_icon02);
            items.add(map);
            map = details.getExtraEntry(A());
            if (map != null) {
                map.put("icon", R.drawable.details_icon03);
                items.add(map);
            }

            // SimpleAdapter binds keys to views by position: "icon", "title" and "summery" fill
            // the icon, title and summery views in that order.
            SimpleAdapter adapter = new SimpleAdapter(A(), items,
                    R.layout.cgallery_details_item,
                    new String[]{"icon", "title", "summery"},
                    new int[]{R.id.cgalelry_details_item_icon,
                            R.id.cgalelry_details_item_title,
                            R.id.cgalelry_details_item_summery});

            builder.a(adapter, null);
            builder.b(R.string.ok, null);
            Dialog dialog = builder.a();
            dialog.show();
        } else if (v.getId() == R.id.cgallery_detail_delete) {
            b.e.b.b.g.b_2 builder = new b.e.b.b.g.b_2(
                    A(), R.style.cgallery_MaterialComponents_MaterialAlertDialog);
            // Private and recycle bin items get the permanent-delete wording; deletion itself runs
            // in DeleteConfirmListener.
            builder.a(detailAction == MEDIA_PRIVATE ||
                    detailAction == MEDIA_RECYCLE_BIN ?
                    R.string.cgallery_if_deleteItPermanently :
                    R.string.cgallery_if_deleteIt);
            builder.a(R.string.cgallery_cancel,
                    new CancelDeleteListener(this));
            builder.b(R.string.cgallery_delete,
                    new DeleteConfirmListener(this, mediaItem));
            builder.a().show();

        } else if (v.getId() == R.id.cgallery_detail_edit) {
            // Editor intents come from the package intent's extras when one exists, otherwise from
            // the fragment arguments. There is no fallback between the two: a package intent
            // without extras leaves intent null.
            Intent intent = null;
            if (packageIntent != null) {
                Bundle args = packageIntent.getExtras();
                if (args != null) {
                    if (mediaItem instanceof VideoItem) {
                        intent = args.getParcelable(INTENT_VIDEO_EDITOR);
                    } else if (mediaItem instanceof ImageItem) {
                        intent = args.getParcelable(INTENT_IMAGE_EDITOR);
                    }
                }
            } else {
                Bundle args = y();
                if (args != null) {
                    if (mediaItem instanceof VideoItem) {
                        intent = args.getParcelable(INTENT_VIDEO_EDITOR);
                    } else if (mediaItem instanceof ImageItem) {
                        intent = args.getParcelable(INTENT_IMAGE_EDITOR);
                    }
                }
            }


            // setData on a supplied editor intent clears any type it carried, so it receives only
            // the item's URI. The generic ACTION_EDIT fallback sets URI and MIME type together.
            if (intent != null) {
                intent.setData(mediaItem.getUri(A()));
            } else {
                intent = new Intent(Intent.ACTION_EDIT);
                intent.setDataAndType(mediaItem.getUri(A()),
                        mediaItem.getMimeType());
            }

            // setFlags replaces any flags the supplied intent had with the two URI grants.
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION
                    | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

            // With no activity to handle the intent, a toast names the missing editor kind; items
            // that are neither images nor videos fail without a message.
            try {
                a(intent, ACTION_EDIT_PHOTO);
            } catch (ActivityNotFoundException anf) {
                if (mediaItem instanceof ImageItem) {
                    Toast.makeText(A(),
                            R.string.cgallery_toast_noImageEditor,
                            Toast.LENGTH_SHORT).show();
                } else if (mediaItem instanceof VideoItem) {
                    Toast.makeText(A(),
                            R.string.cgallery_toast_noVideoEditor,
                            Toast.LENGTH_SHORT).show();
                } else {
                    return;
                }

            }
        } else if (v.getId() == R.id.cgallery_detail_share) {
            // Sends the item's URI as EXTRA_STREAM with its MIME type and always shows a chooser,
            // so no default share target is used.
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.putExtra(Intent.EXTRA_STREAM, mediaItem.getUri(A()));
            intent.setType(mediaItem.getMimeType());
            a(Intent.createChooser(intent,
                    A().getString(R.string.cgallery_share)));
        } else if (v.getId() == R.id.cgallery_detail_favorite) {
            // Flips the flag on the item first, writes it through MediaRepository, then mirrors
            // the new state on the button.
            mediaItem.setFavorite(!mediaItem.isFavorite());
            MediaRepository.getInstance().updateFavorite(mediaItem);
            favoriteButton.setSelected(mediaItem.isFavorite());
        } else if (v.getId() == R.id.cgallery_detail_recovery) {
            b.e.b.b.g.b_2 builder = new b.e.b.b.g.b_2(
                    A(), R.style.cgallery_MaterialComponents_MaterialAlertDialog);
            builder.a(R.string.cgallery_if_recoverIt);
            builder.a(R.string.cgallery_cancel, null);
            builder.b(R.string.cgallery_ok,
                    new RecoverConfirmListener(this, mediaItem));
            builder.a().show();
        } else if (v.getId() == R.id.cgallery_detail_decryption) {
            b.e.b.b.g.b_2 builder = new b.e.b.b.g.b_2(
                    A(), R.style.cgallery_MaterialComponents_MaterialAlertDialog);
            builder.a(R.string.cgallery_if_decryptionIt);
            builder.a(R.string.cgallery_cancel, null);
            builder.b(R.string.cgallery_ok,
                    new DecryptConfirmListener(this, mediaItem));
            builder.a().show();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Volume key presses count as handled only while volumeNavigation is true. Nothing here
        // moves the pager.
        return (keyCode == KeyEvent.KEYCODE_VOLUME_UP
                || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN)
                && volumeNavigation;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public void onSharedPreferenceChanged(
            SharedPreferences sp, String key) {
        // Only the private password key matters, and only once a privateItem has been set.
        if (KEY_PREFS_PRIVATE_PASSWORD.equals(key)) {
            if (privateItem != null) {
                MediaRepository.getInstance().updatePrivateItem(privateItem);
            }
        }
    }

    @Override
    public void onSystemUiVisibilityChange(int visibility) {
        // Only the FULLSCREEN bit is tested; for example, a value with only HIDE_NAVIGATION set
        // still shows the chrome.
        if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) != 0) {
            hideChrome();
        } else {
            showChrome();
        }
    }

    @Override
    public androidx.core.app.s createNavigateUpTaskStack() {
        return new NavigateUpTaskStack(this);
    }

    /**
     * Posts to the main looper and holds the fragment weakly, so queued delayed messages do not
     * keep a destroyed fragment alive. Once it is collected, messages are dropped.
     */
    static class MessageHandler extends Handler {
        private final WeakReference<DetailFragment> fragmentRef;

        public MessageHandler(DetailFragment fragment) {
            super(Looper.getMainLooper());
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            DetailFragment fragment = fragmentRef.get();
            if (fragment != null) {
                switch (msg.what) {
                    case MESSAGE_CONTROLLER:
                        fragment.onPageSelected(msg.arg1);
                        break;
                    case MESSAGE_FINISH:
                        fragment.finishHost();
                        break;
                }
            }
        }
    }

    // Listeners and observers
    private RecyclerView.c_2 adapterObserver = new AdapterObserver(this);

    private androidx.recyclerview.widget.t.c_2 selectionListener = new SelectionObserver(this);

    private Toolbar.OnMenuItemClickListener menuItemListener = new MenuClickHandler(this);

    ViewPager3.OnPageChangeListener pageChangeListener = new PageChangeHandler(this);

    // Detail actions
    static final int MEDIA_FAVORITE = 4;
    static final int MEDIA_PRIVATE = 5;
    static final int MEDIA_RECYCLE_BIN = 6;
    static final int MEDIA_ALBUM = 3;
    static final int MEDIA_CLONE = 7;
    static final int MEDIA_SHARE = 1;

    // Argument, extra and preference keys
    static final String ARGS_ITEM = "args-item";
    static final String ARGS_ALBUM = "args-album";
    static final String ARGS_DETAIL_ACTION = "args-detail-action";
    /**
     * Key under which e(Bundle) saves, and a(View, Bundle) reads back, the selected page index.
     */
    static final String ARGS_ITEM_SELECT_POSITION = "itemSelectPosition";
    static final String KEY_INTENT_PACKAGE_ACTION = "intent-package-action";
    static final String INTENT_ACTION_SIMPLE = "cgallery.intent.action.Simple";
    static final String INTENT_ACTION_CAMERA_DETAIL = "cgallery.intent.action.Camera2Detail";
    static final String KEY_PREFS_PRIVATE_PASSWORD = "key_prefs_private_password";
    static final String KEY_RESULT_PICK_ALBUM = "key-result-pick-album";
    static final String KEY_RESULT_SHARED = "key-result-shared";
    static final String INTENT_VIDEO_EDITOR = "intent-video-editor";
    static final String INTENT_IMAGE_EDITOR = "intent-image-editor";

    // Handler messages
    static final int MESSAGE_CONTROLLER = 1;
    static final int MESSAGE_FINISH = 2;

    int savedIndex = 0;
    /**
     * -1 means no index to save. It changes when a restored state is read or when e(Bundle) reads
     * the pager.
     */
    int savedPosition = -1;
    boolean restored = false;
    boolean fullscreen = false;
    private TextView editButton;
    private TextView deleteButton;
    private TextView infoButton;
    TextView favoriteButton;
    private TextView decryptionButton;
    private TextView recoveryButton;
    private GiftSwitchView giftCover;
    /**
     * Set on the first observe in loadMediaItems so later calls skip attaching another observer.
     */
    private boolean liveDataObserved = false;
}
