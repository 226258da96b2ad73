/*
 * Builds an HTML migration report by filling placeholder tokens in four template fragments that
 * are loaded from classpath resources when the class initializes. generateHTML walks each pair of
 * replacement and original component instances, collects its migration messages, keeps those the
 * requested show mode allows, counts them per severity, and nests row fragments inside one block
 * fragment per pair inside the main document. createHtmlReport names a file after the current
 * time, makes sure the reports folder exists, writes the generated content there as UTF-8, and
 * returns a FILE-typed item carrying the same counts. All calls share the static fragments.
 */
package com.ralvelor.swtools.periphs.controller.migration;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.files.UtilsFile;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.kex.selector.IMcuIdentification;
import com.ralvelor.swtools.periphs.controller.ConfigurationComponentUtils;
import com.ralvelor.swtools.periphs.controller.MigrationHelper;
import com.ralvelor.swtools.periphs.controller.MigrationMessage;
import com.ralvelor.swtools.provider.configuration.ISharedConfiguration;
import com.ralvelor.swtools.resourcetables.model.config.IComponentInstanceConfig;
import com.ralvelor.swtools.utils.support.markdown.MarkDownSupport;

import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.text.DateFormat;
import java.util.Date;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

public class MigrationReportGenerator
{
	private static final Logger LOGGER = LogManager.getLogger(MigrationReportGenerator.class);

	/**
	 * Resolved once, when the class loads, as a migration_reports subfolder of the workspace
	 * location variable.
	 */
	public static final String PATH_TO_REPORTS_FOLDER = UtilsText //
			.safeString(//
					UtilsFile.getFullWorkspacePath(//
							Paths.get("${workspace_loc}", "migration_reports")//
									.toString()));

	/**
	 * Each fragment is read once and shared by every call; getResource gives an empty string when
	 * a resource is absent or unreadable, so a missing template yields empty output instead of an
	 * exception.
	 */
	private static String mainDocumentFragment = getResource("/resources/migration_template/template.fragment");
	private static String styleFragment = getResource("/resources/migration_template/style.fragment");
	private static String migrationBlockFragment = getResource("/resources/migration_template/migration.fragment");
	private static String migrationRowBlockFragment = getResource("/resources/migration_template/migration_row.fragment");

	public static MigrationReportData generateHTML(
			ISharedConfiguration configuration,
			MigrationMessage.ShowMode showMode,
			String generatedDate,
			List<CollectionsUtils.Pair<IComponentInstanceConfig, IComponentInstanceConfig>> instancePairs)
	{
		int severeMessagesCounter = 0;
		int warningMessagesCounter = 0;
		int infoMessagesCounter = 0;

		// String.replace substitutes every occurrence of a token, so a placeholder used more than
		// once in the template is filled everywhere.
		String result = mainDocumentFragment.replace("{$style_fragment}", styleFragment);

		result = result.replace("{$date_time}", generatedDate);
		result = result.replace("{$mex_location}", UtilsText.safeString(configuration.getLocationOnDisk()));

		IMcuIdentification mcuIdentification = configuration.getCommonConfig().getMcuIdentification();
		result = result.replace("{$mcu}", mcuIdentification.getMcu());
		result = result.replace("{$mcu_package}", mcuIdentification.getPackage());
		result = result.replace("{$sdk_version}", mcuIdentification.getSdkVersion());

		StringBuilder migrations = new StringBuilder();
		// Each pair produces one migration block, and its rows are collected separately so they
		// land inside that block only.
		for (CollectionsUtils.Pair<IComponentInstanceConfig, IComponentInstanceConfig> pair : instancePairs)
		{
			StringBuilder rows = new StringBuilder();

			// The first element is the replacement and the second the original, matching the
			// replacement_component and original_component labels filled below.
			IComponentInstanceConfig toInstance = pair.getFirst();
			IComponentInstanceConfig fromInstance = pair.getSecond();

			List<MigrationMessage> migrationMessages = MigrationHelper.collectMigrationMessages(toInstance, fromInstance);
			for (MigrationMessage message : migrationMessages)
			{
				if (!shouldShow(showMode, message.getShowMode()))
				{
					continue;
				}
				String row = migrationRowBlockFragment;

				MigrationMessage.Severity severity = message.getSeverity();
				// Only ERROR and WARNING have their own counters; any other severity is counted as
				// info.
				switch (severity)
				{
				case ERROR:
					severeMessagesCounter++;
					break;
				case WARNING:
					warningMessagesCounter++;
					break;
				default:
					infoMessagesCounter++;
					break;
				}
				row = row.replace("{$severity}", severity.getCSSClass());
				row = row.replace("{$setting_path}", message.getPath());
				// Message text is converted from Markdown to HTML before insertion, while the
				// component-level message below is inserted unconverted.
				String markdown = MarkDownSupport.markDownToHtml(message.getMessage(), null);
				row = row.replace("{$migration_description}", markdown);
				rows.append(row);
			}
			String migration = migrationBlockFragment.replace("{$migration_row_fragments}", rows.toString());
			migration = migration.replace("{$original_component}",
					fromInstance.getConfigurationComponentType() + //
							"(" + ConfigurationComponentUtils.buildDriverDependencyInfo(fromInstance.getConfigCompTypeId(), true) + ")");
			migration = migration.replace("{$replacement_component}",//
					toInstance.getConfigurationComponentType() + //
							"(" + ConfigurationComponentUtils.buildDriverDependencyInfo(toInstance.getConfigCompTypeId(), true) + ")");
			MigrationMessage componentMessage = MigrationHelper.getComponentMigrationMessage(toInstance, fromInstance);
			// A pair without a component-level message leaves an empty description instead of the
			// placeholder.
			String message = componentMessage != null ? componentMessage.getMessage() : "";
			migration = migration.replace("{$component_migration_description}", message);
			migrations.append(migration);
		}
		// With an empty pair list this placeholder becomes an empty string and all three counts
		// stay zero.
		result = result.replace("{$migration_fragments}", migrations.toString());
		// The counts are ordered error, warning, info, the order MigrationReportData's count
		// getters read them in.
		return new MigrationReportData(
				MigrationReportData.CONTENT,
				result,
				new int[]
						{
								severeMessagesCounter,
								warningMessagesCounter,
								infoMessagesCounter
						});
	}

	public static @Nullable MigrationReportData createHtmlReport(
			final ISharedConfiguration configuration,
			MigrationMessage.ShowMode showMode,
			List<CollectionsUtils.Pair<IComponentInstanceConfig, IComponentInstanceConfig>> instancePairs)
	{
		// The same locale-formatted timestamp appears in the report header and forms the file
		// name.
		String generatedDate = DateFormat.getDateTimeInstance().format(new Date());

		// Only spaces, commas and colons become underscores, so a ", " sequence turns into two
		// underscores; any other character from the locale format is kept.
		String fileName = generatedDate.replaceAll("[\\ ,:]", "_") + ".html";

		File folder = new File(PATH_TO_REPORTS_FOLDER);

		// File.mkdir creates just the last folder level, so if a parent is missing it fails, the
		// failure is logged and no report is returned.
		if (!folder.exists())
		{
			boolean isTheReportsFolderCreated = folder.mkdir();
			if (!isTheReportsFolderCreated)
			{
				LOGGER.log(Level.SEVERE, "[TOOL] Could not create the folder with reports: {0}", PATH_TO_REPORTS_FOLDER);
				return null;
			}
		}

		File file = new File(folder, fileName);

		// Content is generated only after the folder check, so a folder failure skips the template
		// work.
		MigrationReportData data = MigrationReportGenerator.generateHTML(configuration, showMode, generatedDate, instancePairs);

		String filePath = file.getAbsolutePath();

		// On a successful write the result points to the file path and reuses the counts array of
		// the content item; a failed write returns null.
		if (UtilsFile.writeFile(filePath, data.getStringContent().getBytes(StandardCharsets.UTF_8)))
		{
			LOGGER.log(Level.INFO, "[TOOL] Migration report location: {0}", filePath);
			return new MigrationReportData(
					MigrationReportData.FILE,
					filePath,
					data.getMessageCount());
		}

		return null;
	}

	/**
	 * A message marked ALWAYS is shown under any requested mode; otherwise it is shown only when
	 * its mode equals the requested one, so a message whose mode differs from the request and is
	 * not ALWAYS is hidden.
	 */
	public static boolean shouldShow(
			MigrationMessage.ShowMode showMode,
			MigrationMessage.ShowMode showModeToTest)
	{
		if (showModeToTest == MigrationMessage.ShowMode.ALWAYS)
		{
			return true;
		}
		if (showMode == showModeToTest)
		{
			return true;
		}
		return false;
	}

	/**
	 * Only static members are offered, so instances are blocked.
	 */
	private MigrationReportGenerator()
	{
	}

	/**
	 * Load resource from input stream and convert it to string
	 *
	 * @param path to the resource in jar
	 * @return template string, empty if any error occurred
	 */
	private static String getResource(String path)
	{
		// Try-with-resources closes the stream; a resource that cannot be found gives a null
		// stream and thus an empty template.
		try (InputStream resource = MigrationReportGenerator.class.getResourceAsStream(path))
		{
			if (resource == null)
			{
				return "";
			}
			return UtilsText.safeString(UtilsFile.readFileToString(resource, StandardCharsets.UTF_8, null));
		}
		catch (Exception e)
		{
			// Any read failure also yields an empty string, so class initialization never fails
			// because of a template.
			return "";
		}
	}
}
