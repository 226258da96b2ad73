package com.ralvelor.s32ds.gte.apuprogram;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.eclipse.emf.common.util.Enumerator;

/**
 * <!-- begin-user-doc -->
 * A representation of the literals of the enumeration '<em><b>ApuCpuType</b></em>',
 * and utility methods for working with them.
 * <!-- end-user-doc -->
 * @model
 * @generated
 */
public enum ApuCpuType implements Enumerator {
	/**
	 * The '<em><b>UCHAR</b></em>' literal object.
	 * @generated
	 */
	UCHAR(0, "UCHAR", "uchar"),

	/**
	 * The '<em><b>CHAR</b></em>' literal object.
	 * @generated
	 */
	CHAR(1, "CHAR", "char"),

	/**
	 * The '<em><b>USHORT</b></em>' literal object.
	 * @generated
	 */
	USHORT(2, "USHORT", "ushort"),

	/**
	 * The '<em><b>SHORT</b></em>' literal object.
	 * @generated
	 */
	SHORT(3, "SHORT", "short"),

	/**
	 * The '<em><b>UINT</b></em>' literal object.
	 * @generated
	 */
	UINT(4, "UINT", "uint"),

	/**
	 * The '<em><b>INT</b></em>' literal object.
	 * @generated
	 */
	INT(5, "INT", "int"),

	/**
	 * The '<em><b>FLOAT</b></em>' literal object.
	 * @generated
	 */
	FLOAT(6, "FLOAT", "float"),

	/**
	 * The '<em><b>DOUBLE</b></em>' literal object.
	 * @generated
	 */
	DOUBLE(7, "DOUBLE", "double");

	/**
	 * The '<em><b>UCHAR</b></em>' literal value.
	 * @generated
	 */
	public static final int UCHAR_VALUE = 0;

	/**
	 * The '<em><b>CHAR</b></em>' literal value.
	 * @generated
	 */
	public static final int CHAR_VALUE = 1;

	/**
	 * The '<em><b>USHORT</b></em>' literal value.
	 * @generated
	 */
	public static final int USHORT_VALUE = 2;

	/**
	 * The '<em><b>SHORT</b></em>' literal value.
	 * @generated
	 */
	public static final int SHORT_VALUE = 3;

	/**
	 * The '<em><b>UINT</b></em>' literal value.
	 * @generated
	 */
	public static final int UINT_VALUE = 4;

	/**
	 * The '<em><b>INT</b></em>' literal value.
	 * @generated
	 */
	public static final int INT_VALUE = 5;

	/**
	 * The '<em><b>FLOAT</b></em>' literal value.
	 * @generated
	 */
	public static final int FLOAT_VALUE = 6;

	/**
	 * The '<em><b>DOUBLE</b></em>' literal value.
	 * @generated
	 */
	public static final int DOUBLE_VALUE = 7;

	private static final ApuCpuType[] VALUES_ARRAY =
		new ApuCpuType[] {
			UCHAR,
			CHAR,
			USHORT,
			SHORT,
			UINT,
			INT,
			FLOAT,
			DOUBLE,
		};

	/**
	 * A public read-only list of all the '<em><b>ApuCpuType</b></em>' enumerators.
	 * @generated
	 */
	public static final List<ApuCpuType> VALUES = Collections.unmodifiableList(Arrays.asList(VALUES_ARRAY));

	/**
	 * Returns the '<em><b>ApuCpuType</b></em>' literal with the specified literal value.
	 * @param literal the literal.
	 * @return the matching enumerator or <code>null</code>.
	 * @generated
	 */
	public static ApuCpuType get(String literal) {
		for (int i = 0; i < VALUES_ARRAY.length; ++i) {
			ApuCpuType result = VALUES_ARRAY[i];
			if (result.toString().equals(literal)) {
				return result;
			}
		}
		return null;
	}

	/**
	 * Returns the '<em><b>ApuCpuType</b></em>' literal with the specified name.
	 * @param name the name.
	 * @return the matching enumerator or <code>null</code>.
	 * @generated
	 */
	public static ApuCpuType getByName(String name) {
		for (int i = 0; i < VALUES_ARRAY.length; ++i) {
			ApuCpuType result = VALUES_ARRAY[i];
			if (result.getName().equals(name)) {
				return result;
			}
		}
		return null;
	}

	/**
	 * Returns the '<em><b>ApuCpuType</b></em>' literal with the specified integer value.
	 * @param value the integer value.
	 * @return the matching enumerator or <code>null</code>.
	 * @generated
	 */
	public static ApuCpuType get(int value) {
		switch (value) {
			case UCHAR_VALUE: return UCHAR;
			case CHAR_VALUE: return CHAR;
			case USHORT_VALUE: return USHORT;
			case SHORT_VALUE: return SHORT;
			case UINT_VALUE: return UINT;
			case INT_VALUE: return INT;
			case FLOAT_VALUE: return FLOAT;
			case DOUBLE_VALUE: return DOUBLE;
		}
		return null;
	}

	private final int value;

	private final String name;

	private final String literal;

	private ApuCpuType(int value, String name, String literal) {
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

} //ApuCpuType
