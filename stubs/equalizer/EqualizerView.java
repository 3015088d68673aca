// Stand-in for the player's equalizer widget, which the project names no library for: three bars
// that rise and fall while the stream plays.
package equalizer;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class EqualizerView extends View {
    private final Paint paint = new Paint();
    private final ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);

    public EqualizerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0xFFFF6F00);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setRepeatMode(ValueAnimator.REVERSE);
        animator.addUpdateListener(animation -> invalidate());
    }

    public void setAnimationDuration(int duration) {
        animator.setDuration(duration);
    }

    public boolean isAnimating() {
        return animator.isStarted();
    }

    public void animateBars() {
        if (!animator.isStarted()) {
            animator.start();
        }
    }

    public void stopBars() {
        animator.cancel();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float fraction = animator.isStarted() ? (float) animator.getAnimatedValue() : 0f;
        float barWidth = getWidth() / 5f;
        for (int i = 0; i < 3; i++) {
            float level = 0.2f + 0.8f * Math.abs((fraction + i / 3f) % 1f - 0.5f) * 2f;
            float left = barWidth * (2 * i);
            canvas.drawRect(left, getHeight() * (1 - level), left + barWidth, getHeight(), paint);
        }
    }
}
