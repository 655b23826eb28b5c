package app.gallery.pipeline;

/** Marks the stage a pipeline task runs for (RenderStage: icon, preview, final, extend). */
public interface TaskType {
}
