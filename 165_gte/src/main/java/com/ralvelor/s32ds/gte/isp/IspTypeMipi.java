package com.ralvelor.s32ds.gte.isp;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.eclipse.emf.common.util.Enumerator;

/**
 * <!-- begin-user-doc -->
 * A representation of the literals of the enumeration '<em><b>IspTypeMipi</b></em>',
 * and utility methods for working with them.
 * <!-- end-user-doc -->
 * @model
 * @generated
 */
public enum IspTypeMipi implements Enumerator {
	/**
	 * The '<em><b>MIPICSI0</b></em>' literal object.
	 * @generated
	 */
	MIPICSI0(0, "MIPICSI0", "MIPICSI0"),

	/**
	 * The '<em><b>MIPICSI1</b></em>' literal object.
	 * @generated
	 */
	MIPICSI1(1, "MIPICSI1", "MIPICSI1");

	/**
	 * The '<em><b>MIPICSI0</b></em>' literal value.
	 * @generated
	 */
	public static final int MIPICSI0_VALUE = 0;

	/**
	 * The '<em><b>MIPICSI1</b></em>' literal value.
	 * @generated
	 */
	public static final int MIPICSI1_VALUE = 1;

	private static final IspTypeMipi[] VALUES_ARRAY =
		new IspTypeMipi[] {
			MIPICSI0,
			MIPICSI1,
		};

	/**
	 * A public read-only list of all the '<em><b>IspTypeMipi</b></em>' enumerators.
	 * @generated
	 */
	public static final List<IspTypeMipi> VALUES = Collections.unmodifiableList(Arrays.asList(VALUES_ARRAY));

	/**
	 * Returns the '<em><b>IspTypeMipi</b></em>' literal with the specified literal value.
	 * @param literal the literal.
	 * @return the matching enumerator or <code>null</code>.
	 * @generated
	 */
	public static IspTypeMipi get(String literal) {
		for (int i = 0; i < VALUES_ARRAY.length; ++i) {
			IspTypeMipi result = VALUES_ARRAY[i];
			if (result.toString().equals(literal)) {
				return result;
			}
		}
		return null;
	}

	/**
	 * Returns the '<em><b>IspTypeMipi</b></em>' literal with the specified name.
	 * @param name the name.
	 * @return the matching enumerator or <code>null</code>.
	 * @generated
	 */
	public static IspTypeMipi getByName(String name) {
		for (int i = 0; i < VALUES_ARRAY.length; ++i) {
			IspTypeMipi result = VALUES_ARRAY[i];
			if (result.getName().equals(name)) {
				return result;
			}
		}
		return null;
	}

	/**
	 * Returns the '<em><b>IspTypeMipi</b></em>' literal with the specified integer value.
	 * @param value the integer value.
	 * @return the matching enumerator or <code>null</code>.
	 * @generated
	 */
	public static IspTypeMipi get(int value) {
		switch (value) {
			case MIPICSI0_VALUE: return MIPICSI0;
			case MIPICSI1_VALUE: return MIPICSI1;
		}
		return null;
	}

	private final int value;

	private final String name;

	private final String literal;

	private IspTypeMipi(int value, String name, String literal) {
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

} //IspTypeMipi
