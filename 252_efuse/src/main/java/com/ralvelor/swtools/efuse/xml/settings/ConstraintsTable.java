/*
 * Collects the disable, visible and limit-value rules found inline under a constraints element.
 * Each kind can be looked up by id with a linear scan that returns the first match or null.
 */
package com.ralvelor.swtools.efuse.xml.settings;

import com.ralvelor.swtools.common.utils.Nullable;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "constraints", strict = false)
public class ConstraintsTable {
	/**
	 * With inline = true, entries sit directly under the constraints element rather than inside a
	 * wrapper element.
	 */
	@ElementList(inline = true)
	private List<DisableState> disableStates = new ArrayList<DisableState>();
	@ElementList(inline = true)
	private List<VisibleState> visibleStates = new ArrayList<VisibleState>();
	@ElementList(inline = true)
	private List<LimitValues> limitValues = new ArrayList<LimitValues>();
	
	public ConstraintsTable() {
		
	}
	
	public List<DisableState> getDisableStates() {
		return disableStates;
	}
	
	public @Nullable DisableState getDisableStateById(String id) {
		for (DisableState disableState : disableStates) {
			// equals is called on the argument, so a null id throws NullPointerException; with
			// duplicate ids the first in list order wins.
			if (id.equals(disableState.getId())) {
				return disableState;
			}
		}
		
		return null;
	}
	
	public List<VisibleState> getVisibleStates() {
		return visibleStates;
	}
	
	public @Nullable VisibleState getVisibleStateById(String id) {
		for (VisibleState visibleState : visibleStates) {
			if (id.equals(visibleState.getId())) {
				return visibleState;
			}
		}
		
		return null;
	}
	
	public List<LimitValues> getLimitValues() {
		return limitValues;
	}
	
	public @Nullable LimitValues getLimitValuesById(String id) {
		for (LimitValues limitValuesRange : limitValues) {
			if (id.equals(limitValuesRange.getId())) {
				return limitValuesRange;
			}
		}
		
		return null;
	}
}
