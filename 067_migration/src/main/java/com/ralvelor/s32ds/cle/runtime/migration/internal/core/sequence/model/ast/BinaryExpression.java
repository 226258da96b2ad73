package com.ralvelor.s32ds.cle.runtime.migration.internal.core.sequence.model.ast;

/**
 * BinaryExpression is a boolean expression combining a left and a right
 * operand. The parser builds it empty and then sets its operands.
 *
 */
public abstract class BinaryExpression implements BooleanExpression {

	/** The left operand. */
	protected BooleanExpression left;

	/** The right operand. */
	protected BooleanExpression right;

	/**
	 * Sets the left operand.
	 * 
	 * @param left the left operand
	 */
	public void setLeft(BooleanExpression left) {
		this.left = left;
	}

	/**
	 * Sets the right operand.
	 * 
	 * @param right the right operand
	 */
	public void setRight(BooleanExpression right) {
		this.right = right;
	}
}
