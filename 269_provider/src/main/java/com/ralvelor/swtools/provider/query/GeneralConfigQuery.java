/*
 * Answers two kinds of dependency queries from the shared configuration. "Tool" queries cover a
 * tool's enabled flag and the names of its functional groups, either all of them or only those
 * called from init. "Configuration" queries cover the processor (name, package, family, series,
 * selected core) and the SDK version, chosen by matching resourceId to "processor" or "SDK". An
 * empty configuration logs a warning and returns an empty list, and an unknown type, id or feature
 * is logged at SEVERE with nothing returned. Group-name queries go through answerFuncGroupQuery,
 * which may produce no answer.
 */
package com.ralvelor.swtools.provider.query;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.expert.processordb.IProcessorMasterToolInfo;
import com.ralvelor.swtools.expert.processordb.ISupportedDerivativesForSwTools;
import com.ralvelor.swtools.expert.processordb.SupportedDerivativesForSwTools;
import com.ralvelor.swtools.kex.selector.IMcuIdentification;
import com.ralvelor.swtools.provider.configuration.ISharedConfiguration;
import com.ralvelor.swtools.provider.configuration.dependencies.DependencyQueryAnnotation;
import com.ralvelor.swtools.provider.configuration.dependencies.DependencyQueryResult;
import com.ralvelor.swtools.provider.configuration.dependencies.DependencyResourceAnotation;
import com.ralvelor.swtools.provider.configuration.dependencies.IDependencyQuery;
import com.ralvelor.swtools.provider.configuration.dependencies.IDependencyQueryResult;
import com.ralvelor.swtools.provider.configuration.storage.ProcessorCore;
import com.ralvelor.swtools.provider.configuration.storage.StorageTool;
import com.ralvelor.swtools.provider.configuration.storage.StorageToolBaseConfiguration;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

@DependencyQueryAnnotation(resources = { @DependencyResourceAnotation(resourceType = "Configuration",
        features = { "value", "version", "name", "package", "family", "series", "SelectedCore" }),
        @DependencyResourceAnotation(resourceType = "Tool",
                features = { "enabled", "funcGroupNames", "initGroupNames" }) })
public class GeneralConfigQuery implements IDependencyQuery
{
    private final static Logger LOGGER = LogManager.getLogger(GeneralConfigQuery.class);
    // These are compared with resourceId without regard to case, and only under the
    // "Configuration" resource type.
    private static final String RESOURCE_PROCESSOR = "processor";
    private static final String RESOURCE_SDK = "SDK";
    // This is a java.util.logging pattern: {0} receives the feature name and {1} the resourceId,
    // passed in that order as an Object array.
    private static final String UNKNOWN_FEATURE_MSG = "Unknown feature {0} for resourceId {1}";

    @Override
    public Collection<IDependencyQueryResult> query(final ISharedConfiguration cfg, String resourceType,
            String resourceId, String featureName)
    {
        ArrayList<@NonNull IDependencyQueryResult> result = new ArrayList<IDependencyQueryResult>();
        if (cfg.isEmpty())
        {
            LOGGER.warning("GeneralConfigQuery asked for empty configuration.");
            return result;
        }

        FrameworkTool frameworkTool = FrameworkTool.getInstance();

        if ("Tool".equalsIgnoreCase(resourceType))
        {
            if ("enabled".equalsIgnoreCase(featureName))
            {
                final StorageTool tool = cfg.getTools().getTool(resourceId);
                // The && short-circuit avoids calling isEnabled on a null tool, so a missing tool
                // and a disabled tool both answer false.
                Boolean val = (tool != null) && tool.isEnabled();
                DependencyQueryResult answer = new DependencyQueryResult(val, //
                        frameworkTool, //
                        frameworkTool.getGlobalConfiguration());
                result.add(answer);
            }
            else if ("funcGroupNames".equalsIgnoreCase(featureName))
            {
                // Passing false collects every functional group's name. A null return, meaning a
                // missing or disabled tool or no groups, adds nothing to the result.
                final IDependencyQueryResult funcGroupNamesResult = answerFuncGroupQuery(cfg, resourceId, false);
                if (funcGroupNamesResult != null)
                {
                    result.add(funcGroupNamesResult);
                }
            }
            else if ("initGroupNames".equalsIgnoreCase(featureName))
            {
                // Passing true keeps only groups whose isCalledFromInit returns true. For example,
                // the FrameworkTool's global configuration would qualify.
                final IDependencyQueryResult funcGroupNamesResult = answerFuncGroupQuery(cfg, resourceId, true);
                if (funcGroupNamesResult != null)
                {
                    result.add(funcGroupNamesResult);
                }
            }
            else
            {
                LOGGER.log(Level.SEVERE, UNKNOWN_FEATURE_MSG, new Object[] { featureName, resourceId });
            }

        }
        else if ("Configuration".equalsIgnoreCase(resourceType))
        {
            // The identification is read once and shared by every Configuration branch, including
            // the SDK branch, without a null check.
            IMcuIdentification ident = cfg.getCommonConfig().getMcuIdentification();

            if (RESOURCE_PROCESSOR.equalsIgnoreCase(resourceId))
            {
                if ("name".equalsIgnoreCase(featureName))
                {
                    // returns name of the processor (MCU) of the configuration
                    DependencyQueryResult answer = new DependencyQueryResult(ident.getMcu(), //
                            frameworkTool, //
                            frameworkTool.getGlobalConfiguration());
                    result.add(answer);
                }
                else if ("package".equalsIgnoreCase(featureName))
                {
                    // returns package of the processor
                    DependencyQueryResult answer = new DependencyQueryResult(ident.getPackage(), //
                            frameworkTool, //
                            frameworkTool.getGlobalConfiguration());
                    result.add(answer);
                }
                else if ("family".equalsIgnoreCase(featureName))
                {
                    // The family depends on both the MCU name and the SDK version, so the same MCU
                    // can map to different families under different SDKs.
                    ISupportedDerivativesForSwTools derivatives = SupportedDerivativesForSwTools
                            .getSupportedDerivativesForSwTools();
                    DependencyQueryResult answer = new DependencyQueryResult(
                            derivatives.getCpuFamily(ident.getMcu(), ident.getSdkVersion()), //
                            frameworkTool, //
                            frameworkTool.getGlobalConfiguration());
                    result.add(answer);
                }
                else if ("series".equalsIgnoreCase(featureName))
                {
                    // returns series of the processor
                    ISupportedDerivativesForSwTools derivatives = SupportedDerivativesForSwTools
                            .getSupportedDerivativesForSwTools();
                    // The series comes from the master tool info for the MCU and SDK version. A
                    // null result means the derivative database has no entry for this pair.
                    final IProcessorMasterToolInfo masterTool = derivatives
                            .getProcessorMasterToolInfo(ident.getMcu(), ident.getSdkVersion());
                    if (masterTool != null)
                    {
                        DependencyQueryResult answer = new DependencyQueryResult(masterTool.getSeries(), //
                                frameworkTool, //
                                frameworkTool.getGlobalConfiguration());
                        result.add(answer);
                    }
                    else
                    {
                        LOGGER.severe("Not found in supported derivatives processor from configuration");
                        // This throws AssertionError only when assertions are enabled. Otherwise
                        // the severe log is the only effect and the result list stays empty.
                        assert false : "Not found in supported derivatives processor from configuration";
                    }
                }
                else if ("SelectedCore".equalsIgnoreCase(featureName))
                {
                    // returns selected processor core id
                    final ProcessorCore core = cfg.getCommonConfig().getSelectedCore();
                    // The value is null when no core is selected, yet an answer is still added.
                    String selectedCore = (core != null) ? core.getID() : null;
                    DependencyQueryResult answer = new DependencyQueryResult(selectedCore, //
                            frameworkTool, //
                            frameworkTool.getGlobalConfiguration());
                    result.add(answer);
                }
                else
                {
                    LOGGER.log(Level.SEVERE, UNKNOWN_FEATURE_MSG, new Object[] { featureName, resourceId });
                }
            }
            else if (RESOURCE_SDK.equalsIgnoreCase(resourceId))
            {
                if ("version".equalsIgnoreCase(featureName))
                {
                    DependencyQueryResult answer = new DependencyQueryResult(ident.getSdkVersion(), //
                            frameworkTool, //
                            frameworkTool.getGlobalConfiguration());
                    result.add(answer);
                }
                else
                {
                    LOGGER.log(Level.SEVERE, UNKNOWN_FEATURE_MSG, new Object[] { featureName, resourceId });
                }
            }
            else
            {
                // This is reached when resourceId is neither "processor" nor "SDK" in any letter
                // case.
                LOGGER.log(Level.SEVERE, "Unknown resourceID: {0}", resourceId);
            }
        }
        else
        {
            LOGGER.log(Level.SEVERE, "Unknown resourceType {0}", resourceType);
        }

        return result;
    }

    // Returns null in three cases: the tool is not found (logs a warning), the tool is disabled
    // (silently), or it has no group list (logs a warning). Otherwise it returns a result owned by
    // the tool itself, not by FrameworkTool, and paired with the framework's global configuration.
    // When defaultInitOnly is true, only groups called from init are counted.
    private static @Nullable IDependencyQueryResult answerFuncGroupQuery(final ISharedConfiguration cfg,
            String resourceId, boolean defaultInitOnly)
    {
        IDependencyQueryResult result = null;
        final StorageTool tool = cfg.getTools().getTool(resourceId);
        if (tool != null)
        {
            if (tool.isEnabled())
            {
                List<? extends @NonNull StorageToolBaseConfiguration> functionalGroups = tool.getFunctionalGroups();
                // The HashSet removes duplicate names and keeps no order. For example, groups A
                // (init), B and A again give {A, B}, or just {A} when defaultInitOnly is true.
                Set<@NonNull String> configNames = new HashSet<>();
                if (functionalGroups != null)
                {
                    // When defaultInitOnly is false the filter passes every group. An empty group
                    // list still yields an answer whose set is empty, not null.
                    functionalGroups.stream().filter(x -> !defaultInitOnly || x.isCalledFromInit())
                            .forEach(x -> configNames.add(x.getName()));
                    result = new DependencyQueryResult(configNames, //
                            tool, //
                            FrameworkTool.getInstance().getGlobalConfiguration());
                }
                else
                {
                    LOGGER.warning(new StringBuilder("No function groups found for ").append(resourceId).append(" Tool")
                            .toString());
                }
            }

        }
        else
        {
            LOGGER.warning(new StringBuilder("Storage of ").append(resourceId).append(" tool not found").toString());

        }
        return result;
    }

}
