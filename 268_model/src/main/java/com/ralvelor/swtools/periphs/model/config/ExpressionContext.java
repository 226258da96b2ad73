/*
 * Gives an expression evaluator a context tied to one ChildContext and one IMcu. Setting names
 * resolve to child nodes of that context, and named function calls go to an ExpressionFunctions
 * object built for each call. resolveFunction first checks the argument count. It then resolves
 * each argument against the caller's argContext and converts it to the type the target method
 * takes: string, rational, long, boolean, function reference, list or child node. Bit-field and
 * setting-id lookups always throw UnsupportedOperationException, while unknown function names,
 * wrong argument counts and wrongly typed node arguments raise IllegalArgumentException.
 */
package com.ralvelor.swtools.periphs.model.config;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.expression.FunctionInvocation;
import com.ralvelor.swtools.common.utils.expression.IContext;
import com.ralvelor.swtools.common.utils.expression.IValue;
import com.ralvelor.swtools.common.utils.expression.Value;
import com.ralvelor.swtools.periphs.model.data.mcu.IMcu;
import com.ralvelor.swtools.periphs.model.data.setting.SetSetting;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements IContext for expressions. Only setting lookup and function resolution are served;
 * every other lookup declared here throws.
 */
public class ExpressionContext
    implements IContext
{
    /**
     * Node tree used to resolve setting names. The same tree is handed to every
     * ExpressionFunctions object that resolveFunction creates. It is public and is also returned
     * by getChildContext.
     */
    @NonNull
    public final ChildContext childContext;
    /**
     * Device description. This class never reads it itself; it only passes it on to
     * ExpressionFunctions.
     */
    @NonNull
    private final IMcu mcu;

    public ExpressionContext(
        @NonNull final ChildContext childContext,
        @NonNull final IMcu mcu)
    {
        // Both references are stored as given and never reassigned, so one context always answers
        // for the same tree and the same device.
        this.childContext = childContext;
        this.mcu = mcu;
    }

    /**
     * Bit fields cannot be read through this context. Any expression that needs a bit-field value
     * fails here with UnsupportedOperationException, whatever names are passed.
     */
    public long getBitFieldValue(
        @NonNull
        final String registerName,
        @NonNull
        final String bitFieldName)
    {
        // Thrown unconditionally; the register and bit-field names are not looked at.
        throw new java.lang.UnsupportedOperationException("Bit-fields not supported");
    }

    @NonNull
    @Override
    public Object getSettingValue(
        @NonNull
        final String settingName)
    {
        // A null result from the helper means no child with that name exists in childContext.
        final IChild setting = ChildProviderHelper.getChild(this.childContext, settingName);
        if (setting != null) {
            // Returns the child node object itself, not a primitive taken from it. Expression code
            // therefore receives an IChild and must pass it to functions such as getValue,
            // getLabel or getDescription to reach its data.
            return setting;
        }
        // A missing setting is reported as an error rather than a null value, and the message
        // names the setting that was asked for.
        throw new java.lang.IllegalArgumentException("Value of: " + settingName + " not found");
    }

    /**
     * Like getBitFieldValue, this always throws UnsupportedOperationException, so no bit-field
     * width can be taken from this context.
     */
    public int getBitFiledWidth(
        @NonNull
        final String registerName,
        @NonNull
        final String bitFieldName)
    {
        throw new java.lang.UnsupportedOperationException("Bit-fields not supported");
    }

    /**
     * Always throws UnsupportedOperationException; no bit-field id is produced.
     */
    @NonNull
    public String getBitFieldId(
        @NonNull
        final String registerName,
        @NonNull
        final String bitFieldName)
    {
        throw new java.lang.UnsupportedOperationException("Bit-fields not supported");
    }

    /**
     * Setting ids are not produced by this context. The call always throws
     * UnsupportedOperationException, even for a name that getSettingValue would resolve.
     */
    @NonNull
    public String getSettingId(
        @NonNull
        final String settingName)
    {
        throw new java.lang.UnsupportedOperationException("Not supported yet");
    }

    /**
     * Dispatches a named call to ExpressionFunctions. Each case checks the argument count before
     * touching any argument, so a missing argument fails with a message that names the function
     * and the expected count. Arguments are resolved against argContext, not this context, and in
     * left-to-right order as Java evaluates call arguments. Case labels that share a body are
     * aliases, for example four names for size. Every case returns or throws, so control reaches
     * the final throw only for an unknown name.
     */
    @NonNull
    public IValue resolveFunction(
        @NonNull
        final FunctionInvocation function,
        @NonNull
        final IContext argContext)
    {
        // Built before the name is checked, so even an unknown function creates one. It joins the
        // invocation and argContext with this context's node tree and device.
        final ExpressionFunctions expressionFunction = new ExpressionFunctions(function, argContext, this.childContext, this.mcu);
        switch (function.getName()) {
        // String/Misc functions
        // Takes a string as input
        case "toHertz":
            ExpressionContext.checkNumberOfArgs(function, 1);
            // The argument is resolved and converted to a string before it reaches toHertz.
            return expressionFunction.toHertz(function.getArgument(0).resolve(argContext).getString());
        case "getFreq":
            // Takes two or three arguments. If the third is absent, null is passed in its place:
            // getFreq("a", "b") calls getFreq with "a", "b" and null.
            ExpressionContext.checkNumberOfArgs(function, 2, 3);
            return expressionFunction.getFreq(
                    function.getArgument(0).resolve(argContext).getString(),
                    function.getArgument(1).resolve(argContext).getString(),
                    function.getArgNum() > 2 ? function.getArgument(2).resolve(argContext).getString() : null);
        // Same two-or-three argument form as getFreq, with null standing in for an absent third
        // argument.
        case "getTime":
            ExpressionContext.checkNumberOfArgs(function, 2, 3);
            return expressionFunction.getTime(
                    function.getArgument(0).resolve(argContext).getString(),
                    function.getArgument(1).resolve(argContext).getString(),
                    function.getArgNum() > 2 ? function.getArgument(2).resolve(argContext).getString() : null);
        case "timeToString":
            ExpressionContext.checkNumberOfArgs(function, 1);
            // The argument is taken as a rational, not a string, because it is turned back into
            // text.
            return expressionFunction.timeToString(function.getArgument(0).resolve(argContext).getRational());
        case "frequencyToString":
            ExpressionContext.checkNumberOfArgs(function, 1);
            return expressionFunction.frequencyToString(function.getArgument(0).resolve(argContext).getRational());
        case "isFreq":
            ExpressionContext.checkNumberOfArgs(function, 1);
            return expressionFunction.isFreq(function.getArgument(0).resolve(argContext).getString());
        case "isTime":
            ExpressionContext.checkNumberOfArgs(function, 1);
            return expressionFunction.isTime(function.getArgument(0).resolve(argContext).getString());
        case "toArray":
            ExpressionContext.checkNumberOfArgs(function, 1);
            // The raw resolved object is passed on without any conversion.
            return expressionFunction.toArray(function.getArgument(0).resolve(argContext).getValue());
        case "getDescription":
            ExpressionContext.checkNumberOfArgs(function, 1);
            // getChildFromArgAtIndex insists on an IChild, so passing a string or list fails with
            // the "is not a child" message.
            return expressionFunction.getDescription(ExpressionContext.getChildFromArgAtIndex(function, argContext, 0));
        case "getSize":
        case "size":
        case "getLength":
        case "length":
            // The four names above are aliases. The argument is turned into a list by
            // ExpressionFunctions.listAdapter, not by getValue.
            ExpressionContext.checkNumberOfArgs(function, 1);
            return expressionFunction.size(ExpressionFunctions.listAdapter(function, 0, argContext));

        // Takes two string as input
        case "contains":
            ExpressionContext.checkNumberOfArgs(function, 2);
            return expressionFunction.contains(function.getArgument(0).resolve(argContext).getString(),
                    function.getArgument(1).resolve(argContext).getString());
        case "toLowerCase":
            ExpressionContext.checkNumberOfArgs(function, 1);
            return expressionFunction.toLowerCase(function.getArgument(0).resolve(argContext).getString());
        case "toUpperCase":
            ExpressionContext.checkNumberOfArgs(function, 1);
            return expressionFunction.toUpperCase(function.getArgument(0).resolve(argContext).getString());
        case "toInt":
            ExpressionContext.checkNumberOfArgs(function, 1);
            return expressionFunction.toInt(function.getArgument(0).resolve(argContext).getString());
        case "leftPadding":
            ExpressionContext.checkNumberOfArgs(function, 2);
            return expressionFunction.leftPadding(function.getArgument(0).resolve(argContext).getString(),
                    function.getArgument(1).resolve(argContext).getLong());
        case "formatMessage":
            // Needs the message plus at least one parameter, so formatMessage with a message alone
            // is rejected by the minimum check.
            ExpressionContext.checkMinNumberOfArgs(function, 2);
            final String message = function.getArgument(0).resolve(argContext).getString();
            // One slot per argument after the message. For formatMessage(m, a, b) getArgNum is 3,
            // so the array has 2 slots.
            final @Nullable Object[] parameters = new Object[function.getArgNum() - 1];
            for (int i = 1; i < function.getArgNum(); ++i) {
                // Index is shifted by one because argument 0 is the message. In the example,
                // argument 1 goes to slot 0 and argument 2 to slot 1, each as its raw resolved
                // value.
                parameters[i - 1] = function.getArgument(i).resolve(argContext).getValue();
            }
            return expressionFunction.formatMessage(message, parameters);
        case "queryFeature":
            ExpressionContext.checkNumberOfArgs(function, 3);
            // All three arguments are resolved as strings, in order.
            return expressionFunction.queryFeature(
                    function.getArgument(0).resolve(argContext).getString(),
                    function.getArgument(1).resolve(argContext).getString(),
                    function.getArgument(2).resolve(argContext).getString());
        case "extractChannelId":
        case "extractChannelID":
            // Both capitalisations of the name are accepted and behave the same.
            ExpressionContext.checkNumberOfArgs(function, 1);
            return expressionFunction.extractChannelId(function.getArgument(0).resolve(argContext).getString());
        case "extractSignalId":
        case "extractSignalID":
            // Both capitalisations map to the same call.
            ExpressionContext.checkNumberOfArgs(function, 1);
            return expressionFunction.extractSignalId(function.getArgument(0).resolve(argContext).getString());
        case "join":
            ExpressionContext.checkNumberOfArgs(function, 2);
            // The first argument goes through listAdapter; the second is the separator, resolved
            // as a string.
            return expressionFunction.join(ExpressionFunctions.listAdapter(function, 0, argContext), function.getArgument(1).resolve(argContext).getString());
        case "regexMatch":
            ExpressionContext.checkNumberOfArgs(function, 2);
            return expressionFunction.regexMatch(function.getArgument(0).resolve(argContext).getString(), function.getArgument(1).resolve(argContext).getString());
        case "regexSubstr":
            ExpressionContext.checkNumberOfArgs(function, 3);
            // Three arguments; the third is resolved as a long and narrowed to int.
            return expressionFunction.regexSubstr(
                    function.getArgument(0).resolve(argContext).getString(),
                    function.getArgument(1).resolve(argContext).getString(),
                    (int) function.getArgument(2).resolve(argContext).getLong());
        case "replaceText":
            ExpressionContext.checkNumberOfArgs(function, 3);
            // All three arguments are resolved as strings.
            return expressionFunction.replaceText(function.getArgument(0).resolve(argContext).getString(),
                    function.getArgument(1).resolve(argContext).getString(),
                    function.getArgument(2).resolve(argContext).getString());

        // Takes an object as input
        case "getID":
        case "getId":
            ExpressionContext.checkNumberOfArgs(function, 1);
            // Both spellings are accepted, and the raw resolved object is passed without any type
            // check here.
            return expressionFunction.getID(function.getArgument(0).resolve(argContext).getValue());

        // Takes a Node object as input
        case "isAvailable":
            ExpressionContext.checkNumberOfArgs(function, 1);
            // The argument is passed as a raw object; any type check on it is left to
            // ExpressionFunctions.
            return expressionFunction.isAvailable(function.getArgument(0).resolve(argContext).getValue());
        case "isEnabled":
            ExpressionContext.checkNumberOfArgs(function, 1);
            return expressionFunction.isEnabled(function.getArgument(0).resolve(argContext).getValue());
        // Takes a Node as first input and one String
        case "getSetting":
            ExpressionContext.checkNumberOfArgs(function, 2);
            // The first argument is passed as a raw object; the second is the setting name as a
            // string.
            return expressionFunction.getSetting(function.getArgument(0).resolve(argContext).getValue(),
                    function.getArgument(1).resolve(argContext).getString());

        case "nodeExists":
            ExpressionContext.checkNumberOfArgs(function, 1);
            // The argument is a string, not a node object.
            return expressionFunction.nodeExists(function.getArgument(0).resolve(argContext).getString());
        case "paramExists":
            ExpressionContext.checkNumberOfArgs(function, 1);
            // Unlike the other cases, paramExists gives a result that is not yet an IValue, so it
            // is wrapped with Value.valueOf here.
            return Value.valueOf(expressionFunction.paramExists(function.getArgument(0).resolve(argContext).getString()));
        case "getParent":
            ExpressionContext.checkNumberOfArgs(function, 1);
            // The argument is passed as a raw object without a child check.
            return expressionFunction.getParent(function.getArgument(0).resolve(argContext).getValue());

        // Functions accessing models and device_data
        case "getPeripherals":
            ExpressionContext.checkNumberOfArgs(function, 1);
            // The argument is resolved as a string.
            return expressionFunction.getPeripherals(function.getArgument(0).resolve(argContext).getString());
        case "featureDefined":
            ExpressionContext.checkNumberOfArgs(function, 1);
            return expressionFunction.featureDefined(function.getArgument(0).resolve(argContext).getString());
        case "getFeature":
            ExpressionContext.checkNumberOfArgs(function, 1);
            return expressionFunction.getFeature(function.getArgument(0).resolve(argContext).getString());
        case "isPeripheralAvailable":
            ExpressionContext.checkNumberOfArgs(function, 2);
            // Both arguments are resolved as strings.
            return expressionFunction.isPeripheralAvailable(function.getArgument(0).resolve(argContext).getString(),
                    function.getArgument(1).resolve(argContext).getString());
        case "isPeripheralUsed":
            ExpressionContext.checkNumberOfArgs(function, 2);
            // The first argument must be a child node; the second is a string.
            return expressionFunction.isPeripheralUsed(ExpressionContext.getChildFromArgAtIndex(function, argContext, 0),
                    function.getArgument(1).resolve(argContext).getString());
        case "isCoreMaster":
            ExpressionContext.checkNumberOfArgs(function, 1);
            return expressionFunction.isCoreMaster(function.getArgument(0).resolve(argContext).getString());

        // Clock functions
        case "getClockFunctionalGroups":
            // Takes exactly zero arguments, so any argument at all is rejected.
            ExpressionContext.checkNumberOfArgs(function, 0);
            return expressionFunction.getClockFunctionalGroups();
        case "peripheralClockExists":
            // Each peripheral-clock query below takes its arguments as strings. The frequency
            // query is the only one that needs three.
            ExpressionContext.checkNumberOfArgs(function, 2);
            return expressionFunction.peripheralClockExists(function.getArgument(0).resolve(argContext).getString(),
                    function.getArgument(1).resolve(argContext).getString());
        case "hasPeripheralClockSignal":
            ExpressionContext.checkNumberOfArgs(function, 2);
            return expressionFunction.hasPeripheralClockSignal(function.getArgument(0).resolve(argContext).getString(),
                    function.getArgument(1).resolve(argContext).getString());
        case "getPeripheralClock":
            ExpressionContext.checkNumberOfArgs(function, 2);
            return expressionFunction.getPeripheralClock(function.getArgument(0).resolve(argContext).getString(),
                    function.getArgument(1).resolve(argContext).getString());
        case "getPeripheralClockType":
            ExpressionContext.checkNumberOfArgs(function, 2);
            return expressionFunction.getPeripheralClockType(function.getArgument(0).resolve(argContext).getString(),
                    function.getArgument(1).resolve(argContext).getString());
        case "getPeripheralClockDescription":
            ExpressionContext.checkNumberOfArgs(function, 2);
            return expressionFunction.getPeripheralClockDescription(function.getArgument(0).resolve(argContext).getString(),
                    function.getArgument(1).resolve(argContext).getString());
        case "getPeripheralClockFrequency":
            ExpressionContext.checkNumberOfArgs(function, 3);
            return expressionFunction.getPeripheralClockFrequency(function.getArgument(0).resolve(argContext).getString(),
                    function.getArgument(1).resolve(argContext).getString(),
                    function.getArgument(2).resolve(argContext).getString());
        case "getPeripheralClockSignal":
            ExpressionContext.checkNumberOfArgs(function, 2);
            return expressionFunction.getPeripheralClockSignal(function.getArgument(0).resolve(argContext).getString(),
                    function.getArgument(1).resolve(argContext).getString());
        case "getPeripheralSignals":
            ExpressionContext.checkNumberOfArgs(function, 1);
            // Takes a single string argument.
            return expressionFunction.getPeripheralSignals(function.getArgument(0).resolve(argContext).getString());

        // Array functions
        case "createArray":
            // Takes exactly zero arguments.
            ExpressionContext.checkNumberOfArgs(function, 0);
            return expressionFunction.createArray();
        case "merge":
            // There is no argument-count check, so merge accepts any number of lists; with none,
            // an empty array is passed. The array is of raw type because Java cannot create arrays
            // of a generic type.
            final @NonNull List[] lists = new ArrayList[function.getArgNum()];
            for (int i = 0; i < function.getArgNum(); ++i) {
                // Each argument is turned into a list separately through listAdapter.
                lists[i] = ExpressionFunctions.listAdapter(function, i, argContext);
            }
            return expressionFunction.merge(lists);
        case "arrayToEnumItems":
            // The first argument is a list; the other four must each resolve to a function
            // reference.
            ExpressionContext.checkNumberOfArgs(function, 5);
            return expressionFunction.arrayToEnumItems(
                    ExpressionFunctions.listAdapter(function, 0, argContext),
                    function.getArgument(1).resolve(argContext).getFunctionReference(),
                    function.getArgument(2).resolve(argContext).getFunctionReference(),
                    function.getArgument(3).resolve(argContext).getFunctionReference(),
                    function.getArgument(4).resolve(argContext).getFunctionReference());
        case "get":
            ExpressionContext.checkNumberOfArgs(function, 2);
            return expressionFunction.get(
                    ExpressionFunctions.listAdapter(function, 0, argContext),
                    function.getArgument(1).resolve(argContext).getLong());
        case "getFirst":
            ExpressionContext.checkNumberOfArgs(function, 1);
            // The list comes from listAdapter; getLast below follows the same path.
            return expressionFunction.getFirst(ExpressionFunctions.listAdapter(function, 0, argContext));
        case "getLast":
            ExpressionContext.checkNumberOfArgs(function, 1);
            return expressionFunction.getLast(ExpressionFunctions.listAdapter(function, 0, argContext));
        // Lambda expression predicate
        case "findFirst":
            ExpressionContext.checkNumberOfArgs(function, 2);
            // The second argument must resolve to a function reference, which ExpressionFunctions
            // applies to the list.
            return expressionFunction.findFirst(ExpressionFunctions.listAdapter(function, 0, argContext),
                    function.getArgument(1).resolve(argContext).getFunctionReference());

        case "anyMatch":
            ExpressionContext.checkNumberOfArgs(function, 2);
            // Takes a list and a function reference.
            return expressionFunction.anyMatch(ExpressionFunctions.listAdapter(function, 0, argContext),
                    function.getArgument(1).resolve(argContext).getFunctionReference());
        case "allMatch":
        // forEachChildTrue is an alias and runs the same allMatch call.
        case "forEachChildTrue":
            ExpressionContext.checkNumberOfArgs(function, 2);
            return expressionFunction.allMatch(ExpressionFunctions.listAdapter(function, 0, argContext),
                    function.getArgument(1).resolve(argContext).getFunctionReference());
        case "noneMatch":
            ExpressionContext.checkNumberOfArgs(function, 2);
            // Takes a list and a function reference, like anyMatch and allMatch.
            return expressionFunction.noneMatch(ExpressionFunctions.listAdapter(function, 0, argContext),
                    function.getArgument(1).resolve(argContext).getFunctionReference());

        case "allDifferent":
            ExpressionContext.checkNumberOfArgs(function, 1);
            // Takes only the list, with no function reference.
            return expressionFunction.allDifferent(ExpressionFunctions.listAdapter(function, 0, argContext));
        case "findDuplicates":
            ExpressionContext.checkNumberOfArgs(function, 2);
            // Unlike allDifferent, this takes a function reference as a second argument.
            return expressionFunction.findDuplicates(ExpressionFunctions.listAdapter(function, 0, argContext),
                    function.getArgument(1).resolve(argContext).getFunctionReference());
        case "map":
            ExpressionContext.checkNumberOfArgs(function, 2);
            // Takes a list and a function reference.
            return expressionFunction.map(ExpressionFunctions.listAdapter(function, 0, argContext),
                    function.getArgument(1).resolve(argContext).getFunctionReference());

        case "flatMap":
            ExpressionContext.checkNumberOfArgs(function, 2);
            // Same argument shape as map: a list and a function reference.
            return expressionFunction.flatMap(ExpressionFunctions.listAdapter(function, 0, argContext),
                    function.getArgument(1).resolve(argContext).getFunctionReference());
        case "filter":
            // Takes two or three arguments. An absent third boolean defaults to false, so
            // filter(list, f) passes false.
            ExpressionContext.checkNumberOfArgs(function, 2, 3);
            return expressionFunction.filter(ExpressionFunctions.listAdapter(function, 0, argContext),
                    function.getArgument(1).resolve(argContext).getFunctionReference(),
                    function.getArgNum() == 2 ? false : function.getArgument(2).resolve(argContext).getBoolean());
        case "countOccurrences":
            ExpressionContext.checkNumberOfArgs(function, 2, 3);
            // Same optional third boolean as filter: countOccurrences(list, f, true) passes true,
            // and a two-argument call passes false.
            return expressionFunction.countOccurrences(ExpressionFunctions.listAdapter(function, 0, argContext),
                    function.getArgument(1).resolve(argContext).getFunctionReference(),
                    function.getArgNum() == 2 ? false : function.getArgument(2).resolve(argContext).getBoolean());
        case "reduce":
            ExpressionContext.checkNumberOfArgs(function, 3);
            // The list comes first, then the initial value as a raw object, then the function
            // reference.
            return expressionFunction.reduce(ExpressionFunctions.listAdapter(function, 0, argContext),
                    function.getArgument(1).resolve(argContext).getValue(),
                    function.getArgument(2).resolve(argContext).getFunctionReference());
        case "searchInArray":
            ExpressionContext.checkNumberOfArgs(function, 2);
            // Takes a list and a function reference.
            return expressionFunction.searchInArray(ExpressionFunctions.listAdapter(function, 0, argContext),
                    function.getArgument(1).resolve(argContext).getFunctionReference());

        // Enumeration functions
        case "enumItemsOf":
            ExpressionContext.checkNumberOfArgs(function, 1);
            // The argument is passed as a raw object, not checked to be a child.
            return expressionFunction.enumItemsOf(function.getArgument(0).resolve(argContext).getValue());
        case "getEnumItemLabel":
            ExpressionContext.checkNumberOfArgs(function, 1);
            // This and the next two enumeration cases all require the argument to be a child node.
            return expressionFunction.getEnumItemLabel(ExpressionContext.getChildFromArgAtIndex(function, argContext, 0));
        case "getEnumItemValue":
            ExpressionContext.checkNumberOfArgs(function, 1);
            return expressionFunction.getEnumItemValue(ExpressionContext.getChildFromArgAtIndex(function, argContext, 0));
        case "getEnumItemId":
            ExpressionContext.checkNumberOfArgs(function, 1);
            return expressionFunction.getEnumItemId(ExpressionContext.getChildFromArgAtIndex(function, argContext, 0));

        // Setting handling
        case "settingWithKeyExists":
            ExpressionContext.checkNumberOfArgs(function, 2);
            // Argument 0 is resolved once and its value is then tested and cast. A null value
            // fails the instanceof test and is reported as not an array.
            final IValue settingWithKeyExistsArgument1 = function.getArgument(0).resolve(argContext);
            if (settingWithKeyExistsArgument1.getValue() instanceof ArrayConfig) {
                final ArrayConfig arrayConfig =
                        (ArrayConfig) settingWithKeyExistsArgument1.getValue();
                // The key argument is resolved only after the type check has passed, so a wrong
                // first argument never evaluates the second.
                return expressionFunction.settingWithKeyExists(arrayConfig,
                        function.getArgument(1).resolve(argContext).getString());
            } else {
                throw new IllegalArgumentException("First argument is not an array");
            }

        case "getSettingByKey":
            ExpressionContext.checkNumberOfArgs(function, 2);
            // Same shape as settingWithKeyExists: the first argument must hold an ArrayConfig,
            // otherwise the call throws before the key is resolved.
            final IValue getSettingByKeyArgument1 = function.getArgument(0).resolve(argContext);
            if (getSettingByKeyArgument1.getValue() instanceof ArrayConfig) {
                final ArrayConfig arrayConfig =
                        (ArrayConfig) getSettingByKeyArgument1.getValue();
                return expressionFunction.getSettingByKey(arrayConfig,
                        function.getArgument(1).resolve(argContext).getString());
            } else {
                throw new IllegalArgumentException("First argument is not an array");
            }

        case "getSettingKey":
            ExpressionContext.checkNumberOfArgs(function, 1);
            // The argument must hold an ISettingConfig; a child node of any other type is
            // rejected.
            final IValue getSettingKeyArgument1 = function.getArgument(0).resolve(argContext);
            if (getSettingKeyArgument1.getValue() instanceof ISettingConfig) {
                final ISettingConfig setting =
                        (ISettingConfig) getSettingKeyArgument1.getValue();
                return expressionFunction.getSettingKey(setting);
            } else {
                throw new IllegalArgumentException("First argument is not a setting");
            }
        case "addItemToList":
            ExpressionContext.checkNumberOfArgs(function, 5);
            final IValue addItemToListArgument1 = function.getArgument(0).resolve(argContext);
            // Only checks that the value is a List. The element type is not checked at run time
            // because generic types are erased.
            if (addItemToListArgument1.getValue() instanceof List<?>) {
                final List<SetSetting.@NonNull Item> list = (List<SetSetting.@NonNull Item>) addItemToListArgument1.getValue();
                // The fifth argument is passed as the unresolved expression, not as a value, so
                // ExpressionFunctions decides how and when to evaluate it.
                return expressionFunction.addItemToList(
                        list,
                        function.getArgument(1).resolve(argContext).getString(),
                        function.getArgument(2).resolve(argContext).getString(),
                        function.getArgument(3).resolve(argContext).getString(),
                        function.getArgument(4));
            } else {
                throw new IllegalArgumentException("First argument is not a list");
            }

        case "isCalledFromDefaultInit":
            ExpressionContext.checkNumberOfArgs(function, 1);
            // The argument must be a child node.
            return expressionFunction.isCalledFromDefaultInit(ExpressionContext.getChildFromArgAtIndex(function, argContext, 0));
        case "hasOption":
            ExpressionContext.checkNumberOfArgs(function, 2);
            // The first argument must be a child node; the second, a string, names the option.
            return expressionFunction.hasOption(ExpressionContext.getChildFromArgAtIndex(function, argContext, 0),
                    function.getArgument(1).resolve(argContext).getString());
        case "getOptionValue":
        case "optionValue":
            ExpressionContext.checkNumberOfArgs(function, 2);
            // The two names are aliases; the argument rules match hasOption.
            return expressionFunction.getOptionValue(ExpressionContext.getChildFromArgAtIndex(function, argContext, 0),
                    function.getArgument(1).resolve(argContext).getString());
        case "getValueDescription":
            ExpressionContext.checkNumberOfArgs(function, 1);
            // The argument must be a child node.
            return expressionFunction.getValueDescription(ExpressionContext.getChildFromArgAtIndex(function, argContext, 0));

        // Takes an object as input
        case "getFnGroupName":
            ExpressionContext.checkNumberOfArgs(function, 1);
            // This and the following node queries go through getChildFromArgAtIndex, so a
            // non-child argument fails with its index in the message.
            return expressionFunction.getFnGroupName(ExpressionContext.getChildFromArgAtIndex(function, argContext, 0));
        case "getFnGroupPrefix":
            ExpressionContext.checkNumberOfArgs(function, 1);
            return expressionFunction.getFnGroupPrefix(ExpressionContext.getChildFromArgAtIndex(function, argContext, 0));
        case "getCValue":
            ExpressionContext.checkNumberOfArgs(function, 1);
            return expressionFunction.getCValue(ExpressionContext.getChildFromArgAtIndex(function, argContext, 0));
        case "getValue":
        case "value":
            ExpressionContext.checkNumberOfArgs(function, 1);
            // The two names are aliases. Unlike getCValue, the argument is passed as a raw object,
            // not required to be a child.
            return expressionFunction.value(function.getArgument(0).resolve(argContext).getValue());
        case "getLabel":
            ExpressionContext.checkNumberOfArgs(function, 1);
            // The argument is passed as a raw object.
            return expressionFunction.getLabel(function.getArgument(0).resolve(argContext).getValue());
        case "getSetItemValue":
            ExpressionContext.checkNumberOfArgs(function, 1);
            // The argument must be a child node.
            return expressionFunction.getSetItemValue(ExpressionContext.getChildFromArgAtIndex(function, argContext, 0));
        case "getType":
            ExpressionContext.checkNumberOfArgs(function, 1);
            return expressionFunction.getType(ExpressionContext.getChildFromArgAtIndex(function, argContext, 0));
        case "getMode":
            ExpressionContext.checkNumberOfArgs(function, 1);
            return expressionFunction.getMode(ExpressionContext.getChildFromArgAtIndex(function, argContext, 0));
        case "getCoreId":
        case "getCoreID":
            ExpressionContext.checkNumberOfArgs(function, 1);
            // Both capitalisations are accepted; the argument must be a child node.
            return expressionFunction.getCoreId(ExpressionContext.getChildFromArgAtIndex(function, argContext, 0));
        case "getPeripheral":
            ExpressionContext.checkNumberOfArgs(function, 1);
            // The argument must be a child node.
            return expressionFunction.getPeripheral(ExpressionContext.getChildFromArgAtIndex(function, argContext, 0));
        case "getPeripheralType":
            ExpressionContext.checkNumberOfArgs(function, 1);
            // Unlike getPeripheral, this takes a string name rather than a node.
            return expressionFunction.getPeripheralType(function.getArgument(0).resolve(argContext).getString());
        case "getPeriphInstanceIndex":
            ExpressionContext.checkNumberOfArgs(function, 1);
            return expressionFunction.getPeriphInstanceIndex(function.getArgument(0).resolve(argContext).getString());
        case "isCIdentifier":
            ExpressionContext.checkNumberOfArgs(function, 1);
            // The argument is resolved as a string.
            return expressionFunction.isCIdentifier(function.getArgument(0).resolve(argContext).getString());

        case "getResource":
            ExpressionContext.checkNumberOfArgs(function, 2);
            // Both arguments are resolved as strings.
            return expressionFunction.getResource(function.getArgument(0).resolve(argContext).getString(),
                    function.getArgument(1).resolve(argContext).getString());
        }
        // Reached only when no case label matches. The message includes the argument count, which
        // helps tell a misspelt name from a wrong call form.
        throw new IllegalArgumentException("Unknown function: " + function.getName() + ", with argnum: " + function.getArgNum());
    }

    /**
     * Lower-bound-only count check. Here it is used only by formatMessage, where there is no upper
     * limit.
     */
    private static void checkMinNumberOfArgs(
        @NonNull
        final FunctionInvocation function,
        final int expectedMinNumberOfArgs)
        throws IllegalArgumentException
    {
        // With a minimum of 2, a call with 1 argument throws, while calls with 2 or 7 pass.
        if (function.getArgNum() < expectedMinNumberOfArgs) {
            throw new IllegalArgumentException("Function: " + function.getName() + " requires at least " + expectedMinNumberOfArgs + " argument(s)");
        }
    }

    /**
     * Exact-count check used by most cases. A count of 0 is allowed and then requires that no
     * arguments are given.
     */
    private static void checkNumberOfArgs(
        @NonNull
        final FunctionInvocation function,
        final int expectedNumberOfArgs)
        throws IllegalArgumentException
    {
        // Any difference from the expected count, higher or lower, is rejected.
        if (function.getArgNum() != expectedNumberOfArgs) {
            throw new IllegalArgumentException("Function: " + function.getName() + " requires exactly " + expectedNumberOfArgs + " argument(s)");
        }
    }

    /**
     * Inclusive range check. With a minimum of 2 and a maximum of 3, counts of 2 and 3 pass while
     * 1 and 4 throw.
     */
    private static void checkNumberOfArgs(
        @NonNull
        final FunctionInvocation function,
        final int expectedMinNumberOfArgs,
        final int expectedMaxNumberOfArgs)
        throws IllegalArgumentException
    {
        if (function.getArgNum() < expectedMinNumberOfArgs || function.getArgNum() > expectedMaxNumberOfArgs) {
            throw new IllegalArgumentException("Function: " + function.getName() + " requires " + expectedMinNumberOfArgs + " to " + expectedMaxNumberOfArgs
                    + " argument(s)");
        }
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
        // There is no bounds check here, so callers must run the count check first. The argument
        // is resolved against the caller's argContext.
        final Object object = function.getArgument(index).resolve(argContext).getValue();

        // A null value fails instanceof, so a null argument is rejected the same way as a value of
        // the wrong type.
        if (object instanceof IChild) {
            return (IChild) object;
        }
        // The message gives the zero-based index of the offending argument.
        throw new IllegalArgumentException("Argument at given index(" + index + ") is not a child");
    }

    @NonNull
    public ChildContext getChildContext() {
        // Returns the same object as the public childContext field.
        return this.childContext;
    }
}
