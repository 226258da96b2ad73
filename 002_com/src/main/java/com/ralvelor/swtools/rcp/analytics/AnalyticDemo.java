/*
 * Builds one analytics entry as a string map and sends it through the workbench event broker on
 * the analytics put topic, where the handler subscribed to that topic's wildcard picks it up.
 */
package com.ralvelor.swtools.rcp.analytics;

import com.ralvelor.annotation.Nullable;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.e4.core.services.events.IEventBroker;
import org.eclipse.ui.PlatformUI;

public class AnalyticDemo {
    
    public static void sendAnAnalyticsEntry() {
        @Nullable IEventBroker broker = PlatformUI.getWorkbench().getService(IEventBroker.class);
        assert broker != null;
        
        Map<String, String> analyticsMap = new HashMap<String, String>();
        analyticsMap.put("tool_id", "3");
        analyticsMap.put("action", "button");
        analyticsMap.put("project_id", "some-uuid-for-ide-can-be-constant");
        // HashMap keeps only the last value per key, so "action" ends up as "button-id-1", not
        // "button".
        analyticsMap.put("action", "button-id-1");
        analyticsMap.put("data", "button");
        // A null value is allowed in a HashMap.
        analyticsMap.put("target", null);

        broker.send("com/ralvelor/swtools/analytics/v1/put", analyticsMap);
    }
}
