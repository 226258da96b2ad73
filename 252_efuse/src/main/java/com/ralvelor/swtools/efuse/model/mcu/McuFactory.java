/*
 * Builds an eFUSE MCU model for the MCU and SDK version chosen in the common configuration. It
 * returns null when the model data cannot be located or read. create gathers the cores and master
 * tool info, then finds and parses the eFUSE XML model. It fills the new MCU's fuse words, eFUSE
 * entities and UI component settings in that order, because the UI list is taken from the
 * entities. Optional .bin and .elf template applications stored beside the XML are read into byte
 * buffers on the MCU. Problems are reported through the McuErrorParseStatus passed in.
 */
package com.ralvelor.swtools.efuse.model.mcu;

import com.ralvelor.swtools.common.uct.mcu.McuErrorParseStatus;
import com.ralvelor.swtools.common.uct.ui.xml.settings.ABaseUIComponentSetting;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.files.UtilsDecryption;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.configuration.properties.SWToolsProperties;
import com.ralvelor.swtools.efuse.model.EfuseEntity;
import com.ralvelor.swtools.efuse.model.FuseField;
import com.ralvelor.swtools.efuse.model.FuseWord;
import com.ralvelor.swtools.efuse.ui.xml.settings.ArraySetting;
import com.ralvelor.swtools.efuse.ui.xml.settings.EfuseBitsSetting;
import com.ralvelor.swtools.efuse.ui.xml.settings.EfuseBoolSetting;
import com.ralvelor.swtools.efuse.ui.xml.settings.EfuseEnumSetting;
import com.ralvelor.swtools.efuse.ui.xml.settings.EfuseIntegerSetting;
import com.ralvelor.swtools.efuse.ui.xml.settings.EfuseStructSetting;
import com.ralvelor.swtools.efuse.ui.xml.settings.EfuseTextSetting;
import com.ralvelor.swtools.efuse.xml.settings.EfuseTabSetting;
import com.ralvelor.swtools.efuse.xml.settings.EfuseXmlConfiguration;
import com.ralvelor.swtools.efuse.xml.settings.FieldSetting;
import com.ralvelor.swtools.efuse.xml.settings.FuseFieldsTable;
import com.ralvelor.swtools.efuse.xml.settings.FuseSetting;
import com.ralvelor.swtools.efuse.xml.settings.FuseWordsTable;
import com.ralvelor.swtools.expert.processordb.ExternalMcuDataHelper;
import com.ralvelor.swtools.expert.processordb.IProcessorMasterToolInfo;
import com.ralvelor.swtools.expert.processordb.ISupportedDerivativesForSwTools;
import com.ralvelor.swtools.kex.selector.IMcuIdentification;
import com.ralvelor.swtools.provider.SWToolsPlatform;
import com.ralvelor.swtools.provider.configuration.ICommonConfig;
import com.ralvelor.swtools.provider.configuration.storage.ProcessorCore;
import com.ralvelor.swtools.utils.resources.DataDirectoryUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Factory for MCU and MCU cores
 */
public class McuFactory
{
	private static final Logger LOGGER = LogManager.getLogger(McuFactory.class);

	/**
	 * Returns null in exactly two cases, and each sets the parse-status flag first. Otherwise it
	 * returns a populated MCU, even when a template file failed to read; in that case only the
	 * flag records the failure.
	 */
	public static @Nullable IEfuseMcu create(final ISupportedDerivativesForSwTools supportedDerivatives, final ICommonConfig commonConfig,
			final McuErrorParseStatus mcuErrorParseStatus)
	{
		IMcuIdentification mcuSelection = commonConfig.getMcuIdentification();
		String sdkVersion = mcuSelection.getSdkVersion();
		String mcuName = mcuSelection.getMcu();

		// Collect the data
		SWToolsPlatform.CoresInfoLoader coresInfo = SWToolsPlatform.getCoresInfo(mcuName, sdkVersion, supportedDerivatives);
		// A missing cores record gives an empty list rather than null, so the MCU is still built,
		// just with no cores.
		Collection<ProcessorCore> cores = coresInfo == null ? new ArrayList<>() : coresInfo.cores;

		IProcessorMasterToolInfo masterToolInfo = supportedDerivatives.getProcessorMasterToolInfo(mcuName, sdkVersion);
		// This is checked only when assertions are enabled; with them off, a null master tool info
		// goes on into the EfuseMcu constructor.
		assert (masterToolInfo != null);

		// try to load the data
		String eFuseXmlModelFile = DataDirectoryUtils.getDbFile(mcuSelection, "efuse_model");
		// An empty model name stops creation here, and this is the only path that sets the status
		// flag to false.
		if (eFuseXmlModelFile.isEmpty())
		{
			// Logging depends on verification mode, so in normal runs the status flag is the only
			// trace of the failure.
			if (SWToolsProperties.isVerificationOn())
			{
				LOGGER.severe("Cannot load eFUSE configuration for: " + mcuSelection);
			}

			mcuErrorParseStatus.setErrorParseStatus(false);
			return null;
		}

		String dataDir = ExternalMcuDataHelper.getInstance().getExternalMcuDataDir(mcuName, sdkVersion, "eFUSE");
		// For data directory D, model name M and MCU name X, the path is D/M/X.xml with the
		// platform separator; the template files below are looked up in the same D/M folder.
		final String eFuseXmlFilePath = dataDir + File.separator + eFuseXmlModelFile + File.separator + mcuName + ".xml";

		final EfuseXmlConfiguration eFuseConfig = getEfuseXmlConfig(eFuseXmlFilePath);
		// Covers both a missing XML file and one that fails to load, since getEfuseXmlConfig
		// returns null for either.
		if (eFuseConfig == null)
		{
			// failed to load eFUSE configuration
			if (SWToolsProperties.isVerificationOn())
			{
				LOGGER.severe("Cannot read the xml file for: " + mcuSelection);
			}

			mcuErrorParseStatus.setErrorParseStatus(true);
			return null;
		}

		IEfuseMcu mcu = new EfuseMcu(mcuSelection, cores, masterToolInfo, eFuseConfig);

		mcu.getAllFuseWords().addAll(getAllFuseWords(eFuseConfig));
		mcu.getAllEfuseEntities().addAll(getAllEfuseEntities(eFuseConfig));
		// Reads back the entities added on the line above, so it must stay after it; each entity
		// contributes one UI setting.
		mcu.getAllGuiComponentSettings().addAll(getAllUIComponents(mcu.getAllEfuseEntities()));

		File templateAppFile = new File(dataDir + File.separator + eFuseXmlModelFile + File.separator + "templateApplication.bin");
		// Both template files are optional: a missing file is skipped without any flag, while a
		// read error sets the flag to true and the MCU is still returned.
		if (templateAppFile.exists())
			readTemplateBinaryContentFromFile(templateAppFile, mcu, mcuErrorParseStatus);

		File elfTemplateAppFile = new File(dataDir + File.separator + eFuseXmlModelFile + File.separator + "templateApplication.elf");
		if (elfTemplateAppFile.exists())
			readElfTemplateBinaryContentFromFile(elfTemplateAppFile, mcu, mcuErrorParseStatus);

		return mcu;
	}

	/**
	 * Loads the whole file into a heap buffer of exactly its size. After put, the buffer's
	 * position equals its limit, so relative reads find no remaining bytes until the position is
	 * reset.
	 */
	private static void readTemplateBinaryContentFromFile(File templateAppFile, IEfuseMcu selectedMcu, McuErrorParseStatus mcuErrorParseStatus)
	{
		try
		{
			byte[] data = Files.readAllBytes(Paths.get(templateAppFile.getPath()));
			ByteBuffer templateBinaryContent = ByteBuffer.allocate(data.length);
			templateBinaryContent.put(data);
			selectedMcu.setTemplateAppBinaryContent(templateBinaryContent);
		}
		catch (IOException e)
		{
			LOGGER.log(Level.WARNING, "Error while reading from file ", e);
			mcuErrorParseStatus.setErrorParseStatus(true);
		}

	}

	/**
	 * Works like the .bin reader but stores the bytes as the ELF template content; an empty file
	 * gives a zero-capacity buffer.
	 */
	private static void readElfTemplateBinaryContentFromFile(File templateAppFile, IEfuseMcu selectedMcu, McuErrorParseStatus mcuErrorParseStatus)
	{
		try
		{
			byte[] data = Files.readAllBytes(Paths.get(templateAppFile.getPath()));
			ByteBuffer templateBinaryContent = ByteBuffer.allocate(data.length);
			templateBinaryContent.put(data);
			selectedMcu.setElfTemplateAppBinaryContent(templateBinaryContent);
		}
		catch (IOException e)
		{
			LOGGER.log(Level.WARNING, "Error while reading from file ", e);
			mcuErrorParseStatus.setErrorParseStatus(true);
		}

	}

	/**
	 * Returns null for a missing file, for a null parse result, and for any exception while
	 * opening or parsing, which is logged. Once the stream is opened, it is closed on every path
	 * by try-with-resources.
	 */
	private static @Nullable EfuseXmlConfiguration getEfuseXmlConfig(String filePath)
	{
		final File eFuseConfigFile = new File(filePath);
		if (!eFuseConfigFile.exists())
		{
			return null;
		}

		try (InputStream eFuseConfInStr = UtilsDecryption.getFileInputStream(eFuseConfigFile))
		{
			EfuseXmlConfiguration eFuseConfig = EfuseXmlConfiguration.loadEfuseXmlConfig(eFuseConfInStr);
			if (eFuseConfig != null)
				return eFuseConfig;
		}
		catch (Exception e)
		{
			// Catching Exception rather than only IOException means parser runtime errors also end
			// in null instead of propagating to create.
			LOGGER.severe("Cannot read the eFUSE config file." + e.getMessage());
		}

		return null;
	}

	/**
	 * Creates one FuseWord per fuse setting in XML order, each with its fields already attached
	 * before it is added.
	 */
	private static List<FuseWord> getAllFuseWords(EfuseXmlConfiguration eFuseConfig)
	{
		List<FuseWord> fuses = new ArrayList<FuseWord>();

		FuseWordsTable xmlFusesTable = eFuseConfig.getFusesList();
		for (FuseSetting fuseSetting : xmlFusesTable.getFusesList())
		{
			FuseWord newFuseWord = new FuseWord(fuseSetting);
			setFieldsList(newFuseWord);
			fuses.add(newFuseWord);
		}

		return fuses;
	}

	/**
	 * Each field is added to the word's own list and keeps a reference back to that word; a word
	 * whose setting has no fields table gets no fields added.
	 */
	private static void setFieldsList(FuseWord fuseWord)
	{
		FuseSetting fuseSetting = fuseWord.getXmlSetting();
		FuseFieldsTable fieldsTable = fuseSetting.getFuseFields();

		if (fieldsTable != null)
		{
			for (FieldSetting fieldSetting : fieldsTable.getFieldsList())
			{
				FuseField field = new FuseField(fieldSetting, fuseWord);
				fuseWord.getFuseFields().add(field);
			}
		}
	}

	/**
	 * Each tab's content struct is walked recursively, so entities from nested structs come after
	 * their parent's direct children.
	 */
	private static List<EfuseEntity> getAllEfuseEntities(EfuseXmlConfiguration eFuseConfig)
	{
		List<EfuseEntity> allEfuseEntities = new ArrayList<EfuseEntity>();

		for (EfuseTabSetting tabSetting : eFuseConfig.getLayoutComponents().getTabSettings())
		{
			EfuseStructSetting tabContent = tabSetting.getEfuseTabContent();
			addToListAllScalarSettingFromStruct(tabContent, allEfuseEntities);
		}

		return allEfuseEntities;
	}

	/**
	 * Produces one setting per entity, in the same order as the entity list passed in.
	 */
	private static List<ABaseUIComponentSetting> getAllUIComponents(List<EfuseEntity> allEfuseEntities)
	{
		List<ABaseUIComponentSetting> allUIComponents = new ArrayList<ABaseUIComponentSetting>();
		for (EfuseEntity efuseEntity : allEfuseEntities)
		{
			allUIComponents.add(efuseEntity.getUIComponentSetting());
		}
		return allUIComponents;
	}

	/**
	 * Works depth-first: it resets the struct's scalar values, adds entities for its direct
	 * children, then recurses into each child struct. A child struct therefore appears as an
	 * entity of its parent before its own children are added, and the tab's top struct itself gets
	 * no entity.
	 */
	private static void addToListAllScalarSettingFromStruct(EfuseStructSetting structSetting, List<EfuseEntity> list)
	{
		// Current values are reset before the entities wrapping these settings are built, so each
		// scalar starts from its init value.
		initCurrentValuesForAllScalarComponents(structSetting);

		list.addAll(getEfuseEntitiesForStructSetting(structSetting));

		for (EfuseStructSetting childStruct : structSetting.getStructSettings())
		{
			addToListAllScalarSettingFromStruct(childStruct, list);
		}
	}

	/**
	 * Covers direct children only, grouped by kind: structs first, then bool, enum, integer, bits,
	 * array and text settings. Each entity carries the setting with its parent fuse word ID, fuse
	 * field ID and ECC flag.
	 */
	private static List<EfuseEntity> getEfuseEntitiesForStructSetting(EfuseStructSetting structSetting)
	{
		List<EfuseEntity> structSettingEfuseEntities = new ArrayList<EfuseEntity>();

		for (EfuseStructSetting childStruct : structSetting.getStructSettings())
		{
			EfuseEntity structEfuseEntity = new EfuseEntity(childStruct, childStruct.getParentFuseWordID(), childStruct.getFuseFieldID(),
					childStruct.isEccField());
			structSettingEfuseEntities.add(structEfuseEntity);
		}
		for (EfuseBoolSetting boolSetting : structSetting.getBoolSettings())
		{
			EfuseEntity boolEfuseEntity = new EfuseEntity(boolSetting, boolSetting.getParentFuseWordID(), boolSetting.getFuseFieldID(),
					boolSetting.isEccField());
			structSettingEfuseEntities.add(boolEfuseEntity);
		}
		for (EfuseEnumSetting enumSetting : structSetting.getEnumSettings())
		{
			EfuseEntity enumEfuseEntity = new EfuseEntity(enumSetting, enumSetting.getParentFuseWordID(), enumSetting.getFuseFieldID(),
					enumSetting.isEccField());
			structSettingEfuseEntities.add(enumEfuseEntity);
		}
		for (EfuseIntegerSetting integerSetting : structSetting.getIntegerSettings())
		{
			EfuseEntity integerEfuseEntity = new EfuseEntity(integerSetting, integerSetting.getParentFuseWordID(), integerSetting.getFuseFieldID(),
					integerSetting.isEccField());
			structSettingEfuseEntities.add(integerEfuseEntity);
		}
		for (EfuseBitsSetting bitsSetting : structSetting.getBitsSettings())
		{
			EfuseEntity bitsEfuseEntity = new EfuseEntity(bitsSetting, bitsSetting.getParentFuseWordID(), bitsSetting.getFuseFieldID(),
					bitsSetting.isEccField());
			structSettingEfuseEntities.add(bitsEfuseEntity);
		}
		for (ArraySetting arraySetting : structSetting.getArraySettings())
		{
			EfuseEntity arrayEfuseEntity = new EfuseEntity(arraySetting, arraySetting.getParentFuseWordID(), arraySetting.getFuseFieldID(),
					arraySetting.isEccField());
			structSettingEfuseEntities.add(arrayEfuseEntity);
		}
		for (EfuseTextSetting textSetting : structSetting.getTextSettings())
		{
			EfuseEntity textEfuseEntity = new EfuseEntity(textSetting, textSetting.getParentFuseWordID(), textSetting.getFuseFieldID(),
					textSetting.isEccField());
			structSettingEfuseEntities.add(textEfuseEntity);
		}
		return structSettingEfuseEntities;
	}

	/**
	 * Only bool, enum and integer settings are reset here; bits, array and text settings are not
	 * touched.
	 */
	private static void initCurrentValuesForAllScalarComponents(EfuseStructSetting structSetting)
	{
		for (EfuseBoolSetting boolSetting : structSetting.getBoolSettings())
		{
			boolSetting.setCurrentValue(boolSetting.getInitValue());
		}
		for (EfuseEnumSetting enumSetting : structSetting.getEnumSettings())
		{
			enumSetting.setCurrentValue(enumSetting.getInitValue());
		}
		for (EfuseIntegerSetting integerSetting : structSetting.getIntegerSettings())
		{
			integerSetting.setCurrentValue(integerSetting.getInitValue());
		}
	}

}
