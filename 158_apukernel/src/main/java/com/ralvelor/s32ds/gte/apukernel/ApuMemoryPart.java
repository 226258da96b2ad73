package com.ralvelor.s32ds.gte.apukernel;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.eclipse.emf.common.util.Enumerator;

/**
 * <!-- begin-user-doc -->
 * A representation of the literals of the enumeration '<em><b>ApuMemoryPart</b></em>',
 * and utility methods for working with them.
 * <!-- end-user-doc -->
 * @model
 * @generated
 */
public enum ApuMemoryPart implements Enumerator {
	/**
	 * The '<em><b>ATTR_CMEM</b></em>' literal object.
	 * @generated
	 */
	ATTR_CMEM(0, "ATTR_CMEM", "ATTR_CMEM"),

	/**
	 * The '<em><b>ATTR_DMEM</b></em>' literal object.
	 * @generated
	 */
	ATTR_DMEM(1, "ATTR_DMEM", "ATTR_DMEM");

	/**
	 * The '<em><b>ATTR_CMEM</b></em>' literal value.
	 * @generated
	 */
	public static final int ATTR_CMEM_VALUE = 0;

	/**
	 * The '<em><b>ATTR_DMEM</b></em>' literal value.
	 * @generated
	 */
	public static final int ATTR_DMEM_VALUE = 1;

	private static final ApuMemoryPart[] VALUES_ARRAY =
		new ApuMemoryPart[] {
			ATTR_CMEM,
			ATTR_DMEM,
		};

	/**
	 * A public read-only list of all the '<em><b>ApuMemoryPart</b></em>' enumerators.
	 * @generated
	 */
	public static final List<ApuMemoryPart> VALUES = Collections.unmodifiableList(Arrays.asList(VALUES_ARRAY));

	/**
	 * Returns the '<em><b>ApuMemoryPart</b></em>' literal with the specified literal value.
	 * @param literal the literal.
	 * @return the matching enumerator or <code>null</code>.
	 * @generated
	 */
	public static ApuMemoryPart get(String literal) {
		for (int i = 0; i < VALUES_ARRAY.length; ++i) {
			ApuMemoryPart result = VALUES_ARRAY[i];
			if (result.toString().equals(literal)) {
				return result;
			}
		}
		return null;
	}

	/**
	 * Returns the '<em><b>ApuMemoryPart</b></em>' literal with the specified name.
	 * @param name the name.
	 * @return the matching enumerator or <code>null</code>.
	 * @generated
	 */
	public static ApuMemoryPart getByName(String name) {
		for (int i = 0; i < VALUES_ARRAY.length; ++i) {
			ApuMemoryPart result = VALUES_ARRAY[i];
			if (result.getName().equals(name)) {
				return result;
			}
		}
		return null;
	}

	/**
	 * Returns the '<em><b>ApuMemoryPart</b></em>' literal with the specified integer value.
	 * @param value the integer value.
	 * @return the matching enumerator or <code>null</code>.
	 * @generated
	 */
	public static ApuMemoryPart get(int value) {
		switch (value) {
			case ATTR_CMEM_VALUE: return ATTR_CMEM;
			case ATTR_DMEM_VALUE: return ATTR_DMEM;
		}
		return null;
	}

	private final int value;

	private final String name;

	private final String literal;

	private ApuMemoryPart(int value, String name, String literal) {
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

} //ApuMemoryPart
