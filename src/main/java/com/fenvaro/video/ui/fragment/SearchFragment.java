/*
 * Shows a frameless search box as a dialog pinned to the top of the screen and passes a non-empty
 * query to an optional SearchListener. onCreateView wires the views and adds a one-shot pre-draw
 * listener, so SearchAnimator plays its show animation once the search button is laid out. The
 * animator reports back through onSearchShown, which raises the keyboard, and onClearSearch, which
 * empties the input. The back arrow, the outside area and the Back key hide the keyboard and play
 * the hide animation, while the search button and the Enter key submit the text first. The
 * activity reference is held from onAttach and cleared in oa.
 */
package com.fenvaro.video.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.DialogFragment;

import lib.video.core.ResourceIds;
import lib.video.core.LayoutRes;
import lib.video.core.StyleRes;
import lib.video.core.util.KeyboardUtils;
import com.fenvaro.video.ui.widget.SearchAnimator;

public class SearchFragment extends DialogFragment implements
        View.OnClickListener, SearchAnimator.SearchAnimatorCallback, DialogInterface.OnKeyListener, ViewTreeObserver.OnPreDrawListener {

    public static final String TAG = "SearchFragment";

    /**
     * Optional receiver of submitted queries; while it is null, a submit only closes the search.
     */
    private SearchListener searchListener;
    private View rootView;
    private AppCompatImageView searchButton;
    private AppCompatEditText searchInput;
    private SearchAnimator searchAnimator;
    /**
     * Held from onAttach so the keyboard helpers get an Activity; set to null in oa, so later
     * callbacks have none to use.
     */
    private Activity activity;

    /**
     * Attaches an empty argument Bundle through m; callers register the listener separately
     * through setSearchListener.
     */
    public static SearchFragment newInstance() {
        SearchFragment searchFragment = new SearchFragment();
        searchFragment.m(new Bundle());
        return searchFragment;
    }

    /**
     * Shared by every close path: back arrow, outside tap, Back key and a successful submit.
     */
    private void dismissSearch() {
        KeyboardUtils.hideKeyboard(activity, searchInput);
        searchAnimator.startHideAnimation(searchButton, rootView);
    }

    private void submitSearch() {
        String query = searchInput.getText().toString();
        // An empty query does nothing at all: no callback, and the search stays open, for example
        // when Enter is pressed on a blank box.
        if (!TextUtils.isEmpty(query)) {
            if (searchListener != null) {
                searchListener.onSearch(query);
            }
            dismissSearch();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(LayoutRes.fragment_search, container, false);

        View outsideView = rootView.findViewById(ResourceIds.view_outside);
        AppCompatImageView backButton = rootView.findViewById(ResourceIds.iv_back);
        searchButton = rootView.findViewById(ResourceIds.iv_search);
        searchInput = rootView.findViewById(ResourceIds.et_search);

        // A new animator for each view creation, reporting to this fragment through
        // SearchAnimatorCallback.
        searchAnimator = new SearchAnimator();
        searchAnimator.setCallback(this);

        Ka().setOnKeyListener(this);
        // The show animation needs the button's final layout, so it is deferred to onPreDraw
        // instead of being started here.
        searchButton.getViewTreeObserver().addOnPreDrawListener(this);
        outsideView.setOnClickListener(this);
        backButton.setOnClickListener(this);
        searchButton.setOnClickListener(this);
        return rootView;
    }

    @Override
    public void onAttach(Context context){
        super.onAttach(context);
        activity = (Activity) context;
    }

    public void setSearchListener(SearchListener searchListener) {
        this.searchListener = searchListener;
    }

    @Override
    public void c(Bundle savedInstanceState) {
        super.c(savedInstanceState);
        // Applies the frameless search theme before the dialog is built.
        setStyle(STYLE_NO_FRAME, StyleRes.AppTheme_SearchDialog);
    }

    @Override
    public void oa() {
        super.oa();
        activity = null;
    }

    @Override
    public void onClick(View view) {
        // The outside area and the back arrow both just close; only the search button submits.
        if (view.getId() == ResourceIds.iv_back
                || view.getId() == ResourceIds.view_outside) {
            dismissSearch();
        } else if (view.getId() == ResourceIds.iv_search) {
            submitSearch();
        }
    }

    @Override
    public boolean onPreDraw() {
        // Runs once, as soon as the search button has been laid out
        searchButton.getViewTreeObserver().removeOnPreDrawListener(this);
        searchAnimator.startShowAnimation(searchButton, rootView);
        return true;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Back acts on key release and Enter on key press, so each physical press triggers once;
        // returning false leaves the event unconsumed for default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            dismissSearch();
        } else if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
            submitSearch();
        }
        return false;
    }

    @Override
    public void onClearSearch() {
        // Empties the input before calling Ia.
        searchInput.setText("");
        Ia();
    }

    @Override
    public void onSearchShown() {
        // The keyboard is raised only when ja returns true.
        if (ja()) {
            KeyboardUtils.showKeyboard(activity, searchInput);
        }
    }

    @Override
    public void ra() {
        super.ra();
        Window window = Ka().getWindow();
        if (window != null) {
            DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
            int width = displayMetrics.widthPixels;
            // 98% of the screen width, truncated: on a 1080-pixel-wide screen 1058.4 becomes 1058,
            // while the height fills the screen.
            window.setLayout((int) (width * 0.98), ViewGroup.LayoutParams.MATCH_PARENT);
            window.setGravity(Gravity.TOP);
            window.setWindowAnimations(StyleRes.AppTheme_SearchDialog_Animation);
        }
    }

    public interface SearchListener {
        void onSearch(String query);
    }
}
