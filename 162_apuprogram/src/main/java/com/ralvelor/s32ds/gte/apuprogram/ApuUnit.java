package com.ralvelor.s32ds.gte.apuprogram;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.eclipse.emf.common.util.Enumerator;

/**
 * <!-- begin-user-doc -->
 * A representation of the literals of the enumeration '<em><b>ApuUnit</b></em>',
 * and utility methods for working with them.
 * <!-- end-user-doc -->
 * @model
 * @generated
 */
public enum ApuUnit implements Enumerator {
	/**
	 * The '<em><b>APEX0</b></em>' literal object.
	 * @generated
	 */
	APEX0(0, "APEX0", "APEX0"),

	/**
	 * The '<em><b>APEX1</b></em>' literal object.
	 * @generated
	 */
	APEX1(1, "APEX1", "APEX1");

	/**
	 * The '<em><b>APEX0</b></em>' literal value.
	 * @generated
	 */
	public static final int APEX0_VALUE = 0;

	/**
	 * The '<em><b>APEX1</b></em>' literal value.
	 * @generated
	 */
	public static final int APEX1_VALUE = 1;

	private static final ApuUnit[] VALUES_ARRAY =
		new ApuUnit[] {
			APEX0,
			APEX1,
		};

	/**
	 * A public read-only list of all the '<em><b>ApuUnit</b></em>' enumerators.
	 * @generated
	 */
	public static final List<ApuUnit> VALUES = Collections.unmodifiableList(Arrays.asList(VALUES_ARRAY));

	/**
	 * Returns the '<em><b>ApuUnit</b></em>' literal with the specified literal value.
	 * @param literal the literal.
	 * @return the matching enumerator or <code>null</code>.
	 * @generated
	 */
	public static ApuUnit get(String literal) {
		for (int i = 0; i < VALUES_ARRAY.length; ++i) {
			ApuUnit result = VALUES_ARRAY[i];
			if (result.toString().equals(literal)) {
				return result;
			}
		}
		return null;
	}

	/**
	 * Returns the '<em><b>ApuUnit</b></em>' literal with the specified name.
	 * @param name the name.
	 * @return the matching enumerator or <code>null</code>.
	 * @generated
	 */
	public static ApuUnit getByName(String name) {
		for (int i = 0; i < VALUES_ARRAY.length; ++i) {
			ApuUnit result = VALUES_ARRAY[i];
			if (result.getName().equals(name)) {
				return result;
			}
		}
		return null;
	}

	/**
	 * Returns the '<em><b>ApuUnit</b></em>' literal with the specified integer value.
	 * @param value the integer value.
	 * @return the matching enumerator or <code>null</code>.
	 * @generated
	 */
	public static ApuUnit get(int value) {
		switch (value) {
			case APEX0_VALUE: return APEX0;
			case APEX1_VALUE: return APEX1;
		}
		return null;
	}

	private final int value;

	private final String name;

	private final String literal;

	private ApuUnit(int value, String name, String literal) {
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

} //ApuUnit
