package com.ralvelor.s32ds.mdt.vpt.acf.api;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.eclipse.emf.common.util.Enumerator;

/**
 * <!-- begin-user-doc -->
 * A representation of the literals of the enumeration '<em><b>ElementType</b></em>',
 * and utility methods for working with them.
 * <!-- end-user-doc -->
 * @model
 * @generated
 */
public enum ElementType implements Enumerator {
	/**
	 * The '<em><b>D08U</b></em>' literal object.
	 * @generated
	 */
	D08U(0, "D08U", "d08u"),

	/**
	 * The '<em><b>D08S</b></em>' literal object.
	 * @generated
	 */
	D08S(1, "D08S", "d08s"),

	/**
	 * The '<em><b>D16U</b></em>' literal object.
	 * @generated
	 */
	D16U(2, "D16U", "d16u"),

	/**
	 * The '<em><b>D16S</b></em>' literal object.
	 * @generated
	 */
	D16S(3, "D16S", "d16s"),

	/**
	 * The '<em><b>D32U</b></em>' literal object.
	 * @generated
	 */
	D32U(4, "D32U", "d32u"),

	/**
	 * The '<em><b>D32S</b></em>' literal object.
	 * @generated
	 */
	D32S(5, "D32S", "d32s");

	/**
	 * The '<em><b>D08U</b></em>' literal value.
	 * @generated
	 */
	public static final int D08U_VALUE = 0;

	/**
	 * The '<em><b>D08S</b></em>' literal value.
	 * @generated
	 */
	public static final int D08S_VALUE = 1;

	/**
	 * The '<em><b>D16U</b></em>' literal value.
	 * @generated
	 */
	public static final int D16U_VALUE = 2;

	/**
	 * The '<em><b>D16S</b></em>' literal value.
	 * @generated
	 */
	public static final int D16S_VALUE = 3;

	/**
	 * The '<em><b>D32U</b></em>' literal value.
	 * @generated
	 */
	public static final int D32U_VALUE = 4;

	/**
	 * The '<em><b>D32S</b></em>' literal value.
	 * @generated
	 */
	public static final int D32S_VALUE = 5;

	private static final ElementType[] VALUES_ARRAY =
		new ElementType[] {
			D08U,
			D08S,
			D16U,
			D16S,
			D32U,
			D32S,
		};

	/**
	 * A public read-only list of all the '<em><b>ElementType</b></em>' enumerators.
	 * @generated
	 */
	public static final List<ElementType> VALUES = Collections.unmodifiableList(Arrays.asList(VALUES_ARRAY));

	/**
	 * Returns the '<em><b>ElementType</b></em>' literal with the specified literal value.
	 * @param literal the literal.
	 * @return the matching enumerator or <code>null</code>.
	 * @generated
	 */
	public static ElementType get(String literal) {
		for (int i = 0; i < VALUES_ARRAY.length; ++i) {
			ElementType result = VALUES_ARRAY[i];
			if (result.toString().equals(literal)) {
				return result;
			}
		}
		return null;
	}

	/**
	 * Returns the '<em><b>ElementType</b></em>' literal with the specified name.
	 * @param name the name.
	 * @return the matching enumerator or <code>null</code>.
	 * @generated
	 */
	public static ElementType getByName(String name) {
		for (int i = 0; i < VALUES_ARRAY.length; ++i) {
			ElementType result = VALUES_ARRAY[i];
			if (result.getName().equals(name)) {
				return result;
			}
		}
		return null;
	}

	/**
	 * Returns the '<em><b>ElementType</b></em>' literal with the specified integer value.
	 * @param value the integer value.
	 * @return the matching enumerator or <code>null</code>.
	 * @generated
	 */
	public static ElementType get(int value) {
		switch (value) {
			case D08U_VALUE: return D08U;
			case D08S_VALUE: return D08S;
			case D16U_VALUE: return D16U;
			case D16S_VALUE: return D16S;
			case D32U_VALUE: return D32U;
			case D32S_VALUE: return D32S;
		}
		return null;
	}

	private final int value;

	private final String name;

	private final String literal;

	private ElementType(int value, String name, String literal) {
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

} //ElementType
