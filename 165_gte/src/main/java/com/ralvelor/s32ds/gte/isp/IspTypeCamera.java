package com.ralvelor.s32ds.gte.isp;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.eclipse.emf.common.util.Enumerator;

/**
 * A representation of the literals of the enumeration '<em><b>Type Camera</b></em>',
 * and utility methods for working with them.
 */

public enum IspTypeCamera implements Enumerator {
	/**
	 * The '<em><b>CSI NONE</b></em>' literal object.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #CSI_NONE_VALUE
	 * @generated
	 * @ordered
	 */

	CSI_NONE(0, "CSI_NONE", "CSI_NONE"),

	/**
	 * The '<em><b>CSI SONY224</b></em>' literal object.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #CSI_SONY224_VALUE
	 * @generated
	 * @ordered
	 */

	CSI_SONY224(1, "CSI_SONY224", "CSI_SONY224"),

	/**
	 * The '<em><b>CSI OV10640</b></em>' literal object.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #CSI_OV10640_VALUE
	 * @generated
	 * @ordered
	 */

	CSI_OV10640(2, "CSI_OV10640", "CSI_OV10640"),

	/**
	 * The '<em><b>CSI MAX SONY224</b></em>' literal object.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #CSI_MAX_SONY224_VALUE
	 * @generated
	 * @ordered
	 */

	CSI_MAX_SONY224(3, "CSI_MAX_SONY224", "CSI_MAX_SONY224"),

	/**
	 * The '<em><b>CSI MAX OV10640</b></em>' literal object.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #CSI_MAX_OV10640_VALUE
	 * @generated
	 * @ordered
	 */

	CSI_MAX_OV10640(4, "CSI_MAX_OV10640", "CSI_MAX_OV10640"),

	/**
	 * The '<em><b>CSI MAX OV10635</b></em>' literal object.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #CSI_MAX_OV10635_VALUE
	 * @generated
	 * @ordered
	 */

	CSI_MAX_OV10635(5, "CSI_MAX_OV10635", "CSI_MAX_OV10635"),

	/**
	 * The '<em><b>CSI PAN34420</b></em>' literal object.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #CSI_PAN34420_VALUE
	 * @generated
	 * @ordered
	 */

	CSI_PAN34420(6, "CSI_PAN34420", "CSI_PAN34420");

	/**
	 * The '<em><b>CSI NONE</b></em>' literal value.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #CSI_NONE
	 * @model
	 * @generated
	 * @ordered
	 */

	public static final int CSI_NONE_VALUE = 0;

	/**
	 * The '<em><b>CSI SONY224</b></em>' literal value.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #CSI_SONY224
	 * @model
	 * @generated
	 * @ordered
	 */

	public static final int CSI_SONY224_VALUE = 1;

	/**
	 * The '<em><b>CSI OV10640</b></em>' literal value.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #CSI_OV10640
	 * @model
	 * @generated
	 * @ordered
	 */

	public static final int CSI_OV10640_VALUE = 2;

	/**
	 * The '<em><b>CSI MAX SONY224</b></em>' literal value.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #CSI_MAX_SONY224
	 * @model
	 * @generated
	 * @ordered
	 */

	public static final int CSI_MAX_SONY224_VALUE = 3;

	/**
	 * The '<em><b>CSI MAX OV10640</b></em>' literal value.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #CSI_MAX_OV10640
	 * @model
	 * @generated
	 * @ordered
	 */

	public static final int CSI_MAX_OV10640_VALUE = 4;

	/**
	 * The '<em><b>CSI MAX OV10635</b></em>' literal value.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #CSI_MAX_OV10635
	 * @model
	 * @generated
	 * @ordered
	 */

	public static final int CSI_MAX_OV10635_VALUE = 5;

	/**
	 * The '<em><b>CSI PAN34420</b></em>' literal value.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #CSI_PAN34420
	 * @model
	 * @generated
	 * @ordered
	 */

	public static final int CSI_PAN34420_VALUE = 6;

	/**
	 * An array of all the '<em><b>Type Camera</b></em>' enumerators.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */

	private static final IspTypeCamera[] VALUES_ARRAY = new IspTypeCamera[] {
			IspTypeCamera.CSI_NONE,
			IspTypeCamera.CSI_SONY224,
			IspTypeCamera.CSI_OV10640,
			IspTypeCamera.CSI_MAX_SONY224,
			IspTypeCamera.CSI_MAX_OV10640,
			IspTypeCamera.CSI_MAX_OV10635,
			IspTypeCamera.CSI_PAN34420
	};

	/**
	 * A public read-only list of all the '<em><b>Type Camera</b></em>' enumerators.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */

	public static final List<IspTypeCamera> VALUES = Collections.unmodifiableList(Arrays.asList(VALUES_ARRAY));

	/**
	 * Returns the '<em><b>Type Camera</b></em>' literal with the specified literal value.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */

	public static IspTypeCamera get(String literal) {
		for (int i = 0; i < VALUES_ARRAY.length; ++i) {
			IspTypeCamera result = VALUES_ARRAY[i];
			if (result.toString().equals(literal)) {
				return result;
			}
		}
		return null;
	}

	/**
	 * Returns the '<em><b>Type Camera</b></em>' literal with the specified name.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */

	public static IspTypeCamera getByName(String name) {
		for (int i = 0; i < VALUES_ARRAY.length; ++i) {
			IspTypeCamera result = VALUES_ARRAY[i];
			if (result.getName().equals(name)) {
				return result;
			}
		}
		return null;
	}

	/**
	 * Returns the '<em><b>Type Camera</b></em>' literal with the specified integer value.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */

	public static IspTypeCamera get(int value) {
		switch (value) {
		case CSI_NONE_VALUE:
			return CSI_NONE;
		case CSI_SONY224_VALUE:
			return CSI_SONY224;
		case CSI_OV10640_VALUE:
			return CSI_OV10640;
		case CSI_MAX_SONY224_VALUE:
			return CSI_MAX_SONY224;
		case CSI_MAX_OV10640_VALUE:
			return CSI_MAX_OV10640;
		case CSI_MAX_OV10635_VALUE:
			return CSI_MAX_OV10635;
		case CSI_PAN34420_VALUE:
			return CSI_PAN34420;
		}
		return null;
	}

	/**
	 * Only this class can construct instances.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */

	private IspTypeCamera(int value, String name, String literal) {
		this.value = value;
		this.name = name;
		this.literal = literal;
	}

	/**
	 * The value.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	private final int value;

	/**
	 * The name.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	private final String name;

	/**
	 * The literal.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	private final String literal;

	/**
	 * Returns the literal value of the enumerator, which is its string representation.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */

	@Override
	public String toString() {
		return literal;
	}

	/**
	 * Returns the integer value of the enumerator.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */

	@Override
	public int getValue() {
		return value;
	}

	/**
	 * Returns the name of the enumerator.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */

	@Override
	public String getName() {
		return name;
	}

	/**
	 * Returns the literal of the enumerator.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */

	public String getLiteral() {
		return literal;
	}

}
