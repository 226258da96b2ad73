package com.ralvelor.s32ds.cle.runtime.migration.internal.core.sequence.model.ast;

import com.ralvelor.s32ds.cle.runtime.migration.internal.core.Messages;
import com.ralvelor.s32ds.cle.runtime.migration.internal.core.sequence.model.SequenceBuilderException;
import com.ralvelor.s32ds.cle.runtime.migration.internal.core.sequence.xml.XmlAnd;
import com.ralvelor.s32ds.cle.runtime.migration.internal.core.sequence.xml.XmlCondition;
import com.ralvelor.s32ds.cle.runtime.migration.internal.core.sequence.xml.XmlConditionalExpression;
import com.ralvelor.s32ds.cle.runtime.migration.internal.core.sequence.xml.XmlNot;
import com.ralvelor.s32ds.cle.runtime.migration.internal.core.sequence.xml.XmlOr;

import java.util.Iterator;

/**
 * BooleanRecursiveDescentParser is a parser of boolean expressions. The parser
 * reads the symbols of an {@link XmlConditionalExpression} and builds a tree
 * of {@link BooleanExpression}s.
 * 
 * <p>
 * Terminals are {@link XmlCondition} and nested
 * {@link XmlConditionalExpression} symbols, each optionally preceded by one or
 * more {@link XmlNot} symbols. Terminals are joined by {@link XmlAnd} and
 * {@link XmlOr} symbols, where AND binds tighter than OR and both are left
 * associative.
 * 
 */
public class BooleanRecursiveDescentParser {

	/**
	 * TerminalExpressionBuilder is a builder of {@link BooleanExpression} based on
	 * a terminal symbol. It is decoupled from the
	 * {@link BooleanRecursiveDescentParser} in order to allow to process the
	 * terminal symbols differently.
	 * 
	 *
	 */
	public interface TerminalExpressionBuilder {

		/**
		 * Function that constructs the {@link BooleanExpression} for the symbol.
		 * 
		 * @param symbol {@link XmlCondition} or {@link XmlConditionalExpression}
		 * @return build expression
		 */
		public BooleanExpression buld(Object symbol);
	}

	/**
	 * Special symbol defining the end of line.
	 */
	private static final Object EOL = new Object();

	/**
	 * Builder of the terminal expressions (conditions, conditional expressions).
	 */
	private final TerminalExpressionBuilder builder;

	/**
	 * Iterator over the symbols of the conditional expression.
	 */
	private final Iterator<Object> symbols;

	/**
	 * Last know (current) symbol, or the end of line.
	 */
	private Object symbol;

	/**
	 * Parsing tree being constructing.
	 */
	private BooleanExpression root;

	public BooleanRecursiveDescentParser(XmlConditionalExpression xmlConditionalExpression,
			TerminalExpressionBuilder builder) {
		this.builder = builder;
		this.symbols = xmlConditionalExpression.getConditionOrConditionalExpressionOrNot().iterator();
	}

	public BooleanExpression build() throws SequenceBuilderException {
		orExpression();
		if (symbol != EOL) {
			throw new SequenceBuilderException(Messages.BooleanRecursiveDescentParser_malformed_expression);
		}
		return root;
	}

	private void orExpression() {
		andExpression();
		// symbol holds the lookahead left by andExpression. Each loop step makes the tree left
		// associative: a OR b OR c becomes OR(OR(a, b), c).
		while (symbol instanceof XmlOr) {
			OrExpression expression = new OrExpression();
			expression.setLeft(root);
			// The pending OR symbol is consumed when terminalOrNot reads the next symbol.
			andExpression();
			expression.setRight(root);
			root = expression;
		}
	}

	private void andExpression() {
		terminalOrNot();
		// AND is handled below OR, so it binds tighter: a AND b OR c becomes OR(AND(a, b), c).
		while (symbol instanceof XmlAnd) {
			// AND
			AndExpression expression = new AndExpression();
			expression.setLeft(root);
			terminalOrNot();
			expression.setRight(root);
			root = expression;
		}
	}

	private void terminalOrNot() {
		// Reading here replaces, and so consumes, any pending AND or OR operator.
		symbol = nextSymbol();
		if (symbol instanceof XmlCondition || symbol instanceof XmlConditionalExpression) {
			root = builder.buld(symbol);
			// Advance past the terminal so that callers can test the lookahead for AND or OR.
			symbol = nextSymbol();
		} else if (symbol instanceof XmlNot) {
			NotExpression not = new NotExpression();
			// NOT applies only to the following terminal or NOT, so it binds tighter than AND. NOT
			// NOT a becomes NOT(NOT(a)).
			terminalOrNot();
			not.setLeft(root);
			root = not;
		} else {
			// Reached when a terminal is expected but EOL, AND or OR is found, for example on an
			// empty list or a trailing operator.
			throw new SequenceBuilderException(Messages.BooleanRecursiveDescentParser_malformed_expression);
		}
	}

	private Object nextSymbol() {
		// EOL is private and matches no instanceof test, so it ends both loops.
		return !symbols.hasNext() ? EOL : symbols.next();
	}
}
