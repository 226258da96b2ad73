package com.ralvelor.swtools.core.service.cpumodel.emf.registersequence;

import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IUnroutedPinFunctionRef;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.util.FeatureMap;

/**
 * Routed functions part of a message. References sit in typed containment lists plus one optional
 * all-function-refs reference, and ANDed subitems must all hold for REQUIRED. Level and log are
 * unsettable, so an unset value is distinct from an explicit one, and message holds the output
 * text.
 */
public interface IRoutedFunctionsType extends EObject {

	/**
	 * Returns the value of the '<em><b>Group</b></em>' attribute list.
	 * The list contents are of type
	 * {@link org.eclipse.emf.ecore.util.FeatureMap.Entry}.
	 * <p>
	 * Subitems can be added. ANDed subitems must be satisfied for REQUIRED.
	 * </p>
	 * 
	 * @return the value of the '<em>Group</em>' attribute list.
	 * @see com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IRegisterSequencePackage#getRoutedFunctionsType_Group()
	 * @model unique="false" dataType="org.eclipse.emf.ecore.EFeatureMapEntry"
	 *        required="true" transient="true" volatile="true" derived="true"
	 */
	FeatureMap getGroup();

	/**
	 * Returns the value of the '<em><b>Peripheral Signal Ref</b></em>'
	 * containment reference list. The list contents are of type
	 * {@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IPeripheralSignalRefType}.
	 * <p>
	 * Signal of a specific peripheral instance
	 * </p>
	 * 
	 * @return the value of the '<em>Peripheral Signal Ref</em>' containment
	 *         reference list.
	 * @see com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IRegisterSequencePackage#getRoutedFunctionsType_PeripheralSignalRef()
	 * @model containment="true"
	 */
	EList<IPeripheralSignalRefType> getPeripheralSignalRef();

	/**
	 * Returns the value of the '<em><b>Unrouted Pin Function Ref</b></em>'
	 * containment reference list. The list contents are of type
	 * {@link com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IUnroutedPinFunctionRef}.
	 * <p>
	 * Functions of an unrouted pin.
	 * </p>
	 * 
	 * @return the value of the '<em>Unrouted Pin Function Ref</em>' containment
	 *         reference list.
	 * @see com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IRegisterSequencePackage#getRoutedFunctionsType_UnroutedPinFunctionRef()
	 * @model containment="true"
	 */
	EList<IUnroutedPinFunctionRef> getUnroutedPinFunctionRef();

	/**
	 * Returns the value of the '<em><b>All Peripheral Signal Refs</b></em>'
	 * containment reference list. The list contents are of type
	 * {@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IAllPeripheralSignalRefsType}.
	 * <p>
	 * All signals of a specific peripheral instance
	 * </p>
	 * 
	 * @return the value of the '<em>All Peripheral Signal Refs</em>'
	 *         containment reference list.
	 * @see com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IRegisterSequencePackage#getRoutedFunctionsType_AllPeripheralSignalRefs()
	 * @model containment="true"
	 */
	EList<IAllPeripheralSignalRefsType> getAllPeripheralSignalRefs();

	/**
	 * Returns the value of the '<em><b>Peripheral Type Signal Ref</b></em>'
	 * containment reference list. The list contents are of type
	 * {@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IPeripheralTypeSignalRefType}.
	 * <p>
	 * Signal of a specific peripheral type
	 * </p>
	 * 
	 * @return the value of the '<em>Peripheral Type Signal Ref</em>' containment
	 *         reference list.
	 * @see com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IRegisterSequencePackage#getRoutedFunctionsType_PeripheralTypeSignalRef()
	 * @model containment="true"
	 */
	EList<IPeripheralTypeSignalRefType> getPeripheralTypeSignalRef();

	/**
	 * Returns the value of the '<em><b>All Peripheral Type Signal Refs</b></em>
	 * ' containment reference list. The list contents are of type
	 * {@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IAllPeripheralTypeSignalRefsType}.
	 * <p>
	 * All signals of a specific peripheral type
	 * </p>
	 * 
	 * @return the value of the '<em>All Peripheral Type Signal Refs</em>'
	 *         containment reference list.
	 * @see com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IRegisterSequencePackage#getRoutedFunctionsType_AllPeripheralTypeSignalRefs()
	 * @model containment="true"
	 */
	EList<IAllPeripheralTypeSignalRefsType> getAllPeripheralTypeSignalRefs();

	/**
	 * Returns the value of the '<em><b>Signal Mode Refs</b></em>' containment
	 * reference list. The list contents are of type
	 * {@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.ISignalModeRefsType}.
	 * <p>
	 * Signal modes to be set.
	 * </p>
	 * 
	 * @return the value of the '<em>Signal Mode Refs</em>' containment
	 *         reference list.
	 * @see com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IRegisterSequencePackage#getRoutedFunctionsType_SignalModeRefs()
	 * @model containment="true"
	 */
	EList<ISignalModeRefsType> getSignalModeRefs();

	/**
	 * Returns the value of the '<em><b>All Function Refs</b></em>' containment
	 * reference.
	 * <p>
	 * All functions of the module instance
	 * </p>
	 * 
	 * @return the value of the '<em>All Function Refs</em>' containment
	 *         reference.
	 * @see #setAllFunctionRefs(IAllFunctionRefsType)
	 * @see com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IRegisterSequencePackage#getRoutedFunctionsType_AllFunctionRefs()
	 * @model containment="true"
	 */
	IAllFunctionRefsType getAllFunctionRefs();

	/**
	 * Sets the value of the '{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IRoutedFunctionsType#getAllFunctionRefs <em>All Function Refs</em>}'
	 * containment reference.
	 * 
	 * @param value
	 *            the new value of the '<em>All Function Refs</em>' containment
	 *            reference.
	 * @see #getAllFunctionRefs()
	 */
	void setAllFunctionRefs(IAllFunctionRefsType value);

	/**
	 * Returns the value of the '<em><b>Level</b></em>' attribute. The literals are from the enumeration
	 * {@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.MessageLevel}
	 * .
	 * <p>
	 * Message level.
	 * </p>
	 * 
	 * @return the value of the '<em>Level</em>' attribute.
	 * @see com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.MessageLevel
	 * @see #isSetLevel()
	 * @see #unsetLevel()
	 * @see #setLevel(MessageLevel)
	 * @see com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IRegisterSequencePackage#getRoutedFunctionsType_Level()
	 * @model unsettable="true"
	 */
	MessageLevel getLevel();

	/**
	 * Sets the value of the '{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IRoutedFunctionsType#getLevel <em>Level</em>}'
	 * attribute.
	 * 
	 * @param value
	 *            the new value of the '<em>Level</em>' attribute.
	 * @see com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.MessageLevel
	 * @see #isSetLevel()
	 * @see #unsetLevel()
	 * @see #getLevel()
	 */
	void setLevel(MessageLevel value);

	/**
	 * Unsets the value of the '{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IRoutedFunctionsType#getLevel <em>Level</em>}'
	 * attribute.
	 * 
	 * @see #isSetLevel()
	 * @see #getLevel()
	 * @see #setLevel(MessageLevel)
	 */
	void unsetLevel();

	/**
	 * Returns whether the value of the '{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IRoutedFunctionsType#getLevel <em>Level</em>}'
	 * attribute is set.
	 * 
	 * @return whether the value of the '<em>Level</em>' attribute is set.
	 * @see #unsetLevel()
	 * @see #getLevel()
	 * @see #setLevel(MessageLevel)
	 */
	boolean isSetLevel();

	/**
	 * Returns the value of the '<em><b>Log</b></em>' attribute.
	 * <p>
	 * Whether the message is logged.
	 * </p>
	 * 
	 * @return the value of the '<em>Log</em>' attribute.
	 * @see #isSetLog()
	 * @see #unsetLog()
	 * @see #setLog(boolean)
	 * @see com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IRegisterSequencePackage#getRoutedFunctionsType_Log()
	 * @model unsettable="true"
	 */
	boolean isLog();

	/**
	 * Sets the value of the '{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IRoutedFunctionsType#isLog <em>Log</em>}'
	 * attribute.
	 * 
	 * @param value
	 *            the new value of the '<em>Log</em>' attribute.
	 * @see #isSetLog()
	 * @see #unsetLog()
	 * @see #isLog()
	 */
	void setLog(boolean value);

	/**
	 * Unsets the value of the '{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IRoutedFunctionsType#isLog <em>Log</em>}'
	 * attribute.
	 * 
	 * @see #isSetLog()
	 * @see #isLog()
	 * @see #setLog(boolean)
	 */
	void unsetLog();

	/**
	 * Returns whether the value of the '{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IRoutedFunctionsType#isLog <em>Log</em>}'
	 * attribute is set.
	 * 
	 * @return whether the value of the '<em>Log</em>' attribute is set.
	 * @see #unsetLog()
	 * @see #isLog()
	 * @see #setLog(boolean)
	 */
	boolean isSetLog();

	/**
	 * Returns the value of the '<em><b>Message</b></em>' attribute.
	 * <p>
	 * Output message.
	 * </p>
	 * 
	 * @return the value of the '<em>Message</em>' attribute.
	 * @see #setMessage(String)
	 * @see com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IRegisterSequencePackage#getRoutedFunctionsType_Message()
	 * @model
	 */
	String getMessage();

	/**
	 * Sets the value of the '{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IRoutedFunctionsType#getMessage <em>Message</em>}'
	 * attribute.
	 * 
	 * @param value
	 *            the new value of the '<em>Message</em>' attribute.
	 * @see #getMessage()
	 */
	void setMessage(String value);

}
