package gauge;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stand-in for the circular progress (gauge) view library the screens use, which no served package
 * provides: a ring with an arc for value / maxValue in the bar colour. Only the members the screens
 * call: setSeekModeEnabled, setBarColor, setMaxValue, setValue.
 */
public class CircularProgressView extends View {
    private final Paint rimPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private float maxValue = 100f;
    private float value;
    private boolean seekModeEnabled;

    public CircularProgressView(Context context) {
        this(context, null);
    }

    public CircularProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        rimPaint.setStyle(Paint.Style.STROKE);
        rimPaint.setColor(Color.LTGRAY);
        barPaint.setStyle(Paint.Style.STROKE);
        barPaint.setStrokeCap(Paint.Cap.ROUND);
        barPaint.setColor(Color.rgb(0, 150, 136));
    }

    /** Touch seeking (dragging the arc) is off in these screens; the flag is only kept. */
    public void setSeekModeEnabled(boolean enabled) {
        seekModeEnabled = enabled;
    }

    public void setBarColor(int color) {
        barPaint.setColor(color);
        invalidate();
    }

    public void setMaxValue(float max) {
        maxValue = max;
        invalidate();
    }

    public void setValue(float newValue) {
        value = newValue;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float stroke = Math.max(4f, Math.min(getWidth(), getHeight()) / 10f);
        rimPaint.setStrokeWidth(stroke);
        barPaint.setStrokeWidth(stroke);
        bounds.set(stroke, stroke, getWidth() - stroke, getHeight() - stroke);
        canvas.drawArc(bounds, 0, 360, false, rimPaint);
        float fraction = maxValue <= 0 ? 0 : Math.max(0f, Math.min(1f, value / maxValue));
        canvas.drawArc(bounds, -90, 360 * fraction, false, barPaint);
    }
}
