package com.ralvelor.s32ds.gte.apuprogram;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.eclipse.emf.common.util.Enumerator;

/**
 * <!-- begin-user-doc -->
 * A representation of the literals of the enumeration '<em><b>ApuColorType</b></em>',
 * and utility methods for working with them.
 * <!-- end-user-doc -->
 * @model
 * @generated
 */
public enum ApuColorType implements Enumerator {
	/**
	 * The '<em><b>GRAYSCALE</b></em>' literal object.
	 * @generated
	 */
	GRAYSCALE(0, "GRAYSCALE", "GRAYSCALE"),

	/**
	 * The '<em><b>RGB</b></em>' literal object.
	 * @generated
	 */
	RGB(1, "RGB", "RGB");

	/**
	 * The '<em><b>GRAYSCALE</b></em>' literal value.
	 * @generated
	 */
	public static final int GRAYSCALE_VALUE = 0;

	/**
	 * The '<em><b>RGB</b></em>' literal value.
	 * @generated
	 */
	public static final int RGB_VALUE = 1;

	private static final ApuColorType[] VALUES_ARRAY =
		new ApuColorType[] {
			GRAYSCALE,
			RGB,
		};

	/**
	 * A public read-only list of all the '<em><b>ApuColorType</b></em>' enumerators.
	 * @generated
	 */
	public static final List<ApuColorType> VALUES = Collections.unmodifiableList(Arrays.asList(VALUES_ARRAY));

	/**
	 * Returns the '<em><b>ApuColorType</b></em>' literal with the specified literal value.
	 * @param literal the literal.
	 * @return the matching enumerator or <code>null</code>.
	 * @generated
	 */
	public static ApuColorType get(String literal) {
		for (int i = 0; i < VALUES_ARRAY.length; ++i) {
			ApuColorType result = VALUES_ARRAY[i];
			if (result.toString().equals(literal)) {
				return result;
			}
		}
		return null;
	}

	/**
	 * Returns the '<em><b>ApuColorType</b></em>' literal with the specified name.
	 * @param name the name.
	 * @return the matching enumerator or <code>null</code>.
	 * @generated
	 */
	public static ApuColorType getByName(String name) {
		for (int i = 0; i < VALUES_ARRAY.length; ++i) {
			ApuColorType result = VALUES_ARRAY[i];
			if (result.getName().equals(name)) {
				return result;
			}
		}
		return null;
	}

	/**
	 * Returns the '<em><b>ApuColorType</b></em>' literal with the specified integer value.
	 * @param value the integer value.
	 * @return the matching enumerator or <code>null</code>.
	 * @generated
	 */
	public static ApuColorType get(int value) {
		switch (value) {
			case GRAYSCALE_VALUE: return GRAYSCALE;
			case RGB_VALUE: return RGB;
		}
		return null;
	}

	private final int value;

	private final String name;

	private final String literal;

	private ApuColorType(int value, String name, String literal) {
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

} //ApuColorType
