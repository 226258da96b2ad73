/*
 * Holds one clock component of the MCU model: its own clock elements keyed by ID, output signal
 * mapping, global config elements, optional enable setting and the constraints that apply to it.
 * Slices start empty and are attached later through setSlices, after which element lookup also
 * searches them. Constraints are checked against a configuration on demand, and only those that
 * fail are returned.
 */
package com.ralvelor.swtools.clocks.data;

import com.ralvelor.swtools.clocks.data.elements.IClockElement;
import com.ralvelor.swtools.clocks.data.elements.IConfigElement;
import com.ralvelor.swtools.clocks.data.model.ClocksConfig;
import com.ralvelor.swtools.clocks.data.model.IClocksConfig;
import com.ralvelor.swtools.clocks.data.settings.EnableSetting;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.stream.CollectorsUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

public class ClockComponent implements IClockComponent {
	@NonNull 
	private String compID;
	@NonNull 
	private String peripheral;
	@NonNull 
	private String name;	
	@NonNull
	private Map<@NonNull String, IClockElement> elements;
	@NonNull
	private Collection<@NonNull IConfigElement> controlElements;
	@NonNull
	private Map<@NonNull String, @NonNull String> outputSignals;
	@Nullable
	private EnableSetting enableSetting;
	@NonNull
	private List<@NonNull ClockSlice> slices;	
	/**
	 * Contains only the constraints whose element ID equals this component's ID, because the
	 * constructor drops the rest.
	 */
	@NonNull
	protected List<@NonNull Constraint> constraints;
	@Nullable
	private String moduleRef;
	
	
	public ClockComponent(@NonNull String compileID,
			@NonNull String displayName, 
			@NonNull String peripheral, 
			@NonNull Map<@NonNull String, IClockElement> elements,
			@NonNull Map<@NonNull String, @NonNull String> outputSignals,
			@NonNull Collection<@NonNull IConfigElement> controlElements,
			@Nullable EnableSetting enableSetting,
			@NonNull List<@NonNull Constraint> constraints,
			@Nullable String moduleID) {
		this.compID = compileID;
		this.peripheral = peripheral;
		this.name = displayName;
		this.elements = elements;
		this.outputSignals = outputSignals;
		this.controlElements = controlElements;
		this.enableSetting = enableSetting;
		// The slice list starts empty, so getClockElement finds no slice elements until setSlices
		// is called.
		this.slices = new ArrayList<>();
		// The filtered result goes into a new list, so a constraint list shared between components
		// is narrowed separately for each; e.g. with compileID "sim", a constraint for "osc" is
		// left out.
		this.constraints = constraints.stream().filter( x -> compileID.equals(x.getElementID())).collect(CollectorsUtils.toList());;
		this.moduleRef = moduleID;
	}
	
	@Override
	public @NonNull String getPeripheral() {
		return peripheral;
	}
	
	@Override
	public @NonNull String getName() {
		return name;
	}
	
	@Override
	public String getID() {
		return compID;
	}
	
	@Override
	public Map<String, IClockElement> getElementsMap() {
		return elements;
	}
	
	@Override
	public Collection<IClockElement> getElements() {
		return elements.values();
	}
	
	@Override
	public Map<String, String> getOutputMapping() {
		return outputSignals;
	}
	
	@Override
	public @NonNull Collection<@NonNull IConfigElement> getGlobalConfigElements() {
		return controlElements;
	}
	
	/**
	 * Searches in a fixed order and returns the first hit: the own map by exact key, then each
	 * slice's element map in list order, then the internal elements of each own element by ID, and
	 * last the own map again under the component ID plus a dot, so with ID "sim" a lookup of "osc"
	 * can end at "sim.osc".
	 */
	@Override
	public @Nullable IClockElement getClockElement(@NonNull String elementID) {
		if (elements.containsKey(elementID)) {
			return elements.get(elementID);
		}
		
		for (ClockSlice slice : slices) {
			if (slice.getElements().containsKey(elementID)) {
				return slice.getElements().get(elementID);
			}
		}
		
		for (IClockElement element : elements.values()) {
			List<IClockElement> internalElems = element.getInternalElements();
			// Elements whose internal-element list is null are skipped.
			if (internalElems == null) {
				continue;
			}

			for (IClockElement internalElement : internalElems) {
				if (internalElement.getID().equals(elementID)) {
					return internalElement;
				}
			}
		}
		
		return elements.get(compID + "." + elementID);
	}
	
	public void setEnableSetting(@Nullable EnableSetting enableSetting) {
		this.enableSetting = enableSetting;		
	}
	
	@Override
	public boolean isEnabled(@NonNull IClocksConfig config) {
		EnableSetting enableSettingLoc = enableSetting;
		if (enableSettingLoc != null)
			if (!enableSettingLoc.isEnabled(config))
				return false;
		return true;
	}
	
	@Override
	public @Nullable EnableSetting getEnableSetting() {
		return enableSetting;
	}
	
	@Override
	public @NonNull List<@NonNull ClockSlice> getSlices(){
		return slices;
	}
	
	@Override
	public void setSlices(@NonNull List<@NonNull ClockSlice> slices){
		this.slices = slices;
	}
	
	@Override
	public @NonNull List<@NonNull Constraint> evaluateConstraints(@NonNull ClocksConfig config) {
		return	this.constraints.stream() 																			
											.filter(constraint -> !constraint.isValid(config))
											.collect(CollectorsUtils.toList());		
	}
	
	@Override
	public @Nullable String getModuleRef() {
		return moduleRef;
	}
	
	@Override
	public void setModuleRef(@Nullable String moduleID) {
		this.moduleRef = moduleID;		
	}
}
