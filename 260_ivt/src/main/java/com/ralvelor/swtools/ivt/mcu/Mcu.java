/*
 * Combines the selection's identification, processor-database tool info and cores with a loaded
 * IVT configuration. Series, family and data version come from the master tool info. Part number,
 * package, SDK version, board, kit and MEX variant come from the identification. The cores
 * collection is stored and returned as the caller gave it, so later changes to that collection
 * show through getCores and getCoresList.
 */
package com.ralvelor.swtools.ivt.mcu;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.expert.processordb.IProcessorMasterToolInfo;
import com.ralvelor.swtools.ivt.model.setting.IVTConfiguration;
import com.ralvelor.swtools.kex.selector.IMcuIdentification;
import com.ralvelor.swtools.provider.configuration.storage.ProcessorCore;

import java.util.Collection;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Information describing the MCU, mainly based on what is given in
 * XML files.
 *
 */

public class Mcu implements IMcu {

	@NonNull
	private final IMcuIdentification mcuIdentification;
	@NonNull
	private final Collection<@NonNull ProcessorCore> cores; //cores table containing the cores and their names
	@NonNull
	private final IProcessorMasterToolInfo masterToolInfo;
	@NonNull
	private final IVTConfiguration ivtConfig;

	public Mcu(@NonNull IMcuIdentification mcuIdentification, @NonNull IProcessorMasterToolInfo masterToolInfo,
			@NonNull Collection<@NonNull ProcessorCore> cores, @NonNull IVTConfiguration ivtConfig) {
		this.mcuIdentification = mcuIdentification;
		this.masterToolInfo = masterToolInfo;
		this.cores = cores;
		this.ivtConfig = ivtConfig;
	}

	@Override
	public @NonNull IMcuIdentification getMcuIdentification() {
		return mcuIdentification;
	}

	@Override
	public Collection<@NonNull ProcessorCore> getCores() {
		return cores;
	}

	@Override
	public @NonNull String getSeries() {
		return masterToolInfo.getSeries();
	}

	@Override
	public @NonNull String getFamily() {
		return masterToolInfo.getFamily();
	}

	@Override
	public @NonNull String getDataVersion() {
		return masterToolInfo.getVersion();
	}

	@Override
	public @NonNull String getPackage() {
		return mcuIdentification.getPackage();
	}

	@Override
	public @NonNull String getSdkVersion() {
		return mcuIdentification.getSdkVersion();
	}

	@Override
	public @Nullable String getBoard() {
		return mcuIdentification.getBoard();
	}

	@Override
	public @Nullable String getKit() {
		return mcuIdentification.getKit();
	}

	@Override
	public @Nullable String getMexVariant() {
		return mcuIdentification.getMexVariant();
	}

	@Override
	public @NonNull JSONObject getCoresList() {
		//construct the list of cores
		JSONObject res = new JSONObject();
		// The result is keyed by core ID, so a later core with the same ID replaces an earlier
		// one. If a JSONException occurs, only the assertion reacts. With assertions disabled,
		// that core is left out and the loop goes on.
		for (@NonNull ProcessorCore onecore : cores) {
			JSONObject core = new JSONObject();
			try {
				core.put(ProcessorCore.KWD_NAME, onecore.getName());
				core.put(ProcessorCore.KWD_ID, onecore.getID());
				core.put(ProcessorCore.KWD_DESCRIPTION, onecore.getDescription());
				// Every core is reported as enabled, whatever the ProcessorCore holds.
				core.put(ProcessorCore.KWD_ENABLED, true);
				res.put(onecore.getID(), core);
			} catch (JSONException e) {
				assert false : e.getMessage();
			}
		}
		return res;
	}

	@Override
	public @NonNull String getPartNumber() {
		// The part number is the identification's MCU name.
		return mcuIdentification.getMcu();
	}

	@Override
	public @NonNull IVTConfiguration getIvtConfiguration() {
		return ivtConfig;
	}

}
