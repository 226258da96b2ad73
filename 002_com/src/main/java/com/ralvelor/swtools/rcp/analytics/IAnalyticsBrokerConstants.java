package com.ralvelor.swtools.rcp.analytics;

import com.ralvelor.annotation.NonNull;

public class IAnalyticsBrokerConstants {
    // general API of the analytics
    @NonNull public static final String ANALYTICS_MAIN_TOPIC_V1 = "com/ralvelor/swtools/analytics/v1";

    @NonNull public static final String ANALYTICS_COMMAND_PUT = "/put";
    /**
     * The handler requires this value to parse as an int.
     */
    @NonNull public static final String ANALYTICS_KEY_TOOL_ID = "tool_id";
    @NonNull public static final String ANALYTICS_KEY_PROJECT_ID = "project_id";
    @NonNull public static final String ANALYTICS_KEY_ACTION = "action";
    @NonNull public static final String ANALYTICS_KEY_DATA = "data";
    @NonNull public static final String ANALYTICS_KEY_TARGET = "target";

}
