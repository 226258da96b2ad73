package com.ralvelor.swtools.common.utils.version;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.text.UtilsText;

import org.osgi.framework.Version;

/**
 * The collection of utilities for the {@link Version} class.
 * 
 */
public class VersionUtils
{
	
	@NonNull
	public static final String	ZERO_VERSION			= "0.0.0";
	
	public static final int		VERSION_PART_MAX_VALUE	= Integer.MAX_VALUE;
	
	/**
	 * Returns MajorMinorMicro string format with appended qualifier in the format .qualifier
	 * 
	 * @param qualifier
	 *            {@link Version#getQualifier()} qualifier
	 * @return {@link Version#toString()} string format
	 */
	public static @NonNull
	String qualifiedEmptyVersionStr(@Nullable
	String qualifier)
	{
		// The Version constructor validates the qualifier. A null or empty qualifier gives 0.0.0;
		// otherwise the result is like 0.0.0.abc.
		return UtilsText.safeString(new Version(Version.emptyVersion.getMajor(), Version.emptyVersion.getMinor(), Version.emptyVersion.getMicro(), qualifier).toString());
	}
	
	/**
	 * Returns true if versions are perfectly equivalent.
	 * 
	 * @param foreign
	 * @return true if versions are perfectly equivalent
	 */
	public static boolean perfect(@NonNull
	Version foreign, @NonNull
	Version local)
	{
		// Version.equals also compares the qualifier.
		return foreign.equals(local);
	}
	
	/**
	 * Returns true if versions are equivalent. Equivalent version means that version is perfect equivalent with same minor version and greater or equal maintenance version.
	 * 
	 * @param foreign
	 *            checked foreign version
	 * @param local
	 *            local host system version
	 * @return true if versions are equivalent
	 */
	public static boolean equivalent(@NonNull
	Version foreign, @NonNull
	Version local)
	{
		// Micro must be strictly greater, so the same triple with a different qualifier is not
		// equivalent. Example: local 1.2.3 accepts 1.2.5 but not 1.2.2.
		if (perfect(foreign, local) || (foreign.getMajor() == local.getMajor() && foreign.getMinor() == local.getMinor() && foreign.getMicro() > local.getMicro()))
		{
			return true;
		}
		return false;
	}
	
	/**
	 * Returns true if versions are compatible.
	 * 
	 * @param foreign
	 *            checked foreign version
	 * @param local
	 *            local host system version
	 * @return true if versions are compatible
	 */
	public static boolean compatible(@NonNull
	Version foreign, @NonNull
	Version local)
	{
		// Example: local 1.2.5 accepts 1.3.0 and 1.2.7, and rejects 1.2.0 and 2.0.0.
		if (equivalent(foreign, local) || (foreign.getMajor() == local.getMajor() && foreign.getMinor() > local.getMinor()))
		{
			return true;
		}
		return false;
	}
	
	/**
	 * Returns true if foreign is compatible with local host system or greater
	 * 
	 * @param foreign
	 *            checked foreign version
	 * @param local
	 *            local host system version
	 * @return true if foreign is compatible with local host system or greater
	 */
	public static boolean greaterOrEqual(@NonNull
	Version foreign, @NonNull
	Version local)
	{
		// Any higher major passes, whatever its minor or micro.
		if (compatible(foreign, local) || foreign.getMajor() > local.getMajor())
		{
			return true;
		}
		return false;
	}
	
	/**
	 * Check if given version between first and second version<br>
	 * 
	 * @param version
	 * @param start
	 * @param end
	 * @return true if given in the range
	 */
	public static boolean isInRange(@NonNull
	Version version, @NonNull
	Version start, @NonNull
	Version end)
	{
		// Both bounds are inclusive and the ordering includes the qualifier. If start is above
		// end, nothing matches.
		if ((version.compareTo(start) >= 0) && (version.compareTo(end) <= 0))
		{
			return true;
		}
		return false;
	}
	
	/**
	 * Modifies {@link Version}, supported difference is from <code>Integer.MIN_VALUE</code> to <code>Integer.MAX_VALUE</code> and applies to selected version part. For example having version 2.13.10
	 * and input value 2 than modification will return 2.13.12. Version part size is from 0 to <code>Integer.MAX_VALUE</code>, which means negative numbers of each version part is not possible. In case of
	 * overflow, number of version part is capped to <code>Integer.MAX_VALUE</code> and next higher part is modified in reverse manner. For example, having version 2.0.0 and modification by MINOR and -1 the
	 * version will be 1.<code>Integer.MAX_VALUE</code>.
	 * 
	 * @param version
	 *            modified version
	 * @param part
	 *            part of version to modify
	 * @param difference
	 *            modification difference
	 * @return {@link Version} instance modified by selected version part
	 * @throws IllegalArgumentException
	 *             if a part of the resulting version is negative
	 */
	public static Version modify(@NonNull
	Version version, VersionPart part, int difference) throws IllegalArgumentException
	{
		int major = version.getMajor();
		int minor = version.getMinor();
		int micro = version.getMicro();
		int microModify = 0;
		int minorModify = 0;
		int majorModify = 0;
		switch (part)
		{
		case MAJOR:
			majorModify = difference;
			break;
		case MINOR:
			minorModify = difference;
			break;
		case MICRO:
			microModify = difference;
			break;
		}
		// A negative micro borrows one from minor and saturates micro. Example: 2.13.10 with MICRO
		// -11 gives 2.12.MAX.
		micro += microModify;
		if (micro < 0)
		{
			micro = Integer.MAX_VALUE;
			minor -= 1;
		}
		minor += minorModify;
		// Lowering minor saturates micro and raising it resets micro. Example: 2.13.10 with MINOR
		// +1 gives 2.14.0, and with MINOR -1 gives 2.12.MAX.
		if (minorModify < 0)
		{
			micro = Integer.MAX_VALUE;
		}
		if (minorModify > 0)
		{
			micro = 0;
		}
		if (minor < 0)
		{
			minor = Integer.MAX_VALUE;
			major -= 1;
		}
		major += majorModify;
		// Lowering major saturates both lower parts and raising it resets both to 0.
		if (majorModify < 0)
		{
			minor = Integer.MAX_VALUE;
			micro = Integer.MAX_VALUE;
		}
		if (majorModify > 0)
		{
			minor = 0;
			micro = 0;
		}
		// The qualifier of the input is dropped. A negative part left after borrowing, e.g. 0.0.0
		// with MICRO -1, makes the Version constructor throw IllegalArgumentException.
		return new Version(major, minor, micro);
	}
	
	/**
	 * Compare two version where the higher {@link Version} is eg. greater {@link Version}. It is null safe so any parameter can be null.
	 * 
	 * @param firstVersion
	 *            first version to compare
	 * @param secondVersion
	 *            second version to compare
	 * @return <0 if the <code>firstVersion</code> is lower or firstVersion is null; 0 if both versions are equal; >0 if the <code>firstVersion</code> is higher or secondVersion is null
	 */
	public static int compare(@Nullable Version firstVersion, @Nullable Version secondVersion)
	{
		// A null first argument always gives -1, even when both arguments are null.
		if (firstVersion == null)
		{
			return -1;
		}
		if (secondVersion == null)
		{
			return 1;
		}
		
		return firstVersion.compareTo(secondVersion);
	}
	
	public enum VersionPart
	{
		MAJOR, MINOR, MICRO
	}
}
