// Stand-in for the SeekArc widget, which no registry serves: a seek view for the sleep timer that
// hands the work on to the framework's SeekBar.
package com.triggertrap.seekarc;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.widget.SeekBar;

public class SeekArc extends SeekBar {

    public SeekArc(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setProgressColor(int color) {
        setProgressTintList(ColorStateList.valueOf(color));
    }

    public void setArcColor(int color) {
        setProgressBackgroundTintList(ColorStateList.valueOf(color));
    }

    /**
     * Only sets the view's minimum height here, whereas the library's SeekArc sets the stroke
     * width of its progress arc.
     */
    public void setProgressWidth(int width) {
        setMinimumHeight(width);
    }

    public void setOnSeekArcChangeListener(OnSeekArcChangeListener listener) {
        setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                listener.onProgressChanged(SeekArc.this, progress, fromUser);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                listener.onStartTrackingTouch(SeekArc.this);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                listener.onStopTrackingTouch(SeekArc.this);
            }
        });
    }

    public interface OnSeekArcChangeListener {
        void onProgressChanged(SeekArc seekArc, int progress, boolean fromUser);

        void onStartTrackingTouch(SeekArc seekArc);

        void onStopTrackingTouch(SeekArc seekArc);
    }
}
