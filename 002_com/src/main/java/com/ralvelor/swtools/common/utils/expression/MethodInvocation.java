/*
 * Invocation of a named method on a receiver expression, where the receiver is treated as argument
 * 0 before the inherited arguments. getArgNum and getArgument shift indexes by one, so index 0
 * yields self and index i yields the inherited argument at i minus 1. Traversal collects from the
 * inherited arguments first, then from self. For formatting, self and the arguments are merged
 * into one list and handed to formatMethodOrFunction in method or function style. equals and
 * hashCode compare the name, the arguments and self.
 */
package com.ralvelor.swtools.common.utils.expression;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.text.UtilsText;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

public class MethodInvocation extends FunctionInvocation {

    // /////////////////// //
    //                     //
    //   Data Attributes   //
    //                     //
    // /////////////////// //
    @NonNull
    private IResolvable self;

    
    // /////////////////// //
    //                     //
    //   Implementation    //
    //                     //
    // /////////////////// //
    
    public MethodInvocation(@NonNull String fname, @NonNull IResolvable fself,
            @NonNull List<@NonNull IResolvable> args) {
        super(fname, args);
        this.self = fself;
    }
    
    @Override
    public int getArgNum() {
        // Counts the receiver: with two inherited arguments this returns 3.
        return 1 + super.getArgNum();
    }

    @Override
    public @NonNull IResolvable getArgument(int i) {
        if (i == 0) {
            return self;
        }
        // Shift to the inherited array; messages add 1 back so they report the caller's index.
        i -= 1;
        @NonNull IResolvable @Nullable [] locArguments = this.arguments;
        // A null array means the invocation has no argument list, so every index above 0 fails.
        if (locArguments == null) {
            throw new IllegalArgumentException(
                    "Argument required for argument-less function " 
                    + this.name + " on position " + (i+1));
        } else {
            // With two arguments, getArgument(3) makes i equal 2, which fails this check and
            // reports "when 3".
            if (i >= 0 && i < locArguments.length) {
                return locArguments[i];
            } else {
                throw new IllegalArgumentException(
                        "Argument number out of range for " + this.name
                        + " when " + (i+1));
            }
        }
    }
    
    /** {@inheritDoc} */
    @Override
    public void addBitFields(@NonNull Collection<@NonNull BitFieldVariable> bitFields) {
        super.addBitFields(bitFields);
        // Self is visited after the inherited parts, so its entries come last in the collection.
        self.addBitFields(bitFields);
    }

    /** {@inheritDoc} */
    @Override
    public void addSettings(@NonNull Collection<@NonNull String> settings) {
        super.addSettings(settings);
        self.addSettings(settings);
    }

    @Override
    public String toString() {
        return print("", true);
    }

    /** {@inheritDoc} */
    @Override
    public @NonNull String print(@NonNull String prefix, boolean isLast) {
        // Self is printed as the last branch only when there are no arguments; otherwise printArgs
        // adds the arguments below it, with the final branch closing the tree.
        StringBuilder stringBuilder = new StringBuilder(prefix)
                .append(isLast ? "└─ " : "├─ ")
                .append("METH: ")
                .append(this.name)
                .append("\n")
                .append(self.print(prefix+(isLast ? "   " : "│  "), arguments == null||arguments.length == 0));
        return UtilsText.safeString(stringBuilder.append(printArgs(prefix, isLast)).toString());
    }
    
    /** {@inheritDoc}
     * 
     * <p>To simplify the implementation we merge the method and its arguments into an array and send 
     * the information further depending on the formatting options</p> */
    @Override
    public @NonNull String formatOutput(@NonNull FormatOptions format, @NonNull IExpressionPrintable parent) {
        StringBuilder result = new StringBuilder();
        // Self goes first, so x.f(a, b) gives the list [x, a, b]; a null argument array leaves
        // only [x].
        ArrayList<IResolvable> argumentsWithSelf = new ArrayList<>(
                Arrays.asList(
                        self));
        IResolvable[] arg = arguments;
        if (arg != null) {
            argumentsWithSelf.addAll(Arrays.asList(arg));
        }
        
        switch (format.methodAndFunctionsFormat) {
        // The boolean chooses function style, f(x, a, b), or method style.
        case ALL_AS_FUNCTIONS:
            result.append(formatMethodOrFunction(format, parent, argumentsWithSelf, false));
            break;
        case ALL_AS_METHODS:
        // Both modes render this node as a method, since it is a method call.
        case METHOD_AS_METHOD_FUNCTION_AS_FUNCTION:
            result.append(formatMethodOrFunction(format, parent, argumentsWithSelf, true));
            break;
        // For any other option value nothing is appended and the result is an empty string.
        default:
            break;
        }
        return UtilsText.safeString(result.toString());
    }

    
    // /////////////////// //
    //                     //
    //   equals & hashCode //
    //                     //
    // /////////////////// //
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // Combines the same three parts that equals compares, so equal invocations get equal
        // hashes.
        result = prime * result + Arrays.hashCode(this.arguments);
        result = prime * result + this.name.hashCode();
        result = prime * result + this.self.hashCode();
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // Exact class match: a MethodInvocation never equals a plain FunctionInvocation with the
        // same name and arguments.
        if (getClass() != obj.getClass())
            return false;

        MethodInvocation other = (MethodInvocation) obj;
        
        if (!this.name.equals(other.name)) {
            return false;
        }
        
        if (!Arrays.equals(this.arguments, other.arguments)) {
            return false;
        }

        IResolvable otherSelf = other.self;
        // The receiver is compared last, after the cheaper name and argument checks.
        if (!this.self.equals(otherSelf)) {
            return false;
        }
        
        return true;
    }

    
}
