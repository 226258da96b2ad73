/*
 * Each call to resolveFunction builds a new ExpressionFunctions from the invocation, the caller's
 * argument context and this instance's two fixed fields, then passes it the arguments. First the
 * switch checks the argument count with checkNumberOfArgs or checkMinNumberOfArgs. Then it
 * resolves the arguments against argContext through resolveArg, resolveArgs, getOptionalArg,
 * getOptionalStringArg or getChildFromArgAtIndex, and calls the matching method. A name with no
 * case goes to resolveComponentFunction, and a null result there ends in an
 * IllegalArgumentException naming the function and its argument count. getSettingValue,
 * getSettingId and the two bit-field methods answer lookups of the expression evaluator directly,
 * and each reports a miss by throwing rather than returning null.
 */
package com.ralvelor.swtools.resourcetables.model.config;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.expression.Expression;
import com.ralvelor.swtools.common.utils.expression.FunctionInvocation;
import com.ralvelor.swtools.common.utils.expression.IContext;
import com.ralvelor.swtools.common.utils.expression.IResolvable;
import com.ralvelor.swtools.common.utils.expression.IValue;
import com.ralvelor.swtools.common.utils.expression.Value;
import com.ralvelor.swtools.resourcetables.model.data.FunctionDef;
import com.ralvelor.swtools.resourcetables.model.data.Script;
import com.ralvelor.swtools.resourcetables.model.data.UserFunctions;
import com.ralvelor.swtools.resourcetables.model.data.setting.SetSetting;
import com.ralvelor.swtools.resourcetables.model.mcu.ICommonMcu;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

/**
 * This class resolves setting names, register bit-fields and function calls for expressions
 * evaluated against one child context and MCU. Setting names map to child nodes, bit-fields are
 * read from the registers model of the functional group, and function names are dispatched to
 * ExpressionFunctions, then to the user functions and the script of the current component.
 */
public class ExpressionContext
    implements IContext
{
    /**
     * Shared context over the empty root and its MCU. It has no settings, no functional group and
     * no component, so only functions that need none of them can be resolved in it.
     */
    @NonNull
    private static final ExpressionContext EMPTY = new ExpressionContext(EmptyRoot.getEmptyRoot().getChildContext(),
            EmptyRoot.getEmptyRoot().getMcu());

    /**
     * Exposed both as a public final field and through getChildContext. Both give the same
     * instance that was set at construction.
     */
    @NonNull
    public final ChildContext childContext;
    /**
     * The MCU goes to every ExpressionFunctions that resolveFunction builds, and getBitFiledWidth
     * uses it directly to look up widths in the registers database. It is final and set only in
     * the constructor.
     */
    @NonNull
    private final ICommonMcu mcu;

    /**
     * Both arguments are stored by reference, with no copy and no null check here. The shared
     * EMPTY instance is built through this same constructor from the empty root's child context
     * and MCU.
     */
    public ExpressionContext(
        @NonNull final ChildContext childContext,
        @NonNull final ICommonMcu mcu)
    {
        this.childContext = childContext;
        this.mcu = mcu;
    }

    /**
     * Returns the same instance on every call. Callers that need variables wrap it, for example in
     * a WrappedContext, instead of changing it.
     */
    @NonNull
    public static ExpressionContext getEmpty() {
        // No object is created per call. EMPTY is built once during class initialisation, so
        // whatever is reachable through it is the same for every caller.
        return ExpressionContext.EMPTY;
    }

    /**
     * The register name is the full name "PERIPHERAL::REGISTER". The value is the one configured
     * in the functional group of this context, or the reset value when none is configured.
     */
    public long getBitFieldValue(
        @NonNull
        final String registerName,
        @NonNull
        final String bitFieldName)
    {
        // This is checked before any registry lookup. A context without a functional group
        // therefore fails with UnsupportedOperationException, while an unknown register or
        // bit-field fails later with IllegalArgumentException, so callers can tell the two cases
        // apart.
        final IFunctionalGroup functionalGroup = this.childContext.getFunctionalGroup();
        if (functionalGroup == null) {
            throw new java.lang.UnsupportedOperationException("Bit-fields not supported without a functional group");
        }
        // The register name is passed whole. getBitFiledWidth, by contrast, splits it into
        // peripheral and register before its own lookup.
        final BigInteger value = RegistersModelSingleton.getInstance().getValueOfBitField(functionalGroup, registerName, bitFieldName);
        // Lookup failures come back as the negative ERROR_ codes, which no bit-field value can be.
        if (value.signum() < 0) {
            throw new java.lang.IllegalArgumentException("Value of: " + getBitFieldId(registerName, bitFieldName) + " not found");
        }
        // longValue keeps the low 64 bits of the BigInteger. Because negative results were
        // rejected above, any non-negative value below 2 to the power 63 comes back unchanged.
        return value.longValue();
    }

    /**
     * Looks the name up among the children reachable from this context's child context through
     * ChildProviderHelper. getSettingId uses the same lookup, so a name that one method accepts
     * the other accepts as well; only the result and the message differ.
     */
    @NonNull
    @Override
    public Object getSettingValue(
        @NonNull
        final String settingName)
    {
        // A null result counts as no match and leads to the exception at the end of the method.
        final IChild setting = ChildProviderHelper.getChild(this.childContext, settingName);
        if (setting != null) {
            // The matching child node itself is returned, not its value. Callers that need the
            // value must extract it from the node.
            return setting;
        }
        // A missing name is reported as an exception rather than a null result, so an expression
        // that names an absent setting fails at evaluation.
        throw new java.lang.IllegalArgumentException("Value of: " + settingName + " not found");
    }

    /**
     * The width is taken from the registers database of the MCU. The register name is the full
     * name "PERIPHERAL::REGISTER", as for getBitFieldValue.
     */
    public int getBitFiledWidth(
        @NonNull
        final String registerName,
        @NonNull
        final String bitFieldName)
    {
        // The name is split on the separator constant, which String.split treats as a regular
        // expression. For the form PERIPHERAL::REGISTER this gives two parts. A name without the
        // separator gives one part, and a name with two separators gives three. A trailing
        // separator leaves an empty last part that split drops. All of these fail the length check
        // below.
        final String[] parts = registerName.split(RegistersModelSingleton.PERIPHERAL_REGISTER_SEPARATOR);
        if (parts.length != 2) {
            throw new java.lang.IllegalArgumentException("Register: " + registerName + " does not specify both peripheral and register");
        }
        // The peripheral and register are passed as separate strings, which is why the name is
        // split first. A negative result is treated as not found by the check that follows.
        final BigInteger width = ExpressionFunctions.getBitFieldWidthInternal(this.mcu, parts[0], parts[1], bitFieldName);
        if (width.signum() < 0) {
            throw new java.lang.IllegalArgumentException("Width of: " + getBitFieldId(registerName, bitFieldName) + " not found");
        }
        // The width is narrowed with intValue. Only its sign was checked, so any non-negative
        // width is returned as is.
        return width.intValue();
    }

    /**
     * For example, "PER::REG" and "BF" give "PER::REG[BF]".
     */
    @NonNull
    public String getBitFieldId(
        @NonNull
        final String registerName,
        @NonNull
        final String bitFieldName)
    {
        // Both bit-field methods above use this to name the bit-field in their not-found messages,
        // so errors show it in the same form.
        return RegistersModelSingleton.computeFullNameOfBitfield(registerName, bitFieldName);
    }

    /**
     * The name is looked up as in getSettingValue, and the id of the found child is returned.
     */
    @NonNull
    public String getSettingId(
        @NonNull
        final String settingName)
    {
        // Same lookup as getSettingValue, but the id of the found child is returned instead of the
        // child. A miss gives a message starting with "Setting:" rather than "Value of:".
        final IChild setting = ChildProviderHelper.getChild(this.childContext, settingName);
        if (setting != null) {
            return setting.getId();
        }
        throw new java.lang.IllegalArgumentException("Setting: " + settingName + " not found");
    }

    /**
     * Dispatches one invocation by its name. The name must not be null, since a switch on a null
     * String throws NullPointerException. In the cases that check the count, the check comes
     * before any argument is resolved, so a wrong count fails without evaluating any argument.
     * Arguments within one call are resolved left to right, because Java evaluates call arguments
     * in that order.
     */
    @NonNull
    public IValue resolveFunction(
        @NonNull
        final FunctionInvocation function,
        @NonNull
        final IContext argContext)
    {
        // A new function object is built for every invocation. It carries this invocation's
        // argument context together with the fixed child context and MCU.
        final ExpressionFunctions expressionFunction = new ExpressionFunctions(function, argContext, this.childContext, this.mcu);
        // Names are matched exactly and case-sensitively. That is why alternate spellings such as
        // getID and getId appear as separate labels on the same case. Every case returns or
        // throws, so none falls through into the next group. Optional trailing arguments are
        // passed as null, or as the default the function documents, when they are absent.
        switch (function.getName()) {
        // String/Misc functions
        // Takes a string as input
        case "toHertz":
            // This shape recurs through the switch: an exact count of one, argument 0 resolved,
            // then read with getString. A call with zero or two arguments fails here before the
            // string is evaluated.
            ExpressionContext.checkNumberOfArgs(function, 1);
            // Arguments are always resolved against argContext, the caller's context, not against
            // this instance.
            return expressionFunction.toHertz(ExpressionContext.resolveArg(function, argContext, 0).getString());
        // Same argument handling as toHertz; only the called function differs.
        case "toHertzFloat":
            ExpressionContext.checkNumberOfArgs(function, 1);
            return expressionFunction.toHertzFloat(ExpressionContext.resolveArg(function, argContext, 0).getString());
        // The third argument is optional. getOptionalStringArg passes null when only two are
        // given, so getFreq receives null rather than a default string.
        case "getFreq":
            ExpressionContext.checkNumberOfArgs(function, 2, 3);
            return expressionFunction.getFreq(
                    ExpressionContext.resolveArg(function, argContext, 0).getString(),
                    ExpressionContext.resolveArg(function, argContext, 1).getString(),
                    ExpressionContext.getOptionalStringArg(function, argContext, 2));
        // Same two-to-three string shape as getFreq, with a null third argument when it is absent.
        case "getFreqFloat":
            ExpressionContext.checkNumberOfArgs(function, 2, 3);
            return expressionFunction.getFreqFloat(
                    ExpressionContext.resolveArg(function, argContext, 0).getString(),
                    ExpressionContext.resolveArg(function, argContext, 1).getString(),
                    ExpressionContext.getOptionalStringArg(function, argContext, 2));
        // Same shape as getFreq: two required strings and an optional third that becomes null.
        case "getTime":
            ExpressionContext.checkNumberOfArgs(function, 2, 3);
            return expressionFunction.getTime(
                    ExpressionContext.resolveArg(function, argContext, 0).getString(),
                    ExpressionContext.resolveArg(function, argContext, 1).getString(),
                    ExpressionContext.getOptionalStringArg(function, argContext, 2));
        // Same shape as getTime; only the called function differs.
        case "getTimeFloat":
            ExpressionContext.checkNumberOfArgs(function, 2, 3);
            return expressionFunction.getTimeFloat(
                    ExpressionContext.resolveArg(function, argContext, 0).getString(),
                    ExpressionContext.resolveArg(function, argContext, 1).getString(),
                    ExpressionContext.getOptionalStringArg(function, argContext, 2));
        // The argument is read with getRational rather than getString.
        case "timeToString":
            ExpressionContext.checkNumberOfArgs(function, 1);
            return expressionFunction.timeToString(ExpressionContext.resolveArg(function, argContext, 0).getRational());
        // One or two arguments. The optional decimal-place count is read with getLong and cast to
        // int, and the cast keeps only the low 32 bits of the long.
        case "frequencyToString":
            ExpressionContext.checkNumberOfArgs(function, 1, 2);
            // Without decimal places, -1 lets the function use the scale of the value itself.
            return expressionFunction.frequencyToString(ExpressionContext.resolveArg(function, argContext, 0).getRational(),
                    function.getArgNum() > 1 ? (int) ExpressionContext.resolveArg(function, argContext, 1).getLong() : -1);
        case "isFreq":
            ExpressionContext.checkNumberOfArgs(function, 1);
            return expressionFunction.isFreq(ExpressionContext.resolveArg(function, argContext, 0).getString());
        case "isTime":
            ExpressionContext.checkNumberOfArgs(function, 1);
            return expressionFunction.isTime(ExpressionContext.resolveArg(function, argContext, 0).getString());
        // No count check is made here. Zero arguments gives an empty Object array, because
        // resolveArgs from index 0 makes one slot per argument. For example, toArray(a, b, c)
        // passes the three resolved values in that order.
        case "toArray":
            // Any number of arguments is accepted; each resolved value becomes one item.
            return expressionFunction.toArray(ExpressionContext.resolveArgs(function, argContext, 0));
        case "toUnresolvedExpressionsArray":
            // The items are the argument expressions themselves, left unresolved.
            final Object[] expressions = new Object[function.getArgNum()];
            // getArgument(i) is stored without calling resolve, so no argument is evaluated at
            // this point. With no arguments the array has length zero and the loop does not run.
            for (int i = 0; i < function.getArgNum(); ++i) {
                expressions[i] = function.getArgument(i);
            }
            return expressionFunction.toUnresolvedExpressionsArray(expressions);
        case "getDescription":
            // One or two arguments. The first is resolved to its raw value with getValue, so an
            // argument of any type reaches getDescription unchanged.
            ExpressionContext.checkNumberOfArgs(function, 1, 2);
            // The default description is passed unresolved. The function resolves it only when
            // it is needed.
            return expressionFunction.getDescription(ExpressionContext.resolveArg(function, argContext, 0).getValue(),
                    ExpressionContext.getOptionalArg(function, 1));
        case "hasDescription":
            ExpressionContext.checkNumberOfArgs(function, 1);
            return expressionFunction.hasDescription(ExpressionContext.resolveArg(function, argContext, 0).getValue());
        case "getSize":
        case "size":
        case "getLength":
        case "length":
            ExpressionContext.checkNumberOfArgs(function, 1);
            // All four names share one implementation. A string gives its length; any other
            // argument is converted to a list by listAdapter before its size is taken.
            final Object sizeArgument = ExpressionContext.resolveArg(function, argContext, 0).getValue();
            // listAdapter is given the invocation and the index rather than sizeArgument, so on
            // this path it works from the argument expression itself and not from the value
            // already resolved above.
            if (sizeArgument instanceof String) {
                return expressionFunction.size((String) sizeArgument);
            }
            return expressionFunction.size(ExpressionFunctions.listAdapter(function, 0, argContext));

        // Takes two string as input
        case "contains":
            // Two strings, passed in the order given. Argument 0 is resolved before argument 1.
            ExpressionContext.checkNumberOfArgs(function, 2);
            return expressionFunction.contains(ExpressionContext.resolveArg(function, argContext, 0).getString(),
                    ExpressionContext.resolveArg(function, argContext, 1).getString());
        case "toLowerCase":
            ExpressionContext.checkNumberOfArgs(function, 1);
            return expressionFunction.toLowerCase(ExpressionContext.resolveArg(function, argContext, 0).getString());
        case "toUpperCase":
            ExpressionContext.checkNumberOfArgs(function, 1);
            return expressionFunction.toUpperCase(ExpressionContext.resolveArg(function, argContext, 0).getString());
        case "toInt":
            ExpressionContext.checkNumberOfArgs(function, 1);
            // A string is parsed; a number is converted from its rational value.
            final IValue toIntArgument = ExpressionContext.resolveArg(function, argContext, 0);
            // The choice depends on the resolved type tag. Only Type.STRING takes the parsing
            // overload. Every other type, such as a boolean, is read with getRational.
            if (toIntArgument.getType() == IValue.Type.STRING) {
                return expressionFunction.toInt(toIntArgument.getString());
            }
            return expressionFunction.toInt(toIntArgument.getRational());
        case "toFloat":
            ExpressionContext.checkNumberOfArgs(function, 1);
            // Unlike toInt, toFloat always reads its argument with getString, whatever type it
            // resolved to.
            return expressionFunction.toFloat(ExpressionContext.resolveArg(function, argContext, 0).getString());
        case "toRational":
            ExpressionContext.checkNumberOfArgs(function, 1);
            // toRational, isFloat and isInt read their single argument as a string in the same way
            // as toFloat.
            return expressionFunction.toRational(ExpressionContext.resolveArg(function, argContext, 0).getString());
        case "isFloat":
            ExpressionContext.checkNumberOfArgs(function, 1);
            return expressionFunction.isFloat(ExpressionContext.resolveArg(function, argContext, 0).getString());
        case "isInt":
            ExpressionContext.checkNumberOfArgs(function, 1);
            return expressionFunction.isInt(ExpressionContext.resolveArg(function, argContext, 0).getString());
        case "toString":
            ExpressionContext.checkNumberOfArgs(function, 1, 2);
            // With a second argument the first one is an integer printed in that radix.
            if (function.getArgNum() == 2) {
                // The radix is read with getLong and narrowed to int. With one argument the raw
                // value goes to the single-argument overload instead, which needs no BigInteger
                // conversion.
                return expressionFunction.toString(ExpressionContext.resolveArg(function, argContext, 0).getBigInteger(),
                        (int) ExpressionContext.resolveArg(function, argContext, 1).getLong());
            }
            return expressionFunction.toString(ExpressionContext.resolveArg(function, argContext, 0).getValue());
        case "leftPadding":
            ExpressionContext.checkNumberOfArgs(function, 2);
            // The pad length is passed as a long. It is not cast to int, unlike the numeric
            // arguments of substring and charAt.
            return expressionFunction.leftPadding(ExpressionContext.resolveArg(function, argContext, 0).getString(),
                    ExpressionContext.resolveArg(function, argContext, 1).getLong());
        case "formatMessage":
            // A minimum of 2 means at least one parameter always follows the message.
            ExpressionContext.checkMinNumberOfArgs(function, 2);
            // The first argument is the message pattern. Every later argument becomes a positional
            // parameter. For example, formatMessage(msg, a, b) has an argument count of 3 and
            // yields a parameter array of length 2.
            final String message = ExpressionContext.resolveArg(function, argContext, 0).getString();
            // Parameters are passed as raw resolved values, not strings, so the formatter sees
            // their original types.
            final @Nullable Object[] parameters = ExpressionContext.resolveArgs(function, argContext, 1);
            // parameters is never null, because resolveArgs always returns an array, even an empty
            // one.
            return expressionFunction.formatMessage(message, parameters);
        case "queryFeature":
            ExpressionContext.checkNumberOfArgs(function, 3);
            return expressionFunction.queryFeature(
                    ExpressionContext.resolveArg(function, argContext, 0).getString(),
                    ExpressionContext.resolveArg(function, argContext, 1).getString(),
                    ExpressionContext.resolveArg(function, argContext, 2).getString());
        // Exactly three strings, read in order and passed straight through.
        case "queryFeatureAdvanced":
            // Three to five arguments. The fourth is read with getBoolean and defaults to false
            // when absent. The fifth goes through getOptionalStringArg and is null when absent. A
            // five-argument call resolves all five, in order from 0 to 4.
            ExpressionContext.checkNumberOfArgs(function, 3, 5);
            return expressionFunction.queryFeatureAdvanced(
                    ExpressionContext.resolveArg(function, argContext, 0).getString(),
                    ExpressionContext.resolveArg(function, argContext, 1).getString(),
                    ExpressionContext.resolveArg(function, argContext, 2).getString(),
                    function.getArgNum() > 3 ? ExpressionContext.resolveArg(function, argContext, 3).getBoolean() : false,
                    ExpressionContext.getOptionalStringArg(function, argContext, 4));
        // Both spellings reach the same extractChannelId call with a single string.
        case "extractChannelId":
        case "extractChannelID":
            ExpressionContext.checkNumberOfArgs(function, 1);
            return expressionFunction.extractChannelId(ExpressionContext.resolveArg(function, argContext, 0).getString());
        // As for extractChannelId, both spellings share one body with one string argument.
        case "extractSignalId":
        case "extractSignalID":
            ExpressionContext.checkNumberOfArgs(function, 1);
            return expressionFunction.extractSignalId(ExpressionContext.resolveArg(function, argContext, 0).getString());
        case "join":
            ExpressionContext.checkNumberOfArgs(function, 2);
            // The list comes first and the separator string second.
            return expressionFunction.join(ExpressionFunctions.listAdapter(function, 0, argContext),
                    ExpressionContext.resolveArg(function, argContext, 1).getString());
        case "regexMatch":
            ExpressionContext.checkNumberOfArgs(function, 2);
            // Two strings, passed in the order given; the roles of the two strings are decided by
            // regexMatch.
            return expressionFunction.regexMatch(ExpressionContext.resolveArg(function, argContext, 0).getString(),
                    ExpressionContext.resolveArg(function, argContext, 1).getString());
        case "regexMatchCount":
            ExpressionContext.checkNumberOfArgs(function, 2);
            // Same two-string shape as regexMatch, for a count instead of a yes or no answer.
            return expressionFunction.regexMatchCount(ExpressionContext.resolveArg(function, argContext, 0).getString(),
                    ExpressionContext.resolveArg(function, argContext, 1).getString());
        case "regexSubstr":
            // Three or four arguments. Argument 2 is narrowed to int, while the optional argument
            // 3 stays a long, with 0 passed when it is absent.
            ExpressionContext.checkNumberOfArgs(function, 3, 4);
            // Without an occurrence index the first match is used.
            return expressionFunction.regexSubstr(
                    ExpressionContext.resolveArg(function, argContext, 0).getString(),
                    ExpressionContext.resolveArg(function, argContext, 1).getString(),
                    (int) ExpressionContext.resolveArg(function, argContext, 2).getLong(),
                    function.getArgNum() > 3 ? ExpressionContext.resolveArg(function, argContext, 3).getLong() : 0);
        case "replaceText":
            ExpressionContext.checkNumberOfArgs(function, 3);
            // Exactly three strings, passed in order.
            return expressionFunction.replaceText(ExpressionContext.resolveArg(function, argContext, 0).getString(),
                    ExpressionContext.resolveArg(function, argContext, 1).getString(),
                    ExpressionContext.resolveArg(function, argContext, 2).getString());
        case "charAt":
            ExpressionContext.checkNumberOfArgs(function, 2);
            // The index is read with getLong and narrowed to int before charAt is called.
            return expressionFunction.charAt(ExpressionContext.resolveArg(function, argContext, 0).getString(),
                    (int) ExpressionContext.resolveArg(function, argContext, 1).getLong());
        case "split":
            ExpressionContext.checkNumberOfArgs(function, 2, 3);
            // Without a limit, 0 drops trailing empty parts as String.split does.
            return expressionFunction.split(ExpressionContext.resolveArg(function, argContext, 0).getString(),
                    ExpressionContext.resolveArg(function, argContext, 1).getString(),
                    function.getArgNum() > 2 ? (int) ExpressionContext.resolveArg(function, argContext, 2).getLong() : 0);
        case "trim":
            ExpressionContext.checkNumberOfArgs(function, 1);
            // One string argument, as for the other single-string cases.
            return expressionFunction.trim(ExpressionContext.resolveArg(function, argContext, 0).getString());
        case "substring":
            ExpressionContext.checkNumberOfArgs(function, 2, 3);
            // Without an end index, -1 takes the rest of the string.
            return expressionFunction.substring(ExpressionContext.resolveArg(function, argContext, 0).getString(),
                    (int) ExpressionContext.resolveArg(function, argContext, 1).getLong(),
                    function.getArgNum() > 2 ? (int) ExpressionContext.resolveArg(function, argContext, 2).getLong() : -1);
        case "stringCompare":
            ExpressionContext.checkNumberOfArgs(function, 2);
            // Two strings are passed in the order given, so swapping the arguments in the
            // expression swaps them here too.
            return expressionFunction.stringCompare(ExpressionContext.resolveArg(function, argContext, 0).getString(),
                    ExpressionContext.resolveArg(function, argContext, 1).getString());
        case "getHash":
            ExpressionContext.checkNumberOfArgs(function, 2);
            // Exactly two strings, in order.
            return expressionFunction.getHash(ExpressionContext.resolveArg(function, argContext, 0).getString(),
                    ExpressionContext.resolveArg(function, argContext, 1).getString());
        case "getBacktick":
            // No arguments. Any argument makes the call fail before getBacktick runs.
            ExpressionContext.checkNumberOfArgs(function, 0);
            return expressionFunction.getBacktick();
        case "getUniqueInt64":
            // No arguments. Each call builds a new ExpressionFunctions, so the function object
            // itself keeps nothing between calls.
            ExpressionContext.checkNumberOfArgs(function, 0);
            return expressionFunction.getUniqueInt64();
        case "getEnv":
            ExpressionContext.checkNumberOfArgs(function, 1);
            // One string argument, resolved in the caller's context.
            return expressionFunction.getEnv(ExpressionContext.resolveArg(function, argContext, 0).getString());
        case "print":
            ExpressionContext.checkNumberOfArgs(function, 1, 2);
            // The resolved value itself is passed, so print returns it unchanged.
            return expressionFunction.print(ExpressionContext.resolveArg(function, argContext, 0),
                    ExpressionContext.getOptionalStringArg(function, argContext, 1));
        // The resolved IValue is passed whole rather than its raw value, so the function sees the
        // value's type tag.
        case "getTypeOfValue":
            ExpressionContext.checkNumberOfArgs(function, 1);
            return expressionFunction.getTypeOfValue(ExpressionContext.resolveArg(function, argContext, 0));

        // Numeric functions
        case "log":
            ExpressionContext.checkNumberOfArgs(function, 1, 2);
            // Without a base, 0 selects the natural logarithm.
            return expressionFunction.log(ExpressionContext.resolveArg(function, argContext, 0).getRational(),
                    function.getArgNum() > 1 ? (int) ExpressionContext.resolveArg(function, argContext, 1).getLong() : 0);
        case "floor":
            ExpressionContext.checkNumberOfArgs(function, 1, 2);
            // Without a precision the value is rounded to a whole number.
            return expressionFunction.floor(ExpressionContext.resolveArg(function, argContext, 0).getRational(),
                    function.getArgNum() > 1 ? (int) ExpressionContext.resolveArg(function, argContext, 1).getLong() : 0);
        // ceil takes the same one-or-two argument shape as floor, with 0 passed when the second
        // argument is absent.
        case "ceil":
            ExpressionContext.checkNumberOfArgs(function, 1, 2);
            return expressionFunction.ceil(ExpressionContext.resolveArg(function, argContext, 0).getRational(),
                    function.getArgNum() > 1 ? (int) ExpressionContext.resolveArg(function, argContext, 1).getLong() : 0);
        case "round":
            ExpressionContext.checkNumberOfArgs(function, 1, 2);
            // round uses the same shape and the same default of 0 as floor and ceil.
            return expressionFunction.round(ExpressionContext.resolveArg(function, argContext, 0).getRational(),
                    function.getArgNum() > 1 ? (int) ExpressionContext.resolveArg(function, argContext, 1).getLong() : 0);
        case "floatToString":
            // Both arguments are required here. Unlike floor, no default is supplied for the
            // second.
            ExpressionContext.checkNumberOfArgs(function, 2);
            return expressionFunction.floatToString(ExpressionContext.resolveArg(function, argContext, 0).getRational(),
                    (int) ExpressionContext.resolveArg(function, argContext, 1).getLong());

        // Takes an object as input
        case "getID":
        // Both spellings share this body. The argument is resolved to its raw value, so getID
        // receives whatever object the expression produced, whether or not it is a child node.
        case "getId":
            ExpressionContext.checkNumberOfArgs(function, 1);
            return expressionFunction.getID(ExpressionContext.resolveArg(function, argContext, 0).getValue());
        case "getFullID":
        // Same handling as getID, and both spellings again share one body.
        case "getFullId":
            ExpressionContext.checkNumberOfArgs(function, 1);
            return expressionFunction.getFullID(ExpressionContext.resolveArg(function, argContext, 0).getValue());

        // Takes a Node object as input
        case "isAvailable":
            // isAvailable and isEnabled take the raw value rather than going through
            // getChildFromArgAtIndex, so a value that is not a child node is not rejected here but
            // is passed on.
            ExpressionContext.checkNumberOfArgs(function, 1);
            return expressionFunction.isAvailable(ExpressionContext.resolveArg(function, argContext, 0).getValue());
        case "isEnabled":
            ExpressionContext.checkNumberOfArgs(function, 1);
            return expressionFunction.isEnabled(ExpressionContext.resolveArg(function, argContext, 0).getValue());
        // Takes a Node as first input and one String
        case "getSetting":
            // The node argument is passed raw here. getSettingPrototype below instead requires
            // argument 0 to be a child node and throws for anything else.
            ExpressionContext.checkNumberOfArgs(function, 2);
            return expressionFunction.getSetting(ExpressionContext.resolveArg(function, argContext, 0).getValue(),
                    ExpressionContext.resolveArg(function, argContext, 1).getString());
        case "getSettingPrototype":
            ExpressionContext.checkNumberOfArgs(function, 2);
            return expressionFunction.getSettingPrototype(ExpressionContext.getChildFromArgAtIndex(function, argContext, 0),
                    ExpressionContext.resolveArg(function, argContext, 1).getString());

        case "nodeExists":
            ExpressionContext.checkNumberOfArgs(function, 1, 2);
            // With one argument the id is looked up from this context's own child; with two, from
            // the given node.
            if (function.getArgNum() == 1) {
                // The null first argument is how the one-argument form is passed to nodeExists.
                return expressionFunction.nodeExists(null, ExpressionContext.resolveArg(function, argContext, 0).getString());
            }
            return expressionFunction.nodeExists(ExpressionContext.getChildFromArgAtIndex(function, argContext, 0),
                    ExpressionContext.resolveArg(function, argContext, 1).getString());
        case "paramExists":
            ExpressionContext.checkNumberOfArgs(function, 1);
            // paramExists is the only case whose result is wrapped here with Value.valueOf. Every
            // other case returns the IValue produced by the function object directly.
            return Value.valueOf(expressionFunction.paramExists(ExpressionContext.resolveArg(function, argContext, 0).getString()));
        // One or two arguments. The repetition count is read as a long and passed unchanged, so
        // getParent(x, 2) passes 2.
        case "getParent":
            ExpressionContext.checkNumberOfArgs(function, 1, 2);
            // Without a repetition count the direct parent is returned.
            return expressionFunction.getParent(ExpressionContext.resolveArg(function, argContext, 0).getValue(),
                    function.getArgNum() > 1 ? ExpressionContext.resolveArg(function, argContext, 1).getLong() : 1);
        // getChildren, getComponentInstances, hasWarning, hasInfo and hasError all require
        // argument 0 to resolve to an IChild. Any other value raises the "not a child" exception
        // from getChildFromArgAtIndex before the function runs.
        case "getChildren":
            ExpressionContext.checkNumberOfArgs(function, 1);
            return expressionFunction.getChildren(ExpressionContext.getChildFromArgAtIndex(function, argContext, 0));
        case "getComponentInstances":
            ExpressionContext.checkNumberOfArgs(function, 2);
            return expressionFunction.getComponentInstances(ExpressionContext.getChildFromArgAtIndex(function, argContext, 0),
                    ExpressionContext.resolveArg(function, argContext, 1).getString());
        case "hasWarning":
            ExpressionContext.checkNumberOfArgs(function, 1);
            return expressionFunction.hasWarning(ExpressionContext.getChildFromArgAtIndex(function, argContext, 0));
        case "hasInfo":
            ExpressionContext.checkNumberOfArgs(function, 1);
            return expressionFunction.hasInfo(ExpressionContext.getChildFromArgAtIndex(function, argContext, 0));
        case "hasError":
            ExpressionContext.checkNumberOfArgs(function, 1);
            return expressionFunction.hasError(ExpressionContext.getChildFromArgAtIndex(function, argContext, 0));

        // Functions accessing models and device_data
        case "getPeripherals":
            // From here to isPeripheralAvailable, the functions take only resolved strings or
            // unresolved defaults, never a child node.
            ExpressionContext.checkNumberOfArgs(function, 1);
            return expressionFunction.getPeripherals(ExpressionContext.resolveArg(function, argContext, 0).getString());
        case "featureDefined":
            ExpressionContext.checkNumberOfArgs(function, 1);
            // One string naming the feature.
            return expressionFunction.featureDefined(ExpressionContext.resolveArg(function, argContext, 0).getString());
        case "peripheralFeatureDefined":
            ExpressionContext.checkNumberOfArgs(function, 2);
            // Two strings, in order.
            return expressionFunction.peripheralFeatureDefined(ExpressionContext.resolveArg(function, argContext, 0).getString(),
                    ExpressionContext.resolveArg(function, argContext, 1).getString());
        case "getFeature":
            ExpressionContext.checkNumberOfArgs(function, 1, 2);
            // The default value is passed unresolved and is used only for an undefined feature.
            return expressionFunction.getFeature(ExpressionContext.resolveArg(function, argContext, 0).getString(),
                    ExpressionContext.getOptionalArg(function, 1));
        case "getPeripheralFeature":
            // The third argument is an unresolved default and is null when absent, as for
            // getFeature.
            ExpressionContext.checkNumberOfArgs(function, 2, 3);
            return expressionFunction.getPeripheralFeature(ExpressionContext.resolveArg(function, argContext, 0).getString(),
                    ExpressionContext.resolveArg(function, argContext, 1).getString(),
                    ExpressionContext.getOptionalArg(function, 2));
        case "isPeripheralAvailable":
            ExpressionContext.checkNumberOfArgs(function, 2);
            // Two strings, in order.
            return expressionFunction.isPeripheralAvailable(ExpressionContext.resolveArg(function, argContext, 0).getString(),
                    ExpressionContext.resolveArg(function, argContext, 1).getString());
        case "isPeripheralUsed":
            ExpressionContext.checkNumberOfArgs(function, 2);
            // Unlike the neighbouring model functions, isPeripheralUsed needs a child node as its
            // first argument.
            return expressionFunction.isPeripheralUsed(ExpressionContext.getChildFromArgAtIndex(function, argContext, 0),
                    ExpressionContext.resolveArg(function, argContext, 1).getString());
        case "isCoreMaster":
            ExpressionContext.checkNumberOfArgs(function, 1);
            // One string argument.
            return expressionFunction.isCoreMaster(ExpressionContext.resolveArg(function, argContext, 0).getString());
        case "hasResource":
            ExpressionContext.checkNumberOfArgs(function, 2, 3);
            // The optional third argument names the component that holds the table.
            if (function.getArgNum() == 3) {
                // With three arguments the three-string overload is chosen. The two-argument call
                // uses a separate overload rather than passing null for the third string.
                return expressionFunction.hasResource(ExpressionContext.resolveArg(function, argContext, 0).getString(),
                        ExpressionContext.resolveArg(function, argContext, 1).getString(),
                        ExpressionContext.resolveArg(function, argContext, 2).getString());
            }
            return expressionFunction.hasResource(ExpressionContext.resolveArg(function, argContext, 0).getString(),
                    ExpressionContext.resolveArg(function, argContext, 1).getString());
        case "getResource":
            ExpressionContext.checkNumberOfArgs(function, 2, 3);
            // getResource picks its overload by argument count in the same way as hasResource.
            if (function.getArgNum() == 3) {
                return expressionFunction.getResource(ExpressionContext.resolveArg(function, argContext, 0).getString(),
                        ExpressionContext.resolveArg(function, argContext, 1).getString(),
                        ExpressionContext.resolveArg(function, argContext, 2).getString());
            }
            return expressionFunction.getResource(ExpressionContext.resolveArg(function, argContext, 0).getString(),
                    ExpressionContext.resolveArg(function, argContext, 1).getString());
        case "getSeries":
            // Zero-argument getters start here. Any argument fails the exact-count check of zero.
            ExpressionContext.checkNumberOfArgs(function, 0);
            return expressionFunction.getSeries();
        case "getPartNumber":
            ExpressionContext.checkNumberOfArgs(function, 0);
            return expressionFunction.getPartNumber();
        case "getFamily":
            ExpressionContext.checkNumberOfArgs(function, 0);
            return expressionFunction.getFamily();
        case "getPackage":
            ExpressionContext.checkNumberOfArgs(function, 0);
            return expressionFunction.getPackage();
        case "getSdkVersion":
            ExpressionContext.checkNumberOfArgs(function, 0);
            return expressionFunction.getSdkVersion();
        case "getDataVersion":
            ExpressionContext.checkNumberOfArgs(function, 0);
            return expressionFunction.getDataVersion();
        case "getConfigurationName":
            ExpressionContext.checkNumberOfArgs(function, 0);
            return expressionFunction.getConfigurationName();
        case "getArPackageDocument":
            ExpressionContext.checkNumberOfArgs(function, 0);
            return expressionFunction.getArPackageDocument();
        case "isArPackageDocumentCreated":
            ExpressionContext.checkNumberOfArgs(function, 0);
            return expressionFunction.isArPackageDocumentCreated();

        // SDK component functions
        case "isSdkComponentDefined":
            ExpressionContext.checkNumberOfArgs(function, 1);
            // The SDK component queries take a single string, except where an optional second or
            // later argument is noted.
            return expressionFunction.isSdkComponentDefined(ExpressionContext.resolveArg(function, argContext, 0).getString());
        case "getDefinedSdkComponents":
            ExpressionContext.checkNumberOfArgs(function, 1);
            return expressionFunction.getDefinedSdkComponents(ExpressionContext.resolveArg(function, argContext, 0).getString());
        case "getDefinedSdkComponentVersions":
            ExpressionContext.checkNumberOfArgs(function, 1);
            return expressionFunction.getDefinedSdkComponentVersions(ExpressionContext.resolveArg(function, argContext, 0).getString());
        case "isSdkComponentAvailable":
            ExpressionContext.checkNumberOfArgs(function, 1);
            return expressionFunction.isSdkComponentAvailable(ExpressionContext.resolveArg(function, argContext, 0).getString());
        case "isSdkComponentUsed":
            ExpressionContext.checkNumberOfArgs(function, 1, 2);
            // Without a functional group name every functional group is searched.
            return expressionFunction.isSdkComponentUsed(ExpressionContext.resolveArg(function, argContext, 0).getString(),
                    ExpressionContext.getOptionalStringArg(function, argContext, 1));
        case "getAvailableSdkComponentVersions":
            ExpressionContext.checkNumberOfArgs(function, 1);
            return expressionFunction.getAvailableSdkComponentVersions(ExpressionContext.resolveArg(function, argContext, 0).getString());
        case "getCurrentSdkComponentVersions":
            ExpressionContext.checkNumberOfArgs(function, 1);
            return expressionFunction.getCurrentSdkComponentVersions(ExpressionContext.resolveArg(function, argContext, 0).getString());
        case "getAvailableComponentsTypeIds":
            // Two required strings and up to two optional ones. Arguments 2 and 3 are each null
            // when absent, so a three-argument call passes null only for the fourth.
            ExpressionContext.checkNumberOfArgs(function, 2, 4);
            return expressionFunction.getAvailableComponentsTypeIds(ExpressionContext.resolveArg(function, argContext, 0).getString(),
                    ExpressionContext.resolveArg(function, argContext, 1).getString(),
                    ExpressionContext.getOptionalStringArg(function, argContext, 2),
                    ExpressionContext.getOptionalStringArg(function, argContext, 3));
        case "getSDKComponents":
            ExpressionContext.checkNumberOfArgs(function, 1);
            // getSDKComponents, getVersion, hasRevision and getRevision take the raw resolved
            // value, of any type.
            return expressionFunction.getSDKComponents(ExpressionContext.resolveArg(function, argContext, 0).getValue());
        case "getVersion":
            ExpressionContext.checkNumberOfArgs(function, 1);
            return expressionFunction.getVersion(ExpressionContext.resolveArg(function, argContext, 0).getValue());
        case "hasRevision":
            ExpressionContext.checkNumberOfArgs(function, 1);
            return expressionFunction.hasRevision(ExpressionContext.resolveArg(function, argContext, 0).getValue());
        case "getRevision":
            ExpressionContext.checkNumberOfArgs(function, 1);
            return expressionFunction.getRevision(ExpressionContext.resolveArg(function, argContext, 0).getValue());
        case "isVersionInRange":
            // Three strings and an optional fourth, which is null when absent.
            ExpressionContext.checkNumberOfArgs(function, 3, 4);
            return expressionFunction.isVersionInRange(ExpressionContext.resolveArg(function, argContext, 0).getString(),
                    ExpressionContext.resolveArg(function, argContext, 1).getString(),
                    ExpressionContext.resolveArg(function, argContext, 2).getString(),
                    ExpressionContext.getOptionalStringArg(function, argContext, 3));
        case "compareVersions":
            // compareVersions takes exactly three strings and has no optional argument.
            ExpressionContext.checkNumberOfArgs(function, 3);
            return expressionFunction.compareVersions(ExpressionContext.resolveArg(function, argContext, 0).getString(),
                    ExpressionContext.resolveArg(function, argContext, 1).getString(),
                    ExpressionContext.resolveArg(function, argContext, 2).getString());

        // Clock functions
        case "getClockFunctionalGroups":
            // This function takes no arguments. Any argument at all is rejected.
            ExpressionContext.checkNumberOfArgs(function, 0);
            return expressionFunction.getClockFunctionalGroups();
        case "peripheralClockExists":
            ExpressionContext.checkNumberOfArgs(function, 2);
            // The clock functions below read every argument with getString and pass them in order.
            return expressionFunction.peripheralClockExists(ExpressionContext.resolveArg(function, argContext, 0).getString(),
                    ExpressionContext.resolveArg(function, argContext, 1).getString());
        case "hasPeripheralClockSignal":
            ExpressionContext.checkNumberOfArgs(function, 2);
            return expressionFunction.hasPeripheralClockSignal(ExpressionContext.resolveArg(function, argContext, 0).getString(),
                    ExpressionContext.resolveArg(function, argContext, 1).getString());
        case "getPeripheralClock":
            ExpressionContext.checkNumberOfArgs(function, 2);
            return expressionFunction.getPeripheralClock(ExpressionContext.resolveArg(function, argContext, 0).getString(),
                    ExpressionContext.resolveArg(function, argContext, 1).getString());
        case "getPeripheralClockType":
            ExpressionContext.checkNumberOfArgs(function, 2);
            return expressionFunction.getPeripheralClockType(ExpressionContext.resolveArg(function, argContext, 0).getString(),
                    ExpressionContext.resolveArg(function, argContext, 1).getString());
        case "getPeripheralClockDescription":
            ExpressionContext.checkNumberOfArgs(function, 2);
            return expressionFunction.getPeripheralClockDescription(ExpressionContext.resolveArg(function, argContext, 0).getString(),
                    ExpressionContext.resolveArg(function, argContext, 1).getString());
        case "getPeripheralClockFrequency":
            // Exactly three strings for the frequency lookup.
            ExpressionContext.checkNumberOfArgs(function, 3);
            return expressionFunction.getPeripheralClockFrequency(ExpressionContext.resolveArg(function, argContext, 0).getString(),
                    ExpressionContext.resolveArg(function, argContext, 1).getString(),
                    ExpressionContext.resolveArg(function, argContext, 2).getString());
        case "getPeripheralClockSignal":
            ExpressionContext.checkNumberOfArgs(function, 2);
            return expressionFunction.getPeripheralClockSignal(ExpressionContext.resolveArg(function, argContext, 0).getString(),
                    ExpressionContext.resolveArg(function, argContext, 1).getString());
        case "getPeripheralClockRoles":
            ExpressionContext.checkNumberOfArgs(function, 1);
            // The role and signal queries take a single string.
            return expressionFunction.getPeripheralClockRoles(ExpressionContext.resolveArg(function, argContext, 0).getString());
        case "hasPeripheralClockRoles":
            ExpressionContext.checkNumberOfArgs(function, 1);
            return expressionFunction.hasPeripheralClockRoles(ExpressionContext.resolveArg(function, argContext, 0).getString());
        case "getPeripheralSignals":
            ExpressionContext.checkNumberOfArgs(function, 1);
            return expressionFunction.getPeripheralSignals(ExpressionContext.resolveArg(function, argContext, 0).getString());
        case "getClockGatePeripheral":
            ExpressionContext.checkNumberOfArgs(function, 1);
            // Each clock-gate query takes one string.
            return expressionFunction.getClockGatePeripheral(ExpressionContext.resolveArg(function, argContext, 0).getString());
        case "getClockGateRegister":
            ExpressionContext.checkNumberOfArgs(function, 1);
            return expressionFunction.getClockGateRegister(ExpressionContext.resolveArg(function, argContext, 0).getString());
        case "getClockGateBitField":
            ExpressionContext.checkNumberOfArgs(function, 1);
            return expressionFunction.getClockGateBitField(ExpressionContext.resolveArg(function, argContext, 0).getString());
        case "getClockGateEnableValue":
            ExpressionContext.checkNumberOfArgs(function, 1);
            return expressionFunction.getClockGateEnableValue(ExpressionContext.resolveArg(function, argContext, 0).getString());

        // Register functions
        case "getBitFieldResetValue":
            // The getBitFieldValue case below calls the ExpressionFunctions method with three
            // strings. It does not use this class's two-argument getBitFieldValue, which reads the
            // functional group's configured value instead.
            ExpressionContext.checkNumberOfArgs(function, 3);
            return expressionFunction.getBitFieldResetValue(ExpressionContext.resolveArg(function, argContext, 0).getString(),
                    ExpressionContext.resolveArg(function, argContext, 1).getString(),
                    ExpressionContext.resolveArg(function, argContext, 2).getString());
        case "getRegisterResetValue":
            ExpressionContext.checkNumberOfArgs(function, 2);
            return expressionFunction.getRegisterResetValue(ExpressionContext.resolveArg(function, argContext, 0).getString(),
                    ExpressionContext.resolveArg(function, argContext, 1).getString());
        case "getRegisterAddress":
            // Two strings and an optional third, which is null when absent.
            ExpressionContext.checkNumberOfArgs(function, 2, 3);
            return expressionFunction.getRegisterAddress(ExpressionContext.resolveArg(function, argContext, 0).getString(),
                    ExpressionContext.resolveArg(function, argContext, 1).getString(),
                    ExpressionContext.getOptionalStringArg(function, argContext, 2));
        case "getBitfieldOffset":
            ExpressionContext.checkNumberOfArgs(function, 3);
            return expressionFunction.getBitfieldOffset(ExpressionContext.resolveArg(function, argContext, 0).getString(),
                    ExpressionContext.resolveArg(function, argContext, 1).getString(),
                    ExpressionContext.resolveArg(function, argContext, 2).getString());
        case "getBitFieldWidth":
            ExpressionContext.checkNumberOfArgs(function, 3);
            return expressionFunction.getBitFieldWidth(ExpressionContext.resolveArg(function, argContext, 0).getString(),
                    ExpressionContext.resolveArg(function, argContext, 1).getString(),
                    ExpressionContext.resolveArg(function, argContext, 2).getString());
        case "getBitFieldValue":
            ExpressionContext.checkNumberOfArgs(function, 3);
            return expressionFunction.getBitFieldValue(ExpressionContext.resolveArg(function, argContext, 0).getString(),
                    ExpressionContext.resolveArg(function, argContext, 1).getString(),
                    ExpressionContext.resolveArg(function, argContext, 2).getString());
        case "getBitfieldValues":
            ExpressionContext.checkNumberOfArgs(function, 3);
            return expressionFunction.getBitfieldValues(ExpressionContext.resolveArg(function, argContext, 0).getString(),
                    ExpressionContext.resolveArg(function, argContext, 1).getString(),
                    ExpressionContext.resolveArg(function, argContext, 2).getString());
        case "getBitFieldDescription":
            ExpressionContext.checkNumberOfArgs(function, 3);
            return expressionFunction.getBitFieldDescription(ExpressionContext.resolveArg(function, argContext, 0).getString(),
                    ExpressionContext.resolveArg(function, argContext, 1).getString(),
                    ExpressionContext.resolveArg(function, argContext, 2).getString());
        case "getBitFieldAccess":
            ExpressionContext.checkNumberOfArgs(function, 3);
            return expressionFunction.getBitFieldAccess(ExpressionContext.resolveArg(function, argContext, 0).getString(),
                    ExpressionContext.resolveArg(function, argContext, 1).getString(),
                    ExpressionContext.resolveArg(function, argContext, 2).getString());
        case "getRegisterValue":
            ExpressionContext.checkNumberOfArgs(function, 2);
            return expressionFunction.getRegisterValue(ExpressionContext.resolveArg(function, argContext, 0).getString(),
                    ExpressionContext.resolveArg(function, argContext, 1).getString());
        case "getRegisterDescription":
            ExpressionContext.checkNumberOfArgs(function, 2);
            return expressionFunction.getRegisterDescription(ExpressionContext.resolveArg(function, argContext, 0).getString(),
                    ExpressionContext.resolveArg(function, argContext, 1).getString());
        case "getRegisters":
            ExpressionContext.checkNumberOfArgs(function, 1);
            return expressionFunction.getRegisters(ExpressionContext.resolveArg(function, argContext, 0).getString());
        case "getBitfields":
            ExpressionContext.checkNumberOfArgs(function, 2);
            return expressionFunction.getBitfields(ExpressionContext.resolveArg(function, argContext, 0).getString(),
                    ExpressionContext.resolveArg(function, argContext, 1).getString());
        case "peripheralExists":
            ExpressionContext.checkNumberOfArgs(function, 1);
            // The exists checks take one, two or three strings, one more for each level from
            // peripheral to register to bit-field.
            return expressionFunction.peripheralExists(ExpressionContext.resolveArg(function, argContext, 0).getString());
        case "registerExists":
            ExpressionContext.checkNumberOfArgs(function, 2);
            return expressionFunction.registerExists(ExpressionContext.resolveArg(function, argContext, 0).getString(),
                    ExpressionContext.resolveArg(function, argContext, 1).getString());
        case "bitfieldExists":
            ExpressionContext.checkNumberOfArgs(function, 3);
            return expressionFunction.bitfieldExists(ExpressionContext.resolveArg(function, argContext, 0).getString(),
                    ExpressionContext.resolveArg(function, argContext, 1).getString(),
                    ExpressionContext.resolveArg(function, argContext, 2).getString());
        case "getPeripheralBaseAddress":
            // Two strings and an optional third, which is null when absent, as for
            // getRegisterAddress.
            ExpressionContext.checkNumberOfArgs(function, 2, 3);
            return expressionFunction.getPeripheralBaseAddress(ExpressionContext.resolveArg(function, argContext, 0).getString(),
                    ExpressionContext.resolveArg(function, argContext, 1).getString(),
                    ExpressionContext.getOptionalStringArg(function, argContext, 2));
        case "getRegisterOffset":
            ExpressionContext.checkNumberOfArgs(function, 2);
            return expressionFunction.getRegisterOffset(ExpressionContext.resolveArg(function, argContext, 0).getString(),
                    ExpressionContext.resolveArg(function, argContext, 1).getString());
        case "getRegisterWidth":
            ExpressionContext.checkNumberOfArgs(function, 2);
            return expressionFunction.getRegisterWidth(ExpressionContext.resolveArg(function, argContext, 0).getString(),
                    ExpressionContext.resolveArg(function, argContext, 1).getString());
        case "getRegisterName":
            ExpressionContext.checkNumberOfArgs(function, 2);
            return expressionFunction.getRegisterName(ExpressionContext.resolveArg(function, argContext, 0).getString(),
                    ExpressionContext.resolveArg(function, argContext, 1).getString());
        case "getPeripheralAliasValue":
            ExpressionContext.checkNumberOfArgs(function, 2);
            return expressionFunction.getPeripheralAliasValue(ExpressionContext.resolveArg(function, argContext, 0).getString(),
                    ExpressionContext.resolveArg(function, argContext, 1).getString());
        case "hasPeripheralAliasValue":
            ExpressionContext.checkNumberOfArgs(function, 2);
            return expressionFunction.hasPeripheralAliasValue(ExpressionContext.resolveArg(function, argContext, 0).getString(),
                    ExpressionContext.resolveArg(function, argContext, 1).getString());
        case "getRegisterAliasValue":
            ExpressionContext.checkNumberOfArgs(function, 3);
            return expressionFunction.getRegisterAliasValue(ExpressionContext.resolveArg(function, argContext, 0).getString(),
                    ExpressionContext.resolveArg(function, argContext, 1).getString(),
                    ExpressionContext.resolveArg(function, argContext, 2).getString());
        case "hasRegisterAliasValue":
            ExpressionContext.checkNumberOfArgs(function, 3);
            return expressionFunction.hasRegisterAliasValue(ExpressionContext.resolveArg(function, argContext, 0).getString(),
                    ExpressionContext.resolveArg(function, argContext, 1).getString(),
                    ExpressionContext.resolveArg(function, argContext, 2).getString());
        case "getBitFieldAliasValue":
            // The bit-field alias lookups take exactly four strings, one more than the register
            // form.
            ExpressionContext.checkNumberOfArgs(function, 4);
            return expressionFunction.getBitFieldAliasValue(ExpressionContext.resolveArg(function, argContext, 0).getString(),
                    ExpressionContext.resolveArg(function, argContext, 1).getString(),
                    ExpressionContext.resolveArg(function, argContext, 2).getString(),
                    ExpressionContext.resolveArg(function, argContext, 3).getString());
        case "hasBitFieldAliasValue":
            ExpressionContext.checkNumberOfArgs(function, 4);
            return expressionFunction.hasBitFieldAliasValue(ExpressionContext.resolveArg(function, argContext, 0).getString(),
                    ExpressionContext.resolveArg(function, argContext, 1).getString(),
                    ExpressionContext.resolveArg(function, argContext, 2).getString(),
                    ExpressionContext.resolveArg(function, argContext, 3).getString());
        case "getAssignedPeripherals":
            ExpressionContext.checkNumberOfArgs(function, 1);
            // The getAssigned functions take a child node first, then zero, one or two strings.
            return expressionFunction.getAssignedPeripherals(ExpressionContext.getChildFromArgAtIndex(function, argContext, 0));
        case "getAssignedRegisters":
            ExpressionContext.checkNumberOfArgs(function, 2);
            return expressionFunction.getAssignedRegisters(ExpressionContext.getChildFromArgAtIndex(function, argContext, 0),
                    ExpressionContext.resolveArg(function, argContext, 1).getString());
        case "getAssignedBitFields":
            ExpressionContext.checkNumberOfArgs(function, 3);
            return expressionFunction.getAssignedBitFields(ExpressionContext.getChildFromArgAtIndex(function, argContext, 0),
                    ExpressionContext.resolveArg(function, argContext, 1).getString(),
                    ExpressionContext.resolveArg(function, argContext, 2).getString());

        // Array functions
        case "createArray":
            // Either no argument, for an empty array, or the first value, the step and the count.
            if (function.getArgNum() == 0) {
                // This branch returns before the count check, so zero and three are the only
                // accepted counts. One, two or four arguments fail checkNumberOfArgs(function, 3).
                return expressionFunction.createArray();
            }
            ExpressionContext.checkNumberOfArgs(function, 3);
            // All three values are read with getBigInteger. For example, createArray(0, 4, 3)
            // passes the BigIntegers 0, 4 and 3 in that order.
            return expressionFunction.createArray(ExpressionContext.resolveArg(function, argContext, 0).getBigInteger(),
                    ExpressionContext.resolveArg(function, argContext, 1).getBigInteger(),
                    ExpressionContext.resolveArg(function, argContext, 2).getBigInteger());
        // merge has no argument-count check. Any number of arguments is accepted, and zero
        // arguments passes an empty array on.
        case "merge":
            // A raw ArrayList array is used because Java cannot create an array of a parameterized
            // List type. Each slot holds the list adapted from the argument at the same position.
            final @NonNull List[] lists = new ArrayList[function.getArgNum()];
            // Each argument is adapted on its own, left to right. For example, merge(a, b) fills
            // lists[0] from a and lists[1] from b.
            for (int i = 0; i < function.getArgNum(); ++i) {
                lists[i] = ExpressionFunctions.listAdapter(function, i, argContext);
            }
            return expressionFunction.merge(lists);
        case "arrayToEnumItems":
            // Five to seven arguments: a list, four required function references, and up to two
            // optional references, each passed as null when absent.
            ExpressionContext.checkNumberOfArgs(function, 5, 7);
            return expressionFunction.arrayToEnumItems(
                    ExpressionFunctions.listAdapter(function, 0, argContext),
                    ExpressionContext.resolveArg(function, argContext, 1).getFunctionReference(),
                    ExpressionContext.resolveArg(function, argContext, 2).getFunctionReference(),
                    ExpressionContext.resolveArg(function, argContext, 3).getFunctionReference(),
                    ExpressionContext.resolveArg(function, argContext, 4).getFunctionReference(),
                    function.getArgNum() > 5 ? ExpressionContext.resolveArg(function, argContext, 5).getFunctionReference() : null,
                    function.getArgNum() > 6 ? ExpressionContext.resolveArg(function, argContext, 6).getFunctionReference() : null);
        case "get":
            // The index is read as a long. The third argument is an unresolved default and is null
            // when absent.
            ExpressionContext.checkNumberOfArgs(function, 2, 3);
            return expressionFunction.get(
                    ExpressionFunctions.listAdapter(function, 0, argContext),
                    ExpressionContext.resolveArg(function, argContext, 1).getLong(),
                    ExpressionContext.getOptionalArg(function, 2));
        case "getFirst":
            ExpressionContext.checkNumberOfArgs(function, 1);
            // One list argument, adapted from index 0.
            return expressionFunction.getFirst(ExpressionFunctions.listAdapter(function, 0, argContext));
        case "getLast":
            ExpressionContext.checkNumberOfArgs(function, 1, 2);
            // With a second argument the last item passing that condition is returned.
            if (function.getArgNum() == 2) {
                return expressionFunction.getLast(ExpressionFunctions.listAdapter(function, 0, argContext),
                        ExpressionContext.resolveArg(function, argContext, 1).getFunctionReference());
            }
            // With one argument, the overload without a condition is called.
            return expressionFunction.getLast(ExpressionFunctions.listAdapter(function, 0, argContext));
        case "indexOf":
            ExpressionContext.checkNumberOfArgs(function, 2);
            // The searched item is passed as a raw resolved value, so it can be of any type.
            return expressionFunction.indexOf(ExpressionFunctions.listAdapter(function, 0, argContext),
                    ExpressionContext.resolveArg(function, argContext, 1).getValue());
        case "slice":
            ExpressionContext.checkNumberOfArgs(function, 2, 3);
            // The adapted list is a fresh copy, so the element type can be widened to Object.
            @SuppressWarnings("unchecked")
            final List<Object> sliceArray = (List<Object>) ExpressionFunctions.listAdapter(function, 0, argContext);
            // With three arguments both bounds are passed. With two arguments only the start is
            // passed, and the one-bound overload decides where the slice ends.
            if (function.getArgNum() == 3) {
                return expressionFunction.slice(sliceArray, (int) ExpressionContext.resolveArg(function, argContext, 1).getLong(),
                        (int) ExpressionContext.resolveArg(function, argContext, 2).getLong());
            }
            return expressionFunction.slice(sliceArray, (int) ExpressionContext.resolveArg(function, argContext, 1).getLong());
        case "getArrayDifferences":
            // Three lists, each adapted independently from its own argument index.
            ExpressionContext.checkNumberOfArgs(function, 3);
            return expressionFunction.getArrayDifferences(ExpressionFunctions.listAdapter(function, 0, argContext),
                    ExpressionFunctions.listAdapter(function, 1, argContext),
                    ExpressionFunctions.listAdapter(function, 2, argContext));
        // Lambda expression predicate
        case "findFirst":
            ExpressionContext.checkNumberOfArgs(function, 2, 3);
            // With a third argument, that expression is resolved when no item matches instead of
            // raising an error.
            if (function.getArgNum() == 3) {
                // The fallback function.getArgument(2) is passed unresolved, so it is evaluated
                // only if findFirst resolves it.
                return expressionFunction.findFirst(ExpressionFunctions.listAdapter(function, 0, argContext),
                        ExpressionContext.resolveArg(function, argContext, 1).getFunctionReference(),
                        function.getArgument(2));
            }
            return expressionFunction.findFirst(ExpressionFunctions.listAdapter(function, 0, argContext),
                    ExpressionContext.resolveArg(function, argContext, 1).getFunctionReference());

        case "anyMatch":
            // anyMatch and the other predicate functions read argument 1 with
            // getFunctionReference, so it must evaluate to a function value.
            ExpressionContext.checkNumberOfArgs(function, 2);
            return expressionFunction.anyMatch(ExpressionFunctions.listAdapter(function, 0, argContext),
                    ExpressionContext.resolveArg(function, argContext, 1).getFunctionReference());
        case "allMatch":
        // forEachChildTrue is an alias that shares the allMatch implementation.
        case "forEachChildTrue":
            // Two names share this body and this exact count of two.
            ExpressionContext.checkNumberOfArgs(function, 2);
            return expressionFunction.allMatch(ExpressionFunctions.listAdapter(function, 0, argContext),
                    ExpressionContext.resolveArg(function, argContext, 1).getFunctionReference());
        case "noneMatch":
            ExpressionContext.checkNumberOfArgs(function, 2);
            return expressionFunction.noneMatch(ExpressionFunctions.listAdapter(function, 0, argContext),
                    ExpressionContext.resolveArg(function, argContext, 1).getFunctionReference());

        case "allDifferent":
            // allDifferent takes just the list, with no predicate.
            ExpressionContext.checkNumberOfArgs(function, 1);
            return expressionFunction.allDifferent(ExpressionFunctions.listAdapter(function, 0, argContext));
        case "findDuplicates":
            // findDuplicates and removeDuplicates take a list and a function reference.
            ExpressionContext.checkNumberOfArgs(function, 2);
            return expressionFunction.findDuplicates(ExpressionFunctions.listAdapter(function, 0, argContext),
                    ExpressionContext.resolveArg(function, argContext, 1).getFunctionReference());
        case "removeDuplicates":
            ExpressionContext.checkNumberOfArgs(function, 2);
            return expressionFunction.removeDuplicates(ExpressionFunctions.listAdapter(function, 0, argContext),
                    ExpressionContext.resolveArg(function, argContext, 1).getFunctionReference());
        case "map":
            // map and flatMap take the same list and function-reference pair.
            ExpressionContext.checkNumberOfArgs(function, 2);
            return expressionFunction.map(ExpressionFunctions.listAdapter(function, 0, argContext),
                    ExpressionContext.resolveArg(function, argContext, 1).getFunctionReference());

        case "flatMap":
            ExpressionContext.checkNumberOfArgs(function, 2);
            return expressionFunction.flatMap(ExpressionFunctions.listAdapter(function, 0, argContext),
                    ExpressionContext.resolveArg(function, argContext, 1).getFunctionReference());
        case "filter":
            // The optional third argument defaults to false when absent. countOccurrences below
            // uses the same rule.
            ExpressionContext.checkNumberOfArgs(function, 2, 3);
            return expressionFunction.filter(ExpressionFunctions.listAdapter(function, 0, argContext),
                    ExpressionContext.resolveArg(function, argContext, 1).getFunctionReference(),
                    function.getArgNum() == 2 ? false : ExpressionContext.resolveArg(function, argContext, 2).getBoolean());
        case "countOccurrences":
            ExpressionContext.checkNumberOfArgs(function, 2, 3);
            return expressionFunction.countOccurrences(ExpressionFunctions.listAdapter(function, 0, argContext),
                    ExpressionContext.resolveArg(function, argContext, 1).getFunctionReference(),
                    function.getArgNum() == 2 ? false : ExpressionContext.resolveArg(function, argContext, 2).getBoolean());
        case "minMatch":
            // minMatch, maxMatch and exactMatch share one shape: a list, a predicate, a count read
            // as a long, and an optional flag that defaults to false.
            ExpressionContext.checkNumberOfArgs(function, 3, 4);
            return expressionFunction.minMatch(ExpressionFunctions.listAdapter(function, 0, argContext),
                    ExpressionContext.resolveArg(function, argContext, 1).getFunctionReference(),
                    ExpressionContext.resolveArg(function, argContext, 2).getLong(),
                    function.getArgNum() == 3 ? false : ExpressionContext.resolveArg(function, argContext, 3).getBoolean());
        case "maxMatch":
            ExpressionContext.checkNumberOfArgs(function, 3, 4);
            return expressionFunction.maxMatch(ExpressionFunctions.listAdapter(function, 0, argContext),
                    ExpressionContext.resolveArg(function, argContext, 1).getFunctionReference(),
                    ExpressionContext.resolveArg(function, argContext, 2).getLong(),
                    function.getArgNum() == 3 ? false : ExpressionContext.resolveArg(function, argContext, 3).getBoolean());
        case "exactMatch":
            ExpressionContext.checkNumberOfArgs(function, 3, 4);
            return expressionFunction.exactMatch(ExpressionFunctions.listAdapter(function, 0, argContext),
                    ExpressionContext.resolveArg(function, argContext, 1).getFunctionReference(),
                    ExpressionContext.resolveArg(function, argContext, 2).getLong(),
                    function.getArgNum() == 3 ? false : ExpressionContext.resolveArg(function, argContext, 3).getBoolean());
        case "reduce":
            // The arguments are the list, the initial value and the function, in that order. The
            // initial value is resolved to a raw object before the function reference is resolved.
            ExpressionContext.checkNumberOfArgs(function, 3);
            return expressionFunction.reduce(ExpressionFunctions.listAdapter(function, 0, argContext),
                    ExpressionContext.resolveArg(function, argContext, 1).getValue(),
                    ExpressionContext.resolveArg(function, argContext, 2).getFunctionReference());
        case "searchInArray":
            // A list and a function reference, as for the other predicate functions.
            ExpressionContext.checkNumberOfArgs(function, 2);
            return expressionFunction.searchInArray(ExpressionFunctions.listAdapter(function, 0, argContext),
                    ExpressionContext.resolveArg(function, argContext, 1).getFunctionReference());
        case "sort":
            // sort takes the list and a function reference; no other ordering argument is
            // accepted.
            ExpressionContext.checkNumberOfArgs(function, 2);
            return expressionFunction.sort(ExpressionFunctions.listAdapter(function, 0, argContext),
                    ExpressionContext.resolveArg(function, argContext, 1).getFunctionReference());
        case "executeFunction":
            // At least one argument. executeFunction(f) passes an empty argument array, because
            // resolveArgs from index 1 then has nothing to copy.
            ExpressionContext.checkMinNumberOfArgs(function, 1);
            // Every argument after the function is resolved and passed on to it.
            return expressionFunction.executeFunction(ExpressionContext.resolveArg(function, argContext, 0).getFunctionReference(),
                    ExpressionContext.resolveArgs(function, argContext, 1));

        // Enumeration functions
        case "enumItemsOf":
            // The raw value is passed, of any type.
            ExpressionContext.checkNumberOfArgs(function, 1);
            return expressionFunction.enumItemsOf(ExpressionContext.resolveArg(function, argContext, 0).getValue());
        case "enumItemsOfType":
            // Two or three arguments. The optional third argument must also be a child node when
            // present, and null is passed when it is absent.
            ExpressionContext.checkNumberOfArgs(function, 2, 3);
            return expressionFunction.enumItemsOfType(ExpressionContext.getChildFromArgAtIndex(function, argContext, 0),
                    ExpressionContext.resolveArg(function, argContext, 1).getString(),
                    function.getArgNum() > 2 ? ExpressionContext.getChildFromArgAtIndex(function, argContext, 2) : null);
        case "getEnumItemLabel":
            ExpressionContext.checkNumberOfArgs(function, 1);
            return expressionFunction.getEnumItemLabel(ExpressionContext.getChildFromArgAtIndex(function, argContext, 0));
        case "getEnumItemValue":
            // The optional second argument is an unresolved default, null when absent.
            ExpressionContext.checkNumberOfArgs(function, 1, 2);
            return expressionFunction.getEnumItemValue(ExpressionContext.getChildFromArgAtIndex(function, argContext, 0),
                    ExpressionContext.getOptionalArg(function, 1));
        case "getEnumItemId":
            ExpressionContext.checkNumberOfArgs(function, 1);
            return expressionFunction.getEnumItemId(ExpressionContext.getChildFromArgAtIndex(function, argContext, 0));
        case "getEnumItemDescription":
            ExpressionContext.checkNumberOfArgs(function, 1);
            return expressionFunction.getEnumItemDescription(ExpressionContext.getChildFromArgAtIndex(function, argContext, 0));

        // Setting handling
        case "settingWithKeyExists":
            // Both setting-by-key cases resolve argument 0 once and cast the same object they
            // tested, so that expression is evaluated only once.
            ExpressionContext.checkNumberOfArgs(function, 2);
            final IValue settingWithKeyExistsArgument1 = ExpressionContext.resolveArg(function, argContext, 0);
            // The test is made on the resolved underlying value, so a wrapped ArrayConfig is
            // accepted. Any other type, including null, is rejected.
            if (settingWithKeyExistsArgument1.getValue() instanceof ArrayConfig) {
                final ArrayConfig arrayConfig =
                        (ArrayConfig) settingWithKeyExistsArgument1.getValue();
                // Argument 1 is resolved only after the type test passes, so a bad first argument
                // fails before the key is evaluated.
                return expressionFunction.settingWithKeyExists(arrayConfig,
                        ExpressionContext.resolveArg(function, argContext, 1).getString());
            } else {
                throw new IllegalArgumentException("First argument is not an array");
            }

        case "getSettingByKey":
            ExpressionContext.checkNumberOfArgs(function, 2);
            final IValue getSettingByKeyArgument1 = ExpressionContext.resolveArg(function, argContext, 0);
            if (getSettingByKeyArgument1.getValue() instanceof ArrayConfig) {
                final ArrayConfig arrayConfig =
                        (ArrayConfig) getSettingByKeyArgument1.getValue();
                // As above, the key is resolved only once the first argument is known to be an
                // ArrayConfig.
                return expressionFunction.getSettingByKey(arrayConfig,
                        ExpressionContext.resolveArg(function, argContext, 1).getString());
            } else {
                throw new IllegalArgumentException("First argument is not an array");
            }

        case "getSettingKey":
            ExpressionContext.checkNumberOfArgs(function, 1);
            final IValue getSettingKeyArgument1 = ExpressionContext.resolveArg(function, argContext, 0);
            // Only a value implementing ISettingConfig is accepted. A plain child node that is not
            // a setting config falls to the exception below.
            if (getSettingKeyArgument1.getValue() instanceof ISettingConfig) {
                final ISettingConfig setting =
                        (ISettingConfig) getSettingKeyArgument1.getValue();
                return expressionFunction.getSettingKey(setting);
            } else {
                throw new IllegalArgumentException("First argument is not a setting");
            }
        case "addItemToList":
            // Five to seven arguments. The list test happens before arguments 1 to 6 are resolved,
            // so a first argument that is not a list fails before any of them is evaluated.
            ExpressionContext.checkNumberOfArgs(function, 5, 7);
            final IValue addItemToListArgument1 = ExpressionContext.resolveArg(function, argContext, 0);
            if (addItemToListArgument1.getValue() instanceof List<?>) {
                // Only the outer List type is checked by the instanceof test above. The element
                // type comes from the cast alone.
                @SuppressWarnings("unchecked")
                final List<SetSetting.@NonNull Item> list = (List<SetSetting.@NonNull Item>) addItemToListArgument1.getValue();
                // The condition is passed unresolved; the description and the enable condition
                // are optional.
                return expressionFunction.addItemToList(
                        list,
                        ExpressionContext.resolveArg(function, argContext, 1).getString(),
                        ExpressionContext.resolveArg(function, argContext, 2).getString(),
                        ExpressionContext.resolveArg(function, argContext, 3).getString(),
                        function.getArgument(4),
                        ExpressionContext.getOptionalStringArg(function, argContext, 5),
                        ExpressionContext.getOptionalStringArg(function, argContext, 6));
            } else {
                throw new IllegalArgumentException("First argument is not a list");
            }

        case "isCalledFromDefaultInit":
            ExpressionContext.checkNumberOfArgs(function, 1);
            // A child node is required as the only argument.
            return expressionFunction.isCalledFromDefaultInit(ExpressionContext.getChildFromArgAtIndex(function, argContext, 0));
        case "hasOption":
            ExpressionContext.checkNumberOfArgs(function, 2);
            // A child node and an option name as a string.
            return expressionFunction.hasOption(ExpressionContext.getChildFromArgAtIndex(function, argContext, 0),
                    ExpressionContext.resolveArg(function, argContext, 1).getString());
        case "getOptionValue":
        case "optionValue":
            // Both names share one body. The default, argument 2, is passed unresolved and is null
            // when absent.
            ExpressionContext.checkNumberOfArgs(function, 2, 3);
            return expressionFunction.getOptionValue(ExpressionContext.getChildFromArgAtIndex(function, argContext, 0),
                    ExpressionContext.resolveArg(function, argContext, 1).getString(),
                    ExpressionContext.getOptionalArg(function, 2));
        case "getValueDescription":
            ExpressionContext.checkNumberOfArgs(function, 1);
            // A child node is required.
            return expressionFunction.getValueDescription(ExpressionContext.getChildFromArgAtIndex(function, argContext, 0));

        // Takes an object as input
        case "getFnGroupName":
            // These functions take a child node as argument 0. Any other value is rejected by
            // getChildFromArgAtIndex.
            ExpressionContext.checkNumberOfArgs(function, 1);
            return expressionFunction.getFnGroupName(ExpressionContext.getChildFromArgAtIndex(function, argContext, 0));
        case "getFnGroupPrefix":
            ExpressionContext.checkNumberOfArgs(function, 1);
            return expressionFunction.getFnGroupPrefix(ExpressionContext.getChildFromArgAtIndex(function, argContext, 0));
        case "getCValue":
            // getCValue requires a child node and passes the optional second argument unresolved.
            ExpressionContext.checkNumberOfArgs(function, 1, 2);
            return expressionFunction.getCValue(ExpressionContext.getChildFromArgAtIndex(function, argContext, 0),
                    ExpressionContext.getOptionalArg(function, 1));
        case "getValue":
        case "value":
            ExpressionContext.checkNumberOfArgs(function, 1, 2);
            // Unlike getCValue, this passes the raw resolved value without requiring a child node.
            return expressionFunction.value(ExpressionContext.resolveArg(function, argContext, 0).getValue(),
                    ExpressionContext.getOptionalArg(function, 1));
        case "getUserEnteredValue":
            ExpressionContext.checkNumberOfArgs(function, 1);
            // getUserEnteredValue and getLabel take the raw value of any type, not a checked child
            // node.
            return expressionFunction.getUserEnteredValue(ExpressionContext.resolveArg(function, argContext, 0).getValue());
        case "getLabel":
            ExpressionContext.checkNumberOfArgs(function, 1);
            return expressionFunction.getLabel(ExpressionContext.resolveArg(function, argContext, 0).getValue());
        case "getSetItemValue":
            ExpressionContext.checkNumberOfArgs(function, 1, 2);
            // A child node with an optional unresolved second argument, null when absent.
            return expressionFunction.getSetItemValue(ExpressionContext.getChildFromArgAtIndex(function, argContext, 0),
                    ExpressionContext.getOptionalArg(function, 1));
        case "getType":
            ExpressionContext.checkNumberOfArgs(function, 1);
            return expressionFunction.getType(ExpressionContext.getChildFromArgAtIndex(function, argContext, 0));
        case "getSubType":
            ExpressionContext.checkNumberOfArgs(function, 1);
            return expressionFunction.getSubType(ExpressionContext.getChildFromArgAtIndex(function, argContext, 0));
        case "getMode":
            ExpressionContext.checkNumberOfArgs(function, 1);
            return expressionFunction.getMode(ExpressionContext.getChildFromArgAtIndex(function, argContext, 0));
        case "getCoreId":
        case "getCoreID":
            ExpressionContext.checkNumberOfArgs(function, 1);
            // Both spellings share this body and require a child node.
            return expressionFunction.getCoreId(ExpressionContext.getChildFromArgAtIndex(function, argContext, 0));
        case "getPeripheral":
            ExpressionContext.checkNumberOfArgs(function, 1);
            return expressionFunction.getPeripheral(ExpressionContext.getChildFromArgAtIndex(function, argContext, 0));
        case "getSdkBasePointer":
            ExpressionContext.checkNumberOfArgs(function, 1);
            return expressionFunction.getSdkBasePointer(ExpressionContext.getChildFromArgAtIndex(function, argContext, 0));
        case "getPeripheralType":
            ExpressionContext.checkNumberOfArgs(function, 1);
            // getPeripheralType, getPeriphInstanceIndex and isCIdentifier take a plain string, not
            // a node.
            return expressionFunction.getPeripheralType(ExpressionContext.resolveArg(function, argContext, 0).getString());
        case "getPeriphInstanceIndex":
            ExpressionContext.checkNumberOfArgs(function, 1);
            return expressionFunction.getPeriphInstanceIndex(ExpressionContext.resolveArg(function, argContext, 0).getString());
        case "isCIdentifier":
            ExpressionContext.checkNumberOfArgs(function, 1);
            return expressionFunction.isCIdentifier(ExpressionContext.resolveArg(function, argContext, 0).getString());

        // Script functions
        case "execScript":
            // Exactly two arguments: a child node, then a string.
            ExpressionContext.checkNumberOfArgs(function, 2);
            return expressionFunction.execScript(ExpressionContext.getChildFromArgAtIndex(function, argContext, 0),
                    ExpressionContext.resolveArg(function, argContext, 1).getString());
        case "execScriptFunction":
            // At least three arguments: a child node, then two strings. For example,
            // execScriptFunction(node, a, b) passes an empty array of extra arguments.
            ExpressionContext.checkMinNumberOfArgs(function, 3);
            // Every argument after the function name is resolved and passed to the script
            // function.
            return expressionFunction.execScriptFunction(ExpressionContext.getChildFromArgAtIndex(function, argContext, 0),
                    ExpressionContext.resolveArg(function, argContext, 1).getString(),
                    ExpressionContext.resolveArg(function, argContext, 2).getString(),
                    ExpressionContext.resolveArgs(function, argContext, 3));
        }
        // No built-in function has the name, so the functions of the current component are tried:
        // first its user functions, then the functions of its script.
        final IValue componentFunctionResult = resolveComponentFunction(function, argContext, expressionFunction);
        // Only a null return means that no component function was found; any other result is
        // returned as is.
        if (componentFunctionResult != null) {
            return componentFunctionResult;
        }
        // Reached only when no function of that name exists. The argument count is included in
        // the message to help identify the failing call.
        throw new IllegalArgumentException("Unknown function: " + function.getName() + ", with argnum: " + function.getArgNum());
    }

    /**
     * Resolves a call to a user function or a script function of the component of this context.
     * A user function is a named expression: a lambda is invoked on the resolved arguments, and
     * any other expression gives its value when it is called without arguments. A script
     * function is run from the component's script file with the current child and the resolved
     * arguments.
     *
     * @return the result, or null when this context has no component or the component defines no
     *         such function
     */
    @Nullable
    private IValue resolveComponentFunction(
        @NonNull
        final FunctionInvocation function,
        @NonNull
        final IContext argContext,
        @NonNull
        final ExpressionFunctions expressionFunction)
    {
        // A context with no component config, such as one without a component, has no user
        // functions or script, so an unknown name fails for it.
        final IComponentConfig componentConfig = this.childContext.getComponentConfig();
        if (componentConfig == null) {
            return null;
        }
        // User functions are checked before the script, so a user function hides a script function
        // of the same name.
        final UserFunctions userFunctions = componentConfig.getComponent().getUserFunctions();
        if (userFunctions != null) {
            // Definitions are scanned in order and the first one with a matching name and an
            // expression wins. A later definition with the same name is never reached.
            for (final FunctionDef functionDef : userFunctions.getFunctionDefs()) {
                final Expression expr = functionDef.getExpr();
                // A definition without an expression is skipped rather than matched, so the search
                // goes on to later definitions and then to the script.
                if (expr == null || !functionDef.getName().equals(function.getName())) {
                    continue;
                }
                // The expression is resolved in the caller's context, as feature expressions are.
                final IValue userFunction = expr.resolve(argContext);
                // A lambda is invoked with every call argument resolved from index 0. For example,
                // f(1, 2), where f is a lambda, passes a two-element array.
                if (userFunction.getType() == IValue.Type.FUNCTION) {
                    return userFunction.getFunctionReference().invokeOn(argContext, ExpressionContext.resolveArgs(function, argContext, 0));
                }
                // A user expression that is not a function acts as a constant, so any argument
                // makes the call fail with the exact-count error for zero.
                ExpressionContext.checkNumberOfArgs(function, 0);
                return userFunction;
            }
        }
        final Script script = componentConfig.getComponent().getScript();
        // An empty file name counts as no script, so the method returns null and the caller
        // reports an unknown function.
        if (script != null && !script.getFile().isEmpty()) {
            // The script runs on this context's current child, not on a child taken from the
            // arguments, and every call argument is resolved and passed on. Once a component has a
            // script, any name not matched earlier goes to the script, and its result is returned
            // as is.
            return expressionFunction.execScriptFunction(this.childContext.getCurrent(), script.getFile(), function.getName(),
                    ExpressionContext.resolveArgs(function, argContext, 0));
        }
        return null;
    }

    /**
     * Throws when fewer than the given number of arguments are present. There is no upper bound.
     */
    private static void checkMinNumberOfArgs(
        @NonNull
        final FunctionInvocation function,
        final int expectedMinNumberOfArgs)
        throws IllegalArgumentException
    {
        // For example, a minimum of 2 rejects zero or one argument and accepts two or more.
        if (function.getArgNum() < expectedMinNumberOfArgs) {
            throw new IllegalArgumentException("Function: " + function.getName() + " requires at least " + expectedMinNumberOfArgs + " argument(s)");
        }
    }

    /**
     * Throws unless the argument count equals the expected number exactly.
     */
    private static void checkNumberOfArgs(
        @NonNull
        final FunctionInvocation function,
        final int expectedNumberOfArgs)
        throws IllegalArgumentException
    {
        // Used for fixed counts, including zero for the functions that take no arguments.
        if (function.getArgNum() != expectedNumberOfArgs) {
            throw new IllegalArgumentException("Function: " + function.getName() + " requires exactly " + expectedNumberOfArgs + " argument(s)");
        }
    }

    /**
     * Both bounds are inclusive. For example, bounds 2 and 3 accept two or three arguments and
     * reject one or four.
     */
    private static void checkNumberOfArgs(
        @NonNull
        final FunctionInvocation function,
        final int expectedMinNumberOfArgs,
        final int expectedMaxNumberOfArgs)
        throws IllegalArgumentException
    {
        // The message gives both bounds, for example "requires 2 to 3 argument(s)".
        if (function.getArgNum() < expectedMinNumberOfArgs || function.getArgNum() > expectedMaxNumberOfArgs) {
            throw new IllegalArgumentException("Function: " + function.getName() + " requires " + expectedMinNumberOfArgs + " to " + expectedMaxNumberOfArgs
                    + " argument(s)");
        }
    }

    // Returns the argument at the given index resolved against the caller's context
    @NonNull
    private static IValue resolveArg(
        @NonNull
        final FunctionInvocation function,
        @NonNull
        final IContext argContext,
        final int index)
    {
        // resolve is called on every use. This helper keeps no result between calls.
        return function.getArgument(index).resolve(argContext);
    }

    // Returns the resolved values of all arguments from the given index on, in order
    @NonNull
    private static Object[] resolveArgs(
        @NonNull
        final FunctionInvocation function,
        @NonNull
        final IContext argContext,
        final int fromIndex)
    {
        // Math.max keeps the length from going negative. For example, four arguments from index 1
        // give length 3, holding arguments 1 to 3, and a start index at or past the count gives an
        // empty array, so the loop does not run.
        final Object[] values = new Object[Math.max(0, function.getArgNum() - fromIndex)];
        for (int i = fromIndex; i < function.getArgNum(); ++i) {
            // getValue unwraps each IValue, so the array holds raw objects. This is what
            // formatMessage, executeFunction and the component functions receive.
            values[i - fromIndex] = function.getArgument(i).resolve(argContext).getValue();
        }
        return values;
    }

    // Returns the unresolved argument at the given index, or null when there are fewer arguments
    @Nullable
    private static IResolvable getOptionalArg(
        @NonNull
        final FunctionInvocation function,
        final int index)
    {
        // Unlike getOptionalStringArg, the argument is returned unresolved, so a default is
        // evaluated only if the receiving function resolves it.
        return function.getArgNum() > index ? function.getArgument(index) : null;
    }

    // Returns the argument at the given index as a string, or null when there are fewer arguments
    @Nullable
    private static String getOptionalStringArg(
        @NonNull
        final FunctionInvocation function,
        @NonNull
        final IContext argContext,
        final int index)
    {
        // For index 2 with two arguments, 2 > 2 is false, so null is returned without reading the
        // argument list.
        return function.getArgNum() > index ? function.getArgument(index).resolve(argContext).getString() : null;
    }

    // Returns the argument at the given index as a child node
    @NonNull
    private static IChild getChildFromArgAtIndex(
        @NonNull
        final FunctionInvocation function,
        @NonNull
        final IContext argContext,
        final int index)
    {
        // The argument is resolved once, and its underlying value is checked. A null value fails
        // the instanceof test and raises the exception below.
        final Object object = function.getArgument(index).resolve(argContext).getValue();

        // The cast is guarded by the instanceof test, so it cannot throw ClassCastException.
        if (object instanceof IChild) {
            return (IChild) object;
        }
        // The message gives the index, for example index(0), but not the function name.
        throw new IllegalArgumentException("Argument at given index(" + index + ") is not a child");
    }

    @NonNull
    public ChildContext getChildContext() {
        return this.childContext;
    }

    /**
     * Errors raised while evaluating in this context list the child context's fields.
     */
    @NonNull
    @Override
    public String getFormattedContext() {
        // Delegates entirely to the child context; the MCU is not part of the text.
        return this.childContext.getFormattedContext();
    }
}
