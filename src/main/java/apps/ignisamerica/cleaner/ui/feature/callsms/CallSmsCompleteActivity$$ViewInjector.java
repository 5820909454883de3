/*
 * Binds the completion screen's views onto the activity's fields and wires the done button to the
 * activity's onClick. inject must run after the layout is in place, because each lookup is a
 * required one and fails when its id is missing from the layout. reset clears the four fields so
 * the views can be released with the layout.
 */
package apps.ignisamerica.cleaner.ui.feature.callsms;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import apps.ignisamerica.cleaner.R;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.mopub.mobileads.MoPubView;

public class CallSmsCompleteActivity$$ViewInjector<T extends CallSmsCompleteActivity>
        implements ButterKnife.Injector<T> {
    @Override
    public void inject(ButterKnife.Finder finder, final T target, Object source) {
        // The button view is found once and used twice: it is cast into mCompleteButton and also
        // receives the click listener below.
        View buttonView = (View)finder.findRequiredView(source, R.id.call_sms_complete_button, "field 'mCompleteButton' and method 'onClick'");
        target.mCompleteButton = ((Button)finder.castView(
                buttonView,
                R.id.call_sms_complete_button, "field 'mCompleteButton'"
        ));
        // The debouncing listener filters rapid repeated taps before calling target.onClick, so a
        // quick double tap does not finish the activity twice.
        DebouncingOnClickListener localDebouncingOnClickListener = new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View view)
            {
                target.onClick();
            }
        };
        buttonView.setOnClickListener(localDebouncingOnClickListener);
        target.mCompleteBase = ((View)finder.findRequiredView(source, R.id.call_sms_complete_button_base, "field 'mCompleteBase'"));
        target.mCompleteText = ((TextView)finder.castView(
                (View)finder.findRequiredView(source, R.id.call_sms_complete_cleaned_text, "field 'mCompleteText'"),
                R.id.call_sms_complete_cleaned_text, "field 'mCompleteText'"
        ));
        target.mAdView = ((MoPubView)finder.castView((View)finder.findRequiredView(source, R.id.adview, "field 'mAdView'"), R.id.adview, "field 'mAdView'"));
    }

    /**
     * Only the fields are cleared; the click listener stays attached to the button view.
     */
    @Override
    public void reset(T target)
    {
        target.mCompleteButton = null;
        target.mCompleteBase = null;
        target.mCompleteText = null;
        target.mAdView = null;
    }
}
