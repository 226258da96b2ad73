package com.ralvelor.swtools.core.service.cpumodel.emf.propertymodel;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel.IConfigValue;

import java.math.BigInteger;

/**
 * A numeric property is a more complex property.
 * In addition of usual property the property effective value is set
 * by computations, while the value set by configuration is only auxiliary
 * computation variable.
 *
 */
public interface INumeralProperty extends IModeledProperty,IConfigValue {
	/**
	 * Returns the value of the '<em><b>Expression</b></em>' containment reference.
	 * @return the value of the '<em>Expression</em>' containment reference.
	 * @see #setExpression(IExpressionType)
	 * @generated
	 */
	IExpressionType getExpression();

	/**
	 * Sets the value of the '{@link com.ralvelor.swtools.core.service.cpumodel.emf.propertymodel.INumeralProperty#getExpression <em>Expression</em>}' containment reference.
	 * @param value the new value of the '<em>Expression</em>' containment reference.
	 * @see #getExpression()
	 * @generated
	 */
	void setExpression(IExpressionType value);

	/**
	 * Returns the value of the '<em><b>Configuration</b></em>' containment reference.
	 * @return the value of the '<em>Configuration</em>' containment reference.
	 * @see #setConfiguration(INumeralConfiguration)
	 * @generated
	 */
	INumeralConfiguration getConfiguration();

	/**
	 * Sets the value of the '{@link com.ralvelor.swtools.core.service.cpumodel.emf.propertymodel.INumeralProperty#getConfiguration <em>Configuration</em>}' containment reference.
	 * @param value the new value of the '<em>Configuration</em>' containment reference.
	 * @see #getConfiguration()
	 * @generated
	 */
	void setConfiguration(INumeralConfiguration value);

	/**
	 * Returns the value of the '<em><b>Default</b></em>' attribute.
	 * @return the value of the '<em>Default</em>' attribute.
	 * @see #isSetDefault()
	 * @see #unsetDefault()
	 * @see #setDefault(double)
	 * @generated
	 */
	double getDefault();

	/**
	 * Sets the value of the '{@link com.ralvelor.swtools.core.service.cpumodel.emf.propertymodel.INumeralProperty#getDefault <em>Default</em>}' attribute.
	 * @param value the new value of the '<em>Default</em>' attribute.
	 * @see #isSetDefault()
	 * @see #unsetDefault()
	 * @see #getDefault()
	 * @generated
	 */
	void setDefault(double value);

	/**
	 * Unsets the value of the '{@link com.ralvelor.swtools.core.service.cpumodel.emf.propertymodel.INumeralProperty#getDefault <em>Default</em>}' attribute.
	 * @see #isSetDefault()
	 * @see #getDefault()
	 * @see #setDefault(double)
	 * @generated
	 */
	void unsetDefault();

	/**
	 * Returns whether the value of the '{@link com.ralvelor.swtools.core.service.cpumodel.emf.propertymodel.INumeralProperty#getDefault <em>Default</em>}' attribute is set.
	 * @return whether the value of the '<em>Default</em>' attribute is set.
	 * @see #unsetDefault()
	 * @see #getDefault()
	 * @see #setDefault(double)
	 * @generated
	 */
	boolean isSetDefault();

	/**
	 * Returns the value of the '<em><b>Hi Limit</b></em>' attribute.
	 * @return the value of the '<em>Hi Limit</em>' attribute.
	 * @see #isSetHiLimit()
	 * @see #unsetHiLimit()
	 * @see #setHiLimit(double)
	 * @generated
	 */
	double getHiLimit();

	/**
	 * Sets the value of the '{@link com.ralvelor.swtools.core.service.cpumodel.emf.propertymodel.INumeralProperty#getHiLimit <em>Hi Limit</em>}' attribute.
	 * @param value the new value of the '<em>Hi Limit</em>' attribute.
	 * @see #isSetHiLimit()
	 * @see #unsetHiLimit()
	 * @see #getHiLimit()
	 * @generated
	 */
	void setHiLimit(double value);

	/**
	 * Unsets the value of the '{@link com.ralvelor.swtools.core.service.cpumodel.emf.propertymodel.INumeralProperty#getHiLimit <em>Hi Limit</em>}' attribute.
	 * @see #isSetHiLimit()
	 * @see #getHiLimit()
	 * @see #setHiLimit(double)
	 * @generated
	 */
	void unsetHiLimit();

	/**
	 * Returns whether the value of the '{@link com.ralvelor.swtools.core.service.cpumodel.emf.propertymodel.INumeralProperty#getHiLimit <em>Hi Limit</em>}' attribute is set.
	 * @return whether the value of the '<em>Hi Limit</em>' attribute is set.
	 * @see #unsetHiLimit()
	 * @see #getHiLimit()
	 * @see #setHiLimit(double)
	 * @generated
	 */
	boolean isSetHiLimit();

	/**
	 * Returns the value of the '<em><b>Lo Limit</b></em>' attribute.
	 * @return the value of the '<em>Lo Limit</em>' attribute.
	 * @see #isSetLoLimit()
	 * @see #unsetLoLimit()
	 * @see #setLoLimit(double)
	 * @generated
	 */
	double getLoLimit();

	/**
	 * Sets the value of the '{@link com.ralvelor.swtools.core.service.cpumodel.emf.propertymodel.INumeralProperty#getLoLimit <em>Lo Limit</em>}' attribute.
	 * @param value the new value of the '<em>Lo Limit</em>' attribute.
	 * @see #isSetLoLimit()
	 * @see #unsetLoLimit()
	 * @see #getLoLimit()
	 * @generated
	 */
	void setLoLimit(double value);

	/**
	 * Unsets the value of the '{@link com.ralvelor.swtools.core.service.cpumodel.emf.propertymodel.INumeralProperty#getLoLimit <em>Lo Limit</em>}' attribute.
	 * @see #isSetLoLimit()
	 * @see #getLoLimit()
	 * @see #setLoLimit(double)
	 * @generated
	 */
	void unsetLoLimit();

	/**
	 * Returns whether the value of the '{@link com.ralvelor.swtools.core.service.cpumodel.emf.propertymodel.INumeralProperty#getLoLimit <em>Lo Limit</em>}' attribute is set.
	 * @return whether the value of the '<em>Lo Limit</em>' attribute is set.
	 * @see #unsetLoLimit()
	 * @see #getLoLimit()
	 * @see #setLoLimit(double)
	 * @generated
	 */
	boolean isSetLoLimit();

	/**
	 * Returns the value of the '<em><b>Type</b></em>' attribute.
	 * The literals are from the enumeration {@link com.ralvelor.swtools.core.service.cpumodel.emf.propertymodel.NumeralPropertyType}.
	 * @return the value of the '<em>Type</em>' attribute.
	 * @see com.ralvelor.swtools.core.service.cpumodel.emf.propertymodel.NumeralPropertyType
	 * @see #isSetType()
	 * @see #unsetType()
	 * @see #setType(NumeralPropertyType)
	 * @generated
	 */
	NumeralPropertyType getType();

	/**
	 * Sets the value of the '{@link com.ralvelor.swtools.core.service.cpumodel.emf.propertymodel.INumeralProperty#getType <em>Type</em>}' attribute.
	 * @param value the new value of the '<em>Type</em>' attribute.
	 * @see com.ralvelor.swtools.core.service.cpumodel.emf.propertymodel.NumeralPropertyType
	 * @see #isSetType()
	 * @see #unsetType()
	 * @see #getType()
	 * @generated
	 */
	void setType(NumeralPropertyType value);

	/**
	 * Unsets the value of the '{@link com.ralvelor.swtools.core.service.cpumodel.emf.propertymodel.INumeralProperty#getType <em>Type</em>}' attribute.
	 * @see #isSetType()
	 * @see #getType()
	 * @see #setType(NumeralPropertyType)
	 * @generated
	 */
	void unsetType();

	/**
	 * Returns whether the value of the '{@link com.ralvelor.swtools.core.service.cpumodel.emf.propertymodel.INumeralProperty#getType <em>Type</em>}' attribute is set.
	 * @return whether the value of the '<em>Type</em>' attribute is set.
	 * @see #unsetType()
	 * @see #getType()
	 * @see #setType(NumeralPropertyType)
	 * @generated
	 */
	boolean isSetType();
	
	/**
	 * 
	 * @return automatic value computation if all input of this computation are resolved
	 * 		with a valid new user value,<br>
	 * 		otherwise <tt>null</tt>
	 */
	@Nullable BigInteger computeUserValueForAutomatic();
	
	/**
	 *  report property value to internal field.
	 *  The user value is used to force the default and the property value
	 *  but is also used as input to compute automatic value (and this computation using user value hides default value)
	 */
	void update();
}
