/*
 * Builds the CLE variable model once, in the constructor, from three lists of configuration
 * elements. It first wraps every Eclipse value and dynamic variable declaration in a descriptor
 * and keeps the ones that validate. Each valid category then becomes a category of wrappers, with
 * every referenced name looked up among those descriptors; categories left empty are dropped.
 * Duplicate names are logged, same-named categories are merged, and S32DS-prefixed Eclipse
 * variables that no category references are gathered into an uncategorized category. This class
 * does not alter the collections after construction and exposes them read-only.
 */
package com.ralvelor.s32ds.cle.ide.variables.internal.preferences;

import com.ralvelor.s32ds.cle.ide.variables.internal.preferences.eclipse.CleEclipseDynamicVariableDescriptor;
import com.ralvelor.s32ds.cle.ide.variables.internal.preferences.eclipse.CleEclipseValueVariableDescriptor;
import com.ralvelor.s32ds.cle.ide.variables.internal.preferences.eclipse.CleEclipseVariableDescriptor;
import com.ralvelor.s32ds.cle.ide.variables.internal.preferences.extension.CleVariableCategoryDescriptor;
import com.ralvelor.s32ds.cle.ide.variables.preferences.CleVariable;
import com.ralvelor.s32ds.cle.ide.variables.preferences.CleVariableCategory;
import com.ralvelor.s32ds.cle.ide.variables.preferences.CleVariablesManager;
import com.ralvelor.s32ds.ext.rcp.runtime.ExtensionDiagnostic;
import com.ralvelor.s32ds.ext.rcp.runtime.ExtensionDiagnostician;
import com.ralvelor.s32ds.ext.rcp.runtime.RcpConfigurationElementDescriptor;

import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.variables.IStringVariableManager;
import org.eclipse.osgi.util.NLS;

/**
 * Manages configuration and Eclipse variable descriptors
 */
public class CleVariablesManagerImpl extends CleVariablesManager {

    /**
     * Prefix that should be used for  variable name
     */
    public static final String S32DS_PREFIX = "S32DS"; //$NON-NLS-1$

    /**
     * The list of variables
     */
    private final List<CleVariableImpl> variables;

    /**
     * The set of categories
     */
    private final Set<CleVariableCategoryImpl> categories;

    /**
     * The Eclipse variable descriptors
     */
    private final List<CleEclipseVariableDescriptor> eclipseVariableDescriptors;

    /**
     * Constructor
     * 
     * @param stringVariableManager                 The string variable manager
     * @param categoriesConfigrationElements        The category configuration elements
     * @param valueVariableConfigrationElements     The value variable configuration elements
     * @param dynamicVariableConfigrationElements   The dynamic variable configuration elements
     */
    public CleVariablesManagerImpl(IStringVariableManager stringVariableManager,
                                   List<IConfigurationElement> categoriesConfigrationElements,
                                   List<IConfigurationElement> valueVariableConfigrationElements,
                                   List<IConfigurationElement> dynamicVariableConfigrationElements) {

        // Must be built first, because createVariable looks names up in this list and both later
        // steps depend on it. Value declarations precede dynamic ones, so on a name clash the
        // lookup returns the value variable.
        eclipseVariableDescriptors =
                Stream
                    .concat(
                            valueVariableConfigrationElements.stream()
                                                             .map(e -> new CleEclipseValueVariableDescriptor(stringVariableManager, e)),
                            dynamicVariableConfigrationElements.stream()
                                                               .map(e -> new CleEclipseDynamicVariableDescriptor(stringVariableManager, e)))

                    .filter(d -> CleVariablesPreferencesActivator.getInstance().validate(d))
                    .collect(Collectors.toList());

        // A reference that fails lookup or value validation becomes null and is filtered out. A
        // category with no variables left is removed, so empty declared categories never appear.
        // Constructing each category also sets it as the category of its variables.
        List<CleVariableCategoryImpl> categoriesList = categoriesConfigrationElements.stream()
            .map(CleVariableCategoryDescriptor::new)
            .filter(d -> CleVariablesPreferencesActivator.getInstance().validate(d))
            .map(c -> new CleVariableCategoryImpl(c,
                                                  c.getVariableDescriptors().stream()
                                                   .map(this::createVariable)
                                                   .filter(Objects::nonNull)
                                                   .collect(Collectors.toList())))
            .filter(c -> !c.getVariables().isEmpty())
            .collect(Collectors.toList());

        // complete list of variables
        variables = categoriesList.stream().flatMap(c -> c.getVariablesImpl().stream()).collect(Collectors.toList());

        // report duplicates
        variables.stream()
                 .collect(Collectors.groupingBy(CleVariable::getName,
                                                Collectors.mapping(CleVariableImpl::getDescriptor, Collectors.toList())))
                 .entrySet()
                 .stream()
                 .forEach(e -> reportDuplicates(e, Messages.CleVariablesManagerImpl_duplicated_variable_0_definition));

        // list without duplicates
        categories =
                categoriesList.stream()
                              .collect(Collectors.toMap(
                                                        cd -> cd.getName(),
                                                        cd -> new CleVariableCategoryImpl(cd.getDescriptor(),
                                                                                          new HashSet<>(cd.getVariablesImpl())),
                                                        (left, right) -> {
                                                            // Merges categories that share a name. The right
                                                            // one's variables join the left's HashSet, which
                                                            // keeps one entry per variable name, and setCategory
                                                            // repoints them to the merged category. Example:
                                                            // "Build" with X,Y and "Build" with Y,Z give one
                                                            // "Build" holding X,Y,Z, while the variables list
                                                            // still holds X,Y,Y,Z. The value mapper already
                                                            // built new category objects, so variables refer to
                                                            // these rather than to the entries of
                                                            // categoriesList.
                                                            left.addVariables(right.getVariablesImpl());
                                                            // The returned left category is the one kept in the
                                                            // map; the right one is discarded.
                                                            return left;
                                                        }))
                              .values()
                              .stream()
                              .collect(Collectors.toSet());

        // Non-registered variables start with S32DS prefix
        Set<String> names = variables.stream().map(CleVariable::getName).collect(Collectors.toSet());
        // Selects Eclipse declarations whose name starts with S32DS and that no category
        // referenced. Passing a null extension descriptor marks them as undeclared, and collecting
        // into a set collapses wrappers with the same name.
        Set<CleVariableImpl> unregisteredVariables = eclipseVariableDescriptors.stream()
            .filter(e -> e.getName().startsWith(S32DS_PREFIX) && !names.contains(e.getName()))
            .map(e -> createVariable(null, e))
            .filter(Objects::nonNull)
            .collect(Collectors.toSet());
        // Added only when non-empty, so the uncategorized category never appears without
        // variables. Its members are also appended to the complete variables list.
        if( !unregisteredVariables.isEmpty() ) {
            variables.addAll(unregisteredVariables);
            categories.add(new CleVariableCategoryImpl(CleVariableCategory.UNCATEGORIZED_NAME, unregisteredVariables));
        }
    }

    @Override
    public Collection<CleVariable> getVariables() {
        // Read-only view over the internal list; callers cannot add or remove entries through it.
        return Collections.unmodifiableCollection(variables);
    }

    @Override
    public Collection<CleVariableCategory> getCategories() {
        return Collections.unmodifiableCollection(categories);
    }

    /**
     * Creates the variable
     * 
     * @param descriptor The configuration element descriptor
     * 
     * @return The {@link CleVariableImpl}
     */
    private CleVariableImpl createVariable(RcpConfigurationElementDescriptor descriptor) {
        // Resolves a name referenced from a category. An undeclared name is logged against the
        // referencing element and yields null, which the category stream filters out.
        String name = descriptor.getName();
        CleEclipseVariableDescriptor eclipseVariableDescriptor = findEclipseVariableDescriptor(name);
        if( eclipseVariableDescriptor == null ) {
            ExtensionDiagnostician.log(CleVariablesPreferencesActivator.getInstance(), new ExtensionDiagnostic(descriptor.getElement(), NLS.bind(Messages.CleVariablesManagerImpl_variable_0_is_not_declared, name)));
            return null;
        }

        return createVariable(descriptor, eclipseVariableDescriptor);
    }

    /**
     * Helper method to creates a variable
     * 
     * @param descriptor                The configuration element descriptor
     * @param eclipseVariableDescriptor The Eclipse variable descriptor
     * 
     * @return The {@link CleVariableImpl}
     */
    private static CleVariableImpl createVariable(RcpConfigurationElementDescriptor descriptor,
                                                  CleEclipseVariableDescriptor eclipseVariableDescriptor) {

        // Dynamic descriptors are checked first. A value variable also needs its value descriptor
        // to validate, otherwise null is returned. Any other descriptor type is logged as an error
        // and yields null.
        if( eclipseVariableDescriptor instanceof CleEclipseDynamicVariableDescriptor) {
            return new CleDynamicVariableImpl(descriptor, (CleEclipseDynamicVariableDescriptor) eclipseVariableDescriptor);
        }
        else if( eclipseVariableDescriptor instanceof CleEclipseValueVariableDescriptor) {
            CleValueDescriptor cleValueDescriptor = ((CleEclipseValueVariableDescriptor) eclipseVariableDescriptor).getValueDescriptor();
            if( !CleVariablesPreferencesActivator.getInstance().validate(cleValueDescriptor) ) {
                return null;
            }

            return new CleValueVariableImpl(descriptor, (CleEclipseValueVariableDescriptor) eclipseVariableDescriptor);
        }

        CleVariablesPreferencesActivator.getInstance().logError(NLS.bind("Unknown type ''{0}'' of variable with name ''{1}''", eclipseVariableDescriptor.getClass().getName(), descriptor.getName())); //$NON-NLS-1$
        return null;
    }

    /**
     * Finds {@link CleEclipseVariableDescriptor} by name
     * 
     * @param name The variable name
     * 
     * @return The {@link CleEclipseVariableDescriptor}
     */
    private CleEclipseVariableDescriptor findEclipseVariableDescriptor(String name) {
        // Linear scan where the first match wins; descriptors with a null name never match, and a
        // null argument matches nothing.
        return eclipseVariableDescriptors.stream()
                                   .filter(h -> (h.getName() != null && h.getName().equals(name)))
                                   .findFirst()
                                   .orElse(null);
    }

    /**
     * Reports about duplicates
     * 
     * @param entry      The entry
     * @param message    The message to report
     */
    private static <T extends RcpConfigurationElementDescriptor> void reportDuplicates(Map.Entry<String, List<T>> entry,
                                                                                String message) {
        // Called once for each name group. A group of one is not a duplicate; otherwise every
        // declaring element gets its own log entry. For example, S32DS_A referenced from two
        // categories logs two diagnostics, one for each element.
        List<T> descriptors = entry.getValue();
        if( descriptors.size() <= 1 ) {
            return;
        }

        for (T descriptor : descriptors) {
            ExtensionDiagnostician.log(CleVariablesPreferencesActivator.getInstance(), new ExtensionDiagnostic(descriptor.getElement(), NLS.bind(message, entry.getKey())));
        }
    }
}
