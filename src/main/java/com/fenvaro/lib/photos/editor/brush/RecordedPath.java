/*
 * A Path that records each moveTo and lineTo call as an action so the shape survives Java
 * serialization. Path itself is not Serializable, so deserialization runs its no-argument
 * constructor, which leaves an empty native path, and then restores only the actions list.
 * readObject then replays the actions to redraw the shape. Only these two calls are captured, so
 * other Path operations are not rebuilt.
 */
package com.fenvaro.lib.photos.editor.brush;

import android.graphics.Path;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.util.ArrayList;

public final class RecordedPath extends Path implements Serializable {

    private static final long serialVersionUID = -5974912367682897467L;

    /**
     * Kept in call order, because replay must reproduce the same sequence of moves and lines.
     */
    private ArrayList<PathAction> actions = new ArrayList<PathAction>();

    private void readObject(ObjectInputStream aInputStream) throws IOException,
            ClassNotFoundException {
        aInputStream.defaultReadObject();
        // Replays through super so the restored steps are not appended to actions a second time.
        for(PathAction a: actions){
            if(a.getType().equals(ActionType.MOVE_TO)){
                super.moveTo(a.getX(), a.getY());
            }else if(a.getType().equals(ActionType.LINE_TO)){
                super.lineTo(a.getX(), a.getY());
            }
        }
    }

    @Override
    public void lineTo(float x, float y) {
        // The step is recorded before it is drawn, with a reference to this path, so replay order
        // matches call order.
        actions.add(new LineAction(this, x, y));
        super.lineTo(x, y);
    }

    @Override
    public void moveTo(float x, float y) {
        actions.add(new MoveAction(this, x, y));
        super.moveTo(x, y);
    }
}
