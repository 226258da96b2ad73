/*
 * Resolves reference settings in a DDR setting map: each reference is looked up by its reference
 * id in the config set, and the map entry is replaced with the setting that fromReference
 * produces. Struct settings are walked recursively, and array settings are handed to the IID-based
 * overload, which calls each array's own resolve with this resolver. The config set reaches that
 * overload only through localConfigSet, so the map-based resolve has to run before it. After each
 * map pass, duplicate constraints are removed across the config set's tree.
 */
package com.ralvelor.swtools.ddr.model;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.Triplet;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.common.utils.stream.CollectorsUtils;
import com.ralvelor.swtools.periphs.model.data.ConfigSet;
import com.ralvelor.swtools.periphs.model.data.ConfigurationComponent;
import com.ralvelor.swtools.periphs.model.data.Constraint;
import com.ralvelor.swtools.periphs.model.data.IActiveContextRefResolver;
import com.ralvelor.swtools.periphs.model.data.Validation;
import com.ralvelor.swtools.periphs.model.data.setting.ABaseModel;
import com.ralvelor.swtools.periphs.model.data.setting.ACollectionSetting;
import com.ralvelor.swtools.periphs.model.data.setting.ASetting;
import com.ralvelor.swtools.periphs.model.data.setting.ArraySetting;
import com.ralvelor.swtools.periphs.model.data.setting.IID;
import com.ralvelor.swtools.periphs.model.data.setting.ISetting;
import com.ralvelor.swtools.periphs.model.data.setting.ReferenceSetting;
import com.ralvelor.swtools.periphs.model.data.setting.StructSetting;

import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.logging.Logger;

/**
 * The Class DDRReferenceResolver.
 */
public class DDRReferenceResolver implements IActiveContextRefResolver {

	/** The logger. */
	private static final Logger LOGGER = LogManager.getLogger(DDRReferenceResolver.class);
	
	/**
	 * Holds the config set written by the map-based resolve just before it hands an array over,
	 * and read by the IID-based overload for references and structs. It starts as a config set
	 * built from empty strings and nulls.
	 */
	private volatile ConfigSet localConfigSet = new ConfigSet("", "", null, "", null);
	

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.ralvelor.swtools.periphs.model.data.IActiveContextRefResolver#
	 * resolve(java.util.Map)
	 */
	@Override
	public void resolve(Map<String, ISetting> where, final ConfigurationComponent component, ConfigSet configSet) {
		// An empty map returns here, so the constraint cleanup below is skipped as well.
		if(where.isEmpty())return;
		for (ISetting sett : where.values()) {
			assert sett != null;
			if (sett instanceof ReferenceSetting) {
				ReferenceSetting rs = (ReferenceSetting) sett;
					// Replaces the map entry with the resolved setting, keyed by the resolved
					// setting's own id.
					resolveReferenceSetting(where, component, configSet, rs);
			} else if (sett instanceof StructSetting) {
				resolve(((StructSetting) sett).getSettings(), component, configSet);
			} else if (sett instanceof ArraySetting) {
				// Must be set before the call below, because that overload receives only a set id
				// and not the config set.
				localConfigSet = configSet;
				// The caller is a lambda rather than a ConfigurationComponent, so the overload
				// takes its else branch and walks the settings of where.
				resolve(() -> "", where, component, sett.getId());
			}
		}
		// This also runs at the end of each recursive pass into a struct, so the same config set
		// can be deduplicated several times.
		removeConstraintDuplicates(configSet);
	}
	/**
	 * @param where super where
	 * @param component comp
	 * @param configSet super configSet
	 * @param rs reference setting
	 */
	private void resolveReferenceSetting(Map<@Nullable String, @Nullable ISetting> where,
			final ConfigurationComponent component, ConfigSet configSet, ReferenceSetting rs) {

		// When the component id is empty, the reference is left in the map unresolved.
		if (!component.getId().isEmpty()) {
			Triplet<ISetting, ConfigSet, ConfigurationComponent> target = findSetting(component, configSet,
					rs);
			assert target != null;
			final ISetting targetSett = target.getFirst();
			// findSetting has already applied fromReference once, and it is applied again here
			// with the same reference.
			final ISetting fromReference = targetSett.fromReference(rs);
			if (fromReference instanceof ACollectionSetting) {
				resolve(((ACollectionSetting) fromReference).getSettings(), component, configSet);
			}
			where.put(fromReference.getId(), fromReference);
		}
	}

	/**
	 * @param component  comp
	 * @param configSet  configSet
	 * @param rs      the reference setting
	 * @return the corresponding ReferenceSetting with source origin
	 */
	private static @Nullable Triplet<ISetting, ConfigSet, ConfigurationComponent> findSetting(
			ConfigurationComponent component, ConfigSet configSet, ReferenceSetting rs) {
		// The path has a single element, the reference id, so the lookup is by that id within
		// configSet.
		ISetting st = configSet.find(new String[] { rs.getReferenceID() });
		st = st != null ? st.fromReference(rs) : null;
		assert st != null;
		return new Triplet<>(st, configSet, component);
	}

	@Override
	public void resolve(IID caller, Map<String, ISetting> where, @Nullable ConfigurationComponent comp, String setID) {
		// Component callers are sent through the map-based resolve with the component's set for
		// setID; requireNonNull throws if comp or that set is null.
		if (caller instanceof ConfigurationComponent) {
			resolve(where, Objects.requireNonNull(comp), Objects.requireNonNull(Objects.requireNonNull(comp).getConfigSet(setID)));
		} else {
			for (ISetting sett : where.values()) {
				if (sett instanceof ArraySetting) {
					final ArraySetting arr = (ArraySetting) sett;
					arr.resolve(this, comp, setID);
				}
				if (sett instanceof ReferenceSetting) {
					ReferenceSetting rs = (ReferenceSetting) sett;
					assert comp != null;
					// Uses the set stored by the most recent map-based resolve, not one looked up
					// from setID.
					resolveReferenceSetting(where, comp, localConfigSet, rs);
				} else if (sett instanceof StructSetting) {
					assert comp != null;
					resolve(((StructSetting) sett).getSettings(), comp, localConfigSet);
				}
			}
		}
	}

	/**
	 * Remove duplicates in contraints found in the data model
	 * 
	 * @param model the model to perform the contraints' duplicates removal on
	 */
	@SuppressWarnings("unlikely-arg-type")
	public static void removeConstraintDuplicates(ABaseModel model) {

		// Stays null for node types other than settings and config sets, so such nodes are only
		// logged.
		Validation validation = null;
		if (model instanceof ASetting) {
			validation = ((ASetting) model).getValidation();
			if (model instanceof ACollectionSetting) {

				((ACollectionSetting) model).getSettings()
						.forEach((key, setting) -> removeConstraintDuplicates((ABaseModel) Objects.requireNonNull((ASetting) setting)));
			}

		} else if (model instanceof ConfigSet) {
			ConfigSet configset = (ConfigSet) model;
			validation = configset.getValidation();

			((ConfigSet) configset).getSettings()
					.forEach((key, setting) -> removeConstraintDuplicates((ABaseModel) Objects.requireNonNull((ASetting) setting)));

		} else {
			LOGGER.severe(String.format(
					"The provided datamodel node, %s, is not the correct type in DDRController::removeContraintDuplicates",
					model.getClass().getName()));
		}
		if(validation!=null) {
			// The stream keeps the first occurrence of each constraint equal by equals, in order,
			// so constraints [a, b, a] become [a, b].
			List<Constraint> filteredConstraints = validation.getConstraints().stream().distinct()
					.collect(CollectorsUtils.toList());
			validation.setConstraints(filteredConstraints);
		}

	}

}
