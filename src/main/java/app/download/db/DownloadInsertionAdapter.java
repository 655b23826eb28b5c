package app.download.db;

import androidx.activity.i_2;
import androidx.room.d_2;

import com.fenvaro.lib.photos.download.data.DownLoadDatabase;

import p1.h_2;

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
 * Each instance serves one table, chosen once by entityKind. The SQL text from b() and the
 * bindings written by d() both switch on the same value, so a kind's placeholder list and its bind
 * indexes must be changed together.
 */
public final class DownloadInsertionAdapter extends d_2 {
    // Selects the table and entity type this adapter inserts.
    public final int entityKind;

    /**
     * kind is stored without a range check. In b() and d(), any value outside 0 to 15, including
     * negative ones, falls to the default branch.
     */
    public DownloadInsertionAdapter(DownLoadDatabase database, int kind) {
        super(database, 1);
        entityKind = kind;
    }

    @Override
    public final String b() {
        // Every statement lists its columns explicitly. d() fills the placeholders by 1-based
        // position in that list, so reordering, adding or dropping a column here shifts every
        // later index for that kind. For example, kind 3 names 41 columns, and its binding in d()
        // runs from index 1 through 41.
        switch (entityKind) {
            case 0: return "INSERT OR ABORT INTO `CutoutBackgroundGroup` (`storeImg`,`needPay`,`cutoutBackgroundType`,`position`,`bgColor`,`enName`,`id`,`fileName`,`downloadPath`,`downloaded`,`localPath`,`groupName`,`downloadType`,`thumbPath`,`versionCode`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            case 1: return "INSERT OR ABORT INTO `CutoutBackground` (`cutoutBackgroundType`,`position`,`needPay`,`progress`,`downloadState`,`isHot`,`cutoutGroupName`,`thumbHigh`,`width`,`height`,`id`,`fileName`,`downloadPath`,`downloaded`,`localPath`,`groupName`,`downloadType`,`thumbPath`,`versionCode`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            case 2: return "INSERT OR ABORT INTO `CutoutStencilGroup` (`storeImg`,`needPay`,`cutoutStencilType`,`position`,`bgColor`,`enName`,`id`,`fileName`,`downloadPath`,`downloaded`,`localPath`,`groupName`,`downloadType`,`thumbPath`,`versionCode`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            case 3: return "INSERT OR ABORT INTO `CutoutStencil` (`cutoutStencilType`,`position`,`needPay`,`progress`,`downloadState`,`isHot`,`cutoutGroupName`,`cutoutThumbPath`,`cutoutThumbHigh`,`cutoutCoverPath`,`cutoutBackgroundPath`,`cutoutX`,`cutoutY`,`isCutoutTransparent`,`isBackgroundColor`,`cutoutBackgroundColor`,`cutoutWidth`,`cutoutHeight`,`cutoutScale`,`cutoutFilterName`,`cutoutStrokePosition`,`cutoutCoverLocalPath`,`cutoutBackgroundLocalPath`,`cutoutCoverName`,`cutoutBackgroundName`,`cutoutThumbName`,`cutoutThumbLocalPath`,`isCutoutCenter`,`cutoutStrokeColorPosition`,`cutoutStrokeColor`,`cutoutRotate`,`isCutoutShow`,`id`,`fileName`,`downloadPath`,`downloaded`,`localPath`,`groupName`,`downloadType`,`thumbPath`,`versionCode`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            case 4: return "INSERT OR ABORT INTO `MosaicGroup` (`storeImg`,`needPay`,`mosaicType`,`position`,`bgColor`,`enName`,`id`,`fileName`,`downloadPath`,`downloaded`,`localPath`,`groupName`,`downloadType`,`thumbPath`,`versionCode`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            case 5: return "INSERT OR ABORT INTO `Mosaic` (`mosaicType`,`position`,`needPay`,`progress`,`downloadState`,`isHot`,`mosaicHeightThumb`,`mosaicId`,`id`,`fileName`,`downloadPath`,`downloaded`,`localPath`,`groupName`,`downloadType`,`thumbPath`,`versionCode`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            case 6: return "INSERT OR ABORT INTO `FontGroup` (`storeImg`,`needPay`,`fontType`,`position`,`bgColor`,`enName`,`id`,`fileName`,`downloadPath`,`downloaded`,`localPath`,`groupName`,`downloadType`,`thumbPath`,`versionCode`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            case 7: return "INSERT OR ABORT INTO `Font` (`fontType`,`position`,`needPay`,`progress`,`downloadState`,`isHot`,`fontName`,`shopPosition`,`id`,`fileName`,`downloadPath`,`downloaded`,`localPath`,`groupName`,`downloadType`,`thumbPath`,`versionCode`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            case 8: return "INSERT OR ABORT INTO `StickerGroup` (`storeImg`,`needPay`,`type`,`position`,`bgColor`,`enName`,`downloadTime`,`shopPosition`,`displayImg`,`modelImg`,`stickerSize`,`id`,`fileName`,`downloadPath`,`downloaded`,`localPath`,`groupName`,`downloadType`,`thumbPath`,`versionCode`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            // Kinds 9 and 10 write the same Sticker columns in the same order. They differ only in
            // conflict handling: 9 uses OR REPLACE, so a clashing row is overwritten, while 10
            // uses OR ABORT, so the clash fails the insert. Both go through bindSticker, so their
            // column lists must stay identical.
            case 9: return "INSERT OR REPLACE INTO `Sticker` (`type`,`position`,`lastClickTime`,`clickCount`,`isSvg`,`id`,`fileName`,`downloadPath`,`downloaded`,`localPath`,`groupName`,`downloadType`,`thumbPath`,`versionCode`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            case 10: return "INSERT OR ABORT INTO `Sticker` (`type`,`position`,`lastClickTime`,`clickCount`,`isSvg`,`id`,`fileName`,`downloadPath`,`downloaded`,`localPath`,`groupName`,`downloadType`,`thumbPath`,`versionCode`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            case 11: return "INSERT OR ABORT INTO `FreeGroup` (`storeImg`,`needPay`,`freeType`,`position`,`bgColor`,`enName`,`id`,`fileName`,`downloadPath`,`downloaded`,`localPath`,`groupName`,`downloadType`,`thumbPath`,`versionCode`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            case 12: return "INSERT OR ABORT INTO `FreeSticker` (`freeType`,`position`,`needPay`,`progress`,`downloadState`,`isHot`,`id`,`fileName`,`downloadPath`,`downloaded`,`localPath`,`groupName`,`downloadType`,`thumbPath`,`versionCode`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            case 13: return "INSERT OR ABORT INTO `PosterGroup` (`storeImg`,`needPay`,`posterType`,`position`,`bgColor`,`enName`,`id`,`fileName`,`downloadPath`,`downloaded`,`localPath`,`groupName`,`downloadType`,`thumbPath`,`versionCode`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            case 14: return "INSERT OR ABORT INTO `PosterSticker` (`posterType`,`position`,`needPay`,`progress`,`downloadState`,`isHot`,`id`,`fileName`,`downloadPath`,`downloaded`,`localPath`,`groupName`,`downloadType`,`thumbPath`,`versionCode`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            case 15: return "INSERT OR ABORT INTO `SplicingGroup` (`storeImg`,`needPay`,`splicingType`,`position`,`bgColor`,`enName`,`id`,`fileName`,`downloadPath`,`downloaded`,`localPath`,`groupName`,`downloadType`,`thumbPath`,`versionCode`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            // This branch handles kind 16 and every value not matched above. Its 16 columns line
            // up with the 16 indexes bound in the default branch of d().
            default: return "INSERT OR ABORT INTO `SplicingSticker` (`splicingType`,`position`,`needPay`,`progress`,`downloadState`,`isHot`,`isSvg`,`id`,`fileName`,`downloadPath`,`downloaded`,`localPath`,`groupName`,`downloadType`,`thumbPath`,`versionCode`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
        }
    }

    /**
     * Writes the entity's fields into the statement's placeholders, in the column order b() gives
     * for the same entityKind. The entity is cast to the type expected for the kind, so passing
     * another type throws ClassCastException before anything is bound. Nullable String fields go
     * through B with the index alone; non-null ones go through m. Numbers go through G. Note that
     * G takes the value first and the index second, while m takes the index first.
     */
    @Override
    public final void d(h_2 statement, Object entity) {
        switch (entityKind) {
            // Binds 15 placeholders, matching the 15 columns of case 0 in b().
            case 0: {
                AudioStub audioStub = (AudioStub) entity;
                String artist = audioStub.artist;
                if (artist == null) statement.B(1); else statement.m(1, artist);
                // Booleans are stored as 1L for true and 0L for false, so readers should compare
                // against 1, not treat any nonzero value specially. The same encoding is used for
                // every boolean below.
                statement.G(audioStub.cached ? 1L : 0L, 2);
                statement.G(audioStub.rank, 3);
                statement.G(audioStub.order, 4);
                String lyrics = audioStub.lyrics;
                if (lyrics == null) statement.B(5); else statement.m(5, lyrics);
                String label = audioStub.label;
                if (label == null) statement.B(6); else statement.m(6, label);
                statement.G(audioStub.entryId, 7);
                String title = audioStub.title;
                if (title == null) statement.B(8); else statement.m(8, title);
                String albumName = audioStub.albumName;
                if (albumName == null) statement.B(9); else statement.m(9, albumName);
                statement.G(audioStub.hidden ? 1L : 0L, 10);
                String mimeType = audioStub.mimeType;
                if (mimeType == null) statement.B(11); else statement.m(11, mimeType);
                String displayName = audioStub.displayName;
                if (displayName == null) statement.B(12); else statement.m(12, displayName);
                String path = audioStub.path;
                if (path == null) statement.B(13); else statement.m(13, path);
                String dateTaken = audioStub.dateTaken;
                if (dateTaken == null) statement.B(14); else statement.m(14, dateTaken);
                String bucketId = audioStub.bucketId;
                if (bucketId == null) statement.B(15); else statement.m(15, bucketId);
                return;
            }
            // Binds 19 placeholders, matching the 19 columns of case 1 in b().
            case 1: {
                AudioModel audioModel = (AudioModel) entity;
                statement.G(audioModel.trackNumber, 1);
                statement.G(audioModel.year, 2);
                statement.G(audioModel.favorite ? 1L : 0L, 3);
                statement.G(audioModel.playCount, 4);
                statement.G(audioModel.skipCount, 5);
                statement.G(audioModel.explicit ? 1L : 0L, 6);
                String genre = audioModel.genre;
                if (genre == null) statement.B(7); else statement.m(7, genre);
                String album = audioModel.album;
                if (album == null) statement.B(8); else statement.m(8, album);
                statement.G(audioModel.bitrate, 9);
                statement.G(audioModel.sampleRate, 10);
                statement.G(audioModel.entryId, 11);
                String title = audioModel.title;
                if (title == null) statement.B(12); else statement.m(12, title);
                String albumName = audioModel.albumName;
                if (albumName == null) statement.B(13); else statement.m(13, albumName);
                statement.G(audioModel.hidden ? 1L : 0L, 14);
                String mimeType = audioModel.mimeType;
                if (mimeType == null) statement.B(15); else statement.m(15, mimeType);
                String displayName = audioModel.displayName;
                if (displayName == null) statement.B(16); else statement.m(16, displayName);
                String path = audioModel.path;
                if (path == null) statement.B(17); else statement.m(17, path);
                String dateTaken = audioModel.dateTaken;
                if (dateTaken == null) statement.B(18); else statement.m(18, dateTaken);
                String bucketId = audioModel.bucketId;
                if (bucketId == null) statement.B(19); else statement.m(19, bucketId);
                return;
            }
            // This branch has the same shape as case 0, with 15 placeholders. Keep the two in step
            // if the shared column layout changes.
            case 2: {
                VideoStub videoStub = (VideoStub) entity;
                String artist = videoStub.artist;
                if (artist == null) statement.B(1); else statement.m(1, artist);
                statement.G(videoStub.cached ? 1L : 0L, 2);
                statement.G(videoStub.rank, 3);
                statement.G(videoStub.order, 4);
                String lyrics = videoStub.lyrics;
                if (lyrics == null) statement.B(5); else statement.m(5, lyrics);
                String label = videoStub.label;
                if (label == null) statement.B(6); else statement.m(6, label);
                statement.G(videoStub.entryId, 7);
                String title = videoStub.title;
                if (title == null) statement.B(8); else statement.m(8, title);
                String albumName = videoStub.albumName;
                if (albumName == null) statement.B(9); else statement.m(9, albumName);
                statement.G(videoStub.hidden ? 1L : 0L, 10);
                String mimeType = videoStub.mimeType;
                if (mimeType == null) statement.B(11); else statement.m(11, mimeType);
                String displayName = videoStub.displayName;
                if (displayName == null) statement.B(12); else statement.m(12, displayName);
                String path = videoStub.path;
                if (path == null) statement.B(13); else statement.m(13, path);
                String dateTaken = videoStub.dateTaken;
                if (dateTaken == null) statement.B(14); else statement.m(14, dateTaken);
                String bucketId = videoStub.bucketId;
                if (bucketId == null) statement.B(15); else statement.m(15, bucketId);
                return;
            }
            // This is the widest row, binding 41 placeholders. Indexes 33 to 41 carry the shared
            // trailing fields, which every other kind also binds last.
            case 3: {
                VideoModel videoModel = (VideoModel) entity;
                statement.G(videoModel.width, 1);
                statement.G(videoModel.height, 2);
                statement.G(videoModel.hdr ? 1L : 0L, 3);
                statement.G(videoModel.viewCount, 4);
                statement.G(videoModel.likeCount, 5);
                statement.G(videoModel.drm ? 1L : 0L, 6);
                String codec = videoModel.codec;
                if (codec == null) statement.B(7); else statement.m(7, codec);
                String container = videoModel.container;
                if (container == null) statement.B(8); else statement.m(8, container);
                String resolution = videoModel.resolution;
                if (resolution == null) statement.B(9); else statement.m(9, resolution);
                String frameRate = videoModel.frameRate;
                if (frameRate == null) statement.B(10); else statement.m(10, frameRate);
                String aspectRatio = videoModel.aspectRatio;
                if (aspectRatio == null) statement.B(11); else statement.m(11, aspectRatio);
                statement.G(videoModel.rotation, 12);
                statement.G(videoModel.duration, 13);
                statement.G(videoModel.hasAudio ? 1L : 0L, 14);
                statement.G(videoModel.hasSubtitle ? 1L : 0L, 15);
                String language = videoModel.language;
                if (language == null) statement.B(16); else statement.m(16, language);
                statement.G(videoModel.audioChannels, 17);
                statement.G(videoModel.audioBitrate, 18);
                statement.G(videoModel.videoBitrate, 19);
                String profile = videoModel.profile;
                if (profile == null) statement.B(20); else statement.m(20, profile);
                statement.G(videoModel.level, 21);
                String colorSpace = videoModel.colorSpace;
                if (colorSpace == null) statement.B(22); else statement.m(22, colorSpace);
                String location = videoModel.location;
                if (location == null) statement.B(23); else statement.m(23, location);
                String author = videoModel.author;
                if (author == null) statement.B(24); else statement.m(24, author);
                String copyright = videoModel.copyright;
                if (copyright == null) statement.B(25); else statement.m(25, copyright);
                String description = videoModel.description;
                if (description == null) statement.B(26); else statement.m(26, description);
                String keywords = videoModel.keywords;
                if (keywords == null) statement.B(27); else statement.m(27, keywords);
                statement.G(videoModel.protectedContent ? 1L : 0L, 28);
                statement.G(videoModel.quality, 29);
                String thumbnailPath = videoModel.thumbnailPath;
                if (thumbnailPath == null) statement.B(30); else statement.m(30, thumbnailPath);
                statement.G(videoModel.frames, 31);
                statement.G(videoModel.encrypted ? 1L : 0L, 32);
                // From this point on, the order entryId, title, albumName, hidden, mimeType,
                // displayName, path, dateTaken, bucketId repeats at the end of every branch. It
                // maps to the trailing id through versionCode columns in b().
                statement.G(videoModel.entryId, 33);
                String title = videoModel.title;
                if (title == null) statement.B(34); else statement.m(34, title);
                String albumName = videoModel.albumName;
                if (albumName == null) statement.B(35); else statement.m(35, albumName);
                statement.G(videoModel.hidden ? 1L : 0L, 36);
                String mimeType = videoModel.mimeType;
                if (mimeType == null) statement.B(37); else statement.m(37, mimeType);
                String displayName = videoModel.displayName;
                if (displayName == null) statement.B(38); else statement.m(38, displayName);
                String path = videoModel.path;
                if (path == null) statement.B(39); else statement.m(39, path);
                String dateTaken = videoModel.dateTaken;
                if (dateTaken == null) statement.B(40); else statement.m(40, dateTaken);
                String bucketId = videoModel.bucketId;
                if (bucketId == null) statement.B(41); else statement.m(41, bucketId);
                return;
            }
            // Binds 15 placeholders, matching the 15 columns of case 4 in b().
            case 4: {
                PlaylistStub playlistStub = (PlaylistStub) entity;
                String name = playlistStub.name;
                if (name == null) statement.B(1); else statement.m(1, name);
                statement.G(playlistStub.cached ? 1L : 0L, 2);
                statement.G(playlistStub.rank, 3);
                statement.G(playlistStub.order, 4);
                String owner = playlistStub.owner;
                if (owner == null) statement.B(5); else statement.m(5, owner);
                String url = playlistStub.url;
                if (url == null) statement.B(6); else statement.m(6, url);
                statement.G(playlistStub.entryId, 7);
                String title = playlistStub.title;
                if (title == null) statement.B(8); else statement.m(8, title);
                String albumName = playlistStub.albumName;
                if (albumName == null) statement.B(9); else statement.m(9, albumName);
                statement.G(playlistStub.hidden ? 1L : 0L, 10);
                String mimeType = playlistStub.mimeType;
                if (mimeType == null) statement.B(11); else statement.m(11, mimeType);
                String displayName = playlistStub.displayName;
                if (displayName == null) statement.B(12); else statement.m(12, displayName);
                String path = playlistStub.path;
                if (path == null) statement.B(13); else statement.m(13, path);
                String dateTaken = playlistStub.dateTaken;
                if (dateTaken == null) statement.B(14); else statement.m(14, dateTaken);
                String bucketId = playlistStub.bucketId;
                if (bucketId == null) statement.B(15); else statement.m(15, bucketId);
                return;
            }
            // Binds 17 placeholders, matching the 17 columns of case 5 in b().
            case 5: {
                ArchiveModel archiveModel = (ArchiveModel) entity;
                statement.G(archiveModel.entryCount, 1);
                statement.G(archiveModel.fileCount, 2);
                statement.G(archiveModel.passwordProtected ? 1L : 0L, 3);
                statement.G(archiveModel.viewCount, 4);
                statement.G(archiveModel.likeCount, 5);
                statement.G(archiveModel.split ? 1L : 0L, 6);
                String method = archiveModel.method;
                if (method == null) statement.B(7); else statement.m(7, method);
                statement.G(archiveModel.compressionLevel, 8);
                statement.G(archiveModel.entryId, 9);
                String title = archiveModel.title;
                if (title == null) statement.B(10); else statement.m(10, title);
                String albumName = archiveModel.albumName;
                if (albumName == null) statement.B(11); else statement.m(11, albumName);
                statement.G(archiveModel.hidden ? 1L : 0L, 12);
                String mimeType = archiveModel.mimeType;
                if (mimeType == null) statement.B(13); else statement.m(13, mimeType);
                String displayName = archiveModel.displayName;
                if (displayName == null) statement.B(14); else statement.m(14, displayName);
                String path = archiveModel.path;
                if (path == null) statement.B(15); else statement.m(15, path);
                String dateTaken = archiveModel.dateTaken;
                if (dateTaken == null) statement.B(16); else statement.m(16, dateTaken);
                String bucketId = archiveModel.bucketId;
                if (bucketId == null) statement.B(17); else statement.m(17, bucketId);
                return;
            }
            case 6: {
                i_2.v(entity);
                throw null;
            }
            // Binds 17 placeholders, matching the 17 columns of case 7 in b().
            case 7: {
                ImageModel imageModel = (ImageModel) entity;
                statement.G(imageModel.width, 1);
                statement.G(imageModel.height, 2);
                statement.G(imageModel.panorama ? 1L : 0L, 3);
                statement.G(imageModel.viewCount, 4);
                statement.G(imageModel.likeCount, 5);
                statement.G(imageModel.burst ? 1L : 0L, 6);
                String cameraModel = imageModel.cameraModel;
                if (cameraModel == null) statement.B(7); else statement.m(7, cameraModel);
                statement.G(imageModel.iso, 8);
                statement.G(imageModel.entryId, 9);
                String title = imageModel.title;
                if (title == null) statement.B(10); else statement.m(10, title);
                String albumName = imageModel.albumName;
                if (albumName == null) statement.B(11); else statement.m(11, albumName);
                statement.G(imageModel.hidden ? 1L : 0L, 12);
                String mimeType = imageModel.mimeType;
                if (mimeType == null) statement.B(13); else statement.m(13, mimeType);
                String displayName = imageModel.displayName;
                if (displayName == null) statement.B(14); else statement.m(14, displayName);
                String path = imageModel.path;
                if (path == null) statement.B(15); else statement.m(15, path);
                String dateTaken = imageModel.dateTaken;
                if (dateTaken == null) statement.B(16); else statement.m(16, dateTaken);
                String bucketId = imageModel.bucketId;
                if (bucketId == null) statement.B(17); else statement.m(17, bucketId);
                return;
            }
            // Binds 20 placeholders, matching the 20 columns of case 8 in b(). Here title2 fills
            // index 10 and title fills index 13, so the two must not be swapped.
            case 8: {
                SubtitleModel subtitleModel = (SubtitleModel) entity;
                String language = subtitleModel.language;
                if (language == null) statement.B(1); else statement.m(1, language);
                statement.G(subtitleModel.forced ? 1L : 0L, 2);
                statement.G(subtitleModel.offset, 3);
                statement.G(subtitleModel.delay, 4);
                String format = subtitleModel.format;
                if (format == null) statement.B(5); else statement.m(5, format);
                String encoding = subtitleModel.encoding;
                if (encoding == null) statement.B(6); else statement.m(6, encoding);
                statement.G(subtitleModel.duration, 7);
                statement.G(subtitleModel.trackIndex, 8);
                String author = subtitleModel.author;
                if (author == null) statement.B(9); else statement.m(9, author);
                String title2 = subtitleModel.title2;
                if (title2 == null) statement.B(10); else statement.m(10, title2);
                statement.G(subtitleModel.version, 11);
                statement.G(subtitleModel.entryId, 12);
                String title = subtitleModel.title;
                if (title == null) statement.B(13); else statement.m(13, title);
                String albumName = subtitleModel.albumName;
                if (albumName == null) statement.B(14); else statement.m(14, albumName);
                statement.G(subtitleModel.hidden ? 1L : 0L, 15);
                String mimeType = subtitleModel.mimeType;
                if (mimeType == null) statement.B(16); else statement.m(16, mimeType);
                String displayName = subtitleModel.displayName;
                if (displayName == null) statement.B(17); else statement.m(17, displayName);
                String path = subtitleModel.path;
                if (path == null) statement.B(18); else statement.m(18, path);
                String dateTaken = subtitleModel.dateTaken;
                if (dateTaken == null) statement.B(19); else statement.m(19, dateTaken);
                String bucketId = subtitleModel.bucketId;
                if (bucketId == null) statement.B(20); else statement.m(20, bucketId);
                return;
            }
            // Both sticker kinds delegate to bindSticker, which rechecks entityKind itself.
            // Calling it with any other kind still binds 14 indexes, through its default branch.
            case 9: bindSticker(statement, (GenericModel) entity); return;
            case 10: bindSticker(statement, (GenericModel) entity); return;
            // Binds 15 placeholders, matching the 15 columns of case 11 in b().
            case 11: {
                ImageStub imageStub = (ImageStub) entity;
                String caption = imageStub.caption;
                if (caption == null) statement.B(1); else statement.m(1, caption);
                statement.G(imageStub.cached ? 1L : 0L, 2);
                statement.G(imageStub.rank, 3);
                statement.G(imageStub.order, 4);
                String credit = imageStub.credit;
                if (credit == null) statement.B(5); else statement.m(5, credit);
                String source = imageStub.source;
                if (source == null) statement.B(6); else statement.m(6, source);
                statement.G(imageStub.entryId, 7);
                String title = imageStub.title;
                if (title == null) statement.B(8); else statement.m(8, title);
                String albumName = imageStub.albumName;
                if (albumName == null) statement.B(9); else statement.m(9, albumName);
                statement.G(imageStub.hidden ? 1L : 0L, 10);
                String mimeType = imageStub.mimeType;
                if (mimeType == null) statement.B(11); else statement.m(11, mimeType);
                String displayName = imageStub.displayName;
                if (displayName == null) statement.B(12); else statement.m(12, displayName);
                String path = imageStub.path;
                if (path == null) statement.B(13); else statement.m(13, path);
                String dateTaken = imageStub.dateTaken;
                if (dateTaken == null) statement.B(14); else statement.m(14, dateTaken);
                String bucketId = imageStub.bucketId;
                if (bucketId == null) statement.B(15); else statement.m(15, bucketId);
                return;
            }
            // Binds 15 placeholders, matching the 15 columns of case 12 in b().
            case 12: {
                DocumentModel documentModel = (DocumentModel) entity;
                statement.G(documentModel.pageCount, 1);
                statement.G(documentModel.wordCount, 2);
                statement.G(documentModel.encrypted ? 1L : 0L, 3);
                statement.G(documentModel.viewCount, 4);
                statement.G(documentModel.likeCount, 5);
                statement.G(documentModel.scanned ? 1L : 0L, 6);
                statement.G(documentModel.entryId, 7);
                String title = documentModel.title;
                if (title == null) statement.B(8); else statement.m(8, title);
                String albumName = documentModel.albumName;
                if (albumName == null) statement.B(9); else statement.m(9, albumName);
                statement.G(documentModel.hidden ? 1L : 0L, 10);
                String mimeType = documentModel.mimeType;
                if (mimeType == null) statement.B(11); else statement.m(11, mimeType);
                String displayName = documentModel.displayName;
                if (displayName == null) statement.B(12); else statement.m(12, displayName);
                String path = documentModel.path;
                if (path == null) statement.B(13); else statement.m(13, path);
                String dateTaken = documentModel.dateTaken;
                if (dateTaken == null) statement.B(14); else statement.m(14, dateTaken);
                String bucketId = documentModel.bucketId;
                if (bucketId == null) statement.B(15); else statement.m(15, bucketId);
                return;
            }
            // Two booleans appear here: hidden2 goes to index 2 and hidden to index 10. Each must
            // stay at its own position.
            case 13: {
                FolderStub folderStub = (FolderStub) entity;
                String folderName = folderStub.folderName;
                if (folderName == null) statement.B(1); else statement.m(1, folderName);
                statement.G(folderStub.hidden2 ? 1L : 0L, 2);
                statement.G(folderStub.childCount, 3);
                statement.G(folderStub.depth, 4);
                String parentPath = folderStub.parentPath;
                if (parentPath == null) statement.B(5); else statement.m(5, parentPath);
                String icon = folderStub.icon;
                if (icon == null) statement.B(6); else statement.m(6, icon);
                statement.G(folderStub.entryId, 7);
                String title = folderStub.title;
                if (title == null) statement.B(8); else statement.m(8, title);
                String albumName = folderStub.albumName;
                if (albumName == null) statement.B(9); else statement.m(9, albumName);
                statement.G(folderStub.hidden ? 1L : 0L, 10);
                String mimeType = folderStub.mimeType;
                if (mimeType == null) statement.B(11); else statement.m(11, mimeType);
                String displayName = folderStub.displayName;
                if (displayName == null) statement.B(12); else statement.m(12, displayName);
                String path = folderStub.path;
                if (path == null) statement.B(13); else statement.m(13, path);
                String dateTaken = folderStub.dateTaken;
                if (dateTaken == null) statement.B(14); else statement.m(14, dateTaken);
                String bucketId = folderStub.bucketId;
                if (bucketId == null) statement.B(15); else statement.m(15, bucketId);
                return;
            }
            // Binds 15 placeholders, matching the 15 columns of case 14 in b().
            case 14: {
                PdfModel pdfModel = (PdfModel) entity;
                statement.G(pdfModel.pages, 1);
                statement.G(pdfModel.version, 2);
                statement.G(pdfModel.signed ? 1L : 0L, 3);
                statement.G(pdfModel.viewCount, 4);
                statement.G(pdfModel.likeCount, 5);
                statement.G(pdfModel.locked ? 1L : 0L, 6);
                statement.G(pdfModel.entryId, 7);
                String title = pdfModel.title;
                if (title == null) statement.B(8); else statement.m(8, title);
                String albumName = pdfModel.albumName;
                if (albumName == null) statement.B(9); else statement.m(9, albumName);
                statement.G(pdfModel.hidden ? 1L : 0L, 10);
                String mimeType = pdfModel.mimeType;
                if (mimeType == null) statement.B(11); else statement.m(11, mimeType);
                String displayName = pdfModel.displayName;
                if (displayName == null) statement.B(12); else statement.m(12, displayName);
                String path = pdfModel.path;
                if (path == null) statement.B(13); else statement.m(13, path);
                String dateTaken = pdfModel.dateTaken;
                if (dateTaken == null) statement.B(14); else statement.m(14, dateTaken);
                String bucketId = pdfModel.bucketId;
                if (bucketId == null) statement.B(15); else statement.m(15, bucketId);
                return;
            }
            // Binds 15 placeholders, matching the 15 columns of case 15 in b().
            case 15: {
                ApkStub apkStub = (ApkStub) entity;
                String packageName = apkStub.packageName;
                if (packageName == null) statement.B(1); else statement.m(1, packageName);
                statement.G(apkStub.installed ? 1L : 0L, 2);
                statement.G(apkStub.versionCode, 3);
                statement.G(apkStub.minSdk, 4);
                String versionName = apkStub.versionName;
                if (versionName == null) statement.B(5); else statement.m(5, versionName);
                String signature = apkStub.signature;
                if (signature == null) statement.B(6); else statement.m(6, signature);
                statement.G(apkStub.entryId, 7);
                String title = apkStub.title;
                if (title == null) statement.B(8); else statement.m(8, title);
                String albumName = apkStub.albumName;
                if (albumName == null) statement.B(9); else statement.m(9, albumName);
                statement.G(apkStub.hidden ? 1L : 0L, 10);
                String mimeType = apkStub.mimeType;
                if (mimeType == null) statement.B(11); else statement.m(11, mimeType);
                String displayName = apkStub.displayName;
                if (displayName == null) statement.B(12); else statement.m(12, displayName);
                String path = apkStub.path;
                if (path == null) statement.B(13); else statement.m(13, path);
                String dateTaken = apkStub.dateTaken;
                if (dateTaken == null) statement.B(14); else statement.m(14, dateTaken);
                String bucketId = apkStub.bucketId;
                if (bucketId == null) statement.B(15); else statement.m(15, bucketId);
                return;
            }
            // Reached for kind 16 and any unmatched kind. It binds 16 placeholders, matching the
            // default SQL in b(). The booleans readOnly and wrapped sit at indexes 6 and 7.
            default: {
                TextModel textModel = (TextModel) entity;
                statement.G(textModel.lines, 1);
                statement.G(textModel.characters, 2);
                statement.G(textModel.markdown ? 1L : 0L, 3);
                statement.G(textModel.viewCount, 4);
                statement.G(textModel.likeCount, 5);
                statement.G(textModel.readOnly ? 1L : 0L, 6);
                statement.G(textModel.wrapped ? 1L : 0L, 7);
                statement.G(textModel.entryId, 8);
                String title = textModel.title;
                if (title == null) statement.B(9); else statement.m(9, title);
                String albumName = textModel.albumName;
                if (albumName == null) statement.B(10); else statement.m(10, albumName);
                statement.G(textModel.hidden ? 1L : 0L, 11);
                String mimeType = textModel.mimeType;
                if (mimeType == null) statement.B(12); else statement.m(12, mimeType);
                String displayName = textModel.displayName;
                if (displayName == null) statement.B(13); else statement.m(13, displayName);
                String path = textModel.path;
                if (path == null) statement.B(14); else statement.m(14, path);
                String dateTaken = textModel.dateTaken;
                if (dateTaken == null) statement.B(15); else statement.m(15, dateTaken);
                String bucketId = textModel.bucketId;
                if (bucketId == null) statement.B(16); else statement.m(16, bucketId);
                return;
            }
        }
    }

    /**
     * Binds the 14 Sticker columns shared by kinds 9 and 10. Indexes 1 to 14 must follow the
     * column list in b() for those kinds.
     */
    public final void bindSticker(h_2 statement, GenericModel genericModel) {
        switch (entityKind) {
            // Also taken for kind 10 and for any other kind. It writes exactly the same indexes as
            // the case 9 branch.
            default: {
                // Sticker
                statement.G(genericModel.kind, 1);
                statement.G(genericModel.sizeBytes, 2);
                statement.G(genericModel.modifiedMillis, 3);
                statement.G(genericModel.createdMillis, 4);
                statement.G(genericModel.deleted ? 1L : 0L, 5);
                statement.G(genericModel.entryId, 6);
                String title = genericModel.title;
                if (title == null) statement.B(7); else statement.m(7, title);
                String albumName = genericModel.albumName;
                if (albumName == null) statement.B(8); else statement.m(8, albumName);
                statement.G(genericModel.hidden ? 1L : 0L, 9);
                String mimeType = genericModel.mimeType;
                if (mimeType == null) statement.B(10); else statement.m(10, mimeType);
                String displayName = genericModel.displayName;
                if (displayName == null) statement.B(11); else statement.m(11, displayName);
                String path = genericModel.path;
                if (path == null) statement.B(12); else statement.m(12, path);
                String dateTaken = genericModel.dateTaken;
                if (dateTaken == null) statement.B(13); else statement.m(13, dateTaken);
                String bucketId = genericModel.bucketId;
                if (bucketId == null) statement.B(14); else statement.m(14, bucketId);
                return;
            }
            // Must stay identical to the default branch above. Otherwise rows written with OR
            // REPLACE and with OR ABORT would disagree on column contents.
            case 9: {
                statement.G(genericModel.kind, 1);
                statement.G(genericModel.sizeBytes, 2);
                statement.G(genericModel.modifiedMillis, 3);
                statement.G(genericModel.createdMillis, 4);
                statement.G(genericModel.deleted ? 1L : 0L, 5);
                statement.G(genericModel.entryId, 6);
                String title = genericModel.title;
                if (title == null) statement.B(7); else statement.m(7, title);
                String albumName = genericModel.albumName;
                if (albumName == null) statement.B(8); else statement.m(8, albumName);
                statement.G(genericModel.hidden ? 1L : 0L, 9);
                String mimeType = genericModel.mimeType;
                if (mimeType == null) statement.B(10); else statement.m(10, mimeType);
                String displayName = genericModel.displayName;
                if (displayName == null) statement.B(11); else statement.m(11, displayName);
                String path = genericModel.path;
                if (path == null) statement.B(12); else statement.m(12, path);
                String dateTaken = genericModel.dateTaken;
                if (dateTaken == null) statement.B(13); else statement.m(13, dateTaken);
                String bucketId = genericModel.bucketId;
                if (bucketId == null) statement.B(14); else statement.m(14, bucketId);
                return;
            }
        }
    }
}
