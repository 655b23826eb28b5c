/*
 * Inserts rows into a family of download tables through Room, where one integer chosen at
 * construction selects both the INSERT text and how an entity becomes statement parameters. Room
 * asks createQuery for the SQL and may compile it once, then reuse that statement for many
 * inserts, calling bind for each entity just before executing it. Because both methods switch on
 * the same final field, the placeholders filled by bind always belong to the SQL that createQuery
 * produced for that adapter. bind casts the untyped entity to the model class for its kind and
 * writes fields into 1-based placeholders, turning null strings into SQL NULL and booleans into 1
 * or 0. Kinds 9 and 10 share one binding routine, bindSticker.
 */
package app.download.db;

import androidx.room.EntityInsertionAdapter;


import com.fenvaro.lib.photos.download.data.DownLoadDatabase;

import androidx.sqlite.db.SupportSQLiteStatement;

import media.model.ApkStub;
import media.model.ArchiveModel;
import media.model.AudioModel;
import media.model.AudioStub;
import media.model.DocumentModel;
import media.model.FolderStub;
import media.model.GenericModel;
import media.model.ImageModel;
import media.model.ImageStub;
import media.model.PdfModel;
import media.model.PlaylistStub;
import media.model.SubtitleModel;
import media.model.TextModel;
import media.model.VideoModel;
import media.model.VideoStub;

/**
 * One instance serves exactly one kind, so code that inserts into several of these tables needs
 * one adapter per kind. The type parameter is Object rather than a model class because the entity
 * class differs from kind to kind; type checking therefore happens at run time, through the casts
 * in bind, instead of at compile time.
 */
public final class DownloadInsertionAdapter extends EntityInsertionAdapter<Object> {
    // Selects the table and entity type this adapter inserts.
    public final int entityKind;

    /**
     * The database goes to the superclass so Room can acquire and release the compiled statement
     * on it. kind is stored without a range check, so a value outside 0 to 15 is accepted here and
     * later falls through to the default branches of both createQuery and bind instead of failing
     * at construction.
     */
    public DownloadInsertionAdapter(DownLoadDatabase database, int kind) {
        super(database);
        // Written once and then read on every createQuery and bind call, which is what keeps the
        // compiled SQL and the bound values on the same branch for the adapter's whole life.
        entityKind = kind;
    }

    /**
     * Returns the INSERT text for entityKind and must give the same text for the same kind on
     * every call, since Room may cache the compiled result. Each branch's column list is in the
     * order that the matching branch of bind fills placeholders, and its count of ? marks equals
     * the highest index bind uses; for kind 0 both are 15. Adding a column means adding a ? here
     * and a bind at the same position there.
     */
    @Override
    public final String createQuery() {
        // Every branch ends with the same nine columns, id through versionCode. Group tables
        // (kinds 0, 2, 4, 6, 8, 11, 13 and 15) start with storeImg and needPay, and most item
        // tables (1, 3, 5, 7, 12, 14 and the default) carry needPay, progress, downloadState and
        // isHot.
        switch (entityKind) {
            // OR ABORT means a constraint conflict, such as a duplicate primary key, undoes only
            // this statement and surfaces as an exception, so an existing row is never overwritten
            // by this kind. The statement has 15 columns and 15 placeholders.
            case 0: return "INSERT OR ABORT INTO `CutoutBackgroundGroup` (`storeImg`,`needPay`,`cutoutBackgroundType`,`position`,`bgColor`,`enName`,`id`,`fileName`,`downloadPath`,`downloaded`,`localPath`,`groupName`,`downloadType`,`thumbPath`,`versionCode`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            // 19 columns and 19 placeholders, filled by the AudioModel branch of bind at indexes 1
            // to 19.
            case 1: return "INSERT OR ABORT INTO `CutoutBackground` (`cutoutBackgroundType`,`position`,`needPay`,`progress`,`downloadState`,`isHot`,`cutoutGroupName`,`thumbHigh`,`width`,`height`,`id`,`fileName`,`downloadPath`,`downloaded`,`localPath`,`groupName`,`downloadType`,`thumbPath`,`versionCode`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            // 15 columns and 15 placeholders, filled by the VideoStub branch of bind.
            case 2: return "INSERT OR ABORT INTO `CutoutStencilGroup` (`storeImg`,`needPay`,`cutoutStencilType`,`position`,`bgColor`,`enName`,`id`,`fileName`,`downloadPath`,`downloaded`,`localPath`,`groupName`,`downloadType`,`thumbPath`,`versionCode`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            // The widest statement, with 41 columns and 41 placeholders. The column list and the ?
            // list must grow together, or SQLite will fail to compile the statement when Room
            // prepares it.
            case 3: return "INSERT OR ABORT INTO `CutoutStencil` (`cutoutStencilType`,`position`,`needPay`,`progress`,`downloadState`,`isHot`,`cutoutGroupName`,`cutoutThumbPath`,`cutoutThumbHigh`,`cutoutCoverPath`,`cutoutBackgroundPath`,`cutoutX`,`cutoutY`,`isCutoutTransparent`,`isBackgroundColor`,`cutoutBackgroundColor`,`cutoutWidth`,`cutoutHeight`,`cutoutScale`,`cutoutFilterName`,`cutoutStrokePosition`,`cutoutCoverLocalPath`,`cutoutBackgroundLocalPath`,`cutoutCoverName`,`cutoutBackgroundName`,`cutoutThumbName`,`cutoutThumbLocalPath`,`isCutoutCenter`,`cutoutStrokeColorPosition`,`cutoutStrokeColor`,`cutoutRotate`,`isCutoutShow`,`id`,`fileName`,`downloadPath`,`downloaded`,`localPath`,`groupName`,`downloadType`,`thumbPath`,`versionCode`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            // 15 columns and 15 placeholders, filled by the PlaylistStub branch of bind.
            case 4: return "INSERT OR ABORT INTO `MosaicGroup` (`storeImg`,`needPay`,`mosaicType`,`position`,`bgColor`,`enName`,`id`,`fileName`,`downloadPath`,`downloaded`,`localPath`,`groupName`,`downloadType`,`thumbPath`,`versionCode`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            // 17 columns and 17 placeholders, filled by the ArchiveModel branch of bind.
            case 5: return "INSERT OR ABORT INTO `Mosaic` (`mosaicType`,`position`,`needPay`,`progress`,`downloadState`,`isHot`,`mosaicHeightThumb`,`mosaicId`,`id`,`fileName`,`downloadPath`,`downloaded`,`localPath`,`groupName`,`downloadType`,`thumbPath`,`versionCode`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            // 15 columns and 15 placeholders.
            case 6: return "INSERT OR ABORT INTO `FontGroup` (`storeImg`,`needPay`,`fontType`,`position`,`bgColor`,`enName`,`id`,`fileName`,`downloadPath`,`downloaded`,`localPath`,`groupName`,`downloadType`,`thumbPath`,`versionCode`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            // 17 columns and 17 placeholders, filled by the ImageModel branch of bind.
            case 7: return "INSERT OR ABORT INTO `Font` (`fontType`,`position`,`needPay`,`progress`,`downloadState`,`isHot`,`fontName`,`shopPosition`,`id`,`fileName`,`downloadPath`,`downloaded`,`localPath`,`groupName`,`downloadType`,`thumbPath`,`versionCode`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            // 20 columns and 20 placeholders, filled by the SubtitleModel branch of bind.
            case 8: return "INSERT OR ABORT INTO `StickerGroup` (`storeImg`,`needPay`,`type`,`position`,`bgColor`,`enName`,`downloadTime`,`shopPosition`,`displayImg`,`modelImg`,`stickerSize`,`id`,`fileName`,`downloadPath`,`downloaded`,`localPath`,`groupName`,`downloadType`,`thumbPath`,`versionCode`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            // The only branch that uses OR REPLACE. When a new row conflicts with an existing row
            // on a unique or primary key, SQLite deletes the old row and inserts the new one, so
            // reinserting a sticker with the same key replaces it instead of throwing. The
            // statement has 14 columns.
            case 9: return "INSERT OR REPLACE INTO `Sticker` (`type`,`position`,`lastClickTime`,`clickCount`,`isSvg`,`id`,`fileName`,`downloadPath`,`downloaded`,`localPath`,`groupName`,`downloadType`,`thumbPath`,`versionCode`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            // Same table and the same 14 columns as kind 9; only the conflict clause differs,
            // which is why bind sends both kinds to one shared routine.
            case 10: return "INSERT OR ABORT INTO `Sticker` (`type`,`position`,`lastClickTime`,`clickCount`,`isSvg`,`id`,`fileName`,`downloadPath`,`downloaded`,`localPath`,`groupName`,`downloadType`,`thumbPath`,`versionCode`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            // 15 columns and 15 placeholders, filled by the ImageStub branch of bind.
            case 11: return "INSERT OR ABORT INTO `FreeGroup` (`storeImg`,`needPay`,`freeType`,`position`,`bgColor`,`enName`,`id`,`fileName`,`downloadPath`,`downloaded`,`localPath`,`groupName`,`downloadType`,`thumbPath`,`versionCode`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            // 15 columns and 15 placeholders, filled by the DocumentModel branch of bind.
            case 12: return "INSERT OR ABORT INTO `FreeSticker` (`freeType`,`position`,`needPay`,`progress`,`downloadState`,`isHot`,`id`,`fileName`,`downloadPath`,`downloaded`,`localPath`,`groupName`,`downloadType`,`thumbPath`,`versionCode`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            // 15 columns and 15 placeholders, filled by the FolderStub branch of bind.
            case 13: return "INSERT OR ABORT INTO `PosterGroup` (`storeImg`,`needPay`,`posterType`,`position`,`bgColor`,`enName`,`id`,`fileName`,`downloadPath`,`downloaded`,`localPath`,`groupName`,`downloadType`,`thumbPath`,`versionCode`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            // 15 columns and 15 placeholders, filled by the PdfModel branch of bind.
            case 14: return "INSERT OR ABORT INTO `PosterSticker` (`posterType`,`position`,`needPay`,`progress`,`downloadState`,`isHot`,`id`,`fileName`,`downloadPath`,`downloaded`,`localPath`,`groupName`,`downloadType`,`thumbPath`,`versionCode`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            // 15 columns and 15 placeholders, filled by the ApkStub branch of bind.
            case 15: return "INSERT OR ABORT INTO `SplicingGroup` (`storeImg`,`needPay`,`splicingType`,`position`,`bgColor`,`enName`,`id`,`fileName`,`downloadPath`,`downloaded`,`localPath`,`groupName`,`downloadType`,`thumbPath`,`versionCode`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            // Any kind not matched above, including negative values and values above 15, ends up
            // here. It has 16 placeholders and pairs with the TextModel branch of bind, which is
            // also that method's default.
            default: return "INSERT OR ABORT INTO `SplicingSticker` (`splicingType`,`position`,`needPay`,`progress`,`downloadState`,`isHot`,`isSvg`,`id`,`fileName`,`downloadPath`,`downloaded`,`localPath`,`groupName`,`downloadType`,`thumbPath`,`versionCode`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
        }
    }

    /**
     * Room calls this for each entity before executing the compiled statement. Indexes are 1-based
     * and follow the column order of createQuery's branch for the same kind. entity must be an
     * instance of the class its branch casts to; otherwise a ClassCastException is thrown before
     * anything is bound. Strings are null-checked first because the Android framework's bindString
     * rejects null, while bindNull stores SQL NULL. Booleans are bound as 1 or 0 because SQLite
     * has no boolean type.
     */
    @Override
    public final void bind(SupportSQLiteStatement statement, Object entity) {
        // Switches on the same final field as createQuery, so the branch taken here always matches
        // the SQL that was already compiled for this adapter.
        switch (entityKind) {
            case 0: {
                // Fills all 15 placeholders from an AudioStub. Strings go at 1, 5, 6, 8, 9 and 11
                // to 15, the flags cached and hidden at 2 and 10, and plain numbers at 3, 4 and 7.
                // For example, artist = null with cached = true binds NULL at 1 and 1 at 2.
                AudioStub audioStub = (AudioStub) entity;
                // Reading the field once into a local means the null test and the bind both use
                // the same value.
                String artist = audioStub.artist;
                if (artist == null) statement.bindNull(1); else statement.bindString(1, artist);
                // true binds 1 and false binds 0, both at index 2.
                statement.bindLong(2, audioStub.cached ? 1L : 0L);
                statement.bindLong(3, audioStub.rank);
                statement.bindLong(4, audioStub.order);
                String lyrics = audioStub.lyrics;
                if (lyrics == null) statement.bindNull(5); else statement.bindString(5, lyrics);
                String label = audioStub.label;
                if (label == null) statement.bindNull(6); else statement.bindString(6, label);
                // In each branch below that binds fields, the last nine binds are entryId through
                // bucketId, and they fill the nine shared trailing columns. Here they run from 7
                // to 15, so entryId lands in the id column.
                statement.bindLong(7, audioStub.entryId);
                String title = audioStub.title;
                if (title == null) statement.bindNull(8); else statement.bindString(8, title);
                String albumName = audioStub.albumName;
                if (albumName == null) statement.bindNull(9); else statement.bindString(9, albumName);
                statement.bindLong(10, audioStub.hidden ? 1L : 0L);
                String mimeType = audioStub.mimeType;
                if (mimeType == null) statement.bindNull(11); else statement.bindString(11, mimeType);
                String displayName = audioStub.displayName;
                if (displayName == null) statement.bindNull(12); else statement.bindString(12, displayName);
                String path = audioStub.path;
                if (path == null) statement.bindNull(13); else statement.bindString(13, path);
                String dateTaken = audioStub.dateTaken;
                if (dateTaken == null) statement.bindNull(14); else statement.bindString(14, dateTaken);
                String bucketId = audioStub.bucketId;
                if (bucketId == null) statement.bindNull(15); else statement.bindString(15, bucketId);
                return;
            }
            case 1: {
                // Fills 19 placeholders from an AudioModel. Its own counters and flags take
                // indexes 1 to 10, with favorite at 3 and explicit at 6. The shared fields then
                // start at 11 with entryId, which is the id column of the kind-1 statement.
                AudioModel audioModel = (AudioModel) entity;
                statement.bindLong(1, audioModel.trackNumber);
                statement.bindLong(2, audioModel.year);
                statement.bindLong(3, audioModel.favorite ? 1L : 0L);
                statement.bindLong(4, audioModel.playCount);
                statement.bindLong(5, audioModel.skipCount);
                statement.bindLong(6, audioModel.explicit ? 1L : 0L);
                String genre = audioModel.genre;
                if (genre == null) statement.bindNull(7); else statement.bindString(7, genre);
                String album = audioModel.album;
                if (album == null) statement.bindNull(8); else statement.bindString(8, album);
                statement.bindLong(9, audioModel.bitrate);
                statement.bindLong(10, audioModel.sampleRate);
                statement.bindLong(11, audioModel.entryId);
                String title = audioModel.title;
                if (title == null) statement.bindNull(12); else statement.bindString(12, title);
                String albumName = audioModel.albumName;
                if (albumName == null) statement.bindNull(13); else statement.bindString(13, albumName);
                statement.bindLong(14, audioModel.hidden ? 1L : 0L);
                String mimeType = audioModel.mimeType;
                if (mimeType == null) statement.bindNull(15); else statement.bindString(15, mimeType);
                String displayName = audioModel.displayName;
                if (displayName == null) statement.bindNull(16); else statement.bindString(16, displayName);
                String path = audioModel.path;
                if (path == null) statement.bindNull(17); else statement.bindString(17, path);
                String dateTaken = audioModel.dateTaken;
                if (dateTaken == null) statement.bindNull(18); else statement.bindString(18, dateTaken);
                String bucketId = audioModel.bucketId;
                if (bucketId == null) statement.bindNull(19); else statement.bindString(19, bucketId);
                return;
            }
            case 2: {
                // Same layout as kind 0, index for index, but read from a VideoStub. It fills the
                // 15 columns of the kind-2 statement.
                VideoStub videoStub = (VideoStub) entity;
                String artist = videoStub.artist;
                if (artist == null) statement.bindNull(1); else statement.bindString(1, artist);
                statement.bindLong(2, videoStub.cached ? 1L : 0L);
                statement.bindLong(3, videoStub.rank);
                statement.bindLong(4, videoStub.order);
                String lyrics = videoStub.lyrics;
                if (lyrics == null) statement.bindNull(5); else statement.bindString(5, lyrics);
                String label = videoStub.label;
                if (label == null) statement.bindNull(6); else statement.bindString(6, label);
                statement.bindLong(7, videoStub.entryId);
                String title = videoStub.title;
                if (title == null) statement.bindNull(8); else statement.bindString(8, title);
                String albumName = videoStub.albumName;
                if (albumName == null) statement.bindNull(9); else statement.bindString(9, albumName);
                statement.bindLong(10, videoStub.hidden ? 1L : 0L);
                String mimeType = videoStub.mimeType;
                if (mimeType == null) statement.bindNull(11); else statement.bindString(11, mimeType);
                String displayName = videoStub.displayName;
                if (displayName == null) statement.bindNull(12); else statement.bindString(12, displayName);
                String path = videoStub.path;
                if (path == null) statement.bindNull(13); else statement.bindString(13, path);
                String dateTaken = videoStub.dateTaken;
                if (dateTaken == null) statement.bindNull(14); else statement.bindString(14, dateTaken);
                String bucketId = videoStub.bucketId;
                if (bucketId == null) statement.bindNull(15); else statement.bindString(15, bucketId);
                return;
            }
            case 3: {
                // The longest branch, with 41 binds. VideoModel's own fields use 1 to 32 and the
                // shared fields use 33 to 41. Flags sit at 3, 6, 14, 15, 28, 32 and 36; for
                // instance hdr = false with drm = true binds 0 at 3 and 1 at 6.
                VideoModel videoModel = (VideoModel) entity;
                statement.bindLong(1, videoModel.width);
                statement.bindLong(2, videoModel.height);
                statement.bindLong(3, videoModel.hdr ? 1L : 0L);
                statement.bindLong(4, videoModel.viewCount);
                statement.bindLong(5, videoModel.likeCount);
                statement.bindLong(6, videoModel.drm ? 1L : 0L);
                String codec = videoModel.codec;
                if (codec == null) statement.bindNull(7); else statement.bindString(7, codec);
                String container = videoModel.container;
                if (container == null) statement.bindNull(8); else statement.bindString(8, container);
                String resolution = videoModel.resolution;
                if (resolution == null) statement.bindNull(9); else statement.bindString(9, resolution);
                String frameRate = videoModel.frameRate;
                if (frameRate == null) statement.bindNull(10); else statement.bindString(10, frameRate);
                String aspectRatio = videoModel.aspectRatio;
                if (aspectRatio == null) statement.bindNull(11); else statement.bindString(11, aspectRatio);
                statement.bindLong(12, videoModel.rotation);
                statement.bindLong(13, videoModel.duration);
                statement.bindLong(14, videoModel.hasAudio ? 1L : 0L);
                statement.bindLong(15, videoModel.hasSubtitle ? 1L : 0L);
                String language = videoModel.language;
                if (language == null) statement.bindNull(16); else statement.bindString(16, language);
                // audioChannels, audioBitrate and videoBitrate take three adjacent slots, 17 to
                // 19. Reordering them here without reordering the columns in createQuery would put
                // each value into a neighbouring column without any error.
                statement.bindLong(17, videoModel.audioChannels);
                statement.bindLong(18, videoModel.audioBitrate);
                statement.bindLong(19, videoModel.videoBitrate);
                String profile = videoModel.profile;
                if (profile == null) statement.bindNull(20); else statement.bindString(20, profile);
                statement.bindLong(21, videoModel.level);
                String colorSpace = videoModel.colorSpace;
                if (colorSpace == null) statement.bindNull(22); else statement.bindString(22, colorSpace);
                String location = videoModel.location;
                if (location == null) statement.bindNull(23); else statement.bindString(23, location);
                String author = videoModel.author;
                if (author == null) statement.bindNull(24); else statement.bindString(24, author);
                String copyright = videoModel.copyright;
                if (copyright == null) statement.bindNull(25); else statement.bindString(25, copyright);
                String description = videoModel.description;
                if (description == null) statement.bindNull(26); else statement.bindString(26, description);
                String keywords = videoModel.keywords;
                if (keywords == null) statement.bindNull(27); else statement.bindString(27, keywords);
                statement.bindLong(28, videoModel.protectedContent ? 1L : 0L);
                statement.bindLong(29, videoModel.quality);
                String thumbnailPath = videoModel.thumbnailPath;
                if (thumbnailPath == null) statement.bindNull(30); else statement.bindString(30, thumbnailPath);
                statement.bindLong(31, videoModel.frames);
                statement.bindLong(32, videoModel.encrypted ? 1L : 0L);
                // entryId at 33 is the thirty-third column of the kind-3 list, id. The eight
                // shared fields after it end at 41, the last placeholder.
                statement.bindLong(33, videoModel.entryId);
                String title = videoModel.title;
                if (title == null) statement.bindNull(34); else statement.bindString(34, title);
                String albumName = videoModel.albumName;
                if (albumName == null) statement.bindNull(35); else statement.bindString(35, albumName);
                statement.bindLong(36, videoModel.hidden ? 1L : 0L);
                String mimeType = videoModel.mimeType;
                if (mimeType == null) statement.bindNull(37); else statement.bindString(37, mimeType);
                String displayName = videoModel.displayName;
                if (displayName == null) statement.bindNull(38); else statement.bindString(38, displayName);
                String path = videoModel.path;
                if (path == null) statement.bindNull(39); else statement.bindString(39, path);
                String dateTaken = videoModel.dateTaken;
                if (dateTaken == null) statement.bindNull(40); else statement.bindString(40, dateTaken);
                String bucketId = videoModel.bucketId;
                if (bucketId == null) statement.bindNull(41); else statement.bindString(41, bucketId);
                return;
            }
            case 4: {
                // Fills 15 placeholders from a PlaylistStub, in the same shape as kind 0. Its own
                // strings name, owner and url are at 1, 5 and 6, cached is at 2, and rank and
                // order are at 3 and 4.
                PlaylistStub playlistStub = (PlaylistStub) entity;
                String name = playlistStub.name;
                if (name == null) statement.bindNull(1); else statement.bindString(1, name);
                statement.bindLong(2, playlistStub.cached ? 1L : 0L);
                statement.bindLong(3, playlistStub.rank);
                statement.bindLong(4, playlistStub.order);
                String owner = playlistStub.owner;
                if (owner == null) statement.bindNull(5); else statement.bindString(5, owner);
                String url = playlistStub.url;
                if (url == null) statement.bindNull(6); else statement.bindString(6, url);
                statement.bindLong(7, playlistStub.entryId);
                String title = playlistStub.title;
                if (title == null) statement.bindNull(8); else statement.bindString(8, title);
                String albumName = playlistStub.albumName;
                if (albumName == null) statement.bindNull(9); else statement.bindString(9, albumName);
                statement.bindLong(10, playlistStub.hidden ? 1L : 0L);
                String mimeType = playlistStub.mimeType;
                if (mimeType == null) statement.bindNull(11); else statement.bindString(11, mimeType);
                String displayName = playlistStub.displayName;
                if (displayName == null) statement.bindNull(12); else statement.bindString(12, displayName);
                String path = playlistStub.path;
                if (path == null) statement.bindNull(13); else statement.bindString(13, path);
                String dateTaken = playlistStub.dateTaken;
                if (dateTaken == null) statement.bindNull(14); else statement.bindString(14, dateTaken);
                String bucketId = playlistStub.bucketId;
                if (bucketId == null) statement.bindNull(15); else statement.bindString(15, bucketId);
                return;
            }
            case 5: {
                // Fills 17 placeholders from an ArchiveModel. The flags passwordProtected, split
                // and hidden are at 3, 6 and 12. entryId at 9 matches the id column, ninth in the
                // kind-5 list.
                ArchiveModel archiveModel = (ArchiveModel) entity;
                statement.bindLong(1, archiveModel.entryCount);
                statement.bindLong(2, archiveModel.fileCount);
                statement.bindLong(3, archiveModel.passwordProtected ? 1L : 0L);
                statement.bindLong(4, archiveModel.viewCount);
                statement.bindLong(5, archiveModel.likeCount);
                statement.bindLong(6, archiveModel.split ? 1L : 0L);
                String method = archiveModel.method;
                if (method == null) statement.bindNull(7); else statement.bindString(7, method);
                // compressionLevel at 8 is the last of the model's own fields, right before the
                // shared block begins at 9.
                statement.bindLong(8, archiveModel.compressionLevel);
                statement.bindLong(9, archiveModel.entryId);
                String title = archiveModel.title;
                if (title == null) statement.bindNull(10); else statement.bindString(10, title);
                String albumName = archiveModel.albumName;
                if (albumName == null) statement.bindNull(11); else statement.bindString(11, albumName);
                statement.bindLong(12, archiveModel.hidden ? 1L : 0L);
                String mimeType = archiveModel.mimeType;
                if (mimeType == null) statement.bindNull(13); else statement.bindString(13, mimeType);
                String displayName = archiveModel.displayName;
                if (displayName == null) statement.bindNull(14); else statement.bindString(14, displayName);
                String path = archiveModel.path;
                if (path == null) statement.bindNull(15); else statement.bindString(15, path);
                String dateTaken = archiveModel.dateTaken;
                if (dateTaken == null) statement.bindNull(16); else statement.bindString(16, dateTaken);
                String bucketId = archiveModel.bucketId;
                if (bucketId == null) statement.bindNull(17); else statement.bindString(17, bucketId);
                return;
            }
            case 6: {
                throw null;
            }
            case 7: {
                // Fills 17 placeholders from an ImageModel, in the same positions as the
                // ArchiveModel branch: flags at 3, 6 and 12, and entryId at 9, which is the id
                // column of the kind-7 statement.
                ImageModel imageModel = (ImageModel) entity;
                statement.bindLong(1, imageModel.width);
                statement.bindLong(2, imageModel.height);
                statement.bindLong(3, imageModel.panorama ? 1L : 0L);
                statement.bindLong(4, imageModel.viewCount);
                statement.bindLong(5, imageModel.likeCount);
                statement.bindLong(6, imageModel.burst ? 1L : 0L);
                String cameraModel = imageModel.cameraModel;
                if (cameraModel == null) statement.bindNull(7); else statement.bindString(7, cameraModel);
                // iso is bound as a plain number at 8, the slot just before the shared fields.
                statement.bindLong(8, imageModel.iso);
                statement.bindLong(9, imageModel.entryId);
                String title = imageModel.title;
                if (title == null) statement.bindNull(10); else statement.bindString(10, title);
                String albumName = imageModel.albumName;
                if (albumName == null) statement.bindNull(11); else statement.bindString(11, albumName);
                statement.bindLong(12, imageModel.hidden ? 1L : 0L);
                String mimeType = imageModel.mimeType;
                if (mimeType == null) statement.bindNull(13); else statement.bindString(13, mimeType);
                String displayName = imageModel.displayName;
                if (displayName == null) statement.bindNull(14); else statement.bindString(14, displayName);
                String path = imageModel.path;
                if (path == null) statement.bindNull(15); else statement.bindString(15, path);
                String dateTaken = imageModel.dateTaken;
                if (dateTaken == null) statement.bindNull(16); else statement.bindString(16, dateTaken);
                String bucketId = imageModel.bucketId;
                if (bucketId == null) statement.bindNull(17); else statement.bindString(17, bucketId);
                return;
            }
            case 8: {
                // Fills 20 placeholders from a SubtitleModel. forced is at 2 and hidden at 15.
                // entryId at 12 matches id, the twelfth column of the kind-8 list.
                SubtitleModel subtitleModel = (SubtitleModel) entity;
                String language = subtitleModel.language;
                if (language == null) statement.bindNull(1); else statement.bindString(1, language);
                statement.bindLong(2, subtitleModel.forced ? 1L : 0L);
                statement.bindLong(3, subtitleModel.offset);
                statement.bindLong(4, subtitleModel.delay);
                String format = subtitleModel.format;
                if (format == null) statement.bindNull(5); else statement.bindString(5, format);
                String encoding = subtitleModel.encoding;
                if (encoding == null) statement.bindNull(6); else statement.bindString(6, encoding);
                statement.bindLong(7, subtitleModel.duration);
                statement.bindLong(8, subtitleModel.trackIndex);
                String author = subtitleModel.author;
                if (author == null) statement.bindNull(9); else statement.bindString(9, author);
                // title2 and title are separate fields bound at 10 and 13. Swapping them would
                // silently store each one in the other's column.
                String title2 = subtitleModel.title2;
                if (title2 == null) statement.bindNull(10); else statement.bindString(10, title2);
                statement.bindLong(11, subtitleModel.version);
                statement.bindLong(12, subtitleModel.entryId);
                String title = subtitleModel.title;
                if (title == null) statement.bindNull(13); else statement.bindString(13, title);
                String albumName = subtitleModel.albumName;
                if (albumName == null) statement.bindNull(14); else statement.bindString(14, albumName);
                statement.bindLong(15, subtitleModel.hidden ? 1L : 0L);
                String mimeType = subtitleModel.mimeType;
                if (mimeType == null) statement.bindNull(16); else statement.bindString(16, mimeType);
                String displayName = subtitleModel.displayName;
                if (displayName == null) statement.bindNull(17); else statement.bindString(17, displayName);
                String path = subtitleModel.path;
                if (path == null) statement.bindNull(18); else statement.bindString(18, path);
                String dateTaken = subtitleModel.dateTaken;
                if (dateTaken == null) statement.bindNull(19); else statement.bindString(19, dateTaken);
                String bucketId = subtitleModel.bucketId;
                if (bucketId == null) statement.bindNull(20); else statement.bindString(20, bucketId);
                return;
            }
            // Kinds 9 and 10 compile to the same 14 Sticker columns, so both hand the entity, cast
            // to GenericModel, to one shared routine.
            case 9: bindSticker(statement, (GenericModel) entity); return;
            case 10: bindSticker(statement, (GenericModel) entity); return;
            case 11: {
                // Fills 15 placeholders from an ImageStub, in the kind-0 shape. Its own strings
                // caption, credit and source are at 1, 5 and 6, and cached and hidden are at 2 and
                // 10.
                ImageStub imageStub = (ImageStub) entity;
                String caption = imageStub.caption;
                if (caption == null) statement.bindNull(1); else statement.bindString(1, caption);
                statement.bindLong(2, imageStub.cached ? 1L : 0L);
                statement.bindLong(3, imageStub.rank);
                statement.bindLong(4, imageStub.order);
                String credit = imageStub.credit;
                if (credit == null) statement.bindNull(5); else statement.bindString(5, credit);
                String source = imageStub.source;
                if (source == null) statement.bindNull(6); else statement.bindString(6, source);
                statement.bindLong(7, imageStub.entryId);
                String title = imageStub.title;
                if (title == null) statement.bindNull(8); else statement.bindString(8, title);
                String albumName = imageStub.albumName;
                if (albumName == null) statement.bindNull(9); else statement.bindString(9, albumName);
                statement.bindLong(10, imageStub.hidden ? 1L : 0L);
                String mimeType = imageStub.mimeType;
                if (mimeType == null) statement.bindNull(11); else statement.bindString(11, mimeType);
                String displayName = imageStub.displayName;
                if (displayName == null) statement.bindNull(12); else statement.bindString(12, displayName);
                String path = imageStub.path;
                if (path == null) statement.bindNull(13); else statement.bindString(13, path);
                String dateTaken = imageStub.dateTaken;
                if (dateTaken == null) statement.bindNull(14); else statement.bindString(14, dateTaken);
                String bucketId = imageStub.bucketId;
                if (bucketId == null) statement.bindNull(15); else statement.bindString(15, bucketId);
                return;
            }
            case 12: {
                // Fills 15 placeholders from a DocumentModel. The counters are at 1, 2, 4 and 5,
                // the flags encrypted, scanned and hidden at 3, 6 and 10, and entryId at 7 matches
                // id in the kind-12 list.
                DocumentModel documentModel = (DocumentModel) entity;
                statement.bindLong(1, documentModel.pageCount);
                statement.bindLong(2, documentModel.wordCount);
                statement.bindLong(3, documentModel.encrypted ? 1L : 0L);
                statement.bindLong(4, documentModel.viewCount);
                statement.bindLong(5, documentModel.likeCount);
                statement.bindLong(6, documentModel.scanned ? 1L : 0L);
                statement.bindLong(7, documentModel.entryId);
                String title = documentModel.title;
                if (title == null) statement.bindNull(8); else statement.bindString(8, title);
                String albumName = documentModel.albumName;
                if (albumName == null) statement.bindNull(9); else statement.bindString(9, albumName);
                statement.bindLong(10, documentModel.hidden ? 1L : 0L);
                String mimeType = documentModel.mimeType;
                if (mimeType == null) statement.bindNull(11); else statement.bindString(11, mimeType);
                String displayName = documentModel.displayName;
                if (displayName == null) statement.bindNull(12); else statement.bindString(12, displayName);
                String path = documentModel.path;
                if (path == null) statement.bindNull(13); else statement.bindString(13, path);
                String dateTaken = documentModel.dateTaken;
                if (dateTaken == null) statement.bindNull(14); else statement.bindString(14, dateTaken);
                String bucketId = documentModel.bucketId;
                if (bucketId == null) statement.bindNull(15); else statement.bindString(15, bucketId);
                return;
            }
            case 13: {
                // Fills 15 placeholders from a FolderStub. hidden2 at 2 and hidden at 10 are two
                // distinct fields, each bound as 1 or 0.
                FolderStub folderStub = (FolderStub) entity;
                String folderName = folderStub.folderName;
                if (folderName == null) statement.bindNull(1); else statement.bindString(1, folderName);
                statement.bindLong(2, folderStub.hidden2 ? 1L : 0L);
                // childCount and depth are bound as numbers at 3 and 4. parentPath and icon follow
                // as nullable strings at 5 and 6.
                statement.bindLong(3, folderStub.childCount);
                statement.bindLong(4, folderStub.depth);
                String parentPath = folderStub.parentPath;
                if (parentPath == null) statement.bindNull(5); else statement.bindString(5, parentPath);
                String icon = folderStub.icon;
                if (icon == null) statement.bindNull(6); else statement.bindString(6, icon);
                statement.bindLong(7, folderStub.entryId);
                String title = folderStub.title;
                if (title == null) statement.bindNull(8); else statement.bindString(8, title);
                String albumName = folderStub.albumName;
                if (albumName == null) statement.bindNull(9); else statement.bindString(9, albumName);
                statement.bindLong(10, folderStub.hidden ? 1L : 0L);
                String mimeType = folderStub.mimeType;
                if (mimeType == null) statement.bindNull(11); else statement.bindString(11, mimeType);
                String displayName = folderStub.displayName;
                if (displayName == null) statement.bindNull(12); else statement.bindString(12, displayName);
                String path = folderStub.path;
                if (path == null) statement.bindNull(13); else statement.bindString(13, path);
                String dateTaken = folderStub.dateTaken;
                if (dateTaken == null) statement.bindNull(14); else statement.bindString(14, dateTaken);
                String bucketId = folderStub.bucketId;
                if (bucketId == null) statement.bindNull(15); else statement.bindString(15, bucketId);
                return;
            }
            case 14: {
                // Fills 15 placeholders from a PdfModel. The flags signed, locked and hidden are
                // at 3, 6 and 10, and entryId at 7 is the id column of the kind-14 statement.
                PdfModel pdfModel = (PdfModel) entity;
                statement.bindLong(1, pdfModel.pages);
                statement.bindLong(2, pdfModel.version);
                statement.bindLong(3, pdfModel.signed ? 1L : 0L);
                statement.bindLong(4, pdfModel.viewCount);
                statement.bindLong(5, pdfModel.likeCount);
                statement.bindLong(6, pdfModel.locked ? 1L : 0L);
                statement.bindLong(7, pdfModel.entryId);
                String title = pdfModel.title;
                if (title == null) statement.bindNull(8); else statement.bindString(8, title);
                String albumName = pdfModel.albumName;
                if (albumName == null) statement.bindNull(9); else statement.bindString(9, albumName);
                statement.bindLong(10, pdfModel.hidden ? 1L : 0L);
                String mimeType = pdfModel.mimeType;
                if (mimeType == null) statement.bindNull(11); else statement.bindString(11, mimeType);
                String displayName = pdfModel.displayName;
                if (displayName == null) statement.bindNull(12); else statement.bindString(12, displayName);
                String path = pdfModel.path;
                if (path == null) statement.bindNull(13); else statement.bindString(13, path);
                String dateTaken = pdfModel.dateTaken;
                if (dateTaken == null) statement.bindNull(14); else statement.bindString(14, dateTaken);
                String bucketId = pdfModel.bucketId;
                if (bucketId == null) statement.bindNull(15); else statement.bindString(15, bucketId);
                return;
            }
            case 15: {
                // Fills 15 placeholders from an ApkStub. installed and hidden are at 2 and 10.
                // versionCode and minSdk are bound as numbers at 3 and 4, and entryId is at 7.
                ApkStub apkStub = (ApkStub) entity;
                String packageName = apkStub.packageName;
                if (packageName == null) statement.bindNull(1); else statement.bindString(1, packageName);
                statement.bindLong(2, apkStub.installed ? 1L : 0L);
                statement.bindLong(3, apkStub.versionCode);
                statement.bindLong(4, apkStub.minSdk);
                String versionName = apkStub.versionName;
                if (versionName == null) statement.bindNull(5); else statement.bindString(5, versionName);
                String signature = apkStub.signature;
                if (signature == null) statement.bindNull(6); else statement.bindString(6, signature);
                statement.bindLong(7, apkStub.entryId);
                String title = apkStub.title;
                if (title == null) statement.bindNull(8); else statement.bindString(8, title);
                String albumName = apkStub.albumName;
                if (albumName == null) statement.bindNull(9); else statement.bindString(9, albumName);
                statement.bindLong(10, apkStub.hidden ? 1L : 0L);
                String mimeType = apkStub.mimeType;
                if (mimeType == null) statement.bindNull(11); else statement.bindString(11, mimeType);
                String displayName = apkStub.displayName;
                if (displayName == null) statement.bindNull(12); else statement.bindString(12, displayName);
                String path = apkStub.path;
                if (path == null) statement.bindNull(13); else statement.bindString(13, path);
                String dateTaken = apkStub.dateTaken;
                if (dateTaken == null) statement.bindNull(14); else statement.bindString(14, dateTaken);
                String bucketId = apkStub.bucketId;
                if (bucketId == null) statement.bindNull(15); else statement.bindString(15, bucketId);
                return;
            }
            default: {
                // Reached for kind 16 and for every kind not matched above, mirroring
                // createQuery's default. Fills 16 placeholders from a TextModel. The flags
                // markdown, readOnly and wrapped are at 3, 6 and 7, so entryId moves to 8, which
                // is id in that statement, and hidden moves to 11.
                TextModel textModel = (TextModel) entity;
                statement.bindLong(1, textModel.lines);
                statement.bindLong(2, textModel.characters);
                statement.bindLong(3, textModel.markdown ? 1L : 0L);
                statement.bindLong(4, textModel.viewCount);
                statement.bindLong(5, textModel.likeCount);
                statement.bindLong(6, textModel.readOnly ? 1L : 0L);
                statement.bindLong(7, textModel.wrapped ? 1L : 0L);
                statement.bindLong(8, textModel.entryId);
                String title = textModel.title;
                if (title == null) statement.bindNull(9); else statement.bindString(9, title);
                String albumName = textModel.albumName;
                if (albumName == null) statement.bindNull(10); else statement.bindString(10, albumName);
                statement.bindLong(11, textModel.hidden ? 1L : 0L);
                String mimeType = textModel.mimeType;
                if (mimeType == null) statement.bindNull(12); else statement.bindString(12, mimeType);
                String displayName = textModel.displayName;
                if (displayName == null) statement.bindNull(13); else statement.bindString(13, displayName);
                String path = textModel.path;
                if (path == null) statement.bindNull(14); else statement.bindString(14, path);
                String dateTaken = textModel.dateTaken;
                if (dateTaken == null) statement.bindNull(15); else statement.bindString(15, dateTaken);
                String bucketId = textModel.bucketId;
                if (bucketId == null) statement.bindNull(16); else statement.bindString(16, bucketId);
                return;
            }
        }
    }

    /**
     * Fills the 14 Sticker placeholders from a GenericModel. The case 9 body and the default body
     * bind identical values at identical indexes, so the result does not depend on entityKind. The
     * method is public, but the indexes only line up when the statement was compiled from kind 9's
     * or kind 10's SQL.
     */
    public final void bindSticker(SupportSQLiteStatement statement, GenericModel genericModel) {
        // default is written before case 9, but a Java switch picks its branch by label, not by
        // position. default runs only when entityKind is not 9, which includes kind 10.
        switch (entityKind) {
            default: {
                // Sticker
                statement.bindLong(1, genericModel.kind);
                statement.bindLong(2, genericModel.sizeBytes);
                statement.bindLong(3, genericModel.modifiedMillis);
                statement.bindLong(4, genericModel.createdMillis);
                // deleted = true binds 1 at index 5, and hidden at 9 is bound the same way.
                statement.bindLong(5, genericModel.deleted ? 1L : 0L);
                // entryId at 6 lines up with id, the sixth column in the Sticker list. The eight
                // nullable or flag fields after it fill 7 to 14.
                statement.bindLong(6, genericModel.entryId);
                String title = genericModel.title;
                if (title == null) statement.bindNull(7); else statement.bindString(7, title);
                String albumName = genericModel.albumName;
                if (albumName == null) statement.bindNull(8); else statement.bindString(8, albumName);
                statement.bindLong(9, genericModel.hidden ? 1L : 0L);
                String mimeType = genericModel.mimeType;
                if (mimeType == null) statement.bindNull(10); else statement.bindString(10, mimeType);
                String displayName = genericModel.displayName;
                if (displayName == null) statement.bindNull(11); else statement.bindString(11, displayName);
                String path = genericModel.path;
                if (path == null) statement.bindNull(12); else statement.bindString(12, path);
                String dateTaken = genericModel.dateTaken;
                if (dateTaken == null) statement.bindNull(13); else statement.bindString(13, dateTaken);
                String bucketId = genericModel.bucketId;
                if (bucketId == null) statement.bindNull(14); else statement.bindString(14, bucketId);
                return;
            }
            case 9: {
                // Same 14 binds as the default branch, index for index. A change to one branch has
                // to be repeated in the other, or kind-9 and kind-10 inserts would write different
                // values into the same columns.
                statement.bindLong(1, genericModel.kind);
                statement.bindLong(2, genericModel.sizeBytes);
                statement.bindLong(3, genericModel.modifiedMillis);
                statement.bindLong(4, genericModel.createdMillis);
                statement.bindLong(5, genericModel.deleted ? 1L : 0L);
                // entryId is again at 6, so a row written with OR REPLACE under kind 9 keys on the
                // same id value that kind 10 would write.
                statement.bindLong(6, genericModel.entryId);
                String title = genericModel.title;
                if (title == null) statement.bindNull(7); else statement.bindString(7, title);
                String albumName = genericModel.albumName;
                if (albumName == null) statement.bindNull(8); else statement.bindString(8, albumName);
                statement.bindLong(9, genericModel.hidden ? 1L : 0L);
                String mimeType = genericModel.mimeType;
                if (mimeType == null) statement.bindNull(10); else statement.bindString(10, mimeType);
                String displayName = genericModel.displayName;
                if (displayName == null) statement.bindNull(11); else statement.bindString(11, displayName);
                String path = genericModel.path;
                if (path == null) statement.bindNull(12); else statement.bindString(12, path);
                String dateTaken = genericModel.dateTaken;
                if (dateTaken == null) statement.bindNull(13); else statement.bindString(13, dateTaken);
                String bucketId = genericModel.bucketId;
                if (bucketId == null) statement.bindNull(14); else statement.bindString(14, bucketId);
                return;
            }
        }
    }
}
