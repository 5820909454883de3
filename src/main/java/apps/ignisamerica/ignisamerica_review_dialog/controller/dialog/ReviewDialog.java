package apps.ignisamerica.ignisamerica_review_dialog.controller.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import apps.ignisamerica.ignisamerica_review_dialog.R;
import apps.ignisamerica.ignisamerica_review_dialog.model.manager.ReviewDialogPrefManager;
import apps.ignisamerica.ignisamerica_review_dialog.model.util.CommonUtil;

/**
 * Review Dialog
 *
 * Shown every few app launches,
 *   user can rate on app store to review your app.
 *
 */

public class ReviewDialog extends BaseCallbackDialog<ReviewDialog.ReviewDialogCallbackListener> {

    /**
     * Callback listener interface
     */
    public interface ReviewDialogCallbackListener {

        void onClickNever();

        void onClickReview();

        void onClickLater();
    }

    /**
     * Constant field
     */
    private static final String KEY_APP_NAME = "key_app_name";

    private static final String KEY_FRAQUENCY = "key_frequency";

    private static final int DEFAULT_FREQUENCY = 4;

    /**
     * Control field
     */
    private String mAppName;

    /**
     * Show the dialog on every mFrequency-th launch; it is used as a divisor in isAllowShow.
     */
    private int mFrequency;


    /**
     * Factory method for ReviewDialog class, using the default frequency
     */
    public static ReviewDialog newInstance(String appName) {
        // With DEFAULT_FREQUENCY 4, the dialog can show on launches 4, 8, 12, and so on.
        return newInstance(appName, DEFAULT_FREQUENCY);
    }

    /**
     * Factory method for ReviewDialog class
     * The arguments are kept in a bundle so they survive recreation
     */
    public static ReviewDialog newInstance(String appName, int frequency) {
        ReviewDialog fragment = new ReviewDialog();
        // The fields are set directly for immediate use, and the Bundle below holds the same
        // values for recreation.
        fragment.mAppName = appName;
        fragment.mFrequency = frequency;
        // Set arguments
        Bundle args = new Bundle();
        args.putString(KEY_APP_NAME, appName);
        args.putInt(KEY_FRAQUENCY, frequency);
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * The fields are read again here because the framework may rebuild the fragment through its
     * no-argument constructor, which loses them.
     */
    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // With no saved state, this is a first creation, so the values come from the newInstance
        // arguments.
        if (savedInstanceState == null) {
            mAppName = getArguments().getString(KEY_APP_NAME);
            mFrequency = getArguments().getInt(KEY_FRAQUENCY);
        }
        else {
            mAppName = savedInstanceState.getString(KEY_APP_NAME);
            mFrequency = savedInstanceState.getInt(KEY_FRAQUENCY);
        }
        // Set the dialog
        final Dialog dialog = new Dialog(getActivity());
        // requestFeature must be called before setContentView, or the Dialog throws.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
        // A transparent window background lets the shape of the dialog_review layout show instead
        // of the default frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialog_review);
        dialog.setCanceledOnTouchOutside(false);
        // The dialog cannot be cancelled, by outside touch or by Back, so the user must pick one
        // of the three buttons.
        setCancelable(false);
        // Set title
        TextView titleText = dialog.findViewById(R.id.text_title);
        titleText.setText(getString(R.string.review_title, mAppName));
        // Disable review
        Button neverButton = dialog.findViewById(R.id.button_never);
        neverButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener may be null when none was registered.
                if (getCallbackListener() != null)
                    getCallbackListener().onClickNever();
                dismiss();
                // Never turns the dialog off for good through the shared preferences, until the
                // flag is set back to true.
                setIsAllowShowReviewDialog(getActivity(), false);
            }
        });
        // Show review listing
        Button reviewButton = dialog.findViewById(R.id.button_review);
        reviewButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getCallbackListener() != null)
                    getCallbackListener().onClickReview();
                dismiss();
                // The dialog is also turned off after a review, so it is not shown again once the
                // user has gone to the store.
                setIsAllowShowReviewDialog(getActivity(), false);
                // getActivity is read after dismiss; the fragment is still attached at that
                // moment.
                showStorePage(getActivity());
            }
        });
        // Show review later
        Button laterButton = dialog.findViewById(R.id.button_later);
        laterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getCallbackListener() != null)
                    getCallbackListener().onClickLater();
                // Later changes no preference, so the dialog shows again on the next launch that
                // matches the frequency.
                dismiss();
            }
        });
        return dialog;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The values are saved so that onCreateDialog can restore them after a configuration
        // change.
        super.onSaveInstanceState(outState);
        outState.putString(KEY_APP_NAME, mAppName);
        outState.putInt(KEY_FRAQUENCY, mFrequency);
    }

    /**
     * Display this dialog, if the parameter frequency is enable to show.
     * The frequency has been defined in newInstance().
     * Show a fragment in this dialog by calling show().
     *
     * @param context Context for accessing resources.
     * @param manager The FragmentManager this fragment will be added to.
     * @param tag The tag for this fragment, as per FragmentTransaction.add.
     */
    public boolean showFrequency(Context context, FragmentManager manager, String tag) {
        // The check comes before the count is increased, so it tests the number this launch will
        // become.
        boolean result = isAllowShow(context);
        if (result) {
            super.show(manager, tag);
        }
        // The launch count is increased on every call, whether or not the dialog is shown.
        incrementLaunchCount(context);
        return result;
    }

    /**
     * Display this dialog, if the parameter frequency is enable to show.
     * The frequency has been defined in newInstance().
     * Show a fragment in this dialog by calling show().
     *
     * @param context Context for accessing resources.
     * @param transaction An existing transaction to add this fragment to.
     * @param tag The tag for this fragment, as per FragmentTransaction.add.
     */
    public int showFrequency(Context context, FragmentTransaction transaction, String tag) {
        // -1 is returned when the dialog is not shown; otherwise the value is the commit id from
        // show.
        int result = -1;
        if (isAllowShow(context)) {
            result = super.show(transaction, tag);
        }
        // The count increases on every call, as in the FragmentManager overload.
        incrementLaunchCount(context);
        return result;
    }

    /**
     * Check this dialog can show or not
     * @param context For accessing resources
     * @return true indicate this dialog can show
     */
    private boolean isAllowShow(Context context) {
        boolean result = false;
        // Get preferences
        SharedPreferences pref = ReviewDialogPrefManager.getSharedPreferences(context);
        // A check using the count plus one matches the value incrementLaunchCount will store. With
        // a frequency of 4 and a stored count of 3, 4 % 4 == 0, so the dialog shows.
        int currentLaunchCount = ReviewDialogPrefManager.getLaunchCount(pref);
        currentLaunchCount = currentLaunchCount + 1;
        boolean isAllowShowReviewDialog = ReviewDialogPrefManager.getIsAllowShowReviewDialog(pref);
        // A frequency of 0 makes the remainder throw ArithmeticException.
        if (currentLaunchCount % mFrequency == 0 && isAllowShowReviewDialog) {
            result = true;
        }
        return result;
    }

    /**
     * Increment launch count
     * @param context for accessing resources
     */
    private void incrementLaunchCount(Context context) {
        SharedPreferences pref = ReviewDialogPrefManager.getSharedPreferences(context);
        //Get number of app launch time
        int currentLaunchCount = ReviewDialogPrefManager.getLaunchCount(pref);
        // Increment launch count
        currentLaunchCount = currentLaunchCount + 1;
        SharedPreferences.Editor edit = pref.edit();
        ReviewDialogPrefManager.setLaunchCount(edit, currentLaunchCount);
        // apply writes the change in the background; the value is visible in memory right away.
        edit.apply();
    }

    /**
     * Set the ability of show this dialog
     * If this ability set to false, this dialog will not show until you set it back to true.
     * @param context For accessing resources
     * @param isAllowShow A boolean value to set the ability
     */
    public void setIsAllowShowReviewDialog(Context context, boolean isAllowShow) {
        SharedPreferences pref = ReviewDialogPrefManager.getSharedPreferences(context);
        SharedPreferences.Editor edit = pref.edit();
        ReviewDialogPrefManager.setIsAllowShowReviewDialog(edit, isAllowShow);
        // apply saves the change in the background; reads in this process see the new value at
        // once.
        edit.apply();
    }

    /**
     * Show store page
     * @param context for access resources
     */
    private void showStorePage(Context context) {
        try {
            // The NameNotFoundException caught below comes from this lookup through
            // PackageManager.
            String storeLink = CommonUtil.getStoreDirectLink(context);
            Uri uri = Uri.parse(storeLink);
            Intent i = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(i);
        } catch (PackageManager.NameNotFoundException e) {
            // The failure is only logged, so the dialog closes without opening any store page.
            e.printStackTrace();
        }
    }

}
