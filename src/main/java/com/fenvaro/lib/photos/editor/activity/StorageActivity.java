/*
 * Browses folders under external storage and lets the user confirm one. onCreate lists the
 * subfolders of rootPath into currentFiles, which feeds the vertical folder list, and gives the
 * same path to the horizontal breadcrumb adapter. pathStorage is a stack of visited paths and
 * storageIndex points at its current entry. onBackPressed either pops one level and reloads it
 * through loadDirectory1, or, at the starting path, opens the confirmation dialog through
 * showFolderPicker. The "white" style loads two resource colours, which both adapters and the
 * dialog use.
 */
package com.fenvaro.lib.photos.editor.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.editor.util.EditorUtils;

import editor.adapter.StorageHost;
import editor.adapter.MultiTypeAdapter;
import editor.adapter.StickerPanelAdapter;

import com.fenvaro.lib.photos.editor.view.TipDialog;


import storage.PathChangeListener;

import java.io.File;
import java.util.ArrayList;

import photo.gallery.editor.R;

public class StorageActivity extends AppCompatActivity implements View.OnClickListener, StorageHost {
    /**
     * Starts as the external storage directory, but onBackPressed reassigns it to the directory
     * being shown, so after navigation it holds the current path rather than a fixed root.
     */
    public String rootPath = Environment.getExternalStorageDirectory().getAbsolutePath();
    /**
     * This same list instance is handed to MultiTypeAdapter, so it is cleared and refilled in
     * place instead of being replaced.
     */
    public final ArrayList<String> currentFiles = new ArrayList<>();
    /**
     * Index 0 is always the path seeded in onCreate. onBackPressed compares rootPath against that
     * entry to decide whether it is at the top.
     */
    public final ArrayList<String> pathStorage = new ArrayList<>();

    public RecyclerView storageList;
    public ImageView returnIcon;
    public TextView currentPath;
    public StickerPanelAdapter pathAdapter;
    public MultiTypeAdapter adapter;
    public RecyclerView scrollPath;
    public RelativeLayout rlStorageDialog;
    /**
     * Both colours stay 0 unless the intent asks for the "white" style.
     */
    public int whiteModeColor;
    public int whiteColor;
    public static final int ZERO = 0;
    public String styleType = "default";
    public int storageIndex = 0;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EditorUtils.setEditorWindowColors(this);
        setContentView(R.layout.editor_preference_storage_dialog);

        Intent intent = getIntent();
        if (intent != null) {
            // getStringExtra returns null when the extra is absent, which overwrites "default". A
            // null value fails the "white" test here but passes the non-default test further down.
            styleType = intent.getStringExtra("key_style_type");
            if ("white".equals(styleType)) {
                whiteModeColor = getResources().getColor(R.color.editor_white_mode_color);
                whiteColor = getResources().getColor(R.color.editor_white);
            }
        }

        returnIcon = findViewById(R.id.storage_return);
        currentPath = findViewById(R.id.storage_current_path);
        // Replacing the whole string with "/sdcard" means the label reads "/sdcard" whatever the
        // real path is.
        currentPath.setText(rootPath.replace(rootPath, "/sdcard"));
        ImageView background = findViewById(R.id.storage_background);
        storageList = findViewById(R.id.storage_list);
        rlStorageDialog = findViewById(R.id.rl_storage_dialog);


        // Seeds the stack so that storageIndex 0 refers to the starting directory.
        pathStorage.add(rootPath);
        ArrayList<String> files = listSubDirectories(rootPath);
        currentFiles.addAll(files);

        storageList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        adapter = new MultiTypeAdapter(this, currentFiles);
        // The list adapter gets the style in fontResources, and the two colours in
        // selectedPosition and previousPosition.
        adapter.fontResources = styleType;
        adapter.selectedPosition = whiteModeColor;
        adapter.previousPosition = whiteColor;
        storageList.setAdapter(adapter);
        adapter.extra = StorageActivity.this;

        returnIcon.setOnClickListener(StorageActivity.this);

        scrollPath = findViewById(R.id.scroll_path);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(RecyclerView.HORIZONTAL);
        scrollPath.setLayoutManager(manager);
        pathAdapter = new StickerPanelAdapter();
        pathAdapter.context = new PathChangeListener(this);
        pathAdapter.styleKey = styleType;
        // The colours are assigned the other way round here: previousIndex gets whiteModeColor and
        // selectedIndex gets whiteColor.
        pathAdapter.previousIndex = whiteModeColor;
        pathAdapter.selectedIndex = whiteColor;

        scrollPath.setAdapter(pathAdapter);
        pathAdapter.setPath(rootPath);

        // Every style other than "default", including "white" and null, tints the icon and path
        // text with whiteModeColor and paints the dialog background with whiteColor.
        if (!"default".equals(styleType)) {
            EditorUtils.setTransparentSystemBars(this);
            returnIcon.setColorFilter(whiteModeColor);
            currentPath.setTextColor(whiteModeColor);
            rlStorageDialog.setBackgroundColor(whiteColor);
        }
    }

    /**
     * For a directory, returns the absolute paths of its direct subdirectories in listFiles order
     * and skips plain files. If listFiles returns null, for example on an unreadable folder, the
     * result is an empty list. A path that is not a directory yields a one-element list holding
     * that path itself, e.g. "/x/a.jpg" gives ["/x/a.jpg"].
     */
    public static ArrayList<String> listSubDirectories(String path) {
        ArrayList<String> saveResult = new ArrayList<>();
        File mPath = new File(path);
        if (mPath.isDirectory()) {
            File[] files = mPath.listFiles();
            if (files != null) {
                for (File file : files) {
                    if (file.isDirectory() && file.exists()) {
                        saveResult.add(file.getAbsolutePath());
                    }
                }
            }
        } else {
            saveResult.add(mPath.getAbsolutePath());
        }
        return saveResult;
    }

    public final void loadDirectory1(String path) {
        // Null paths, and paths shorter than the DIRECTORY_DCIM constant, are ignored and leave
        // the current list unchanged.
        if (path == null || path.length() < Environment.DIRECTORY_DCIM.length()) {
            return;
        }
        "".equals(path.substring(Environment.DIRECTORY_DCIM.length()));
        // The list is cleared first so that entries from the previous directory do not linger
        // before the new ones are pushed to the adapter.
        currentFiles.clear();
        ArrayList<String> files = listSubDirectories(path);
        currentFiles.addAll(files);
        adapter.setItems(currentFiles);
    }

    public final void showFolderPicker() {
        // Takes the adapter's data as a folder name relative to rootPath. For example, "DCIM"
        // under "/storage/emulated/0" gives "/storage/emulated/0/DCIM". If that path is not a
        // directory, for instance when the data is null and the name ends in "/null", filePath
        // stays rootPath.
        String folderName1 = (String) adapter.data;
        String folderName = rootPath + "/" + folderName1;
        String filePath = rootPath;
        File file = new File(folderName);
        if (file.isDirectory()) {
            filePath = folderName;
        }

        int backgroundColor;
        int textColor;
        if ("white".equals(styleType)) {
            backgroundColor = whiteColor;
            textColor = whiteModeColor;
        } else {
            backgroundColor = getResources().getColor(R.color.editor_colorBackground);
            textColor = Color.WHITE;
        }
        // Showing a dialog on an activity that is finishing or destroyed can fail with a bad
        // window token, so the dialog is skipped.
        if (isFinishing() || isDestroyed()) {
            return;
        }
        TipDialog tipDialog = new TipDialog(this, backgroundColor, textColor, "", filePath, false
                ,
                false, "", -1, true);
        // The listener receives both the bare name and the full path, plus the dialog it belongs
        // to.
        tipDialog.listener = new StorageConfirmListener(this, folderName1, folderName, tipDialog);
        tipDialog.show();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.storage_return) {
            finish();
        }
    }

    @Override
    public final void onBackPressed() {
        // Only the storage root (first breadcrumb) opens the folder picker; any subfolder pops
        // back to its parent.
        boolean lastDirectory = rootPath.equals(pathStorage.get(ZERO));
        if (!lastDirectory) {
            // Example: with pathStorage [root, root/A], storageIndex 1 and rootPath root/A, this
            // removes root/A, moves the index to 0, and reloads root. The clamp keeps the index
            // from going below 0.
            pathStorage.remove(storageIndex);
            storageIndex--;
            if (storageIndex < 0) {
                storageIndex = ZERO;
            }
            scrollPath.scrollToPosition(storageIndex);
            rootPath = pathStorage.get(storageIndex);
            loadDirectory1(rootPath);
            String path = rootPath.replace(rootPath, "/sdcard");
            currentPath.setText(path);
            pathAdapter.setPath(rootPath);
        }
        // super.onBackPressed is never called, so the back key never closes this screen directly.
        // At the top it opens the dialog instead.
        if (lastDirectory) {
            showFolderPicker();
        }
    }

}
