/*
 * Handles backslash-separated path strings: splitting file names, stepping up directories,
 * resolving relative directories against a base, and building "..\" chains. Positions given to
 * SYSTEM.Copy and SYSTEM.Delete are 1-based. The resolvers split into two groups. One group,
 * getExistingAbsDirFromRelDir and its helpers, goes through the file system and walks up with
 * dirUp until a directory exists. The other, expandRelDir without mustExist, works on the text
 * alone. Each resolver recurses, consuming one leading component of the relative path per step.
 * initializeModule initializes the runtime modules these helpers rely on, once.
 */
package com.ralvelor.swtools.core.service.shared;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.files.UtilsFile;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.core.service.runtime.SysUtilsReplacement;
import com.ralvelor.swtools.core.service.runtime.classes.Classes;
import com.ralvelor.swtools.core.service.runtime.system.DelphiSystem;
import com.ralvelor.swtools.core.service.runtime.system.SysUtils;
import com.ralvelor.swtools.core.service.runtime.system.Utils_System;

import java.io.File;

import mhc.runtime.pas.SYSTEM;

//-----------------------------------------------------------------------------

@Deprecated
public class Utils_Files
{
	/**
	 * Guard flag; it is set before the dependent modules are initialized, so repeated calls to
	 * initializeModule return at once.
	 */
	private static boolean Utils_Files_loaded = false;

	@Deprecated
	private static @NonNull String dirUp(final @NonNull String baseDir)
	{
		// Strings shorter than 2 come back unchanged. Otherwise one trailing separator is removed,
		// then characters are deleted up to the previous separator, which is kept; for example,
		// "C:\a\b\" becomes "C:\a\".
		if (baseDir.length() < 2)
			return baseDir;

		final StringBuilder Result = new StringBuilder();
		Result.setLength(0);
		Result.append(baseDir);

		int len = Result.length();
		if ((Result.charAt(len - 1) == '/') || (Result.charAt(len - 1) == '\\'))
		{
			SYSTEM.Delete(Result, len, 1);
			len = Result.length();
			if (len < 2)
				return UtilsText.safeToString(Result);
		}

		// If no separator remains, every character is deleted and the result is empty.
		while ((len > 0) && (Result.charAt(len - 1) != '/') && (Result.charAt(len - 1) != '\\'))
		{
			SYSTEM.Delete(Result, len, 1);
			len = Result.length();
		}
		return UtilsText.safeToString(Result);
	}

	@Deprecated
	public static boolean fsplit(final String filename, final StringBuffer dir, final StringBuffer name,
			final StringBuffer ext)
	{
		// t ends just after the last '.', and p just after the last backslash; both are 1-based
		// positions of those characters.
		int t;
		int p;
		final int l = filename.length();
		p = l;
		t = l;
		while ((t > 0) && (filename.charAt(t - 1) != '.'))
			t--;
		while ((p > 0) && (filename.charAt(p - 1) != '\\'))
			p--;

		// A dot that lies before the last backslash, or no dot at all, sets t past the end, so the
		// extension is empty and the name runs to the end.
		if (t < p)
			t = 0;
		if (t == 0)
			t = l + 1;

		dir.setLength(0);
		// For "C:\d\f.txt", p is 5 and t is 7, giving dir "C:\d\", name "f" and ext "txt" without
		// the dot; the method returns true in every case.
		dir.append(SYSTEM.Copy(filename, 1, p));

		name.setLength(0);
		name.append(SYSTEM.Copy(filename, p + 1, t - p - 1));

		ext.setLength(0);
		ext.append(SYSTEM.Copy(filename, t + 1, l - t));

		return true;
	}

	@Deprecated
	public static @NonNull String extractFileNameOnly(final @NonNull String FileName)
	{
		final StringBuilder Result = new StringBuilder(SysUtilsReplacement.extractFileName(FileName));
		int Ind = Result.length();

		// Scans back to the last dot; when there is none, Ind reaches 0 and the name is returned
		// whole, so "b.tar.gz" gives "b.tar".
		while ((Ind >= 1) && (Result.charAt(Ind - 1) != '.'))
			Ind--;

		if (Ind > 0)
			SYSTEM.Delete(Result, Ind, Result.length());

		return UtilsText.safeToString(Result);
	}

	@Deprecated
	private static @NonNull String getExistingAbsDir(final @NonNull String baseDir)
	{
		@NonNull
		String	Result;

		// An empty input returns empty. A missing directory is retried one level up, and the
		// result becomes empty once dirUp stops changing the string.
		if (baseDir.length() == 0)
			return baseDir;
		if (SysUtilsReplacement.directoryExists(baseDir) == false)
		{
			final @NonNull String upDir = dirUp(baseDir);
			Result = upDir.equals(baseDir) ? "" : getExistingAbsDir(upDir);
		}
		else
			Result = baseDir;

		return Result;
	}

	@Deprecated
	public static @NonNull String getExistingAbsDirFromRelDir(@NonNull String baseDir, final @NonNull String relDir)
	{
		@NonNull
		String	Result = "";
		@NonNull
		String	BD = "";
		@NonNull
		String	FileName = "";

		// The cases are tried in order: empty, absolute, a "\\\\" prefix, root-relative, a leading
		// ".." component, and plain concatenation with no separator inserted.
		if (relDir.length() == 0)
			return getExistingAbsDir(baseDir);

		if (isAbsoluteDirectory(relDir))
			return getExistingAbsDir(relDir);

		if (relDir.startsWith("\\\\"))
			return getExistingAbsDir(relDir);

		if (relDir.charAt(0) == '/' || relDir.charAt(0) == '\\')
		{
			// A root-relative path borrows the first two characters of the base (its drive, such
			// as "C:") when the base is absolute and has a colon in position 2.
			if (isAbsoluteDirectory(baseDir) && (baseDir.length() >= 2) && (baseDir.charAt(1) == ':'))
				Result = getExistingAbsDir(SYSTEM.Copy(baseDir, 1, 2) + relDir);
			else
				Result = getExistingAbsDir(relDir);
		}
		else if (relDir.startsWith("..") && ((relDir.length() == 2) || (relDir.charAt(2) == '/') || (relDir.charAt(2) == '\\')))
		{
			// The trailing separator is removed first so that extractFileName yields the last
			// directory name. When that name is empty, the ".." is left in the concatenated path
			// instead of being applied.
			BD = SysUtilsReplacement.excludeTrailingBackslash(baseDir);
			FileName = SysUtilsReplacement.extractFileName(BD);

			if (FileName.length() != 0)
			{
				// Position 4 skips "..\" or "../"; the rest is resolved against the parent
				// directory.
				Result = getExistingAbsDirFromRelDir(SysUtilsReplacement.extractFilePath(BD),
						SYSTEM.Copy(relDir, 4, relDir.length()));
			}
			else
				Result = getExistingAbsDir(baseDir + relDir);
		}
		else
			Result = getExistingAbsDir(baseDir + relDir);

		return Result;
	}

	@Deprecated
	public static @NonNull String getExistingAbsDirFromRelFile(final @NonNull String baseDir, final @NonNull String relFile)
	{
		// Only the directory part of relFile is resolved, and the file name is appended to the
		// result unchanged.
		return getExistingAbsDirFromRelDir(baseDir, SysUtilsReplacement.extractFilePath(relFile)) + SysUtilsReplacement.extractFileName(relFile);
	}

	@Deprecated
	public static boolean isAbsoluteDirectory(final @NonNull String dir)
	{
		return new File(UtilsFile.convertToOSPathFormat(dir)).isAbsolute();
	}

	@Deprecated
	public static @NonNull String expandRelDir(final @NonNull String baseDir, final @NonNull String relDir, final boolean mustExist)
	{
		@NonNull
		String Result = "";
		final StringBuilder newRelDir = new StringBuilder();
		int P = 0;
		@NonNull
		String	newBaseDir;

		// Without mustExist, the resolution is purely textual and no directory is checked.
		if (!mustExist)
		{
			if (relDir.length() == 0)
				Result = baseDir;
			else if (relDir.charAt(0) == '\\')
				if (isAbsoluteDirectory(baseDir) && (baseDir.length() > 1) && (baseDir.charAt(1) == ':') && ((relDir.length() < 2) || (relDir.charAt(1) != '\\')))
					Result = SYSTEM.Copy(baseDir, 1, 2) + relDir;
				else
					Result = relDir;
			else if (isAbsoluteDirectory(relDir))
				Result = relDir;
			else
			{
				newBaseDir = baseDir;
				newRelDir.setLength(0);
				newRelDir.append(relDir);

				// Leading ".\" is dropped and each "..\" climbs one level; an absolute base of 3
				// characters or fewer, such as "C:\", is not climbed.
				while (true)
					if (newRelDir.toString().startsWith(".\\"))
						SYSTEM.Delete(newRelDir, 1, 2);
					else if (newRelDir.toString().startsWith("..\\"))
					{
						if (!isAbsoluteDirectory(newBaseDir) || (newBaseDir.length() > 3))
							newBaseDir = dirUp(newBaseDir);
						SYSTEM.Delete(newRelDir, 1, 3);
					}
					else
						break;

				if (newRelDir.length() != 0)
				{
					P = 1;
					while ((P <= newRelDir.length()) && (newRelDir.charAt(P - 1) != '\\'))
						P++;
					// The first component, up to and including its backslash, is appended and the
					// rest recurses. For example, base "C:\a\b\" with "..\c\d" gives "C:\a\c\d\".
					Result = expandRelDir(skonciLomitkem(newBaseDir) + SYSTEM.Copy(newRelDir, 1, P),
							SYSTEM.Copy(newRelDir, P + 1, newRelDir.length()), false);
				}
				else
					Result = newBaseDir;
			}
		}
		else
			Result = getExistingAbsDirFromRelDir(getExistingAbsDir(baseDir), relDir);

		// Any non-empty result ends with a backslash.
		return skonciLomitkem(Result);
	}

	// ------------------------------------------------------------------------------
	@Deprecated
	public static @NonNull String skonciLomitkem(final @NonNull String Dir) // ends with backslash
	{
		if (Dir.isEmpty())
			return "";
		else
			return SysUtilsReplacement.includeTrailingBackslash(Dir);
	}

	// ------------------------------------------------------------------------------
	@Deprecated // Returns the relative path from SubDir back up to its base directory ("..\" per level).
	public static String relDirFromSubDir(final StringBuffer SubDir)
	{
		// Emits one "..\" per component of SubDir and consumes the caller's buffer while doing so;
		// "a\b" and "a\b\" both give "..\..\", and an empty SubDir gives "".
		final StringBuilder Result = new StringBuilder();
		int PP = 0;

		while (SubDir.length() != 0)
		{
			DelphiSystem.Assert(!SubDir.toString().startsWith("..\\"), "relDirFromSubDir does not support ..\\; relDirFromSubDirEx must be use instead");
			DelphiSystem.Assert(!SubDir.toString().startsWith(".\\"), "relDirFromSubDir does not support .\\; relDirFromSubDirEx must be use instead");
			Result.append("..\\");

			// indexOf is 0-based, so PP is the 1-based position of the backslash, and Delete
			// removes everything up to and including it.
			PP = 1 + SubDir.indexOf("\\");
			if (PP > 0)
				SYSTEM.Delete(SubDir, 1, PP);
			else
				break;
		}
		return Result.toString();
	}

	// ------------------------------------------------------------------------------
	public static void initializeModule()
	{
		if (Utils_Files_loaded)
			return;
		Utils_Files_loaded = true;

		SYSTEM.initializeModule();
		Classes.initializeModule();
		SysUtils.initializeModule();
		Utils_Text.initializeModule();
		Utils_System.initializeModule();
	}

}
