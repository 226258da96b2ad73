/*
 * Builds an IGtmMcu for the MCU and SDK version in a configuration, using data files found under
 * the external GTM data directory. When no gtm_model.xml exists, create reads <mcuName>.xml
 * directly and takes registers from the processor database. Otherwise gtm_model.xml acts as a
 * manifest: it names a main config, module configs that are merged into that config, and an
 * optional SVD file that supplies the registers. Every path then derives the main layout panel,
 * builds a GtmMcu, adds its GUI component settings, checks constraints and fills its register map.
 * Each failure returns null and writes a flag into the caller's McuErrorParseStatus.
 */
package com.ralvelor.swtools.gtm.model.mcu;

import com.ralvelor.swtools.common.uct.mcu.McuErrorParseStatus;
import com.ralvelor.swtools.common.uct.mcu.UctToolModelFile;
import com.ralvelor.swtools.common.uct.svd.utils.ContentProvider;
import com.ralvelor.swtools.common.uct.svd.utils.PeripheralInfo;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.files.UtilsDecryption;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.configuration.properties.SWToolsProperties;
import com.ralvelor.swtools.expert.processordb.ExternalMcuDataHelper;
import com.ralvelor.swtools.expert.processordb.IProcessorMasterToolInfo;
import com.ralvelor.swtools.expert.processordb.ISupportedDerivativesForSwTools;
import com.ralvelor.swtools.gtm.model.utils.GtmRegister;
import com.ralvelor.swtools.gtm.model.utils.GtmUtils;
import com.ralvelor.swtools.gtm.model.xml.settings.GtmModuleXmlConfiguration;
import com.ralvelor.swtools.gtm.model.xml.settings.GtmStructSetting;
import com.ralvelor.swtools.gtm.model.xml.settings.GtmXmlConfiguration;
import com.ralvelor.swtools.kex.selector.IMcuIdentification;
import com.ralvelor.swtools.provider.SWToolsPlatform;
import com.ralvelor.swtools.provider.configuration.ICommonConfig;
import com.ralvelor.swtools.provider.configuration.storage.ProcessorCore;
import com.ralvelor.swtools.utils.resources.DataDirectoryUtils;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;

public class McuFactory {

	private static final Logger LOGGER = LogManager.getLogger(McuFactory.class);

	/** Name of the gtm xml model file */
	private static final String GTM_MODEL_FILE = "gtm_model.xml"; //$NON-NLS-1$
	/** Method to get the mcu object */
	public static @Nullable IGtmMcu create(
			ISupportedDerivativesForSwTools platformProcessorsService,
			ICommonConfig mcuIdConfig, McuErrorParseStatus errorParseStatus) {

		// The identification supplies both lookup keys, MCU name and SDK version, that are used
		// for the cores, the tool info and the external data directory.
		final IMcuIdentification mcuId = mcuIdConfig.getMcuIdentification();
		final String sdkVersion = mcuId.getSdkVersion();
		final String mcuName = mcuId.getMcu();
		final SWToolsPlatform.CoresInfoLoader result = SWToolsPlatform.getCoresInfo(mcuName, sdkVersion, platformProcessorsService);
		// Falls back to an empty list when no cores info is found, so GtmMcu always receives a
		// non-null collection.
		final Collection<ProcessorCore> cores = result!=null? result.cores : new ArrayList<>();		
		final IProcessorMasterToolInfo processorMasterToolInfo = platformProcessorsService.getProcessorMasterToolInfo(mcuName, sdkVersion);
		// The assert is only evaluated when the JVM runs with assertions enabled.
		assert processorMasterToolInfo != null;
		final String dbFile = DataDirectoryUtils.getDbFile(mcuId, "gtm_model"); //$NON-NLS-1$
		// An empty folder name ends creation before any file is touched. The status is set to
		// false here, unlike the true set for every later failure.
		if(dbFile.isEmpty()) {
			if(SWToolsProperties.isVerificationOn()) {
				LOGGER.severe("Cannot load GTM configuration for: " + mcuId); //$NON-NLS-1$
			}
			errorParseStatus.setErrorParseStatus(false);
			return null;
		}
		// External data dir
		final String externalGtmDataDir = ExternalMcuDataHelper.getInstance().getExternalMcuDataDir(mcuName, sdkVersion,
				"GTM"); //$NON-NLS-1$
		
		// For example, a data dir "/data/gtm" and a db folder "v1" give
		// "/data/gtm/v1/gtm_model.xml" as the manifest path.
		final String gtmModelFolderDir = externalGtmDataDir + File.separator + dbFile;
		final String gtmModelFile = gtmModelFolderDir + File.separator + GTM_MODEL_FILE ; // gtm_model.xml
		// Without a manifest there are no modules and no SVD, and the config file name is the MCU
		// name itself, e.g. "/data/gtm/v1/<mcuName>.xml".
		if(!new File(gtmModelFile).exists()) {
			final String gtmXmlFileName = gtmModelFolderDir + File.separator
					+ mcuName + ".xml"; //$NON-NLS-1$
			final GtmXmlConfiguration gtmXmlConfiguration = getGtmXmlConfig(gtmXmlFileName);
			if (gtmXmlConfiguration == null) {
				if(SWToolsProperties.isVerificationOn()) {
					LOGGER.severe("Cannot read the xml file for: " + mcuId); //$NON-NLS-1$
				}
				errorParseStatus.setErrorParseStatus(true);
				return null;
			}
			final GtmStructSetting mainPanel = GtmUtils.getGtmLayoutContent(gtmXmlConfiguration);
			final IGtmMcu mcu = new GtmMcu(mcuId, cores, processorMasterToolInfo, gtmXmlConfiguration, mainPanel);
			// Component settings are put into the mcu before the constraint check, which receives
			// that mcu.
			mcu.getAllGuiComponentSettings().addAll(GtmUtils.getAllUIComponentsSettings(mainPanel));
			GtmUtils.checkAllComponentsConstraints(gtmXmlConfiguration, mcu);
			final Map<@NonNull String, GtmRegister> registers = GtmUtils.getGtmRegistersFromDB(platformProcessorsService, mcuId, cores, gtmXmlConfiguration);
			mcu.getGtmRegisters().putAll(registers);
			return mcu;
		} else {
			// The try-with-resources closes the manifest stream on every exit. Any exception
			// thrown in this branch, including one from module or SVD parsing, reaches the catch
			// below and sets the status to true.
			try (
					InputStream gtmModelFileInStr = UtilsDecryption.getFileInputStream(new File(gtmModelFile))
			) {
				// A parse failure shows up as null here, not as an exception.
				final GtmModelFile gtmModelFileInstance = loadGtmModelFile(gtmModelFileInStr);
				if (gtmModelFileInstance == null) {
					if(SWToolsProperties.isVerificationOn()) {
						LOGGER.severe("Cannot read the xml file for: " + mcuId); //$NON-NLS-1$
					}
					errorParseStatus.setErrorParseStatus(true);
					return null;
				}
				// Relative paths from the manifest are resolved against the model folder, and
				// absolute ones are used as given, e.g. "cfg/main.xml" becomes
				// "/data/gtm/v1/cfg/main.xml".
				final String gtmXmlFileName = getFilePathByName( gtmModelFileInstance, "gtm_config"); //$NON-NLS-1$
				File gtmDataModelFile =  new File(gtmXmlFileName);
				if (!gtmDataModelFile.isAbsolute()) {
					gtmDataModelFile = new File(gtmModelFolderDir + File.separator + gtmXmlFileName);
				}
				if (!gtmDataModelFile.exists()) {
					if(SWToolsProperties.isVerificationOn()) {
						LOGGER.severe("Cannot find the GTM configuration file for: " + mcuId); //$NON-NLS-1$
					}
					errorParseStatus.setErrorParseStatus(true);
					return null;
				}
				final GtmXmlConfiguration gtmXmlConfiguration = getGtmXmlConfig(UtilsText.safeString(gtmDataModelFile.getAbsolutePath()));
				if (gtmXmlConfiguration == null) {
					if(SWToolsProperties.isVerificationOn()) {
						LOGGER.severe("Cannot read the xml file for: " + mcuId); //$NON-NLS-1$
					}
					errorParseStatus.setErrorParseStatus(true);
					return null;
			
				}
				// Modules are merged in manifest order into the main config before the layout is
				// derived, so their panels and constraints reach the mcu. One missing or
				// unreadable module aborts the whole creation.
				final List<@NonNull String> gtmXmlFileModules = getFilesPathByName(gtmModelFileInstance, "gtm_module"); //$NON-NLS-1$
				for (final String gtmXmlFileModule : gtmXmlFileModules) {
					File gtmDataModuleModelFile =  new File(gtmXmlFileModule);
					if (!gtmDataModuleModelFile.isAbsolute()) {
						gtmDataModuleModelFile = new File(gtmModelFolderDir + File.separator + gtmXmlFileModule);
					}
					if (!gtmDataModuleModelFile.exists()) {
						if(SWToolsProperties.isVerificationOn()) {
							LOGGER.severe("Cannot find the GTM module configuration file for: " + mcuId); //$NON-NLS-1$
						}
						errorParseStatus.setErrorParseStatus(true);
						return null;
					}
					final GtmModuleXmlConfiguration gtmModuleXmlConfig = getGtmModuleXmlConfig(UtilsText.safeString(gtmDataModuleModelFile.getAbsolutePath()));
					if (gtmModuleXmlConfig == null) {
						if(SWToolsProperties.isVerificationOn()) {
							LOGGER.severe("Cannot read the xml module file for: " + mcuId); //$NON-NLS-1$
						}
						errorParseStatus.setErrorParseStatus(true);
						return null;
					}
					// Mutates gtmXmlConfiguration in place. No copy is kept.
					addModuleComponentsToMainPanel(gtmXmlConfiguration, gtmModuleXmlConfig);
				}
				final String gtmSvdFileName = getFilePathByName( gtmModelFileInstance, "gtm_svd"); //$NON-NLS-1$
				// No gtm_svd entry means the registers come from the processor database, as in the
				// manifest-less path.
				if (gtmSvdFileName.isEmpty()) {
					final GtmStructSetting mainPanel = GtmUtils.getGtmLayoutContent(gtmXmlConfiguration);
					final IGtmMcu mcu = new GtmMcu(mcuId, cores, processorMasterToolInfo, gtmXmlConfiguration, mainPanel);
					mcu.getAllGuiComponentSettings().addAll(GtmUtils.getAllUIComponentsSettings(mainPanel));
					GtmUtils.checkAllComponentsConstraints(gtmXmlConfiguration, mcu);
					final Map<@NonNull String, GtmRegister> registers = GtmUtils.getGtmRegistersFromDB(platformProcessorsService, mcuId, cores, gtmXmlConfiguration);
					mcu.getGtmRegisters().putAll(registers);
					return mcu;
				} else {
					File gtmSvdFile =  new File(gtmSvdFileName);
					if (!gtmSvdFile.isAbsolute()) {
						gtmSvdFile = new File(gtmModelFolderDir + File.separator + gtmSvdFileName);
					}
					if (!gtmSvdFile.exists()) {
						if(SWToolsProperties.isVerificationOn()) {
							LOGGER.severe("Cannot find the GTM registers file for: " + mcuId); //$NON-NLS-1$
						}
						errorParseStatus.setErrorParseStatus(true);
						return null;
					}
					final String gtmSvdFilePath = gtmSvdFile.getAbsolutePath();
					// ContentProvider is a shared instance. parseDocument must run before
					// getPeripheralsList, which reads what this parse produced.
					ContentProvider.getInstance().parseDocument(UtilsText.safeString(gtmSvdFilePath), mcuName, sdkVersion);
					final Map<@NonNull String, PeripheralInfo> peripherals = ContentProvider.getInstance().getPeripheralsList();
					// Registers are built from the SVD peripherals before the mcu exists and are
					// only added after the constraint check.
					final Map<@NonNull String, GtmRegister> registers = GtmUtils.getGtmRegisters(peripherals, gtmXmlConfiguration);
					final GtmStructSetting mainPanel = GtmUtils.getGtmLayoutContent(gtmXmlConfiguration);
					final IGtmMcu mcu = new GtmMcu(mcuId, cores, processorMasterToolInfo, gtmXmlConfiguration, mainPanel);
					mcu.getAllGuiComponentSettings().addAll(GtmUtils.getAllUIComponentsSettings(mainPanel));
					GtmUtils.checkAllComponentsConstraints(gtmXmlConfiguration, mcu);
					mcu.getGtmRegisters().putAll(registers);
					return mcu;
				}
			} catch(Exception e) {
				errorParseStatus.setErrorParseStatus(true);
				LOGGER.severe("Cannot load the .xml file with the GTM model" + e.getMessage()); //$NON-NLS-1$
				return null;
			}
		}
	}

	/**
	 * Returns null when the file is missing, when the loader returns null, or when reading throws.
	 * Only the exception case is logged. The stream is opened through UtilsDecryption and closed
	 * by the try.
	 */
	private static @Nullable GtmXmlConfiguration getGtmXmlConfig(String gtmXmlFileName) {
		final File gtmXmlFile = new File(gtmXmlFileName);
		if (!gtmXmlFile.exists()) {
			return null;
		}
		try (
				InputStream gtmConfInStr = UtilsDecryption.getFileInputStream(gtmXmlFile)
		) {
			final GtmXmlConfiguration gtmConfiguration = GtmXmlConfiguration.loadGtmXmlConfig(gtmConfInStr);
			if (gtmConfiguration == null) {
				return null;
			}
			return gtmConfiguration;
		} catch (Exception e) {
			LOGGER.severe("Cannot read the GTM config file." + e.getMessage()); //$NON-NLS-1$
		}
		return null;
	}

	/**
     * Returns the path of the first gtm file with a specific name.
     * 
     * @return an empty string if there isn't any such file
     */
	private static String getFilePathByName(GtmModelFile gtmModelFileInstance, String gtmXmlFileToFind) {
		for (final UctToolModelFile gtmModelFile : gtmModelFileInstance.getFiles()) {
			if (gtmModelFile.getName().equals(gtmXmlFileToFind)) {
				return gtmModelFile.getPath();
			}
		}
		return ""; //$NON-NLS-1$
	}

	/**
	 * Simple XML's Persister maps the manifest into GtmModelFile. The stream is not closed here,
	 * because create owns it.
	 */
	private static @Nullable GtmModelFile loadGtmModelFile(InputStream xmlFile) {
		try {
			final Serializer serializer = new Persister();
			return serializer.read(GtmModelFile.class, xmlFile);
		} catch (Exception e) {
			LOGGER.severe("Cannot load the .xml file with the GTM data model" + e.getMessage()); //$NON-NLS-1$
			return null;
		}
	}

	/**
	 * Appends the module's disable, limit, visible and validation constraints and its entity
	 * instances to the main config. addAll keeps any duplicates.
	 */
	private static void addModuleComponentsToMainPanel(GtmXmlConfiguration gtmXmlConfig, GtmModuleXmlConfiguration gtmModuleXmlConfig) {
		gtmXmlConfig.getConstraints().getDisableStates().addAll(gtmModuleXmlConfig.getConstraints().getDisableStates());
		gtmXmlConfig.getConstraints().getLimitValues().addAll(gtmModuleXmlConfig.getConstraints().getLimitValues());
		gtmXmlConfig.getConstraints().getVisibleStates().addAll(gtmModuleXmlConfig.getConstraints().getVisibleStates());
		gtmXmlConfig.getConstraints().geValidationRules().addAll(gtmModuleXmlConfig.getConstraints().geValidationRules());
		gtmXmlConfig.getGtmEntities().getXmlInstances().addAll(gtmModuleXmlConfig.getModuleEntities().getXmlInstances());
		// The module's layout is grafted into the main layout at the struct setting whose id
		// equals the module's parent layout id.
		final GtmStructSetting mainStructSetting = gtmXmlConfig.getLayoutComponents().getParentLayoutContent().getStructSettingById(gtmModuleXmlConfig.getLayoutComponents().getParentLayoutContent().getId());
		// If no such id exists, the module's panels are dropped, but its constraints and entities
		// stay merged.
		if(mainStructSetting != null) {
			mainStructSetting.getStructSettings().addAll(gtmModuleXmlConfig.getLayoutComponents().getParentLayoutContent().getStructSettings());
		}
	}

	/**
	 * Follows the same null-on-missing, null-on-failure pattern as getGtmXmlConfig, but for a
	 * module file.
	 */
	private static @Nullable GtmModuleXmlConfiguration getGtmModuleXmlConfig(String gtmXmlFileName) {
		final File gtmXmlFile = new File(gtmXmlFileName);
		if (!gtmXmlFile.exists()) {
			return null;
		}
		try (
				InputStream gtmConfInStr = UtilsDecryption.getFileInputStream(gtmXmlFile)
		) {
			final GtmModuleXmlConfiguration gtmConfiguration = GtmModuleXmlConfiguration.loadGtmXmlConfig(gtmConfInStr);
			if (gtmConfiguration == null) {
				return null;
			}
			return gtmConfiguration;
		} catch (Exception e) {
			LOGGER.severe("Cannot read the GTM module config file." + e.getMessage()); //$NON-NLS-1$
		}
		return null;
	}

	/**
     * Returns the paths of all gtm files with a specific name.
     * 
     * @return an empty list if there isn't any such file
     */
	private static List<String> getFilesPathByName(GtmModelFile gtmModelFileInstance, String gtmXmlFileToFind) {
		// Matches keep their manifest order, and repeated entries are kept, so a module listed
		// twice is merged twice.
		final List<String> files = new ArrayList<>();
		for (final UctToolModelFile gtmModelFile : gtmModelFileInstance.getFiles()) {
			if (gtmModelFile.getName().equals(gtmXmlFileToFind)) {
				files.add(gtmModelFile.getPath());
			}
		}
		return files;
	}


}
