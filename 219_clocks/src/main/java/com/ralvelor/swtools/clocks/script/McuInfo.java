/*
 * Gives scripts read-only facts about the selected MCU: identifiers, series, family and versions
 * from the descriptor, the board and kit passed to the constructor, and a JSON list of processor
 * cores. The cores come from the shared configuration singleton rather than the descriptor.
 */
package com.ralvelor.swtools.clocks.script;

import com.ralvelor.swtools.clocks.data.IMcuDescriptor;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.provider.configuration.ISharedConfiguration;
import com.ralvelor.swtools.provider.configuration.SharedConfigurationFactory;
import com.ralvelor.swtools.provider.configuration.storage.ProcessorCore;
import com.ralvelor.swtools.utils.scripting.api.IMcuInfo;

import java.util.Collection;

import org.json.JSONException;
import org.json.JSONObject;

public class McuInfo implements IMcuInfo {

	@NonNull
	private final IMcuDescriptor mcuDescriptor;

	@Nullable
	private final String board;

	@Nullable
	private final String kit;

	/**
	 * Constructor of MCU info.
	 *
	 * @param mcuDescriptor MCU descriptor
	 * @param board board or null
	 * @param kit kit or null
	 */
	public McuInfo(@NonNull final IMcuDescriptor mcuDescriptor, @Nullable String board, @Nullable String kit) {
		this.mcuDescriptor = mcuDescriptor;
		this.board = board;
		this.kit = kit;
	}

	@Override
	public String getPartNumber() {
		return mcuDescriptor.getID();
	}

	public String getSeries() {
		return mcuDescriptor.getSeries();
	}

	public String getFamily() {
		return mcuDescriptor.getFamily();
	}

	@Override
	public String getDataVersion() {
		return mcuDescriptor.getVersion();
	}

	@Override
	public @NonNull String getPackage() {
		// The package is taken from the descriptor's part number, while getPartNumber returns the
		// descriptor's ID.
		return UtilsText.safeString(mcuDescriptor.getPartNumber());
	}

	@Override
	public @NonNull String getSdkVersion() {
		return UtilsText.safeString(mcuDescriptor.getSDKVersion());
	}

	@Override
	public @Nullable String getMexVariant() {
		return mcuDescriptor.getMexVariant();
	}

	@Override
	public String getBoard() {
		return board;
	}

	@Override
	public String getKit() {
		return kit;
	}

	/**
	 * Builds one JSON object keyed by core id. Each entry holds name, id, description and an
	 * enabled flag that is always true, and a later core with the same id replaces the earlier
	 * one.
	 */
	public @NonNull JSONObject getCoresList() {
		JSONObject res = new JSONObject();
		ISharedConfiguration config = SharedConfigurationFactory.getSharedConfigurationSingleton();

		final @NonNull Collection<@NonNull ProcessorCore> cores = config.getCommonConfig().getCores();
		for (@NonNull
			 final ProcessorCore onecore : cores) {
			JSONObject core = new JSONObject();
			try {
				core.put("name", onecore.getName());
				core.put("id", onecore.getID());
				core.put("description", onecore.getDescription());
				core.put("enabled", true);
				res.put(onecore.getID(), core);
			} catch (JSONException e) {
				// With assertions turned off the JSONException is ignored, and because res.put
				// comes last that core is left out of the result.
				assert false : e.getMessage();
			}
		}
		assert res != null;
		return res;
	}

}
