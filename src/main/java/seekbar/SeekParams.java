package seekbar;

import com.fenvaro.lib.photos.editor.indicatorbar.IndicatorSeekBar;

/**
 * One step of an IndicatorSeekBar drag: the bar, its new progress and whether the user moved it.
 */
public final class SeekParams {
    public final IndicatorSeekBar seekBar;
    public int progress;
    public boolean fromUser;

    public SeekParams(IndicatorSeekBar seekBar) {
        this.seekBar = seekBar;
    }
}
