package com.ralvelor.s32ds.cle.runtime.migration.internal.core;

import com.ralvelor.s32ds.cle.runtime.migration.action.MigrationActionDescriptor;
import com.ralvelor.s32ds.cle.runtime.migration.condition.MigrationConditionDescriptor;
import com.ralvelor.s32ds.cle.runtime.migration.diagnostic.MigrationDiagnostic;
import com.ralvelor.s32ds.cle.runtime.migration.diagnostic.MigrationDiagnosticElementType;
import com.ralvelor.s32ds.cle.runtime.migration.internal.core.sequence.MigrationSequenceDescriptorElement;
import com.ralvelor.s32ds.cle.runtime.migration.internal.core.sequence.MigrationSequenceImpl;
import com.ralvelor.s32ds.cle.runtime.migration.internal.core.sequence.model.BooleanVariable;
import com.ralvelor.s32ds.cle.runtime.migration.internal.core.sequence.model.Condition;
import com.ralvelor.s32ds.cle.runtime.migration.internal.core.sequence.model.RegularAction;
import com.ralvelor.s32ds.cle.runtime.migration.internal.core.sequence.model.SubsequenceAction;
import com.ralvelor.s32ds.cle.runtime.migration.property.MigrationProperties;
import com.ralvelor.s32ds.cle.runtime.migration.property.MigrationProperty;
import com.ralvelor.s32ds.cle.runtime.migration.sequence.MigrationSequenceDescriptor;

import java.util.function.Function;

/**
 * {@link EvaluationDiagnosticFactory} creates sub-diagnostics for the elements and properties met during an
 * evaluation process.
 */
public class EvaluationDiagnosticFactory {

    /**
     * Calls a provided function to compute a result and stores the result as a value of the diagnostic.
     *
     * @param diagnostic diagnostic to store the calculated value
     * @param function the function which provides the evaluation
     * @param <R> type of the result
     * 
     * @return calculated result
     */
    public static <R> R evaluate(MigrationDiagnostic diagnostic, Function<MigrationDiagnostic, R> function) {
        // The function gets the same diagnostic, so it can add sub-diagnostics before the value is
        // stored; if it throws, no value is set.
        R result = function.apply(diagnostic);
        diagnostic.setValue(result);
        return result;
    }

    /**
     * Creates diagnostic for condition.
     *
     * @param parent diagnostic as parent
     * @param condition condition which wrapped information about condition's descriptor and condition's properties
     * 
     * @return new sub diagnostic
     */
    public static MigrationDiagnostic createConditionDiagnostic(MigrationDiagnostic parent, Condition condition) {
        MigrationConditionDescriptor descriptor = condition.getDescriptor();
        // Conditions are labelled by descriptor id and documented name; their properties become
        // children of this diagnostic.
        MigrationDiagnostic conditionDiagnostic = parent.subDiagnostic(MigrationDiagnosticElementType.CONDITION,
            descriptor.getId(), descriptor.getDocumentation().getName());

        // Property diagnostics must hang under the condition diagnostic, not under the parent, so
        // the tree mirrors the model.
        createPropertiesDiagnostic(conditionDiagnostic, condition.getProperties());

        return conditionDiagnostic;
    }

    /**
     * Creates diagnostic for list of properties.
     *
     * @param parent diagnostic as parent
     * @param properties properties to register
     * 
     * @return the parent diagnostic
     */
    public static MigrationDiagnostic createPropertiesDiagnostic(MigrationDiagnostic parent,
            MigrationProperties properties) {

        // One child per property, in the order getProperties returns them; no properties leaves
        // the parent unchanged.
        for (MigrationProperty property : properties.getProperties()) {
            createPropertyDiagnostic(parent, property);
        }

        return parent;
    }

    /**
     * Creates diagnostic for particular property.
     *
     * @param parent diagnostic as parent
     * @param property particular property from properties
     * 
     * @return new sub diagnostic
     */
    public static MigrationDiagnostic createPropertyDiagnostic(MigrationDiagnostic parent, MigrationProperty property) {
        // Properties have no id, so only the element type and the property name identify this
        // node.
        MigrationDiagnostic propertyDiagnostic = parent.subDiagnostic(MigrationDiagnosticElementType.PROPERTY, null,
            property.getName());

        // The value is stored before nested properties are added; nesting recurses to any depth,
        // one level of diagnostic per level of property.
        propertyDiagnostic.setValue(property.getValue());

        for (MigrationProperty p : property.getProperties()) {
            createPropertyDiagnostic(propertyDiagnostic, p);
        }

        return propertyDiagnostic;
    }

    /**
     * Creates diagnostic for sequence.
     *
     * @param parent diagnostic to store information about the sequence
     * @param migrationSequenceImpl sequence to get the diagnostic from
     * @return new sub diagnostic
     */
    public static MigrationDiagnostic createSequenceDiagnostic(MigrationDiagnostic parent,
            MigrationSequenceImpl migrationSequenceImpl) {
        MigrationSequenceDescriptorElement descriptor = migrationSequenceImpl.getDescriptor();

        // Sequences are labelled by the descriptor element's name rather than documentation, and
        // no property children are added.
        MigrationDiagnostic sequenceActionDiagnostic = parent.subDiagnostic(MigrationDiagnosticElementType.SEQUENCE,
            descriptor.getId(), descriptor.getName());

        return sequenceActionDiagnostic;
    }

    /**
     * Creates diagnostic for regular action.
     *
     * @param parent diagnostic as parent
     * @param action action to get the diagnostic from
     * @return new sub diagnostic
     */
    public static MigrationDiagnostic createRegularActionDiagnostic(MigrationDiagnostic parent, RegularAction action) {
        MigrationActionDescriptor descriptor = action.getDescriptor();

        MigrationDiagnostic actionDiagnostic = parent.subDiagnostic(MigrationDiagnosticElementType.ACTION,
            descriptor.getId(), descriptor.getDocumentation().getName());

        // Regular actions carry properties like conditions, unlike sub-sequence actions.
        createPropertiesDiagnostic(actionDiagnostic, action.getProperties());

        return actionDiagnostic;
    }

    /**
     * Creates diagnostic for sub-sequence action.
     *
     * @param parent diagnostic to store information about the action
     * @param action subsequence action
     * @return new sub diagnostic
     */
    public static MigrationDiagnostic createSubsequenceActionDiagnostic(MigrationDiagnostic parent,
            SubsequenceAction action) {
        MigrationSequenceDescriptor descriptor = action.getDescriptor();

        // Only id and name are recorded; the sub-sequence action's properties are not registered
        // here.
        MigrationDiagnostic actionDiagnostic = parent.subDiagnostic(MigrationDiagnosticElementType.SUB_SEQUENCE_ACTION,
            descriptor.getId(), descriptor.getName());

        return actionDiagnostic;
    }

    /**
     * Creates diagnostic for Boolean variable.
     *
     * @param parent diagnostic to store information about the Boolean variable
     * @param variable Boolean variable from Boolean expression
     *
     * @return new sub diagnostic
     */
    public static MigrationDiagnostic createBooleanVariableDiagnostic(MigrationDiagnostic parent,
            BooleanVariable variable) {
        // Variables have no id; the variable name is the only label.
        MigrationDiagnostic variableDiagnostic = parent
            .subDiagnostic(MigrationDiagnosticElementType.BOOLEAN_VARIABLE, null, variable.getName());

        return variableDiagnostic;
    }

    /**
     * Creates diagnostic for AND expression.
     *
     * @param parent diagnostic to store information about the AND
     *
     * @return new sub diagnostic
     */
    public static MigrationDiagnostic createAndExpressionDiagnostic(MigrationDiagnostic parent) {
        // AND, OR and NOT nodes carry neither id nor name; only the element type distinguishes
        // them.
        MigrationDiagnostic andDiagnostic = parent.subDiagnostic(MigrationDiagnosticElementType.AND_EXPRESSION, null,
            null);

        return andDiagnostic;
    }

    /**
     * Creates diagnostic for OR expression.
     *
     * @param parent diagnostic to store information about the OR
     *
     * @return new sub diagnostic
     */
    public static MigrationDiagnostic createOrExpressionDiagnostic(MigrationDiagnostic parent) {
        MigrationDiagnostic orDiagnostic = parent.subDiagnostic(MigrationDiagnosticElementType.OR_EXPRESSION, null,
            null);

        return orDiagnostic;
    }

    /**
     * Creates diagnostic for NOT expression.
     *
     * @param parent diagnostic to store information about the NOT
     *
     * @return new sub diagnostic
     */
    public static MigrationDiagnostic createNotExpressionDiagnostic(MigrationDiagnostic parent) {
        MigrationDiagnostic notDiagnostic = parent.subDiagnostic(MigrationDiagnosticElementType.NOT_EXPRESSION, null,
            null);

        return notDiagnostic;
    }

}
