package com.ralvelor.s32ds.gte.isp;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.eclipse.emf.common.util.Enumerator;

/**
 * <!-- begin-user-doc -->
 * A representation of the literals of the enumeration '<em><b>IspTypePortIn</b></em>',
 * and utility methods for working with them.
 * <!-- end-user-doc -->
 * @model
 * @generated
 */
public enum IspTypePortIn implements Enumerator {
	/**
	 * The '<em><b>A</b></em>' literal object.
	 * @generated
	 */
	A(0, "A", "A"),

	/**
	 * The '<em><b>B</b></em>' literal object.
	 * @generated
	 */
	B(1, "B", "B"),

	/**
	 * The '<em><b>ALPHA</b></em>' literal object.
	 * @generated
	 */
	ALPHA(2, "ALPHA", "ALPHA");

	/**
	 * The '<em><b>A</b></em>' literal value.
	 * @generated
	 */
	public static final int A_VALUE = 0;

	/**
	 * The '<em><b>B</b></em>' literal value.
	 * @generated
	 */
	public static final int B_VALUE = 1;

	/**
	 * The '<em><b>ALPHA</b></em>' literal value.
	 * @generated
	 */
	public static final int ALPHA_VALUE = 2;

	private static final IspTypePortIn[] VALUES_ARRAY =
		new IspTypePortIn[] {
			A,
			B,
			ALPHA,
		};

	/**
	 * A public read-only list of all the '<em><b>IspTypePortIn</b></em>' enumerators.
	 * @generated
	 */
	public static final List<IspTypePortIn> VALUES = Collections.unmodifiableList(Arrays.asList(VALUES_ARRAY));

	/**
	 * Returns the '<em><b>IspTypePortIn</b></em>' literal with the specified literal value.
	 * @param literal the literal.
	 * @return the matching enumerator or <code>null</code>.
	 * @generated
	 */
	public static IspTypePortIn get(String literal) {
		for (int i = 0; i < VALUES_ARRAY.length; ++i) {
			IspTypePortIn result = VALUES_ARRAY[i];
			if (result.toString().equals(literal)) {
				return result;
			}
		}
		return null;
	}

	/**
	 * Returns the '<em><b>IspTypePortIn</b></em>' literal with the specified name.
	 * @param name the name.
	 * @return the matching enumerator or <code>null</code>.
	 * @generated
	 */
	public static IspTypePortIn getByName(String name) {
		for (int i = 0; i < VALUES_ARRAY.length; ++i) {
			IspTypePortIn result = VALUES_ARRAY[i];
			if (result.getName().equals(name)) {
				return result;
			}
		}
		return null;
	}

	/**
	 * Returns the '<em><b>IspTypePortIn</b></em>' literal with the specified integer value.
	 * @param value the integer value.
	 * @return the matching enumerator or <code>null</code>.
	 * @generated
	 */
	public static IspTypePortIn get(int value) {
		switch (value) {
			case A_VALUE: return A;
			case B_VALUE: return B;
			case ALPHA_VALUE: return ALPHA;
		}
		return null;
	}

	private final int value;

	private final String name;

	private final String literal;

	private IspTypePortIn(int value, String name, String literal) {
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

} //IspTypePortIn
