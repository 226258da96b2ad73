package com.ralvelor.s32ds.mdt.vpt.acf.api;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.eclipse.emf.common.util.Enumerator;

/**
 * <!-- begin-user-doc -->
 * A representation of the literals of the enumeration '<em><b>DataMemory</b></em>',
 * and utility methods for working with them.
 * <!-- end-user-doc -->
 * @model
 * @generated
 */
public enum DataMemory implements Enumerator {
	/**
	 * The '<em><b>VEC</b></em>' literal object.
	 * @generated
	 */
	VEC(0, "VEC", "VEC"),

	/**
	 * The '<em><b>SCL</b></em>' literal object.
	 * @generated
	 */
	SCL(1, "SCL", "SCL");

	/**
	 * The '<em><b>VEC</b></em>' literal value.
	 * @generated
	 */
	public static final int VEC_VALUE = 0;

	/**
	 * The '<em><b>SCL</b></em>' literal value.
	 * @generated
	 */
	public static final int SCL_VALUE = 1;

	private static final DataMemory[] VALUES_ARRAY =
		new DataMemory[] {
			VEC,
			SCL,
		};

	/**
	 * A public read-only list of all the '<em><b>DataMemory</b></em>' enumerators.
	 * @generated
	 */
	public static final List<DataMemory> VALUES = Collections.unmodifiableList(Arrays.asList(VALUES_ARRAY));

	/**
	 * Returns the '<em><b>DataMemory</b></em>' literal with the specified literal value.
	 * @param literal the literal.
	 * @return the matching enumerator or <code>null</code>.
	 * @generated
	 */
	public static DataMemory get(String literal) {
		for (int i = 0; i < VALUES_ARRAY.length; ++i) {
			DataMemory result = VALUES_ARRAY[i];
			if (result.toString().equals(literal)) {
				return result;
			}
		}
		return null;
	}

	/**
	 * Returns the '<em><b>DataMemory</b></em>' literal with the specified name.
	 * @param name the name.
	 * @return the matching enumerator or <code>null</code>.
	 * @generated
	 */
	public static DataMemory getByName(String name) {
		for (int i = 0; i < VALUES_ARRAY.length; ++i) {
			DataMemory result = VALUES_ARRAY[i];
			if (result.getName().equals(name)) {
				return result;
			}
		}
		return null;
	}

	/**
	 * Returns the '<em><b>DataMemory</b></em>' literal with the specified integer value.
	 * @param value the integer value.
	 * @return the matching enumerator or <code>null</code>.
	 * @generated
	 */
	public static DataMemory get(int value) {
		switch (value) {
			case VEC_VALUE: return VEC;
			case SCL_VALUE: return SCL;
		}
		return null;
	}

	private final int value;

	private final String name;

	private final String literal;

	private DataMemory(int value, String name, String literal) {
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

} //DataMemory
