/*
 * Provides file helpers on top of the application object returned by PEApi: system files are read,
 * located and aged through that object, project files are checked against the Eclipse project of
 * the client project, and string lists are saved with a retry loop. saveToFileIfDiff loads any
 * existing file, skips the write when contents match, and otherwise hands off to saveToFileEnh.
 * initializeModule runs the runtime modules' initializers in a fixed order, once, guarded by a
 * static flag.
 */
package com.ralvelor.swtools.core.service.shared;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.files.UtilsFile;
import com.ralvelor.swtools.configuration.debug.PEDebug;
import com.ralvelor.swtools.core.PEApi;
import com.ralvelor.swtools.core.PEinterface.IPEApplication;
import com.ralvelor.swtools.core.service.pe.Config;
import com.ralvelor.swtools.core.service.pe.PEtypes;
import com.ralvelor.swtools.core.service.pe.TPE_Sts;
import com.ralvelor.swtools.core.service.runtime.SysUtilsReplacement;
import com.ralvelor.swtools.core.service.runtime.classes.Classes;
import com.ralvelor.swtools.core.service.runtime.classes.TStringList;
import com.ralvelor.swtools.core.service.runtime.system.SysUtils;
import com.ralvelor.swtools.core.service.runtime.system.Utils_System;

import java.io.IOException;
import java.io.InputStream;

import mhc.runtime.pas.SYSTEM;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;

public class Idea2Text {
	/**
	 * Set by initializeModule so that later calls return at once.
	 */
	static boolean Idea2Text_loaded = false;

	public static @Nullable TStringList loadSysFileToStringList(@NonNull String fileName) {
		TStringList Result = new TStringList();
		// A null stream means the system file was not found and the method returns null; a read
		// failure also yields null, while an IOException raised when closing is swallowed and the
		// loaded list is still returned.
		try (InputStream file = PEApi.getPEApplicationNonNull().getSystemFile(UtilsFile.convertToOSPathFormat(fileName)))
		{
			if (null == file)
				return null;
			try {
				Result.loadFromStream(file);
			} catch (IOException e) {
				PEDebug.printStackTraceForDebug(e);
				Result = null;
			}
			try {file.close();} catch (IOException e) {PEDebug.printStackTraceForDebug(e);}
		}
		catch (IOException e) {}
		return Result;
	}

	public static @Nullable InputStream openSysInputStream(@NonNull String fileName) {
		return PEApi.getPEApplicationNonNull().getSystemFile(UtilsFile.convertToOSPathFormat(fileName));
	}
	
	public static boolean saveToFileEnh(TPE_Sts Supp, TStringList Str, @NonNull String Fn, boolean Fast, boolean AsqUser,
			@Nullable String lineBreak )
	{
    	String Adr;
	    // Retry budget for failed saves, consumed in the catch block below.
	    int WrtCount = 5; 
	    boolean Abort = false;
	    boolean Result = false;
	  	Adr = SysUtilsReplacement.extractFilePath(Fn);
	    do {
    		// A bare file name has an empty path and skips directory creation; if forceDirectories
    		// fails the loop ends at once with false.
    		if ( !Adr.isEmpty() )
    			if ( !SysUtilsReplacement.forceDirectories(Adr) )
    			{
    				Result = false;
    				Abort = true;
    			}
    		if ( !Abort )
				try
    			{
    				Str.saveToFile(Fn, lineBreak); //TODO: is result checked in saveToFile ?
    				Result = true;
    			} 
				catch (Exception e)
    			{
    				// With Fast false a failure retries while WrtCount is above zero, so 5 counts
    				// down to 0 and allows 6 attempts; with Fast true only WrtCount above 3
    				// retries, so 5 and 4 decrement and the failure at 3 aborts after 3 attempts.
    				if ( !Abort &&
    					 ((WrtCount > 0) && !Fast || (WrtCount > 3)) )
    				{
    					WrtCount--;
    					Result = false;
    				}
    				else
    				{
    					Abort = true;
    					Result = false;
    				}
    			}	
    		} while ( !Result && !Abort);
	    return Result;
	}

	public static boolean saveToFileIfDiff(TPE_Sts Supp, @NonNull TStringList Str, @NonNull String Fn, boolean Fast, boolean AsqUser)
	{
		TStringList CmpStr = null;
		try {
			// An exception while checking or loading the existing file is only logged, and control
			// falls through to a normal save.
			if ( Idea2Text.prjFileExists(Supp,Fn))
				{
				CmpStr = new TStringList();
				try {
					CmpStr.loadFromFile(Fn); //TODO: is result checked ?
					// Equal contents count as success without rewriting the file; the finally
					// block still destroys CmpStr on this early return.
					if (Utils_StrList.compareStringLists(Str, CmpStr))
						return true;
				} finally {
					CmpStr.Destroy();
				}
				}
		} catch (Exception e) {
			PEDebug.printStackTraceForDebug(e);
		}

		return Idea2Text.saveToFileEnh(Supp,Str,Fn,Fast,AsqUser, null);
	}

	public static boolean saveToFile(TPE_Sts Supp, @NonNull TStringList Str, @NonNull String Fn)
	{
		return Idea2Text.saveToFileEnh(Supp,Str,Fn,false,true, null); //TODO: inline this
	}

	public static boolean sysfileExists(@NonNull String relFileName)
	{
		return PEApi.getPEApplicationNonNull().fileExists(relFileName);	
	}

	/** finds the system file; on success function returns TRUE and sets directory to same directory as the found file
	 */
	public static boolean sysfile_Exists_GetDir(@NonNull String fileName, StringBuffer directory) {
		boolean exists;

		IPEApplication peApp = PEApi.getPEApplication();
		if (peApp == null)
			return false;
		
		exists = peApp.fileExists(fileName);
		if (!exists)
			return false;
		// The caller's buffer is cleared only after the file is known to exist, so on false it
		// keeps its old contents.
		directory.setLength(0);
		// The directory comes from the found file's location, passed through skonciLomitkem and
		// converted to Windows path format.
		directory.append(UtilsFile.convertToWinPathFormat(Utils_Files.skonciLomitkem(peApp.getSystemFileLocation(fileName))));
		return true;	
	}

	/**
	 * @param peSts PETemplate service
	 * @param fileName file to check
	 * 
	 * @return true if the file exists as project file or absolute file
	 */
	public static boolean prjFileExists(@Nullable TPE_Sts peSts, @NonNull String fileName) {
		boolean result;
		IFile projectFile;
		IFile projectRelPathFile;

		// Without a status, a project or a client project, existence is a plain file system check
		// on the given name.
		if (peSts == null ||
			peSts.Project == null ||
			peSts.Project.getClientProject() == null)
		{
			return SysUtilsReplacement.fileExists(fileName);
		}
		projectFile = peSts.Project.getClientProject().getProjectFile();
		if (projectFile == null)
			return false;
		
		IProject project = projectFile.getProject();
		assert project != null;
		// If the absolute name cannot be mapped into the Eclipse project the result is false even
		// when the file exists on disk; otherwise the workspace resource is checked first, then
		// the disk.
		projectRelPathFile = UtilsFile.getProjectFileFromAbsPath(fileName, project);
		if (projectRelPathFile == null)
			return false;
		
		if (projectRelPathFile.exists())
			return true;

		result = SysUtilsReplacement.fileExists(fileName);
		return result;
	}

	/**
	 * @return file system age in Delphi's FileAge semantic
	 */
	public static int sysfileAge(@NonNull String relFileName) {
		long lastModified;
		int fileAge;
		
		IPEApplication app = PEApi.getPEApplication();
		// Without an application, -1 is passed to the converter as the last-modified value.
		lastModified = (app != null) ? app.fileAge(relFileName) : -1;
		fileAge = SysUtilsReplacement.convertJavaLastModifiedToDelphiFileAge(lastModified);
		return fileAge;
	}
	
	/*TODO: move anywhere else ?*/
	public static @Nullable String findExistingComponentDriverScript(@NonNull String componentSubDir, @NonNull String relFileName, boolean mustExists)
	{
		if (relFileName.isEmpty())
			return null;
	    // The prefix compared is "Drivers" without the trailing backslash, so relFileName
	    // "Drivers\a.txt" with componentSubDir "Comp\" first tries "Comp\Drivers\a.txt".
	    if (relFileName.startsWith("Drivers\\".substring(0,"Drivers\\".length()-1))) 
	    {
		    if (sysfileExists(componentSubDir + relFileName))
		      return componentSubDir + relFileName;
	    }
	    // When mustExists is false, relFileName is returned unchecked.
	    if (mustExists) 
	    {
	    	if (!sysfileExists(relFileName))
	    		return null;
	    }	    
    	return relFileName;
	}

	public static void initializeModule() /* called to initialize (left-most, parent-most) module, the rest of modules are called automatically*/
	{
	    // basic init
		if (Idea2Text_loaded)
			return;
        // The flag is set before the initializers run, so a re-entrant call made during them
        // returns early.
        Idea2Text_loaded = true;

        SYSTEM.initializeModule();
        SysUtils.initializeModule();
		Classes.initializeModule();
		Utils_Files.initializeModule();
		Utils_Convert.initializeModule();
		PEtypes.initializeModule();
		TPE_Sts.initializeModule();
		Config.initializeModule();
		Utils_System.initializeModule();
		Utils_StrList.initializeModule();
		
		return;
	}
}
