/*
 * Slides the appearing view up from one view-height below to Y 0 while any disappearing view moves
 * from Y 0 up by its own height, off the top.
 */
package ignis.appstore.internal.navigation;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.support.annotation.Nullable;
import android.view.View;

public final class BottomToTopTransition extends Transition {
    @Override
    protected void createAnimations(AnimatorSet set, View appearing, @Nullable View disappearing) {
        // For example, an 800 px tall view starts at Y 800 and ends at 0.
        AnimatorSet.Builder builder = set.play(ObjectAnimator.ofFloat(appearing, View.Y, appearing.getHeight(), 0));
        if(disappearing != null)
        {
            builder.with(ObjectAnimator.ofFloat(disappearing, View.Y, 0, -disappearing.getHeight()));
        }
    }
}
