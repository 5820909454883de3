/*
 * Confirmation dialog for installing or deleting a batch of selected APKs. newInstance picks the
 * icon, title, message and button text for the chosen action, builds a styled message with the APK
 * count and total size, and stores everything in the fragment arguments. onCreate reads them back,
 * and onCreateDialog shows them in a custom layout inside an AlertDialog. onActivityCreated then
 * fixes the window size. Confirm calls the registered OnActionListener, if there is one, and both
 * buttons dismiss.
 */
package apps.ignisamerica.cleaner.ui.feature.apps;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.text.Html;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import apps.ignisamerica.cleaner.R;
import apps.ignisamerica.cleaner.utils.FormatterUtils;
import apps.ignisamerica.cleaner.utils.Truss;

import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;

public class ApkInstallCleanDialog extends DialogFragment {

    @SuppressWarnings("UnusedDeclaration")
    public static enum Action {
        INSTALL, CLEAN;
    }

    private static final String ICON_RES_ARG = "icon_resource_id";
    private static final String TITLE_ARG = "title";
    private static final String MESSAGE_ARG = "message";
    private static final String ACTION_BUTTON_ARG = "action_button_string";

    private int iconResId;
    private String title;
    private CharSequence message;
    private String actionButtonString;

    /**
     * The count is wrapped in HTML before it is formatted into the string resource; for example, 3
     * becomes <b><font color=#40b449>3</font></b>. Html.fromHtml later turns those tags into bold
     * green text.
     */
    public static ApkInstallCleanDialog newInstance(Context context, Action action, int numberOfApks,
                                             long totalSize, OnActionListener onActionListener) {
        Resources resources = context.getResources();

        String title = "";
        CharSequence message = "";
        String numberofapks = "<b><font color=#40b449>" + numberOfApks + "</font></b>";
        int iconResId = 0;
        String actionButtonString = "";
        // Each Action case sets all four values, overwriting the empty and zero initial ones.
        switch (action) {
            case INSTALL:
                iconResId = R.drawable.img_installapk;
                title =  resources.getString(R.string.app_manager_apk_dialog_install_title);
                message = resources.getString(R.string.app_manager_apk_dialog_install_selected_apks,
                        numberofapks);
                actionButtonString = resources.getString(R.string.app_manager_button_apk_install);
                break;
            case CLEAN:
                iconResId = R.drawable.img_cleanapk;
                title =  resources.getString(R.string.app_manager_apk_dialog_clean_title);
                message = resources.getString(R.string.app_manager_apk_dialog_cleanup_selected_apks,
                        numberofapks);
                actionButtonString = resources.getString(R.string.app_manager_button_apk_delete);
                break;
        }
        // format string with HTML (bold, color etc.)
        message = Html.fromHtml(message.toString());

        // append total apk size to message
        Truss dialogMessage = new Truss()
                .append(message)
                .append("\n")
                .append(resources.getString(R.string.app_manager_apk_dialog_total_size))
                .append(" ")
                .pushSpan(new StyleSpan(Typeface.BOLD))
                .pushSpan(new ForegroundColorSpan(Color.parseColor("#40b449")))
                .append(FormatterUtils.formatFileSize(context, totalSize))
                .popSpan().popSpan();
        message = dialogMessage.build();

        // Values go into the arguments Bundle, which the framework keeps when it recreates the
        // fragment.
        ApkInstallCleanDialog fragment = new ApkInstallCleanDialog();
        Bundle args = new Bundle();
        args.putString(TITLE_ARG, title);
        args.putCharSequence(MESSAGE_ARG, message);
        args.putString(ACTION_BUTTON_ARG, actionButtonString);
        args.putInt(ICON_RES_ARG, iconResId);
        fragment.setArguments(args);

        fragment.setOnActionListener(onActionListener);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        title = getArguments().getString(TITLE_ARG);
        message = getArguments().getCharSequence(MESSAGE_ARG);
        iconResId = getArguments().getInt(ICON_RES_ARG);
        // The empty default keeps toUpperCase from being called on null when the key is absent.
        actionButtonString = getArguments().getString(ACTION_BUTTON_ARG, "");
        actionButtonString = actionButtonString.toUpperCase();
    }

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        Context appContext = getActivity().getApplicationContext();
        // The Roboto Light font is read from the assets each time the dialog is created and is
        // applied only to the message text.
        Typeface typeface = Typeface.createFromAsset(appContext.getAssets(), "fonts/Roboto_Light.ttf");

        // Inflated with no parent; the AlertDialog builder adds it as the dialog's whole content.
        View dialogView = LayoutInflater.from(appContext).inflate(R.layout.dialog_apk_install_clean, null);

        ImageView iconView = ButterKnife.findById(dialogView, R.id.icon);
        TextView titleView = ButterKnife.findById(dialogView, R.id.title);
        TextView messageView = ButterKnife.findById(dialogView, R.id.message);
        Button confirmButton = ButterKnife.findById(dialogView, R.id.button_confirm);
        Button cancelButton = ButterKnife.findById(dialogView, R.id.button_cancel);

        Picasso.with(dialogView.getContext()) // Context
                .load(iconResId) // URI or File or ResId
                .fit() // Fit ImageView.
                .centerInside()
                .into(iconView);

        titleView.setText(title);
        messageView.setText(message);
        messageView.setTypeface(typeface, Typeface.NORMAL);

        confirmButton.setText(actionButtonString);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener may be null, for example when it was never set; the dialog then
                // just closes.
                if (onActionListener != null) {
                    onActionListener.onConfirm();
                }
                dismiss();
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // Only the custom view is used: the title and buttons come from the inflated layout, not
        // from AlertDialog's own title or buttons.
        return new AlertDialog.Builder(getActivity())
                .setView(dialogView)
                .create();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // getDialog returns null when the fragment is not shown as a dialog. Otherwise the dialog
        // already exists here, so its window gets the fixed width and height from the dimension
        // resources. Its background is removed so only the layout's own background shows.
        Dialog d = getDialog();
        if (d != null) {
            int width = getResources().getDimensionPixelSize(R.dimen.dialog_install_clean_width);
            int height = getResources().getDimensionPixelSize(R.dimen.dialog_install_clean_height);
            d.getWindow().setLayout(width, height);
            d.getWindow().setBackgroundDrawable(null);
        }
    }

    public interface OnActionListener {
        public void onConfirm();
    }

    /**
     * Held only in memory, not in the arguments or instance state, so a recreated fragment has
     * none until setOnActionListener is called again.
     */
    private OnActionListener onActionListener;

    public void setOnActionListener(OnActionListener onActionListener) {
        this.onActionListener = onActionListener;
    }
}
