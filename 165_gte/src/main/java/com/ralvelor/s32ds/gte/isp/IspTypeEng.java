package com.ralvelor.s32ds.gte.isp;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.eclipse.emf.common.util.Enumerator;

/**
 * A representation of the literals of the enumeration '<em><b>Type Eng</b></em>',
 * and utility methods for working with them.
 */

public enum IspTypeEng implements Enumerator {
	/**
	 * The '<em><b>MIPICSI0</b></em>' literal object.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #MIPICSI0_VALUE
	 * @generated
	 * @ordered
	 */

	MIPICSI0(0, "MIPICSI0", "MIPICSI0"),

	/**
	 * The '<em><b>MIPICSI1</b></em>' literal object.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #MIPICSI1_VALUE
	 * @generated
	 * @ordered
	 */

	MIPICSI1(1, "MIPICSI1", "MIPICSI1"),

	/**
	 * The '<em><b>FDMA</b></em>' literal object.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #FDMA_VALUE
	 * @generated
	 * @ordered
	 */

	FDMA(2, "FDMA", "FDMA"),

	/**
	 * The '<em><b>H264 Enc</b></em>' literal object.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #H264ENC_VALUE
	 * @generated
	 * @ordered
	 */

	H264ENC(3, "H264ENC", "H264Enc"),

	/**
	 * The '<em><b>H264 Dec</b></em>' literal object.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #H264DEC_VALUE
	 * @generated
	 * @ordered
	 */

	H264DEC(4, "H264DEC", "H264Dec"),

	/**
	 * The '<em><b>JPEGDEC</b></em>' literal object.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #JPEGDEC_VALUE
	 * @generated
	 * @ordered
	 */

	JPEGDEC(5, "JPEGDEC", "JpegDec"),

	/**
	 * The '<em><b>Other</b></em>' literal object.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #OTHER_VALUE
	 * @generated
	 * @ordered
	 */

	OTHER(6, "Other", "Other");

	/**
	 * The '<em><b>MIPICSI0</b></em>' literal value.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #MIPICSI0
	 * @model
	 * @generated
	 * @ordered
	 */

	public static final int MIPICSI0_VALUE = 0;

	/**
	 * The '<em><b>MIPICSI1</b></em>' literal value.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #MIPICSI1
	 * @model
	 * @generated
	 * @ordered
	 */

	public static final int MIPICSI1_VALUE = 1;

	/**
	 * The '<em><b>FDMA</b></em>' literal value.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #FDMA
	 * @model
	 * @generated
	 * @ordered
	 */

	public static final int FDMA_VALUE = 2;

	/**
	 * The '<em><b>H264 Enc</b></em>' literal value.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #H264ENC
	 * @model
	 * @generated
	 * @ordered
	 */

	public static final int H264ENC_VALUE = 3;

	/**
	 * The '<em><b>H264 Dec</b></em>' literal value.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #H264DEC
	 * @model
	 * @generated
	 * @ordered
	 */

	public static final int H264DEC_VALUE = 4;

	/**
	 * The '<em><b>JPEGDEC</b></em>' literal value.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #JPEGDEC
	 * @model
	 * @generated
	 * @ordered
	 */

	public static final int JPEGDEC_VALUE = 5;

	/**
	 * The '<em><b>Other</b></em>' literal value.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #OTHER
	 * @model
	 * @generated
	 * @ordered
	 */

	public static final int OTHER_VALUE = 6;

	/**
	 * An array of all the '<em><b>Type Eng</b></em>' enumerators.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */

	private static final IspTypeEng[] VALUES_ARRAY = new IspTypeEng[] {
			IspTypeEng.MIPICSI0,
			IspTypeEng.MIPICSI1,
			IspTypeEng.FDMA,
			IspTypeEng.H264ENC,
			IspTypeEng.H264DEC,
			IspTypeEng.JPEGDEC,
			IspTypeEng.OTHER
	};

	/**
	 * A public read-only list of all the '<em><b>Type Eng</b></em>' enumerators.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */

	public static final List<IspTypeEng> VALUES = Collections.unmodifiableList(Arrays.asList(VALUES_ARRAY));

	/**
	 * Returns the '<em><b>Type Eng</b></em>' literal with the specified literal value.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */

	public static IspTypeEng get(String literal) {
		for (int i = 0; i < VALUES_ARRAY.length; ++i) {
			IspTypeEng result = VALUES_ARRAY[i];
			if (result.toString().equals(literal)) {
				return result;
			}
		}
		return null;
	}

	/**
	 * Returns the '<em><b>Type Eng</b></em>' literal with the specified name.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */

	public static IspTypeEng getByName(String name) {
		for (int i = 0; i < VALUES_ARRAY.length; ++i) {
			IspTypeEng result = VALUES_ARRAY[i];
			if (result.getName().equals(name)) {
				return result;
			}
		}
		return null;
	}

	/**
	 * Returns the '<em><b>Type Eng</b></em>' literal with the specified integer value.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */

	public static IspTypeEng get(int value) {
		switch (value) {
		case MIPICSI0_VALUE:
			return MIPICSI0;
		case MIPICSI1_VALUE:
			return MIPICSI1;
		case FDMA_VALUE:
			return FDMA;
		case H264ENC_VALUE:
			return H264ENC;
		case H264DEC_VALUE:
			return H264DEC;
		case JPEGDEC_VALUE:
			return JPEGDEC;
		case OTHER_VALUE:
			return OTHER;
		}
		return null;
	}

	/**
	 * Only this class can construct instances.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */

	private IspTypeEng(int value, String name, String literal) {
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
