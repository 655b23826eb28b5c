/*
 * Drives a two-image rotating cover slideshow for a play view that is held only weakly. Message 0
 * is the tick: it advances the view's showing index according to the current item's type, updates
 * the title and subtitle, and works out the URI of the image after the visible one. It then flips
 * the view switcher and schedules, on the view's handler, a 2-second preload (message 1 or 2) plus
 * the next tick 4 seconds later. Messages 1 and 2 load that URI into a cover image, provided the
 * view is still attached.
 */
package app.gallery;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.TextView;

import com.fenvaro.photos.gallery.data.bean.FeaturedImageItem;
import com.fenvaro.photos.gallery.data.bean.FeaturedVideoItem;
import com.fenvaro.photos.gallery.data.bean.MediaItem;
import com.fenvaro.photos.gallery.widget.RoundPlayView;

import layout.LayoutUtils;

import java.lang.ref.WeakReference;
import java.util.LinkedHashMap;
import java.util.List;

import checks.ParamChecks;

public final class RotatingHandler extends Handler {

    /**
     * Held weakly so pending delayed messages do not keep the view alive; every case returns early
     * once it has been cleared.
     */
    public final WeakReference viewRef;

    public RotatingHandler(Looper looper, WeakReference viewRef) {
        super(looper);
        this.viewRef = viewRef;
    }

    @Override
    public final void handleMessage(Message message) {
        ParamChecks.checkNotNullParameter("msg", message);
        super.handleMessage(message);
        WeakReference weakReference = this.viewRef;
        Uri uri;
        switch (message.what) {
            case 0:
                RoundPlayView roundPlayView = (RoundPlayView) weakReference.get();
                // Returning here or at the next check schedules no further tick, so the slideshow
                // stops on these paths.
                if (roundPlayView == null) {
                    return;
                }

                // The type picks the data layout: 0, 3 and 4 use the flat data list, while 1 and 2
                // use multipleData, a list of groups of media items.
                int type = roundPlayView.getCurrentItem().itemType;
                // Types 3 and 4 only advance while their detail is shown
                if (((type == 3 || type == 4) && !roundPlayView.showingDetail) || !roundPlayView.playing) {
                    return;
                }

                // nextIndex is taken before any wrap; each type branch below resets showingIndex
                // to 0 when it runs past the end.
                int nextIndex = roundPlayView.showingIndex + 1;
                roundPlayView.showingIndex = nextIndex;
                TextView subTitle = roundPlayView.tvSubTitle;
                // Type 0 walks the flat list and wraps, e.g. with 3 items index 2 goes to 3 and is
                // reset to 0. The preload URI is for the item after it, wrapping the same way.
                if (type == 0) {
                    if (nextIndex >= roundPlayView.getCurrentItem().data.size()) {
                        roundPlayView.showingIndex = 0;
                    }
                    subTitle.setText(((MediaItem) roundPlayView.getCurrentItem().data.get(roundPlayView.showingIndex)).bucketName);
                    int following = roundPlayView.showingIndex + 1;
                    uri = ((MediaItem) roundPlayView.getCurrentItem().data.get(following >= roundPlayView.getCurrentItem().data.size() ? 0 : following)).getQueryUri();
                } else {
                    // selectedIndices maps a group index to the position last chosen inside that
                    // group, so each group keeps its own cursor between visits.
                    LinkedHashMap linkedHashMap = (LinkedHashMap) roundPlayView.selectedIndices;
                    if (type == 1) {
                        // With several groups showingIndex counts groups; with one group it counts
                        // items inside group 0.
                        if (roundPlayView.getCurrentItem().multipleData.size() > 1) {
                            if (roundPlayView.showingIndex >= roundPlayView.getCurrentItem().multipleData.size()) {
                                roundPlayView.showingIndex = 0;
                            }

                            Integer num = (Integer) linkedHashMap.get(roundPlayView.showingIndex);
                            // An absent cursor, or one at or past the group size, restarts at 0;
                            // otherwise it adds one. For a 3-item group repeated visits store 0,
                            // 1, 2, 3, then 0, and a stored value past the target group's end is
                            // read as 0 at the preload step.
                            if (num == null || num.intValue() >= ((List) roundPlayView.getCurrentItem().multipleData.get(roundPlayView.showingIndex)).size()) {
                                linkedHashMap.put(Integer.valueOf(roundPlayView.showingIndex), 0);
                            } else {
                                int showingIndex = roundPlayView.showingIndex;
                                Object obj = linkedHashMap.get(Integer.valueOf(roundPlayView.showingIndex));
                                ParamChecks.checkNotNull(obj);
                                linkedHashMap.put(Integer.valueOf(showingIndex), ((Number) obj).intValue() + 1);
                            }
                        } else if (roundPlayView.showingIndex >= ((List) roundPlayView.getCurrentItem().multipleData.get(0)).size()) {
                            roundPlayView.showingIndex = 0;
                        }

                        if (roundPlayView.getCurrentItem().multipleData.size() > 1) {
                            // The title is the album name of the current group's first item. The
                            // subtitle is that item's bucket name, or first~last when the last
                            // item's bucket differs, e.g. A and C give A~C.
                            roundPlayView.tvTitle.setText(((MediaItem) ((List) roundPlayView.getCurrentItem().multipleData.get(roundPlayView.showingIndex)).get(0)).albumName);
                            String start = ((MediaItem) ((List) roundPlayView.getCurrentItem().multipleData.get(roundPlayView.showingIndex)).get(0)).bucketName;
                            int groupIndex = roundPlayView.showingIndex;
                            int size = ((List) roundPlayView.getCurrentItem().multipleData.get(roundPlayView.showingIndex)).size() - 1;
                            String end = ((MediaItem) ((List) roundPlayView.getCurrentItem().multipleData.get(groupIndex)).get(size)).bucketName;
                            if (!ParamChecks.areEqual(start, end)) {
                                start = start + "~" + end;
                            }
                            subTitle.setText(start);
                        } else {
                            roundPlayView.tvTitle.setText(((MediaItem) ((List) roundPlayView.getCurrentItem().multipleData.get(0)).get(0)).albumName);
                            String start = ((MediaItem) ((List) roundPlayView.getCurrentItem().multipleData.get(0)).get(0)).bucketName;
                            int size = ((List) roundPlayView.getCurrentItem().multipleData.get(0)).size() - 1;
                            String end = ((MediaItem) ((List) roundPlayView.getCurrentItem().multipleData.get(0)).get(size)).bucketName;
                            if (!ParamChecks.areEqual(start, end)) {
                                start = start + "~" + end;
                            }
                            subTitle.setText(start);
                        }

                        // Preload target: with several groups, the next group (wrapping to 0) at
                        // the cursor stored for the current group, falling back to 0 past that
                        // group's size; with one group, the following item of group 0.
                        int following = roundPlayView.showingIndex + 1;
                        if (roundPlayView.getCurrentItem().multipleData.size() > 1) {
                            if (following >= roundPlayView.getCurrentItem().multipleData.size()) {
                                following = 0;
                            }
                            Object selected = linkedHashMap.get(roundPlayView.showingIndex);
                            ParamChecks.checkNotNull(selected);
                            int intValue = ((Number) selected).intValue();
                            int itemIndex = intValue >= ((List) roundPlayView.getCurrentItem().multipleData.get(following)).size() ? 0 : intValue;
                            uri = ((MediaItem) ((List) roundPlayView.getCurrentItem().multipleData.get(following)).get(itemIndex)).getQueryUri();
                        } else {
                            int itemIndex = following >= ((List) roundPlayView.getCurrentItem().multipleData.get(0)).size() ? 0 : following;
                            uri = ((MediaItem) ((List) roundPlayView.getCurrentItem().multipleData.get(0)).get(itemIndex)).getQueryUri();
                        }
                    } else if (type == 2) {
                        // Type 2 moves groups and cursors like type 1 but increments first and
                        // wraps afterwards, so a 3-item group stores 0, 1, 2, then 0.
                        if (roundPlayView.getCurrentItem().multipleData.size() > 1) {
                            if (roundPlayView.showingIndex >= roundPlayView.getCurrentItem().multipleData.size()) {
                                roundPlayView.showingIndex = 0;
                            }

                            if ((Integer) linkedHashMap.get(roundPlayView.showingIndex) == null) {
                                linkedHashMap.put(Integer.valueOf(roundPlayView.showingIndex), 0);
                            } else {
                                int showingIndex = roundPlayView.showingIndex;
                                Object obj = linkedHashMap.get(Integer.valueOf(roundPlayView.showingIndex));
                                ParamChecks.checkNotNull(obj);
                                linkedHashMap.put(Integer.valueOf(showingIndex), ((Number) obj).intValue() + 1);
                            }
                            Object selected = linkedHashMap.get(roundPlayView.showingIndex);
                            ParamChecks.checkNotNull(selected);
                            if (((Number) selected).intValue() >= ((List) roundPlayView.getCurrentItem().multipleData.get(roundPlayView.showingIndex)).size()) {
                                linkedHashMap.put(Integer.valueOf(roundPlayView.showingIndex), 0);
                            }
                        } else if (roundPlayView.showingIndex >= ((List) roundPlayView.getCurrentItem().multipleData.get(0)).size()) {
                            roundPlayView.showingIndex = 0;
                        }

                        // The shown item is the first of the current group when there are several
                        // groups, otherwise the item at showingIndex in the only group. Only
                        // featured image and video items supply a label; other items leave the
                        // subtitle unchanged.
                        MediaItem item = (MediaItem) (roundPlayView.getCurrentItem().multipleData.size() > 1 ? ((List) roundPlayView.getCurrentItem().multipleData.get(roundPlayView.showingIndex)).get(0) : ((List) roundPlayView.getCurrentItem().multipleData.get(0)).get(roundPlayView.showingIndex));
                        if (item instanceof FeaturedImageItem) {
                            subTitle.setText(((FeaturedImageItem) item).label);
                        } else if (item instanceof FeaturedVideoItem) {
                            subTitle.setText(((FeaturedVideoItem) item).label);
                        }

                        // The preload target is chosen exactly as for type 1.
                        int following = roundPlayView.showingIndex + 1;
                        if (roundPlayView.getCurrentItem().multipleData.size() > 1) {
                            if (following >= roundPlayView.getCurrentItem().multipleData.size()) {
                                following = 0;
                            }
                            Object selected = linkedHashMap.get(roundPlayView.showingIndex);
                            ParamChecks.checkNotNull(selected);
                            int intValue = ((Number) selected).intValue();
                            int itemIndex = intValue >= ((List) roundPlayView.getCurrentItem().multipleData.get(following)).size() ? 0 : intValue;
                            uri = ((MediaItem) ((List) roundPlayView.getCurrentItem().multipleData.get(following)).get(itemIndex)).getQueryUri();
                        } else {
                            int itemIndex = following >= ((List) roundPlayView.getCurrentItem().multipleData.get(0)).size() ? 0 : following;
                            uri = ((MediaItem) ((List) roundPlayView.getCurrentItem().multipleData.get(0)).get(itemIndex)).getQueryUri();
                        }
                    } else if (type == 3 || type == 4) {
                        // Types 3 and 4 wrap over the flat data list like type 0, using nextIndex
                        // from before the branch.
                        if (nextIndex >= roundPlayView.getCurrentItem().data.size()) {
                            roundPlayView.showingIndex = 0;
                        }
                        List items = roundPlayView.getCurrentItem().data;
                        // The album name gets the camera model appended when the first item has
                        // one.
                        String albumTitle = ((MediaItem) items.get(0)).albumName;
                        if (((MediaItem) items.get(0)).cameraModel != null) {
                            String cameraModel = ((MediaItem) items.get(0)).cameraModel;
                            ParamChecks.checkNotNull(cameraModel);
                            albumTitle = albumTitle + " " + cameraModel;
                        }
                        subTitle.setText(albumTitle);
                        // The subtitle is then replaced by the first and last items' bucket names,
                        // joined with ~ when they differ.
                        String start = ((MediaItem) items.get(0)).bucketName;
                        String end = ((MediaItem) items.get(items.size() - 1)).bucketName;
                        if (!ParamChecks.areEqual(start, end)) {
                            start = start + "~" + end;
                        }
                        subTitle.setText(start);
                        int following = roundPlayView.showingIndex + 1;
                        // The preload URI is the item after showingIndex, wrapping to the first.
                        uri = ((MediaItem) items.get(following >= items.size() ? 0 : following)).getQueryUri();
                    } else {
                        // Any other type leaves the URI null, and that null is still sent with the
                        // preload message.
                        uri = null;
                    }
                }

                // Flip between the two cover images and preload the next one into the hidden view
                if (roundPlayView.coverSwapped) {
                    // Each branch toggles coverSwapped and pairs a switcher direction with a
                    // preload target: showPrevious with message 1 into coverImageNext, showNext
                    // with message 2 into coverImage.
                    roundPlayView.coverSwapped = false;
                    roundPlayView.viewSwitcher.showPrevious();
                    Message message2 = new Message();
                    message2.what = 1;
                    message2.obj = uri;
                    // The 2-second preload falls halfway through the 4-second tick, giving the
                    // image time to load before the next flip.
                    roundPlayView.handler.sendMessageDelayed(message2, 2000L);
                } else {
                    roundPlayView.coverSwapped = true;
                    roundPlayView.viewSwitcher.showNext();
                    Message message3 = new Message();
                    message3.what = 2;
                    message3.obj = uri;
                    roundPlayView.handler.sendMessageDelayed(message3, 2000L);
                }
                // Rescheduling here keeps the loop alive, and it is reached only when every check
                // above passed.
                roundPlayView.handler.sendEmptyMessageDelayed(0, 4000L);
                return;
            case 1:
                // The URI arrives in obj from the preload message sent by the tick.
                uri = (Uri) message.obj;
                RoundPlayView roundPlayView2 = (RoundPlayView) weakReference.get();
                // The detached flag stops a load into a view that is still reachable but no longer
                // attached.
                if (roundPlayView2 != null && !roundPlayView2.detached) {
                    com.bumptech.glide.Glide.with(roundPlayView2.getContext()).load(uri).into(roundPlayView2.coverImageNext);
                    return;
                }
                return;
            case 2:
                uri = (Uri) message.obj;
                RoundPlayView roundPlayView3 = (RoundPlayView) weakReference.get();
                if (roundPlayView3 != null && !roundPlayView3.detached) {
                    com.bumptech.glide.Glide.with(roundPlayView3.getContext()).load(uri).into(roundPlayView3.coverImage);
                    return;
                }
                return;
            default:
                return;
        }
    }
}
