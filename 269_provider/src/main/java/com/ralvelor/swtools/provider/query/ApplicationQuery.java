/*
 * Answers dependency queries about the running application (its version and id) and about a
 * registered tool (its version, looked up by the tool id in resourceId). The resource type and
 * feature name are matched without regard to case. Each supported pair adds exactly one
 * DependencyQueryResult, owned by the FrameworkTool singleton and its global configuration. Any
 * other pair, or a tool id with no registered product, yields an empty list. The shared
 * configuration argument is never read, so unlike the sibling queries there is no
 * empty-configuration check.
 */
package com.ralvelor.swtools.provider.query;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.configuration.SwToolsProduct;
import com.ralvelor.swtools.configuration.SwToolsProductConfiguration;
import com.ralvelor.swtools.provider.configuration.ISharedConfiguration;
import com.ralvelor.swtools.provider.configuration.dependencies.DependencyQueryAnnotation;
import com.ralvelor.swtools.provider.configuration.dependencies.DependencyQueryResult;
import com.ralvelor.swtools.provider.configuration.dependencies.DependencyResourceAnotation;
import com.ralvelor.swtools.provider.configuration.dependencies.IDependencyQuery;
import com.ralvelor.swtools.provider.configuration.dependencies.IDependencyQueryResult;
import com.ralvelor.swtools.provider.processors.KExProcessorsProvider;

import java.util.ArrayList;
import java.util.Collection;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.eclipse.core.runtime.IProduct;
import org.eclipse.core.runtime.Platform;
import org.osgi.framework.Bundle;
import org.osgi.framework.Version;

@DependencyQueryAnnotation(resources = { @DependencyResourceAnotation(resourceType = "Application",
        features = { "version", "id" }),
        @DependencyResourceAnotation(resourceType = "Tool",
                features = { "version" }) })
public class ApplicationQuery implements IDependencyQuery
{
    private final static Logger LOGGER = LogManager.getLogger(GeneralConfigQuery.class);

    @Override
    public Collection<IDependencyQueryResult> query(final ISharedConfiguration cfg, String resourceType,
            String resourceId, String featureName)
    {

        // Returned as is, so callers get an empty list rather than null when no branch matches.
        ArrayList<@NonNull IDependencyQueryResult> result = new ArrayList<IDependencyQueryResult>();

        FrameworkTool frameworkTool = FrameworkTool.getInstance();

        if ("Application".equalsIgnoreCase(resourceType))
        {
            if ("version".equalsIgnoreCase(featureName))
            {
                // The product or its defining bundle can be absent, for example when no product is
                // running. In that case val stays null, and a result carrying a null value is
                // still added.
                IProduct product = Platform.getProduct();
                Version val = null;
                if (product != null)
                {
                    Bundle bundle = product.getDefiningBundle();
                    if (bundle != null)
                    {
                        // Version.parseVersion throws IllegalArgumentException on a malformed
                        // version string, and that exception leaves query uncaught.
                        val = Version.parseVersion(SwToolsProduct.getProductVersion(product, bundle));
                    }

                }

                DependencyQueryResult answer = new DependencyQueryResult(val, frameworkTool,
                        frameworkTool.getGlobalConfiguration());
                result.add(answer);
            }
            else if ("id".equalsIgnoreCase(featureName))
            {
                // The id answer is a plain String rather than a Version, and it is added even when
                // the call returns null.
                String val = KExProcessorsProvider.getProductForProcessorFilter();
                DependencyQueryResult answer = new DependencyQueryResult(val, frameworkTool,
                        frameworkTool.getGlobalConfiguration());
                result.add(answer);
            }
        }
        else if ("Tool".equalsIgnoreCase(resourceType))
        {
            if ("version".equalsIgnoreCase(featureName))
            {
                // resourceId is used directly as the registered product's id, and no case folding
                // is applied to it.
                SwToolsProduct toolProduct = SwToolsProductConfiguration.getRegisteredProduct(resourceId);
                if (toolProduct == null)
                {
                    // Only a warning is logged, so an unknown tool id yields an empty result
                    // collection rather than a null-valued answer.
                    LOGGER.log(Level.WARNING, "Tool ID not found: {0}", resourceId);
                }
                else
                {
                    DependencyQueryResult answer = new DependencyQueryResult(
                            Version.parseVersion(toolProduct.getVersion()), frameworkTool,
                            frameworkTool.getGlobalConfiguration());
                    result.add(answer);
                }
            }
        }

        return result;
    }

}
