package com.ralvelor.s32ds.gte.apukernel;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.eclipse.emf.common.util.Enumerator;

/**
 * <!-- begin-user-doc -->
 * A representation of the literals of the enumeration '<em><b>ApuDataScale</b></em>',
 * and utility methods for working with them.
 * <!-- end-user-doc -->
 * @model
 * @generated
 */
public enum ApuDataScale implements Enumerator {
	/**
	 * The '<em><b>ATTR_NONFIXED</b></em>' literal object.
	 * @generated
	 */
	ATTR_NONFIXED(0, "ATTR_NONFIXED", "ATTR_NONFIXED"),

	/**
	 * The '<em><b>ATTR_FIXED</b></em>' literal object.
	 * @generated
	 */
	ATTR_FIXED(1, "ATTR_FIXED", "ATTR_FIXED");

	/**
	 * The '<em><b>ATTR_NONFIXED</b></em>' literal value.
	 * @generated
	 */
	public static final int ATTR_NONFIXED_VALUE = 0;

	/**
	 * The '<em><b>ATTR_FIXED</b></em>' literal value.
	 * @generated
	 */
	public static final int ATTR_FIXED_VALUE = 1;

	private static final ApuDataScale[] VALUES_ARRAY =
		new ApuDataScale[] {
			ATTR_NONFIXED,
			ATTR_FIXED,
		};

	/**
	 * A public read-only list of all the '<em><b>ApuDataScale</b></em>' enumerators.
	 * @generated
	 */
	public static final List<ApuDataScale> VALUES = Collections.unmodifiableList(Arrays.asList(VALUES_ARRAY));

	/**
	 * Returns the '<em><b>ApuDataScale</b></em>' literal with the specified literal value.
	 * @param literal the literal.
	 * @return the matching enumerator or <code>null</code>.
	 * @generated
	 */
	public static ApuDataScale get(String literal) {
		for (int i = 0; i < VALUES_ARRAY.length; ++i) {
			ApuDataScale result = VALUES_ARRAY[i];
			if (result.toString().equals(literal)) {
				return result;
			}
		}
		return null;
	}

	/**
	 * Returns the '<em><b>ApuDataScale</b></em>' literal with the specified name.
	 * @param name the name.
	 * @return the matching enumerator or <code>null</code>.
	 * @generated
	 */
	public static ApuDataScale getByName(String name) {
		for (int i = 0; i < VALUES_ARRAY.length; ++i) {
			ApuDataScale result = VALUES_ARRAY[i];
			if (result.getName().equals(name)) {
				return result;
			}
		}
		return null;
	}

	/**
	 * Returns the '<em><b>ApuDataScale</b></em>' literal with the specified integer value.
	 * @param value the integer value.
	 * @return the matching enumerator or <code>null</code>.
	 * @generated
	 */
	public static ApuDataScale get(int value) {
		switch (value) {
			case ATTR_NONFIXED_VALUE: return ATTR_NONFIXED;
			case ATTR_FIXED_VALUE: return ATTR_FIXED;
		}
		return null;
	}

	private final int value;

	private final String name;

	private final String literal;

	private ApuDataScale(int value, String name, String literal) {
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

} //ApuDataScale
