package com.ralvelor.swtools.ddr.model;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.Triplet;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.common.utils.stream.CollectorsUtils;
import com.ralvelor.swtools.periphs.model.data.AvailableComponents;
import com.ralvelor.swtools.periphs.model.data.ConfigSet;
import com.ralvelor.swtools.periphs.model.data.ConfigurationComponent;
import com.ralvelor.swtools.resourcetables.model.data.Constraint;
import com.ralvelor.swtools.resourcetables.model.data.IActiveContextRefResolver;
import com.ralvelor.swtools.resourcetables.model.data.IConfigSet;
import com.ralvelor.swtools.resourcetables.model.data.IConfigurationComponent;
import com.ralvelor.swtools.resourcetables.model.data.Validation;
import com.ralvelor.swtools.resourcetables.model.data.setting.ACollectionSetting;
import com.ralvelor.swtools.resourcetables.model.data.setting.ASetting;
import com.ralvelor.swtools.resourcetables.model.data.setting.ArraySetting;
import com.ralvelor.swtools.resourcetables.model.data.setting.IBaseModel;
import com.ralvelor.swtools.resourcetables.model.data.setting.IID;
import com.ralvelor.swtools.resourcetables.model.data.setting.ISetting;
import com.ralvelor.swtools.resourcetables.model.data.setting.ReferenceSetting;
import com.ralvelor.swtools.resourcetables.model.data.setting.StructSetting;

import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.logging.Logger;

/**
 * Handles model reference resolution before the model is instantiated to generate data model reference
 */
public class DDRReferenceResolver implements IActiveContextRefResolver {
    private static final Logger LOGGER = LogManager.getLogger(DDRReferenceResolver.class);
    @Nullable
    private AvailableComponents activeComponents;
    /**
     * Holds the config set of the last ArraySetting visited by resolve(Map, ...). The caller-based
     * resolve gets only a set ID, so it reads this field when it resolves references and structs
     * found below arrays.
     */
    private IConfigSet localConfigSet = new ConfigSet("", "", null, "",
            null);

    /**
     * Resolve the models inside the given settings list
     *
     * @param where
     *            the list of settings to resolve
     * @param component
     *            the component being processed
     * @param configSet
     *            the config set being processed
     */
    public void resolve(final Map<String, ISetting> where, final IConfigurationComponent component,
            final IConfigSet configSet) {
        // An empty map returns early, so removeConstraintDuplicates is not run for this config
        // set.
        if (where.isEmpty()) {
            return;
        }

        for (final ISetting sett : where.values()) {
            assert sett != null;

            if (sett instanceof ReferenceSetting) {
                final ReferenceSetting rs = (ReferenceSetting) sett;
                resolveReferenceSetting(where, component, configSet, rs);
            } else if (sett instanceof StructSetting) {
                resolve(((StructSetting) sett).getSettings(), component, configSet);
            } else if (sett instanceof ArraySetting) {
                // This must be set before delegating, because the overload below resolves nested
                // references against this field, not against the set ID.
                localConfigSet = configSet;
                // The String::new lambda acts as an IID caller that is not a
                // ConfigurationComponent. That sends the overload down the settings-only branch
                // instead of a fresh config set lookup.
                resolve(String::new, where, component, sett.getId()); // TODO additional check if this
                // object needed. Re-Do resolve may cause
                // trouble if settings like "###GEN###_high_*(ucData_0,ucData_1)" ends up in a single configSet.
                // Might ends up in a incorrect reference solving.
            }
        }

        // This runs after every entry of this map has been processed, and again at each recursion
        // level, so constraints repeated by reference expansion are collapsed.
        removeConstraintDuplicates(configSet);
    }

    private void resolveReferenceSetting(final Map<@Nullable String, ISetting> where,
            final IConfigurationComponent component, final IConfigSet configSet, final ReferenceSetting rs) {
        // For a component with an empty ID, the reference is left in the map unchanged.
        if (!component.getId().isEmpty()) {
            final @Nullable Triplet<ISetting, IConfigSet, IConfigurationComponent> target = findSetting(component,
                    configSet, rs);
            assert target != null;

            final @Nullable ISetting targetSett = target.getFirst();

            if (targetSett != null) {
                final ISetting fromReference = targetSett.fromReference(rs);

                // The expanded collection is resolved before it is stored, so any references
                // nested inside it are also replaced.
                if (fromReference instanceof ACollectionSetting) {
                    resolve(((ACollectionSetting) fromReference).getSettings(), component, configSet);
                }

                where.put(fromReference.getId(), fromReference);
            }
        }
    }

    /**
     * The triplet always carries the passed config set and component; only the setting comes from
     * the lookup.
     */
    private static @Nullable Triplet<ISetting, IConfigSet, IConfigurationComponent> findSetting(
            final IConfigurationComponent component, final IConfigSet configSet, final ReferenceSetting rs) {
        // The referenced ID is looked up only in the given config set, not across components.
        ISetting st = configSet.find(rs.getReferenceID());
        st = (st != null) ? st.fromReference(rs) : null;

        assert st != null;

        return new Triplet<>(st, configSet, component);
    }

    /**
     * Resolve the models inside the given settings list. If caller is a component it will search the settings from the
     * referenced configset. If caller is any other class, then only setting part will be resolved - for example
     * ArraySetting or ReferenceSetting.
     *
     *
     * @param caller
     *            The caller from which resolve request comes
     * @param where
     *            the list of settings to resolve
     * @param comp
     *            the component being processed
     * @param setID
     *            ID of the config set
     */
    public void resolve(final IID caller, final Map<String, ISetting> where, final @Nullable IConfigurationComponent comp, final String setID) {
        // With no component there is nothing to resolve against, so the map is left unchanged.
        if (comp == null) {
            return;
        }

        // A component caller is resolved against its own config set, found by setID. Any other
        // caller uses localConfigSet.
        if (!(caller instanceof ConfigurationComponent)) {
            for (final ISetting sett : where.values()) { // TODO additional check if this
                // object needed. Re-Do resolve may cause
                // trouble if settings like "###GEN###_high_*(ucData_0,ucData_1)" ends up in a single configSet.
                // Might ends up in a incorrect reference solving.
                if (sett instanceof ArraySetting) {
                    final ArraySetting arr = (ArraySetting) sett;
                    // The array resolves its own content first, passing this resolver back as the
                    // callback.
                    arr.resolve(this, comp, setID);
                }

                if (sett instanceof ReferenceSetting) {
                    final ReferenceSetting rs = (ReferenceSetting) sett;
                    resolveReferenceSetting(where, comp, localConfigSet, rs);
                } else if (sett instanceof StructSetting) {
                    resolve(((StructSetting) sett).getSettings(), comp, localConfigSet);
                }
            }

        } else {
            // If the set ID is unknown, the map is left unchanged.
            final IConfigSet configSet = comp.getConfigSet(setID);

            if (configSet != null) {
                resolve(where, comp, configSet);
            }
        }

    }

    /**
     * Scan model and remove all constraint duplicates Model corresponds to base class IBaseModel which is implemented
     * by settings/structs and configset. Method should be called after reference resolving process has been done. Note:
     * this is public static method as it has input parameter only.
     *
     * @param model
     *            Reference to model, which should be scanned if constraint duplicates. Base class ASetting and ConfigSet
     *            has constraint associated. For other IBaseModel inherited classes constraint is set to null;
     */
    public static void removeConstraintDuplicates(final IBaseModel model) {
        // This stays null for node types other than ASetting and ConfigSet, so no filtering
        // happens for them.
        Validation validation = null;
        if (model instanceof ASetting) {
            validation = ((ASetting) model).getValidation();

            // Children are cleaned recursively before this node's own constraints, following the
            // nesting depth.
            if (model instanceof ACollectionSetting) {
                ((ACollectionSetting) model).getSettings()
                        .forEach((key, setting) -> removeConstraintDuplicates(
                                (IBaseModel) Objects.requireNonNull(setting)));
            }

        } else if (model instanceof ConfigSet) {
            final ConfigSet configset = (ConfigSet) model;
            validation = configset.getValidation();
            configset.getSettings().forEach(
                    (key, setting) -> removeConstraintDuplicates((IBaseModel) Objects.requireNonNull(setting)));

        } else {
            LOGGER.severe(String.format(
                    "The provided datamodel node, %s, is not the correct type in DDRController::removeContraintDuplicates",
                    model.getClass().getName()));
        }

        if (validation != null) {
            // distinct() uses Constraint.equals and keeps the first occurrence in order; for
            // example, [a, b, a] becomes [a, b].
            final List<Constraint> filteredConstraints = validation.getConstraints().stream().distinct()
                    .collect(CollectorsUtils.toList());
            validation.setConstraints(filteredConstraints);
        }
    }

    @Override
    public void setCaller(final @NonNull Object caller) {
        // Any other caller is only logged. activeComponents keeps its previous value, which may
        // still be null.
        if (caller instanceof AvailableComponents) {
            activeComponents = (AvailableComponents) caller;
        } else {
            LOGGER.severe("The provided caller is not the correct type in DDRController::setCaller");
        }
    }

    @Override
    public void resolve() {
        if (getActiveComponents().getConfigComps().isEmpty()) {
            LOGGER.severe(new StringBuilder("Could not retrieve available components for the current mcu ")
                    .append(getActiveComponents().getMcu().getBoard()).toString());
        } else {
            // Components and their config sets are processed one after another, since resolution
            // shares localConfigSet. The component itself is passed as the caller so the
            // config-set lookup branch is taken.
            getActiveComponents().getConfigComps().stream()
                    .forEach(configComponent -> configComponent.getConfigSets().stream()
                            .forEach(configSet -> resolve(configComponent, configSet.getSettings(), configComponent,
                                    configSet.getId())));
        }
    }

    /**
     * @return list of currently active components
     */
    public AvailableComponents getActiveComponents() {
        // This throws NullPointerException if setCaller has never received an AvailableComponents.
        return Objects.requireNonNull(activeComponents);
    }
}
