/*
 * Analytics that stores nothing: user actions only reach registered listeners, and session start
 * and stop do nothing. The shorter logUserAction overloads funnel into the five-argument one,
 * which fills in a null target and a fixed tool id of 2.
 */
package com.ralvelor.swtools.kex.analytics;

import com.ralvelor.annotation.NonNull;
import com.ralvelor.annotation.Nullable;

public class NoAnalytics extends AbstractAnalytics {
    
    @NonNull
    private final String userId;
    
    public NoAnalytics() {
        // Placeholder name that getUserName returns when no id is given.
        this.userId = "no_user";
    }
    
    public NoAnalytics(@NonNull String userId) {
        this.userId = userId;
    }

    @Override
    public void logUserAction(String projectId, String action, String actionData) {
        logUserAction(projectId, action, actionData, null);
    }

    @Override
    public void logUserAction(String projectId, String action, String actionData, String actionTarget) {
        // The tool id is fixed at 2 and then dropped, because the listener call receives no tool
        // id.
        logUserAction(2, projectId, action, actionData, actionTarget);
    }

    @Override
    public void logUserAction(int toolId, @NonNull String projectId, @NonNull String action, @Nullable String actionData, @Nullable String actionTarget) {

        // Call listeners
        fireUserActionEvent(projectId, action, actionData, actionTarget);
    }
    
    @Override
    public String getUserName() {
        return userId;
    }

    @Override
    public void logSessionStart(String agent, String referer, String ip) {
    }

    @Override
    public void logSessionStop() {
    }

}
