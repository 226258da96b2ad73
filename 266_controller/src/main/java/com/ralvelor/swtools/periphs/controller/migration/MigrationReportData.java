package com.ralvelor.swtools.periphs.controller.migration;

import com.ralvelor.swtools.common.utils.Nullable;

import java.util.Arrays;
import java.util.Objects;

public class MigrationReportData
{
	private String stringContent = "";
	/**
	 * Per-severity counts, indexed as error, warning, info. The constructor replaces this array,
	 * so callers must pass at least three entries.
	 */
	private int[] messageCount = new int[3];
	private int type = 0;

	private final static int ERROR_MESSAGES_INDEX = 0;
	private final static int WARNING_MESSAGES_INDEX = 1;
	private final static int INFO_MESSAGES_INDEX = 2;

	/**
	 * The content type flag that defines that a {@link MigrationReportData} item
	 * contains a string which is an URI on disk to the HTML file containing the migrations report
	 */
	public final static int FILE = 4;

	/**
	 * The content type flag that defines that a {@link MigrationReportData} item
	 * contains a string which is the HTML content for the file containing the migrations report
	 */
	public final static int CONTENT = 2;

	public MigrationReportData(int type, String string, int[] messagesCount)
	{
		this.type = type;
		this.stringContent = string;
		// The caller's array is kept as is. Later changes to it show up in the counts, in equals
		// and in hashCode.
		this.messageCount = messagesCount;
	}

	public int getType()
	{
		return type;
	}

	public boolean isContent()
	{
		if ((type & CONTENT) != 0)
		{
			return true;
		}
		return false;
	}

	public boolean isFile()
	{
		if ((type & FILE) != 0)
		{
			return true;
		}
		return false;
	}

	/**
	 * @return the string value stored in this {@link MigrationReportData} item
	 */
	public String getStringContent()
	{
		return stringContent;
	}

	/**
	 * @return the number of error-severity migrations messages collected
	 */
	public int getErrorsCount()
	{
		return messageCount[ERROR_MESSAGES_INDEX];
	}

	/**
	 * @return the number of warning-severity migrations messages collected
	 */
	public int getWarningsCount()
	{
		return messageCount[WARNING_MESSAGES_INDEX];
	}

	/**
	 * @return the number of info-severity migrations messages collected
	 */
	public int getInfosCount()
	{
		return messageCount[INFO_MESSAGES_INDEX];
	}

	/**
	 * @return the message counts per severity (error, warning, info)
	 */
	public int[] getMessageCount()
	{
		// Returns the stored array itself, so writes to it change this item.
		return messageCount;
	}

	@Override
	public boolean equals(@Nullable final Object obj)
	{
		if (obj == null)
		{
			return false;
		}
		if (!(obj instanceof MigrationReportData o))
		{
			return false;
		}
		if (this.type != o.type)
		{
			return false;
		}
		if (!Objects.equals(this.stringContent, o.stringContent))
		{
			return false;
		}
		if (!Arrays.equals(messageCount, o.messageCount))
		{
			return false;
		}
		return true;
	}

	@Override
	public int hashCode()
	{
		// Uses the same three fields that equals compares, so equal items hash alike.
		return Objects.hash(stringContent, Integer.valueOf(Arrays.hashCode(messageCount))) + 31 * type;
	}

	@Override
	public String toString()
	{
		return new StringBuilder(MigrationReportData.class.getSimpleName())//
				.append("[")//
				.append(stringContent).append(", ")//
				.append("message count: ").append(Arrays.toString(messageCount))//
				.append("]")//
				.toString();
	}
}
