/*
 * Stand-in for the GameFeat ad wall SDK (no registry serves the SDK): the network has no ads, so
 * show opens nothing.
 */
package jp.basicinc.gamefeat.android.sdk.controller;

import android.content.Context;

public class GameFeatAppController {

    private static final GameFeatAppController INSTANCE = new GameFeatAppController();

    public static GameFeatAppController getIncetance(Context context) {
        return INSTANCE;
    }

    public void show(Context context) {
    }
}
