/*
 * Picks an ad slot ID at random by weight. Subclasses supply a map from slot IDs to integer
 * weights, and getAdKey feeds every entry to WeightedRandom and returns its pick. If there is
 * nothing to pick from, it falls back to the caller's default.
 */
package jp.mivivia.ad;

import android.content.Context;

import java.util.Map;

import jp.mivivia.common.util.WeightedRandom;

public abstract class AdRateManager {

    /**
     * どの広告を表示するか広告枠IDを返す
     * @param context {@link Context}
     * @return どの広告を表示するかの広告枠ID
     */
    public String getAdKey(Context context, String def) {

        Map<String, Integer> keyMap = getAdKeyMap(context);
        if (keyMap != null) {
            WeightedRandom<String> rand = new WeightedRandom<>();
            for (Map.Entry<String, Integer> e : keyMap.entrySet()) {
                rand.add(e.getKey(), e.getValue());
            }
            String choice = rand.choice();
            // A null map or a null pick leaves def unchanged, as happens before any ad info has
            // been saved.
            if (choice != null) {
                def = choice;
            }
        }

        return def;
    }

    /**
     * サーバから取得した広告枠IDと比重を取得するフック
     * @param context Context
     * @return 広告枠IDと比重のMap
     */
    protected abstract Map<String, Integer> getAdKeyMap(Context context);
}
