/*
 * Shows the outcome of saving an edited image: a progress display, a preview of the saved image,
 * and share, home, back-to-edit and next actions, plus a native ad slot. onCreate looks up the
 * host activity, the editor bridge and the editor type. onViewCreated then binds the views,
 * applies the theme colours and requests the ad. savedUri is not assigned in this class; it and
 * saveFailed, which showSaveFailure sets, govern the preview, share and home actions. The next
 * action opens a gallery picker, and a result carrying picked URIs under request code 1 starts a
 * new editor on those images and finishes the current activity.
 */
package com.fenvaro.lib.photos.editor.view;

import androidx.fragment.app.Fragment;
import android.Manifest;
import android.app.Activity;
import android.app.ActivityOptions;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.cache.CacheHolder;

import com.fenvaro.lib.photos.editor.PhotoEditorActivity;
import com.fenvaro.lib.photos.editor.activity.ZoomImageActivity;
import com.fenvaro.lib.photos.editor.widget.CircleProgressBar;
import com.fenvaro.photos.gallery.simple.GallerySelector;
import com.fenvaro.promotion.ads.helper.AdsHelper;

import util.AppPaths;

import compat.ActivityHolder;

import options.EditorHost;
import core.EditorSaveListener;
import options.EditorTheme;

import app.editor.EditorBuilder;
import app.editor.PhotoEditorBridge;

import theme.ThemeHelper;

import app.editor.model3.EditHistory;

import java.io.File;
import java.util.ArrayList;

import photo.gallery.editor.R;

import app.editor.util.EditorUtils;

public class SaveFragment extends Fragment implements EditorSaveListener, View.OnClickListener {
    /**
     * Kept only when the activity implements EditorHost; later code casts it to
     * PhotoEditorActivity, so the host must be that class.
     */
    public EditorHost host;
    public TextView saveText;
    public CircleProgressBar progressBar;
    public AppCompatImageView savedImage;
    public AppCompatImageView savedHomeButton;
    public FrameLayout bannerLayout;
    public AppCompatRadioButton editButton;
    public AppCompatImageView shareButton;
    public AppCompatImageView homeButton;
    public AppCompatRadioButton nextButton;
    public LinearLayout loadingLayout;
    public AppCompatImageView defaultImage;
    public ConstraintLayout topLayout;
    public LinearLayout fragmentLayout;
    public LinearLayoutCompat adCardLayout;
    public LinearLayoutCompat saveLayout;

    public Uri savedUri;
    /**
     * Set only by showSaveFailure; once true, tapping the preview no longer opens the zoom screen.
     */
    public boolean saveFailed = false;
    public ActivityOptions transitionOptions;
    public PhotoEditorBridge editorBridge;
    /**
     * Read from the "key_editor_type" argument; it decides the next button's label and the picker
     * limits.
     */
    public String editorType;
    public EditorTheme theme = EditorTheme.DEFAULT;
    public int primaryColor = Color.BLACK;
    public int backgroundColor = Color.WHITE;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // -1 is Activity.RESULT_OK; cancelled results and results without data are ignored.
        if (resultCode == -1 && data != null) {
            if (requestCode == 1) {
                CacheHolder cacheHolder = AppPaths.getCacheHolder();
                // Without a cache holder and its image cache the picked images are not used.
                if (cacheHolder != null && cacheHolder.imageCache != null) {
                    Activity activity = getActivity();
                    if (activity == null) {
                        return;
                    }
                    ArrayList<Uri> clickUris = data.getParcelableArrayListExtra("key-select-uris");
                    if (clickUris == null || clickUris.isEmpty()) {
                        return;
                    }
                    String typeString = editorType;
                    // The new editor keeps the current editor type and turns beauty, style display
                    // and the domestic flag off.
                    EditorBuilder builder = new EditorBuilder(activity);
                    builder.imageUris = clickUris;
                    builder.editorType = typeString;
                    builder.editorStyle = com.bumptech.glide.e_2.n;
                    builder.isDomestic = false;
                    builder.goBeauty = false;
                    builder.showStyle = false;
                    builder.build().start();

                    // The current activity is finished only if it is still alive, so the new
                    // editor session replaces it.
                    if (!activity.isDestroyed() && !activity.isFinishing()) {
                        activity.finish();
                    }
                }
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Context context = getActivity();
        if (context instanceof EditorHost) {
            host = (EditorHost) context;
        }
        if (host != null) {
            // Both activity fields used later (the bridge here and the theme in onViewCreated)
            // come from this cast.
            PhotoEditorActivity activity = (PhotoEditorActivity) host;
            editorBridge = activity.editorBridge;
        }
        Bundle bundle = getArguments();
        if (bundle != null) {
            bundle.getInt("save_type", 0);
            bundle.getBoolean("key_is_domestic");
            editorType = bundle.getString("key_editor_type");
            bundle.getInt("keyCategoryFunctionType", -1);
        }

        context.getString(R.string.saving_image);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mainView = inflater.inflate(R.layout.editor_fragment_save, container, false);
        // Taps on the root view reach onClick but match no branch, so they are consumed without
        // any action.
        mainView.setOnClickListener(this);
        return mainView;
    }

    @Override
    public void onViewCreated(View mainView, Bundle savedInstanceState) {
        saveText = mainView.findViewById(R.id.editor_save_text);
        progressBar = mainView.findViewById(R.id.editor_sava_progress);
        savedImage = mainView.findViewById(R.id.editor_saved_img);
        // The progress bar's max is 100, so progress values are percentages that start at "0%".
        saveText.setText("0%");
        progressBar.setMax(100);
        savedHomeButton = mainView.findViewById(R.id.editor_saved_home);
        savedHomeButton.setOnClickListener(this);
        bannerLayout = mainView.findViewById(R.id.editor_bannerAd);
        savedImage.setOnClickListener(this);
        fragmentLayout = mainView.findViewById(R.id.ll_save_fragment);
        editButton = mainView.findViewById(R.id.editor_save_edit);
        editButton.setOnClickListener(this);
        shareButton = mainView.findViewById(R.id.iv_save_share);
        shareButton.setOnClickListener(this);
        loadingLayout = mainView.findViewById(R.id.editor_save_loading);
        homeButton = mainView.findViewById(R.id.editor_save_home);
        homeButton.setOnClickListener(this);
        adCardLayout = mainView.findViewById(R.id.editor_ad_card);
        topLayout = mainView.findViewById(R.id.editor_top_layout);
        saveLayout = mainView.findViewById(R.id.ll_save_layout);
        defaultImage = mainView.findViewById(R.id.editor_save_default_img);
        nextButton = mainView.findViewById(R.id.editor_save_next);
        nextButton.setOnClickListener(this);
        // The theme is read from the host activity; without a host it stays DEFAULT.
        if (host != null) {
            PhotoEditorActivity activity = (PhotoEditorActivity) host;
            theme = activity.editorTheme;
        }
        if (theme == EditorTheme.WHITE) {
            primaryColor = getResources().getColor(R.color.editor_white_mode_color);
            backgroundColor = getResources().getColor(R.color.editor_white);
        }
        // Every type other than "single", including a null type, gets the "more" label.
        if (!"single".equals(editorType)) {
            nextButton.setText(R.string.editor_save_next_more);
        }

        if (theme != EditorTheme.DEFAULT) {
            savedHomeButton.setColorFilter(primaryColor);
            shareButton.setColorFilter(primaryColor);
            homeButton.setColorFilter(primaryColor);
            fragmentLayout.setBackgroundColor(backgroundColor);
            progressBar.setPaintColor(getResources().getColor(R.color.editor_theme_color));
            progressBar.setDefaultColor(primaryColor);
            // The edit button text uses backgroundColor, so it contrasts with the dark shape
            // behind it.
            editButton.setBackgroundResource(R.drawable.editor_save_next_black_shape);
            editButton.setTextColor(backgroundColor);
            Drawable drawable = requireContext().getResources().getDrawable(R.drawable.editor_ic_re_next_white);
            // setCompoundDrawables does not size the drawable, so its bounds are set to its
            // minimum size first.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            editButton.setCompoundDrawables(drawable, null, null, null);
        }

        if (getActivity() != null) {
            // 340 dp is converted to pixels and passed to the ad callback.
            int adsHeight = EditorUtils.dpToPx(getActivity(), 340.0F);

            AdsHelper helper = ThemeHelper.getAdsHelper(requireActivity().getApplication());
            androidx.fragment.app.FragmentActivity activity = requireActivity();
            FrameLayout layout = bannerLayout;
            AdLoadCallback callback = new AdLoadCallback(this, adsHeight);
            ArrayList adSources = helper.adSources;
            // A native ad is requested only when the helper has at least one ad source.
            if (!adSources.isEmpty()) {
                helper.loadNativeAd(activity, layout, 302, callback);
            }
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Both home buttons finish the editor with savedUri as the result.
        if (id == R.id.editor_saved_home || id == R.id.editor_save_home) {
            if (host != null) {
                PhotoEditorActivity activity = (PhotoEditorActivity) host;
                activity.finishWithResult(savedUri);
            }
        } else if (id == R.id.editor_saved_img) {
            if (!saveFailed) {
                // The shared element named "zoomImage" animates the preview into the zoom screen,
                // which receives the URI string and the theme name.
                transitionOptions = ActivityOptions.makeSceneTransitionAnimation(getActivity(), savedImage, "zoomImage");
                Intent intent = new Intent(getActivity(), ZoomImageActivity.class);
                intent.putExtra("savePath", savedUri.toString());
                intent.putExtra("key_style_type", theme.toString());
                // This uses the same request code as the picker, so its result also reaches
                // onActivityResult; it only has an effect if it carries a non-empty
                // "key-select-uris" list.
                startActivityForResult(intent, 1, transitionOptions.toBundle());
            }
        } else if (id == R.id.iv_save_share) {
            Context context = getContext();
            if (context != null && savedUri != null) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_SEND);
                intent.putExtra(Intent.EXTRA_STREAM, savedUri);
                // The MIME type comes from the content resolver; if it is unknown, the share is
                // abandoned.
                String type = context.getContentResolver().getType(savedUri);
                if (type != null) {
                    intent.setType(type);
                } else {
                    return;
                }
                Intent chooser = Intent.createChooser(intent, context.getString(R.string.fenvaro_whichShare));
                startActivity(chooser);
            }
        } else if (id == R.id.editor_save_edit) {
            // Edit returns to the editor by removing this fragment and clearing the activity's
            // reference to it.
            if (editorBridge != null) {
                PhotoEditorActivity activity = editorBridge.activity;
                if (activity.saveFragment != null) {
                    androidx.fragment.app.FragmentManager fragmentManager = activity.fragmentManager;
                    if (fragmentManager != null) {
                        androidx.fragment.app.FragmentTransaction transaction = fragmentManager.beginTransaction();
                        transaction.remove(activity.saveFragment);
                        transaction.commit();
                        activity.saveFragment = null;
                    }
                }
            }
        } else if (id == R.id.editor_save_next) {
            if (editorBridge != null) {
                // The edit history is reset before new images are picked for the next session.
                EditHistory editHistory = editorBridge.activity.editHistory;
                if (editHistory != null) {
                    editHistory.reset();
                }
            }
            CacheHolder cacheHolder = AppPaths.getCacheHolder();
            if (cacheHolder != null && cacheHolder.imageCache != null && getActivity() != null) {
                // switch on a String throws on null, so editorType must have come from the
                // arguments. The media type (1 all, 2 images) comes first, then the most items:
                // 1 for single, up to 9 for poster, and up to 9 images for all others.
                switch (editorType) {
                    case "single":
                        GallerySelector.startSelectFragment(this, 1, 1);
                        break;
                    case "poster":
                        GallerySelector.startSelectFragment(this, 1, 9);
                        break;
                    default:
                        GallerySelector.startSelectFragment(this, 2, 9);
                        break;
                }
            }
        }

    }

    /**
     * Loads savedUri into the preview as a centre-cropped size × size square, with a placeholder
     * while loading and the failure drawable on error.
     */
    public final void loadSavedImage(int size) {
        androidx.fragment.app.FragmentActivity activity = getActivity();
        com.bumptech.glide.Glide.with(activity)
                .load(savedUri)
                .error(R.drawable.ic_photo_save_failed).placeholder(R.drawable.editor_save_image_default_shape).override(size, size).centerCrop().dontAnimate().into(savedImage);
    }

    /**
     * Marks the save as failed and shows the failure image. When a file is given, it then either
     * sends the user to the app settings or removes the file and its media entry.
     */
    public final void showSaveFailure(int value, File progressFile) {
        final androidx.fragment.app.FragmentActivity context = getActivity();
        saveFailed = true;
        com.bumptech.glide.Glide.with(context).load(R.drawable.ic_photo_save_failed).override(value, value).centerCrop().into(savedImage);
        if (progressFile != null) {
            // 0 is PackageManager.PERMISSION_GRANTED.
            boolean hasPermission1 = ActivityHolder.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == 0;
            boolean hasPermission2 = ActivityHolder.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE) == 0;
            // Only when both storage permissions are denied is the user sent to the app settings.
            boolean hasPermissions = hasPermission1 || hasPermission2;
            if (!hasPermissions) {
                Intent localIntent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                // The "package" URI scheme opens the details settings screen for this app.
                localIntent.setData(Uri.fromParts("package", context.getApplicationContext().getPackageName(), (String) null));
                startActivity(localIntent);
            } else {
                try {
                    // The file and the media store entry behind savedUri are both removed; a
                    // SecurityException from either is shown as a toast, and the failure toast
                    // follows in every case.
                    progressFile.delete();
                    ContentResolver contentResolver = requireContext().getContentResolver();
                    if (contentResolver != null) {
                        contentResolver.delete(savedUri, null, null);
                    }
                } catch (SecurityException e) {
                    Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
                }
                Toast.makeText(context, context.getString(R.string.fenvaro_save_video_failed_dlg_title), Toast.LENGTH_SHORT).show();
                // The deleted path is scanned so the media store reflects the removal; the scan
                // result is ignored.
                MediaScannerConnection.scanFile(context, new String[]{progressFile.getAbsolutePath()}, null, new MediaScanCompletedListener());
            }
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (getActivity() != null) {
            // The banner ad is destroyed through the helper before the container is emptied and
            // released.
            AdsHelper adsHelper = ThemeHelper.getAdsHelper(getActivity().getApplication());
            adsHelper.destroyBannerAd(bannerLayout);
        }
        if (bannerLayout != null) {
            bannerLayout.removeAllViews();
            bannerLayout = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

}
