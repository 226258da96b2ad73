/*
 * Wraps a pin or port inspector item for scripts, building on the drop-down wrapper. It returns
 * the pin-functional properties linked from the component, each wrapped with this wrapper's script
 * context. It also gives the selected pin's name part and coordinates, and the peripheral instance
 * and signal the pin is routed to, all read from the port item. The routed peripheral needs the
 * target processor, and the name is empty when there is none.
 */
package com.ralvelor.swtools.core.service.api.internal;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.core.service.cpu.TCpu;
import com.ralvelor.swtools.core.service.inspector.items.TPinFuncPropItem;
import com.ralvelor.swtools.core.service.inspector.items.TPortItem;
import com.ralvelor.swtools.core.service.scriptapi.IPExInspectorItemAPI;
import com.ralvelor.swtools.core.service.scriptapi.IPExInspectorPinPortItemAPI;
import com.ralvelor.swtools.core.service.scriptapi.IPExScriptContextSimpleAPI;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class PExInspectorPinPortItemAPI extends
		PExInspectorVariableDropDownItemAPI implements
		IPExInspectorPinPortItemAPI {

	public PExInspectorPinPortItemAPI(@Nullable IPExScriptContextSimpleAPI scriptContext, @NonNull TPortItem itm) {
		super(scriptContext, itm);
	}

	@Override
	public IPExInspectorItemAPI[] getPinFunctionalPropertiesFromComponent() {
		Collection<TPinFuncPropItem> properties = ((TPortItem) item)
				.getPinFunctionalPropertiesFromComponent();
		// A null collection gives an empty array, so callers never receive null.
		if (properties == null) {
			return new IPExInspectorItemAPI[0];
		}

		List<IPExInspectorItemAPI> result = new ArrayList<IPExInspectorItemAPI>();
		for (TPinFuncPropItem itm : properties) {
			// Each property builds its own wrapper from the shared context. The cast requires that
			// wrapper to be an item API.
			result.add((IPExInspectorItemAPI) itm
					.getPExAPI(scriptContext));
		}
		IPExInspectorItemAPI[] resultArr = result
				.toArray(new IPExInspectorItemAPI[0]);
		assert (resultArr != null);

		return resultArr;
	}

	@Override
	public String getSelectedPinNamePart() {
		// The false flag is passed through unchanged to the UI name-part lookup.
		return ((TPortItem) item).getSelectedPinNamePartForUI(false);
	}

	@Override
	public String getSelectedPinCoordinates() {
		return ((TPortItem) item).getSelectedPinCoordinates();
	}

	@Override
	public String getRoutedPeripheralName() {
		// Without a target processor the peripheral cannot be resolved, so an empty string is
		// returned rather than null.
		TCpu processor = item.getTargetProcessor();
		return processor == null ? "" : ((TPortItem) item)
				.getPinsModelPeripheralInstance(processor);
	}

	@Override
	public String getRoutedPeripheralSignal() {
		return ((TPortItem) item).getPinsModel_PrphSignal();
	}
}
