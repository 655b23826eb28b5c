/*
 * Displays the sticker shop as a list of sticker groups read live from the Room table
 * StickerGroup. Settings arrive as arguments from newInstance or as saved state, and onCreate
 * loads them through restoreState before onCreateView uses backgroundType to pick the light or
 * dark layout. onViewCreated then wires the toolbar, the StickerPackAdapter, a layout manager
 * chosen from screen width and the database observer. It also shows an update dialog when the
 * preference flag read in onAttach is set. Because onAttach runs before onViewCreated in the
 * fragment lifecycle, hasUpdate is ready by the time the dialog check happens.
 */
package app.mivarex;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.y_2;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

import app.cache.CacheHolder;
import util.AppPaths;
import settings.DatabaseBuilderFactory;
import app.model.ObjectHelper;
import app.download.db.DownloadDao;
import app.download.db.MaterialQueryCallable;
import app.download.db.StickerViewModel;
import app.editor.util.MultiModeHelper;
import app.sticker.ui.OnStickerChangedListener;
import app.sticker.ui.StickerPackAdapter;
import app.viewmodel.ViewModelHelper;
import photo.gallery.editor.R;

public class MivaRexFragment2 extends Fragment {

    /**
     * Chooses the layout in onCreateView, 0 for the white background and 1 for the black one, and
     * is passed to the adapter as its view style.
     */
    public int backgroundType;
    public boolean showToolbar = true;
    public boolean fromEditor = true;
    /**
     * Only carried through saved state; restoreState reads it back with a default of 0.
     */
    public int position = 0;
    /**
     * Set in onAttach from the "needUpdate" preference; decides whether onViewCreated shows the
     * update dialog.
     */
    public boolean hasUpdate;
    public boolean followSystem = false;
    public String shopStyleType = "default";

    /**
     * Packs the settings into arguments so they survive re-creation; onCreate reads them through
     * restoreState only when there is no saved state, so the key names must stay in step with
     * restoreState.
     */
    public static MivaRexFragment2 newInstance(int type, boolean showToolbar, boolean fromEditor,
                                                  boolean isImmersiveStatusBar,
                                                  String shopStyleType) {
        MivaRexFragment2 fragment = new MivaRexFragment2();
        Bundle bundle = new Bundle();
        bundle.putInt("key-background-type", type);
        bundle.putBoolean("key-need-toolbar", showToolbar);
        bundle.putBoolean("key_is_from_editor", fromEditor);
        bundle.putBoolean("isImmersiveStatusBar", isImmersiveStatusBar);
        bundle.putString("key_shop_style_type",shopStyleType);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Writes the fields under the keys restoreState reads, so a re-created fragment starts from
     * the same position, theme choice and layout.
     */
    @Override
    public final void onSaveInstanceState(@NonNull Bundle outState) {
        outState.putInt("key_position", position);
        outState.putBoolean("key_is_follow_system", followSystem);
        outState.putString("shop_style_type", shopStyleType);
        outState.putInt("key-background-type", backgroundType);
        outState.putBoolean("key-need-toolbar", showToolbar);
        outState.putBoolean("key_is_from_editor", fromEditor);
    }

    @Override
    public final void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        RecyclerView list = view.findViewById(R.id.sticker_shop_list);
        ConstraintLayout constraintLayout = view.findViewById(R.id.sticker_shop_main);
        Toolbar toolbar = view.findViewById(R.id.sticker_shop_toolbar);
        toolbar.setTitle(R.string.sticker_shop);
        toolbar.setNavigationOnClickListener(new androidx.appcompat.app.b_2(5, this));
        list.addOnScrollListener(new y_2(6, this));
        // Hiding comes after the title and navigation listener are set, so the toolbar is
        // configured either way and only its visibility depends on showToolbar.
        if (!showToolbar) {
            toolbar.setVisibility(View.GONE);
        }
        AppCompatTextView tips = view.findViewById(R.id.sticker_shop_tips);
        Activity activity = requireActivity();
        RequestManager with = Glide.with(this);
        StickerPackAdapter adapter = new StickerPackAdapter(getContext(), with);
        // The adapter reports sticker changes only to hosts that implement
        // OnStickerChangedListener; with any other host the listener stays unset.
        if (activity instanceof OnStickerChangedListener) {
            adapter.listener = (OnStickerChangedListener) activity;
        }
        // Matching the adapter style to backgroundType keeps the rows consistent with the light or
        // dark layout inflated in onCreateView.
        adapter.viewStyle = backgroundType;
        list.setAdapter(adapter);
        Context context = getContext();
        if (context != null) {
            WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics displayMetrics = new DisplayMetrics();
            windowManager.getDefaultDisplay().getMetrics(displayMetrics);
            int widthPixels = displayMetrics.widthPixels;
            // Screens wider than 1920 pixels get a two-column grid and others a single vertical
            // list; for example a width of 2560 gives the grid and 1080 gives the list. No layout
            // manager is set when getContext returns null.
            if (widthPixels > 1920) {
                list.setLayoutManager(new GridLayoutManager(context, 2));
            } else {
                list.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
            }
        }

        if (activity != null) {
            StickerViewModel viewModel = (StickerViewModel) ViewModelHelper.getInstance(activity.getApplication())
                    .get(StickerViewModel.class);
            DownloadDao dao = viewModel.getDao();
            // Observe all sticker groups in their shop order
            androidx.room.RoomSQLiteQuery query = androidx.room.RoomSQLiteQuery.acquire("SELECT * FROM StickerGroup ORDER BY shopPosition", 0);
            // The live data re-runs the query each time the StickerGroup table is invalidated, and
            // observing with the view lifecycle owner stops delivery once the view is destroyed,
            // so the observer's references to tips, adapter and list stay usable.
            dao.database.getInvalidationTracker().createLiveData(new String[]{"StickerGroup"}, false, new MaterialQueryCallable(dao, query, 3))
                    .observe(getViewLifecycleOwner(), new StickerGroupObserver(this,tips,adapter,list));
        }

        // The dialog needs the update flag, a cache holder, its imageCache and a context all at
        // once; if any of them is missing nothing is shown.
        if (hasUpdate) {
            CacheHolder cacheHolder = AppPaths.getCacheHolder();
            if (cacheHolder != null) {
                MultiModeHelper editorConfig = cacheHolder.imageCache;
                if (editorConfig != null) {
                    Context cxt = context;
                    if (cxt != null) {
                        LayoutInflater inflater = LayoutInflater.from(cxt);
                        View updateView = inflater.inflate(R.layout.sticker_dialog_update_app, null);
                        AppCompatImageView updateIcon = updateView.findViewById(R.id.sticker_shop_update_icon);
                        ObjectHelper builder = new ObjectHelper(cxt);
                        // Non-cancelable, so the back key and outside taps don't dismiss it; only
                        // the buttons wired below act on it.
                        builder.setCancelable(false);
                        ((androidx.appcompat.app.d_2) builder.target).f = null;
                        androidx.appcompat.app.h_2 dialog = builder.createDialog();
                        dialog.show();
                        // The content view and window size are applied after show, once the dialog
                        // window exists.
                        dialog.setContentView(updateView);
                        DisplayMetrics dm = new DisplayMetrics();
                        ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(dm);
                        int screenWidth = dm.widthPixels;
                        int screenHeight = dm.heightPixels;
                        Window window = dialog.getWindow();
                        WindowManager.LayoutParams lp = window.getAttributes();
                        window.setGravity(Gravity.CENTER);
                        // Sized relative to the screen: on a 1080 by 2400 display the dialog
                        // becomes 972 pixels wide and 720 pixels high.
                        lp.width = (int) (screenWidth * 0.9);
                        lp.height = (int) (screenHeight * 0.3);
                        dialog.getWindow().setAttributes(lp);
                        updateView.findViewById(R.id.sticker_shop_update_cancel).setOnClickListener(new androidx.appcompat.widget.c_2(this,5,dialog));
                        // The update button hands the cached editor config and the context to
                        // ClickHandler.
                        updateView.findViewById(R.id.sticker_shop_update).setOnClickListener(new ClickHandler(editorConfig,cxt));
                    }
                }
            }
        }

    }



    /**
     * Loads settings from either the arguments or saved state and does nothing for a null bundle.
     * Missing boolean keys read as false, so a bundle without "key-need-toolbar" hides the
     * toolbar, and a missing background type reads as 0. followSystem is taken from the global
     * DatabaseBuilderFactory.followSystemTheme rather than from the bundle.
     */
    public final void restoreState(Bundle bundle) {
        if (bundle != null) {
            backgroundType = bundle.getInt("key-background-type", 0);
            showToolbar = bundle.getBoolean("key-need-toolbar");
            fromEditor = bundle.getBoolean("key_is_from_editor");
            boolean isImmersiveStatusBar = bundle.getBoolean("isImmersiveStatusBar");
            position = bundle.getInt("key_position");
            followSystem = DatabaseBuilderFactory.followSystemTheme;
            // Keeps the current value when the key is absent.
            shopStyleType = bundle.getString("shop_style_type",shopStyleType);
        }
    }

    @Override
    public final void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Reads from the preferences file named after the package, defaulting to false when the
        // flag was never written.
        hasUpdate = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).getBoolean("needUpdate", false);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            restoreState(savedInstanceState);
            // Outside the editor the saved style is recomputed from the current theme, so a theme
            // change made while the fragment was away takes effect: with followSystem, night mode
            // gives "default" and day mode "white", otherwise the app-wide editor theme is used.
            // The style then sets backgroundType, which picks the layout.
            if (!fromEditor) {
                if (followSystem) {
                    int uiMode = getResources().getConfiguration().uiMode;
                    if ((uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES) {
                        shopStyleType = "default";
                    } else {
                        shopStyleType = "white";
                    }
                } else {
                    shopStyleType = config.AppConfig.editorTheme;
                }
                if (shopStyleType == "white") {
                    backgroundType = 0;
                } else if (shopStyleType == "default") {
                    backgroundType = 1;
                }
            }
        } else {
            // First creation: settings come from the newInstance arguments.
            restoreState(getArguments());
        }
    }

    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view;
        // backgroundType 0 inflates the white layout and 1 the black one; any other value yields
        // no view.
        if (backgroundType == 0) {
            view = inflater.inflate(R.layout.sticker_fragment_shop_layout_white_bg, container, false);
        } else if (backgroundType == 1) {
            view = inflater.inflate(R.layout.sticker_fragment_shop_layout_black_bg, container, false);
        } else {
            view = null;
        }
        return view;
    }

    @Override
    public final void onDestroy() {
        // Runs the base implementation
        super.onDestroy();
    }
}
