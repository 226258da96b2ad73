package com.ralvelor.s32ds.gte.isp;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.eclipse.emf.common.util.Enumerator;

/**
 * <!-- begin-user-doc -->
 * A representation of the literals of the enumeration '<em><b>IspTypeIpu</b></em>',
 * and utility methods for working with them.
 * <!-- end-user-doc -->
 * @model
 * @generated
 */
public enum IspTypeIpu implements Enumerator {
	/**
	 * The '<em><b>SCALAR</b></em>' literal object.
	 * @generated
	 */
	SCALAR(0, "SCALAR", "SCALAR"),

	/**
	 * The '<em><b>VECTOR</b></em>' literal object.
	 * @generated
	 */
	VECTOR(1, "VECTOR", "VECTOR");

	/**
	 * The '<em><b>SCALAR</b></em>' literal value.
	 * @generated
	 */
	public static final int SCALAR_VALUE = 0;

	/**
	 * The '<em><b>VECTOR</b></em>' literal value.
	 * @generated
	 */
	public static final int VECTOR_VALUE = 1;

	private static final IspTypeIpu[] VALUES_ARRAY =
		new IspTypeIpu[] {
			SCALAR,
			VECTOR,
		};

	/**
	 * A public read-only list of all the '<em><b>IspTypeIpu</b></em>' enumerators.
	 * @generated
	 */
	public static final List<IspTypeIpu> VALUES = Collections.unmodifiableList(Arrays.asList(VALUES_ARRAY));

	/**
	 * Returns the '<em><b>IspTypeIpu</b></em>' literal with the specified literal value.
	 * @param literal the literal.
	 * @return the matching enumerator or <code>null</code>.
	 * @generated
	 */
	public static IspTypeIpu get(String literal) {
		for (int i = 0; i < VALUES_ARRAY.length; ++i) {
			IspTypeIpu result = VALUES_ARRAY[i];
			if (result.toString().equals(literal)) {
				return result;
			}
		}
		return null;
	}

	/**
	 * Returns the '<em><b>IspTypeIpu</b></em>' literal with the specified name.
	 * @param name the name.
	 * @return the matching enumerator or <code>null</code>.
	 * @generated
	 */
	public static IspTypeIpu getByName(String name) {
		for (int i = 0; i < VALUES_ARRAY.length; ++i) {
			IspTypeIpu result = VALUES_ARRAY[i];
			if (result.getName().equals(name)) {
				return result;
			}
		}
		return null;
	}

	/**
	 * Returns the '<em><b>IspTypeIpu</b></em>' literal with the specified integer value.
	 * @param value the integer value.
	 * @return the matching enumerator or <code>null</code>.
	 * @generated
	 */
	public static IspTypeIpu get(int value) {
		switch (value) {
			case SCALAR_VALUE: return SCALAR;
			case VECTOR_VALUE: return VECTOR;
		}
		return null;
	}

	private final int value;

	private final String name;

	private final String literal;

	private IspTypeIpu(int value, String name, String literal) {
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

} //IspTypeIpu
