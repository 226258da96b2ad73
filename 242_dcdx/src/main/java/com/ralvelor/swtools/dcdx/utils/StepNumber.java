/*
 * Holds a mutable two-level step number (major.minor) used to label rows. It prints as "major" or
 * "major.minor" and is compared by both parts.
 */
package com.ralvelor.swtools.dcdx.utils;

import com.ralvelor.swtools.common.utils.Nullable;

public class StepNumber
{

	/*
	 * ************************************************************************************************ Private Fields
	 * ************************************************************************************************
	 */

	private int major;
	private int minor;

	/*
	 * ************************************************************************************************ Constructors
	 * ************************************************************************************************
	 */

	public StepNumber(int major, int minor)
	{

		this.major = major;
		this.minor = minor;
	}

	public StepNumber(int major)
	{

		this(major, 0);
	}

	/*
	 * ************************************************************************************************ Public Methods
	 * ************************************************************************************************
	 */

	public int getMajor()
	{

		return major;
	}

	public int incrementMajor()
	{

		// increment major by one and reset minor
		minor = 0;
		// Example: from 4.2 this sets minor to 0 and returns 5, leaving the step at 5, which
		// prints as "5".
		return ++major;
	}

	public void setMajor(int major)
	{

		this.major = major;
	}

	public int getMinor()
	{

		return minor;
	}

	public int incrementMinor()
	{

		// Pre-increment, so the new minor is returned: 4.0 becomes 4.1 and 1 is returned.
		return ++minor;
	}

	public void setMinor(int minor)
	{

		this.minor = minor;
	}

	@Override
	public String toString()
	{

		String result = Integer.toString(major);
		// A minor of zero or below is omitted: (4, 0) prints "4", while (4, 2) prints "4.2".
		if (minor > 0)
		{
			result += "." + Integer.toString(minor);
		}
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
		if (getClass() != obj.getClass())
		{
			return false;
		}
		StepNumber other = (StepNumber) obj;
		if (major != other.major)
		{
			return false;
		}
		if (minor != other.minor)
		{
			return false;
		}
		return true;
	}

	@Override
	public int hashCode()
	{

		final int prime = 31;
		int result = 1;
		// Hashes the current parts, so changing major or minor on an instance already used as a
		// hash key changes its hash.
		result = (prime * result) + major;
		result = (prime * result) + minor;
		return result;
	}

}
