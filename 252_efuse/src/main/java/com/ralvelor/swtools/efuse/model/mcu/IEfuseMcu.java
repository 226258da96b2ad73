package com.ralvelor.swtools.efuse.model.mcu;

import com.ralvelor.swtools.common.uct.mcu.IMcu;
import com.ralvelor.swtools.efuse.model.EfuseEntity;
import com.ralvelor.swtools.efuse.model.FuseWord;
import com.ralvelor.swtools.efuse.xml.settings.EfuseXmlConfiguration;

import java.nio.ByteBuffer;
import java.util.List;

/**
 * This is the efuse view of an MCU. EfuseMcu keeps real data, while EfuseEmptyMcu returns empty
 * values and ignores the setters.
 */
public interface IEfuseMcu extends IMcu {

	EfuseXmlConfiguration getEfuseXmlConfig();

	/**
	 * EfuseMcu returns its own list, but EfuseEmptyMcu returns a new one per call. Changes through
	 * the result persist only in EfuseMcu.
	 */
	List<FuseWord> getAllFuseWords();
	
	List<EfuseEntity> getAllEfuseEntities();
	
	/**
	 * @return the templateAppBinaryContent
	 */
	public ByteBuffer getTemplateAppBinaryContent();

	/**
	 * @param templateAppBinaryContent
	 *            the templateAppBinaryContent to set
	 */
	public void setTemplateAppBinaryContent(ByteBuffer templateAppBinaryContent);

	/**
	 * Getter for the content of the ELF binary template
	 * 
	 * @return the ELF binary template content
	 */
	public ByteBuffer getElfTemplateAppBinaryContent();

	/**
	 * Setter for the content of the binary template
	 * 
	 * @param binaryTemplate
	 *            the binary
	 */
	public void setElfTemplateAppBinaryContent(ByteBuffer binaryTemplate);

}
