/*
 * Replaces reference settings inside resource tables with the settings they point to. A reference
 * is looked up either in a configuration component's config set, through AvailableComponents, or
 * in the resource table being resolved. Resolution of one table runs inside resolve(ResourceTable,
 * Map), which stores that table in currentResourceTable for the other paths to read. Each map is
 * walked in two passes: nested collections and arrays first, then the references at that level.
 */
package com.ralvelor.swtools.periphs.model.data;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.Triplet;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.periphs.model.data.setting.ACollectionSetting;
import com.ralvelor.swtools.periphs.model.data.setting.ArraySetting;
import com.ralvelor.swtools.resourcetables.model.data.setting.IID;
import com.ralvelor.swtools.periphs.model.data.setting.ISetting;
import com.ralvelor.swtools.periphs.model.data.setting.ReferenceSetting;

import java.text.MessageFormat;
import java.util.Map;
import java.util.logging.Logger;

public class AvailableResourceTablesRefResolver implements IActiveContextRefResolver {

	@NonNull
	private static final Logger LOGGER = LogManager.getLogger(AvailableResourceTablesRefResolver.class);

	@NonNull
	protected AvailableResourceTables activeResourceTables;

	@NonNull
	protected AvailableComponents activeComponents;
	
	/**
	 * Set only while resolve(ResourceTable, Map) runs; both paths that read it throw
	 * IllegalStateException when it is null.
	 */
	@Nullable
	protected ResourceTable currentResourceTable;

	public AvailableResourceTablesRefResolver(@NonNull AvailableResourceTables activeResourceTables,
			@NonNull AvailableComponents activeComponents) {

		this.activeResourceTables = activeResourceTables;
		this.activeComponents = activeComponents;
	}

	/**
	 * Hands this resolver to every available resource table in turn.
	 */
	public void resolve() {
		for (ResourceTable t : activeResourceTables.getResourceTables()) {
			t.resolve(this);
		}
	}
	
	/**
	 * Unlike resolveCurrentResourceTable, the component and config-set ID come from the caller
	 * rather than from each reference, and they are passed unchanged into nested collections and
	 * arrays.
	 */
	@Override
	public void resolve(IID caller, Map<String, ISetting> where, ConfigurationComponent comp,
			String setID) {
		
		ResourceTable owner = currentResourceTable;
		if (owner == null)
		{
			throw new IllegalStateException("Incorrect method usage - use {@link #resolve(ResourceTable, LinkedHashMap)}");
		}
		
		// First resolve all nested collections and arrays.
		for (ISetting sett : where.values()) {

			if (sett instanceof ACollectionSetting) {
				ACollectionSetting coll = (ACollectionSetting) sett;
				resolve(caller,coll.getSettings(), comp, setID);
				continue;
			}

			if (sett instanceof ArraySetting) {
				ArraySetting arr = (ArraySetting) sett;
				arr.resolve(this, comp, setID);
			}
		}
		
		// At this point all settings contained in collections and arrays are resolved.
		
		for (ISetting sett : where.values()) {
			if (sett instanceof ReferenceSetting)
			{

				ReferenceSetting rs = (ReferenceSetting)sett;
				resolveReferenceSetting(caller, where, comp, setID, rs);
			}
		}
	}

	/**
	 * Three outcomes: with a component, look in that component's config set; with only a set ID,
	 * fail; with neither, look in the owning table. Each failure is logged and the reference is
	 * left in place.
	 */
	private void resolveReferenceSetting(@NonNull IID caller, @NonNull Map<String,ISetting> where, 
			@Nullable ConfigurationComponent comp, @NonNull String setID, @NonNull ReferenceSetting rs) {
		
		ResourceTable owner = currentResourceTable;
		if (owner == null)
		{
			throw new IllegalStateException("Incorrect method usage - use {@link #resolve(ResourceTable, Map)}");
		}

		if (comp != null) {

			Triplet<@NonNull ISetting, @NonNull ConfigSet, @NonNull ConfigurationComponent> target = 
					activeComponents.findSetting(comp, setID, rs.getReferenceID(), false);
			
			if (target == null) {
				LOGGER.severe(MessageFormat.format(
						"An instance of {0} with ID {1} contains an unresolvable reference with ID {2}",
						caller.getClass().getSimpleName(), caller.getId(), rs.getId()));
				return;
			}
			
			ISetting targetSett = target.getFirst();
			ConfigSet targetSet = target.getSecond();
			ConfigurationComponent targetComp = target.getThird();

			// A setting found in another component is rejected if that component lists
			// sub-components, e.g. comp "A" reaching into "B" where B has components.
			if (!comp.getId().equals(targetComp.getId()) && !targetComp.getComponents().isEmpty()) {
				LOGGER.severe(
					MessageFormat.format("Cannot resolve {0} since component with ID {1} contains {2}",
							rs.toString(), targetComp.getId(), targetComp.getComponents()));
				return;
			}

			if (!AvailableComponentsRefResolver.canImport(targetSett, targetComp, comp)) {
				LOGGER.severe(MessageFormat.format("Cannot resolve {0} since {1} is not public",
						rs.toString(), rs.getReferenceID()));
				return;	
			}
			
			// The target's own references are resolved first, in the target's component and config
			// set, before it is copied.
			if (targetSett instanceof IReferenceSettingResolver) {
				((IReferenceSettingResolver)targetSett).resolve(this, targetComp, targetSet.getId());
			}

			// The copy built from the target and reference is stored under its own ID in the same
			// map.
			ISetting fromReference = targetSett.fromReference(rs);
			where.put(fromReference.getId(), fromReference);
			return;
		}
		else if (!setID.isEmpty()) {
			LOGGER.severe(MessageFormat.format(
					"An instance of {0} with ID {1} contains an unresolvable reference with ID {2} to a setting in an identified component and config-set with ID {3}",
					caller.getClass().getSimpleName(), caller.getId(), rs.getId(), setID));
			return;
		}

			// No component and an empty set ID mean the target lives in the table being resolved.
			ISetting targetSett = owner.find(rs.getReferenceID());
			if (targetSett == null) {
				LOGGER.severe(MessageFormat.format(
						"An instance of {0} with ID {1} contains an unresolvable reference with ID {2}",
						caller.getClass().getSimpleName(), caller.getId(), rs.getId()));
				return;
			}

			ISetting fromReference = targetSett.fromReference(rs);
			where.put(fromReference.getId(), fromReference);
			// Re-walks the whole map after each local replacement, so references reached through
			// the new setting are also handled.
			resolveCurrentResourceTable(caller, where);
	}

	/**
	 * Entry point for one table: this table becomes the owner for every reference lookup during
	 * the call.
	 */
	public void resolve(@NonNull ResourceTable caller, @NonNull  Map<String,ISetting> where) {

		this.currentResourceTable = caller;
		resolveCurrentResourceTable(caller, where);
		// Cleared so that calls made outside this method fail instead of reaching a stale table.
		this.currentResourceTable = null;
	}

	private void resolveCurrentResourceTable(@NonNull IID caller, @NonNull  Map<String,ISetting> where) {
		
		// First resolve all nested collections and arrays.
		for (ISetting sett : where.values()) {

			if (sett instanceof ACollectionSetting) {
				ACollectionSetting coll = (ACollectionSetting) sett;
				resolveCurrentResourceTable(caller, coll.getSettings());
				continue;
			}

			if (sett instanceof ArraySetting) {
				ArraySetting arr = (ArraySetting) sett;
				// Arrays get no component and an empty set ID, which sends their references to the
				// owning-table lookup.
				arr.resolve(this, null, "");
			}
		}

		for (ISetting sett : where.values()) {
			if (sett instanceof ReferenceSetting)
			{

				ReferenceSetting rs = (ReferenceSetting)sett;
		
				// Component and set are derived from each reference; the defaults null and ""
				// select the owning-table lookup.
				ConfigurationComponent compID = AvailableComponentsRefResolver.getRefComponent(activeComponents, rs, null);
				String setID = AvailableComponentsRefResolver.getRefConfigSet(rs, "");
				resolveReferenceSetting(caller, where, compID, setID, rs);
			}
		}
	}
}
