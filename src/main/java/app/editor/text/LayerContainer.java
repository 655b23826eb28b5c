/*
 * Base for an editor layer that holds a list of sticker-like items and routes gestures from its
 * parent CropView to the selected one. addChild and the hit tests in onDown and onSingleTapUp keep
 * activeChild as the current target: it gets state 8 and the other children get 32. Scroll, scale,
 * rotate, long press and touch events are then forwarded only to that child. Bounds from contains
 * or applyTransform are stored and pushed to every child, and once boundsSet is true, children
 * added later receive them as well. onSingleTapUp also coordinates the host PhotoEditorActivity's
 * panels and text-editing state through the listener, and removeChild drops the layer from its
 * parent once it is empty.
 */
package app.editor.text;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import app.collage.CropView;
import app.collage.EditableLayer;
import app.editor.PhotoEditorBridge;
import options.EditMode;
import app.editor.transform.AbstractStickerItem;
import app.editor.transform.Overlay;
import app.editor.transform.TextItem;
import gesture.RotateGesture;

import com.fenvaro.lib.photos.editor.PhotoEditorActivity;

import java.util.ArrayList;
import java.util.Iterator;

public abstract class LayerContainer implements EditableLayer {
    /**
     * Draw order is list order, so the last child is drawn on top. Hit tests walk from the end, so
     * that same child is also tested first.
     */
    public final ArrayList children;
    public final CropView parent;
    public final Context context;
    public final RectF bounds;
    public final RectF contentBounds;
    public final RectF viewBounds;
    /**
     * Stays false until the first contains (bounds update) or applyTransform; until then, children added
     * through addChild do not receive the layer bounds.
     */
    public boolean boundsSet;
    /**
     * The item that gestures are forwarded to. It is null when nothing is selected, and then
     * scroll, scale, rotate and long press reach no child.
     */
    public AbstractStickerItem activeChild;
    public PhotoEditorBridge listener;
    /**
     * The angle total reached so far in the current rotate gesture. onRotateBegin resets it to 0
     * so that onRotate can turn totals into steps.
     */
    public float lastDistance;
    public boolean disabled;
    public boolean touchInside;
    public boolean suppressed;
    public boolean scrollable;
    public boolean visible;
    /**
     * Returned by getId and set through setVisibility. draw skips the layer when the value is 4,
     * and onScroll only acts when it is 8 or when scrollable is set.
     */
    public int state = 0;
    public boolean pendingScroll = false;
    /** Cleared by the dual exposure panel's OK once the photo's place is final. */
    public boolean movable = true;
    /** Set by the dual exposure panel's OK when the layer's content was confirmed. */
    public boolean confirmed = false;
    /** True while the layer is being rebuilt from a saved project. */
    public boolean restoring = false;

    public LayerContainer(Context context, CropView parentView) {
        this.context = context;
        this.parent = parentView;
        // Each rect is a copy of the shared unit rect, so contains and applyTransform can set them
        // in place without changing that shared value.
        this.bounds = new RectF(crop.CropView.unitRect);
        this.contentBounds = new RectF(crop.CropView.unitRect);
        this.viewBounds = new RectF(crop.CropView.unitRect);
        this.lastDistance = 0;
        this.disabled = false;
        this.children = new ArrayList();
        this.touchInside = true;
        this.suppressed = false;
        this.scrollable = false;
        this.visible = true;
    }

    public final void setListener(PhotoEditorBridge bridge) {
        // Keeps the first bridge set; once listener is non-null, later calls change nothing.
        if (this.listener == null) {
            this.listener = bridge;
        }
    }

    public abstract void drawContent(Canvas canvas);

    /** Same as setVisibility; the dual exposure panel uses this name. */
    public final void setLayerVisibility(int visibility) {
        setVisibility(visibility);
    }

    /** Adds an item as a child (see addChild). */
    public final void addItem(AbstractStickerItem item) {
        addChild(item);
    }

    /** Removes an item (see removeChild). */
    public final void removeItem(AbstractStickerItem item) {
        removeChild(item);
    }

    @Override
    public final void setVisibility(int visibility) {
        // The state changes only while the layer is visible; on a hidden layer the call is
        // ignored.
        if (this.visible == true) {
            this.state = visibility;
        }
    }

    @Override
    public void drawLayer(Canvas canvas) {
        if (this.visible == true) {
            Iterator items = this.children.iterator();
            while (items.hasNext()){
                Overlay item = (Overlay) items.next();
                item.prepareDraw(canvas);
            }
        }
    }

    /**
     * Finds the item by identity and moves it to the end of children. An item that is not in the
     * list, or an empty list, leaves the order unchanged. For example, [a, b, c] with b becomes
     * [a, c, b], so b is drawn last and hit-tested first.
     */
    public final void bringToFront(AbstractStickerItem item) {
        AbstractStickerItem found;
        int foundIndex;
        ArrayList children = this.children;
        if (children == null || children.size() <= 0) {
            return;
        }
        foundIndex = 0;
        int index = 0;
        while (true) {
            if (index >= children.size()) {
                found = null;
                break;
            } else if (item == children.get(index)) {
                foundIndex = index;
                found = (AbstractStickerItem) children.get(index);
                break;
            } else {
                index++;
            }
        }
        if (found != null) {
            children.remove(foundIndex);
            children.add(found);
        }
    }

    @Override
    public final boolean isVisible() {
        return this.visible;
    }

    @Override
    public final float getOpacity() {
        return this.bounds.height();
    }

    public final void syncChildStates() {
        // Callers need a non-null activeChild; onDown and onTouchEvent both check this first. When
        // the active child has state 8 and a parent exists, every parent layer whose id is 8 is
        // set to 0 and this layer is then set to 8. Otherwise this layer is set to 0. Because
        // getId returns state and setVisibility acts only on visible layers, hidden layers keep
        // their value.
        if (this.activeChild.state == 8) {
            CropView cropView = this.parent;
            if (cropView != null) {
                Iterator it = cropView.layers.iterator();
                while (it.hasNext()){
                    EditableLayer editableLayer = (EditableLayer) it.next();
                    if (editableLayer.getId() == 8) {
                        editableLayer.setVisibility(0);
                    }
                }
                setVisibility(8);
                return;
            }
        }
        setVisibility(0);
    }

    @Override
    public final boolean isReady() {
        return this.pendingScroll;
    }

    public final void addChild(AbstractStickerItem item) {
        this.children.add(item);
        // Children added before the first bounds update get no bounds here; contains later pushes
        // bounds to all children.
        if (this.boundsSet) {
            item.restoreBounds(this.bounds, this.contentBounds, this.viewBounds, false);
        }
        // The new item becomes activeChild with state 8 and the previous active one drops to 32,
        // so adding an item also selects it.
        item.setState(8);
        AbstractStickerItem item2 = this.activeChild;
        if (item2 != null) {
            item2.setState(32);
        }
        this.activeChild = item;
    }

    @Override
    public final void draw(Canvas canvas) {
        // State 4 or a hidden layer draws nothing. Children draw in list order before drawContent,
        // and restoreToCount undoes any save calls the children left unbalanced.
        if (this.state == 4 || this.visible != true) {
            return;
        }
        int saveCount = canvas.getSaveCount();
        Iterator items = this.children.iterator();
        while (items.hasNext()) {
            Overlay item = (Overlay) items.next();
            item.draw(canvas);
        }
        drawContent(canvas);
        canvas.restoreToCount(saveCount);
    }

    @Override
    public final void onRotateEnd(RotateGesture rotateGesture) {
    }

    public CropView getParent() {
        return this.parent;
    }

    @Override
    public void recycle() {
        CropView cropView = this.parent;
        if (cropView != null) {
            cropView.notifyChanged();
        }
    }

    @Override
    public final boolean onRotateBegin(RotateGesture rotateGesture) {
        if (this.activeChild != null) {
            // Starting each gesture from 0 lets onRotate treat the first angle total as the first
            // step.
            this.lastDistance = 0;
            return true;
        }
        return false;
    }

    @Override
    public boolean onDown(MotionEvent motionEvent) {
        boolean handled;
        // A disabled layer claims the down without passing it to any child.
        if (this.disabled) {
            handled = true;
        } else {
            AbstractStickerItem item = this.activeChild;
            if (item != null) {
                // With a selection, syncChildStates runs first and only the active child is asked;
                // the other children are not hit-tested.
                syncChildStates();
                handled = this.activeChild.onDown(motionEvent);
            } else {
                ArrayList children = this.children;
                // Walks from the top child down. The first child that accepts the down becomes
                // active with state 8, and every other child, above or below it, gets 32. The down
                // is reported as handled even if no child took it.
                for (int i = children.size() - 1; i >= 0; i--) {
                    AbstractStickerItem child = (AbstractStickerItem) children.get(i);
                    if (this.activeChild == null && child.onDown(motionEvent)) {
                        this.activeChild = child;
                        child.setState(8);
                    } else {
                        child.setState(32);
                    }
                }
                handled = true;
            }
        }
        return handled;
    }

    @Override
    public final boolean onFling(MotionEvent motionEvent, MotionEvent motionEvent2, float velocityX, float velocityY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent motionEvent) {
        if (this.activeChild != null) {
            this.activeChild.onLongPress(motionEvent);
        }
    }

    @Override
    public final boolean onScale(ScaleGestureDetector scaleGestureDetector) {
        if (this.activeChild == null) {
            return false;
        }
        // Scaling a child whose state is not 8 while the collage operate panel is open swaps that
        // panel for the category panel and clears the collage selection. The swap needs
        // categoryFragment; without it the collage panel stays open.
        if (this.activeChild.state != 8 && this.listener != null && this.listener.activity.collageOperateFragment != null) {
            PhotoEditorActivity photoEditorActivity = this.listener.activity;
            if (photoEditorActivity.categoryFragment != null) {
                photoEditorActivity.showPanel(photoEditorActivity.categoryFragment);
                photoEditorActivity.hidePanel(photoEditorActivity.collageOperateFragment);
                if (photoEditorActivity.collageLayer != null) {
                    photoEditorActivity.collageLayer.clearSelection();
                }
                photoEditorActivity.collageOperateFragment = null;
            }
        }

        // The detector's factor is relative to the previous scale event, so applying it on each
        // event compounds the scale. Passing the same value for x and y keeps the aspect ratio.
        float scaleFactor = scaleGestureDetector.getScaleFactor();
        this.activeChild.scale(scaleFactor, scaleFactor);
        return true;
    }

    @Override
    public final boolean onScaleBegin(ScaleGestureDetector scaleGestureDetector) {
        return false;
    }

    @Override
    public final void onScaleEnd(ScaleGestureDetector scaleGestureDetector) {
    }

    @Override
    public final boolean onScroll(MotionEvent motionEvent, MotionEvent motionEvent2, float distanceX, float distanceY) {
        // Scrolls are refused unless the layer is in state 8 or scrollable. Past that check the
        // scroll is consumed, even when there is no active child.
        if (this.state != 8 && !this.scrollable) {
            return false;
        }
        if (this.activeChild != null) {
            if (this.activeChild.displayRect != null) {
                // touchInside keeps its last value when the child has no displayRect.
                this.touchInside = this.activeChild.displayRect.contains(motionEvent2.getX(), motionEvent2.getY());
            }
            if (this.listener != null) {
                this.listener.handleLayerTouch(motionEvent2, this.activeChild, this.touchInside);
            }
            // The child moves only while the finger stays inside its display rect, unless
            // showGuides is set.
            if (this.touchInside || this.activeChild.showGuides) {
                this.activeChild.onScroll(motionEvent, motionEvent2, distanceX, distanceY);
            }
        }
        return true;
    }

    @Override
    public final void onShowPress(MotionEvent motionEvent) {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent event) {
        // A disabled layer consumes the tap and skips selection and panel handling.
        if (this.disabled) return true;
        float x = event.getX();
        float y = event.getY();
        AbstractStickerItem current = this.activeChild;
        // The active child gets the first chance. Only if it declines are the children hit-tested
        // with containsPoint from the top; the first hit becomes active with 8 and every other
        // child gets 32. If nothing is hit, every child is set to 32 but activeChild keeps its old
        // value.
        boolean hitCurrent = current != null && current.onSingleTapUp(event);
        if (!hitCurrent) {
            ArrayList kids = this.children;
            for (int j = kids.size() - 1; j >= 0; j--) {
                AbstractStickerItem child = (AbstractStickerItem) kids.get(j);
                if (!hitCurrent) {
                    boolean sel = child.containsPoint(x, y);
                    child.setState(sel ? 8 : 32);
                    if (sel) {
                        this.activeChild = child;
                        hitCurrent = true;
                    }
                } else {
                    child.setState(32);
                }
            }
        }
        PhotoEditorActivity editorActivity;
        // Activity-side effects run only with a listener and while suppressed is false. cast is
        // the active child after selection.
        if (this.listener != null && !this.suppressed) {
            editorActivity = this.listener.activity;
            AbstractStickerItem cast = this.activeChild;
            // In Single mode, a selected active child or a hit clears the gesture layout's
            // gestures and stops it from operating; otherwise operating is enabled again.
            if (editorActivity.editorMode == EditMode.Single) {
                if ((cast != null && cast.state == 8) || hitCurrent) {
                    editorActivity.gestureLayout.clearGestures();
                    editorActivity.gestureLayout.setCanOperate(false);

                } else {
                    editorActivity.gestureLayout.setCanOperate(true);
                }
            }
            // A hit closes whichever operate panel is open (poster, free, collage or splicing) by
            // showing the category panel instead. Poster and free panels are left open while
            // panelLocked is set.
            if (editorActivity.posterOperateFragment != null && hitCurrent && editorActivity.categoryFragment != null && !editorActivity.panelLocked){
                editorActivity.showPanel(editorActivity.categoryFragment);
                editorActivity.hidePanel(editorActivity.posterOperateFragment);
                PosterLayer posterLayer = editorActivity.posterLayer;
                if (posterLayer != null) {
                    posterLayer.clearSelection();
                }
                editorActivity.posterOperateFragment = null;
            }
            if (editorActivity.freeOperateFragment != null && hitCurrent && editorActivity.categoryFragment != null && !editorActivity.panelLocked){
                editorActivity.showPanel(editorActivity.categoryFragment);
                editorActivity.hidePanel(editorActivity.freeOperateFragment);
                FreeEffectSplicingLayer freeEffectSplicingLayer = editorActivity.freeLayer;
                if (freeEffectSplicingLayer != null) {
                    freeEffectSplicingLayer.cancelEditing();
                }
                editorActivity.freeOperateFragment = null;
            }
            if (editorActivity.collageOperateFragment != null && hitCurrent && editorActivity.categoryFragment != null) {
                editorActivity.showPanel(editorActivity.categoryFragment);
                editorActivity.hidePanel(editorActivity.collageOperateFragment);
                if (editorActivity.collageLayer != null) {
                    editorActivity.collageLayer.clearSelection();
                }
                editorActivity.collageOperateFragment = null;
            }
            if (editorActivity.splicingOperateFragment != null && hitCurrent && editorActivity.categoryFragment != null){
                editorActivity.showPanel(editorActivity.categoryFragment);
                editorActivity.hidePanel(editorActivity.splicingOperateFragment);
                SplicingLayer splicingLayer = editorActivity.splicingLayer;
                if (splicingLayer != null) {
                    splicingLayer.clearSelection();
                }
                editorActivity.splicingOperateFragment = null;

            }
            if (editorActivity.editorMode == EditMode.Free && cast instanceof TextItem && editorActivity.textEditing) {
                editorActivity.textReselected = true;
            }
            // Tap spacing drives textTapCount. More than 50 ms since the previous tap restarts the
            // count (1 on a text item, 0 otherwise) and clears tapHandled. Under 50 ms on a text
            // item adds one, and exactly 50 ms changes nothing. For example, a tap on a text item
            // long after the last gives 1, and a second tap 30 ms later gives 2.
            long currentTimeMillis = System.currentTimeMillis() - editorActivity.lastTapTime;
            editorActivity.lastTapTime = System.currentTimeMillis();
            if (currentTimeMillis > 50) {
                if (cast instanceof TextItem) {
                    editorActivity.textTapCount = 1;
                } else {
                    editorActivity.textTapCount = 0;
                }
                editorActivity.tapHandled = false;
            } else if (currentTimeMillis < 50 && (cast instanceof TextItem)) {
                editorActivity.textTapCount++;
            }
            if (hitCurrent) {
                editorActivity.tapHandled = true;
            }
            editorActivity.textPanelClosed = false;
            // The text editor closes at once when a non-text child is hit. Otherwise, when the tap
            // is not marked handled, it closes when textTapCount equals the number of
            // TextLayerController layers and no splicing layer exists. For example, with two text
            // layers the count must reach 2.
            boolean closeTextPanel = hitCurrent && editorActivity.textEditorFragment != null && cast != null && !(cast instanceof TextItem);
            if (!closeTextPanel && editorActivity.textEditorFragment != null && !editorActivity.tapHandled) {
                // Tap count on text items is matched against the number of text layers
                int textLayerCount = 0;
                Iterator layerIter = editorActivity.layerManager.layers.iterator();
                while (layerIter.hasNext()){
                    EditableLayer layer = (EditableLayer) layerIter.next();
                    if (layer instanceof TextLayerController) {
                        textLayerCount++;
                    }
                }
                closeTextPanel = editorActivity.textTapCount == textLayerCount && editorActivity.splicingLayer == null;
            }
            if (closeTextPanel) {
                editorActivity.textEditing = false;
                editorActivity.hidePanel(editorActivity.textEditorFragment);
                editorActivity.textEditorFragment = null;
                editorActivity.activeTextItem = null;
                editorActivity.textTapCount = 0;
                editorActivity.tapHandled = false;
                // textPanelClosed was reset for every tap above and is set again only in Collage
                // mode.
                if (editorActivity.editorMode == EditMode.Collage) {
                    editorActivity.textPanelClosed = true;
                }
            }
            // activeTextItem is cleared when a non-text child is hit. It is also cleared when the
            // active child is that same text item, nothing was hit, and the tap is unhandled.
            if ((!(cast instanceof TextItem) && hitCurrent) || (!hitCurrent && (cast instanceof TextItem) && !editorActivity.tapHandled && cast == editorActivity.activeTextItem)) {
                editorActivity.activeTextItem = null;
            }
            // A queued bottom panel refresh runs only when the panel is ready and the float panel
            // is shown; otherwise it stays queued for a later tap.
            if (editorActivity.pendingBottomRefresh && editorActivity.bottomPanelReady && editorActivity.floatPanelShown) {
                editorActivity.pendingBottomRefresh = false;
                editorActivity.refreshBottomPanel(true);
            }
        }
        // The listener hears about every tap with a listener present, suppressed ones included,
        // along with the possibly new active child.
        if (this.listener != null) {
            if (this.activeChild != null && this.activeChild.displayRect != null) {
                this.touchInside = this.activeChild.displayRect.contains(event.getX(), event.getY());
            }
            this.listener.handleLayerTouch(event, this.activeChild, this.touchInside);
        }
        return hitCurrent;
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The event is consumed only when there is an active child; without one nothing is
        // forwarded and false is returned.
        if (this.activeChild != null) {
            if (this.listener != null) {
                if (this.activeChild.displayRect != null) {
                    this.touchInside = this.activeChild.displayRect.contains(event.getX(), event.getY());
                }
                this.listener.handleLayerTouch(event, this.activeChild, this.touchInside);
            }
            syncChildStates();
            this.activeChild.onTouchEvent(event);
        }
        return this.activeChild != null;
    }

    @Override
    public final boolean canTouch() {
        if (this.activeChild != null) {
            // Read-and-clear: a true scalingFromCorner is reported once and then reset, so later
            // calls return false until the child sets it again.
            boolean z = this.activeChild.scalingFromCorner;
            if (z) {
                this.activeChild.scalingFromCorner = false;
            }
            return z;
        }
        return false;
    }

    @Override
    public final int getId() {
        return this.state;
    }

    @Override
    public final int getType() {
        return 3;
    }

    @Override
    public final float getZoom() {
        return this.bounds.width();
    }

    @Override
    public boolean contains(RectF newBounds, RectF newContentBounds, RectF newViewBounds, boolean updateZoom) {
        // Once bounds are set, repeated identical bounds and view bounds are ignored.
        // contentBounds is not compared, so a change only there is skipped. The result is false in
        // both paths.
        if (this.boundsSet && this.bounds.equals(newBounds) && this.viewBounds.equals(newViewBounds)) {
            return false;
        }
        this.bounds.set(newBounds);
        this.contentBounds.set(newContentBounds);
        this.viewBounds.set(newViewBounds);
        Iterator childIter = this.children.iterator();
        while (childIter.hasNext()){
            AbstractStickerItem child = (AbstractStickerItem) childIter.next();
            child.restoreBounds(newBounds, newContentBounds, newViewBounds, updateZoom);
        }
        // Setting boundsSet only after the children are updated makes later addChild calls pass
        // these bounds to new children.
        this.boundsSet = true;
        return false;
    }

    @Override
    public boolean onRotate(RotateGesture rotate) {
        if (this.activeChild == null) {
            return false;
        }
        // rotate.currentAngle - rotate.initialAngle is treated as a running total for the gesture.
        // Subtracting lastDistance gives the step. For example, totals 10 then 15 rotate by 10 and
        // then by 5.
        float rotateValue = rotate.currentAngle - rotate.initialAngle;
        this.activeChild.rotate(rotateValue - this.lastDistance);
        this.lastDistance = rotateValue;
        return true;
    }

    @Override
    public boolean applyTransform(float minX, float minY, float maxX, float maxY, Matrix matrix, boolean applyRotate) {
        // Unlike contains, only bounds is set here, and contentBounds and viewBounds keep their
        // values. Each child gets the corner values and the matrix through applyBounds.
        boolean hadBounds = this.boundsSet;
        this.boundsSet = true;
        this.bounds.set(minX, minY, maxX, maxY);
        Iterator childIter = this.children.iterator();
        while (childIter.hasNext()){
            AbstractStickerItem child = (AbstractStickerItem) childIter.next();
            child.applyBounds(minX, minY, maxX, maxY, matrix, applyRotate);
        }
        return false;
    }

    public void removeChild(AbstractStickerItem item) {
        // Nothing happens when the item is not a child.
        if (this.children.remove(item)) {
            if (this.activeChild == item) {
                this.activeChild = null;
            }
            // Removing the last child also takes this layer off the parent's layer list.
            if (this.children.isEmpty()) {
                this.activeChild = null;
                this.parent.layers.removeLayer(this);
            }
            if (this.listener != null) {
                // Any removal ends text editing: an open text editor is hidden and cleared,
                // activeTextItem is dropped, and in Splicing mode the scroll view can scroll
                // again.
                PhotoEditorActivity activity = this.listener.activity;
                if (activity.textEditorFragment != null && activity.textEditing) {
                    activity.textEditing = false;
                    activity.hidePanel(activity.textEditorFragment);
                    activity.editingTextItem = null;
                    activity.textEditorFragment = null;
                }
                activity.activeTextItem = null;
                if (activity.editorMode == EditMode.Splicing) {
                    activity.scrollView.setCanScroll(true);
                }
            }
        }
    }
}
