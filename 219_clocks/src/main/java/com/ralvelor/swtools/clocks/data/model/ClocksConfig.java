/*
 * Holds one clock configuration for an MCU: the value, lock and validity state of every setting
 * (kept in a SettingsConfig), the problems found by the last recomputation, the element paths from
 * each input to each clock output, and a StorageClocksConfiguration snapshot for saving. Setting
 * changes go through setSettingValue and related methods, which can start recompute. Recompute
 * clears earlier problems and resolves setting dependencies. It then runs either an automatic
 * solve or a forward calculation on the ComputationalModel, collects constraint, validity and path
 * problems, builds a summary error text and rebuilds the storage snapshot. setModel must be called
 * before any recompute or model query, because getClocksModel throws while no model is set. Every
 * step that touches the model synchronizes on the ComputationalModel instance.
 */
package com.ralvelor.swtools.clocks.data.model;

import com.ralvelor.swtools.clocks.data.Constraint;
import com.ralvelor.swtools.clocks.data.ErrorHelper;
import com.ralvelor.swtools.clocks.data.IClockComponent;
import com.ralvelor.swtools.clocks.data.IMcu;
import com.ralvelor.swtools.clocks.data.dependencies.OrderedSettingValuesResolver;
import com.ralvelor.swtools.clocks.data.dependencies.SettingResolverResult;
import com.ralvelor.swtools.clocks.data.elements.AClockElement;
import com.ralvelor.swtools.clocks.data.elements.ClockOutput;
import com.ralvelor.swtools.clocks.data.elements.ClockSelect;
import com.ralvelor.swtools.clocks.data.elements.ComputationalModel;
import com.ralvelor.swtools.clocks.data.elements.FnPll;
import com.ralvelor.swtools.clocks.data.elements.IClockElement;
import com.ralvelor.swtools.clocks.data.elements.IConfigElement;
import com.ralvelor.swtools.clocks.data.elements.IElement;
import com.ralvelor.swtools.clocks.data.elements.Pin;
import com.ralvelor.swtools.clocks.data.elements.Pin.Direction;
import com.ralvelor.swtools.clocks.data.elements.SettingIdResolver;
import com.ralvelor.swtools.clocks.data.elements.SettingProvider;
import com.ralvelor.swtools.clocks.data.elements.Splitter;
import com.ralvelor.swtools.clocks.data.model.ClocksProblem.Type;
import com.ralvelor.swtools.clocks.data.settings.AGeneralSetting;
import com.ralvelor.swtools.clocks.data.settings.AGlobalSetting;
import com.ralvelor.swtools.clocks.data.settings.BitFieldSetting;
import com.ralvelor.swtools.clocks.data.settings.ClockOutputSetting;
import com.ralvelor.swtools.clocks.data.settings.ClockSourceSetting;
import com.ralvelor.swtools.clocks.data.settings.EnableSetting;
import com.ralvelor.swtools.clocks.data.settings.EnableSetting.EnableType;
import com.ralvelor.swtools.clocks.data.settings.GlobalConfigElementSetting;
import com.ralvelor.swtools.clocks.data.settings.ISetting;
import com.ralvelor.swtools.clocks.data.settings.LocalConfigElementSetting;
import com.ralvelor.swtools.clocks.data.settings.OutputFrequencySetting;
import com.ralvelor.swtools.clocks.data.settings.PowerModeSetting;
import com.ralvelor.swtools.clocks.data.settings.SettingValue;
import com.ralvelor.swtools.clocks.expression.Expression;
import com.ralvelor.swtools.clocks.main.Messages;
import com.ralvelor.swtools.clocks.model.ClockGeneratorRational;
import com.ralvelor.swtools.clocks.model.Consumer;
import com.ralvelor.swtools.clocks.model.EErrorType;
import com.ralvelor.swtools.clocks.model.Node;
import com.ralvelor.swtools.clocks.utils.ClockElementUtils;
import com.ralvelor.swtools.clocks.utils.Converter;
import com.ralvelor.swtools.clocks.utils.Text;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.frequency.Frequency;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.common.utils.rational.BigRational;
import com.ralvelor.swtools.common.utils.stream.CollectorsUtils;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.configuration.properties.SWToolsProperties;
import com.ralvelor.swtools.provider.configuration.dependencies.IDependency;
import com.ralvelor.swtools.provider.configuration.storage.StorageDependency;
import com.ralvelor.swtools.provider.configuration.storage.clock.StorageClocksConfiguration;
import com.ralvelor.swtools.provider.configuration.storage.clock.StorageClocksIdValue;
import com.ralvelor.swtools.provider.configuration.storage.clock.StorageClocksOutput;
import com.ralvelor.swtools.provider.configuration.storage.clock.StorageClocksSource;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Objects;
import java.util.Set;
import java.util.StringJoiner;
import java.util.function.Predicate;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Collectors;

public class ClocksConfig implements IClocksConfig {
	private static final Logger LOGGER = LogManager.getLogger(ClocksConfig.class);

	/**
	 * Value, lock, invalid and user-enabled state for every setting. The field is final, so clone
	 * wraps a cloned SettingsConfig in a new instance instead of sharing this one.
	 */
	@NonNull
	private final SettingsConfig settingsConfig;
	/**
	 * Maps each clock output ID to the ordered element list on its path, and forwardCompute
	 * replaces the whole map from the model. getInputFeeding treats index 0 as the feeding input,
	 * and getOutputsFedBy treats the last element as the output.
	 */
	@NonNull
	private Map<@NonNull String, @NonNull List<@NonNull IClockElement>> paths = new HashMap<>();
	/**
	 * A LinkedHashSet keeps insertion order and collapses equal problems. Level 2 entries are
	 * errors and level 1 entries are warnings, as addError and addWarning set them.
	 */
	@NonNull
	private Collection<@NonNull ClocksProblem> problems = new LinkedHashSet<>();
	/**
	 * Summary built by updateErrorStatus after a recompute. clearErrors resets it to null, and it
	 * stays null when no level-2 problem is found.
	 */
	@Nullable
	private String errorText;
	@NonNull
	private String name = "";
	@NonNull
	private String description = "";
	/**
	 * Written to storage only while prefixUserDefined is true; otherwise an empty prefix is
	 * stored.
	 */
	@NonNull
	private String idPrefix = "";

	/**
	 * Null until setModel is called; getClocksModel throws IllegalStateException while it is null.
	 */
	@Nullable
	private ComputationalModel model;
	/**
	 * setModel overwrites this with the model's MCU, so after that it matches the model.
	 */
	@NonNull
	private IMcu mcu;
	/**
	 * IDs marked through setDisabledByDefault. Each recompute clears the set, so a mark lasts only
	 * until the next recomputation.
	 */
	@NonNull
	private final Set<@NonNull String> elementsDisabledByDefault = new HashSet<>();
	/**
	 * Replaced by a fresh object at the end of every recompute and clone. The name, description,
	 * prefix and init-flag setters also write into the current instance, so it stays current
	 * between recomputes.
	 */
	@NonNull
	private StorageClocksConfiguration storageConfig;
	@Nullable
	private IClocksProfile profile;
	private boolean calledFromDefaultInit;
	private boolean prefixUserDefined;
	/**
	 * True only while the recompute overload taking isImporting runs; isImporting reports it, and
	 * it is reset to false afterwards.
	 */
	private boolean isImportingBits;

	/**
	 * Starts with an empty storage configuration and no computational model, so setModel has to
	 * follow before recompute or any path and model query.
	 */
	public ClocksConfig(@NonNull SettingsConfig settingsConfig, @NonNull IMcu mcu) {
		this.settingsConfig = settingsConfig;
		this.mcu = mcu;
		this.storageConfig = new StorageClocksConfiguration();
	}

	@Override
	public void setModel(@NonNull ComputationalModel model) {
		this.model = model;
		this.mcu = model.getMcu();
	}

	/**
	 * Writes the value only when it differs from the current one, and records an error if the
	 * value is not allowed. It also mirrors the value into the copy of the same setting for the
	 * current power mode and locks that copy. With lock set, the setting is locked, or its
	 * existing lock is rebuilt with the new value. A recompute runs only when recompute is true
	 * and something actually changed.
	 */
	@Override
	public void setSettingValue(@NonNull ISetting setting, @NonNull SettingValue value, boolean recompute, boolean lock) {
		boolean change = false;
		SettingValue oldValue = settingsConfig.getSettingValue(setting);
		if (!oldValue.equals(value)) {
			settingsConfig.setSettingValue(setting, value);
			addErrorIfInvalidSettingValue(setting, value);

			// The current power mode is read from the setting with ID "powerMode". When that
			// setting has no value, the power-mode mirroring is skipped.
			SettingValue currentPowerMode = SettingProvider.getValueBySettingId("powerMode", this.mcu,
					settingsConfig);
			if (currentPowerMode != null) {
				ISetting powerSetting = SettingProvider.getPowerModeSpecificSettingById(setting.getId(),
						currentPowerMode.getUiValue(), this.mcu);
				if (powerSetting != null) {
					settingsConfig.setSettingValue(powerSetting, value);
					settingsConfig.lockSetting(powerSetting);
				}
			}
			change = true;
		}
		// Locking counts as a change of its own, so locking a value that is already set still
		// triggers the recompute and the power-mode handling below.
		if (lock) {
			LockState lockState = settingsConfig.getLockState(setting);
			if (lockState != null) {
				if (!lockState.getValue().equals(value)) {
					lockState = new LockState(lockState, value);
					settingsConfig.setLockState(setting, lockState);
					change = true;
				}
			} else {
				this.lockSetting(setting);
				change = true;
			}
		}
		// After a power-mode switch, each setting stored for the new mode is copied back into its
		// general setting, together with its lock and its user-enabled flag. For mode "RUN", the
		// ID "RUN:x" restores setting "x". The nested calls pass recompute false, so only the
		// single recompute at the end of this call runs.
		if (change && setting instanceof PowerModeSetting) {
			String powerModeValue = value.getUiValue();
			this.mcu.getSettings().getPowerModeSpecificAllSettings().stream()
					.filter(x -> Objects.equals(x.getPowerMode(), powerModeValue)).forEach(x -> {
						String settingID = UtilsText.safeString(x.getId().replaceFirst(powerModeValue + ":", ""));
						ISetting settingToChange = SettingProvider.getSettingById(settingID, this.mcu);
						if (settingToChange != null) {
							this.setSettingValue(settingToChange, this.settingsConfig.getSettingValue(x), false,
									this.isLocked(x));
							if (settingToChange.isUserEnableable()) {
								this.settingsConfig.setUserEnabled(settingToChange, this.settingsConfig.isUserEnabled(x));
							}
						}
					});
		}
		// The changed setting is passed as the prioritized setting for dependency resolution.
		if (recompute && change) {
			this.recompute(setting);
		}
	}

	/**
	 * Applies only to local and global config-element settings that publish a value list. A value
	 * is reported when it is missing from that list and neither its UI value nor its raw value is
	 * the empty string. The error goes under the owning element's ID as LOCAL or GLOBAL.
	 */
	@Override
	public void addErrorIfInvalidSettingValue(@NonNull ISetting setting, @NonNull SettingValue value) {
		boolean isLocalConfigElementSetting = setting instanceof LocalConfigElementSetting;
		boolean isGlobalConfigElementSetting = setting instanceof GlobalConfigElementSetting;
		if (isLocalConfigElementSetting || isGlobalConfigElementSetting) {
			List<@NonNull SettingValue> values = setting.getValues(this);
			if (values != null && !values.contains(value) && !value.getUiValue().equals("") && !value.getValue().equals("")) {
				String text = UtilsText.safeString(MessageFormat.format(
						Messages.get().ClocksConfig_InvalidValueFor, setting.getName(), value.getUiValue()));

				if (isLocalConfigElementSetting) {
					this.addError(setting.getElement().getID(), text, Type.LOCAL);
				}
				else if (isGlobalConfigElementSetting) {
					this.addError(setting.getElement().getID(), text, Type.GLOBAL);
				}
			}
		}
	}

	/**
	 * Returns false without changing anything when the setting is disabled or canChangeOutput
	 * refuses. Otherwise it sets the value. If any problem exists afterwards, it sets the old
	 * value back with a recompute and reports false. After an attempt, the setting is unlocked
	 * when it had no lock before or when the set succeeded. When the set failed and a lock
	 * existed, the earlier lock state is put back.
	 */
	@Override
	public boolean trySetSettingValue(@NonNull OutputFrequencySetting setting, @NonNull SettingValue value, boolean recompute, boolean lock) {
		if (!setting.isEnabled(this)) {
			return false;
		}
		boolean canSet = true;
		SettingValue oldValue = settingsConfig.getSettingValue(setting);
		LockState lockState = settingsConfig.getLockState(setting);
		if (!canChangeOutput(setting)) {
			canSet = false;
		} else {
			setSettingValue(setting, value, recompute, lock);
			// getProblems includes warnings, so a warning alone also rolls the value back and
			// makes the method return false.
			if (!getProblems().isEmpty()) {
				canSet = false;
				setSettingValue(setting, oldValue, true, lock);
			}
			if (lockState == null || canSet) {
				unlockSetting(setting, false);
			} else {
				settingsConfig.setLockState(setting, lockState);
			}

		}
		return canSet;
	}

	@Override
	public boolean isMainSettingLocked(@NonNull IElement element) {
		if (element instanceof IClockElement) {
			ISetting mainSetting = ((IClockElement) element).getMainSetting();
			if (mainSetting != null && isLocked(mainSetting)) {
				return true;
			}
			return false;
		}
		return false;
	}

	@Override
	public void recomputeWithLock(@NonNull ISetting setting) {
		recomputeWithLock(setting, null);
	}

	@Override
	public void recomputeWithLock(@NonNull ISetting setting, @Nullable BigRational accuracy) {
		LockState prevLockState = settingsConfig.getLockState(setting);
		this.settingsConfig.lockSetting(setting);
		if (accuracy != null) {
			settingsConfig.changeLockAccuracy(setting, accuracy);
		}
		recompute(setting);
		restoreLockState(setting, prevLockState);
	}

	/**
	 * Resets invalid markers, problems and the summary text together. Both recompute and
	 * autoCompute call this, so problems from an earlier pass do not survive into the current one.
	 */
	private void clearErrors() {
		settingsConfig.clearInvalid();
		problems.clear();
		errorText = null;
	}

	@Override
	public void recompute(boolean auto, @Nullable ISetting prioritizedSetting) {
		recompute(auto, prioritizedSetting, null);
	}

	@Override
	public void recompute(boolean forceAuto, @Nullable ISetting prioritizedSetting, @Nullable Map<@NonNull ISetting, @NonNull StorageClocksIdValue> storageValues) {
		long startRecompute = System.nanoTime();

		// Per-pass state is reset first, so change tracking, default-disabled marks and
		// non-editable flags reflect only this recomputation.
		clearErrors();
		this.settingsConfig.clearChanges();
		elementsDisabledByDefault.clear();
		this.settingsConfig.clearNonEditableSettings();

		// The resolver runs twice. The first pass, with flag true and the optional stored values,
		// runs before the model computes. The second pass, with flag false, runs after the model
		// computes and supplies the invisible settings and conflicts.
		OrderedSettingValuesResolver resolver = new OrderedSettingValuesResolver(this);
		resolver.resolve(prioritizedSetting, true, storageValues);

		ComputationalModel compModel = getClocksModel();
		synchronized (compModel) {
			// The automatic solve runs when forced or when any clock output is locked; otherwise
			// values are only propagated forward from the sources.
			if (forceAuto || isSomeOutputLocked()) {
				autoCompute(compModel);
			} else {
				forwardCompute(compModel);
			}
		}

		SettingResolverResult result = resolver.resolve(prioritizedSetting, false);
		applyResoutionResult(result);

		// Global bit fields are derived after resolution, so their expressions read the final
		// values of this pass.
		calculateGlobalBitFields();

		// Problem collection runs in this order: constraints, invalid settings, invalid elements
		// on paths, then unmet locked outputs. updateErrorStatus must come last because it
		// summarizes all of these.
		collectElementConstraints();
		findInvalidSettings();
		collectErrorsOnPaths();
		findDisabledUnsatisfied();
		updateErrorStatus();

		long duration = System.nanoTime() - startRecompute;
		logDuration("recompute", duration);

		// The storage snapshot is rebuilt last so it reflects the recomputed values and locks.
		toStorageConfig();
	}

	/**
	 * Only level-2 problems count, and one summary is chosen by priority: GLOBAL errors first,
	 * then LOCAL, then REQUIREMENT, then any other type. For example, a GLOBAL error on element A
	 * together with a REQUIREMENT error on element B produces a message naming only A. For other
	 * types, the message names the elements of all level-2 problems. Without errors, errorText
	 * keeps the null set by clearErrors.
	 */
	private void updateErrorStatus() {
		Map<Type, List<@NonNull ClocksProblem>> errorneous = problems.stream().filter(x -> x.getProblemLevel() == 2).collect(Collectors.groupingBy(ClocksProblem::getProblemType));
		List<@NonNull ClocksProblem> globalErrors = errorneous.get(Type.GLOBAL);
		List<@NonNull ClocksProblem> localErrors = errorneous.get(Type.LOCAL);
		List<@NonNull ClocksProblem> requirementErrors = errorneous.get(Type.REQUIREMENT);
		Predicate<? super Entry<Type, List<@NonNull ClocksProblem>>> isOther = (Entry<Type, List<@NonNull ClocksProblem>> m) -> !m.getKey().equals(Type.GLOBAL) && !m.getKey().equals(Type.LOCAL) && !m.getKey().equals(Type.REQUIREMENT);
		List<List<@NonNull ClocksProblem>> others = errorneous.entrySet().stream().filter(isOther).map(Entry::getValue).collect(CollectorsUtils.toList());

		if (globalErrors != null && !globalErrors.isEmpty()) {
			errorText = MessageFormat.format(Messages.get().ClocksConfig_ConstraintsMustBeRepairedManually, elementsIdsToNames(extractElementIDs(globalErrors)));
		} else if (localErrors != null && !localErrors.isEmpty()) {
			errorText = MessageFormat.format(Messages.get().ClocksConfig_ConstraintsMustBeRepairedManually, elementsIdsToNames(extractElementIDs(localErrors)));
		} else if (requirementErrors != null && !requirementErrors.isEmpty()) {
			errorText = MessageFormat.format(Messages.get().ClocksConfig_RequirementsNotSatisfiable, elementsIdsToNames(extractElementIDs(requirementErrors)));
		} else if (!others.isEmpty()) {
			errorText = MessageFormat.format(Messages.get().ClocksConfig_InvalidSettingsOf, elementsIdsToNames(extractElementIDs(problems.stream().filter(x -> x.getProblemLevel() == 2).collect(CollectorsUtils.toList()))));
		}
	}

	/**
	 * distinct keeps the first occurrence, so element names appear in the order their problems
	 * were added.
	 */
	private static @NonNull List<@NonNull String> extractElementIDs(@NonNull List<@NonNull ClocksProblem> problemList) {
		return problemList.stream().map(ClocksProblem::getResource).distinct().collect(CollectorsUtils.toList());
	}

	/**
	 * Stores the invisible settings. For each conflicting locked setting, files a REQUIREMENT
	 * error on that setting's element, naming the settings it conflicts with.
	 */
	private void applyResoutionResult(@NonNull SettingResolverResult result) {
		this.settingsConfig.setInvisivbleSettings(result.getInvisibles());
		result.getConflicts().forEach((x, y) -> {
			String text = MessageFormat.format(Messages.get().ClocksConfig_LockedValueInConflictWith,
					settingsToString(y));
			this.addError(x.getElement().getID(), UtilsText.safeString(text), Type.REQUIREMENT);
		});
	}

	@SuppressWarnings("null")
	private void findInvalidSettings() {
		for (ISetting setting : this.getMcu().getSettings().getAllConfigElementSettings()) {
			boolean softEnabled = setting.isEnabled(this);
			IElement element = setting.getElement();
			EnableSetting enableSetting = element.getEnableSetting();
			if (enableSetting != null) {
				EnableType enableType = enableSetting.getEnableType(this);
				softEnabled = enableType == EnableType.ENABLE || enableType == EnableType.SOFT_DISABLE;
			}
			if (softEnabled) {
				SettingValue settingValue = this.settingsConfig.getSettingValue(setting);
				if (!setting.isValid(settingValue, this)) {
					LockState lockState = this.settingsConfig.getLockState(setting);
					String uiValue = lockState != null ? lockState.getUiValue() : settingValue.getUiValue();
					String text = UtilsText.safeString(MessageFormat.format(
							Messages.get().ClocksConfig_InvalidValueFor, setting.getName(),uiValue));
					if (setting instanceof LocalConfigElementSetting) {
						this.addError(setting.getElement().getID(), text, Type.LOCAL);
					} else {
						this.addError(setting.getElement().getID(), text, Type.GLOBAL);
					}
				}
			}
		}
	}

	@Override
	public void recompute(@Nullable ISetting prioritizedSetting) {
		recompute(true, prioritizedSetting);
	}

	/**
	 * Fills the model in auto mode, and runs the automatic solve only when every element could be
	 * filled. The solved values are then copied into settings, except on branches that reported
	 * errors. clearErrors then discards the problems from that phase, and a forward pass rebuilds
	 * settings, problems and paths from the solved model. Only after that are locked outputs on
	 * erroneous branches checked against their requirements.
	 */
	private void autoCompute(@NonNull ComputationalModel compModel) {
		// Stays empty when filling failed, so in that case no locked-output requirement problems
		// are added here.
		Collection<@NonNull String> erroneousBranches = Collections.emptyList();
		Collection<@NonNull String> notFilledElements = compModel.fill(this, true).keySet();
		if (notFilledElements.isEmpty()) {
			Map<@NonNull String, EErrorType> errors = compModel.recomputeAuto();
			erroneousBranches = errors.keySet();
			loadFromModel(erroneousBranches);
		}
		clearErrors();
		forwardCompute(compModel, true);
		if (!erroneousBranches.isEmpty()) {
			addErrorsToLockedOutputs(erroneousBranches);
			addErrorsToLockedOutputFrequencySettings();
		}
	}

	/**
	 * Evaluates constraints of clock elements, then of config elements, then of clock components.
	 */
	private void collectElementConstraints() {
		collectClockElementConstraints();
		collectConfigElementsConstraints();
		collectComponentConstraints();
	}

	/**
	 * Only enabled components are evaluated, and each violated constraint becomes a SETTING
	 * problem whose level follows the constraint's level.
	 */
	private void collectComponentConstraints() {
		for (IClockComponent component : this.mcu.getClockComponents().values()) {
			if (component.isEnabled(this)) {
				List<@NonNull Constraint> violatedConstraints = component.evaluateConstraints(this);
				for (Constraint violatedConstraint : violatedConstraints) {
					this.createConstraintProblem(component.getID(), violatedConstraint,
							violatedConstraint.getDescription(), Type.SETTING);
				}
			}
		}
	}

	/**
	 * Elements not enabled for the model are skipped, so their constraints never produce problems.
	 */
	private void collectClockElementConstraints() {
		for (IClockElement element : this.mcu.getAllElements().values()) {
			if (element.isEnabledForModel(this)) {
				List<@NonNull Constraint> violatedConstraints = element.evaluateConstraints(this);
				for (Constraint violatedConstraint : violatedConstraints) {
					this.createConstraintProblem(element.getID(), violatedConstraint,
							violatedConstraint.getDescription(), Type.SETTING);
				}
			}
		}
	}

	/**
	 * Global config elements are entered with no parent, and local config elements are entered
	 * with an enabled clock element that uses them. Because the map is keyed by config element,
	 * each one is evaluated once. If several clock elements share one, the last one seen becomes
	 * its parent. A global element that is also used locally is overwritten with that parent and
	 * so reported as LOCAL.
	 */
	private void collectConfigElementsConstraints() {
		Map<@NonNull IConfigElement, @Nullable IClockElement> configElementsToEvaluate = new HashMap<>();
		for (IConfigElement configElement : this.mcu.getAllGlobalConfigElements()) {
			configElementsToEvaluate.put(configElement, null);
		}

		for (IClockElement clockElement : this.mcu.getAllElements().values()) {
			if (clockElement.isEnabledForModel(this)) {
				List<@NonNull ISetting> localConfigElementSettings = clockElement.getLocalConfigElementSettings();
				for (ISetting localConfigSetting : localConfigElementSettings) {
					IElement localConfigElement = localConfigSetting.getElement();
					if (localConfigElement instanceof IConfigElement) {
						configElementsToEvaluate.put((IConfigElement) localConfigElement, clockElement);
					}
				}
			}
		}

		for (Map.Entry<@NonNull IConfigElement, @Nullable IClockElement> entry : configElementsToEvaluate.entrySet()) {
			IConfigElement configElement = entry.getKey();
			IClockElement parentClockElement = entry.getValue();
			for (Constraint constraint : configElement.getElementConstraints(this)) {
				if (!constraint.isValid(this)) {
					// A nested element's violation is wrapped with the element's name and filed
					// LOCAL; a top-level one keeps the plain description and is filed GLOBAL.
					if (parentClockElement != null) {
						String message = MessageFormat.format(
								Messages.get().ClocksConfig_ErrorInNestedConfigElement,
								configElement.getName(), constraint.getDescription());
						this.createConstraintProblem(configElement.getID(), constraint, message, Type.LOCAL);
					} else {
						this.createConstraintProblem(configElement.getID(), constraint, constraint.getDescription(), Type.GLOBAL);
					}
				}
			}
		}
	}

	/**
	 * Every clock output must have an entry in paths, or requireNonNull throws. That makes
	 * forwardCompute's loadPaths a precondition. For each enabled output, invalid elements on its
	 * path other than the output itself are listed from the output back toward the input and
	 * reported as one warning. For example, the path [OSC, PLL, DIV, OUT] with PLL and DIV invalid
	 * yields "DIV, PLL".
	 */
	private void collectErrorsOnPaths() {
		for (ClockOutput clockOutput : getOutputElements()) {
			List<@NonNull String> errorsOnPath = new ArrayList<>();
			List<@NonNull IClockElement> path = Objects.requireNonNull(this.paths.get(clockOutput.getID()));
			for (IClockElement elementOnPath : path) {
				if (elementOnPath != clockOutput && !elementOnPath.isValid(this)) {
					errorsOnPath.add(elementOnPath.getID());
				}
			}
			errorsOnPath.remove(clockOutput.getID());
			if (clockOutput.isEnabledForModel(this) && !errorsOnPath.isEmpty()) {
				Collections.reverse(errorsOnPath);
				String errorMessage = MessageFormat.format(
						Messages.get().ClocksConfig_ErroneousElementsOnPathAre,
						String.join(", ", errorsOnPath));
				this.addWarning(clockOutput.getID(), errorMessage);
			}
		}
	}

	/**
	 * An output whose current value is N/A while its lock asks for a real value cannot be met, so
	 * it gets a REQUIREMENT error.
	 */
	private void findDisabledUnsatisfied() {
		for (ClockOutputSetting outputSetting : this.mcu.getSettings().getClockOutputs()) {
			SettingValue outputValue = this.getSettingsConfig().getSettingValue(outputSetting);
			if (outputValue.isN_A()) {
				LockState lockState = this.getSettingsConfig().getLockState(outputSetting);
				if (lockState != null && !lockState.getValue().isN_A()) {
					this.addError(outputSetting.getElement().getID(),
							Messages.get().ClocksConfig_NotPossibleToFulfillRequirements,
							Type.REQUIREMENT);
				}
			}
		}
	}

	/**
	 * Handles only locked outputs fed by a branch that failed in the automatic solve. It compares
	 * the computed frequency with the locked frequency: within accuracy gives a warning, otherwise
	 * an error, and the output frequency is marked invalid. A missing accuracy counts as zero,
	 * which requires an exact match.
	 */
	private void addErrorsToLockedOutputs(@NonNull Collection<@NonNull String> branches) {
		Collection<@NonNull ClockOutput> lockedOutputs = getLockedOutputElements();
		for (ClockOutput lockedClockOutput : lockedOutputs) {
			String sourceOfOutput = getInputIdFeeding(lockedClockOutput.getID());
			if (branches.contains(sourceOfOutput)) {
				ISetting outFreqSetting = lockedClockOutput.getOutputFrequencySetting();
				BigRational accuracy = settingsConfig.getLockAccuracy(outFreqSetting);
				if (accuracy == null) {
					accuracy = BigRational.ZERO;
				}
				BigRational outFreq = Converter.toHertz((Frequency) settingsConfig.getSettingValue(outFreqSetting).getValue());
				LockState lockState = settingsConfig.getLockState(outFreqSetting);
				if (lockState != null) {
					BigRational reqOutFreq = Converter.toHertz((Frequency) lockState.getValue().getValue());
					// The smaller frequency scaled by the accuracy must reach the larger one
					boolean withinAccuracy;
					// For example, locked 100 MHz, computed 101 MHz and accuracy 0.01 give 100 ×
					// 1.01 = 101, which reaches 101, so only a warning results. A computed 102 MHz
					// would produce an error.
					if (reqOutFreq.compareTo(outFreq) < 0) {
						withinAccuracy = reqOutFreq.multiply(BigRational.ONE.add(accuracy)).compareTo(outFreq) >= 0;
					} else {
						withinAccuracy = outFreq.multiply(BigRational.ONE.add(accuracy)).compareTo(reqOutFreq) >= 0;
					}
					if (withinAccuracy) {
						addWarning(lockedClockOutput.getID(),
								Messages.get().ClocksConfig_NotPossibleToFulfillRequirementsWarning);
					} else {
						addError(lockedClockOutput.getID(),
								Messages.get().ClocksConfig_NotPossibleToFulfillRequirements,
								Type.REQUIREMENT);
						this.settingsConfig.invalidate(outFreqSetting);
					}
				}
			}
		}
	}

	/**
	 * Applies the same relative accuracy test to every locked general OutputFrequencySetting,
	 * whatever branch it is on. The problem is filed under the setting's own ID rather than an
	 * element ID.
	 */
	private void addErrorsToLockedOutputFrequencySettings() {
		Collection<@NonNull OutputFrequencySetting> lockedOutputs = getLockedOutputFrequencySettings();
		for (OutputFrequencySetting lockedClockOutput : lockedOutputs) {
			ISetting outFreqSetting = lockedClockOutput;
			BigRational accuracy = settingsConfig.getLockAccuracy(outFreqSetting);
			if (accuracy == null) {
				accuracy = BigRational.ZERO;
			}
			BigRational outFreq = Converter.toHertz((Frequency) settingsConfig.getSettingValue(outFreqSetting).getValue());
			LockState lockState = settingsConfig.getLockState(outFreqSetting);
			if (lockState != null) {
				BigRational reqOutFreq = Converter.toHertz((Frequency) lockState.getValue().getValue());
				boolean withinAccuracy;
				if (reqOutFreq.compareTo(outFreq) < 0) {
					withinAccuracy = reqOutFreq.multiply(BigRational.ONE.add(accuracy)).compareTo(outFreq) >= 0;
				} else {
					withinAccuracy = outFreq.multiply(BigRational.ONE.add(accuracy)).compareTo(reqOutFreq) >= 0;
				}
				if (withinAccuracy) {
					addWarning(lockedClockOutput.getId(),
							Messages.get().ClocksConfig_NotPossibleToFulfillRequirementsWarning);
				} else {
					addError(lockedClockOutput.getId(),
							Messages.get().ClocksConfig_NotPossibleToFulfillRequirements,
							Type.REQUIREMENT);
					this.settingsConfig.invalidate(outFreqSetting);
				}
			}
		}
	}

	@Override
	public void addError(@NonNull String element, @Nullable String message, @NonNull Type problemType) {
		createProblem(element, message, 2, problemType, null);
	}

	/**
	 * The level comes from the constraint, not a fixed 2, so a WARNING constraint yields a level-1
	 * problem. A null message is replaced by the constraint's description.
	 */
	public void addErrorFromConstraint(@NonNull String element, @Nullable String message, @NonNull Type problemType, @NonNull Constraint constraint) {
		createConstraintProblem(element, constraint, message != null ? message : constraint.getDescription(), problemType);
	}

	@Override
	public void addWarning(@NonNull String element, @Nullable String message) {
		createProblem(element, message, 1, Type.OTHER, null);
	}

	/**
	 * Despite the name, the level follows the constraint, so an ERROR constraint produces a
	 * level-2 problem here.
	 */
	public void addWarningFromConstraint(@NonNull String element, @Nullable String message, @NonNull Constraint constraint) {
		createConstraintProblem(element, constraint, message != null ? message : constraint.getDescription(), Type.OTHER);
	}

	@SuppressWarnings("null")
	private @NonNull ClocksProblem createProblem(@NonNull String elementID, @Nullable String message, int level, @NonNull Type problemType, @Nullable String constraintMessage) {
		String errorMessage = message;
		if (errorMessage == null || errorMessage.isEmpty()) {
			errorMessage = Messages.get().ClocksConfig_UnknownError;
		}
		String finalConstraintMessage = constraintMessage != null ? constraintMessage : errorMessage;

		ClocksProblem problem = new ClocksProblem(this, elementID, UtilsText.safeString(errorMessage), level, problemType, UtilsText.safeString(finalConstraintMessage));
		problems.add(problem);
		return problem;
	}

	/**
	 * Maps ERROR to level 2 and WARNING to 1; any other level logs a warning and stays at 2. The
	 * message is passed through SettingIdResolver with the MCU. For a known clock element, the
	 * tooltip gets the constraint's position, such as " (See constraint 3)". An ID that is neither
	 * a clock element nor a global config element only logs a warning, and the problem is still
	 * added.
	 */
	private @NonNull ClocksProblem createConstraintProblem(@NonNull String elementID, @NonNull Constraint constraint, @NonNull String message, @NonNull Type problemType) {
		@SuppressWarnings("null")
		int problemLevel = 2;

		switch (constraint.getLevel()) {
			case ERROR:
				problemLevel = 2;
				break;
			case WARNING:
				problemLevel = 1;
				break;
			default:
				LOGGER.warning("Not recognized constraint problem level: " + constraint.getLevel());
		}

		String resolvedMessage = SettingIdResolver.resolve(message, this.mcu);

		@NonNull
		String constraintToolTipMessage = resolvedMessage;

		IClockElement relatedElement = this.getMcu().getClockElement(elementID);
		if (relatedElement != null) {
			int constraintIndex = getConstraintIndex(relatedElement.getElementConstraints(), constraint);
			if (constraintIndex != 0) {
				constraintToolTipMessage = constraintToolTipMessage + " (See constraint " + constraintIndex + ")";
			}
		} else {
			if (getMcu().getAllGlobalConfigElements().stream().noneMatch(x -> elementID.equals(x.getID()))) {
				LOGGER.warning(() -> "Creating constraint problem for element '" + elementID
						+ "', but no element with this ID found!");
			}
		}
		return createProblem(elementID, resolvedMessage, problemLevel, problemType, constraintToolTipMessage);
	}

	/**
	 * Counts only constraints applicable in this config, starting at 1. For example, [a (not
	 * applicable), b, c] gives c the index 2. Returns 0 when the constraint is absent or not
	 * applicable, and the caller then adds no reference.
	 */
	private int getConstraintIndex(@NonNull List<@NonNull Constraint> constraints,
			@NonNull Constraint searchedConstraint) {
		int constraintIndex = 1;
		for (Constraint elementConstraint : constraints) {
			if (elementConstraint.isApplicable(this)) {
				if (Objects.equals(elementConstraint, searchedConstraint)) {
					return constraintIndex;
				}
				constraintIndex++;
			}
		}
		return 0;
	}

	private void forwardCompute(@NonNull ComputationalModel compModel) {
		forwardCompute(compModel, false);
	}

	/**
	 * Collects errors from filling and from recomputing the model; for the same ID, the recompute
	 * message replaces the fill message. Errors of clock elements disabled for the model are
	 * dropped, while IDs that match no clock element keep their errors. The rest are filed as
	 * SETTING errors. Model values are then copied into settings, and paths are replaced, which
	 * collectErrorsOnPaths depends on.
	 */
	private void forwardCompute(@NonNull ComputationalModel compModel, boolean partOfAutoCompute) {
		LOGGER.log(Level.FINE, "Performing forward-compute.");
		Map<@NonNull String, @NonNull String> errorsFound = new HashMap<>(compModel.fill(this, false));
		errorsFound.putAll(compModel.recompute(this, partOfAutoCompute));

		// Iterates over a copy of the keys because entries are removed from errorsFound inside the
		// loop.
		Set<@NonNull String> errorElements = new HashSet<>(errorsFound.keySet());
		for (String elementID : errorElements) {
			IClockElement element = this.getMcu().getClockElement(elementID);
			if (element != null) {
				if (!element.isEnabledForModel(this)) {
					errorsFound.remove(elementID);
				}
			}
		}
		for (Map.Entry<@NonNull String, @NonNull String> error : errorsFound.entrySet()) {
			addError(error.getKey(), error.getValue(), Type.SETTING);
		}

		loadFromModel();
		this.paths = compModel.loadPaths();
	}

	/**
	 * Snapshot of the lock states of locked outputs, taken so loadFromModel can put them back
	 * after the elements rewrite their settings.
	 */
	private @NonNull Map<@NonNull ClockOutput, @Nullable LockState> saveLockedOutputs() {
		Map<@NonNull ClockOutput, @Nullable LockState> lockedOutputValues = new HashMap<>();
		for (ClockOutput clockOutput : getLockedOutputElements()) {
			lockedOutputValues.put(clockOutput, settingsConfig.getLockState(clockOutput.getOutputFrequencySetting()));
		}
		return lockedOutputValues;
	}

	/**
	 * A null lock state in the snapshot unlocks the setting through restoreLockState.
	 */
	private void restoreLockedOutputs(@NonNull Map<@NonNull ClockOutput, @Nullable LockState> lockedOutputValues) {
		for (Map.Entry<ClockOutput, LockState> outputValueEntry : lockedOutputValues.entrySet()) {
			ClockOutput key = outputValueEntry.getKey();
			if (key != null) {
				ISetting setting = key.getOutputFrequencySetting();
				LockState lockState = outputValueEntry.getValue();
				restoreLockState(setting, lockState);
			}
		}
	}

	/**
	 * Milliseconds come from integer division, so 345,678,901 ns logs as 345 ms. The long-run
	 * warning appears only at 300 ms or more and only while verification is on.
	 */
	private static void logDuration(@NonNull String methodName, long nanoTime) {
		LOGGER.log(Level.FINE,
				() -> methodName + " finished in: " + (nanoTime / 1000000L) + " ms");
		if (SWToolsProperties.isVerificationOn() && nanoTime >= 300_000_000) {
			LOGGER.warning("Recompute is executed for a long time (more than 300 ms).");
		}
	}

	private void loadFromModel() {
		loadFromModel(CollectionsUtils.emptySet());
	}

	/**
	 * Elements on erroneous branches keep their current settings, and every other element writes
	 * its computed state through configureConfig. Frequencies along the source trees are then set
	 * N/A or marked invalid. Finally the locks captured beforehand are restored, so output locks
	 * end as they were before configuration.
	 */
	private void loadFromModel(@NonNull Collection<@NonNull String> erroneousBranches) {
		Set<IClockElement> forbiddenElements = getElementsOnBranches(erroneousBranches);
		Collection<@NonNull IClockElement> elements = this.mcu.getAllElements().values();
		Map<@NonNull ClockOutput, @Nullable LockState> lockedOutputValues = saveLockedOutputs();
		elements.stream().filter(element -> !forbiddenElements.contains(element))
				.forEach(element -> element.configureConfig(this));
		invalidateInvalidFrequencies();
		restoreLockedOutputs(lockedOutputValues);
	}

	/**
	 * Unknown IDs are skipped. The result holds the branch roots and everything reachable
	 * downstream, subject to the clock-select rule below.
	 */
	private @NonNull Set<@NonNull IClockElement> getElementsOnBranches(
			@NonNull Collection<@NonNull String> branches) {
		Set<@NonNull IClockElement> elementsOnBranches = new HashSet<>();
		Collection<@NonNull IClockElement> firstElements = new HashSet<>();
		branches.forEach(x -> CollectionsUtils.addIfNonNull(this.mcu.getClockElement(x), firstElements));
		getAllSuccessorsRecursively(elementsOnBranches, firstElements);
		return elementsOnBranches;
	}

	/**
	 * A ClockSelect joins the branch only when its active predecessor is already in the set, so a
	 * select switched to another input stops the branch there. A select given as a root therefore
	 * joins only if that condition already holds. Other elements are always added, and their
	 * successors are visited. An element reachable by several routes is visited once per route.
	 */
	private void getAllSuccessorsRecursively(Collection<@NonNull IClockElement> branchElements,
			Collection<@NonNull IClockElement> elementsToProcess) {
		for (IClockElement element : elementsToProcess) {
			if (element instanceof ClockSelect) {
				String activePredecessor = ((ClockSelect) element).getActivePredecessor(this);
				if (activePredecessor != null) {
					IClockElement predecessor = this.mcu.getClockElement(activePredecessor);
					if (predecessor != null) {
						if (branchElements.contains(predecessor)) {
							branchElements.add(element);
							getAllSuccessorsRecursively(branchElements, element.getSuccessors());
						}
					}
				}
			} else {
				branchElements.add(element);
				getAllSuccessorsRecursively(branchElements, element.getSuccessors());
			}
		}
	}

	/**
	 * Starts one downstream walk from the element of each clock source.
	 */
	private void invalidateInvalidFrequencies() {
		for (ClockSourceSetting css : this.mcu.getSettings().getClockSources()) {
			invalidateInvalidFrequencies(css.getElement(), false, false);
		}
	}

	/**
	 * force and forceDisable carry a parent's state down, so an invalid or disabled source makes
	 * its whole tree invalid or N/A. A ClockSelect inherits only from its active input, from that
	 * input's splitter, or when it reports no active input. A select currently fed by another
	 * oscillator is left untouched. Disabled elements get FREQ_N_A. One that is also not enabled
	 * for the model is not marked invalid, and it passes force false down to its successors.
	 */
	private void invalidateInvalidFrequencies(@NonNull IClockElement element, boolean force, boolean forceDisable) {
		boolean invalidate = force || !element.isValid(this);
		boolean disable = forceDisable || element.isDisabled(this);
		if (disable) {
			ISetting outFSetting = element.getOutputFrequencySetting();
			settingsConfig.setSettingValue(outFSetting, SettingValue.FREQ_N_A);
			if (!element.isEnabledForModel(this)) {
				invalidate = false;
			}
		}
		if (invalidate) {
			ISetting outFSetting = element.getOutputFrequencySetting();
			this.settingsConfig.invalidate(outFSetting);
		}

		for (IClockElement successor : element.getSuccessors()) {
			if (successor instanceof ClockSelect) {
				ClockSelect clockSelect = (ClockSelect) successor;
				String successorssPredcessorId = clockSelect.getActivePredecessor(this);
				Splitter splitter = element.getSplitter();
				boolean isSuccessorPredcessor = successorssPredcessorId == null
						|| element.getID().equals(successorssPredcessorId);
				boolean isSplitterSuccesorPredcessor = splitter != null && splitter.getID().equals(successorssPredcessorId);
				if (isSuccessorPredcessor || isSplitterSuccesorPredcessor) {
					invalidateInvalidFrequencies(successor, invalidate, disable);
				}
			} else {
				invalidateInvalidFrequencies(successor, invalidate, disable);
			}
		}
	}

	private boolean isSomeOutputLocked() {
		for (ClockOutputSetting outputSetting : this.mcu.getSettings().getClockOutputs()) {
			if (settingsConfig.isLocked(outputSetting)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Collected into a set, so an output referenced by several output settings appears once.
	 */
	private @NonNull Set<@NonNull ClockOutput> getOutputElements() {
		Set<@NonNull ClockOutput> outputs = new HashSet<>();
		for (ClockOutputSetting outputSetting : this.mcu.getSettings().getClockOutputs()) {
			outputs.add(outputSetting.getClockOutput());
		}
		return outputs;
	}

	private @NonNull Set<@NonNull ClockOutput> getLockedOutputElements() {
		Set<@NonNull ClockOutput> outputs = new HashSet<>();
		for (ClockOutputSetting outputSetting : this.mcu.getSettings().getClockOutputs()) {
			if (settingsConfig.isLocked(outputSetting)) {
				outputs.add(outputSetting.getClockOutput());
			}
		}
		return outputs;
	}

	/**
	 * Looks only at general settings; output settings of other groups are not included.
	 */
	private @NonNull Set<@NonNull OutputFrequencySetting> getLockedOutputFrequencySettings() {
		Set<@NonNull OutputFrequencySetting> outputs = new HashSet<>();
		for (AGeneralSetting outputSetting : this.mcu.getSettings().getGeneralSettings()) {
			if (outputSetting instanceof OutputFrequencySetting) {
				if (settingsConfig.isLocked(outputSetting)) {
					outputs.add((OutputFrequencySetting) outputSetting);
				}
			}
		}
		return outputs;
	}

	@Override
	public SettingsConfig getSettingsConfig() {
		return settingsConfig;
	}

	@Override
	public ClocksConfig clone(@NonNull ComputationalModel modelToUse) {
		SettingsConfig settingsClone = settingsConfig.clone();
		ClocksConfig copy = new ClocksConfig(settingsClone, this.mcu);
		copy.setModel(modelToUse);
		copy.paths.putAll(this.paths);
		ArrayList<@NonNull ClocksProblem> copyProblems = new ArrayList<>();
		problems.forEach(x -> copyProblems.add(x.clone(copy)));
		copy.problems.addAll(copyProblems);
		copy.elementsDisabledByDefault.addAll(elementsDisabledByDefault);
		copy.name = name;
		copy.description = description;
		copy.calledFromDefaultInit = calledFromDefaultInit;
		copy.prefixUserDefined = prefixUserDefined;
		copy.idPrefix = idPrefix;
		copy.toStorageConfig();
		return copy;
	}

	@Override
	public List<@NonNull IClockElement> getPathTo(String elementId) {
		IClockElement element = this.mcu.getClockElement(elementId);
		if (element == null) {
			return Collections.emptyList();
		}

		for (List<IClockElement> outputPath : this.paths.values()) {
			int elementIndex = outputPath.indexOf(element);
			if (elementIndex >= 0) {
				List<IClockElement> path = outputPath.subList(0, elementIndex + 1);
				if (path != null) {
					return CollectionsUtils.unmodifiableList(path);
				}
			}
		}
		return Collections.emptyList();
	}

	@Override
	public List<@NonNull IClockElement> getPathToOutput(String outputId) {
		List<@NonNull IClockElement> path = this.paths.get(outputId);
		if (path != null) {
			return CollectionsUtils.unmodifiableList(path);
		}
		return Collections.emptyList();
	}

	@Override
	public @NonNull Collection<@NonNull IClockElement> getOutputsFedBy(@NonNull String inputId) {
		List<@NonNull IClockElement> result = new ArrayList<>();
		for (List<@NonNull IClockElement> path : this.paths.values()) {
			if (!path.isEmpty() && path.get(0).getID().equals(inputId)) {
				IClockElement output = path.get(path.size() - 1);
				result.add(output);
			}
		}
		return result;
	}

	@Override
	public @Nullable IClockElement getInputFeeding(@NonNull String elementId) {
		@SuppressWarnings("null")
		List<@NonNull IClockElement> path = getPathTo(elementId);
		if (!path.isEmpty()) {
			return path.get(0);
		}
		return null;
	}

	@Override
	public @NonNull Collection<@NonNull Collection<@NonNull IClockElement>> getAllOutputPaths() {
		Collection<?> allPaths = paths.values();
		assert allPaths != null;
		return (@NonNull Collection) CollectionsUtils.unmodifiableCollection(allPaths);
	}

	@Override
	public @Nullable String getErrorText() {
		return errorText;
	}

	@Override
	public @Nullable String getErrorsAsText(@NonNull String elementId) {
		return getProblemsOfElementAsText(elementId, 2);
	}

	@Override
	public @Nullable String getWarningsAsText(@NonNull String elementId) {
		return getProblemsOfElementAsText(elementId, 1);
	}

	/**
	 * Joins the messages of matching problems with newlines and returns null rather than an empty
	 * string when there are none.
	 */
	private @Nullable String getProblemsOfElementAsText(@NonNull String elementId, int level) {
		@NonNull
		List<@NonNull String> problemsOfElement = getProblemsOfElement(elementId, level).stream().map(ClocksProblem::getMessage).collect(CollectorsUtils.toList());
		if (problemsOfElement.isEmpty()) {
			return null;
		}
		return UtilsText.join(problemsOfElement, "\n");
	}

	@Override
	public @NonNull List<@NonNull ClocksProblem> getProblemsOfElement(@NonNull String elementId, int level) {
		return problems.stream().filter(x -> x.getResource().equals(elementId) && x.getProblemLevel() == level).collect(CollectorsUtils.toList());
	}

	@Override
	public @NonNull List<@NonNull ClocksProblem> getProblemsOfElement(@NonNull String elementId) {
		return problems.stream().filter(x -> x.getResource().equals(elementId)).collect(CollectorsUtils.toList());
	}

	public @NonNull String elementsIdsToNames(@NonNull Collection<@NonNull String> elementsIds) {
		return ErrorHelper.elementsIdsToNames(elementsIds, this.mcu);
	}

	public static @NonNull String settingsToString(@NonNull Collection<@NonNull ISetting> settings) {
		return Text.collectionToString(settings.stream().map(ISetting::getName).collect(CollectorsUtils.toList()));
	}

	@Override
	public @NonNull String getName() {
		return name;
	}

	@Override
	public @NonNull String getDescription() {
		return description;
	}

	@Override
	public void setName(@NonNull String name) {
		this.name = name;
		this.storageConfig.setName(name);
	}

	@Override
	public void setDescription(@NonNull String description) {
		this.description = description;
		this.storageConfig.setDescription(description);
	}

	@Override
	public void unlockSetting(@NonNull ISetting setting, boolean recompute) {
		this.settingsConfig.unlockSetting(setting);
		if (recompute) {
			recompute(null);
		}
	}

	@Override
	public void lockSetting(@NonNull ISetting setting) {
		this.settingsConfig.lockSettingIfNotLocked(setting);
	}

	@Override
	public boolean isLocked(@NonNull ISetting setting) {
		return this.settingsConfig.isLocked(setting);
	}

	/**
	 * Builds a new snapshot from the current state and makes it the current storageConfig.
	 * Outputs, sources and the remaining settings are each sorted by ID, so the saved form does
	 * not depend on collection order. Sources include their power-mode-specific copies. Global
	 * settings come first, followed by general and power-mode-specific settings, and each group is
	 * sorted separately. Only settings whose shouldBeSaved holds are written.
	 */
	private @NonNull StorageClocksConfiguration toStorageConfig() {
		StorageClocksConfiguration configuration = new StorageClocksConfiguration();
		configuration.setName(this.getName());
		configuration.setDescription(this.getDescription());

		Collection<@NonNull ClockOutputSetting> clockOutputs = mcu.getSettings().getClockOutputs();
		List<@NonNull StorageClocksIdValue> outputs = toStorageSettings(clockOutputs);
		Collections.sort(outputs, (value1, value2) -> value1.getId().compareTo(value2.getId()));
		configuration.setOutputs(CollectionsUtils.getInstancesOf(outputs, StorageClocksOutput.class).collect(CollectorsUtils.toList()));

		List<@NonNull ClockSourceSetting> clockSources = new ArrayList<>(this.mcu.getSettings().getClockSources());
		clockSources.addAll(mcu.getSettings().getPowerModeSpecificClockSources());
		List<@NonNull StorageClocksIdValue> sources = toStorageSettings(clockSources);
		Collections.sort(sources, (value1, value2) -> value1.getId().compareTo(value2.getId()));
		configuration.setSources(CollectionsUtils.getInstancesOf(sources, StorageClocksSource.class).collect(CollectorsUtils.toList()));

		List<@NonNull ISetting> globalSettings = new ArrayList<>(mcu.getSettings().getGlobalSettings());
		Collections.sort(globalSettings, (setting1, setting2) -> setting1.getId().compareTo(setting2.getId()));

		List<@NonNull ISetting> generalSettings = new ArrayList<>(this.mcu.getSettings().getGeneralSettings());
		generalSettings.addAll(this.mcu.getSettings().getPowerModeSpecificSettings());
		Collections.sort(generalSettings, (setting1, setting2) -> setting1.getId().compareTo(setting2.getId()));

		List<@NonNull ISetting> otherSettings = new ArrayList<>(globalSettings);
		otherSettings.addAll(generalSettings);
		List<@NonNull StorageClocksIdValue> settings = toStorageSettings(otherSettings);
		configuration.setSettings(settings);

		configuration.setDependencies(getDependencies());
		configuration.setCalledFromInit(isCalledFromDefaultInit());
		configuration.setPrefixUserDefined(prefixUserDefined);
		configuration.setIdPrefix(prefixUserDefined ? idPrefix : "");

		this.storageConfig = configuration;
		return configuration;
	}

	private @NonNull List<@NonNull StorageClocksIdValue> toStorageSettings(@NonNull Collection<? extends @NonNull ISetting> settings) {
		List<@NonNull StorageClocksIdValue> storageVals = new ArrayList<>();
		for (ISetting setting : settings) {
			if (setting.shouldBeSaved(this)) {
				StorageClocksIdValue storageVal = createStorageValue(setting, this.settingsConfig);
				storageVals.add(storageVal);
			}
		}
		return storageVals;
	}

	/**
	 * Saves the locked value for locked settings, except settings of config elements, which always
	 * save their current value. Outputs also save the lock accuracy as an exact decimal when
	 * lockable, locked and set; otherwise an empty string. Sources save their user-enabled flag,
	 * and also the current UI value when it differs from the saved value and is not N/A. The
	 * locked flag is saved only for user-lockable settings.
	 */
	private static @NonNull StorageClocksIdValue createStorageValue(@NonNull ISetting setting,
			@NonNull SettingsConfig settingsConfig) {
		StorageClocksIdValue storageVal = null;
		LockState lockState = settingsConfig.getLockState(setting);
		String value = setting.toString(lockState != null && !(setting.getElement() instanceof IConfigElement)
				? lockState.getValue() : settingsConfig.getSettingValue(setting));
		if (setting instanceof ClockOutputSetting) {
			StorageClocksOutput storageOutput = new StorageClocksOutput();
			BigRational currentAccuracy = settingsConfig.getLockAccuracy(setting);
			storageOutput.setAccuracy((setting.isUserLockable() && settingsConfig.isLocked(setting)
					&& currentAccuracy != null) ? currentAccuracy.toExactDecimalString() : "");
			storageVal = storageOutput;
		} else if (setting instanceof ClockSourceSetting) {
			StorageClocksSource storageSource = new StorageClocksSource();
			storageSource.setEnabled(setting.isUserEnableable() && settingsConfig.isUserEnabled(setting));
			String uiValue = settingsConfig.getSettingValue(setting).getUiValue();
			if (!uiValue.equals(value) && !uiValue.equals(SettingValue.FREQ_N_A.getUiValue())) {
				storageSource.setUiValue(uiValue);
			}
			storageVal = storageSource;
		} else {
			storageVal = new StorageClocksIdValue();
		}

		storageVal.setId(setting.getId());
		storageVal.setValue(value);
		storageVal.setLocked(setting.isUserLockable() && settingsConfig.isLocked(setting));
		return storageVal;
	}

	@Override
	public void changeLockAccuracy(@NonNull ISetting setting, @NonNull BigRational accuracy, boolean recompute) {
		this.settingsConfig.changeLockAccuracy(setting, accuracy);
		if (recompute) {
			this.recompute(setting);
		}
	}

	@Override
	public @NonNull IMcu getMcu() {
		return mcu;
	}

	@Override
	public void restoreLockState(@NonNull ISetting setting, @Nullable LockState lockState) {
		if (lockState != null) {
			settingsConfig.setLockState(setting, lockState);
		} else {
			unlockSetting(setting, false);
		}
	}

	@Override
	public boolean isDisabledByDefault(@NonNull IClockElement element) {
		return elementsDisabledByDefault.contains(element.getID());
	}

	@Override
	public void setDisabledByDefault(@NonNull IClockElement element) {
		elementsDisabledByDefault.add(element.getID());
	}

	@Override
	public void setEnabledByDefault(@NonNull IClockElement element) {
		elementsDisabledByDefault.remove(element.getID());
	}

	@Override
	public @Nullable BigRational findAccuracyThatMeetsRequirement(@NonNull OutputFrequencySetting outputSetting) {
		LockState prevLockState = settingsConfig.getLockState(outputSetting);
		lockSetting(outputSetting);

		BigRational accuracyFound = null;
		ComputationalModel compModel = getClocksModel();
		synchronized (compModel) {
			compModel.fill(this, true);
			IClockElement elementOfSetting = outputSetting.getElement();
			accuracyFound = compModel.findMatchingAccuracy(elementOfSetting);
		}

		restoreLockState(outputSetting, prevLockState);
		return accuracyFound;
	}

	@Override
	public @Nullable SettingValue findNearValue(@NonNull ISetting setting) {
		SettingValue value = null;
		if (setting instanceof OutputFrequencySetting) {
			OutputFrequencySetting outputSetting = (OutputFrequencySetting) setting;
			ComputationalModel compModel = getClocksModel();
			synchronized (compModel) {
				checkConstraints(outputSetting, compModel);

				IClockElement elementOfSetting = outputSetting.getElement();
				if (elementOfSetting instanceof FnPll) {
					FnPll fnPll = (FnPll) elementOfSetting;
					boolean mulLocked = isLocked(fnPll.getDivSetting());
					boolean numLocked = isLocked(fnPll.getNumSetting());
					boolean denomLocked = isLocked(fnPll.getDenomSetting());

					LockState prevLockState = settingsConfig.getLockState(outputSetting);
					// An FnPll output without a lock has no target frequency, so nothing is
					// searched and null is returned.
					if (prevLockState == null) {
						return null;
					}
					Frequency frequency = (Frequency) prevLockState.getValue().getValue();
					BigRational requiredFreq = Converter.toHertz(frequency);
					Node node = fnPll.getComputationNode(this);
					assert node instanceof ClockGeneratorRational;
					ClockGeneratorRational fnPllnode = (ClockGeneratorRational) node;
					BigRational result = fnPllnode.findNearFrequency(requiredFreq, mulLocked, numLocked, denomLocked);
					Frequency resultFreq = Converter.toNormalizedFrequency(result);
					value = outputSetting.parseValue(resultFreq, this);

					// If the frequency cannot be parsed, the old lock is restored unchanged, but
					// the recompute still runs.
					if (value != null) {
						prevLockState = new LockState(prevLockState, value);
					}
					restoreLockState(outputSetting, prevLockState);
					recompute(null);
				} else {
					BigRational accuracy = findAccuracyThatMeetsRequirement(outputSetting);
					if (accuracy != null) {
						LockState prevLockState = settingsConfig.getLockState(outputSetting);
						settingsConfig.lockSettingIfNotLocked(outputSetting);
						this.settingsConfig.changeLockAccuracy(outputSetting, accuracy);

						compModel.fill(this, true);
						String sourceOfOutput = getInputIdFeeding(elementOfSetting.getID());
						if (!compModel.recomputeAuto().containsKey(sourceOfOutput)) {
							Frequency frequency = elementOfSetting.getOutputFrequency(this);
							if (frequency != null) {
								value = outputSetting.parseValue(frequency, this);
								if (value != null) {
									// Without an earlier lock, a new lock with default accuracy is
									// created only for a ClockSourceSetting. Otherwise the setting
									// ends unlocked after restoreLockState.
									if (prevLockState != null) {
										prevLockState = new LockState(prevLockState, value);
									} else if (setting instanceof ClockSourceSetting) {
										prevLockState = new LockState(outputSetting, value,
												SettingsConfig.DEFAULT_ACCURACY);
									}
								}
							}
						}
						// Restoring here undoes the temporary accuracy, and the forced recompute
						// then applies the chosen value.
						restoreLockState(outputSetting, prevLockState);
						recompute(null);
					}
				}
			}
		} else {
			String settingClassName = setting.getClass().getSimpleName();
			LOGGER.warning(() -> "Method is supported only for output frequency settings. Setting type: " + settingClassName);
		}
		return value;
	}

	/**
	 * Consumers are checked against their input limits and other nodes against their output
	 * limits. A locked value above the maximum is replaced by the maximum, and one below the
	 * minimum by the minimum, each through setSettingValue with recompute and lock. For example,
	 * limits 1–100 MHz turn a locked 120 MHz into 100 MHz. An unlocked setting only logs a
	 * warning.
	 */
	private void checkConstraints(@NonNull OutputFrequencySetting setting, @NonNull ComputationalModel localModel) {
		IElement settingElement = setting.getElement();

		Node settingNode = localModel.getNode(settingElement.getID());
		if (settingNode == null) {
			return;
		}

		BigRational maxValue = settingNode instanceof Consumer ? settingNode.getMaxInputFreq()
				: settingNode.getMaxOutputFreq();
		BigRational minValue = settingNode instanceof Consumer ? settingNode.getMinInputFreq()
				: settingNode.getMinOutputFreq();

		LockState lockState = settingsConfig.getLockState(setting);
		String textValue = lockState != null ? lockState.getValue().getValue().toString() : null;
		if (textValue == null) {
			LOGGER.warning("Tried to find near value for unlocked setting");
			return;
		}
		Frequency setFreq = Frequency.parseNonNull(textValue);

		if (maxValue != null) {
			Frequency maxFreq = Converter.toNormalizedFrequency(maxValue);
			if (setFreq.compareTo(maxFreq) > 0) {
				setSettingValue(setting, new SettingValue(maxFreq), true, true);
			}
		}

		if (minValue != null) {
			Frequency minFreq = Converter.toNormalizedFrequency(minValue);
			if (setFreq.compareTo(minFreq) < 0) {
				setSettingValue(setting, new SettingValue(minFreq), true, true);
			}
		}
	}

	@Override
	public @Nullable String getInputIdFeeding(@NonNull String elementId) {
		@SuppressWarnings("null")
		IClockElement sourceOfOutput = getInputFeeding(elementId);
		return sourceOfOutput == null ? null : sourceOfOutput.getID();
	}

	@Override
	public @NonNull ComputationalModel getClocksModel() {
		ComputationalModel compModel = model;
		if (compModel == null) {
			throw new IllegalStateException("Computational model has not been set yet. Use ClocksConfig#setModel.");
		}
		return compModel;
	}

	@Override
	public StorageClocksConfiguration getStorageConfig() {
		return storageConfig;
	}

	@Override
	public @NonNull List<@NonNull IDependency> getDependencies() {
		return new ArrayList<>(getPinDependencies());
	}

	/**
	 * For each enabled pin, adds its routed dependency, plus a direction dependency when the pin
	 * is routed and its direction is defined. Null results are skipped.
	 */
	private @NonNull List<@NonNull IDependency> getPinDependencies() {
		List<@NonNull IDependency> dependencies = new ArrayList<>();
		for (Pin pin : mcu.getAllPins().values()) {
			if (pin.isEnabled(this)) {
				CollectionsUtils.addIfNonNull(createRoutedDependency(pin), dependencies);
				if (ClockElementUtils.isPinRouted(pin) && pin.getDirection() != Direction.UNDEFINED) {
					CollectionsUtils.addIfNonNull(createDirectionDependency(pin), dependencies);
				}
			}
		}
		return dependencies;
	}

	private @Nullable StorageDependency createDirectionDependency(@NonNull Pin pin) {
		return pin.createDirectionDependency(this);
	}

	private @Nullable StorageDependency createRoutedDependency(@NonNull Pin pin) {
		return pin.createRoutedDependency(this);
	}

	@Override
	public boolean isSomeSettingLocked() {
		SettingsDB settingsDB = this.mcu.getSettings();
		for (ISetting setting : settingsDB.getAllSettings()) {
			if (setting.isUserLockable() && isLocked(setting)) {
				return true;
			}
		}
		return false;
	}

	@Override
	public @NonNull Collection<@NonNull ClocksProblem> getProblems() {
		return CollectionsUtils.unmodifiableCollection(problems);
	}

	@Override
	public @Nullable IClocksProfile getProfile() {
		return profile;
	}

	@Override
	public void setProfile(@Nullable IClocksProfile profile) {
		this.profile = profile;
	}

	@Override
	public boolean isCalledFromDefaultInit() {
		return calledFromDefaultInit;
	}

	@Override
	public void setCalledFromDefaultInit(boolean called) {
		this.calledFromDefaultInit = called;
		this.storageConfig.setCalledFromInit(called);
	}

	@Override
	public @Nullable String getError() {
		return getErrorText();
	}

	@Override
	public @Nullable String getWarning() {
		return null;
	}

	/**
	 * A config cannot be removed when its profile holds one config or none. Without a profile, it
	 * is removable.
	 */
	public boolean isRemovable() {
		IClocksProfile profileLoc = getProfile();
		if (profileLoc != null) {
			if (profileLoc.getConfigs().size() <= 1) {
				return false;
			}
		}
		return true;
	}

	public boolean canBeCalledFromDefaultInit() {
		return true;
	}

	public String getUiName() {
		return getName();
	}

	/**
	 * Lists each global setting as "name: UI value", joined by "\n<br/>".
	 */
	public @NonNull String getSettingsSummary() {
		StringJoiner info = new StringJoiner("\n<br/>");

		Collection<@NonNull AGlobalSetting> globalSettings = this.mcu.getSettings().getGlobalSettings();
		globalSettings.forEach(x -> info.add(x.getName() + ": " + settingsConfig.getSettingValue(x).getUiValue()));

		return UtilsText.safeToString(info);
	}

	@Override
	public boolean canChangeOutput(ISetting setting) {
		IElement element = setting.getElement();
		if (isMainSettingLocked(element)) {
			return false;
		}
		if (element instanceof AClockElement) {
			List<@NonNull IClockElement> internals = ((AClockElement) element).getInternalElements();
			if (internals != null) {
				for (IClockElement internal : internals) {
					if (isMainSettingLocked(internal)) {
						return false;
					}
				}
			}
			if (element instanceof FnPll) {
				FnPll fnPll = (FnPll) element;
				if (isLocked(fnPll.getDivSetting()) || isLocked(fnPll.getDenomSetting())
						|| isLocked(fnPll.getNumSetting())) {
					return false;
				}
			}
		}
		return true;
	}

	@Override
	public void lockBitFieldDependencies() {
		modifyLocksOnBitfieldDependencies(true);
	}

	@Override
	public void unlockBitFieldDependencies() {
		modifyLocksOnBitfieldDependencies(false);
	}

	/**
	 * Finds user-lockable settings whose influenced IDs include a currently locked bit-field
	 * setting, and locks or unlocks each of them. The break makes each setting change once even if
	 * it influences several locked bit fields. No recompute runs here.
	 */
	private void modifyLocksOnBitfieldDependencies(boolean lock) {
		Collection<@NonNull ISetting> allSettings = mcu.getSettings().getAllSettings();
		Set<ISetting> lockedBitfields = settingsConfig.getLockedSettings().keySet().stream().filter(BitFieldSetting.class::isInstance).collect(Collectors.toSet());

		for (ISetting setting : allSettings) {
			if (setting.isUserLockable()) {
				Collection<String> influencedIds = setting.getInfluencedSettings(mcu);
				for (ISetting lockedBitfield : lockedBitfields) {
					if (influencedIds.contains(lockedBitfield.getId())) {
						if (lock) {
							lockSetting(setting);
						} else {
							unlockSetting(setting, false);
						}
						break;
					}
				}
			}
		}
	}

	@Override
	public String toString() {
		return "ClocksConfig [name=" + name + "]";
	}

	@Override
	public void removeProblems(@NonNull Collection<@NonNull ClocksProblem> problemsToRemove) {
		problems.removeAll(problemsToRemove);
		if (problems.isEmpty()) {
			clearErrors();
		}
	}

	@Override
	public void recompute(boolean forceAuto, @Nullable ISetting prioritizedSetting, boolean isImporting) {
		isImportingBits = isImporting;
		recompute(forceAuto, prioritizedSetting, null);
		isImportingBits = false;
	}

	@Override
	public boolean isImporting() {
		return isImportingBits;
	}

	@Override
	public void enableElementsOnPath(ClockOutput output) {
		List<IClockElement> pathElements = getPathToOutput(output.getID());
		for (IClockElement element : pathElements) {
			tryEnable(element);
		}
	}

	/**
	 * Internal elements are handled first, depth first. An element not enabled for the model then
	 * gets its main setting set to its enable value, with a recompute and no lock. Elements
	 * without a main setting or without an enable value are left as they are.
	 */
	private void tryEnable(IClockElement element) {
		List<IClockElement> internals = element.getInternalElements();
		if (internals != null) {
			for (IClockElement internal : internals) {
				tryEnable(internal);
			}
		}

		if (!element.isEnabledForModel(this)) {
			ISetting mainSetting = element.getMainSetting();
			if (mainSetting == null) {
				return;
			}
			SettingValue settingValue = element.getEnableValue(this);
			if (settingValue != null) {
				this.setSettingValue(mainSetting, settingValue, true, false);
			}
		}
	}

	@Override
	public @NonNull String getIdPrefix() {
		return idPrefix;
	}

	@Override
	public void setIdPrefix(@NonNull String idPrefix) {
		this.idPrefix = idPrefix;
		this.storageConfig.setIdPrefix(isPrefixUserDefined() ? idPrefix : "");
	}

	@Override
	public boolean isPrefixUserDefined() {
		return prefixUserDefined;
	}

	@Override
	public void setPrefixUserDefined(boolean prefixUserDefined) {
		this.prefixUserDefined = prefixUserDefined;
		this.storageConfig.setPrefixUserDefined(prefixUserDefined);
	}

	@Override
	public void calculateGlobalBitFields() {
		getMcu().getGlobalBitFieldAssigns().forEach((bf, assign) -> {
			ISetting bitFieldAssignSetting = getMcu().getSettings().findGlobalBitFieldAssignSettingWithId(SettingProvider.getBitFieldSettingID(bf));
			if (bitFieldAssignSetting != null) {
				SettingValue value = null;
				Expression activeExpression = assign.getActiveExpression(this);
				if (activeExpression != null) {
					value = bitFieldAssignSetting.parseBfValue(activeExpression.resolve(this).getRational(), this);
				} else {
					value = bitFieldAssignSetting.getDefaultValue(this);
				}
				if (value != null) {
					setSettingValue(bitFieldAssignSetting, value, false, false);
				}
			}
		});
	}
}
