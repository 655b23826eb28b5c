package seekbar;

import com.fenvaro.lib.photos.editor.indicatorbar.IndicatorSeekBar;

/**
 * Hears an IndicatorSeekBar: each progress change while it moves, the start of a drag, and its
 * end (with the bar, so the final value can be read).
 */
public interface SeekListener {
    void onSeekChange(SeekParams params);

    void onSeekStart();

    void onSeekStop(IndicatorSeekBar seekBar);
}
