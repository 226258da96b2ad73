/*
 * Answers requests for /common/configuration/mex_location with the shared configuration's on-disk
 * location as plain text. It replies 500 with an explanation while the configuration is being
 * modified or when no location has been set yet. Otherwise it replies 200 with the path as the
 * body.
 */
package com.ralvelor.swtools.framework.handlers;

import com.ralvelor.swtools.common.utils.NonNullByDefault;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.provider.configuration.ISharedConfiguration;
import com.ralvelor.swtools.provider.configuration.SharedConfigurationFactory;
import com.ralvelor.swtools.utils.httpserver.AHandler;
import com.ralvelor.swtools.utils.httpserver.HttpRequest;
import com.ralvelor.swtools.utils.httpserver.Response;

import java.net.HttpURLConnection;
import java.util.logging.Logger;

/**
 * HTTP handler for location: /common/configuration/mex_location
 * <p>
 * This handler returns the path to MEX file as a string.
 * </p>
 */
@NonNullByDefault
public class HttpConfigurationMEXLocationHandler extends AHandler {

    protected static final Logger LOGGER = LogManager.getLogger(HttpConfigurationMEXLocationHandler.class);

    public static final String PREFIX = "/common/configuration/mex_location"; //$NON-NLS-1$

    @Override
    public void handle(HttpRequest request) {

        // get active product configuration
        ISharedConfiguration sharedConfiguration = SharedConfigurationFactory.getSharedConfigurationSingleton();

        // The modification check comes first, so a location read during a change is never
        // returned.
        if (sharedConfiguration.isModificationInProgress()) {
            request.setResponse(new Response(HttpURLConnection.HTTP_INTERNAL_ERROR, //
                    "Configuration is being modified right now"));
            return;
        }

        String mexLocation = sharedConfiguration.getLocationOnDisk();
        // A configuration that was never saved or loaded from disk has no location, and the client
        // receives this message instead of a path.
        if (mexLocation == null) {
            request.setResponse(new Response(HttpURLConnection.HTTP_INTERNAL_ERROR, //
                    "Location of MEX file is not yet specified in configuration"));
            return;
        }

        request.setResponse(new Response(HttpURLConnection.HTTP_OK, mexLocation));
    }

    @Override
    public boolean canHandle(HttpRequest request) {
        // The whole location must match, ignoring case, so a trailing slash or query makes the
        // request fall to another handler.
        return request.getLocation().equalsIgnoreCase(PREFIX);
    }

}
