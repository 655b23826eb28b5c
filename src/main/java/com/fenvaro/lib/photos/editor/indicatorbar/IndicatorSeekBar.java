package com.fenvaro.lib.photos.editor.indicatorbar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

import androidx.appcompat.widget.AppCompatSeekBar;

import seekbar.SeekListener;
import seekbar.SeekParams;

/**
 * The editor's strength slider (0..100). It reports drags to one SeekListener; the value bubble
 * of the original indicator bar is not drawn.
 */
public class IndicatorSeekBar extends AppCompatSeekBar implements SeekBar.OnSeekBarChangeListener {
    public SeekListener seekListener;

    public IndicatorSeekBar(Context context) {
        this(context, null);
    }

    public IndicatorSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setMax(100);
        super.setOnSeekBarChangeListener(this);
    }

    public void setOnSeekChangeListener(SeekListener listener) {
        this.seekListener = listener;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (seekListener != null) {
            SeekParams params = new SeekParams(this);
            params.progress = progress;
            params.fromUser = fromUser;
            seekListener.onSeekChange(params);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        if (seekListener != null) {
            seekListener.onSeekStart();
        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (seekListener != null) {
            seekListener.onSeekStop(this);
        }
    }
}
