package com.ralvelor.swtools.dcdx.utils;

import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.common.utils.stream.CollectorsUtils;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.provider.configuration.storage.dcdx.StorageDCDxCommand;
import com.ralvelor.swtools.provider.configuration.storage.dcdx.StorageDCDxCommandGroup;
import com.ralvelor.swtools.provider.configuration.storage.dcdx.StorageDCDxConfiguration;
import com.ralvelor.swtools.provider.configuration.storage.dcdx.StorageDCDxProfile;
import com.ralvelor.swtools.provider.configuration.storage.dcdx.StorageDCDxTool;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

/**
 * Simple parser of the yaml-like text stored in C comments of the DCD-x tool section.
 */
public class YamlHelper
{
	/*
	 * ************************************************************************************************ Private Static
	 * Fields
	 * ************************************************************************************************
	 */
	private static final String COMMENT_END = "\\*/";

	private static final String COMMENT_START = "/\\*";

	private static final String C_COMMENT_REGEX = "(?s)" + COMMENT_START + "(.)*?" + COMMENT_END;

	/*
	 * ************************************************************************************************ Protected Static
	 * Final Fields
	 *********************************************************************************************** **
	 */
	protected static final Logger LOGGER = LogManager.getLogger(YamlHelper.class);

	/*
	 * ************************************************************************************************ Public Static
	 * Final Fields
	 * ************************************************************************************************
	 */
	public static final String COMMENT_PARAMETER = "comment";
	public static final String POLL_PARAMETER = "poll";
	public static final String SIZE_PARAMETER = "size";
	public static final String VALUE_PARAMETER = "value";
	public static final String ADDRESS_PARAMETER = "address";
	public static final String COMMAND_PARAMETER = "command";
	public static final String GROUP_NAME = "group";
	public static final String GENERATOR_PARAMETER = "generator";

	/*
	 * ************************************************************************************************ Public Static
	 * Methods
	 * ************************************************************************************************
	 */

	/**
	 * Gets a map of the parameters matching the provided yaml text. Parameters are separated by ", " and a name is
	 * separated from its value by ": ".
	 *
	 * @param instr
	 *            The yaml text.
	 * @return The matching parameters map.
	 */
	public static Map<String, String> getParameters(String instr)
	{
		// Splitting on ", " also breaks any value that itself contains ", ". Only set:/clr:
		// fragments are joined back onto the value below.
		List<String> commands = Stream.of(instr.split(", ")).collect(CollectorsUtils.toList());
		Map<String, String> parameters = new HashMap<String, String>();
		for (String command : commands)
		{
			String[] parts = command.split(": ");
			// Only a piece with exactly one ": " becomes a pair, so a value that itself contains
			// ": " is dropped. For a duplicate name, the later one wins.
			if (parts.length == 2)
			{
				parameters.put(parts[0], parts[1]);
			}
			else if (command.startsWith("set:") || command.startsWith("clr:"))
			{
				// This branch is reached only when a set:/clr: piece does not split into exactly
				// two parts, e.g. "set:0x1". "value: 0x10, set:0x1" then gives value "0x10,
				// set:0x1".
				String valuePart = UtilsText.safeString(parameters.get(VALUE_PARAMETER));
				parameters.put(VALUE_PARAMETER, valuePart + ", " + command);
			}
			else if (instr.contains(COMMAND_PARAMETER) || instr.contains(GROUP_NAME))
			{
				// The step number part has no parameter to parse
				if (!command.startsWith("#"))
				{
					LOGGER.warning(MessageFormat.format("Invalid YAML text: ''{0}''. Command/Group parameters can not be parsed.", instr));
				}
			}
		}

		return parameters;

	}

	/**
	 * Parses the tool xml section in order to create the storage DCD-x tool model.
	 *
	 * @param string
	 *            The tool xml section.
	 * @return The result model.
	 */
	public static StorageDCDxTool parseStorageToolFromYaml(String string)
	{
		// Create the storage models
		StorageDCDxTool storageTool = new StorageDCDxTool();
		storageTool.setDCDxProfile(new StorageDCDxProfile());
		// The single configuration always gets this fixed name.
		StorageDCDxConfiguration storageConfiguration = new StorageDCDxConfiguration("Device_configuration");
		storageTool.setConfigurations(new ArrayList<>(Arrays.asList(storageConfiguration)));

		// Parse the input text to create the commands and groups
		StorageDCDxCommandGroup group = null;
		ArrayList<StorageDCDxCommandGroup> commandGroups = new ArrayList<>();

		// Extract the comments before the searching
		Pattern pattern = Pattern.compile(C_COMMENT_REGEX);
		Matcher matcher = pattern.matcher(string);
		while (matcher.find())
		{
			String yaml = matcher.group();
			// Besides the delimiters, every single quote is removed before parsing, so quoted
			// values lose their quotes.
			yaml = yaml.replaceAll(COMMENT_START, "").replaceAll(COMMENT_END, "").replaceAll("'", "").trim();
			Map<String, String> parameters = getParameters(yaml);

			String commandType = parameters.get(COMMAND_PARAMETER);

			// Check if the line is a command
			if (yaml.startsWith("#") && commandType != null)
			{
				StorageDCDxCommand command = parseCommandFromParameters(parameters);
				// Add the command to the current group
				if (group != null)
				{
					// The command is appended by copying the group's list and setting it back.
					// Commands that appear before the first valid group are logged and dropped.
					ArrayList<StorageDCDxCommand> commands = new ArrayList<>(group.getDCDxCommands());
					commands.add(command);
					group.setDCDxCommands(commands);
				}
				else
				{
					LOGGER.severe("No group defined for the following command:" + yaml);
				}
			}
			// If the line is a group
			else if (parameters.containsKey(GROUP_NAME))
			{

				String groupName = parameters.get(GROUP_NAME);
				// A group with a missing or empty name is skipped. Commands that follow it still
				// go into the previous valid group.
				if (groupName != null && !groupName.isEmpty())
				{
					group = new StorageDCDxCommandGroup(groupName);
					group.setComment(parameters.get(COMMENT_PARAMETER));
					group.setGenerator(parameters.get(GENERATOR_PARAMETER));

					// Store the group
					commandGroups.add(group);
				}
				else
				{
					LOGGER.severe("Group name is missing in " + yaml);
				}
			}
		}

		// Store the groups into the configuration
		storageConfiguration.setDCDxCommandGroups(commandGroups);

		return storageTool;
	}

	/**
	 * Creates a command from the parameters.
	 *
	 * @param parameters
	 *            The parameters.
	 * @return The new command.
	 */
	private static StorageDCDxCommand parseCommandFromParameters(Map<String, String> parameters)
	{
		StorageDCDxCommand storageCommand = new StorageDCDxCommand();

		// Create and set the command options
		storageCommand.setCommandType(UtilsText.safeString(parameters.get(COMMAND_PARAMETER)));
		storageCommand.setAddress(parameters.get(ADDRESS_PARAMETER));
		storageCommand.setValue(parameters.get(VALUE_PARAMETER));
		storageCommand.setValueWidth(parameters.get(SIZE_PARAMETER));
		storageCommand.setCheckCount(parameters.get(POLL_PARAMETER));
		String comment = parameters.get(COMMENT_PARAMETER);
		// Quotes are stripped here as well, because parseStorageCommandFromYaml does not remove
		// them beforehand.
		storageCommand.setComment(comment != null ? comment.replaceAll("'", "") : null);
		return storageCommand;
	}

	/**
	 * Parses the yaml to create a storage command.
	 *
	 * @param instr
	 *            The input.
	 * @return The command.
	 */
	public static StorageDCDxCommand parseStorageCommandFromYaml(String instr)
	{
		// The input is one row's text, with no comment delimiters removed and no group handling.
		return parseCommandFromParameters(getParameters(instr));
	}
}
