/*
 * Runs the sticker panel: a horizontal tab strip over a ViewPager of sticker pages, with shop,
 * cancel, confirm and stretch buttons. onCreate reads launch options from the arguments.
 * onViewCreated then binds the views, attaches TabPageListener to the pager and observes a Room
 * query of downloaded sticker groups through ViewDataObserver for as long as the view lives. The
 * shop button opens MivaRexActivity for request 2, and the group name it returns goes to
 * selectGroup, which moves the pager and the tab highlight together. Cancel, confirm and a request
 * 1 image result all act through the host, cast to PhotoEditorActivity.
 */
package app.mivarex;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;
import androidx.viewpager.widget.ViewPager;

import app.download.db.DownloadDao;
import app.download.db.MaterialQueryCallable;
import app.download.db.StickerViewModel;
import app.sticker.listener.StickerActionListener;
import app.sticker.listener.StickerListener;
import app.sticker.ui.StickerPagerAdapter;
import app.viewmodel.ViewModelHelper;
import com.fenvaro.lib.photos.editor.PhotoEditorActivity;
import com.fenvaro.lib.photos.editor.view.ViewDataObserver;
import com.fenvaro.lib.photos.mivarex.activity.MivaRexActivity;
import com.fenvaro.lib.photos.mivarex.view.StickerRecyclerView;
import media.model.GenericModel;
import media.model.SubtitleModel;

import java.util.List;

import photo.gallery.editor.R;

public class StickerFragment extends androidx.fragment.app.Fragment implements View.OnClickListener, StickerListener {

    public static final int NO_SELECTION = 0;

    public RecyclerView tabList;
    public AppCompatImageButton shopButton;
    public AppCompatImageButton cancelButton;
    public AppCompatImageButton confirmButton;
    public AppCompatImageView stretchButton;
    public ViewPager stickerPager;
    public StickerPagerAdapter pagerAdapter;
    public StickerAdapter stickerAdapter;
    /**
     * Set from the arguments in onCreate; a value of false hides the stretch button in
     * onViewCreated.
     */
    public boolean stretchVisible = true;
    /**
     * Flipped on every stretch click; it picks both the next animation and the stretch icon.
     */
    public boolean expanded = true;
    public AppCompatTextView titleView;
    public String groupName;
    public List<SubtitleModel> groups;

    public StickerActionListener callback;
    public RelativeLayout tabContainer;
    public ConstraintLayout bottomTabLayout;
    /**
     * Any value other than "default" switches this view, the tab colours in StickerAdapter and the
     * pager adapter to the custom colour scheme.
     */
    public String styleType = "default";
    /**
     * Opaque black (0xFF000000). Below it, -1 is opaque white (0xFFFFFFFF). Both are used as tint
     * and fill only when styleType is not default.
     */
    public int foregroundColor = -16777216;
    public int backgroundColor = -1;
    public boolean tabBarVisible = true;
    public boolean immersiveStatusBar = false;
    public boolean fromEditor = false;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.sticker_fragment_layout, container, false);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        shopButton = view.findViewById(R.id.sticker_shop);
        shopButton.setOnClickListener(this);
        cancelButton = view.findViewById(R.id.sticker_cancel);
        cancelButton.setOnClickListener(this);
        confirmButton = view.findViewById(R.id.sticker_confirm);
        confirmButton.setOnClickListener(this);
        tabContainer = view.findViewById(R.id.sticker_tab_layout);
        titleView = view.findViewById(R.id.editor_sticker_title);
        bottomTabLayout = view.findViewById(R.id.editor_sticker_bottom_tab);
        tabList = view.findViewById(R.id.sticker_tab_list);
        StickerRecyclerView stickerList = view.findViewById(R.id.sticker_custom_recycler);

        stretchButton = view.findViewById(R.id.sticker_stretch);
        stretchButton.setOnClickListener(this);
        if (!this.stretchVisible) {
            this.stretchButton.setVisibility(View.GONE);
        }

        stickerPager = view.findViewById(R.id.sticker_view_pager);
        stickerPager.addOnPageChangeListener(new TabPageListener(this));
        pagerAdapter = new StickerPagerAdapter(getChildFragmentManager());
        stickerPager.setAdapter(pagerAdapter);
        RecyclerView.ItemAnimator itemAnimator = tabList.getItemAnimator();
        // Change animations are turned off so that the notifyItemChanged calls from
        // setSelectedPosition rebind tabs in place instead of cross-fading.
        if (itemAnimator != null) {
            ((SimpleItemAnimator) itemAnimator).setSupportsChangeAnimations(false);
        }
        getContext();
        // Orientation 0 is horizontal, not reversed.
        tabList.setLayoutManager(new LinearLayoutManager(getContext(), 0, false));

        Activity activity = getActivity();
        if (activity != null) {
            // callback stays null when the host does not implement StickerActionListener. Every
            // button and result path checks it before casting to PhotoEditorActivity.
            if (activity instanceof StickerActionListener) {
                this.callback = (StickerActionListener) activity;
            }

            DownloadDao dao = ((StickerViewModel) ViewModelHelper.getInstance(activity.getApplication()).create(StickerViewModel.class)).getDao();
            // Selects only downloaded groups, ordered by type, then position, then newest download
            // first. The query takes no bind arguments.
            androidx.room.RoomSQLiteQuery query = androidx.room.RoomSQLiteQuery.acquire("SELECT * FROM StickerGroup WHERE downloaded = 1 ORDER BY type , position, downloadTime DESC", 0);
            // The LiveData is tied to the StickerGroup table, so it emits again after changes to
            // that table. Observing with the view lifecycle owner stops updates once the view is
            // destroyed.
            dao.database.getInvalidationTracker().createLiveData(new String[]{"StickerGroup"}, false, new MaterialQueryCallable(dao, query, 4)).observe(getViewLifecycleOwner(), new ViewDataObserver(4, this));
        }

        // Apply styling
        if (!"default".equals(styleType)) {
            // In the custom style, the buttons and title take foregroundColor, the shop and
            // stretch buttons take backgroundColor, and the tab area and pager get fixed white
            // shades.
            int iconColor = getResources().getColor(R.color.sticker_default_white_bg);
            confirmButton.setColorFilter(foregroundColor);
            cancelButton.setColorFilter(foregroundColor);
            shopButton.setColorFilter(foregroundColor);
            shopButton.setBackgroundColor(backgroundColor);
            titleView.setTextColor(foregroundColor);
            stretchButton.setBackgroundColor(backgroundColor);
            stretchButton.setColorFilter(foregroundColor);
            tabContainer.setBackgroundColor(iconColor);
            stickerPager.setBackgroundColor(iconColor);
            bottomTabLayout.setBackgroundColor(getResources().getColor(R.color.sticker_top_page_white_default_color));
            tabList.setBackgroundColor(getResources().getColor(R.color.sticker_top_page_white_default_color));
        }

        // Runs whatever the style, so the pager adapter always receives the current style and
        // colours.
        pagerAdapter.typeStyle = styleType;
        pagerAdapter.darkColor = foregroundColor;
        pagerAdapter.brightColor = backgroundColor;
    }

    public final void selectGroup(String groupName) {
        // Force select group by name
        if (groups == null || groupName == null) return;

        // Takes the first group whose title matches. If none matches, it falls back to 1, the
        // first tab after the photo button at position 0. Example: titles [A, B, C] with name C
        // give 2, and name Z gives 1. Only groups is checked, so stickerAdapter must already be
        // set.
        int targetIndex = 0;
        boolean found = false;
        for (int i = 0; i < groups.size(); i++) {
            if (groupName.equals(groups.get(i).title)) {
                targetIndex = i;
                found = true;
                break;
            }
        }
        if (!found) {
            targetIndex = 1;
        }
        // Jumps without smooth scrolling, then moves the tab highlight to the same index so the
        // strip and the pager agree.
        stickerPager.setCurrentItem(targetIndex, false);
        stickerAdapter.setSelectedPosition(targetIndex);
    }


    public final void updateStretchIcon() {
        if (stretchButton != null) {
            // Reads the flag after it has changed: true shows sticker_ic_1 and false shows
            // editor_ic_2.
            stretchButton.setImageResource(expanded ? R.mipmap.sticker_ic_1 : R.mipmap.editor_ic_2);
        }
    }

    public final void expandPanel() {
        View pager = stickerPager;
        if (pager != null) {
            // Animates from 0 to the pager's current height over 500 ms, passing values to
            // TabAnimationUpdater in mode 0. An unmeasured pager has height 0, which gives an
            // empty range. Clearing expanded makes the next stretch click run collapsePanel.
            ValueAnimator animator = ValueAnimator.ofFloat(0.0f, (float) pager.getHeight() * 1.0f);
            animator.setDuration(500L);
            animator.addUpdateListener(new TabAnimationUpdater(this, 0));
            animator.start();
            expanded = false;
        }
    }

    public final void collapsePanel() {
        View pager = stickerPager;
        if (pager != null) {
            // Runs from the height back to 0 with mode 1 and sets expanded again. With no pager,
            // nothing runs and the flag keeps its value.
            ValueAnimator animator = ValueAnimator.ofFloat((float) pager.getHeight() * 1.0f, 0.0f);
            animator.setDuration(500L);
            animator.addUpdateListener(new TabAnimationUpdater(this, 1));
            animator.start();
            expanded = true;
        }
    }

    @Override
    public final void onClick(View view) {
        int id = view.getId();
        if (id == R.id.sticker_shop) {
            Context context = getContext();
            if (context != null) {
                Intent intent = new Intent(context, MivaRexActivity.class);
                intent.putExtra("isImmersiveStatusBar", immersiveStatusBar);
                if (fromEditor) {
                    // key-background-type is 1 only for the default style opened outside the
                    // editor; the editor always gets 0.
                    intent.putExtra("key-background-type", 0);
                } else if ("default".equals(styleType)) {
                    intent.putExtra("key-background-type", 1);
                } else {
                    intent.putExtra("key-background-type", 0);
                }
                intent.putExtra("key_shop_style_type", styleType);
                intent.putExtra("key_is_from_editor", fromEditor);
                // Request code 2 is what onActivityResult matches to read the chosen group name.
                startActivityForResult(intent, 2, null);
            }
        } else if (id == R.id.sticker_stretch) {
            // The animation depends on the flag before the click. Both methods flip it, so
            // updateStretchIcon then reads the new value.
            if (expanded) {
                expandPanel();
            } else {
                collapsePanel();
            }
            updateStretchIcon();
        } else if (id == R.id.sticker_cancel) {
            if (callback != null) {
                // Cancel and confirm do the same thing: refresh the bottom panel with its current
                // visibility setting and call showPanel with this fragment. The callback must be a
                // PhotoEditorActivity for these casts to succeed.
                PhotoEditorActivity activity = (PhotoEditorActivity) callback;
                activity.refreshBottomPanel(activity.layoutAlwaysVisible);
                ((PhotoEditorActivity) callback).showPanel(this);
            }
        } else if (id == R.id.sticker_confirm) {
            if (callback != null) {
                PhotoEditorActivity activity = (PhotoEditorActivity) callback;
                activity.refreshBottomPanel(activity.layoutAlwaysVisible);
                ((PhotoEditorActivity) callback).showPanel(this);
            }
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // -1 is RESULT_OK; cancelled results and results without data are ignored.
        if (resultCode == -1 && data != null) {
            if (requestCode == 1) {
                List<String> paths = data.getStringArrayListExtra("key-select-paths");
                if (paths != null && !paths.isEmpty()) {
                    // Only the first selected path is used. It becomes both the model's path and
                    // its mimeType, with kind 2, and is added as an image layer with 0 as the
                    // second argument.
                    String imagePath = paths.get(0);
                    GenericModel model = new GenericModel(0L, "sticker", imagePath);
                    model.kind = 2;
                    model.mimeType = imagePath;
                    if (callback != null) {
                        ((PhotoEditorActivity) callback).addImageLayer(model, 0);
                    }
                }
            } else if (requestCode == 2) {
                // The returned name is kept in groupName and applied at once.
                groupName = data.getStringExtra("key-group-name");
                selectGroup(groupName);
            }
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            // Each missing key takes its default: stretch button visible, not immersive and not
            // from the editor. groupName stays null when absent.
            stretchVisible = args.getBoolean("key-stretch-image-visible", true);
            groupName = args.getString("key-group-name");
            immersiveStatusBar = args.getBoolean("isImmersiveStatusBar", false);
            fromEditor = args.getBoolean("key_is_from_editor", false);
        }
    }
}
