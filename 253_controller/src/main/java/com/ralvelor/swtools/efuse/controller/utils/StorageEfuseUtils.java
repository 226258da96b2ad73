/*
 * Keeps the storage copy of the efuse configuration, reached through the controller's shared
 * config, in step with the fuse words and fields of the selected MCU. Values are stored as
 * "0x"-prefixed hex strings and read back as longs through decodeStoredValue, so every comparison
 * is numeric. initializeAllStorageFuseWords adds storage words missing for the MCU, and
 * updateStorageEfuseconfig overwrites values of entries that already exist. The private update
 * helpers write only differing values and report whether anything changed. The public entry points
 * that take a source switch controller state updates off around the writes, then raise one CHANGE
 * event if storage changed.
 */
package com.ralvelor.swtools.efuse.controller.utils;

import com.ralvelor.swtools.common.uct.ui.xml.settings.ABaseUIComponentSetting;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.efuse.controller.EfuseController;
import com.ralvelor.swtools.efuse.controller.EventTypes;
import com.ralvelor.swtools.efuse.controller.Messages;
import com.ralvelor.swtools.efuse.model.EfuseEntity;
import com.ralvelor.swtools.efuse.model.FuseField;
import com.ralvelor.swtools.efuse.model.FuseWord;
import com.ralvelor.swtools.efuse.model.mcu.IEfuseMcu;
import com.ralvelor.swtools.efuse.model.utils.EfuseUtils;
import com.ralvelor.swtools.provider.configuration.storage.efuse.StorageEfuseConfiguration;
import com.ralvelor.swtools.provider.configuration.storage.efuse.StorageEfuseTool;
import com.ralvelor.swtools.provider.configuration.storage.efuse.StorageFuseField;
import com.ralvelor.swtools.provider.configuration.storage.efuse.StorageFuseWord;

public class StorageEfuseUtils {

	@Nullable
	public static StorageEfuseTool getStorageEfuseTool() {
		// Marked @Nullable, so callers must handle a shared config that holds no efuse tool.
		return EfuseController.getInstance().getSharedConfig().getTools().getEfuseTool();
	}

	@Nullable
	public static StorageEfuseConfiguration getStorageEfuseConfig() {
		StorageEfuseTool stEfuseTool = StorageEfuseUtils.getStorageEfuseTool();
		if (stEfuseTool != null) {
			return stEfuseTool.getEfuseConfiguration();
		}
		return null;
	}

	/**
	 * stEfuseTool is dereferenced directly and must not be null; a tool without a configuration
	 * makes the call a no-op.
	 */
	public static void initializeAllStorageFuseWords(final IEfuseMcu selectedMcu, StorageEfuseTool stEfuseTool) {
		StorageEfuseConfiguration stEfuseConfig = stEfuseTool.getEfuseConfiguration();

		if (stEfuseConfig == null) {
			return;
		}

		for (FuseWord fuseWord : selectedMcu.getAllFuseWords()) {
			StorageFuseWord stFuseWord = stEfuseConfig.getFuseWordById(fuseWord.getXmlSetting().getId());
			// Only a word missing from storage gets its fields created here, each stored with its
			// current value.
			if (stFuseWord == null) {
				stFuseWord = new StorageFuseWord();
				stFuseWord.setId(fuseWord.getXmlSetting().getId());
				stFuseWord.setName(fuseWord.getXmlSetting().getLabel());
				// Long.toHexString writes the unsigned two's-complement form, so -1 is stored as
				// "0xffffffffffffffff"; decodeStoredValue has a fallback for exactly that case.
				stFuseWord.setValue("0x" + Long.toHexString(fuseWord.getValueToWrite())); //$NON-NLS-1$
				stEfuseConfig.getFuseWords().add(stFuseWord);

				// Handle FuseFields
				for (FuseField field : fuseWord.getFuseFields()) {
					StorageFuseField stFuseField = stFuseWord.getFuseFieldById(field.getXmlSetting().getId());
					if (stFuseField == null) {
						stFuseField = new StorageFuseField();
						stFuseField.setId(field.getXmlSetting().getId());
						stFuseField.setName(field.getXmlSetting().getLabel());
						stFuseField.setValue("0x" + Long.toHexString(field.getValueToWrite())); //$NON-NLS-1$
						stFuseWord.getFieldsList().add(stFuseField);
					} else {
						stFuseField.setValue("0x" + Long.toHexString(field.getValueToWrite())); //$NON-NLS-1$
					}
				}
			} else {
				// An existing storage word only gets its own value refreshed; its fields are
				// neither updated nor added here.
				stFuseWord.setValue("0x" + Long.toHexString(fuseWord.getValueToWrite())); //$NON-NLS-1$
			}
		}
	}

	/**
	 * Never creates storage entries: words or fields with no storage counterpart are skipped, and
	 * matching values are overwritten without reporting a change.
	 */
	public static void updateStorageEfuseconfig(IEfuseMcu mcu) {
		StorageEfuseConfiguration stEfuseConfig = getStorageEfuseConfig();
		if (stEfuseConfig == null) {
			return;
		}

		for (FuseWord fuseWord : mcu.getAllFuseWords()) {
			StorageFuseWord stFuseWord = stEfuseConfig.getFuseWordById(fuseWord.getXmlSetting().getId());
			if (stFuseWord != null) {
				stFuseWord.setValue("0x" + Long.toHexString(fuseWord.getValueToWrite())); //$NON-NLS-1$
				for (FuseField fuseField : fuseWord.getFuseFields()) {
					StorageFuseField stFuseField = stFuseWord.getFuseFieldById(fuseField.getXmlSetting().getId());
					if (stFuseField != null) {
						stFuseField.setValue("0x" + Long.toHexString(fuseField.getValueToWrite())); //$NON-NLS-1$
					}
				}
			}
		}
	}

	public static long decodeStoredValue(String value) {
		try {
			// Long.decode handles "0x1F" as 31 and also decimal and octal, but rejects hex above
			// Long.MAX_VALUE such as "0xffffffffffffffff".
			return Long.decode(value);
		} catch (NumberFormatException e) {
			// Such values are reparsed as unsigned, so "0xffffffffffffffff" gives -1 and
			// round-trips with Long.toHexString; any other malformed text rethrows the original
			// exception.
			if (value.startsWith("0x") || value.startsWith("0X")) { //$NON-NLS-1$ //$NON-NLS-2$
				return Long.parseUnsignedLong(value.substring(2), 16);
			}
			throw e;
		}
	}

	/**
	 * Writes the value of the given fuse field into the storage model if it differs.
	 * 
	 * @param fuseField
	 * @return <code>true</code> if the storage was changed, otherwise <code>false</code> .
	 */
	private static boolean updateStorageFuseField(FuseField fuseField) {
		boolean storageChanged = false;
		StorageFuseField stFuseField = getStorageFuseField(fuseField);
		if (stFuseField != null) {
			long currentStorageValue = decodeStoredValue(stFuseField.getValue());
			// Comparing decoded longs instead of strings means "0x0A" and "0xa" count as equal and
			// cause no write.
			if (currentStorageValue != fuseField.getValueToWrite()) {
				stFuseField.setValue("0x" + Long.toHexString(fuseField.getValueToWrite())); //$NON-NLS-1$
				storageChanged = true;
			}
		}
		return storageChanged;
	}

	/**
	 * Writes the value of the given fuse word into the storage model if it differs.
	 * 
	 * @param fuseWord
	 * @return <code>true</code> if the storage was changed, otherwise <code>false</code> .
	 */
	private static boolean updateStorageFuseWord(FuseWord fuseWord) {

		boolean storageChanged = false;
		StorageFuseWord stFuseWord = getStorageFuseWord(fuseWord);

		if (stFuseWord != null) {
			long currentStorageValue = decodeStoredValue(stFuseWord.getValue());
			if (currentStorageValue != fuseWord.getValueToWrite()) {
				stFuseWord.setValue("0x" + Long.toHexString(fuseWord.getValueToWrite())); //$NON-NLS-1$
				storageChanged = true;
			}
		}
		return storageChanged;
	}

	/**
	 * Synchronizes the ECC protection state of all fuse words into the storage model.
	 * 
	 * @return <code>true</code> if the storage was changed, otherwise <code>false</code> .
	 */
	private static boolean updateStorageEccValues() {
		boolean storageChanged = false;
		IEfuseMcu selectedMcu = EfuseController.getInstance().getEfuseMcu();

		for (FuseWord fuseWord : selectedMcu.getAllFuseWords()) {
			StorageFuseWord stFuseWord = getStorageFuseWord(fuseWord);

			// The ECC state comes from the controller utilities and is computed for every word,
			// even one with no storage entry.
			boolean currentEccState = EfuseControllerUtils.isEccProtected(fuseWord);

			if (stFuseWord != null && (currentEccState != stFuseWord.isEccProtected())) {
				stFuseWord.setEccProtected(currentEccState);
				storageChanged = true;
			}
		}
		return storageChanged;
	}

	/**
	 * Searches for the {@link FuseWord}s that have expressions for value and updates the storage model accordingly if
	 * value changes.
	 * 
	 * @return <code>true</code> if the storage was changed, otherwise <code>false</code> .
	 */
	private static boolean updateStorageForFusesWithValueExpr() {
		boolean storageChanged = false;
		IEfuseMcu mcu = EfuseController.getInstance().getEfuseMcu();

		for (FuseWord fuseWord : mcu.getAllFuseWords()) {

			// Words without a value expression are skipped; getValueExpression is expected to
			// return a non-null string here.
			if (fuseWord.getXmlSetting().getValueExpression().isEmpty()) {
				continue;
			}

			// Recalculating first makes the comparison below use the value the expression now
			// yields, not a stale one.
			EfuseControllerUtils.calculateFuseValueBasedOnExpression(fuseWord);

			StorageFuseWord stFuseWord = getStorageFuseWord(fuseWord);
			if (stFuseWord != null && (fuseWord.getValueToWrite() != decodeStoredValue(stFuseWord.getValue()))) {
				stFuseWord.setValue("0x" + Long.toHexString(fuseWord.getValueToWrite())); //$NON-NLS-1$
				storageChanged = true;
			}

		}

		return storageChanged;
	}

	/**
	 * Search for the storage model FuseField based on the id.
	 * 
	 * @param fuseField
	 * @return the {@link StorageFuseField} or <code>null</code> if not found.
	 */
	@Nullable
	public static StorageFuseField getStorageFuseField(final FuseField fuseField) {
		StorageEfuseTool stEfuseTool = getStorageEfuseTool();

		if (stEfuseTool == null) {
			return null;
		}

		StorageEfuseConfiguration stEfuseConfig = stEfuseTool.getEfuseConfiguration();

		if (stEfuseConfig == null) {
			return null;
		}

		// Searches every storage word and returns the first field whose id matches, so field ids
		// are relied on to be unique across words; the field's parent word plays no part in the
		// lookup.
		for (StorageFuseWord stFuseWord : stEfuseConfig.getFuseWords()) {
			StorageFuseField stFuseField = stFuseWord.getFuseFieldById(fuseField.getXmlSetting().getId());
			if (stFuseField != null) {
				return stFuseField;
			}
		}
		return null;
	}

	/**
	 * Search for the storage model FuseWord based on the id.
	 * 
	 * @param fuseWord
	 * @return the {@link StorageFuseWord} or <code>null</code> if not found.
	 */
	@Nullable
	public static StorageFuseWord getStorageFuseWord(final FuseWord fuseWord) {
		StorageEfuseTool stEfuseTool = getStorageEfuseTool();

		if (stEfuseTool == null) {
			return null;
		}

		StorageEfuseConfiguration stEfuseConfig = stEfuseTool.getEfuseConfiguration();

		if (stEfuseConfig == null) {
			return null;
		}

		return stEfuseConfig.getFuseWordById(fuseWord.getXmlSetting().getId());
	}

	/**
	 * Updates the storage models that depend on the provided UI setting.
	 * 
	 * @param uiSetting
	 */
	public static void updateStorageComponent(Object source, ABaseUIComponentSetting uiSetting) {
		// Controller state updates are off while storage is written and back on before the event
		// below is raised.
		EfuseController.getInstance().stateShouldUpdate(source, false);
		boolean storageChanged = updateStorageComponent(uiSetting);
		EfuseController.getInstance().stateShouldUpdate(source, true);

		StorageEfuseConfiguration stEfuseConfig = getStorageEfuseConfig();
		// storageChanged can only be true when a configuration exists, so both checks together
		// mean an event is raised only for an actual change.
		if (stEfuseConfig != null && storageChanged) {
			EfuseController.getInstance().handleSettingChange(EventTypes.CHANGE, source, null,
					Messages.Msg_ChangedEfuseConfig);
		}
	}

	/**
	 * Updates the storage models that depend on the provided UI setting without notifying about the change.
	 * 
	 * @param uiSetting
	 * @return <code>true</code> if the storage was changed, otherwise <code>false</code> .
	 */
	public static boolean updateStorageComponent(ABaseUIComponentSetting uiSetting) {
		boolean storageChanged = false;
		// Picks one update path: an associated field updates that field and its parent word; an
		// ECC field syncs ECC flags of all words; a parent word updates just that word; anything
		// else re-evaluates every word with a value expression.
		EfuseEntity efuseEntity = EfuseControllerUtils.getEfuseEntity(uiSetting);
		if (efuseEntity != null) {
			FuseField associatedFuseField = efuseEntity.getFuseField();
			if (associatedFuseField != null) {
				// |= is used instead of || so that every later update still runs after one reports
				// a change.
				storageChanged |= updateStorageFuseField(associatedFuseField);
				// The parent word's value is recalculated from its fields before it is compared,
				// so a field change is carried into the stored word value too.
				EfuseControllerUtils.calculateFuseWordValue(associatedFuseField.getParent());
				storageChanged |= updateStorageFuseWord(associatedFuseField.getParent());
			} else {
				if (efuseEntity.isEccField()) {
					storageChanged |= updateStorageEccValues();
				} else {
					FuseWord associatedFuseWord = efuseEntity.getParentFuseWord();
					if (associatedFuseWord != null) {
						storageChanged |= updateStorageFuseWord(associatedFuseWord);
					} else {
						storageChanged |= updateStorageForFusesWithValueExpr();
					}
				}
			}
		}
		return storageChanged;
	}

	/**
	 * Writes the word and each of its fields as they are, without recalculating the word from its
	 * fields; an unknown id changes nothing and raises no event.
	 */
	public static void updateStorageForAdvancedFuseWord(Object source, String fuseWordId) {
		boolean storageChanged = false;
		EfuseController.getInstance().stateShouldUpdate(source, false);
		IEfuseMcu mcu = EfuseController.getInstance().getEfuseMcu();
		final FuseWord fuseWord = EfuseUtils.getFuseWordByID(mcu.getAllFuseWords(), fuseWordId);

		if (fuseWord != null) {
			storageChanged |= updateStorageFuseWord(fuseWord);

			for (FuseField fuseField : fuseWord.getFuseFields()) {
				storageChanged |= updateStorageFuseField(fuseField);
			}
		}
		EfuseController.getInstance().stateShouldUpdate(source, true);

		// One CHANGE event covers the word and all its fields, raised only after state updates are
		// switched back on.
		if (storageChanged) {
			EfuseController.getInstance().handleSettingChange(EventTypes.CHANGE, source, null,
					Messages.Msg_ChangedEfuseConfig);
		}
	}
}
