package app.scroll;

/**
 * What a PhotosCleanView reports its taps to (CleanFragmentHolder); ClickDispatcher's
 * ST_CLEAN_VIEW branch reaches the clean overview through it.
 */
public interface CleanViewListener {
}
