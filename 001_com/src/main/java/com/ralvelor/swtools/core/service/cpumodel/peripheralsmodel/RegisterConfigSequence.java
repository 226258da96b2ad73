package com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.configuration.debug.PEDebug;
import com.ralvelor.swtools.core.service.ServiceActivator;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IAssign;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IConfigurationSequenceType;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IConfigurationStepType;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.ISetClearMask;
import com.ralvelor.swtools.core.service.registersview.PrphInspUtils;
import com.ralvelor.swtools.core.service.scriptapi.IPExRegisterModificationAPI;

import org.eclipse.core.runtime.IStatus;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * implements the {@link IRegisterConfigSequence} for register usage
 */
public class RegisterConfigSequence
    implements IRegisterConfigSequence {

    private List<IConfigurationStepType> stepsOrder;

    /**
     * the step name used for assignments that have no configuration step
     */
    @NonNull
    static final String UNDEFINED_STEP = "undefined";

    /** configuration steps by step name */
    private Map<String, RegisterConfigurationStep> registerSettings = new HashMap<String, RegisterConfigurationStep>();
    
    /**
     * Creates a new <code>RegisterConfigSequence</code> for a given set of
     * {@link IAssign} and a
     * {@link IConfigurationSequenceType}
     * <p>
     * note that whole assignment objects are taken if using this constructor
     * 
     * @param registerAssignments  a not null collection of {@link IAssign}
     * @param configurationSequence a not null configuration sequence model
     */
    public RegisterConfigSequence(
        @NonNull Collection<IAssign> registerAssignments,
        @NonNull IConfigurationSequenceType configurationSequence) {
        // With no step name, no owner or strategy filter and model type 3, filterAssignment
        // accepts every assignment at its quick test, so only assignments with error conflicts are
        // left out.
        this(null, registerAssignments, configurationSequence, false, null, 3);
    }
    
    /**
     * Creates a new <code>RegisterConfigSequence</code> for a given set of
     * {@link IAssign} and a
     * {@link IConfigurationSequenceType}
     * <p>
     * whole assignments OR only assignment in configurations are taken if provided
     * 
     * @param stepName             a <code>String</code> for the name of this configuration step (<code>null</code> makes no filtering)
     * @param registerAssignments  a not null collection of {@link IAssign}
     * @param configurationSequence a not null configuration sequence model
     * @param onlyConfigurationAssignments true to exclude assignments coming only from automatic configurations
     * @param cfgType a String to specify which configurations to take into account, <code>null</code> for all types
     * 
     */
    public RegisterConfigSequence(
        @Nullable String stepName,
        @NonNull Collection<IAssign> registerAssignments,
        @NonNull IConfigurationSequenceType configurationSequence,
        boolean onlyConfigurationAssignments,
        @Nullable String cfgType) {
        // Model type 3 makes filterAssignment skip the model type check.
        this(stepName, registerAssignments, configurationSequence, onlyConfigurationAssignments, cfgType, 3);
    }
    
    /**
     * Creates a new <code>RegisterConfigSequence</code> for a given set of
     * {@link IAssign} and a
     * {@link IConfigurationSequenceType}
     * <p>
     * whole assignments OR only assignment in configurations are taken if provided
     * 
     * @param stepName             a <code>String</code> for the name of this configuration step (<code>null</code> makes no filtering)
     * @param registerAssignments  a not null collection of {@link IAssign}
     * @param configurationSequence a not null configuration sequence model
     * @param onlyConfigurationAssignments true to exclude assignments coming only from automatic configurations
     * @param cfgType a String to specify which configurations to take into account, <code>null</code> for all types
     * @param modelType the model type filter
     */
    public RegisterConfigSequence(
        @Nullable String stepName,
        @NonNull Collection<IAssign> registerAssignments,
        @NonNull IConfigurationSequenceType configurationSequence,
        boolean onlyConfigurationAssignments,
        @Nullable String cfgType,
        int modelType) {
        // Only the order of this list is used later; steps are looked up by name in the map, so it
        // fixes the order of getConfigSequence.
        stepsOrder = configurationSequence.getConfigurationStep();
        for (IAssign assignment : registerAssignments) {
            assert assignment != null;
            if (filterAssignment(assignment, onlyConfigurationAssignments, cfgType, stepName, modelType)) {
                // An assignment with at least one error conflict is dropped entirely, even though
                // it passed the filter.
                Collection<RegisterConflict> errors = getErrorConflicts(assignment, cfgType);
                if (errors == null) {
                    String step = assignment.getConfigurationStep();
                    // The undefined step is substituted only after filtering, so a stepName filter
                    // of "undefined" never matches assignments that have no step.
                    if (step == null) {
                        step = UNDEFINED_STEP;
                    }
                    RegisterConfigurationStep configStep = registerSettings.get(step);
                    if (configStep == null) {
                        // This is null when the step name is not defined in the sequence, for
                        // example the undefined step; the step then has no description and no
                        // peripheral name.
                        IConfigurationStepType stepDescriptor = configurationSequence.getConfigurationStep(step);
                        configStep = new RegisterConfigurationStep(step, stepDescriptor, new HashSet<IRegisterModification>());
                    }
                    configStep.addAssignment(assignment);
                    registerSettings.put(step, configStep);
                }
            }

        }

    }

    /**
     * returns true if the assignment must be used<br>
     * when filtering by owner or strategy, the assignment must be contained by at least one matching configuration
     * 
     * @param assignment the IAssign to check
     * @param excludeAutomatic true if assignments from configurations without owner or with the automatic owner are to be ignored
     * @param cfgType a String to specify which configurations to take into account, <code>null</code> for all types
     * @param stepName a <code>String</code> for the name of this configuration step
     *            (<code>null</code> makes no filtering)
     * @param modelType the model type
     * @return true if the assignment must be used
     */
    private static boolean filterAssignment(
        @NonNull IAssign assignment,
        boolean excludeAutomatic,
        @Nullable String cfgType,
        @Nullable String stepName,
        int modelType) {

        // first condition that can be evaluated easily (quick test)
        if (!excludeAutomatic && cfgType == null && stepName == null &&
            modelType == 3) {
            return true;
        }

        // When a step name is given, assignments without a configuration step are always rejected.
        if (stepName != null && !stepName.equals(assignment.getConfigurationStep())) {
            return false;
        }

        // The model type is tested as a bit mask: filter 1 with context type 2 is rejected, filter
        // 1 with context type 1 passes. 3 skips this test.
        if (modelType != 3 &&
            (modelType & Utils.getGlobalContextProvider(assignment).getModelType()) == 0) {
            return false;
        }

        // use only assignments from a configuration with an explicit owner if wanted,
        // and only configurations with a specific strategy if wanted
        if (excludeAutomatic || cfgType != null) {
            // An assignment with no IConfigurable parent, or whose parent lookup fails, is
            // rejected whenever an owner or strategy filter is active.
            IConfigurable configurableElement = null;
            try {
                configurableElement = Utils.getParent(assignment, IConfigurable.class);
            } catch (ModelException ex) {
                ServiceActivator.logAppend(IStatus.WARNING, ex.getLocalizedMessage(), ex);
                return false;
            }
            if (configurableElement != null) {
                Collection<? extends @NonNull IConfig> requirements = configurableElement.getConfigurations();
                for (IConfig req : requirements) {
                    List<ISetClearMask> configAssignments = req.getRegistersSettings().getAllRegisterRestrictions();
                    // The match is made on the configuration's assign and disallow list together,
                    // using its equals.
                    if (configAssignments.contains(assignment)) {

                        if (excludeAutomatic &&
                            (req.getOwner() == null || IConfig.AUTO_OWNER == req.getOwner())) {
                            continue; // not a correct configuration because it has no explicit owner
                        }

                        // A configuration with a null strategy never matches a non-null cfgType
                        // here.
                        if (cfgType != null &&
                            !cfgType.equals(req.getConfigurationStrategy())) {
                            continue;
                        }
                        // if code reach this line, a valid configuration was found and it must be returned as OK
                        return true;
                    }
                }
            }
            // Reached when no configuration containing the assignment passes both filters.
            return false;
        }

        return true;
    }

    /*
     * returns the error conflicts of the assignment for the explicit owners of its configurations, or null if there are none
     */
    private static @Nullable Collection<RegisterConflict> getErrorConflicts(
        @NonNull IAssign assignment,
        @Nullable String cfgType) {
        // A lookup failure yields null, so the caller keeps the assignment as if it had no
        // conflict.
        IConfigValue configValue = null;
        IConfigurable configurable = null;
        try {
            configValue = Utils.getParent(assignment, IConfigValue.class);
            configurable = Utils.getParent(assignment, IConfigurable.class);
        } catch (ModelException e) {
            PEDebug.printStackTraceForDebug(e);
            return null;
        }

        if (configValue != null && configurable != null) {
            Collection<RegisterConflict> conflicts = configurable.getConflicts();
            if (!conflicts.isEmpty()) {
                List<RegisterConflict> result = new ArrayList<RegisterConflict>();
                Set<IReqOwner> configOwners = new HashSet<IReqOwner>();

                Collection<? extends @NonNull IConfig> configs = configurable.getConfigurations(configValue);
                for (IConfig config : configs) {
                    String strategy = config.getConfigurationStrategy();
                    // Unlike filterAssignment, a configuration with a null strategy is still
                    // counted when cfgType is given.
                    if (strategy != null && cfgType != null && !strategy.equals(cfgType)) {
                        continue;
                    }
                    IReqOwner owner = config.getOwner();
                    // Automatic or owner-less configurations never contribute error conflicts.
                    if (owner == null || owner == IConfig.AUTO_OWNER) {
                        continue;
                    }
                    configOwners.add(owner);
                }

                for (RegisterConflict conflict : conflicts) {
                    Collection<IAssign> conflictAssigns = conflict.getRegistersSettings().getAssignments();
                    if (conflictAssigns.contains(assignment)) {
                        for (IReqOwner configOwner : configOwners) {
                            assert configOwner != null;
                            int errorCode = conflict.getErrorCode(configOwner);

                            // error bits of the error code
                            if ((errorCode & 0xf0) != 0) {
                                result.add(conflict);
                            }
                        }
                    }
                }
                return (result.isEmpty() ? null : result);
            }
        }
        return null;
    }

    @Override
    public List<IRegisterConfigurationStep> getConfigSequence() {
        // Steps held in the map under a name that is not in stepsOrder, such as the undefined
        // step, are never returned.
        ArrayList<IRegisterConfigurationStep> modStepsList = new ArrayList<IRegisterConfigurationStep>();
        for (IConfigurationStepType currentStep : stepsOrder) {
            RegisterConfigurationStep modStep = registerSettings.get(currentStep.getId());
            if (modStep != null) {
                modStepsList.add(modStep);
            }

        }
        return modStepsList;
    }
    
    @Override
    public String toString() {
        return getConfigSequence().toString();
    }

    // -------------------------------------------------------------------------
    // INNER CLASS
    // ------------------------------------------------------------------------


    /**
     * implements the {@link IRegisterConfigurationStep} using {@link Set} of {@link IAssign} for store step settings
     */
    static class RegisterConfigurationStep
        implements IRegisterConfigurationStep {
        @NonNull
        private String name;
        @Nullable
        private String description;
        @NonNull
        private Set<IRegisterModification> regModifications;
        @NonNull
        private Set<IAssign> assignments = new HashSet<IAssign>();
        @Nullable
        private String peripheralName;

        
        /**
         * creates a new RegisterConfigurationStep with the a step name, and a step model using reg Modifications
         * @param stepName : a name for this step
         * @param stepDescriptor : may be null
         * @param modifications : the RegisterModifications of this step (in general should be an empty set created by the constructor)
         */
        RegisterConfigurationStep(
            @NonNull String stepName,
            @Nullable IConfigurationStepType stepDescriptor,
            @NonNull Set<IRegisterModification> modifications) {
            this.name = stepName;
            this.description = stepDescriptor != null ? stepDescriptor.getDescription() : null;
            this.peripheralName = stepDescriptor != null ? stepDescriptor.getPeripheral() : null;
            this.regModifications = modifications;
        }

        public String getName() {
            return name;
        }

        public String getDescription() {
            return UtilsText.safeString(description);
        }

        @Override
        public Set<IRegisterModification> getRegsModitications() {
            return regModifications;
        }

        /**
         * adds the {@link IAssign} using the same step name given at the step
         * creation
         * 
         * @param assignment the IAssign to add into this configuration step
         */
        public void addAssignment(IAssign assignment) {
            assert assignment != null;
            IRegisterModification foundRegModif = null;
            // Modifications are matched by register name only, so at most one modification per
            // register is kept in a step.
            for (IRegisterModification rm : regModifications) {
                if (rm.getRegisterName().equals(assignment.getRegister())) {
                    foundRegModif = rm;
                    break;
                }
            }

            // The masks are combined before the new modification enters the set. Its hashCode
            // depends on the masks, so it must not be changed once it is inside the set.
            RegisterModification newRegModif = new RegisterModification(assignment, peripheralName);
            if (foundRegModif != null) {
                // in case of multiple assign for a register in a configuration step, do an OR for all set/clear masks
                newRegModif.setClrRegMask(newRegModif.getClrRegMask().or(foundRegModif.getClrRegMask()));
                newRegModif.setSetRegMask(newRegModif.getSetRegMask().or(foundRegModif.getSetRegMask()));
                // The merged value spans several bit fields, so a single field name would be
                // misleading.
                newRegModif.resetBitFieldName();

                if (ServiceActivator.DEBUG &&
                    !newRegModif.getClrRegMask().and(newRegModif.getSetRegMask()).equals(BigInteger.ZERO)) {
                    System.out.println("Assignment " + assignment +
                        " is in conflict and shouldn't be present into common RegisterConfigurations");
                    for (IAssign currentAssig : assignments) {
                        RegisterConflict conflict = RegisterConfigurations.validate(currentAssig, assignment);
                        if (conflict != null) {
                            System.out.println(conflict.toString());
                        }
                    }
                }
                // The old entry must be removed explicitly because the merged object has different
                // masks and is not equal to it.
                regModifications.remove(foundRegModif);
            }
            regModifications.add(newRegModif);
            if (ServiceActivator.DEBUG) {
                // This set is filled only in debug mode and is read only by the conflict printout
                // above.
                assignments.add(assignment);
            }
        }

        public @NonNull IPExRegisterModificationAPI @NonNull [] getRegistersConfigurations() {
            ArrayList<IRegisterModification> orderedList = new ArrayList<IRegisterModification>(getRegsModitications());

            // Register name is the primary key, and bit field name breaks ties when the first
            // entry has one.
            class RegisterModifComparator
                implements Comparator<IRegisterModification> {
                @Override
                public int compare(IRegisterModification o1, IRegisterModification o2) {
                    int cmp = o1.getRegisterName().compareTo(o2.getRegisterName());

                    // if registers are the same -> sort the bitfieldNames
                    @Nullable
                    String o1BitFieldName = o1.getBitFieldName();
                    if (cmp == 0 && o1BitFieldName != null) {
                        return o1BitFieldName.compareTo(o2.getBitFieldName());
                    }
                    return cmp;
                }
            }
            // The backing HashSet has no stable iteration order.
            orderedList.sort(new RegisterModifComparator()); // to be sure that for the same step, the modification list is always sorted in the same order
            IPExRegisterModificationAPI[] resultArr = orderedList.toArray(new IPExRegisterModificationAPI[0]);
            assert resultArr != null;
            return resultArr;
        }
        
        @Override
        public String toString() {
            String result = "Cfg.step '" + name + "'";
            result += ";\r" + " register(s) modifications: " + regModifications.toString();
            return result;
        }
    }


    /**
     * this class implements the interface {@link IRegisterModification} and stores the set and clr mask of
     * the modifications for the register
     */
    static class RegisterModification
        implements IRegisterModification {



        @NonNull
        private String registerName;
        @Nullable
        private String peripheralName;
        @Nullable
        private String bitFieldName;
        /**
         * Both masks come from the assignment and can later be replaced by the setters when
         * assignments are merged.
         */
        private BigInteger setMask;
        private BigInteger clrMask;


        /**
         * creates a RegisterModification with all needed fields
         * @param assignment the {@link IAssign} used for creating this register modification
         * @param periphName the peripheral name, may be null
         */
        RegisterModification(@NonNull IAssign assignment, @Nullable String periphName) {
            String reg = assignment.getRegister();
            assert reg != null;
            this.registerName = UtilsText.safeString(reg);
            this.peripheralName = periphName;
            this.bitFieldName = assignment.getBitField();
            this.clrMask = assignment.getClearMask();
            this.setMask = assignment.getSetMask();

        }
        
        /**
         * the bit field name will be forgotten
         * use with care only when using when multipe assignments into the same step exist
         */
        public void resetBitFieldName() {
            // After this the comparator no longer orders this entry by bit field.
            this.bitFieldName = null;
        }

        @Override
        public String getRegisterName() {
            return this.registerName;
        }

        @Override
        public @Nullable String getRegisterShortName() {
            @Nullable
            String periphName = this.peripheralName;
            // Null when the step had no descriptor, because the peripheral name is then null.
            return periphName != null ? PrphInspUtils.getRegisterName(periphName, this.registerName) : null;
        }

        @Override
        public @Nullable String getPeripheralName() {
            return this.peripheralName;
        }

        @Override
        public String getBitFieldName() {
            return this.bitFieldName;
        }

        @Override
        public BigInteger getClrRegMask() {
            return clrMask;
        }

        /**
         * @param clrRegMask the new clear mask
         */
        public void setClrRegMask(BigInteger clrRegMask) {
            this.clrMask = clrRegMask;
        }

        @Override
        public BigInteger getSetRegMask() {
            return setMask;
        }

        /**
         * @param setRegMask the new set mask
         */
        public void setSetRegMask(BigInteger setRegMask) {
            this.setMask = setRegMask;
        }

        /**
         * gets the mask of set and clr masks
         * @return the mask
         */
        public @NonNull BigInteger getAffectedRegMask() {
            // Example: set 0x05 and clear 0x02 give 0x07.
            BigInteger affectedMask = this.setMask.or(this.clrMask);
            assert affectedMask != null;
            return affectedMask;
        }

        @Override
        public String toString() {
            // Example: "REG |= 0x5 &= ~0x2". A zero mask adds no part, so with both masks zero
            // only the name remains.
            String result = registerName;
            if (!this.setMask.equals(BigInteger.ZERO)) {
                result += " |= 0x" + this.setMask.toString(16);
            }

            if (!this.clrMask.equals(BigInteger.ZERO)) {
                result += " &= ~0x" + this.clrMask.toString(16);
            }

            return result;
        }

        // for equals
        @Override
        public int hashCode() {
            final int prime = 31;
            int result = 1;
            // Peripheral and bit field names are left out here and in equals, so two modifications
            // of the same register with the same masks count as one set element.
            result = prime * result + ((clrMask == null) ? 0 : clrMask.hashCode());
            result = prime * result + ((registerName == null) ? 0 : registerName.hashCode());
            result = prime * result + ((setMask == null) ? 0 : setMask.hashCode());
            return result;
        }

        @Override
        public boolean equals(Object obj) {

            if (this == obj) {
                return true;
            }

            if (obj == null) {
                return false;
            }

            if (!(obj instanceof RegisterModification)) {
                return false;
            }

            RegisterModification other = (RegisterModification) obj;
            if (clrMask == null) {
                if (other.clrMask != null) {
                    return false;
                }
            } else if (!clrMask.equals(other.clrMask)) {
                return false;
            }
            if (registerName == null) {
                if (other.registerName != null) {
                    return false;
                }
            } else if (!registerName.equals(other.registerName)) {
                return false;
            }
            if (setMask == null) {
                if (other.setMask != null) {
                    return false;
                }
            } else if (!setMask.equals(other.setMask)) {
                return false;
            }
            return true;
        }
    }
}
