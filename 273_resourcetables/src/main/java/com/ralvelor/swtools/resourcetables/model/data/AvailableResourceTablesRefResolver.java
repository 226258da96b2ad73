package com.ralvelor.swtools.resourcetables.model.data;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.resourcetables.model.data.setting.ACollectionSetting;
import com.ralvelor.swtools.resourcetables.model.data.setting.ArraySetting;
import com.ralvelor.swtools.resourcetables.model.data.setting.IID;
import com.ralvelor.swtools.resourcetables.model.data.setting.ISetting;
import com.ralvelor.swtools.resourcetables.model.data.setting.ReferenceSetting;

import java.text.MessageFormat;
import java.util.Map;
import java.util.logging.Logger;

/**
 * Implementation of {@link IActiveContextRefResolver} that resolves references of all active table data. References from one table can
 * point to another table, so the resolving must be done at once for all of them.
 */
public class AvailableResourceTablesRefResolver implements IActiveContextRefResolver {

    /** Logger instance */
    private static final Logger LOGGER = LogManager.getLogger(AvailableResourceTablesRefResolver.class);

    /** Container with active resource tables for which this resolver operates */
    protected IActiveContextRefContainer activeResourceTables;

    /**
     * Resource table for which the Reference settings are being resolved
     */
    @Nullable
    protected ResourceTable currentResourceTable;

    /**
     * Constructor with params
     * 
     * @param activeResourceTables
     *            A reference to the active resource tables (reference container)
     */
    public AvailableResourceTablesRefResolver(IActiveContextRefContainer activeResourceTables) {
        this.activeResourceTables = activeResourceTables;
    }

    @Override
    public void resolve() {
        // Each table calls back into this resolver, which sets that table as current while its
        // settings are processed.
        for (ResourceTable t : activeResourceTables.getResourceTables()) {
            t.resolve(this);
        }
    }

    /**
     * The resolver does not depend on the caller.
     */
    @Override
    public void setCaller(final @NonNull Object caller) {
        // Intentionally does nothing
    }

    @Override
    public void resolve(final IID caller, final Map<String, ISetting> where, final @Nullable IConfigurationComponent comp,
            final String setID) {
        // Valid only while resolve(ResourceTable, Map) has set the current table; otherwise no
        // table is available to look up references.
        if (currentResourceTable == null) {
            throw new IllegalStateException("Incorrect method usage - use {@link #resolve(ResourceTable, LinkedHashMap)}");
        }
        // Nested collections and arrays are resolved first. References at this level are handled
        // in a second pass.
        for (ISetting sett : where.values()) {
            if (sett instanceof ACollectionSetting) {
                resolve(caller, ((ACollectionSetting) sett).getSettings(), comp, setID);
            } else if (sett instanceof ArraySetting) {
                ((ArraySetting) sett).resolve(this, comp, setID);
            }
        }
        for (ISetting sett : where.values()) {
            if (sett instanceof ReferenceSetting) {
                resolveReferenceSetting(caller, where, setID, (ReferenceSetting) sett);
            }
        }
    }

    /**
     * @param caller
     *            Object that calls this method
     * @param where
     *            Where are elements to be resolved
     * @param setID
     *            setting identifier
     * @param rs
     *            referenced setting
     */
    private void resolveReferenceSetting(final IID caller, final Map<String, ISetting> where, final String setID,
        final ReferenceSetting rs) {
        if (currentResourceTable == null) {
            throw new IllegalStateException("Incorrect method usage - use {@link #resolve(ResourceTable, Map)}");
        }
        // A reference into a named config set cannot be looked up in the current table. It is
        // logged and left unresolved.
        if (!setID.isEmpty()) {
            LOGGER.severe(MessageFormat.format(
                    "[DATA] An instance of \"{0}\" with ID \"{1}\" contains an unresolvable reference with ID "
                            + "\"{2}\" to a setting in an identified component and config-set with ID \"{3}\"",
                    caller.getClass().getSimpleName(), caller.getId(), rs.getId(), setID));
            return;
        }

        // The target is searched only in the table currently being resolved.
        final ISetting targetSett = currentResourceTable.find(rs.getReferenceID());
        if (targetSett == null) {
            LOGGER.severe(MessageFormat.format(
                    "[DATA] An instance of \"{0}\" with ID \"{1}\" contains an unresolvable reference with ID \"{2}\"",
                    caller.getClass().getSimpleName(), caller.getId(), rs.getId()));
            return;
        }

        // The reference is replaced by a setting built from the target, stored under the
        // reference's ID, so the reference entry is overwritten.
        final ISetting fromReference = targetSett.fromReference(rs);
        where.put(rs.getId(), fromReference);

        // The whole map is scanned again, so any references inside the newly inserted setting are
        // resolved as well.
        resolveCurrentResourceTable(caller, where);
    }

    /**
     * Resolve references of the given resource table
     * 
     * @param caller
     *            Resource table whose references are resolved
     * @param where
     *            Where are elements to be resolved
     */
    public void resolve(final ResourceTable caller, final Map<String, ISetting> where) {
        // The current table is set only for the duration of this call and cleared afterwards. This
        // is why the other resolve methods reject calls made outside it.
        currentResourceTable = caller;
        resolveCurrentResourceTable(caller, where);
        currentResourceTable = null;
    }

    /**
     * Resolve references in a current resource table
     * 
     * @param caller
     *            Object that calls this method
     * @param where
     *            Where are elements to be resolved
     */
    private void resolveCurrentResourceTable(final IID caller, final Map<String, ISetting> where) {
        for (ISetting sett : where.values()) {
            if (sett instanceof ACollectionSetting) {
                resolveCurrentResourceTable(caller, ((ACollectionSetting) sett).getSettings());
            } else if (sett instanceof ArraySetting) {
                ((ArraySetting) sett).resolve(this, null, "");
            }
        }
        for (ISetting sett : where.values()) {
            if (sett instanceof ReferenceSetting) {
                // An empty default means a plain in-table reference. A non-empty ID is logged as
                // unresolvable.
                final String setID = ReferenceResolverHelper.getRefConfigSet((ReferenceSetting) sett, "");
                resolveReferenceSetting(caller, where, setID, (ReferenceSetting) sett);
            }
        }
    }

}
