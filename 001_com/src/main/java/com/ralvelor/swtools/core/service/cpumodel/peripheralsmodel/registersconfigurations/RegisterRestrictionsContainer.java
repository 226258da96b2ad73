package com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel.registersconfigurations;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IAssign;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IDisallow;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Keeps track of {@link IAssign} and {@link IDisallow} restrictions, sorted by configuration step id and bitfield
 * masks (clear/set masks for disallows). Furthermore it provides API to retrieve only those restrictions (both
 * {@link IAssign} and {@link IDisallow}) that directly or indirectly potentially affect a given restriction.
 */
public class RegisterRestrictionsContainer {

    /**
     * Helper class that keeps track of registered restrictions grouped by state (required, default, possibly active).
     */
    private static class RegisterRestrictionCollections<T> {

        /**
         * A list stays null until first accessed through getRequired.
         */
        @Nullable
        private Collection<T> requiredRegisterRestrictions = null;

        @Nullable
        private Collection<T> defaultRegisterRestrictions = null;

        @Nullable
        private Collection<T> possiblyActiveRegisterRestrictions = null;

        @SuppressWarnings("unused")
        public RegisterRestrictionCollections() {
            super();
        }

        /**
         * Provides easy access to required register restrictions associated with appropriate register
         * (lazy initialization).
         */
        @NonNull
        Collection<T> getRequired() {

            // The list is created on first access, so callers never receive null.
            if (requiredRegisterRestrictions == null) {
                requiredRegisterRestrictions = new ArrayList<>();
            }

            // This assertion holds after the branch above. It only restates non-null for the
            // annotation checks and runs only with assertions enabled.
            assert (requiredRegisterRestrictions != null);
            return requiredRegisterRestrictions;
        }

        /**
         * Provides easy access to default register restrictions associated with appropriate register (lazy
         * initialization).
         */
        @NonNull
        Collection<T> getDefault() {

            if (defaultRegisterRestrictions == null) {
                defaultRegisterRestrictions = new ArrayList<>();
            }

            assert (defaultRegisterRestrictions != null);
            return defaultRegisterRestrictions;
        }

        /**
         * Provides easy access to possibly active register restrictions associated with appropriate register (lazy
         * initialization).
         */
        @NonNull
        Collection<T> getPossiblyActive() {

            if (possiblyActiveRegisterRestrictions == null) {
                possiblyActiveRegisterRestrictions = new ArrayList<>();
            }

            assert (possiblyActiveRegisterRestrictions != null);
            return possiblyActiveRegisterRestrictions;
        }

        /**
         * Adds the specified register restriction to the possibly active register restrictions associated with
         * corresponding register.
         */
        public void add(@NonNull T regRestr) {

            Collection<T> possiblyActive = getPossiblyActive();

            // Only the possibly active list is checked for a duplicate, so a restriction that is
            // already required or default is also added here and then sits in two lists.
            if (!possiblyActive.contains(regRestr)) {
                possiblyActive.add(regRestr);
            }
        }

        /**
         * Moves the specified register restriction to the required register restrictions associated with corresponding
         * register.
         */
        public void setRequired(@NonNull T regRestr) {

            Collection<T> requiredRegRestr = getRequired();
            if (!requiredRegRestr.contains(regRestr)) {
                requiredRegRestr.add(regRestr);
            }

            // After this call the restriction is in the required list only, so each restriction
            // belongs to one state per group. Removing an absent element leaves the list
            // unchanged.
            getPossiblyActive().remove(regRestr);
            getDefault().remove(regRestr);
        }

        /**
         * Moves the specified register restriction to the default register restrictions associated with corresponding
         * register.
         */
        public void setDefault(@NonNull T regRestr) {

            Collection<T> defaultRegRestr = getDefault();
            if (!defaultRegRestr.contains(regRestr)) {
                defaultRegRestr.add(regRestr);
            }

            getPossiblyActive().remove(regRestr);
            getRequired().remove(regRestr);
        }

        /**
         * Moves the specified register restriction to the possibly active register restrictions associated with
         * corresponding register.
         */
        public void setPossiblyActive(@NonNull T regRestr) {

            Collection<T> possiblyActiveRegRestr = getPossiblyActive();
            if (!possiblyActiveRegRestr.contains(regRestr)) {
                possiblyActiveRegRestr.add(regRestr);
            }

            getDefault().remove(regRestr);
            getRequired().remove(regRestr);
        }
    }

    /**
     * This map maps a configuration step id to all {@link IAssign} associated with the corresponding configuration
     * step. Inside these maps, the {@link IAssign} are mapped to their bitfield bitmask value. At this level the
     * assigns are grouped according to state (required, default or possibly active).
     */
    @Nullable
    private Map<String, Map<BigInteger, RegisterRestrictionCollections<IAssign>>> registerAssignments = null;

    /**
     * This map maps a configuration step id to all {@link IDisallow} associated with the corresponding configuration
     * step. Inside these maps, the {@link IDisallow} are mapped to their {@link ClrSetMask}. At this level the
     * disallows are grouped according to state (required, default or possibly active).
     */
    @Nullable
    private Map<String, Map<ClrSetMask, RegisterRestrictionCollections<IDisallow>>> registerDisallows = null;

    // ---------- Convenience data to keep track of certain actions to perform.
    /**
     * Collection of assigments set to default that need to be processed.
     */
    @Nullable
    private Collection<IAssign> assignsSetDefaultToProcess = null;

    /**
     * Collection of assignments set to required that need to be processed.
     */
    @Nullable
    private Collection<IAssign> assignsSetRequiredToProcess = null;

    /**
     * Collection of assignments set to possibly active that need to be processed.
     */
    @Nullable
    private Collection<IAssign> assignsSetPossiblyActiveToProcess = null;

    /**
     * Collection of disallows set to default that need to be processed.
     */
    @Nullable
    private Collection<IDisallow> disallowsSetDefaultToProcess = null;

    /**
     * Collection of disallows set to required that need to be processed.
     */
    @Nullable
    private Collection<IDisallow> disallowsSetRequiredToProcess = null;

    /**
     * Collection of disallows set to possibly active that need to be processed.
     */
    @Nullable
    private Collection<IDisallow> disallowsSetPossiblyActiveToProcess = null;

    /**
     * @see #registerAssignments
     */
    private @NonNull Map<String, Map<BigInteger, RegisterRestrictionCollections<IAssign>>> getAssignments() {

        // The map is created on first use. Any query, not only an add, therefore allocates it.
        if (registerAssignments == null) {
            registerAssignments = new HashMap<>();
        }

        assert (registerAssignments != null);
        return registerAssignments;
    }

    /**
     * @see #registerDisallows
     */
    private @NonNull Map<String, Map<ClrSetMask, RegisterRestrictionCollections<IDisallow>>> getDisallows() {

        // The map is created on first use. A null step key is allowed here and stands for
        // register-wide disallows.
        if (registerDisallows == null) {
            registerDisallows = new HashMap<>();
        }

        assert (registerDisallows != null);
        return registerDisallows;
    }

    /**
     * @return The restriction collections from {@link #registerAssignments} associated with the configuration step id
     *         and bitfield mask of the specified assignment.
     */
    private @Nullable RegisterRestrictionCollections<IAssign> getAssignmentCollections(@NonNull IAssign assignment) {

        // A null step or mask finds no group, because addAssignment never stores those keys.
        String cfgStep = assignment.getConfigurationStep();
        BigInteger bitFieldMask = assignment.getBitFieldMask();

        Map<String, Map<BigInteger, RegisterRestrictionCollections<IAssign>>> assigns = getAssignments();
        Map<BigInteger, RegisterRestrictionCollections<IAssign>> assignsForCfgStep = assigns.get(cfgStep);

        if (assignsForCfgStep != null) {
            return assignsForCfgStep.get(bitFieldMask);
        }

        return null;
    }

    /**
     * @return The restriction collections from {@link #registerDisallows} associated with the configuration step id
     *         and {@link ClrSetMask} of the specified disallow.
     */
    private @Nullable RegisterRestrictionCollections<IDisallow> getDisallowCollections(@NonNull IDisallow disallow) {

        // A null step looks up the register-wide group stored under the null key.
        String cfgStep = disallow.getConfigurationStep();
        ClrSetMask clrSetMask = disallow.getClrSetMask();

        Map<String, Map<ClrSetMask, RegisterRestrictionCollections<IDisallow>>> disallows = getDisallows();
        Map<ClrSetMask, RegisterRestrictionCollections<IDisallow>> disallowsForCfgStep = disallows.get(cfgStep);

        if (disallowsForCfgStep != null) {
            return disallowsForCfgStep.get(clrSetMask);
        }

        return null;
    }

    /**
     * Add an assignment to {@link #registerAssignments}.
     */
    public void addAssignment(@NonNull IAssign assignment) {

        String cfgStep = assignment.getConfigurationStep();
        BigInteger bitFieldMask = assignment.getBitFieldMask();

        // Assignments without a configuration step or bitfield mask are dropped silently, so the
        // assignment map never has a null key at either level.
        if ((cfgStep != null) && (bitFieldMask != null)) {
            Map<String, Map<BigInteger, RegisterRestrictionCollections<IAssign>>> assigns = getAssignments();

            Map<BigInteger, RegisterRestrictionCollections<IAssign>> assignsForCfgStep = assigns.get(cfgStep);

            if (assignsForCfgStep == null) {
                assignsForCfgStep = new HashMap<>();
                assigns.put(cfgStep, assignsForCfgStep);
            }

            // BigInteger keys compare by value, so all assignments of this step with the same
            // bitfield mask share one group.
            RegisterRestrictionCollections<IAssign> assignsOfBitField = assignsForCfgStep.get(bitFieldMask);

            if (assignsOfBitField == null) {
                assignsOfBitField = new RegisterRestrictionCollections<IAssign>();
                assignsForCfgStep.put(bitFieldMask, assignsOfBitField);
            }

            assignsOfBitField.add(assignment);
        }
    }

    /**
     * Add a disallow to {@link #registerDisallows}.
     */
    public void addDisallow(@NonNull IDisallow disallow) {

        // Unlike addAssignment, nothing is checked for null here. A disallow without a
        // configuration step is stored under the null key of the HashMap and acts register-wide.
        String cfgStep = disallow.getConfigurationStep();
        ClrSetMask clrSetMask = disallow.getClrSetMask();

        Map<String, Map<ClrSetMask, RegisterRestrictionCollections<IDisallow>>> disallows = getDisallows();
        Map<ClrSetMask, RegisterRestrictionCollections<IDisallow>> disallowsForCfgStep = disallows.get(cfgStep);

        if (disallowsForCfgStep == null) {
            disallowsForCfgStep = new HashMap<>();
            disallows.put(cfgStep, disallowsForCfgStep);
        }

        // Disallows with equal ClrSetMask values share one group, so equality of ClrSetMask
        // decides the grouping.
        RegisterRestrictionCollections<IDisallow> equalDisallows = disallowsForCfgStep.get(clrSetMask);

        if (equalDisallows == null) {
            equalDisallows = new RegisterRestrictionCollections<IDisallow>();
            disallowsForCfgStep.put(clrSetMask, equalDisallows);
        }

        equalDisallows.add(disallow);
    }

    /**
     * Set an assignment in {@link #registerAssignments} to required. This method also takes care of moving
     * the assignment to the appropriate list in the {@link #registerAssignments} map.
     */
    public void setRequired(@NonNull IAssign assign) {

        RegisterRestrictionCollections<IAssign> restrictions = getAssignmentCollections(assign);

        // A restriction that was never added through addAssignment has no group, so the state
        // change is ignored and nothing is queued.
        if (restrictions != null) {
            restrictions.setRequired(assign);

            // The restriction is removed from the other pending queues so that a consumer sees
            // only its latest state.
            if (assignsSetPossiblyActiveToProcess != null) {
                assignsSetPossiblyActiveToProcess.remove(assign);
            }

            if (assignsSetDefaultToProcess != null) {
                assignsSetDefaultToProcess.remove(assign);
            }

            // Repeated calls before the queue is drained keep a single entry for the same
            // assignment.
            Collection<IAssign> queue = assignsSetRequiredToProcess;
            if (queue == null) {
                queue = new LinkedHashSet<>();
                assignsSetRequiredToProcess = queue;
            }
            queue.add(assign);
        }
    }

    /**
     * Set a disallow in {@link #registerDisallows} to required. This method also takes care of moving
     * the disallow to the appropriate list in the {@link #registerDisallows} map.
     */
    public void setRequired(@NonNull IDisallow disallow) {

        // A disallow that was never added has no group, so nothing changes and nothing is queued.
        RegisterRestrictionCollections<IDisallow> restrictions = getDisallowCollections(disallow);

        if (restrictions != null) {
            restrictions.setRequired(disallow);

            if (disallowsSetPossiblyActiveToProcess != null) {
                disallowsSetPossiblyActiveToProcess.remove(disallow);
            }

            if (disallowsSetDefaultToProcess != null) {
                disallowsSetDefaultToProcess.remove(disallow);
            }

            // Repeated calls before draining keep a single entry for the same disallow.
            Collection<IDisallow> queue = disallowsSetRequiredToProcess;
            if (queue == null) {
                queue = new LinkedHashSet<>();
                disallowsSetRequiredToProcess = queue;
            }
            queue.add(disallow);
        }
    }

    /**
     * Set an assignment in {@link #registerAssignments} to default. This method also takes care of moving
     * the assignment to the appropriate list in the {@link #registerAssignments} map.
     */
    public void setDefault(@NonNull IAssign assign) {

        RegisterRestrictionCollections<IAssign> restrictions = getAssignmentCollections(assign);

        if (restrictions != null) {
            restrictions.setDefault(assign);

            if (assignsSetPossiblyActiveToProcess != null) {
                assignsSetPossiblyActiveToProcess.remove(assign);
            }

            if (assignsSetRequiredToProcess != null) {
                assignsSetRequiredToProcess.remove(assign);
            }

            Collection<IAssign> queue = assignsSetDefaultToProcess;
            if (queue == null) {
                queue = new LinkedHashSet<>();
                assignsSetDefaultToProcess = queue;
            }
            queue.add(assign);
        }
    }

    /**
     * Set a disallow in {@link #registerDisallows} to default. This method also takes care of moving
     * the disallow to the appropriate list in the {@link #registerDisallows} map.
     */
    public void setDefault(@NonNull IDisallow disallow) {

        RegisterRestrictionCollections<IDisallow> restrictions = getDisallowCollections(disallow);

        if (restrictions != null) {
            restrictions.setDefault(disallow);

            if (disallowsSetPossiblyActiveToProcess != null) {
                disallowsSetPossiblyActiveToProcess.remove(disallow);
            }

            if (disallowsSetRequiredToProcess != null) {
                disallowsSetRequiredToProcess.remove(disallow);
            }

            Collection<IDisallow> queue = disallowsSetDefaultToProcess;
            if (queue == null) {
                queue = new LinkedHashSet<>();
                disallowsSetDefaultToProcess = queue;
            }
            queue.add(disallow);
        }
    }

    /**
     * Set an assignment in {@link #registerAssignments} to possibly active. This method also takes care of moving
     * the assignment to the appropriate list in the {@link #registerAssignments} map.
     */
    public void setPossiblyActive(@NonNull IAssign assign) {

        RegisterRestrictionCollections<IAssign> restrictions = getAssignmentCollections(assign);

        if (restrictions != null) {
            restrictions.setPossiblyActive(assign);

            if (assignsSetDefaultToProcess != null) {
                assignsSetDefaultToProcess.remove(assign);
            }

            if (assignsSetRequiredToProcess != null) {
                assignsSetRequiredToProcess.remove(assign);
            }

            Collection<IAssign> queue = assignsSetPossiblyActiveToProcess;
            if (queue == null) {
                queue = new LinkedHashSet<>();
                assignsSetPossiblyActiveToProcess = queue;
            }
            queue.add(assign);
        }
    }

    /**
     * Set a disallow in {@link #registerDisallows} to possibly active. This method also takes care of moving
     * the disallow to the appropriate list in the {@link #registerDisallows} map.
     */
    public void setPossiblyActive(@NonNull IDisallow disallow) {

        RegisterRestrictionCollections<IDisallow> restrictions = getDisallowCollections(disallow);

        if (restrictions != null) {
            restrictions.setPossiblyActive(disallow);

            if (disallowsSetDefaultToProcess != null) {
                disallowsSetDefaultToProcess.remove(disallow);
            }

            if (disallowsSetRequiredToProcess != null) {
                disallowsSetRequiredToProcess.remove(disallow);
            }

            Collection<IDisallow> queue = disallowsSetPossiblyActiveToProcess;
            if (queue == null) {
                queue = new LinkedHashSet<>();
                disallowsSetPossiblyActiveToProcess = queue;
            }
            queue.add(disallow);
        }
    }

    /**
     * @return List of all required assignments for the specified configuration step. Only the assignments belonging to
     *         the specified configuration step are returned, no other.
     */
    public @NonNull Collection<IAssign> getRequiredAssignments(@NonNull String cfgStep) {

        // An unknown step yields a new, empty list. The order between bitfield groups follows
        // HashMap iteration.
        ArrayList<IAssign> result = new ArrayList<>();
        Map<BigInteger, RegisterRestrictionCollections<IAssign>> assignsForCfgStep = getAssignments().get(cfgStep);

        if (assignsForCfgStep != null) {

            for (RegisterRestrictionCollections<IAssign> assignCollections : assignsForCfgStep.values()) {
                result.addAll(assignCollections.getRequired());
            }

            return result;
        }

        return result;
    }

    /**
     * @return List of all default assignments for the specified configuration step. Only the assignments belonging to
     *         the specified configuration step are returned, no other.
     */
    public @NonNull Collection<IAssign> getDefaultAssignments(@NonNull String cfgStep) {

        // An unknown step yields a new, empty list. Only the default lists are collected.
        ArrayList<IAssign> result = new ArrayList<>();
        Map<BigInteger, RegisterRestrictionCollections<IAssign>> assignsForCfgStep = getAssignments().get(cfgStep);

        if (assignsForCfgStep != null) {

            for (RegisterRestrictionCollections<IAssign> assignCollections : assignsForCfgStep.values()) {
                result.addAll(assignCollections.getDefault());
            }

            return result;
        }

        return result;
    }

    /**
     * @return List of all active assignments for the specified configuration step and affecting the specified bitfield
     *         mask. If no configuration step is specified, then active assignments for any configuration step matching
     *         the bitfield mask are returned.
     * @param includeDefault
     *            If true, then both required and default assigments are returned, if false, then only required
     *            assignments matching the restrictions are returned.
     */
    public @NonNull Collection<IAssign> getActiveAssignments(@Nullable String cfgStep, @NonNull BigInteger mask,
            boolean includeDefault) {

        ArrayList<IAssign> result = new ArrayList<>();

        // Without a step, groups of all configuration steps are searched with the same overlap
        // test.
        if (cfgStep == null) {

            for (Map<BigInteger, RegisterRestrictionCollections<IAssign>> maskAndAssignsMaps : getAssignments()
                    .values()) {

                for (Map.Entry<BigInteger, RegisterRestrictionCollections<IAssign>> maskAndAssigns : maskAndAssignsMaps
                        .entrySet()) {
                    BigInteger bitFieldMask = maskAndAssigns.getKey();

                    // A group is included if its bitfield shares any bit with the mask. Example:
                    // bitfield 0x0C with mask 0x04 gives 0x04 and is included. With mask 0x03 it
                    // gives 0 and is skipped.
                    if (!bitFieldMask.and(mask).equals(BigInteger.ZERO)) {
                        RegisterRestrictionCollections<IAssign> assignCollections = maskAndAssigns.getValue();
                        result.addAll(assignCollections.getRequired());

                        if (includeDefault) {
                            result.addAll(assignCollections.getDefault());
                        }
                    }
                }
            }

            return result;
        }

        Map<BigInteger, RegisterRestrictionCollections<IAssign>> assignsForCfgStep = getAssignments().get(cfgStep);

        if (assignsForCfgStep != null) {

            for (Map.Entry<BigInteger, RegisterRestrictionCollections<IAssign>> maskAndAssigns : assignsForCfgStep
                    .entrySet()) {
                BigInteger bitFieldMask = maskAndAssigns.getKey();

                if (!bitFieldMask.and(mask).equals(BigInteger.ZERO)) {
                    RegisterRestrictionCollections<IAssign> assignCollections = maskAndAssigns.getValue();
                    result.addAll(assignCollections.getRequired());

                    if (includeDefault) {
                        result.addAll(assignCollections.getDefault());
                    }
                }
            }

            return result;
        }

        return result;
    }

    /**
     * @return List of possibly active assignments that CAN by a value be altered by modifying the specified bits
     */
    public @NonNull Collection<IAssign> getAffectedPossiblyActiveAssignments(@NonNull String cfgStep,
            @NonNull BigInteger modifiedBits) {

        ArrayList<IAssign> result = new ArrayList<>();
        Map<BigInteger, RegisterRestrictionCollections<IAssign>> assignsForCfgStep = getAssignments().get(cfgStep);

        if (assignsForCfgStep != null) {

            for (Map.Entry<BigInteger, RegisterRestrictionCollections<IAssign>> maskAndAssigns : assignsForCfgStep
                    .entrySet()) {

                BigInteger bitFieldMask = maskAndAssigns.getKey();
                // A shared bit is enough. Example: bitfield 0x30 and modified bits 0x10 gives
                // 0x10, so the group's possibly active assignments are returned.
                if (!bitFieldMask.and(modifiedBits).equals(BigInteger.ZERO)) {

                    RegisterRestrictionCollections<IAssign> assignCollections = maskAndAssigns.getValue();
                    result.addAll(assignCollections.getPossiblyActive());
                }
            }

            return result;
        }

        return result;
    }

    /**
     * @return List of active (required AND default) assignments that CAN by a value be altered by modifying the
     *         specified bits
     */
    public @NonNull Collection<IAssign> getAffectedActiveAssignments(@NonNull String cfgStep,
            @NonNull BigInteger modifiedBits) {

        ArrayList<IAssign> result = new ArrayList<>();
        Map<BigInteger, RegisterRestrictionCollections<IAssign>> assignsForCfgStep = getAssignments().get(cfgStep);

        if (assignsForCfgStep != null) {

            for (Map.Entry<BigInteger, RegisterRestrictionCollections<IAssign>> maskAndAssigns : assignsForCfgStep
                    .entrySet()) {

                BigInteger bitFieldMask = maskAndAssigns.getKey();
                // Same overlap test as the possibly active variant, but required and default
                // assignments are returned together.
                if (!bitFieldMask.and(modifiedBits).equals(BigInteger.ZERO)) {

                    RegisterRestrictionCollections<IAssign> assignCollections = maskAndAssigns.getValue();
                    result.addAll(assignCollections.getRequired());
                    result.addAll(assignCollections.getDefault());
                }
            }

            return result;
        }

        return result;
    }

    /**
     * @return List of possibly active assignments that CAN directly or indirectly affect the specified disallow. A
     *         direct affection occurs if the disallow affects a bitfield that is overwritten (fully or partly) by a
     *         possibly active assignment. A indirect affection occurs if the possibly active assignment would set the
     *         bits that are restricted by the disallow.
     * @param disallow
     *            The disallow for which the affected possibly active assignments need to be returned.
     */
    public @NonNull Collection<IAssign> getPossiblyActiveAssignmentsInConflict(@NonNull IDisallow disallow) {

        ArrayList<IAssign> result = new ArrayList<>();
        BigInteger clrMask = disallow.getClearMask();
        BigInteger setMask = disallow.getSetMask();
        BigInteger bitFieldMask = disallow.getBitFieldMask();
        String cfgStep = disallow.getConfigurationStep();

        // First collect the matching collections, then filter their assignments.
        ArrayList<Collection<IAssign>> assignsList = new ArrayList<>();

        // A disallow without a configuration step applies to the whole register, so assignments of
        // every step are searched. Assignments themselves are never stored under a null step,
        // because addAssignment skips them.
        if (cfgStep == null) {
            for (Map<BigInteger, RegisterRestrictionCollections<IAssign>> maskAndAssignsMaps : getAssignments()
                    .values()) {

                for (Map.Entry<BigInteger, RegisterRestrictionCollections<IAssign>> maskAndAssigns : maskAndAssignsMaps
                        .entrySet()) {

                    // This is a containment test, not an overlap test: the group's bitfield mask
                    // must include every bit of the disallow's bitfield. Example: group 0x0F with
                    // disallow 0x03 gives 0x03 and matches. Group 0x0C gives 0 and is skipped, as
                    // is group 0x01, which gives 0x01 and not 0x03.
                    if (maskAndAssigns.getKey().and(bitFieldMask).equals(bitFieldMask)) {

                        assignsList.add(maskAndAssigns.getValue().getPossiblyActive());
                    }
                }
            }

        } else {
            Map<BigInteger, RegisterRestrictionCollections<IAssign>> assignsForCfgStep = getAssignments().get(cfgStep);

            if (assignsForCfgStep != null) {

                for (Map.Entry<BigInteger, RegisterRestrictionCollections<IAssign>> maskAndAssigns : assignsForCfgStep
                        .entrySet()) {

                    if (maskAndAssigns.getKey().and(bitFieldMask).equals(bitFieldMask)) {

                        assignsList.add(maskAndAssigns.getValue().getPossiblyActive());
                    }
                }
            }
        }

        for (Collection<IAssign> assigns : assignsList) {

            for (IAssign assign : assigns) {
                BigInteger assignClrMask = assign.getClearMask();
                BigInteger assignSetMask = assign.getSetMask();

                // The assignment conflicts when its clear mask covers every bit the disallow
                // clears and its set mask covers every bit the disallow sets. The assignment would
                // then write the disallowed pattern. Example: disallow clear 0x02, set 0x01;
                // assign clear 0x0E, set 0x01 gives 0x0E & 0x02 = 0x02 and 0x01 & 0x01 = 0x01, so
                // it matches. Assignments with a null clear or set mask are never reported.
                if ((assignClrMask != null) && (assignSetMask != null)
                        && (assignClrMask.and(clrMask).equals(clrMask) && assignSetMask.and(setMask).equals(setMask))) {
                    result.add(assign);
                }
            }
        }

        return result;
    }

    /**
     * @return List of active (required and default) assignments that CAN directly or indirectly affect the specified
     *         disallow. A direct affection occurs if the disallow affects a bitfield that is overwritten (fully or
     *         partly) by an active assignment. A indirect affection occurs if the active assignment would set the bits
     *         that are restricted by the disallow.
     * @param disallow
     *            The disallow for which the affected active assignments need to be returned.
     */
    public @NonNull Collection<IAssign> getConflictAssignments(@NonNull IDisallow disallow) {

        ArrayList<IAssign> result = new ArrayList<>();
        String cfgStep = disallow.getConfigurationStep();
        BigInteger clrMask = disallow.getClearMask();
        BigInteger setMask = disallow.getSetMask();
        BigInteger bitFieldMask = disallow.getBitFieldMask();

        // First collect the matching collections, then filter their assignments.
        ArrayList<Collection<IAssign>> assignsList = new ArrayList<>();

        if (cfgStep == null) {
            for (Map<BigInteger, RegisterRestrictionCollections<IAssign>> maskAndAssignsMaps : getAssignments()
                    .values()) {

                for (Map.Entry<BigInteger, RegisterRestrictionCollections<IAssign>> maskAndAssigns : maskAndAssignsMaps
                        .entrySet()) {

                    if (maskAndAssigns.getKey().and(bitFieldMask).equals(bitFieldMask)) {

                        // Required and default lists are collected by reference and filtered after
                        // the loops. Calling the getters may create empty lists in the group.
                        assignsList.add(maskAndAssigns.getValue().getRequired());
                        assignsList.add(maskAndAssigns.getValue().getDefault());
                    }
                }
            }
        }

        else {
            Map<BigInteger, RegisterRestrictionCollections<IAssign>> assignsForCfgStep = getAssignments().get(cfgStep);

            if (assignsForCfgStep != null) {

                for (Map.Entry<BigInteger, RegisterRestrictionCollections<IAssign>> maskAndAssigns : assignsForCfgStep
                        .entrySet()) {

                    if (maskAndAssigns.getKey().and(bitFieldMask).equals(bitFieldMask)) {

                        assignsList.add(maskAndAssigns.getValue().getRequired());
                        assignsList.add(maskAndAssigns.getValue().getDefault());
                    }
                }
            }
        }

        for (Collection<IAssign> assigns : assignsList) {

            for (IAssign assign : assigns) {
                BigInteger assignClrMask = assign.getClearMask();
                BigInteger assignSetMask = assign.getSetMask();

                if ((assignClrMask != null) && (assignSetMask != null)
                        && (assignClrMask.and(clrMask).equals(clrMask) && assignSetMask.and(setMask).equals(setMask))) {
                    result.add(assign);
                }
            }
        }

        return result;
    }

    /**
     * Similar to {@link #getConflictAssignments(IDisallow)} except that this method will only return required
     * assignments.
     */
    public @NonNull Collection<IAssign> getRequiredConflictAssignments(IDisallow disallow) {

        ArrayList<IAssign> result = new ArrayList<>();
        String cfgStep = disallow.getConfigurationStep();
        BigInteger clrMask = disallow.getClearMask();
        BigInteger setMask = disallow.getSetMask();
        BigInteger bitFieldMask = disallow.getBitFieldMask();

        // First collect the matching collections, then filter their assignments.
        ArrayList<Collection<IAssign>> assignsList = new ArrayList<>();

        if (cfgStep == null) {
            for (Map<BigInteger, RegisterRestrictionCollections<IAssign>> maskAndAssignsMaps : getAssignments()
                    .values()) {

                for (Map.Entry<BigInteger, RegisterRestrictionCollections<IAssign>> maskAndAssigns : maskAndAssignsMaps
                        .entrySet()) {

                    if (maskAndAssigns.getKey().and(bitFieldMask).equals(bitFieldMask)) {

                        // Only required lists are collected. The containment and clear/set filters
                        // are the same as in getConflictAssignments(IDisallow).
                        assignsList.add(maskAndAssigns.getValue().getRequired());
                    }
                }
            }
        } else {
            Map<BigInteger, RegisterRestrictionCollections<IAssign>> assignsForCfgStep = getAssignments().get(cfgStep);

            if (assignsForCfgStep != null) {

                for (Map.Entry<BigInteger, RegisterRestrictionCollections<IAssign>> maskAndAssigns : assignsForCfgStep
                        .entrySet()) {

                    if (maskAndAssigns.getKey().and(bitFieldMask).equals(bitFieldMask)) {

                        assignsList.add(maskAndAssigns.getValue().getRequired());
                    }
                }
            }
        }

        for (Collection<IAssign> assigns : assignsList) {

            for (IAssign assign : assigns) {
                BigInteger assignClrMask = assign.getClearMask();
                BigInteger assignSetMask = assign.getSetMask();

                if ((assignClrMask != null) && (assignSetMask != null)
                        && (assignClrMask.and(clrMask).equals(clrMask) && assignSetMask.and(setMask).equals(setMask))) {
                    result.add(assign);
                }
            }
        }

        return result;
    }

    /**
     * @return List of active assignments that directly or indirectly conflict with the given assignment. A direct
     *         conflict is any active assignment that overwrites (fully or partly) the given assignment, an indirect
     *         conflict is any active assignment that sets bits that the given assignment restricts.
     * @param assign
     *            The assignment to test for direct or indirect conflicts.
     */
    public @NonNull Collection<IAssign> getConflictAssignments(@NonNull IAssign assign) {

        ArrayList<IAssign> result = new ArrayList<>();
        String cfgStep = assign.getConfigurationStep();
        BigInteger clrMask = assign.getClearMask();
        BigInteger setMask = assign.getSetMask();
        BigInteger bitFieldMask = assign.getBitFieldMask();

        // First collect the candidate assignments, then filter them.
        ArrayList<IAssign> secAssigns = new ArrayList<>();

        if (cfgStep == null) {
            for (Map<BigInteger, RegisterRestrictionCollections<IAssign>> maskAndAssignsMaps : getAssignments()
                    .values()) {

                for (Map.Entry<BigInteger, RegisterRestrictionCollections<IAssign>> maskAndAssigns : maskAndAssignsMaps
                        .entrySet()) {

                    // The candidate filter is an overlap test: any shared bit between the group's
                    // bitfield mask and this assignment's bitfield mask is enough. The precise
                    // clear/set check follows below.
                    if (!maskAndAssigns.getKey().and(bitFieldMask).equals(BigInteger.ZERO)) {

                        secAssigns.addAll(maskAndAssigns.getValue().getRequired());
                        secAssigns.addAll(maskAndAssigns.getValue().getDefault());
                    }
                }
            }
        }

        else {
            Map<BigInteger, RegisterRestrictionCollections<IAssign>> assignsForCfgStep = getAssignments().get(cfgStep);

            if (assignsForCfgStep != null) {

                for (Map.Entry<BigInteger, RegisterRestrictionCollections<IAssign>> maskAndAssigns : assignsForCfgStep
                        .entrySet()) {

                    if (!maskAndAssigns.getKey().and(bitFieldMask).equals(BigInteger.ZERO)) {

                        secAssigns.addAll(maskAndAssigns.getValue().getRequired());
                        secAssigns.addAll(maskAndAssigns.getValue().getDefault());
                    }
                }
            }
        }

        for (IAssign secAssign : secAssigns) {
            BigInteger secAssignClrMask = secAssign.getClearMask();
            BigInteger secAssignSetMask = secAssign.getSetMask();

            // The two assignments conflict when they would drive some bit to opposite values: the
            // other one clears a bit this one sets, or sets a bit this one clears. Example: this
            // clear 0x02, set 0x01; other clear 0x01, set 0x02 gives 0x01 & 0x01 != 0, a conflict.
            // An assignment writing the same value (clear 0x02, set 0x01) gives 0 in both terms
            // and is not reported.
            if ((secAssignClrMask != null) && (secAssignSetMask != null)
                    && ((!secAssignClrMask.and(setMask).equals(BigInteger.ZERO))
                            || (!secAssignSetMask.and(clrMask).equals(BigInteger.ZERO)))) {
                result.add(secAssign);
            }
        }

        return result;
    }

    /**
     * Similar to {@link #getConflictAssignments(IAssign)} except that this method will only return required
     * assignments.
     */
    public @NonNull Collection<IAssign> getRequiredConflictAssignments(@NonNull IAssign assign) {

        ArrayList<IAssign> result = new ArrayList<>();
        String cfgStep = assign.getConfigurationStep();
        BigInteger clrMask = assign.getClearMask();
        BigInteger setMask = assign.getSetMask();
        BigInteger bitFieldMask = assign.getBitFieldMask();

        // First collect the candidate assignments, then filter them.
        ArrayList<IAssign> secAssigns = new ArrayList<>();

        if (cfgStep == null) {
            for (Map<BigInteger, RegisterRestrictionCollections<IAssign>> maskAndAssignsMaps : getAssignments()
                    .values()) {

                for (Map.Entry<BigInteger, RegisterRestrictionCollections<IAssign>> maskAndAssigns : maskAndAssignsMaps
                        .entrySet()) {

                    if (!maskAndAssigns.getKey().and(bitFieldMask).equals(BigInteger.ZERO)) {

                        // Only required lists feed the candidates. The opposite-value filter below
                        // is the same as in getConflictAssignments(IAssign).
                        secAssigns.addAll(maskAndAssigns.getValue().getRequired());
                    }
                }
            }
        }

        else {
            Map<BigInteger, RegisterRestrictionCollections<IAssign>> assignsForCfgStep = getAssignments().get(cfgStep);

            if (assignsForCfgStep != null) {

                for (Map.Entry<BigInteger, RegisterRestrictionCollections<IAssign>> maskAndAssigns : assignsForCfgStep
                        .entrySet()) {

                    if (!maskAndAssigns.getKey().and(bitFieldMask).equals(BigInteger.ZERO)) {

                        secAssigns.addAll(maskAndAssigns.getValue().getRequired());
                    }
                }
            }
        }

        for (IAssign secAssign : secAssigns) {
            BigInteger secAssignClrMask = secAssign.getClearMask();
            BigInteger secAssignSetMask = secAssign.getSetMask();

            if ((secAssignClrMask != null) && (secAssignSetMask != null)
                    && ((!secAssignClrMask.and(setMask).equals(BigInteger.ZERO))
                            || (!secAssignSetMask.and(clrMask).equals(BigInteger.ZERO)))) {
                result.add(secAssign);
            }
        }

        return result;
    }

    /**
     * @return List of possibly active disallows that CAN by a value directly or indirectly conflict with the given
     *         assignment. A direct conflict is any possibly active disallow that affects (fully or partly) the given
     *         assignment, an indirect conflict is any possibly active disallow that would restrict bits that the given
     *         assignment sets.
     */
    public @NonNull Collection<IDisallow> getPossiblyActiveDisallowsInConflict(@NonNull IAssign assignment) {

        ArrayList<IDisallow> result = new ArrayList<>();
        String cfgStep = assignment.getConfigurationStep();
        ClrSetMask clrSetMask = assignment.getClrSetMask();
        BigInteger clrMask = clrSetMask.getClrMask();
        BigInteger setMask = clrSetMask.getSetMask();

        // This assertion is checked only when assertions are enabled. Otherwise a null mask fails
        // later in BigInteger.and.
        assert ((clrMask != null) && (setMask != null));

        // First collect the matching collections, then gather their disallows.
        ArrayList<RegisterRestrictionCollections<IDisallow>> disallowCollectionsList = new ArrayList<>();

        // Without a step, every group is searched, including the register-wide disallows stored
        // under the null key.
        if (cfgStep == null) {
            for (Map<ClrSetMask, RegisterRestrictionCollections<IDisallow>> disallowCollectionsMap : getDisallows()
                    .values()) {

                for (Map.Entry<ClrSetMask, RegisterRestrictionCollections<IDisallow>> clrSetMaskAndDisallowCollections : disallowCollectionsMap
                        .entrySet()) {

                    ClrSetMask disallowedClrSetMask = clrSetMaskAndDisallowCollections.getKey();
                    BigInteger disallowedClrMask = disallowedClrSetMask.getClrMask();
                    BigInteger disallowedSetMask = disallowedClrSetMask.getSetMask();

                    // The disallow group matches when the assignment's clear mask covers all
                    // disallowed clear bits and its set mask covers all disallowed set bits.
                    // Example: assignment clear 0x0C, set 0x03 against disallow clear 0x04, set
                    // 0x01 gives 0x04 and 0x01, so it matches.
                    if (clrMask.and(disallowedClrMask).equals(disallowedClrMask)
                            && setMask.and(disallowedSetMask).equals(disallowedSetMask)) {

                        RegisterRestrictionCollections<IDisallow> disallowCollections = clrSetMaskAndDisallowCollections
                                .getValue();

                        if (disallowCollections != null) {
                            disallowCollectionsList.add(disallowCollections);
                        }
                    }
                }
            }
        } else {
            Map<ClrSetMask, RegisterRestrictionCollections<IDisallow>> disallowsForCfgStep = getDisallows().get(cfgStep);
            /*
             * "null" means 'global' disallow for the entire register, which are not bound to a specific configuration
             * step.
             */
            Map<ClrSetMask, RegisterRestrictionCollections<IDisallow>> disallowsForNullCfgStep = getDisallows().get(null);

            // With a step, only that step's disallows and the register-wide disallows under the
            // null key are checked. Disallows of other steps are ignored.
            if (disallowsForCfgStep != null) {

                for (Map.Entry<ClrSetMask, RegisterRestrictionCollections<IDisallow>> clrSetMaskAndDisallowCollections : disallowsForCfgStep
                        .entrySet()) {

                    ClrSetMask disallowedClrSetMask = clrSetMaskAndDisallowCollections.getKey();
                    BigInteger disallowedClrMask = disallowedClrSetMask.getClrMask();
                    BigInteger disallowedSetMask = disallowedClrSetMask.getSetMask();

                    if (clrMask.and(disallowedClrMask).equals(disallowedClrMask)
                            && setMask.and(disallowedSetMask).equals(disallowedSetMask)) {
                        RegisterRestrictionCollections<IDisallow> disallowCollections = clrSetMaskAndDisallowCollections
                                .getValue();

                        if (disallowCollections != null) {
                            disallowCollectionsList.add(disallowCollections);
                        }
                    }
                }
            }

            if (disallowsForNullCfgStep != null) {
                for (Map.Entry<ClrSetMask, RegisterRestrictionCollections<IDisallow>> clrSetMaskAndDisallowCollections : disallowsForNullCfgStep
                        .entrySet()) {

                    ClrSetMask disallowedClrSetMask = clrSetMaskAndDisallowCollections.getKey();
                    BigInteger disallowedClrMask = disallowedClrSetMask.getClrMask();
                    BigInteger disallowedSetMask = disallowedClrSetMask.getSetMask();

                    if (clrMask.and(disallowedClrMask).equals(disallowedClrMask)
                            && setMask.and(disallowedSetMask).equals(disallowedSetMask)) {
                        RegisterRestrictionCollections<IDisallow> disallowCollections = clrSetMaskAndDisallowCollections
                                .getValue();

                        if (disallowCollections != null) {
                            disallowCollectionsList.add(disallowCollections);
                        }
                    }
                }
            }
        }

        for (RegisterRestrictionCollections<IDisallow> disallowCollections : disallowCollectionsList) {
            result.addAll(disallowCollections.getPossiblyActive());
        }

        return result;
    }

    /**
     * Same as {@link #getPossiblyActiveDisallowsInConflict(IAssign)}, only in this case active (required and default)
     * disallows will be returned.
     */
    public @NonNull Collection<IDisallow> getConflictDisallows(@NonNull IAssign assignment) {

        ArrayList<IDisallow> result = new ArrayList<>();
        String cfgStep = assignment.getConfigurationStep();
        ClrSetMask clrSetMask = assignment.getClrSetMask();
        BigInteger clrMask = clrSetMask.getClrMask();
        BigInteger setMask = clrSetMask.getSetMask();

        assert ((clrMask != null) && (setMask != null));

        // First collect the matching collections, then gather their disallows.
        ArrayList<RegisterRestrictionCollections<IDisallow>> disallowCollectionsList = new ArrayList<>();

        if (cfgStep == null) {
            for (Map<ClrSetMask, RegisterRestrictionCollections<IDisallow>> disallowCollectionsMap : getDisallows()
                    .values()) {

                for (Map.Entry<ClrSetMask, RegisterRestrictionCollections<IDisallow>> clrSetMaskAndDisallowCollections : disallowCollectionsMap
                        .entrySet()) {

                    ClrSetMask disallowedClrSetMask = clrSetMaskAndDisallowCollections.getKey();
                    BigInteger disallowedClrMask = disallowedClrSetMask.getClrMask();
                    BigInteger disallowedSetMask = disallowedClrSetMask.getSetMask();

                    if (clrMask.and(disallowedClrMask).equals(disallowedClrMask) && setMask
                            .and(disallowedSetMask).equals(disallowedSetMask)) {

                        RegisterRestrictionCollections<IDisallow> disallowCollections = clrSetMaskAndDisallowCollections
                                .getValue();

                        if (disallowCollections != null) {
                            disallowCollectionsList.add(disallowCollections);
                        }
                    }
                }
            }
        } else {
            Map<ClrSetMask, RegisterRestrictionCollections<IDisallow>> disallowsForCfgStep = getDisallows().get(cfgStep);
            /*
             * "null" means 'global' disallow for the entire register, which are not bound to a specific configuration
             * step.
             */
            Map<ClrSetMask, RegisterRestrictionCollections<IDisallow>> disallowsForNullCfgStep = getDisallows().get(null);

            if (disallowsForCfgStep != null) {

                for (Map.Entry<ClrSetMask, RegisterRestrictionCollections<IDisallow>> clrSetMaskAndDisallowCollections : disallowsForCfgStep
                        .entrySet()) {

                    ClrSetMask disallowedClrSetMask = clrSetMaskAndDisallowCollections.getKey();
                    BigInteger disallowedClrMask = disallowedClrSetMask.getClrMask();
                    BigInteger disallowedSetMask = disallowedClrSetMask.getSetMask();

                    if (clrMask.and(disallowedClrMask).equals(disallowedClrMask) && setMask
                            .and(disallowedSetMask).equals(disallowedSetMask)) {
                        RegisterRestrictionCollections<IDisallow> disallowCollections = clrSetMaskAndDisallowCollections
                                .getValue();

                        if (disallowCollections != null) {
                            disallowCollectionsList.add(disallowCollections);
                        }
                    }
                }
            }

            if (disallowsForNullCfgStep != null) {
                for (Map.Entry<ClrSetMask, RegisterRestrictionCollections<IDisallow>> clrSetMaskAndDisallowCollections : disallowsForNullCfgStep
                        .entrySet()) {

                    ClrSetMask disallowedClrSetMask = clrSetMaskAndDisallowCollections.getKey();
                    BigInteger disallowedClrMask = disallowedClrSetMask.getClrMask();
                    BigInteger disallowedSetMask = disallowedClrSetMask.getSetMask();

                    if (clrMask.and(disallowedClrMask).equals(disallowedClrMask)
                            && setMask.and(disallowedSetMask).equals(disallowedSetMask)) {

                        RegisterRestrictionCollections<IDisallow> disallowCollections = clrSetMaskAndDisallowCollections
                                .getValue();

                        if (disallowCollections != null) {
                            disallowCollectionsList.add(disallowCollections);
                        }
                    }
                }
            }
        }

        // Each matched group adds its required list first, then its default list.
        for (RegisterRestrictionCollections<IDisallow> disallowCollections : disallowCollectionsList) {
            result.addAll(disallowCollections.getRequired());
            result.addAll(disallowCollections.getDefault());
        }

        return result;
    }

    /**
     * Similar to {@link #getPossiblyActiveDisallowsInConflict(IAssign)}, only in this case only REQUIRED disallows will
     * be returned.
     */
    public @NonNull Collection<IDisallow> getRequiredConflictDisallows(@NonNull IAssign assignment) {

        ArrayList<IDisallow> result = new ArrayList<>();
        String cfgStep = assignment.getConfigurationStep();
        ClrSetMask clrSetMask = assignment.getClrSetMask();
        BigInteger clrMask = clrSetMask.getClrMask();
        BigInteger setMask = clrSetMask.getSetMask();

        assert ((clrMask != null) && (setMask != null));

        // First collect the matching collections, then gather their disallows.
        ArrayList<RegisterRestrictionCollections<IDisallow>> disallowCollectionsList = new ArrayList<>();

        if (cfgStep == null) {
            for (Map<ClrSetMask, RegisterRestrictionCollections<IDisallow>> disallowCollectionsMap : getDisallows()
                    .values()) {

                for (Map.Entry<ClrSetMask, RegisterRestrictionCollections<IDisallow>> clrSetMaskAndDisallowCollections : disallowCollectionsMap
                        .entrySet()) {

                    ClrSetMask disallowedClrSetMask = clrSetMaskAndDisallowCollections.getKey();
                    BigInteger disallowedClrMask = disallowedClrSetMask.getClrMask();
                    BigInteger disallowedSetMask = disallowedClrSetMask.getSetMask();

                    if (clrMask.and(disallowedClrMask).equals(disallowedClrMask)
                            && setMask.and(disallowedSetMask).equals(disallowedSetMask)) {

                        RegisterRestrictionCollections<IDisallow> disallowCollections = clrSetMaskAndDisallowCollections
                                .getValue();

                        if (disallowCollections != null) {
                            disallowCollectionsList.add(disallowCollections);
                        }
                    }
                }
            }
        } else {
            Map<ClrSetMask, RegisterRestrictionCollections<IDisallow>> disallowsForCfgStep = getDisallows().get(cfgStep);
            /*
             * "null" means 'global' disallow for the entire register, which are not bound to a specific configuration
             * step.
             */
            Map<ClrSetMask, RegisterRestrictionCollections<IDisallow>> disallowsForNullCfgStep = getDisallows().get(null);

            if (disallowsForCfgStep != null) {

                for (Map.Entry<ClrSetMask, RegisterRestrictionCollections<IDisallow>> clrSetMaskAndDisallowCollections : disallowsForCfgStep
                        .entrySet()) {

                    ClrSetMask disallowedClrSetMask = clrSetMaskAndDisallowCollections.getKey();
                    BigInteger disallowedClrMask = disallowedClrSetMask.getClrMask();
                    BigInteger disallowedSetMask = disallowedClrSetMask.getSetMask();

                    if (clrMask.and(disallowedClrMask).equals(disallowedClrMask)
                            && setMask.and(disallowedSetMask).equals(disallowedSetMask)) {

                        RegisterRestrictionCollections<IDisallow> disallowCollections = clrSetMaskAndDisallowCollections
                                .getValue();

                        if (disallowCollections != null) {
                            disallowCollectionsList.add(disallowCollections);
                        }
                    }
                }
            }

            if (disallowsForNullCfgStep != null) {

                for (Map.Entry<ClrSetMask, RegisterRestrictionCollections<IDisallow>> clrSetMaskAndDisallowCollections : disallowsForNullCfgStep
                        .entrySet()) {

                    ClrSetMask disallowedClrSetMask = clrSetMaskAndDisallowCollections.getKey();
                    BigInteger disallowedClrMask = disallowedClrSetMask.getClrMask();
                    BigInteger disallowedSetMask = disallowedClrSetMask.getSetMask();

                    if (clrMask.and(disallowedClrMask).equals(disallowedClrMask)
                            && setMask.and(disallowedSetMask).equals(disallowedSetMask)) {

                        RegisterRestrictionCollections<IDisallow> disallowCollections = clrSetMaskAndDisallowCollections
                                .getValue();

                        if (disallowCollections != null) {
                            disallowCollectionsList.add(disallowCollections);
                        }
                    }
                }
            }
        }

        // Only the required list of each matched group is returned. The matching itself is
        // identical to getConflictDisallows.
        for (RegisterRestrictionCollections<IDisallow> disallowCollections : disallowCollectionsList) {
            result.addAll(disallowCollections.getRequired());
        }

        return result;
    }

    /**
     * @return Set of active (required and default) assignments of the same configuration step and bitfield as the
     *         specified assignment that assign the same bitfield value.
     */
    public @NonNull Set<IAssign> getActiveAssignments(@NonNull IAssign assign) {

        String cfgStep = assign.getConfigurationStep();
        BigInteger bitFieldMask = assign.getBitFieldMask();
        BigInteger bitFieldValue = assign.getBitFieldValue();

        // An assignment without a step or bitfield mask can never have been registered, so the
        // empty result is returned directly.
        if ((cfgStep != null) && (bitFieldMask != null)) {
            Set<IAssign> result = new HashSet<>();
            // The lookup uses the exact bitfield mask as the key. Assignments of the same step
            // with a different but overlapping mask are not considered.
            RegisterRestrictionCollections<IAssign> assignCollections = getAssignmentCollections(assign);

            if (assignCollections != null) {

                for (IAssign sameBitFieldAssign : assignCollections.getRequired()) {
                    BigInteger sameBitFieldVal = sameBitFieldAssign.getBitFieldValue();

                    // Both required and default lists are scanned, and the set removes duplicates.
                    // The specified assignment itself is included when it is active. A null
                    // bitfield value on the specified assignment matches nothing.
                    if ((sameBitFieldVal != null) && (sameBitFieldVal.equals(bitFieldValue))) {
                        result.add(sameBitFieldAssign);
                    }
                }

                for (IAssign sameBitFieldAssign : assignCollections.getDefault()) {
                    BigInteger sameBitFieldVal = sameBitFieldAssign.getBitFieldValue();

                    if ((sameBitFieldVal != null) && (sameBitFieldVal.equals(bitFieldValue))) {
                        result.add(sameBitFieldAssign);
                    }
                }

                return result;
            }
        }

        // Returned when the assignment has no step or bitfield mask or no group exists. A group
        // that exists but has no matches yields a new, empty HashSet instead.
        return CollectionsUtils.<IAssign> emptySet();
    }

    /**
     * @return Set of all registered assignments (possibly active, default and required) of the same configuration
     *         step and bitfield as the specified assignment that assign the same bitfield value. The specified
     *         assignment itself is not included.
     */
    public @NonNull Set<IAssign> getDuplicateAssignments(@NonNull IAssign assign) {

        BigInteger bitFieldValue = assign.getBitFieldValue();
        Set<IAssign> result = new HashSet<>();

        if ((assign.getConfigurationStep() != null) && (assign.getBitFieldMask() != null) && (bitFieldValue != null)) {
            RegisterRestrictionCollections<IAssign> assignCollections = getAssignmentCollections(assign);

            if (assignCollections != null) {
                List<Collection<IAssign>> states = Arrays.asList(assignCollections.getPossiblyActive(),
                        assignCollections.getDefault(), assignCollections.getRequired());
                for (Collection<IAssign> sameBitFieldAssigns : states) {
                    for (IAssign sameBitFieldAssign : sameBitFieldAssigns) {
                        if ((sameBitFieldAssign != assign) && bitFieldValue.equals(sameBitFieldAssign.getBitFieldValue())) {
                            result.add(sameBitFieldAssign);
                        }
                    }
                }
            }
        }

        return result;
    }

    /**
     * @return Set of all required assignments that can be affected by the specified assign.
     */
    public @NonNull Set<IAssign> getRequiredAssignments(@NonNull IAssign assign) {

        String cfgStep = assign.getConfigurationStep();
        BigInteger clrMask = assign.getClearMask();
        BigInteger setMask = assign.getSetMask();

        if ((cfgStep != null) && (clrMask != null) && (setMask != null)) {
            // The bitfield is derived from the union of both masks. Example: clear 0x0C, set 0x03
            // gives 0x0F.
            BigInteger bitFieldMask = clrMask.or(setMask);
            Map<BigInteger, RegisterRestrictionCollections<IAssign>> assignsForCfgStep = getAssignments().get(cfgStep);

            if (assignsForCfgStep != null) {
                Set<IAssign> result = new HashSet<>();

                for (Map.Entry<BigInteger, RegisterRestrictionCollections<IAssign>> assignBitFieldMaskAndCollections : assignsForCfgStep
                        .entrySet()) {
                    BigInteger otherBitFieldMask = assignBitFieldMaskAndCollections.getKey();

                    // Only groups whose bitfield mask contains the whole derived bitfield are
                    // considered. Example: derived 0x03 fits group 0x0F but not group 0x06.
                    if (bitFieldMask.and(otherBitFieldMask).equals(bitFieldMask)) {
                        RegisterRestrictionCollections<IAssign> assignCollections = assignBitFieldMaskAndCollections
                                .getValue();

                        for (IAssign requiredAssign : assignCollections.getRequired()) {
                            BigInteger reqClrMask = requiredAssign.getClearMask();
                            BigInteger reqSetMask = requiredAssign.getSetMask();

                            // A required assignment is reported only if its clear and set masks
                            // include all of this assignment's clear and set bits. It must
                            // therefore write at least the same pattern on these bits.
                            if ((reqClrMask != null) && (reqSetMask != null)
                                    && (clrMask.and(reqClrMask).equals(clrMask))
                                    && (setMask.and(reqSetMask).equals(setMask))) {
                                result.add(requiredAssign);
                            }
                        }
                    }
                }

                return result;
            }
        }

        return CollectionsUtils.emptySet();
    }

    /**
     * @return List of assignments set to possibly active that need to be processed. The pending queue is cleared.
     */
    public @NonNull Collection<IAssign> getAssignsSetPossiblyActiveToProcess() {

        Collection<IAssign> queue = assignsSetPossiblyActiveToProcess;
        Collection<IAssign> result = null;

        if (queue != null) {
            // The contents are copied before clearing. Returning the live queue would hand out a
            // list emptied by the next line. The queue object is kept, so later set calls keep
            // filling it. A second call without new state changes returns an empty list.
            result = new ArrayList<>(queue);
            queue.clear();
        } else {
            result = CollectionsUtils.<IAssign> emptyList();
        }

        return result;
    }

    /**
     * @return List of assignments set to default that need to be processed. The pending queue is cleared.
     */
    public @NonNull Collection<IAssign> getAssignsSetDefaultToProcess() {

        Collection<IAssign> queue = assignsSetDefaultToProcess;
        Collection<IAssign> result = null;

        if (queue != null) {
            result = new ArrayList<>(queue);
            queue.clear();
        } else {
            result = CollectionsUtils.<IAssign> emptyList();
        }

        return result;
    }

    /**
     * @return List of assignments set to required that need to be processed. The pending queue is cleared.
     */
    public @NonNull Collection<IAssign> getAssignsSetRequiredToProcess() {

        Collection<IAssign> queue = assignsSetRequiredToProcess;
        Collection<IAssign> result = null;

        if (queue != null) {
            result = new ArrayList<>(queue);
            queue.clear();
        } else {
            result = CollectionsUtils.<IAssign> emptyList();
        }

        return result;
    }

    /**
     * @return List of disallows set to possibly active that need to be processed. The pending queue is cleared.
     */
    public @NonNull Collection<IDisallow> getDisallowsSetPossiblyActiveToProcess() {

        Collection<IDisallow> queue = disallowsSetPossiblyActiveToProcess;
        Collection<IDisallow> result = null;

        if (queue != null) {
            result = new ArrayList<>(queue);
            queue.clear();
        } else {
            result = CollectionsUtils.<IDisallow> emptyList();
        }

        return result;
    }

    /**
     * @return List of disallows set to default that need to be processed. The pending queue is cleared.
     */
    public @NonNull Collection<IDisallow> getDisallowsSetDefaultToProcess() {

        Collection<IDisallow> queue = disallowsSetDefaultToProcess;
        Collection<IDisallow> result = null;

        if (queue != null) {
            result = new ArrayList<>(queue);
            queue.clear();
        } else {
            result = CollectionsUtils.<IDisallow> emptyList();
        }

        return result;
    }

    /**
     * @return List of disallows set to required that need to be processed. The pending queue is cleared.
     */
    public @NonNull Collection<IDisallow> getDisallowsSetRequiredToProcess() {

        Collection<IDisallow> queue = disallowsSetRequiredToProcess;
        Collection<IDisallow> result = null;

        if (queue != null) {
            result = new ArrayList<>(queue);
            queue.clear();
        } else {
            result = CollectionsUtils.<IDisallow> emptyList();
        }

        return result;
    }

    /**
     * @return <code>true</code> if the specified assignment is active, <code>false</code> otherwise.
     */
    public boolean isActive(@NonNull IAssign assign) {

        RegisterRestrictionCollections<IAssign> assignCollections = getAssignmentCollections(assign);

        if (assignCollections != null) {

            // Possibly active or unregistered assignments are reported as inactive.
            if (assignCollections.getRequired().contains(assign) || assignCollections.getDefault().contains(assign)) {
                return true;
            }

            return false;
        }

        return false;
    }

    /**
     * @return <code>true</code> if the specified disallow is active, <code>false</code> otherwise.
     */
    public boolean isActive(@NonNull IDisallow disallow) {

        RegisterRestrictionCollections<IDisallow> disallowCollections = getDisallowCollections(disallow);

        if (disallowCollections != null) {

            // Possibly active or unregistered disallows are reported as inactive.
            if (disallowCollections.getRequired().contains(disallow)
                    || disallowCollections.getDefault().contains(disallow)) {
                return true;
            }

            return false;
        }

        return false;
    }

    public boolean hasAssignments() {
        // Groups are never removed, so this stays true once any assignment with a step and
        // bitfield mask has been added, whatever its state.
        return !getAssignments().isEmpty();
    }

    /**
     * This method is used for testing purposes only.
     */
    public @NonNull Collection<IAssign> getAllAssignmentsForTesting() {

        ArrayList<IAssign> allAssignments = new ArrayList<>();

        // Per group, possibly active assignments come first, then default, then required. The
        // order between groups follows HashMap iteration and is not fixed.
        for (Map<BigInteger, RegisterRestrictionCollections<IAssign>> maskAndAssignsMaps : getAssignments().values()) {

            for (RegisterRestrictionCollections<IAssign> assignsCollections : maskAndAssignsMaps.values()) {
                allAssignments.addAll(assignsCollections.getPossiblyActive());
                allAssignments.addAll(assignsCollections.getDefault());
                allAssignments.addAll(assignsCollections.getRequired());
            }
        }

        return allAssignments;
    }
}
