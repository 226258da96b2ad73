/*
 * Fills an XmlConditionalExpression with symbols and parses it with BooleanRecursiveDescentParser.
 * A single condition gives its own terminal, two conditions joined by XmlAnd give an
 * AndExpression, and two conditions in a row throw SequenceBuilderException.
 */
package com.ralvelor.s32ds.cle.runtime.migration.internal.core.sequence.model.ast;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.ralvelor.s32ds.cle.runtime.migration.internal.core.sequence.model.SequenceBuilderException;
import com.ralvelor.s32ds.cle.runtime.migration.internal.core.sequence.xml.XmlAnd;
import com.ralvelor.s32ds.cle.runtime.migration.internal.core.sequence.xml.XmlCondition;
import com.ralvelor.s32ds.cle.runtime.migration.internal.core.sequence.xml.XmlConditionalExpression;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

/**
 * A conditional expression's symbols are parsed into one tree; terminals must be joined by AND or
 * OR.
 */
public class BooleanRecursiveDescentParserTest {

	/**
	 * Holds the terminal made for each symbol, so a symbol parsed again gets the same expression
	 * and the parsed tree can be compared by identity.
	 */
	private final Map<Object, BooleanExpression> terminals = new HashMap<>();

	private BooleanExpression parse(Object... symbols) {
		XmlConditionalExpression expression = new XmlConditionalExpression();
		expression.getConditionOrConditionalExpressionOrNot().addAll(Arrays.asList(symbols));
		// Every terminal evaluates to true; only the tree's shape is checked.
		return new BooleanRecursiveDescentParser(expression, symbol -> terminals.computeIfAbsent(symbol,
				s -> (project, diagnostic) -> true)).build();
	}

	@Test
	public void terminalsWithoutAnOperatorBetweenThemAreMalformed() {
		XmlCondition first = new XmlCondition();
		XmlCondition second = new XmlCondition();
		BooleanExpression single = parse(first);
		// A lone terminal is returned as it is, not wrapped.
		assertSame(terminals.get(first), single);
		assertTrue(parse(first, new XmlAnd(), second) instanceof AndExpression);
		try {
			parse(first, second);
			fail("two terminals in a row");
		} catch (SequenceBuilderException e) {
			// malformed expression
		}
	}
}
