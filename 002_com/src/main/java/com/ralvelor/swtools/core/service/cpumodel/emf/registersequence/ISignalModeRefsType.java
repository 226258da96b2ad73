package com.ralvelor.swtools.core.service.cpumodel.emf.registersequence;

import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.Mode;

import java.util.List;

import org.eclipse.emf.ecore.EObject;

/**
 * A set of mode to be set for a group of signals belonging to the parent item.
 * 
 */
public interface ISignalModeRefsType extends EObject {

	/**
	 * Returns the value of the '<em><b>Modes</b></em>' attribute list.
	 * The list contents are of type {@link com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.Mode}.
	 * The literals are from the enumeration
	 * {@link com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.Mode}.
	 * 
	 * @return the value of the '<em>Modes</em>' attribute list.
	 * @see com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.Mode
	 * @see com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IRegisterSequencePackage#getSignalModeRefsType_Modes()
	 * @model unique="false"
	 */
	List<Mode> getModes();

	/**
	 * Sets the value of the '{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.ISignalModeRefsType#getModes <em>Modes</em>}'
	 * attribute list.
	 * 
	 * @param values
	 *            the new value of the '<em>Modes</em>' attribute list.
	 * @see #getModes()
	 */
	void setModes(List<Mode> values);

}
