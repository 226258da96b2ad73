/*
 * A placeholder IMcu that holds only a reason string. Every string getter except getReason returns
 * an empty string, while board, kit and MEX variant are null. getCoresList gives an empty JSON
 * object, while getCores gives a list with one default ProcessorCore. getCores, getCoresList and
 * getIvtConfiguration each build a new object on every call.
 */
package com.ralvelor.swtools.ivt.mcu;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.ivt.model.setting.IVTConfiguration;
import com.ralvelor.swtools.kex.selector.IMcuIdentification;
import com.ralvelor.swtools.kex.selector.McuIdentification;
import com.ralvelor.swtools.provider.configuration.storage.ProcessorCore;

import java.util.ArrayList;
import java.util.Collection;

import org.json.JSONObject;

public class EmptyMcu implements IMcu {

	@NonNull
	private final String reason;
	@NonNull
	private final IMcuIdentification mcuIdentification;

	public EmptyMcu(@NonNull String reason) {
		this.reason = reason;
		// The getters called here return constants and read no fields, so calling them before
		// construction ends does not change the result. The identification gets an empty part
		// number, package and SDK version, and a null board and kit.
		this.mcuIdentification = new McuIdentification(getPartNumber(), getPackage(), getSdkVersion(), getBoard(), getKit());
	}

	@Override
	public @NonNull IMcuIdentification getMcuIdentification() {
		return mcuIdentification;
	}

	@Override
	public @NonNull String getPartNumber() {
		return "";
	}

	public @NonNull String getReason() {
		return reason;
	}

	@Override
	public @NonNull String getSeries() {
		return "";
	}

	@Override
	public @NonNull String getFamily() {
		return "";
	}

	@Override
	public @NonNull String getDataVersion() {
		return "";
	}

	@Override
	public @NonNull String getPackage() {
		return "";
	}

	@Override
	public @NonNull String getSdkVersion() {
		return "";
	}

	@Override
	public @Nullable String getBoard() {
		return null;
	}

	@Override
	public @Nullable String getKit() {
		return null;
	}

	@Override
	public @Nullable String getMexVariant() {
		return null;
	}

	@Override
	public @NonNull JSONObject getCoresList() {
		return new JSONObject();
	}

	@Override
	public @NonNull Collection<@NonNull ProcessorCore> getCores() {
		ArrayList<@NonNull ProcessorCore> cores = new ArrayList<>();
		// So getCores is never empty here, unlike getCoresList, which has no entries.
		cores.add(new ProcessorCore());
		return cores;
	}

	@Override
	public @NonNull IVTConfiguration getIvtConfiguration() {
		return new IVTConfiguration();
	}

}
