/*
 * Stand-in for AWS Mobile Analytics (no registry serves it): one manager per app id, whose
 * session and event clients send nothing anywhere.
 */
package com.amazonaws.mobileconnectors.amazonmobileanalytics;

import android.content.Context;

import com.amazonaws.auth.CognitoCachingCredentialsProvider;
import com.amazonaws.regions.Regions;

import java.util.HashMap;
import java.util.Map;

public class MobileAnalyticsManager {

    private static final Map<String, MobileAnalyticsManager> sInstances = new HashMap<>();

    private final SessionClient mSessionClient = new SessionClient();
    private final EventClient mEventClient = new EventClient();

    private MobileAnalyticsManager() {
    }

    /**
     * Region and config are ignored here, and only the null and empty checks can make this fail,
     * unlike the real manager, which uses region and config to reach the analytics service.
     */
    public static synchronized MobileAnalyticsManager getOrCreateInstance(Context context, String appId,
            Regions region, CognitoCachingCredentialsProvider credentialsProvider, AnalyticsConfig config)
            throws InitializationException {
        if (context == null || appId == null || appId.isEmpty() || credentialsProvider == null) {
            throw new InitializationException("A context, an app id and credentials are needed");
        }
        MobileAnalyticsManager manager = sInstances.get(appId);
        if (manager == null) {
            manager = new MobileAnalyticsManager();
            sInstances.put(appId, manager);
        }
        return manager;
    }

    public SessionClient getSessionClient() {
        return mSessionClient;
    }

    public EventClient getEventClient() {
        return mEventClient;
    }
}
