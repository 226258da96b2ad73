/*
 * Checks Expression.reverse, which solves an expression for its variable given a result, and exact
 * evaluation of a large integer power. Both resolve against the shared empty context.
 */
package com.ralvelor.swtools.common.utils.expression;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ExpressionReversionTest {

	@Test
	public void subtractionFromAConstantRevertsToTheSetting() {
		// 100 - x = 30 gives x = 70
		Expression reversed = Expression.create("100 - x").reverse(new ReversionVariable(Value.of(30L)));
		assertEquals(70L, reversed.resolve(EmptyContext.getInstsance()).getLong());
	}

	@Test
	public void powerAbove2To53IsExact() {
		// 3^35 = 50031545098999707 is above 2^53 (about 9.0e15), past which a double cannot hold
		// every integer, so only an exact result matches.
		assertEquals(50031545098999707L, Expression.create("3 ** 35").resolve(EmptyContext.getInstsance()).getLong());
	}
}
