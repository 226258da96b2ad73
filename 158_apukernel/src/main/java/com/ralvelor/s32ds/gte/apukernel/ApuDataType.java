package com.ralvelor.s32ds.gte.apukernel;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.eclipse.emf.common.util.Enumerator;

/**
 * <!-- begin-user-doc --> A representation of the literals of the enumeration '<em><b>Data Type</b></em>',
 * and utility methods for working with them. <!-- end-user-doc -->
 * @see com.ralvelor.s32ds.gte.apukernel.ApuKernelPackage#getApuDataType()
 * @generated
 */
public enum ApuDataType implements Enumerator {
	/**
	 * The '<em><b>D08U</b></em>' literal object.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #D08U_VALUE
	 * @generated
	 * @ordered
	 */
	D08U(1, "d08u", "d08u"),

	/**
	 * The '<em><b>D08S</b></em>' literal object.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #D08S_VALUE
	 * @generated
	 * @ordered
	 */
	D08S(2, "d08s", "d08s"),

	/**
	 * The '<em><b>D16U</b></em>' literal object.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #D16U_VALUE
	 * @generated
	 */
	D16U(3, "d16u", "d16u"),

	/**
	 * The '<em><b>D16S</b></em>' literal object.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #D16S_VALUE
	 * @generated
	 */
	D16S(4, "d16s", "d16s"),

	/**
	 * The '<em><b>D32U</b></em>' literal object.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #D32U_VALUE
	 * @generated
	 */
	D32U(5, "d32u", "d32u"),

	/**
	 * The '<em><b>D32S</b></em>' literal object.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #D32S_VALUE
	 * @generated
	 */
	D32S(6, "d32s", "d32s");

	/**
	 * The '<em><b>D08U</b></em>' literal value.
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @see #D08U
	 * @generated
	 * @ordered
	 */
	public static final int D08U_VALUE = 1;

	/**
	 * The '<em><b>D08S</b></em>' literal value.
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @see #D08S
	 * @generated
	 * @ordered
	 */
	public static final int D08S_VALUE = 2;

	/**
	 * The '<em><b>D16U</b></em>' literal value.
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @see #D16U
	 * @generated
	 */
	public static final int D16U_VALUE = 3;

	/**
	 * The '<em><b>D16S</b></em>' literal value.
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @see #D16S
	 * @generated
	 */
	public static final int D16S_VALUE = 4;

	/**
	 * The '<em><b>D32U</b></em>' literal value.
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @see #D32U
	 * @generated
	 */
	public static final int D32U_VALUE = 5;

	/**
	 * The '<em><b>D32S</b></em>' literal value.
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @see #D32S
	 * @generated
	 */
	public static final int D32S_VALUE = 6;

	/**
	 * An array of all the '<em><b>Data Type</b></em>' enumerators.
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @generated
	 */
	private static final ApuDataType[] VALUES_ARRAY = new ApuDataType[] { D08U, D08S, D16U, D16S, D32U, D32S, };

	/**
	 * A public read-only list of all the '<em><b>Data Type</b></em>' enumerators.
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @generated
	 */
	public static final List<ApuDataType> VALUES = Collections.unmodifiableList(Arrays.asList(VALUES_ARRAY));

	/**
	 * Returns the '<em><b>Data Type</b></em>' literal with the specified literal value.
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @generated
	 */
	public static ApuDataType get(String literal) {
		for (int i = 0; i < VALUES_ARRAY.length; ++i) {
			ApuDataType result = VALUES_ARRAY[i];
			if (result.toString().equals(literal)) {
				return result;
			}
		}
		return null;
	}

	/**
	 * Returns the '<em><b>Data Type</b></em>' literal with the specified name.
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @generated
	 */
	public static ApuDataType getByName(String name) {
		for (int i = 0; i < VALUES_ARRAY.length; ++i) {
			ApuDataType result = VALUES_ARRAY[i];
			if (result.getName().equals(name)) {
				return result;
			}
		}
		return null;
	}

	/**
	 * Returns the '<em><b>Data Type</b></em>' literal with the specified integer value.
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @generated
	 */
	public static ApuDataType get(int value) {
		switch (value) {
		case D08U_VALUE:
			return D08U;
		case D08S_VALUE:
			return D08S;
		case D16U_VALUE:
			return D16U;
		case D16S_VALUE:
			return D16S;
		case D32U_VALUE:
			return D32U;
		case D32S_VALUE:
			return D32S;
		}
		return null;
	}

	private final int value;

	private final String name;

	private final String literal;

	/**
	 * Only this class can construct instances.
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @generated
	 */
	private ApuDataType(int value, String name, String literal) {
		this.value = value;
		this.name = name;
		this.literal = literal;
	}

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @generated
	 */
	public int getValue() {
		return value;
	}

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @generated
	 */
	public String getName() {
		return name;
	}

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @generated
	 */
	public String getLiteral() {
		return literal;
	}

	/**
	 * Returns the literal value of the enumerator, which is its string representation.
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public String toString() {
		return literal;
	}

}
