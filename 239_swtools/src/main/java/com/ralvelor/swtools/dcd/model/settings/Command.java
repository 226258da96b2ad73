package com.ralvelor.swtools.dcd.model.settings;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;

import java.text.MessageFormat;

/**
 * The Class Command implements {@link ICommand}.
 * This class represent command. Command holds attribute <b>commandType</b> which 
 * clearly says what type of command it is. Next attributes are id and name
 *
 */
public class Command implements ICommand {
	
	/** The id. */
	private String id;
	
	/** The name. */
	private String name;
	
	/** The command type. */
	private CommandType commandType;

	/** The command setting. */
	@Nullable
	private ICommandSetting commandSetting;

	/**
	 * Null unless the constructor taking an Action is used; callers of getAction must handle null.
	 */
	@Nullable
	private Action commandAction;

	/**
	 * Stays EMPTY unless a constructor sets an action or action type, so getActionType never
	 * returns null.
	 */
	private ActionType actionType = ActionType.EMPTY;

	/** The Constant COMMAND_NAME_FORMAT. */
	public static final String COMMAND_NAME_FORMAT = "{0} - {1}";

	/** The Constant COMMAND_ID_FORMAT. */
	public static final String COMMAND_ID_FORMAT = "{0}_{1}";

	/** The Constant NA. */
	public static final ICommand NA = new Command(CommandType.NA);

	/**
	 * Instantiates a new command.
	 *
	 * @param commandType the command type
	 * @param commandSetting the custom command setting
	 * @param commandAction the command action
	 */
	Command(CommandType commandType, ICommandSetting commandSetting, Action commandAction) {
		this.commandType = commandType;
		this.commandSetting = commandSetting;
		this.commandAction = commandAction;
		// commandAction must be non-null here; its type, name and id all feed this command.
		this.actionType = commandAction.getType();
		// Name and id join both parts, e.g. type name "A" with action name "B" gives "A - B", and
		// ids "a" and "b" give "a_b".
		this.name = MessageFormat.format(COMMAND_NAME_FORMAT, commandType.getName(), commandAction.getName());
		this.id = MessageFormat.format(COMMAND_ID_FORMAT, commandType.getId(), commandAction.getId());
	}

	/**
	 * Instantiates a new command.
	 *
	 * @param commandType the command type
	 * @param commandSetting the custom command setting
	 */
	Command(CommandType commandType, ICommandSetting commandSetting) {
		this.commandType = commandType;
		this.commandSetting = commandSetting;
		// No action: name and id are the type's own, and the action type stays EMPTY.
		this.name = commandType.getName();
		this.id = commandType.getId();
	}

	/**
	 * Instantiates a new command.
	 *
	 * @param commandType the command type
	 * @param commandSetting the command setting
	 * @param commandActionType the command action type
	 */
	Command(CommandType commandType, ICommandSetting commandSetting, ActionType commandActionType) {
		this.commandType = commandType;
		this.commandSetting = commandSetting;
		this.actionType = commandActionType;
		// Same composed name and id as with an Action, but commandAction stays null.
		this.name = MessageFormat.format(COMMAND_NAME_FORMAT, commandType.getName(), commandActionType.getName());
		this.id = MessageFormat.format(COMMAND_ID_FORMAT, commandType.getId(), commandActionType.getId());
	}


	/**
	 * Instantiates a new command.
	 *
	 * @param commandType the command type
	 */
	Command(final CommandType commandType) {
		this.commandType = commandType;
		this.name = commandType.getName();
		this.id = commandType.getId();
	}

	/**
	 * Instantiates a new command.
	 *
	 * @param commandType the command type
	 * @param id the command id
	 */
	Command(final CommandType commandType, final String id) {
		this.commandType = commandType;
		// The given id doubles as the display name.
		this.name = id;
		this.id = id;
	}

	/**
	 * Create {@link #NA} (not supported) command for given command <b>cmdId</b>.
	 *
	 * @param cmdId the command id
	 * @return new command with {@link #commandType} = {@link CommandType#NA}
	 */
	public static ICommand createUnsupportedCommand(String cmdId) {
		// Name and id are both cmdId; no setting or action is attached.
		return new Command(CommandType.NA, cmdId);
	}

	/**
	 * Gets the command type.
	 *
	 * @return the command type
	 */
	@Override
	public CommandType getCommandType() {
		return this.commandType;
	}

	/**
	 * Gets the action type.
	 *
	 * @return the action type
	 */
	@Override
	public @NonNull ActionType getActionType() {
		return this.actionType;
	}

	/* (non-Javadoc)
	 * @see com.ralvelor.swtools.dcd.model.settings.ICommand#getAction()
	 */
	@Override
	public @Nullable Action getAction() {
		return this.commandAction;
	}
	
	/* (non-Javadoc)
	 * @see com.ralvelor.swtools.dcd.model.settings.ICommand#getCommandSetting()
	 */
	@Override
	public @Nullable ICommandSetting getCommandSetting() {
		return this.commandSetting;
	}

	/* (non-Javadoc)
	 * @see com.ralvelor.swtools.dcd.model.settings.ICommand#getName()
	 */
	@Override
	public String getName() {
		return this.name;
	}
	
	/* (non-Javadoc)
	 * @see com.ralvelor.swtools.dcd.model.settings.ICommand#getId()
	 */
	@Override
	public String getId() {
		return this.id;
	}
	
	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("Command [name=");
		builder.append(this.name);
		builder.append(", id=");
		builder.append(this.id);
		builder.append("]");
		return builder.toString();
	}
	
}
