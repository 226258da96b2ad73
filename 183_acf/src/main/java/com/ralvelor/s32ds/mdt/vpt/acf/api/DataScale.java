package com.ralvelor.s32ds.mdt.vpt.acf.api;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.eclipse.emf.common.util.Enumerator;

/**
 * <!-- begin-user-doc -->
 * A representation of the literals of the enumeration '<em><b>DataScale</b></em>',
 * and utility methods for working with them.
 * <!-- end-user-doc -->
 * @model
 * @generated
 */
public enum DataScale implements Enumerator {
	/**
	 * The '<em><b>NONFIXED</b></em>' literal object.
	 * @generated
	 */
	NONFIXED(0, "NONFIXED", "NONFIXED"),

	/**
	 * The '<em><b>FIXED</b></em>' literal object.
	 * @generated
	 */
	FIXED(1, "FIXED", "FIXED");

	/**
	 * The '<em><b>NONFIXED</b></em>' literal value.
	 * @generated
	 */
	public static final int NONFIXED_VALUE = 0;

	/**
	 * The '<em><b>FIXED</b></em>' literal value.
	 * @generated
	 */
	public static final int FIXED_VALUE = 1;

	private static final DataScale[] VALUES_ARRAY =
		new DataScale[] {
			NONFIXED,
			FIXED,
		};

	/**
	 * A public read-only list of all the '<em><b>DataScale</b></em>' enumerators.
	 * @generated
	 */
	public static final List<DataScale> VALUES = Collections.unmodifiableList(Arrays.asList(VALUES_ARRAY));

	/**
	 * Returns the '<em><b>DataScale</b></em>' literal with the specified literal value.
	 * @param literal the literal.
	 * @return the matching enumerator or <code>null</code>.
	 * @generated
	 */
	public static DataScale get(String literal) {
		for (int i = 0; i < VALUES_ARRAY.length; ++i) {
			DataScale result = VALUES_ARRAY[i];
			if (result.toString().equals(literal)) {
				return result;
			}
		}
		return null;
	}

	/**
	 * Returns the '<em><b>DataScale</b></em>' literal with the specified name.
	 * @param name the name.
	 * @return the matching enumerator or <code>null</code>.
	 * @generated
	 */
	public static DataScale getByName(String name) {
		for (int i = 0; i < VALUES_ARRAY.length; ++i) {
			DataScale result = VALUES_ARRAY[i];
			if (result.getName().equals(name)) {
				return result;
			}
		}
		return null;
	}

	/**
	 * Returns the '<em><b>DataScale</b></em>' literal with the specified integer value.
	 * @param value the integer value.
	 * @return the matching enumerator or <code>null</code>.
	 * @generated
	 */
	public static DataScale get(int value) {
		switch (value) {
			case NONFIXED_VALUE: return NONFIXED;
			case FIXED_VALUE: return FIXED;
		}
		return null;
	}

	private final int value;

	private final String name;

	private final String literal;

	private DataScale(int value, String name, String literal) {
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

} //DataScale
