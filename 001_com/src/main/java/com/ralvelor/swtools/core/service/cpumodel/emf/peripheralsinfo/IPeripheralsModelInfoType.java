package com.ralvelor.swtools.core.service.cpumodel.emf.peripheralsinfo;

import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IConfigurationSequenceType;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IConstraintsType;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IGlobalConfigurationType;

import org.eclipse.emf.ecore.EObject;

/**
 * A representation of the model object '<em><b>Type</b></em>'.
 *
 * <p>
 * The following features are supported:
 * </p>
 * <ul>
 *   <li>{@link com.ralvelor.swtools.core.service.cpumodel.emf.peripheralsinfo.IPeripheralsModelInfoType#getConfigurationSequence <em>Configuration Sequence</em>}</li>
 *   <li>{@link com.ralvelor.swtools.core.service.cpumodel.emf.peripheralsinfo.IPeripheralsModelInfoType#getConstraints <em>Constraints</em>}</li>
 *   <li>{@link com.ralvelor.swtools.core.service.cpumodel.emf.peripheralsinfo.IPeripheralsModelInfoType#getGlobalConfiguration <em>Global Configuration</em>}</li>
 * </ul>
 *
 * @see com.ralvelor.swtools.core.service.cpumodel.emf.peripheralsinfo.IPeripheralsinfoPackage#getPeripheralsModelInfoType()
 */
public interface IPeripheralsModelInfoType extends EObject
{
	/**
	 * Returns the value of the '<em><b>Configuration Sequence</b></em>' containment reference.
	 * @return the value of the '<em>Configuration Sequence</em>' containment reference.
	 * @see #setConfigurationSequence(IConfigurationSequenceType)
	 * @see com.ralvelor.swtools.core.service.cpumodel.emf.peripheralsinfo.IPeripheralsinfoPackage#getPeripheralsModelInfoType_ConfigurationSequence()
	 */
	IConfigurationSequenceType getConfigurationSequence();

	/**
	 * Sets the value of the '{@link com.ralvelor.swtools.core.service.cpumodel.emf.peripheralsinfo.IPeripheralsModelInfoType#getConfigurationSequence <em>Configuration Sequence</em>}' containment reference.
	 * @param value the new value of the '<em>Configuration Sequence</em>' containment reference.
	 * @see #getConfigurationSequence()
	 */
	void setConfigurationSequence(IConfigurationSequenceType value);

	/**
	 * Returns the value of the '<em><b>Constraints</b></em>' containment reference.
	 * @return the value of the '<em>Constraints</em>' containment reference.
	 * @see #setConstraints(IConstraintsType)
	 * @see com.ralvelor.swtools.core.service.cpumodel.emf.peripheralsinfo.IPeripheralsinfoPackage#getPeripheralsModelInfoType_Constraints()
	 */
	IConstraintsType getConstraints();

	/**
	 * Sets the value of the '{@link com.ralvelor.swtools.core.service.cpumodel.emf.peripheralsinfo.IPeripheralsModelInfoType#getConstraints <em>Constraints</em>}' containment reference.
	 * @param value the new value of the '<em>Constraints</em>' containment reference.
	 * @see #getConstraints()
	 */
	void setConstraints(IConstraintsType value);

	/**
	 * Returns the value of the '<em><b>Global Configuration</b></em>' containment reference.
	 * @return the value of the '<em>Global Configuration</em>' containment reference.
	 * @see #setGlobalConfiguration(IGlobalConfigurationType)
	 * @see com.ralvelor.swtools.core.service.cpumodel.emf.peripheralsinfo.IPeripheralsinfoPackage#getPeripheralsModelInfoType_GlobalConfiguration()
	 */
	IGlobalConfigurationType getGlobalConfiguration();

	/**
	 * Sets the value of the '{@link com.ralvelor.swtools.core.service.cpumodel.emf.peripheralsinfo.IPeripheralsModelInfoType#getGlobalConfiguration <em>Global Configuration</em>}' containment reference.
	 * @param value the new value of the '<em>Global Configuration</em>' containment reference.
	 * @see #getGlobalConfiguration()
	 */
	void setGlobalConfiguration(IGlobalConfigurationType value);

}
