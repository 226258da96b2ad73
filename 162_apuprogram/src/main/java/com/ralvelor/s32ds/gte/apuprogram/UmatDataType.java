package com.ralvelor.s32ds.gte.apuprogram;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.eclipse.emf.common.util.Enumerator;

/**
 * A representation of the literals of the enumeration '<em><b>Umat Data Type</b></em>',
 * and utility methods for working with them.
 */
public enum UmatDataType implements Enumerator {
	/**
	 * The '<em><b>VSDK CV 8UC1</b></em>' literal object.
	 * @see #VSDK_CV_8UC1_VALUE
	 */
	VSDK_CV_8UC1(1, "VSDK_CV_8UC1", "VSDK_CV_8UC1"),

	/**
	 * The '<em><b>VSDK CV 8UC2</b></em>' literal object.
	 * @see #VSDK_CV_8UC2_VALUE
	 */
	VSDK_CV_8UC2(2, "VSDK_CV_8UC2", "VSDK_CV_8UC2"),

	/**
	 * The '<em><b>VSDK CV 8UC3</b></em>' literal object.
	 * @see #VSDK_CV_8UC3_VALUE
	 */
	VSDK_CV_8UC3(3, "VSDK_CV_8UC3", "VSDK_CV_8UC3"),

	/**
	 * The '<em><b>VSDK CV 8UC4</b></em>' literal object.
	 * @see #VSDK_CV_8UC4_VALUE
	 */
	VSDK_CV_8UC4(4, "VSDK_CV_8UC4", "VSDK_CV_8UC4"),

	/**
	 * The '<em><b>VSDK CV 8SC1</b></em>' literal object.
	 * @see #VSDK_CV_8SC1_VALUE
	 */
	VSDK_CV_8SC1(5, "VSDK_CV_8SC1", "VSDK_CV_8SC1"),

	/**
	 * The '<em><b>VSDK CV 8SC2</b></em>' literal object.
	 * @see #VSDK_CV_8SC2_VALUE
	 */
	VSDK_CV_8SC2(6, "VSDK_CV_8SC2", "VSDK_CV_8SC2"),

	/**
	 * The '<em><b>VSDK CV 8SC3</b></em>' literal object.
	 * @see #VSDK_CV_8SC3_VALUE
	 */
	VSDK_CV_8SC3(7, "VSDK_CV_8SC3", "VSDK_CV_8SC3"),

	/**
	 * The '<em><b>VSDK CV 8SC4</b></em>' literal object.
	 * @see #VSDK_CV_8SC4_VALUE
	 */
	VSDK_CV_8SC4(8, "VSDK_CV_8SC4", "VSDK_CV_8SC4"),

	/**
	 * The '<em><b>VSDK CV 16UC1</b></em>' literal object.
	 * @see #VSDK_CV_16UC1_VALUE
	 */
	VSDK_CV_16UC1(9, "VSDK_CV_16UC1", "VSDK_CV_16UC1"),

	/**
	 * The '<em><b>VSDK CV 16UC2</b></em>' literal object.
	 * @see #VSDK_CV_16UC2_VALUE
	 */
	VSDK_CV_16UC2(10, "VSDK_CV_16UC2", "VSDK_CV_16UC2"),

	/**
	 * The '<em><b>VSDK CV 16UC3</b></em>' literal object.
	 * @see #VSDK_CV_16UC3_VALUE
	 */
	VSDK_CV_16UC3(11, "VSDK_CV_16UC3", "VSDK_CV_16UC3"),

	/**
	 * The '<em><b>VSDK CV 16UC4</b></em>' literal object.
	 * @see #VSDK_CV_16UC4_VALUE
	 */
	VSDK_CV_16UC4(12, "VSDK_CV_16UC4", "VSDK_CV_16UC4"),

	/**
	 * The '<em><b>VSDK CV 16SC1</b></em>' literal object.
	 * @see #VSDK_CV_16SC1_VALUE
	 */
	VSDK_CV_16SC1(13, "VSDK_CV_16SC1", "VSDK_CV_16SC1"),

	/**
	 * The '<em><b>VSDK CV 16SC2</b></em>' literal object.
	 * @see #VSDK_CV_16SC2_VALUE
	 */
	VSDK_CV_16SC2(14, "VSDK_CV_16SC2", "VSDK_CV_16SC2"),

	/**
	 * The '<em><b>VSDK CV 16SC3</b></em>' literal object.
	 * @see #VSDK_CV_16SC3_VALUE
	 */
	VSDK_CV_16SC3(15, "VSDK_CV_16SC3", "VSDK_CV_16SC3"),

	/**
	 * The '<em><b>VSDK CV 16SC4</b></em>' literal object.
	 * @see #VSDK_CV_16SC4_VALUE
	 */
	VSDK_CV_16SC4(16, "VSDK_CV_16SC4", "VSDK_CV_16SC4"),

	/**
	 * The '<em><b>VSDK CV 32SC1</b></em>' literal object.
	 * @see #VSDK_CV_32SC1_VALUE
	 */
	VSDK_CV_32SC1(17, "VSDK_CV_32SC1", "VSDK_CV_32SC1"),

	/**
	 * The '<em><b>VSDK CV 32SC2</b></em>' literal object.
	 * @see #VSDK_CV_32SC2_VALUE
	 */
	VSDK_CV_32SC2(18, "VSDK_CV_32SC2", "VSDK_CV_32SC2"),

	/**
	 * The '<em><b>VSDK CV 32SC3</b></em>' literal object.
	 * @see #VSDK_CV_32SC3_VALUE
	 */
	VSDK_CV_32SC3(19, "VSDK_CV_32SC3", "VSDK_CV_32SC3"),

	/**
	 * The '<em><b>VSDK CV 32SC4</b></em>' literal object.
	 * @see #VSDK_CV_32SC4_VALUE
	 */
	VSDK_CV_32SC4(20, "VSDK_CV_32SC4", "VSDK_CV_32SC4"),

	/**
	 * The '<em><b>VSDK CV 32UC1</b></em>' literal object.
	 * @see #VSDK_CV_32UC1_VALUE
	 */
	VSDK_CV_32UC1(21, "VSDK_CV_32UC1", "VSDK_CV_32UC1"),

	/**
	 * The '<em><b>VSDK CV 32UC2</b></em>' literal object.
	 * @see #VSDK_CV_32UC2_VALUE
	 */
	VSDK_CV_32UC2(22, "VSDK_CV_32UC2", "VSDK_CV_32UC2"),

	/**
	 * The '<em><b>VSDK CV 32UC3</b></em>' literal object.
	 * @see #VSDK_CV_32UC3_VALUE
	 */
	VSDK_CV_32UC3(23, "VSDK_CV_32UC3", "VSDK_CV_32UC3"),

	/**
	 * The '<em><b>VSDK CV 32UC4</b></em>' literal object.
	 * @see #VSDK_CV_32UC4_VALUE
	 */
	VSDK_CV_32UC4(24, "VSDK_CV_32UC4", "VSDK_CV_32UC4");

	/**
	 * The '<em><b>VSDK CV 8UC1</b></em>' literal value.
	 * @see #VSDK_CV_8UC1
	 */
	public static final int VSDK_CV_8UC1_VALUE = 1;

	/**
	 * The '<em><b>VSDK CV 8UC2</b></em>' literal value.
	 * @see #VSDK_CV_8UC2
	 */
	public static final int VSDK_CV_8UC2_VALUE = 2;

	/**
	 * The '<em><b>VSDK CV 8UC3</b></em>' literal value.
	 * @see #VSDK_CV_8UC3
	 */
	public static final int VSDK_CV_8UC3_VALUE = 3;

	/**
	 * The '<em><b>VSDK CV 8UC4</b></em>' literal value.
	 * @see #VSDK_CV_8UC4
	 */
	public static final int VSDK_CV_8UC4_VALUE = 4;

	/**
	 * The '<em><b>VSDK CV 8SC1</b></em>' literal value.
	 * @see #VSDK_CV_8SC1
	 */
	public static final int VSDK_CV_8SC1_VALUE = 5;

	/**
	 * The '<em><b>VSDK CV 8SC2</b></em>' literal value.
	 * @see #VSDK_CV_8SC2
	 */
	public static final int VSDK_CV_8SC2_VALUE = 6;

	/**
	 * The '<em><b>VSDK CV 8SC3</b></em>' literal value.
	 * @see #VSDK_CV_8SC3
	 */
	public static final int VSDK_CV_8SC3_VALUE = 7;

	/**
	 * The '<em><b>VSDK CV 8SC4</b></em>' literal value.
	 * @see #VSDK_CV_8SC4
	 */
	public static final int VSDK_CV_8SC4_VALUE = 8;

	/**
	 * The '<em><b>VSDK CV 16UC1</b></em>' literal value.
	 * @see #VSDK_CV_16UC1
	 */
	public static final int VSDK_CV_16UC1_VALUE = 9;

	/**
	 * The '<em><b>VSDK CV 16UC2</b></em>' literal value.
	 * @see #VSDK_CV_16UC2
	 */
	public static final int VSDK_CV_16UC2_VALUE = 10;

	/**
	 * The '<em><b>VSDK CV 16UC3</b></em>' literal value.
	 * @see #VSDK_CV_16UC3
	 */
	public static final int VSDK_CV_16UC3_VALUE = 11;

	/**
	 * The '<em><b>VSDK CV 16UC4</b></em>' literal value.
	 * @see #VSDK_CV_16UC4
	 */
	public static final int VSDK_CV_16UC4_VALUE = 12;

	/**
	 * The '<em><b>VSDK CV 16SC1</b></em>' literal value.
	 * @see #VSDK_CV_16SC1
	 */
	public static final int VSDK_CV_16SC1_VALUE = 13;

	/**
	 * The '<em><b>VSDK CV 16SC2</b></em>' literal value.
	 * @see #VSDK_CV_16SC2
	 */
	public static final int VSDK_CV_16SC2_VALUE = 14;

	/**
	 * The '<em><b>VSDK CV 16SC3</b></em>' literal value.
	 * @see #VSDK_CV_16SC3
	 */
	public static final int VSDK_CV_16SC3_VALUE = 15;

	/**
	 * The '<em><b>VSDK CV 16SC4</b></em>' literal value.
	 * @see #VSDK_CV_16SC4
	 */
	public static final int VSDK_CV_16SC4_VALUE = 16;

	/**
	 * The '<em><b>VSDK CV 32SC1</b></em>' literal value.
	 * @see #VSDK_CV_32SC1
	 */
	public static final int VSDK_CV_32SC1_VALUE = 17;

	/**
	 * The '<em><b>VSDK CV 32SC2</b></em>' literal value.
	 * @see #VSDK_CV_32SC2
	 */
	public static final int VSDK_CV_32SC2_VALUE = 18;

	/**
	 * The '<em><b>VSDK CV 32SC3</b></em>' literal value.
	 * @see #VSDK_CV_32SC3
	 */
	public static final int VSDK_CV_32SC3_VALUE = 19;

	/**
	 * The '<em><b>VSDK CV 32SC4</b></em>' literal value.
	 * @see #VSDK_CV_32SC4
	 */
	public static final int VSDK_CV_32SC4_VALUE = 20;

	/**
	 * The '<em><b>VSDK CV 32UC1</b></em>' literal value.
	 * @see #VSDK_CV_32UC1
	 */
	public static final int VSDK_CV_32UC1_VALUE = 21;

	/**
	 * The '<em><b>VSDK CV 32UC2</b></em>' literal value.
	 * @see #VSDK_CV_32UC2
	 */
	public static final int VSDK_CV_32UC2_VALUE = 22;

	/**
	 * The '<em><b>VSDK CV 32UC3</b></em>' literal value.
	 * @see #VSDK_CV_32UC3
	 */
	public static final int VSDK_CV_32UC3_VALUE = 23;

	/**
	 * The '<em><b>VSDK CV 32UC4</b></em>' literal value.
	 * @see #VSDK_CV_32UC4
	 */
	public static final int VSDK_CV_32UC4_VALUE = 24;

	/**
	 * An array of all the '<em><b>Umat Data Type</b></em>' enumerators.
	 */
	private static final UmatDataType[] VALUES_ARRAY =
		new UmatDataType[] {
			VSDK_CV_8UC1,
			VSDK_CV_8UC2,
			VSDK_CV_8UC3,
			VSDK_CV_8UC4,
			VSDK_CV_8SC1,
			VSDK_CV_8SC2,
			VSDK_CV_8SC3,
			VSDK_CV_8SC4,
			VSDK_CV_16UC1,
			VSDK_CV_16UC2,
			VSDK_CV_16UC3,
			VSDK_CV_16UC4,
			VSDK_CV_16SC1,
			VSDK_CV_16SC2,
			VSDK_CV_16SC3,
			VSDK_CV_16SC4,
			VSDK_CV_32SC1,
			VSDK_CV_32SC2,
			VSDK_CV_32SC3,
			VSDK_CV_32SC4,
			VSDK_CV_32UC1,
			VSDK_CV_32UC2,
			VSDK_CV_32UC3,
			VSDK_CV_32UC4,
		};

	/**
	 * A public read-only list of all the '<em><b>Umat Data Type</b></em>' enumerators.
	 */
	public static final List<UmatDataType> VALUES = Collections.unmodifiableList(Arrays.asList(VALUES_ARRAY));

	/**
	 * Returns the '<em><b>Umat Data Type</b></em>' literal with the specified literal value.
	 * @param literal the literal.
	 * @return the matching enumerator or <code>null</code>.
	 */
	public static UmatDataType get(String literal) {
		// Linear scan in declaration order, compared against toString(), which returns the literal
		// rather than the Java constant name. The match is exact and case-sensitive. A null
		// argument never matches, so get(null) returns null instead of throwing as valueOf would.
		for (int i = 0; i < VALUES_ARRAY.length; ++i) {
			UmatDataType result = VALUES_ARRAY[i];
			if (result.toString().equals(literal)) {
				return result;
			}
		}
		// Any string that is not one of the 24 literals ends here, so callers must handle null.
		return null;
	}

	/**
	 * Returns the '<em><b>Umat Data Type</b></em>' literal with the specified name.
	 * @param name the name.
	 * @return the matching enumerator or <code>null</code>.
	 */
	public static UmatDataType getByName(String name) {
		// Matches the name field set by the constructor, not Enum.name(). Every constant passes
		// the same text for name and literal, so this and get(String) currently give the same
		// result. They differ only if those two constructor arguments are ever made different.
		for (int i = 0; i < VALUES_ARRAY.length; ++i) {
			UmatDataType result = VALUES_ARRAY[i];
			if (result.getName().equals(name)) {
				return result;
			}
		}
		return null;
	}

	/**
	 * Returns the '<em><b>Umat Data Type</b></em>' literal with the specified integer value.
	 * @param value the integer value.
	 * @return the matching enumerator or <code>null</code>.
	 */
	public static UmatDataType get(int value) {
		// The case labels are the _VALUE constants, not the constructor arguments, so each
		// literal's number is written twice. Changing one without the other breaks the rule that
		// get(x.getValue()) returns x. Values run 1..24 as ordinal + 1; for example, VSDK_CV_16UC1
		// has ordinal 8 and value 9. In the 32-bit group the signed literals take 17..20 and the
		// unsigned ones 21..24, the reverse of the 8- and 16-bit groups. The value therefore
		// cannot be worked out from the width and sign in the name.
		switch (value) {
			case VSDK_CV_8UC1_VALUE: return VSDK_CV_8UC1;
			case VSDK_CV_8UC2_VALUE: return VSDK_CV_8UC2;
			case VSDK_CV_8UC3_VALUE: return VSDK_CV_8UC3;
			case VSDK_CV_8UC4_VALUE: return VSDK_CV_8UC4;
			case VSDK_CV_8SC1_VALUE: return VSDK_CV_8SC1;
			case VSDK_CV_8SC2_VALUE: return VSDK_CV_8SC2;
			case VSDK_CV_8SC3_VALUE: return VSDK_CV_8SC3;
			case VSDK_CV_8SC4_VALUE: return VSDK_CV_8SC4;
			case VSDK_CV_16UC1_VALUE: return VSDK_CV_16UC1;
			case VSDK_CV_16UC2_VALUE: return VSDK_CV_16UC2;
			case VSDK_CV_16UC3_VALUE: return VSDK_CV_16UC3;
			case VSDK_CV_16UC4_VALUE: return VSDK_CV_16UC4;
			case VSDK_CV_16SC1_VALUE: return VSDK_CV_16SC1;
			case VSDK_CV_16SC2_VALUE: return VSDK_CV_16SC2;
			case VSDK_CV_16SC3_VALUE: return VSDK_CV_16SC3;
			case VSDK_CV_16SC4_VALUE: return VSDK_CV_16SC4;
			case VSDK_CV_32SC1_VALUE: return VSDK_CV_32SC1;
			case VSDK_CV_32SC2_VALUE: return VSDK_CV_32SC2;
			case VSDK_CV_32SC3_VALUE: return VSDK_CV_32SC3;
			case VSDK_CV_32SC4_VALUE: return VSDK_CV_32SC4;
			case VSDK_CV_32UC1_VALUE: return VSDK_CV_32UC1;
			case VSDK_CV_32UC2_VALUE: return VSDK_CV_32UC2;
			case VSDK_CV_32UC3_VALUE: return VSDK_CV_32UC3;
			case VSDK_CV_32UC4_VALUE: return VSDK_CV_32UC4;
		}
		// Zero, negative numbers and anything above 24 end here.
		return null;	
	}

	/**
	 * The integer value of the literal object.
	 */
	private final int value;

	/**
	 * The name of the literal object.
	 */
	private final String name;

	/**
	 * The literal value of the literal object.
	 */
	private final String literal;

	/**
	 * Only this class can construct instances.
	 */
	private UmatDataType(int value, String name, String literal) {
		// All three fields are final and set only here, so a literal's value, name and text never
		// change once the class is initialised.
		this.value = value;
		this.name = name;
		this.literal = literal;
	}

	/**
	 * Returns the integer value of a '<em><b>Umat Data Type</b></em>' literal object.
	 * @return the integer value of a '<em><b>Umat Data Type</b></em>' literal object.
	 */
	public int getValue() {
	  // This is the same number as the matching _VALUE constant and the key that get(int)
	  // resolves.
	  return value;
	}

	/**
	 * Returns the name of a '<em><b>Umat Data Type</b></em>' literal object.
	 * @return the name of a '<em><b>Umat Data Type</b></em>' literal object.
	 */
	public String getName() {
	  return name;
	}

	/**
	 * Returns the literal value of a '<em><b>Umat Data Type</b></em>' literal object.
	 * @return the literal value of a '<em><b>Umat Data Type</b></em>' literal object.
	 */
	public String getLiteral() {
	  return literal;
	}

	/**
	 * Returns the literal value of the enumerator, which is its string representation.
	 */
	@Override
	public String toString() {
		// Returns the literal, not the constant name. get(String) depends on this, so changing it
		// changes which strings get(String) accepts.
		return literal;
	}
	
} //UmatDataType
