package com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.eclipse.emf.common.util.Enumerator;

/**
 * <!-- begin-user-doc -->
 * A representation of the literals of the enumeration '<em><b>Option</b></em>',
 * and utility methods for working with them.
 * <!-- end-user-doc -->
 * @see com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IPinsModelPackage#getOption()
 * @model
 * @generated
 */
public enum Option implements Enumerator {
	/**
	 * The '<em><b>ignoreDirectionConflict</b></em>' literal object.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #IGNORE_DIRECTION_CONFLICT_VALUE
	 * @generated
	 * @ordered
	 */
	IGNORE_DIRECTION_CONFLICT(0, "ignoreDirectionConflict", "ignoreDirectionConflict"),

	/**
	 * The '<em><b>ignoreDirectionExclusivityConflict</b></em>' literal object.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #IGNORE_DIRECTION_EXCLUSIVITY_CONFLICT_VALUE
	 * @generated
	 * @ordered
	 */
	IGNORE_DIRECTION_EXCLUSIVITY_CONFLICT(1, "ignoreDirectionExclusivityConflict", "ignoreDirectionExclusivityConflict"),

	/**
	 * The '<em><b>ignoreExclusivityConflict</b></em>' literal object.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #IGNORE_EXCLUSIVITY_CONFLICT_VALUE
	 * @generated
	 * @ordered
	 */
	IGNORE_EXCLUSIVITY_CONFLICT(2, "ignoreExclusivityConflict", "ignoreExclusivityConflict");

	/**
	 * The '<em><b>ignoreDirectionConflict</b></em>' literal value.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #IGNORE_DIRECTION_CONFLICT
	 * @model literal="ignoreDirectionConflict"
	 * @generated
	 * @ordered
	 */
	public static final int IGNORE_DIRECTION_CONFLICT_VALUE = 0;

	/**
	 * The '<em><b>ignoreDirectionExclusivityConflict</b></em>' literal value.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #IGNORE_DIRECTION_EXCLUSIVITY_CONFLICT
	 * @model literal="ignoreDirectionExclusivityConflict"
	 * @generated
	 * @ordered
	 */
	public static final int IGNORE_DIRECTION_EXCLUSIVITY_CONFLICT_VALUE = 1;

	/**
	 * The '<em><b>ignoreExclusivityConflict</b></em>' literal value.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #IGNORE_EXCLUSIVITY_CONFLICT
	 * @model literal="ignoreExclusivityConflict"
	 * @generated
	 * @ordered
	 */
	public static final int IGNORE_EXCLUSIVITY_CONFLICT_VALUE = 2;

	/**
	 * An array of all the '<em><b>Option</b></em>' enumerators.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	private static final Option[] VALUES_ARRAY =
		new Option[] {
			IGNORE_DIRECTION_CONFLICT,
			IGNORE_DIRECTION_EXCLUSIVITY_CONFLICT,
			IGNORE_EXCLUSIVITY_CONFLICT,
		};

	/**
	 * A public read-only list of all the '<em><b>Option</b></em>' enumerators.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public static final List<Option> VALUES = Collections.unmodifiableList(Arrays.asList(VALUES_ARRAY));

	/**
	 * Returns the '<em><b>Option</b></em>' literal with the specified literal value.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @param literal the literal.
	 * @return the matching enumerator or <code>null</code>.
	 * @generated
	 */
	public static Option get(String literal) {
		for (int i = 0; i < VALUES_ARRAY.length; ++i) {
			Option result = VALUES_ARRAY[i];
			if (result.toString().equals(literal)) {
				return result;
			}
		}
		return null;
	}

	/**
	 * Returns the '<em><b>Option</b></em>' literal with the specified name.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @param name the name.
	 * @return the matching enumerator or <code>null</code>.
	 * @generated
	 */
	public static Option getByName(String name) {
		for (int i = 0; i < VALUES_ARRAY.length; ++i) {
			Option result = VALUES_ARRAY[i];
			if (result.getName().equals(name)) {
				return result;
			}
		}
		return null;
	}

	/**
	 * Returns the '<em><b>Option</b></em>' literal with the specified integer value.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @param value the integer value.
	 * @return the matching enumerator or <code>null</code>.
	 * @generated
	 */
	public static Option get(int value) {
		switch (value) {
			case IGNORE_DIRECTION_CONFLICT_VALUE: return IGNORE_DIRECTION_CONFLICT;
			case IGNORE_DIRECTION_EXCLUSIVITY_CONFLICT_VALUE: return IGNORE_DIRECTION_EXCLUSIVITY_CONFLICT;
			case IGNORE_EXCLUSIVITY_CONFLICT_VALUE: return IGNORE_EXCLUSIVITY_CONFLICT;
		}
		return null;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	private final int value;

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	private final String name;

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	private final String literal;

	/**
	 * Only this class can construct instances.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	private Option(int value, String name, String literal) {
		this.value = value;
		this.name = name;
		this.literal = literal;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public int getValue() {
	  return value;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public String getName() {
	  return name;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public String getLiteral() {
	  return literal;
	}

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

} //Option
