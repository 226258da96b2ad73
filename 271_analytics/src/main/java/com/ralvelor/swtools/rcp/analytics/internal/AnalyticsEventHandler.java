/*
 * Receives OSGi events whose "org.eclipse.e4.data" property is a string map and forwards them as
 * user actions to the shared analytics instance. action, project_id and tool_id must be present.
 * data and target are optional and are passed as null when absent. Because it calls
 * getAnalyticsInstance, the first valid event creates the analytics instance if nothing has
 * created it yet.
 */
package com.ralvelor.swtools.rcp.analytics.internal;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.rcp.analytics.RcpAnalyticsFactory;

import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.osgi.service.event.Event;
import org.osgi.service.event.EventHandler;

public class AnalyticsEventHandler implements EventHandler {

    @NonNull
    public static Logger LOGGER = LogManager.getLogger(AnalyticsEventHandler.class);

    @Override
    public void handleEvent(Event event) {
        Object prop = event.getProperty("org.eclipse.e4.data");
        // A null or non-map payload is logged and dropped; the assert below fails only when
        // assertions are enabled.
        if (prop instanceof Map) {
            // The cast is unchecked: a value that is not a String fails with ClassCastException
            // when it is read below.
            @SuppressWarnings("unchecked")
            Map<String, String> keys = (Map<String, String>) prop;
            
            String action = keys.get("action");
            String actionData = keys.get("data");
            String projectId = keys.get("project_id");
            String actionTarget = keys.get("target");
            String toolId = keys.get("tool_id");
            
            if (action != null && projectId != null && toolId != null) {
                
                // If tool_id is not an integer, for example "abc", the error is logged and the
                // action is still recorded with tool id -1.
                int toolidInt = -1;
                try {
                    toolidInt = Integer.parseInt(toolId);
                } catch (Exception e) {
                    LOGGER.log(Level.SEVERE, "AnalyticsEventHandler#handleEvent", e);
                }
                
                RcpAnalyticsFactory.getAnalyticsInstance().logUserAction(toolidInt, projectId, action, actionData, actionTarget);
            } else {
                LOGGER.severe("action, toolId and projectID are mandatory keys");
            }
        } else {
            LOGGER.warning("Received incorrect topic data. Message ignored");
            assert false;
        }

    }

}
