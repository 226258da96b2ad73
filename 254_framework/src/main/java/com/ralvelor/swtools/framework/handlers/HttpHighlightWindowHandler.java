/*
 * Answers requests for /common/gui/highlight_window by calling putShellToTop, which is inherited
 * from AHandler, and then replying 200 with the body OK.
 */
package com.ralvelor.swtools.framework.handlers;

import com.ralvelor.swtools.common.utils.NonNullByDefault;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.utils.httpserver.AHandler;
import com.ralvelor.swtools.utils.httpserver.HttpRequest;
import com.ralvelor.swtools.utils.httpserver.Response;

import java.net.HttpURLConnection;
import java.util.logging.Logger;

/**
 * HTTP handler for the location: /common/gui/highlight_window
 * <p>
 * This handler is used to bring application to foreground.
 * </p>
 */
@NonNullByDefault
public class HttpHighlightWindowHandler extends AHandler {

    protected static final Logger LOGGER = LogManager.getLogger(HttpHighlightWindowHandler.class);

    public static final String PREFIX = "/common/gui/highlight_window"; //$NON-NLS-1$

    @Override
    public void handle(HttpRequest request) {

        // The reply is set only after this call returns, so the client does not get its response
        // until the call has finished.
        putShellToTop();

        request.setResponse(new Response(HttpURLConnection.HTTP_OK, "OK"));
    }

    @Override
    public boolean canHandle(HttpRequest request) {
        // The whole location must equal the prefix, ignoring case.
        return request.getLocation().equalsIgnoreCase(PREFIX);
    }
}
