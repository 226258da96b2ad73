package com.ralvelor.swtools.efuse.model.utils;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.efuse.ui.xml.settings.EfuseBitsSetting;
import com.ralvelor.swtools.efuse.ui.xml.settings.EfuseBoolSetting;
import com.ralvelor.swtools.efuse.ui.xml.settings.EfuseEnumSetting;
import com.ralvelor.swtools.efuse.ui.xml.settings.EfuseIntegerSetting;
import com.ralvelor.swtools.efuse.ui.xml.settings.EfuseStructSetting;

import java.util.List;

/**
 * Class containing utilities for eFuse XML settings.
 */
public class EfuseXmlSettingsUtils {

	/**
	 * Method used to search a {@link EfuseBoolSetting} by the given {@link String} ID
	 * @param boolSettings {@link List} to search
	 * @param id {@link String} ID to be used for searching in all
	 * {@link EfuseBoolSetting}s
	 * @return Found {@link EfuseBoolSetting} object if id is found;
	 * <code>null</code> if ID doesn't exist
	 */
	public static @Nullable EfuseBoolSetting getBoolSettingById(final List<EfuseBoolSetting> boolSettings, final String id) {
		// Exact, case-sensitive ID match where the first match in list order wins; an empty list
		// gives null. Because equals is called on the given ID, a setting whose own ID is null is
		// skipped rather than throwing.
		for (final EfuseBoolSetting boolSetting : boolSettings) {
			if (id.equals(boolSetting.getId())) {
				return boolSetting;
			}
		}

		return null;
	}

	/**
	 * Method used to search a {@link EfuseEnumSetting} by the given {@link String} ID
	 * @param enumSettings {@link List} to search
	 * @param id {@link String} ID to be used for searching in all
	 * {@link EfuseEnumSetting}s
	 * @return Found {@link EfuseEnumSetting} object if id is found;
	 * <code>null</code> if ID doesn't exist
	 */
	public static @Nullable EfuseEnumSetting getEnumSettingById(final List<EfuseEnumSetting> enumSettings, final String id) {
		// Same rule as the bool lookup: exact match, the first match wins, and null when absent.
		for (final EfuseEnumSetting enumSetting : enumSettings) {
			if (id.equals(enumSetting.getId())) {
				return enumSetting;
			}
		}

		return null;
	}

	/**
	 * Method used to search a {@link EfuseIntegerSetting} by the given {@link String} ID
	 * @param integerSettings {@link List} to search
	 * @param id {@link String} ID to be used for searching in all
	 * {@link EfuseIntegerSetting}s
	 * @return Found {@link EfuseIntegerSetting} object if id is found;
	 * <code>null</code> if ID doesn't exist
	 */
	public static @Nullable EfuseIntegerSetting getIntegerSettingById(final List<EfuseIntegerSetting> integerSettings, final String id) {
		// Same rule as the bool lookup: exact match, the first match wins, and null when absent.
		for (final EfuseIntegerSetting integerSetting : integerSettings) {
			if (id.equals(integerSetting.getId())) {
				return integerSetting;
			}
		}

		return null;
	}

	/**
	 * Method used to search a {@link EfuseStructSetting} by the given {@link String} ID
	 * @param structSettings {@link List} to search
	 * @param id {@link String} ID to be used for searching in all
	 * {@link EfuseStructSetting}s
	 * @return Found {@link EfuseStructSetting} object if id is found;
	 * <code>null</code> if ID doesn't exist
	 */
	public static @Nullable EfuseStructSetting getStructSettingById(final List<EfuseStructSetting> structSettings, final String id) {
		// Same rule as the bool lookup: exact match, the first match wins, and null when absent.
		for (final EfuseStructSetting structSetting : structSettings) {
			if (id.equals(structSetting.getId())) {
				return structSetting;
			}
		}

		return null;
	}

	/**
	 * Method used to search a {@link EfuseBitsSetting} by the given {@link String} ID
	 * @param bitsSettings {@link List} to search
	 * @param id {@link String} ID to be used for searching in all
	 * {@link EfuseBitsSetting}s
	 * @return Found {@link EfuseBitsSetting} object if id is found;
	 * <code>null</code> if ID doesn't exist
	 */
	public static @Nullable EfuseBitsSetting getBitsSettingById(final List<EfuseBitsSetting> bitsSettings, final String id) {
		// Same rule as the bool lookup: exact match, the first match wins, and null when absent.
		for (final EfuseBitsSetting bitsSetting : bitsSettings) {
			if (id.equals(bitsSetting.getId())) {
				return bitsSetting;
			}
		}

		return null;
	}

}
