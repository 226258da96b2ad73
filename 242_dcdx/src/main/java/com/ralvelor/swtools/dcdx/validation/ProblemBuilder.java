/*
 * Collects the parts of a DCDxProblem through chained setters and creates it with build(). A
 * builder made with a row produces a row problem; the no-argument builder produces a global
 * problem with a null row. The level starts undefined, message and tooltip start empty, and the
 * type starts as OTHER.
 */
package com.ralvelor.swtools.dcdx.validation;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils.Pair;
import com.ralvelor.swtools.dcdx.Messages;
import com.ralvelor.swtools.dcdx.utils.Row;
import com.ralvelor.swtools.dcdx.validation.DCDxProblem.Type;

public class ProblemBuilder
{

	/*
	 * ************************************************************************************************ Private Fields
	 * ************************************************************************************************
	 */

	private int level;

	private String message;

	@Nullable
	private final Row row;

	private String tooltip;

	private Type problemType;

	@Nullable
	private Pair<Integer, String> addressProblem;

	@Nullable
	private Pair<Integer, String> valueProblem;

	@Nullable
	private Pair<Integer, String> sizeProblem;

	@Nullable
	private Pair<Integer, String> pollProblem;

	/*
	 * ************************************************************************************************ Constructors
	 * ************************************************************************************************
	 */

	public ProblemBuilder(Row row)
	{
		// Leaving the level undefined lets DCDxProblem take the highest column level, unless
		// setLevel overrides it.
		this.level = DCDxProblem.UNDEFINED_LEVEL;
		this.message = "";
		this.row = row;
		this.tooltip = "";
		this.problemType = Type.OTHER;
	}

	public ProblemBuilder()
	{
		this.level = DCDxProblem.UNDEFINED_LEVEL;
		this.message = "";
		this.tooltip = "";
		this.problemType = Type.OTHER;
		this.row = null;
	}

	/*
	 * ************************************************************************************************ Public Methods
	 * ************************************************************************************************
	 */

	public ProblemBuilder setTooltip(String tooltip)
	{

		this.tooltip = tooltip;
		return this;
	}

	public ProblemBuilder setLevel(int level)
	{

		// An explicit level also decides which columns getMessage names, since only columns at
		// exactly this level are listed.
		this.level = level;
		return this;
	}

	public ProblemBuilder setMessage(String message)
	{

		this.message = message;
		return this;
	}

	public ProblemBuilder setAddressProblem(int level, String addressProblem)
	{
		// Example: setAddressProblem(2, "not aligned") stores level 2 with the message "<Address
		// column name>: not aligned". Calling a column setter again replaces the earlier pair.
		this.addressProblem = new Pair<>(level, Messages.get().DCDxWindow_AddressColumn + ":" + " " + addressProblem);
		return this;
	}

	public ProblemBuilder setValueProblem(int level, String valueProblem)
	{
		this.valueProblem = new Pair<>(level, Messages.get().DCDxWindow_ValueColumn + ":" + " " + valueProblem);
		return this;

	}

	public ProblemBuilder setSizeProblem(int level, String sizeProblem)
	{
		this.sizeProblem = new Pair<>(level, Messages.get().DCDxWindow_SizeColumn + ":" + " " + sizeProblem);
		return this;
	}

	public ProblemBuilder setPollProblem(int level, String pollProblem)
	{
		this.pollProblem = new Pair<>(level, Messages.get().DCDxWindow_PollColumn + ":" + " " + pollProblem);
		return this;
	}

	public ProblemBuilder setType(Type type)
	{
		this.problemType = type;
		return this;
	}

	public DCDxProblem build()
	{
		// build can be called more than once; each call creates a new problem from the builder's
		// current fields, and the column pairs are shared between the results.
		return new DCDxProblem(level, message, row, tooltip, addressProblem, valueProblem, sizeProblem, pollProblem, problemType);
	}

}
