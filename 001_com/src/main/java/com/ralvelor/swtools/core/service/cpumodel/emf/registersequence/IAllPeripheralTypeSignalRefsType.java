package com.ralvelor.swtools.core.service.cpumodel.emf.registersequence;

import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.Direction;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IAllPeripheralTypeSignalRefs;

import java.util.List;

/**
 * Same direction exclusions as IAllPeripheralSignalRefsType, on top of the peripheral-type base.
 */
public interface IAllPeripheralTypeSignalRefsType 
extends IAllPeripheralTypeSignalRefs
{
	 // Gets signal directions to exclude from route.
	List<Direction> getDirections();

	 // Sets signal directions to exclude from route.
	void setDirections(List<Direction> value);

	 // Unsets signal directions to exclude from route.
	void unsetDirections();

	 // Return true, if user excluded by directions.
	boolean isSetDirections();
}
