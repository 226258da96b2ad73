/*
 * Receives events from the analytics topic subscription, takes the map from the broker's DATA
 * property and forwards its fields to the cached analytics object through logUserAction. Payloads
 * that are not maps are logged and trip an assert when assertions are enabled; maps lacking
 * action, project_id or tool_id are logged and dropped.
 */
package com.ralvelor.swtools.rcp.analytics.internal;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.rcp.analytics.IAnalyticsBrokerConstants;
import com.ralvelor.swtools.rcp.analytics.RcpAnalyticsFactory;

import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.eclipse.e4.core.services.events.IEventBroker;
import org.osgi.service.event.Event;
import org.osgi.service.event.EventHandler;

public class AnalyticsEventHandler implements EventHandler {    

    @NonNull
    public static Logger LOGGER  = LogManager.getLogger(AnalyticsEventHandler.class);

    public void handleEvent(Event event) {
        // DATA holds the object given to IEventBroker.send.
        Object property = event.getProperty(IEventBroker.DATA);
        if (property instanceof Map<?,?>) {
            @SuppressWarnings("unchecked") // this is OK because of the instanceof
            Map<String,String> analyticsMap = (Map<String,String>) property; 
            String action = analyticsMap.get(IAnalyticsBrokerConstants.ANALYTICS_KEY_ACTION);
            // data and target are optional and passed on even when null.
            String data = analyticsMap.get(IAnalyticsBrokerConstants.ANALYTICS_KEY_DATA);
            String target = analyticsMap.get(IAnalyticsBrokerConstants.ANALYTICS_KEY_TARGET);
            String toolID = analyticsMap.get(IAnalyticsBrokerConstants.ANALYTICS_KEY_TOOL_ID);
            String projectID = analyticsMap.get(IAnalyticsBrokerConstants.ANALYTICS_KEY_PROJECT_ID);
            
            
            
            if (action != null && projectID != null && toolID != null) {
                
                // If tool_id is "abc", parsing throws, the error is logged and the entry is still
                // recorded with -1; "3" becomes 3.
                int toolIDInt = -1; // invalid toolID
                try {
                    toolIDInt = Integer.parseInt(toolID);
                } catch (Exception e) {
                    LOGGER.log(Level.SEVERE, "AnalyticsEventHandler#handleEvent", e);                    
                }

                // The first valid event triggers lazy creation of the analytics instance.
                RcpAnalyticsFactory.getAnalyticsInstance().logUserAction(
                        toolIDInt, 
                        projectID,
                        action, 
                        data, 
                        target);
            } else {
                LOGGER.severe("action, toolId and projectID are mandatory keys");
            }
            
        } else {
            // The received message has invalid data type
            LOGGER.warning("Received incorrect topic data. Message ignored");
            // Fails only when run with assertions enabled; otherwise the warning is the only
            // effect.
            assert(false);
        }
    }

}
