/*
 * Resolves references among the active configuration components in two stages. First, each config
 * set reference becomes a copy of the referenced config set, which is added to the referencing
 * component. Second, the reference settings inside each config set are resolved. A reference
 * setting is resolved through find: getRefComponent picks the component, and AvailableComponents
 * locates the setting, its config set and its component. The setting built by fromReference is
 * then stored in the caller's map. Settings from another component are imported only when the
 * target component has no subcomponents and canImport allows it; each failure is logged and the
 * reference setting is left in the map.
 */
package com.ralvelor.swtools.periphs.model.data;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.Triplet;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.periphs.model.config.PeriphsProfile;
import com.ralvelor.swtools.periphs.model.data.mcu.EmptyMcu;
import com.ralvelor.swtools.provider.configuration.SharedConfigurationFactory;
import com.ralvelor.swtools.resourcetables.model.config.ExpressionContext;
import com.ralvelor.swtools.resourcetables.model.data.IActiveContextRefResolver;
import com.ralvelor.swtools.resourcetables.model.data.IConfigSet;
import com.ralvelor.swtools.resourcetables.model.data.IConfigSetReference;
import com.ralvelor.swtools.resourcetables.model.data.IConfigurationComponent;
import com.ralvelor.swtools.resourcetables.model.data.IReferenceSettingResolver;
import com.ralvelor.swtools.resourcetables.model.data.ReferenceResolverHelper;
import com.ralvelor.swtools.resourcetables.model.data.setting.IID;
import com.ralvelor.swtools.resourcetables.model.data.setting.ISetting;
import com.ralvelor.swtools.resourcetables.model.data.setting.ReferenceSetting;

import java.text.MessageFormat;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

public class AvailableComponentsRefResolver implements IActiveContextRefResolver {

	private static final Logger LOGGER = LogManager.getLogger(AvailableComponentsRefResolver.class);

	/** The active components. */
	private AvailableComponents activeComponents;

	/**
	 * Context built from a placeholder MCU and a newly created shared configuration. In this class
	 * it is used only by canImport, so whether a setting is public is decided without any real
	 * MCU's data.
	 */
	private static ExpressionContext emptyContext = new ExpressionContext(new PeriphsProfile(new EmptyMcu("empty"), SharedConfigurationFactory.createSharedConfiguration()).getChildContext(), new EmptyMcu("empty"));

	/**
	 * Constructor.
	 *
	 * @param activeComponents the active components
	 */
	public AvailableComponentsRefResolver(AvailableComponents activeComponents) {
		this.activeComponents = activeComponents;
	}

	/**
	 * Resolves the config set references of each active component and then the reference settings of its config sets.
	 */
	@Override
	public void resolve() {
		// For each component, its references are turned into sets before the loop over
		// getConfigSets, so the copied sets also get their reference settings resolved.
		for (final IConfigurationComponent component : this.activeComponents.getConfigComps()) {
			// resolve config set references
			for (final IConfigSetReference reference : component.getConfigSetReferences()) {
				// A null result means the component or config set named by the reference was not
				// found; resolveConfigSetReference has already logged it, so the reference simply
				// adds nothing.
				final IConfigSet resolvedConfigSet = this.resolveConfigSetReference(reference, component);
				if (resolvedConfigSet != null) {
					component.addConfigSet(resolvedConfigSet);
				}
			}
			// Runs only after every reference of this component has been handled, and the
			// references are cleared right after it.
			component.updateGlobalConfigSetFromReference();
			component.clearConfigSetReferences();

			// resolve reference settings
			for (final IConfigSet configSet : component.getConfigSets()) {
				final String setID = configSet.getId();
				configSet.resolve(this, component, setID);
				// A new insertion-ordered map for each config set, filled by
				// resolveRelatedSettings and then handed to the set.
				final Map<String, ISetting> allRelSettings = new LinkedHashMap<>();
				configSet.resolveRelatedSettings(this, component, setID, allRelSettings);
				configSet.setAllRelatedSettings(allRelSettings);
			}
		}
	}

	private @Nullable IConfigSet resolveConfigSetReference(IConfigSetReference reference, IConfigurationComponent component) {

		String componentId = reference.getComponent();
		// When the reference names no component, getRefComponent returns the referencing
		// component, so the set is looked up in that same component.
		final IConfigurationComponent referencedComponent = getRefComponent(this.activeComponents, componentId, reference.getId(), component);

		if (referencedComponent == null) {
			LOGGER.log(Level.SEVERE, "[DATA] Component \"{0}\" specified in config_set_reference could not be found", componentId);
			return null;
		}

		String configSetId = reference.getConfigSetId();
		final IConfigSet referencedConfigSet = getConfigSet(referencedComponent, configSetId);

		if (referencedConfigSet != null) {
			// The copy takes the reference's id, UI name texts, source and availability and enable
			// expressions; mergeWith is then applied to it with the reference.
			IConfigSet resolvedConfigSet = referencedConfigSet.createCopy(reference.getId(), reference.getUINameString(), reference.getUINameExprString(), reference.getSource(),
					reference.getAvailableExprString(), reference.getEnableExprString());
			resolvedConfigSet.mergeWith(reference);
			return resolvedConfigSet;
		} else {
			LOGGER.log(Level.SEVERE, "[DATA] Config set \"{0}\" specified in config_set_reference could not be found", configSetId);
		}
		return null;
	}

	/**
	 * Returns the setting, its config set and its component, or null when no component is found.
	 * The config set is chosen by ReferenceResolverHelper from the reference and the caller's set
	 * id.
	 */
	public @Nullable Triplet<ISetting, IConfigSet, IConfigurationComponent> find(@Nullable IConfigurationComponent confComp, String confSetID, ReferenceSetting r) {
		IConfigurationComponent refComponent = getRefComponent(this.activeComponents, r, confComp);
		if (refComponent == null) {
			return null;
		}
		return this.activeComponents.findSetting(refComponent, ReferenceResolverHelper.getRefConfigSet(r, confSetID), r.getReferenceID(), true);
	}

	@Override
	public void resolve(IID caller, Map<String, ISetting> where, @Nullable IConfigurationComponent comp, String setID) {
		//first let settings that are resolvers resolve internally,
		//then replace reference settings with the settings they point to
		Iterator<ISetting> iterator = where.values().iterator();
		while (iterator.hasNext()) {
			ISetting sett = iterator.next();
			if (sett instanceof IReferenceSettingResolver) {
				((IReferenceSettingResolver) sett).resolve(this, comp, setID);
			}
		}


		for (final ISetting sett : where.values()) {
			if (sett instanceof ReferenceSetting) {
				ReferenceSetting rs = (ReferenceSetting) sett;
				Triplet<ISetting, IConfigSet, IConfigurationComponent> target = this.find( comp, setID, rs);
				// The unresolved reference setting stays in the map, and the loop moves on to the
				// next setting.
				if (target == null) {
					LOGGER.severe(() -> MessageFormat.format("[DATA] An instance of \"{0}\" with ID \"{1}\" contains an unresolvable reference with ID \"{2}\" to a setting in component with ID \"{3}\" and config-set with ID \"{4}\"",
							caller.getClass().getSimpleName(), caller.getId(), rs.getId(), comp == null ? null : comp.getId(), setID));
					continue;
				}
				ISetting targetSett = target.getFirst();
				IConfigSet targetSet = target.getSecond();
				IConfigurationComponent targetComp = target.getThird();

				// This check applies only across components: a reference within the caller's own
				// component may target it even if it has subcomponents, and a null caller
				// component skips the check.
				if(comp != null && !comp.getId().equals(targetComp.getId())) {
					if(!targetComp.getComponents().isEmpty()) {
						LOGGER.severe(() -> MessageFormat.format("[DATA] Cannot resolve {0} since component with ID \"{1}\" contains {2}", rs, targetComp.getId(), targetComp.getComponents()));
						continue;
					}
				}

				if (!canImport(targetSett, targetComp, comp)) {
					LOGGER.severe(() -> MessageFormat.format("[DATA] Cannot resolve \"{0}\" since \"{1}\" is not public", rs, rs.getReferenceID()));
					continue;
				}

				// The target is resolved in its own component and config set, not the caller's,
				// before fromReference builds the setting placed in the caller's map.
				if(targetSett instanceof IReferenceSettingResolver) {
					((IReferenceSettingResolver) targetSett).resolve(this, targetComp, targetSet.getId());
				}
				ISetting fromReference = targetSett.fromReference(rs);
				where.put(fromReference.getId(), fromReference);
			}
		}
	}

	/**
	 * Decides if a setting may be imported in a different component.
	 *
	 * @param targetSett the target sett
	 * @param targetComp the component containing the target setting
	 * @param parentComp the component importing the setting
	 * @return true, if canimport
	 */
	public static boolean canImport(ISetting targetSett, @Nullable IConfigurationComponent targetComp, @Nullable IConfigurationComponent parentComp) {
		// With no target component nothing can be imported.
		if(targetComp == null) {
			return false;
		}
		// A null parent counts as external. For example, with parent id "A", target id "B" and a
		// non-public setting, the method returns false; with parent and target both "A", it
		// returns true whatever the setting's visibility.
		final boolean externComp = parentComp == null || !parentComp.getId().equals(targetComp.getId());
		if (externComp && !targetSett.isPublic(emptyContext)) {
			return false;
		}
		return true;
	}

	public static @Nullable IConfigurationComponent getRefComponent(AvailableComponents availableComponents, ReferenceSetting r, @Nullable IConfigurationComponent parentComp) {
		return getRefComponent(availableComponents, r.getComponentRefID(), r.getId(), parentComp);
	}

	/**
	 * A null componentId returns parentComp, which may itself be null. Otherwise components are
	 * looked up by type id. When the type matches nothing, the lookup is logged and the method
	 * falls back to parentComp.
	 */
	public static @Nullable IConfigurationComponent getRefComponent(AvailableComponents availableComponents, @Nullable String componentId, String id, @Nullable IConfigurationComponent parentComp) {
		if(componentId != null) {
			List<IConfigurationComponent> configComps = availableComponents.getConfigCompsByType(componentId);
			if(!configComps.isEmpty()) {
				// A non-global match only produces a log entry; resolution still goes on with the
				// list as found.
				boolean allComponentsAreGlobal = configComps.stream().allMatch(c -> c.isGlobalOnly());
				if(!allComponentsAreGlobal) {
					String compId = parentComp != null ? parentComp.getId() : "";
					LOGGER.severe(() -> MessageFormat.format("[DATA] You should not reference non-global component \"{0}\"! See attribute {1} of reference setting \"{2}\" in component: {3}", componentId, "component_id", id, compId));
				}
				
				// The parent wins when its id equals the requested id, even if other components of
				// that type exist. Otherwise, with two components of type "X" and a parent "Y",
				// the first of the two is returned.
				if(parentComp != null && parentComp.getId().equals(componentId)) {
					LOGGER.info(() -> MessageFormat.format("[DATA] You are referencing to the same component ID \"{0}\" that current component has. Current component will be used", parentComp.getId()));
					return parentComp;
				}
				
				return configComps.get(0);
			}
			else {
				LOGGER.severe(() -> MessageFormat.format("[DATA] Component not found: {0}", componentId));
			}
		}
		return parentComp;
	}

	@Override
	public String toString() {
		return MessageFormat.format("{0}[activeComponents={1}]", this.getClass().getSimpleName(), this.activeComponents);
	}

	/**
	 * The caller is ignored because this resolver keeps no state for it.
	 */
	@Override
	public void setCaller(@NonNull Object caller) {
		// nothing to do
	}
}
