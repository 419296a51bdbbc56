/*
 * Stand-in for a wave line view library (not served): a line that waves with the volume.
 */
package jaygoo.widget.wlv;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

public class WaveLineView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private boolean running;
    private int volume;
    private float phase;

    public WaveLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.parseColor("#2E7DF6"));
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(4);
    }

    /** Starts the wave. */
    public void h() {
        running = true;
        invalidate();
    }

    /** Stops the wave and flattens the line. */
    public void j() {
        running = false;
        volume = 0;
        invalidate();
    }

    /** Volume from 0 to 100; it sets the wave's height. */
    public void setVolume(int volume) {
        this.volume = Math.max(0, Math.min(100, volume));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float middle = getHeight() / 2f;
        float amplitude = middle * volume / 100f;
        path.reset();
        path.moveTo(0, middle);
        for (int x = 0; x <= getWidth(); x += 4) {
            path.lineTo(x, (float) (middle + amplitude * Math.sin(4 * Math.PI * x / getWidth() + phase)));
        }
        canvas.drawPath(path, paint);
        if (running) {
            phase += 0.2f;
            postInvalidateDelayed(30);
        }
    }
}
