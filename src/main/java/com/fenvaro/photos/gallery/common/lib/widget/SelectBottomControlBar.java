/*
 * Drives a bottom bar of action buttons for a multi-selection screen. Each action is a clickable
 * layout that wraps an inner view, and onFinishInflate finds all of them by id. That must happen
 * before the setters or updateForItems run, because those methods fail when a field they touch is
 * still null. setRecycler, setPrivate, setSelectAlbum and setShowCollage change which layouts are
 * visible, and the recycler and privateMode flags they store decide which branch updateForItems
 * takes. updateForItems refreshes the controls for the current selection and records whether every
 * item is a favorite. onClick maps the tapped layout's id to a call on the callback, which it
 * casts to GalleryActionListener, and for collage it may start the collage editor itself.
 */
package com.fenvaro.photos.gallery.common.lib.widget;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.e_2;
import com.fenvaro.photos.gallery.common.lib.ui.base.BaseControlMediaFragment;
import com.fenvaro.photos.gallery.common.lib.ui.base.GalleryActionListener;
import com.fenvaro.photos.gallery.data.bean.ImageItem;
import com.fenvaro.photos.gallery.data.bean.MediaItem;
import com.fenvaro.photos.gallery.data.bean.VideoItem;
import com.google.android.gms.internal.consent_sdk.u_2;

import app.editor.EditorBuilder;
import callback.GeneratedCGalleryCallbackProxy;
import listeners.CropAdjustListener;
import s6.DeleteViewEnabler;
import checks.ParamChecks;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The bar is its own OnClickListener, so one onClick handles all eight action layouts. The inner
 * views get no listener, so onClick only ever sees layout ids.
 */
public final class SelectBottomControlBar extends LinearLayout implements View.OnClickListener {
    /**
     * onClick reads this field on each tap. It may be null, and then share, delete, more, recover,
     * decrypt and collage taps do nothing, while a favorite tap still flips local state. Any
     * non-null value is cast to GalleryActionListener in onClick, so any other CropAdjustListener
     * set here throws ClassCastException on the first tap.
     */
    public CropAdjustListener callback;
    /**
     * Set by setPrivate. updateForItems checks it only when recycler is false, so recycler mode
     * wins if both flags are true.
     */
    public boolean privateMode;
    /**
     * Set by setRecycler. When true, updateForItems only changes the recover and delete controls
     * and returns.
     */
    public boolean recycler;
    /**
     * Starts true and is overwritten by setShowCollage, which also shows or hides collageLayout
     * straight away.
     */
    public boolean showCollage = true;
    /**
     * True when every item in the last non-empty list that updateForItems handled in normal mode
     * is a favorite. A favorite tap in onClick flips it, and favoriteView's selected state is kept
     * equal to it in both places.
     */
    public boolean allFavorite;
    /**
     * Clickable containers, one per action. They are null until onFinishInflate assigns them, and
     * their ids are what onClick compares against.
     */
    public LinearLayout shareLayout;
    public ViewGroup collageLayout;
    public LinearLayout favoriteLayout;
    public LinearLayout renameLayout;
    public LinearLayout deleteLayout;
    public LinearLayout moreLayout;
    public LinearLayout recoverLayout;
    public LinearLayout decryptLayout;
    /**
     * Inner views of the same actions. They are looked up after the listeners are set, and
     * updateForItems and the favorite toggle change their state.
     */
    public View shareView;
    public View collageView;
    public View favoriteView;
    public View renameView;
    public View deleteView;
    public View moreView;
    public View recoverView;
    public View decryptView;
    /**
     * updateForItems always gives this view the same flag as collageView, in every branch.
     */
    public View collageAdIcon;
    public static final int DEFAULT_MODE = 0;

    /**
     * Passes mask 6 on. Bit 2 is set, so the four-argument constructor hands a null AttributeSet
     * (null already here) and defStyleAttr 0 to the three-argument form.
     */
    public SelectBottomControlBar(Context context) {
        this(context, null, 6, 0);
    }


    public final CropAdjustListener getMCallback() {
        return callback;
    }

    /**
     * Replaces the callback with no check. Passing null makes onClick skip every forwarded action.
     */
    public final void setMCallback(CropAdjustListener cropAdjustListener) {
        callback = cropAdjustListener;
    }

    /**
     * Only true has any effect: share, collage, more and favorite become GONE and rename becomes
     * VISIBLE. false leaves every visibility as it was.
     */
    public final void setSelectAlbum(boolean selectAlbum) {
        if (selectAlbum) {
            // Each field is copied into a local and null-checked before use. A null one ends in
            // ParamChecks.n with the field's name followed by throw null, which raises a
            // NullPointerException if n returns. Layouts earlier in the chain have already been
            // changed when a later one turns out to be null. The same chain shape is used in every
            // method below.
            LinearLayout share = shareLayout;
            if (share != null) {
                share.setVisibility(View.GONE);


                ViewGroup collage = collageLayout;
                if (collage != null) {
                    collage.setVisibility(View.GONE);
                    LinearLayout more = moreLayout;
                    if (more != null) {
                        more.setVisibility(View.GONE);
                        LinearLayout favorite = favoriteLayout;
                        if (favorite != null) {
                            favorite.setVisibility(View.GONE);
                            LinearLayout rename = renameLayout;
                            if (rename != null) {
                                rename.setVisibility(View.VISIBLE);
                                return;
                            }
                            ParamChecks.n("mRenameLayout");
                            throw null;
                        }
                        ParamChecks.n("mFavoriteLayout");
                        throw null;
                    }
                    ParamChecks.n("mMoreLayout");
                    throw null;

                }
                ParamChecks.n("mCollageLayout");
                throw null;
            }
            ParamChecks.n("mShareLayout");
            throw null;
        }
    }

    public final boolean getShowCollage() {
        return showCollage;
    }

    /**
     * The flag is stored and applied at once: true gives VISIBLE, and false gives GONE, which also
     * gives up the layout space.
     */
    public final void setShowCollage(boolean show) {
        showCollage = show;
        ViewGroup collage = collageLayout;
        if (collage == null) {
            ParamChecks.n("mCollageLayout");
            throw null;
        }
        collage.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * Branches are tried in a fixed order: recycler, then privateMode, then an empty list, then a
     * non-empty list. Only that mode's controls are changed on a given call, so controls that
     * belong to other modes keep whatever state they had before.
     */
    public final void updateForItems(List<? extends MediaItem> list) {
        ParamChecks.e("mediaItems", list);
        if (recycler) {
            // In recycler mode only emptiness matters. Recover is enabled for one or more items
            // and disabled for none.
            boolean isEmpty = list.isEmpty();

            View recoverView = this.recoverView;
            if (recoverView == null) {
                ParamChecks.n("mRecoverView");
                throw
                        null;
            }
            boolean enabled = !isEmpty;
            recoverView.setEnabled(enabled);
            // recoverLayout gets the same enabled value as recoverView, and both are set directly
            // during this call.
            View recoverLayout = this.recoverLayout;
            if (recoverLayout != null) {
                recoverLayout.setEnabled(enabled);

                View deleteView = this.deleteView;
                if (deleteView != null) {
                    // The delete view and layout are not changed directly. Instead a
                    // DeleteViewEnabler is posted to each view, so it runs later from the view's
                    // message queue, after this method returns. Each one is built with this bar,
                    // the isEmpty flag and an index: 0 for the view and 1 for the layout.
                    deleteView.post(new DeleteViewEnabler(this, isEmpty, 0));
                    LinearLayout deleteLayout = this.deleteLayout;
                    if (deleteLayout != null) {
                        deleteLayout.post(new DeleteViewEnabler(this, isEmpty, 1));
                        return;
                    } else {
                        ParamChecks.n("mDeleteLayout");
                        throw null;
                    }
                }
                ParamChecks.n("mDeleteView");
                throw null;
            }
            ParamChecks.n("mRecoverLayout");
            throw null;
        } else if (privateMode) {
            // Private mode follows the recycler branch, with decrypt in place of recover and
            // indexes 2 and 3 for the posted delete updates.
            boolean isEmpty = list.isEmpty();

            View decryptView = this.decryptView;
            if (decryptView != null) {
                boolean enabled = !isEmpty;
                decryptView.setEnabled(enabled);
                View decryptLayout = this.decryptLayout;
                if (decryptLayout != null) {
                    decryptLayout.setEnabled(enabled);
                    View deleteView = this.deleteView;
                    if (deleteView != null) {
                        deleteView.post(new DeleteViewEnabler(this, isEmpty, 2));
                        LinearLayout deleteLayout = this.deleteLayout;
                        if (deleteLayout != null) {
                            deleteLayout.post(new DeleteViewEnabler(this, isEmpty, 3));
                            return;
                        } else {
                            ParamChecks.n("mDeleteLayout");
                            throw null;
                        }
                    }
                    ParamChecks.n("mDeleteView");
                    throw null;
                }
                ParamChecks.n("mDecryptLayout");
                throw null;
            }
            ParamChecks.n("mDecryptView");
            throw null;
        } else if (list.isEmpty()) {
            LinearLayout shareLayout = this.shareLayout;
            if (shareLayout != null) {
                e_2.y(shareLayout, false);
                ViewGroup collageLayout = this.collageLayout;
                if (collageLayout != null) {
                    e_2.y(collageLayout, false);
                    LinearLayout deleteLayout = this.deleteLayout;
                    if (deleteLayout != null) {
                        e_2.y(deleteLayout, false);
                        LinearLayout favoriteLayout = this.favoriteLayout;
                        if (favoriteLayout != null) {
                            e_2.y(favoriteLayout, false);
                            LinearLayout moreLayout = this.moreLayout;
                            if (moreLayout != null) {
                                e_2.y(moreLayout, false);
                                View shareView = this.shareView;
                                if (shareView != null) {
                                    e_2.y(shareView, false);
                                    View deleteView = this.deleteView;
                                    if (deleteView != null) {
                                        e_2.y(deleteView, false);
                                        View favoriteView = this.favoriteView;
                                        if (favoriteView != null) {
                                            e_2.y(favoriteView, false);
                                            View sameFavoriteView = this.favoriteView;
                                            if (sameFavoriteView != null) {
                                                e_2.y(sameFavoriteView, false);
                                                View moreView = this.moreView;
                                                if (moreView != null) {
                                                    e_2.y(moreView, false);
                                                    View collageView = this.collageView;
                                                    if (collageView != null) {
                                                        e_2.y(collageView, false);
                                                        View collageAdIcon = this.collageAdIcon;
                                                        if (collageAdIcon == null) {
                                                            ParamChecks.n("mCollageAdIcon");
                                                            throw null;
                                                        } else {
                                                            e_2.y(collageAdIcon, false);
                                                            return;
                                                        }
                                                    } else {
                                                        ParamChecks.n("mCollageView");
                                                        throw null;
                                                    }
                                                } else {
                                                    ParamChecks.n("mMoreView");
                                                    throw null;
                                                }
                                            } else {
                                                ParamChecks.n("mFavoriteView");
                                                throw null;
                                            }
                                        } else {
                                            ParamChecks.n("mFavoriteView");
                                            throw null;
                                        }
                                    } else {
                                        ParamChecks.n("mDeleteView");
                                        throw null;
                                    }
                                } else {
                                    ParamChecks.n("mShareView");
                                    throw null;
                                }
                            } else {
                                ParamChecks.n("mMoreLayout");
                                throw null;
                            }
                        } else {
                            ParamChecks.n("mFavoriteLayout");
                            throw null;
                        }
                    } else {
                        ParamChecks.n("mDeleteLayout");
                        throw null;
                    }
                } else {
                    ParamChecks.n("mCollageLayout");
                    throw null;
                }
            } else {
                ParamChecks.n("mShareLayout");
                throw null;
            }
        } else {
            // For a non-empty normal selection, delete, favorite and more always get true. The
            // share and collage flags depend on the item types and on the count, worked out
            // further down.
            LinearLayout deleteLayout = this.deleteLayout;
            if (deleteLayout != null) {
                e_2.y(deleteLayout, true);
                LinearLayout favoriteLayout = this.favoriteLayout;
                if (favoriteLayout != null) {
                    e_2.y(favoriteLayout, true);
                    LinearLayout moreLayout = this.moreLayout;
                    if (moreLayout != null) {
                        e_2.y(moreLayout, true);
                        View favoriteView = this.favoriteView;
                        if (favoriteView != null) {
                            e_2.y(favoriteView, true);
                            View deleteView = this.deleteView;
                            if (deleteView != null) {
                                e_2.y(deleteView, true);
                                View moreView = this.moreView;
                                if (moreView != null) {
                                    e_2.y(moreView, true);
                                    // The favorite button is selected only when every item is a favorite.
                                    allFavorite = true;
                                    // One pass records the favorite result and whether any
                                    // ImageItem or VideoItem is present. An item of neither type
                                    // only affects allFavorite, so a list made only of such items
                                    // takes the single-type branch.
                                    Iterator<? extends MediaItem> it = list.iterator();
                                    boolean hasVideo = false;
                                    boolean hasImage = false;
                                    while (it.hasNext()) {
                                        MediaItem item = it.next();
                                        if (!item.favorite) {
                                            allFavorite = false;
                                        }
                                        if (item instanceof ImageItem) {
                                            hasImage = true;
                                        } else if (item instanceof VideoItem) {
                                            hasVideo = true;
                                        }
                                    }
                                    // The favorite view's selected look is set from allFavorite,
                                    // which is the value onClick flips on the next favorite tap.
                                    View selectedFavoriteView = this.favoriteView;
                                    if (selectedFavoriteView != null) {
                                        selectedFavoriteView.setSelected(allFavorite);
                                        // A mix of images and videos passes false to share, the
                                        // share view, the collage ad icon, the collage layout and
                                        // the collage view, whatever the count. For example, one
                                        // image plus one video turns off all five.
                                        if (hasImage && hasVideo) {
                                            LinearLayout shareLayout = this.shareLayout;
                                            if (shareLayout != null) {
                                                e_2.y(shareLayout, false);
                                                View shareView = this.shareView;
                                                if (shareView != null) {
                                                    e_2.y(shareView, false);
                                                    View collageAdIcon = this.collageAdIcon;
                                                    if (collageAdIcon != null) {
                                                        e_2.y(collageAdIcon, false);
                                                        ViewGroup collageLayout = this.collageLayout;
                                                        if (collageLayout != null) {
                                                            e_2.y(collageLayout, false);
                                                            View collageView = this.collageView;
                                                            if (collageView != null) {
                                                                e_2.y(collageView, false);
                                                                return;
                                                            } else {
                                                                ParamChecks.n("mCollageView");
                                                                throw null;
                                                            }
                                                        } else {
                                                            ParamChecks.n("mCollageLayout");
                                                            throw null;
                                                        }
                                                    } else {
                                                        ParamChecks.n("mCollageAdIcon");
                                                        throw null;
                                                    }
                                                } else {
                                                    ParamChecks.n("mShareView");
                                                    throw null;
                                                }
                                            } else {
                                                ParamChecks.n("mShareLayout");
                                                throw null;
                                            }
                                        } else {
                                            // For a single-type selection, the share layout gets
                                            // true only below 500 items, while the share view
                                            // always gets true. For example, 600 images gives
                                            // false for the layout and true for the view.
                                            LinearLayout shareLayout = this.shareLayout;
                                            if (shareLayout != null) {
                                                e_2.y(shareLayout, list.size() < 500);
                                                View shareView = this.shareView;
                                                if (shareView != null) {
                                                    e_2.y(shareView, true);
                                                    // Collage needs at least 2 items, fewer than 10, and
                                                    // no video. For example, 2 images gives true, 9
                                                    // images true, 10 images false and 1 image false,
                                                    // and 3 videos gives false because hasVideo is set.
                                                    boolean inCollageRange = 2 <= list.size() && list.size() < 10;
                                                    ViewGroup collageLayout = this.collageLayout;
                                                    if (collageLayout != null) {
                                                        e_2.y(collageLayout, inCollageRange && !hasVideo);
                                                        View collageAdIcon = this.collageAdIcon;
                                                        if (collageAdIcon != null) {
                                                            e_2.y(collageAdIcon, inCollageRange && !hasVideo);
                                                            View collageView = this.collageView;
                                                            if (collageView != null) {
                                                                e_2.y(collageView, inCollageRange && !hasVideo);
                                                                return;
                                                            } else {
                                                                ParamChecks.n("mCollageView");
                                                                throw null;
                                                            }
                                                        } else {
                                                            ParamChecks.n("mCollageAdIcon");
                                                            throw null;
                                                        }
                                                    } else {
                                                        ParamChecks.n("mCollageLayout");
                                                        throw null;
                                                    }
                                                } else {
                                                    ParamChecks.n("mShareView");
                                                    throw null;
                                                }
                                            } else {
                                                ParamChecks.n("mShareLayout");
                                                throw null;
                                            }
                                        }
                                    } else {
                                        ParamChecks.n("mFavoriteView");
                                        throw null;
                                    }
                                } else {
                                    ParamChecks.n("mMoreView");
                                    throw null;
                                }
                            } else {
                                ParamChecks.n("mDeleteView");
                                throw null;
                            }
                        } else {
                            ParamChecks.n("mFavoriteView");
                            throw null;
                        }
                    } else {
                        ParamChecks.n("mMoreLayout");
                        throw null;
                    }
                } else {
                    ParamChecks.n("mFavoriteLayout");
                    throw null;
                }
            } else {
                ParamChecks.n("mDeleteLayout");
                throw null;
            }
        }
    }

    /**
     * Binds every field once the children exist. It must complete before the setters and
     * updateForItems are used. Each lookup result is passed to ParamChecks.d along with the id
     * text and then cast. So the layout must use these ids on LinearLayouts (collage may be any
     * ViewGroup), or a ClassCastException follows.
     */
    @Override
    public final void onFinishInflate() {
        super.onFinishInflate();
        View foundShareLayout = findViewById(photo.gallery.editor.R.id.select_share_layout);
        ParamChecks.d("findViewById(R.id.select_share_layout)", foundShareLayout);
        shareLayout = (LinearLayout) foundShareLayout;
        View foundCollageLayout = findViewById(photo.gallery.editor.R.id.select_collage_layout);
        ParamChecks.d("findViewById(R.id.select_collage_layout)", foundCollageLayout);
        collageLayout = (ViewGroup) foundCollageLayout;
        View foundFavoriteLayout = findViewById(photo.gallery.editor.R.id.select_favorite_layout);
        ParamChecks.d("findViewById(R.id.select_favorite_layout)", foundFavoriteLayout);
        favoriteLayout = (LinearLayout) foundFavoriteLayout;
        View foundRenameLayout = findViewById(photo.gallery.editor.R.id.select_rename_layout);
        ParamChecks.d("findViewById(R.id.select_rename_layout)", foundRenameLayout);
        renameLayout = (LinearLayout) foundRenameLayout;
        View foundDeleteLayout = findViewById(photo.gallery.editor.R.id.select_delete_layout);
        ParamChecks.d("findViewById(R.id.select_delete_layout)", foundDeleteLayout);
        deleteLayout = (LinearLayout) foundDeleteLayout;
        View foundMoreLayout = findViewById(photo.gallery.editor.R.id.select_more_layout);
        ParamChecks.d("findViewById(R.id.select_more_layout)", foundMoreLayout);
        moreLayout = (LinearLayout) foundMoreLayout;
        View foundRecoverLayout = findViewById(photo.gallery.editor.R.id.select_recover_layout);
        ParamChecks.d("findViewById(R.id.select_recover_layout)", foundRecoverLayout);
        recoverLayout = (LinearLayout) foundRecoverLayout;
        View foundDecryptLayout = findViewById(photo.gallery.editor.R.id.select_decrypt_layout);
        ParamChecks.d("findViewById(R.id.select_decrypt_layout)", foundDecryptLayout);
        decryptLayout = (LinearLayout) foundDecryptLayout;
        // This bar becomes the click listener of the eight layouts, not of the inner views, so
        // onClick receives layout ids. The inner views are looked up only after all listeners are
        // set.
        LinearLayout share = shareLayout;
        if (share != null) {
            share.setOnClickListener(this);
            ViewGroup collage = collageLayout;
            if (collage != null) {
                collage.setOnClickListener(this);
                LinearLayout favorite = favoriteLayout;
                if (favorite != null) {
                    favorite.setOnClickListener(this);
                    LinearLayout rename = renameLayout;
                    if (rename != null) {
                        rename.setOnClickListener(this);
                        LinearLayout delete = deleteLayout;
                        if (delete != null) {
                            delete.setOnClickListener(this);
                            LinearLayout more = moreLayout;
                            if (more != null) {
                                more.setOnClickListener(this);
                                LinearLayout recover = recoverLayout;
                                if (recover != null) {
                                    recover.setOnClickListener(this);
                                    LinearLayout decrypt = decryptLayout;
                                    if (decrypt != null) {
                                        decrypt.setOnClickListener(this);
                                        // Inner views are stored as plain View, so no cast limits
                                        // what type they may have in the layout.
                                        View foundShareView = findViewById(photo.gallery.editor.R.id.select_share_view);
                                        ParamChecks.d("findViewById(R.id.select_share_view)", foundShareView);
                                        shareView = foundShareView;
                                        View foundCollageView = findViewById(photo.gallery.editor.R.id.select_collage_view);
                                        ParamChecks.d("findViewById(R.id.select_collage_view)", foundCollageView);
                                        collageView = foundCollageView;
                                        View foundFavoriteView = findViewById(photo.gallery.editor.R.id.select_favorite_view);
                                        ParamChecks.d("findViewById(R.id.select_favorite_view)", foundFavoriteView);
                                        favoriteView = foundFavoriteView;
                                        View foundRenameView = findViewById(photo.gallery.editor.R.id.select_rename_view);
                                        ParamChecks.d("findViewById(R.id.select_rename_view)", foundRenameView);
                                        renameView = foundRenameView;

                                        View foundDeleteView = findViewById(photo.gallery.editor.R.id.select_delete_view);
                                        ParamChecks.d("findViewById(R.id.select_delete_view)", foundDeleteView);
                                        deleteView = foundDeleteView;
                                        View foundMoreView = findViewById(photo.gallery.editor.R.id.select_more_view);
                                        ParamChecks.d("findViewById(R.id.select_more_view)", foundMoreView);
                                        moreView = foundMoreView;
                                        View foundRecoverView = findViewById(photo.gallery.editor.R.id.select_recover_view);
                                        ParamChecks.d("findViewById(R.id.select_recover_view)", foundRecoverView);
                                        recoverView = foundRecoverView;
                                        View foundDecryptView = findViewById(photo.gallery.editor.R.id.select_decrypt_view);
                                        ParamChecks.d("findViewById(R.id.select_decrypt_view)", foundDecryptView);
                                        decryptView = foundDecryptView;

                                        View foundCollageAdIcon = findViewById(photo.gallery.editor.R.id.select_collage_ad_icon);
                                        ParamChecks.d("findViewById(R.id.select_collage_ad_icon)", foundCollageAdIcon);
                                        collageAdIcon = foundCollageAdIcon;
                                        return;
                                    }
                                    ParamChecks.n("mDecryptLayout");
                                    throw null;
                                }
                                ParamChecks.n("mRecoverLayout");
                                throw null;
                            }
                            ParamChecks.n("mMoreLayout");
                            throw null;
                        }
                        ParamChecks.n("mDeleteLayout");
                        throw null;
                    }
                    ParamChecks.n("mRenameLayout");
                    throw null;
                }
                ParamChecks.n("mFavoriteLayout");
                throw null;
            }
            ParamChecks.n("mCollageLayout");
            throw null;
        }
        ParamChecks.n("mShareLayout");
        throw null;
    }

    /**
     * The flag is always stored. true hides share, collage, more and favorite and shows delete and
     * decrypt. false changes no visibility, and with recycler also false, updateForItems then
     * takes the normal branches.
     */
    public final void setPrivate(boolean isPrivate) {
        privateMode = isPrivate;
        if (privateMode) {
            LinearLayout share = shareLayout;
            if (share != null) {
                share.setVisibility(View.GONE);
                ViewGroup collage = collageLayout;
                if (collage != null) {
                    collage.setVisibility(View.GONE);
                    LinearLayout more = moreLayout;
                    if (more != null) {
                        more.setVisibility(View.GONE);
                        LinearLayout favorite = favoriteLayout;
                        if (favorite != null) {
                            favorite.setVisibility(View.GONE);
                            LinearLayout delete = deleteLayout;
                            if (delete != null) {
                                delete.setVisibility(View.VISIBLE);
                                LinearLayout decrypt = decryptLayout;
                                if (decrypt != null) {
                                    decrypt.setVisibility(View.VISIBLE);
                                    return;
                                } else {
                                    ParamChecks.n("mDecryptLayout");
                                    throw null;
                                }
                            }
                            ParamChecks.n("mDeleteLayout");
                            throw null;
                        }
                        ParamChecks.n("mFavoriteLayout");
                        throw null;
                    }
                    ParamChecks.n("mMoreLayout");
                    throw null;
                }
                ParamChecks.n("mCollageLayout");
                throw null;
            }
            ParamChecks.n("mShareLayout");
            throw null;
        }
    }

    /**
     * The flag is always stored. true hides share, collage, more and favorite and shows recover,
     * and leaves delete and decrypt as they are. false changes no visibility.
     */
    public final void setRecycler(boolean isRecycler) {
        recycler = isRecycler;
        if (recycler) {
            LinearLayout share = shareLayout;
            if (share != null) {
                share.setVisibility(View.GONE);
                ViewGroup collage = collageLayout;
                if (collage != null) {
                    collage.setVisibility(View.GONE);
                    LinearLayout more = moreLayout;
                    if (more != null) {
                        more.setVisibility(View.GONE);
                        LinearLayout favorite = favoriteLayout;
                        if (favorite != null) {
                            favorite.setVisibility(View.GONE);
                            LinearLayout recover = recoverLayout;
                            if (recover != null) {
                                recover.setVisibility(View.VISIBLE);
                                return;
                            } else {
                                ParamChecks.n("mRecoverLayout");
                                throw null;
                            }
                        }
                        ParamChecks.n("mFavoriteLayout");
                        throw null;
                    }
                    ParamChecks.n("mMoreLayout");
                    throw null;
                }
                ParamChecks.n("mCollageLayout");
                throw null;
            }
            ParamChecks.n("mShareLayout");
            throw null;
        }
    }

    /**
     * Dispatch goes by the tapped view's id, which is one of the layouts registered in
     * onFinishInflate. A null view gives a null id, and any id not listed matches no branch, so
     * both do nothing. Each branch reads callback at tap time, so a listener set after inflation
     * is used.
     */
    @Override
    public final void onClick(View view) {
        Integer viewId = view == null ? null : Integer.valueOf(view.getId());
        if (viewId != null && viewId.intValue() == photo.gallery.editor.R.id.select_share_layout) {
            // The share layout forwards to onMove on the listener, and nothing happens without a
            // callback.
            CropAdjustListener listener = callback;
            if (listener != null) {
                ((GalleryActionListener) listener).onMove();
            }
        } else if (viewId != null && viewId.intValue() == photo.gallery.editor.R.id.select_collage_layout) {
            // The collage tap does work only when the listener's mode is 0. Any other mode ignores
            // it.
            CropAdjustListener listener = callback;
            if (listener != null) {
                GalleryActionListener actionListener = (GalleryActionListener) listener;
                switch (actionListener.mode) {
                    case 0: {
                        // Opens the collage editor with the URIs of the selected items.
                        BaseControlMediaFragment fragment = actionListener.owner;
                        // onSelectAction runs before selectedItems is read, and the list read here
                        // is the fragment's selectedItems field itself.
                        fragment.onSelectAction();
                        ArrayList<MediaItem> selectedItems = fragment.selectedItems;
                        ParamChecks.e("mediaItems", selectedItems);
                        FragmentActivity activity = fragment.getHostActivity();
                        if (activity != null) {
                            // The editor starts only if the fragment still has a host activity and
                            // u_2.u() returns a non-null proxy. Otherwise the tap only ends the
                            // selection.
                            GeneratedCGalleryCallbackProxy proxy = u_2.u();
                            if (proxy != null) {
                                ParamChecks.d("generatedCGalleryCallbackProxy.cGalleryCallback", proxy.cGalleryCallback);
                                ArrayList<Uri> uris = new ArrayList<>();
                                // Items whose getQueryUri returns null are skipped, so the editor
                                // may receive fewer URIs than there were selected items, or none
                                // at all.
                                for (MediaItem item : selectedItems) {
                                    Uri uri = item.getQueryUri();
                                    if (uri != null) {
                                        uris.add(uri);
                                    }
                                }
                                EditorBuilder builder = new EditorBuilder(activity);
                                builder.imageUris = uris;
                                builder.editorStyle = "default";
                                builder.editorType = "collage";
                                builder.build().start();
                            }
                        }
                        // finishSelection runs whether or not the editor was started, so a collage
                        // tap in mode 0 always ends the selection.
                        fragment.finishSelection();
                        break;
                    }
                    default:
                        break;
                }
            }
        } else if (viewId != null && viewId.intValue() == photo.gallery.editor.R.id.select_favorite_layout) {
            // The favorite tap flips allFavorite, passes the new value to onSelectionModeChanged
            // and sets favoriteView's selected state to match. For example, after updateForItems
            // found every item a favorite (true), a tap sends false and deselects the view. The
            // local flag flips even when there is no callback.
            if (allFavorite) {
                allFavorite = false;
                CropAdjustListener listener = callback;
                if (listener != null) {
                    ((GalleryActionListener) listener).onSelectionModeChanged(false);
                }
                View favorite = favoriteView;
                if (favorite != null) {
                    favorite.setSelected(false);
                    return;
                } else {
                    ParamChecks.n("mFavoriteView");
                    throw null;
                }
            } else {
                allFavorite = true;
                CropAdjustListener listener = callback;
                if (listener != null) {
                    ((GalleryActionListener) listener).onSelectionModeChanged(true);
                }
                View favorite = favoriteView;
                if (favorite != null) {
                    favorite.setSelected(true);
                    return;
                } else {
                    ParamChecks.n("mFavoriteView");
                    throw null;
                }
            }
        } else if (viewId != null && viewId.intValue() == photo.gallery.editor.R.id.select_rename_layout) {
            // The rename button triggers no action here.
        } else if (viewId != null && viewId.intValue() == photo.gallery.editor.R.id.select_delete_layout) {
            // The delete layout forwards to onDelete.
            CropAdjustListener listener = callback;
            if (listener != null) {
                ((GalleryActionListener) listener).onDelete();
            }
        } else if (viewId != null && viewId.intValue() == photo.gallery.editor.R.id.select_more_layout) {
            // The more layout passes the tapped layout itself to onViewClick.
            CropAdjustListener listener = callback;
            if (listener != null) {
                ((GalleryActionListener) listener).onViewClick(view);
            }
        } else if (viewId != null && viewId.intValue() == photo.gallery.editor.R.id.select_recover_layout) {
            // The recover layout forwards to onRestore.
            CropAdjustListener listener = callback;
            if (listener != null) {
                ((GalleryActionListener) listener).onRestore();
            }
        } else if (viewId != null && viewId.intValue() == photo.gallery.editor.R.id.select_decrypt_layout) {
            // The decrypt layout forwards to onCancel.
            CropAdjustListener listener = callback;
            if (listener != null) {
                ((GalleryActionListener) listener).onCancel();
            }
        }
    }

    /**
     * This constructor is used for XML inflation. Mask 4 leaves bit 2 clear (4 & 2 = 0), so the
     * attributes are kept and defStyleAttr is 0.
     */
    public SelectBottomControlBar(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 4, 0);
    }

    /**
     * The mask only decides whether attributeSet is dropped, which happens when bit 2 is set. The
     * last argument is ignored, and defStyleAttr passed on is always 0.
     */
    public SelectBottomControlBar(Context context, AttributeSet attributeSet, int defaultsMask, int reserved) {
        this(context, (defaultsMask & 2) != 0 ? null : attributeSet, 0);
    }

    /**
     * Every other constructor ends here. The view fields stay null until onFinishInflate assigns
     * them.
     */
    public SelectBottomControlBar(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
    }
}
