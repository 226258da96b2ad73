package com.ralvelor.s32ds.gte.isp;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.eclipse.emf.common.util.Enumerator;

/**
 * A representation of the literals of the enumeration '<em><b>Data Type</b></em>',
 * and utility methods for working with them.
 */

public enum IspDataType implements Enumerator {
	/**
	 * The '<em><b>GENERIC 8</b></em>' literal object.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #GENERIC_8_VALUE
	 * @generated
	 * @ordered
	 */

	GENERIC_8(0, "GENERIC_8", "GENERIC_8"),

	/**
	 * The '<em><b>GENERIC 16</b></em>' literal object.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #GENERIC_16_VALUE
	 * @generated
	 * @ordered
	 */

	GENERIC_16(1, "GENERIC_16", "GENERIC_16"),

	/**
	 * The '<em><b>RGB 888</b></em>' literal object.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #RGB_888_VALUE
	 * @generated
	 * @ordered
	 */

	RGB_888(2, "RGB_888", "RGB_888"),

	/**
	 * The '<em><b>RGB 8888</b></em>' literal object.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #RGB_8888_VALUE
	 * @generated
	 * @ordered
	 */

	RGB_8888(3, "RGB_8888", "RGB_8888"),

	/**
	 * The '<em><b>RGB 565</b></em>' literal object.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #RGB_565_VALUE
	 * @generated
	 * @ordered
	 */

	RGB_565(4, "RGB_565", "RGB_565"),

	/**
	 * The '<em><b>YUV 422 8</b></em>' literal object.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #YUV_422_8_VALUE
	 * @generated
	 * @ordered
	 */

	YUV_422_8(5, "YUV_422_8", "YUV_422_8"),

	/**
	 * The '<em><b>YUV 422 10</b></em>' literal object.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #YUV_422_10_VALUE
	 * @generated
	 * @ordered
	 */

	YUV_422_10(6, "YUV_422_10", "YUV_422_10"),

	/**
	 * The '<em><b>RAW 8</b></em>' literal object.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #RAW_8_VALUE
	 * @generated
	 * @ordered
	 */

	RAW_8(7, "RAW_8", "RAW_8"),

	/**
	 * The '<em><b>RAW 10</b></em>' literal object.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #RAW_10_VALUE
	 * @generated
	 * @ordered
	 */

	RAW_10(8, "RAW_10", "RAW_10"),

	/**
	 * The '<em><b>RAW 12</b></em>' literal object.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #RAW_12_VALUE
	 * @generated
	 * @ordered
	 */

	RAW_12(9, "RAW_12", "RAW_12"),

	/**
	 * The '<em><b>RAW 14</b></em>' literal object.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #RAW_14_VALUE
	 * @generated
	 * @ordered
	 */

	RAW_14(10, "RAW_14", "RAW_14");

	/**
	 * The '<em><b>GENERIC 8</b></em>' literal value.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #GENERIC_8
	 * @model
	 * @generated
	 * @ordered
	 */

	public static final int GENERIC_8_VALUE = 0;

	/**
	 * The '<em><b>GENERIC 16</b></em>' literal value.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #GENERIC_16
	 * @model
	 * @generated
	 * @ordered
	 */

	public static final int GENERIC_16_VALUE = 1;

	/**
	 * The '<em><b>RGB 888</b></em>' literal value.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #RGB_888
	 * @model
	 * @generated
	 * @ordered
	 */

	public static final int RGB_888_VALUE = 2;

	/**
	 * The '<em><b>RGB 8888</b></em>' literal value.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #RGB_8888
	 * @model
	 * @generated
	 * @ordered
	 */

	public static final int RGB_8888_VALUE = 3;

	/**
	 * The '<em><b>RGB 565</b></em>' literal value.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #RGB_565
	 * @model
	 * @generated
	 * @ordered
	 */

	public static final int RGB_565_VALUE = 4;

	/**
	 * The '<em><b>YUV 422 8</b></em>' literal value.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #YUV_422_8
	 * @model
	 * @generated
	 * @ordered
	 */

	public static final int YUV_422_8_VALUE = 5;

	/**
	 * The '<em><b>YUV 422 10</b></em>' literal value.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #YUV_422_10
	 * @model
	 * @generated
	 * @ordered
	 */

	public static final int YUV_422_10_VALUE = 6;

	/**
	 * The '<em><b>RAW 8</b></em>' literal value.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #RAW_8
	 * @model
	 * @generated
	 * @ordered
	 */

	public static final int RAW_8_VALUE = 7;

	/**
	 * The '<em><b>RAW 10</b></em>' literal value.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #RAW_10
	 * @model
	 * @generated
	 * @ordered
	 */

	public static final int RAW_10_VALUE = 8;

	/**
	 * The '<em><b>RAW 12</b></em>' literal value.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #RAW_12
	 * @model
	 * @generated
	 * @ordered
	 */

	public static final int RAW_12_VALUE = 9;

	/**
	 * The '<em><b>RAW 14</b></em>' literal value.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #RAW_14
	 * @model
	 * @generated
	 * @ordered
	 */

	public static final int RAW_14_VALUE = 10;

	/**
	 * An array of all the '<em><b>Data Type</b></em>' enumerators.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */

	private static final IspDataType[] VALUES_ARRAY = new IspDataType[] {
			IspDataType.GENERIC_8,
			IspDataType.GENERIC_16,
			IspDataType.RGB_888,
			IspDataType.RGB_8888,
			IspDataType.RGB_565,
			IspDataType.YUV_422_8,
			IspDataType.YUV_422_10,
			IspDataType.RAW_8,
			IspDataType.RAW_10,
			IspDataType.RAW_12,
			IspDataType.RAW_14
	};

	/**
	 * A public read-only list of all the '<em><b>Data Type</b></em>' enumerators.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */

	public static final List<IspDataType> VALUES = Collections.unmodifiableList(Arrays.asList(VALUES_ARRAY));

	/**
	 * Returns the '<em><b>Data Type</b></em>' literal with the specified literal value.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */

	public static IspDataType get(String literal) {
		for (int i = 0; i < VALUES_ARRAY.length; ++i) {
			IspDataType result = VALUES_ARRAY[i];
			if (result.toString().equals(literal)) {
				return result;
			}
		}
		return null;
	}

	/**
	 * Returns the '<em><b>Data Type</b></em>' literal with the specified name.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */

	public static IspDataType getByName(String name) {
		for (int i = 0; i < VALUES_ARRAY.length; ++i) {
			IspDataType result = VALUES_ARRAY[i];
			if (result.getName().equals(name)) {
				return result;
			}
		}
		return null;
	}

	/**
	 * Returns the '<em><b>Data Type</b></em>' literal with the specified integer value.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */

	public static IspDataType get(int value) {
		switch (value) {
		case GENERIC_8_VALUE:
			return GENERIC_8;
		case GENERIC_16_VALUE:
			return GENERIC_16;
		case RGB_888_VALUE:
			return RGB_888;
		case RGB_8888_VALUE:
			return RGB_8888;
		case RGB_565_VALUE:
			return RGB_565;
		case YUV_422_8_VALUE:
			return YUV_422_8;
		case YUV_422_10_VALUE:
			return YUV_422_10;
		case RAW_8_VALUE:
			return RAW_8;
		case RAW_10_VALUE:
			return RAW_10;
		case RAW_12_VALUE:
			return RAW_12;
		case RAW_14_VALUE:
			return RAW_14;
		}
		return null;
	}

	/**
	 * Only this class can construct instances.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */

	private IspDataType(int value, String name, String literal) {
		this.value = value;
		this.name = name;
		this.literal = literal;
	}

	/**
	 * The value.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	private final int value;

	/**
	 * The name.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	private final String name;

	/**
	 * The literal.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	private final String literal;

	/**
	 * Returns the literal value of the enumerator, which is its string representation.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */

	@Override
	public String toString() {
		return literal;
	}

	/**
	 * Returns the integer value of the enumerator.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */

	@Override
	public int getValue() {
		return value;
	}

	/**
	 * Returns the name of the enumerator.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */

	@Override
	public String getName() {
		return name;
	}

	/**
	 * Returns the literal of the enumerator.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */

	public String getLiteral() {
		return literal;
	}

}
