package com.ralvelor.swtools.common.utils.expression;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.logging.LogManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Represents mathematical, logical and other expressions or single constant/variable value.
 */
public class Expression implements IResolvable{

    @NonNull
    private static final Logger LOGGER = LogManager.getLogger(Expression.class);

    /*
     * (non-Javadoc)
     * 
     * @see com.ralvelor.swtools.common.utils.expression.IResolvable#resolve(com.ralvelor.swtools. common.utils.expression.IContext)
     */
    @Override
    public @NonNull IValue resolve(@NonNull IContext specificContext) {
        try {
            // An ExpressionException gets this context attached and is rethrown; any other
            // exception is logged with the formatted expression and rethrown unchanged.
            return mainResolvable.resolve(specificContext);
        } catch (ExpressionException ex) {
            ex.addContext(specificContext);
            throw ex;
        } catch(Exception ex) {
            LOGGER.log(Level.SEVERE, new StringBuilder("[DATA] Error resolving: ").append(formatOutput(FormatOptions.DEFAULT)).append(", ").append(ex.getMessage()).toString()); //$NON-NLS-1$
            throw ex;
        }
    }

    /**
     * Tries to resolve Expression in specific context. 
     * @param defaultValue value which is returned in case of error
     * @param specificContext context used during expression resolving
     * @return  result of calculation or default value
     */
    public @NonNull IValue resolve(@NonNull IValue defaultValue, @NonNull IContext specificContext){
        try{
            // Never throws an ExpressionException or other Exception: failures are logged and the
            // default returned.
            return resolve(specificContext);
        } catch (ExpressionException ex){
            ex.log();
        } catch (Exception e){
            LOGGER.log(Level.WARNING, new StringBuilder("Not resolvable, default value is used\r\n").append(e.getMessage()).toString());
        }
        return defaultValue;
    }

    /**
     * Parses the expression; parsing errors are thrown to the caller.
     * 
     * @param expression
     * @return parsed expression
     */
    public static @NonNull Expression create(@NonNull String expression) {
        // Parse errors propagate; tryCreate is the variant that logs and returns null.
        return new Expression(new TopDownParser().initAndParse(expression));
    }
    
    public static @NonNull Expression createConstant(@NonNull IValue value) {
        return new Expression(new Constant(value));
    }
    
    /**
     * if expression has incorrect string then the null is returned
     * 
     * @param expression
     */
    public static @Nullable Expression tryCreate(@NonNull String expression){
        Expression parsedExpression = null;
        try {
            // Any exception during parsing yields null rather than a partial expression.
            parsedExpression = new Expression(new TopDownParser().initAndParse(expression));
        } catch (Exception e) {
            LOGGER.severe(new StringBuilder("Error in expression parsing.\r\n").append(e.getMessage()).toString());
        }
        return parsedExpression;
    }
    
    @Override
    public String toString() {
        // Printing starts with an empty prefix as the last node.
        return mainResolvable.print("", true); //$NON-NLS-1$
    }
    
    @Override
    public void addBitFields(@NonNull Collection<@NonNull BitFieldVariable> bitFields) {
        mainResolvable.addBitFields(bitFields);
    }

    /**
     * Gets the bit fields of this expression.
     * 
     * @return the bit fields
     */
    public @NonNull List<@NonNull BitFieldVariable> getBitFields() {
        // ArrayList keeps duplicates, so a bitfield occurring several times is listed once per
        // occurrence.
        List<@NonNull BitFieldVariable> bitFields = new ArrayList<>();
        addBitFields(bitFields);
        return bitFields;
    }
    
    /*
     * (non-Javadoc)
     * @see
     * com.ralvelor.swtools.common.utils.expression.IResolvable#addSettings(java.util .Collection)
     */
    @Override
    public void addSettings(@NonNull Collection<@NonNull String> settings) {
        mainResolvable.addSettings(settings);
    }

    @Override
    public @NonNull String print(@NonNull String prefix, boolean isLast) {
        return mainResolvable.toString();
    }

    public static @NonNull Expression negate(@NonNull Expression expression) {
        // Wraps the given expression in a unary negation operator.
        return new Expression(OperatorType.NEGATION, expression);
    }
    
    @Override
    public @NonNull IResolvable reverseOperator(IResolvable successor) throws UnsupportedOperationException {
        // A nested Expression can be present only via setMainResolvable, since the constructor
        // unwraps one.
        if (mainResolvable instanceof Expression) {
            return ((Expression) mainResolvable).reverseOperator(successor);
        } else if (mainResolvable instanceof Constant) {
            // A constant main resolvable yields this whole expression instead of the exception
            // Constant.reverseOperator throws.
            return this;
        } else {
            return new Expression(mainResolvable.reverseOperator(successor));
        }
    }

    @Override
    public @Nullable IResolvable getFirstConcatenation() {
        return mainResolvable.getFirstConcatenation();
    }

    /**
     * Tries to reverse expression.
     * 
     * @param variable specifies variable which should be obtained from reversed expression
     * @return expression
     */
    public @Nullable Expression reverse(@NonNull ReversionVariable variable) {
        IResolvable reversedResolvable = null;
        try {
            // Only UnsupportedOperationException is turned into null; other exceptions propagate.
            reversedResolvable = reverseOperator(variable);
        } catch (UnsupportedOperationException e) {
            LOGGER.fine(new StringBuilder("Non revertible expression: ").append(toString()).toString());
        }
        return reversedResolvable != null ? new Expression(reversedResolvable) : null;
    }

    @Override
    public @NonNull String formatOutput(@NonNull FormatOptions format, @NonNull IExpressionPrintable parent) {
        // Passes this Expression as parent, ignoring the given one.
        return mainResolvable.formatOutput(format, this);
    }
    
    /**
     * Default formatting
     */
    public @NonNull String formatOutput(@NonNull FormatOptions format) {
        return mainResolvable.formatOutput(format, this);
    }

    /**
     * returns formatted output of the expression
     * 
     * @param expression
     * @param format information specifying how the output should be formatted
     * @return formatted output of the expression
     */
    public static @Nullable String formatOutput(@Nullable Expression expression, @NonNull FormatOptions format) {
        // Null input gives null output.
        return expression != null ? expression.formatOutput(format) : null;
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.lang.Object#hashCode()
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // Hash and equality follow mainResolvable, which simplify and setMainResolvable replace; a
        // hash change leaves stored hashed copies unfindable.
        result = prime * result + mainResolvable.hashCode();
        return result;
    }

    /**
     * (non-Javadoc)
     *
     * @see java.lang.Object#equals(java.lang.Object)
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        Expression other = (Expression) obj;
        if (!mainResolvable.equals(other.mainResolvable))
            return false;
        return true;
    }

    /**
     * Only use if you know what are you doing.
     *
     * @return the mainResolvable
     */
    public @NonNull IResolvable getMainResolvable() {
        return mainResolvable;
    }

    /**
     * Only use if you know what are you doing.
     *
     * @param mainResolvable Main resolvable.
     */
    public void setMainResolvable(@NonNull IResolvable mainResolvable) {
        this.mainResolvable = mainResolvable;
    }

    /**
     * For expression creation inner IResolvables are used
     * 
     * @param constant
     */
    protected Expression(@NonNull IResolvable constant) {
        // Wrapping an Expression takes its inner resolvable, so this constructor never nests one
        // Expression directly in another.
        this.mainResolvable = constant instanceof Expression 
                ? ((Expression) constant).mainResolvable
                : constant;
    }
    
    /**
     * @param value constant
     * @return Expression with single value (constant) 
     */
    public static @NonNull Expression constant(@NonNull Object value) {
        return new Expression(new Constant(new Value(value)));
    }
    
    /**
     * @param name name of the setting
     * @return Expression based on single setting
     */
    public static @NonNull Expression setting(@NonNull String name) {
        return new Expression(new SettingVariable(name));
    }

    /**
     * Shared instances: simplify and setMainResolvable change them for every user.
     */
    @NonNull
    public static final Expression TRUE = new Expression(new Constant(Value.of(true)));
    
    @NonNull
    public static final Expression FALSE = new Expression(new Constant(Value.of(false)));

    /**
     * @param type operator type
     * @param args Array of arguments.
     */
    public Expression(@NonNull OperatorType type, @NonNull Expression @NonNull... args) {
        this(new Operator(type));
        if (mainResolvable instanceof Operator) {
            // The number of arguments must equal the operator's arity, else
            // IllegalArgumentException; each argument contributes its inner resolvable, not the
            // wrapper.
            if (type.getArity() == args.length && mainResolvable instanceof Operator) {
                for (int x = 0; x < args.length; x++) {
                    ((Operator) mainResolvable).setArgument(x, args[x].mainResolvable);
                }
            } else {
                throw new IllegalArgumentException("Not a valid arity of the operator " + type.toString()); //$NON-NLS-1$
            }
        } else {
            throw new IllegalArgumentException("Not a valid operator " + type.toString()); //$NON-NLS-1$
        }
    }

    @NonNull
    private IResolvable mainResolvable;

    @Override
    public @NonNull Expression simplify() {
        // Simplifies in place and returns this, not a copy.
        mainResolvable = mainResolvable.simplify();
        return this;
    }

}
