/*
 * Lets MaterialSheetFab move and reveal this floating action button: the AnimatedFab show call
 * places the button at the requested offsets and only then makes it visible.
 */
package in.bravitia.palak.drinkwater;

import android.content.Context;
import android.support.design.widget.FloatingActionButton;
import android.util.AttributeSet;

import com.gordonwong.materialsheetfab.AnimatedFab;

/**
 * The cup-size button that MaterialSheetFab morphs into its sheet and back.
 */
public class Fab extends FloatingActionButton implements AnimatedFab {

    public Fab(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Shows the button moved by the given offsets.
     */
    @Override
    public void show(float translationX, float translationY) {
        setTranslationX(translationX);
        setTranslationY(translationY);
        // The translation is set first so the button appears already at its offset instead of
        // showing in place and then jumping.
        show();
    }
}
