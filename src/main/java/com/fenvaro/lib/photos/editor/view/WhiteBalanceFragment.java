/*
 * A bottom panel for the photo editor's white-balance tool: on creation it picks colors from the
 * host's theme, and once its view exists it wires its buttons and switches the host's image layer
 * into white-balance mode. Cancel and OK both restore the layer and hide the panel; Cancel reloads
 * history from the active editor's image data, while OK records that data as new steps. A shared
 * applied flag makes onDestroyView repeat the Cancel restore only when neither button was pressed.
 * Every host call casts to PhotoEditorActivity, so the host must be that class.
 */
package com.fenvaro.lib.photos.editor.view;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import editor.EditableLayer;
import options.EditorHost;
import options.EditorTheme;
import app.editor.text.SingleImageLayer;
import app.editor.model3.ToolType;

import com.fenvaro.lib.photos.editor.PhotoEditorActivity;

import java.util.List;

import photo.gallery.editor.R;

public class WhiteBalanceFragment extends Fragment implements View.OnClickListener {

    /**
     * Set by either button before the panel hides, so the teardown in onDestroyView does not undo
     * or repeat their work; still false means the panel closed without a choice.
     */
    private boolean applied = false;

    /**
     * Replaced in onCreate by the host's editorTheme when a host is attached.
     */
    private EditorTheme theme = EditorTheme.DEFAULT;

    /**
     * These defaults stay in use for any theme other than DEFAULT or WHITE: such a theme still
     * gets themed in onViewCreated, with black icons and title on a white background.
     */
    private int tintColor = Color.BLACK;
    private int backgroundColor = Color.WHITE;

    /**
     * Stays null when the activity does not implement EditorHost; every host step in this class is
     * then skipped.
     */
    private EditorHost host;

    private ConstraintLayout mainLayout;
    private ImageButton cancelButton;
    private ImageButton okButton;
    private ImageButton autoButton;
    private ImageButton colorPickerButton;
    private AppCompatTextView titleView;

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FragmentActivity activity = getActivity();
        // instanceof is false for a null activity, so an unattached fragment leaves host null.
        if (activity instanceof EditorHost) {
            host = ((EditorHost) activity);
        }
        if (host != null) {
            theme = ((PhotoEditorActivity) host).editorTheme;
        }
        // Only WHITE loads colors from resources; DEFAULT never reaches the recoloring in
        // onViewCreated.
        if (theme == EditorTheme.WHITE) {
            tintColor = getResources().getColor(R.color.editor_white_mode_color);
            backgroundColor = getResources().getColor(R.color.editor_white);
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.editor_fragment_white_balance, container, false);
    }

    @Override
    public final void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        mainLayout = view.findViewById(R.id.editor_wb_main);
        cancelButton = view.findViewById(R.id.editor_wbCancel);
        okButton = view.findViewById(R.id.editor_wbOk);
        autoButton = view.findViewById(R.id.editor_wbAuto);
        colorPickerButton = view.findViewById(R.id.editor_wbColorPicker);
        titleView = view.findViewById(R.id.editor_wb_title);

        cancelButton.setOnClickListener(this);
        okButton.setOnClickListener(this);
        autoButton.setOnClickListener(this);
        colorPickerButton.setOnClickListener(this);
        // The picker starts selected when the panel opens.
        colorPickerButton.setSelected(true);

        if (host != null) {
            SingleImageLayer imageLayer = ((PhotoEditorActivity) host).imageLayer;
            if (imageLayer != null && colorPickerButton != null) {
                // Entry passes 4 with false, while every exit path passes 0; only OK passes true
                // on exit.
                imageLayer.changeMode(4, ToolType.WB, false);
            }
            ((PhotoEditorActivity) host).setWhiteBalanceMode(true);
        }

        // 非默认主题时使用主题颜色
        if (theme != EditorTheme.DEFAULT) {
            // Runs after the views are looked up above, since it recolors them directly.
            mainLayout.setBackgroundColor(backgroundColor);
            cancelButton.setColorFilter(tintColor);
            okButton.setColorFilter(tintColor);
            autoButton.setColorFilter(tintColor);
            colorPickerButton.setColorFilter(tintColor);
            titleView.setTextColor(tintColor);
        }
    }

    @Override
    public final void onClick(View v) {
        int id = v.getId();
        if (id == R.id.editor_wbCancel) {
            // Marking applied before hidePanel keeps onDestroyView from running this same restore
            // a second time.
            applied = true;
            if (host != null) {
                EditableLayer imageLayer = ((PhotoEditorActivity) host).getActiveEditor();
                if (imageLayer != null) {
                    // The active editor's current image data is handed back to the host to reload
                    // history, with true as the second argument.
                    List list = imageLayer.getImageData();
                    ((PhotoEditorActivity) host).refreshHistoryList(list, true);
                }
                SingleImageLayer singleImageLayer = ((PhotoEditorActivity) host).imageLayer;
                if (singleImageLayer != null) {
                    singleImageLayer.changeMode(0, ToolType.WB, false);
                }
                ((PhotoEditorActivity) host).setWhiteBalanceMode(false);
                ((PhotoEditorActivity) host).hidePanel(this);
            }
        } else if (id == R.id.editor_wbOk) {
            // Same exit sequence as Cancel, except the data is passed to onStepsAdded instead of
            // refreshHistoryList.
            applied = true;
            if (host != null) {
                EditableLayer imageLayer = ((PhotoEditorActivity) host).getActiveEditor();
                if (imageLayer != null) {
                    List list = imageLayer.getImageData();
                    ((PhotoEditorActivity) host).onStepsAdded(list);
                }
                SingleImageLayer singleImageLayer = ((PhotoEditorActivity) host).imageLayer;
                if (singleImageLayer != null) {
                    // The true flag here is the only difference from the Cancel and teardown calls
                    // to changeMode.
                    singleImageLayer.changeMode(0, ToolType.WB, true);
                }
                ((PhotoEditorActivity) host).setWhiteBalanceMode(false);
                ((PhotoEditorActivity) host).hidePanel(this);
            }
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
    }

    @Override
    public final void onResume() {
        super.onResume();
    }

    @Override
    public final void onDestroyView() {
        // Restore happens after the base teardown; it reuses the Cancel sequence, including
        // hidePanel, when no button ran.
        super.onDestroyView();
        // 未确认或取消就关闭时，恢复原状态
        if (!applied) {
            if (host != null) {
                EditableLayer editableLayer = ((PhotoEditorActivity) host).getActiveEditor();
                if (editableLayer != null) {
                    List list = editableLayer.getImageData();
                    ((PhotoEditorActivity) host).refreshHistoryList(list, true);
                }
                SingleImageLayer singleImageLayer = ((PhotoEditorActivity) host).imageLayer;
                if (singleImageLayer != null) {
                    singleImageLayer.changeMode(0, ToolType.WB, false);
                }
                ((PhotoEditorActivity) host).setWhiteBalanceMode(false);
                ((PhotoEditorActivity) host).hidePanel(this);
            }
        }
    }
}
