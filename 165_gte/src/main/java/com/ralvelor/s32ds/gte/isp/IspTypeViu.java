package com.ralvelor.s32ds.gte.isp;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.eclipse.emf.common.util.Enumerator;

/**
 * <!-- begin-user-doc -->
 * A representation of the literals of the enumeration '<em><b>IspTypeViu</b></em>',
 * and utility methods for working with them.
 * <!-- end-user-doc -->
 * @model
 * @generated
 */
public enum IspTypeViu implements Enumerator {
	/**
	 * The '<em><b>VIU0</b></em>' literal object.
	 * @generated
	 */
	VIU0(0, "VIU0", "VIU0"),

	/**
	 * The '<em><b>VIU1</b></em>' literal object.
	 * @generated
	 */
	VIU1(1, "VIU1", "VIU1");

	/**
	 * The '<em><b>VIU0</b></em>' literal value.
	 * @generated
	 */
	public static final int VIU0_VALUE = 0;

	/**
	 * The '<em><b>VIU1</b></em>' literal value.
	 * @generated
	 */
	public static final int VIU1_VALUE = 1;

	private static final IspTypeViu[] VALUES_ARRAY =
		new IspTypeViu[] {
			VIU0,
			VIU1,
		};

	/**
	 * A public read-only list of all the '<em><b>IspTypeViu</b></em>' enumerators.
	 * @generated
	 */
	public static final List<IspTypeViu> VALUES = Collections.unmodifiableList(Arrays.asList(VALUES_ARRAY));

	/**
	 * Returns the '<em><b>IspTypeViu</b></em>' literal with the specified literal value.
	 * @param literal the literal.
	 * @return the matching enumerator or <code>null</code>.
	 * @generated
	 */
	public static IspTypeViu get(String literal) {
		for (int i = 0; i < VALUES_ARRAY.length; ++i) {
			IspTypeViu result = VALUES_ARRAY[i];
			if (result.toString().equals(literal)) {
				return result;
			}
		}
		return null;
	}

	/**
	 * Returns the '<em><b>IspTypeViu</b></em>' literal with the specified name.
	 * @param name the name.
	 * @return the matching enumerator or <code>null</code>.
	 * @generated
	 */
	public static IspTypeViu getByName(String name) {
		for (int i = 0; i < VALUES_ARRAY.length; ++i) {
			IspTypeViu result = VALUES_ARRAY[i];
			if (result.getName().equals(name)) {
				return result;
			}
		}
		return null;
	}

	/**
	 * Returns the '<em><b>IspTypeViu</b></em>' literal with the specified integer value.
	 * @param value the integer value.
	 * @return the matching enumerator or <code>null</code>.
	 * @generated
	 */
	public static IspTypeViu get(int value) {
		switch (value) {
			case VIU0_VALUE: return VIU0;
			case VIU1_VALUE: return VIU1;
		}
		return null;
	}

	private final int value;

	private final String name;

	private final String literal;

	private IspTypeViu(int value, String name, String literal) {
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

} //IspTypeViu
