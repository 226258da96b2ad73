/*
 * Answers "CPUCore" dependency queries from the core list of the shared configuration. The
 * supported features are the core count, the master core's id, a core's name, the core id at a
 * numeric index, and whether a core exists. An empty configuration logs a warning and returns an
 * empty list. An unknown resource type logs at SEVERE and returns an empty list. An unrecognised
 * feature under "CPUCore" returns an empty list without logging anything. Every answer is owned by
 * the FrameworkTool singleton and its global configuration.
 */
package com.ralvelor.swtools.provider.query;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.provider.configuration.ISharedConfiguration;
import com.ralvelor.swtools.provider.configuration.dependencies.DependencyQueryAnnotation;
import com.ralvelor.swtools.provider.configuration.dependencies.DependencyQueryResult;
import com.ralvelor.swtools.provider.configuration.dependencies.DependencyResourceAnotation;
import com.ralvelor.swtools.provider.configuration.dependencies.IDependencyQuery;
import com.ralvelor.swtools.provider.configuration.dependencies.IDependencyQueryResult;
import com.ralvelor.swtools.provider.configuration.storage.ProcessorCore;

import java.util.ArrayList;
import java.util.Collection;
import java.util.logging.Level;
import java.util.logging.Logger;

@DependencyQueryAnnotation(
        resources = @DependencyResourceAnotation(resourceType = "CPUCore",
                features = { "count", "name", "id", "exists", "master" }))
public class CPUCoreQuery implements IDependencyQuery
{

    private final static Logger LOGGER = LogManager.getLogger(CPUCoreQuery.class);

    /*
     * Supported queries: count - returns the core count (Integer) master - returns the ID of the master core (String
     * or null if there is none) name - returns the name of the given core (String) id - returns the ID of the core at
     * the given index (String) exists - returns whether the given core is available (Boolean)
     */
    @Override
    public Collection<IDependencyQueryResult> query(final ISharedConfiguration cfg, String resourceType,
            String resourceId, String featureName)
    {
        // Stays empty whenever no branch adds an answer, and is never returned as null.
        ArrayList<@NonNull IDependencyQueryResult> result = new ArrayList<IDependencyQueryResult>();
        if (cfg.isEmpty())
        {
            LOGGER.warning("GeneralConfigQuery asked for empty configuration.");
            return result;
        }

        FrameworkTool frameworkTool = FrameworkTool.getInstance();

        if ("CPUCore".equalsIgnoreCase(resourceType))
        {
            if ("count".equalsIgnoreCase(featureName))
            {
                // The value is the size of the core collection, boxed to an Integer; for example,
                // two configured cores give 2.
                DependencyQueryResult answer = new DependencyQueryResult(cfg.getCommonConfig().getCores().size(), //
                        frameworkTool, //
                        frameworkTool.getGlobalConfiguration());
                result.add(answer);
            }
            else if ("master".equalsIgnoreCase(featureName))
            {
                // The value remains null when no core is flagged as master. If several cores are
                // flagged, the break keeps only the first one in the collection's iteration order.
                String id = null;
                for (ProcessorCore core: cfg.getCommonConfig().getCores())
                {
                    if (core.isMaster())
                    {
                        id = core.getID();
                        break;
                    }
                }
                DependencyQueryResult answer = new DependencyQueryResult(id, //
                        frameworkTool, //
                        frameworkTool.getGlobalConfiguration());
                result.add(answer);
            }
            else if ("name".equalsIgnoreCase(featureName))
            {
                // resourceId is treated as a core id here. An unknown id gives a result whose
                // value is null instead of an empty list.
                final ProcessorCore core = cfg.getCommonConfig().findCore(resourceId);
                String val = (core != null) ? core.getName() : null;
                DependencyQueryResult answer = new DependencyQueryResult(val, //
                        frameworkTool, //
                        frameworkTool.getGlobalConfiguration());
                result.add(answer);
            }
            else if ("id".equalsIgnoreCase(featureName))
            {
                // Here resourceId is a position, not an id. A non-numeric string such as "abc"
                // makes Integer.parseInt throw NumberFormatException out of query.
                final int index = Integer.parseInt(resourceId);
                // The cores are copied into an ArrayList so they can be indexed by position,
                // following the collection's iteration order. For example, with three cores, "0"
                // to "2" return ids, while "3" or "-1" log a warning and yield a null value.
                ArrayList<ProcessorCore> list = new ArrayList<>(cfg.getCommonConfig().getCores());
                String val = null;
                if (index >= 0 && index < list.size())
                {
                    final ProcessorCore core = list.get(index);
                    val = core.getID();
                }
                else
                {
                    LOGGER.log(Level.WARNING, "Searching for processor core out of index {0}", resourceId);
                }
                DependencyQueryResult answer = new DependencyQueryResult(val, //
                        frameworkTool, //
                        frameworkTool.getGlobalConfiguration());
                result.add(answer);
            }
            else if ("exists".equalsIgnoreCase(featureName))
            {
                final ProcessorCore core = cfg.getCommonConfig().findCore(resourceId);
                // The value is true only when findCore locates the id. An unknown id still
                // produces an answer with the value false.
                DependencyQueryResult answer = new DependencyQueryResult(core != null, //
                        frameworkTool, //
                        frameworkTool.getGlobalConfiguration());
                result.add(answer);
            }
        }
        else
        {
            LOGGER.log(Level.SEVERE, "Unknown resourceType {0}", resourceType);
        }

        return result;
    }
}
