package editor.adapter;

/**
 * What a poster cover row reports its tap to: the PosterCoverFragment that hosts the list (the row
 * calls its selectItem). The poster fragment imports it as OnPosterSelectedListener.
 */
public interface PosterCoverCallback {
}
