package app.settings2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;

import net.fenvaro.android.xmlparser.PrivacyActivity;
import net.fenvaro.android.xmlparser.feedback.FeedbackActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import photo.gallery.editor.R;
import photo.gallery.editor.stubs.MediaStoreStandIn;
import photo.gallery.editor.ui.home.HomeActivity;
import preference.BaseSettingsFragment;

/** The settings page as the home toolbar's overflow menu opens it, and what each row applies. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
@LooperMode(LooperMode.Mode.PAUSED)
public class SettingsScreenTest {
    private static final long MAY_2_2023 = new java.util.GregorianCalendar(2023, java.util.Calendar.MAY, 2, 12, 0).getTimeInMillis();
    private org.robolectric.android.controller.ActivityController<HomeActivity> controller;
    private HomeActivity home;
    private Fragment settings;

    @Before
    public void openSettings() {
        // The prefs and theme singletons belong to the application of the test that made them.
        resetSingletons();
        com.fenvaro.photos.gallery.ui.ScreenHost.resetMediaData();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                "android.permission.READ_MEDIA_IMAGES", "android.permission.READ_MEDIA_VIDEO");
        // One photo of 2 May 2023 for the Photos tab's timeline.
        Robolectric.setupContentProvider(MediaStoreStandIn.class, MediaStore.AUTHORITY);
        File photo = new File(new File(MediaStoreStandIn.storageRoot(), "Pictures"), "may.gif");
        photo.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(photo)) {
            out.write("GIF89a".getBytes());
            out.write(new byte[]{8, 0, 8, 0, 0, 0, 0, 0x3B});
        } catch (IOException e) {
            throw new AssertionError(e);
        }
        photo.setLastModified(MAY_2_2023);
        MediaStoreStandIn.addFile(RuntimeEnvironment.getApplication().getContentResolver(), photo);
        openFromHome();
    }

    /** Home's toolbar ⋮ -> Settings. */
    private void openFromHome() {
        controller = Robolectric.buildActivity(HomeActivity.class).setup();
        home = controller.get();
        idle();
        Toolbar toolbar = home.findViewById(R.id.cgallery_main_toolbar);
        assertTrue(toolbar.getMenu().performIdentifierAction(R.id.action_setting, 0));
        idle();
        settings = home.getSupportFragmentManager().findFragmentById(R.id.child_fragment_container);
        assertTrue(settings instanceof BaseSettingsFragment);
    }

    @After
    public void clearPrefs() {
        // Home's onDestroy resets the promotion state it keeps in static fields.
        controller.pause().stop().destroy();
        // A home recreated by the theme change is not the controller's; its state goes too.
        promotion.PromotionConfig.initialized = false;
        resetSingletons();
        androidx.window.layout.d0_2.y = null;
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().clear().commit();
    }

    @BeforeClass
    public static void forgetEarlierApplication() {
        // GalleryApplication.onCreate hands d0_2.y (set once per process) to WorkManager; an
        // earlier test class may have left its own application there.
        androidx.window.layout.d0_2.y = null;
    }

    private static void resetSingletons() {
        app.prefs.SecurePrefs.instance = null;
        app.wallpaper.ThemeManager.instance = null;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Dialog clickRow(int rowId) {
        settings.requireView().findViewById(rowId).performClick();
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    private String text(int id) {
        return ((TextView) settings.requireView().findViewById(id)).getText().toString();
    }

    @Test
    public void theToolbarBackArrowClosesSettings() {
        Toolbar bar = settings.requireView().findViewById(R.id.setting_toolbar);
        assertEquals(home.getString(R.string.home_menu_setting), bar.getTitle().toString());
        assertTrue(bar.getNavigationIcon() != null);
        for (int i = 0; i < bar.getChildCount(); i++) {
            if (bar.getChildAt(i) instanceof android.widget.ImageButton) {
                bar.getChildAt(i).performClick();
            }
        }
        idle();
        assertEquals(null, home.getSupportFragmentManager().findFragmentById(R.id.child_fragment_container));
    }

    @Test
    public void removeAdsOffersThePurchaseAndStaysUnpaid() {
        Dialog dialog = clickRow(R.id.setting_remove_ads_layout);
        ((androidx.appcompat.app.AlertDialog) dialog).getButton(Dialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(home.getString(R.string.remove_ads_unavailable), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertEquals(false, config.CollageDebugFlags.hasRemovedAds(home));
    }

    @Test
    public void screenFlipFixedVerticalIsSavedAndLocksTheOrientation() {
        Dialog dialog = clickRow(R.id.setting_screen_flip_layout);
        dialog.findViewById(R.id.dialog_setting_radio1).performClick();
        dialog.findViewById(R.id.dialog_setting_ok).performClick();
        idle();
        assertEquals(home.getString(R.string.setting_screen_fixed_vertical), text(R.id.setting_screen_flip_content));
        assertEquals(0, app.prefs.SecurePrefs.getInstance(home).getScreenFlip());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, home.getRequestedOrientation());
    }

    @Test
    public void timelineMonthIsSavedShownAndRegroupsThePhotosTab() {
        // Nothing stored: the row shows the photos tab's own default, by day.
        assertEquals(home.getString(R.string.setting_view_day), text(R.id.setting_view_content));
        Dialog dialog = clickRow(R.id.setting_view_layout);
        dialog.findViewById(R.id.dialog_setting_radio2).performClick();
        dialog.findViewById(R.id.dialog_setting_ok).performClick();
        idle();
        assertEquals(home.getString(R.string.setting_view_month), text(R.id.setting_view_content));
        assertEquals(1, PreferenceManager.getDefaultSharedPreferences(home).getInt("key-time-line-type", -1));
        assertEquals(1, home.mHomeFragment.photosFragment.timeLineType);
        // Back on the Photos tab the photo's group is titled with its month, not its day.
        home.getOnBackPressedDispatcher().onBackPressed();
        RecyclerView grid = home.findViewById(R.id.media_item_recycler_view);
        String month = app.util.DateFormatter.INSTANCE.formatRelativeDate(MAY_2_2023);
        com.fenvaro.photos.gallery.ui.ScreenHost.waitFor(() -> month.equals(groupTitle(grid)));
    }

    private static String groupTitle(RecyclerView grid) {
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 1920);
        for (int i = 0; i < grid.getChildCount(); i++) {
            TextView title = grid.getChildAt(i).findViewById(R.id.title);
            if (title != null) {
                return title.getText().toString();
            }
        }
        return null;
    }

    /**
     * On a small screen, then (in the dark theme Black gave it) on a phone: the Slideshow and Theme dialogs are as wide as
     * their words and buttons need, and a finger's tap on OK applies the choice (the interval typed, the theme picked).
     */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void slideShowAndThemeDialogsFitTheirWordsAndOkAppliesTheChoice() {
        String[] screens = {"w320dp-h470dp-mdpi", "w360dp-h640dp-xxhdpi"};
        for (int i = 0; i < screens.length; i++) {
            if (i > 0) {
                controller.pause().stop().destroy();
                RuntimeEnvironment.setQualifiers(screens[i]);
                openFromHome();
            }
            Dialog slides = clickRow(R.id.setting_slide_show_layout);
            assertEquals(screens[i], screens[i] + unfit(slides));
            ((EditText) slides.findViewById(R.id.cgallery_slide_show_time_input)).setText(String.valueOf(7 + i));
            com.fenvaro.photos.gallery.ui.ScreenHost.tap(slides.findViewById(R.id.cgallery_slide_show_confirm));
            assertEquals((7 + i) + "s", text(R.id.setting_slide_show_content));
            assertEquals(7 + i, PreferenceManager.getDefaultSharedPreferences(home).getInt("key-interval-time", -1));

            Dialog theme = clickRow(R.id.setting_theme_layout);
            assertEquals(screens[i], screens[i] + unfit(theme));
            // Black, then White
            com.fenvaro.photos.gallery.ui.ScreenHost.tap(theme.findViewById(i == 0 ? R.id.dialog_setting_radio3 : R.id.dialog_setting_radio2));
            com.fenvaro.photos.gallery.ui.ScreenHost.tap(theme.findViewById(R.id.dialog_setting_ok));
            assertEquals(1 - i, PreferenceManager.getDefaultSharedPreferences(home).getInt("key_theme", -1));
            assertEquals(i == 0, app.theme.ThemeHelper.getInstance(home).isDarkMode());
        }
    }

    /** The dialog's words that are cut, broken across lines or not whole on its window, and the buttons a finger misses. */
    private static String unfit(Dialog dialog) {
        StringBuilder unfit = new StringBuilder();
        View window = dialog.getWindow().getDecorView();
        java.util.ArrayDeque<View> views = new java.util.ArrayDeque<>(java.util.Collections.singleton(window));
        while (!views.isEmpty()) {
            View view = views.pop();
            if (view.getVisibility() != View.VISIBLE) {
                continue;
            }
            for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                views.push(((android.view.ViewGroup) view).getChildAt(i));
            }
            if (!(view instanceof TextView) || ((TextView) view).getText().length() == 0) {
                continue;
            }
            TextView words = (TextView) view;
            CharSequence text = words.getText();
            android.text.Layout layout = words.getLayout();
            int[] at = new int[2];
            words.getLocationInWindow(at);
            boolean fault = layout == null || words.getWidth() == 0 || at[0] < 0 || at[0] + words.getWidth() > window.getWidth()
                    || layout.getEllipsisCount(layout.getLineCount() - 1) > 0
                    || layout.getHeight() > words.getHeight() - words.getTotalPaddingTop() - words.getTotalPaddingBottom();
            for (int line = 0; !fault && line < layout.getLineCount() - 1; line++) {
                int end = layout.getLineEnd(line);
                fault = Character.isLetterOrDigit(text.charAt(end - 1)) && Character.isLetterOrDigit(text.charAt(end));
            }
            if (fault) {
                unfit.append(" '").append(text).append("' ").append(words.getWidth()).append('x').append(words.getHeight())
                        .append(layout == null ? "" : " in " + layout.getLineCount() + " lines").append(';');
            }
        }
        return unfit.toString();
    }

    @Test
    public void privacyFeedbackAndRateOpenTheirScreens() {
        settings.requireView().findViewById(R.id.setting_privacy_layout).performClick();
        Intent privacy = shadowOf(home).getNextStartedActivity();
        assertEquals(PrivacyActivity.class.getName(), privacy.getComponent().getClassName());
        Robolectric.buildActivity(PrivacyActivity.class, privacy).setup();

        settings.requireView().findViewById(R.id.setting_feadback_layout).performClick();
        Intent feedback = shadowOf(home).getNextStartedActivity();
        assertEquals(FeedbackActivity.class.getName(), feedback.getComponent().getClassName());
        FeedbackActivity page = Robolectric.buildActivity(FeedbackActivity.class, feedback).setup().get();
        ((EditText) page.findViewById(R.id.feedback_input)).setText("Slideshow stops");
        page.findViewById(R.id.feedback_send).performClick();
        Intent mail = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("Slideshow stops", mail.getStringExtra(Intent.EXTRA_TEXT));

        settings.requireView().findViewById(R.id.setting_rate_layout).performClick();
        assertEquals(Intent.ACTION_VIEW, shadowOf(home).getNextStartedActivity().getAction());
    }
}
