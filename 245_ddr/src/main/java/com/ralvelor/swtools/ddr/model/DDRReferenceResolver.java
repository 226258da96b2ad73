/*
 * Resolves reference settings in DDR configuration data in place. Each ReferenceSetting in a
 * settings map is replaced by the setting it points to, and the walk recurses through struct,
 * collection and array settings. The no-argument resolve visits every config set of every
 * configuration component from the AvailableComponents given to setCaller; until setCaller accepts
 * one, getActiveComponents throws. Array settings are resolved against localConfigSet, which is
 * shared state set under the object lock. After each config set is walked, duplicate constraints
 * are removed from its validation data.
 */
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

public class DDRReferenceResolver implements IActiveContextRefResolver {

	private static final Logger LOGGER = LogManager.getLogger(DDRReferenceResolver.class);

	@Nullable
	private AvailableComponents activeComponents;

	/**
	 * The config set that settings reached through an array resolve against; resolve replaces it,
	 * under this object's lock, each time it meets an ArraySetting.
	 */
	private IConfigSet localConfigSet = new ConfigSet("", "", null, "",null);

	public void resolve(Map<String, ISetting> where, IConfigurationComponent component, IConfigSet configSet) {
		// An empty map returns early, so removeConstraintDuplicates is also skipped for that
		// config set.
		if (where.isEmpty()) {
			return;
		}
		for (ISetting sett : where.values()) {
			assert sett != null;
			if (sett instanceof ReferenceSetting) {
				ReferenceSetting rs = (ReferenceSetting) sett;
				resolveReferenceSetting(where, component, configSet, rs);
			} else if (sett instanceof StructSetting) {
				resolve(((StructSetting) sett).getSettings(), component, configSet);
			} else if (sett instanceof ArraySetting) {
				// The lock keeps localConfigSet fixed while the array's settings resolve, because
				// the no-argument resolve runs config sets in parallel streams. The lambda caller
				// is not a ConfigurationComponent, so the four-argument resolve takes its
				// local-config-set branch.
				synchronized (this) {
					localConfigSet = configSet; // add reference to config set for reference resolving inside array settings
					this.resolve(() -> "", where, component, sett.getId());
				}
			}
		}
		removeConstraintDuplicates(configSet);
	}

	private void resolveReferenceSetting(Map<@Nullable String, ISetting> where, IConfigurationComponent component, IConfigSet configSet, ReferenceSetting rs) {
		// Components with an empty id leave their references unresolved.
		if (component.getId().isEmpty()) {
			return;
		}
		Triplet<ISetting, IConfigSet, IConfigurationComponent> target = findSetting(component, configSet, rs);
		assert target != null;
		// findSetting has already looked the target up by reference id and applied fromReference
		// once; a collection result is resolved recursively before it is stored under its own id.
		ISetting fromReference = target.getFirst().fromReference(rs); 
		if (fromReference instanceof ACollectionSetting) {
			resolve(((ACollectionSetting) fromReference).getSettings(), component, configSet);
		}
		where.put(fromReference.getId(), fromReference);
	}

	@Nullable
	private static Triplet<ISetting, IConfigSet, IConfigurationComponent> findSetting(IConfigurationComponent component,
			IConfigSet configSet, ReferenceSetting rs) {
		ISetting st = configSet.find(rs.getReferenceID());
		st = (st != null) ? st.fromReference(rs) : null;
		assert st != null;
		return new Triplet(st, configSet, component);
	}

	public void resolve(IID caller, Map<String, ISetting> where, @Nullable IConfigurationComponent comp, String setID) {
		if (comp == null) {
			return;
		}
		if (!(caller instanceof ConfigurationComponent)) { // other callers are resolved against the local config set
			for (ISetting sett : where.values()) {
				if (sett instanceof ArraySetting) {
					ArraySetting arr = (ArraySetting) sett;
					arr.resolve(this, comp, setID);
				}
				if (sett instanceof ReferenceSetting) {
					ReferenceSetting rs = (ReferenceSetting) sett;
					resolveReferenceSetting(where, comp, localConfigSet, rs);
				} else if (sett instanceof StructSetting) {
					// dive into struct
					this.resolve(((StructSetting) sett).getSettings(), comp, localConfigSet);
				}
			}
		} else {
			// For a ConfigurationComponent caller, the set is looked up by setID; an unknown id
			// leaves the map unchanged.
			IConfigSet configSet = comp.getConfigSet(setID);
			if (configSet != null) {
				resolve(where, comp, configSet);
			}
		}
	}

	/**
	 * Walks an ASetting or ConfigSet tree depth first. Each node's constraint list keeps only the
	 * first of any equal constraints, using Constraint equality. For example, [a, b, a] becomes
	 * [a, b]. Any other node type is only logged.
	 */
	public static void removeConstraintDuplicates(IBaseModel model) {
		Validation validation = null;
		if (model instanceof ASetting) {
			validation = ((ASetting) model).getValidation();

			if (model instanceof ACollectionSetting) {
				((ACollectionSetting) model).getSettings()
						.forEach((key, setting) -> removeConstraintDuplicates(Objects.requireNonNull((ASetting) setting)));
				;
			}
		} else if (model instanceof ConfigSet) {
			ConfigSet configset = (ConfigSet) model;
			validation = configset.getValidation();
			configset.getSettings()
					.forEach((key, setting) -> removeConstraintDuplicates(Objects.requireNonNull((ASetting) setting)));
		} else {
			LOGGER.severe(String.format(
					"The provided datamodel node, %s, is not the correct type in DDRController::removeContraintDuplicates",
					model.getClass().getName()));
		}

		if (validation != null) {
			List<Constraint> filteredConstraints = validation.getConstraints().stream().distinct()
					.collect(CollectorsUtils.toList());
			validation.setConstraints(filteredConstraints);
		}
	}

	
	@Override
	public void setCaller(@NonNull Object caller) {
		// Any object other than AvailableComponents is logged and the previous components are
		// kept.
		if (caller instanceof AvailableComponents) {
			activeComponents = (AvailableComponents) caller;
		} else {
			LOGGER.severe("The provided caller is not the correct type in DDRController::setCaller");
		}
	}

	public void resolve() {
		// With no configuration components, an error naming the board is logged and nothing is
		// resolved.
		if (getActiveComponents().getConfigComps().isEmpty()) {
			LOGGER.severe(
					"Could not retrieve available components for the current mcu " + getActiveComponents().getMcu().getBoard());
			return;
		}
		// Each config set is passed with its component as caller, so it goes through the
		// ConfigurationComponent branch of the four-argument resolve.
		getActiveComponents().getConfigComps().parallelStream().forEach(configComponent -> {
			configComponent.getConfigSets().parallelStream().forEach(configSet -> {
				this.resolve(configComponent, configSet.getSettings(), configComponent, configSet.getId());
			});
		});
	}

	public AvailableComponents getActiveComponents() {
		return Objects.requireNonNull(activeComponents);
	}
}
