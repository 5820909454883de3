/*
 * Turns an ads JSON text into three read-only maps of integer rates, one each for the wall, end
 * and interstitial placements. parse reads the top-level "rate" object and hands each of its three
 * sub-objects to a helper. Each helper copies every key and its integer value into a new HashMap.
 * The three maps then go to the private constructor, which wraps them.
 */
package jp.mivivia.ad.api.data;

import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AdInfo {

    public final Map<String, Integer> wallAd;
    public final Map<String, Integer> endAd;
    public final Map<String, Integer> interstitialAd;

    private AdInfo(Map<String, Integer> wallAd, Map<String, Integer> endAd,
            Map<String, Integer> interstitialAd) {
        // Wrapping stops callers from changing the maps through these public fields, and nothing
        // else keeps the HashMaps built in parse.
        this.wallAd = Collections.unmodifiableMap(wallAd);
        this.endAd = Collections.unmodifiableMap(endAd);
        this.interstitialAd = Collections.unmodifiableMap(interstitialAd);
    }

    /**
     * A missing "rate", "wall", "end" or "interstitial" object, or a value that getInt cannot
     * read, throws JSONException, and no AdInfo is returned.
     */
    public static AdInfo parse(String json) throws JSONException {
        JSONObject object = new JSONObject(json);
        JSONObject rate = object.getJSONObject("rate");
        Map<String, Integer> wallAd = parseWallAd(rate.getJSONObject("wall"));
        Map<String, Integer> endAd = parseEndAd(rate.getJSONObject("end"));
        Map<String, Integer> interstitialAd = parseInterstitialAd(rate.getJSONObject("interstitial"));

        return new AdInfo(wallAd, endAd, interstitialAd);
    }

    private static Map<String, Integer> parseWallAd(JSONObject wallAd) throws JSONException {
        Map<String, Integer> wallAdMap = new HashMap<String, Integer>();
        Iterator<String> keys = wallAd.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            // Each key keeps its own rate; for example {"top": 5} puts top→5, while a single
            // unreadable value aborts the whole parse.
            Integer rate = wallAd.getInt(key);
            wallAdMap.put(key, rate);
        }
        return wallAdMap;
    }

    private static Map<String, Integer> parseEndAd(JSONObject endAd) throws JSONException {
        Map<String, Integer> endAdMap = new HashMap<String, Integer>();
        Iterator<String> keys = endAd.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            Integer rate = endAd.getInt(key);
            endAdMap.put(key, rate);
        }
        return endAdMap;
    }

    private static Map<String, Integer> parseInterstitialAd(JSONObject endAd) throws JSONException {
        Map<String, Integer> endAdMap = new HashMap<String, Integer>();
        Iterator<String> keys = endAd.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            Integer rate = endAd.getInt(key);
            endAdMap.put(key, rate);
        }
        return endAdMap;
    }

}
