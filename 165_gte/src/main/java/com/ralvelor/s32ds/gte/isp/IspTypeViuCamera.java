package com.ralvelor.s32ds.gte.isp;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.eclipse.emf.common.util.Enumerator;

/**
 * <!-- begin-user-doc -->
 * A representation of the literals of the enumeration '<em><b>IspTypeViuCamera</b></em>',
 * and utility methods for working with them.
 * <!-- end-user-doc -->
 * @model
 * @generated
 */
public enum IspTypeViuCamera implements Enumerator {
	/**
	 * The '<em><b>VIU_NONE</b></em>' literal object.
	 * @generated
	 */
	VIU_NONE(0, "VIU_NONE", "VIU_NONE"),

	/**
	 * The '<em><b>VIU_OV10635</b></em>' literal object.
	 * @generated
	 */
	VIU_OV10635(1, "VIU_OV10635", "VIU_OV10635"),

	/**
	 * The '<em><b>VIU_OV10640</b></em>' literal object.
	 * @generated
	 */
	VIU_OV10640(2, "VIU_OV10640", "VIU_OV10640");

	/**
	 * The '<em><b>VIU_NONE</b></em>' literal value.
	 * @generated
	 */
	public static final int VIU_NONE_VALUE = 0;

	/**
	 * The '<em><b>VIU_OV10635</b></em>' literal value.
	 * @generated
	 */
	public static final int VIU_OV10635_VALUE = 1;

	/**
	 * The '<em><b>VIU_OV10640</b></em>' literal value.
	 * @generated
	 */
	public static final int VIU_OV10640_VALUE = 2;

	private static final IspTypeViuCamera[] VALUES_ARRAY =
		new IspTypeViuCamera[] {
			VIU_NONE,
			VIU_OV10635,
			VIU_OV10640,
		};

	/**
	 * A public read-only list of all the '<em><b>IspTypeViuCamera</b></em>' enumerators.
	 * @generated
	 */
	public static final List<IspTypeViuCamera> VALUES = Collections.unmodifiableList(Arrays.asList(VALUES_ARRAY));

	/**
	 * Returns the '<em><b>IspTypeViuCamera</b></em>' literal with the specified literal value.
	 * @param literal the literal.
	 * @return the matching enumerator or <code>null</code>.
	 * @generated
	 */
	public static IspTypeViuCamera get(String literal) {
		for (int i = 0; i < VALUES_ARRAY.length; ++i) {
			IspTypeViuCamera result = VALUES_ARRAY[i];
			if (result.toString().equals(literal)) {
				return result;
			}
		}
		return null;
	}

	/**
	 * Returns the '<em><b>IspTypeViuCamera</b></em>' literal with the specified name.
	 * @param name the name.
	 * @return the matching enumerator or <code>null</code>.
	 * @generated
	 */
	public static IspTypeViuCamera getByName(String name) {
		for (int i = 0; i < VALUES_ARRAY.length; ++i) {
			IspTypeViuCamera result = VALUES_ARRAY[i];
			if (result.getName().equals(name)) {
				return result;
			}
		}
		return null;
	}

	/**
	 * Returns the '<em><b>IspTypeViuCamera</b></em>' literal with the specified integer value.
	 * @param value the integer value.
	 * @return the matching enumerator or <code>null</code>.
	 * @generated
	 */
	public static IspTypeViuCamera get(int value) {
		switch (value) {
			case VIU_NONE_VALUE: return VIU_NONE;
			case VIU_OV10635_VALUE: return VIU_OV10635;
			case VIU_OV10640_VALUE: return VIU_OV10640;
		}
		return null;
	}

	private final int value;

	private final String name;

	private final String literal;

	private IspTypeViuCamera(int value, String name, String literal) {
		this.value = value;
		this.name = name;
		this.literal = literal;
	}

	@Override
	public int getValue() {
	  return value;
	}

	@Override
	public String getName() {
	  return name;
	}

	@Override
	public String getLiteral() {
	  return literal;
	}

	/**
	 * Returns the literal value of the enumerator, which is its string representation.
	 * @generated
	 */
	@Override
	public String toString() {
		return literal;
	}

} //IspTypeViuCamera
