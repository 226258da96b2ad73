/*
 * Answers HTTP requests for /common/configuration with the shared configuration singleton's common
 * settings as one JSON object. The object holds top-level fields, arrays built by processCores and
 * processShields, and nested objects from processMcuIdentification and processCore. It replies 500
 * while a modification is in progress or when JSON building fails, and 200 with the JSON text
 * otherwise. canHandle matches the location ignoring case.
 */
package com.ralvelor.swtools.framework.handlers;

import com.ralvelor.swtools.common.utils.NonNullByDefault;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.kex.selector.IMcuIdentification;
import com.ralvelor.swtools.provider.configuration.ICommonConfig;
import com.ralvelor.swtools.provider.configuration.ISharedConfiguration;
import com.ralvelor.swtools.provider.configuration.SharedConfigurationFactory;
import com.ralvelor.swtools.provider.configuration.storage.ProcessorCore;
import com.ralvelor.swtools.provider.configuration.storage.Shield;
import com.ralvelor.swtools.utils.httpserver.AHandler;
import com.ralvelor.swtools.utils.httpserver.HttpRequest;
import com.ralvelor.swtools.utils.httpserver.Response;

import java.net.HttpURLConnection;
import java.text.MessageFormat;
import java.util.Collection;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * HTTP handler for the location: /common/configuration
 * <p>
 * This handler serves for informing other tools about the shared configuration.
 * </p>
 */
@NonNullByDefault
public class HttpConfigurationHandler extends AHandler {

    /**
     * Written to only when serialization fails.
     */
    protected static final Logger LOGGER = LogManager.getLogger(HttpConfigurationHandler.class);

    /**
     * Compared for whole-string equality, not as a prefix: "/Common/Configuration" matches,
     * "/common/configuration/x" does not.
     */
    public static final String PREFIX = "/common/configuration"; //$NON-NLS-1$

    @Override
    public void handle(HttpRequest request) {

        // get configuration
        ISharedConfiguration sharedConfig = SharedConfigurationFactory.getSharedConfigurationSingleton();

        // A configuration in the middle of a change could be read half-updated, so the handler
        // refuses at once instead of waiting.
        if (sharedConfig.isModificationInProgress()) {
            request.setResponse(new Response(HttpURLConnection.HTTP_INTERNAL_ERROR, //
                    "Configuration is being modified right now"));
            return;
        }

        // process configuration and create JSON response
        JSONObject jsonConfig = new JSONObject();
        ICommonConfig commonConfig = sharedConfig.getCommonConfig();
        // All fields are added inside one try, so any JSONException discards the whole object and
        // no partial JSON is ever sent. In org.json, putting a null value removes the key, so
        // getters that return null leave their key out.
        try {
            jsonConfig.put("board", commonConfig.getBoard());
            jsonConfig.put("board_revision", commonConfig.getBoardRevision());

            // Unlike shields and the selected core, cores has no null check here and is always
            // written as an array.
            Collection<ProcessorCore> cores = commonConfig.getCores();
            jsonConfig.put("cores", processCores(cores));

            jsonConfig.put("description", commonConfig.getDescription());
            jsonConfig.put("kit", commonConfig.getKit());
            jsonConfig.put("kit_or_board", commonConfig.getKitOrBoard());
            jsonConfig.put("mcu", commonConfig.getMcu());
            jsonConfig.put("mcu_identification", processMcuIdentification(commonConfig.getMcuIdentification()));
            jsonConfig.put("name", commonConfig.getName());
            jsonConfig.put("package", commonConfig.getPackage());
            jsonConfig.put("sdk_version", commonConfig.getSdkVersion());

            // When no core is selected the "selected_core" key is left out, rather than written as
            // null.
            ProcessorCore selectedCore = commonConfig.getSelectedCore();
            if (selectedCore != null) {
                jsonConfig.put("selected_core", processCore(selectedCore));
            }

            jsonConfig.put("session_index", commonConfig.getSessionIndex());
            jsonConfig.put("session_uuid", commonConfig.getSessionUUID());

            Collection<Shield> shields = commonConfig.getShields();
            // A null collection omits "shields"; an empty one gives [].
            if (shields != null) {
                jsonConfig.put("shields", processShields(shields));
            }
        } catch (JSONException e) {
            // The same text is logged and returned as the response body. It names this class and
            // the JSON error message.
            String message = MessageFormat.format( //
                    "Problem with serializing shared configuration to JSON object in {0}: {1}", //
                    HttpConfigurationHandler.class, e.getLocalizedMessage());
            LOGGER.log(Level.SEVERE, message);
            request.setResponse(new Response(HttpURLConnection.HTTP_INTERNAL_ERROR, message));
            return;
        }

        // toString produces compact JSON with no indentation.
        request.setResponse(new Response(HttpURLConnection.HTTP_OK, jsonConfig.toString()));
    }

    @Override
    public boolean canHandle(HttpRequest request) {
        return request.getLocation().equalsIgnoreCase(PREFIX);
    }

    /**
     * Uses the same key names as the matching top-level fields, so clients can read both with one
     * schema.
     */
    private static JSONObject processMcuIdentification(IMcuIdentification mcuIdentification) throws JSONException {
        JSONObject jsonMcuIdentification = new JSONObject();
        jsonMcuIdentification.put("board", mcuIdentification.getBoard());
        jsonMcuIdentification.put("kit", mcuIdentification.getKit());
        jsonMcuIdentification.put("mcu", mcuIdentification.getMcu());
        jsonMcuIdentification.put("package", mcuIdentification.getPackage());
        jsonMcuIdentification.put("sdk_version", mcuIdentification.getSdkVersion());
        return jsonMcuIdentification;
    }

    /**
     * Elements keep the collection's iteration order; one object per shield, built by
     * processShield.
     */
    private static JSONArray processShields(Collection<Shield> shields) throws JSONException {
        JSONArray jsonShields = new JSONArray();
        for (Shield shield : shields) {
            JSONObject jsonShield = processShield(shield);
            jsonShields.put(jsonShield);
        }
        return jsonShields;
    }

    private static JSONObject processShield(Shield shield) throws JSONException {
        JSONObject jsonShield = new JSONObject();

        jsonShield.put("name", shield.getName());
        jsonShield.put("revision", shield.getRevision());

        return jsonShield;
    }

    /**
     * Each core becomes the same four-field object that "selected_core" uses, because both call
     * processCore.
     */
    private static JSONArray processCores(Collection<ProcessorCore> cores) throws JSONException {
        JSONArray jsonCores = new JSONArray();
        for (ProcessorCore core : cores) {
            JSONObject jsonCore = processCore(core);
            jsonCores.put(jsonCore);
        }
        return jsonCores;
    }

    private static JSONObject processCore(ProcessorCore core) throws JSONException {
        JSONObject jsonCore = new JSONObject();

        jsonCore.put("id", core.getID());
        jsonCore.put("name", core.getName());
        jsonCore.put("description", core.getDescription());
        // Written as a JSON boolean, not a string.
        jsonCore.put("is_master", core.isMaster());

        return jsonCore;
    }

}
