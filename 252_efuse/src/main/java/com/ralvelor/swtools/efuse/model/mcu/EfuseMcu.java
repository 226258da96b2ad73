/*
 * Holds the efuse data for one detected MCU: the XML configuration passed at construction, plus a
 * list of fuse words, a list of efuse entities and two binary template buffers that start empty.
 * The lists have no setters; callers fill them through the returned list objects. The template
 * buffers are replaced whole through their setters. EfuseEmptyMcu implements the same interface
 * but returns new empty values on every call.
 */
package com.ralvelor.swtools.efuse.model.mcu;

import com.ralvelor.swtools.common.uct.mcu.Mcu;
import com.ralvelor.swtools.efuse.model.EfuseEntity;
import com.ralvelor.swtools.efuse.model.FuseWord;
import com.ralvelor.swtools.efuse.xml.settings.EfuseXmlConfiguration;
import com.ralvelor.swtools.expert.processordb.IProcessorMasterToolInfo;
import com.ralvelor.swtools.kex.selector.IMcuIdentification;
import com.ralvelor.swtools.provider.configuration.storage.ProcessorCore;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * {@link Mcu} representation for efuse uct
 */
public class EfuseMcu extends Mcu implements IEfuseMcu {

	private EfuseXmlConfiguration eFuseXmlConfig;
	private List<FuseWord> allFuseWords;
	private List<EfuseEntity> allEfuseEntities;
	private ByteBuffer templateAppBinaryContent;
	private ByteBuffer elfTemplateAppBinaryContent;

	/**
	 * Instantiates a new e fuse mcu.
	 *
	 * @param mcuIdentification
	 *            the mcu identification
	 * 
	 * @param cores
	 *            the cores
	 * @param masterToolInfo
	 *            the master tool info
	 * @param eFuseXmlConfig
	 *            the e fuse xml configuration
	 */
	public EfuseMcu(IMcuIdentification mcuIdentification, Collection<ProcessorCore> cores, IProcessorMasterToolInfo masterToolInfo,
			EfuseXmlConfiguration eFuseXmlConfig) {
		super(mcuIdentification, masterToolInfo, cores);
		// Creating the lists and zero-length buffers here means the getters never return null
		// before any data is loaded.
		allFuseWords = new ArrayList<FuseWord>();
		allEfuseEntities = new ArrayList<EfuseEntity>();
		templateAppBinaryContent = ByteBuffer.allocate(0);
		elfTemplateAppBinaryContent = ByteBuffer.allocate(0);

		this.eFuseXmlConfig = eFuseXmlConfig;
	}

	@Override
	public EfuseXmlConfiguration getEfuseXmlConfig() {
		return eFuseXmlConfig;
	}

	@Override
	public List<FuseWord> getAllFuseWords() {
		// Returns the held list itself, not a copy, so fuse words added by a caller become part of
		// this MCU's state.
		return allFuseWords;
	}

	@Override
	public ByteBuffer getTemplateAppBinaryContent() {
		return templateAppBinaryContent;
	}

	@Override
	public void setTemplateAppBinaryContent(ByteBuffer binaryTemplate) {
		// Keeps the caller's buffer reference as given, so its position and limit stay shared with
		// the caller.
		this.templateAppBinaryContent = binaryTemplate;
	}

	@Override
	public ByteBuffer getElfTemplateAppBinaryContent() {
		return elfTemplateAppBinaryContent;
	}

	@Override
	public void setElfTemplateAppBinaryContent(ByteBuffer binaryTemplate) {
		this.elfTemplateAppBinaryContent = binaryTemplate;
	}

	@Override
	public List<EfuseEntity> getAllEfuseEntities() {
		return allEfuseEntities;
	}
}
