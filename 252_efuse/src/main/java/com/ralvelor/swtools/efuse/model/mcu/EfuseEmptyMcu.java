package com.ralvelor.swtools.efuse.model.mcu;

import com.ralvelor.swtools.common.uct.mcu.EmptyMcu;
import com.ralvelor.swtools.efuse.model.EfuseEntity;
import com.ralvelor.swtools.efuse.model.FuseWord;
import com.ralvelor.swtools.efuse.xml.settings.EfuseXmlConfiguration;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * MCU representing a failed detect of an MCU.<br>
 * The goal of this class is solely to display in the selection UI the error(instead of displaying an invalid mcu).<br>
 * It does not load the MCU data
 */
public class EfuseEmptyMcu extends EmptyMcu implements IEfuseMcu {

	/**
	 * Instantiates a new e fuse empty mcu
	 * 
	 * @param errorText
	 *            the error text to be displayed in mcu
	 */
	public EfuseEmptyMcu(String errorText) {
		super(errorText);
	}

	@Override
	public EfuseXmlConfiguration getEfuseXmlConfig() {
		// Each call returns a new empty object, never null, so callers need no special case for a
		// failed detect.
		return new EfuseXmlConfiguration();
	}

	@Override
	public List<FuseWord> getAllFuseWords() {
		// A fresh list is returned on every call, so anything added to it is lost.
		return new ArrayList<FuseWord>();
	}

	@Override
	public ByteBuffer getTemplateAppBinaryContent() {
		// A zero-capacity buffer, not null, so remaining() is 0.
		return ByteBuffer.allocate(0);
	}

	/**
	 * The setter is ignored, so the getter keeps returning an empty buffer.
	 */
	@Override
	public void setTemplateAppBinaryContent(ByteBuffer binaryTemplate) {
		// do nothing
	}

	@Override
	public ByteBuffer getElfTemplateAppBinaryContent() {
		return ByteBuffer.allocate(0);
	}

	@Override
	public void setElfTemplateAppBinaryContent(ByteBuffer binaryTemplate) {
		// do nothing
	}

	@Override
	public List<EfuseEntity> getAllEfuseEntities() {
		return new ArrayList<EfuseEntity>();
	}
}
