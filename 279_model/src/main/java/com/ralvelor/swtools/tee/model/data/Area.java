/*
 * Pairs one trust-model area with its memory-map area and the peripherals resolved against a
 * register database, and exposes the pair as an ISlave. The constructor builds the peripheral list
 * once. When verification is on, it checks that both area types agree and that the presence of
 * peripherals fits the type, logging warnings instead of failing. Identity, name and checker
 * queries go to the model, address spaces come from the memory area, and renaming is refused.
 */
package com.ralvelor.swtools.tee.model.data;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.configuration.properties.SWToolsProperties;
import com.ralvelor.swtools.core.service.scriptapi.db.IRegParentPeripheralAPI;
import com.ralvelor.swtools.core.service.scriptapi.db.IRegistersDatabaseAPI;
import com.ralvelor.swtools.tee.model.data.checker.CheckerType;
import com.ralvelor.swtools.tee.model.data.memorymap.IMemoryArea;
import com.ralvelor.swtools.tee.model.data.memorymap.MemAreaType;
import com.ralvelor.swtools.tee.model.data.trust_model.AreaModel;
import com.ralvelor.swtools.tee.model.data.trust_model.AreaModel.AreaType;
import com.ralvelor.swtools.tee.model.data.trust_model.ISlave;
import com.ralvelor.swtools.tee.model.data.trust_model.PeripheralModel;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

public class Area implements ISlave {
	static final Logger LOGGER = LogManager.getLogger(Area.class);

	final AreaModel model;
	final IMemoryArea memoryArea;
	final List<Peripheral> allPeripherals;

	public Area(AreaModel area, IMemoryArea tlmArea, IRegistersDatabaseAPI regsDb) {
		this.model = area;
		this.memoryArea = tlmArea;
		// model must already be assigned here, because createPeripherals receives this half-built
		// object and reads its model through getModel and getType.
		this.allPeripherals = createPeripherals(this, regsDb);

		// Runs after all three fields are set, since the checks read memoryArea, model and
		// allPeripherals.
		if(SWToolsProperties.isVerificationOn()) {
			validateConstructor();
		}
	}

	/**
	 * A peripheral model found in the register database becomes a Peripheral with its register
	 * data. One that is not found is kept with null register data only in a PERIPHERALS area and
	 * is dropped otherwise, so a BRIDGE area loses such entries.
	 */
	private static List<Peripheral> createPeripherals(Area area, IRegistersDatabaseAPI regsDb) {
		List<Peripheral> result = new ArrayList<>();

		area.getModel().getAllPeripherals().forEach((PeripheralModel periph) -> {
			IRegParentPeripheralAPI p = regsDb.getPeripheral(periph.getId());
			if(p != null) {
				result.add(new Peripheral(area, periph, p));
			} else if(area.getType().equals(AreaType.PERIPHERALS)) {
				result.add(new Peripheral(area, periph, null));
			}
		});

		return result;
	}

	private final void validateConstructor() {
		// Memory-map types other than MEMORY, EXTERNAL and PERIPHERAL pass without checks.
		switch (memoryArea.getType()) {
		case MEMORY:
		case EXTERNAL:
			validateMemoryAndExternal();
			break;
		case PERIPHERAL:
			validatePeripheral();
			break;
		default:
			break;
		}
	}

	private final void validateMemoryAndExternal() {
		AreaType modelType = model.getType();
		if(modelType != AreaType.MEMORY) {
			// The message supplier is evaluated only if WARNING is enabled for this logger.
			LOGGER.warning(() -> "Memory area from memory map has different type than memory area from trust model. Memory map area type id: " + memoryArea.getType().getId() +
					"Trust model area type id: " + modelType.getId());
		}

		if(!allPeripherals.isEmpty()) {
			LOGGER.warning(() -> "Memory area of type MEMORY or EXTERNAL should not contain any peripherals. Memory area id: " + modelType.getId() +
					"Peripherals in the area: " + allPeripherals);
		}
	}

	private final void validatePeripheral() {
		AreaType modelType = model.getType();
		if(modelType != AreaType.PERIPHERALS && modelType != AreaType.BRIDGE) {
			LOGGER.warning(() -> "Memory area from memory map of type " + MemAreaType.PERIPHERAL.getId() + " must have corresponding area of type "
					+ AreaType.PERIPHERALS.getId() + " or " + AreaType.BRIDGE.getId() + "in trust model. Current type is: " + modelType.getId());
		}

		// In a PERIPHERALS area this list is empty only when the model lists no peripherals,
		// because none are dropped there.
		if(allPeripherals.isEmpty()) {
			LOGGER.warning(() -> "Memory area of type " + MemAreaType.PERIPHERAL.getId() + " should contain at least one peripheral");
		}
	}

	@Override
	public List<String> getAddressSpaces() {
		return memoryArea.getAddressSpaces();
	}

	@Override
	public String getId() {
		return model.getId();
	}

	@Override
	public String getName() {
		return model.getName();
	}

	@Override
	public void setId(String id) {
		// Identity comes from the model and this view refuses to change it; setName below refuses
		// in the same way.
		throw new UnsupportedOperationException("Set ID not supported for Area");
	}

	@Override
	public void setName(String uiName) {
		throw new UnsupportedOperationException("Set Name not supported for Area");
	}

	@Override
	public boolean isCheckerApplicable(CheckerType checkerType) {
		return model.isCheckerApplicable(checkerType);
	}

	@Override
	public @Nullable String getCheckerId() {
		return model.getCheckerId();
	}

	public IMemoryArea getMemoryArea() {
		return memoryArea;
	}

	public AreaModel.AreaType getType() {
		return model.getType();
	}

	public List<Peripheral> getAllPeripherals() {
		// Returns the list built in the constructor itself, not a copy, so a caller's changes show
		// up in this Area.
		return allPeripherals;
	}

	public AreaModel getModel() {
		return model;
	}

	@Override
	public String toString() {
		return String.format("%s [model=%s, memoryArea=%s, allPeripherals=%s]", Area.class.getSimpleName(), model, memoryArea,
				CollectionsUtils.firstN(allPeripherals, 3));
	}

}
