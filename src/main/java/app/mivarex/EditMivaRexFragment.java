/*
 * Hosts a tabbed panel: a vertical pager of four child fragments (poster shop, splicing shop,
 * MivaRexFragment and MivaRexFragment2) linked to a TabLayout, with two horizontal selector rows
 * for poster categories and picture-count splicing templates. onCreate reads the arguments and, on
 * recreation, the saved selections and theme. onViewCreated applies the theme colours, builds both
 * adapters, reuses any child fragments the child FragmentManager has already restored, and
 * re-selects the saved item. onPageSelected then shows only the selector row that matches the
 * chosen tab's TemplateType, using heights cached by measureRecyclerViews for the slide animation.
 */
package app.mivarex;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.animation.VisibilityAnimatorListener;
import settings.DatabaseBuilderFactory;
import config.AppConfig;
import app.editor.model.CloudTagItem;
import app.editor.model.PicCountItem;
import app.editor.model.TemplateType;
import app.editor.model.TypedTemplate;
import app.sticker.decoration.SpaceItemDecoration;
import editor.adapter.OnTabSelectListener;
import app.sticker.ui.SplicingShopListener;
import app.sticker.ui.PosterPagerAdapter;
import app.sticker.ui.PosterShopListener;
import androidx.viewpager.widget.ViewPager;
import editor.adapter.StickerPanelAdapter;
import photo.gallery.editor.R;

import com.fenvaro.lib.photos.mivarex.view.VerticalViewPager;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Serves as the click listener for both selector adapters, cast to the matching listener interface
 * when each adapter is built, and as the page-change listener of its own pager.
 */
public class EditMivaRexFragment extends Fragment implements PosterShopListener, SplicingShopListener, OnTabSelectListener, ViewPager.OnPageChangeListener {
    public RecyclerView posterRecycler;
    public RecyclerView splicingRecycler;
    public ConstraintLayout mainLayout;
    public VerticalViewPager viewPager;
    public StickerPanelAdapter posterAdapter;
    public StickerPanelAdapter filmstripAdapter;
    public TabLayout tabLayout;
    public PosterPagerAdapter pagerAdapter;
    /**
     * TypedTemplate entries in tab order. onPageSelected reads entry i to learn the type of page
     * i, so this list must share its order with the pager pages.
     */
    public ArrayList tabItems;
    public boolean immersiveStatusBar = false;

    /**
     * Theme name. "default" pairs with backgroundType 1 and dark colours, and "white" pairs with
     * backgroundType 0; it also picks the tab item layout.
     */
    public String styleType = "default";
    /**
     * Passed as the first argument of every child fragment's newInstance, so the children match
     * this panel's theme.
     */
    public int backgroundType = 1;
    public String groupName = "";
    public int posterImageSize = 0;
    public int splicingImageSize = 0;

    public int filmstripPosition = 0;
    /**
     * Built as "splicingCollage" plus the selected picture count; a count of 3 gives
     * "splicingCollage3".
     */
    public String splicingGroupName = "";
    public ConstraintLayout mivaRexLayout;
    public boolean hotPoster = true;

    /**
     * Last selected page, starting at 1. It is also used as the offscreen page limit and decides
     * which selector row gets its saved selection re-applied.
     */
    public int pagerPosition = 1;
    public boolean followSystem = false;
    public int posterPosition = 0;
    /**
     * Mirrors pagerPosition after every page selection.
     */
    public int currentPosition;

    /**
     * True only when onCreate got a saved state. It makes the selection code push the saved index
     * into the adapter with setSelectedIndex before calling selectItem.
     */
    public boolean restoredState = false;
    /**
     * Page shown at the end of onViewCreated. A missing argument gives 0, the poster page, and a
     * saved value overrides the argument.
     */
    public int initSelectPosition = 0;

    /**
     * Arguments are read first. On recreation the saved values overwrite them and the theme is
     * worked out again; without saved state the theme comes straight from AppConfig.editorTheme
     * and backgroundType keeps its default of 1.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            immersiveStatusBar = arguments.getBoolean("isImmersiveStatusBar", false);
            followSystem =  arguments.getBoolean("key_is_follow_system");
            initSelectPosition = arguments.getInt("key_init_select_position");
        }
        styleType =AppConfig.editorTheme;
        if (savedInstanceState != null) {
            restoredState = true;
            posterImageSize = savedInstanceState.getInt("key_poster_image_size");
            savedInstanceState.getString("key_poster_group_name");
            splicingImageSize = savedInstanceState.getInt("key_splicing_image_size");
            splicingGroupName = savedInstanceState.getString("key_splicing_group_name");
            groupName = savedInstanceState.getString("key-group-name");
            hotPoster = savedInstanceState.getBoolean("isHotPoster");
            pagerPosition = savedInstanceState.getInt("key_pager_position");
            // On recreation the follow-system flag comes from
            // DatabaseBuilderFactory.followSystemTheme, not from the bundle.
            followSystem = DatabaseBuilderFactory.followSystemTheme;
            posterPosition = savedInstanceState.getInt("key_last_position");
            filmstripPosition = savedInstanceState.getInt("key_current_position");
            initSelectPosition = savedInstanceState.getInt("key_init_select_position");

            styleType = AppConfig.editorTheme;
            if (followSystem) {
                //跟随系统时根据夜间模式选择样式
                if ((getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES) {
                    styleType = "default";
                } else {
                    styleType = "white";
                }
            } else {
                styleType = AppConfig.editorTheme;
            }
            if (styleType == "white") {
                backgroundType = 0;
            } else if (styleType == "default") {
                backgroundType = 1;
            }
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.sticker_fragment_shop, container, false);
    }

    /**
     * Stores the selections that onCreate reads back: posterPosition goes under
     * "key_last_position" and filmstripPosition under "key_current_position".
     */
    @Override
    public final void onSaveInstanceState(Bundle outState) {
        outState.putString("key-group-name", groupName);
        outState.putInt("key_poster_image_size", posterImageSize);
        outState.putInt("key_splicing_image_size", splicingImageSize);
        outState.putString("key_splicing_group_name", splicingGroupName);
        outState.putBoolean("isHotPoster", hotPoster);
        outState.putInt("key_pager_position", pagerPosition);
        outState.putBoolean("key_is_follow_system", followSystem);
        outState.putInt("key_last_position", posterPosition);
        outState.putInt("key_current_position", filmstripPosition);
        outState.putInt("key_init_select_position", initSelectPosition);

    }

  /**
   * Builds the panel in a fixed order: theme colours, the two selector rows, the tab list, the
   * child fragments, the pager and tabs, custom tab views, the restored selection, and finally the
   * starting page.
   */
  @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        mainLayout = view.findViewById(R.id.main_layout);
        posterRecycler = view.findViewById(R.id.edit_poster_recycle_view);
        splicingRecycler = view.findViewById(R.id.edit_splicing_recycle_view);
        tabLayout = view.findViewById(R.id.edit_center_tab_layout);
        viewPager = view.findViewById(R.id.edit_view_page);
        mivaRexLayout = view.findViewById(R.id.sticker_shop_layout);
        // A theme name other than these two skips both branches and leaves the layouts with their
        // XML backgrounds.
        if ("default".equals(styleType)) {
            backgroundType = 1;
            mainLayout.setBackgroundColor(getResources().getColor(R.color.sticker_shop_background_default_color));
            tabLayout.setBackgroundColor(getResources().getColor(R.color.sticker_shop_background_default_color));
            mivaRexLayout.setBackgroundColor(getResources().getColor(R.color.sticker_shop_background_default_color));
        } else if ("white".equals(styleType)) {
            backgroundType = 0;
            mainLayout.setBackgroundResource(R.drawable.shape_edit_main_back_ground);
            tabLayout.setBackgroundResource(R.drawable.shape_edit_main_back_ground);
            mivaRexLayout.setBackgroundColor(getResources().getColor(R.color.sticker_shop_background_color));
        }
      //海报样式recycler
      LinearLayoutManager posterStyleLayoutManager = new LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false);
      // Both rows use the same spacing dimension, converted from pixels to int by truncation.
      int posterDecoration = (int) (getContext().getResources().getDimension(R.dimen.sticer_poster_decoration));
      posterRecycler.addItemDecoration(new SpaceItemDecoration(posterDecoration));
      posterRecycler.setLayoutManager(posterStyleLayoutManager);
      // The poster row starts with the default CloudTagItem list, and the theme is passed so the
      // items draw in matching colours.
      posterAdapter = new StickerPanelAdapter(getContext(), CloudTagItem.createDefaults(), (PosterShopListener) this, styleType);
      posterRecycler.setAdapter(posterAdapter);
      //拼接图模板recycler
      LinearLayoutManager splicingStyleLayoutManager = new LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false);
      int splicingDecoration = (int) (getContext().getResources().getDimension(R.dimen.sticer_poster_decoration));
      splicingRecycler.addItemDecoration(new SpaceItemDecoration(splicingDecoration));
      splicingRecycler.setLayoutManager(splicingStyleLayoutManager);
      filmstripAdapter = new StickerPanelAdapter(getContext(), PicCountItem.createAll(), (SplicingShopListener) this, styleType);
      splicingRecycler.setAdapter(filmstripAdapter);
      //tab数据
      ArrayList initTabItems = new ArrayList();
      initTabItems.add(new TypedTemplate(R.string.intl_function_name_poster, TemplateType.poster));
      initTabItems.add(new TypedTemplate(R.string.intl_function_name_filmstrip, TemplateType.filmstrip));
      initTabItems.add(new TypedTemplate(R.string.store_background, TemplateType.background));
      initTabItems.add(new TypedTemplate(R.string.sticker_text, TemplateType.sticker));
      tabItems = initTabItems;
        //viewPage数据
        ArrayList initPagerItems = new ArrayList<>();
      ArrayList splicingItems = PicCountItem.createAll();
      // Group name and size come from the picture count at the filmstrip adapter's current
      // selectedIndex; a count of 4 gives "splicingCollage4" and size 4.
      splicingGroupName = "splicingCollage" + ((PicCountItem) splicingItems.get(filmstripAdapter.selectedIndex)).count;
      splicingImageSize = ((PicCountItem) splicingItems.get(filmstripAdapter.selectedIndex)).count;
        PosterShopFragment stickerPosterShopFragment = PosterShopFragment.newInstance(backgroundType, styleType, 4, hotPoster, immersiveStatusBar, false, groupName, posterImageSize, followSystem);
        StickerSplicingFragment stickerSplicingFragment = StickerSplicingFragment.newInstance(backgroundType, splicingGroupName, false, splicingImageSize, styleType, 6, immersiveStatusBar, false);
        MivaRexFragment mivaRexFragment = MivaRexFragment.newInstance(backgroundType, -1, false, 2, styleType, 5, immersiveStatusBar, false, followSystem);
      MivaRexFragment2 mivaRexFragment2 = MivaRexFragment2.newInstance(backgroundType, false, false, immersiveStatusBar, styleType);
        //防止app在后台被杀,导致fragment异常
        if (savedInstanceState != null) {
            // After recreation the child FragmentManager already holds restored children. Each one
            // replaces the new instance of the same class, so the pager lists the fragments the
            // manager actually tracks and the new instances are dropped.
            List<Fragment> fragmentList = getChildFragmentManager().getFragments();
            //这里不用根据fragment生成的先后顺序进行判断
            for (Fragment fragment : fragmentList) {
                if (fragment instanceof PosterShopFragment) {
                    stickerPosterShopFragment = (PosterShopFragment) fragment;
                } else if (fragment instanceof StickerSplicingFragment) {
                    stickerSplicingFragment = (StickerSplicingFragment) fragment;
                } else if (fragment instanceof MivaRexFragment) {
                    mivaRexFragment = (MivaRexFragment) fragment;
                } else if (fragment instanceof MivaRexFragment2) {
                    mivaRexFragment2 = (MivaRexFragment2) fragment;
                }
            }
        }
        initPagerItems.add(stickerPosterShopFragment);
        initPagerItems.add(stickerSplicingFragment);
        initPagerItems.add(mivaRexFragment);
        initPagerItems.add(mivaRexFragment2);
        // Pages are owned by the child manager, so their lifecycle follows this fragment.
        FragmentManager manager = getChildFragmentManager();
        pagerAdapter = new PosterPagerAdapter(manager,initPagerItems);
        viewPager.setAdapter(pagerAdapter);
      viewPager.addOnPageChangeListener(this);
        // setupWithViewPager creates one tab for each page the adapter reports, and the loop below
        // labels those tabs.
        tabLayout.setupWithViewPager(viewPager);

      for (int i = 0; i < tabLayout.getTabCount(); i++) {
          View tabItemView;
          if ("default".equals(styleType)){
              tabItemView = LayoutInflater.from(getContext()).inflate(R.layout.sticker_edit_center_tab_item_view_default, null);

            }else {
              tabItemView = LayoutInflater.from(getContext()).inflate(R.layout.sticker_edit_center_tab_item_view, null);
          }
            TextView textView = tabItemView.findViewById(R.id.edit_tab_item_tx);
            // The int from TypedTemplate.position goes to TextView.setText(int), which treats it
            // as a string resource id.
            textView.setText(((TypedTemplate) tabItems.get(i)).position);
          TabLayout.Tab tab = tabLayout.getTabAt(i);
          Objects.requireNonNull(tab).setCustomView(tabItemView);
          // Colour 0 is fully transparent, so the tab's own background no longer covers the
          // TabLayout background set above.
          tab.view.setBackgroundColor(0);
      }
        // ViewPager raises values below 1 to 1, so a saved page 0 still keeps one neighbour alive.
        viewPager.setOffscreenPageLimit(pagerPosition);
        // Only pages 0 and 1 have a selector row, so on the other pages no adapter selection is
        // re-applied here.
        switch (pagerPosition) {
            case 0:
                if (restoredState) {
                    posterAdapter.setSelectedIndex(posterPosition);
                }
             posterAdapter.selectItem(posterPosition);
                break;
            case 1:
                if (restoredState) {
                    filmstripAdapter.setSelectedIndex(filmstripPosition);
                }
                filmstripAdapter.selectItem(filmstripPosition);
                break;
        }

       // When this differs from the pager's current page, ViewPager calls onPageSelected, which
       // shows the matching selector row.
       viewPager.setCurrentItem(initSelectPosition);

    }
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }
    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * Records the page, then shows the selector row for its type. Poster shows the poster row and
     * hides the splicing row. Filmstrip makes the poster row INVISIBLE, so it keeps its layout
     * space, and slides in the splicing row. Every other type hides both rows. position must be a
     * valid index into tabItems.
     */
    @Override
    public final void onPageSelected(int position) {
        pagerPosition = position;
        viewPager.resetState();
        currentPosition = position;
        posterRecycler.clearAnimation();
        splicingRecycler.clearAnimation();

        if (((TypedTemplate) tabItems.get(position)).type == TemplateType.poster) {
            if (restoredState) {
                posterAdapter.setSelectedIndex(posterPosition);
            }
            posterAdapter.selectItem(posterPosition);
            // posterHeight stays 0 until measureRecyclerViews stores it; before that the animator
            // runs from 0 to 0.
            animateVisibility(posterRecycler, posterHeight,  View.VISIBLE);
            splicingRecycler.setVisibility(View.GONE);
        } else if (((TypedTemplate) tabItems.get(position)).type == TemplateType.filmstrip) {
            if (restoredState) {
                filmstripAdapter.setSelectedIndex(filmstripPosition);
            }
          filmstripAdapter.selectItem(filmstripPosition);
            animateVisibility(posterRecycler, posterHeight,   View.INVISIBLE);
            animateVisibility(splicingRecycler, filmstripHeight,   View.VISIBLE);
        } else {
            posterRecycler.setVisibility(RecyclerView.GONE);
            splicingRecycler.setVisibility(RecyclerView.GONE);
        }
    }

    @Override
    public final void onPageScrollStateChanged(int state) {

    }

    /**
     * Cached laid-out heights of the two rows; 0 means not measured yet.
     */
    public int posterHeight;
    public int filmstripHeight;

    /**
     * Keeps the first nonzero height of each row, so later calls cannot overwrite it. It must run
     * after layout, because getHeight returns 0 before then. It then posts a VisibilityRunnable to
     * the UI thread.
     */
    public final void measureRecyclerViews() {
        if (posterHeight == 0) {
            posterHeight = posterRecycler.getHeight();
        }
        if (filmstripHeight == 0) {
            filmstripHeight = splicingRecycler.getHeight();
        }
      requireActivity().runOnUiThread(new VisibilityRunnable(this, 1));
    }

    /**
     * Does nothing when the view already has the target visibility, so selecting the same kind of
     * page again does not restart the animation. Otherwise it sets the visibility at once and runs
     * an int animator from 0 to height, for example 0 to 180 for a 180-pixel row, feeding each
     * value to an update listener built with the view.
     */
    public static void animateVisibility(RecyclerView view, int height,  int visibility) {
        if (view.getVisibility() != visibility) {
            view.setVisibility(visibility);
            ValueAnimator anim = ValueAnimator.ofInt(0, height);
            anim.addUpdateListener(new com.airbnb.lottie.u_2(9,view));
            anim.start();
        }
    }

    /**
     * Runs the animator the other way, from height down to 0, and adds an end listener bound to
     * this fragment and the view. It does not change the visibility itself, and it is skipped when
     * the view is already GONE.
     */
    public final void hideWithAnimation(RecyclerView view, int height) {
        if (view.getVisibility() != View.GONE) {
            ValueAnimator anim = ValueAnimator.ofInt(height, 0);
            anim.addUpdateListener(new com.airbnb.lottie.u_2(9,view));
                anim.addListener(new VisibilityAnimatorListener(this, 1, view));

            anim.start();
        }
    }

}
