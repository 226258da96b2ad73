/*
 * EMF model object that defines a peripheral type: id, name and description strings, a GUI object
 * and the container of its peripheral signals.
 */
package com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel;

import org.eclipse.emf.ecore.EObject;

public interface IPeripheralTypeType extends EObject {

	IGuiType getGui();

	void setGui(IGuiType value);

	IPeripheralSignalsType getPeripheralSignals();

	/**
	 * Looks up one signal by a string argument within the signals container; unlike
	 * getPeripheralSignals, it has no matching setter.
	 */
	IPeripheralSignalType getPeripheralSignal(String signal);

	void setPeripheralSignals(IPeripheralSignalsType value);

	public String getDescription();

	public void setDescription(final String description);

	public String getId();

	public void setId(final String id);

	public String getName();

	public void setName(final String name);

}
