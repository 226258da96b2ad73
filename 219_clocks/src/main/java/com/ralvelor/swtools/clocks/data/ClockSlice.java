/*
 * Models a clock slice: a sub-diagram with its own clock elements whose placeholder pins and
 * teleports, marked by IDs starting with "@", are rewired to the MCU's main diagram. The
 * constructor prefixes input teleports with the slice name and renames pins from the pin mapping,
 * and applySignalMapping later renames teleports to the MCU's teleport IDs. Symbols still carrying
 * "@" afterwards are logged as unmatched. getDiagramData builds diagram data once and caches it,
 * so all renaming must happen before its first call.
 */
package com.ralvelor.swtools.clocks.data;

import com.ralvelor.swtools.clocks.data.elements.IClockElement;
import com.ralvelor.swtools.clocks.data.elements.IElement;
import com.ralvelor.swtools.clocks.data.model.IClocksConfig;
import com.ralvelor.swtools.clocks.data.settings.EnableSetting;
import com.ralvelor.swtools.clocks.ui.diagramsymbols.CompositeSymbol;
import com.ralvelor.swtools.clocks.ui.diagramsymbols.DiagramSymbol;
import com.ralvelor.swtools.clocks.ui.diagramsymbols.InvisibleConnectionSymbol;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.logging.LogManager;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.logging.Logger;

public class ClockSlice implements IElement {
	@NonNull
	private static final Logger LOGGER = LogManager.getLogger(ClockSlice.class);

	@NonNull
	private String id;
	@NonNull
	private String name;
	@NonNull
	private Collection<@NonNull DiagramSymbol> diagramSymbols = new ArrayList<>();
	@NonNull
	private Map<@NonNull String, IClockElement> elements;
	/**
	 * Created in the constructor from the slice name and this slice, so it is never null even
	 * though getEnableSetting is declared nullable.
	 */
	@NonNull
	private EnableSetting enableSetting;
	@Nullable
	private DiagramData diagramData = null;
	@NonNull
	private Map<@NonNull String, @NonNull String> sliceSignalMapping;
	@NonNull
	private Map<@NonNull String, @NonNull String> pinMapping;
	/**
	 * Only the keys are used, as IDs of elements that count as part of the slice without being in
	 * its element map.
	 */
	@NonNull
	private Map<@NonNull String, @NonNull String> unavailableElements;
	@Nullable
	private String moduleRef;

	public ClockSlice(@NonNull String id, @NonNull String name, @NonNull Map<@NonNull String, IClockElement> elements,
			@NonNull Collection<@NonNull DiagramSymbol> diagramSymbols, @NonNull Map<@NonNull String, @NonNull String> sliceSignals,
			@NonNull Map<@NonNull String, @NonNull String> pinMapping, @NonNull Map<@NonNull String, @NonNull String> unavailableElements, @Nullable String moduleRef) {
		this.id = id;
		this.name = name;
		this.elements = elements;
		this.sliceSignalMapping = sliceSignals;
		this.pinMapping = pinMapping;
		this.enableSetting = new EnableSetting(name, this);
		this.unavailableElements = unavailableElements;
		this.moduleRef = moduleRef;

		// The given symbols are changed in place and the same collection becomes this slice's
		// symbol collection.
		setDiagramSymbols(diagramSymbols);
		if (diagramSymbols.isEmpty()) {
			return;
		}
		
		// Past the empty check the ID must contain a dot, or substring fails; everything before
		// the first dot is the component ID, e.g. "sim.core" gives "sim".
		String componentID = id.substring(0, id.indexOf("."));
		// Match MCUs pins with their counterparts in schema
		for (Map.Entry<@NonNull String, @NonNull String> entry : this.pinMapping.entrySet()) {
			String sliceID = entry.getKey();
			String mcuID = entry.getValue();
			final String searchedPinId = "@" + sliceID;
			Optional<@NonNull DiagramSymbol> searchedPin = diagramSymbols.stream() //
					.filter(x -> searchedPinId.equals(x.getId())) //
					.findAny();

			if (searchedPin.isPresent()) {
				// A matched pin is assumed to be a composite symbol; e.g. mapping "clkin" to
				// "PTA5" turns symbol "@clkin" into "sim.PTA5" displayed as "PTA5".
				CompositeSymbol pin = ((CompositeSymbol) searchedPin.get());
				pin.setId(componentID + "." + mcuID);
				pin.setDisplayName(mcuID);
			} else {
				LOGGER.severe(() -> MessageFormat.format(
						"Clock slice {0} doesnt have pin with ID {1} in its diagram, but it has pin {2} in its signal map.", getID(), searchedPinId, sliceID));
			}
		}

		// Verify that all pins in schema are in Map mcuPinID -> schemaSymbolID
		for (DiagramSymbol symbol : diagramSymbols) {
			// Matched pins lost their "@" prefix above, so any composite symbol still starting
			// with "@" had no pin mapping entry.
			if (symbol instanceof CompositeSymbol && symbol.getId().startsWith("@")) {
				LOGGER.severe(() -> MessageFormat.format(
						"Clock slice {0} has pin with ID {1} and failed to match it. Maybe there is a wrong or missing entry in signal map?", getID(), symbol.getId()));
			}
		}
	}

	@Override
	public @NonNull String getName() {
		return name;
	}

	@Override
	public @NonNull String getID() {
		return id;
	}

	@Override
	public boolean isEnabled(@NonNull IClocksConfig config) {
		return true;
	}

	@Override
	public @Nullable EnableSetting getEnableSetting() {
		return enableSetting;
	}

	public @NonNull Map<@NonNull String, IClockElement> getElements() {
		return elements;
	}

	public @NonNull Collection<@NonNull DiagramSymbol> getDiagramSymbols() {
		return diagramSymbols;
	}

	public @NonNull Set<@NonNull String> getUnavailableElementsIDs() {
		return unavailableElements.keySet();
	}

	private void setDiagramSymbols(@NonNull Collection<@NonNull DiagramSymbol> diagramSymbols) {
		// Input teleports with a bare ID get the second dot-separated part of the slice ID as
		// prefix, e.g. slice "sim.core" turns "in1" into "core.in1"; output teleports and IDs
		// already holding a dot are left alone.
		for (DiagramSymbol symbol : diagramSymbols) {
			if (symbol instanceof InvisibleConnectionSymbol //
					&& ((InvisibleConnectionSymbol) symbol).isInput() //
					&& !symbol.getId().contains(".")) {
				symbol.setId(getID().split("\\.")[1] + "." + symbol.getId());
			}
		}
		this.diagramSymbols = diagramSymbols;
	}

	/**
	 * The mcu argument is used only on the first call; later calls return the cached data even for
	 * a different MCU.
	 */
	public @NonNull DiagramData getDiagramData(@NonNull IMcu mcu) {
		if (diagramData != null) {
			return diagramData;
		}

		diagramData = new DiagramData(diagramSymbols, mcu, true);
		return diagramData;
	}

	
	@Override
	public @Nullable String getModuleRef() {
		return moduleRef;
	}

	
	@Override
	public void setModuleRef(@Nullable String moduleRef) {
		this.moduleRef = moduleRef;
	}

	@Override
	public @NonNull String toString() {
		return getID();
	}

	public void applySignalMapping(IMcu mcu) {
		// A late call is only reported; the method still goes on and renames teleports.
		if (diagramData != null) {
			LOGGER.severe("Method applySignalMapping should be called before diagram data for this clock slice are created (before getDiagramData is called). This could lead to incorrect behaviour of Diagram connections.");
		}

		for (Map.Entry<@NonNull String, @NonNull String> entry : sliceSignalMapping.entrySet()) {
			String sliceSignal = entry.getKey();
			String mcuSignal = entry.getValue();

			InvisibleConnectionSymbol teleport = mcu.getDiagramDataCopy() //
					.getTeleportConnectedTo(mcuSignal);

			if (teleport == null) {
				LOGGER.warning(() -> MessageFormat.format(
						"Clock slice {0} has signal {1} in it''s signal map, but is unable to find corresponding teleport to this signal in the MCU diagram. "
								+ "If there is a corresponding teleport, then this is an error.", getID(), mcuSignal));
				continue;
			}

			final String searchedTeleportId = "@" + sliceSignal;
			Optional<@NonNull DiagramSymbol> searchedTeleportOpt = diagramSymbols.stream() //
					.filter(x -> searchedTeleportId.equals(x.getId())) //
					.findAny();

			if (searchedTeleportOpt.isPresent()) {
				// The slice teleport takes the ID of the MCU teleport connected to the mapped
				// signal.
				InvisibleConnectionSymbol searchedTeleport = (InvisibleConnectionSymbol) searchedTeleportOpt.get();
				searchedTeleport.setId(teleport.getId());
				// A trailing ".clk" is cut off to find the element, e.g. "pll.clk" looks up "pll"
				// while "osc" is used as is; without an element the raw signal name is shown.
				String elementId = mcuSignal.endsWith(".clk") ? //
						mcuSignal.substring(0, mcuSignal.lastIndexOf(".clk")) : mcuSignal;
				IClockElement element = mcu.getClockElement(elementId);
				if (element != null) {
					searchedTeleport.setDisplayName(element.getName());
				} else {
					searchedTeleport.setDisplayName(mcuSignal);
				}
			} else {
				LOGGER.severe(() -> MessageFormat.format(
						"Clock slice {0} doesnt have teleport with ID {1} in its diagram, but it has signal {2} in its signal map.", getID(), searchedTeleportId, sliceSignal));
			}
		}

		// Report teleports that were left unmatched
		for (DiagramSymbol symbol : diagramSymbols) {
			// Matched teleports were renamed above, so those still starting with "@" found no MCU
			// counterpart.
			if (symbol instanceof InvisibleConnectionSymbol && symbol.getId().startsWith("@")) {
				LOGGER.severe(() -> MessageFormat.format(
						"Clock slice {0} has teleport with ID {1} and failed to match it with its main diagram counterpart.", getID(), symbol.getId()));
			}
		}
	}

}
