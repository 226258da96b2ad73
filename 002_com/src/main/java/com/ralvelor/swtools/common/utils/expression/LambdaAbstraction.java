/*
 * Anonymous function made of formal argument names and a body expression. invokeOn checks the
 * arity, binds each name positionally as a setting in a WrappedContext over the caller's context
 * and resolves the body there. The constructor creates a FunctionReference to itself, so the
 * lambda can be stored and passed as a value. Traversal calls go straight to the body, and output
 * comes in two forms: inline text and an indented tree.
 */
package com.ralvelor.swtools.common.utils.expression;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.text.UtilsText;

import java.util.Collection;

public class LambdaAbstraction implements IFunction {

    // /////////////////// //
    //                     //
    //   Static Elements   //
    //                     //
    // /////////////////// //
    
    @NonNull
    private final static String LAMBDA_SIGN = "->";
    
    
    // /////////////////// //
    //                     //
    //   Data Elements     //
    //                     //
    // /////////////////// //

    @NonNull
    protected final FunctionReference handle;
    /**
     * Formal argument names, in the order invokeOn binds the actual arguments.
     */
    @NonNull
    protected final String @NonNull [] arguments;
    /**
     * Body, resolved only inside a context where the argument names are defined.
     */
    @NonNull
    protected final IResolvable expression;
    
    
    // /////////////////// //
    //                     //
    //   Implementation    //
    //                     //
    // /////////////////// //
    
    protected LambdaAbstraction(@NonNull IResolvable expression, @NonNull String @NonNull ...arguments) {
        this.arguments = arguments;
        this.expression = expression;
        // The handle is created last, with this passed before construction ends; it is what
        // getReference returns on every call.
        this.handle = new FunctionReference(this);
    }
    
    /** {@inheritDoc} */
    @Override
    public void addBitFields(Collection<@NonNull BitFieldVariable> bitFields) {
        expression.addBitFields(bitFields);
    }

    /** {@inheritDoc} */
    @Override
    public void addSettings(Collection<@NonNull String> settings) {
        expression.addSettings(settings);
    }

    @Override
    public @Nullable IResolvable getFirstConcatenation() {
        return expression.getFirstConcatenation();
    }
    
    /** {@inheritDoc} */
    @Override
    public @NonNull String formatOutput(FormatOptions format, IExpressionPrintable parent) {
        String argsString;
        // One argument prints bare, as in x -> body. Zero or several are parenthesised, so a and b
        // with Spaces.YES give (a, b) -> body, and no arguments give ().
        if (arguments.length == 1) {
            argsString = arguments[0];
        } else {
            String delimiter = format.spacesAroundOperator == FormatOptions.Spaces.YES ? ", " : ",";
            argsString = '('+String.join(delimiter, arguments)+')';
        }
        String operator = LAMBDA_SIGN;
        if (format.spacesAroundOperator == FormatOptions.Spaces.YES) {
            operator = ' '+operator+' ';
        }
        String result = argsString
                + operator
                + expression.formatOutput(format, this);
        // With ALWAYS, the whole lambda, not only its body, is wrapped in parentheses.
        if (format.parenthesisAroundExpression == FormatOptions.ParenthesesAroundExpression.ALWAYS) {
            result = '('+result+')';
        } 
        return result;
    }

    @Override
    public String print(String prefix, boolean isLast) {
        // Child prefix keeps the vertical bar while siblings follow and uses blanks after the last
        // one, so the body lines up under this node.
        String expPrefix = prefix + (isLast ? "   " : "│  ");

        StringBuilder stringBuilder = new StringBuilder(prefix)
                .append(isLast ? "└─ " : "├─ ")
                .append("LAMBDA: ")
                .append(String.join(", ", this.arguments))
                .append("\n")
                .append(this.expression.print(expPrefix, true));
        return UtilsText.safeString(stringBuilder.toString());
    }
    
    /** {@inheritDoc} */
    @Override
    public @NonNull String toString() {
        return print("", true);
    }

    public @NonNull String getArgument(int argIdx) {
        // Valid indexes are 0 to getArgNum() minus 1; anything else throws, and the message shows
        // the lambda in default format.
        if (argIdx >= 0 && argIdx < arguments.length) {
            return arguments[argIdx];
        } else {
            throw new IllegalArgumentException(
                    "Argument with index: "+argIdx+" "
                    +"does not exist in: "+formatOutput(FormatOptions.DEFAULT, this));
        }
    }

    /** {@inheritDoc} */
    @Override
    public int getArgNum() {
        return arguments.length;
    }

    /** {@inheritDoc} */
    @Override
    public @NonNull FunctionReference getReference() {
        return handle;
    }

    @Override
    public @NonNull IValue invokeOn(@NonNull IContext context, @NonNull Object @NonNull ...args) {
        // The arity must match exactly; for example, a lambda over a and b called with three
        // values throws.
        if (args.length != arguments.length) {
            throw new IllegalArgumentException("The lambda abstraction: " + formatOutput(FormatOptions.DEFAULT, this) 
                    + " is not defined for " + args.length + " arguments");
        }
        // A fresh wrapper is built on every call, and bindings go into it rather than into the
        // caller's context.
        WrappedContext ctx = new WrappedContext(context);
        for (int i = 0; i < arguments.length; i++) {
            // Positional binding: args[i] becomes the value of the setting named arguments[i].
            ctx.defineSetting(arguments[i], args[i]);
        }
        return expression.resolve(ctx);
    }
    
}
