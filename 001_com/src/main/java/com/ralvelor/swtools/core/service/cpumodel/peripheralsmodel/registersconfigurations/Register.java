package com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel.registersconfigurations;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.core.service.cpumodel.IControlRegister;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IAssign;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IConfigurationSequenceType;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IConfigurationStepType;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IDisallow;
import com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel.IPeripheralsModel;
import com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel.RegisterConfigurations;
import com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel.RegistersSettings;
import com.ralvelor.swtools.core.service.shared.Utils_Console;

import java.math.BigInteger;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * This class has all information about restrictions (assignments and disallows)
 * and real values for a given register
 */
public class Register
{
    @NonNull
    private String name;

    @NonNull
    public String getName()
    {
        return name;
    }

    @Nullable
    public static ClrSetMask getAfterResetValue(@NonNull IPeripheralsModel peripheralsModel, @NonNull String registerName)
    {
        final IControlRegister controlRegisterDevice = peripheralsModel.getControlRegisterDevice(registerName);
        if (controlRegisterDevice == null)
            return null;

        return ClrSetMask.valueOf(controlRegisterDevice.getAfterResetClearBits(), controlRegisterDevice.getAfterResetSetBits());
    }

    @Nullable
    private String peripheral = null;

    /**
     * @return the peripheral
     */
    @Nullable
    public String getPeripheral()
    {
        return peripheral;
    }

    @NonNull
    private RegisterConfigurations registerConfigurations;

    /**
     * After reset value is the clear/set mask that is hard-wired in hardware
     */
    @Nullable
    private ClrSetMask afterResetValue = null;

    /**
     * Restrictions (assignments and disallows) of the register
     */
    @NonNull
    private RegisterRestrictionsContainer registerRestrictions = new RegisterRestrictionsContainer();

    /**
     * Required and Default values that come from assignments
     */
    @NonNull
    private Map<String, ClrSetMask> defaultValues = new HashMap<String, ClrSetMask>();
    @NonNull
    private Map<String, ClrSetMask> requiredValues = new HashMap<String, ClrSetMask>();

    /**
     * Final register value that will be used
     */
    @NonNull
    private Map<String, ClrSetMask> realValues = new HashMap<String, ClrSetMask>();

    @NonNull
    private Collection<String> cfgStepsToRecompute = new HashSet<String>();

    public Register(@NonNull String registerName, @Nullable IPeripheralsModel peripheralsModel, @NonNull RegisterConfigurations regsConfig)
    {
        this.name = registerName;
        // After-reset values are loaded only when the model enables them and the register is known
        // to it; otherwise they stay null.
        if (peripheralsModel != null && peripheralsModel.isEnabledAfterResetValues())
            this.afterResetValue = getAfterResetValue(peripheralsModel, registerName);
        else
            this.afterResetValue = null;

        this.registerConfigurations = regsConfig;
    }

    @Nullable
    public ClrSetMask getAfterResetValue()
    {
        return afterResetValue;
    }

    @Nullable
    public ClrSetMask getDefaultValue(final @NonNull String cfgStep)
    {
        // Pending restrictions are processed first, so the result reflects every change registered
        // so far.
        processModifiedRegisterRestrictions();

        return defaultValues.get(cfgStep);
    }

    @Nullable
    public ClrSetMask getRequiredValue(final @NonNull String cfgStep)
    {
        processModifiedRegisterRestrictions();

        return requiredValues.get(cfgStep);
    }

    @Nullable
    public ClrSetMask getRealValue(final @NonNull String cfgStep)
    {
        processModifiedRegisterRestrictions();

        // A step with no computed value reports the after-reset value, which may itself be null.
        ClrSetMask result = realValues.get(cfgStep);
        if (result == null)
            result = afterResetValue;

        return result;
    }

    @Nullable
    private String getPeripheral(final @Nullable String configStep)
    {
        final IConfigurationSequenceType sequence = registerConfigurations.getConfigurationSequence();
        // Null when there is no configuration sequence, no step name, or no step with that name.
        final IConfigurationStepType step = (sequence != null && configStep != null) ? sequence.getConfigurationStep(configStep) : null;
        return ((step != null) ? step.getPeripheral() : null);
    }

    public void registerAssignment(@NonNull IAssign assignment)
    {
        registerRestrictions.addAssignment(assignment);
        // The first restriction whose step resolves to a peripheral sets it; later restrictions
        // never overwrite it.
        if (peripheral == null)
            peripheral = getPeripheral(assignment.getConfigurationStep());
    }

    public void registerDisallow(@NonNull IDisallow disallow)
    {
        registerRestrictions.addDisallow(disallow);
        if (peripheral == null)
            peripheral = getPeripheral(disallow.getConfigurationStep());
    }

    /**
     * An assignment is getting resolved
     */
    public void addActiveAssign(final @NonNull IAssign assign)
    {
        // Only the required or default bookkeeping changes here. Values are recomputed lazily, the
        // next time a getter or update() processes the register.
        if (assign.isRequired())
            registerRestrictions.setRequired(assign);
        else
            registerRestrictions.setDefault(assign);

        // Update the bit fields value
        registerConfigurations.addRegisterToUpdate(this);
    }

    /**
     * An assignment is getting unresolved
     */
    public void removeActiveAssign(final @NonNull IAssign assign)
    {
        final String cfgStep = assign.getConfigurationStep();
        // With a null step nothing is queued and the register is not scheduled for update; only
        // the error is logged.
        if (cfgStep != null)
        {
            // Mark the assignment as possibly active
            registerRestrictions.setPossiblyActive(assign);

            // Removal is not applied incrementally. The whole step is rebuilt on the next
            // processing, because OR-accumulated masks cannot drop bits.
            cfgStepsToRecompute.add(cfgStep);

            // Update the bit fields value
            registerConfigurations.addRegisterToUpdate(this);
        }
        else
            Utils_Console.logConsoleError_Internal(String.format("Assignment %s - null configuration step", assign.toString()));
    }

    /**
     * A disallow gets resolved
     */
    public void addActiveDisallow(final @NonNull IDisallow disallow)
    {
        if (disallow.isRequired())
            registerRestrictions.setRequired(disallow);
        else
            registerRestrictions.setDefault(disallow);

        // Update the bit fields value
        registerConfigurations.addRegisterToUpdate(this);
    }

    /**
     * A disallow gets unresolved
     */
    public void removeActiveDisallow(final @NonNull IDisallow disallow)
    {
        // Mark the disallow as possibly active
        registerRestrictions.setPossiblyActive(disallow);

        // Update the conflict flags
        registerConfigurations.addRegisterToUpdate(this);
    }

    /**
     * Process restrictions
     */
    public void processModifiedRegisterRestrictions()
    {
        /**
         * Gather all restrictions of this register that were modified since the last processing.
         */

        final Collection<IAssign> requiredAssignsToAdd = registerRestrictions.getAssignsSetRequiredToProcess();
        final Collection<IAssign> defaultAssignsToAdd = registerRestrictions.getAssignsSetDefaultToProcess();
        // Iterated as a copy, so the loop runs over a fixed snapshot even if the container's
        // pending set changes while assignments are activated or deactivated.
        final Collection<IAssign> possiblyActiveAssignsToProcess = new HashSet<IAssign>(registerRestrictions.getAssignsSetPossiblyActiveToProcess());

        final Collection<IDisallow> requiredDisallowsToAdd = registerRestrictions.getDisallowsSetRequiredToProcess();
        final Collection<IDisallow> defaultDisallowsToAdd = registerRestrictions.getDisallowsSetDefaultToProcess();
        final Collection<IDisallow> possiblyActiveDisallowsToProcess = registerRestrictions.getDisallowsSetPossiblyActiveToProcess();

        /**
         * For the config steps that have modified bits, update their values
         * For each one of them, also get the set of assignments which have bits that
         * overlap with the bits that have been modified in their config steps, in case any
         * one of these assignment has changed state.
         */
        final Map<String, BigInteger> modifiedBitsForCfgStep = new HashMap<String, BigInteger>();

        // Compute the actual value for every register bit field for required assignments
        if (!requiredAssignsToAdd.isEmpty())
        {
            // Required masks only grow here by OR, so an assignment that stops being active cannot
            // remove its bits this way. That is why removeActiveAssign queues the step for a full
            // rebuild, and steps in that queue are skipped here.
            for (final IAssign assign : requiredAssignsToAdd)
            {
                // Get the assignment config step and mask
                final String cfgStep = assign.getConfigurationStep();
                assert cfgStep != null;
                if (!cfgStepsToRecompute.contains(cfgStep)) // Otherwise, none of the restrictions are valid - will be recomputed later
                {
                    final BigInteger assignClrMask = assign.getClearMask();
                    final BigInteger assignSetMask = assign.getSetMask();
                    assert assignClrMask != null && assignSetMask != null;

                    // Add the assignment masks to the existing required masks
                    ClrSetMask requiredClrSetMask = requiredValues.get(cfgStep);
                    BigInteger requiredClrMask = null;
                    BigInteger requiredSetMask = null;
                    if (requiredClrSetMask != null)
                    {
                        requiredClrMask = requiredClrSetMask.getClrMask();
                        requiredSetMask = requiredClrSetMask.getSetMask();
                        if (requiredClrMask != null && requiredSetMask != null)
                        {
                            requiredClrMask = requiredClrMask.or(assignClrMask);
                            requiredSetMask = requiredSetMask.or(assignSetMask);
                        }
                    }
                    else
                    {
                        requiredClrMask = assignClrMask;
                        requiredSetMask = assignSetMask;
                    }

                    requiredValues.put(cfgStep, ClrSetMask.valueOf(requiredClrMask, requiredSetMask));

                    // Get the bits already modified in the config step
                    BigInteger modifiedBits = modifiedBitsForCfgStep.get(cfgStep);
                    if (modifiedBits == null)
                        modifiedBits = BigInteger.ZERO;

                    // Update the real values and add the modified bit-fields to the ones of the config step
                    modifiedBits = modifiedBits.or(updateRealValue(cfgStep));
                    modifiedBitsForCfgStep.put(cfgStep, modifiedBits);
                }
            }
        }

        // Compute the actual value for every register bit field for default assignments
        if (!defaultAssignsToAdd.isEmpty())
        {
            for (final IAssign assign : defaultAssignsToAdd)
            {
                // Get the assignment config step and mask
                final String cfgStep = assign.getConfigurationStep();
                assert cfgStep != null;
                if (!cfgStepsToRecompute.contains(cfgStep)) // Otherwise, none of the restrictions are valid - will be recomputed later
                {
                    final BigInteger assignClrMask = assign.getClearMask();
                    final BigInteger assignSetMask = assign.getSetMask();
                    assert assignClrMask != null && assignSetMask != null;

                    // Add the assignment masks to the default masks
                    ClrSetMask defaultClrSetMask = defaultValues.get(cfgStep);
                    BigInteger defaultClrMask = null;
                    BigInteger defaultSetMask = null;
                    if (defaultClrSetMask != null)
                    {
                        defaultClrMask = defaultClrSetMask.getClrMask();
                        defaultSetMask = defaultClrSetMask.getSetMask();
                        if (defaultClrMask != null && defaultSetMask != null)
                        {
                            defaultClrMask = defaultClrMask.or(assignClrMask);
                            defaultSetMask = defaultSetMask.or(assignSetMask);
                        }
                    }
                    else
                    {
                        defaultClrMask = assignClrMask;
                        defaultSetMask = assignSetMask;
                    }

                    defaultValues.put(cfgStep, ClrSetMask.valueOf(defaultClrMask, defaultSetMask));

                    // Get the bits already modified in the config step
                    BigInteger modifiedBits = modifiedBitsForCfgStep.get(cfgStep);
                    if (modifiedBits == null)
                        modifiedBits = BigInteger.ZERO;

                    // Update the real values and add the modified bit-fields to the ones of the config step
                    modifiedBits = modifiedBits.or(updateRealValue(cfgStep));
                    modifiedBitsForCfgStep.put(cfgStep, modifiedBits);
                }
            }
        }

        if (!cfgStepsToRecompute.isEmpty())
        {
            // The field is swapped for an empty set before the rebuild. getRealValue,
            // getRequiredValue and getDefaultValue all call back into this method during the same
            // pass. A nested call then finds no steps to rebuild instead of rebuilding the same
            // ones again.
            final Collection<String> cfgSteps = cfgStepsToRecompute;
            cfgStepsToRecompute = new HashSet<String>();

            // Each of these configuration steps has assignments which are unresolved
            // Need to compute the final values for these since they aren't valid anymore.
            for (final String cfgStep : cfgSteps)
            {
                // Rebuilds both maps for the step from zero, using every assignment the container
                // still holds as required or default for it. Bits of assignments that are no
                // longer active drop out.
                assert cfgStep != null;

                BigInteger requiredClrMask = BigInteger.ZERO;
                BigInteger requiredSetMask = BigInteger.ZERO;
                BigInteger defaultClrMask = BigInteger.ZERO;
                BigInteger defaultSetMask = BigInteger.ZERO;

                // Compute the required values from the required assignments
                for (final IAssign assignment : registerRestrictions.getRequiredAssignments(cfgStep))
                {
                    final BigInteger activeClrMask = assignment.getClearMask();
                    final BigInteger activeSetMask = assignment.getSetMask();
                    if (activeClrMask != null && activeSetMask != null)
                    {
                        requiredClrMask = requiredClrMask.or(activeClrMask);
                        requiredSetMask = requiredSetMask.or(activeSetMask);
                    }
                }

                // Compute the default values from the default assignments
                for (final IAssign assignment : registerRestrictions.getDefaultAssignments(cfgStep))
                {
                    final BigInteger activeClrMask = assignment.getClearMask();
                    final BigInteger activeSetMask = assignment.getSetMask();
                    if (activeClrMask != null && activeSetMask != null)
                    {
                        defaultClrMask = defaultClrMask.or(activeClrMask);
                        defaultSetMask = defaultSetMask.or(activeSetMask);
                    }
                }

                requiredValues.put(cfgStep, ClrSetMask.valueOf(requiredClrMask, requiredSetMask));
                defaultValues.put(cfgStep, ClrSetMask.valueOf(defaultClrMask, defaultSetMask));

                // Get the bits already modified in the config step
                BigInteger modifiedBits = modifiedBitsForCfgStep.get(cfgStep);
                if (modifiedBits == null)
                    modifiedBits = BigInteger.ZERO;

                // Update the real value and add the modified bit-fields to the ones of the config step
                modifiedBits = modifiedBits.or(updateRealValue(cfgStep));
                modifiedBitsForCfgStep.put(cfgStep, modifiedBits);
            }
        }

        // For all the config steps that have modified register values, we have to recompute the active flag
        // for all the assignments that are possibly active that its mask intersect with the modified mask
        // of the current configuration step.
        for (final Map.Entry<String, BigInteger> cfgStepAndModifiedBits : modifiedBitsForCfgStep.entrySet())
        {
            // Only assignments of this step whose masks intersect the changed bits are re-checked.
            // Possibly-active ones get their active state re-evaluated first, because the
            // assignment conflict check depends on whether they are active.
            final String cfgStep = cfgStepAndModifiedBits.getKey();
            final BigInteger modifiedBits = cfgStepAndModifiedBits.getValue();

            assert cfgStep != null;
            assert modifiedBits != null;

            // Update the active state for the assignments whose configuration step points to the same
            // configuration step and its mask intersects with the mask of the modified bits
            for (final IAssign affectedAssign : registerRestrictions.getAffectedPossiblyActiveAssignments(cfgStep, modifiedBits))
            {
                assert affectedAssign != null;
                updateActiveState(affectedAssign);
                updateAssignConflict(affectedAssign);
            }

            for (final IAssign affectedAssign : registerRestrictions.getAffectedActiveAssignments(cfgStep, modifiedBits))
            {
                assert affectedAssign != null;
                updateAssignConflict(affectedAssign);
            }
        }

        /**
         * Need to compute disallows here
         */

        final HashSet<IAssign> assignsAlreadyChecked = new HashSet<IAssign>();

        // Each assignment and disallow has its configurable conflicts cleared at most once per
        // pass, before anything is added to them. Clearing again in a later loop would drop
        // conflicts recorded by an earlier loop of this pass.
        final HashSet<IAssign> removedDisallowConflictsAssigns = new HashSet<IAssign>();
        final HashSet<IDisallow> removedConflictsDisallows = new HashSet<IDisallow>();

        /**
         * First the assignments
         */
        for (final IAssign assign : possiblyActiveAssignsToProcess)
        {
            assert assign != null;

            if (!removedDisallowConflictsAssigns.contains(assign))
            {
                removedDisallowConflictsAssigns.add(assign);
                assign.removeDisallowConflictsFromConfigurable();
            }

            final Collection<IDisallow> conflictDisallows = registerRestrictions.getConflictDisallows(assign);
            if (!conflictDisallows.isEmpty())
            {
                // An assignment that conflicts with an active disallow is flagged and never left
                // active.
                assign.setDisallowConflictFlag(true);

                /**
                 * Remove active state from the assignment
                 */
                assign.deactivate();
            }
            else
                assign.setDisallowConflictFlag(false);

            // Possibly-active assignments decided here are not deactivated or re-flagged by the
            // disallow loops below, so this result stands for the rest of the pass.
            assignsAlreadyChecked.add(assign);

            /**
             * Update conflicts of active disallows
             */
            for (final IDisallow disallow : conflictDisallows)
            {
                assert disallow != null;
                updateDisallowConflict(disallow);
            }

            /**
             * Update conflict flag of possibly-active disallows
             */
            for (final IDisallow disallow : registerRestrictions.getPossiblyActiveDisallowsInConflict(assign))
            {
                // Possibly-active disallows that no longer conflict get their parent configuration
                // queued so it can be re-evaluated.
                disallow.setConflictFlag(isInConflict(disallow));
                if (!disallow.isInConflict())
                    registerConfigurations.addAssignConfigurationToUpdate(disallow.getParentConfiguration());
            }
        }

        // Newly active default and required assignments are not deactivated here. Instead, every
        // active disallow they conflict with is flagged and records them as conflicts.
        for (final IAssign assign : defaultAssignsToAdd)
        {
            assert assign != null;

            if (!removedDisallowConflictsAssigns.contains(assign))
            {
                removedDisallowConflictsAssigns.add(assign);
                assign.removeDisallowConflictsFromConfigurable();
            }

            final Collection<IDisallow> conflictDisallows = registerRestrictions.getConflictDisallows(assign);
            if (!conflictDisallows.isEmpty())
                assign.setDisallowConflictFlag(true);
            else
                assign.setDisallowConflictFlag(false);

            /**
             * Mark active disallows as in conflict
             */
            for (final IDisallow disallow : conflictDisallows)
            {
                assert disallow != null;

                if (!removedConflictsDisallows.contains(disallow))
                {
                    removedConflictsDisallows.add(disallow);
                    disallow.removeAllConflictsFromConfigurable();
                }

                disallow.setConflictFlag(true);
                disallow.addConflictToConfigurable(assign);
            }

            /**
             * Mark possibly-active disallows as in conflict
             */
            for (final IDisallow disallow : registerRestrictions.getPossiblyActiveDisallowsInConflict(assign))
            {
                disallow.setConflictFlag(true);
            }
        }

        for (final IAssign assign : requiredAssignsToAdd)
        {
            assert assign != null;

            if (!removedDisallowConflictsAssigns.contains(assign))
            {
                removedDisallowConflictsAssigns.add(assign);
                assign.removeDisallowConflictsFromConfigurable();
            }

            final Collection<IDisallow> conflictDisallows = registerRestrictions.getConflictDisallows(assign);
            if (!conflictDisallows.isEmpty())
                assign.setDisallowConflictFlag(true);
            else
                assign.setDisallowConflictFlag(false);

            /**
             * Mark active disallows as in conflict
             */
            for (final IDisallow disallow : conflictDisallows)
            {
                if (!removedConflictsDisallows.contains(disallow))
                {
                    removedConflictsDisallows.add(disallow);
                    disallow.removeAllConflictsFromConfigurable();
                }

                disallow.setConflictFlag(true);
                disallow.addConflictToConfigurable(assign);
            }

            /**
             * Mark possibly-active disallows as in conflict
             */
            for (final IDisallow disallow : registerRestrictions.getPossiblyActiveDisallowsInConflict(assign))
            {
                disallow.setConflictFlag(true);
            }
        }

        /**
         * Then the disallows
         */
        for (final IDisallow disallow : requiredDisallowsToAdd)
        {
            assert disallow != null;

            /**
             * Mark active assignments as in conflict
             */
            final Collection<IAssign> conflictAssigns = registerRestrictions.getConflictAssignments(disallow);

            if (!removedConflictsDisallows.contains(disallow))
            {
                removedConflictsDisallows.add(disallow);
                disallow.removeAllConflictsFromConfigurable();
            }

            if (conflictAssigns.isEmpty() == false)
                disallow.setConflictFlag(true);
            else
                disallow.setConflictFlag(false);

            for (final IAssign assign : conflictAssigns)
            {
                if (!removedDisallowConflictsAssigns.contains(assign))
                {
                    removedDisallowConflictsAssigns.add(assign);
                    assign.removeDisallowConflictsFromConfigurable();
                }

                assign.setDisallowConflictFlag(true);
                assign.addConflictToConfigurable(disallow);
            }

            /**
             * Remove current assignments from state active (if any)
             */
            for (final IAssign assign : registerRestrictions.getPossiblyActiveAssignmentsInConflict(disallow))
            {
                // Possibly-active assignments that conflict with a newly active disallow are
                // deactivated, unless the first assignment loop already decided them.
                if (!assignsAlreadyChecked.contains(assign))
                {
                    assign.setDisallowConflictFlag(true);
                    assign.deactivate();
                }
            }
        }

        for (final IDisallow disallow : defaultDisallowsToAdd)
        {
            assert disallow != null;

            /**
             * Mark active assignments as in conflict
             */
            final Collection<IAssign> conflictAssigns = registerRestrictions.getConflictAssignments(disallow);

            if (!removedConflictsDisallows.contains(disallow))
            {
                removedConflictsDisallows.add(disallow);
                disallow.removeAllConflictsFromConfigurable();
            }

            if (!conflictAssigns.isEmpty())
                disallow.setConflictFlag(true);
            else
                disallow.setConflictFlag(false);

            for (final IAssign assign : conflictAssigns)
            {
                if (!removedDisallowConflictsAssigns.contains(assign))
                {
                    removedDisallowConflictsAssigns.add(assign);
                    assign.removeDisallowConflictsFromConfigurable();
                }

                assign.setDisallowConflictFlag(true);
                assign.addConflictToConfigurable(disallow);
            }

            /**
             * Remove current assignments from state active (if any)
             */
            for (final IAssign assign : registerRestrictions.getPossiblyActiveAssignmentsInConflict(disallow))
            {
                if (!assignsAlreadyChecked.contains(assign))
                {
                    assign.setDisallowConflictFlag(true);
                    assign.deactivate();
                }
            }
        }

        for (final IDisallow disallow : possiblyActiveDisallowsToProcess)
        {
            assert disallow != null;

            /**
             * These disallows might not have any effect on current assignments
             */
            final Collection<IAssign> conflictAssigns = registerRestrictions.getConflictAssignments(disallow);
            for (final IAssign assign : conflictAssigns)
            {
                // Assignments already decided in this pass are not re-evaluated against this
                // disallow.
                if (!assignsAlreadyChecked.contains(assign)) // Check only if not already checked before
                {
                    assert assign != null;
                    updateDisallowConflict(assign);
                }
            }

            /**
             * Check if any of the possibly active assignments is in conflict with this one
             */
            for (final IAssign assign : registerRestrictions.getPossiblyActiveAssignmentsInConflict(disallow))
            {
                assert assign != null;

                if (!assignsAlreadyChecked.contains(assign)) // Check only if not already checked before
                {
                    if (isInDisallowConflict(assign))
                    {
                        assign.setDisallowConflictFlag(true);

                        // Remove active state from the assignment
                        assign.deactivate();
                    }
                    else
                    {
                        // The assignment no longer conflicts with any disallow, so its parent
                        // configuration is queued to be re-evaluated.
                        assign.setDisallowConflictFlag(false);
                        registerConfigurations.addAssignConfigurationToUpdate(assign.getParentConfiguration());
                    }
                }
            }

            if (!removedConflictsDisallows.contains(disallow))
            {
                removedConflictsDisallows.add(disallow);
                disallow.removeAllConflictsFromConfigurable();
            }

            // The disallow counts as in conflict as long as any active assignment conflicts with
            // it, even if it is only possibly active.
            disallow.setConflictFlag(!conflictAssigns.isEmpty());
        }
    }

    /**
     * Compare the register current value with the assignment and update its active state if the assignment bit field has been modified
     */
    private void updateActiveState(final @NonNull IAssign assign)
    {
        final String cfgStep = assign.getConfigurationStep();
        final BigInteger clrMask = assign.getClearMask();
        final BigInteger setMask = assign.getSetMask();
        if (clrMask != null && setMask != null)
        {
            assert cfgStep != null;

            // getRealValue processes pending restrictions again before reading. It falls back to
            // the after-reset value, so null means the step has no real value and after-reset
            // values are disabled or unknown.
            final ClrSetMask realValue = getRealValue(cfgStep);

            if (realValue != null)
            {
                final BigInteger realClrMask = realValue.getClrMask();
                final BigInteger realSetMask = realValue.getSetMask();
                assert realClrMask != null && realSetMask != null;
                final BigInteger conflictMask = realClrMask.and(realSetMask);

                // Activation needs all three: every assignment clr bit is in the real clr mask,
                // every set bit is in the real set mask, and none of its bits is in both real
                // masks. Example: assignment clr 0b0001/set 0b0010 against real clr 0b1001/set
                // 0b0110 activates. With real clr 0b1011, bit 1 is in both masks, so it
                // deactivates.
                if (clrMask.and(realClrMask).equals(clrMask) && setMask.and(realSetMask).equals(setMask) &&
                    clrMask.or(setMask).and(conflictMask).equals(BigInteger.ZERO))
                    assign.activate(); // Activate
                else
                    assign.deactivate(); // Deactivate
            }
            else
                Utils_Console.logConsoleError_Internal(String.format("Can't get real register value for the configuration step %s", cfgStep));
        }
    }

    /**
     * Must have the most up-to-date register value
     */
    private void updateAssignConflict(final @NonNull IAssign assign)
    {
        /**
         * Remove all current assignment conflicts
         */
        assign.removeAssignConflictsFromConfigurable();

        /**
         * Set conflict flag
         */
        assign.setAssignmentConflictFlag(isInAssignmentConflict(assign));

        /**
         * Consider current assignments as in conflict if any
         */
        if (assign.isInAssignmentConflict() && registerRestrictions.isActive(assign))
        {
            // The flag is set whether or not the assignment is active, but conflicts are attached
            // to its configurable only while it is active.
            final Collection<IAssign> conflictAssignments = registerRestrictions.getConflictAssignments(assign);
            for (final IAssign conflictAssign : conflictAssignments)
            {
                assert conflictAssign != null;

                assign.addConflictToConfigurable(conflictAssign);
            }
        }
    }

    /**
     * Conflicting assignments of the disallow will be checked and marked
     */
    private void updateDisallowConflict(final @NonNull IDisallow disallow)
    {
        /**
         * Remove all current conflicts
         */
        disallow.removeAllConflictsFromConfigurable();

        /**
         * Get conflicting assignments
         */
        final Collection<IAssign> conflictAssigns = registerRestrictions.getConflictAssignments(disallow);
        if (!conflictAssigns.isEmpty())
        {
            disallow.setConflictFlag(true);

            /**
             * Consider current assignments as in conflict if any
             */
            if (registerRestrictions.isActive(disallow))
            {
                for (final IAssign assign : conflictAssigns)
                {
                    assert assign != null;

                    disallow.addConflictToConfigurable(assign);
                }
            }
        }
        else
            disallow.setConflictFlag(false);
    }

    /**
     * Conflicting disallows of the assignment will be checked and marked
     */
    private void updateDisallowConflict(final @NonNull IAssign assign)
    {
        /**
         * Remove all current disallow conflicts
         */
        assign.removeDisallowConflictsFromConfigurable();

        /**
         * Get conflicting disallows
         */
        final Collection<IDisallow> conflictDisallows = registerRestrictions.getConflictDisallows(assign);
        if (!conflictDisallows.isEmpty())
        {
            assign.setDisallowConflictFlag(true);

            /**
             * Consider current disallows as in conflict if any
             */
            if (registerRestrictions.isActive(assign))
            {
                for (final IDisallow disallow : conflictDisallows)
                {
                    assert disallow != null;

                    assign.addConflictToConfigurable(disallow);
                }
            }
        }
        else
            assign.setDisallowConflictFlag(false);
    }

    /**
     * Update the actual value of the bit fields to the new value:
     * - From after reset values, remove (clear) the contributions of the required and default clear bit fields (to the actual value initialized with the after reset values)
     * - To after reset values, add (set) the contributions of the required and default set bit fields (to the actual value initialized with the after reset values) not removed before
     * Return the mask of the bits that have been modified (compared to the previous real value, or the after reset value if there was none)
     */
    private @NonNull BigInteger updateRealValue(final @NonNull String cfgStep)
    {
        // The bit fields from the after reset value
        ClrSetMask arVal = null;
        BigInteger arClrMask = null;
        BigInteger arSetMask = null;
        if (afterResetValue != null)
        {
            arVal = afterResetValue;
            arClrMask = arVal.getClrMask();
            arSetMask = arVal.getSetMask();
        }
        // Missing after-reset masks count as zero, so without after-reset values the real value
        // comes only from required and default masks.
        if (arClrMask == null)
            arClrMask = BigInteger.ZERO;

        if (arSetMask == null)
            arSetMask = BigInteger.ZERO;

        // The bit fields from the default values
        final ClrSetMask defaultValue = defaultValues.get(cfgStep);
        BigInteger defaultClrMask = null;
        BigInteger defaultSetMask = null;
        if (defaultValue != null)
        {
            defaultClrMask = defaultValue.getClrMask();
            defaultSetMask = defaultValue.getSetMask();
        }
        if (defaultClrMask == null)
            defaultClrMask = BigInteger.ZERO;

        if (defaultSetMask == null)
            defaultSetMask = BigInteger.ZERO;

        // The bit fields from the required values
        final ClrSetMask requiredValue = requiredValues.get(cfgStep);
        BigInteger requiredClrMask = null;
        BigInteger requiredSetMask = null;
        if (requiredValue != null)
        {
            requiredClrMask = requiredValue.getClrMask();
            requiredSetMask = requiredValue.getSetMask();
        }
        if (requiredClrMask == null)
            requiredClrMask = BigInteger.ZERO;

        if (requiredSetMask == null)
            requiredSetMask = BigInteger.ZERO;

        // Compute real values
        final BigInteger realClrMask = (requiredClrMask.or(arClrMask.andNot(requiredSetMask).andNot(defaultSetMask))).or(defaultClrMask.andNot(requiredSetMask));
        final BigInteger realSetMask = (requiredSetMask.or(arSetMask.andNot(requiredClrMask).andNot(defaultClrMask))).or(defaultSetMask.andNot(requiredClrMask));

        // Save new real value
        final ClrSetMask origValue = realValues.put(cfgStep, ClrSetMask.valueOf(realClrMask, realSetMask));

        // Previous real value
        BigInteger origClrMask = null;
        BigInteger origSetMask = null;
        // The first computation for a step has no previous real value. Its changed bits are
        // measured against the after-reset value, or against zero when there is none.
        if (origValue != null)
        {
            origClrMask = origValue.getClrMask();
            origSetMask = origValue.getSetMask();
        }
        // If no real value was set, will consider the after reset value as the real value
        else if (arClrMask != null && arSetMask != null)
        {
            origClrMask = arClrMask;
            origSetMask = arSetMask;
        }
        if (origClrMask == null)
            origClrMask = BigInteger.ZERO;

        if (origSetMask == null)
            origSetMask = BigInteger.ZERO;

        // The two XOR terms compare clear and set masks separately, and the results are ORed.
        // Example: old clr 0b1100/set 0b0011 and new clr 0b1000/set 0b0111 give clr diff 0b0100
        // and set diff 0b0100, so modified bits are 0b0100.
        final BigInteger modifiedBits = (origClrMask.andNot(realClrMask).or(realClrMask.andNot(origClrMask))).or((origSetMask.andNot(realSetMask).or(realSetMask.andNot(origSetMask))));

        assert modifiedBits != null;

        return modifiedBits;
    }

    @Override
    public int hashCode()
    {
        final int prime = 31;
        int result = 1;
        // Hash and equality depend only on the name, which is set only in the constructor. Two
        // registers with the same name are equal whatever their configurations or values.
        result = prime * result + name.hashCode();

        return result;
    }

    @Override
    public boolean equals(Object obj)
    {
        if (this == obj)
            return true;

        if (obj == null)
            return false;

        if (!(obj instanceof Register))
            return false;

        final Register other = (Register) obj;
        if (!name.equals(other.name))
            return false;

        return true;
    }

    @Override
    public @NonNull String toString()
    {
        final StringBuilder result = new StringBuilder();
        result.append("name: ");
        result.append(name);
        result.append(", after reset value: ");
        result.append(afterResetValue);

        return UtilsText.safeToString(result);
    }

    /**
     * @return true if the checked assignments are all compatible with the after reset values that are hard wired in hardware
     */
    public static boolean isActiveAfterReset(final @NonNull RegistersSettings registersSettings, final @NonNull IPeripheralsModel periphModel)
    {
        boolean isActive = false;

        for (final IAssign assign : registersSettings.getAssignments())
        {
            final BigInteger clrMask = assign.getClearMask();
            final BigInteger setMask = assign.getSetMask();

            final String regName = assign.getRegister();
            if (regName == null)
                continue;

            final ClrSetMask afterResetVal = getAfterResetValue(periphModel, regName);
            if (afterResetVal == null)
                continue;

            final BigInteger afterResetClrMask = afterResetVal.getClrMask();
            final BigInteger afterResetSetMask = afterResetVal.getSetMask();

            if (clrMask != null && setMask != null && afterResetClrMask != null && afterResetSetMask != null)
            {
                if (afterResetClrMask.and(clrMask).equals(clrMask) && afterResetSetMask.and(setMask).equals(setMask))
                    isActive = true;
                else
                {
                    isActive = false;
                    break;
                }
            }
        }

        // False when no assignment could be checked: an empty list, or every one skipped for a
        // null register, a null mask or no after-reset value. True only if at least one was
        // checked and every checked one fits inside the after-reset masks. The first mismatch ends
        // the loop.
        return isActive;
    }

    public boolean isInConflict(final @NonNull IDisallow disallow)
    {
        /**
         * Get conflict assignments
         */
        final Collection<IAssign> conflictAssigns = registerRestrictions.getConflictAssignments(disallow);

        return !conflictAssigns.isEmpty();
    }

    /**
     * @return true if the assignment is in conflict with any of the existing disallows
     */
    public boolean isInDisallowConflict(final @NonNull IAssign assignment)
    {
        /**
         * Get conflict disallows
         */
        final Collection<IDisallow> conflictDisallows = registerRestrictions.getConflictDisallows(assignment);

        return !conflictDisallows.isEmpty();
    }

    /**
     * @return true if the assignment conflicts with the active required or default values of its configuration step(s).
     */
    public boolean isInAssignmentConflict(final @NonNull IAssign assignment)
    {
        final String configurationStep = assignment.getConfigurationStep();
        final BigInteger clrMask = assignment.getClearMask();
        final BigInteger setMask = assignment.getSetMask();

        final HashSet<String> cfgSteps = new HashSet<String>();
        // An assignment without a configuration step is checked against every step that currently
        // has a required or default value.
        if (configurationStep == null)
        {
            cfgSteps.addAll(defaultValues.keySet());
            cfgSteps.addAll(requiredValues.keySet());
        }
        else
            cfgSteps.add(configurationStep);

        for (final String cfgStep : cfgSteps)
        {
            assert cfgStep != null;

            // These getters process pending restrictions first, so this check may re-enter
            // processModifiedRegisterRestrictions.
            final ClrSetMask requiredValue = getRequiredValue(cfgStep);
            final ClrSetMask defaultValue = getDefaultValue(cfgStep);

            BigInteger activeClrMask = BigInteger.ZERO;
            BigInteger activeSetMask = BigInteger.ZERO;
            if (requiredValue != null)
            {
                final BigInteger requiredClrMask = requiredValue.getClrMask();
                final BigInteger requiredSetMask = requiredValue.getSetMask();

                if (requiredClrMask != null && requiredSetMask != null)
                {
                    activeClrMask = activeClrMask.or(requiredClrMask);
                    activeSetMask = activeSetMask.or(requiredSetMask);
                }
            }
            if (defaultValue != null)
            {
                final BigInteger defaultClrMask = defaultValue.getClrMask();
                final BigInteger defaultSetMask = defaultValue.getSetMask();

                if (defaultClrMask != null && defaultSetMask != null)
                {
                    activeClrMask = activeClrMask.or(defaultClrMask);
                    activeSetMask = activeSetMask.or(defaultSetMask);
                }
            }

            // A conflict exists when an active clear bit is one the assignment sets, or an active
            // set bit is one it clears. Example: active clr 0b0100 and assignment set 0b0110
            // overlap in 0b0100, so this returns true.
            if (clrMask != null && setMask != null && activeClrMask != null && activeSetMask != null)
            {
                // We need to check if any of the bit-field arrays overlap
                if ((activeClrMask.and(setMask).equals(BigInteger.ZERO)) == false || (activeSetMask.and(clrMask).equals(BigInteger.ZERO)) == false)
                    return true;
            }
        }

        return false;
    }

    /**
     * @return a Set of required assignments that are already active and overlap with these assignment bitfields
     */
    public @NonNull Set<IAssign> getRequiredAssignments(final @NonNull IAssign assign)
    {
        return registerRestrictions.getRequiredAssignments(assign);
    }

    /**
     * @return a Set of the other registered assignments (whatever their state) that assign the same value to the same
     *         bitfield in the same configuration step as the given assignment
     */
    public @NonNull Set<@NonNull IAssign> getDuplicateAssignments(final @NonNull IAssign assign)
    {
        return registerRestrictions.getDuplicateAssignments(assign);
    }

    /**
     * @return a Set of assignments that are already active and overlap with the assignment bitfields
     */
    public @NonNull Set<IAssign> getActiveAssignments(final @NonNull IAssign assign)
    {
        return registerRestrictions.getActiveAssignments(assign);
    }

    /**
     * @return a Set of the required and default assignments of the configuration step
     */
    public @NonNull Set<IAssign> getActiveAssignments(final @NonNull String cfgStep)
    {
        // A fresh set is built, so changing the result does not affect the container.
        final Set<IAssign> result = new HashSet<IAssign>(registerRestrictions.getRequiredAssignments(cfgStep));
        result.addAll(registerRestrictions.getDefaultAssignments(cfgStep));

        return result;
    }

    /**
     * @return a Collection of assignments that are already active and overlap with the given mask
     */
    public @NonNull Collection<IAssign> getActiveAssignments(final @Nullable String cfgStep, final @NonNull BigInteger mask, final boolean includeDefault)
    {
        return registerRestrictions.getActiveAssignments(cfgStep, mask, includeDefault);
    }

    /**
     * Update its internal state
     */
    public void update()
    {
        processModifiedRegisterRestrictions();
    }

    /**
     * For a given disallow, return the current active conflicts with the assignments
     */
    public @NonNull Collection<IAssign> getActiveAssignmentsInConflict(final @NonNull IDisallow disallow)
    {
        return registerRestrictions.getConflictAssignments(disallow);
    }

    /**
     * For a given assignment, return the current active conflicts with the disallows
     */
    public @NonNull Collection<IDisallow> getActiveDisallowsInConflict(final @NonNull IAssign assign)
    {
        return registerRestrictions.getConflictDisallows(assign);
    }

    /**
     * For a given assignment, return the current active conflicts with the assignments
     */
    public @NonNull Collection<IAssign> getActiveAssignmentsInConflict(final @NonNull IAssign assign)
    {
        return registerRestrictions.getConflictAssignments(assign);
    }

    /**
     * For a given disallow, return the current active conflicts with the required assignments
     */
    public @NonNull Collection<IAssign> getRequiredAssignmentsInConflict(final @NonNull IDisallow disallow)
    {
        return registerRestrictions.getRequiredConflictAssignments(disallow);
    }

    /**
     * For a given assignment, return the current active conflicts with the required disallows
     */
    public @NonNull Collection<IDisallow> getRequiredDisallowsInConflict(final @NonNull IAssign assign)
    {
        return registerRestrictions.getRequiredConflictDisallows(assign);
    }

    /**
     * For a given assignment, return the current active conflicts with the required assignments
     */
    public @NonNull Collection<IAssign> getRequiredAssignmentsInConflict(final @NonNull IAssign assign)
    {
        return registerRestrictions.getRequiredConflictAssignments(assign);
    }

    public boolean hasAssignments()
    {
        return registerRestrictions.hasAssignments();
    }

    /**
     * To be used only for testing
     */
    public @NonNull Collection<IAssign> getRegisteredAssignmentsForTesting()
    {
        return registerRestrictions.getAllAssignmentsForTesting();
    }

}
