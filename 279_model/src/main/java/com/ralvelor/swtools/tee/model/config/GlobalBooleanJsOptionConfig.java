/*
 * Presents a script-defined global option as a boolean kept in the inherited integer value, where
 * any nonzero number reads as true and setting writes back 1 or 0. Validation only runs when the
 * option model names a component dependency and the option is both enabled and set. It then asks
 * the dependency query engine of the shared configuration whether the dependency exists and, if no
 * result answers true, reports a problem with the level and description that the dependency
 * defines.
 */
package com.ralvelor.swtools.tee.model.config;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.provider.configuration.ErrorLevels;
import com.ralvelor.swtools.provider.configuration.ISharedConfiguration;
import com.ralvelor.swtools.provider.configuration.SharedConfigurationFactory;
import com.ralvelor.swtools.provider.configuration.dependencies.DependencyQueryFactory;
import com.ralvelor.swtools.provider.configuration.dependencies.IDependencyQuery;
import com.ralvelor.swtools.provider.configuration.dependencies.IDependencyQueryResult;
import com.ralvelor.swtools.resourcetables.model.data.Dependency;
import com.ralvelor.swtools.tee.model.data.trust_model.GlobalOptionJs;
import com.ralvelor.swtools.tee.model.problems.TeeGenericProblem;
import com.ralvelor.swtools.tee.model.problems.TeeProblemWithResource;

import java.util.Collection;
import java.util.stream.Stream;

public class GlobalBooleanJsOptionConfig extends AGlobalJsOptionConfig implements IBooleanOptionConfig {

    /**
     * @param optionModel - option model
     * @param value - initial value
     * @param description - option description
     * @param enabled - a flag whether the option is enabled {@code true} or disabled {@code false}
     */
    protected GlobalBooleanJsOptionConfig(final GlobalOptionJs optionModel, final int value, final String description,
        final boolean enabled) {
        super(optionModel, value, description, enabled);
    }

    @Override
    public boolean asBooleanOption() {
        // Any nonzero value counts as true, so 2 and -1 both read as true.
        return this.value != 0 ? true : false;
    }

    @Override
    public void setAsBooleanOption(final boolean value) {
        // Normalises to exactly 1 or 0, so after a set the stored value is one of those two even
        // if it was 2 before.
        this.value = value ? 1 : 0;
    }
    
    @Override
    public @Nullable TeeProblemWithResource validate() {
        final GlobalOptionJs optionModel = getOptionModel();
        final Dependency componentDependency = optionModel.getComponentDependency();
        if (componentDependency != null) {
            // Disabled options and options set to false skip the query and validate to null.
            if (this.enabled && asBooleanOption()) {
                // only if enabled and set to true
                final ISharedConfiguration configuration = SharedConfigurationFactory.getSharedConfigurationSingleton();
                // The engine is obtained for the shared configuration singleton, and that same
                // configuration is passed to query along with the dependency's resource type, its
                // resource id and the "exists" query.
                final IDependencyQuery queryEngine = DependencyQueryFactory.getQueryInstance(configuration);
                final Collection<IDependencyQueryResult> queryResults = queryEngine.query(configuration,
                    componentDependency.getResourceType(), componentDependency.getResourceId(), "exists"); //$NON-NLS-1$
                if (!checkResults(queryResults)) {
                    // The error level comes from the dependency's level text through
                    // ErrorLevels.textToLevel, and the message is the dependency's own
                    // description.
                    final TeeGenericProblem problem = new TeeGenericProblem(
                        ErrorLevels.textToLevel(componentDependency.getLevel()),
                        TeeGenericProblem.TeeProblemType.GLOBAL_OPTION,
                        getLabelText(), componentDependency.getDescription(), this,
                        TeeGenericProblem.ViewKind.SECURITY_ACCESS_CONFIGURATION);
                    return new TeeProblemWithResource(this, problem);
                }
            }
        }
        return null;
    }

    private static boolean checkResults(Collection<IDependencyQueryResult> queryResults) {
        // Passes only when at least one result's value is a Boolean true; an empty collection,
        // null values or non-Boolean values such as the string "true" all fail.
        final Stream<Object> resultValues = queryResults.stream().map(IDependencyQueryResult::getValue);
        return resultValues.anyMatch(value -> value instanceof Boolean && (boolean) value);
    }
}
