package com.ralvelor.s32ds.mdt.vpt.acf.api;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.eclipse.emf.common.util.Enumerator;

/**
 * <!-- begin-user-doc -->
 * A representation of the literals of the enumeration '<em><b>DataTiling</b></em>',
 * and utility methods for working with them.
 * <!-- end-user-doc -->
 * @model
 * @generated
 */
public enum DataTiling implements Enumerator {
	/**
	 * The '<em><b>NONSTATIC</b></em>' literal object.
	 * @generated
	 */
	NONSTATIC(0, "NONSTATIC", "NONSTATIC"),

	/**
	 * The '<em><b>STATIC</b></em>' literal object.
	 * @generated
	 */
	STATIC(1, "STATIC", "STATIC");

	/**
	 * The '<em><b>NONSTATIC</b></em>' literal value.
	 * @generated
	 */
	public static final int NONSTATIC_VALUE = 0;

	/**
	 * The '<em><b>STATIC</b></em>' literal value.
	 * @generated
	 */
	public static final int STATIC_VALUE = 1;

	private static final DataTiling[] VALUES_ARRAY =
		new DataTiling[] {
			NONSTATIC,
			STATIC,
		};

	/**
	 * A public read-only list of all the '<em><b>DataTiling</b></em>' enumerators.
	 * @generated
	 */
	public static final List<DataTiling> VALUES = Collections.unmodifiableList(Arrays.asList(VALUES_ARRAY));

	/**
	 * Returns the '<em><b>DataTiling</b></em>' literal with the specified literal value.
	 * @param literal the literal.
	 * @return the matching enumerator or <code>null</code>.
	 * @generated
	 */
	public static DataTiling get(String literal) {
		for (int i = 0; i < VALUES_ARRAY.length; ++i) {
			DataTiling result = VALUES_ARRAY[i];
			if (result.toString().equals(literal)) {
				return result;
			}
		}
		return null;
	}

	/**
	 * Returns the '<em><b>DataTiling</b></em>' literal with the specified name.
	 * @param name the name.
	 * @return the matching enumerator or <code>null</code>.
	 * @generated
	 */
	public static DataTiling getByName(String name) {
		for (int i = 0; i < VALUES_ARRAY.length; ++i) {
			DataTiling result = VALUES_ARRAY[i];
			if (result.getName().equals(name)) {
				return result;
			}
		}
		return null;
	}

	/**
	 * Returns the '<em><b>DataTiling</b></em>' literal with the specified integer value.
	 * @param value the integer value.
	 * @return the matching enumerator or <code>null</code>.
	 * @generated
	 */
	public static DataTiling get(int value) {
		switch (value) {
			case NONSTATIC_VALUE: return NONSTATIC;
			case STATIC_VALUE: return STATIC;
		}
		return null;
	}

	private final int value;

	private final String name;

	private final String literal;

	private DataTiling(int value, String name, String literal) {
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

} //DataTiling
