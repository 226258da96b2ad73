/*
 * Answers HTTP requests under /gtm/getSettings with the current values of the MCU's GUI component
 * settings, as a JSON object keyed by setting id. canHandle accepts any location with that prefix.
 * handle then takes an optional single setting id from the path, reads the MCU from the controller
 * singleton and builds the response. A JSONException yields an internal-error response carrying
 * the logged message instead of 200.
 */
package com.ralvelor.swtools.gtm.gui.handler;

import com.ralvelor.swtools.common.uct.ui.xml.settings.ABaseUIComponentSetting;
import com.ralvelor.swtools.common.uct.utils.UctUtils;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.gtm.controller.GtmController;
import com.ralvelor.swtools.gtm.model.mcu.IGtmMcu;
import com.ralvelor.swtools.utils.httpserver.HttpRequest;
import com.ralvelor.swtools.utils.httpserver.Response;

import java.net.HttpURLConnection;
import java.text.MessageFormat;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpGetSettingsHandler extends AHttpGtmHandler {

	private static final Logger LOGGER = LogManager.getLogger(HttpGetSettingsHandler.class);
	private static final String REGEX_SETTING_GROUP_ID = "setting";

	private static final String PREFIX = "/gtm/getSettings";
	/**
	 * Used with matches(), so the whole location must fit and the id must be one non-empty segment
	 * with no slash: "/gtm/getSettings/foo" yields "foo", while "/gtm/getSettings" and
	 * "/gtm/getSettings/a/b" do not match.
	 */
	private static final Pattern pattern = Pattern.compile(PREFIX + "/(?<" + REGEX_SETTING_GROUP_ID + ">[^\\/]+)");

	@Override
	public boolean canHandle(final HttpRequest request) {
		// A prefix test only, so locations the pattern later rejects still reach handle.
		if (request.getLocation().startsWith(PREFIX)) {
			return true;
		}

		return false;
	}

	@Override
	public void handle(final HttpRequest request) {
		Matcher matcher = pattern.matcher(request.getLocation());
		String settingId = null;

		// With no match settingId stays null, which selects the all-settings branch below.
		if (matcher.matches()) {
			settingId = matcher.group(REGEX_SETTING_GROUP_ID);
		}

		IGtmMcu gtmMcu = GtmController.getInstance().getGtmMcu();
		JSONObject res = new JSONObject();

		try {
			if (settingId == null) {
				// if no settingId specified => return all settings values
				for (ABaseUIComponentSetting componentSetting : gtmMcu.getAllGuiComponentSettings()) {
					res.put(componentSetting.getId(), componentSetting.getCurrentValue());
				}
			} else {
				ABaseUIComponentSetting componentSetting = UctUtils.getComponentSettingById(gtmMcu, settingId);

				// An unknown id leaves res empty, so the reply is "{}" with status 200 rather than
				// an error.
				if (componentSetting != null) {
					res.put(componentSetting.getId(), componentSetting.getCurrentValue());
				}
			}
		} catch (JSONException e) {
			String message = MessageFormat.format("Problem with serializing shared configuration to JSON object in {0}: {1}", HttpGetSettingsHandler.class, e.getLocalizedMessage());
			LOGGER.log(Level.SEVERE, message);
			request.setResponse(new Response(HttpURLConnection.HTTP_INTERNAL_ERROR, message));
			return;
		}

		request.setResponse(new Response(HttpURLConnection.HTTP_OK, res.toString()));
	}
}
