package app.download.db;

import com.fenvaro.lib.photos.download.data.DownLoadDatabase;

import p1.h_2;

import entity.CutoutBackground;
import entity.CutoutBackgroundGroup;
import entity.CutoutStencil;
import entity.CutoutStencilGroup;
import entity.Font;
import entity.FreeGroup;
import entity.FreeSticker;
import entity.Mosaic;
import entity.MosaicGroup;
import entity.PosterGroup;
import entity.PosterSticker;
import entity.SplicingGroup;
import entity.SplicingSticker;
import entity.Sticker;
import entity.StickerGroup;

/**
 * Adapter whose SQL text and bind order both switch on queryType; for every case the bind indexes
 * in d must match the placeholder order in b.
 */
public final class DownloadEntityUpdateAdapter extends androidx.room.d_2 {
   // Selects the table and the statement (delete or update) this adapter handles.
   public final int queryType;

   /**
    * queryType is fixed at construction, so one instance always serves one statement; tables
    * needing different statements need separate instances.
    */
   public DownloadEntityUpdateAdapter(DownLoadDatabase database, int queryType) {
      super(database, 0);
      this.queryType = queryType;
   }

   /**
    * Returns the statement for queryType. Each UPDATE sets every column, id included, and repeats
    * id as the last placeholder for the WHERE clause. The placeholder count is columns plus one:
    * Sticker has 14 SET columns, so 15 placeholders.
    */
   @Override
   public final String b() {
      switch (this.queryType) {
         // A delete has one placeholder, so the matching bind fills only index 1 with the id.
         case 0:
            return "DELETE FROM `Sticker` WHERE `id` = ?";
         case 1:
            return "DELETE FROM `StickerGroup` WHERE `id` = ?";
         case 2:
            // Column order here sets the bind indexes in bindSticker's update branch: type is 1,
            // id is 6, versionCode is 14, and the WHERE id is 15.
            return "UPDATE OR ABORT `Sticker` SET `type` = ?,`position` = ?,`lastClickTime` = ?,`clickCount` = ?,`isSvg` = ?,`id` = ?,`fileName` = ?,`downloadPath` = ?,`downloaded` = ?,`localPath` = ?,`groupName` = ?,`downloadType` = ?,`thumbPath` = ?,`versionCode` = ? WHERE `id` = ?";
         case 3:
            // StickerGroup carries five columns the other group tables lack (downloadTime through
            // stickerSize), so its id sits at 12 and the WHERE id at 21 rather than 7 and 16.
            return "UPDATE OR ABORT `StickerGroup` SET `storeImg` = ?,`needPay` = ?,`type` = ?,`position` = ?,`bgColor` = ?,`enName` = ?,`downloadTime` = ?,`shopPosition` = ?,`displayImg` = ?,`modelImg` = ?,`stickerSize` = ?,`id` = ?,`fileName` = ?,`downloadPath` = ?,`downloaded` = ?,`localPath` = ?,`groupName` = ?,`downloadType` = ?,`thumbPath` = ?,`versionCode` = ? WHERE `id` = ?";
         case 4:
            return "UPDATE OR ABORT `FreeGroup` SET `storeImg` = ?,`needPay` = ?,`freeType` = ?,`position` = ?,`bgColor` = ?,`enName` = ?,`id` = ?,`fileName` = ?,`downloadPath` = ?,`downloaded` = ?,`localPath` = ?,`groupName` = ?,`downloadType` = ?,`thumbPath` = ?,`versionCode` = ? WHERE `id` = ?";
         case 5:
            return "UPDATE OR ABORT `FreeSticker` SET `freeType` = ?,`position` = ?,`needPay` = ?,`progress` = ?,`downloadState` = ?,`isHot` = ?,`id` = ?,`fileName` = ?,`downloadPath` = ?,`downloaded` = ?,`localPath` = ?,`groupName` = ?,`downloadType` = ?,`thumbPath` = ?,`versionCode` = ? WHERE `id` = ?";
         case 6:
            return "UPDATE OR ABORT `PosterGroup` SET `storeImg` = ?,`needPay` = ?,`posterType` = ?,`position` = ?,`bgColor` = ?,`enName` = ?,`id` = ?,`fileName` = ?,`downloadPath` = ?,`downloaded` = ?,`localPath` = ?,`groupName` = ?,`downloadType` = ?,`thumbPath` = ?,`versionCode` = ? WHERE `id` = ?";
         case 7:
            return "UPDATE OR ABORT `PosterSticker` SET `posterType` = ?,`position` = ?,`needPay` = ?,`progress` = ?,`downloadState` = ?,`isHot` = ?,`id` = ?,`fileName` = ?,`downloadPath` = ?,`downloaded` = ?,`localPath` = ?,`groupName` = ?,`downloadType` = ?,`thumbPath` = ?,`versionCode` = ? WHERE `id` = ?";
         case 8:
            return "UPDATE OR ABORT `SplicingGroup` SET `storeImg` = ?,`needPay` = ?,`splicingType` = ?,`position` = ?,`bgColor` = ?,`enName` = ?,`id` = ?,`fileName` = ?,`downloadPath` = ?,`downloaded` = ?,`localPath` = ?,`groupName` = ?,`downloadType` = ?,`thumbPath` = ?,`versionCode` = ? WHERE `id` = ?";
         case 9:
            // SplicingSticker adds isSvg after isHot, which shifts every later index up by one
            // compared with FreeSticker and PosterSticker: id is 8 and the WHERE id is 17.
            return "UPDATE OR ABORT `SplicingSticker` SET `splicingType` = ?,`position` = ?,`needPay` = ?,`progress` = ?,`downloadState` = ?,`isHot` = ?,`isSvg` = ?,`id` = ?,`fileName` = ?,`downloadPath` = ?,`downloaded` = ?,`localPath` = ?,`groupName` = ?,`downloadType` = ?,`thumbPath` = ?,`versionCode` = ? WHERE `id` = ?";
         case 10:
            return "UPDATE OR ABORT `CutoutBackgroundGroup` SET `storeImg` = ?,`needPay` = ?,`cutoutBackgroundType` = ?,`position` = ?,`bgColor` = ?,`enName` = ?,`id` = ?,`fileName` = ?,`downloadPath` = ?,`downloaded` = ?,`localPath` = ?,`groupName` = ?,`downloadType` = ?,`thumbPath` = ?,`versionCode` = ? WHERE `id` = ?";
         case 11:
            // Four extra columns before id put it at 11, and the WHERE id at 20.
            return "UPDATE OR ABORT `CutoutBackground` SET `cutoutBackgroundType` = ?,`position` = ?,`needPay` = ?,`progress` = ?,`downloadState` = ?,`isHot` = ?,`cutoutGroupName` = ?,`thumbHigh` = ?,`width` = ?,`height` = ?,`id` = ?,`fileName` = ?,`downloadPath` = ?,`downloaded` = ?,`localPath` = ?,`groupName` = ?,`downloadType` = ?,`thumbPath` = ?,`versionCode` = ? WHERE `id` = ?";
         case 12:
            return "UPDATE OR ABORT `CutoutStencilGroup` SET `storeImg` = ?,`needPay` = ?,`cutoutStencilType` = ?,`position` = ?,`bgColor` = ?,`enName` = ?,`id` = ?,`fileName` = ?,`downloadPath` = ?,`downloaded` = ?,`localPath` = ?,`groupName` = ?,`downloadType` = ?,`thumbPath` = ?,`versionCode` = ? WHERE `id` = ?";
         case 13:
            // The widest statement: 41 SET columns and the WHERE id at 42. Adding or moving a
            // column here means renumbering every later bind in case 13 of d.
            return "UPDATE OR ABORT `CutoutStencil` SET `cutoutStencilType` = ?,`position` = ?,`needPay` = ?,`progress` = ?,`downloadState` = ?,`isHot` = ?,`cutoutGroupName` = ?,`cutoutThumbPath` = ?,`cutoutThumbHigh` = ?,`cutoutCoverPath` = ?,`cutoutBackgroundPath` = ?,`cutoutX` = ?,`cutoutY` = ?,`isCutoutTransparent` = ?,`isBackgroundColor` = ?,`cutoutBackgroundColor` = ?,`cutoutWidth` = ?,`cutoutHeight` = ?,`cutoutScale` = ?,`cutoutFilterName` = ?,`cutoutStrokePosition` = ?,`cutoutCoverLocalPath` = ?,`cutoutBackgroundLocalPath` = ?,`cutoutCoverName` = ?,`cutoutBackgroundName` = ?,`cutoutThumbName` = ?,`cutoutThumbLocalPath` = ?,`isCutoutCenter` = ?,`cutoutStrokeColorPosition` = ?,`cutoutStrokeColor` = ?,`cutoutRotate` = ?,`isCutoutShow` = ?,`id` = ?,`fileName` = ?,`downloadPath` = ?,`downloaded` = ?,`localPath` = ?,`groupName` = ?,`downloadType` = ?,`thumbPath` = ?,`versionCode` = ? WHERE `id` = ?";
         case 14:
            return "UPDATE OR ABORT `MosaicGroup` SET `storeImg` = ?,`needPay` = ?,`mosaicType` = ?,`position` = ?,`bgColor` = ?,`enName` = ?,`id` = ?,`fileName` = ?,`downloadPath` = ?,`downloaded` = ?,`localPath` = ?,`groupName` = ?,`downloadType` = ?,`thumbPath` = ?,`versionCode` = ? WHERE `id` = ?";
         case 15:
            return "UPDATE OR ABORT `Mosaic` SET `mosaicType` = ?,`position` = ?,`needPay` = ?,`progress` = ?,`downloadState` = ?,`isHot` = ?,`mosaicHeightThumb` = ?,`mosaicId` = ?,`id` = ?,`fileName` = ?,`downloadPath` = ?,`downloaded` = ?,`localPath` = ?,`groupName` = ?,`downloadType` = ?,`thumbPath` = ?,`versionCode` = ? WHERE `id` = ?";
         case 16:
            return "UPDATE OR ABORT `FontGroup` SET `storeImg` = ?,`needPay` = ?,`fontType` = ?,`position` = ?,`bgColor` = ?,`enName` = ?,`id` = ?,`fileName` = ?,`downloadPath` = ?,`downloaded` = ?,`localPath` = ?,`groupName` = ?,`downloadType` = ?,`thumbPath` = ?,`versionCode` = ? WHERE `id` = ?";
         // Reached for 17 and for any value outside 0 to 16.
         default:
            return "UPDATE OR ABORT `Font` SET `fontType` = ?,`position` = ?,`needPay` = ?,`progress` = ?,`downloadState` = ?,`isHot` = ?,`fontName` = ?,`shopPosition` = ?,`id` = ?,`fileName` = ?,`downloadPath` = ?,`downloaded` = ?,`localPath` = ?,`groupName` = ?,`downloadType` = ?,`thumbPath` = ?,`versionCode` = ? WHERE `id` = ?";
      }
   }

   /**
    * Binds the fields of item in the order the statement from b expects. The cast in each case
    * assumes item matches queryType; a different entity type throws ClassCastException before
    * anything is bound.
    */
   @Override
   public final void d(h_2 statement, Object item) {
      // Each case binds every placeholder. String fields that are null take the B path with only
      // the index; all others are passed with their value. In G calls the index is the second
      // argument, while m and B take it first.
      switch (this.queryType) {
         case 0:
            // Delete and update of Sticker share one helper, which switches on queryType again to
            // choose between binding the id alone or every column.
            this.bindSticker(statement, (Sticker) item);
            break;
         case 1:
            this.bindStickerGroup(statement, (StickerGroup) item);
            break;
         case 2:
            this.bindSticker(statement, (Sticker) item);
            break;
         case 3:
            this.bindStickerGroup(statement, (StickerGroup) item);
            break;
         // The group layouts in cases 4, 6, 8, 10, 12 and 14 are identical apart from the type
         // column at index 3: 15 SET columns, id at 7 and again at 16.
         case 4: {
            FreeGroup group = (FreeGroup) item;
            String value = group.storeImg;
            if (value == null) {
               statement.B(1);
            } else {
               statement.m(1, value);
            }

            // Booleans are stored as 1 or 0, never as text, so reads of needPay, downloaded, isHot
            // and similar flags have to compare against integers.
            statement.G(group.needPay ? 1 : 0, 2);
            statement.G(group.freeType, 3);
            statement.G(group.position, 4);
            value = group.bgColor;
            if (value == null) {
               statement.B(5);
            } else {
               statement.m(5, value);
            }

            value = group.enName;
            if (value == null) {
               statement.B(6);
            } else {
               statement.m(6, value);
            }

            // id is read once and bound twice, so the value written to the id column is always the
            // same one the WHERE clause matches. An UPDATE therefore never moves a row to a new
            // key.
            long id = group.id;
            statement.G(id, 7);
            value = group.fileName;
            if (value == null) {
               statement.B(8);
            } else {
               statement.m(8, value);
            }

            value = group.downloadPath;
            if (value == null) {
               statement.B(9);
            } else {
               statement.m(9, value);
            }

            statement.G(group.downloaded ? 1 : 0, 10);
            value = group.localPath;
            if (value == null) {
               statement.B(11);
            } else {
               statement.m(11, value);
            }

            value = group.groupName;
            if (value == null) {
               statement.B(12);
            } else {
               statement.m(12, value);
            }

            value = group.downloadType;
            if (value == null) {
               statement.B(13);
            } else {
               statement.m(13, value);
            }

            value = group.thumbPath;
            if (value == null) {
               statement.B(14);
            } else {
               statement.m(14, value);
            }

            value = group.versionCode;
            if (value == null) {
               statement.B(15);
            } else {
               statement.m(15, value);
            }

            // Last placeholder: the WHERE id. Leaving it unbound would leave the WHERE clause
            // without the id, so no row would match as intended.
            statement.G(id, 16);
            break;
         }
         // Layout shared with case 7: six numeric or flag columns, then id at 7, the common
         // download columns at 8 to 15, and the WHERE id at 16.
         case 5: {
            FreeSticker sticker = (FreeSticker) item;
            statement.G(sticker.freeType, 1);
            statement.G(sticker.position, 2);
            statement.G(sticker.needPay ? 1 : 0, 3);
            statement.G(sticker.progress, 4);
            statement.G(sticker.downloadState, 5);
            statement.G(sticker.isHot ? 1 : 0, 6);
            long id = sticker.id;
            statement.G(id, 7);
            String value = sticker.fileName;
            if (value == null) {
               statement.B(8);
            } else {
               statement.m(8, value);
            }

            value = sticker.downloadPath;
            if (value == null) {
               statement.B(9);
            } else {
               statement.m(9, value);
            }

            statement.G(sticker.downloaded ? 1 : 0, 10);
            value = sticker.localPath;
            if (value == null) {
               statement.B(11);
            } else {
               statement.m(11, value);
            }

            value = sticker.groupName;
            if (value == null) {
               statement.B(12);
            } else {
               statement.m(12, value);
            }

            value = sticker.downloadType;
            if (value == null) {
               statement.B(13);
            } else {
               statement.m(13, value);
            }

            value = sticker.thumbPath;
            if (value == null) {
               statement.B(14);
            } else {
               statement.m(14, value);
            }

            value = sticker.versionCode;
            if (value == null) {
               statement.B(15);
            } else {
               statement.m(15, value);
            }

            statement.G(id, 16);
            break;
         }
         case 6: {
            PosterGroup group = (PosterGroup) item;
            String value = group.storeImg;
            if (value == null) {
               statement.B(1);
            } else {
               statement.m(1, value);
            }

            statement.G(group.needPay ? 1 : 0, 2);
            statement.G(group.posterType, 3);
            statement.G(group.position, 4);
            value = group.bgColor;
            if (value == null) {
               statement.B(5);
            } else {
               statement.m(5, value);
            }

            value = group.enName;
            if (value == null) {
               statement.B(6);
            } else {
               statement.m(6, value);
            }

            long id = group.id;
            statement.G(id, 7);
            value = group.fileName;
            if (value == null) {
               statement.B(8);
            } else {
               statement.m(8, value);
            }

            value = group.downloadPath;
            if (value == null) {
               statement.B(9);
            } else {
               statement.m(9, value);
            }

            statement.G(group.downloaded ? 1 : 0, 10);
            value = group.localPath;
            if (value == null) {
               statement.B(11);
            } else {
               statement.m(11, value);
            }

            value = group.groupName;
            if (value == null) {
               statement.B(12);
            } else {
               statement.m(12, value);
            }

            value = group.downloadType;
            if (value == null) {
               statement.B(13);
            } else {
               statement.m(13, value);
            }

            value = group.thumbPath;
            if (value == null) {
               statement.B(14);
            } else {
               statement.m(14, value);
            }

            value = group.versionCode;
            if (value == null) {
               statement.B(15);
            } else {
               statement.m(15, value);
            }

            statement.G(id, 16);
            break;
         }
         case 7: {
            PosterSticker sticker = (PosterSticker) item;
            statement.G(sticker.posterType, 1);
            statement.G(sticker.position, 2);
            statement.G(sticker.needPay ? 1 : 0, 3);
            statement.G(sticker.progress, 4);
            statement.G(sticker.downloadState, 5);
            statement.G(sticker.isHot ? 1 : 0, 6);
            long id = sticker.id;
            statement.G(id, 7);
            String value = sticker.fileName;
            if (value == null) {
               statement.B(8);
            } else {
               statement.m(8, value);
            }

            value = sticker.downloadPath;
            if (value == null) {
               statement.B(9);
            } else {
               statement.m(9, value);
            }

            statement.G(sticker.downloaded ? 1 : 0, 10);
            value = sticker.localPath;
            if (value == null) {
               statement.B(11);
            } else {
               statement.m(11, value);
            }

            value = sticker.groupName;
            if (value == null) {
               statement.B(12);
            } else {
               statement.m(12, value);
            }

            value = sticker.downloadType;
            if (value == null) {
               statement.B(13);
            } else {
               statement.m(13, value);
            }

            value = sticker.thumbPath;
            if (value == null) {
               statement.B(14);
            } else {
               statement.m(14, value);
            }

            value = sticker.versionCode;
            if (value == null) {
               statement.B(15);
            } else {
               statement.m(15, value);
            }

            statement.G(id, 16);
            break;
         }
         case 8: {
            SplicingGroup group = (SplicingGroup) item;
            String value = group.storeImg;
            if (value == null) {
               statement.B(1);
            } else {
               statement.m(1, value);
            }

            statement.G(group.needPay ? 1 : 0, 2);
            statement.G(group.splicingType, 3);
            statement.G(group.position, 4);
            value = group.bgColor;
            if (value == null) {
               statement.B(5);
            } else {
               statement.m(5, value);
            }

            value = group.enName;
            if (value == null) {
               statement.B(6);
            } else {
               statement.m(6, value);
            }

            long id = group.id;
            statement.G(id, 7);
            value = group.fileName;
            if (value == null) {
               statement.B(8);
            } else {
               statement.m(8, value);
            }

            value = group.downloadPath;
            if (value == null) {
               statement.B(9);
            } else {
               statement.m(9, value);
            }

            statement.G(group.downloaded ? 1 : 0, 10);
            value = group.localPath;
            if (value == null) {
               statement.B(11);
            } else {
               statement.m(11, value);
            }

            value = group.groupName;
            if (value == null) {
               statement.B(12);
            } else {
               statement.m(12, value);
            }

            value = group.downloadType;
            if (value == null) {
               statement.B(13);
            } else {
               statement.m(13, value);
            }

            value = group.thumbPath;
            if (value == null) {
               statement.B(14);
            } else {
               statement.m(14, value);
            }

            value = group.versionCode;
            if (value == null) {
               statement.B(15);
            } else {
               statement.m(15, value);
            }

            statement.G(id, 16);
            break;
         }
         case 9: {
            SplicingSticker sticker = (SplicingSticker) item;
            statement.G(sticker.splicingType, 1);
            statement.G(sticker.position, 2);
            statement.G(sticker.needPay ? 1 : 0, 3);
            statement.G(sticker.progress, 4);
            statement.G(sticker.downloadState, 5);
            statement.G(sticker.isHot ? 1 : 0, 6);
            // The extra isSvg flag is the reason every index below is one higher than in cases 5
            // and 7.
            statement.G(sticker.isSvg ? 1 : 0, 7);
            long id = sticker.id;
            statement.G(id, 8);
            String value = sticker.fileName;
            if (value == null) {
               statement.B(9);
            } else {
               statement.m(9, value);
            }

            value = sticker.downloadPath;
            if (value == null) {
               statement.B(10);
            } else {
               statement.m(10, value);
            }

            statement.G(sticker.downloaded ? 1 : 0, 11);
            value = sticker.localPath;
            if (value == null) {
               statement.B(12);
            } else {
               statement.m(12, value);
            }

            value = sticker.groupName;
            if (value == null) {
               statement.B(13);
            } else {
               statement.m(13, value);
            }

            value = sticker.downloadType;
            if (value == null) {
               statement.B(14);
            } else {
               statement.m(14, value);
            }

            value = sticker.thumbPath;
            if (value == null) {
               statement.B(15);
            } else {
               statement.m(15, value);
            }

            value = sticker.versionCode;
            if (value == null) {
               statement.B(16);
            } else {
               statement.m(16, value);
            }

            statement.G(id, 17);
            break;
         }
         case 10: {
            CutoutBackgroundGroup group = (CutoutBackgroundGroup) item;
            String value = group.storeImg;
            if (value == null) {
               statement.B(1);
            } else {
               statement.m(1, value);
            }

            statement.G(group.needPay ? 1 : 0, 2);
            statement.G(group.cutoutBackgroundType, 3);
            statement.G(group.position, 4);
            value = group.bgColor;
            if (value == null) {
               statement.B(5);
            } else {
               statement.m(5, value);
            }

            value = group.enName;
            if (value == null) {
               statement.B(6);
            } else {
               statement.m(6, value);
            }

            long id = group.id;
            statement.G(id, 7);
            value = group.fileName;
            if (value == null) {
               statement.B(8);
            } else {
               statement.m(8, value);
            }

            value = group.downloadPath;
            if (value == null) {
               statement.B(9);
            } else {
               statement.m(9, value);
            }

            statement.G(group.downloaded ? 1 : 0, 10);
            value = group.localPath;
            if (value == null) {
               statement.B(11);
            } else {
               statement.m(11, value);
            }

            value = group.groupName;
            if (value == null) {
               statement.B(12);
            } else {
               statement.m(12, value);
            }

            value = group.downloadType;
            if (value == null) {
               statement.B(13);
            } else {
               statement.m(13, value);
            }

            value = group.thumbPath;
            if (value == null) {
               statement.B(14);
            } else {
               statement.m(14, value);
            }

            value = group.versionCode;
            if (value == null) {
               statement.B(15);
            } else {
               statement.m(15, value);
            }

            statement.G(id, 16);
            break;
         }
         // Two strings and the width and height values come before id, so id lands at 11 and the
         // WHERE id at 20.
         case 11: {
            CutoutBackground background = (CutoutBackground) item;
            statement.G(background.cutoutBackgroundType, 1);
            statement.G(background.position, 2);
            statement.G(background.needPay ? 1 : 0, 3);
            statement.G(background.progress, 4);
            statement.G(background.downloadState, 5);
            statement.G(background.isHot ? 1 : 0, 6);
            String value = background.cutoutGroupName;
            if (value == null) {
               statement.B(7);
            } else {
               statement.m(7, value);
            }

            value = background.thumbHigh;
            if (value == null) {
               statement.B(8);
            } else {
               statement.m(8, value);
            }

            // width and height are bound directly with no null branch, the same way as the other
            // numeric fields.
            statement.G(background.width, 9);
            statement.G(background.height, 10);
            long id = background.id;
            statement.G(id, 11);
            value = background.fileName;
            if (value == null) {
               statement.B(12);
            } else {
               statement.m(12, value);
            }

            value = background.downloadPath;
            if (value == null) {
               statement.B(13);
            } else {
               statement.m(13, value);
            }

            statement.G(background.downloaded ? 1 : 0, 14);
            value = background.localPath;
            if (value == null) {
               statement.B(15);
            } else {
               statement.m(15, value);
            }

            value = background.groupName;
            if (value == null) {
               statement.B(16);
            } else {
               statement.m(16, value);
            }

            value = background.downloadType;
            if (value == null) {
               statement.B(17);
            } else {
               statement.m(17, value);
            }

            value = background.thumbPath;
            if (value == null) {
               statement.B(18);
            } else {
               statement.m(18, value);
            }

            value = background.versionCode;
            if (value == null) {
               statement.B(19);
            } else {
               statement.m(19, value);
            }

            statement.G(id, 20);
            break;
         }
         case 12: {
            CutoutStencilGroup group = (CutoutStencilGroup) item;
            String value = group.storeImg;
            if (value == null) {
               statement.B(1);
            } else {
               statement.m(1, value);
            }

            statement.G(group.needPay ? 1 : 0, 2);
            statement.G(group.cutoutStencilType, 3);
            statement.G(group.position, 4);
            value = group.bgColor;
            if (value == null) {
               statement.B(5);
            } else {
               statement.m(5, value);
            }

            value = group.enName;
            if (value == null) {
               statement.B(6);
            } else {
               statement.m(6, value);
            }

            long id = group.id;
            statement.G(id, 7);
            value = group.fileName;
            if (value == null) {
               statement.B(8);
            } else {
               statement.m(8, value);
            }

            value = group.downloadPath;
            if (value == null) {
               statement.B(9);
            } else {
               statement.m(9, value);
            }

            statement.G(group.downloaded ? 1 : 0, 10);
            value = group.localPath;
            if (value == null) {
               statement.B(11);
            } else {
               statement.m(11, value);
            }

            value = group.groupName;
            if (value == null) {
               statement.B(12);
            } else {
               statement.m(12, value);
            }

            value = group.downloadType;
            if (value == null) {
               statement.B(13);
            } else {
               statement.m(13, value);
            }

            value = group.thumbPath;
            if (value == null) {
               statement.B(14);
            } else {
               statement.m(14, value);
            }

            value = group.versionCode;
            if (value == null) {
               statement.B(15);
            } else {
               statement.m(15, value);
            }

            statement.G(id, 16);
            break;
         }
         // Forty-one SET values, then the WHERE id at 42. Indexes run without gaps, so inserting a
         // field here means shifting every later index by one.
         case 13: {
            CutoutStencil stencil = (CutoutStencil) item;
            statement.G(stencil.cutoutStencilType, 1);
            statement.G(stencil.position, 2);
            statement.G(stencil.needPay ? 1 : 0, 3);
            statement.G(stencil.progress, 4);
            statement.G(stencil.downloadState, 5);
            statement.G(stencil.isHot ? 1 : 0, 6);
            String value = stencil.cutoutGroupName;
            if (value == null) {
               statement.B(7);
            } else {
               statement.m(7, value);
            }

            value = stencil.cutoutThumbPath;
            if (value == null) {
               statement.B(8);
            } else {
               statement.m(8, value);
            }

            value = stencil.cutoutThumbHigh;
            if (value == null) {
               statement.B(9);
            } else {
               statement.m(9, value);
            }

            value = stencil.cutoutCoverPath;
            if (value == null) {
               statement.B(10);
            } else {
               statement.m(10, value);
            }

            value = stencil.cutoutBackgroundPath;
            if (value == null) {
               statement.B(11);
            } else {
               statement.m(11, value);
            }

            // Numeric and flag fields are mixed in among the strings in column order, not grouped
            // by type; their indexes follow the statement text.
            statement.G(stencil.cutoutX, 12);
            statement.G(stencil.cutoutY, 13);
            statement.G(stencil.isCutoutTransparent ? 1 : 0, 14);
            statement.G(stencil.isBackgroundColor ? 1 : 0, 15);
            value = stencil.cutoutBackgroundColor;
            if (value == null) {
               statement.B(16);
            } else {
               statement.m(16, value);
            }

            statement.G(stencil.cutoutWidth, 17);
            statement.G(stencil.cutoutHeight, 18);
            statement.G(stencil.cutoutScale, 19);
            value = stencil.cutoutFilterName;
            if (value == null) {
               statement.B(20);
            } else {
               statement.m(20, value);
            }

            statement.G(stencil.cutoutStrokePosition, 21);
            value = stencil.cutoutCoverLocalPath;
            if (value == null) {
               statement.B(22);
            } else {
               statement.m(22, value);
            }

            value = stencil.cutoutBackgroundLocalPath;
            if (value == null) {
               statement.B(23);
            } else {
               statement.m(23, value);
            }

            value = stencil.cutoutCoverName;
            if (value == null) {
               statement.B(24);
            } else {
               statement.m(24, value);
            }

            value = stencil.cutoutBackgroundName;
            if (value == null) {
               statement.B(25);
            } else {
               statement.m(25, value);
            }

            value = stencil.cutoutThumbName;
            if (value == null) {
               statement.B(26);
            } else {
               statement.m(26, value);
            }

            value = stencil.cutoutThumbLocalPath;
            if (value == null) {
               statement.B(27);
            } else {
               statement.m(27, value);
            }

            statement.G(stencil.isCutoutCenter ? 1 : 0, 28);
            statement.G(stencil.cutoutStrokeColorPosition, 29);
            value = stencil.cutoutStrokeColor;
            if (value == null) {
               statement.B(30);
            } else {
               statement.m(30, value);
            }

            statement.G(stencil.cutoutRotate, 31);
            statement.G(stencil.isCutoutShow ? 1 : 0, 32);
            // id sits at 33, after all cutout-specific columns, and is repeated at 42.
            long id = stencil.id;
            statement.G(id, 33);
            value = stencil.fileName;
            if (value == null) {
               statement.B(34);
            } else {
               statement.m(34, value);
            }

            value = stencil.downloadPath;
            if (value == null) {
               statement.B(35);
            } else {
               statement.m(35, value);
            }

            statement.G(stencil.downloaded ? 1 : 0, 36);
            value = stencil.localPath;
            if (value == null) {
               statement.B(37);
            } else {
               statement.m(37, value);
            }

            value = stencil.groupName;
            if (value == null) {
               statement.B(38);
            } else {
               statement.m(38, value);
            }

            value = stencil.downloadType;
            if (value == null) {
               statement.B(39);
            } else {
               statement.m(39, value);
            }

            value = stencil.thumbPath;
            if (value == null) {
               statement.B(40);
            } else {
               statement.m(40, value);
            }

            value = stencil.versionCode;
            if (value == null) {
               statement.B(41);
            } else {
               statement.m(41, value);
            }

            statement.G(id, 42);
            break;
         }
         case 14: {
            MosaicGroup group = (MosaicGroup) item;
            String value = group.storeImg;
            if (value == null) {
               statement.B(1);
            } else {
               statement.m(1, value);
            }

            statement.G(group.needPay ? 1 : 0, 2);
            statement.G(group.mosaicType, 3);
            statement.G(group.position, 4);
            value = group.bgColor;
            if (value == null) {
               statement.B(5);
            } else {
               statement.m(5, value);
            }

            value = group.enName;
            if (value == null) {
               statement.B(6);
            } else {
               statement.m(6, value);
            }

            long id = group.id;
            statement.G(id, 7);
            value = group.fileName;
            if (value == null) {
               statement.B(8);
            } else {
               statement.m(8, value);
            }

            value = group.downloadPath;
            if (value == null) {
               statement.B(9);
            } else {
               statement.m(9, value);
            }

            statement.G(group.downloaded ? 1 : 0, 10);
            value = group.localPath;
            if (value == null) {
               statement.B(11);
            } else {
               statement.m(11, value);
            }

            value = group.groupName;
            if (value == null) {
               statement.B(12);
            } else {
               statement.m(12, value);
            }

            value = group.downloadType;
            if (value == null) {
               statement.B(13);
            } else {
               statement.m(13, value);
            }

            value = group.thumbPath;
            if (value == null) {
               statement.B(14);
            } else {
               statement.m(14, value);
            }

            value = group.versionCode;
            if (value == null) {
               statement.B(15);
            } else {
               statement.m(15, value);
            }

            statement.G(id, 16);
            break;
         }
         // mosaicHeightThumb and mosaicId sit before id, so id is 9 and the WHERE id is 18.
         case 15: {
            Mosaic mosaic = (Mosaic) item;
            statement.G(mosaic.mosaicType, 1);
            statement.G(mosaic.position, 2);
            statement.G(mosaic.needPay ? 1 : 0, 3);
            statement.G(mosaic.progress, 4);
            statement.G(mosaic.downloadState, 5);
            statement.G(mosaic.isHot ? 1 : 0, 6);
            String value = mosaic.mosaicHeightThumb;
            if (value == null) {
               statement.B(7);
            } else {
               statement.m(7, value);
            }

            statement.G(mosaic.mosaicId, 8);
            long id = mosaic.id;
            statement.G(id, 9);
            value = mosaic.fileName;
            if (value == null) {
               statement.B(10);
            } else {
               statement.m(10, value);
            }

            value = mosaic.downloadPath;
            if (value == null) {
               statement.B(11);
            } else {
               statement.m(11, value);
            }

            statement.G(mosaic.downloaded ? 1 : 0, 12);
            value = mosaic.localPath;
            if (value == null) {
               statement.B(13);
            } else {
               statement.m(13, value);
            }

            value = mosaic.groupName;
            if (value == null) {
               statement.B(14);
            } else {
               statement.m(14, value);
            }

            value = mosaic.downloadType;
            if (value == null) {
               statement.B(15);
            } else {
               statement.m(15, value);
            }

            value = mosaic.thumbPath;
            if (value == null) {
               statement.B(16);
            } else {
               statement.m(16, value);
            }

            value = mosaic.versionCode;
            if (value == null) {
               statement.B(17);
            } else {
               statement.m(17, value);
            }

            statement.G(id, 18);
            break;
         }
         case 16:
            androidx.activity.i_2.v(item);
            throw null;
         // Handles 17 and any other value not listed above, matching the default statement in b.
         // id is at 9 and the WHERE id is at 18.
         default: {
            Font font = (Font) item;
            statement.G(font.fontType, 1);
            statement.G(font.position, 2);
            statement.G(font.needPay ? 1 : 0, 3);
            statement.G(font.progress, 4);
            statement.G(font.downloadState, 5);
            statement.G(font.isHot ? 1 : 0, 6);
            String value = font.fontName;
            if (value == null) {
               statement.B(7);
            } else {
               statement.m(7, value);
            }

            statement.G(font.shopPosition, 8);
            long id = font.id;
            statement.G(id, 9);
            value = font.fileName;
            if (value == null) {
               statement.B(10);
            } else {
               statement.m(10, value);
            }

            value = font.downloadPath;
            if (value == null) {
               statement.B(11);
            } else {
               statement.m(11, value);
            }

            statement.G(font.downloaded ? 1 : 0, 12);
            value = font.localPath;
            if (value == null) {
               statement.B(13);
            } else {
               statement.m(13, value);
            }

            value = font.groupName;
            if (value == null) {
               statement.B(14);
            } else {
               statement.m(14, value);
            }

            value = font.downloadType;
            if (value == null) {
               statement.B(15);
            } else {
               statement.m(15, value);
            }

            value = font.thumbPath;
            if (value == null) {
               statement.B(16);
            } else {
               statement.m(16, value);
            }

            value = font.versionCode;
            if (value == null) {
               statement.B(17);
            } else {
               statement.m(17, value);
            }

            statement.G(id, 18);
         }
      }

   }

   /**
    * Serves both Sticker statements: queryType 0 binds only the id for the delete, and any other
    * value binds the full 15-placeholder update.
    */
   public final void bindSticker(h_2 statement, Sticker sticker) {
      switch (this.queryType) {
         // The delete's single placeholder is the id at index 1.
         case 0:
            statement.G(sticker.id, 1);
            break;
         // Matches case 2 of b: id is at 6 in the SET list and again at 15 for WHERE.
         default:
            statement.G(sticker.type, 1);
            statement.G(sticker.position, 2);
            statement.G(sticker.lastClickTime, 3);
            statement.G(sticker.clickCount, 4);
            statement.G(sticker.isSvg ? 1 : 0, 5);
            long id = sticker.id;
            statement.G(id, 6);
            String value = sticker.fileName;
            if (value == null) {
               statement.B(7);
            } else {
               statement.m(7, value);
            }

            value = sticker.downloadPath;
            if (value == null) {
               statement.B(8);
            } else {
               statement.m(8, value);
            }

            statement.G(sticker.downloaded ? 1 : 0, 9);
            value = sticker.localPath;
            if (value == null) {
               statement.B(10);
            } else {
               statement.m(10, value);
            }

            value = sticker.groupName;
            if (value == null) {
               statement.B(11);
            } else {
               statement.m(11, value);
            }

            value = sticker.downloadType;
            if (value == null) {
               statement.B(12);
            } else {
               statement.m(12, value);
            }

            value = sticker.thumbPath;
            if (value == null) {
               statement.B(13);
            } else {
               statement.m(13, value);
            }

            value = sticker.versionCode;
            if (value == null) {
               statement.B(14);
            } else {
               statement.m(14, value);
            }

            statement.G(id, 15);
            break;
      }

   }

   /**
    * Serves both StickerGroup statements: queryType 1 binds only the id for the delete, and any
    * other value binds the 21-placeholder update.
    */
   public final void bindStickerGroup(h_2 statement, StickerGroup group) {
      switch (this.queryType) {
         case 1:
            statement.G(group.id, 1);
            break;
         // Matches case 3 of b: id is at 12 in the SET list and again at 21 for WHERE.
         default:
            String value = group.storeImg;
            if (value == null) {
               statement.B(1);
            } else {
               statement.m(1, value);
            }

            statement.G(group.needPay ? 1 : 0, 2);
            statement.G(group.type, 3);
            statement.G(group.position, 4);
            value = group.bgColor;
            if (value == null) {
               statement.B(5);
            } else {
               statement.m(5, value);
            }

            value = group.enName;
            if (value == null) {
               statement.B(6);
            } else {
               statement.m(6, value);
            }

            // downloadTime, shopPosition and stickerSize are bound with no null branch, so they
            // always write a value.
            statement.G(group.downloadTime, 7);
            statement.G(group.shopPosition, 8);
            value = group.displayImg;
            if (value == null) {
               statement.B(9);
            } else {
               statement.m(9, value);
            }

            value = group.modelImg;
            if (value == null) {
               statement.B(10);
            } else {
               statement.m(10, value);
            }

            statement.G(group.stickerSize, 11);
            long id = group.id;
            statement.G(id, 12);
            value = group.fileName;
            if (value == null) {
               statement.B(13);
            } else {
               statement.m(13, value);
            }

            value = group.downloadPath;
            if (value == null) {
               statement.B(14);
            } else {
               statement.m(14, value);
            }

            statement.G(group.downloaded ? 1 : 0, 15);
            value = group.localPath;
            if (value == null) {
               statement.B(16);
            } else {
               statement.m(16, value);
            }

            value = group.groupName;
            if (value == null) {
               statement.B(17);
            } else {
               statement.m(17, value);
            }

            value = group.downloadType;
            if (value == null) {
               statement.B(18);
            } else {
               statement.m(18, value);
            }

            value = group.thumbPath;
            if (value == null) {
               statement.B(19);
            } else {
               statement.m(19, value);
            }

            value = group.versionCode;
            if (value == null) {
               statement.B(20);
            } else {
               statement.m(20, value);
            }

            statement.G(id, 21);
      }

   }
}
