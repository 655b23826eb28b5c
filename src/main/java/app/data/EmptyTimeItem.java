package app.data;

/**
 * The camera-button cell at the start of a picker grid; it holds no media.
 */
public final class EmptyTimeItem extends BaseMediaItem {

}
