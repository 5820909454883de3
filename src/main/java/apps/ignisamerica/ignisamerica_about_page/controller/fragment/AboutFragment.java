/*
 * Builds an about screen as a fragment: a list of nine fixed actions, each with a title string and
 * a theme-overridable icon, framed by a header with the app icon, name and version and a plain
 * footer. The factory methods pack the optional icon, name and contributor list into the arguments
 * bundle, and onCreateView unpacks them, obtains the themed attribute set, fills the adapter and
 * wires clicks. Clicks either go to AboutUtil, which starts outside activities, or to the host
 * activity through FragmentActionsCallback, which onAttach requires the host to implement. The
 * styled attribute set is obtained for each new view and recycled in onDestroyView.
 */
package apps.ignisamerica.ignisamerica_about_page.controller.fragment;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import apps.ignisamerica.ignisamerica_about_page.R;
import apps.ignisamerica.ignisamerica_about_page.controller.adapter.AboutListAdapter;
import apps.ignisamerica.ignisamerica_about_page.model.util.AboutUtil;
import apps.ignisamerica.ignisamerica_about_page.model.util.CommonUtil;

import java.util.ArrayList;

/**
 * The {@link AboutFragment}
 */
public class AboutFragment extends BaseFragment {

    /**
     * Actions handed to the host activity instead of being opened here; the family apps row and
     * the privacy policy row call these.
     */
    public interface FragmentActionsCallback {
        void launchIgnisAppstore();

        void launchPrivacyPolicy();
    }

    private static final String KEY_APP_NAME = "key_app_name";

    private static final String KEY_APP_IMAGE = "key_app_image";

    private static final String KEY_LIST_CONTRIBUTOR = "key_list_contributor";

    /**
     * Set in onAttach from the host activity and read by the click listener.
     */
    private FragmentActionsCallback fragmentActionsCallback;

    private String mAppName;

    /**
     * -1 means no icon was given, in which case the header keeps the image from its layout.
     */
    private int mAppImageResource;

    private ArrayList<String> mContributorList;

    /**
     * Theme attributes from about_style, used for icon overrides and the app name in mails;
     * obtained in onCreateView and recycled in onDestroyView, so it is only usable while the view
     * exists.
     */
    private TypedArray mTypedArray;

    /**
     * Passes -1 and null as the "not given" markers that onCreateView and getHeaderView check for.
     */
    public static AboutFragment newInstance() {
        return newInstance(-1, null, null);
    }

    public static AboutFragment newInstance(ArrayList<String> contributorList) {
        return newInstance(-1, null, contributorList);
    }

    public static AboutFragment newInstance(int appIconResource, String appName) {
        return newInstance(appIconResource, appName, null);
    }

    /**
     * All overloads end here; values go into the arguments bundle, which the system restores when
     * it recreates the fragment, unlike plain fields.
     */
    public static AboutFragment newInstance(int appIconResource, String appName, ArrayList<String> contributorList) {
        AboutFragment fargment = new AboutFragment();
        Bundle args = new Bundle();
        args.putInt(KEY_APP_IMAGE, appIconResource);
        args.putString(KEY_APP_NAME, appName);
        args.putStringArrayList(KEY_LIST_CONTRIBUTOR, contributorList);
        fargment.setArguments(args);
        return fargment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_about, container, false);

        // Defaults match the factory's markers, so a missing key reads the same as "not given".
        mAppName = getArguments().getString(KEY_APP_NAME, null);
        mAppImageResource = getArguments().getInt(KEY_APP_IMAGE, -1);
        mContributorList = getArguments().getStringArrayList(KEY_LIST_CONTRIBUTOR);

        // Each icon below is looked up in the theme first and falls back to the bundled drawable
        // when the theme does not set that attribute.
        mTypedArray = getActivity().obtainStyledAttributes(R.styleable.about_style);

        //Setup the list
        ArrayList<String> titleArray = new ArrayList<>();
        // The order of these titles must match the icon order below and the click positions, which
        // are shifted by one for the header.
        titleArray.add(getString(R.string.rate_us_at_google_play));
        titleArray.add(getString(R.string.like_us_on_facebook));
        titleArray.add(getString(R.string.join_our_google_plus_circle));
        titleArray.add(getString(R.string.our_family_apps));
        titleArray.add(getString(R.string.visit_ignis_website));
        titleArray.add(getString(R.string.feedback));
        titleArray.add(getString(R.string.privacy_policy));
        titleArray.add(getString(R.string.share_this_app));
        titleArray.add(getString(R.string.help_us_with_localization));

        ArrayList<Drawable> iconArray = new ArrayList<>();

        int rateSheetImageId = mTypedArray.getResourceId(R.styleable.about_style_image_sheet_rate, R.drawable.icon_sheet_rate);
        iconArray.add(CommonUtil.getDrawableResource(getActivity(), rateSheetImageId));

        int likeSheetImageId = mTypedArray.getResourceId(R.styleable.about_style_image_sheet_like, R.drawable.icon_sheet_like);
        iconArray.add(CommonUtil.getDrawableResource(getActivity(), likeSheetImageId));

        int gplusSheetImageId = mTypedArray.getResourceId(R.styleable.about_style_image_sheet_gplus, R.drawable.icon_sheet_gplus);
        iconArray.add(CommonUtil.getDrawableResource(getActivity(), gplusSheetImageId));

        int familySheetImageId = mTypedArray.getResourceId(R.styleable.about_style_image_sheet_family, R.drawable.icon_sheet_family);
        iconArray.add(CommonUtil.getDrawableResource(getActivity(), familySheetImageId));

        int websiteSheetImageId = mTypedArray.getResourceId(R.styleable.about_style_image_sheet_website, R.drawable.icon_sheet_website);
        iconArray.add(CommonUtil.getDrawableResource(getActivity(), websiteSheetImageId));

        int feedbackSheetImageId = mTypedArray.getResourceId(R.styleable.about_style_image_sheet_feedback, R.drawable.icon_sheet_feedback);
        iconArray.add(CommonUtil.getDrawableResource(getActivity(), feedbackSheetImageId));

        int privacyPolicyImageId = mTypedArray.getResourceId(R.styleable.about_style_image_sheet_privacy_policy, R.drawable.icon_sheet_privacypolicy);
        iconArray.add(CommonUtil.getDrawableResource(getActivity(), privacyPolicyImageId));

        int shareSheetImageId = mTypedArray.getResourceId(R.styleable.about_style_image_sheet_share, R.drawable.icon_sheet_share);
        iconArray.add(CommonUtil.getDrawableResource(getActivity(), shareSheetImageId));

        int languageSheetImageId = mTypedArray.getResourceId(R.styleable.about_style_image_sheet_language, R.drawable.icon_sheet_language);
        iconArray.add(CommonUtil.getDrawableResource(getActivity(), languageSheetImageId));

        AboutListAdapter adapter = new AboutListAdapter(getActivity(), titleArray, iconArray);
        ListView aboutListView = (ListView) rootView.findViewById(R.id.list_about);

        aboutListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The header counts as row 0, so title index i sits at position i+1; for example
                // Feedback, title index 5, arrives as position 6.
                switch (position) {
                    case 0:
                        //dummy for header view
                        break;
                    case 1:
                        AboutUtil.toPlayStore(getActivity());
                        break;
                    case 2:
                        AboutUtil.toFacebookPage(getActivity());
                        break;
                    case 3:
                        AboutUtil.toGooglePlusPage(getActivity());
                        break;
                    case 4:
                        // The family apps row is delegated to the host rather than opened as a
                        // link.
                        fragmentActionsCallback.launchIgnisAppstore();
                        break;
                    case 5:
                        AboutUtil.toWebSite(getActivity());
                        break;
                    case 6:
                        // Name for the mail subject: the theme's text_app_name wins, then the name
                        // passed to newInstance, then an empty string.
                        String sheetMail = mTypedArray.getString(R.styleable.about_style_text_app_name);
                        if (sheetMail != null) {
                            AboutUtil.sendFeedbackMail(getActivity(), sheetMail);
                        } else if (mAppName != null) {
                            AboutUtil.sendFeedbackMail(getActivity(), mAppName);
                        } else {
                            AboutUtil.sendFeedbackMail(getActivity(), "");
                        }
                        break;
                    case 7:
                        fragmentActionsCallback.launchPrivacyPolicy();
                        break;
                    case 8:
                        AboutUtil.shareApp(getActivity());
                        break;
                    case 9:
                        // Same precedence as the feedback case, here feeding the localization mail
                        // body.
                        String helpMail = mTypedArray.getString(R.styleable.about_style_text_app_name);
                        if (helpMail != null) {
                            AboutUtil.helpLocalization(getActivity(), helpMail);
                        } else if (mAppName != null) {
                            AboutUtil.helpLocalization(getActivity(), mAppName);
                        } else {
                            AboutUtil.helpLocalization(getActivity(), "");
                        }
                        break;
                }
            }
        });

        // Header and footer are added as non-selectable and before setAdapter, which older
        // platform versions require; adding the header is what shifts item positions by one.
        aboutListView.addHeaderView(getHeaderView(), null, false);
        aboutListView.addFooterView(getFooterView(), null, false);
        aboutListView.setAdapter(adapter);

        return rootView;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // This makes sure that the container activity has implemented
        // the callback interface. If not, it throws an exception
        try {
            fragmentActionsCallback = (FragmentActionsCallback) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement FragmentActionsCallback");
        }
    }

    /**
     * Pairs with obtainStyledAttributes in onCreateView; a new array is obtained each time the
     * view is recreated, so each one is released here.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();

        //Very important!!
        mTypedArray.recycle();
    }

    private View getHeaderView() {
        // Inflated without a parent because the ListView attaches header views itself.
        View headerView = getActivity().getLayoutInflater().inflate(R.layout.adapter_list_about_header, null);

        ImageView appIconImage = (ImageView) headerView.findViewById(R.id.image_app_icon);
        TextView appNameText = (TextView) headerView.findViewById(R.id.text_app_name);
        TextView appVerText = (TextView) headerView.findViewById(R.id.text_app_ver);

        // Without a name or icon argument the header keeps whatever the layout defines.
        if (mAppName != null) {
            appNameText.setText(mAppName);
        }

        if (mAppImageResource != -1) {
            appIconImage.setImageResource(mAppImageResource);
        }

        try {
            // The version name is formatted into about_app_ver; if the package lookup fails, the
            // version text keeps its layout default and the trace is printed.
            String appVer = getString(R.string.about_app_ver, CommonUtil.getVersionName(getActivity()));
            appVerText.setText(appVer);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return headerView;
    }

    private View getFooterView() {
        View footerView = getActivity().getLayoutInflater().inflate(R.layout.adapter_list_about_footer, null);
        return footerView;
    }

}
