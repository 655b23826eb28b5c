/*
 * Turns one entity object into a SQLite DELETE or UPDATE by pairing a SQL string with code that
 * fills its placeholders by position. The final queryType, fixed when the adapter is built, drives
 * two switches. createQuery picks the SQL text, and bind casts the incoming Object to the model
 * class for that case and binds its fields in column order. The two switches must agree case for
 * case, so changing the columns of one query means renumbering its binder in step. Room's base
 * adapter compiles the string from createQuery and calls bind for each entity before it runs the
 * statement. Each UPDATE text ends with the same nine shared columns, from id to versionCode, and
 * then repeats id for its WHERE clause.
 */
package app.download.db;

import androidx.room.EntityDeletionOrUpdateAdapter;

import com.fenvaro.lib.photos.download.data.DownLoadDatabase;

import androidx.sqlite.db.SupportSQLiteStatement;

import media.model.AudioModel;
import media.model.AudioStub;
import media.model.VideoModel;
import media.model.VideoStub;
import media.model.ImageModel;
import media.model.ImageStub;
import media.model.DocumentModel;
import media.model.ArchiveModel;
import media.model.PlaylistStub;
import media.model.FolderStub;
import media.model.PdfModel;
import media.model.ApkStub;
import media.model.TextModel;
import media.model.GenericModel;
import media.model.SubtitleModel;

/**
 * Its only state is the final queryType, so an instance stays tied to one table and one kind of
 * statement for its whole life. A second table or statement needs a second instance built with a
 * different queryType.
 */
public final class DownloadEntityUpdateAdapter extends EntityDeletionOrUpdateAdapter<Object> {
   // Selects the table and the statement (delete or update) this adapter handles.
   public final int queryType;

   /**
    * Accepts any int without checking it. In createQuery, 0 and 1 select the two deletes, 2 to 16
    * select named updates, and every other value, negative ones included, falls through to the
    * default Font update.
    */
   public DownloadEntityUpdateAdapter(DownLoadDatabase database, int queryType) {
      // Passes the database to Room's base class, which compiles the string returned by
      // createQuery against it and reuses that compiled statement each time an entity is handled.
      super(database);
      // Set once here and read by createQuery, bind and both helper binders, so all four see the
      // same case for the whole life of the adapter.
      this.queryType = queryType;
   }

   /**
    * Returns the statement for queryType. Each UPDATE sets every column, id included, and repeats
    * id as the last placeholder for the WHERE clause. The placeholder count is columns plus one:
    * GenericModel has 14 SET columns, so 15 placeholders.
    */
   @Override
   public final String createQuery() {
      // The result depends only on the final queryType, so repeated calls return the same text and
      // the compiled statement stays valid for every entity this adapter handles.
      switch (this.queryType) {
         // The two deletes take a single placeholder, the row id. bind fills it through
         // bindSticker for 0 and bindStickerGroup for 1, each with its model's entryId.
         case 0:
            return "DELETE FROM `Sticker` WHERE `id` = ?";
         // Deletes from a different table than case 0 but has the same shape: one placeholder,
         // filled from SubtitleModel.entryId through bindStickerGroup.
         case 1:
            return "DELETE FROM `StickerGroup` WHERE `id` = ?";
         // UPDATE OR ABORT makes SQLite stop this one statement on a constraint violation, such as
         // a duplicate key, and undo its changes while keeping earlier statements of the same
         // transaction. Here the id sits at 6 and the WHERE id at 15, one lower than the group
         // tables because only five columns come before id.
         case 2:
            return "UPDATE OR ABORT `Sticker` SET `type` = ?,`position` = ?,`lastClickTime` = ?,`clickCount` = ?,`isSvg` = ?,`id` = ?,`fileName` = ?,`downloadPath` = ?,`downloaded` = ?,`localPath` = ?,`groupName` = ?,`downloadType` = ?,`thumbPath` = ?,`versionCode` = ? WHERE `id` = ?";
         case 3:
            // SubtitleModel carries five columns the other group tables lack (downloadTime through
            // stickerSize), so its id sits at 12 and the WHERE id at 21 rather than 7 and 16.
            return "UPDATE OR ABORT `StickerGroup` SET `storeImg` = ?,`needPay` = ?,`type` = ?,`position` = ?,`bgColor` = ?,`enName` = ?,`downloadTime` = ?,`shopPosition` = ?,`displayImg` = ?,`modelImg` = ?,`stickerSize` = ?,`id` = ?,`fileName` = ?,`downloadPath` = ?,`downloaded` = ?,`localPath` = ?,`groupName` = ?,`downloadType` = ?,`thumbPath` = ?,`versionCode` = ? WHERE `id` = ?";
         // Every group table at 4, 6, 8, 10, 12, 14 and 16 has this layout: six columns of its
         // own, then id at 7, the eight remaining shared columns at 8 to 15, and the WHERE id at
         // 16. The binders for those cases end with bindLong(16, id) for that reason.
         case 4:
            return "UPDATE OR ABORT `FreeGroup` SET `storeImg` = ?,`needPay` = ?,`freeType` = ?,`position` = ?,`bgColor` = ?,`enName` = ?,`id` = ?,`fileName` = ?,`downloadPath` = ?,`downloaded` = ?,`localPath` = ?,`groupName` = ?,`downloadType` = ?,`thumbPath` = ?,`versionCode` = ? WHERE `id` = ?";
         // This has the same count as the group tables, six own columns then id at 7 and WHERE id
         // at 16, but every own column is an integer, so its binder in case 5 needs no null checks
         // before the id.
         case 5:
            return "UPDATE OR ABORT `FreeSticker` SET `freeType` = ?,`position` = ?,`needPay` = ?,`progress` = ?,`downloadState` = ?,`isHot` = ?,`id` = ?,`fileName` = ?,`downloadPath` = ?,`downloaded` = ?,`localPath` = ?,`groupName` = ?,`downloadType` = ?,`thumbPath` = ?,`versionCode` = ? WHERE `id` = ?";
         // Same six-plus-nine-plus-one layout as FreeGroup in case 4. Only the third column's name
         // differs, so the binder keeps the id at 7 and the WHERE id at 16.
         case 6:
            return "UPDATE OR ABORT `PosterGroup` SET `storeImg` = ?,`needPay` = ?,`posterType` = ?,`position` = ?,`bgColor` = ?,`enName` = ?,`id` = ?,`fileName` = ?,`downloadPath` = ?,`downloaded` = ?,`localPath` = ?,`groupName` = ?,`downloadType` = ?,`thumbPath` = ?,`versionCode` = ? WHERE `id` = ?";
         // Same column order as FreeSticker in case 5, with posterType in the first slot, giving
         // 16 placeholders in total.
         case 7:
            return "UPDATE OR ABORT `PosterSticker` SET `posterType` = ?,`position` = ?,`needPay` = ?,`progress` = ?,`downloadState` = ?,`isHot` = ?,`id` = ?,`fileName` = ?,`downloadPath` = ?,`downloaded` = ?,`localPath` = ?,`groupName` = ?,`downloadType` = ?,`thumbPath` = ?,`versionCode` = ? WHERE `id` = ?";
         // Same layout as the other group tables, with splicingType third and the WHERE id at 16.
         case 8:
            return "UPDATE OR ABORT `SplicingGroup` SET `storeImg` = ?,`needPay` = ?,`splicingType` = ?,`position` = ?,`bgColor` = ?,`enName` = ?,`id` = ?,`fileName` = ?,`downloadPath` = ?,`downloaded` = ?,`localPath` = ?,`groupName` = ?,`downloadType` = ?,`thumbPath` = ?,`versionCode` = ? WHERE `id` = ?";
         // The only sticker table with seven own columns. Its binder in case 9 must bind one more
         // value before the id than cases 5 and 7 do.
         case 9:
            // TextModel adds isSvg after isHot, which shifts every later index up by one
            // compared with DocumentModel and PdfModel: id is 8 and the WHERE id is 17.
            return "UPDATE OR ABORT `SplicingSticker` SET `splicingType` = ?,`position` = ?,`needPay` = ?,`progress` = ?,`downloadState` = ?,`isHot` = ?,`isSvg` = ?,`id` = ?,`fileName` = ?,`downloadPath` = ?,`downloaded` = ?,`localPath` = ?,`groupName` = ?,`downloadType` = ?,`thumbPath` = ?,`versionCode` = ? WHERE `id` = ?";
         // Same group layout again, with cutoutBackgroundType third and the WHERE id at 16.
         case 10:
            return "UPDATE OR ABORT `CutoutBackgroundGroup` SET `storeImg` = ?,`needPay` = ?,`cutoutBackgroundType` = ?,`position` = ?,`bgColor` = ?,`enName` = ?,`id` = ?,`fileName` = ?,`downloadPath` = ?,`downloaded` = ?,`localPath` = ?,`groupName` = ?,`downloadType` = ?,`thumbPath` = ?,`versionCode` = ? WHERE `id` = ?";
         // Ten own columns come before id: the six sticker columns, then cutoutGroupName,
         // thumbHigh, width and height at 7 to 10. The id lands at 11, versionCode at 19 and the
         // WHERE id at 20, which matches the binder in case 11.
         case 11:
            return "UPDATE OR ABORT `CutoutBackground` SET `cutoutBackgroundType` = ?,`position` = ?,`needPay` = ?,`progress` = ?,`downloadState` = ?,`isHot` = ?,`cutoutGroupName` = ?,`thumbHigh` = ?,`width` = ?,`height` = ?,`id` = ?,`fileName` = ?,`downloadPath` = ?,`downloaded` = ?,`localPath` = ?,`groupName` = ?,`downloadType` = ?,`thumbPath` = ?,`versionCode` = ? WHERE `id` = ?";
         // Same group layout, with cutoutStencilType third and the WHERE id at 16.
         case 12:
            return "UPDATE OR ABORT `CutoutStencilGroup` SET `storeImg` = ?,`needPay` = ?,`cutoutStencilType` = ?,`position` = ?,`bgColor` = ?,`enName` = ?,`id` = ?,`fileName` = ?,`downloadPath` = ?,`downloaded` = ?,`localPath` = ?,`groupName` = ?,`downloadType` = ?,`thumbPath` = ?,`versionCode` = ? WHERE `id` = ?";
         // The longest statement has 32 own columns, so the id is the 33rd placeholder and the
         // WHERE id the 42nd (32 + 9 shared + 1). Adding or removing a column here shifts every
         // later index in the binder for case 13.
         case 13:
            return "UPDATE OR ABORT `CutoutStencil` SET `cutoutStencilType` = ?,`position` = ?,`needPay` = ?,`progress` = ?,`downloadState` = ?,`isHot` = ?,`cutoutGroupName` = ?,`cutoutThumbPath` = ?,`cutoutThumbHigh` = ?,`cutoutCoverPath` = ?,`cutoutBackgroundPath` = ?,`cutoutX` = ?,`cutoutY` = ?,`isCutoutTransparent` = ?,`isBackgroundColor` = ?,`cutoutBackgroundColor` = ?,`cutoutWidth` = ?,`cutoutHeight` = ?,`cutoutScale` = ?,`cutoutFilterName` = ?,`cutoutStrokePosition` = ?,`cutoutCoverLocalPath` = ?,`cutoutBackgroundLocalPath` = ?,`cutoutCoverName` = ?,`cutoutBackgroundName` = ?,`cutoutThumbName` = ?,`cutoutThumbLocalPath` = ?,`isCutoutCenter` = ?,`cutoutStrokeColorPosition` = ?,`cutoutStrokeColor` = ?,`cutoutRotate` = ?,`isCutoutShow` = ?,`id` = ?,`fileName` = ?,`downloadPath` = ?,`downloaded` = ?,`localPath` = ?,`groupName` = ?,`downloadType` = ?,`thumbPath` = ?,`versionCode` = ? WHERE `id` = ?";
         // Same group layout, with mosaicType third and the WHERE id at 16.
         case 14:
            return "UPDATE OR ABORT `MosaicGroup` SET `storeImg` = ?,`needPay` = ?,`mosaicType` = ?,`position` = ?,`bgColor` = ?,`enName` = ?,`id` = ?,`fileName` = ?,`downloadPath` = ?,`downloaded` = ?,`localPath` = ?,`groupName` = ?,`downloadType` = ?,`thumbPath` = ?,`versionCode` = ? WHERE `id` = ?";
         // Eight own columns: the six sticker ones plus mosaicHeightThumb at 7 and mosaicId at 8.
         // That puts the id at 9 and the WHERE id at 18, matching the ArchiveModel binder in case
         // 15.
         case 15:
            return "UPDATE OR ABORT `Mosaic` SET `mosaicType` = ?,`position` = ?,`needPay` = ?,`progress` = ?,`downloadState` = ?,`isHot` = ?,`mosaicHeightThumb` = ?,`mosaicId` = ?,`id` = ?,`fileName` = ?,`downloadPath` = ?,`downloaded` = ?,`localPath` = ?,`groupName` = ?,`downloadType` = ?,`thumbPath` = ?,`versionCode` = ? WHERE `id` = ?";
         // Last of the group tables, with fontType third and 16 placeholders.
         case 16:
            return "UPDATE OR ABORT `FontGroup` SET `storeImg` = ?,`needPay` = ?,`fontType` = ?,`position` = ?,`bgColor` = ?,`enName` = ?,`id` = ?,`fileName` = ?,`downloadPath` = ?,`downloaded` = ?,`localPath` = ?,`groupName` = ?,`downloadType` = ?,`thumbPath` = ?,`versionCode` = ? WHERE `id` = ?";
         // Reached for queryType 17 and for any value no case names. Eight own columns, with
         // fontName at 7 and shopPosition at 8, put the id at 9 and the WHERE id at 18, matching
         // the ImageModel binder in bind's default branch.
         default:
            return "UPDATE OR ABORT `Font` SET `fontType` = ?,`position` = ?,`needPay` = ?,`progress` = ?,`downloadState` = ?,`isHot` = ?,`fontName` = ?,`shopPosition` = ?,`id` = ?,`fileName` = ?,`downloadPath` = ?,`downloaded` = ?,`localPath` = ?,`groupName` = ?,`downloadType` = ?,`thumbPath` = ?,`versionCode` = ? WHERE `id` = ?";
      }
   }

   /**
    * Fills the statement compiled from createQuery with one entity's values. Room's base adapter
    * calls it once per entity before it executes the statement. item arrives as Object and is cast
    * to the class this queryType expects, so an object of any other class throws
    * ClassCastException before any placeholder is bound. The case numbers mirror createQuery, so
    * each branch binds exactly the placeholder count of its SQL.
    */
   @Override
   public final void bind(SupportSQLiteStatement statement, Object item) {
      // Only this method and the two helpers decide index positions. Nothing checks that the count
      // bound matches the count in the SQL text, so that agreement has to be kept by hand.
      switch (this.queryType) {
         case 0:
            // Delete and update of GenericModel share one helper, which switches on queryType again to
            // choose between binding the id alone or every column.
            this.bindSticker(statement, (GenericModel) item);
            break;
         // The SubtitleModel delete goes through bindStickerGroup, which sees queryType 1 and
         // binds only entryId at placeholder 1.
         case 1:
            this.bindStickerGroup(statement, (SubtitleModel) item);
            break;
         // Same helper as case 0, but queryType 2 sends bindSticker to its default branch, which
         // binds all 15 placeholders of the Sticker update.
         case 2:
            this.bindSticker(statement, (GenericModel) item);
            break;
         // queryType 3 sends bindStickerGroup past its delete branch into the full 21-placeholder
         // binding.
         case 3:
            this.bindStickerGroup(statement, (SubtitleModel) item);
            break;
         case 4: {
            // The first six bound values are the table's own columns: caption, credit and source
            // are nullable strings at 1, 5 and 6, and the flag and two integers fill 2 to 4.
            ImageStub group = (ImageStub) item;
            String value = group.caption;
            // A null field is bound with bindNull so the column stores SQL NULL. The string branch
            // runs only for non-null values, and this same pattern repeats for every string field
            // below.
            if (value == null) {
               statement.bindNull(1);
            } else {
               statement.bindString(1, value);
            }

            // Flags go into SQLite as the integers 1 and 0, since SQLite has no separate boolean
            // type. A maintainer reading these columns back should expect integers.
            statement.bindLong(2, group.cached ? 1 : 0);
            statement.bindLong(3, group.rank);
            statement.bindLong(4, group.order);
            value = group.credit;
            if (value == null) {
               statement.bindNull(5);
            } else {
               statement.bindString(5, value);
            }

            value = group.source;
            if (value == null) {
               statement.bindNull(6);
            } else {
               statement.bindString(6, value);
            }

            // Read once into a local because the same value fills two placeholders: 7 in the SET
            // list and 16 in the WHERE clause. With both equal, the update rewrites the row's own
            // key to itself and the WHERE still matches it.
            long id = group.entryId;
            statement.bindLong(7, id);
            // From here the nine shared columns follow in a fixed order that every update binder
            // repeats. title fills fileName at 8, albumName fills downloadPath at 9, hidden fills
            // downloaded at 10, mimeType localPath at 11, displayName groupName at 12, path
            // downloadType at 13, dateTaken thumbPath at 14 and bucketId versionCode at 15.
            value = group.title;
            if (value == null) {
               statement.bindNull(8);
            } else {
               statement.bindString(8, value);
            }

            value = group.albumName;
            if (value == null) {
               statement.bindNull(9);
            } else {
               statement.bindString(9, value);
            }

            // The shared flag takes slot 10 in every six-column table; in tables with more own
            // columns it moves up by the same amount as the id.
            statement.bindLong(10, group.hidden ? 1 : 0);
            value = group.mimeType;
            if (value == null) {
               statement.bindNull(11);
            } else {
               statement.bindString(11, value);
            }

            value = group.displayName;
            if (value == null) {
               statement.bindNull(12);
            } else {
               statement.bindString(12, value);
            }

            value = group.path;
            if (value == null) {
               statement.bindNull(13);
            } else {
               statement.bindString(13, value);
            }

            value = group.dateTaken;
            if (value == null) {
               statement.bindNull(14);
            } else {
               statement.bindString(14, value);
            }

            value = group.bucketId;
            if (value == null) {
               statement.bindNull(15);
            } else {
               statement.bindString(15, value);
            }

            // The WHERE id, last of the 16 placeholders in the FreeGroup statement. An entryId
            // matching no row makes the update change nothing rather than fail.
            statement.bindLong(16, id);
            break;
         }
         case 5: {
            // All six own values are integers or flags, so no null checks are needed until the
            // shared string columns that start at 8.
            DocumentModel sticker = (DocumentModel) item;
            statement.bindLong(1, sticker.pageCount);
            statement.bindLong(2, sticker.wordCount);
            statement.bindLong(3, sticker.encrypted ? 1 : 0);
            statement.bindLong(4, sticker.viewCount);
            statement.bindLong(5, sticker.likeCount);
            statement.bindLong(6, sticker.scanned ? 1 : 0);
            // Bound at 7 and again at 16 for the WHERE clause, with the same pairing as the group
            // case above.
            long id = sticker.entryId;
            statement.bindLong(7, id);
            // The shared string columns from here to 15 use the same null-to-bindNull handling as
            // the group binders.
            String value = sticker.title;
            if (value == null) {
               statement.bindNull(8);
            } else {
               statement.bindString(8, value);
            }

            value = sticker.albumName;
            if (value == null) {
               statement.bindNull(9);
            } else {
               statement.bindString(9, value);
            }

            statement.bindLong(10, sticker.hidden ? 1 : 0);
            value = sticker.mimeType;
            if (value == null) {
               statement.bindNull(11);
            } else {
               statement.bindString(11, value);
            }

            value = sticker.displayName;
            if (value == null) {
               statement.bindNull(12);
            } else {
               statement.bindString(12, value);
            }

            value = sticker.path;
            if (value == null) {
               statement.bindNull(13);
            } else {
               statement.bindString(13, value);
            }

            value = sticker.dateTaken;
            if (value == null) {
               statement.bindNull(14);
            } else {
               statement.bindString(14, value);
            }

            value = sticker.bucketId;
            if (value == null) {
               statement.bindNull(15);
            } else {
               statement.bindString(15, value);
            }

            // Closes the 16-placeholder FreeSticker update. The WHERE id always takes the value
            // bound at 7.
            statement.bindLong(16, id);
            break;
         }
         case 6: {
            // Same six-plus-nine layout as the ImageStub case: strings at 1, 5 and 6 and numbers
            // at 2 to 4. This class uses hidden2 for its own flag at 2, separate from the shared
            // hidden at 10.
            FolderStub group = (FolderStub) item;
            String value = group.folderName;
            if (value == null) {
               statement.bindNull(1);
            } else {
               statement.bindString(1, value);
            }

            // This flag fills the needPay column; the shared hidden flag is bound later at slot
            // 10.
            statement.bindLong(2, group.hidden2 ? 1 : 0);
            statement.bindLong(3, group.childCount);
            statement.bindLong(4, group.depth);
            value = group.parentPath;
            if (value == null) {
               statement.bindNull(5);
            } else {
               statement.bindString(5, value);
            }

            value = group.icon;
            if (value == null) {
               statement.bindNull(6);
            } else {
               statement.bindString(6, value);
            }

            // Bound at 7 for the SET id and at 16 for the WHERE id.
            long id = group.entryId;
            statement.bindLong(7, id);
            value = group.title;
            if (value == null) {
               statement.bindNull(8);
            } else {
               statement.bindString(8, value);
            }

            value = group.albumName;
            if (value == null) {
               statement.bindNull(9);
            } else {
               statement.bindString(9, value);
            }

            statement.bindLong(10, group.hidden ? 1 : 0);
            value = group.mimeType;
            if (value == null) {
               statement.bindNull(11);
            } else {
               statement.bindString(11, value);
            }

            value = group.displayName;
            if (value == null) {
               statement.bindNull(12);
            } else {
               statement.bindString(12, value);
            }

            value = group.path;
            if (value == null) {
               statement.bindNull(13);
            } else {
               statement.bindString(13, value);
            }

            value = group.dateTaken;
            if (value == null) {
               statement.bindNull(14);
            } else {
               statement.bindString(14, value);
            }

            value = group.bucketId;
            if (value == null) {
               statement.bindNull(15);
            } else {
               statement.bindString(15, value);
            }

            // Final placeholder of the 16 in the PosterGroup statement.
            statement.bindLong(16, id);
            break;
         }
         case 7: {
            // Same shape as DocumentModel in case 5: six numeric or flag values, then the id at 7
            // and the WHERE id at 16.
            PdfModel sticker = (PdfModel) item;
            statement.bindLong(1, sticker.pages);
            statement.bindLong(2, sticker.version);
            statement.bindLong(3, sticker.signed ? 1 : 0);
            statement.bindLong(4, sticker.viewCount);
            statement.bindLong(5, sticker.likeCount);
            statement.bindLong(6, sticker.locked ? 1 : 0);
            // Same pairing again: 7 in SET, 16 in WHERE.
            long id = sticker.entryId;
            statement.bindLong(7, id);
            String value = sticker.title;
            if (value == null) {
               statement.bindNull(8);
            } else {
               statement.bindString(8, value);
            }

            value = sticker.albumName;
            if (value == null) {
               statement.bindNull(9);
            } else {
               statement.bindString(9, value);
            }

            statement.bindLong(10, sticker.hidden ? 1 : 0);
            value = sticker.mimeType;
            if (value == null) {
               statement.bindNull(11);
            } else {
               statement.bindString(11, value);
            }

            value = sticker.displayName;
            if (value == null) {
               statement.bindNull(12);
            } else {
               statement.bindString(12, value);
            }

            value = sticker.path;
            if (value == null) {
               statement.bindNull(13);
            } else {
               statement.bindString(13, value);
            }

            value = sticker.dateTaken;
            if (value == null) {
               statement.bindNull(14);
            } else {
               statement.bindString(14, value);
            }

            value = sticker.bucketId;
            if (value == null) {
               statement.bindNull(15);
            } else {
               statement.bindString(15, value);
            }

            // Closes the PosterSticker update.
            statement.bindLong(16, id);
            break;
         }
         case 8: {
            // Another six-column group layout. packageName, versionName and signature are nullable
            // strings at 1, 5 and 6, and installed, versionCode and minSdk fill 2 to 4.
            ApkStub group = (ApkStub) item;
            String value = group.packageName;
            if (value == null) {
               statement.bindNull(1);
            } else {
               statement.bindString(1, value);
            }

            statement.bindLong(2, group.installed ? 1 : 0);
            // This is the model's own versionCode bound to the third column. The shared
            // versionCode column at 15 is filled later from bucketId.
            statement.bindLong(3, group.versionCode);
            statement.bindLong(4, group.minSdk);
            value = group.versionName;
            if (value == null) {
               statement.bindNull(5);
            } else {
               statement.bindString(5, value);
            }

            value = group.signature;
            if (value == null) {
               statement.bindNull(6);
            } else {
               statement.bindString(6, value);
            }

            // Bound at 7 and at 16.
            long id = group.entryId;
            statement.bindLong(7, id);
            value = group.title;
            if (value == null) {
               statement.bindNull(8);
            } else {
               statement.bindString(8, value);
            }

            value = group.albumName;
            if (value == null) {
               statement.bindNull(9);
            } else {
               statement.bindString(9, value);
            }

            statement.bindLong(10, group.hidden ? 1 : 0);
            value = group.mimeType;
            if (value == null) {
               statement.bindNull(11);
            } else {
               statement.bindString(11, value);
            }

            value = group.displayName;
            if (value == null) {
               statement.bindNull(12);
            } else {
               statement.bindString(12, value);
            }

            value = group.path;
            if (value == null) {
               statement.bindNull(13);
            } else {
               statement.bindString(13, value);
            }

            value = group.dateTaken;
            if (value == null) {
               statement.bindNull(14);
            } else {
               statement.bindString(14, value);
            }

            value = group.bucketId;
            if (value == null) {
               statement.bindNull(15);
            } else {
               statement.bindString(15, value);
            }

            // WHERE id for the SplicingGroup update.
            statement.bindLong(16, id);
            break;
         }
         case 9: {
            // Seven own values here, so every shared index sits one higher than in the other
            // sticker binders. The id goes to 8, title to 9, hidden to 11, bucketId to 16 and the
            // WHERE id to 17.
            TextModel sticker = (TextModel) item;
            statement.bindLong(1, sticker.lines);
            statement.bindLong(2, sticker.characters);
            statement.bindLong(3, sticker.markdown ? 1 : 0);
            statement.bindLong(4, sticker.viewCount);
            statement.bindLong(5, sticker.likeCount);
            statement.bindLong(6, sticker.readOnly ? 1 : 0);
            // The seventh own value; without it every later bind would land one slot early against
            // the SplicingSticker SQL.
            statement.bindLong(7, sticker.wrapped ? 1 : 0);
            // Bound at 8 for the SET id and at 17 for the WHERE id.
            long id = sticker.entryId;
            statement.bindLong(8, id);
            String value = sticker.title;
            if (value == null) {
               statement.bindNull(9);
            } else {
               statement.bindString(9, value);
            }

            value = sticker.albumName;
            if (value == null) {
               statement.bindNull(10);
            } else {
               statement.bindString(10, value);
            }

            // The shared flag lands at 11 here instead of 10 because of the extra own column at 7.
            statement.bindLong(11, sticker.hidden ? 1 : 0);
            value = sticker.mimeType;
            if (value == null) {
               statement.bindNull(12);
            } else {
               statement.bindString(12, value);
            }

            value = sticker.displayName;
            if (value == null) {
               statement.bindNull(13);
            } else {
               statement.bindString(13, value);
            }

            value = sticker.path;
            if (value == null) {
               statement.bindNull(14);
            } else {
               statement.bindString(14, value);
            }

            value = sticker.dateTaken;
            if (value == null) {
               statement.bindNull(15);
            } else {
               statement.bindString(15, value);
            }

            value = sticker.bucketId;
            if (value == null) {
               statement.bindNull(16);
            } else {
               statement.bindString(16, value);
            }

            // Seventeenth and last placeholder, the WHERE id.
            statement.bindLong(17, id);
            break;
         }
         case 10: {
            // Group layout for CutoutBackgroundGroup: artist, lyrics and label are the nullable
            // strings at 1, 5 and 6. The class has the same field names as VideoStub in case 12.
            AudioStub group = (AudioStub) item;
            String value = group.artist;
            if (value == null) {
               statement.bindNull(1);
            } else {
               statement.bindString(1, value);
            }

            statement.bindLong(2, group.cached ? 1 : 0);
            statement.bindLong(3, group.rank);
            statement.bindLong(4, group.order);
            value = group.lyrics;
            if (value == null) {
               statement.bindNull(5);
            } else {
               statement.bindString(5, value);
            }

            value = group.label;
            if (value == null) {
               statement.bindNull(6);
            } else {
               statement.bindString(6, value);
            }

            // Bound at 7 and at 16.
            long id = group.entryId;
            statement.bindLong(7, id);
            value = group.title;
            if (value == null) {
               statement.bindNull(8);
            } else {
               statement.bindString(8, value);
            }

            value = group.albumName;
            if (value == null) {
               statement.bindNull(9);
            } else {
               statement.bindString(9, value);
            }

            statement.bindLong(10, group.hidden ? 1 : 0);
            value = group.mimeType;
            if (value == null) {
               statement.bindNull(11);
            } else {
               statement.bindString(11, value);
            }

            value = group.displayName;
            if (value == null) {
               statement.bindNull(12);
            } else {
               statement.bindString(12, value);
            }

            value = group.path;
            if (value == null) {
               statement.bindNull(13);
            } else {
               statement.bindString(13, value);
            }

            value = group.dateTaken;
            if (value == null) {
               statement.bindNull(14);
            } else {
               statement.bindString(14, value);
            }

            value = group.bucketId;
            if (value == null) {
               statement.bindNull(15);
            } else {
               statement.bindString(15, value);
            }

            // WHERE id for the CutoutBackgroundGroup update.
            statement.bindLong(16, id);
            break;
         }
         case 11: {
            // Ten own values before the id. Integers and flags fill 1 to 6, genre and album are
            // nullable strings at 7 and 8, and bitrate and sampleRate are integers at 9 and 10,
            // lining up with cutoutGroupName, thumbHigh, width and height.
            AudioModel background = (AudioModel) item;
            statement.bindLong(1, background.trackNumber);
            statement.bindLong(2, background.year);
            statement.bindLong(3, background.favorite ? 1 : 0);
            statement.bindLong(4, background.playCount);
            statement.bindLong(5, background.skipCount);
            statement.bindLong(6, background.explicit ? 1 : 0);
            String value = background.genre;
            if (value == null) {
               statement.bindNull(7);
            } else {
               statement.bindString(7, value);
            }

            value = background.album;
            if (value == null) {
               statement.bindNull(8);
            } else {
               statement.bindString(8, value);
            }

            // Integers need no null check, so slots 9 and 10 are bound directly.
            statement.bindLong(9, background.bitrate);
            statement.bindLong(10, background.sampleRate);
            // Bound at 11 in SET and at 20 in WHERE. The shared columns therefore take 12 to 19,
            // four higher than in the six-column tables.
            long id = background.entryId;
            statement.bindLong(11, id);
            value = background.title;
            if (value == null) {
               statement.bindNull(12);
            } else {
               statement.bindString(12, value);
            }

            value = background.albumName;
            if (value == null) {
               statement.bindNull(13);
            } else {
               statement.bindString(13, value);
            }

            // The shared flag at 14, moved up by the four extra own columns.
            statement.bindLong(14, background.hidden ? 1 : 0);
            value = background.mimeType;
            if (value == null) {
               statement.bindNull(15);
            } else {
               statement.bindString(15, value);
            }

            value = background.displayName;
            if (value == null) {
               statement.bindNull(16);
            } else {
               statement.bindString(16, value);
            }

            value = background.path;
            if (value == null) {
               statement.bindNull(17);
            } else {
               statement.bindString(17, value);
            }

            value = background.dateTaken;
            if (value == null) {
               statement.bindNull(18);
            } else {
               statement.bindString(18, value);
            }

            value = background.bucketId;
            if (value == null) {
               statement.bindNull(19);
            } else {
               statement.bindString(19, value);
            }

            // Twentieth placeholder, the WHERE id of the CutoutBackground update.
            statement.bindLong(20, id);
            break;
         }
         case 12: {
            // Same field set and the same indexes as the AudioStub case: strings at 1, 5 and 6,
            // numbers at 2 to 4 and the id at 7.
            VideoStub group = (VideoStub) item;
            String value = group.artist;
            if (value == null) {
               statement.bindNull(1);
            } else {
               statement.bindString(1, value);
            }

            statement.bindLong(2, group.cached ? 1 : 0);
            statement.bindLong(3, group.rank);
            statement.bindLong(4, group.order);
            value = group.lyrics;
            if (value == null) {
               statement.bindNull(5);
            } else {
               statement.bindString(5, value);
            }

            value = group.label;
            if (value == null) {
               statement.bindNull(6);
            } else {
               statement.bindString(6, value);
            }

            // Bound at 7 and at 16.
            long id = group.entryId;
            statement.bindLong(7, id);
            value = group.title;
            if (value == null) {
               statement.bindNull(8);
            } else {
               statement.bindString(8, value);
            }

            value = group.albumName;
            if (value == null) {
               statement.bindNull(9);
            } else {
               statement.bindString(9, value);
            }

            statement.bindLong(10, group.hidden ? 1 : 0);
            value = group.mimeType;
            if (value == null) {
               statement.bindNull(11);
            } else {
               statement.bindString(11, value);
            }

            value = group.displayName;
            if (value == null) {
               statement.bindNull(12);
            } else {
               statement.bindString(12, value);
            }

            value = group.path;
            if (value == null) {
               statement.bindNull(13);
            } else {
               statement.bindString(13, value);
            }

            value = group.dateTaken;
            if (value == null) {
               statement.bindNull(14);
            } else {
               statement.bindString(14, value);
            }

            value = group.bucketId;
            if (value == null) {
               statement.bindNull(15);
            } else {
               statement.bindString(15, value);
            }

            // WHERE id for the CutoutStencilGroup update.
            statement.bindLong(16, id);
            break;
         }
         case 13: {
            // Binds the 42-placeholder CutoutStencil update. The first six values are integers and
            // flags, then 7 to 32 mix nullable strings and numbers in the column order of that
            // SQL. A worked check: 6 leading values plus 26 more through frames and encrypted put
            // the id at 33.
            VideoModel stencil = (VideoModel) item;
            statement.bindLong(1, stencil.width);
            statement.bindLong(2, stencil.height);
            statement.bindLong(3, stencil.hdr ? 1 : 0);
            statement.bindLong(4, stencil.viewCount);
            statement.bindLong(5, stencil.likeCount);
            statement.bindLong(6, stencil.drm ? 1 : 0);
            String value = stencil.codec;
            if (value == null) {
               statement.bindNull(7);
            } else {
               statement.bindString(7, value);
            }

            value = stencil.container;
            if (value == null) {
               statement.bindNull(8);
            } else {
               statement.bindString(8, value);
            }

            // resolution, frameRate and aspectRatio follow codec and container as nullable strings
            // at 9, 10 and 11. Each gets its own null check, because one null must not shift the
            // index of the next value.
            value = stencil.resolution;
            if (value == null) {
               statement.bindNull(9);
            } else {
               statement.bindString(9, value);
            }

            value = stencil.frameRate;
            if (value == null) {
               statement.bindNull(10);
            } else {
               statement.bindString(10, value);
            }

            value = stencil.aspectRatio;
            if (value == null) {
               statement.bindNull(11);
            } else {
               statement.bindString(11, value);
            }

            // rotation and duration are numbers at 12 and 13, followed by two flags at 14 and 15,
            // so the bind type changes several times in a row here.
            statement.bindLong(12, stencil.rotation);
            statement.bindLong(13, stencil.duration);
            statement.bindLong(14, stencil.hasAudio ? 1 : 0);
            statement.bindLong(15, stencil.hasSubtitle ? 1 : 0);
            value = stencil.language;
            if (value == null) {
               statement.bindNull(16);
            } else {
               statement.bindString(16, value);
            }

            // Three integers at 17 to 19, between the nullable language at 16 and profile at 20.
            statement.bindLong(17, stencil.audioChannels);
            statement.bindLong(18, stencil.audioBitrate);
            statement.bindLong(19, stencil.videoBitrate);
            value = stencil.profile;
            if (value == null) {
               statement.bindNull(20);
            } else {
               statement.bindString(20, value);
            }

            statement.bindLong(21, stencil.level);
            value = stencil.colorSpace;
            if (value == null) {
               statement.bindNull(22);
            } else {
               statement.bindString(22, value);
            }

            value = stencil.location;
            if (value == null) {
               statement.bindNull(23);
            } else {
               statement.bindString(23, value);
            }

            value = stencil.author;
            if (value == null) {
               statement.bindNull(24);
            } else {
               statement.bindString(24, value);
            }

            value = stencil.copyright;
            if (value == null) {
               statement.bindNull(25);
            } else {
               statement.bindString(25, value);
            }

            value = stencil.description;
            if (value == null) {
               statement.bindNull(26);
            } else {
               statement.bindString(26, value);
            }

            value = stencil.keywords;
            if (value == null) {
               statement.bindNull(27);
            } else {
               statement.bindString(27, value);
            }

            // Flag at 28 and integer at 29, between the string keywords at 27 and thumbnailPath at
            // 30.
            statement.bindLong(28, stencil.protectedContent ? 1 : 0);
            statement.bindLong(29, stencil.quality);
            value = stencil.thumbnailPath;
            if (value == null) {
               statement.bindNull(30);
            } else {
               statement.bindString(30, value);
            }

            // frames at 31 and encrypted at 32 are the last own values; the id comes next.
            statement.bindLong(31, stencil.frames);
            statement.bindLong(32, stencil.encrypted ? 1 : 0);
            // Bound at 33 in SET and at 42 in WHERE. The shared columns fill 34 to 41, twenty-six
            // slots higher than in the six-column tables.
            long id = stencil.entryId;
            statement.bindLong(33, id);
            value = stencil.title;
            if (value == null) {
               statement.bindNull(34);
            } else {
               statement.bindString(34, value);
            }

            value = stencil.albumName;
            if (value == null) {
               statement.bindNull(35);
            } else {
               statement.bindString(35, value);
            }

            statement.bindLong(36, stencil.hidden ? 1 : 0);
            value = stencil.mimeType;
            if (value == null) {
               statement.bindNull(37);
            } else {
               statement.bindString(37, value);
            }

            value = stencil.displayName;
            if (value == null) {
               statement.bindNull(38);
            } else {
               statement.bindString(38, value);
            }

            value = stencil.path;
            if (value == null) {
               statement.bindNull(39);
            } else {
               statement.bindString(39, value);
            }

            value = stencil.dateTaken;
            if (value == null) {
               statement.bindNull(40);
            } else {
               statement.bindString(40, value);
            }

            value = stencil.bucketId;
            if (value == null) {
               statement.bindNull(41);
            } else {
               statement.bindString(41, value);
            }

            // The 42nd and last placeholder, the WHERE id of the longest statement.
            statement.bindLong(42, id);
            break;
         }
         case 14: {
            // Group layout for MosaicGroup: name, owner and url are the nullable strings at 1, 5
            // and 6, and cached, rank and order fill 2 to 4.
            PlaylistStub group = (PlaylistStub) item;
            String value = group.name;
            if (value == null) {
               statement.bindNull(1);
            } else {
               statement.bindString(1, value);
            }

            statement.bindLong(2, group.cached ? 1 : 0);
            statement.bindLong(3, group.rank);
            statement.bindLong(4, group.order);
            value = group.owner;
            if (value == null) {
               statement.bindNull(5);
            } else {
               statement.bindString(5, value);
            }

            value = group.url;
            if (value == null) {
               statement.bindNull(6);
            } else {
               statement.bindString(6, value);
            }

            // Bound at 7 and at 16.
            long id = group.entryId;
            statement.bindLong(7, id);
            value = group.title;
            if (value == null) {
               statement.bindNull(8);
            } else {
               statement.bindString(8, value);
            }

            value = group.albumName;
            if (value == null) {
               statement.bindNull(9);
            } else {
               statement.bindString(9, value);
            }

            statement.bindLong(10, group.hidden ? 1 : 0);
            value = group.mimeType;
            if (value == null) {
               statement.bindNull(11);
            } else {
               statement.bindString(11, value);
            }

            value = group.displayName;
            if (value == null) {
               statement.bindNull(12);
            } else {
               statement.bindString(12, value);
            }

            value = group.path;
            if (value == null) {
               statement.bindNull(13);
            } else {
               statement.bindString(13, value);
            }

            value = group.dateTaken;
            if (value == null) {
               statement.bindNull(14);
            } else {
               statement.bindString(14, value);
            }

            value = group.bucketId;
            if (value == null) {
               statement.bindNull(15);
            } else {
               statement.bindString(15, value);
            }

            // WHERE id for the MosaicGroup update.
            statement.bindLong(16, id);
            break;
         }
         case 15: {
            // Eight own values: six integers and flags, then method as a nullable string at 7 and
            // compressionLevel as an integer at 8. That puts the id at 9 and the WHERE id at 18,
            // the same positions as the mosaicHeightThumb and mosaicId layout in the Mosaic SQL.
            ArchiveModel mosaic = (ArchiveModel) item;
            statement.bindLong(1, mosaic.entryCount);
            statement.bindLong(2, mosaic.fileCount);
            statement.bindLong(3, mosaic.passwordProtected ? 1 : 0);
            statement.bindLong(4, mosaic.viewCount);
            statement.bindLong(5, mosaic.likeCount);
            statement.bindLong(6, mosaic.split ? 1 : 0);
            String value = mosaic.method;
            if (value == null) {
               statement.bindNull(7);
            } else {
               statement.bindString(7, value);
            }

            statement.bindLong(8, mosaic.compressionLevel);
            // Bound at 9 in SET and at 18 in WHERE.
            long id = mosaic.entryId;
            statement.bindLong(9, id);
            value = mosaic.title;
            if (value == null) {
               statement.bindNull(10);
            } else {
               statement.bindString(10, value);
            }

            value = mosaic.albumName;
            if (value == null) {
               statement.bindNull(11);
            } else {
               statement.bindString(11, value);
            }

            statement.bindLong(12, mosaic.hidden ? 1 : 0);
            value = mosaic.mimeType;
            if (value == null) {
               statement.bindNull(13);
            } else {
               statement.bindString(13, value);
            }

            value = mosaic.displayName;
            if (value == null) {
               statement.bindNull(14);
            } else {
               statement.bindString(14, value);
            }

            value = mosaic.path;
            if (value == null) {
               statement.bindNull(15);
            } else {
               statement.bindString(15, value);
            }

            value = mosaic.dateTaken;
            if (value == null) {
               statement.bindNull(16);
            } else {
               statement.bindString(16, value);
            }

            value = mosaic.bucketId;
            if (value == null) {
               statement.bindNull(17);
            } else {
               statement.bindString(17, value);
            }

            // Eighteenth placeholder, closing the Mosaic update.
            statement.bindLong(18, id);
            break;
         }
         case 16:
            throw null;
         default: {
            // Reached for queryType 17 and any value no case names, matching createQuery's default
            // Font update. cameraModel at 7 is a nullable string and iso at 8 an integer, so the
            // id lands at 9 and the WHERE id at 18.
            ImageModel font = (ImageModel) item;
            statement.bindLong(1, font.width);
            statement.bindLong(2, font.height);
            statement.bindLong(3, font.panorama ? 1 : 0);
            statement.bindLong(4, font.viewCount);
            statement.bindLong(5, font.likeCount);
            statement.bindLong(6, font.burst ? 1 : 0);
            String value = font.cameraModel;
            if (value == null) {
               statement.bindNull(7);
            } else {
               statement.bindString(7, value);
            }

            statement.bindLong(8, font.iso);
            // Bound at 9 in SET and at 18 in WHERE, two slots higher than in the six-column
            // tables.
            long id = font.entryId;
            statement.bindLong(9, id);
            value = font.title;
            if (value == null) {
               statement.bindNull(10);
            } else {
               statement.bindString(10, value);
            }

            value = font.albumName;
            if (value == null) {
               statement.bindNull(11);
            } else {
               statement.bindString(11, value);
            }

            statement.bindLong(12, font.hidden ? 1 : 0);
            value = font.mimeType;
            if (value == null) {
               statement.bindNull(13);
            } else {
               statement.bindString(13, value);
            }

            value = font.displayName;
            if (value == null) {
               statement.bindNull(14);
            } else {
               statement.bindString(14, value);
            }

            value = font.path;
            if (value == null) {
               statement.bindNull(15);
            } else {
               statement.bindString(15, value);
            }

            value = font.dateTaken;
            if (value == null) {
               statement.bindNull(16);
            } else {
               statement.bindString(16, value);
            }

            value = font.bucketId;
            if (value == null) {
               statement.bindNull(17);
            } else {
               statement.bindString(17, value);
            }

            // The last bind of the default branch; as the final branch of the switch it needs no
            // break.
            statement.bindLong(18, id);
         }
      }

   }

   /**
    * Serves both GenericModel statements: queryType 0 binds only the id for the delete, and any other
    * value binds the full 15-placeholder update.
    */
   public final void bindSticker(SupportSQLiteStatement statement, GenericModel sticker) {
      // bind calls this with queryType 0 or 2. Because the method is public, calling it with any
      // other queryType also takes the default branch and binds 15 values, whatever statement that
      // adapter compiled.
      switch (this.queryType) {
         case 0:
            // The DELETE has a single placeholder, so nothing else from the model is bound.
            statement.bindLong(1, sticker.entryId);
            break;
         default:
            // Five own values, all integers or flags, cover placeholders 1 to 5. kind fills type,
            // sizeBytes position, modifiedMillis lastClickTime, createdMillis clickCount and
            // deleted isSvg.
            statement.bindLong(1, sticker.kind);
            statement.bindLong(2, sticker.sizeBytes);
            statement.bindLong(3, sticker.modifiedMillis);
            statement.bindLong(4, sticker.createdMillis);
            statement.bindLong(5, sticker.deleted ? 1 : 0);
            // Bound at 6 in SET and at 15 in WHERE, one slot lower than the six-column tables
            // because only five own columns come first.
            long id = sticker.entryId;
            statement.bindLong(6, id);
            // The shared columns run from 7 to 14 here, title first and bucketId last, each one
            // index lower than in the group binders.
            String value = sticker.title;
            if (value == null) {
               statement.bindNull(7);
            } else {
               statement.bindString(7, value);
            }

            value = sticker.albumName;
            if (value == null) {
               statement.bindNull(8);
            } else {
               statement.bindString(8, value);
            }

            // The shared flag sits at 9 in this statement.
            statement.bindLong(9, sticker.hidden ? 1 : 0);
            value = sticker.mimeType;
            if (value == null) {
               statement.bindNull(10);
            } else {
               statement.bindString(10, value);
            }

            value = sticker.displayName;
            if (value == null) {
               statement.bindNull(11);
            } else {
               statement.bindString(11, value);
            }

            value = sticker.path;
            if (value == null) {
               statement.bindNull(12);
            } else {
               statement.bindString(12, value);
            }

            value = sticker.dateTaken;
            if (value == null) {
               statement.bindNull(13);
            } else {
               statement.bindString(13, value);
            }

            value = sticker.bucketId;
            if (value == null) {
               statement.bindNull(14);
            } else {
               statement.bindString(14, value);
            }

            // Fifteenth placeholder, the WHERE id.
            statement.bindLong(15, id);
            break;
      }

   }

   /**
    * Serves both SubtitleModel statements: queryType 1 binds only the id for the delete, and any
    * other value binds the 21-placeholder update.
    */
   public final void bindStickerGroup(SupportSQLiteStatement statement, SubtitleModel group) {
      // bind calls this with queryType 1 or 3. Any queryType other than 1 takes the full update
      // branch, so only 1 binds the lone id.
      switch (this.queryType) {
         case 1:
            // The StickerGroup DELETE has one placeholder, filled from entryId.
            statement.bindLong(1, group.entryId);
            break;
         default:
            // Eleven own values precede the id. language, format and encoding are nullable strings
            // at 1, 5 and 6, and forced, offset and delay fill 2 to 4.
            String value = group.language;
            if (value == null) {
               statement.bindNull(1);
            } else {
               statement.bindString(1, value);
            }

            statement.bindLong(2, group.forced ? 1 : 0);
            statement.bindLong(3, group.offset);
            statement.bindLong(4, group.delay);
            value = group.format;
            if (value == null) {
               statement.bindNull(5);
            } else {
               statement.bindString(5, value);
            }

            value = group.encoding;
            if (value == null) {
               statement.bindNull(6);
            } else {
               statement.bindString(6, value);
            }

            // duration and trackIndex fill 7 and 8, the downloadTime and shopPosition columns that
            // only this table's update carries.
            statement.bindLong(7, group.duration);
            statement.bindLong(8, group.trackIndex);
            // author and title2 are nullable strings at 9 and 10, matching displayImg and modelImg
            // in the SQL.
            value = group.author;
            if (value == null) {
               statement.bindNull(9);
            } else {
               statement.bindString(9, value);
            }

            value = group.title2;
            if (value == null) {
               statement.bindNull(10);
            } else {
               statement.bindString(10, value);
            }

            // version fills stickerSize at 11, the last own column before the id.
            statement.bindLong(11, group.version);
            // Bound at 12 in SET and at 21 in WHERE; the shared columns then take 13 to 20.
            long id = group.entryId;
            statement.bindLong(12, id);
            value = group.title;
            if (value == null) {
               statement.bindNull(13);
            } else {
               statement.bindString(13, value);
            }

            value = group.albumName;
            if (value == null) {
               statement.bindNull(14);
            } else {
               statement.bindString(14, value);
            }

            // The shared flag at 15, five higher than in the six-column group binders.
            statement.bindLong(15, group.hidden ? 1 : 0);
            value = group.mimeType;
            if (value == null) {
               statement.bindNull(16);
            } else {
               statement.bindString(16, value);
            }

            value = group.displayName;
            if (value == null) {
               statement.bindNull(17);
            } else {
               statement.bindString(17, value);
            }

            value = group.path;
            if (value == null) {
               statement.bindNull(18);
            } else {
               statement.bindString(18, value);
            }

            value = group.dateTaken;
            if (value == null) {
               statement.bindNull(19);
            } else {
               statement.bindString(19, value);
            }

            value = group.bucketId;
            if (value == null) {
               statement.bindNull(20);
            } else {
               statement.bindString(20, value);
            }

            // Twenty-first and last placeholder, the WHERE id. As the final branch it falls out of
            // the switch without a break.
            statement.bindLong(21, id);
      }

   }
}
