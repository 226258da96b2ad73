/*
 * Holds one row of a command table as an immutable-style value: a command, four composite columns
 * (address, value, size, poll), a comment and a step number. Each change method returns a new
 * RowValue that reuses every other field reference, so callers replace rows rather than edit them.
 * equals and hashCode compare all seven fields. toString writes a ", "-separated "name: value"
 * line, and fromString reads that kind of line back through YamlHelper and the controller's
 * current profile.
 */
package com.ralvelor.swtools.dcdx.utils;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.dcd.model.settings.Command;
import com.ralvelor.swtools.dcd.model.settings.ICommand;
import com.ralvelor.swtools.dcdx.controller.Controller;

public class RowValue
{

	/*
	 * ************************************************************************************************ Private Fields
	 * ************************************************************************************************
	 */

	private StepNumber step;
	private ICommand command;
	private CompositeValue address;
	private CompositeValue value;
	private CompositeValue size;
	private CompositeValue poll;
	private String comment;

	/*
	 * ************************************************************************************************ Public Final
	 * Fields
	 * ************************************************************************************************
	 */

	public static final RowValue EMPTY = new RowValue(Command.NA, CompositeValue.EMPTY, CompositeValue.EMPTY,
			CompositeValue.EMPTY, CompositeValue.EMPTY, "", new StepNumber(0));

	/*
	 * ************************************************************************************************ Constructors
	 * ************************************************************************************************
	 */

	public RowValue(ICommand command, CompositeValue address, CompositeValue value, CompositeValue size,
			CompositeValue poll, String comment, StepNumber step)
	{

		// The references are stored as given. The package is @NonNullByDefault, and equals,
		// hashCode and toString rely on that when they dereference every field without null
		// checks.
		this.command = command;
		this.address = address;
		this.value = value;
		this.size = size;
		this.poll = poll;
		this.comment = comment;
		this.step = step;
	}

	/*
	 * ************************************************************************************************ Public Methods
	 * ************************************************************************************************
	 */

	public RowValue changeCommand(ICommand newCommand)
	{

		return new RowValue(newCommand, address, value, size, poll, comment, step);
	}

	public RowValue changeCommand(ICommand newCommand, boolean modifiable)
	{

		// With modifiable true this is exactly the one-argument overload, so every column is kept.
		if (modifiable)
		{
			return changeCommand(newCommand);
		}
		else
		{
			// if the new command is not modifiable, then all values will be cleared, except for comment and step number
			return new RowValue(newCommand, CompositeValue.EMPTY, CompositeValue.EMPTY, CompositeValue.EMPTY,
					CompositeValue.EMPTY, comment, step);
		}
	}

	public RowValue changeAddress(CompositeValue newAddress)
	{

		return new RowValue(command, newAddress, value, size, poll, comment, step);
	}

	public RowValue changeValue(CompositeValue newValue)
	{

		return new RowValue(command, address, newValue, size, poll, comment, step);
	}

	public RowValue changeSize(CompositeValue newSize)
	{

		return new RowValue(command, address, value, newSize, poll, comment, step);
	}

	public RowValue changePoll(CompositeValue newPoll)
	{

		return new RowValue(command, address, value, size, newPoll, comment, step);
	}

	public RowValue changeComment(String newComment)
	{

		return new RowValue(command, address, value, size, poll, newComment, step);
	}

	public RowValue changeStep(StepNumber newStep)
	{

		return new RowValue(command, address, value, size, poll, comment, newStep);
	}

	public ICommand getCommand()
	{

		return command;
	}

	public CompositeValue getAddress()
	{

		return address;
	}

	public CompositeValue getValue()
	{

		return value;
	}

	public CompositeValue getSize()
	{

		return size;
	}

	public CompositeValue getPoll()
	{

		return poll;
	}

	public String getComment()
	{

		return comment;
	}

	public StepNumber getStep()
	{

		return step;
	}

	@Override
	public int hashCode()
	{

		final int prime = 31;
		int result = 1;
		// Combines the same fields in the same order that equals compares, so equal rows hash
		// equally; a field added to one must be added to the other.
		result = (prime * result) + command.hashCode();
		result = (prime * result) + address.hashCode();
		result = (prime * result) + value.hashCode();
		result = (prime * result) + size.hashCode();
		result = (prime * result) + poll.hashCode();
		result = (prime * result) + comment.hashCode();
		result = (prime * result) + step.hashCode();
		return result;
	}

	@Override
	public boolean equals(@Nullable Object obj)
	{

		if (this == obj)
		{
			return true;
		}
		if (obj == null)
		{
			return false;
		}
		// Requires an exact class match rather than instanceof, so a subclass instance never
		// equals a RowValue.
		if (getClass() != obj.getClass())
		{
			return false;
		}
		RowValue other = (RowValue) obj;
		if (!command.equals(other.command))
		{
			return false;
		}
		if (!address.equals(other.address))
		{
			return false;
		}
		if (!value.equals(other.value))
		{
			return false;
		}
		if (!size.equals(other.size))
		{
			return false;
		}
		if (!poll.equals(other.poll))
		{
			return false;
		}
		if (!comment.equals(other.comment))
		{
			return false;
		}
		if (!step.equals(other.step))
		{
			return false;
		}
		return true;
	}

	@Override
	public String toString()
	{

		StringBuilder result = new StringBuilder();
		// Example: step 3.2, address UI text 0x10, empty value, size and poll, and comment init
		// give "#3.2, command: <id>, address: 0x10, comment: 'init'". Empty columns and an empty
		// comment are left out entirely.
		result.append("#").append(step);
		result.append(", ").append("command").append(": ").append(command.getId());
		if (!address.getUiValue().isEmpty())
		{
			result.append(", ").append("address").append(": ").append(address.getUiValue());
		}
		if (!value.getUiValue().isEmpty())
		{
			result.append(", ").append("value").append(": ").append(value.getUiValue());
		}
		if (!size.getUiValue().isEmpty())
		{
			result.append(", ").append("size").append(": ").append(size.getUiValue());
		}
		if (!poll.getUiValue().isEmpty())
		{
			result.append(", ").append("poll").append(": ").append(poll.getUiValue());
		}
		// The single quotes are stripped again on parsing, because YamlHelper removes every ' from
		// the comment parameter.
		if (!comment.isEmpty())
		{
			result.append(", ").append("comment").append(": ")
					.append("'" + comment + "'");
		}
		return result.toString();
	}

	public static RowValue fromString(String text)
	{

		// The text is split on ", " and ": " into parameters, and the leading "#step" segment is
		// skipped. The parameters are then mapped into a storage command, which the shown parsing
		// code does not give a step number. Utils.restoreCommand turns that command back into a
		// RowValue using the controller's current profile.
		return Utils.restoreCommand(YamlHelper.parseStorageCommandFromYaml(text), Controller.getInstance().getProfile());
	}

}
