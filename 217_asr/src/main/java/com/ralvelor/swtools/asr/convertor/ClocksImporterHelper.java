package com.ralvelor.swtools.asr.convertor;

import com.ralvelor.swtools.clocks.data.model.IClocksConfig;
import com.ralvelor.swtools.clocks.data.settings.ClockSelectSetting;
import com.ralvelor.swtools.clocks.data.settings.ISetting;
import com.ralvelor.swtools.clocks.data.settings.SettingValue;
import com.ralvelor.swtools.clocks.ui.UiController;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.frequency.FrequencyUnit;
import com.ralvelor.swtools.provider.configuration.ISharedConfiguration;
import com.ralvelor.swtools.provider.configuration.storage.clock.StorageClocksConfiguration;
import com.ralvelor.swtools.provider.configuration.storage.clock.StorageClocksIdValue;
import com.ralvelor.swtools.provider.configuration.storage.clock.StorageClocksOutput;
import com.ralvelor.swtools.provider.configuration.storage.clock.StorageClocksSource;
import com.ralvelor.swtools.provider.configuration.storage.clock.StorageClocksTool;

import java.math.BigDecimal;
import java.util.List;

/**
 * Helper class for Clocks import.
 *
 */
public class ClocksImporterHelper
{

	/**
	 * Add <setting id=" settingId"> Setting to the given clock configuration.
	 * 
	 * @param settingId
	 *            id of the clock setting
	 * @param settingValue
	 *            value of the setting which will be translated according to the
	 *            mapping file
	 * @param clockConfiguration
	 *            is the Configuration where the setting will be stored
	 * @param stringClockSettingType
	 *            is the clock setting type
	 */
	public static void createAndStoreClockSetting(String settingId, String settingValue, StorageClocksConfiguration clockConfiguration, String stringClockSettingType) {
		// If no MCU setting has this id, the mapping may still resolve a value, but nothing is
		// stored (see the check below).
		ISetting setting = UiController.getInstance().getProfile().getMcu().getSettings().findSettingWithId(settingId);
		// Resolution order: the raw value as a mapping key, then "settingId.settingValue" as a
		// key, then the setting's UI values, then the raw value unchanged.
		String settingValueLoc = getSettingValueFromMappingFile(settingValue);

		if(settingValueLoc == null) {
			String concatenatedId = settingId + "." + settingValue;
			settingValueLoc = getSettingValueFromMappingFile(concatenatedId);
		}
		// Without a known setting, the last two fallbacks are skipped, so an unmapped value stays
		// null.
		if(settingValueLoc == null && setting!=null) {
			settingValueLoc = getSettingStorageValue(setting, settingValue);
			if(settingValueLoc == null) {
				settingValueLoc = settingValue;
			}
		}

		// Only the lowercase literals "false" and "true" are rewritten, because the comparison is
		// case-sensitive.
		if(Boolean.FALSE.toString().equals(settingValueLoc)) {
			settingValueLoc = "Disabled";
		} else if(Boolean.TRUE.toString().equals(settingValueLoc)) {
			settingValueLoc = "Enabled";
		}

		if(setting!=null && settingValueLoc!=null) {
			switch(setting.getType()){
			case FREQUENCY_OUTPUT:
				// The value must be numeric Hz, otherwise BigDecimal throws; fractions are
				// truncated. Below 1000 it stays in Hz, up to 999999 it becomes kHz, and from
				// 1000000 it becomes MHz. For example, 1500 gives 1 kHz and 2500000 gives 2 MHz.
				long value = new BigDecimal(settingValueLoc).longValue();
				if (value >= 1000){
					long kHz = convertHzTokHz(settingValueLoc);
					// Equivalent to kHz < 1000.
					if ( kHz/1000 < 1){ 
						settingValueLoc = addUnit(kHz, FrequencyUnit.KILO_HERTZ);
					} else{
						long mHz = convertHzToMHz(settingValueLoc);
						settingValueLoc = addUnit(mHz, FrequencyUnit.MEGA_HERTZ);
					}
				}else{
					settingValueLoc = addUnit(new BigDecimal(settingValueLoc).longValue(), FrequencyUnit.HERTZ);
				}

				addClockSettingToStorage(clockConfiguration, settingId, settingValueLoc, setting.isLockedByDefault(), stringClockSettingType);
				break;
			case FREQUENCY_MODIFIER:
				if(!(setting instanceof ClockSelectSetting)){
					// Divisor values are normalized through float, so "2" is stored as "2.0"; a
					// non-numeric value throws NumberFormatException.
					float divisorValue = Float.parseFloat(settingValueLoc);
					settingValueLoc = String.valueOf(divisorValue);
				}
				addClockSettingToStorage(clockConfiguration, settingId, settingValueLoc, setting.isLockedByDefault(), stringClockSettingType);
				break;		
			case FREQUENCY_GATE:
			case ENABLE_DISABLE:
			case GLOBAL_CONFIG_ELEMENT:
			case LOCAL_CONFIG_ELEMENT:
			case BIT_FIELD:
			case OTHER:
				addClockSettingToStorage(clockConfiguration, settingId, settingValueLoc, setting.isLockedByDefault(), stringClockSettingType);
				break;
			default:
				break;  //We should never reach this!				
			}
		
			
			
		}
	}
	

	/**
	 * 
	 * @param setting
	 *            clock setting whose values are searched
	 * @param uiValue
	 *            UI value to look for
	 * @return string value of the setting from the provider
	 */
	private static @Nullable String getSettingStorageValue(ISetting setting, String uiValue) {
		// Returns the storage value whose UI value equals uiValue exactly. Returns null when there
		// is no active clock config, no values, or no match.
		IClocksConfig clockConfig = UiController.getInstance().getProfile().getActiveConfig();
		if(clockConfig != null) {
			List<SettingValue> settingValues = setting.getValues(clockConfig);
			if(settingValues != null) {
				for(SettingValue settingValue: settingValues) {
					if((settingValue.getUiValue().equals(uiValue))) {
						return settingValue.getValue().toString();
					}
				}
			}
		}
		return null;
	}
	
	private static long convertHzTokHz(String value) {
		long freq = new BigDecimal(value).longValue();
		freq = freq/1000;
		return freq;
	}

	private static long convertHzToMHz(String value) {
		// Two truncating divisions by 1000, e.g. 2999999 Hz gives 2999 kHz, then 2 MHz.
		value = String.valueOf(convertHzTokHz(value));
		long freq = new BigDecimal(value).longValue();
		freq = freq/1000;
		return freq;
	}


	private static String addUnit(long value, FrequencyUnit hzUnit) {
		return String.valueOf(value) + " " + hzUnit.toString();
	}
	
	private static void addClockSettingToStorage(StorageClocksConfiguration clockConfiguration, String setId, String setValue, boolean lockedByDefault, String stringClockSettingType) {
		// Any type string other than the three handled is silently dropped. Sources are always
		// stored enabled.
		switch(stringClockSettingType) {
		case "clock_setting":
			StorageClocksIdValue clockSetting = new StorageClocksIdValue();
			clockSetting.setId(setId);
			clockSetting.setValue(setValue);
			clockSetting.setLocked(lockedByDefault);	            
			clockConfiguration.getSettings().add(clockSetting);
			break;

		case "clock_source":
			StorageClocksSource clockSource = new StorageClocksSource();
			clockSource.setId(setId);
			clockSource.setValue(setValue);
			clockSource.setLocked(lockedByDefault);	
			clockSource.setEnabled(true);
			clockConfiguration.getSources().add(clockSource);
			break;

		case "clock_output":
			StorageClocksOutput clockOutput = new StorageClocksOutput();
			clockOutput.setId(setId);
			clockOutput.setValue(setValue);
			clockOutput.setLocked(lockedByDefault);
			clockConfiguration.getOutputs().add(clockOutput);
			break;
		}
	}


	/**
	 * Creates a Clock Storage Configuration element
	 * 
	 * @param sharedConfig
	 *            shared configuration holding the clock tool storage
	 * @param containerId
	 *            id of the container; only the MCU clock setting config container is handled
	 * @param name
	 *            name of the configuration which will be checked/created
	 * @return existing or created configuration
	 */
	public static @Nullable StorageClocksConfiguration getOrCreateClockConfiguration(ISharedConfiguration sharedConfig, String containerId, String name) {
		// Only the MCU clock setting container is handled; any other id, or a configuration
		// without a clock tool, returns null. The first configuration with a matching name is
		// reused.
		if(containerId.equals(EpcConvertorConstants.MCU_CLOCK_SETTING_CONFIG_CONTAINER_ID)){
			StorageClocksTool clockStorage = sharedConfig.getTools().getClock();
			if(clockStorage != null) {
				List<StorageClocksConfiguration> clockConfigs = clockStorage.getConfigurations();
				for(StorageClocksConfiguration clockConfig: clockConfigs) {
					if(clockConfig.getName().equals(name)) {
						return clockConfig;
					}
				}

				StorageClocksConfiguration clockConfiguration =  new StorageClocksConfiguration();
				clockConfiguration.setName(name);
				clockStorage.getConfigurations().add(clockConfiguration);
				return clockConfiguration;
			}
		}
		return null;
	}

	/**
	 * clear Clock Configurations
	 * 
	 * @param sharedConfig
	 *            shared configuration whose clock configurations are removed
	 */
	public static void clearClockConfigurations(ISharedConfiguration sharedConfig) {
		StorageClocksTool clockStorage = sharedConfig.getTools().getClock();
		if(clockStorage!=null) {
			// Clears both the stored configurations and the UI profile's configs, so they stay
			// consistent.
			clockStorage.getConfigurations().clear();
			UiController.getInstance().getProfile().removeAllConfigs();
		}        
	}

	/**
	 * Get string setting value from the mapping file
	 * 
	 * @param key
	 *            setting id
	 * @return string setting value
	 */
	private static @Nullable String getSettingValueFromMappingFile(String key) {
		// Reads the shared map of the importer helper, which is empty after a configuration load
		// or new.
		return AsrImporterHelper.getInstance().getPeripheralClocksMapping().get(key);
	}

}
