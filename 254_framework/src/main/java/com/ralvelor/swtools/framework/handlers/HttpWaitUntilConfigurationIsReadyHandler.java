package com.ralvelor.swtools.framework.handlers;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.utils.configuration.SharedConfigurationStatusSingleton;
import com.ralvelor.swtools.utils.httpserver.AHandler;
import com.ralvelor.swtools.utils.httpserver.HttpRequest;
import com.ralvelor.swtools.utils.httpserver.Response;

import java.net.HttpURLConnection;

/**
 * HTTP handler for the location: /common/configuration/wait-until-ready
 * <p>
 * This handler serves for waiting until the shared configuration
 * stops changing.
 * <p><p>
 * Responded string will be "OK" when the configuration is not changing anymore.
 *
 */
public class HttpWaitUntilConfigurationIsReadyHandler extends AHandler {

    private final static String ADDRESS = "/common/configuration/wait-until-ready";

    @Override
    public void handle(@NonNull HttpRequest request) {
        // Blocks this request until the change ends, so OK is sent only once the configuration has
        // stopped changing.
        SharedConfigurationStatusSingleton.getInstance().waitForChangeEnd();
        request.setResponse(new Response(HttpURLConnection.HTTP_OK, "OK"));
    }

    @Override
    public boolean canHandle(@NonNull HttpRequest request) {
        return request.getLocation().equalsIgnoreCase(ADDRESS);
    }

}
