package com.ralvelor.swtools.framework.handlers;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.utils.configuration.SharedConfigurationStatusSingleton;
import com.ralvelor.swtools.utils.httpserver.AHandler;
import com.ralvelor.swtools.utils.httpserver.HttpRequest;
import com.ralvelor.swtools.utils.httpserver.Response;

import java.net.HttpURLConnection;

/**
 * HTTP handler for the location: /common/configuration/is-changing
 * <p>
 * This handler serves for checking whether shared configuration is changing right now.
 * <p><p>
 * Responded string will always be either "true" or "false".
 *
 */
public class HttpIsConfigurationChangingHandler extends AHandler {

    private final static String ADDRESS = "/common/configuration/is-changing";

    @Override
    public void handle(@NonNull HttpRequest request) {
        // Unlike the configuration endpoints, this one answers even while a change is in progress.
        boolean isChanging = SharedConfigurationStatusSingleton.getInstance().isChanging();
        // The body is exactly "true" or "false", never JSON, so clients can compare it literally.
        request.setResponse(new Response(HttpURLConnection.HTTP_OK, String.valueOf(isChanging).toLowerCase()));
    }

    @Override
    public boolean canHandle(@NonNull HttpRequest request) {
        return request.getLocation().equalsIgnoreCase(ADDRESS);
    }

}
