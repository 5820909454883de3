/*
 * Gson model of country.json, with two lists of country codes, one per ad format, matched by the
 * JSON names in the annotations.
 */
package apps.ignisamerica.cleaner.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The codes for which the banner and the interstitial are turned off.
 */
public class Country {

    @SerializedName("country_code_banner")
    public List<String> countryCodeBanner;

    @SerializedName("country_code_interstitial")
    public List<String> countryCodeInterstitial;
}
