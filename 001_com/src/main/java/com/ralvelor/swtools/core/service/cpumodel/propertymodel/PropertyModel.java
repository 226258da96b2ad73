/*
 * Tracks, for each modeled property of a CPU property configuration, which owners set a state on
 * it by hand and which asked for it to be configured automatically. It turns those requests into
 * register settings kept in the shared RegisterConfigurations' global requirements. Mutating calls
 * lock that RegisterConfigurations object and wrap their work in startOperation/endOperation.
 * Owners affected by a change are handed to its OwnersRefresher. Automatic properties are rebuilt
 * from a queue of pending properties, either when the refresher registered in the constructor
 * fires or when the outermost transaction closes. Read methods report agreed states, values,
 * conflict masks, conflict messages and register init sequences.
 */
package com.ralvelor.swtools.core.service.cpumodel.propertymodel;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.configuration.debug.PEDebug;
import com.ralvelor.swtools.core.service.ServiceActivator;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.util.OwnerReference;
import com.ralvelor.swtools.core.service.cpumodel.emf.propertymodel.IEnumConfiguration;
import com.ralvelor.swtools.core.service.cpumodel.emf.propertymodel.IEnumProperty;
import com.ralvelor.swtools.core.service.cpumodel.emf.propertymodel.IEnumStateType;
import com.ralvelor.swtools.core.service.cpumodel.emf.propertymodel.IModeledProperty;
import com.ralvelor.swtools.core.service.cpumodel.emf.propertymodel.INumeralProperty;
import com.ralvelor.swtools.core.service.cpumodel.emf.propertymodel.IPeripheralType;
import com.ralvelor.swtools.core.service.cpumodel.emf.propertymodel.IPropertyConfigurationType;
import com.ralvelor.swtools.core.service.cpumodel.emf.propertymodel.IStateType;
import com.ralvelor.swtools.core.service.cpumodel.emf.propertymodel.impl.NumeralPropertyImpl;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.ConflictLevel;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.ExpressionValue;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IAssign;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IDisallow;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IExprAssign;
import com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel.IConfig;
import com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel.IConflict;
import com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel.IPeripheralsModel;
import com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel.IRefresher;
import com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel.IRegisterConfigSequence;
import com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel.IReqOwner;
import com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel.ModelException;
import com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel.OwnersRefresher;
import com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel.RegisterConfigSequence;
import com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel.RegisterConfigurations;
import com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel.RegisterConflict;
import com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel.RegistersSettings;
import com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel.Utils;
import com.ralvelor.swtools.core.service.cpumodel.pinsmodel.DecoratorConflict;
import com.ralvelor.swtools.core.service.cpumodel.pinsmodel.DecoratorDefaultValueConflict;
import com.ralvelor.swtools.core.service.cpumodel.pinsmodel.FunctionsMessage;

import java.math.BigInteger;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.emf.ecore.util.FeatureMap;

/**
 * Methods that touch configurations or owner maps lock registerConfigurations. The lazily built
 * property map and signalFunctionalProperties use this object's monitor instead.
 */
public class PropertyModel implements IPropertyModel {
	@NonNull
	private final IPropertyConfigurationType propertyModelConfiguration;
	/**
	 * Nesting depth of beginTransaction calls. While it is above zero, setters do not schedule the
	 * automatic refresh and updateAutomaticProperties does not queue owners. The call that brings
	 * it back to zero does both.
	 */
	private volatile int transactionLevel = 0;
	/**
	 * Built once, on first lookup, by getPropertyModelMap. It is volatile so that the
	 * double-checked build is seen complete by other threads.
	 */
	private volatile HashMap<String, IModeledProperty> propertyModelMap;
	/**
	 * Maps an owner to the properties it asked to have configured automatically.
	 * registersAutomaticForPropertyModel moves an owner from the manual map into this one, and
	 * setStateForPropertyModel moves it back.
	 */
	private Map<IReqOwner, Set<IModeledProperty>> registeredAutomaticOwners = Collections
			.synchronizedMap((new HashMap<IReqOwner, Set<IModeledProperty>>()));
	/**
	 * Maps an owner to the properties it set to an explicit state. getOwnerProperties reads it,
	 * and removeRequirementForPropertyModel empties it per owner.
	 */
	private Map<IReqOwner, Set<IModeledProperty>> registeredManualOwners = Collections
			.synchronizedMap((new HashMap<IReqOwner, Set<IModeledProperty>>()));
	@NonNull
	private final RegisterConfigurations registerConfigurations;
	/**
	 * Extra properties that are put into the lookup map by id, next to the configured ones.
	 */
	private Collection<IModeledProperty> signalFunctionalProperties;
	/**
	 * Properties queued by addToBeUpdated. updateAutomaticProperties copies and clears the queue
	 * under its own lock, so properties added while a pass runs wait for the next pass.
	 */
	@NonNull
	private final Collection<IModeledProperty> propertiesToBeUpdated;

	public PropertyModel(IPeripheralsModel peripheralsModel, @NonNull IPropertyConfigurationType propertyModel,
			@NonNull final RegisterConfigurations registerConfigurations) {
		this.propertiesToBeUpdated = new HashSet<IModeledProperty>();
		this.propertyModelConfiguration = propertyModel;
		this.registerConfigurations = registerConfigurations;
		// Whenever RegisterConfigurations runs its automatic-property refreshers, the queued
		// properties are processed with invalidation. This happens under the same lock the public
		// methods take.
		registerConfigurations.registerRefresherAutoProperties(new IRefresher() {
			@Override
			public void refresh() {
				synchronized (registerConfigurations) {
					PropertyModel.this.updateAutomaticProperties(true);
				}
			}
		});
	}

	/**
	 * Records a manual state for one owner. Returns false for an unknown feature id, for an enum
	 * state id the property does not define, or for a property that is neither enum nor numeral. A
	 * ModelException is logged and the method still returns true. A wrong state type throws
	 * IllegalArgumentException only after the finally block has called endOperation.
	 */
	@Override
	public boolean setStateForPropertyModel(final IReqOwner ownerItem, String featureId, Object state,
			boolean dynamicInit, String cfgStrategy) {
		synchronized (this.registerConfigurations) {
			IModeledProperty property = getPropertyFeature(featureId);
			if (property == null) {
				return false;
			}

			// The owner stops being an automatic owner of this property before it is recorded as a
			// manual one. This also drops any automatic configuration the property held.
			removeAutomaticConfiguration(ownerItem, property);
			registerOwnerForProperty(ownerItem, property, this.registeredManualOwners);

			try {
				Collection<IConflict> conflictsUpdated = new ArrayList<IConflict>();

				// Read before the new configuration is added, so that
				// refreshOwnersWithUpdatedConflicts can tell whether this owner's OK status
				// flipped.
				boolean previousConfiguredOk = property.isConfiguredOk(ownerItem);

				// Matched by endOperation in the finally block. Runnables passed to
				// scheduleAfterOperation are handed to RegisterConfigurations during this
				// operation.
				this.registerConfigurations.startOperation();
				if (property instanceof IEnumProperty) {

					if (!(state instanceof String)) {
						throw new IllegalArgumentException(MessageFormat
								.format("For enum property {0} only String state is allowed", new Object[] {
										property.getId() }));
					}
					IEnumProperty enumProperty = (IEnumProperty) property;

					IStateType enumState = enumProperty.getStateId((String) state);
					if (enumState == null) {
						return false;
					}

					// The owner's old register settings leave the global requirements only when no
					// other owner requires the same configuration. Otherwise they stay in place
					// for those owners.
					if (!property.hasOwnersWithSameConfigRequirement(ownerItem))
						this.registerConfigurations.getGlobalRegisterRequirements()
								.remove(property.getRegisterSettings(ownerItem));

					PropertyModelConfig newConfig = new PropertyModelConfig(ownerItem, featureId, state, enumState,
							dynamicInit, cfgStrategy);

					property.addConfiguration(newConfig);

					// Validation for the chosen state runs before the new settings join the global
					// requirements, and updateRegisters then recomputes with them. The collected
					// conflicts are the new ones plus any property conflicts that checkConflicts
					// found no longer valid.
					conflictsUpdated.addAll(this.registerConfigurations.validateRegisters(ownerItem, enumState));
					RegistersSettings regSettings = property.getRegisterSettings(ownerItem);
					this.registerConfigurations.getGlobalRegisterRequirements().add(regSettings);
					this.registerConfigurations.updateRegisters();

					conflictsUpdated.addAll(checkConflicts(property.getConflicts()));

					// Outside a transaction the automatic property refresh is queued after this
					// operation. Inside one, endTransaction does that work when the outermost
					// level closes.
					if (this.transactionLevel == 0) {
						this.registerConfigurations.scheduleAfterOperation(new Runnable() {
							@Override
							public void run() {
								PropertyModel.this.getRegistersConfigurations().fireAutomaticPropRefresh();
							}
						});
					}
				} else if (property instanceof INumeralProperty) {
					if (!(state instanceof Number)) {
						throw new IllegalArgumentException(
								MessageFormat.format("For numerical property {0} only Number value is allowed",
										new Object[] { property.getId() }));
					}
					INumeralProperty numeralProperty = (INumeralProperty) property;

					if (!property.hasOwnersWithSameConfigRequirement(ownerItem)) {
						this.registerConfigurations.getGlobalRegisterRequirements()
								.remove(property.getRegisterSettings(ownerItem));
					}
					PropertyModelConfig newConfig = new PropertyModelConfig(ownerItem, featureId, state,
							numeralProperty, dynamicInit, cfgStrategy);

					numeralProperty.addConfiguration(newConfig);

					// The expression assignments get the computed value only when this owner's
					// configuration is consistent. Otherwise this call leaves them untouched.
					if (property.isConfiguredOk(ownerItem)) {
						computeNumericalExpression(numeralProperty, (Number) state);
					}

					conflictsUpdated.addAll(this.registerConfigurations.validateRegisters(ownerItem, numeralProperty));
					RegistersSettings regSettings = property.getRegisterSettings(ownerItem);
					this.registerConfigurations.getGlobalRegisterRequirements().add(regSettings);

					conflictsUpdated.addAll(checkConflicts(property.getConflicts()));

					if (this.transactionLevel == 0) {
						this.registerConfigurations.scheduleAfterOperation(new Runnable() {
							@Override
							public void run() {
								PropertyModel.this.getRegistersConfigurations().fireAutomaticPropRefresh();
							}
						});
					}
				} else {
					return false;
				}

				// Queues the owners named by new or removed conflicts, and all owners of the
				// property when this owner's OK status changed. It then queues the owners that
				// have dynamic-init configurations.
				refreshOwnersWithUpdatedConflicts(ownerItem, property, conflictsUpdated, previousConfiguredOk);

				refreshOwnerWithDynamicConfig(ownerItem, property);
			} catch (ModelException e) {
				ServiceActivator.logError(e);
			} finally {
				this.registerConfigurations.endOperation();
			}
			return true;
		}
	}

	/**
	 * Queues every owner whose configuration on this property was created with dynamic init,
	 * except the given owner, null and AUTO_OWNER. Every configuration is cast to
	 * PropertyModelConfig, so the property must hold only that type. Passing null as ownerItem
	 * excludes no real owner.
	 */
	private static void refreshOwnerWithDynamicConfig(Object ownerItem, IModeledProperty property) {
		Collection<IReqOwner> ownerItems = new HashSet<IReqOwner>();
		for (IConfig configuration : property.getConfigurations()) {
			PropertyModelConfig config = (PropertyModelConfig) configuration;
			IReqOwner configOwner = config.getOwner();
			if ((config.isInitDynamic()) && (configOwner != null) && (configOwner != IConfig.AUTO_OWNER)
					&& (!configOwner.equals(ownerItem))) {
				ownerItems.add(configOwner);
			}
		}
		Utils.getGlobalContextProvider(property).getRegisterConfigurations().getOwnersRefresher()
				.addOwnersToRefresh(ownerItems);
	}

	/**
	 * Collects owners into a set, so an owner named by several conflicts is queued once. The
	 * calling owner, null and AUTO_OWNER are always skipped. Example: conflicts naming A and B,
	 * caller A, and the OK status unchanged, queue only B.
	 */
	private static void refreshOwnersWithUpdatedConflicts(@NonNull IReqOwner ownerItem, @NonNull IModeledProperty property,
			Collection<IConflict> conflictsUpdated, boolean previousConfiguredOk) throws ModelException {
		Collection<IReqOwner> ownerItems = new HashSet<IReqOwner>();

		for (IConflict conflict : conflictsUpdated) {
			Collection<IReqOwner> owners = conflict.getOwners();
			for (IReqOwner object : owners) {
				if ((object != null) && (object != IConfig.AUTO_OWNER) && (!object.equals(ownerItem))) {
					ownerItems.add(object);
				}
			}
		}

		// When the caller's OK status changes, every other owner of the property is added as well,
		// not only those named in conflicts.
		if (previousConfiguredOk != property.isConfiguredOk(ownerItem)) {
			Collection<IReqOwner> owners = property.getOwners();
			for (IReqOwner object : owners) {
				if ((object != null) && (object != IConfig.AUTO_OWNER) && (!object.equals(ownerItem))) {
					ownerItems.add(object);
				}
			}
		}
		Utils.getGlobalContextProvider(property).getRegisterConfigurations().getOwnersRefresher()
				.addOwnersToRefresh(ownerItems);
	}

	/**
	 * Removes the conflicts that no longer hold from their parent model elements and returns them.
	 * It loops over a copy, so the removal may change the passed collection without disturbing the
	 * loop.
	 */
	public Set<RegisterConflict> checkConflicts(Collection<RegisterConflict> registerConflicts) throws ModelException {
		HashSet<RegisterConflict> removedConflicts = new HashSet<RegisterConflict>();

		for (RegisterConflict registerConflict : new ArrayList<RegisterConflict>(registerConflicts)) {
			if (!registerConflict.isStillValid()) {
				registerConflict.updateParentModelElements(RegisterConflict.Operation.REMOVE);
				removedConflicts.add(registerConflict);
			}
		}
		return removedConflicts;
	}

	/**
	 * Processes a snapshot of the queued properties in two passes. With invalidation, the first
	 * pass clears automatic, non-default configurations that have an owner, along with their
	 * settings. The second pass rebuilds each automatic or unconfigured property that an automatic
	 * owner still wants. It clears the configurations of a configured property that no automatic
	 * owner wants. A ModelException is printed and ends the pass early.
	 */
	protected void updateAutomaticProperties(boolean invalidateAutoConfig) {
		try {
			Collection<IModeledProperty> modifiedProperties = new ArrayList<IModeledProperty>();

			Collection<IModeledProperty> automaticproperties = null;
			synchronized (this.propertiesToBeUpdated) {
				automaticproperties = new HashSet<IModeledProperty>(this.propertiesToBeUpdated);
				this.propertiesToBeUpdated.clear();
			}
			if (invalidateAutoConfig) {
				for (IModeledProperty property : automaticproperties) {
					if ((property.isAutomatic()) && (!property.isDefaultValueApplied())) {
						Collection<? extends IConfig> configurations = property.getConfigurations();
						// Only the first configuration's owner is checked. A null owner marks a
						// configuration derived from the registers, and that one is kept. Settings
						// are looked up with a null owner, the form used for automatic
						// configurations in this class.
						Object requirementOwner = CollectionsUtils.first(configurations).getOwner();
						if (requirementOwner == null) {
							continue;
						}
						this.registerConfigurations.getGlobalRegisterRequirements()
								.remove(property.getRegisterSettings(null));

						configurations.clear();
					}
				}
			}
			for (IModeledProperty property : automaticproperties) {
				if ((property.isAutomatic()) || (property.getConfigurations().isEmpty())) {
					RegistersSettings registerSettings = property.getRegisterSettings(null);

					// Rebuild when invalidating, when nothing is configured, or when the current
					// automatic settings clash with any pin setting. All of these apply only if an
					// automatic owner still wants the property. Example: not invalidating, one
					// configuration and no pin clash lead to the else branch.
					if (((invalidateAutoConfig)
							|| (property.getConfigurations().isEmpty())
							|| (!this.registerConfigurations.validateAgainstAllPinsSettings(registerSettings, false)
									.isEmpty()))
							&& (!property.getAutomaticOwners().isEmpty())) {

						configurePropertyToAutomatic(property, true);
						modifiedProperties.add(property);
					} else {
						// Skips a property that is empty or still has automatic owners. What
						// remains is a configured property with no automatic owner, and its
						// configurations are dropped.
						if ((property.getConfigurations().isEmpty()) || (!property.getAutomaticOwners().isEmpty())) {
							continue;
						}

						// For numeral implementations, the settings of every configuration are
						// merged and removed from the global requirements first. Other kinds only
						// have their configurations cleared.
						if ((property instanceof NumeralPropertyImpl)) {
							RegistersSettings toRemove = new RegistersSettings();
							for (IConfig config : property.getConfigurations()) {
								toRemove.add(config.getRegistersSettings());
							}

							this.registerConfigurations.getGlobalRegisterRequirements().remove(toRemove);
						}
						property.getConfigurations().clear();
						modifiedProperties.add(property);
					}
				}
			}
			// Skipped while a transaction is open. endTransaction lowers the level to zero before
			// it calls this method, and afterwards it also refreshes every automatic owner that
			// has a non-enum property.
			if (this.transactionLevel == 0) {
				refreshAutomaticOwners(modifiedProperties);
			}
		} catch (ModelException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Evaluates the property's expression on the input and stores the result in each expression
	 * assignment of its configuration. A null result, a failed result, or a result that is not a
	 * BigInteger leaves the assignments untouched.
	 */
	private static void computeNumericalExpression(INumeralProperty numeralProperty, Number inputValue) {
		ExpressionValue exprResult = numeralProperty.getExpression().evaluate(inputValue);
		if ((exprResult == null) || (exprResult.isFailed())) {
			return;
		}

		if (!(exprResult.getValue() instanceof BigInteger)) {
			return;
		}

		BigInteger computedBigIntValue = (BigInteger) exprResult.getValue();
		for (IExprAssign assign : numeralProperty.getConfiguration().getExprAssign()) {
			assign.setExpressionResult(computedBigIntValue);
		}
	}

	/**
	 * Moves an owner from manual to automatic for one property and records its strategy. Returns
	 * false for an unknown feature, or when configurePropertyToAutomatic throws, in which case all
	 * of the property's configurations are cleared. startOperation runs before the null check, so
	 * the finally block ends the operation on every path.
	 */
	@Override
	public boolean registersAutomaticForPropertyModel(IReqOwner ownerItem, String featureId, String cfgStrategy) {
		synchronized (this.registerConfigurations) {
			IModeledProperty property = getPropertyFeature(featureId);
			try {
				this.registerConfigurations.startOperation();
				if (property == null) {
					return false;
				}
				unregisterOwnerForProperty(ownerItem, property, this.registeredManualOwners);

				registerOwnerForProperty(ownerItem, property, this.registeredAutomaticOwners);
				property.addAutomaticStrategy(ownerItem, cfgStrategy);

				RegistersSettings registerSettings = property.getRegisterSettings(ownerItem);

				// If the property is not automatic and this owner is consistent, its manual
				// configuration is simply removed. Otherwise the removal may turn an inconsistent
				// owner into a consistent one, and the settings then in force must be validated.
				boolean reconfigureAutomatic = (!property.isAutomatic()) && (property.isConfiguredOk(ownerItem));

				if (reconfigureAutomatic) {
					if (property.removeConfigurationsForOwner(ownerItem)) {
						// The settings captured before the removal leave the global requirements
						// only once no configuration of the property remains.
						if (property.getConfigurations().size() == 0) {
							this.registerConfigurations.getGlobalRegisterRequirements().remove(registerSettings);
						}
						if (this.transactionLevel == 0) {
							this.registerConfigurations.scheduleAfterOperation(new Runnable() {
								@Override
								public void run() {
									PropertyModel.this.getRegistersConfigurations().fireAutomaticPropRefresh();
								}
							});
						}
					}
				} else {

					boolean previousConfiguredOk = property.isConfiguredOk(ownerItem);

					property.removeConfigurationsForOwner(ownerItem);

					// Only a change from inconsistent to consistent needs more work. The owner's
					// settings are validated and added to the global requirements, and owners
					// touched by new or stale conflicts are queued.
					if ((!previousConfiguredOk) && (property.isConfiguredOk(ownerItem))) {
						Collection<IConflict> conflictsUpdated = new ArrayList<IConflict>();
						RegistersSettings regSettings = property.getRegisterSettings(ownerItem);
						try {
							conflictsUpdated.addAll(this.registerConfigurations.validateRegisters(regSettings));

							this.registerConfigurations.getGlobalRegisterRequirements().add(regSettings);

							conflictsUpdated.addAll(checkConflicts(property.getConflicts()));

							if (this.transactionLevel == 0) {
								this.registerConfigurations.scheduleAfterOperation(new Runnable() {
									@Override
									public void run() {
										PropertyModel.this.getRegistersConfigurations().fireAutomaticPropRefresh();
									}
								});
							}
							refreshOwnersWithUpdatedConflicts(ownerItem, property, conflictsUpdated, previousConfiguredOk);
						} catch (ModelException e1) {
							ServiceActivator.logError(e1);
						}
					}
				}
				// Runs on both branches with invalidation off. An existing configuration is kept,
				// and a new automatic one is built only when the property has none.
				try {
					configurePropertyToAutomatic(property, false);

					// A null owner here queues every dynamic-init owner of the property.
					refreshOwnerWithDynamicConfig(null, property);
				} catch (ModelException e) {
					property.getConfigurations().clear();
					return false;
				}
			} finally {
				this.registerConfigurations.endOperation();
			}
			return true;
		}
	}

	/**
	 * Creates the owner's set on first use with a double-checked lookup under the map's monitor,
	 * which is the lock a synchronizedMap uses. Two threads therefore cannot install different
	 * sets for one owner. The set itself is a plain HashSet.
	 */
	private static void registerOwnerForProperty(IReqOwner ownerItem, IModeledProperty property,
			Map<IReqOwner, Set<IModeledProperty>> ownersMap) {
		Set<IModeledProperty> set = ownersMap.get(ownerItem);
		if (set == null) {
			synchronized (ownersMap) {
				set = ownersMap.get(ownerItem);
				if (set == null) {
					set = new HashSet<IModeledProperty>();

					ownersMap.put(ownerItem, set);
				}
			}
		}

		set.add(property);
	}

	/**
	 * Removes the property from the owner's set. The owner's entry is dropped once the set is
	 * empty, so an owner with no properties left is not kept as a key.
	 */
	private static void unregisterOwnerForProperty(IReqOwner ownerItem, IModeledProperty property,
			Map<IReqOwner, Set<IModeledProperty>> ownersMap) {
		Set<IModeledProperty> propertySet = ownersMap.get(ownerItem);
		if (propertySet == null) {
			return;
		}
		synchronized (ownersMap) {
			propertySet.remove(property);
			if (propertySet.isEmpty()) {
				ownersMap.remove(ownerItem);
			}
		}
	}

	/**
	 * Builds a property's automatic configuration from the state valid for the active registers
	 * or, failing that, from its default value. When invalidating, it returns true without change
	 * if any real owner is attached. It returns false only when the default value hits an
	 * error-level pin conflict; the default configuration is then withdrawn and decorated
	 * conflicts are recorded.
	 */
	private boolean configurePropertyToAutomatic(IModeledProperty property, boolean invalidateAutoConfig)
			throws ModelException {
		synchronized (this.registerConfigurations) {
			if (invalidateAutoConfig) {
				for (Object owner : property.getOwners()) {
					if ((owner != null) && (owner != IConfig.AUTO_OWNER)) {
						return true;
					}
				}
			}

			// True when the single configuration has a null owner, and also when there are zero or
			// several configurations. Example: two configurations give true, and one owned by
			// AUTO_OWNER gives false.
			boolean configSetByRegisters = property.getConfigurations().size() == 1
					? CollectionsUtils.first(property.getConfigurations()).getOwner() == null : true;

			RegistersSettings registerSettings = property.getRegisterSettings(null);

			boolean isReconfigurationNeeded = false;
			if (property.getConfigurations().isEmpty()) {
				isReconfigurationNeeded = true;
			} else if (invalidateAutoConfig) {
				// When invalidating, an existing configuration is rebuilt if it came from the
				// registers, assigns nothing, or clashes with any pin setting.
				isReconfigurationNeeded = (configSetByRegisters) || (registerSettings.getAssignments().isEmpty()) || (!this.registerConfigurations
								.validateAgainstAllPinsSettings(registerSettings, false).isEmpty());
			}

			if (isReconfigurationNeeded) {
				if ((invalidateAutoConfig) && (property.getConfigurations().size() > 0)) {
					this.registerConfigurations.getGlobalRegisterRequirements()
							.remove(property.getRegisterSettings(null));
					property.getConfigurations().clear();
				}

				// Earlier default-value conflicts are dropped before a new attempt. They are
				// created again below if the default still fails.
				property.getAutoConfigConflicts().clear();

				PropertyModelConfig config = new PropertyModelConfig();
				config.setFeatureId(property.getId());
				config.setConfigurationStrategy(property.chooseAutomaticStrategy());
				boolean defaultValueConfigured = false;
				// When present, this state is used ahead of the default value, and setOwner is not
				// called for it.
				Object activeState = property.getStateValidForActiveRegisters();
				if ((property instanceof IEnumProperty)) {
					IEnumProperty enumProperty = (IEnumProperty) property;
					IStateType stateType = null;
					if (activeState != null) {
						stateType = (IStateType) activeState;

						config.setState(stateType.getId());
					} else {
						Object defaultValue = property.getDefaultValue();
						String defaultStateId = (String) defaultValue;
						if (defaultValue != null) {
							config.setState(defaultValue);
							stateType = enumProperty.getStateId(defaultStateId);
							defaultValueConfigured = true;
						}
					}
					// If the default id names no state, the state text is still recorded but no
					// config value is attached.
					if (stateType != null) {
						config.setConfigValue(stateType);
					}
				} else if ((property instanceof INumeralProperty)) {
					Object configuredState = activeState;
					if (activeState != null) {
						config.setState(activeState);
					} else {
						Object defaultValue = property.getDefaultValue();
						if (defaultValue != null) {
							config.setState(defaultValue);

							configuredState = defaultValue;
							defaultValueConfigured = true;
						}
					}
					if (configuredState != null) {
						config.setConfigValue((INumeralProperty) property);
					}
				}
				// A configuration built from the default value is owned by AUTO_OWNER. That is how
				// removeConfigurationsForOwner(AUTO_OWNER), here and in
				// removeAutomaticConfiguration, finds it.
				if (defaultValueConfigured) {
					config.setOwner(IConfig.AUTO_OWNER);
				}
				// Nothing is added when there is neither an active state nor a default, so the
				// property stays unconfigured.
				if ((activeState != null) || (defaultValueConfigured)) {
					property.addConfiguration(config);
				}
				// Only a default-value configuration is checked against all pin settings before
				// its settings join the global requirements.
				if (defaultValueConfigured) {
					registerSettings = property.getRegisterSettings(null);

					Collection<RegisterConflict> conflicts = this.registerConfigurations
							.validateAgainstAllPinsSettings(registerSettings, false);
					boolean isError = false;
					// a conflict is an error unless one of its assignments or disallows is only a warning
					for (RegisterConflict conflict : conflicts) {
						isError = true;
						RegistersSettings regSettings = conflict.getRegistersSettings();
						for (IAssign assign : regSettings.getAssignments()) {
							if (assign.getConflictLevel().equals(ConflictLevel.WARNING)) {
								isError = false;
								break;
							}
						}
						for (IDisallow disallow : regSettings.getDisallows()) {
							if (disallow.getConflictLevel().equals(ConflictLevel.WARNING)) {
								isError = false;
								break;
							}
						}
						// The scan stops at the first conflict that has no warning-level item, so
						// isError ends true exactly when such a conflict exists. Example:
						// [warning-only, error-only] gives true, [warning-only] gives false, and
						// no conflicts gives false.
						if (isError) {
							break;
						}
					}

					if (isError) {
						Collection<RegisterConflict> defaultConflicts = conflicts;
						if (ServiceActivator.DEBUG_PROPERTY_MODEL) {
							StringBuilder builder = new StringBuilder();
							for (RegisterConflict c : conflicts) {
								builder.append(c).append("\n");
							}
							System.out.println(MessageFormat.format(
									"Property {0} default value conflicts for state {1}. \nConflicts:\n{2}",
									new Object[] { property.getId(), config, builder }));
						}

						// The rejected default configuration is withdrawn before the conflicts are
						// reported.
						property.removeConfigurationsForOwner(IConfig.AUTO_OWNER);

						// Keeps a conflict listed twice from producing two decorators.
						Set<RegisterConflict> checked = new HashSet<RegisterConflict>(defaultConflicts.size());
						Object defaultValue = property.getDefaultValue();
						// For enum properties, the reported default is the state's caption when it
						// has one, and otherwise the raw default id.
						if ((property instanceof IEnumProperty)) {
							IEnumProperty enumProperty = (IEnumProperty) property;
							IStateType defaultState = defaultValue == null ? null : enumProperty.getStateId(defaultValue.toString());
							if (defaultState != null) {
								if (defaultState.getCaption() != null) {
									defaultValue = defaultState.getCaption();
								}
							}
						}
						for (RegisterConflict registerConflict : defaultConflicts) {
							if (checked.contains(registerConflict)) {
								continue;
							}
							checked.add(registerConflict);
							Collection<IReqOwner> owners = registerConflict.getOwners();

							StringBuffer sb = new StringBuffer();

							int cntr = 0;
							for (IReqOwner obj : owners) {
								assert (obj != null);

								if (cntr++ > 0) {
									sb.append(", ");
								}
								// Each conflicting owner is described relative to the property's
								// first automatic owner, and the descriptions are joined with ",
								// ".
								sb.append(OwnerReference.getOwnerTextReference(
										CollectionsUtils.first(property.getAutomaticOwners()), obj));
							}

							// These decorators in the property's auto-config conflicts are what
							// getPropertyModelConflictMessage later groups by default value.
							DecoratorDefaultValueConflict decorator = new DecoratorDefaultValueConflict(
									registerConflict, property.getAutomaticOwners(), defaultValue, sb.toString());

							property.getAutoConfigConflicts().add(decorator);
						}
						return false;
					}
					// An accepted default joins the global requirements. A configuration built
					// from the active registers is not added here.
					this.registerConfigurations.getGlobalRegisterRequirements().add(registerSettings);
				}
			}
			return true;
		}
	}

	/**
	 * Withdraws an owner's automatic request on a property. For an automatic property, the
	 * register-derived (null owner) and default (AUTO_OWNER) configurations are removed with the
	 * owner's settings, so the next automatic pass starts empty. Recorded default conflicts and
	 * the owner's strategy are always dropped.
	 */
	private void removeAutomaticConfiguration(IReqOwner ownerItem, IModeledProperty property) {
		unregisterOwnerForProperty(ownerItem, property, this.registeredAutomaticOwners);

		if (property.isAutomatic()) {
			this.registerConfigurations.getGlobalRegisterRequirements().remove(property.getRegisterSettings(ownerItem));
			property.removeConfigurationsForOwner(null);
			property.removeConfigurationsForOwner(IConfig.AUTO_OWNER);
		}

		property.getAutoConfigConflicts().clear();

		property.removeAutomaticStrategy(ownerItem);
	}

	/**
	 * Removes everything the owner requested, inside a refresher transaction that the finally
	 * block closes. Automatic properties that still had configurations are queued for the next
	 * automatic pass. For manual ones, the owner's settings leave the global requirements unless
	 * another owner shares them.
	 */
	@Override
	public void removeRequirementForPropertyModel(IReqOwner ownerItem) {
		synchronized (this.registerConfigurations) {
			boolean changed = false;
			OwnersRefresher ownersRefresher = this.registerConfigurations.getOwnersRefresher();
			ownersRefresher.beginTransaction(ownerItem);
			ownersRefresher.removeOwnerToRefresh(ownerItem);
			try {
				this.registerConfigurations.startOperation();
				Set<IModeledProperty> propSet = this.registeredAutomaticOwners.get(ownerItem);
				if (propSet != null) {
					// Loops over an array copy because removeAutomaticConfiguration removes the
					// property from this same set.
					for (IModeledProperty property : propSet.toArray(new IModeledProperty[0])) {
						property.removeAutomaticStrategy(ownerItem);
						if (!property.getConfigurations().isEmpty()) {
							removeAutomaticConfiguration(ownerItem, property);
							changed = true;
							addToBeUpdated(property);
						}
					}
				}
				// Also covers owners whose automatic properties had no configurations, because
				// their entry was never unregistered.
				this.registeredAutomaticOwners.remove(ownerItem);

				Set<IModeledProperty> registeredProps = this.registeredManualOwners.get(ownerItem);
				if (registeredProps != null) {
					for (IModeledProperty prop : registeredProps) {
						RegistersSettings registerSettings = prop.getRegisterSettings(ownerItem);
						boolean removeRegisterSettings = !prop.hasOwnersWithSameConfigRequirement(ownerItem);

						boolean removed = prop.removeConfigurationsForOwner(ownerItem);
						if (removed) {
							if (removeRegisterSettings) {
								this.registerConfigurations.getGlobalRegisterRequirements().remove(registerSettings);
							}

							// After the owner's configuration is gone, the property's settings as
							// seen from this owner are added back if they are consistent and the
							// property is not automatic.
							if ((prop.isConfiguredOk(ownerItem)) && (!prop.isAutomatic())) {
								this.registerConfigurations.getGlobalRegisterRequirements()
										.add(prop.getRegisterSettings(ownerItem));
							}
						}
						changed |= removed;
					}
				}
				this.registeredManualOwners.remove(ownerItem);
				if ((changed) && (this.transactionLevel == 0)) {
					this.registerConfigurations.scheduleAfterOperation(new Runnable() {
						@Override
						public void run() {
							PropertyModel.this.getRegistersConfigurations().fireAutomaticPropRefresh();
						}
					});
				}
			} finally {
				this.registerConfigurations.endOperation();
				ownersRefresher.endTransaction();
			}
		}
	}

	/**
	 * Clears every requirement of every owner. It collects the real owners from both maps and
	 * empties the maps. It removes each configuration's settings from the global requirements,
	 * clears the configurations and strategies of all properties, and then drops the owners from
	 * the refresh queue. No operation is started and no automatic refresh is scheduled.
	 */
	@Override
	public void removeAllPropertyModelRequirements() {
		synchronized (this.registerConfigurations) {
			OwnersRefresher ownersRefresher = this.registerConfigurations.getOwnersRefresher();
			ownersRefresher.beginTransaction();
			Collection<IReqOwner> ownerItemsToRemove = new ArrayList<IReqOwner>();
			for (IReqOwner autoOwner : this.registeredAutomaticOwners.keySet()) {
				if ((autoOwner != null) && (autoOwner != IConfig.AUTO_OWNER)) {
					ownerItemsToRemove.add(autoOwner);
				}
			}
			for (IReqOwner manualOwner : this.registeredManualOwners.keySet()) {
				if ((manualOwner != null) && (manualOwner != IConfig.AUTO_OWNER)) {
					ownerItemsToRemove.add(manualOwner);
				}
			}
			this.registeredAutomaticOwners.clear();
			this.registeredManualOwners.clear();
			for (IModeledProperty prop : getPropertyModelMap().values()) {

				for (IConfig configRemoved : prop.getConfigurations()) {
					this.registerConfigurations.getGlobalRegisterRequirements()
							.remove(configRemoved.getRegistersSettings());
				}
				prop.getConfigurations().clear();
				prop.clearAutomaticStrategies();
			}
			// An owner present in both maps appears twice in this list.
			ownersRefresher.removeOwnersToRefresh(ownerItemsToRemove);
			ownersRefresher.endTransaction();
		}
	}

	/**
	 * Returns the single state the relevant configurations agree on. Returns null when there is
	 * none, when the property is null, or when two configurations differ. With an owner, only its
	 * related configurations count; with null, all of them. A leading null state is passed over,
	 * but a null after a non-null state counts as a difference. Example: "A","A" gives "A" and
	 * "A","B" gives null.
	 */
	public @Nullable Object getRawStateForPropertyModel(@Nullable IReqOwner ownerItem, IModeledProperty property) {
		synchronized (this.registerConfigurations) {
			if (property == null) {
				return null;
			}
			Object state = null;

			Collection<? extends @NonNull IConfig> relatedConfigs = ownerItem != null
					? property.getOwnerRelatedConfigurations(ownerItem) : property.getConfigurations();

			for (IConfig configuration : relatedConfigs) {
				PropertyModelConfig config = (PropertyModelConfig) configuration;
				if (state == null) {
					state = config.getState();
				} else if (!state.equals(config.getState())) {
					return null;
				}
			}
			return state;
		}
	}

	/**
	 * Converts the raw state with String.valueOf. An unknown feature id gives a null property and
	 * so a null result.
	 */
	@Override
	public String getStateForPropertyModel(IReqOwner ownerItem, String featureId) {
		String stateText;
		synchronized (this.registerConfigurations) {
			IModeledProperty property = getPropertyFeature(featureId);
			Object state = getRawStateForPropertyModel(ownerItem, property);
			stateText = state == null ? null : String.valueOf(state);
		}
		return stateText;
	}

	/**
	 * Only a non-enum property whose agreed state is a BigInteger gives a value. Any other state,
	 * including another Number type, gives null.
	 */
	@Override
	public BigInteger getIntValueForPropertyModel(IReqOwner ownerItem, String featureId) {
		synchronized (this.registerConfigurations) {
			IModeledProperty property = getPropertyFeature(featureId);
			if ((property instanceof IEnumProperty)) {
				return null;
			}
			Object state = getRawStateForPropertyModel(ownerItem, property);
			if (state == null) {
				return null;
			}
			if ((state instanceof BigInteger)) {
				return (BigInteger) state;
			}
			return null;
		}
	}

	/**
	 * For enum properties, the state id is mapped to its caption, falling back to the id when the
	 * state is unknown or has no caption. Other properties return the state text unchanged. The
	 * nested call takes the same lock again, which Java monitors allow.
	 */
	@Override
	public String getValueForPropertyModel(IReqOwner ownerItem, String featureId) {
		synchronized (this.registerConfigurations) {
			String stateId = getStateForPropertyModel(ownerItem, featureId);
			if (stateId == null) {
				return null;
			}

			IModeledProperty property = getPropertyFeature(featureId);
			if ((property instanceof IEnumProperty)) {
				IEnumProperty enumProp = (IEnumProperty) property;
				IStateType state = enumProp.getStateId(stateId);
				String result = state == null ? null : state.getCaption();
				return result == null ? stateId : result;
			}
			return stateId;
		}
	}

	/**
	 * A Number default is normalized through ExpressionValue.convertNumberToBigInteger and printed
	 * in decimal. Any other default uses toString. The feature id must exist, because the property
	 * is dereferenced without a null check.
	 */
	@Override
	public String getDefaultValueForPropertyModel(String featureId) {
		synchronized (this.registerConfigurations) {
			IModeledProperty property = getPropertyFeature(featureId);

			Object defVal = property.getDefaultValue();
			if ((defVal instanceof Number)) {
				BigInteger intVal = ExpressionValue.convertNumberToBigInteger((Number) defVal);
				return intVal != null ? intVal.toString() : null;
			}
			return defVal != null ? defVal.toString() : null;
		}
	}

	/**
	 * True only for an automatic property whose default was applied and none of whose
	 * configurations were set by registers. Unknown features give false. The assertion expects the
	 * owner to be one of the property's automatic owners.
	 */
	@Override
	public boolean isDefaultValueAutoSelected(Object ownerItem, String featureId) {
		synchronized (this.registerConfigurations) {
			IModeledProperty property = getPropertyFeature(featureId);
			if (property == null) {
				return false;
			}
			if ((!property.isAutomatic()) || (!property.isDefaultValueApplied())) {
				return false;
			}
			for (IConfig configuration : property.getConfigurations()) {
				PropertyModelConfig config = (PropertyModelConfig) configuration;

				if (config.isSetByRegisters()) {
					return false;
				}
			}
			assert (property.getAutomaticOwners().contains(ownerItem));

			return true;
		}
	}

	/**
	 * Increments the nesting level. With checkFirstTransaction, assertions, when enabled, require
	 * this to be the outermost call.
	 */
	@Override
	public void beginTransaction(boolean checkFirstTransaction) {
		synchronized (this.registerConfigurations) {
			assert ((!checkFirstTransaction) || (this.transactionLevel == 0));

			this.transactionLevel += 1;
		}
	}

	/**
	 * Ignored when no transaction is open. Closing the outermost level runs, inside one operation,
	 * the invalidating automatic pass. It then refreshes every automatic owner that has a non-enum
	 * property.
	 */
	@Override
	public void endTransaction() {
		synchronized (this.registerConfigurations) {
			if (this.transactionLevel == 0) {
				return;
			}
			if (--this.transactionLevel == 0) {
				this.registerConfigurations.startOperation();

				updateAutomaticProperties(true);
				refreshAutomaticOwners();

				this.registerConfigurations.endOperation();
			}
		}
	}

	@Override
	public boolean isPropertyModelSupported(String featureId) {
		synchronized (this.registerConfigurations) {
			return getPropertyFeature(featureId) != null;
		}
	}

	/**
	 * Combines the mask from validatePropertyConfig (128 for a contradicted state, 8 for a
	 * dynamic-init difference) with the OR of the codes of conflicts that name this owner. The 128
	 * bit returns at once. A conflict code with any bit in 0xF0 replaces the mask, and a lower
	 * code is used only when validation found nothing. Example: validation 8 and conflicts 4 give
	 * 8.
	 */
	@Override
	public int getPropertyModelConflictType(IReqOwner ownerItem) {
		synchronized (this.registerConfigurations) {
			int errorMask = 0;
			Collection<IModeledProperty> properties = getOwnerProperties(ownerItem, true);

			IPropertyValidateConflict validatePropertyConfig = validatePropertyConfig(ownerItem, properties);

			errorMask = validatePropertyConfig.getErrorCode();

			if ((errorMask & 0x80) > 0) {
				return 128;
			}
			try {
				HashSet<IConflict> ownerConflicts = new HashSet<IConflict>();

				// Only conflicts that list this owner count. A set keeps a conflict shared by
				// several properties from being counted twice.
				for (IModeledProperty modeledProperty : properties) {
					Collection<IConflict> propertyConflicts = modeledProperty.getAllConflicts();
					for (IConflict propConflict : propertyConflicts) {
						if (propConflict.getOwners().contains(ownerItem)) {
							ownerConflicts.add(propConflict);
						}
					}
				}

				int errorCode = getErrorCode(ownerConflicts.toArray(new IConflict[ownerConflicts.size()]), ownerItem);

				if ((errorCode & 0xF0) != 0) {
					errorMask = errorCode;
				} else if ((errorMask == 0) && (errorCode > 0)) {
					errorMask = errorCode;
				}
			} catch (ModelException e) {
				PEDebug.printStackTraceForDebug(e);
			}
			return errorMask;
		}
	}

	/**
	 * Checks each property on which the owner has a configuration, using the state of its first
	 * configuration. When the owner is inconsistent, it compares against its related
	 * configurations at level 128. When the owner is consistent but dynamic-init, it compares
	 * against all other configurations at level 8. Level 128 text goes to the error message, the
	 * rest to the warning message.
	 */
	private static @NonNull IPropertyValidateConflict validatePropertyConfig(@NonNull IReqOwner ownerItem,
			Collection<IModeledProperty> properties) {
		int errorMask = 0;

		StringBuilder errorMessage = new StringBuilder();
		StringBuilder warningMessage = new StringBuilder();

		// Owner symbols are added to the descriptions only when both debug switches are on.
		boolean showHints = (PEDebug.isFSLdebug()) && (PEDebug.isDebugShowSymbolsInHints());

		// When set, the message also quotes the owner's own value.
		boolean showValue = ownerItem.isPropertyModelForcedStateAssigned();
		for (IModeledProperty prop : properties) {
			Collection<PropertyModelConfig> configs = prop.getOwnerConfigurations(ownerItem);
			if (configs.isEmpty()) {
				continue;
			}
			PropertyModelConfig ownerConfig = CollectionsUtils.first(configs);

			Object ownerState = ownerConfig.getState();
			String ownerStateStr = ownerState != null ? ownerState.toString() : null;

			Collection<? extends @NonNull IConfig> configsToCheck = null;
			int conflictLevel = 0;
			if (!prop.isConfiguredOk(ownerItem)) {
				configsToCheck = prop.getOwnerRelatedConfigurations(ownerItem);

				conflictLevel = 128;
			} else if (ownerConfig.isInitDynamic()) {
				Collection<? extends IConfig> relatedConfigs = prop.getOwnerRelatedConfigurations(ownerItem);

				configsToCheck = new ArrayList<IConfig>(prop.getConfigurations());
				configsToCheck.removeAll(relatedConfigs);

				conflictLevel = 8;
			}

			if (configsToCheck != null) {
				String conflictMsg = "";
				String conflictCfgs = "";
				for (IConfig cfg : configsToCheck) {
					PropertyModelConfig otherConfig = (PropertyModelConfig) cfg;
					Object otherState = otherConfig.getState();
					// Configurations without a real owner are not named. If only such
					// configurations differ, the property adds neither text nor a mask bit.
					if ((otherState != null) && (!otherState.equals(ownerState))) {
						String otherStateStr = otherState.toString();

						IReqOwner otherOwner = otherConfig.getOwner();

						if ((otherOwner != null) && (otherOwner != IConfig.AUTO_OWNER)) {
							String otherOwnerRef = OwnerReference.getOwnerTextReference(otherOwner, ownerItem);
							if (showHints) {
								otherOwnerRef = otherOwnerRef
										.concat(String.format(" (symbol '%s')", new Object[] { otherOwner.getIdSymbol() }));
							}
							// Example: two differing owners give "value 'X' required by P1, value
							// 'Y' required by P2".
							conflictCfgs = conflictCfgs.concat(String.format("%svalue '%s' required by %s",
									new Object[] { conflictCfgs.isEmpty() ? "" : ", ", otherStateStr, otherOwnerRef }));
						}
					}
				}
				if (!conflictCfgs.isEmpty()) {
					if (showValue) {
						conflictMsg = String.format("Value '%s' is in conflict with %s.",
								new Object[] { ownerStateStr, conflictCfgs });
					} else {
						conflictMsg = String.format("Conflict with %s.", new Object[] { conflictCfgs });
					}
					errorMask |= conflictLevel;
					if ((conflictLevel & 0x80) != 0) {
						errorMessage.append(conflictMsg);
					} else {
						warningMessage.append(conflictMsg);
					}
				}
			}
		}
		return new PropertyValidateConflictImpl(errorMask,
				errorMessage.length() == 0 ? null : errorMessage.toString(),
				warningMessage.length() == 0 ? null : warningMessage.toString());
	}

	/**
	 * Returns a new set holding the owner's manual properties and, if requested, its automatic
	 * ones, so callers can iterate it while the maps change.
	 */
	private Collection<IModeledProperty> getOwnerProperties(Object owner, boolean includeAutomatic) {
		HashSet<IModeledProperty> props = new HashSet<IModeledProperty>();
		Set<IModeledProperty> registeredProps = this.registeredManualOwners.get(owner);
		if (registeredProps != null) {
			props.addAll(registeredProps);
		}
		if (includeAutomatic) {
			Set<IModeledProperty> automaticProperties = this.registeredAutomaticOwners.get(owner);
			if (automaticProperties != null) {
				props.addAll(automaticProperties);
			}
		}
		return props;
	}

	/**
	 * Builds "Conflict details: {...}" from the errors, then the warnings, then the infos of a
	 * FunctionsMessage, separated by " ,". The "Message constraint: " prefix is stripped only from
	 * warnings and infos that follow an earlier entry.
	 */
	private static String getConflictDescription(IConflict conflict) {
		StringBuffer description = new StringBuffer();
		description.append("Conflict details: {");
		boolean appendComma = false;
		for (String error : conflict.getErrors()) {
			assert (error != null);

			if (appendComma) {
				description.append(" ,");
			} else {
				appendComma = true;
			}
			description.append(error);
		}

		for (String warning : conflict.getWarnings()) {
			assert (warning != null);

			if (appendComma) {
				description.append(" ,");

				warning = UtilsText.removeBeginning(warning, "Message constraint: ");
			} else {
				appendComma = true;
			}
			description.append(warning);
		}

		if ((conflict instanceof FunctionsMessage)) {
			for (String info : ((FunctionsMessage) conflict).getInfos()) {
				if (appendComma) {
					description.append(" ,");

					info = UtilsText.removeBeginning(info, "Message constraint: ");
				} else {
					appendComma = true;
				}
				description.append(info);
			}
		}
		description.append("}");
		return description.toString();
	}

	/**
	 * Concatenates the validation errors and warnings, then describes every conflict of the
	 * owner's properties that has a non-zero code for this owner. Default-value decorators are
	 * grouped into one sentence per default value. Returns null when nothing was appended.
	 */
	@Override
	public String getPropertyModelConflictMessage(IReqOwner ownerItem) {
		String messageText;
		synchronized (this.registerConfigurations) {
			StringBuilder message = new StringBuilder();
			Collection<IModeledProperty> properties = getOwnerProperties(ownerItem, true);

			IPropertyValidateConflict validatePropertyConfig = validatePropertyConfig(ownerItem, properties);

			if (validatePropertyConfig.getErrorMessage() != null) {
				message.append(validatePropertyConfig.getErrorMessage());
			}
			if (validatePropertyConfig.getWarningMessage() != null) {
				message.append(validatePropertyConfig.getWarningMessage());
			}
			try {
				HashSet<IConflict> conflicts = new HashSet<IConflict>();
				for (IModeledProperty modeledProperty : properties) {
					conflicts.addAll(modeledProperty.getAllConflicts());
				}

				// Keyed by the reported default value. Example output: "Default value V can't be
				// selected because of: - conflict with A caused by x ,y; ".
				HashMap<Object, HashSet<DecoratorDefaultValueConflict>> ddvConflictsByDefaultValue = new HashMap<Object, HashSet<DecoratorDefaultValueConflict>>();

				boolean isDynamicConflictIgnored = ownerItem.isPinRoutingDynamicConflictIgnored();
				for (IConflict propConflict : conflicts) {
					int errorCode = propConflict.getErrorCode(ownerItem);

					if (errorCode != 0) {
						// Bit 8 marks a dynamic conflict. Such a code is skipped when the owner
						// ignores dynamic routing conflicts, even if other bits are set.
						boolean isDynamicError = (errorCode & 0x8) != 0;
						if ((!isDynamicError) || (!isDynamicConflictIgnored)) {
							// Default-value decorators are held back for grouping. Other
							// decorators and plain conflicts use getConflictDescription, and
							// register conflicts use their owner-specific message.
							if ((propConflict instanceof DecoratorConflict)) {
								if ((propConflict instanceof DecoratorDefaultValueConflict)) {
									DecoratorDefaultValueConflict ddvConflict = (DecoratorDefaultValueConflict) propConflict;
									if (!ddvConflictsByDefaultValue.containsKey(ddvConflict.getDefaultValue())) {
										ddvConflictsByDefaultValue.put(ddvConflict.getDefaultValue(),
												new HashSet<DecoratorDefaultValueConflict>());
									}
									Objects.requireNonNull(ddvConflictsByDefaultValue.get(ddvConflict.getDefaultValue()))
											.add(ddvConflict);
								} else {
									message.append(getConflictDescription(propConflict)).append("; ");
								}
							} else if ((propConflict instanceof RegisterConflict)) {
								message.append(((RegisterConflict) propConflict).getErrorMessage(ownerItem))
										.append("; ");
							} else {
								message.append(getConflictDescription(propConflict)).append("; ");
							}
						}
					}
				}
				for (Map.Entry<Object, HashSet<DecoratorDefaultValueConflict>> ddvConflictsEntry : ddvConflictsByDefaultValue
						.entrySet()) {
					message.append("Default value ").append(ddvConflictsEntry.getKey())
							.append(" can't be selected because of:");
					boolean appendComma = false;
					for (DecoratorDefaultValueConflict ddvConflict : ddvConflictsEntry.getValue()) {
						if (appendComma) {
							message.append(" ,");
						} else {
							appendComma = true;
						}
						message.append(" - conflict with ").append(ddvConflict.getConflictWith()).append(" caused by ");

						boolean appendInnerComma = false;
						for (String conflictingAssignment : ddvConflict.getRegisterRestrictionsStrings()) {
							if (appendInnerComma) {
								message.append(" ,");
							} else {
								appendInnerComma = true;
							}
							message.append(conflictingAssignment);
						}
					}
					message.append("; ");
				}
			} catch (ModelException e) {
				if (PEDebug.isFSLdebug()) {
					e.printStackTrace();
				}
			}
			messageText = message.length() == 0 ? null : message.toString();
		}
		return messageText;
	}

	/**
	 * Merges the register settings of all the owner's manual and automatic properties. Their
	 * assignments are wrapped with the current configuration sequence.
	 */
	@Override
	public IRegisterConfigSequence getPropertyModelInitSequence(IReqOwner ownerItem) {
		synchronized (this.registerConfigurations) {
			Collection<IModeledProperty> properties = getOwnerProperties(ownerItem, true);
			RegistersSettings regSettings = new RegistersSettings();
			for (IModeledProperty prop : properties) {
				regSettings.add(prop.getRegisterSettings(ownerItem));
			}
			return new RegisterConfigSequence(regSettings.getAssignments(),
					this.registerConfigurations.getNonNullConfigurationSequence());
		}
	}

	/**
	 * Builds a what-if sequence for a value without changing any configuration. For enums, the
	 * state's constant assignments are used, and an unknown state gives an empty sequence. For
	 * numerals, the expression is evaluated and copies of its assignments receive the result. A
	 * failed or non-BigInteger result throws IllegalArgumentException.
	 */
	@Override
	public IRegisterConfigSequence getPropertyModelInitSequence(String featureId, String value) {
		RegisterConfigSequence sequence;
		synchronized (this.registerConfigurations) {
			RegistersSettings regSettings = new RegistersSettings();
			IModeledProperty property = getPropertyFeature(featureId);
			if (property != null) {
				if ((property instanceof IEnumProperty)) {
					IEnumProperty enumProperty = (IEnumProperty) property;

					IStateType enumState = enumProperty.getStateId(value);
					if (enumState != null) {
						IEnumConfiguration stateConf = enumState.getConfiguration();

						regSettings.add(stateConf.getConstAssign());
					}
				} else if ((property instanceof INumeralProperty)) {
					INumeralProperty numeralProperty = (INumeralProperty) property;
					Number inputValue = null;
					try {
						// Example: "10" parses as BigInteger 10, while "2.5" fails that parse and
						// becomes Double 2.5. Text that is no number at all lets
						// Double.parseDouble's NumberFormatException propagate.
						inputValue = new BigInteger(value);
					} catch (NumberFormatException e) {
						inputValue = new Double(Double.parseDouble(value));
					}

					ExpressionValue exprResult = numeralProperty.getExpression().evaluate(inputValue);
					if ((exprResult == null) || (exprResult.isFailed())) {
						throw new IllegalArgumentException(
								MessageFormat.format("Expression for input value {0} for model property {1} cannot be evaluated.",
										new Object[] { value, featureId })); //$NON-NLS-1$
					}

					if (!(exprResult.getValue() instanceof BigInteger)) {
						throw new IllegalArgumentException(
								MessageFormat.format("Expression for input value {0} for model property {1} does not lead to native number (result is {2}).",
										new Object[] { value, featureId, exprResult.getValue() })); //$NON-NLS-1$
					}

					BigInteger computedBigIntValue = (BigInteger) exprResult.getValue();

					ArrayList<IExprAssign> newExprList = new ArrayList<IExprAssign>();
					for (IExprAssign assign : numeralProperty.getConfiguration().getExprAssign()) {
						// EcoreUtil.copy makes a separate copy, so setting the what-if result
						// leaves the property's own assignments untouched.
						IExprAssign newAssign = EcoreUtil.copy(assign);
						if (newAssign != null) {
							newAssign.setExpressionResultWhatIf(computedBigIntValue);
							newExprList.add(newAssign);
						}
					}
					regSettings.add(newExprList);
				}
			}

			sequence = new RegisterConfigSequence(regSettings.getAssignments(),
					this.registerConfigurations.getNonNullConfigurationSequence());
		}
		return sequence;
	}

	/**
	 * Maps each peripheral id to the name of its init component. A later peripheral with the same
	 * id overwrites an earlier one.
	 */
	@Override
	public Map<String, String> getPeripheralToComponentMapping() {
		synchronized (this.registerConfigurations) {
			HashMap<String, String> result = new HashMap<String, String>();
			for (IPeripheralType periph : this.propertyModelConfiguration.getPeripherals().getPeripheral()) {
				result.put(periph.getId(), periph.getPexInitComponent().getName());
			}
			return result;
		}
	}

	/**
	 * Returns the id of the first state whose caption equals the given caption. Returns null for
	 * unknown features, non-enum properties or no match. The caption must not be null, because
	 * equals is called on it.
	 */
	@Override
	public String mapEnumPropertyCaptionToState(String featureId, String caption) {
		synchronized (this.registerConfigurations) {
			IModeledProperty property = getPropertyFeature(featureId);
			if (property == null) {
				return null;
			}

			if ((property instanceof IEnumProperty)) {
				IEnumProperty enumProperty = (IEnumProperty) property;

				for (IStateType stateType : enumProperty.getState()) {
					if (caption.equals(stateType.getCaption())) {
						return stateType.getId();
					}
				}
			}
			return null;
		}
	}

	/**
	 * Returns a read-only view of the enum states, or null for unknown or non-enum properties.
	 */
	@Override
	public List<IEnumStateType> getEnumPropertyStates(String featureId) {
		IModeledProperty property = getPropertyFeature(featureId);

		if (property == null) {
			return null;
		}

		if ((property instanceof IEnumProperty)) {
			return Collections.unmodifiableList(((IEnumProperty) property).getEnumStates());
		}
		return null;
	}

	/**
	 * ORs the per-owner error codes of all conflicts. Null or empty input gives 0. Example: codes
	 * 0x8 and 0x80 give 0x88.
	 */
	private static int getErrorCode(IConflict[] conflicts, @NonNull IReqOwner owner) {
		int result = 0;
		if ((conflicts == null) || (conflicts.length <= 0)) {
			return result;
		}
		for (IConflict conflict : conflicts) {
			result |= conflict.getErrorCode(owner);
		}
		return result;
	}

	@Override
	public IPropertyConfigurationType getPropertyModelConfiguration() {
		synchronized (this.registerConfigurations) {
			return this.propertyModelConfiguration;
		}
	}

	/**
	 * Returns null for an id that is not in the map.
	 */
	public IModeledProperty getPropertyFeature(String featureId) {
		synchronized (this.registerConfigurations) {
			return this.getPropertyModelMap().get(featureId);
		}
	}

	/**
	 * Builds the map once, with a double-checked lookup under this object's monitor, the same lock
	 * setSignalFunctionalProperties uses. The map is filled in a local variable and published only
	 * when complete, so readers never see it half built. A signal functional property whose id is
	 * already present replaces the configured property.
	 */
	private @NonNull HashMap<String, IModeledProperty> getPropertyModelMap() {
		HashMap<String, IModeledProperty> propertyModelMapLoc;
		if (this.propertyModelMap == null) {
			synchronized (this) {
				if (this.propertyModelMap == null) {
					propertyModelMapLoc = new HashMap<String, IModeledProperty>();

					FeatureMap list = this.propertyModelConfiguration.getProperties().getGroup();
					for (Iterator<FeatureMap.Entry> it = list.iterator(); it.hasNext();) {
						FeatureMap.Entry entry = it.next();
						propertyModelMapLoc.put(((IModeledProperty) entry.getValue()).getId(),
								(IModeledProperty) entry.getValue());
					}

					if (this.signalFunctionalProperties != null) {
						for (IModeledProperty modeledProperty : this.signalFunctionalProperties) {
							propertyModelMapLoc.put(modeledProperty.getId(), modeledProperty);
						}
					}
					this.propertyModelMap = propertyModelMapLoc;
				}
			}
		}
		assert (this.propertyModelMap != null);

		return this.propertyModelMap;
	}

	/**
	 * Queues every real automatic owner that has at least one non-enum property. The map's own
	 * monitor is held while its entries are iterated.
	 */
	private void refreshAutomaticOwners() {
		synchronized (this.registeredAutomaticOwners) {
			Collection<IReqOwner> ownerItems = new HashSet<IReqOwner>();
			for (Map.Entry<IReqOwner, Set<IModeledProperty>> entry : this.registeredAutomaticOwners.entrySet()) {
				IReqOwner owner = entry.getKey();
				Set<IModeledProperty> properties = entry.getValue();
				for (IModeledProperty property : properties) {
					if (!(property instanceof IEnumProperty)) {
						if ((owner != null) && (owner != IConfig.AUTO_OWNER)) {
							ownerItems.add(owner);
						}
					}
				}
			}
			this.registerConfigurations.getOwnersRefresher().addOwnersToRefresh(ownerItems);
		}
	}

	/**
	 * Queues a real automatic owner that has a non-enum property and either owns a non-automatic
	 * property or shares a property with the modified list. Example: an owner with an enum E and
	 * an automatic numeral N in the list is queued. An owner with only enum properties is never
	 * queued.
	 */
	private void refreshAutomaticOwners(Collection<IModeledProperty> propertyList) {
		Collection<IReqOwner> ownersToRefresh = new HashSet<IReqOwner>();
		synchronized (this.registeredAutomaticOwners) {
			for (Map.Entry<IReqOwner, Set<IModeledProperty>> entry : this.registeredAutomaticOwners.entrySet()) {
				IReqOwner owner = entry.getKey();
				Set<IModeledProperty> ownerProps = entry.getValue();

				// The loop stops early once both flags are false, since neither can become true
				// again.
				boolean onlyAutomaticProperties = true;
				boolean refreshedByInspItemRefresher = true;
				for (IModeledProperty prop : ownerProps) {
					if (!(prop instanceof IEnumProperty)) {
						refreshedByInspItemRefresher = false;
					}
					if (onlyAutomaticProperties) {
						onlyAutomaticProperties = prop.isAutomatic();
					}
					if ((!onlyAutomaticProperties) && (!refreshedByInspItemRefresher)) {
						break;
					}
				}
				if (((!onlyAutomaticProperties) || (!Collections.disjoint(propertyList, ownerProps)))
						&& (!refreshedByInspItemRefresher) && (owner != null) && (owner != IConfig.AUTO_OWNER)) {
					ownersToRefresh.add(owner);
				}
			}
			this.registerConfigurations.getOwnersRefresher().addOwnersToRefresh(ownersToRefresh);
		}
	}

	/**
	 * Only affects lookups if called before the map is first built, because getPropertyModelMap
	 * builds it once.
	 */
	@Override
	public void setSignalFunctionalProperties(Collection<IModeledProperty> signalFunctionalProperties) {
		synchronized (this) {
			this.signalFunctionalProperties = signalFunctionalProperties;
		}
	}

	/**
	 * Returns the property's description, or null for an unknown id.
	 */
	@Override
	public String getPropertyModelDescription(String propertyModelId) {
		IModeledProperty modeledProperty = getPropertyModelMap().get(propertyModelId);
		return modeledProperty == null ? null : modeledProperty.getDescription();
	}

	/**
	 * Queued properties are handled by the next updateAutomaticProperties call. The set ignores
	 * duplicates.
	 */
	@Override
	public void addToBeUpdated(IModeledProperty property) {
		synchronized (this.propertiesToBeUpdated) {
			this.propertiesToBeUpdated.add(property);
		}
	}

	/**
	 * Package-visible accessor used by the scheduled refresh runnables.
	 */
	@NonNull
	RegisterConfigurations getRegistersConfigurations() {
		return this.registerConfigurations;
	}

	/**
	 * Delegates to the property. For an unknown id, an assertion fails when assertions are
	 * enabled; otherwise false is returned.
	 */
	@Override
	public boolean isPropertyValueCheckedForRegisterConflict(String propertyId, String value) {
		synchronized (this.registerConfigurations) {
			IModeledProperty property = getPropertyFeature(propertyId);
			if (property != null) {
				return property.isPropertyValueCheckedForRegisterConflict(value);
			}
		}
		assert (false);
		return false;
	}

	/**
	 * Handles unknown ids the same way as the method above, but for the default value.
	 */
	@Override
	public boolean isDefaultValueCheckedForRegisterConflict(String propertyId) {
		synchronized (this.registerConfigurations) {
			IModeledProperty property = getPropertyFeature(propertyId);
			if (property != null) {
				return property.isDefaultValueCheckedForRegisterConflict();
			}
		}
		assert (false);
		return false;
	}
	
}
