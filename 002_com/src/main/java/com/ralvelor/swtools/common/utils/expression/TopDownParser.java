/*
 * Turns a text expression into a tree of IResolvable nodes by recursive descent, with one method
 * per precedence level. init loads the characters, resets the cursor and comma mode, and primes
 * the one-token lookahead in token. Each parsing method tests token, calls lex() to advance, and
 * builds Operator, Constant, variable, invocation or lambda nodes from the text lex() left in
 * attribute, or in attributeOpt for bitfield names. Precedence runs from ?: through ||, &&, |, the
 * xor family, &, equality, relations, shifts, additive, multiplicative, ** and brace
 * concatenation, down to prefix operators and base terms. The lastComma mode decides whether a
 * comma concatenates inside braces or separates call arguments. All state lives in fields, so an
 * instance parses one expression at a time, and init must run before parse.
 */
package com.ralvelor.swtools.common.utils.expression;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class TopDownParser {
    /**
     * Characters of the current expression; stays null until init, and lex() refuses to run
     * without it.
     */
    private char @Nullable [] input = null;
    /**
     * Text of the most recent ID, CONST or STRING token; lex() installs a fresh builder on every
     * call, so a parser method must read it before calling lex() again.
     */
    private @Nullable StringBuilder attribute = null;
    /**
     * Bitfield name from the square brackets of the last BITFID token; only lexID sets it, so it
     * is meaningful only while token is BITFID.
     */
    private @Nullable StringBuilder attributeOpt = null;
    /**
     * Index of the next unread character; lex() leaves it just past the token it returned, and
     * error messages point at it.
     */
    private int pos = 0;

    /**
     * Multi-character and class tokens start at 0x10001, above the largest char value 0xFFFF, so
     * they never clash with single-character tokens, which lex() returns as their own char code;
     * EOF is -1 for the same reason.
     */
    private static final int EOF = -1;
    private static final int ID = 0x10001;
    private static final int CONST = 0x10002;
    private static final int STRING = 0x10003;
    private static final int BITFID = 0x10004;
    private static final int OR = 0x10005;
    private static final int AND = 0x10006;
    private static final int NXOR = 0x10007;
    private static final int XNOR = 0x10008;
    private static final int PWR = 0x10009;
    private static final int NEQ = 0x1000A;
    private static final int LEQ = 0x1000B;
    private static final int GEQ = 0x1000C;
    private static final int RSH = 0x1000D;
    private static final int LSH = 0x1000E;
    private static final int RIGHT_ARROW = 0x1000F;

    /**
     * One-token lookahead shared by all parsing methods: whoever consumes the current token must
     * assign token = lex() before descending, and whatever token a method leaves here is what its
     * caller tests next.
     */
    private int token = EOF;

    //to differentiate between curly brace and comma operations
    private static final int LAST_NONE = 0;
    private static final int LAST_FUNC = 1;
    private static final int LAST_BCAT = 2;
    /**
     * LAST_BCAT makes binaryConcatExp turn commas into concatenation, while LAST_FUNC and
     * LAST_NONE leave commas to the argument loops; callers save the old mode and restore it at
     * their closing bracket, so nestings such as f({a,b}) or {g(a,b)} behave correctly at each
     * level.
     */
    private int lastComma = LAST_NONE;

    /**
     * Resets position and comma mode and lexes the first token, so the lookahead is ready for
     * parse(); attributeOpt is not cleared, but it is only read right after a fresh BITFID token.
     */
    public void init(final @NonNull String exprToParse) {
        input = exprToParse.toCharArray();
        pos = 0;
        lastComma = LAST_NONE;

        token = lex();
    }

    /**
     * Shorthand for init followed by parse; any lexical or syntax error surfaces as
     * IllegalArgumentException.
     */
    public @NonNull IResolvable initAndParse(final @NonNull String exprToParse) {
        init(exprToParse);
        return parse();
    }

    private @NonNull String getInputAsString() {
        return new String(input);
    }

    /**
     * Builds pos spaces followed by one marker character, so that when printed under the
     * expression line it sits below the current character.
     */
    private @NonNull String getPositionPointer() {
        final char[] spacesArray = new char[pos];

        for (int i = 0; i < spacesArray.length; i++) {
            spacesArray[i] = ' ';
        }
        return new StringBuilder(new String(spacesArray)).append("\u02c4").toString();
    }

    private @NonNull String getInputWithCurrentPos() {
        return new StringBuilder("at position: ").append(pos).append(", in expression: ").append("\n")
                .append(getInputAsString()).append("\n").append(getPositionPointer()).toString();
    }

    /**
     * Reads one token starting at pos and returns one of three things: the char code for a
     * single-character token, '=' for "==", or one of the class constants. Whitespace is skipped,
     * and reaching the end, even after trailing blanks, yields EOF.
     */
    private int lex() {
        final char[] locInput = input;
        if (locInput == null) {
            throw new IllegalArgumentException("Empty input array (string)");
        }
        final StringBuilder locAttribute = new StringBuilder();
        attribute = locAttribute;

        if (pos >= locInput.length) {
            return EOF;
        }

        // The loop only repeats through the whitespace continue, which jumps to the ++pos test;
        // every other branch returns or throws.
        do {
            // skip white spaces
            if ((locInput[pos] == ' ') || (locInput[pos] == '\t') || (locInput[pos] == '\n') || (locInput[pos] == '\r')) {
                continue;
            }

            // check number begin
            if (Character.isDigit(locInput[pos]) || locInput[pos] == '.') {
                // A dot not followed by a digit is its own '.' token, used for method chains such
                // as f(1).g(2), whereas ".5" starts a number.
                if (locInput[pos] == '.') {
                    final int ppos1 = pos + 1;
                    if (ppos1 >= locInput.length) {
                        pos++;
                        return '.';
                    }
                    if (!Character.isDigit(locInput[ppos1])) {
                        pos++;
                        return '.';
                    }
                }
                // numbers - starting with digit or '.' followed by digit
                // add then first character
                locAttribute.append(locInput[pos++]);
                // add others - decimal points, any digits and letters - better check later
                // after an 'r' a slash is allowed too
                // example: 10r1/2
                // example: 0'b01010'11
                boolean wasR = false;
                // Number text takes letters, digits, dots and apostrophes, and also slashes once
                // an 'r' has been seen; for "10r1/2+3" the CONST text is "10r1/2" and '+' is left
                // for the next call. The wasR guard keeps "6/2" as CONST "6", '/', CONST "2".
                while (pos < locInput.length && (Character.isLetterOrDigit(locInput[pos]) || locInput[pos] == '\'' || (locInput[pos] == '.')
                        || (wasR && (locInput[pos] == '/')))) {
                    if (!wasR && (locInput[pos] == 'r')) {
                        wasR = true;
                    }
                    locAttribute.append(locInput[pos++]);
                }
                return CONST;
            }

            // check alphabetical characters
            if (Character.isLetter(locInput[pos]) || (locInput[pos] == '_') || (locInput[pos] == '$') || (locInput[pos] == '#')) {
                // possible identifier
                return lexID();
            }

            // check string
            if (locInput[pos] == '`') {
                // Backtick strings have no escape sequences: everything up to the next backtick,
                // whitespace included, becomes the STRING text, and the backticks themselves are
                // dropped.
                pos++;
                while (pos < locInput.length && locInput[pos] != '`') {
                    locAttribute.append(locInput[pos++]);
                }
                if (pos >= locInput.length) {
                    throw new IllegalArgumentException("Unclosed string literal at the end of: " + getInputAsString());
                }
                pos++;
                return STRING;
            }

            // From here on the character is consumed, so each two-character operator only peeks at
            // locInput[pos] and advances once more when it matches.
            final char c = locInput[pos++];
            if (    c == '+' ||
                    c == '?' || c == ':' || c == '/' || c == '%' || c == ',' || 
                    c == '(' || c == ')' || 
                    c == '{' || c == '}') {
                return c;
            }
            
            // '-' followed by '>' is the lambda arrow; otherwise it is minus, and the parser
            // decides whether that is binary or unary.
            if (c == '-') {
            	if (pos < locInput.length) {
            		if (locInput[pos] == '>') {
            			pos++;
            			return RIGHT_ARROW;
            		}
            	}
            	return c;
            }
            
            if (c == '|') {
            	if (pos < locInput.length) {
            		if (locInput[pos] == '|') {
            			pos++;
            			return OR;
            		}
            	}
            	return c;
            }
            
            if (c == '&') {
            	if (pos < locInput.length) {
            		if (locInput[pos] == '&') {
            			pos++;
            			return AND;
            		}
            	}
            	return c;
            }
            
            // "~^" and "^~" become the distinct tokens NXOR and XNOR, which xorExp maps to
            // BIT_NXOR_2 and BIT_NXOR_1; a lone '~' is bitwise negation and a lone '^' is xor.
            if (c == '~') {
            	if (pos < locInput.length) {
            		if (locInput[pos] == '^') {
            			pos++;
            			return NXOR;
            		}
            	}
            	return c;
            }
            
            if (c == '^') {
            	if (pos < locInput.length) {
            		if (locInput[pos] == '~') {
            			pos++;
            			return XNOR;
            		}
            	}
            	return c;
            }
            
            if (c == '*') {
            	if (pos < locInput.length) {
            		if (locInput[pos] == '*') {
            			pos++;
            			return PWR;
            		}
            	}
            	return c;
            }
            
            if (c == '!') {
            	if (pos < locInput.length) {
            		if (locInput[pos] == '=') {
            			pos++;
            			return NEQ;
            		}
            	}
            	return c;
            }
            
            // '=' is checked before '<', so "<=" gives LEQ and "<<" gives LSH; a lone '<' is
            // returned as itself, and '>' below follows the same pattern.
            if (c == '<') {
            	if (pos < locInput.length) {
            		if (locInput[pos] == '=') {
            			pos++;
            			return LEQ;
            		}
            		if (locInput[pos] == '<') {
            			pos++;
            			return LSH;
            		}
            	}
            	return c;
            }
            
            if (c == '>') {
            	if (pos < locInput.length) {
            		if (locInput[pos] == '=') {
            			pos++;
            			return GEQ;
            		}
            		if (locInput[pos] == '>') {
            			pos++;
            			return RSH;
            		}
            	}
            	return c;
            }
            
            // Equality must be written "==", which is reported as the plain '=' char code that
            // eqExp looks for; a single '=' is rejected.
            if (c == '=') {
            	if (pos < locInput.length) {
            		if (locInput[pos] == '=') {
            			pos++;
            			return c;
            		}
            	}
            	throw new IllegalArgumentException("Single '=', do you mean ==, !=, >=, or <= ?, " + getInputWithCurrentPos());
            }

            // Any other character, for example ';' or '@', is rejected together with the position
            // pointer.
            throw new IllegalArgumentException("Incorrect character " + getInputWithCurrentPos());
        } while (++pos < locInput.length);
        return EOF;
    }

    /**
     * Extends an identifier whose first character lex() already accepted, joining further parts
     * across '.' or '::' as long as a letter, '_', '$' or '#' follows the separator. It returns
     * BITFID when a bracketed name follows, otherwise ID, and it may move pos back so that a
     * separator is lexed again.
     */
    private int lexID() {
        final char[] locInput = input;
        if (locInput == null) {
            throw new IllegalArgumentException("Empty input array (string) " + getInputWithCurrentPos());
        }
        final StringBuilder locAttribute = attribute;
        if (locAttribute == null) {
            throw new IllegalArgumentException("Empty attribute value " + getInputWithCurrentPos());
        }
        boolean stillID = true;
        // collect identifier, possibly made of parts separated by '.' or '::'
        locAttribute.append(locInput[pos++]);
        do {
            while (pos < locInput.length && (Character.isLetterOrDigit(locInput[pos]) || (locInput[pos] == '_'))) {
                locAttribute.append(locInput[pos++]);
            }
            // Running off the end inside an identifier simply ends it.
            if (pos >= locInput.length) {
                return ID;
            }
            int skipBack = 0;
            // check following '.' or '::' - if an identifier follows then accept as ID, otherwise push back
            if (locInput[pos] == '.') {
                // For a trailing "x." the identifier ends with the dot unread, and the next lex()
                // returns it as '.'.
                if (pos + 1 >= locInput.length) {
                    return ID;
                }
                pos++;
                locAttribute.append('.');
                skipBack = 1;
            } else if (locInput[pos] == ':') {
                if (pos + 1 >= locInput.length) {
                    return ID;
                }
                pos++;
                // A single colon, as in the else branch of "c?a:b", is stepped back over so that
                // "a" is the ID and ':' comes out as its own token next.
                if (locInput[pos] != ':' || pos + 1 >= locInput.length) {
                    pos--;
                    return ID;
                }
                pos++;
                locAttribute.append("::");
                skipBack = 2;
            } else {
                stillID = false;
            }
            // Example "a.5": the '.' was already appended, but '5' cannot start a part, so pos and
            // the text drop back by skipBack, giving ID "a" and leaving ".5" for the number lexer.
            if (stillID && pos < locInput.length) {
                // identifier must continue after the separator
                if ((Character.isLetter(locInput[pos]) || locInput[pos] == '_') || locInput[pos] == '$' || locInput[pos] == '#') {
                    locAttribute.append(locInput[pos++]);
                } else {
                    // unsupported, push back
                    pos -= skipBack;
                    locAttribute.delete(locAttribute.length() - skipBack, locAttribute.length());
                    return ID;
                }
            }
        } while (stillID);

        // check bitfield [bitFName] variable
        if (locInput[pos] == '[') {
            // Example "r.ctrl[en]" yields BITFID with attribute "r.ctrl" and attributeOpt "en";
            // the loop above only ends with pos in range, so the '[' test cannot overrun.
            final StringBuilder locAttributeOpt = new StringBuilder();
            attributeOpt = locAttributeOpt;
            pos++;
            // full identifier
            if (pos >= locInput.length || (!Character.isLetter(locInput[pos]) && !(locInput[pos] == '_'))) {
                throw new IllegalArgumentException("Not an identifier as bitfield name " + getInputWithCurrentPos());
            }
            // The bitfield name must start with a letter or '_', and ']' must follow its letters,
            // digits and underscores directly, so spaces inside the brackets are an error.
            while (pos < locInput.length && (Character.isLetterOrDigit(locInput[pos]) || (locInput[pos] == '_'))) {
                locAttributeOpt.append(locInput[pos++]);
            }
            if (pos < locInput.length && locInput[pos] == ']') {
                pos++;
                return BITFID;
            }
            throw new IllegalArgumentException("Unclosed bitfield variable: " + new String(locInput) + " " + getInputWithCurrentPos());
        }
        return ID;
    }

    /**
     * Entry point after init; internalParse may stop at ')', '}', ',' or ':' for nested callers,
     * so this top level insists that the whole input was consumed.
     */
    public @NonNull IResolvable parse() {
        final IResolvable result = internalParse();
        if (token != EOF) {
            throw new IllegalArgumentException(
                    "Unexpected token on input (" + token + ")[" + (char) token + "] - EOF expected in " + new String(input));
        }
        return result;
    }

    /**
     * Parses the lowest level, a chain of conditionals; the then and else parts recurse into
     * internalParse, so "a?b:c?d:e" nests to the right as a?b:(c?d:e).
     */
    private @NonNull IResolvable internalParse() {
        IResolvable res = orExp();
        while (token == '?') {
            token = lex();
            IResolvable thenExp = internalParse();
            if (token == ':') {
                token = lex();
                IResolvable elseExp = internalParse();
                res = new Operator(OperatorType.CONDITIONAL, res, thenExp, elseExp);
            } else
                throw new IllegalArgumentException("Missing ':' in conditional expression " + getInputWithCurrentPos());
        }
        // Nested callers such as bracketedEpr, baseExp and the argument loops need the parse to
        // stop at their closing or separating token so they can check it themselves.
        if (token == ')' || token == '}' || token == ',' || token == ':') {
            // to allow to continue !!! after these tokens
            return res;
        }
        if (token != EOF) {
            throw new IllegalArgumentException(
                    "Unexpected token on input (" + token + ")[" + (char) token + "] - EOF expected in " + new String(input));
        }
        return res;
    }

    /**
     * Each binary level from here down parses the next tighter level and folds further operands in
     * from the left, so "a||b||c" becomes OR(OR(a,b),c).
     */
    private @NonNull IResolvable orExp() {
        IResolvable res = andExp();
        while (token == OR) {
            token = lex();
            res = new Operator(OperatorType.OR, res, andExp());
        }
        return res;
    }

    private @NonNull IResolvable andExp() {
        IResolvable res = bitOrExp();
        while (token == AND) {
            token = lex();
            res = new Operator(OperatorType.AND, res, bitOrExp());
        }
        return res;
    }

    private @NonNull IResolvable bitOrExp() {
        IResolvable res = xorExp();
        while (token == '|') {
            token = lex();
            res = new Operator(OperatorType.BIT_OR, res, xorExp());
        }
        return res;
    }

    private @NonNull IResolvable xorExp() {
        IResolvable res = bitAndExp();
        while (token == '^' || token == NXOR || token == XNOR) {
            // The operator is copied before token = lex() overwrites the lookahead, because the
            // switch still needs to know which of the three was read.
            int operator = token;
            token = lex();
            switch (operator) {
            case '^':
                res = new Operator(OperatorType.BIT_XOR, res, bitAndExp());
                break;
            case NXOR:
                res = new Operator(OperatorType.BIT_NXOR_2, res, bitAndExp());
                break;
            case XNOR:
                res = new Operator(OperatorType.BIT_NXOR_1, res, bitAndExp());
                break;
            }
        }
        return res;
    }

    private @NonNull IResolvable bitAndExp() {
        IResolvable res = eqExp();
        while (token == '&') {
            token = lex();
            res = new Operator(OperatorType.BIT_AND, res, eqExp());
        }
        return res;
    }

    private @NonNull IResolvable eqExp() {
        IResolvable res = greaterLessOrEqualExp();
        // '=' here is the token lex() returns for "==".
        while (token == '=' || token == NEQ) {
            int operator = token;
            token = lex();
            switch (operator) {
            case '=':
                res = new Operator(OperatorType.EQUAL, res, greaterLessOrEqualExp());
                break;
            case NEQ:
                res = new Operator(OperatorType.NOT_EQUAL, res, greaterLessOrEqualExp());
                break;
            }
        }
        return res;
    }

    private @NonNull IResolvable greaterLessOrEqualExp() {
        IResolvable res = shiftExp();
        // Relations bind tighter than equality, so "a<b==c<d" becomes
        // EQUAL(LOWER(a,b),LOWER(c,d)).
        while (token == '<' || token == '>' || token == LEQ || token == GEQ) {
            int operator = token;
            token = lex();
            switch (operator) {
            case '<':
                res = new Operator(OperatorType.LOWER, res, shiftExp());
                break;
            case '>':
                res = new Operator(OperatorType.HIGHER, res, shiftExp());
                break;
            case LEQ:
                res = new Operator(OperatorType.LOWER_EQUAL, res, shiftExp());
                break;
            case GEQ:
                res = new Operator(OperatorType.HIGHER_EQUAL, res, shiftExp());
                break;
            }
        }
        return res;
    }

    private @NonNull IResolvable shiftExp() {
        IResolvable res = addExp();
        while (token == LSH || token == RSH) {
            int operator = token;
            token = lex();
            switch (operator) {
            case LSH:
                res = new Operator(OperatorType.SHIFT_LEFT, res, addExp());
                break;
            case RSH:
                res = new Operator(OperatorType.SHIFT_RIGHT, res, addExp());
                break;
            }
        }
        return res;
    }

    private @NonNull IResolvable addExp() {
        IResolvable res = mulExp();
        // Left folding gives "a-b-c" as SUBTRACT(SUBTRACT(a,b),c).
        while (token == '+' || token == '-') {
            int operator = token;
            token = lex();
            switch (operator) {
            case '+':
                res = new Operator(OperatorType.ADD, res, mulExp());
                break;
            case '-':
                res = new Operator(OperatorType.SUBTRACT, res, mulExp());
                break;
            }
        }
        return res;
    }

    private @NonNull IResolvable mulExp() {
        IResolvable res = pwrExp();
        while (token == '*' || token == '/' || token == '%') {
            int operator = token;
            token = lex();
            switch (operator) {
            case '*':
                res = new Operator(OperatorType.MULTIPLY, res, pwrExp());
                break;
            case '/':
                res = new Operator(OperatorType.DIVIDE, res, pwrExp());
                break;
            case '%':
                res = new Operator(OperatorType.MODULO, res, pwrExp());
                break;
            }
        }
        return res;
    }

    /**
     * Collects every operand of a ** chain first and builds the tree from the right, making power
     * right-associative: "2**3**2" gives operands [2,3,2] and the tree POWER(2,POWER(3,2)).
     */
    private @NonNull IResolvable pwrExp() {
        final ArrayList<@NonNull IResolvable> powers = new ArrayList<>();
        powers.add(binaryConcatExp());
        while (token == PWR) {
            token = lex();
            powers.add(binaryConcatExp());
        }

        int i = powers.size() - 1;
        IResolvable res = powers.get(i--);

        while (i >= 0) {
            res = new Operator(OperatorType.POWER, powers.get(i--), res);
        }

        return res;
    }

    private @NonNull IResolvable binaryConcatExp() {
        IResolvable res = unaryOpExp();
        // to differentiate comma behavior inside {} curly braces from standard comma operator (function parameters)
        if (lastComma == LAST_BCAT) {
            // Commas join operands only while lastComma is LAST_BCAT, set by the nearest '{' and
            // not yet replaced by a call's LAST_FUNC, so "{a,b,c}" becomes
            // BIT_CONCATENATION(BIT_CONCATENATION(a,b),c); in call arguments the comma is left for
            // identifierExp or methodExp.
            while (token == ',') {
                token = lex();
                res = new Operator(OperatorType.BIT_CONCATENATION, res, unaryOpExp());
            }
        }
        return res;
    }

    /**
     * Prefix operators are gathered left to right and applied from the last one inward, so the
     * operator nearest the operand is innermost: "-!x" yields UNARY_SUBTRACT(NEGATION(x)). Because
     * this level sits below pwrExp, "-2**2" parses as POWER(UNARY_SUBTRACT(2),2).
     */
    private @NonNull IResolvable unaryOpExp() {
        final ArrayList<@NonNull OperatorType> argumentList = new ArrayList<>();

        while (token == '!' || token == '~' || token == '+' || token == '-') {
            switch (token) {
            case '!':
                argumentList.add(OperatorType.NEGATION);
                break;
            case '+':
                argumentList.add(OperatorType.UNARY_ADD);
                break;
            case '-':
                argumentList.add(OperatorType.UNARY_SUBTRACT);
                break;
            case '~':
                argumentList.add(OperatorType.BIT_NEGATION);
                break;
            }
            token = lex();
        }

        IResolvable res = baseExp();
        if (argumentList.size() > 0) {
            for (int i = argumentList.size() - 1; i >= 0; i--) {
                res = new Operator(argumentList.get(i), res);
            }
        }
        return res;
    }

    /**
     * Dispatches on the lookahead to the base forms; for ID, CONST, STRING and BITFID the text is
     * copied out of attribute before token = lex(), which would replace it.
     */
    private @NonNull IResolvable baseExp() {
        // Saved so that the comma mode of the surrounding context can be restored once the closing
        // '}' is found.
        final int lastCommaSaved = lastComma;
        final StringBuilder locAttribute = attribute;
        assert locAttribute != null;
        switch (token) {
        case '(':
            token = lex();
            return bracketedEpr();
        case '{': {
            lastComma = LAST_BCAT;
            token = lex();
            // The brace content is a full expression with concatenating commas; internalParse
            // stops at '}', which must be present.
            final IResolvable res = internalParse();
            if (token != '}') {
                throw new IllegalArgumentException("Missing right curly brace '}' " + getInputWithCurrentPos());
            }
            lastComma = lastCommaSaved;
            token = lex();
            return res;
        }
        case ID: {
            final String id = locAttribute.toString();
            assert id != null;
            token = lex();
            return identifierExp(id);
        }
        case CONST: {
            final String num = locAttribute.toString();
            assert num != null;
            // The raw CONST text, which may contain letters, radix marks, slashes or apostrophes,
            // is handed unchanged to ExpressionParser.constructNumber for conversion.
            final IResolvable res = ExpressionParser.constructNumber(num);
            token = lex();
            return res;
        }
        case STRING: {
            final String str = locAttribute.toString();
            assert str != null;
            final IResolvable res = new Constant(Value.of(str));
            token = lex();
            return res;
        }
        case BITFID: {
            // register name followed by bitfield name in brackets
            final String regName = locAttribute.toString();
            final StringBuilder locAttributeOpt = attributeOpt;
            assert locAttributeOpt != null;
            final String bitFName = locAttributeOpt.toString();
            assert regName != null && bitFName != null;
            final IResolvable res = new BitFieldVariable(regName, bitFName);
            token = lex();
            return res;
        }
        default:
            throw new IllegalArgumentException("Unexpected token " + getInputWithCurrentPos());
        }
    }

    /**
     * Called with the token after '(' already read, and decides between a lambda parameter list
     * and a parenthesised expression: "() -> e", "(x) -> e" and "(x, y) -> e" become lambda
     * references, while "(x)" and "(a+b)" yield the inner expression.
     */
    private @NonNull IResolvable bracketedEpr() {
        final StringBuilder locAttribute = attribute;
        assert locAttribute != null;
        IResolvable res;
        // Empty brackets are valid only as a lambda with no parameters, so the arrow is mandatory
        // here.
        if (token == ')') { // lambda with bracket with empty variables ()
        	token = lex();
        	if (token != RIGHT_ARROW) {
        		throw new IllegalArgumentException("Missing right arrow '->' in lambda abstraction with empty variables " + getInputWithCurrentPos());
        	}
            token = lex();
            res = internalParse();
            @NonNull LambdaAbstraction simpleLE = new LambdaAbstraction(res);
            res = simpleLE.getReference();
        } else if (token == ID) {
            // The identifier text is saved first because internalParse lexes past it; if the whole
            // bracket content parses to a lone SettingVariable, it may be the first lambda
            // parameter.
            final String id = locAttribute.toString();
            assert id != null;
            res = internalParse();
            if (res instanceof SettingVariable) {
                if (token == ')') { 
                	token = lex();
                	// otherwise raw identifier in brackets
                	if (token == RIGHT_ARROW) { // lambda with brackets and one identifier (id) -> internalParse()
                		token = lex();
                		res = internalParse();
                        @NonNull LambdaAbstraction simpleLE = new LambdaAbstraction(res, id);
                        res = simpleLE.getReference();
                	}
                } else if (token == ',') { // lambda abstraction with multiple identifiers inside brackets
                	// With a comma after the first name, what follows must be identifiers closed
                	// by ')' and then '->'; for "(x, y) -> x+y" the arguments are ["x","y"] and
                	// the body is x+y.
                	final ArrayList<@NonNull String> arguments = new ArrayList<>(); 
                	arguments.add(id);	// add first elem before comma
                	token = lex();	// skip comma operator
                	// Each pass records one name, then requires either ',' followed by another ID
                	// or the closing ')', which ends the loop because ')' is not ID.
                	while (token == ID) {
                		final StringBuilder innerAttribute = attribute;
                		assert innerAttribute != null;
                        final String innerId = innerAttribute.toString();
                        assert innerId != null;
                        arguments.add(innerId);	// add next elem (after comma)
                		token = lex();
                		if (token == ',') {	// next one follows. But we need identifier now
                			token = lex();
                			if (token != ID) {
                				throw new IllegalArgumentException("Identifier expected" + getInputWithCurrentPos());
                			}
                		} else if (token != ')') { // neither comma nor bracket. We need one of them.
                			throw new IllegalArgumentException("Missing right bracket ')' for lambda abstraction variables closure" + getInputWithCurrentPos());
                		}
                	}
                	token = lex();	// skip bracket
                	if (token != RIGHT_ARROW) {	// continue lambda abstraction. So we need right lambda operator
                		throw new IllegalArgumentException("Missing right arrow '->' in lambda abstraction with empty variables " + getInputWithCurrentPos());
                	}
                	token = lex();	// skip right arrow
                	res = internalParse();
                    @NonNull LambdaAbstraction simpleLE = new LambdaAbstraction(res, CollectionsUtils.toStringArr(arguments));
                    res = simpleLE.getReference();
                } else {
                	throw new IllegalArgumentException("Missing right bracket ')' or ',' for lambda abstraction" + getInputWithCurrentPos());
                }
            } else if (token == ')') {
                // Identifier-led content that is not a lone variable, such as "(x+1)", only needs
                // its closing ')' consumed.
                token = lex();
            } else {
                throw new IllegalArgumentException("Missing right bracket ')' " + getInputWithCurrentPos());
            }
        } else {
            res = internalParse();
            if (!(token == ')')) {
                throw new IllegalArgumentException("Missing right bracket ')' " + getInputWithCurrentPos());
            }
            token = lex();
        }
        return res;
    }

    /**
     * Called after the identifier has been consumed; the lookahead picks a call "f(a,b)", a
     * single-parameter lambda "x -> body", a keyword constant or a plain variable.
     */
    private @NonNull IResolvable identifierExp(final @NonNull String baseId) {
        final int lastCommaSaved = lastComma;
        final IResolvable res;
        if (token == '(') {
            // LAST_FUNC makes commas inside the call separate arguments rather than concatenate,
            // even when the call sits inside braces; the previous mode is restored after ')'.
            lastComma = LAST_FUNC;
            @NonNull
            final
            ArrayList<@NonNull IResolvable> args = new ArrayList<>();
            token = lex();
            if (token != ')') {
                args.add(internalParse());
                while (token == ',') {
                    token = lex();
                    args.add(internalParse());
                }
                if (token != ')') {
                    throw new IllegalArgumentException("Missing right bracket ')' in function call " + getInputWithCurrentPos());
                }
            }
            lastComma = lastCommaSaved;

            // mkFunctionOrMethod runs while token is still ')'; only afterwards is the next token
            // read to look for a ".method(...)" chain.
            IResolvable tmp = mkFunctionOrMethod(baseId, args);

            token = lex();
            if (token == '.') {
                tmp = methodExp(tmp);
            }
            res = tmp;
        } else if (token == RIGHT_ARROW) {
        	token = lex();
            @NonNull LambdaAbstraction simpleLE = new LambdaAbstraction(internalParse(), baseId);
            res = simpleLE.getReference();
        } else {
            // Names found in Keywords.KEYWORDS become constants holding the mapped value instead
            // of variables.
            if (Keywords.KEYWORDS.containsKey(baseId)) {
                res = new Constant(Objects.requireNonNull(Keywords.KEYWORDS.get(baseId)));
            } else {
                res = new SettingVariable(baseId);
            }
        }
        return res;
    }

    /**
     * Applies a chain of ".name(args)" calls to an already built receiver, each result becoming
     * the receiver of the next: "f().a().b(1)" gives method b with argument 1 invoked on method a
     * invoked on f(). A dot must be followed by an identifier and '(', so access without brackets
     * is rejected.
     */
    private @NonNull IResolvable methodExp(final @NonNull IResolvable self) {
        IResolvable tmp = self;
        while (token == '.') {
            token = lex();
            if (token == ID) {
                final StringBuilder locAttribute = attribute;
                assert locAttribute != null;
                final String id = locAttribute.toString();
                assert id != null;
                token = lex();
                if (token == '(') {
                    final int lastCommaSaved = lastComma;
                    lastComma = LAST_FUNC;
                    @NonNull
                    final
                    ArrayList<@NonNull IResolvable> args = new ArrayList<>();
                    token = lex();
                    if (token != ')') {
                        args.add(internalParse());
                        while (token == ',') {
                            token = lex();
                            args.add(internalParse());
                        }
                        if (token != ')') {
                            throw new IllegalArgumentException("Missing right bracket ')' in function call " + getInputWithCurrentPos());
                        }
                    }
                    lastComma = lastCommaSaved;
                    tmp = new MethodInvocation(id, tmp, args);
                    token = lex();
                } else
                    throw new IllegalArgumentException("Expected method call - left bracket missing " + getInputWithCurrentPos());
            } else {
                throw new IllegalArgumentException("Identifier expected behind dot (.) " + getInputWithCurrentPos());
            }
        }
        return tmp;
    }

    /**
     * Splits a dotted call name at its last dot: "obj.inner.get(x)" becomes method "get" on the
     * variable "obj.inner", while a name with no dot, including one joined only by '::', becomes a
     * plain function call.
     */
    private static @NonNull IResolvable mkFunctionOrMethod(final @NonNull String baseId, final @NonNull List<@NonNull IResolvable> args) {
        final int lastDot = baseId.lastIndexOf('.');
        if (lastDot == -1) {
            return new FunctionInvocation(baseId, args);
        }
        final String methodName = baseId.substring(lastDot + 1, baseId.length());
        assert methodName != null;
        final String selfName = baseId.substring(0, lastDot);
        assert selfName != null;
        final SettingVariable self = new SettingVariable(selfName);
        return new MethodInvocation(methodName, self, args);
    }
}
