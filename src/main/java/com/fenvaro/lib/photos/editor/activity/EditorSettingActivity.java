/*
 * Screen for the editor's save settings: quality, format, resolution, style and save folder. Start
 * values come from the launching intent and are shown in four grids of EditorSettingAdapter items.
 * A click updates the matching field and writes it at once to the default SharedPreferences.
 * Changing the style writes the current values into the intent and recreates the activity, so
 * onCreate reads them again. On back, every value is returned to the caller in a result intent,
 * with "isChange" telling whether anything was changed.
 */
package com.fenvaro.lib.photos.editor.activity;

import app.editor.listeners.NavBarInsetsListener;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import editor.adapter.EditorSettingAdapter;

import java.util.ArrayList;

import app.editor.model2.NamedValue;

import photo.gallery.editor.R;

import app.editor.util.EditorUtils;

public class EditorSettingActivity extends AppCompatActivity implements View.OnClickListener {
    public static final int NO_VALUE;

    static {
        NO_VALUE = 0;
    }

    public RecyclerView qualityRecycler, formatRecycler, resolutionRecycler,styleRecycler;
    public AppCompatImageView selectPathButton;
    public AppCompatTextView savePathText;

    public AppCompatImageView backButton;
    public AppCompatTextView titleText;
    public AppCompatImageView rightButton;
    public EditorSettingAdapter formatAdapter;
    public EditorSettingAdapter qualityAdapter;
    public EditorSettingAdapter resolutionAdapter;
    public EditorSettingAdapter styleAdapter;
    public LinearLayout settingLayout,globalLayout,pathLayout;
    public TextView qualityText, formatText, resolutionText, pathText,styleText;



    /**
     * Option order must match the switch on imageFormat in onCreate: JPEG is index 0, PNG 1 and
     * WEBP 2.
     */
    public String[] formatOptions = new String[]{"JPEG", "PNG", "WEBP"};
    public String[] qualityOptions;
    public String[] styleNames;
    public final ArrayList<NamedValue> qualityItems = new ArrayList<>();
    public final ArrayList<NamedValue> formatItems = new ArrayList<>();
    public final ArrayList<NamedValue> resolutionItems = new ArrayList<>();
    public final ArrayList<NamedValue> styleItems = new ArrayList<>();
    /**
     * Each name array runs in parallel with the pixel array below it: the label at index i is
     * shown for the pixel size at the same index.
     */
    public final String[] lowResolutionValues = {"2048", "1920", "1660", "1080", "1024", "720"};
    public final String[] highResolutionValues = {"4096", "3200", "2048", "1920", "1660", "1080", "1024", "720"};
    public final int[] lowResolutionPixels = {2048, 1920, 1660, 1080, 1024, 720};
    public final int[] highResolutionPixels = {4096, 3200, 2048, 1920, 1660, 1080, 1024, 720};
    /**
     * Defaults apply only when the intent lacks the extras; onCreate overwrites these from the
     * intent.
     */
    public int imageQuality = 100;
    public String imageFormat = "JPEG";
    public int imageSize = 1920;
    public boolean settingsChanged = false;
    public String styleType = "default";
    public int accentColor;
    public int backgroundColor;
    public String savePath;
    /**
     * Set to 1 when the white style is active.
     */
    public int styleMode = 0;
    public SharedPreferences preferences;
    public boolean showStyle = false;
    public String settingTitle;
    public boolean isSingleEditor = false;
    public boolean followSystem = false;
    /**
     * A value above 0, together with isSingleEditor, selects the longer resolution list that
     * starts at 4096.
     */
    public int deviceLevel = 2;
    public boolean transparentBackground = false;

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 33 matches the StorageActivity request started in onClick; the chosen
        // folder arrives in the "storagePath" extra.
        if (RESULT_OK == resultCode && 33 == requestCode) {
            String jsonStr = data.getStringExtra("storagePath");
            if (null != jsonStr) {
                settingsChanged = true;
                savePath = jsonStr;
                savePathText.setText(jsonStr);
                // The same key is used for the intent extra and the preference, so the caller and
                // later launches read the same value.
                saveStringPreference("save_path", jsonStr);
            }
        }
    }

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EditorUtils.setEditorWindowColors(this);
        setContentView(R.layout.activity_editor_settings);

        Intent intent = getIntent();
        if (intent != null) {
            savePath = intent.getStringExtra("save_path");
            imageQuality = intent.getIntExtra("save_image_quality", 100);
            imageFormat = intent.getStringExtra("save_image_format");
            imageSize = intent.getIntExtra("save_image_size", 1920);
            styleType = intent.getStringExtra("key_style_type");
            deviceLevel = intent.getIntExtra("key_device_level", 2);
            showStyle = intent.getBooleanExtra("key_show_style", false);
            isSingleEditor = intent.getBooleanExtra("key_is_single_editor", false);
            followSystem = intent.getBooleanExtra("key_follow_system", false);
            transparentBackground = intent.getBooleanExtra("isTransparentBackground", false);
            settingsChanged = intent.getBooleanExtra("isChange", false);
            settingTitle = intent.getStringExtra("key_setting_title");
            // Following the system overrides any style from the intent: night mode maps to
            // "default" and day mode to "white".
            if (followSystem) {
                Configuration config = getResources().getConfiguration();
                if ((config.uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES) {
                    styleType = "default";
                } else {
                    styleType = "white";
                }
            }
            // Only the white style loads its own colors. For other styles accentColor and
            // backgroundColor stay 0, and they are applied below only when styleType is not
            // "default".
            if ("white".equals(styleType)) {
                accentColor = getResources().getColor(R.color.editor_white_mode_color);
                backgroundColor = getResources().getColor(R.color.editor_white);
                styleMode = 1;
            }
        }

        qualityRecycler = findViewById(R.id.editor_setting_quality);
        formatRecycler = findViewById(R.id.editor_setting_format);
        resolutionRecycler = findViewById(R.id.editor_setting_resolution);

        selectPathButton = findViewById(R.id.iv_setting_select_path);
        savePathText = findViewById(R.id.tv_setting_save_path);

        backButton = findViewById(R.id.iv_global_back);
        titleText = findViewById(R.id.tv_global_title);
        rightButton = findViewById(R.id.iv_global_right);

        settingLayout = findViewById(R.id.ll_setting);
        globalLayout = findViewById(R.id.ll_global);
        qualityText = findViewById(R.id.tv_setting_quality);
        formatText = findViewById(R.id.tv_setting_format);
        resolutionText = findViewById(R.id.tv_setting_resolution);
        pathText = findViewById(R.id.tv_setting_path);
        styleText = findViewById(R.id.tv_setting_style);
        styleRecycler = findViewById(R.id.editor_setting_style);
        pathLayout = findViewById(R.id.ll_setting_path);
        // The right button starts hidden, so its save branch in onClick runs only if something
        // makes it visible.
        rightButton.setVisibility(View.GONE);
        backButton.setOnClickListener(this);
        selectPathButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
        if (!TextUtils.isEmpty(settingTitle)) {
            titleText.setText(settingTitle);
        }
        if (isSingleEditor) {
            resolutionText.setVisibility(View.GONE);
            resolutionRecycler.setVisibility(View.GONE);
        }
        // The save folder row is hidden on Android versions above Q (API 29), so the folder cannot
        // be picked there.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
            pathLayout.setVisibility(View.GONE);
            pathText.setVisibility(View.GONE);
        }

        // Preferences are assigned only here; the save helpers skip writing while this is still
        // null.
        preferences = PreferenceManager.getDefaultSharedPreferences(this);

        if(!showStyle){
            styleText.setVisibility(View.GONE);
            styleRecycler.setVisibility(View.GONE);
        }
        qualityOptions = new String[]{getString(R.string.editor_setting_hd), getString(R.string.editor_setting_ordinary), getString(R.string.editor_setting_low)};
        styleNames = new String[]{getString(R.string.fenvaro_music_eq_sensor), getString(R.string.editor_white)};
        for (String item : qualityOptions) {
            NamedValue namedValue = new NamedValue();
            namedValue.name = item;
            qualityItems.add(namedValue);
        }
        // A transparent background allows only PNG, so the format list has a single entry.
        if(transparentBackground){
            formatOptions = new String[]{"PNG"};
        }
        for (String item : formatOptions) {
            NamedValue namedValue = new NamedValue();
            namedValue.name = item;
            formatItems.add(namedValue);
        }
        // Example: a single editor with deviceLevel 2 gets eight sizes from 4096 down to 720;
        // otherwise six sizes from 2048 down to 720.
        if (isSingleEditor && deviceLevel > 0) {
            for (int i = 0; i < highResolutionValues.length; i++) {
                NamedValue namedValue = new NamedValue();
                namedValue.name = highResolutionValues[i];
                namedValue.value = highResolutionPixels[i];
                resolutionItems.add(namedValue);
            }
        } else {
            for (int i = 0; i < lowResolutionValues.length; i++) {
                NamedValue namedValue = new NamedValue();
                namedValue.name = lowResolutionValues[i];
                namedValue.value = lowResolutionPixels[i];
                resolutionItems.add(namedValue);
            }
        }
        for (String item:styleNames){
            NamedValue namedValue = new NamedValue();
            namedValue.name = item;
            styleItems.add(namedValue);
        }
        qualityAdapter = new EditorSettingAdapter(this, qualityItems,styleType);
        // Every grid uses four columns, so the three quality items and the format items fit on one
        // row.
        qualityRecycler.setLayoutManager(new GridLayoutManager(this, 4));
        qualityRecycler.setAdapter(qualityAdapter);
        qualityAdapter.listener = new EditorSettingAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(NamedValue namedValue, int position, int mode) {
                if (null != namedValue) {
                    settingsChanged = true;
                    // Position maps to quality: 0 gives 100, 1 gives 60, and any other position
                    // gives 30. The switch near the end of onCreate maps these values back to
                    // positions.
                    if (position == 0) {
                        imageQuality = 100;
                    } else if (position == 1) {
                        imageQuality = 60;
                    } else {
                        imageQuality = 30;
                    }
                    saveIntPreference(EditorSettingActivity.this, "save_image_quality", imageQuality);
                }
            }
        };

        formatAdapter = new EditorSettingAdapter(this, formatItems,styleType);
        formatRecycler.setLayoutManager(new GridLayoutManager(this, 4));
        formatRecycler.setAdapter(formatAdapter);
        formatAdapter.listener = new EditorSettingAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(NamedValue value, int pos, int mode) {
                if (null != value) {
                    settingsChanged = true;
                    imageFormat = value.name;
                    saveStringPreference("save_image_format", value.name);
                }
            }
        };

        resolutionAdapter = new EditorSettingAdapter(this, resolutionItems,styleType);
        resolutionRecycler.setLayoutManager(new GridLayoutManager(this, 4));
        resolutionRecycler.setAdapter(resolutionAdapter);
        resolutionAdapter.listener = new EditorSettingAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(NamedValue value, int pos, int mode) {
                if (null != value) {
                    settingsChanged = true;
                    // The pixel size, not the label, is stored: the item "1080" stores 1080.
                    imageSize = value.value;
                    saveIntPreference(EditorSettingActivity.this, "save_image_size", value.value);
                }
            }
        };
        styleAdapter = new EditorSettingAdapter(this, styleItems,styleType);
        styleRecycler.setLayoutManager(new GridLayoutManager(this, 4));
        styleRecycler.setAdapter(styleAdapter);
        styleAdapter.listener = new EditorSettingAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(NamedValue value, int pos, int mode) {
                if (null != value) {
                    settingsChanged = true;
                    // styleNames index 1 is the white style; every other position means "default".
                    if(pos == 1){
                        styleType = "white";
                    }else {
                        styleType = "default";
                    }
                    saveStringPreference("key_style_type", styleType);
                    // The activity is recreated so the new style applies. Fields are read again
                    // from the intent, so the current values are written into it first.
                    Intent current = EditorSettingActivity.this.getIntent();
                    current.putExtra("key_style_type", styleType);
                    current.putExtra("save_path", savePath);
                    current.putExtra("save_image_format", imageFormat);
                    current.putExtra("save_image_quality", imageQuality);
                    current.putExtra("save_image_size", imageSize);
                    // Setting "isChange" keeps settingsChanged true after recreation, since
                    // onCreate reads it from the intent.
                    current.putExtra("isChange", true);
                    recreate();
                }
            }
        };
        // The DCIM/Camera default is only displayed and returned on back; it is not written to
        // preferences here.
        if (TextUtils.isEmpty(savePath)) {
            savePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).toString() + "/Camera";
        }
        savePathText.setText(savePath);

        // A quality other than 100, 60 or 30 leaves no item selected.
        switch (imageQuality) {
            case 100:
                qualityAdapter.setSelection(0);
                break;
            case 60:
                qualityAdapter.setSelection(1);
                break;
            case 30:
                qualityAdapter.setSelection(2);
                break;
        }
        switch (imageFormat.toUpperCase(java.util.Locale.ROOT)) {
            case "JPEG":
                formatAdapter.setSelection(0);
                break;
            case "PNG":
                formatAdapter.setSelection(1);
                break;
            case "WEBP":
                formatAdapter.setSelection(2);
                break;
        }
        // The pixel array searched must match the list built above. Example: 1920 is index 3 in
        // the high list and index 1 in the low list. A size not in the list selects nothing.
        if (isSingleEditor && deviceLevel > 0) {
            for (int i = 0; i < highResolutionPixels.length; i++) {
                if (imageSize == highResolutionPixels[i]) {
                    resolutionAdapter.setSelection(i);
                    break;
                }
            }
        } else {
            for (int i = 0; i < lowResolutionPixels.length; i++) {
                if (imageSize == lowResolutionPixels[i]) {
                    resolutionAdapter.setSelection(i);
                    break;
                }
            }
        }

        // The listener is set on the decor view, so it receives the window's system bar insets.
        getWindow().getDecorView().setOnApplyWindowInsetsListener(new NavBarInsetsListener(this));
        if (!"default".equals(styleType)) {
            EditorUtils.setTransparentSystemBars(this);
            settingLayout.setBackgroundColor(backgroundColor);
            globalLayout.setBackgroundColor(backgroundColor);
            formatRecycler.setBackgroundColor(backgroundColor);
            qualityRecycler.setBackgroundColor(backgroundColor);
            resolutionRecycler.setBackgroundColor(backgroundColor);
            styleRecycler.setBackgroundColor(backgroundColor);
            backButton.setColorFilter(accentColor);
            titleText.setTextColor(accentColor);
            qualityText.setTextColor(accentColor);
            formatText.setTextColor(accentColor);
            resolutionText.setTextColor(accentColor);
            pathText.setTextColor(accentColor);
            savePathText.setTextColor(accentColor);
            selectPathButton.setColorFilter(accentColor);
            styleText.setTextColor(accentColor);
            // Any style other than "default" marks the white entry as selected.
            styleAdapter.setSelection(1);
        }
    }



    @Override
    public final void onDestroy() {
        super.onDestroy();
    }

    @Override
    public final void onBackPressed() {
        // The result is always RESULT_OK with all current values; the caller uses "isChange" to
        // tell whether anything changed.
        Intent intent = new Intent();
        intent.putExtra("isChange", settingsChanged);
        intent.putExtra("save_path", savePath);
        intent.putExtra("save_image_format", imageFormat);
        intent.putExtra("save_image_quality", imageQuality);
        intent.putExtra("save_image_size", imageSize);
        intent.putExtra("key_style_type", styleType);
        setResult(RESULT_OK, intent);
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Handles the back, folder and save buttons; the folder picker gets the style so it can
        // match this screen.
        if (id == R.id.iv_global_back) {
            onBackPressed();
        } else if (id == R.id.iv_setting_select_path) {
            Intent intent = new Intent(this, StorageActivity.class);
            intent.putExtra("key_style_type", styleType);
            intent.putExtra("key_follow_system", followSystem);
            startActivityForResult(intent, 33);
        } else if (id == R.id.iv_global_right) {
            // Writes the four save settings in one batch; styleType is not included, as it is
            // already saved when the style changes.
            if (null != preferences) {
                SharedPreferences.Editor edit = preferences.edit();
                if (null != edit) {
                    edit.putString("save_path", savePath);
                    edit.putString("save_image_format", imageFormat);
                    edit.putInt("save_image_quality", imageQuality);
                    edit.putInt("save_image_size", imageSize);
                    edit.apply();
                }
            }
            Toast.makeText(getApplication(), getResources().getString(R.string.fenvaro_results_page_save_complete), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * apply() queues the write in the background and does not report errors; nothing is written
     * before preferences is set in onCreate.
     */
    public final void saveStringPreference(String key, String value) {
        if (null != preferences) {
            SharedPreferences.Editor edit = preferences.edit();
            if (null != edit) {
                edit.putString(key, value);
                edit.apply();
            }
        }
    }

    /**
     * Static so the click listeners can call it with the outer activity; a null preferences value
     * on that activity skips the write.
     */
    public static void saveIntPreference(EditorSettingActivity activity, String key, int value) {
        if (null != activity.preferences) {
            SharedPreferences.Editor edit = activity.preferences.edit();
            if (null != edit) {
                edit.putInt(key, value);
                edit.apply();
            }
        }
    }
}
