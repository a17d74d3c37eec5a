/*
 * Stand-in for the PieAngleAnimation of the az.plainpie library, which no registry reached here
 * serves: it sweeps the pie of a PieView from nothing to its full percentage.
 */
package az.plainpie.animation;

import android.view.animation.Animation;
import android.view.animation.Transformation;

import az.plainpie.PieView;

public class PieAngleAnimation extends Animation {
    private final PieView pieView;

    public PieAngleAnimation(PieView pieView) {
        this.pieView = pieView;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        pieView.setShownFraction(interpolatedTime);
    }
}
