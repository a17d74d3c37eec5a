/*
 * Stand-in for the PieView of the az.plainpie library, which no registry reached here serves: a
 * small working view written from the calls the chart tab makes. It draws the given percentage
 * as a pie over a circle in the background colour, inset by the inner padding, with the number
 * in its centre.
 */
package az.plainpie;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class PieView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private float percentage;
    private float shownFraction = 1f;
    private int percentageBackgroundColor = Color.LTGRAY;
    private int pieInnerPadding;

    public PieView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public float getPercentage() {
        return percentage;
    }

    public void setPercentage(float percentage) {
        this.percentage = percentage;
        invalidate();
    }

    public void setPercentageBackgroundColor(int color) {
        percentageBackgroundColor = color;
        invalidate();
    }

    public void setPieInnerPadding(int padding) {
        pieInnerPadding = padding;
        invalidate();
    }

    /**
     * The share of the pie's angle drawn so far, from 0 to 1; PieAngleAnimation raises it.
     */
    public void setShownFraction(float fraction) {
        shownFraction = fraction;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float size = Math.min(getWidth(), getHeight());
        oval.set((getWidth() - size) / 2, (getHeight() - size) / 2, (getWidth() + size) / 2, (getHeight() + size) / 2);
        paint.setColor(percentageBackgroundColor);
        canvas.drawOval(oval, paint);
        oval.inset(pieInnerPadding, pieInnerPadding);
        paint.setColor(Color.rgb(0x29, 0xB6, 0xF6));
        canvas.drawArc(oval, -90, 3.6f * Math.min(percentage, 100) * shownFraction, true, paint);
        paint.setColor(Color.BLACK);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(size / 5);
        canvas.drawText(Math.round(percentage) + "%", oval.centerX(), oval.centerY() + paint.getTextSize() / 3, paint);
    }
}
