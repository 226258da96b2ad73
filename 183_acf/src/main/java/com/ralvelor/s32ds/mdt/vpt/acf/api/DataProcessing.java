package com.ralvelor.s32ds.mdt.vpt.acf.api;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.eclipse.emf.common.util.Enumerator;

/**
 * <!-- begin-user-doc -->
 * A representation of the literals of the enumeration '<em><b>DataProcessing</b></em>',
 * and utility methods for working with them.
 * <!-- end-user-doc -->
 * @model
 * @generated
 */
public enum DataProcessing implements Enumerator {
	/**
	 * The '<em><b>REG</b></em>' literal object.
	 * @generated
	 */
	REG(0, "REG", "REG"),

	/**
	 * The '<em><b>FIFO</b></em>' literal object.
	 * @generated
	 */
	FIFO(1, "FIFO", "FIFO");

	/**
	 * The '<em><b>REG</b></em>' literal value.
	 * @generated
	 */
	public static final int REG_VALUE = 0;

	/**
	 * The '<em><b>FIFO</b></em>' literal value.
	 * @generated
	 */
	public static final int FIFO_VALUE = 1;

	private static final DataProcessing[] VALUES_ARRAY =
		new DataProcessing[] {
			REG,
			FIFO,
		};

	/**
	 * A public read-only list of all the '<em><b>DataProcessing</b></em>' enumerators.
	 * @generated
	 */
	public static final List<DataProcessing> VALUES = Collections.unmodifiableList(Arrays.asList(VALUES_ARRAY));

	/**
	 * Returns the '<em><b>DataProcessing</b></em>' literal with the specified literal value.
	 * @param literal the literal.
	 * @return the matching enumerator or <code>null</code>.
	 * @generated
	 */
	public static DataProcessing get(String literal) {
		for (int i = 0; i < VALUES_ARRAY.length; ++i) {
			DataProcessing result = VALUES_ARRAY[i];
			if (result.toString().equals(literal)) {
				return result;
			}
		}
		return null;
	}

	/**
	 * Returns the '<em><b>DataProcessing</b></em>' literal with the specified name.
	 * @param name the name.
	 * @return the matching enumerator or <code>null</code>.
	 * @generated
	 */
	public static DataProcessing getByName(String name) {
		for (int i = 0; i < VALUES_ARRAY.length; ++i) {
			DataProcessing result = VALUES_ARRAY[i];
			if (result.getName().equals(name)) {
				return result;
			}
		}
		return null;
	}

	/**
	 * Returns the '<em><b>DataProcessing</b></em>' literal with the specified integer value.
	 * @param value the integer value.
	 * @return the matching enumerator or <code>null</code>.
	 * @generated
	 */
	public static DataProcessing get(int value) {
		switch (value) {
			case REG_VALUE: return REG;
			case FIFO_VALUE: return FIFO;
		}
		return null;
	}

	private final int value;

	private final String name;

	private final String literal;

	private DataProcessing(int value, String name, String literal) {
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

} //DataProcessing
