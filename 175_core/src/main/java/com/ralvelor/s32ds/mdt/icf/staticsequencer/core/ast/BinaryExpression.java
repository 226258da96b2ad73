/*
 * Builds and evaluates two-operand arithmetic nodes of the expression tree. The static factories
 * pair two subexpressions with one of the shared Operator instances. getValue evaluates both sides
 * recursively, getDefinition renders the same tree as infix text, and getReferencedVariables
 * gathers both sides' variables. For example, mult(add(1, 2), 3) evaluates to 9 and renders as "(1
 * + 2) * 3".
 */
package com.ralvelor.s32ds.mdt.icf.staticsequencer.core.ast;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class BinaryExpression implements AstExpression {
    private final AstExpression left, right;
    private final Operator operator;

    public static AstExpression add(AstExpression left, AstExpression right) {
        return new BinaryExpression(left, right, Operator.ADD_OPERATOR);
    }

    public static AstExpression subt(AstExpression left, AstExpression right) {
        return new BinaryExpression(left, right, Operator.SUBT_OPERATOR);
    }

    public static AstExpression mult(AstExpression left, AstExpression right) {
        return new BinaryExpression(left, right, Operator.MULT_OPERATOR);
    }

    public static AstExpression div(AstExpression left, AstExpression right) {
        return new BinaryExpression(left, right, Operator.DIV_OPERATOR);
    }

    public BinaryExpression(AstExpression left, AstExpression right, Operator operator) {
        this.left = left;
        this.right = right;
        this.operator = operator;
    }

    /**
     * Evaluates left before right, then combines the two ints with Java int arithmetic, so results
     * wrap on overflow.
     */
    @Override
    public int getValue() {
        return operator.eval(left.getValue(), right.getValue());
    }

    /**
     * Sum and difference nodes wrap themselves in parentheses so they keep their grouping when
     * nested in a product or quotient; product and quotient nodes are emitted bare, e.g. add(2,
     * mult(3, 4)) gives "(2 + 3 * 4)".
     */
    @Override
    public String getDefinition() {
        String definition = left.getDefinition() + " " + operator.getToken() + " " + right.getDefinition();
        if (operator.isParenthesesRequired()) {
            return "(" + definition + ")";
        } else {
            return definition;
        }
    }

    @Override
    public String toString() {
        return "BinaryExpression(" + getDefinition() + ")";
    }

    /**
     * Each operator supplies its text token, its int evaluation and whether its rendered form is
     * parenthesized; the four constants hold no state and are shared by every node.
     */
    interface Operator {
        Operator ADD_OPERATOR = new Operator() {

            @Override
            public String getToken() {
                return "+";
            }

            @Override
            public int eval(int left, int right) {
                return left + right;
            }

            @Override
            public boolean isParenthesesRequired() {
                return true;
            }
        };

        Operator SUBT_OPERATOR = new Operator() {

            @Override
            public String getToken() {
                return "-";
            }

            @Override
            public int eval(int left, int right) {
                return left - right;
            }

            @Override
            public boolean isParenthesesRequired() {
                return true;
            }
        };

        Operator MULT_OPERATOR = new Operator() {

            @Override
            public String getToken() {
                return "*";
            }

            @Override
            public int eval(int left, int right) {
                return left * right;
            }

            @Override
            public boolean isParenthesesRequired() {
                return false;
            }
        };

        Operator DIV_OPERATOR = new Operator() {

            @Override
            public String getToken() {
                return "/";
            }

            // Integer division truncates toward zero, e.g. 7 / 2 gives 3 and -7 / 2 gives -3; a
            // right value of zero throws ArithmeticException.
            @Override
            public int eval(int left, int right) {
                return left / right;
            }

            @Override
            public boolean isParenthesesRequired() {
                return false;
            }
        };

        String getToken();

        int eval(int left, int right);

        boolean isParenthesesRequired();
    }

    /**
     * Returns a fresh list with the left side's variables followed by the right side's; duplicates
     * are kept, so add(var(x), var(x)) yields x twice.
     */
    @Override
    public Collection<AstVariable> getReferencedVariables() {
        List<AstVariable> variables = new ArrayList<AstVariable>();
        variables.addAll(left.getReferencedVariables());
        variables.addAll(right.getReferencedVariables());
        return variables;
    }
}
