package com.ralvelor.swtools.common.utils.expression;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.rational.BigRational;

import java.math.BigInteger;
import java.util.function.Supplier;

/** <p>The interface to describe a giving possible type combination.</p> */
public interface IValue {

    // /////////////////// //
    //                     //
    //   Static Methods    //
    //                     //
    // /////////////////// //
    
    
    // /////////////////// //
    //                     //
    //   Public Methods    //
    //                     //
    // /////////////////// //
    
	@NonNull
	Object getValue();
	
	// Force working always with a value given as high precision rational
	//   to make possible division without loss of information
	@NonNull
	BigRational getRational();

	long getLong();

	@NonNull
	BigInteger getBigInteger();

	boolean getBoolean();
	
	@NonNull
	String getString();

	/**
	 * Returns the function held when getType() is FUNCTION. FunctionReference relies on this
	 * getter for every call it delegates.
	 */
	@NonNull
	IFunction getFunctionReference();
	
	@NonNull
	IValue unaryAdd();
	
    @NonNull
	IValue unarySubtract();

    /**
     * The ! operator is logical negation; the bitwise complement ~ is below.
     */
    @NonNull
	IValue negate(); // !

    @NonNull
	IValue negateBitwise(); // ~
    
    @NonNull
	IValue concatenateBitwise(@NonNull IValue a); // <>
	/**
	 * In this grammar ^ means power, so bitwise exclusive-or is written ^^.
	 */
	@NonNull
	IValue power(@NonNull IValue a); // ^

	@NonNull
	IValue multiply(@NonNull IValue a); // *

	@NonNull
	IValue divide(@NonNull IValue a); // /

	@NonNull
	IValue modulo(@NonNull IValue a); // %

	@NonNull
    IValue add(@NonNull IValue a); // +
	
	@NonNull
	IValue subtract(@NonNull IValue a); // -

	@NonNull
	IValue shiftLeft(@NonNull IValue a); // <<
	
	@NonNull
    IValue shiftRight(@NonNull IValue a); // >>
	
	@NonNull
	IValue lowerThan(@NonNull IValue a); // <
	
	@NonNull
	IValue lowerOrEqualTo(@NonNull IValue a); // <=
	
	@NonNull
	IValue higherThan(@NonNull IValue a); // >
	
	@NonNull
	IValue higherOrEqualTo(@NonNull IValue a); // >=

	@NonNull
	IValue equal(@NonNull IValue a); // ==
	@NonNull
	IValue notEqual(@NonNull IValue a); //  !=
	
	@NonNull
	IValue andBitwise(@NonNull IValue a); // &
	@NonNull
	IValue xorBitwise(@NonNull IValue a); // ^^
	@NonNull
	IValue nxorBitwise(@NonNull IValue a);
	@NonNull
	IValue orBitwise(@NonNull IValue a); // |   

    /** <p>Short circuit AND operator.</p>
    *
    * @param a Method which computes the value of the second argument to the operator
    * @return The result of the operator */
	// Boolean connectives: lazy evaluation of one of the operands (short-circuit)
	@NonNull
	IValue and(@NonNull Supplier<@NonNull IValue> a); // &&
	  
	/**
	 * Like and, the right operand is a Supplier, so it is only computed when the left side does
	 * not already decide the result.
	 */
	@NonNull
	IValue or(@NonNull Supplier<@NonNull IValue> a); // ||
	
	/**
	 * Tells which Type backs getValue(), so callers can pick a matching getter.
	 */
	@NonNull
	Type getType();

	int getWidth();
	
	
    // /////////////////// //
    //                     //
    //   Public Types      //
    //                     //
    // /////////////////// //

	public enum Type {
		BIG_RATIONAL, // BigRational: arbitrary precision rational number
		/**
		 * Range is -2^63 to 2^63-1.
		 */
		LONG, // long: C-type 64 bits signed
		BIG_INTEGER, // BigInteger: arbitrary precision integer
		BOOLEAN, // boolean: true/false
		STRING, // String: a right quoted text
		OBJECT, // Object: a POJO
		FUNCTION // IFunction: a function that can be used as value
	};
	
	
}
