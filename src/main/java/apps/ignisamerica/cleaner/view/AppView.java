/*
 * FrameLayout base whose onFinishInflate hands the finished view to onViewCreated, where
 * subclasses look up their children. Only the attribute-set constructor exists, so the view can
 * only be built the way layout inflation builds it.
 */
package apps.ignisamerica.cleaner.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * A view whose children are declared inside its tag in the layout. onViewCreated runs once they
 * are inflated, after the subclass constructor, so subclass fields are set by then.
 */
public abstract class AppView extends FrameLayout {

    public AppView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        onViewCreated(this);
    }

    protected abstract void onViewCreated(View view);
}
