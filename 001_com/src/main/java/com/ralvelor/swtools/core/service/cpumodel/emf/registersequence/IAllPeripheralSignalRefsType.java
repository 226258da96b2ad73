package com.ralvelor.swtools.core.service.cpumodel.emf.registersequence;

import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.Direction;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IAllPeripheralSignalRefs;

import java.util.List;

/**
 * Adds direction exclusions to the pinsmodel base. Unset is tracked apart from an empty list
 * through isSetDirections.
 */
public interface IAllPeripheralSignalRefsType 
extends IAllPeripheralSignalRefs{

	 // Gets signal directions to exclude from route.
	List<Direction> getDirections();


	 // Sets signal directions to exclude from route.
	void setDirections(List<Direction> value);


	 // Unsets signal directions to exclude from route.
	void unsetDirections();


	 // Return true, if user excluded by directions.
	boolean isSetDirections();

}
