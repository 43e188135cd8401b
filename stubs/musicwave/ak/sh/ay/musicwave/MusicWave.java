/* Stand-in for MusicWave (ak.sh.ay.musicwave), a waveform view that no registry here serves.
 * Draws the last waveform it was given (unsigned 8-bit samples, as a Visualizer gives them). */
package ak.sh.ay.musicwave;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class MusicWave extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private byte[] waveform;
    private float[] points;

    public MusicWave(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        paint.setColor(Color.WHITE);
    }

    public void updateVisualizer(byte[] waveform) {
        this.waveform = waveform;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (waveform == null || waveform.length < 2) {
            return;
        }
        int n = waveform.length - 1;
        if (points == null || points.length < n * 4) {
            points = new float[n * 4];
        }
        float w = getWidth(), h = getHeight();
        for (int i = 0; i < n; i++) {
            points[i * 4] = w * i / n;
            points[i * 4 + 1] = h / 2 + ((byte) (waveform[i] + 128)) * (h / 2) / 128;
            points[i * 4 + 2] = w * (i + 1) / n;
            points[i * 4 + 3] = h / 2 + ((byte) (waveform[i + 1] + 128)) * (h / 2) / 128;
        }
        canvas.drawLines(points, 0, n * 4, paint);
    }
}
