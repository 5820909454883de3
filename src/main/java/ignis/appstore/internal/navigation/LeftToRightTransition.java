/*
 * Slides the appearing view in from the right, from X equal to its width down to 0, while any
 * disappearing view goes from its reset X of 0 to minus its width.
 */
package ignis.appstore.internal.navigation;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.support.annotation.Nullable;
import android.view.View;

public final class LeftToRightTransition extends Transition {
    @Override
    protected void createAnimations(AnimatorSet set, View appearing, @Nullable View disappearing) {
        AnimatorSet.Builder builder = set.play(ObjectAnimator.ofFloat(appearing, View.X, appearing.getWidth(), 0));
        if(disappearing != null)
        {
            builder.with(ObjectAnimator.ofFloat(disappearing, View.X, -disappearing.getWidth()));
        }
    }
}
