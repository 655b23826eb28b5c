/*
 * Pipeline task stages, each carrying a fixed integer from 2 to 5 that getValue returns;
 * GpuProcessor reports Preview.
 */
package app.collage;

import app.gallery.pipeline.TaskType;

import java.util.concurrent.atomic.AtomicInteger;

public enum RenderStage implements TaskType {
    Icon(2),
    Preview(3),
    Final(4),
    Extend(5);

    private final int mValue;
    private AtomicInteger mProcessCount = new AtomicInteger(0);

    RenderStage(int value) {
        mValue = value;
    }

    public int getValue() {
        return mValue;
    }
}
