/*
 * Describes one validation problem for the DCD-x tool: either global with no row, or tied to a
 * table row. It can carry per-column problems for address, value, size and poll, each a pair of
 * level and message. Instances come from ProblemBuilder through the package-private constructor.
 * When no explicit level is set, the reported level is the highest column level. getMessage and
 * getTooltip build their text from the row, the explicit message and whichever column problems are
 * present.
 */
package com.ralvelor.swtools.dcdx.validation;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils.Pair;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.dcdx.Messages;
import com.ralvelor.swtools.dcdx.utils.Row;
import com.ralvelor.swtools.validation.engine.IGenericProblem;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.StringJoiner;

public class DCDxProblem implements IGenericProblem
{

	/*
	 * ************************************************************************************************ Private Fields
	 * ************************************************************************************************
	 */
	private final int level;
	private final String message;
	/**
	 * Can be null, if no DCDx row is associated with this problem.
	 */
	@Nullable
	private final Row row;
	private final String tooltip;

	private final Type problemType;

	/**
	 * <b>Protected Static Final Fields</b>
	 */
	protected static final int UNDEFINED_LEVEL = -1;

	/**
	 * Problems of the single columns, null if the column has no problem
	 */
	@Nullable
	private final Pair<Integer, String> addressProblem;

	@Nullable
	private final Pair<Integer, String> valueProblem;

	@Nullable
	private final Pair<Integer, String> sizeProblem;

	@Nullable
	private final Pair<Integer, String> pollProblem;

	/**
	 * <b>Public Enums</b>
	 */
	public enum Type
	{
		/**
		 * GLOBAL, ROW and OTHER are only stored and returned here; ProblemBuilder defaults to
		 * OTHER.
		 */
		GLOBAL, ROW, OTHER
	}

	/*
	 * ************************************************************************************************ Constructors
	 * ************************************************************************************************
	 */

	DCDxProblem(int level, String message, @Nullable Row row, String tooltip, @Nullable Pair<Integer, String> addressProblem,
			@Nullable Pair<Integer, String> valueProblem, @Nullable Pair<Integer, String> sizeProblem,
			@Nullable Pair<Integer, String> pollProblem, Type type)
	{
		this.level = level;
		this.message = message;
		this.row = row;
		this.tooltip = tooltip;
		this.addressProblem = addressProblem;
		this.valueProblem = valueProblem;
		this.sizeProblem = sizeProblem;
		this.pollProblem = pollProblem;
		this.problemType = type;
	}

	/*
	 * ************************************************************************************************ Public Methods
	 * ************************************************************************************************
	 */

	@Override
	public int getProblemLevel()
	{
		// Problem level includes the level of other DCDx problems corresponding
		// to each column
		if (level == UNDEFINED_LEVEL)
		{
			// The sentinel level -1 means the level is derived: start at 0 and keep the highest
			// column level. For example, address 1 and value 2 give 2; with no column problems the
			// result is 0.
			List<@Nullable Pair<Integer, String>> subProblems = Arrays.asList(addressProblem, valueProblem, sizeProblem, pollProblem);

			int maxLevel = 0;

			for (Pair<Integer, String> subProblem : subProblems)
			{
				if (subProblem != null)
				{
					int subProblemLevel = subProblem.getFirst();
					if (subProblemLevel > maxLevel)
					{
						maxLevel = subProblemLevel;
					}
				}
			}
			return maxLevel;
		}
		else
		{
			return level;
		}

	}

	@Override
	public String getToolId()
	{
		return "DCDx";
	}

	@Override
	public String getMessage()
	{
		// The explicit message wins over the row text: row-based text is returned only when
		// message is empty. With no row and no message the result is an empty string.
		String rowMessage = "";
		Row rowLoc = row;
		if (rowLoc != null)
		{
			int problemLevel = getProblemLevel();
			if (problemLevel >= 2)
			{
				// Levels 2 and above pick the not-valid template, 1 the warnings template and 0
				// the info template; any other level leaves rowMessage empty.
				rowMessage = Messages.get().DCDxProblem_RowNotValid;
			}
			else if (problemLevel == 1)
			{
				rowMessage = Messages.get().DCDxProblem_RowWithWarnings;
			}
			else if ((problemLevel == 0))
			{
				rowMessage = Messages.get().DCDxProblem_RowWithInfo;
			}
			// Adding the settings with errors to the rowMessage String
			Collection<String> params = getSettingsWithProblem(problemLevel);
			if (!rowMessage.isEmpty() && !params.isEmpty())
			{
				// The column names are joined as 'A', 'B' and substituted into the template. The
				// template is formatted only when at least one column matches.
				rowMessage = MessageFormat.format(rowMessage,
						"'" + CollectionsUtils.formatList(params, "', '", null) + "'");
			}

		}
		// If there is no row, then there is a global problem
		return message.isEmpty() ? rowMessage : message;
	}

	/**
	 * Gets the settings names ( with problems ). Actually returns the DCDx UI names fields : Address, Value, Size and
	 * Poll
	 *
	 * @param problemLevel
	 *            the level the column problems must have
	 * @return the names of the columns with a problem of the given level
	 */
	private Collection<String> getSettingsWithProblem(int problemLevel)
	{
		Collection<String> result = new ArrayList<>();

		Pair<Integer, String> problem = addressProblem;
		if (problem != null && problem.getFirst() == problemLevel)
		{
			result.add(Messages.get().DCDxWindow_AddressColumn);
		}
		problem = valueProblem;
		if (problem != null && problem.getFirst() == problemLevel)
		{
			result.add(Messages.get().DCDxWindow_ValueColumn);
		}
		problem = sizeProblem;
		if (problem != null && problem.getFirst() == problemLevel)
		{
			result.add(Messages.get().DCDxWindow_SizeColumn);
		}
		problem = pollProblem;
		if (problem != null && problem.getFirst() == problemLevel)
		{
			result.add(Messages.get().DCDxWindow_PollColumn);
		}

		return result;
	}

	@Override
	public String getSource()
	{
		// Global problems report just the tool id; row problems add the UI name of the row's
		// parent group.
		return row != null ? "DCDx: " + row.getParentGroup().getUiName() : "DCDx";

	}

	@Override
	public String getResource()
	{
		return row != null ? UtilsText.safeString(row.getIdForTooltip()) : "DCDx";
	}

	@Override
	public String getTooltip()
	{
		Pair<Integer, String> addrProblem = addressProblem;
		Pair<Integer, String> valProblem = valueProblem;
		Pair<Integer, String> szProblem = sizeProblem;
		Pair<Integer, String> plProblem = pollProblem;
		// Column messages already carry their column-name prefix from ProblemBuilder, so they are
		// listed unchanged.
		String addressProblemMessage = addrProblem != null ? addrProblem.getSecond() : null;
		String valueProblemMessage = valProblem != null ? valProblem.getSecond() : null;
		String sizeProblemMessage = szProblem != null ? szProblem.getSecond() : null;
		String pollProblemMessage = plProblem != null ? plProblem.getSecond() : null;

		// Lines are joined with CRLF: the general tooltip first if it is non-empty, then the
		// address, value, size and poll messages in that fixed order. Absent columns are skipped.
		StringJoiner joiner = new StringJoiner("\r\n");

		if (!tooltip.isEmpty())
		{
			joiner.add(tooltip);
		}
		if (addressProblem != null)
		{
			joiner.add(addressProblemMessage);
		}
		if (valueProblem != null)
		{
			joiner.add(valueProblemMessage);
		}
		if (sizeProblem != null)
		{
			joiner.add(sizeProblemMessage);
		}
		if (pollProblem != null)
		{
			joiner.add(pollProblemMessage);
		}
		return UtilsText.safeToString(joiner);
	}

	@Nullable
	public Row getRow()
	{
		return row;
	}

	@Nullable
	public Pair<Integer, String> getAddressProblem()
	{
		return addressProblem;
	}

	@Nullable
	public Pair<Integer, String> getValueProblem()
	{
		return valueProblem;
	}

	@Nullable
	public Pair<Integer, String> getSizeProblem()
	{
		return sizeProblem;
	}

	@Nullable
	public Pair<Integer, String> getPollProblem()
	{
		return pollProblem;
	}

	public Type getProblemType()
	{
		return problemType;
	}

}
