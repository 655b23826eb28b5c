package com.fenvaro.photos.gallery.select;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvaro.photos.gallery.common.lib.ui.album.BaseAlbumFragment;
import com.fenvaro.photos.gallery.common.lib.ui.base.BaseControlMediaFragment;
import com.fenvaro.photos.gallery.common.lib.ui.child.RecycleBinFragment;
import com.fenvaro.photos.gallery.common.lib.ui.picker.GalleryPickerActivity;
import com.fenvaro.photos.gallery.common.lib.ui.picker.PickerFragment;
import com.fenvaro.photos.gallery.data.bean.AlbumItem;
import com.fenvaro.photos.gallery.data.bean.MediaItem;
import com.fenvaro.photos.gallery.simple.data.SimpleMediaRepository;
import com.fenvaro.photos.gallery.ui.ScreenHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;

import album.AlbumListAdapter;
import gallery.dialog.InputDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.atomic.AtomicInteger;

import photo.gallery.editor.R;
import photo.gallery.editor.stubs.MediaStoreStandIn;
import photo.gallery.editor.ui.album.AlbumFragment;
import photo.gallery.editor.ui.home.HomeActivity;

/**
 * The select bar's actions on the Photos grid, from the program's start (HomeActivity), on files
 * the MediaStore stand-in holds; the system's confirmation of a MediaStore request is answered OK.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
@LooperMode(LooperMode.Mode.PAUSED)
public class SelectActionsTest {
    private ContentResolver resolver;
    private HomeActivity home;
    private RecyclerView grid;

    @Before
    @After
    public void resetMediaData() {
        ScreenHost.resetMediaData();
    }

    private Uri addGif(String folder, String name) throws IOException {
        File gif = new File(new File(MediaStoreStandIn.storageRoot(), folder), name);
        gif.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(gif)) {
            out.write("GIF89a".getBytes());
            out.write(new byte[]{8, 0, 8, 0, 0, 0, 0, 0x3B});
        }
        return MediaStoreStandIn.addFile(resolver, gif);
    }

    /** Starts home on the given files and waits for the Photos grid (date header + items). */
    private void startHome(int items) {
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ScreenHost.waitFor(() -> SimpleMediaRepository.instance != null && !SimpleMediaRepository.instance.shouldPreloadData());
        grid = home.findViewById(R.id.media_item_recycler_view);
        ScreenHost.waitFor(() -> grid.getAdapter().getItemCount() == items + 1);
    }

    /** Long-presses the first cell of the grid: select mode with that item selected. */
    private void selectFirst() {
        selectFirst(grid);
    }

    private static void selectFirst(RecyclerView grid) {
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 1920);
        View cell = null;
        for (int i = 0; i < grid.getAdapter().getItemCount() && cell == null; i++) {
            RecyclerView.ViewHolder holder = grid.findViewHolderForAdapterPosition(i);
            cell = holder == null ? null : holder.itemView.findViewById(R.id.iv_image);
        }
        assertNotNull(cell);
        cell.performLongClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static <T> T find(androidx.fragment.app.FragmentManager manager, Class<T> type) {
        for (androidx.fragment.app.Fragment f : manager.getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
            T inner = find(f.getChildFragmentManager(), type);
            if (inner != null) {
                return inner;
            }
        }
        return null;
    }

    private long[] trashState(Uri uri) {
        try (Cursor c = resolver.query(uri, new String[]{"is_trashed", "date_expires"}, null, null, null)) {
            return c.moveToFirst() ? new long[]{c.getLong(0), c.getLong(1)} : null;
        }
    }

    @Before
    public void setUp() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                "android.permission.READ_MEDIA_IMAGES", "android.permission.READ_MEDIA_VIDEO");
        Robolectric.setupContentProvider(MediaStoreStandIn.class, MediaStore.AUTHORITY);
        resolver = RuntimeEnvironment.getApplication().getContentResolver();
        // The app reads the public folders once per JVM (StorageUtil): this test's storage is put there.
        java.nio.file.Path root = new File(app.util.StorageUtil.picturesDir).getParentFile().toPath();
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageDirectory(root);
        org.robolectric.shadows.ShadowEnvironment.setExternalStoragePublicDirectory(root);
        deleteTree(root.resolve("Pictures").toFile());
        deleteTree(root.resolve("DCIM").toFile());
    }

    private static void deleteTree(File file) {
        File[] children = file.listFiles();
        for (int i = 0; children != null && i < children.length; i++) {
            deleteTree(children[i]);
        }
        file.delete();
    }

    @Test
    public void deleteMovesTheSelectionToTheRecycleBinForThirtyDays() throws IOException {
        Uri a = addGif("Pictures", "a.gif");
        Uri b = addGif("Pictures", "b.gif");
        startHome(2);
        selectFirst();
        home.findViewById(R.id.select_delete_layout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        confirm();
        ScreenHost.approveMediaRequest(home);

        long[] first = trashState(a);
        long[] second = trashState(b);
        assertEquals(1, first[0] + second[0]);
        long expires = Math.max(first[1], second[1]);
        long days = (expires - System.currentTimeMillis() / 1000) / 86400;
        assertTrue(days >= 29 && days <= 30);
        ScreenHost.waitFor(() -> grid.getAdapter().getItemCount() == 2);
    }

    @Test
    public void recycleBinRestoresOneItemAndDeletesTheOtherForever() throws IOException {
        addGif("Pictures", "kept.gif");
        ContentValues trash = new ContentValues();
        trash.put("is_trashed", 1);
        Uri back = addGif("Pictures", "back.gif");
        resolver.update(back, trash, null, null);
        Uri gone = addGif("Pictures", "gone.gif");
        resolver.update(gone, trash, null, null);
        startHome(1);
        find(home.getSupportFragmentManager(), AlbumFragment.class).showAlbumFragment(
                new AlbumItem(4, "Recycle bin", "", new AtomicInteger(1), new AtomicInteger(0)));
        shadowOf(Looper.getMainLooper()).idle();
        RecycleBinFragment bin = find(home.getSupportFragmentManager(), RecycleBinFragment.class);
        ScreenHost.waitFor(() -> bin.getAdapter().getCurrentList().stream().filter(i -> i instanceof MediaItem).count() == 2);
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView binGrid = bin.getView().findViewById(R.id.media_item_recycler_view);
        // The hint names the expiry MediaStore applies to trashed items on Android 11+.
        assertTrue(bin.permanentlyDeleteHint.getText().toString().contains(String.valueOf(MediaStoreStandIn.TRASH_DAYS)));

        selectFirst(binGrid);
        String restored = bin.getSelectedItems().get(0).filePath;
        bin.getView().findViewById(R.id.select_recover_layout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ScreenHost.approveMediaRequest(home);
        Uri restoredUri = restored.endsWith("back.gif") ? back : gone;
        Uri deletedUri = restored.endsWith("back.gif") ? gone : back;
        assertEquals(0, trashState(restoredUri)[0]);
        ScreenHost.waitFor(() -> grid.getAdapter().getItemCount() == 3);
        ScreenHost.waitFor(() -> bin.getAdapter().getCurrentList().stream().filter(i -> i instanceof MediaItem).count() == 1);

        selectFirst(binGrid);
        String deleted = bin.getSelectedItems().get(0).filePath;
        bin.getView().findViewById(R.id.select_delete_layout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ScreenHost.approveMediaRequest(home);
        assertNull(trashState(deletedUri));
        assertFalse(new File(deleted).exists());
        // Back under its own name (the trash renames files to ".trashed-<expiry>-<name>").
        assertTrue(new File(new File(MediaStoreStandIn.storageRoot(), "Pictures"), restored.endsWith("back.gif") ? "back.gif" : "gone.gif").exists());
    }

    /** The grid page that holds the Photos grid. */
    private BaseControlMediaFragment photos() {
        for (BaseControlMediaFragment f : all(home.getSupportFragmentManager(), new java.util.ArrayList<>())) {
            if (f.getView() != null && f.getView().findViewById(R.id.media_item_recycler_view) == grid) {
                return f;
            }
        }
        throw new AssertionError("no Photos page");
    }

    private static java.util.List<BaseControlMediaFragment> all(androidx.fragment.app.FragmentManager manager,
            java.util.List<BaseControlMediaFragment> found) {
        for (androidx.fragment.app.Fragment f : manager.getFragments()) {
            if (f instanceof BaseControlMediaFragment) {
                found.add((BaseControlMediaFragment) f);
            }
            all(f.getChildFragmentManager(), found);
        }
        return found;
    }

    /** The select bar's more popup item leads to the album picker; the album named folder is tapped there. */
    private void pickAlbum(int menuItem, String folder) {
        photos().menuItemClickListener.onMenuItemClick(new RoboMenuItem(menuItem));
        ShadowActivity.IntentForResult pick = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(GalleryPickerActivity.class.getName(), pick.intent.getComponent().getClassName());
        GalleryPickerActivity pickerActivity = Robolectric.buildActivity(GalleryPickerActivity.class, pick.intent).setup().get();
        PickerFragment picker = (PickerFragment) pickerActivity.getSupportFragmentManager().findFragmentByTag("PickerFragment");
        ScreenHost.waitFor(() -> position(picker, folder) >= 0);
        RecyclerView albums = picker.getView().findViewById(R.id.album_list);
        albums.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        albums.layout(0, 0, 1080, 1920);
        albums.findViewHolderForAdapterPosition(position(picker, folder)).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(pickerActivity.isFinishing());
        shadowOf(home).receiveResult(pick.intent, shadowOf(pickerActivity).getResultCode(), shadowOf(pickerActivity).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static int position(PickerFragment picker, String folder) {
        for (int i = 0; i < picker.albumAdapter.getItemCount(); i++) {
            AlbumItem album = picker.albumAdapter.getItem(i);
            if (album != null && album.path2 != null && album.path2.endsWith("/" + folder)) {
                return i;
            }
        }
        return -1;
    }

    private int rowsAt(String path) {
        try (Cursor c = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, "_data=?", new String[]{path}, null)) {
            return c.getCount();
        }
    }

    /**
     * Waits with the clock standing still, so only what the action itself brings about counts, not
     * the full reload that the MediaStore's change notice starts a second later.
     */
    private static void waitWithoutTime(java.util.function.BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30_000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The media count of the Albums tab's entry for the folder, 0 while the tab lists none. */
    private int albumsTabCount(String folder) {
        AlbumListAdapter adapter = find(home.getSupportFragmentManager(), AlbumFragment.class).getAdapter();
        int at = albumAt(adapter, folder);
        return at < 0 ? 0 : adapter.getItem(at).imageCount.get() + adapter.getItem(at).videoCount.get();
    }

    @Test
    public void moveAndCopyToAnAlbumThroughThePicker() throws IOException {
        addGif("Pictures", "a.gif");
        addGif("DCIM/Trip", "t.gif");
        startHome(2);
        File trip = new File(MediaStoreStandIn.storageRoot(), "DCIM/Trip");

        selectFirst();
        String copied = photos().selectedItems.get(0).filePath;
        String name = new File(copied).getName();
        pickAlbum(R.id.action_add2album, "Trip");
        // the Albums tab counts the copy in its album
        waitWithoutTime(() -> albumsTabCount("Trip") == 2);
        ScreenHost.waitFor(() -> new File(trip, name).exists() && rowsAt(new File(trip, name).getPath()) == 1);
        assertTrue(new File(copied).exists());
        assertEquals(1, rowsAt(copied));
        photos().exitSelectMode();

        ScreenHost.waitFor(() -> grid.getAdapter().getItemCount() == 4);
        selectFirst();
        String moved = photos().selectedItems.get(0).filePath;
        String to = moved.contains("/Pictures/") ? "DCIM/Trip" : "Pictures";
        File target = new File(MediaStoreStandIn.storageRoot(), to);
        int before = target.list().length;
        pickAlbum(R.id.action_move2Album, to.replace("DCIM/", ""));
        ScreenHost.approveMediaRequest(home);
        // and counts the moved file in its new album, no longer in its old one
        waitWithoutTime(() -> albumsTabCount(to.replace("DCIM/", "")) == before + 1
                && albumsTabCount(new File(moved).getParentFile().getName()) == new File(moved).getParentFile().list().length);
        ScreenHost.waitFor(() -> !new File(moved).exists() && rowsAt(moved) == 0);
        assertEquals(before + 1, target.list().length);
    }

    /** The Albums tab's list, laid out, and the holder of its entry at position. */
    private RecyclerView.ViewHolder albumsRow(BaseAlbumFragment albums, int position) {
        RecyclerView list = albums.getRecyclerView();
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position);
    }

    private static android.widget.EditText editText(View view) {
        if (view instanceof android.widget.EditText) {
            return (android.widget.EditText) view;
        }
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            android.widget.EditText found = editText(((android.view.ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static int albumAt(AlbumListAdapter adapter, String folder) {
        for (int i = 0; i < adapter.getItemCount(); i++) {
            AlbumItem album = adapter.getItem(i);
            if (album != null && album.path2 != null && album.path2.endsWith("/" + folder)) {
                return i;
            }
        }
        return -1;
    }

    @Test
    public void theAlbumPickersBackLeavesItWhileItListsTheAlbums() throws IOException {
        addGif("Pictures", "a.gif");
        startHome(1);
        selectFirst();
        photos().menuItemClickListener.onMenuItemClick(new RoboMenuItem(R.id.action_add2album));
        ShadowActivity.IntentForResult pick = shadowOf(home).getNextStartedActivityForResult();
        GalleryPickerActivity pickerActivity = Robolectric.buildActivity(GalleryPickerActivity.class, pick.intent).setup().get();
        PickerFragment picker = (PickerFragment) pickerActivity.getSupportFragmentManager().findFragmentByTag("PickerFragment");
        ScreenHost.waitFor(() -> position(picker, "Pictures") >= 0);
        // a finger on the header's back, no album opened: the picker closes
        ScreenHost.tap(picker.getView().findViewById(R.id.cgallery_multi_picker_back_btn));
        assertTrue(pickerActivity.isFinishing());
    }

    @Test
    public void createAlbumThroughThePickerCopiesThePickedPhotoIntoIt() throws IOException {
        addGif("Pictures", "a.gif");
        ShadowStatFs.registerStats(android.os.Environment.getDataDirectory(), 100_000, 100_000, 100_000);
        startHome(1);
        BaseAlbumFragment albums = find(home.getSupportFragmentManager(), AlbumFragment.class);
        ScreenHost.waitFor(() -> albumAt(albums.getAdapter(), "Pictures") >= 0);
        int create = -1;
        for (int i = 0; i < albums.getAdapter().getItemCount() && create < 0; i++) {
            create = albums.getAdapter().getItemViewType(i) == 1 ? i : -1;
        }
        albumsRow(albums, create).itemView.findViewById(R.id.cgallery_action_create_album).performClick();
        InputDialog name = (InputDialog) ShadowDialog.getLatestDialog();
        name.inputView.setText("Holiday");
        name.confirmView.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        android.content.Intent start = shadowOf(home).getNextStartedActivity();
        GalleryPickerActivity pickerActivity = Robolectric.buildActivity(GalleryPickerActivity.class, start).setup().get();
        PickerFragment picker = (PickerFragment) pickerActivity.getSupportFragmentManager().findFragmentByTag("PickerFragment");
        ScreenHost.waitFor(() -> position(picker, "Pictures") >= 0);
        RecyclerView list = picker.getView().findViewById(R.id.album_list);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        list.findViewHolderForAdapterPosition(position(picker, "Pictures")).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView photos = picker.getSelectListFragment().getView().findViewById(R.id.media_item_recycler_view);
        ScreenHost.waitFor(() -> photos.getAdapter() != null && photos.getAdapter().getItemCount() > 0);
        selectFirst(photos);
        assertEquals(1, picker.selectedItems.size());
        picker.mOkBtn.performClick();
        AlertDialog copyOrMove = (AlertDialog) ShadowDialog.getLatestDialog();
        copyOrMove.getListView().performItemClick(null, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();

        ScreenHost.waitFor(() -> rowsAt(new File(new File(MediaStoreStandIn.storageRoot(), "Pictures/Holiday"), "a.gif").getPath()) == 1
                || rowsAt(new File(new File(MediaStoreStandIn.storageRoot(), "DCIM/Holiday"), "a.gif").getPath()) == 1);
        assertEquals(1, rowsAt(new File(new File(MediaStoreStandIn.storageRoot(), "Pictures"), "a.gif").getPath()));
    }

    @Test
    public void renameAlbumMovesItsFilesToTheNewFolderBesideTheOld() throws IOException {
        addGif("DCIM/Trip", "t.gif");
        startHome(1);
        BaseAlbumFragment albums = find(home.getSupportFragmentManager(), AlbumFragment.class);
        ScreenHost.waitFor(() -> albumAt(albums.getAdapter(), "Trip") >= 0);
        albumsRow(albums, albumAt(albums.getAdapter(), "Trip")).itemView.performLongClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, albums.selectedAlbums.size());
        albums.getView().findViewById(R.id.select_rename_layout).performClick();
        AlertDialog rename = (AlertDialog) ShadowDialog.getLatestDialog();
        editText(rename.getWindow().getDecorView()).setText("Journey");
        confirm();
        ScreenHost.approveMediaRequest(home);
        // the Albums tab lists the album under its new name
        waitWithoutTime(() -> albumsTabCount("Journey") == 1 && albumAt(albums.getAdapter(), "Trip") < 0);

        // the album stays in its own parent folder (DCIM), as a rename under Pictures stays there
        File renamed = new File(new File(MediaStoreStandIn.storageRoot(), "DCIM/Journey"), "t.gif");
        File old = new File(new File(MediaStoreStandIn.storageRoot(), "DCIM/Trip"), "t.gif");
        ScreenHost.waitFor(() -> rowsAt(renamed.getPath()) == 1 && renamed.exists() && rowsAt(old.getPath()) == 0);
        assertFalse(old.exists());
    }

    @Test
    public void aSecondTapOnMoreAlbumsInSelectModeTakesItOutOfTheSelectionAgain() throws IOException {
        for (String folder : new String[]{"A", "B", "C", "D", "E", "F", "G"}) {
            addGif("Pictures/" + folder, "a.gif");
        }
        startHome(7);
        BaseAlbumFragment albums = find(home.getSupportFragmentManager(), AlbumFragment.class);
        ScreenHost.waitFor(() -> more(albums.getAdapter()) >= 0 && albumAt(albums.getAdapter(), "G") >= 0);
        albumsRow(albums, albumAt(albums.getAdapter(), "G")).itemView.performLongClick();
        shadowOf(Looper.getMainLooper()).idle();
        int more = more(albums.getAdapter());
        albumsRow(albums, more).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, albums.selectedAlbums.size());
        albumsRow(albums, more).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, albums.selectedAlbums.size());
    }

    /** The Albums tab's "More albums" entry, -1 while it lists none. */
    private static int more(AlbumListAdapter adapter) {
        for (int i = 0; i < adapter.getItemCount(); i++) {
            if (adapter.getItem(i) instanceof com.fenvaro.photos.gallery.data.bean.OtherAlbumItem) {
                return i;
            }
        }
        return -1;
    }

    /** Favourites as the app's own database holds them. */
    private static long favourites() {
        try (android.database.sqlite.SQLiteDatabase db = android.database.sqlite.SQLiteDatabase.openDatabase(
                RuntimeEnvironment.getApplication().getDatabasePath("cgallery-db").getPath(), null,
                android.database.sqlite.SQLiteDatabase.OPEN_READONLY)) {
            return android.database.DatabaseUtils.longForQuery(db, "SELECT COUNT(*) FROM ImageItem WHERE favorite = 1", null);
        }
    }

    @Test
    public void selectAllThenShareSendsEveryItemAndFavouriteMarksThem() throws IOException {
        addGif("Pictures", "a.gif");
        addGif("Pictures", "b.gif");
        startHome(2);
        selectFirst();
        home.findViewById(R.id.select_all).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, photos().selectedItems.size());
        home.findViewById(R.id.select_share_layout).performClick();
        android.content.Intent chooser = shadowOf(home).getNextStartedActivity();
        assertEquals(android.content.Intent.ACTION_CHOOSER, chooser.getAction());
        android.content.Intent send = chooser.getParcelableExtra(android.content.Intent.EXTRA_INTENT);
        assertEquals(android.content.Intent.ACTION_SEND_MULTIPLE, send.getAction());
        assertEquals(2, send.getParcelableArrayListExtra(android.content.Intent.EXTRA_STREAM).size());

        home.findViewById(R.id.select_favorite_layout).performClick();
        ScreenHost.waitFor(() -> favourites() == 2);
        assertTrue(home.findViewById(R.id.select_favorite_view).isSelected());
    }
}
