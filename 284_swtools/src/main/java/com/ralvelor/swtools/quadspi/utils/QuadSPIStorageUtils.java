/*
 * Keeps the QuadSPI records in the shared configuration in step with the XML settings and the
 * in-memory QuadSPI image held by QuadSPIController. Each storage method first resolves the
 * records through getStRecords and does nothing, or returns false, when they are absent. Array
 * edits find the XML parent struct by array id, decide whether it belongs to general params or
 * data sequences, then find the storage struct and array with the same ids. The field-level
 * copying is delegated to BootStorageUtils. Register methods rebuild or patch the storage register
 * list from the image's visible register binders, falling back to XML reset values when no image
 * is loaded.
 */
package com.ralvelor.swtools.quadspi.utils;

import com.ralvelor.swtools.bootimage.binders.ArrayDataBinder;
import com.ralvelor.swtools.bootimage.settings.ABaseComponentSetting;
import com.ralvelor.swtools.bootimage.settings.ArraySetting;
import com.ralvelor.swtools.bootimage.settings.StructSetting;
import com.ralvelor.swtools.bootimage.utils.BootStorageUtils;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.number.NumberFormatValidator;
import com.ralvelor.swtools.common.utils.number.NumberFormatter;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.provider.configuration.SharedConfigurationFactory;
import com.ralvelor.swtools.provider.configuration.storage.bootimage.StorageBootArraySetting;
import com.ralvelor.swtools.provider.configuration.storage.bootimage.StorageBootStructSetting;
import com.ralvelor.swtools.provider.configuration.storage.quadspi.StorageQuadSPIGeneralSettings;
import com.ralvelor.swtools.provider.configuration.storage.quadspi.StorageQuadSPIRecords;
import com.ralvelor.swtools.provider.configuration.storage.quadspi.StorageQuadSPIRegister;
import com.ralvelor.swtools.provider.configuration.storage.quadspi.StorageQuadSPISequences;
import com.ralvelor.swtools.provider.configuration.storage.quadspi.StorageQuadSPITool;
import com.ralvelor.swtools.quadspi.binders.RegisterDataBinder;
import com.ralvelor.swtools.quadspi.controller.QuadSPIController;
import com.ralvelor.swtools.quadspi.model.QuadSPIImage;
import com.ralvelor.swtools.quadspi.xml.settings.GeneralParamsSetting;
import com.ralvelor.swtools.quadspi.xml.settings.QuadSPIComponents;
import com.ralvelor.swtools.quadspi.xml.settings.QuadSPIConfiguration;
import com.ralvelor.swtools.quadspi.xml.settings.RegisterSetting;
import com.ralvelor.swtools.quadspi.xml.settings.SequencesSetting;

import java.util.List;

public class QuadSPIStorageUtils
{
	/**
	 * Resets storage structs that match an XML general params struct by id. XML structs with no
	 * storage counterpart are skipped, and storage structs with ids absent from the XML are left
	 * as they are.
	 */
	public static void resetStorageGeneralSettingsToDefaults()
	{
		QuadSPIConfiguration quadConfig = QuadSPIController.getInstance().getQuadSPIXmlConfig();
		GeneralParamsSetting generalSettings = quadConfig.getQuadSPIComponents().getGeneralParamsSetting();
		StorageQuadSPIRecords stRecords = getStRecords();
		if (stRecords != null)
		{
			StorageQuadSPIGeneralSettings stGeneralSettings = stRecords.getGeneralSettings();

			for (StructSetting structSetting : generalSettings.getStructSettingsList())
			{
				// A null result means storage has no struct with this id, so there is nothing to
				// reset.
				StorageBootStructSetting stStructSetting = stGeneralSettings.getStructSettingByName(structSetting.getId());
				if (stStructSetting != null)
					BootStorageUtils.resetStorageStructSettingToDefaults(stStructSetting, structSetting);
			}
		}
	}


	/**
	 * Rebuilds the storage register list from scratch, so any extra or stale entries are dropped.
	 * With an image loaded, it takes the current values of the visible registers only. With no
	 * image but with records, it takes each XML register's reset value instead.
	 */
	public static void resetStorageRegistersToDefaults()
	{
		QuadSPIImage quadImage = QuadSPIController.getInstance().getQuadSPIImage();
		StorageQuadSPIRecords stRecords = getStRecords();
		if (stRecords != null && quadImage != null)
		{
			//reset according to current data in memory
			stRecords.getRegistersList().clear();

			// Because the list was cleared, it ends with one entry per visible register, in the
			// order the image returns them.
			for (RegisterDataBinder regDataBinder : quadImage.getVisibleRegisters())
			{
				StorageQuadSPIRegister stRegister = new StorageQuadSPIRegister();
				stRegister.setName(regDataBinder.getName());
				stRegister.setValue(regDataBinder.getValue());
				stRecords.getRegistersList().add(stRegister);
			}
		}
		else
		{
			//reset according to xml settings
			if (stRecords != null)
			{
				// This branch also runs when records exist but no image is loaded, which is the
				// case the XML fallback serves.
				List<RegisterSetting> regSettingsList = QuadSPIController.getInstance().getQuadSPIXmlConfig().getQuadSPIComponents().getRegistersTable().getRegistersList();
				stRecords.getRegistersList().clear();

				for (RegisterSetting regSetting : regSettingsList)
				{
					StorageQuadSPIRegister stRegister = new StorageQuadSPIRegister();
					stRegister.setName(regSetting.getName());
					// The reset value is written as unpadded lowercase hex, for example 255
					// becomes "0xff". A register without a reset value is still added, but
					// setValue is never called for it.
					Long registerResetValue = regSetting.getResetValue();
					if (registerResetValue != null)
						stRegister.setValue("0x" + Long.toHexString(registerResetValue));
					stRecords.getRegistersList().add(stRegister);
				}
			}
		}
	}


	public static void resetStorageDataSequencesToDefaults()
	{
		QuadSPIConfiguration quadConfig = QuadSPIController.getInstance().getQuadSPIXmlConfig();
		SequencesSetting dataSequencesSetting = quadConfig.getQuadSPIComponents().getSequencesSetting();
		StorageQuadSPIRecords stRecords = getStRecords();
		if (stRecords != null)
		{
			StorageQuadSPISequences stDataSequences = stRecords.getDataSequences();

			for (StructSetting structSetting : dataSequencesSetting.getStructSettingsList())
			{
				StorageBootStructSetting stStructSetting = stDataSequences.getStructSettingByName(structSetting.getId());
				if (stStructSetting != null)
					BootStorageUtils.resetStorageStructSettingToDefaults(stStructSetting, structSetting);
			}
		}
	}

	/**
	 * Returns null when the shared configuration has no QuadSPI tool, or when the tool returns no
	 * records. Every other method here treats null as "nothing to update".
	 */
	public static @Nullable StorageQuadSPIRecords getStRecords()
	{
		StorageQuadSPITool stTool = SharedConfigurationFactory.getSharedConfigurationSingleton().getTools().getQuadSPITool();
		StorageQuadSPIRecords stRecords = null;

		if (stTool != null)
			stRecords = stTool.getQuadSPIRecords();

		return stRecords;
	}

	/**
	 * Finds the storage struct with the parent struct's id through the records' own lookup, then
	 * lets BootStorageUtils copy the scalar. Returns that call's result, or false when the records
	 * or the struct are missing.
	 */
	public static boolean updateStorageScalarSetting(ABaseComponentSetting scalarSetting, StructSetting parentStruct)
	{
		StorageQuadSPIRecords stRecords = getStRecords();
		if (stRecords != null)
		{
			StorageBootStructSetting stParentStruct = stRecords.getStorageStructSettingByName(parentStruct.getId());
			if (stParentStruct != null)
			{
				return BootStorageUtils.updateStorageScalarSetting(scalarSetting, stParentStruct);
			}
		}

		return false;
	}

	/**
	 * Returns true only when a storage register with the binder's name exists and its stored text
	 * differs from the binder's text.
	 */
	public static boolean updateStorageRegisterValue(RegisterDataBinder regDataBinder)
	{
		StorageQuadSPIRecords stRecords = getStRecords();
		if (stRecords != null)
		{
			StorageQuadSPIRegister stRegister = stRecords.getRegisterByName(regDataBinder.getName());
			// The comparison is on raw text, so equal numbers written differently, such as "0x10"
			// and "16", still count as a change and trigger a rewrite.
			if (stRegister != null && !stRegister.getValue().equals(regDataBinder.getValue()))
			{
				// The binder value goes through NumberFormatValidator.toBinary and safeString,
				// then is stored as prefixed hexadecimal with width argument 8. Storage therefore
				// holds a normalized form rather than the user's exact text.
				stRegister.setValue(NumberFormatter.formatHexadecimalWithHexaPrefix(UtilsText.safeString(NumberFormatValidator.toBinary(regDataBinder.getValue())), 8, true));
				return true;
			}
		}

		return false;
	}

	/**
	 * The membership test uses List.contains, so it depends on StructSetting equality. Unless
	 * equals is overridden, the struct must be the same object held by the current XML components.
	 */
	public static boolean isGeneralParamsStruct(StructSetting structSetting)
	{
		QuadSPIComponents components = QuadSPIUtils.getQuadSpiXmlComponents();
		List<StructSetting> generalParamsStructList = components.getGeneralParamsSetting().getStructSettingsList();
		return generalParamsStructList.contains(structSetting);
	}

	/**
	 * Same check as isGeneralParamsStruct, but against the data sequences struct list.
	 */
	public static boolean isDataSequencesStruct (StructSetting structSetting)
	{
		QuadSPIComponents components = QuadSPIUtils.getQuadSpiXmlComponents();
		List<StructSetting> dataSequencesStructList = components.getSequencesSetting().getStructSettingsList();
		return dataSequencesStructList.contains(structSetting);
	}

	/**
	 * Compares only array ids and returns the first match. General params are searched before data
	 * sequences, so an id found in both resolves to the general params struct. Returns null when
	 * no struct owns the array.
	 */
	public static @Nullable StructSetting getParentStruct(ArraySetting arraySetting)
	{
		QuadSPIComponents components = QuadSPIUtils.getQuadSpiXmlComponents();
		List<StructSetting> generalParamsStructList = components.getGeneralParamsSetting().getStructSettingsList();

		for (StructSetting structSetting : generalParamsStructList)
		{
			for (ArraySetting currentArraySetting : structSetting.getArraySettingList())
			{
				if (arraySetting.getId().equals(currentArraySetting.getId()))
					return structSetting;
			}
		}

		//search in data sequences struct
		List<StructSetting> sequencesStructList = components.getSequencesSetting().getStructSettingsList();

		for (StructSetting structSetting : sequencesStructList)
		{
			for (ArraySetting currentArraySetting : structSetting.getArraySettingList())
			{
				if (arraySetting.getId().equals(currentArraySetting.getId()))
					return structSetting;
			}
		}

		return null;
	}

	/**
	 * Appends one storage item, built by BootStorageUtils from the binder, to the end of the
	 * matching storage array. If the records, the parent struct, the storage struct or the storage
	 * array cannot be found, nothing changes and the caller gets no signal.
	 */
	public static void addNewArrayItemInStorage(ArraySetting arraySetting, ArrayDataBinder arrayDataBinder)
	{
		StorageQuadSPIRecords stRecords = getStRecords();
		StructSetting parentStruct = getParentStruct(arraySetting);
		if ((stRecords != null) && (parentStruct != null))
		{
			// The parent struct's section decides which storage section is searched. Both sections
			// hold structs keyed by the same XML ids.
			if (isGeneralParamsStruct(parentStruct))
			{
				StorageQuadSPIGeneralSettings stGeneralSettings = stRecords.getGeneralSettings();
				StorageBootStructSetting stStructSetting = stGeneralSettings.getStructSettingByName(parentStruct.getId());
				if (stStructSetting != null)
				{
					StorageBootArraySetting stArraySetting = stStructSetting.getArraySettingByName(arraySetting.getId());
					if (stArraySetting != null)
					{
						StorageBootStructSetting newArrayStruct = BootStorageUtils.createNewStorageArrayStruct(arrayDataBinder);
						stArraySetting.getStructSettings().add(newArrayStruct);
					}
				}
			}
			else if (isDataSequencesStruct(parentStruct))
			{
				StorageQuadSPISequences stDataSequences = stRecords.getDataSequences();
				StorageBootStructSetting stStructSetting = stDataSequences.getStructSettingByName(parentStruct.getId());
				if (stStructSetting != null)
				{
					StorageBootArraySetting stArraySetting = stStructSetting.getArraySettingByName(arraySetting.getId());
					if (stArraySetting != null)
					{
						StorageBootStructSetting newArrayStruct = BootStorageUtils.createNewStorageArrayStruct(arrayDataBinder);
						stArraySetting.getStructSettings().add(newArrayStruct);
					}
				}
			}
		}
	}

	/**
	 * Empties the item list of the matching storage array but keeps the array entry itself. Each
	 * failed lookup along the way makes the call a no-op.
	 */
	public static void clearStorageArraySetting(ArraySetting arraySetting)
	{
		StorageQuadSPIRecords stRecords = getStRecords();
		StructSetting parentStruct = getParentStruct(arraySetting);
		if ((stRecords != null) && (parentStruct != null))
		{
			if (isGeneralParamsStruct(parentStruct))
			{
				StorageQuadSPIGeneralSettings stGeneralSettings = stRecords.getGeneralSettings();
				StorageBootStructSetting stStructSetting = stGeneralSettings.getStructSettingByName(parentStruct.getId());
				if (stStructSetting != null)
				{
					StorageBootArraySetting stArraySetting = stStructSetting.getArraySettingByName(arraySetting.getId());
					if (stArraySetting != null)
						stArraySetting.getStructSettings().clear();
				}
			}
			else if (isDataSequencesStruct(parentStruct))
			{
				StorageQuadSPISequences stDataSequences = stRecords.getDataSequences();
				StorageBootStructSetting stStructSetting = stDataSequences.getStructSettingByName(parentStruct.getId());
				if (stStructSetting != null)
				{
					StorageBootArraySetting stArraySetting = stStructSetting.getArraySettingByName(arraySetting.getId());
					if (stArraySetting != null)
						stArraySetting.getStructSettings().clear();
				}
			}
		}
	}

	/**
	 * Returns whatever BootStorageUtils.updateStorageArrayItem reports for the matching storage
	 * array. Returns false when any lookup fails, or when the parent struct is in neither section.
	 */
	public static boolean updateArrayItemInStorage(ArraySetting arraySetting, ArrayDataBinder arrayDataBinder)
	{
		StorageQuadSPIRecords stRecords = getStRecords();
		StructSetting parentStruct = getParentStruct(arraySetting);
		if ((stRecords != null) && (parentStruct != null))
		{
			if (isGeneralParamsStruct(parentStruct))
			{
				StorageQuadSPIGeneralSettings stGeneralSettings = stRecords.getGeneralSettings();
				StorageBootStructSetting stStructSetting = stGeneralSettings.getStructSettingByName(parentStruct.getId());
				if (stStructSetting != null)
				{
					StorageBootArraySetting stArraySetting = stStructSetting.getArraySettingByName(arraySetting.getId());
					if (stArraySetting != null)
						return BootStorageUtils.updateStorageArrayItem(arrayDataBinder, stArraySetting);
				}
			}
			else if (isDataSequencesStruct(parentStruct))
			{
				StorageQuadSPISequences stDataSequences = stRecords.getDataSequences();
				StorageBootStructSetting stStructSetting = stDataSequences.getStructSettingByName(parentStruct.getId());
				if (stStructSetting != null)
				{
					StorageBootArraySetting stArraySetting = stStructSetting.getArraySettingByName(arraySetting.getId());
					if (stArraySetting != null)
						return BootStorageUtils.updateStorageArrayItem(arrayDataBinder, stArraySetting);
				}
			}
		}
		return false;
	}

	/**
	 * Unlike the single-item update, this passes the storage parent struct, not the storage array,
	 * and leaves BootStorageUtils to find the array inside it and sync all items.
	 */
	public static void updateStorageArrayItems(ArraySetting arraySetting)
	{
		StorageQuadSPIRecords stRecords = getStRecords();
		StructSetting parentStruct = getParentStruct(arraySetting);
		if ((stRecords != null) && (parentStruct != null))
		{
			if (isGeneralParamsStruct(parentStruct))
			{
				StorageQuadSPIGeneralSettings stGeneralSettings = stRecords.getGeneralSettings();
				StorageBootStructSetting stStructSetting = stGeneralSettings.getStructSettingByName(parentStruct.getId());
				if (stStructSetting != null)
					BootStorageUtils.updateStorageArraySetting(arraySetting, stStructSetting);
			}
			else if (isDataSequencesStruct(parentStruct))
			{
				StorageQuadSPISequences stDataSequences = stRecords.getDataSequences();
				StorageBootStructSetting stStructSetting = stDataSequences.getStructSettingByName(parentStruct.getId());
				if (stStructSetting != null)
					BootStorageUtils.updateStorageArraySetting(arraySetting, stStructSetting);
			}
		}
	}

	/**
	 * Rebuilds the storage register list from the image's visible registers, and does nothing when
	 * no image is loaded. Unlike the reset method, it has no XML fallback.
	 */
	public static void updateStorageQuadSpiRegisters()
	{
		QuadSPIImage quadImage = QuadSPIController.getInstance().getQuadSPIImage();
		StorageQuadSPIRecords stRecords = getStRecords();
		if (stRecords != null && quadImage != null)
		{
			stRecords.getRegistersList().clear();

			for (RegisterDataBinder regDataBinder : quadImage.getVisibleRegisters())
			{
				StorageQuadSPIRegister stRegister = new StorageQuadSPIRegister();
				stRegister.setName(regDataBinder.getName());
				// A value that is neither valid hex nor valid decimal is replaced in the binder
				// itself with its reset value in hex, for example a reset value of 0 gives "0x0".
				// This edits the in-memory image, and storage then receives the corrected value.
				if (!(NumberFormatValidator.isValidHexadecimal(regDataBinder.getValue()) || NumberFormatValidator.isValidDecimal(regDataBinder.getValue())))
					regDataBinder.setValue(regDataBinder.getValue(), "0x" + Long.toHexString(regDataBinder.getResetValue().longValue()));
				stRegister.setValue(regDataBinder.getValue());
				stRecords.getRegistersList().add(stRegister);
			}
		}
	}

	/**
	 * Copies each general struct of the loaded image into the storage struct with the same id.
	 * Structs with no storage counterpart are skipped, and no storage structs are created.
	 */
	public static void updateQuadSpiGeneralSettings()
	{
		QuadSPIImage quadImage = QuadSPIController.getInstance().getQuadSPIImage();
		StorageQuadSPIRecords stRecords = getStRecords();
		if (stRecords != null && quadImage != null)
		{
			for (StructSetting structSetting : quadImage.getGeneralStructSettings())
			{

				StorageBootStructSetting storageBootStructSetting = stRecords.getGeneralSettings().getStructSettingByName(structSetting.getId());
				if (storageBootStructSetting != null)
				{
					BootStorageUtils.updateStorageStructSetting(storageBootStructSetting, structSetting);
				}
			}
		}
	}
}
