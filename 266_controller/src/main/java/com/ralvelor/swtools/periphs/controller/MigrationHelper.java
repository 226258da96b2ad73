package com.ralvelor.swtools.periphs.controller;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.expression.Expression;
import com.ralvelor.swtools.common.utils.expression.IContext;
import com.ralvelor.swtools.common.utils.expression.IFunction;
import com.ralvelor.swtools.common.utils.expression.IValue;
import com.ralvelor.swtools.common.utils.lang.CollectionMap;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.common.utils.rational.BigRational;
import com.ralvelor.swtools.common.utils.stream.CollectorsUtils;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.periphs.controller.events.EventTypes;
import com.ralvelor.swtools.periphs.controller.migration.ITemplatesReplacementsStorage;
import com.ralvelor.swtools.periphs.controller.migration.MigrationReportData;
import com.ralvelor.swtools.periphs.controller.migration.MigrationReportGenerator;
import com.ralvelor.swtools.periphs.controller.migration.TemplatesReplacementsStorage;
import com.ralvelor.swtools.periphs.controller.migration.TemplatesReplacementsStorageList;
import com.ralvelor.swtools.periphs.model.data.AvailableComponents;
import com.ralvelor.swtools.periphs.model.data.ComponentsHelper;
import com.ralvelor.swtools.provider.configuration.SharedConfigurationFactory;
import com.ralvelor.swtools.provider.configuration.storage.periphs.StoragePeriphsIgnoredComponentMigrationOffer;
import com.ralvelor.swtools.provider.configuration.storage.periphs.StoragePeriphsProfile;
import com.ralvelor.swtools.provider.toolchainproject.IToolchainProjectWithSdk;
import com.ralvelor.swtools.resourcetables.model.config.AStructuredSettingConfig;
import com.ralvelor.swtools.resourcetables.model.config.ArrayConfig;
import com.ralvelor.swtools.resourcetables.model.config.ChildProviderHelper;
import com.ralvelor.swtools.resourcetables.model.config.IChild;
import com.ralvelor.swtools.resourcetables.model.config.IChildProvidable;
import com.ralvelor.swtools.resourcetables.model.config.IComponentInstanceConfig;
import com.ralvelor.swtools.resourcetables.model.config.IFunctionalGroup;
import com.ralvelor.swtools.resourcetables.model.config.ISettingConfig;
import com.ralvelor.swtools.resourcetables.model.config.ScalarConfig;
import com.ralvelor.swtools.resourcetables.model.config.SetConfig;
import com.ralvelor.swtools.resourcetables.model.config.SettingConfigHelper;
import com.ralvelor.swtools.resourcetables.model.config.StructConfig;
import com.ralvelor.swtools.resourcetables.model.data.AMigrationDescriptionBase;
import com.ralvelor.swtools.resourcetables.model.data.ConfigurationComponentTypeId;
import com.ralvelor.swtools.resourcetables.model.data.Migrate;
import com.ralvelor.swtools.resourcetables.model.data.Migration;
import com.ralvelor.swtools.resourcetables.model.data.MigrationComponent;
import com.ralvelor.swtools.resourcetables.model.data.Migrations;
import com.ralvelor.swtools.resourcetables.model.data.Mode;
import com.ralvelor.swtools.resourcetables.model.data.SWComponent;

import java.math.BigInteger;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.MatchResult;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import org.osgi.framework.Version;

/**
 * Static helpers that move component instances to replacement components: creating the new
 * instance, copying the mode and setting values, building migration messages and choosing
 * upgrades.
 */
@SuppressWarnings({"squid:S1192", "PMD.GrammarCheck", "PMD.CommentRequired"})
public class MigrationHelper {

	/**
	 * Text for migration message to clarify that no other migration process can be performed.
	 */
	private static final String MESSAGE_MIGRATION_OF_THIS_SETTING_WILL_NOT_CONTINUE =
			"Migration of this setting will not continue.";

	/**
	 * Lambda function returning size of source setting.
	 */
	private static final String IMPLICIT_MIGRATION_FUNCTION_SIZE = "(toSetting, fromSetting) -> fromSetting.size()";

	/**
	 * Expression which copies value from the source setting.
	 */
	public static final String IMPLICIT_CONVERSION_FUNCTION =
			"(toSetting, fromSetting) -> fromSetting.getValue()";

	/**
	 * Expression which copies the user entered value from the source setting.
	 */
	public static final String IMPLICIT_SCALAR_CONVERSION_FUNCTION =
			"(toSetting, fromSetting) -> fromSetting.getUserEnteredValue()";

	// Used as the to_setting of implicit migrations. It is resolved in the context of the setting
	// being migrated.
	private static final String DOLLAR_THIS = "$this";

	/**
	 * Pair of target setting expression and conversion function used for implicit migration.
	 */
	private static final CollectionsUtils.Pair<String, String> IMPLICIT_CONVERSION_PAIR =
			new CollectionsUtils.Pair<>(DOLLAR_THIS, IMPLICIT_CONVERSION_FUNCTION);

	// Matches a bracketed identifier, optionally prefixed with "$", and captures it without the
	// brackets: "[$this].[idx]" yields "$this" and "idx". A bracketed number such as "[0]" is not
	// a template.
	public static final Pattern TEMPLATE_MATCH_REGEX =
			Pattern.compile("\\[(\\$?[a-zA-Z_][a-zA-Z0-9_]*)\\]");

	private static final Logger LOGGER = LogManager.getLogger(MigrationHelper.class);


	/**
	 * Constructor for the migration-helper.
	 *
	 */
	private MigrationHelper() {
		// intentionally empty
	}

	/**
	 * <p>
	 * Tries to create a new instance of a component according to config component type ID, in the functional group
	 * of the old instance. The old instance is not deleted in this step, because in this state migration has not
	 * started yet.
	 * </p>
	 *
	 * <p>This method requires, that the component instance has a parent group</p>
	 *
	 * @param typeId
	 *            Type of component, which will be used to create a new instance
	 * @param oldInstance
	 *            The old instance for new instance created with
	 * @param controller
	 *            Periph controller
	 * @param caller
	 *            The object that called this migration method. This is propagated down to controller methods which
	 *            use it in events, so that other components can identify the source of the changes.
	 *
	 * @return Successfully created new component or null if migration failed
	 */
	public static @Nullable IComponentInstanceConfig tryToCreateNewInstance(ConfigurationComponentTypeId typeId,
			IComponentInstanceConfig oldInstance, APeriphController controller, Object caller) {
		// Without a functional group, nothing is created and null is returned.
		IFunctionalGroup functionalGroup = oldInstance.getChildContext().getFunctionalGroup();
		if (functionalGroup != null) {
			String instanceComponentId = oldInstance.getComponent().getId();
			String typeIdComponentId = typeId.getConfigurationComponent().getId();
			List<String> automaticMigrations = typeId.getConfigurationComponent().getAutomaticMigrations();
			// Treated as an upgrade when the component is the same, or when the new type lists the
			// old type among its automatic migrations. Only then is the old type made temporary
			// and the instance properties copied.
			boolean migrationToNewerVersion = instanceComponentId.equals(typeIdComponentId)
				|| automaticMigrations.contains(oldInstance.getComponentTypeId());
			if (migrationToNewerVersion) {
				LOGGER.log(Level.FINEST, "[TOOL] The migration process is marking the component type \"{0}\" as " +
					"temporary due to migration to a newer version", instanceComponentId);
				// Done before the new instance is created, and not undone if creation fails below.
				controller.getProfile().makeComponentTemporary(instanceComponentId);
			}
			IComponentInstanceConfig newInstance = controller.createComponentInstance(
					typeId.getTypeId(), oldInstance.getPeripheral(), functionalGroup.getName(),
					caller);
			if (newInstance == null) {
				LOGGER.log(Level.SEVERE, "[TOOL] The migration process failed to create the instance of " +
						"component \"{0}\"", typeId.getTypeId());
				return null;
			}
			LOGGER.log(Level.FINEST, "[TOOL] The migration process successfully created the instance of " +
				"component \"{0}\"", typeId.getTypeId());
			// Move the new instance to the position of the old instance
			functionalGroup.moveInstance(newInstance.getName(), oldInstance.getName());
			// Do copyInstance properties even if component id is not the same
			if (migrationToNewerVersion) {
				controller.copyInstanceProperties(oldInstance, newInstance, caller);
			}
			return newInstance;
		}
		return null;
	}

	/**
	 * <p>
	 * Tries to migrate given old instance to a new component, which is described by it's config component type ID. It
	 * first calls tryToCreateNewInstance, in which it is checked, whether the new component can be instantiated (it has
	 * valid peripheral, functional group ID and hardware resources are available).
	 * </p>
	 *
	 *
	 * @param instance
	 *            The old component instance
	 * @param newTypeId
	 *            The new component instance to create
	 * @param controller
	 *            the Peripherals Controller.
	 * @param caller
	 *            The object that called this migration method. This is propagated down to controller methods which
	 *            use it in events, so that other components can identify the source of the changes.
	 * @return Newly created component instance or null
	 */
	public static @Nullable IComponentInstanceConfig migrate(IComponentInstanceConfig instance,
			ConfigurationComponentTypeId newTypeId, APeriphController controller, Object caller) {
		LOGGER.log(Level.FINEST, "[TOOL] The migration process started for the component instance with " +
				"UUID \"{0}\"", instance.getUUID());
		IComponentInstanceConfig newInstance =
				tryToCreateNewInstance(newTypeId, instance, controller, caller);
		if (newInstance == null) {
			LOGGER.log(Level.SEVERE, () -> MessageFormat.format(
					"[TOOL] [{0}] Automatic migration failed to create " +
							"the instance of the new component", instance.getComponentTypeId()));
			return null;
		}

		// Disable the old instance
		controller.setComponentInstancesEnabled(
				Arrays.asList(instance), false, caller);

		// The mode is migrated before the values, so values are written with the new instance
		// already in its target mode. The old instance is only disabled, not removed.
		migrateMode(newInstance, instance, controller, caller);

		migrateSettingsValues(newInstance, instance, controller, caller);

		IFunctionalGroup functionalGroup = newInstance.getChildContext().getFunctionalGroup();
		if (functionalGroup != null) {
			// Runs after the values are copied, so it sees the migrated values.
			functionalGroup.handleUniqueIntegers();
		}

		LOGGER.log(Level.FINEST, () -> MessageFormat.format(
			"[TOOL] The migration process finished for the component instance with UUID \"{0}\". The new " +
			"component instance has UUID \"{1}\"", instance.getUUID(), newInstance.getUUID()));
		return newInstance;
	}

	/**
	 * Create a map of component instances that can be automatically migrated to a map with the key being each
	 * instance config instance and the value being the set of available config component type IDs that can
	 * migrate it automatically.
	 *
	 * @param instances
	 *            Set of all component instances
	 * @param components
	 *            Available components
	 * @return Map (instance to be migrated -&gt; type IDs of components that can be used to migrate to)
	 */
	public static CollectionMap<IComponentInstanceConfig,
	ConfigurationComponentTypeId> getComponentsToBeMigratedAutomatically(
			List<IComponentInstanceConfig> instances, AvailableComponents components) {
		// One instance may map to several type IDs when more than one component lists its type.
		CollectionMap<IComponentInstanceConfig, ConfigurationComponentTypeId> result = new CollectionMap<>();
		for (ConfigurationComponentTypeId typeId : components.getConfigCompTypeIds()) {
			if (!typeId.getConfigurationComponent().hasAutomaticMigration()) {
				continue;
			}
			List<String> componentsList = typeId.getConfigurationComponent().getAutomaticMigrations();
			for (IComponentInstanceConfig instance : instances) {
				String instanceTypeId = instance.getComponentTypeId();
				if (componentsList.contains(instanceTypeId)) {
					result.add(instance, typeId);
				}
			}
		}
		return result;
	}

	/**
	 * Returns true if the component given by its config component type ID should be migrated automatically.
	 *
	 * @param typeId
	 *            Type Id to be checked
	 * @return True if the given type ID can be migrated automatically, false otherwise
	 */
	public static boolean shouldComponentBeMigratedAutomatically(ConfigurationComponentTypeId typeId) {
		return typeId.getConfigurationComponent().hasAutomaticMigration();
	}

	/**
	 * Migrates setting values between the migrated component instance and the original instance.
	 *
	 * @param toInstance component instance to migrate to.
	 * @param fromInstance component instance to migrate from.
	 * @param controller .
	 * @param caller .
	 */
	public static void migrateSettingsValues(IComponentInstanceConfig toInstance,
			IComponentInstanceConfig fromInstance, APeriphController controller, Object caller) {

		// Get settings of component instance
		List<ISettingConfig> settings = getSettings(toInstance);

		// Remove implicit settings
		List<ISettingConfig> settingsWithoutMigrations = getSettingsWithImplicitMigrations(fromInstance,
				toInstance, settings);

		// Settings with no migration available for this source and target pair are copied from the
		// setting with the same ID in the old instance. A setting whose migrations name only other
		// source components is handled here as well.
		for (ISettingConfig setting : settingsWithoutMigrations) {
			migrateSettingImplicitly(fromInstance, toInstance, controller, caller, setting);
		}

		// Leaves only the settings with at least one available migration.
		settings.removeAll(settingsWithoutMigrations);

		// Migrate all settings
		for (ISettingConfig settingConfig : settings) {
			List<Migration> migrations = settingConfig.getModelData().getMigrations().stream()
					.filter(migration -> isMigrationAvailable(fromInstance, toInstance, migration))
					.collect(CollectorsUtils.toList());

			// Migrations whose from_setting does not resolve to a setting are logged and dropped.
			List<Migration> invalidMigrations = getInvalidMigrations(fromInstance, migrations);
			reportInvalidMigrationElements(fromInstance, invalidMigrations);

			migrations.removeAll(invalidMigrations);
			// Keyed by the resolved source setting ID. When two migrations resolve to the same
			// source, only the later one's migrates are kept, and the order across sources is the
			// HashMap's.
			Map<String, List<Migrate>> migratesList = getAllMigrates(fromInstance, migrations);

			migrateAllMigrates(settingConfig, migratesList, toInstance, fromInstance, controller, caller);
		}
		// One change notification after every setting of the instance has been written.
		controller.handleSettingChange(EventTypes.SETTING_CHANGE, caller,
				"Migration of settings values", true, true);
	}

	/**
	 * Method used for collecting migration messages.
	 * <p>Every message has a path to the setting and the message itself.</p>
	 *
	 * @param toInstance .
	 * @param fromInstance .
	 *
	 * @return List of {@link MigrationMessage}. Every message has a description and a path to the setting.
	 */
	public static List<MigrationMessage> collectMigrationMessages(IComponentInstanceConfig toInstance,
			IComponentInstanceConfig fromInstance) {
		// Get settings of component instance
		List<ISettingConfig> settings = getSettings(toInstance);

		// Remove implicit settings
		List<ISettingConfig> settingsWithoutMigrations = getSettingsWithImplicitMigrations(fromInstance,
				toInstance, settings);

		// Uses the same split as migrateSettingsValues, so messages are produced only for settings
		// that are migrated explicitly.
		settings.removeAll(settingsWithoutMigrations);

		ArrayList<MigrationMessage> messages = new ArrayList<>();
		// Collect migration messages for all settings
		for (ISettingConfig settingConfig : settings) {

			messages.addAll(getMigrationMessagesOfSetting(
					toInstance, fromInstance, settingConfig));
		}
		return messages;
	}

	/**
	 * Method used for collecting component-wide migration message.
	 *
	 * @param toInstance .
	 * @param fromInstance .
	 *
	 * @return Migration message, null otherwise
	 */
	public static @Nullable MigrationMessage getComponentMigrationMessage(
			IComponentInstanceConfig toInstance, IComponentInstanceConfig fromInstance) {
		Migrations migrations = toInstance.getComponent().getMigrations();

		if (migrations == null) {
			LOGGER.log(Level.FINE, "[TOOL] Getting component-wide migration message from component " +
					"instance \"{0}\", which has no migration specified.",
					toInstance.getUiName());
			return null;
		}

		// When several migration_component elements match the source component ID, any one of them
		// is used.
		MigrationComponent migrationComponent = CollectionsUtils.nullableOptionalGet(
				migrations
						.getMigrationComponents()
						.stream()
						.filter(x -> isMigrationComponentAvailable(fromInstance, x)).findAny());

		if (migrationComponent == null) {
			LOGGER.log(Level.SEVERE, () -> MessageFormat.format(
					"[DATA] There is no migration_component element in component instance \"{0}\", which " +
							"would have the same component_type as type of component of component " +
							"instance \"{1}\".",
					toInstance.getUiName(), fromInstance.getUiName()));
			return null;
		}

		// The component-wide description is evaluated in the context of the old instance.
		return createMessage(
				migrationComponent,
				fromInstance.getExpressionContext(),
				toInstance,
				fromInstance);
	}

	/**
	 * Creates migration messages for one setting config.
	 *
	 * @param toInstance .
	 * @param fromInstance .
	 * @param setting .
	 *
	 * @return List of MigrationMessage. Empty if no messages. Never null
	 */
	private static List<MigrationMessage> getMigrationMessagesOfSetting(
			IComponentInstanceConfig toInstance,
			IComponentInstanceConfig fromInstance,
			ISettingConfig setting) {
		// An unavailable setting produces no messages.
		if (!setting.isAvailable()) {
			return Collections.emptyList();
		}

		List<Migration> migrations = setting.getModelData().getMigrations().stream()
				.filter(migration -> isMigrationAvailable(fromInstance, toInstance,
						migration))
				.collect(CollectorsUtils.toList());

		if (migrations.isEmpty()) {
			return Collections.emptyList();
		}

		List<Migration> invalidMigrations = getInvalidMigrations(fromInstance, migrations);
		reportInvalidMigrationElements(fromInstance, invalidMigrations);
		migrations.removeAll(invalidMigrations);

		if (migrations.isEmpty()) {
			return Collections.emptyList();
		}
		ArrayList<MigrationMessage> localMessages = new ArrayList<>();
		for (Migration migration : migrations) {

			String fromSetting = migration.getFromSetting();
			// Looked up directly by the from_setting text as a child ID, without evaluating it as
			// an expression.
			IChild sourceSetting = fromInstance.getChildById(fromSetting);
			if (sourceSetting == null) {
				LOGGER.log(Level.SEVERE,
						"[TOOL] Source setting \"{0}\" was not found in the original component instance",
						fromSetting);
				continue;
			}

			// A migration can yield its own message plus one message per migrate.
			@Nullable
			MigrationMessage message = createMessage(migration, setting.getExpressionContext(),
					setting, sourceSetting);
			if (message != null) {
				localMessages.add(message);
			}
			for (Migrate migrate : migration.getMigrates()) {
				localMessages.addAll(
						createMessages(migrate, setting.getExpressionContext(), setting, sourceSetting));
			}
		}
		return localMessages;
	}

	private static @Nullable MigrationMessage createMessage(AMigrationDescriptionBase migrate, IContext context,
			IChild targetSetting, IChild sourceSetting) {
		IComponentInstanceConfig instance = targetSetting.getChildContext().getComponentInstanceConfig();
		if (instance == null) {
			LOGGER.log(Level.SEVERE,
					"[TOOL] Could not get component instance of setting \"{0}\"",
					targetSetting.getId());
			return null;
		}
		String path;
		// A message about the instance itself gets an empty path.
		if (targetSetting.equals(instance)) {
			path = "";
		} else {
			path = SettingConfigHelper.getPathToTheSetting(targetSetting, instance);
			if (path == null) {
				LOGGER.log(Level.SEVERE, "[TOOL] Path to the migrated setting \"{0}\" could " +
						"not be constructed", targetSetting.getId());
				return null;
			}
		}

		// A null description means no message.
		String description = migrate.getDescription(context, targetSetting, sourceSetting);
		if (description == null) {
			return null;
		}

		MigrationMessage.Severity severity =
				MigrationMessage.Severity.byName(migrate.getDescriptionSeverity());
		MigrationMessage.ShowMode showMode = MigrationMessage.ShowMode
				.byNameInMigrationElement(migrate.getShowDescriptionMode());

		return new MigrationMessage(path, description, severity, showMode);
	}

	private static List<MigrationMessage> createMessages(Migrate migrate, IContext context,
			ISettingConfig targetSetting, IChild sourceSetting) {

		ArrayList<MigrationMessage> messages = new ArrayList<>();

		MigrationMessage.Severity severity =
				MigrationMessage.Severity.byName(migrate.getDescriptionSeverity());
		MigrationMessage.ShowMode showMode = MigrationMessage.ShowMode
				.byNameInMigrationElement(migrate.getShowDescriptionMode());

		String toSetting = migrate.getToSetting();

		IComponentInstanceConfig instance = targetSetting.getChildContext().getComponentInstanceConfig();

		if (instance == null) {
			LOGGER.log(Level.SEVERE,
					"[TOOL] Could not get component instance from the target setting \"{0}\"",
					targetSetting.getId());
			return Collections.emptyList();
		}

		CollectionMap<String, ITemplatesReplacementsStorage> combinations =
				MigrationHelper.getReplacementsForTemplates(Arrays.asList(toSetting), targetSetting);
		// Template substitution is applied to the description expression too, so each to_setting
		// combination gets its matching description.
		List<CollectionsUtils.Pair<String, String>> replaced =
				MigrationHelper.replaceTemplateByValue(toSetting,
						UtilsText.safeString(migrate.getDescriptionExpressionString()), combinations);

		for (CollectionsUtils.Pair<String, String> pair : replaced) {
			String toSettingExpressionString = pair.getFirst();

			// Any remaining "[" skips the pair, including a bracket that is not a template.
			if (toSettingExpressionString.contains("[")) {
				// Not all templates were substituted well
				continue;
			}

			IChild trueTargetSetting = targetSetting;
			Expression toSettingExpression = Expression.tryCreate(toSettingExpressionString);
			if (toSettingExpression == null) {
				LOGGER.log(Level.SEVERE, "[TOOL] Failed to create expression from to_setting " +
						"attribute of setting \"{0}\"", targetSetting.getId());
				continue;
			}

			IValue resolvedExpressionValue = toSettingExpression.resolve(targetSetting.getExpressionContext());

			// A string result names a child of the target setting, and an object result that is a
			// setting is used as it is. Anything else leaves the target setting itself.
			if (resolvedExpressionValue.getType() == IValue.Type.STRING &&
					targetSetting instanceof IChildProvidable) {
				trueTargetSetting =
						((IChildProvidable) targetSetting).getChildById(resolvedExpressionValue.getString());
			} else if (resolvedExpressionValue.getType() == IValue.Type.OBJECT) {
				Object value = resolvedExpressionValue.getValue();
				if (value instanceof IChild) {
					trueTargetSetting = (IChild) value;
				}
			}

			if (trueTargetSetting == null) {
				LOGGER.log(Level.SEVERE, "[TOOL] Target setting provided by to_setting expression " +
						"was null in setting \"{0}\"", targetSetting.getId());
				continue;
			}

			if (!trueTargetSetting.isAvailable()) {
				continue;
			}

			String path = SettingConfigHelper.getPathToTheSetting(trueTargetSetting, instance);
			if (path == null) {
				LOGGER.log(Level.SEVERE, "[TOOL] Path to the migrated setting \"{0}\" could " +
						"not be constructed", trueTargetSetting.getId());
				// Unlike createMessage, a missing path does not drop the message; it is kept with
				// an empty path.
				path = "";
			}

			String description =
					getMessageDescription(migrate.getDescriptionString(), pair.getSecond(), context,
							targetSetting, sourceSetting);
			if (description == null) {
				continue;
			}

			boolean displayMigrationMessage =
					shouldMessageBeShown(migrate.getDescriptionWhenExpression(), context, targetSetting,
							sourceSetting);
			if (!displayMigrationMessage) {
				continue;
			}

			messages.add(new MigrationMessage(path, description, severity, showMode));
		}

		return messages;
	}

	/**
	 * Creates migration message based on description and conversion function.
	 *
	 * @param description description of migration. Default description for simple scenarios.
	 * @param descriptionExpressionString expression string.
	 * @param context .
	 * @param targetSetting .
	 * @param sourceSetting .
	 *
	 * @return message parsed from arguments given to the method.
	 */
	public static @Nullable String getMessageDescription(@Nullable String description,
			@Nullable String descriptionExpressionString,
			IContext context, @Nullable IChild targetSetting, @Nullable IChild sourceSetting) {
		// A non-empty description expression takes precedence over the plain description. A lambda
		// receives (target, source); if either setting is missing, the result is null.
		if (descriptionExpressionString != null && !UtilsText.isEmpty(descriptionExpressionString)) {
			Expression expression = Expression.tryCreate(descriptionExpressionString);
			if (expression == null) {
				return null;
			}
			IValue value = expression.resolve(context);
			if (!value.getType().equals(IValue.Type.FUNCTION)) {
				return value.getString();
			} else if (targetSetting != null && sourceSetting != null) {
				IFunction lambdaFunction = value.getFunctionReference();
				IValue result = lambdaFunction.invokeOn(context, targetSetting, sourceSetting);
				return result.getString();
			} else {
				LOGGER.log(Level.FINE, "Source setting or target setting is null. Returning null as description");
			}

		} else {
			return description;
		}
		return null;
	}

	/**
	 * For given settings checks whether the migration message should be displayed. If expression is null
	 * or its value is not a boolean then return true. Otherwise return evaluation of expression.
	 *
	 * @param messageWhenDescriptionExpression expression from migration.
	 * @param context .
	 * @param targetSetting .
	 * @param sourceSetting .
	 *
	 * @return false if expression contains lambda function and checking whether message
	 * should be shown returned "false". True otherwise
	 */
	public static boolean shouldMessageBeShown(@Nullable Expression messageWhenDescriptionExpression,
			IContext context, @Nullable ISettingConfig targetSetting, @Nullable IChild sourceSetting) {
		if (messageWhenDescriptionExpression == null) {
			return true;
		}
		IValue value = messageWhenDescriptionExpression.resolve(context);
		if (value.getType().equals(IValue.Type.FUNCTION)) {
			if (targetSetting != null && sourceSetting != null) {
				IFunction lambdaFunction = value.getFunctionReference();
				value = lambdaFunction.invokeOn(context, targetSetting, sourceSetting);
			} else {
				LOGGER.log(Level.FINE, "Source setting or target setting is null. The message will be displayed.");
				return true;
			}
		}
		if (value.getType().equals(IValue.Type.BOOLEAN)) {
			return value.getBoolean();
		} else {
			LOGGER.log(Level.SEVERE,
					"[DATA] Value of expression is not a boolean: {0}. The message will be displayed", value);
			return true;
		}
	}

	/**
	 * Get [fromSetting name, List of migrates].
	 *
	 * @param fromInstance .
	 * @param migrations .
	 *
	 * @return .
	 */
	private static Map<String, List<Migrate>> getAllMigrates(IComponentInstanceConfig fromInstance,
			List<Migration> migrations) {
		Map<String, List<Migrate>> allMigrates = new HashMap<>();
		for (Migration migration : migrations) {
			String settingId = getSettingId(fromInstance, migration);
			if (settingId != null) {
				allMigrates.put(settingId, migration.getMigrates());
			}
		}
		return allMigrates;
	}

	/**
	 * Get ID of from_setting by resolving it from expression.
	 *
	 * @param instance .
	 * @param migration .
	 *
	 * @return .
	 */
	private static @Nullable String getSettingId(IComponentInstanceConfig instance,
			Migration migration) {
		// Returns null on the same three cases as getInvalidMigrations.
		String fromSettingExpressionString = migration.getFromSetting();
		Expression fromSettingExpression = Expression.tryCreate(fromSettingExpressionString);
		if (fromSettingExpression == null) {
			return null;
		}
		Object value = null;
		try {
			value = fromSettingExpression.resolve(instance.getExpressionContext()).getValue();
		} catch (Exception e) {
			return null;
		}

		if (!(value instanceof IChild)) {
			return null;
		}
		return ((IChild) value).getId();
	}

	/**
	 * Create combinations of arguments, which appear in migrates and migrate each remaining setting using
	 * conversion function connected to specific value and setting.
	 *
	 * @param settingConfig .
	 * @param migratesList [fromSetting Id, List of migrates]
	 * @param toInstance .
	 * @param fromInstance .
	 * @param controller .
	 * @param caller .
	 */
	private static void migrateAllMigrates(ISettingConfig settingConfig,
			Map<String, List<Migrate>> migratesList, IComponentInstanceConfig toInstance,
			IComponentInstanceConfig fromInstance, APeriphController controller, Object caller) {

		for (Map.Entry<String, List<Migrate>> entry : migratesList.entrySet()) {
			String fromSetting = entry.getKey();
			for (Migrate migrate : entry.getValue()) {

				String applyToTemplate = migrate.getToSetting();
				String conversionFunctionTemplate = migrate.getConversionFunction();

				CollectionMap<String, ITemplatesReplacementsStorage> replacementsForTemplates =
						MigrationHelper.getReplacementsForTemplates(
								Arrays.asList(applyToTemplate, conversionFunctionTemplate), settingConfig);

				List<CollectionsUtils.Pair<String, String>> settingsToCopy =
						MigrationHelper.replaceTemplateByValue(applyToTemplate,
								conversionFunctionTemplate, replacementsForTemplates);

				// Migrate all settings
				for (CollectionsUtils.Pair<String, String> replacement : settingsToCopy) {

					if (UtilsText.safeString(replacement.getFirst()).contains("[")) {
						// Not all templates were substituted well
						continue;
					}

					// Clears the new instance's cached data before each write. The next to_setting
					// expression then resolves against the instance as changed by the previous
					// write, such as items added to an array.
					toInstance.clearCache();

					MigrationHelper.migrateOneSetting(replacement, fromSetting,
							fromInstance, toInstance, settingConfig, controller, caller);
				}
			}
		}
	}

	/**
	 * Report all incorrect migration elements. Incorrect means migration whose from_setting cannot be
	 * resolved to a setting.
	 *
	 * @param fromInstance .
	 * @param invalidMigrations .
	 */
	private static void reportInvalidMigrationElements(IComponentInstanceConfig fromInstance,
			List<Migration> invalidMigrations) {
		// Repeats the checks of getInvalidMigrations only to log the reason; nothing is removed
		// here.
		for (Migration migration : invalidMigrations) {
			String fromSettingExpressionString = migration.getFromSetting();
			Expression fromSettingExpression = Expression.tryCreate(fromSettingExpressionString);
			if (fromSettingExpression == null) {
				LOGGER.log(Level.SEVERE, "[DATA] Expression cannot be created from: {0}",
						fromSettingExpressionString);
				continue;
			}
			Object value = null;
			try {
				value = fromSettingExpression.resolve(fromInstance.getExpressionContext()).getValue();
			} catch (Exception e) {
				LOGGER.log(Level.SEVERE,
						"[DATA] Problem occurred with to_setting expression: {0}", e.getLocalizedMessage());
			}

			if (!(value instanceof IChild)) {
				LOGGER.log(Level.SEVERE, "[DATA] Value of expression is not a setting: {0}", value);
			}
		}
	}

	/**
	 * Get settings which have no available migration.
	 *
	 * @param fromInstance .
	 * @param toInstance .
	 * @param settings .
	 *
	 * @return All settings with no available migrations.
	 */
	private static List<ISettingConfig> getSettingsWithImplicitMigrations(IComponentInstanceConfig fromInstance,
			IComponentInstanceConfig toInstance, List<ISettingConfig> settings) {
		// Keeps each setting for which none of its migrations is available for this source and
		// target. A setting with no migrations at all is kept.
		return settings.stream()
				.filter(s -> s.getModelData().getMigrations().stream()
						.filter(m -> isMigrationAvailable(fromInstance, toInstance, m)).count() == 0)
				.collect(CollectorsUtils.toList());
	}

	/**
	 * Find invalid migrates in migrations. Invalid migrate is one that migrates setting, that is not present in
	 * source component instance.
	 *
	 * @param fromInstance .
	 * @param migrations .
	 *
	 * @return List of invalid migrations. Empty list otherwise
	 */
	public static List<Migration> getInvalidMigrations(IComponentInstanceConfig fromInstance,
			List<Migration> migrations) {
		// A migration is invalid when its from_setting cannot be parsed, throws while resolving,
		// or resolves to something that is not a setting.
		List<Migration> invalidMigrations = new ArrayList<>();
		for (Migration migration : migrations) {
			String fromSettingExpressionString = migration.getFromSetting();
			Expression fromSettingExpression = Expression.tryCreate(fromSettingExpressionString);
			if (fromSettingExpression == null) {
				invalidMigrations.add(migration);
				continue;
			}
			Object value = null;
			try {
				value = fromSettingExpression.resolve(fromInstance.getExpressionContext()).getValue();
			} catch (Exception e) {
				invalidMigrations.add(migration);
			}
			if (!(value instanceof IChild)) {
				invalidMigrations.add(migration);
			}
		}
		return invalidMigrations;
	}

	/**
	 * Updates the mode of target component instance.
	 *
	 * When the target component has a mode with the same name as the current mode of the migrated component,
	 * that mode is used. In other cases it looks for the appropriate migration node in the target component and
	 * applies it whenever it finds match.
	 *
	 * @param toInstance .
	 * @param fromInstance .
	 * @param controller .
	 * @param caller .
	 */
	public static void migrateMode(IComponentInstanceConfig toInstance,
			IComponentInstanceConfig fromInstance, APeriphController controller, Object caller) {

		Mode currentMode = fromInstance.getMode();
		String modeName = currentMode.getUIName(fromInstance.getExpressionContext());

		// Modes are matched by UI name, each name resolved in its own instance's context.
		boolean modeWithSameNameIsInNewComponent = toInstance.getComponent().getScenarios().stream()
				.map(x -> x.getUIName(toInstance.getExpressionContext()))
				.anyMatch(x -> x.equals(modeName));

		if (!modeWithSameNameIsInNewComponent) {
			LOGGER.log(Level.FINEST, "[TOOL] The migration process has not found the currently used mode " +
					"\"{0}\" and will search for mode that replaces it", modeName);
			// Find mode with correct migration settings
			Migrations newComponentMigrations = toInstance.getComponent().getMigrations();
			if (newComponentMigrations == null) {
				LOGGER.log(Level.FINEST, "[TOOL] The migration process did not found migration definitions " +
						"in the replacing component. The process of mode migration will terminate.");
				return;
			}

			boolean migrated = false;
			// The first mode wins when its migration names a migration_component with the same
			// variant and component ID as the old instance, and its from_mode equals the current
			// mode ID. If no mode matches, changeMode is never called.
			for (Mode newMode : toInstance.getComponent().getScenarios()) {
				LOGGER.log(Level.FINEST, "[TOOL] The migration process will now search migration " +
						"instructions in mode \"{0}\" from replacing component", newMode.getId());
				Migration migration = newMode.getMigration();

				if (migration == null) {
					LOGGER.log(Level.FINEST, "[TOOL] Mode \"{0}\" does not contain migration instruction " +
							"and will be skipped", newMode.getId());
					continue;
				}
				MigrationComponent componentMigration = CollectionsUtils.nullableOptionalGet(
						newComponentMigrations.getMigrationComponents().stream()
								.filter(migrationDefinition -> migrationDefinition.getId()
										.equals(migration.getFrom()))
								.findAny());

				if (componentMigration == null) {
					LOGGER.log(Level.FINEST, () -> MessageFormat.format(
							"[TOOL] Migration definition \"{0}\" mentioned in the mode \"{1}\" is not a part " +
									"of the migrations list in the replacement component. Cannot deduce which " +
									"component is the source of the migration",
							migration.getFrom(), newMode.getId()));
					continue;
				}

				if (!fromInstance.getComponent().getVariant().equals(componentMigration.getVariant())) {
					LOGGER.log(Level.FINEST, "[TOOL] Migration definition specifies a different varaint of " +
							"original component. Skipping mode \"{0}\".", newMode.getId());
					continue;
				}

				if (!fromInstance.getComponent().getId().equals(componentMigration.getComponentType())) {
					LOGGER.log(Level.FINEST, "[TOOL] Migration definition specifies a different original " +
							"component. Skipping mode \"{0}\".", newMode.getId());
					continue;
				}
				String fromMode = migration.getFromMode();
				if (fromMode == null) {
					LOGGER.log(Level.FINEST, "[TOOL] Migration definition does not specify any original mode");
					continue;
				}
				// Matched by mode ID here, while the first check compares UI names.
				if (fromMode.equals(currentMode.getId())) {
					controller.changeMode(toInstance.getType(), toInstance.getUiName(),
							newMode.getUIName(toInstance.getExpressionContext()), caller);
					migrated = true;
					LOGGER.log(Level.FINEST, "[TOOL] The migration of the mode has finished successfully. " +
							"New mode is \"{0}\"", newMode.getId());
					break;
				} else {
					LOGGER.log(Level.FINEST, "[TOOL] Migration definition specifies a different " +
							"original mode");
				}
			}
			if (!migrated) {
				LOGGER.log(Level.SEVERE, "[TOOL] The migration process did not migrate mode");
			}
			return;
		}

		LOGGER.log(Level.FINEST, "[TOOL] The migration process has found the currently used mode \"{0}\" in " +
				"the new component and will use it", modeName);
		controller.changeMode(toInstance.getType(), toInstance.getUiName(), modeName, caller);
	}

	/**
	 * Migrates a setting from the setting with the same ID in the original component instance.
	 *
	 * @param fromInstance .
	 * @param toInstance .
	 * @param controller .
	 * @param caller .
	 * @param settingConfig .
	 */
	public static void migrateSettingImplicitly(IComponentInstanceConfig fromInstance,
			IComponentInstanceConfig toInstance, APeriphController controller, Object caller,
			IChild settingConfig) {
		// Info and variable scalars are never written.
		if (settingConfig instanceof ScalarConfig) {
			ScalarConfig scalarConfig = (ScalarConfig) settingConfig;
			if (scalarConfig.getType() ==
					ScalarConfig.Type.INFO || scalarConfig.getType() == ScalarConfig.Type.VARIABLE) {
				return;
			}
		}


		String settingIdFrom = settingConfig.getId();


		// Looked up relative to the old instance by the new setting's ID. If no such setting
		// exists, nothing is copied, children included.
		IChild settingInOldComponent = ChildProviderHelper.getChildRelative(fromInstance, settingIdFrom);

		if (settingInOldComponent != null) {

			// The exact classes must match; a shared supertype is not enough.
			if (!settingConfig.getClass().equals(settingInOldComponent.getClass())) {

				LOGGER.log(Level.SEVERE,
						"[DATA] Cannot implicitly migrate settings if they have different types and same ID!");
				return;
			}

			// Arrays take the source item count as their size. That count goes to setValue as a
			// size, not as items.
			if (settingConfig instanceof ArrayConfig) {
				migrateOneSetting(
						new CollectionsUtils.Pair<>(
								IMPLICIT_CONVERSION_PAIR.getFirst(), IMPLICIT_MIGRATION_FUNCTION_SIZE),
						settingIdFrom, fromInstance, toInstance, settingConfig, controller, caller);
			} else if (settingConfig instanceof SetConfig) {
				SetConfig setConfig = (SetConfig) settingConfig;
				// Each set item is migrated on its own, by ID.
				for (SetConfig.SetPresence setPresence : setConfig.getChildren()) {

					migrateSettingImplicitly(fromInstance, toInstance, controller, caller, setPresence);

				}
			} else if (settingConfig instanceof ScalarConfig) {
				// Scalars copy the user-entered value rather than getValue.
				migrateOneSetting(
						new CollectionsUtils.Pair<>(
								IMPLICIT_CONVERSION_PAIR.getFirst(), IMPLICIT_SCALAR_CONVERSION_FUNCTION),
						settingIdFrom, fromInstance, toInstance, settingConfig, controller, caller);
			} else if (!(settingConfig instanceof StructConfig)) {
				migrateOneSetting(IMPLICIT_CONVERSION_PAIR, settingIdFrom, fromInstance, toInstance,
						settingConfig, controller, caller);
			}

			// Children are visited after the setting itself has been written.
			if (settingConfig instanceof AStructuredSettingConfig) {
				AStructuredSettingConfig structConfig = (AStructuredSettingConfig) settingConfig;

				for (ISettingConfig settingInNewStructure : structConfig.getChildren()) {

					migrateSettingImplicitly(fromInstance, toInstance, controller, caller,
							settingInNewStructure);

				}
			}
		}
	}

	/**
	 * Check whether current migration can migrate from startMigrationComponent to endMigrationComponent.
	 *
	 * @param source .
	 * @param target .
	 * @param migration .
	 *
	 * @return True if startMigrationComponent type corresponds with the "from" attribute
	 * of at least one component from from "migrations" of the currently migrated setting in currently
	 * migrated component instance.
	 */
	public static boolean isMigrationAvailable(IComponentInstanceConfig source, IComponentInstanceConfig target,
			Migration migration) {
		// False when the target declares no migrations, or has no migration_component whose ID
		// equals the migration's from attribute.
		Migrations migrations = target.getComponent().getMigrations();
		if (migrations == null) {
			return false;
		}

		List<MigrationComponent> migrationComponents = migrations.getMigrationComponents().stream()
				.filter(c -> c.getId().equals(migration.getFrom())).collect(CollectorsUtils.toList());

		if (migrationComponents.isEmpty()) {
			return false;
		}

		return !ComponentsHelper.getUsableMigrationComponents(source.getConfigCompTypeId(),
				migrationComponents).isEmpty();

	}

	// Compares the component ID only; variant and version are not checked.
	public static boolean isMigrationComponentAvailable(IComponentInstanceConfig source,
			MigrationComponent migrationComponent) {
		return source.getComponent().getId().equals(migrationComponent.getComponentType());
	}

	/**
	 * Migrates one setting using conversion function.
	 *
	 * @param pair .
	 * @param fromSettingId ID of the setting from where to copy content to another setting
	 * @param fromInstance .
	 * @param toInstance .
	 * @param setting .
	 * @param controller .
	 * @param caller .
	 *
	 */
	public static void migrateOneSetting(CollectionsUtils.Pair<String, String> pair, String fromSettingId,
			IComponentInstanceConfig fromInstance, IComponentInstanceConfig toInstance, IChild setting,
			APeriphController controller, Object caller) {

		// The first element is the to_setting expression. It is evaluated in the context of the
		// setting being migrated and must yield a setting; the target is then looked up by that
		// setting's ID in the new instance.
		String expressionString = UtilsText.safeString(pair.getFirst());
		Expression settingExpression = Expression.tryCreate(expressionString);
		if (settingExpression == null) {
			LOGGER.log(Level.SEVERE, "[DATA] Expression cannot be created from: {0}", expressionString);
			return;
		}
		Object settingExpressionValue = null;
		try {
			settingExpressionValue = settingExpression.resolve(setting.getExpressionContext()).getValue();
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "[DATA] Following problem occurred with to_setting expression", e);
			return;
		}

		if (!(settingExpressionValue instanceof IChild)) {
			LOGGER.log(Level.SEVERE,
					"[DATA] Expression value is not a setting: {0}", settingExpressionValue);
			return;
		}

		String settingId = ((IChild) settingExpressionValue).getId();

		String conversionFunction = UtilsText.safeString(pair.getSecond());

		// The source is looked up by ID in the old instance.
		IChild fromSetting = ChildProviderHelper.getChild(fromInstance.getChildContext(), fromSettingId);

		if (fromSetting == null) {
			LOGGER.log(Level.SEVERE, "[DATA] Cannot find the node with ID \"{0}\"!", fromSettingId);
			return;
		}
		Expression expression = Expression.tryCreate(conversionFunction);
		if (expression == null) {
			LOGGER.log(Level.SEVERE,
					"[DATA] Expression cannot be parsed! Expression text: {0}", conversionFunction);
			return;
		}
		// Resolved in the source setting's context and must be a lambda. It is called with
		// (target, source), matching the "(toSetting, fromSetting) ->" form of the implicit
		// functions.
		IValue resolvedExpression = expression.resolve(fromSetting.getExpressionContext());
		if (resolvedExpression.getType() != IValue.Type.FUNCTION) {
			LOGGER.log(Level.SEVERE, "[DATA] Conversion function is not lambda function!");
			return;
		}

		IFunction functionReference = resolvedExpression.getFunctionReference();

		IChild targetSetting = ChildProviderHelper.getChild(toInstance.getChildContext(), settingId);

		if (targetSetting == null) {
			LOGGER.log(Level.SEVERE, "[DATA] Target with ID \"{0}\" does not exist!", settingId);
			return;
		}

		// Info and variable scalars cannot be set, so no conversion runs for them.
		if (targetSetting instanceof ScalarConfig) {
			ScalarConfig scalarConfig = (ScalarConfig) targetSetting;
			if (scalarConfig.getType() ==
					ScalarConfig.Type.INFO || scalarConfig.getType() == ScalarConfig.Type.VARIABLE) {
				LOGGER.log(Level.SEVERE, "[DATA] Target with ID \"{0}\" is info or variable which are "
						+ "not settable!", settingId);
				return;
			}
		}

		IValue result = functionReference.invokeOn(fromSetting.getExpressionContext(),
				targetSetting, fromSetting);

		Object newValue = result.getValue();

		LOGGER.log(Level.FINEST, () -> MessageFormat.format(
				"[TOOL] The migration process will change the value of the setting {0} to value \"{1}\" " +
						"calculated using the context of setting {2}", settingId, newValue,
				fromSetting.getId()));

		setValue(targetSetting, newValue, controller, caller);
	}


	/**
	 * Checks instance of IChild setting and calls corresponding method in Controller class.
	 *
	 * @param setting specified setting that will be changed.
	 * @param value value that will be inserted.
	 * @param controller Peripherals controller.
	 * @param caller The object that called this migration method. This is propagated down to controller methods
	 *               which use it in events, so that other components can identify the source of the changes.
	 */
	public static void setValue(IChild setting, Object value,
			APeriphController controller, Object caller) {
		if (setting instanceof ScalarConfig) {
			setValueScalar(setting, value, controller, caller);
		}
		if (setting instanceof ArrayConfig) {
			setValueArray(setting, value, controller, caller);
		}
		if (setting instanceof StructConfig) {
			setValueStruct(setting, value, controller, caller);
		}
		if (setting instanceof SetConfig) {
			setValueSetConfig(setting, value, controller, caller);

		}
		if (setting instanceof SetConfig.SetPresence) {
			setValueSetPresence(setting, value, controller, caller);

		}
	}

	/**
	 * Sets values of items in set config.
	 *
	 * @param setting .
	 * @param value .
	 * @param controller .
	 * @param caller .
	 */
	private static void setValueSetConfig(IChild setting, Object value, APeriphController controller,
			Object caller) {

		SetConfig otherSetConfig = null;

		if (value instanceof SetConfig) {
			otherSetConfig = (SetConfig) value;
		}

		if (otherSetConfig == null) {
			LOGGER.log(Level.SEVERE, () -> MessageFormat.format(
					"[DATA] Trying to set set config with value which is not a set config. {0}",
					MESSAGE_MIGRATION_OF_THIS_SETTING_WILL_NOT_CONTINUE));
			return;
		}

		SetConfig thisSetConfig = (SetConfig) setting;
		List<SetConfig.SetPresence> thisSetConfigChildren =
				new ArrayList<>(thisSetConfig.getChildren());

		LOGGER.log(Level.FINEST, "[TOOL] The migration process will now set values of items in set" +
				" \"{0}\"", thisSetConfig.getId());
		// Items are matched by name, and items absent from the source keep their state. The loop
		// iterates over a copy of the item list.
		for (SetConfig.SetPresence thisSetConfigChild : thisSetConfigChildren) {

			IChild otherSetConfigChild =
					ChildProviderHelper.getChild(otherSetConfig.getChildContext(),
							thisSetConfigChild.getName());
			if (otherSetConfigChild == null) {
				continue;
			}

			setValue(thisSetConfigChild, otherSetConfigChild, controller, caller);
		}
	}

	/**
	 * Sets values in struct.
	 *
	 * @param setting .
	 * @param value .
	 * @param controller .
	 * @param caller .
	 */
	private static void setValueStruct(IChild setting, Object value, APeriphController controller,
			Object caller) {

		StructConfig otherStruct = null;

		if (value instanceof StructConfig) {
			otherStruct = (StructConfig) value;
		}

		if (otherStruct == null) {
			LOGGER.log(Level.SEVERE, () -> MessageFormat.format(
					"[DATA] Trying to set structure with value which is not another structure. {0}",
					MESSAGE_MIGRATION_OF_THIS_SETTING_WILL_NOT_CONTINUE));
			return;
		}

		StructConfig thisStruct = (StructConfig) setting;
		List<ISettingConfig> thisStructChildren = new ArrayList<>(thisStruct.getChildren());

		LOGGER.log(Level.FINEST, "[TOOL] The migration process will now set values of setting in " +
				"structure \"{0}\"", thisStruct.getId());
		// Children are matched by name, and children absent from the source struct are left as
		// they are.
		for (ISettingConfig thisStructChild : thisStructChildren) {

			IChild otherStructChild =
					ChildProviderHelper.getChild(otherStruct.getChildContext(),
							thisStructChild.getName());
			if (otherStructChild == null) {
				continue;
			}

			setValue(thisStructChild, otherStructChild, controller, caller);
		}
	}

	/**
	 * Sets values in array.
	 *
	 * @param setting .
	 * @param value .
	 * @param controller .
	 * @param caller .
	 */
	private static void setValueArray(IChild setting, Object value, APeriphController controller,
			Object caller) {

		ArrayConfig thisArray = (ArrayConfig) setting;

		String realValue = null;

		if (value instanceof ArrayConfig) {

			ArrayConfig otherArray = (ArrayConfig) value;
			List<ISettingConfig> otherArrayChildren = otherArray.getChildren();

			LOGGER.log(Level.FINEST, () -> MessageFormat.format("[TOOL] The migration process will add " +
					"{0} new items to array \"{1}\" from array \"{2}\"", String.valueOf(otherArrayChildren.size()),
					thisArray.getId(), otherArray.getId()));

			// One item is appended per source item, after any items already present; the array is
			// not cleared first. Each new last item is filled from the matching source item.
			for (ISettingConfig otherChild : otherArrayChildren) {
				controller.addItem(thisArray, false, caller);
				int lastIndex = thisArray.getChildren().size() - 1;
				IChild lastChild = thisArray.getChildById(String.valueOf(lastIndex));


				if (lastChild == null) {
					LOGGER.log(Level.SEVERE, "[TOOL] Could not get the last item in the array when " +
							"migrating from another array");
					return;
				}
				LOGGER.log(Level.FINEST, "[TOOL] The migration process added an item to array \"{0}\"",
						thisArray.getId());

				setValue(lastChild, otherChild, controller, caller);
			}
			return;
		}

		if (value instanceof String) {
			realValue = (String) value;
		}
		if (value instanceof Long) {
			realValue = ((Long) value).toString();
		}
		if (value instanceof BigInteger) {
			realValue = ((BigInteger) value).toString();
		}

		if (realValue == null) {
			LOGGER.log(Level.SEVERE, () -> MessageFormat.format(
					"[DATA] Trying to set array size with value which is not another array, integer or string." +
							" {0}", MESSAGE_MIGRATION_OF_THIS_SETTING_WILL_NOT_CONTINUE));
			return;
		}

		// Expects a decimal integer within int range. Any other text makes Integer.parseInt throw,
		// and nothing here catches it.
		int newSize = Integer.parseInt(realValue);

		// Example: with 5 items, a requested size of 3 gives diff 2 and two removals of the last
		// item. A requested size of 7 gives two additions.
		int diff = Math.abs(newSize - thisArray.getChildren().size());

		if (diff == 0) {
			LOGGER.log(Level.FINEST, () -> MessageFormat.format("[TOOL] The migration process will not " +
					"change item count in array \"{0}\" because it already has {1} expected items.",
					thisArray.getId(), String.valueOf(newSize)));
			return;
		}

		boolean isAdding = (newSize > thisArray.getChildren().size());

		LOGGER.log(Level.FINEST, () -> MessageFormat.format("[TOOL] The migration process will {0} array {1}",
				(isAdding) ? "add items to" : "remove items from", thisArray.getId()));

		for (int counter = 1; counter <= diff; counter++) {
			int counterFinal = counter;
			if (isAdding) {
				LOGGER.log(Level.FINEST, () -> MessageFormat.format("[TOOL] The migration process is " +
						"adding item to array \"{0}\". {1}/{2}", thisArray.getId(),
						String.valueOf(counterFinal), String.valueOf(diff)));
				controller.addItem(thisArray, false, caller);
			} else {
				ISettingConfig lastChild =
						thisArray.getChildren().get(thisArray.getChildren().size() - 1);
				LOGGER.log(Level.FINEST, "[TOOL] The migration process is removing item from array " +
						"\"{0}\"", thisArray.getId());
				controller.removeItem(thisArray, lastChild, false, caller);
			}
		}
	}

	/**
	 * Sets setPresence in setConfig.
	 *
	 * @param setting .
	 * @param value .
	 * @param controller .
	 * @param caller .
	 */
	private static void setValueSetPresence(IChild setting, Object value,
			APeriphController controller, Object caller) {

		String realValue = null;

		// The checks run in order, and a later match replaces an earlier one.
		if (value instanceof SetConfig.SetPresence) {
			realValue = ((SetConfig.SetPresence) value).getValueName();
		}

		if (value instanceof String) {
			realValue = (String) value;
		}
		if (value instanceof Boolean) {
			realValue = ((Boolean) value).toString();
		}

		if (realValue == null) {
			LOGGER.log(Level.SEVERE, () -> MessageFormat.format(
					"[DATA] Trying to set set setting with value which is not " +
							"another set setting, boolean or string. {0}",
					MESSAGE_MIGRATION_OF_THIS_SETTING_WILL_NOT_CONTINUE));
			return;
		}

		// Only "true", in any letter case, gives true. Every other text clears the item.
		boolean parsedBoolean = Boolean.parseBoolean(realValue);
		LOGGER.log(Level.FINEST, () -> MessageFormat.format("[TOOL] The migration process will " +
						"now set value \"{0}\" of set item \"{1}\"",
				parsedBoolean, setting.getId()));
		controller.setSetPresence(
				(SetConfig.SetPresence) setting, parsedBoolean, false, caller);

	}

	/**
	 * Set value to shared scalar.
	 *
	 * @param setting .
	 * @param value .
	 * @param controller .
	 * @param caller .
	 */
	private static void setValueScalar(IChild setting, Object value, APeriphController controller,
			Object caller) {
		ScalarConfig scalarConfig = (ScalarConfig) setting;
		if (scalarConfig.getType() ==
				ScalarConfig.Type.INFO || scalarConfig.getType() == ScalarConfig.Type.VARIABLE) {
			return;
		}


		// A scalar source gives its string value, and the other accepted types are converted with
		// toString. A later match replaces an earlier one.
		String realValue = null;
		if (value instanceof ScalarConfig) {
			realValue = ((ScalarConfig) value).getStringValue();
		}

		if (value instanceof String) {
			realValue = (String) value;
		}
		if (value instanceof BigInteger) {
			realValue = ((BigInteger) value).toString();
		}
		if (value instanceof Long) {
			realValue = ((Long) value).toString();
		}
		if (value instanceof Boolean) {
			realValue = ((Boolean) value).toString();
		}
		if (value instanceof BigRational) {
			realValue = ((BigRational) value).toString();
		}

		if (realValue == null) {
			LOGGER.log(Level.SEVERE, () -> MessageFormat.format(
					"[DATA] Trying to set scalar setting with value which is not another scalar " +
							"setting or valid value. {0}",
					MESSAGE_MIGRATION_OF_THIS_SETTING_WILL_NOT_CONTINUE));
			return;
		}

		String realValueFinal = realValue;
		LOGGER.log(Level.FINEST, () -> MessageFormat.format("[TOOL] The migration process is setting " +
				"value \"{0}\" to scalar setting \"{1}\"", realValueFinal,
				setting.getId()));

		controller.setValue(scalarConfig, realValueFinal, false, caller);
	}

	/**
	 * gets all feasible settings from component instance.
	 *
	 * @param instance Peripherals instance
	 * @return list of the feasible settings
	 */
	public static List<ISettingConfig> getSettings(IComponentInstanceConfig instance) {
		List<ISettingConfig> finalListOfSettings = new ArrayList<>();
		List<ISettingConfig> childrenOfConfigSets = new ArrayList<>();

		// get all ConfigSets and their Setting
		instance.getChildren().forEach(cs -> childrenOfConfigSets.addAll(cs.getChildren()));

		Iterator<ISettingConfig> iterator = childrenOfConfigSets.iterator();
		// The walk stops at the first null element. Each setting is listed before all of its
		// nested settings.
		for (@Nullable ISettingConfig node = iterator.hasNext()
				? iterator.next() : null; node != null;
				node = iterator.hasNext() ?
						iterator.next() : null) {
			finalListOfSettings.add(node);
			if (node instanceof AStructuredSettingConfig) {
				AStructuredSettingConfig structuredSettingConfig = (AStructuredSettingConfig) node;
				List<ISettingConfig> childrenOfStructuredSetting =
						ChildProviderHelper.getAllSettings(structuredSettingConfig);
				finalListOfSettings.addAll(childrenOfStructuredSetting);
			}
		}
		return finalListOfSettings;
	}

	/**
	 * This function parses given templates from migrate and migrates (the last ones basically via getValues function)
	 * and replaces all found integers, sets and arrays.
	 *
	 * @return Pair list of ([settingId], [conversionFunction]).
	 *         The item count of the second list will be multiple of item count of the first list
	 *         (so if there will be only string replacements, the 2nd list will always have only one item)
	 *
	 */
	public static List<CollectionsUtils.Pair<String, String>> replaceTemplateByValue(String applyTo,
			String conversionFunction, CollectionMap<String,
			ITemplatesReplacementsStorage> templatesMapping) {
		// Both lists start with the inputs unchanged and always grow together, so entry i of one
		// belongs with entry i of the other. Each template found in applyTo multiplies the pairs
		// by its number of replacements. Example: applyTo "[arr].x" and conversion "(t, s) ->
		// s.[arr]", with arr mapped to the values "0" and "1", give ("0.x", "(t, s) -> s.0") and
		// ("1.x", "(t, s) -> s.1").
		List<String> applyToReplacements = new LinkedList<>();
		List<String> conversionFunctionReplacements = new LinkedList<>();

		applyToReplacements.add(applyTo);
		conversionFunctionReplacements.add(conversionFunction);

		// Only applyTo is scanned. A template that appears only in conversionFunction is replaced
		// only when the same name also appears in applyTo.
		Matcher matcher = TEMPLATE_MATCH_REGEX.matcher(applyTo);
		while (matcher.find()) {
			MatchResult matchResult = matcher.toMatchResult();
			String templateId = UtilsText.safeString(matchResult.group(1));

			Collection<ITemplatesReplacementsStorage> replacements = templatesMapping.get(templateId);
			// A template with no mapping stays in the text. Callers skip such pairs by looking for
			// a remaining "[".
			if (replacements == null) {
				continue;
			}

			String teplateIdWithMarkers = new StringBuilder("[").append(templateId).append("]").toString();

			// Copies are taken before clearing, because the new entries are built from the results
			// of the templates handled so far. If the template's replacement collection is empty,
			// both lists end up empty and no pairs are returned.
			List<String> previousApplyToReplacements = new LinkedList<>(applyToReplacements);
			List<String> previousConversionFunctionReplacements = new LinkedList<>(conversionFunctionReplacements);

			applyToReplacements.clear();
			conversionFunctionReplacements.clear();

			for (ITemplatesReplacementsStorage replacement : replacements) {
				if (replacement.isValue()) {
					String value = replacement.getId();
					for (String previousResultItem : previousApplyToReplacements) {
						applyToReplacements.add(previousResultItem.replace(teplateIdWithMarkers, value));
					}
					for (String previousResultItem : previousConversionFunctionReplacements) {
						conversionFunctionReplacements.add(previousResultItem.replace(teplateIdWithMarkers,
								value));
					}
				} else if (replacement.isList()) {
					// A list replacement carries the mappings of the templates nested under this
					// child. The method recurses on the original strings with those mappings, then
					// replaces the outer template with the child's id in each returned pair.
					CollectionMap<String, ITemplatesReplacementsStorage> values = replacement.getValues();

					List<CollectionsUtils.Pair<String, String>> replacementsFromRecursion =
							replaceTemplateByValue(applyTo, conversionFunction, values);

					String id = replacement.getId();
					for (CollectionsUtils.Pair<String, String> pair : replacementsFromRecursion) {
						String applyToTemplate = pair.getFirst();
						String conversionFunctionTemplate = pair.getSecond();
						applyToReplacements.add(applyToTemplate.replace(teplateIdWithMarkers, id));
						conversionFunctionReplacements.add(
								conversionFunctionTemplate.replace(teplateIdWithMarkers, id));
					}
				}
			}
		}
		List<CollectionsUtils.Pair<String, String>> result = new LinkedList<>();
		for (int index = 0; index < applyToReplacements.size(); ++index) {
			result.add(new CollectionsUtils.Pair<>(
					applyToReplacements.get(index), conversionFunctionReplacements.get(index)));
		}

		return result;
	}

	/**
	 * For each template generates and stores it's replacements.
	 *
	 * @param stringsWithTemplates Strings with template(s) to be generated for.
	 * @param config Setting relative to which the templates are resolved.
	 * @return Map of (key:{@code template ID}, values:{@code replacements of the template}).
	 */
	public static CollectionMap<String, ITemplatesReplacementsStorage> getReplacementsForTemplates(
			List<String> stringsWithTemplates, ISettingConfig config) {
		// Templates from all strings go into one map. A to_setting and a conversion function that
		// use the same template name therefore share its replacements.
		CollectionMap<String, ITemplatesReplacementsStorage> result =
				new CollectionMap<>(LinkedHashMap.class, LinkedHashSet.class);

		for (String stringWithTemplates : stringsWithTemplates) {
			LOGGER.log(Level.FINEST, "[TOOL] The migration process is generating combinations for " +
					"given templates: {0}", stringWithTemplates);

			// Keeps first-seen order and drops duplicates: "[a].[b].[a]" gives a, b.
			Set<String> templateIds = new LinkedHashSet<>();
			Matcher matcher = TEMPLATE_MATCH_REGEX.matcher(stringWithTemplates);

			while (matcher.find()) {
				MatchResult matchResult = matcher.toMatchResult();
				String id = UtilsText.safeString(matchResult.group(1));
				templateIds.add(id);
			}

			result.addAll(getReplacementsForTemplatesResursion(config, templateIds));
		}

		return result;
	}

	// Templates resolve as a chain. The first id is looked up among the successors of relativeTo,
	// and the remaining ids are resolved relative to every child of what was found. A child that
	// yields no deeper mapping becomes a plain value; otherwise it becomes a list holding those
	// mappings. The linked map and set keep child order, so combinations follow item order.
	private static CollectionMap<String, ITemplatesReplacementsStorage> getReplacementsForTemplatesResursion(
			ISettingConfig relativeTo, Set<String> templateIds) {
		CollectionMap<String, ITemplatesReplacementsStorage> result =
				new CollectionMap<>(LinkedHashMap.class, LinkedHashSet.class);
		if (templateIds.isEmpty()) {
			return result;
		}

		String templateId = CollectionsUtils.first(templateIds);

		Set<String> templatesSubList = Collections.emptySet();
		if (templateIds.size() > 1) {
			templatesSubList = new LinkedHashSet<>(templateIds);
			templatesSubList.remove(templateId);
		}

		// Only structured matches contribute; a found setting that is not structured adds nothing.
		// An empty array is logged and adds nothing, which leaves this template with no
		// replacements.
		if (relativeTo instanceof AStructuredSettingConfig) {
			List<IChild> foundSettings =
					ChildProviderHelper.getSuccessors(
							((AStructuredSettingConfig) relativeTo), templateId);

			for (IChild setting : foundSettings) {
				if (setting instanceof AStructuredSettingConfig) {
					List<? extends ISettingConfig> children = ((AStructuredSettingConfig) setting).getChildren();

					if (children.isEmpty()) {
						LOGGER.log(Level.INFO, "[DATA] Array {0} is empty and will be ignored", templateId);
					}

					for (ISettingConfig child : children) {
						LOGGER.log(Level.FINEST, "[TOOL] Generated combination \"{0}\"", child);
						CollectionMap<String, ITemplatesReplacementsStorage> innerResult =
								getReplacementsForTemplatesResursion(child, templatesSubList);
						if (!innerResult.isEmpty()) {
							result.add(templateId, new TemplatesReplacementsStorageList(child.getName(),
									innerResult));
						} else {
							result.add(templateId, new TemplatesReplacementsStorage(child.getName()));
						}
					}
				}
			}
		}
		// A set offers only "$this" as a template, and the name of each of its items becomes one
		// replacement.
		if (relativeTo instanceof SetConfig) {
			if (templateId.equals("$this")) {
				List<SetConfig.SetPresence> children =
						((SetConfig) relativeTo).getChildren();
				if (!children.isEmpty()) {
					children.forEach(x -> LOGGER.log(Level.FINEST, "[TOOL] Generated combination \"{0}\"",
							x.getName()));
					children.forEach(x ->
							result.add(templateId, new TemplatesReplacementsStorage(x.getName())));
				} else {
					LOGGER.log(Level.INFO, "[DATA] Set \"{0}\" is empty and will be ignored", templateId);
				}
			} else {
				LOGGER.severe("[DATA] Set cannot provide any other child than set items");
			}
		}

		return result;
	}

	public static List<ConfigurationComponentTypeId> getComponentsThatReplacesThis(
			String typeId, APeriphController controller) {
		return controller.getMcu().getAvailableComponents().getReplacementsForTypeId(typeId);
	}

	/**
	 * Migrates components to their first replacement when a toolchain project was detected.
	 *
	 * @param controller .
	 * @see #getListOfComponentUpgrades(APeriphController, boolean)
	 * @return True if any of instances was upgraded
	 */
	public static boolean migrateToToolchainVersion(APeriphController controller) {
		IToolchainProjectWithSdk toolchainProject =
				SharedConfigurationFactory.getSharedConfigurationSingleton().getToolchainProject();

		// Do not do anything if toolchain project was not found
		if (toolchainProject == null || !toolchainProject.wasProjectDetected()) {
			// Nothing is migrated unless a toolchain project was detected.
			return false;
		}

		Map<ConfigurationComponentTypeId, List<ConfigurationComponentTypeId>> listOfComponentUpgrades =
				getListOfComponentUpgrades(controller, false);
		ArrayList<CollectionsUtils.Pair<IComponentInstanceConfig, IComponentInstanceConfig>> changes =
				new ArrayList<>();

		// All instances migrate within one transaction. A report is created only when at least one
		// instance changed.
		controller.runTransaction(() -> {
			for (Map.Entry<ConfigurationComponentTypeId,
					List<ConfigurationComponentTypeId>> entry : listOfComponentUpgrades.entrySet()) {
				ConfigurationComponentTypeId currentComponentTypeId = entry.getKey();
				List<ConfigurationComponentTypeId> replacements = entry.getValue();

				if (replacements.isEmpty()) {
					continue;
				}

				// Takes the first candidate, which is the newest by compareComponents.
				ConfigurationComponentTypeId newTypeId = replacements.get(0);

				changes.addAll(migrateOneComponent(controller, currentComponentTypeId, newTypeId));

			}
		});

		if (!changes.isEmpty()) {
			// Create report from migration
			MigrationReportData data = MigrationReportGenerator.createHtmlReport(
					SharedConfigurationFactory.getSharedConfigurationSingleton(), MigrationMessage.ShowMode.MANUAL,
					changes);

			if (data != null) {
				LOGGER.log(Level.INFO, "[TOOL] Report from migration was created at location: {0}",
						data.getStringContent());
			} else {
				LOGGER.log(Level.SEVERE, "[TOOL] Failed to create report from the migration");
			}
		}
		return !changes.isEmpty();

	}

	/**
	 * Upgrades the components to the latest version.
	 *
	 * @see #getListOfComponentUpgrades(APeriphController, boolean)
	 * @param controller instance of the Peripherals controller
	 * @return True if any instance was upgraded. False otherwise
	 */
	public static boolean migrateToLatestVersion(APeriphController controller) {
		Map<ConfigurationComponentTypeId, List<ConfigurationComponentTypeId>> listOfComponentUpgrades =
				getListOfComponentUpgrades(controller, false);

		ArrayList<CollectionsUtils.Pair<IComponentInstanceConfig, IComponentInstanceConfig>> changes =
				new ArrayList<>();

		controller.runTransaction(() -> {
			for (Map.Entry<ConfigurationComponentTypeId, List<ConfigurationComponentTypeId>> entry :
				listOfComponentUpgrades.entrySet()) {
				ConfigurationComponentTypeId currentComponentTypeId = entry.getKey();
				List<ConfigurationComponentTypeId> replacements = entry.getValue();

				if (replacements.isEmpty()) {
					continue;
				}

				ConfigurationComponentTypeId newTypeId =
						getLatestVersionConfiguringTheSameSDKComponents(currentComponentTypeId,
								replacements);

				// Component types with no accepted replacement are left as they are.
				if (newTypeId == null) {
					continue;
				}

				changes.addAll(migrateOneComponent(controller, currentComponentTypeId, newTypeId));

			}
		});

		if (!changes.isEmpty()) {
			// Create report from migration
			MigrationReportData data = MigrationReportGenerator.createHtmlReport(
					SharedConfigurationFactory.getSharedConfigurationSingleton(), MigrationMessage.ShowMode.MANUAL,
					changes);

			if (data != null) {
				LOGGER.log(Level.INFO, "[TOOL] Report from migration was created at location: {0}",
						data.getStringContent());
			} else {
				LOGGER.log(Level.SEVERE, "[TOOL] Failed to create report from the migration");
			}
		}
		return !changes.isEmpty();
	}

	/**
	 * Returns a component that replaces the given one and configures the same SDK components in newer
	 * versions.
	 *
	 * @param currentComponent Component to be replaced
	 * @param replacements List of alternatives for the component
	 * @return A compatible alternative or null
	 */
	private static @Nullable ConfigurationComponentTypeId getLatestVersionConfiguringTheSameSDKComponents(
			ConfigurationComponentTypeId currentComponent,
			Collection<ConfigurationComponentTypeId> replacements) {
		// Get all SDK components the current component has as references
		List<SWComponent> referencesFromOriginalComponent =
				currentComponent.getComponentReferences();

		// Parse SDK components to map [SDK ID -> Version]
		Map<String, @Nullable Version> parsedSWComponents =
				parseSWComponents(referencesFromOriginalComponent);

		// A replacement is accepted only when each of its SDK references is required by the
		// current component and is strictly newer. Example: with current {A 2.0}, {A 2.1} passes,
		// {A 2.0} fails as equal, and {A 2.1, B 1.0} fails because B is not in the current
		// component. A replacement with no SDK references passes. Any accepted candidate may be
		// returned.
		return CollectionsUtils.nullableOptionalGet(replacements.stream().filter(r -> {
			// Accept the alternative only if all of its SDK components are newer versions of the original ones
			return parseSWComponents(r.getConfigurationComponent().getComponents()).entrySet().stream()
					.allMatch(entry -> {
						Version versionOriginal = parsedSWComponents.get(entry.getKey());
						Version versionReplacement = entry.getValue();

						// If there is no version, this alternative does not configure the same SDK components
						if (versionOriginal == null) {
							return false;
						}
						if (versionReplacement == null) {
							return false;
						}

						// Return that this alternative is a valid replacement only if its version
						// is above the version of the original component
						if (versionOriginal.compareTo(versionReplacement) < 0) {
							return true;
						}
						return false;
					});
		}).findAny());
	}

	/**
	 * Migrates all instances from one component to the new instances with the replacement component type id.
	 *
	 * @param controller Peripherals controller
	 * @param originalComponent Original component type
	 * @param replacementComponent Replacement component type
	 * @return Pairs of old component instance config and new component instance config
	 */
	private static List<
			CollectionsUtils.Pair<IComponentInstanceConfig, IComponentInstanceConfig>> migrateOneComponent(
					APeriphController controller,
					ConfigurationComponentTypeId originalComponent,
					ConfigurationComponentTypeId replacementComponent) {
		ArrayList<CollectionsUtils.Pair<IComponentInstanceConfig, IComponentInstanceConfig>> result =
				new ArrayList<>();

		// Get all instances of a component that is being replaced
		List<IComponentInstanceConfig> instances =
				controller.getProfile()
						.getAllInstances(originalComponent.getType());

		// Migrate each instance to the new component and record the changes
		for (IComponentInstanceConfig instance : instances) {
			// Instances whose migration returns null are left out of the result.
			IComponentInstanceConfig migratedInstance = migrate(instance, replacementComponent,
					controller, MigrationHelper.class);

			if (migratedInstance != null) {
				LOGGER.log(Level.INFO, () -> MessageFormat.format(
						"[TOOL] Migrated the instance \"{0}\" of the component \"{1}\" to an instance of the " +
								"component \"{2}\"",
						instance.getUiName(), originalComponent.getTypeId(),
						replacementComponent.getTypeId()));
				result.add(new CollectionsUtils.Pair<>(instance, migratedInstance));
			}
		}

		return result;
	}

	/**
	 * Parses a list of SDK components to a map SDK ID -&gt; Version (can be null).
	 *
	 * @param list List from which parse
	 * @return .
	 */
	private static Map<String, @Nullable Version> parseSWComponents(List<SWComponent> list) {
		// Optional references map to null, which fails the version check in the caller. A required
		// reference without a version maps to the OSGi empty version, which is lower than every
		// other version.
		return list.stream()
				.collect(CollectorsUtils.toMap(SWComponent::getName, sdk -> {
					// Version is undefined if the reference is not required
					if (!sdk.getRequired()) {
						return null;
					}
					Version sdkVersion = sdk.getVersion();
					// Missing version is treated as empty version
					if (sdkVersion == null) {
						return Version.emptyVersion;
					} else {
						return sdkVersion;
					}
				}));
	}

	/**
	 * Returns a list of SDK upgrades. Takes all components in project and parses their SDK references to
	 * create a map of [IDs of outdated components -&gt; List ID of replacements that use the same SDK versions
	 * with different component types)].
	 *
	 * @param controller current Peripherals Profile
	 * @param returnRejected false, if we want to exclude components that are in the manual migration
	 *                       ignore list.
	 *
	 * @return Map of [IDs of outdated components -&gt; List of IDs of replacements in case same SDK versions but
	 *         different component types used]
	 */
	public static Map<ConfigurationComponentTypeId, List<ConfigurationComponentTypeId>>
			getListOfComponentUpgrades(
					APeriphController controller,
					boolean returnRejected) {
		Set<String> ignoredComponents = getIgnoredComponents(controller);

		// Get used components
		Collection<ConfigurationComponentTypeId> components =
				controller.getProfile().getActiveComponents().getConfigCompTypeIds();

		Stream<ConfigurationComponentTypeId> componentsStream =
				controller.getComponents().stream();


		// The ignore list filters the candidate replacements, not the components in use. An
		// ignored type is therefore never offered as a replacement.
		if (!returnRejected) {
			componentsStream =
					componentsStream.filter(x -> !ignoredComponents.contains(x.getType()));
		}
		List<ConfigurationComponentTypeId> availableComponents = componentsStream
				.collect(CollectorsUtils.toList());
		return getUpgrades(components, availableComponents);
	}

	// Newest-first order, using only the version of the first SDK reference. Example: 2.0 sorts
	// before 1.0. Components with no references, or with no version on the first one, sort last.
	private static int compareComponents(ConfigurationComponentTypeId component1,
			ConfigurationComponentTypeId component2) {
		List<SWComponent> o1Components =
				component1.getConfigurationComponent().getComponents();
		List<SWComponent> o2Components =
				component2.getConfigurationComponent().getComponents();

		if (o1Components.isEmpty()) {
			return 1;
		}
		if (o2Components.isEmpty()) {
			return -1;
		}

		Version version1 = o1Components.get(0).getVersion();
		Version version2 = o2Components.get(0).getVersion();

		if (version1 == null) {
			return 1;
		}
		if (version2 == null) {
			return -1;
		}
		return version2.compareTo(version1);
	}

	// Candidates are sorted with compareComponents, so index 0 has the newest first SDK reference.
	// A component with no candidate is left out of the map.
	private static Map<ConfigurationComponentTypeId,
			List<ConfigurationComponentTypeId>> getUpgrades(
					Collection<ConfigurationComponentTypeId> components,
					List<ConfigurationComponentTypeId> availableComponents) {
		Map<ConfigurationComponentTypeId, List<ConfigurationComponentTypeId>> map =
				new HashMap<>();
		// for each component find components who can replace it
		for (ConfigurationComponentTypeId component : components) {
			// Filter out all that cannot replace the given component
			List<ConfigurationComponentTypeId> replacementsList = availableComponents.stream()
					.filter(replacementComponent -> ComponentsHelper.canReplace(component,
							replacementComponent))
					.sorted(MigrationHelper::compareComponents)
					.collect(CollectorsUtils.toList());

			// A component is not its own replacement
			replacementsList.remove(component);

			if (replacementsList.isEmpty()) {
				continue;
			}

			map.put(component, replacementsList);
		}
		return map;
	}

	/**
	 * Returns list of components that should never get migrated.
	 *
	 * @param controller Current Peripherals Controller
	 *
	 * @return list of components that should never get migrated.
	 */
	public static Set<String> getIgnoredComponents(APeriphController controller) {
		StoragePeriphsIgnoredComponentMigrationOffer ignoredMigrationComponents =
				controller.getProfile().getStoragePeripheralsTool()
						.getPeriphsProfile().getIgnoredMigrationComponents();
		// A profile that has never stored the list gives an empty set.
		if (ignoredMigrationComponents == null) {
			return Collections.emptySet();
		}

		return ignoredMigrationComponents.getIgnoredMigrationComponents();
	}

	/**
	 * Stores the given components as the set of ignored components that the tool should never migrate.
	 *
	 * @param controller current Peripherals controller
	 * @param newIgnoredComponents Collection of components that should be ignored
	 */
	public static void addIgnoredComponents(APeriphController controller,
			Collection<String> newIgnoredComponents) {
		StoragePeriphsProfile periphsProfile =
				controller.getProfile()
						.getStoragePeripheralsTool()
						.getPeriphsProfile();

		StoragePeriphsIgnoredComponentMigrationOffer ignoredMigrationComponents =
				periphsProfile.getIgnoredMigrationComponents();

		if (ignoredMigrationComponents == null) {
			// Created on first use. If the profile still returns null afterwards, nothing is
			// stored.
			periphsProfile.createIgnoredMigrationComponents();
			ignoredMigrationComponents =
					periphsProfile.getIgnoredMigrationComponents();

			if (ignoredMigrationComponents == null) {
				LOGGER.log(Level.SEVERE, "[TOOL] Failed to create new list of ignored migrations");
				return;
			}
		}

		// The stored set is replaced with exactly the given components. Earlier entries that are
		// not in newIgnoredComponents are dropped, and duplicates collapse.
		Set<@NonNull String> ignoredComponents = new HashSet<>();
		ignoredComponents.addAll(newIgnoredComponents);

		ignoredMigrationComponents.setIgnoredMigrationComponents(ignoredComponents);
	}
}
