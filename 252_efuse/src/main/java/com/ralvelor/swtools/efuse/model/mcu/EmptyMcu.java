/*
 * Stands in for an MCU when none can be provided, keeping only a reason string supplied by the
 * caller. Every accessor answers with empty or neutral data: empty strings, null board, kit and
 * variant, empty collections and zero-length buffers. The two template setters discard their
 * argument. The identification object is built once in the constructor from these same getters and
 * is then returned unchanged.
 */
package com.ralvelor.swtools.efuse.model.mcu;

import com.ralvelor.annotation.Nullable;
import com.ralvelor.swtools.efuse.model.FuseWord;
import com.ralvelor.swtools.efuse.ui.xml.settings.ABaseUIComponentSetting;
import com.ralvelor.swtools.efuse.xml.settings.EfuseXmlConfiguration;
import com.ralvelor.swtools.kex.selector.IMcuIdentification;
import com.ralvelor.swtools.kex.selector.McuIdentification;
import com.ralvelor.swtools.provider.configuration.storage.ProcessorCore;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.json.JSONObject;

/**
 * Placeholder MCU with no data, carrying the reason why no real MCU is available.
 */
public class EmptyMcu implements IMcu {
	private final String reason;
	private final IMcuIdentification mcuIdentification;

	public EmptyMcu(String reason) {
		this.reason = reason;
		// Built from the getters below, so it carries an empty part number, package and SDK
		// version and a null board and kit. Since those getters return constants, the
		// identification never changes after construction.
		this.mcuIdentification = new McuIdentification(getPartNumber(), getPackage(), getSdkVersion(), getBoard(), getKit());
	}

	public String getPartNumber() {
		return "";
	}

	public String getSeries() {
		return "";
	}

	public String getFamily() {
		return "";
	}

	public String getDataVersion() {
		return "";
	}

	public JSONObject getCoresList() {
		return new JSONObject();
	}

	public String getPackage() {
		return "";
	}

	public String getSdkVersion() {
		return "";
	}

	@Nullable
	public String getBoard() {
		return null;
	}

	@Nullable
	public String getKit() {
		return null;
	}

	@Nullable
	public String getMexVariant() {
		return null;
	}

	@SuppressWarnings("hiding")
    @Override
	public IMcuIdentification getMcuIdentification() {
		return mcuIdentification;
	}

	@Override
	public Collection<ProcessorCore> getCores() {
		// A new list holding one default-constructed ProcessorCore is made on every call, so the
		// result is never empty and changes made to it by a caller do not reach later calls.
		List<ProcessorCore> cores = new ArrayList<>();
		cores.add(new ProcessorCore());
		return cores;
	}

	@Override
	public EfuseXmlConfiguration getEfuseXmlConfig() {
		return new EfuseXmlConfiguration();
	}

	@Override
	public List<ABaseUIComponentSetting> getAllGuiComponentSettings() {
		return new ArrayList<>();
	}

	@Override
	public List<FuseWord> getAllFuseWords() {
		return new ArrayList<FuseWord>();
	}

	public String getReason() {
		return reason;
	}

	@Override
	public ByteBuffer getTemplateAppBinaryContent() {
		return ByteBuffer.allocate(0);
	}

	@Override
	public void setTemplateAppBinaryContent(ByteBuffer binaryTemplate) {
		// Nothing
	}

    @Override
    public ByteBuffer getElfTemplateAppBinaryContent() {
        return ByteBuffer.allocate(0);
    }

    @Override
    public void setElfTemplateAppBinaryContent(ByteBuffer binaryTemplate) {
    }

}
