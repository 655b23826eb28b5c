/*
 * Runs the tone-curve panel of the photo editor, which edits a shared curve view owned by the host
 * activity rather than drawing its own. onCreate takes the host, that view and the current history
 * step's layers, curve parameters and curve state. onViewCreated then binds the buttons and either
 * builds a fresh CurveRenderer or restores the saved one by copying its points. Clicks switch
 * among the RGB, red, green and blue channels, reset or clear curves, or close the panel; OK
 * records a new history step only when the points changed. The committed flag lets onDestroyView
 * run the cancel path when the panel closes without Cancel or OK.
 */
package com.fenvaro.lib.photos.editor.view;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.editor.model3.CurveState;
import app.editor.model3.EditStep;
import app.editor.model3.ToolType;
import app.editor.model3.EditHistory;

import com.fenvaro.lib.photos.editor.PhotoEditorActivity;
import com.fenvaro.lib.photos.editor.widget.CurvesViewHolder;
import com.fenvaro.lib.photos.editor.widget.EditorCurvesView;
import com.fenvaro.lib.photos.editor.widget.OnEditStateListener;
import com.fenvaro.media.matrix.proc.base.ChannelType;
import com.fenvaro.media.matrix.proc.base.CurveControlPoints;
import com.fenvaro.media.matrix.proc.base.CurvePoint;
import com.fenvaro.media.matrix.proc.base.CurveRenderer;
import com.fenvaro.media.matrix.proc.base.CurveOptions;

import editor.EditableLayer;
import options.EditorHost;
import options.EditorTheme;
import params.BlurParams;
import params.CurveParams;
import photo.gallery.editor.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class CurvesFragment extends Fragment implements View.OnClickListener,
        OnEditStateListener {
    public EditorHost host;
    public EditorCurvesView curvesView;
    public ConstraintLayout root;
    public ImageButton cancelButton;
    public ImageButton okButton;
    public AppCompatTextView titleView;
    public AppCompatImageView resetButton;
    public AppCompatImageView deleteButton;
    public AppCompatImageView previewImage;
    public LinearLayoutCompat rgbButton;
    public AppCompatImageView rgbIcon;
    public AppCompatImageView rgbIndicator;
    public LinearLayoutCompat redButton;
    public AppCompatImageView redIcon;
    public AppCompatImageView redIndicator;
    public LinearLayoutCompat greenButton;
    public AppCompatImageView greenIcon;
    public AppCompatImageView greenIndicator;
    public LinearLayoutCompat blueButton;
    public AppCompatImageView blueIcon;
    public AppCompatImageView blueIndicator;


    /**
     * Set to true by Cancel and OK. While it stays false, onDestroyView repeats the cancel work:
     * it refreshes the history, hides the panel and writes back the channel.
     */
    public boolean committed = false;
    /**
     * Stays DEFAULT unless the host supplies a theme. Any other theme makes onViewCreated apply
     * tintColor and backgroundColor, and only WHITE replaces these two defaults with resource
     * colors.
     */
    public EditorTheme theme = EditorTheme.DEFAULT;
    public int tintColor = 0xff000000;
    public int backgroundColor = 0xffffffff;
    /**
     * Filled once in onCreate from the current history step's layers, then handed to the curve
     * view in both setup branches of onViewCreated.
     */
    public final ArrayList layers = new ArrayList<>();

    /**
     * Replaced in onCreate by the current step's curve parameters. A null value here sends
     * onViewCreated to the default setup, and a saved value supplies the channel colors when
     * restoring.
     */
    public BlurParams curves = new BlurParams();
    /**
     * Channel index as used by the tab clicks: 0 is RGB, 1 red, 2 green and 3 blue. It is read
     * from the view in onCreate and written back with setCurvesType when the panel closes.
     */
    public int curveType = 0;
    /**
     * Saved curve state of the current history step. Null, like a null curves value, means there
     * is nothing to restore.
     */
    public CurveState curvesHistoryItem;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.editor_fragment_curve, container, false);
    }

    @Override
    public final void onViewCreated(View rootView, Bundle savedInstanceState) {

        root = rootView.findViewById(R.id.editor_curve_main);
        cancelButton = rootView.findViewById(R.id.editor_curveCancel);
        okButton = rootView.findViewById(R.id.editor_curveOk);
        titleView = rootView.findViewById(R.id.editor_curveTitle);
        resetButton = rootView.findViewById(R.id.editor_curve_reset);
        deleteButton = rootView.findViewById(R.id.editor_curve_delete);
        previewImage = rootView.findViewById(R.id.editor_curve_preview);


        rgbButton = rootView.findViewById(R.id.editor_curveRGB);
        rgbIcon = rootView.findViewById(R.id.iv_curve_rgb);
        rgbIndicator = rootView.findViewById(R.id.iv_curve_rgb_indicator);


        redButton = rootView.findViewById(R.id.editor_curveR);
        redIcon = rootView.findViewById(R.id.iv_curve_red);
        redIndicator = rootView.findViewById(R.id.iv_curve_red_indicator);

        greenButton = rootView.findViewById(R.id.editor_curveG);
        greenIcon = rootView.findViewById(R.id.iv_green_green);
        greenIndicator = rootView.findViewById(R.id.iv_curve_green_indicator);

        blueButton = rootView.findViewById(R.id.editor_curveB);
        blueIcon = rootView.findViewById(R.id.iv_green_blue);
        blueIndicator = rootView.findViewById(R.id.iv_curve_blue_indicator);

        LinearLayoutCompat selector = rootView.findViewById(R.id.editor_curveSelector);


        rgbButton.setOnClickListener(
                this);
        redButton.setOnClickListener(
                this);
        greenButton.setOnClickListener(
                this);
        blueButton.setOnClickListener(
                this);
        cancelButton.setOnClickListener(this);
        okButton.setOnClickListener(this);
        resetButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);

        // Shows the comparison while the preview is pressed and hides it on release. Returning
        // true consumes ACTION_DOWN, which the view needs in order to receive the matching
        // ACTION_UP.
        previewImage.setOnTouchListener((v, event) -> {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    if (null != curvesView)
                        curvesView.setCompareVisible(true);
                    break;
                case MotionEvent.ACTION_UP:
                    if (null != curvesView)
                        curvesView.setCompareVisible(false);
                    break;
            }
            return true;
        });


        // Setup needs both a host activity and that activity's curve view; without them the panel
        // shows only its buttons.
        if (null != host && null != curvesView) {
            // Either piece of saved data missing falls back to a fresh renderer, even when the
            // other piece is present.
            if (null == curves || null == curvesHistoryItem) {
                BlurParams defaultCurves = new BlurParams();
                curvesView.curves = layers;
                curvesView.currentCurve = defaultCurves;
                // Every color has alpha 128, about half opaque. Each channel color keeps only its
                // own component at 200, so red is (200, 0, 0).
                int borderColor = Color.argb(128, 200, 200, 200);
                int gridColor = Color.argb(128, 200, 200, 200);
                int rgbColor = Color.argb(128, 200, 200, 200);
                int redColor = Color.argb(128, 200, 0, 0);
                int greenColor = Color.argb(128, 0, 200, 0);
                int blueColor = Color.argb(128, 0, 0, 200);
                curvesView.options = new CurveOptions(borderColor, 6.0F, gridColor, 3.0F, rgbColor, redColor,
                        greenColor, blueColor, 6.0F);
                CurveOptions options = curvesView.options;
                // The holder wraps the curve view as the renderer's callback. The renderer is
                // stored on the view, where reset, delete and OK later read it.
                CurvesViewHolder callback = new CurvesViewHolder(curvesView);
                curvesView.curveEditor = new CurveRenderer(options, callback);
            } else {
                // The restore branch takes the four curve colors from the saved parameters, while
                // the border and grid keep the default grey.
                CurveState history = curvesHistoryItem;
                CurveParams params = curves.curve;
                int rgbColor = params.rgbColor;
                int redColor = params.redColor;
                int greenColor = params.greenColor;
                int blueColor = params.blueColor;
                curvesView.curves = layers;
                curvesView.currentCurve = new BlurParams();
                curvesView.dataHolder = history;
                int borderColor = Color.argb(128, 200, 200, 200);
                int gridColor = Color.argb(128, 200, 200, 200);
                Color.argb(128, 200, 200, 200);
                Color.argb(128, 200, 0, 0);
                Color.argb(128, 0, 200, 0);
                Color.argb(128, 0, 0, 200);
                curvesView.options = new CurveOptions(borderColor, 6.0F, gridColor, 3.0F, rgbColor, redColor,
                        greenColor, blueColor, 6.0F);
                CurveOptions options = curvesView.options;
                CurvesViewHolder callback = new CurvesViewHolder(curvesView);
                CurveRenderer curveEditor = new CurveRenderer(options, callback);
                curvesView.curveEditor = curveEditor;
                // Restores which channel was active when the step was saved.
                curveEditor.channel = (ChannelType) history.curveType;
                CurveControlPoints[] savedCurves = (CurveControlPoints[]) history.yValues;
                // All four curves are reset first, so channels beyond the saved array's length, or
                // all of them when nothing was saved, start from their default shape.
                for (int i = 0; i < 4; i++) {
                    curveEditor.curves[i].reset();
                }
                // Restores the curves saved in the history step
                if (null != savedCurves) {
                    // as copies, so an edit, reset or delete here leaves the step's own points as saved
                    for (int i = 0; i < savedCurves.length; i++) {
                        // Clears the default points left by reset so that only the saved points
                        // remain.
                        curveEditor.curves[i].points.clear();
                        for (CurvePoint point : savedCurves[i].points) {
                            curveEditor.curves[i].points.add(new CurvePoint(point.x, point.y));
                        }
                    }
                }
                // Restores the saved selection index and redraws the view with the restored
                // curves.
                curvesView.adjustment = history.selectedIndex;
                curvesView.invalidate();
            }
        }


        // Highlights the tab for the channel read from the curve view in onCreate.
        updateTabs(curveType);

        // Theming is applied only to the panel's own controls, not to the curve view.
        if (theme != EditorTheme.DEFAULT) {
            root.setBackgroundColor(backgroundColor);
            cancelButton.setColorFilter(tintColor);
            okButton.setColorFilter(tintColor);
            titleView.setTextColor(tintColor);
            resetButton.setColorFilter(tintColor);
            deleteButton.setColorFilter(tintColor);
            previewImage.setColorFilter(tintColor);
            rgbIndicator.setColorFilter(tintColor);
            redIndicator.setColorFilter(tintColor);
            greenIndicator.setColorFilter(tintColor);
            blueIndicator.setColorFilter(tintColor);
        }

    }

    /**
     * Marks exactly one channel icon as selected and shows only its indicator. Values outside 0 to
     * 3 match no case and leave the tabs unchanged. The parameter shadows the curves field.
     */
    public final void updateTabs(int curves) {
        switch (curves) {
            case 0: {
                rgbIcon.setSelected(true);
                redIcon.setSelected(false);
                greenIcon.setSelected(false);
                blueIcon.setSelected(false);

                rgbIndicator.setVisibility(View.VISIBLE);
                redIndicator.setVisibility(View.INVISIBLE);
                greenIndicator.setVisibility(View.INVISIBLE);


                blueIndicator.setVisibility(View.INVISIBLE);
            }
            break;
            case 1: {
                rgbIcon.setSelected(false);
                redIcon.setSelected(true);
                greenIcon.setSelected(false);
                blueIcon.setSelected(false);
                rgbIndicator.setVisibility(View.INVISIBLE);
                redIndicator.setVisibility(View.VISIBLE);
                greenIndicator.setVisibility(View.INVISIBLE);
                blueIndicator.setVisibility(View.INVISIBLE);
            }
            break;
            case 2: {
                rgbIcon.setSelected(false);
                redIcon.setSelected(false);
                greenIcon.setSelected(true);
                blueIcon.setSelected(false);
                rgbIndicator.setVisibility(View.INVISIBLE);
                redIndicator.setVisibility(View.INVISIBLE);
                greenIndicator.setVisibility(View.VISIBLE);
                blueIndicator.setVisibility(View.INVISIBLE);
            }
            break;
            case 3: {
                rgbIcon.setSelected(false);
                redIcon.setSelected(false);
                greenIcon.setSelected(false);
                blueIcon.setSelected(true);
                rgbIndicator.setVisibility(View.INVISIBLE);
                redIndicator.setVisibility(View.INVISIBLE);
                greenIndicator.setVisibility(View.INVISIBLE);
                blueIndicator.setVisibility(View.VISIBLE);
            }
            break;
        }

    }

    @Override
    public final void onClick(View v) {
        int id = v.getId();
        // Cancel refreshes the history list from the active editor's image data without adding a
        // step. It then hides the panel and stores the chosen channel on the view so that it
        // persists.
        if (id == R.id.editor_curveCancel) {
            this.committed = true;
            if (null != host) {
                EditableLayer activeEditor = ((PhotoEditorActivity) host).getActiveEditor();
                if (null != activeEditor) {
                    List itemList = activeEditor.getImageData();
                    ((PhotoEditorActivity) host).refreshHistoryList(itemList, true);
                }
                ((PhotoEditorActivity) host).hidePanel(this);
                if (null != curvesView) {
                    curvesView.setCurvesType(curveType);
                }
            }
        } else if (id == R.id.editor_curveOk) {
            this.committed = true;
            if (null != host) {
                if (null != curvesView) {
                    curvesView.setCurvesType(curveType);
                    if (null != curvesView.controller) {
                        // Compares the points of the curves held by the saved state and by the editor.
                        CurveControlPoints[] savedCurves = (CurveControlPoints[]) curvesView.dataHolder.yValues;
                        CurveRenderer curveEditor = curvesView.curveEditor;
                        // A history step is recorded only when the curves were changed
                        if (!sameCurves(savedCurves, curveEditor.curves)) {
                            // The step carries the current curve, the layers and a CurveState. The
                            // state's yValues holds the renderer's own curves array rather than a
                            // copy, which is why the restore path copies points out of it.
                            EditStep step = new EditStep();
                            step.curve = curvesView.currentCurve;
                            step.setLayers(curvesView.curves);
                            step.toolType = ToolType.CURVES;
                            CurveState state = new CurveState();
                            state.xValues = curvesView.currentCurve.curve;
                            state.yValues = curvesView.curveEditor.curves;
                            state.selectedIndex = curvesView.adjustment;
                            state.curveType = curvesView.curveEditor.channel;
                            step.curveState = state;
                            ((PhotoEditorActivity) curvesView.controller).addHistoryItem(step);
                        }
                    }
                }
                // The host is told about the editor's steps, and the panel is hidden, whether or
                // not a new step was added.
                EditableLayer activeEditor = ((PhotoEditorActivity) host).getActiveEditor();
                if (null != activeEditor) {
                    List itemList = activeEditor.getImageData();
                    ((PhotoEditorActivity) host).onStepsAdded(itemList);
                }
                ((PhotoEditorActivity) host).hidePanel(this);
            }
        } else if (id == R.id.editor_curve_reset) {
            // Reset returns every channel's curve to its default, makes the same null applyCurves
            // call that delete makes when all curves are identity, and moves the view and the tabs
            // back to RGB.
            if (null != curvesView) {
                CurveRenderer curveEditor = curvesView.curveEditor;
                if (null != curveEditor) {
                    for (int i = 0; i < 4; i++) {
                        curveEditor.curves[i].reset();

                    }
                    curvesView.applyCurves(null, null, null);
                }
                curvesView.setCurveType(ChannelType.RGB);
                curveType = 0;
                updateTabs(curveType);
            }


        } else if (id == R.id.editor_curve_delete) {
            if (null != curvesView) {
                CurveRenderer curveEditor = curvesView.curveEditor;
                if (null != curveEditor) {
                    // Index of the curve belonging to the current channel
                    int channel;
                    // An unmapped channel yields -1, and the bounds check below then skips the
                    // reset instead of indexing out of range.
                    switch (curveEditor.channel) {
                        case RGB:
                            channel = 0;
                            break;
                        case RED:
                            channel = 1;
                            break;
                        case GREEN:
                            channel = 2;
                            break;
                        case BLUE:
                            channel = 3;
                            break;
                        default:
                            channel = -1;
                            break;
                    }
                    CurveControlPoints[] channelCurves = curveEditor.curves;
                    if (channel < channelCurves.length && channel >= 0) {
                        channelCurves[channel].reset();
                    }
                    // Decides which path to take after clearing one channel. For example, clearing
                    // red while green is still bent leaves a non-identity curve, so the renderer
                    // applies the remaining curves. If red was the only edited curve, every curve
                    // is now identity and the view gets the null call instead.
                    boolean identity = true;
                    for (CurveControlPoints points : curveEditor.curves) {
                        if (!points.isIdentity()) {
                            identity = false;
                        }
                    }
                    if (!identity) {
                        curveEditor.apply();
                    } else curvesView.applyCurves(null, null, null);
                    curvesView.invalidate();
                }
            }

        } else if (id == R.id.editor_curveRGB) {
            // Each channel tab sets the view's ChannelType and stores the matching index (RGB 0,
            // red 1, green 2, blue 3) before refreshing the tabs.
            if (null != curvesView) {
                curvesView.setCurveType(ChannelType.RGB);
                curveType = 0;
                updateTabs(curveType);
            }

        } else if (id == R.id.editor_curveR) {
            if (null != curvesView) {
                curvesView.setCurveType(ChannelType.RED);
                curveType = 1;
                updateTabs(curveType);
            }

        } else if (id == R.id.editor_curveG) {
            if (null != curvesView) {
                curvesView.setCurveType(ChannelType.GREEN);
                curveType = 2;
                updateTabs(curveType);
            }

        } else if (id == R.id.editor_curveB) {
            if (null != curvesView) {
                curvesView.setCurveType(ChannelType.BLUE);
                curveType = 3;
                updateTabs(curveType);
            }
        }
    }

    /** Whether both hold the same points on each channel's curve; no saved curves match none. */
    private static boolean sameCurves(CurveControlPoints[] saved, CurveControlPoints[] edited) {
        // When either array is null or the lengths differ, reference equality decides. Two nulls
        // match; one null against an array does not, so a missing saved state always counts as
        // changed.
        if (null == saved || null == edited || saved.length != edited.length) {
            return saved == edited;
        }
        for (int i = 0; i < saved.length; i++) {
            // Comparing point counts first keeps getPoint(j) in range for the edited curve.
            // Coordinates must then match exactly as floats, point by point in order.
            if (saved[i].pointCount() != edited[i].pointCount()) {
                return false;
            }
            for (int j = 0; j < saved[i].pointCount(); j++) {
                if (saved[i].getPoint(j).x != edited[i].getPoint(j).x || saved[i].getPoint(j).y != edited[i].getPoint(j).y) {
                    return false;
                }
            }
        }
        return true;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host must be an EditorHost. The curve view is taken from the activity field, so a
        // null field leaves every later curve step skipped.
        FragmentActivity activity = getActivity();
        if (activity instanceof EditorHost) {
            host = (EditorHost) activity;
            curvesView = ((PhotoEditorActivity) host).curveView;
            if (null != curvesView) {
                curveType = curvesView.getCurvesType();
                curvesView.setOnCurveUpdateListener(this);
            }
            EditHistory processingHistory = ((PhotoEditorActivity) host).getProcessingHistory();
            if (null != processingHistory) {
                // Layers are appended to the final list, so the list reflects the step that was
                // current when this fragment was created.
                EditStep currentItem = processingHistory.currentItem();
                List items = currentItem.layers;
                layers.addAll(items);
                curves = currentItem.curve;
                curvesHistoryItem = currentItem.curveState;
            }

        }
        if (null != host) {
            theme = ((PhotoEditorActivity) host).editorTheme;
        }

        // Only WHITE loads resource colors. Other non-default themes keep black tint on a white
        // background.
        if (theme == EditorTheme.WHITE) {
            tintColor = getResources().getColor(R.color.editor_white_mode_color);
            backgroundColor = getResources().getColor(R.color.editor_white);
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // The shared curve view is visible only while this panel is resumed and is hidden again in
        // onPause.
        if (null != curvesView) {
            curvesView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        if (null != curvesView) {
            curvesView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // Covers a panel closed without Cancel or OK, with the same refresh, hide and channel
        // write-back that Cancel performs.
        if (!committed) {
            if (null != host) {
                EditableLayer activeEditor = ((PhotoEditorActivity) host).getActiveEditor();
                if (null != activeEditor) {
                    List itemList = activeEditor.getImageData();
                    ((PhotoEditorActivity) host).refreshHistoryList(itemList, true);
                }
                ((PhotoEditorActivity) host).hidePanel(this);
                if (null != curvesView) {
                    curvesView.setCurvesType(curveType);
                }
            }
        }
    }
}
