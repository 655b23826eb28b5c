package com.fenvaro.photos.gallery.simple.data;

import com.fenvaro.photos.gallery.data.bean.MediaItem;
import com.fenvaro.photos.gallery.data.bean.SearchResult;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import app.data.TimeItem;
import app.gallery.dao.AppMediaDao;
import app.util.DateFormatter;
import checks.ParamChecks;

/**
 * The featured "story" sections of the Discovery tab: media with an address, grouped by place,
 * then by runs of days taken close together; a run of at least 10 items becomes a section. The
 * same builder stands in app/ui/cache/CacheHandler.buildSearchSections, a class that merges it
 * with unrelated editor callbacks and stays out of the build.
 */
public final class SearchSectionBuilder {

    public final AppMediaDao appMediaDao;

    public SearchSectionBuilder(AppMediaDao appMediaDao) {
        this.appMediaDao = appMediaDao;
    }

    public final ArrayList<TimeItem> buildSearchSections(int beginIndex) {
        AppMediaDao dao = this.appMediaDao;
        ArrayList<MediaItem> imageList = dao.getImagesWithAddress();
        ArrayList<MediaItem> videoList = dao.getVideosWithAddress();
        ArrayList<MediaItem> mediaList = new ArrayList<>();
        mediaList.addAll(imageList);
        mediaList.addAll(videoList);
        // Images and videos are merged and sorted once, so each album bucket keeps this order when
        // items are added.
        // Oldest first, so the day gaps between neighbours below are never negative within a run.
        Collections.sort(mediaList, (a, b) -> Long.compare(a.dateAdded, b.dateAdded));
        HashMap<String, SearchResult> hashMap = new HashMap<>();
        for (MediaItem mediaItem : mediaList) {
            if (mediaItem.albumName != null) {
                // The first item seen for an album creates its bucket; later items join it. Items
                // with a null albumName are left out of every bucket.
                if (hashMap.get(mediaItem.albumName) == null) {
                    SearchResult searchResult = new SearchResult(mediaItem.albumName, mediaItem.albumName, 3519);
                    searchResult.list.add(mediaItem);
                    searchResult.count++;
                    String albumName = mediaItem.albumName;
                    hashMap.put(albumName, searchResult);
                } else {
                    SearchResult existingResult = hashMap.get(mediaItem.albumName);
                    ParamChecks.requireNonNull(existingResult);
                    existingResult.list.add(mediaItem);
                    existingResult.count++;
                }
            }
        }
        ArrayList<SearchResult> bucketList = new ArrayList<>();
        for (String albumName : hashMap.keySet()) {
            SearchResult bucketResult = hashMap.get(albumName);
            if (bucketResult != null) {
                bucketList.add(bucketResult);
            }
        }
        Collections.sort(bucketList);
        ArrayList<TimeItem> timeList = new ArrayList<>();
        for (SearchResult bucket : bucketList) {
            // Albums with fewer than 10 items can never yield a group of 10, so they are skipped.
            if (bucket.list.size() >= 10) {
                ArrayList<MediaItem> arrayList = new ArrayList<>();
                List<MediaItem> list = bucket.list;
                long lastTime = list.get(0).dateAdded;
                boolean isNewGroup = true;
                for (int index = 1; index < list.size(); index++) {
                    DateFormatter dateFormatter = DateFormatter.INSTANCE;
                    long millis = list.get(index).dateAdded - lastTime;
                    // Whole days between consecutive dateAdded values, truncated toward zero; for
                    // example 1.5 days of difference (129600000 ms) gives 1, so the two items stay
                    // in the same group.
                    int diffInDays = Integer.parseInt(String.valueOf(millis / 86400000));
                    // Items count as the same time group only when the later one was added 0 or 1
                    // whole day after the previous one; a negative or larger gap closes the
                    // current group.
                    boolean belongSameTime = diffInDays >= 0 && diffInDays < 2;
                    if (belongSameTime) {
                        // The first item of a new group is its predecessor, so it is added once,
                        // when the first matching pair is found.
                        if (isNewGroup) {
                            arrayList.add(list.get(index - 1));
                            isNewGroup = false;
                        }
                        arrayList.add(list.get(index));
                    } else {
                        // A closed group becomes a section only with at least 10 items; smaller
                        // groups are dropped. Items are copied, so later changes to section items
                        // do not touch the bucket list.
                        if (arrayList.size() >= 10) {
                            ArrayList<MediaItem> copyList = new ArrayList<>();
                            for (MediaItem groupItem : arrayList) {
                                copyList.add(groupItem.copy());
                            }
                            timeList.add(new TimeItem(3, copyList, null, lastTime, 12));
                            arrayList.clear();
                        } else {
                            arrayList.clear();
                        }
                        isNewGroup = true;
                    }
                    // The comparison is always against the immediately preceding item, so a chain
                    // of short gaps can form one group that spans many days.
                    lastTime = list.get(index).dateAdded;
                }
                // Flushes the group still open after the last item; unlike the groups closed
                // inside the loop, this one is re-sorted with MediaItem.DATE_ORDER.
                if (arrayList.size() >= 10) {
                    ArrayList<MediaItem> list2 = new ArrayList<>();
                    for (MediaItem groupItem : arrayList) {
                        list2.add(groupItem.copy());
                    }
                    Collections.sort(list2, MediaItem.DATE_ORDER);
                    timeList.add(new TimeItem(3, list2, null, lastTime, 12));
                    arrayList.clear();
                } else {
                    arrayList.clear();
                }
            }
        }
        ArrayList<TimeItem> sectionList = new ArrayList<>();
        // With no qualifying group the result is empty for every beginIndex, including 0, so no
        // header is added.
        if (!timeList.isEmpty()) {
            // The newest section first.
            Collections.sort(timeList, (a, b) -> Long.compare(b.dateTaken, a.dateTaken));
            // On the first page the header item and the top entries are built; on later pages only
            // the entries from index 2 on are returned.
            if (beginIndex == 0) {
                timeList.get(0).itemType = 4;
                sectionList.add(0, new TimeItem(5, null, null, 0L, 30));
                // With more than 2 sections, the first two are shown in full and every later
                // section contributes only its first item to one closing thumbnail row; sections
                // with empty data add nothing.
                if (timeList.size() > 2) {
                    ArrayList<MediaItem> simpleThumbList = new ArrayList<>();
                    int simpleItemCount = 2;
                    for (TimeItem item : timeList) {
                        if (simpleItemCount > 0) {
                            item.itemType = 4;
                            sectionList.add(item);
                        } else {
                            if (!((Collection<MediaItem>)item.data).isEmpty()) {
                                simpleThumbList.add((MediaItem) item.data.get(0));
                            }
                        }
                        simpleItemCount--;
                    }
                    sectionList.add(new TimeItem(6, simpleThumbList, null, 0L, 28));
                } else {
                    if (timeList.size() == 2) {
                        timeList.get(1).itemType = 4;
                    }
                    sectionList.addAll(timeList);
                }
            } else {
                // Starting at 2 skips the two sections the first page already shows in full.
                for (int index = 2; index < timeList.size(); index++) {
                    TimeItem changeItem = timeList.get(index);
                    changeItem.itemType = 4;
                    sectionList.add(changeItem);
                }
            }
        }
        return sectionList;
    }
}
