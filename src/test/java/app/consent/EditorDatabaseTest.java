package app.consent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import androidx.room.RoomSQLiteQuery;

import app.backgrounds.BackgroundGroup;
import app.backgrounds.BackgroundItem;

import database.BackgroundDao;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The editor database ("photo-editor-db"): Background rows written through the DAO's insert
 * adapter come back by group through BackgroundQueryTask, and a version-1 file (with the old
 * sticker tables) is migrated to the Background tables.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = Application.class)
public class EditorDatabaseTest {
    private final ExecutorService io = Executors.newSingleThreadExecutor();

    @After
    public void tearDown() {
        EditorDatabaseProvider.instance.database.close();
        EditorDatabaseProvider.instance = null;
        io.shutdown();
    }

    private <T> T onIo(Callable<T> work) throws Exception {
        return io.submit(work).get();
    }

    @Test
    public void backgroundRowsComeBackByGroup() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        EditorDatabaseProvider.instance = new EditorDatabaseProvider(app);
        BackgroundDao dao = EditorDatabaseProvider.instance.getBackgroundDao();
        List<?> rows = onIo(() -> {
            dao.groupInsert.insert(new BackgroundGroup(1, "wood", "wood.png"));
            dao.backgroundInsert.insert(new BackgroundItem(1, "oak", "oak.png", "oak_hd.png", "wood", "image", "/bg/oak.png"));
            dao.backgroundInsert.insert(new BackgroundItem(2, "sky", "sky.png", null, "blue", "image", null));
            RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM Background WHERE groupName = ?", 1);
            query.bindString(1, "wood");
            return new BackgroundQueryTask(dao, query, 0).loadRows();
        });
        assertEquals(1, rows.size());
        BackgroundItem oak = (BackgroundItem) rows.get(0);
        assertEquals("oak_hd.png", oak.highRes);
        assertEquals("/bg/oak.png", oak.extra);
        List<?> groups = onIo(() -> new BackgroundQueryTask(dao,
                RoomSQLiteQuery.acquire("SELECT * FROM BackgroundGroup", 0), 1).loadRows());
        assertEquals("wood", ((BackgroundGroup) groups.get(0)).name);
    }

    @Test
    public void versionOneFileIsMigratedToTheBackgroundTables() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(app.getDatabasePath("photo-editor-db"), null);
        old.execSQL("CREATE TABLE Sticker (_id INTEGER PRIMARY KEY, name TEXT)");
        old.execSQL("CREATE TABLE StickerGroup (_id INTEGER PRIMARY KEY, name TEXT)");
        old.setVersion(1);
        old.close();
        EditorDatabaseProvider.instance = new EditorDatabaseProvider(app);
        BackgroundDao dao = EditorDatabaseProvider.instance.getBackgroundDao();
        List<?> groups = onIo(() -> new BackgroundQueryTask(dao,
                RoomSQLiteQuery.acquire("SELECT * FROM BackgroundGroup", 0), 1).loadRows());
        assertEquals(0, groups.size());
        boolean stickerLeft = onIo(() -> {
            try (Cursor c = dao.database.query(
                    RoomSQLiteQuery.acquire("SELECT name FROM sqlite_master WHERE name = 'Sticker'", 0))) {
                return c.moveToFirst();
            }
        });
        assertFalse(stickerLeft);
        assertEquals(3, (int) onIo(() -> dao.database.getOpenHelper().getReadableDatabase().getVersion()));
    }
}
