package com.ralvelor.swtools.validation.engine;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.provider.configuration.dependencies.IDependency;
import com.ralvelor.swtools.provider.configuration.dependencies.IDependencyFeature;
import com.ralvelor.swtools.provider.configuration.storage.IDependenciesConfiguration;

import java.util.Collection;

/**
 * {@link IValidationProblem} Provides the relevant information of a validation problem.
 *
 * If the problem represents a conflict (like two functions configuring IO PIN combinations, the list of problems
 * (covered by a resource collection) can be consumed by the conflict. {@link IProblem}
 * {@link IDependencyFeature}
 */
public interface IValidationProblem extends IConfigurationProblem {

    /**
     * Gets the feature dependency related the problem
     *
     * @return the dependency
     */
    IDependency getDependency();

    /**
     * Gets the tool feature related to the problem
     *
     * @return the tool feature
     */
    IDependencyFeature getFeature();

    /**
     * Gets current value of setting / feature value that is result of Validation in Lexical value. For most of cases
     * returns 'NULL', for e.g. when Problem is generated in scope of Validation for
     * Tool:GENERAL.BOARD_SELECTION.BOARD_MCUE feature - then returns lexical value of 'board' of setting
     *
     * @return current lexical value of feature setting, or NULL
     */
    @Nullable
    Object getCurrentValue();

    /**
     * @return Unmodifiable Collection of all/any configurations that belong to same project, where right click fix
     *         configuration was invoked, and where this fix will be or is applied. <br>
     *         This collection has all Dependencies configurations except:
     *         <ul>
     *         <li>the one where fix is applied / according right click context menu item was invoked.</li>
     *         <li>not-Active Pin-Mux configurations (Because Active configurations Must be used for Fixing</li>
     *         <li>configuration to where right click context menu item was invoked.</li>
     *         </ul>
     *         e.g. Needs fix is in PINS scope, i.e. Tools that change Pins.
     */
    Collection<IDependenciesConfiguration> getNonDefaultConfigurationsWithFix();
}
