package com.ralvelor.swtools.core.service.project;

import com.ralvelor.swtools.common.ui.utils.services.Rap;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.common.utils.stream.CollectorsUtils;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.configuration.SwToolsProduct;
import com.ralvelor.swtools.configuration.SwToolsProductConfiguration;
import com.ralvelor.swtools.core.db.ICpuPin;
import com.ralvelor.swtools.core.expansionboards.ConnectedExpansionBoard;
import com.ralvelor.swtools.core.expansionheaders.ExpansionHeader;
import com.ralvelor.swtools.core.globaloptions.IGlobalOptions;
import com.ralvelor.swtools.core.items.InspItem;
import com.ralvelor.swtools.core.service.Messages;
import com.ralvelor.swtools.core.service.application.IPEProject;
import com.ralvelor.swtools.core.service.client.ProjectPEclient;
import com.ralvelor.swtools.core.service.components.TCompnt;
import com.ralvelor.swtools.core.service.cpu.TProcessorForPinsTool;
import com.ralvelor.swtools.core.service.cpumodel.pinsmodel.IPinsModel;
import com.ralvelor.swtools.core.service.globaloptions.GlobalOptionsHelper;
import com.ralvelor.swtools.core.service.runtime.contnrs.TObjectList;
import com.ralvelor.swtools.core.yaml.PinsProfileInfo;
import com.ralvelor.swtools.core.yaml.PinsYamlConverter;
import com.ralvelor.swtools.provider.configuration.ISharedConfiguration;
import com.ralvelor.swtools.provider.configuration.storage.StorageValue;
import com.ralvelor.swtools.provider.configuration.storage.pins.StorageExpansionBoard;
import com.ralvelor.swtools.provider.configuration.storage.pins.StorageExpansionHeader;
import com.ralvelor.swtools.provider.configuration.storage.pins.StorageExternalUserSignals;
import com.ralvelor.swtools.provider.configuration.storage.pins.StoragePinLabel;
import com.ralvelor.swtools.provider.configuration.storage.pins.StoragePinsFunction;
import com.ralvelor.swtools.provider.configuration.storage.pins.StoragePinsProfile;
import com.ralvelor.swtools.provider.configuration.storage.pins.StoragePinsTool;
import com.ralvelor.swtools.utils.preferences.KEPreferences;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.swt.widgets.Display;

/**
 * Pins-tool project: builds the YAML profile and the StoragePinsTool data from the target
 * processor, the client project and the component beans.
 */
public class TProject extends IPEProject {

	@NonNull
	private static final Logger LOGGER;

	/**
	 * Per-project line ending for a RAP session. It is set by initRapSessionData or by the first
	 * getLineEnding call made on the UI thread.
	 */
	@Nullable
	String rapLineEndingCache;

	@Nullable
	private Messages rapMessages = null;

	private @NonNull
	PinsProfileInfo createProfileInfo() {
		PinsProfileInfo profileInfo = new PinsProfileInfo();

		SwToolsProduct product = SwToolsProductConfiguration.getRegisteredProduct("Pins");
		if (product != null) {
			profileInfo.setProduct(product.getProductIDWithVersion());
		}

		TProcessorForPinsTool processor = (TProcessorForPinsTool) getTargetProcessor();
		if (processor != null) {
			profileInfo.setProcessor(processor.getMasterToolProcessorName());
			profileInfo.setPackage_id(processor.getCpuVariant());
			profileInfo.setMcu_data(processor.getSwToolsDataID());
			profileInfo.setProcessor_version(processor.getDBVersion());

			IPinsModel pinsModel;

			if ((pinsModel = processor.getPinsModel()) != null && pinsModel.isPowerRailSupported()) {
				Map<String, String> powerDomainItems = new LinkedHashMap<>();
				for (String powerRailId : pinsModel.getPowerRailIds()) {
					double voltage = pinsModel.getPowerRailVoltage(powerRailId);
					// Rails with a voltage of exactly 0.0 are omitted. The linked map keeps the
					// order of the rail ids, so the YAML output order is stable.
					if (voltage != 0.0) {
						powerDomainItems.put(powerRailId, UtilsText.safeString(String.valueOf(voltage)));
					}
				}

				// The power_domains entry is left unset when no rail has a voltage.
				if (!powerDomainItems.isEmpty()) {
					profileInfo.setPower_domains(powerDomainItems);
				}
			}

			profileInfo.setBoard(processor.getUsedBoard());
			profileInfo.setKit(processor.getUsedKit());
			profileInfo.setMex_variant(processor.getUsedMexVariant());

			List<StoragePinLabel> labels = processor.getPinLabels();
			if (labels != null) {
				List<PinsProfileInfo.PinDetail> pinLabelsList = new ArrayList<>();

				for (StoragePinLabel label : labels) {
					// Only user-defined labels, or labels not supplied by the board or kit, go
					// into the profile.
					if (!label.definedInBoardOrKit || label.definedByUser) {
						pinLabelsList.add(new PinsProfileInfo.PinDetail(label));
					}
				}
				profileInfo.setPin_labels(pinLabelsList);
			}

			ProjectPEclient cliPrj = getClientProject();
			if (cliPrj != null) {
				List<PinsProfileInfo.ExpansionHeaderDetail> headerDetails = new ArrayList<>();
				for (ExpansionHeader header : cliPrj.getAllExpansionHeadersNoAdapters()) {
					if (!header.isDefinedInBoardOrKit() || header.isDefinedByUser()) {
						headerDetails.add(new PinsProfileInfo.ExpansionHeaderDetail(header.getHeaderStorage()));
					}
				}
				profileInfo.setExpansion_headers(headerDetails);

				List<@NonNull StorageExpansionBoard> expansionBoardStorages = cliPrj.getExpansionBoardStorages();
				// An empty list is turned into null, so the key is omitted from the profile rather
				// than written as an empty list.
				profileInfo.setExpansion_boards(expansionBoardStorages.isEmpty() ? null
						: expansionBoardStorages.stream()
								.map(PinsProfileInfo.ExpansionBoardDetail::new)
								.collect(CollectorsUtils.toList()));

				List<@NonNull ConnectedExpansionBoard> connectedBoards = cliPrj.getConnectedExpansionBoards();
				profileInfo.setConnected_expansion_boards(connectedBoards.isEmpty() ? null
						: connectedBoards.stream()
								.map(b -> new PinsProfileInfo.ConnectedBoardDetail(b.getConnectedBoardStorage()))
								.collect(CollectorsUtils.toList()));

				@Nullable
				StorageExternalUserSignals externalUserSignalsStorage = cliPrj.getExternalUserSignalsStorage();
				if (externalUserSignalsStorage != null && !externalUserSignalsStorage.isEmpty()) {
					profileInfo.setExternal_user_signals(new PinsProfileInfo.ExternalUserSignalsDetail(externalUserSignalsStorage));
				}

				// Only global options that differ from their defaults are written to the profile.
				profileInfo.setGlobal_options(mapNonDefaultGlobalOptions(cliPrj.getGlobalOptions()));
			}
		}

		return profileInfo;
	}

	public @NonNull
	String getYamlState() {
		return new PinsYamlConverter().createYamlProfile(createProfileInfo());
	}

	@Override
	public @NonNull
	StoragePinsTool saveConfiguration(@Nullable IProgressMonitor monitor, int flags) {
		StoragePinsTool storage = null;
		ISharedConfiguration sharedConfig = getClientProject().getSharedConfiguration();
		if (sharedConfig != null) {
			storage = sharedConfig.getTools().getPins();
		}

		// An existing pins storage from the shared configuration is reused and reset to the
		// default version. A new storage is created only when none exists.
		if (storage == null) {
			storage = new StoragePinsTool();
		} else {
			storage.setDefaultVersion();
		}

		@NonNull
		StoragePinsProfile pinsProfile = storage.getPinsProfile();

		TProcessorForPinsTool processor = (TProcessorForPinsTool) getTargetProcessor();

		if (processor != null) {
			pinsProfile.setProcessorVersion(processor.getDBVersion());

			IPinsModel pinsModel;

			if ((pinsModel = processor.getPinsModel()) != null && pinsModel.isPowerRailSupported()) {
				List<@NonNull StorageValue> powerDomainItems = new ArrayList<>();
				for (String powerRailId : pinsModel.getPowerRailIds()) {
					double voltage = pinsModel.getPowerRailVoltage(powerRailId);
					if (voltage != 0.0) {
						powerDomainItems.add(new StorageValue(powerRailId, String.valueOf(voltage)));
					}
				}

				// When rails are supported but none has a non-zero voltage, an empty list is
				// stored. Null is stored only when the model has no power rail support.
				pinsProfile.setPowerDomains(powerDomainItems);
			} else {
				pinsProfile.setPowerDomains(null);
			}

			List<StoragePinLabel> pinLabels = processor.getPinLabels();

			List<StoragePinLabel> pinLabelsToStore = new ArrayList<>();
			if (pinLabels != null) {
				for (StoragePinLabel pinLabel : pinLabels) {
					if (pinLabel.definedByUser) {
						pinLabelsToStore.add(pinLabel);
					} else if ((flags & 2) != 0) {
						if (pinLabel.definedInBoardOrKit && !pinLabel.definedInKit) {
							continue; // do not store board labels
						} else {
							pinLabelsToStore.add(pinLabel);
						}
					} else if ((flags & 1) != 0) {
						pinLabelsToStore.add(pinLabel);
					} else if (!pinLabel.definedInBoardOrKit) {
						pinLabelsToStore.add(pinLabel);
					}
				}
			}

			if (!pinLabelsToStore.isEmpty()) {
				pinsProfile.setPinLabels(pinLabelsToStore);
			} else {
				pinsProfile.setPinLabels(null);
			}
		}

		ProjectPEclient cliPrj = getClientProject();
		if (cliPrj != null) {
			List<@NonNull StorageExpansionHeader> expansionHeadersToStore = new ArrayList<>();

			for (ExpansionHeader expansionHeader : cliPrj.getAllExpansionHeadersNoAdapters()) {
				if (expansionHeader.isDefinedByUser()) {
					expansionHeadersToStore.add(expansionHeader.getHeaderStorage());
				} else if ((flags & 2) != 0) {
					if (expansionHeader.isDefinedInBoardOrKit() && !expansionHeader.isDefinedInKit()) {
						continue; // do not store board headers
					} else {
						expansionHeadersToStore.add(expansionHeader.getHeaderStorage());
					}
				} else if ((flags & 1) != 0) {
					expansionHeadersToStore.add(expansionHeader.getHeaderStorage());
				} else if (!expansionHeader.isDefinedInBoardOrKit()) {
					expansionHeadersToStore.add(expansionHeader.getHeaderStorage());
				}
			}

			pinsProfile.setExpansionHeaders(expansionHeadersToStore.isEmpty() ? null : expansionHeadersToStore);

			List<@NonNull StorageExpansionBoard> expansionBoardStorages = cliPrj.getExpansionBoardStorages();
			pinsProfile.setExpansionBoards(expansionBoardStorages.isEmpty() ? null : expansionBoardStorages);

			List<@NonNull ConnectedExpansionBoard> connectedBoards = cliPrj.getConnectedExpansionBoards();
			pinsProfile.setConnectedExpansionBoards(connectedBoards.isEmpty() ? null
					: connectedBoards.stream().map(ConnectedExpansionBoard::getConnectedBoardStorage).collect(CollectorsUtils.toList()));

			StorageExternalUserSignals externalUserSignals = cliPrj.getExternalUserSignalsStorage();
			pinsProfile.setExternalUserSignals(
					externalUserSignals != null && !externalUserSignals.isEmpty() ? externalUserSignals : null);

			IGlobalOptions globalOptions = cliPrj.getGlobalOptions();
			pinsProfile.setStoredGlobalOptions(globalOptions != null ? GlobalOptionsHelper.getStorage(globalOptions) : null);
		}

		ArrayList<@NonNull StoragePinsFunction> functionsToUpdate = new ArrayList<>(
				storage.getFunctions());
		ArrayList<@NonNull StoragePinsFunction> origFunctions = new ArrayList<>(
				functionsToUpdate);
		ArrayList<@NonNull StoragePinsFunction> newFunctionsList = new ArrayList<>();
		boolean functionsListChanged = false;
		// Each component is matched to a stored function by configuration name. A matched function
		// is removed from the working copy, so whatever is left at the end belongs to no
		// component.
		for (int i = 0; i < getBeanCount(); ++i) {
			TCompnt comp = getBean(i);
			if (comp != null) {
				StoragePinsFunction function = CollectionsUtils.findAny(functionsToUpdate,
						f -> f.getConfigurationName().equals(comp.getConfigurationName()));

				if (function == null) {
					function = new StoragePinsFunction(UtilsText.safeString(comp.getConfigurationName()));
					functionsListChanged = true;
				} else {
					functionsToUpdate.remove(function);
					// The position is compared with the bean index i, and null beans are counted
					// too. Example: stored [A, B] with beans [B, A] gives indexOf(B) = 1, which
					// differs from i = 0, so the list counts as reordered.
					if (origFunctions.indexOf(function) != i) {
						functionsListChanged = true;
					}
				}

				comp.updateConfiguration(function);

				newFunctionsList.add(function);
			}
		}

		// The stored function list is replaced only when a function was added, moved or left
		// unmatched. Only then is the code provider invalidated, and not while the project is
		// loading or in transaction mode.
		if (functionsListChanged || !functionsToUpdate.isEmpty()) {
			storage.setFunctions(newFunctionsList);
			if (cliPrj != null && !cliPrj.isProjectLoading() && !cliPrj.isTransactionMode()) {
				cliPrj.getCodeProvider().invalidate();
			}
		}

		return storage;
	}

	public @NonNull
	String getLineEnding() {
		// On RAP the line ending depends on the session display. It can only be computed on that
		// display's UI thread, so a value cached by initRapSessionData is used first.
		if (Rap.isActive()) {
			// on rap we fetch cached instance variable
			String rapLineEndingCacheLoc = rapLineEndingCache;
			if (rapLineEndingCacheLoc != null) {
				return rapLineEndingCacheLoc;
			}

			// need access to display
			LOGGER.log(Level.SEVERE, "Line ending on RAP was not correctly initialized.");
			ProjectPEclient clientPE = getClientProject();
			if (clientPE != null) {
				Display display = clientPE.getDisplay();
				// The cache is filled only when the call is on the display's own thread. Otherwise
				// the global preference is returned, and the cache stays empty.
				if (display != null && Thread.currentThread().equals(display.getThread())) {
					return rapLineEndingCache = KEPreferences.getLineEndingForDisplay(display);
				}
			}
		}
		return KEPreferences.getLineEnding();
	}

	public void initRapSessionData() {
		Display display = Display.getCurrent();
		// This must be called on the UI thread, because the messages and the line ending are taken
		// from the current display. A wrong thread is logged, and the assert stops the call only
		// when assertions are enabled.
		if (display == null || !Thread.currentThread().equals(display.getThread())) {
			LOGGER.log(Level.SEVERE, "Method call from not UI thread");
			assert (false);
		}
		rapMessages = Messages.get();
		rapLineEndingCache = KEPreferences.getLineEndingForDisplay(display);
	}

	public @Nullable
	Messages getRapMessages() {
		return rapMessages;
	}

	public @NonNull
	Messages getMessages() {
		Messages messages = null;
		if (Rap.isActive()) {
			messages = getRapMessages();
		}

		// Outside RAP, or before initRapSessionData has run, this falls back to Messages.get().
		return messages != null ? messages : Messages.get();
	}

	/*
	 * The following methods return routed pin properties (more easily accessible) e.g. Pin4.getRoutedPinNumber()
	 */

	/**
	 * Get set of routed pin numbers
	 */
	public @NonNull
	Set<@NonNull String> getRoutedPinNumber(@NonNull String pinId) {
		return getAllSymbolValues("pin_num", pinId);
	}

	/**
	 * Get set of routed pin peripherals
	 */
	public @NonNull
	Set<@NonNull String> getRoutedPinPeripherals(@NonNull String pinId) {
		return getAllSymbolValues("peripheral", pinId);
	}

	/**
	 * Get set of routed pin peripheral signals
	 */
	public @NonNull
	Set<@NonNull String> getRoutedPinPeripheralSignals(@NonNull String pinId) {
		return getAllSymbolValues("signal", pinId);
	}

	/**
	 * Get set of routed pin direction arrows
	 */
	public @NonNull
	Set<@NonNull String> getRoutedPinDirectionArrows(@NonNull String pinId) {
		return getAllSymbolValues("dir_aux", pinId);
	}

	/**
	 * Get set of routed pin identifiers
	 */
	public @NonNull
	Set<@NonNull String> getRoutedPinIdentifiers(@NonNull String pinId) {
		return getAllSymbolValues("identifier", pinId);
	}

	/**
	 * Get set of routed pin values of the given property
	 */
	public @NonNull
	Set<@NonNull String> getRoutedPinPropertyValues(@NonNull String propertyId, @NonNull String pinId) {
		return getAllSymbolValues(propertyId, pinId);
	}

	/**
	 * Get set of routed pin power rails
	 */
	public @NonNull
	Set<@NonNull String> getRoutedPinPowerRails(@NonNull String pinId) {
		return getAllSymbolValues("power_group", pinId);
	}

	/**
	 * Get set of routed pin directions
	 */
	public @NonNull
	Set<@NonNull String> getRoutedPinDirections(@NonNull String pinId) {
		Set<@NonNull String> directions = getAllSymbolValues("direction", pinId);
		return directions;
	}

	/**
	 * Get set of routed pin names
	 */
	public @NonNull
	Set<@NonNull String> getRoutedPinNames(@NonNull String pinId) {
		return getAllSymbolValues("pin_signal", pinId);
	}

	/**
	 * Get fixed pin id for symbol values in the form "[coords] id"
	 */
	public @NonNull
	String getPinCoordsId(ICpuPin pin) {
		// Example: coords "A1" and id "P0" give "[A1] P0".
		StringBuilder name = new StringBuilder("[").append(pin.getCoords()).append("]").append(" ");
		name.append(pin.getId());
		return name.toString();
	}

	/**
	 * Get set of values of the given symbol for the pin, collected over all components
	 */
	public @NonNull
	Set<@NonNull String> getAllSymbolValues(@NonNull String baseSymbol, @NonNull String pinId) {
		// Every bean is cast to TCompnt. Values are collected in a HashSet, so duplicates across
		// components collapse and the result has no defined order.
		TObjectList components = getFBeanList();
		Set<@NonNull String> values = new HashSet<>();
		for (int i = 0; i < components.count(); i++) {
			for (InspItem value : ((TCompnt) components.get(i)).getSymbolValues(baseSymbol, pinId)) {
				String valueText;
				// For an automatically assigned value, the auto-selected text is used instead of
				// the table text.
				if (value.isAutomaticValueAssigned()) {
					valueText = value.getAutoSelectedText();
				} else {
					valueText = value.getUI_Text_For_Table();
				}

				// do not add empty values
				if (!valueText.isBlank()) {
					values.add(valueText);
				}
			}
		}
		return values;
	}

}
