/*
 * Shows a centered detail card for one photo or video passed in the fragment arguments.
 * onCreateView inflates the card and binds each text view and optional row to a field.
 * onViewCreated runs after it: it reads the item back, resolves the file on disk and fills in the
 * name, date, resolution, EXIF or video rows, size, path and location. A missing file shows an
 * error toast and dismisses. Every view access is null-checked, and a view that was never bound is
 * reported by name and then thrown on. onStart centers the window and sizes it from dimension
 * resources.
 */
package gallery.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.DialogFragment;

import com.fenvaro.photos.gallery.data.bean.ImageItem;
import com.fenvaro.photos.gallery.data.bean.MediaItem;
import com.fenvaro.photos.gallery.data.bean.VideoItem;
import com.google.android.material.internal.e0_2;

import java.io.File;

import app.util.DateFormatter;
import androidx.exifinterface.media.ExifInterface;

import java.io.IOException;
import org.apache.commons.lang3.time.DateFormatUtils;
import photo.gallery.editor.R;
import checks.ParamChecks;

public final class MediaDetailDialog extends DialogFragment {
    /**
     * Fixed to 0 in the static block below.
     */
    public static final int DEFAULT_INDEX;
    /**
     * Bound in onCreateView and written in onViewCreated. The device, focal length, aperture and
     * duration rows are only ever set visible here, so when data is absent their visibility comes
     * from the layout.
     */
    public AppCompatTextView nameView;
    public AppCompatTextView timeView;
    public AppCompatTextView locationView;
    public AppCompatTextView resolutionView;
    public AppCompatTextView sizeView;
    public AppCompatTextView pathView;
    public AppCompatTextView deviceView;
    public AppCompatTextView focalLengthView;
    public AppCompatTextView apertureView;
    public AppCompatTextView durationView;
    public LinearLayout resolutionLayout;
    public LinearLayout deviceLayout;
    public LinearLayout locationLayout;
    public LinearLayout focalLengthLayout;
    public LinearLayout apertureLayout;
    public LinearLayout durationLayout;

    static {
        DEFAULT_INDEX = 0;
    }

    /** A dialog for one item, passed under the "media_item" argument key. */
    public static MediaDetailDialog newInstance(MediaItem item) {
        MediaDetailDialog dialog = new MediaDetailDialog();
        Bundle args = new Bundle();
        args.putParcelable("media_item", item);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public final void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                // 17 is Gravity.CENTER.
                window.setGravity(17);
            }
        }
        Context context = getContext();
        if (context != null) {
            Dialog dialog2 = getDialog();
            if (dialog2 != null) {
                Window window = dialog2.getWindow();
                if (window != null) {
                    // The window size comes from the dialog_detail_width and dialog_detail_height
                    // dimensions; this step is skipped while no context is attached.
                    window.setLayout(context.getResources().getDimensionPixelSize(R.dimen.dialog_detail_width), context.getResources().getDimensionPixelSize(R.dimen.dialog_detail_height));
                }
            }
        }
        Dialog dialog3 = getDialog();
        if (dialog3 != null) {
            Window window = dialog3.getWindow();
            if (window != null) {
                View decorView = window.getDecorView();
                if (decorView != null) {
                    // Clears the decor view's background resource; onViewCreated also makes the
                    // window background transparent.
                    decorView.setBackgroundResource(0);
                }
            }
        }
    }

    @Override // androidx.fragment.app.DialogFragment
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        ParamChecks.checkNotNullParameter("view", view);
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                window.setBackgroundDrawableResource(android.R.color.transparent);
            }
        }
        // Missing arguments or a missing item leave the card unfilled instead of failing.
        Bundle bundle = getArguments();
        if (bundle == null) {
            return;
        }
        MediaItem mediaItem = (MediaItem) bundle.getParcelable("media_item");
        if (mediaItem == null) {
            return;
        }
        String mediaPath = mediaItem.filePath;
        // Private items read privatePath and trashed items read trashPath; if both flags are set,
        // privatePath wins. Otherwise filePath is used.
        if (mediaItem.inPrivate || mediaItem.inTrash) {
            mediaPath = mediaItem.inPrivate ? mediaItem.privatePath : mediaItem.trashPath;
        }
        if (mediaPath == null) {
            return;
        }
        File file = new File(mediaPath);
        // A missing file shows a short toast and dismisses. With no context attached, the method
        // just returns and leaves the dialog open and empty.
        if (!file.exists()) {
            Context context = getContext();
            if (context != null) {
                Toast.makeText(context, R.string.disk_io_error, 0).show();
                dismiss();
                return;
            }
            return;
        }
        AppCompatTextView appCompatTextView = this.nameView;
        if (appCompatTextView != null) {
            appCompatTextView.setText(file.getName());
        } else {
            // The fragment lifecycle runs onCreateView first, so a null here means binding never
            // happened. The property name is reported, then throw null raises a
            // NullPointerException.
            ParamChecks.throwUninitializedProperty("name");
            throw null;
        }
        AppCompatTextView appCompatTextView2 = this.timeView;
        if (appCompatTextView2 != null) {
            DateFormatter dateFormatter = DateFormatter.INSTANCE;
            long time = mediaItem.dateAdded;
            // DateFormatUtils treats dateAdded as epoch milliseconds and formats it in the default
            // time zone with a 24-hour clock.
            String format = DateFormatUtils.format(time, "yyyy/MM/dd HH:mm:ss");
            ParamChecks.checkNotNullExpressionValue("format(time, \"yyyy/MM/dd HH:mm:ss\")", format);
            appCompatTextView2.setText(format);
            // Images and videos take separate branches. Any other MediaItem subtype gets only the
            // name, time, size, path and location rows.
            if (mediaItem instanceof ImageItem) {
                int width = mediaItem.width;
                // A zero in either dimension hides the resolution row. Otherwise a 4000 by 3000
                // image shows "4000 x 3000", and the row keeps its layout visibility.
                if (width == 0 || mediaItem.height == 0) {
                    LinearLayout linearLayout = this.resolutionLayout;
                    if (linearLayout != null) {
                        linearLayout.setVisibility(8);
                    } else {
                        ParamChecks.throwUninitializedProperty("resolutionLayout");
                        throw null;
                    }
                } else {
                    AppCompatTextView appCompatTextView3 = this.resolutionView;
                    if (appCompatTextView3 != null) {
                        appCompatTextView3.setText(width + " x " + mediaItem.height);
                    } else {
                        ParamChecks.throwUninitializedProperty("resolution");
                        throw null;
                    }
                }
                String relativePath = mediaItem.relativePath;
                // EXIF is read only for the mime types ExifInterface supports. The reader is given
                // the resolved path, so private and trashed copies are read too.
                if (relativePath != null && ExifInterface.isSupportedMimeType(relativePath)) {
                    // An IOException while opening the file leaves exifReader null, which skips
                    // all three EXIF rows.
                    ExifInterface exifReader;
                    try {
                        exifReader = new ExifInterface(mediaPath);
                    } catch (IOException e) {
                        exifReader = null;
                    }
                    if (exifReader != null) {
                    String make = exifReader.getAttribute("Make");
                    String model = exifReader.getAttribute("Model");
                    // The device row appears only when both Make and Model are present; they are
                    // joined by a space, so "A" and "B" give "A B".
                    if (!(make == null || model == null)) {
                        StringBuilder sbStringBuilder = new StringBuilder();
                        sbStringBuilder.append(make).append(" ").append(model);
                        LinearLayout linearLayout2 = this.deviceLayout;
                        if (linearLayout2 != null) {
                            linearLayout2.setVisibility(0);
                            AppCompatTextView appCompatTextView4 = this.deviceView;
                            if (appCompatTextView4 != null) {
                                appCompatTextView4.setText(sbStringBuilder.toString());
                            } else {
                                ParamChecks.throwUninitializedProperty("device");
                                throw null;
                            }
                        } else {
                            ParamChecks.throwUninitializedProperty("deviceLayout");
                            throw null;
                        }
                    }
                    // FocalLength is read with 0.0 as the default, so a missing or zero tag leaves
                    // the row untouched. A value of 4.25 is shown as "4.25mm".
                    double focalLength = 0.0d;
                    double firstFocalLength = exifReader.getAttributeDouble("FocalLength", 0.0d);
                    if (!(firstFocalLength == 0.0d)) {
                        StringBuilder sbStringBuilder2 = new StringBuilder();
                        focalLength = exifReader.getAttributeDouble("FocalLength", 0.0d);
                        sbStringBuilder2.append(focalLength).append("mm");
                        LinearLayout linearLayout3 = this.focalLengthLayout;
                        if (linearLayout3 != null) {
                            linearLayout3.setVisibility(0);
                            AppCompatTextView appCompatTextView5 = this.focalLengthView;
                            if (appCompatTextView5 != null) {
                                appCompatTextView5.setText(sbStringBuilder2.toString());
                            } else {
                                ParamChecks.throwUninitializedProperty("focalLength");
                                throw null;
                            }
                        } else {
                            ParamChecks.throwUninitializedProperty("focalLengthLayout");
                            throw null;
                        }
                    }
                    // FNumber is shown as read with an "f/" prefix, so "1.8" becomes "f/1.8".
                    String fNumber = exifReader.getAttribute("FNumber");
                    if (fNumber != null) {
                        LinearLayout linearLayout4 = this.apertureLayout;
                        if (linearLayout4 != null) {
                            linearLayout4.setVisibility(0);
                            AppCompatTextView appCompatTextView6 = this.apertureView;
                            if (appCompatTextView6 != null) {
                                appCompatTextView6.setText("f/".concat(fNumber));
                            } else {
                                ParamChecks.throwUninitializedProperty("aperture");
                                throw null;
                            }
                        } else {
                            ParamChecks.throwUninitializedProperty("apertureLayout");
                            throw null;
                        }
                    }
                    }
                }
            } else if (mediaItem instanceof VideoItem) {
                // A video's own resolution string takes precedence. Only when it is null does the
                // width x height rule apply, and there a zero dimension hides the row.
                String videoResolution = ((VideoItem) mediaItem).resolution;
                if (videoResolution != null) {
                    AppCompatTextView appCompatTextView7 = this.resolutionView;
                    if (appCompatTextView7 != null) {
                        appCompatTextView7.setText(videoResolution);
                        LinearLayout linearLayout5 = this.resolutionLayout;
                        if (linearLayout5 != null) {
                            linearLayout5.setVisibility(0);
                        } else {
                            ParamChecks.throwUninitializedProperty("resolutionLayout");
                            throw null;
                        }
                    } else {
                        ParamChecks.throwUninitializedProperty("resolution");
                        throw null;
                    }
                } else {
                    int width = mediaItem.width;
                    if (width == 0 || mediaItem.height == 0) {
                        LinearLayout linearLayout6 = this.resolutionLayout;
                        if (linearLayout6 != null) {
                            linearLayout6.setVisibility(8);
                        } else {
                            ParamChecks.throwUninitializedProperty("resolutionLayout");
                            throw null;
                        }
                    } else {
                        AppCompatTextView appCompatTextView8 = this.resolutionView;
                        if (appCompatTextView8 != null) {
                            appCompatTextView8.setText(width + " x " + mediaItem.height);
                            LinearLayout linearLayout7 = this.resolutionLayout;
                            if (linearLayout7 != null) {
                                linearLayout7.setVisibility(0);
                            } else {
                                ParamChecks.throwUninitializedProperty("resolutionLayout");
                                throw null;
                            }
                        } else {
                            ParamChecks.throwUninitializedProperty("resolution");
                            throw null;
                        }
                    }
                }
                // Every video shows the duration row, formatted by DateFormatter.formatDuration.
                LinearLayout linearLayout8 = this.durationLayout;
                if (linearLayout8 != null) {
                    linearLayout8.setVisibility(0);
                    AppCompatTextView appCompatTextView9 = this.durationView;
                    if (appCompatTextView9 != null) {
                        appCompatTextView9.setText(DateFormatter.formatDuration(((VideoItem) mediaItem).duration));
                    } else {
                        ParamChecks.throwUninitializedProperty("duration");
                        throw null;
                    }
                } else {
                    ParamChecks.throwUninitializedProperty("durationLayout");
                    throw null;
                }
            }
            // The size starts from mediaItem.orientation. A negative value with a non-null
            // filePath is replaced by the on-disk length of filePath, not of the resolved private
            // or trash path. The result goes to e0_2.p for display.
            long size = mediaItem.orientation;
            if (size < 0 && mediaItem.filePath != null) {
                String filePath = mediaItem.filePath;
                ParamChecks.checkNotNull(filePath);
                size = new File(filePath).length();
            }
            AppCompatTextView appCompatTextView10 = this.sizeView;
            if (appCompatTextView10 != null) {
                appCompatTextView10.setText(e0_2.p(size));
                // Trashed items show the cgallery_encrypted string instead of a path. All other
                // items show filePath, including private items whose file is read from
                // privatePath.
                if (mediaItem.inTrash) {
                    AppCompatTextView appCompatTextView11 = this.pathView;
                    if (appCompatTextView11 != null) {
                        appCompatTextView11.setText(R.string.cgallery_encrypted);
                    } else {
                        ParamChecks.throwUninitializedProperty("path");
                        throw null;
                    }
                } else {
                    AppCompatTextView appCompatTextView12 = this.pathView;
                    if (appCompatTextView12 != null) {
                        appCompatTextView12.setText(mediaItem.filePath);
                    } else {
                        ParamChecks.throwUninitializedProperty("path");
                        throw null;
                    }
                }
                // The location row is filled only when tag is non-null. Present parts are joined
                // in the order location, description, album, camera, with ", " written before each
                // part after the first slot. That separator is added even when location is null,
                // so a description "d" alone gives ", d".
                if (mediaItem.tag != null) {
                    StringBuilder sbStringBuilder3 = new StringBuilder();
                    String locationText = mediaItem.location;
                    if (locationText != null) {
                        sbStringBuilder3.append(locationText);
                    }
                    String descriptionText = mediaItem.description;
                    if (descriptionText != null) {
                        sbStringBuilder3.append(", ").append(descriptionText);
                    }
                    String albumText = mediaItem.albumName;
                    if (albumText != null) {
                        sbStringBuilder3.append(", ").append(albumText);
                    }
                    String cameraText = mediaItem.cameraModel;
                    if (cameraText != null) {
                        sbStringBuilder3.append(", ").append(cameraText);
                    }
                    LinearLayout linearLayout9 = this.locationLayout;
                    if (linearLayout9 != null) {
                        linearLayout9.setVisibility(0);
                        AppCompatTextView appCompatTextView13 = this.locationView;
                        if (appCompatTextView13 != null) {
                            appCompatTextView13.setText(sbStringBuilder3.toString());
                            // This return ends the method; the throw below runs only when
                            // locationLayout is null.
                            return;
                        } else {
                            ParamChecks.throwUninitializedProperty("location");
                            throw null;
                        }
                    }
                    ParamChecks.throwUninitializedProperty("locationLayout");
                    throw null;
                }
                return;
            }
            ParamChecks.throwUninitializedProperty("size");
            throw null;
        }
        ParamChecks.throwUninitializedProperty("time");
        throw null;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ParamChecks.checkNotNullParameter("inflater", inflater);
        // The fields are bound here, before onViewCreated reads them. Each lookup goes through
        // ParamChecks.checkNotNullExpressionValue, labelled with its source expression, before
        // being cast to its view type.
        View view = View.inflate(getContext(), R.layout.dialog_media_detail, container);
        View viewFindViewById = view.findViewById(R.id.name);
        ParamChecks.checkNotNullExpressionValue("view.findViewById(R.id.name)", viewFindViewById);
        this.nameView = (AppCompatTextView) viewFindViewById;
        View viewFindViewById2 = view.findViewById(R.id.time);
        ParamChecks.checkNotNullExpressionValue("view.findViewById(R.id.time)", viewFindViewById2);
        this.timeView = (AppCompatTextView) viewFindViewById2;
        View viewFindViewById3 = view.findViewById(R.id.location);
        ParamChecks.checkNotNullExpressionValue("view.findViewById(R.id.location)", viewFindViewById3);
        this.locationView = (AppCompatTextView) viewFindViewById3;
        View viewFindViewById4 = view.findViewById(R.id.resolution);
        ParamChecks.checkNotNullExpressionValue("view.findViewById(R.id.resolution)", viewFindViewById4);
        this.resolutionView = (AppCompatTextView) viewFindViewById4;
        View viewFindViewById5 = view.findViewById(R.id.duration);
        ParamChecks.checkNotNullExpressionValue("view.findViewById(R.id.duration)", viewFindViewById5);
        this.durationView = (AppCompatTextView) viewFindViewById5;
        View viewFindViewById6 = view.findViewById(R.id.size);
        ParamChecks.checkNotNullExpressionValue("view.findViewById(R.id.size)", viewFindViewById6);
        this.sizeView = (AppCompatTextView) viewFindViewById6;
        View viewFindViewById7 = view.findViewById(R.id.path);
        ParamChecks.checkNotNullExpressionValue("view.findViewById(R.id.path)", viewFindViewById7);
        this.pathView = (AppCompatTextView) viewFindViewById7;
        View viewFindViewById8 = view.findViewById(R.id.device);
        ParamChecks.checkNotNullExpressionValue("view.findViewById(R.id.device)", viewFindViewById8);
        this.deviceView = (AppCompatTextView) viewFindViewById8;
        View viewFindViewById9 = view.findViewById(R.id.focal_length);
        ParamChecks.checkNotNullExpressionValue("view.findViewById(R.id.focal_length)", viewFindViewById9);
        this.focalLengthView = (AppCompatTextView) viewFindViewById9;
        View viewFindViewById10 = view.findViewById(R.id.aperture);
        ParamChecks.checkNotNullExpressionValue("view.findViewById(R.id.aperture)", viewFindViewById10);
        this.apertureView = (AppCompatTextView) viewFindViewById10;
        View viewFindViewById11 = view.findViewById(R.id.resolution_layout);
        ParamChecks.checkNotNullExpressionValue("view.findViewById(R.id.resolution_layout)", viewFindViewById11);
        this.resolutionLayout = (LinearLayout) viewFindViewById11;
        View viewFindViewById12 = view.findViewById(R.id.device_layout);
        ParamChecks.checkNotNullExpressionValue("view.findViewById(R.id.device_layout)", viewFindViewById12);
        this.deviceLayout = (LinearLayout) viewFindViewById12;
        View viewFindViewById13 = view.findViewById(R.id.location_layout);
        ParamChecks.checkNotNullExpressionValue("view.findViewById(R.id.location_layout)", viewFindViewById13);
        this.locationLayout = (LinearLayout) viewFindViewById13;
        View viewFindViewById14 = view.findViewById(R.id.focal_length_layout);
        ParamChecks.checkNotNullExpressionValue("view.findViewById(R.id.focal_length_layout)", viewFindViewById14);
        this.focalLengthLayout = (LinearLayout) viewFindViewById14;
        View viewFindViewById15 = view.findViewById(R.id.aperture_layout);
        ParamChecks.checkNotNullExpressionValue("view.findViewById(R.id.aperture_layout)", viewFindViewById15);
        this.apertureLayout = (LinearLayout) viewFindViewById15;
        View viewFindViewById16 = view.findViewById(R.id.duration_layout);
        ParamChecks.checkNotNullExpressionValue("view.findViewById(R.id.duration_layout)", viewFindViewById16);
        this.durationLayout = (LinearLayout) viewFindViewById16;
        return view;
    }


}
