package com.ralvelor.s32ds.gte.apukernel;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.eclipse.emf.common.util.Enumerator;

/**
 * <!-- begin-user-doc -->
 * A representation of the literals of the enumeration '<em><b>ApuChunkSize</b></em>',
 * and utility methods for working with them.
 * <!-- end-user-doc -->
 * @model
 * @generated
 */
public enum ApuChunkSize implements Enumerator {
	/**
	 * The '<em><b>ATTR_REG</b></em>' literal object.
	 * @generated
	 */
	ATTR_REG(0, "ATTR_REG", "ATTR_REG"),

	/**
	 * The '<em><b>ATTR_FIFO</b></em>' literal object.
	 * @generated
	 */
	ATTR_FIFO(1, "ATTR_FIFO", "ATTR_FIFO");

	/**
	 * The '<em><b>ATTR_REG</b></em>' literal value.
	 * @generated
	 */
	public static final int ATTR_REG_VALUE = 0;

	/**
	 * The '<em><b>ATTR_FIFO</b></em>' literal value.
	 * @generated
	 */
	public static final int ATTR_FIFO_VALUE = 1;

	private static final ApuChunkSize[] VALUES_ARRAY =
		new ApuChunkSize[] {
			ATTR_REG,
			ATTR_FIFO,
		};

	/**
	 * A public read-only list of all the '<em><b>ApuChunkSize</b></em>' enumerators.
	 * @generated
	 */
	public static final List<ApuChunkSize> VALUES = Collections.unmodifiableList(Arrays.asList(VALUES_ARRAY));

	/**
	 * Returns the '<em><b>ApuChunkSize</b></em>' literal with the specified literal value.
	 * @param literal the literal.
	 * @return the matching enumerator or <code>null</code>.
	 * @generated
	 */
	public static ApuChunkSize get(String literal) {
		for (int i = 0; i < VALUES_ARRAY.length; ++i) {
			ApuChunkSize result = VALUES_ARRAY[i];
			if (result.toString().equals(literal)) {
				return result;
			}
		}
		return null;
	}

	/**
	 * Returns the '<em><b>ApuChunkSize</b></em>' literal with the specified name.
	 * @param name the name.
	 * @return the matching enumerator or <code>null</code>.
	 * @generated
	 */
	public static ApuChunkSize getByName(String name) {
		for (int i = 0; i < VALUES_ARRAY.length; ++i) {
			ApuChunkSize result = VALUES_ARRAY[i];
			if (result.getName().equals(name)) {
				return result;
			}
		}
		return null;
	}

	/**
	 * Returns the '<em><b>ApuChunkSize</b></em>' literal with the specified integer value.
	 * @param value the integer value.
	 * @return the matching enumerator or <code>null</code>.
	 * @generated
	 */
	public static ApuChunkSize get(int value) {
		switch (value) {
			case ATTR_REG_VALUE: return ATTR_REG;
			case ATTR_FIFO_VALUE: return ATTR_FIFO;
		}
		return null;
	}

	private final int value;

	private final String name;

	private final String literal;

	private ApuChunkSize(int value, String name, String literal) {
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

} //ApuChunkSize
