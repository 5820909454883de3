/*
 * Dialog-styled activity that offers to delete an installed app's APK file. onCreate reads the app
 * title, icon URI, APK path and size from the intent extras, injects the views, builds a styled
 * message and wires the listeners. Confirm hands the APK file to CacheManager.deleteCacheFolder,
 * shows a toast and finishes. Cancel just finishes. The checkbox writes the prompt preference.
 */
package apps.ignisamerica.cleaner.ui.feature.apk;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import apps.ignisamerica.cleaner.R;
import apps.ignisamerica.cleaner.data.preferences.GlobalPreferences;
import apps.ignisamerica.cleaner.ui.feature.junk.model.CacheManager;
import apps.ignisamerica.cleaner.utils.FormatterUtils;
import apps.ignisamerica.cleaner.utils.Truss;
import apps.ignisamerica.cleaner.utils.TypefaceUtils;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.squareup.picasso.Picasso;

import java.io.File;

public class ApkCleanAfterInstallActivityDialog extends Activity {

    /**
     * Intent extra keys a caller must use. All four are read in onCreate, and a missing size reads
     * as 0.
     */
    public static final String APP_ICON_URI_EXTRA = "app_icon_uri_extra";
    public static final String APP_TITLE_EXTRA = "app_title_extra";
    public static final String APK_PATH_EXTRA = "apk_path_extra";
    public static final String APK_SIZE_EXTRA = "apk_size_extra";

    private String appTitle;
    private String appIconUri;
    private String apkAbsolutePath;
    private long apkSize;

    @InjectView(R.id.icon)
    ImageView iconView;
    @InjectView(R.id.message)
    TextView messageView;
    @InjectView(R.id.cleaner_label)
    TextView labelView;
    @InjectView(R.id.checkbox_text)
    TextView checkBoxText;
    @InjectView(R.id.button_clean)
    Button confirmButton;
    @InjectView(R.id.button_cancel)
    Button cancelButton;
    @InjectView(R.id.checkbox)
    CheckBox dontAskAgain;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // This must come before setContentView, because a window feature cannot be requested once
        // content has been set.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_apk_clean_after_install);

        // Fills the @InjectView fields from the layout just set, so any use of those fields must
        // follow this call.
        ButterKnife.inject(this);

        Bundle extras = getIntent().getExtras();
        // With no extras, all four fields keep their defaults: null strings and a size of 0.
        if (extras != null) {
            appTitle = extras.getString(APP_TITLE_EXTRA);
            appIconUri = extras.getString(APP_ICON_URI_EXTRA);
            apkAbsolutePath = extras.getString(APK_PATH_EXTRA);
            apkSize = extras.getLong(APK_SIZE_EXTRA);
        }

        // Each pushSpan/popSpan pair brackets the app title and then the formatted size, so those
        // two pieces get bold green styling. The installed text (lowercased), the description and
        // the unit words between them are appended plain.
        Truss dialogMessage = new Truss().pushSpan(new StyleSpan(Typeface.BOLD))
                .pushSpan(new ForegroundColorSpan(Color.parseColor("#40b449")))
                .append(appTitle).popSpan().popSpan()
                .append(" ")
                .append(getResources().getString(R.string.apk_dialog_installed_message).toLowerCase())
                .append(". ")
                .append(getResources().getString(R.string.apk_clean_dialog_description))
                .append(" ")
                .append(getResources().getString(R.string.apk_clean_dialog_this_saves))
                .append(" ")
                .pushSpan(new StyleSpan(Typeface.BOLD))
                .pushSpan(new ForegroundColorSpan(Color.parseColor("#40b449")))
                .append(FormatterUtils.formatFileSize(getApplicationContext(), apkSize)).popSpan().popSpan()
                .append(" ")
                .append(getResources().getString(R.string.apk_clean_dialog_space)).append(".");

        CharSequence message = dialogMessage.build();

        // Set custom font
        TypefaceUtils.setRobotoLightFont(getAssets(), messageView, labelView, checkBoxText);
        // Load app icon
        Picasso.with(this)
                .load(appIconUri)
                .fit()
                .centerInside()
                .into(iconView);
        // Set message
        messageView.setText(message);
        // Specify button clicks
        confirmButton.setOnClickListener(confirmButtonOnClickListener);
        cancelButton.setOnClickListener(cancelButtonOnClickListener);
        // Specify checkbox click
        dontAskAgain.setOnCheckedChangeListener(dontAskAgainCheckChangeListener);
        // Tapping the label toggles the checkbox. That fires dontAskAgainCheckChangeListener, so
        // the preference updates the same way a direct tap on the box would.
        checkBoxText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dontAskAgain.toggle();
            }
        });
    }

    /**
     * Listener fields are assigned during construction, before onCreate runs, so they are non-null
     * when attached. A null or empty path skips the deletion call, but the toast and finish still
     * happen.
     */
    private View.OnClickListener confirmButtonOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // delete it
            if(!TextUtils.isEmpty(apkAbsolutePath)) {
                File file = new File(apkAbsolutePath);
                CacheManager.deleteCacheFolder(file);
            }
            String successMessage = getResources().getString(R.string.apk_clean_success_toast);
            Toast.makeText(getBaseContext(), successMessage, Toast.LENGTH_SHORT).show();
            finish();
        }
    };

    private View.OnClickListener cancelButtonOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            finish();
        }
    };

    private CompoundButton.OnCheckedChangeListener dontAskAgainCheckChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // The stored value is the inverse of the box: checking it writes false under
            // pref_key_apk_clean_prompt, and unchecking writes true.
            GlobalPreferences.INSTANCE.setBoolean("pref_key_apk_clean_prompt",
                    !isChecked);
        }
    };
}
