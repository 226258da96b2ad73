/*
 * Parses GDB's console listing of defined variables into GlobalVariableImpl entries grouped by
 * source file. The constructor runs parseOutput once. It scans console records in order and
 * ignores everything before the "All defined variables" header. After that, each path line opens a
 * new sorted set, each declaration line adds a variable to that set, and each "File " or
 * "Non-debugging symbols" marker stores the current set. Results go into a flat list and into a
 * map from OS path string to set, and the getters return both.
 */
package com.ralvelor.s32ds.debug.ide.global.variables.model;

import com.ralvelor.s32ds.debug.ide.global.variables.Activator;
import com.ralvelor.s32ds.debug.ide.global.variables.S32GlobalVariablesMessages;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.SortedSet;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.cdt.dsf.mi.service.command.output.MIConsoleStreamOutput;
import org.eclipse.cdt.dsf.mi.service.command.output.MIOOBRecord;
import org.eclipse.cdt.dsf.mi.service.command.output.MIOutput;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;

/**
 * CDT's MI output classes are internal API, and this silences the restricted-access warnings about
 * them.
 */
@SuppressWarnings("restriction")
public class LegacyGlobalVariablesResult extends IGlobalVariablesResult{

	private static final String LINE_SEPARATOR = ":";
	/**
	 * Console text carries its escapes literally, so these markers and patterns match a backslash
	 * followed by n rather than a newline.
	 */
	private static final String FILE_PATH_REGEX = ".*:\\\\n";
	private static final String NON_DEBUGGING_SYMBOLS = "\\nNon-debugging symbols:\\n";
	private static final String ALL_DEFINED_VARIABLES = "All defined variables:\\n";
	private static final String FILE = "\\nFile ";
	private static final String VAR_REGEX = ".* .*;\\\\n";
	
	private static final String STATIC = "static";
	
	/**
	 * Global var regex no pointers (or simple one)
	 */
	private static final String GLOBAL_VAR_REGEX_NO_POINTERS = "\\b([\\w\\s\\*]+)\\b\\s+(\\w+(?:\\[\\d*\\])*(?:\\[\\d*\\])*)\\s*;";

	/**
	 * Global var regex for pointers
	 */
	private static final String GLOBAL_VAR_REGEX_POINTERS = "\\b(\\w+\\s*(\\*+))\\s*(\\w+(?:\\[\\d*\\])?)\\s*(?:,\\s*(\\w+\\s*(\\*+))\\s*(\\w+(?:\\[\\d*\\])?))*\\s*;";
	private List<GlobalVariableModel> globalVariables;
	/**
	 * Each value is the same set object whose entries were also copied into globalVariables.
	 */
	private Map<String, SortedSet<GlobalVariableModel>> path2globalVariables;
	private Pattern pattern;

	
	public LegacyGlobalVariablesResult(MIOutput record, String elfDirectory) {
		super(record);
		parseOutput(record, elfDirectory);
	}

	private void parseOutput(MIOutput record, String elfDirectory) {
		globalVariables = new ArrayList<>();
		path2globalVariables = new HashMap<>();
		boolean wasAllVaraiblesDefined = false;
		MIOOBRecord[] mioobRecords = record.getMIOOBRecords();
		IPath lastPath = null;
		TreeSet<GlobalVariableModel> lastList = null;
		out:
		for(MIOOBRecord mioobRecord : mioobRecords) {
			if(!(mioobRecord instanceof MIConsoleStreamOutput)) {
				continue;
			}
			MIConsoleStreamOutput consoleStreamOutput = (MIConsoleStreamOutput) mioobRecord;
			if(!wasAllVaraiblesDefined) {
				if(consoleStreamOutput.getCString().equals(ALL_DEFINED_VARIABLES)) {
					wasAllVaraiblesDefined = true;
				}
			} else {
				if(consoleStreamOutput.getCString().equals(NON_DEBUGGING_SYMBOLS)) {
					if(lastList != null && !lastList.isEmpty()) {
						globalVariables.addAll(lastList);
						path2globalVariables.put(lastPath.toOSString(), lastList);
					}
				} else if(consoleStreamOutput.getCString().equals(FILE)) {
					// A new file section closes the previous one; at the first marker lastList is
					// still null, so nothing is stored.
					if(lastList != null && !lastList.isEmpty()) {
						globalVariables.addAll(lastList);
						path2globalVariables.put(lastPath.toOSString(), lastList);
					}
					continue out;
					//We obtained the file path
				} else if(consoleStreamOutput.getCString().matches(FILE_PATH_REGEX)) {
					//Add current path and the variables
					lastPath = new Path(consoleStreamOutput.getCString().substring(
							0, consoleStreamOutput.getCString().lastIndexOf(LINE_SEPARATOR.charAt(0))));
					// The path is the text before the last colon, so src/main.c:\n gives
					// src/main.c. A relative path is joined to elfDirectory, giving for example
					// /w/Debug/src/main.c, and the raw path is kept if that file does not exist.
					IPath pathToUse = lastPath;
					if(!lastPath.isAbsolute()) {
						lastPath = new Path(elfDirectory + "/" + lastPath.toOSString());
					}
					//If we cannot see the file, well, use the path we got from ELF File
					if(!new File(lastPath.toOSString()).exists()) {
						lastPath = pathToUse;
					}
					// Each file gets a fresh TreeSet, so its variables sort by name and duplicate
					// names in one file collapse to one entry.
					lastList = new TreeSet<>();
					continue out;
				} else if(consoleStreamOutput.getCString().matches(VAR_REGEX)){
					//Add current var to list
					String description = consoleStreamOutput.getCString().substring(0, consoleStreamOutput.getCString().indexOf("\\n"));
					// The keyword "static" is removed so the patterns see only the type
					// and the name; it is a whole word, or follows the line number's escaped tab.
					String globalvar = description.replaceAll("(?:(?<=\\\\t)|\\b)" + STATIC + "\\b", "");
					
					//find a global var line, using regex
					pattern = Pattern.compile(GLOBAL_VAR_REGEX_NO_POINTERS);
					// Both matchers are built up front, but the pointer pattern is consulted only
					// when the plain one fails. For char *p; the plain pattern fails because a
					// name cannot begin with '*', and the pointer pattern's third group gives p.
					Matcher matcher= pattern.matcher(globalvar);
					pattern = Pattern.compile(GLOBAL_VAR_REGEX_POINTERS);
					Matcher matcher1= pattern.matcher(globalvar);
					
					String type = null;
					String name = null;
					String array = "";
					
					if (matcher.find()) {
					    type = matcher.group(1).trim();
					    name = matcher.group(2).trim();
					    
					    //Check if the variable has array inside it.
						if(name.contains("[")) {
	    						// Array suffixes move from name to type: the name buf[8] gives
	    						// array [8], the type gains [8], and the name becomes buf.
	    						array = name.substring(name.indexOf('['), name.lastIndexOf(']') + 1);
							type = type + array;
							name = name.replace(array,"");
						}
					} else if(matcher1.find()){
					    // it's a pointer
					    type = matcher1.group(1).trim();
					    name = matcher1.group(3).trim();
					    
					  //Check if the variable has array inside it.
						if(name.contains("[")) {
	    						array = name.substring(name.indexOf('['), name.lastIndexOf(']') + 1);
							type = type + array;
							name = name.replace(array,"");
						} 
					}else{
						 // For void (*handler)(int); the text inside the first parentheses is
						 // *handler, the name is handler, and the type becomes void (*)(int).
						 if(globalvar.contains("(") && globalvar.contains(")")) {
	    						// it's a function pointer or a pointer array
							int open = globalvar.indexOf('(');
							int close = globalvar.indexOf(')');
							array = globalvar.substring(open + 1, close);
							name = array.replace("*","");
							if(array.contains("[")) {
								// For a pointer array such as *tbl[4], the name stops at the
								// bracket, giving tbl.
								name = array.substring(0, array.indexOf('[')).replace("*","");;
							} 
							type = (globalvar.substring(0, open + 1)
									+ array.replaceFirst(Pattern.quote(name), "")
									+ globalvar.substring(close)).replace(";", "");
						 }
					}

					String[] splitString = description.split(LINE_SEPARATOR);
					int line = -1;
					try {
						// The line number is the text before the first colon, such as 12. A
						// non-numeric prefix is logged and leaves -1.
						line = Integer.parseInt(splitString[0]);
					} catch (NumberFormatException e) {
						Activator.getInstance().logWarning(e.getMessage(), e.getCause());
					}
					IPath path = lastPath;
					try {
						// Types containing the exception message are dropped, and so are lines
						// that come before any path line. A line that no branch recognised leaves
						// type null, and the exception that follows is logged below, so that line
						// is skipped too.
						if(path != null && !type.contains(S32GlobalVariablesMessages.GlobalVar_Exception)) {
							GlobalVariableModel globalVariableModel = new GlobalVariableImpl(name, path, type, line, description);
							lastList.add(globalVariableModel);
						}
					} catch (Exception e) {
						Activator.getInstance().logError(e.getMessage(), e);
					}
				}
			}
		}
		//if for some reason we exit the parsing without adding the list of variables,
		//add the list to the list of global variables
		if(lastList != null && !path2globalVariables.containsKey(lastPath.toOSString())) {
			globalVariables.addAll(lastList);
			path2globalVariables.put(lastPath.toOSString(), lastList);
		}	
		
	}

	@Override
	public List<GlobalVariableModel> getGlobalVariables() {
		return globalVariables;
	}

	@Override
	public Map<String, SortedSet<GlobalVariableModel>> getPath2GlobalVariables() {
		return path2globalVariables;
	}

}
