/*
 * Read-only view of an instream ad: image and icon URLs, title, content, position and sponsor
 * label.
 */
package com.fenvinor.android.sdk.model;

/**
 * 広告情報の取得用interface.
 */
public interface ADVSInstreamInfoModel {

    String creative_url();

    String icon_creative_url();

    String title();

    String content();

    int position();

    /**
     * PR表示名を返す.
     *
     * @return displayedAdvertiser
     */
    String displayedAdvertiser();
}
