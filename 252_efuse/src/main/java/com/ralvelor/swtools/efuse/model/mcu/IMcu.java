package com.ralvelor.swtools.efuse.model.mcu;

import com.ralvelor.swtools.efuse.model.FuseWord;
import com.ralvelor.swtools.efuse.ui.xml.settings.ABaseUIComponentSetting;
import com.ralvelor.swtools.efuse.xml.settings.EfuseXmlConfiguration;
import com.ralvelor.swtools.kex.selector.IMcuIdentification;
import com.ralvelor.swtools.provider.configuration.storage.ProcessorCore;

import java.nio.ByteBuffer;
import java.util.Collection;
import java.util.List;

/**
 * An MCU as seen by the efuse tool: its identification and cores, the efuse configuration read
 * for it, and the application templates.
 */
public interface IMcu {

	IMcuIdentification getMcuIdentification();

	Collection<ProcessorCore> getCores();

	EfuseXmlConfiguration getEfuseXmlConfig();

	List<ABaseUIComponentSetting> getAllGuiComponentSettings();

	List<FuseWord> getAllFuseWords();

	ByteBuffer getTemplateAppBinaryContent();

	void setTemplateAppBinaryContent(ByteBuffer binaryTemplate);

	ByteBuffer getElfTemplateAppBinaryContent();

	void setElfTemplateAppBinaryContent(ByteBuffer binaryTemplate);
}
