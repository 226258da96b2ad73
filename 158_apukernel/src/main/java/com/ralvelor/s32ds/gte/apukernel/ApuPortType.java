package com.ralvelor.s32ds.gte.apukernel;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.eclipse.emf.common.util.Enumerator;

/**
 * <!-- begin-user-doc -->
 * A representation of the literals of the enumeration '<em><b>ApuPortType</b></em>',
 * and utility methods for working with them.
 * <!-- end-user-doc -->
 * @model
 * @generated
 */
public enum ApuPortType implements Enumerator {
	/**
	 * The '<em><b>ATTR_IN</b></em>' literal object.
	 * @generated
	 */
	ATTR_IN(0, "ATTR_IN", "ATTR_IN"),

	/**
	 * The '<em><b>ATTR_OUT</b></em>' literal object.
	 * @generated
	 */
	ATTR_OUT(1, "ATTR_OUT", "ATTR_OUT");

	/**
	 * The '<em><b>ATTR_IN</b></em>' literal value.
	 * @generated
	 */
	public static final int ATTR_IN_VALUE = 0;

	/**
	 * The '<em><b>ATTR_OUT</b></em>' literal value.
	 * @generated
	 */
	public static final int ATTR_OUT_VALUE = 1;

	private static final ApuPortType[] VALUES_ARRAY =
		new ApuPortType[] {
			ATTR_IN,
			ATTR_OUT,
		};

	/**
	 * A public read-only list of all the '<em><b>ApuPortType</b></em>' enumerators.
	 * @generated
	 */
	public static final List<ApuPortType> VALUES = Collections.unmodifiableList(Arrays.asList(VALUES_ARRAY));

	/**
	 * Returns the '<em><b>ApuPortType</b></em>' literal with the specified literal value.
	 * @param literal the literal.
	 * @return the matching enumerator or <code>null</code>.
	 * @generated
	 */
	public static ApuPortType get(String literal) {
		for (int i = 0; i < VALUES_ARRAY.length; ++i) {
			ApuPortType result = VALUES_ARRAY[i];
			if (result.toString().equals(literal)) {
				return result;
			}
		}
		return null;
	}

	/**
	 * Returns the '<em><b>ApuPortType</b></em>' literal with the specified name.
	 * @param name the name.
	 * @return the matching enumerator or <code>null</code>.
	 * @generated
	 */
	public static ApuPortType getByName(String name) {
		for (int i = 0; i < VALUES_ARRAY.length; ++i) {
			ApuPortType result = VALUES_ARRAY[i];
			if (result.getName().equals(name)) {
				return result;
			}
		}
		return null;
	}

	/**
	 * Returns the '<em><b>ApuPortType</b></em>' literal with the specified integer value.
	 * @param value the integer value.
	 * @return the matching enumerator or <code>null</code>.
	 * @generated
	 */
	public static ApuPortType get(int value) {
		switch (value) {
			case ATTR_IN_VALUE: return ATTR_IN;
			case ATTR_OUT_VALUE: return ATTR_OUT;
		}
		return null;
	}

	private final int value;

	private final String name;

	private final String literal;

	private ApuPortType(int value, String name, String literal) {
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

} //ApuPortType
