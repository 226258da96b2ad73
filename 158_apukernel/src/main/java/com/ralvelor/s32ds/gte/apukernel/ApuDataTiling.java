package com.ralvelor.s32ds.gte.apukernel;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.eclipse.emf.common.util.Enumerator;

/**
 * <!-- begin-user-doc -->
 * A representation of the literals of the enumeration '<em><b>ApuDataTiling</b></em>',
 * and utility methods for working with them.
 * <!-- end-user-doc -->
 * @model
 * @generated
 */
public enum ApuDataTiling implements Enumerator {
	/**
	 * The '<em><b>ATTR_NONSTATIC</b></em>' literal object.
	 * @generated
	 */
	ATTR_NONSTATIC(0, "ATTR_NONSTATIC", "ATTR_NONSTATIC"),

	/**
	 * The '<em><b>ATTR_STATIC</b></em>' literal object.
	 * @generated
	 */
	ATTR_STATIC(1, "ATTR_STATIC", "ATTR_STATIC");

	/**
	 * The '<em><b>ATTR_NONSTATIC</b></em>' literal value.
	 * @generated
	 */
	public static final int ATTR_NONSTATIC_VALUE = 0;

	/**
	 * The '<em><b>ATTR_STATIC</b></em>' literal value.
	 * @generated
	 */
	public static final int ATTR_STATIC_VALUE = 1;

	private static final ApuDataTiling[] VALUES_ARRAY =
		new ApuDataTiling[] {
			ATTR_NONSTATIC,
			ATTR_STATIC,
		};

	/**
	 * A public read-only list of all the '<em><b>ApuDataTiling</b></em>' enumerators.
	 * @generated
	 */
	public static final List<ApuDataTiling> VALUES = Collections.unmodifiableList(Arrays.asList(VALUES_ARRAY));

	/**
	 * Returns the '<em><b>ApuDataTiling</b></em>' literal with the specified literal value.
	 * @param literal the literal.
	 * @return the matching enumerator or <code>null</code>.
	 * @generated
	 */
	public static ApuDataTiling get(String literal) {
		for (int i = 0; i < VALUES_ARRAY.length; ++i) {
			ApuDataTiling result = VALUES_ARRAY[i];
			if (result.toString().equals(literal)) {
				return result;
			}
		}
		return null;
	}

	/**
	 * Returns the '<em><b>ApuDataTiling</b></em>' literal with the specified name.
	 * @param name the name.
	 * @return the matching enumerator or <code>null</code>.
	 * @generated
	 */
	public static ApuDataTiling getByName(String name) {
		for (int i = 0; i < VALUES_ARRAY.length; ++i) {
			ApuDataTiling result = VALUES_ARRAY[i];
			if (result.getName().equals(name)) {
				return result;
			}
		}
		return null;
	}

	/**
	 * Returns the '<em><b>ApuDataTiling</b></em>' literal with the specified integer value.
	 * @param value the integer value.
	 * @return the matching enumerator or <code>null</code>.
	 * @generated
	 */
	public static ApuDataTiling get(int value) {
		switch (value) {
			case ATTR_NONSTATIC_VALUE: return ATTR_NONSTATIC;
			case ATTR_STATIC_VALUE: return ATTR_STATIC;
		}
		return null;
	}

	private final int value;

	private final String name;

	private final String literal;

	private ApuDataTiling(int value, String name, String literal) {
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

} //ApuDataTiling
