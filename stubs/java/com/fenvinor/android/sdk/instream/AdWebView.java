/*
 * Stand-in for the Fenvinor ad SDK's HTML ad view (no registry serves the SDK): a WebView sized to
 * the ad (dp) that shows the ad's HTML and hides the loading indicator once the page is loaded.
 */
package com.fenvinor.android.sdk.instream;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

public class AdWebView extends WebView {

    public AdWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSize(int width, int height) {
        float density = getResources().getDisplayMetrics().density;
        ViewGroup.LayoutParams lp = getLayoutParams();
        if (lp != null) {
            lp.width = (int) (width * density);
            lp.height = (int) (height * density);
            setLayoutParams(lp);
        }
    }

    public void loadData(String html, String mimeType, String encoding, final ProgressBar indicator) {
        if (indicator != null) {
            indicator.setVisibility(View.VISIBLE);
        }
        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                if (indicator != null) {
                    indicator.setVisibility(View.GONE);
                }
            }
        });
        loadData(html, mimeType, encoding);
    }
}
