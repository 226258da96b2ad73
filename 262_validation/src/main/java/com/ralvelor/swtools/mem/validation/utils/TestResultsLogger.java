package com.ralvelor.swtools.mem.validation.utils;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.mem.validation.Activator;
import com.ralvelor.swtools.mem.validation.Messages;
import com.ralvelor.swtools.mem.validation.codgen.CgenManager;
import com.ralvelor.swtools.mem.validation.model.VRunResult;
import com.ralvelor.swtools.mem.validation.model.scenarios.VTable;
import com.ralvelor.swtools.mem.validation.model.scripts.VScript;
import com.ralvelor.swtools.mem.validation.table.params.VParamVariation;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Objects;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.swt.graphics.Point;

/**
 * Utility class for saving results to a file
 */
public class TestResultsLogger {
	
	// ~~~~~~~~~~~~~~~~~~~~~~~~~~~~ streams for logging the results ~~~~~~~~~~~~~~~~~~~~~~~~~~~~
	private @Nullable static PrintWriter pw; // print writer which writes in log file
	
	// ~~~~~~~~~~~~~~~~~~~~~~~~~~~ filesystem constants ~~~~~~~~~~~~~~~~~~~~~~~~~~~
	public static final char HEADER_PATTERN = '#';		// characters which form the header line/pattern
	public static final int HEADER_LINE_SIZE = 100;			// total size of a header line
	
	public static final int HEADER_STARTSPACE_SIZE = 20; 	// fill space from header 
	public static final int HEADER_MIDSPACE_SIZE = 6;		// space between header parts
	
	public static final String PY_EXTENSION = ".py";			// extension for python script files
	public static final String TEST_PREFIX = "test_";			// prefix for results log file and python script file names
	
	private final static Logger LOGGER = LogManager.getLogger(TestResultsLogger.class); 
	
	/**
	 * Length of the fixed header parts, i.e. everything except the script name and the run number,
	 * which buildHeaderLine adds per call.
	 */
	public static final int headerTemplSize = HEADER_STARTSPACE_SIZE + 
										      Messages.ResultHeader.length() + 
										      " ".length() + 
										      HEADER_MIDSPACE_SIZE + 
										      Messages.RunHeader.length();
	
										      
	/**
	 * Build the header line and append it, followed by the results string, to the log file
	 * @param logDestDir - directory path
	 * @param logFileName - file name
	 * @param results - log results
	 * @param scriptName - script name
	 * @param numRun - zero-based run index
	 */
	public static void appendResultsToFile(@Nullable String logDestDir, @Nullable String logFileName, @Nullable String results, @Nullable String scriptName, int numRun) {
		
		try {
			// A null directory, file name or script name silently skips logging.
			if (logDestDir == null || logFileName == null || scriptName == null) {
				return;
			}
			
			String logFilePath = logDestDir + File.separator + logFileName;
			File logFile = new File(logFilePath);
			if (!logFile.exists()) {
                if (!logFile.createNewFile()) {
                    // Like every other failure here, this is logged as a warning and never
                    // reaches the caller.
                    throw new Exception("Can't create new log file at: [" + logFilePath + "]");
                }
			}
			
			// The header shows a one-based run number. getLogPart passes numRun + 1 to
			// buildHeaderLine so that its header matches the one written here.
			numRun++;
			// Opened in append mode, so each run adds a new section instead of overwriting earlier
			// ones.
			pw = new PrintWriter(new OutputStreamWriter(new FileOutputStream(new File(logFilePath), true), StandardCharsets.UTF_8), true);
			String logPartHeader = buildHeaderLine(scriptName, numRun);
			
			@Nullable PrintWriter pwLoc = pw;
			if (pwLoc != null){
				
				pwLoc.write(logPartHeader);
				pwLoc.write(CgenManager.LINE_SEPARATOR);
				pwLoc.write(CgenManager.LINE_SEPARATOR);
				
				pwLoc.write(results);
				pwLoc.write(CgenManager.LINE_SEPARATOR);
				pwLoc.flush();
			
			} 
			
		} catch (Exception ex) {
			LOGGER.warning(ex.getMessage());
		} finally {
			@Nullable PrintWriter pwClose = pw;
			if (pwClose != null) {
				pwClose.close();
			}
		}
		
	}
	
	/**
	 * Create the header line - the header part from the log file
	 * @param scriptName
	 * @param numRun
	 * @return header line
	 */
	public static String buildHeaderLine(String scriptName, int numRun) {
		
		// Layout: 20 '#', result label, script name, space, 6 '#', run label, space, run number,
		// space, then '#' filler. getLogPart compares whole lines with this output, so both sides
		// must build it identically.
		StringBuilder buffer = new StringBuilder();
		
		char startSpace[] = new char[HEADER_STARTSPACE_SIZE];
		Arrays.fill(startSpace, HEADER_PATTERN);
		
		char midSpace[] = new char[HEADER_MIDSPACE_SIZE];
		Arrays.fill(midSpace, HEADER_PATTERN);
		
		buffer.append(startSpace);
		buffer.append(Messages.ResultHeader);
		buffer.append(scriptName);
		buffer.append(" ");
		buffer.append(midSpace);
		buffer.append(Messages.RunHeader);
		buffer.append(" ");
		buffer.append(numRun);
		buffer.append(" ");
		
		int headerLinePartSize = headerTemplSize + scriptName.length() + String.valueOf(numRun).length();
		
		
		int headerLineSizeToFill = HEADER_LINE_SIZE - headerLinePartSize;
		char endSpace[] = new char[headerLineSizeToFill];
		Arrays.fill(endSpace, HEADER_PATTERN);
		
		buffer.append(endSpace);
		
		return buffer.toString();
	}
	
	
	/**
	 * Get the PHY training log file name - for this specific cell parameter set
	 * @param cell
	 * @return log file name
	 */
	public static String getPhyTrainingLogFile(VParamVariation cell) {
		Point pos = cell.getPos();
		
		// The column offset is subtracted from y before encoding, so file names use table-relative
		// positions.
		String posStr = getPosStr(new Point(pos.x, pos.y - cell.getParent().getColumnOffset()));
		
		String tableId = cell.getParent().getId();
		
		return "phy_training_" + tableId + posStr + ".log";
	}


	/**
	 * Get the PHY training log file path (under the logs folder in the current workspace)
	 * @param cell
	 * @return log file full path
	 */
	public static String getPhyTrainingLogFilePath(VParamVariation cell) {
		String logDestDir = Activator.getDefault().getConfigManager().getLogsFolder();
		String logFileName = getPhyTrainingLogFile(cell);
		
		return logDestDir + File.separator + logFileName;
	}
	
	/**
	 * Get the Figure log file name
	 * @param cell
	 * @return
	 */
	public static String getFigureLogFile(VParamVariation cell) {
		Point pos = cell.getPos();
		
		String posStr = getPosStr(new Point(pos.x, pos.y - cell.getParent().getColumnOffset()));
		
		String tableId = cell.getParent().getId();
		
		return "figure_" + tableId + posStr + ".png";
	}

	/**
	 * Get the Vref log file path
	 * @param cell
	 * @return
	 */
	public static String getVrefLogFilePath(VParamVariation cell) {
		String logDestDir = Activator.getDefault().getConfigManager().getLogsFolder();
		String logFileName = getVrefLogFile(cell);
		
		return logDestDir + File.separator + logFileName;
	}

	/**
	 * Get the Vref log file name
	 * @param cell
	 * @return Json file name
	 */
	public static String getVrefLogFile(VParamVariation cell) {
		Point pos = cell.getPos();
		
		String posStr = getPosStr(new Point(pos.x, pos.y - cell.getParent().getColumnOffset()));
		
		String tableId = cell.getParent().getId();
		
		return "vref_info_" + tableId + posStr + ".json";
	}
	
	/**
	 * Get the Figure log file path (under the logs folder in the current workspace)
	 * @param cell
	 * @return
	 */
	public static String getFigureLogFilePath(VParamVariation cell) {
		String logDestDir = Activator.getDefault().getConfigManager().getLogsFolder();
		String logFileName = getFigureLogFile(cell);
		
		return logDestDir + File.separator + logFileName;
	}
	
	
	/**
	 * Get the name of the log file for this VRunResult
	 * @param runResult
	 * @return log file name
	 */
	public static String getLogFile(VRunResult runResult) {
		Point pos = runResult.getParamVariation().getPos();
		
		String posStr = getPosStr(new Point(pos.x, pos.y - runResult.getParamVariation().getParent().getColumnOffset()));
		
		String tableId = runResult.getParamVariation().getParent().getId();
		
		return TEST_PREFIX + tableId + posStr + ".log";
	}

	public static String getLogFile(VTable spinTbl, VParamVariation paramVar) {

		// Uses the raw position without subtracting the column offset, unlike the VRunResult
		// overload.
		String posStr = getPosStr(Objects.requireNonNull(paramVar.getPos()));
		
		String tableId = spinTbl.getId();
		
		return TEST_PREFIX + tableId + posStr + ".log";
	}

	public static String getLogFilePath(VTable spinTbl, VParamVariation paramVar) {
		String logDestDir = Activator.getDefault().getConfigManager().getLogsFolder();
		String logFileName = getLogFile(spinTbl, paramVar);
		
		return logDestDir + File.separator + logFileName;
	}
	
	/**
	 * Get the path of the results log file for this VRunResult
	 * @param runResult
	 * @return path to the file
	 */
	public static String getLogFilePath(VRunResult runResult) {
		String logDestDir = Activator.getDefault().getConfigManager().getLogsFolder();
		String logFileName = getLogFile(runResult);
		
		return logDestDir + File.separator + logFileName;
	}
	
	
	/**
	 * Get the log part (a sequential function test part from the log file) which corresponds to this VRunResult
	 * @param logFile - log file
	 * @param runResult - VRunResult 
	 * @return log part, or null if the file could not be read
	 */
	public static @Nullable String getLogPart(File logFile, VRunResult runResult) {
        String logPart = null;

        final String scriptName = runResult.getScriptConfig().getScript().getId();
        final int numRun = runResult.getNumRun();
        // The zero-based run index is shifted to match the one-based header written by
        // appendResultsToFile.
        final String logPartHeader = buildHeaderLine(Objects.requireNonNull(scriptName), numRun + 1);
        boolean logPartFound = false;

        try {
            try (
                    final FileInputStream inputStream = new FileInputStream(logFile)) {
                try (final Reader fileReader = new InputStreamReader(inputStream, StandardCharsets.UTF_8)) {
                    try (final BufferedReader buffReader = new BufferedReader(fileReader)) {
                        StringBuilder strBuff = new StringBuilder();

                        String line = null;
                        while ((line = buffReader.readLine()) != null) {
                            if (!logPartFound) {
                                // The header comparison ignores case. Lines before the matching
                                // header are skipped.
                                if (line.equalsIgnoreCase(logPartHeader)) {
                                    strBuff.append(line).append(CgenManager.LINE_SEPARATOR);
                                    logPartFound = true;
                                }
                            } else {
                                // The section ends at the next line that lineIsHeader recognises,
                                // or at end of file.
                                if (lineIsHeader(line)) {
                                    break;
                                }
                                strBuff.append(line).append(CgenManager.LINE_SEPARATOR);
                            }
                        }

                        // If no header matched, an empty string is returned, not null. Null means
                        // only that reading failed.
                        logPart = strBuff.toString();
                        strBuff = null;
                    }
                }
            }
        } catch (Exception ex) {
            LOGGER.info(ex.getMessage());
            return null;
        }
        
        return logPart;
	}


	/**
	 * A negative y is encoded as its absolute value with an "i" suffix so it cannot collide with a
	 * positive one. (2, -3) gives "_2_3i_", while (2, 3) gives "_2_3_".
	 */
	public static String getPosStr(Point pos) {
		
		if (pos.y < 0) {
			return "_" + pos.x + "_" + Math.abs(pos.y) + "i_";
		} else {
			return "_" + pos.x + "_" + pos.y  + "_";
		}
	}
	
	
	/**
	 * Get the name of the test script for this VScript and cell position
	 * @param paramVar - Test cell position
	 * @param script - VScript
	 * @return
	 */
	public static String getScriptFileName(VParamVariation paramVar, VScript script) {
		String posStr = getPosStr(Objects.requireNonNull(paramVar.getPos()));
		
		return TEST_PREFIX + paramVar.getParent().getId() + "_" + script.getId() + posStr + PY_EXTENSION;
	}
	
	
	/**
	 * Get the path of the test script corresponding to the given VScript (under the scripts folder in the current workspace)
	 * @param paramVar - Test cell position
	 * @param script - VScript
	 * @return path to python script file
	 */
	public static String getScriptFilePath(VParamVariation paramVar, VScript script) {
		String scriptDestDir = Activator.getDefault().getConfigManager().getScriptsFolder();
        final String scriptFileName = getScriptFileName(paramVar, script);
		
		return scriptDestDir + File.separator + scriptFileName;
	}
	
	/**
	 * Checks if a line from the log file is a header line (contains the header pattern)
	 * @param line - a line from the log file
	 * @return true if header, false otherwise
	 */
	public static boolean lineIsHeader(String line){

		char startSpace[] = new char[HEADER_STARTSPACE_SIZE];
		Arrays.fill(startSpace, HEADER_PATTERN);
		
		char midSpace[] = new char[HEADER_MIDSPACE_SIZE];
		Arrays.fill(midSpace, HEADER_PATTERN);
		
		StringBuilder patternBuffer = new StringBuilder();
		patternBuffer.append(startSpace);
		patternBuffer.append(Messages.ResultHeader);
		
		// The result label becomes part of a regex, so any regex metacharacters in it take their
		// regex meaning. find() matches the prefix anywhere in the line.
		Pattern p = Pattern.compile(patternBuffer.toString());
		
		Matcher m = p.matcher(line);
		 
		return m.find();
	}
	
	
	/**
	 * Load a file
	 * @param file	- file to be loaded
	 * @return	- the text content of the file, or null if it could not be read
	 */
	public static @Nullable String loadFile(File file){
		
		String textContent = null;
	
    
		try {
			try (
					final FileInputStream inputStream = new FileInputStream(file)) {
				try (final Reader fileReader = new InputStreamReader(inputStream, StandardCharsets.UTF_8)) {
					try (final BufferedReader buffReader = new BufferedReader(fileReader)) {
						StringBuilder strBuff = new StringBuilder();
						String line = null;

						while ((line = buffReader.readLine()) != null) {
							// Every line, including the last, ends with
							// CgenManager.LINE_SEPARATOR, whatever line endings the file had.
							strBuff.append(line).append(CgenManager.LINE_SEPARATOR);
						}

						textContent = strBuff.toString();
					}
				}
			}
	   
		}  catch (IOException ex) {
			LOGGER.info(ex.getMessage());
			return null;
		}
		
		return textContent;
	}
	
	
	/**
	 * Load the contents of the test script corresponding to the given VScript (under the scripts folder in the current workspace)
	 * @param paramVar - position in the test table
	 * @param script - VScript
	 * @return python script contents
	 */
	public static @Nullable String loadTestScript(VParamVariation paramVar, VScript script) {
			
		String scriptDestDir = Activator.getDefault().getConfigManager().getScriptsFolder();
		
		String scriptFileName = getScriptFileName(paramVar, script);
		String scriptFilePath = scriptDestDir + File.separator + scriptFileName;
		
		// A missing script yields the ScriptNotGenerated message text rather than null. Null is
		// returned only on a read error.
		if(!(new File(scriptFilePath)).exists()){
			return Messages.ScriptNotGenerated;
		}
		
		String textContent = null;
		try {
			try (
	                final InputStream inputStream = new FileInputStream(scriptFilePath)) {
				try (final Reader fileReader = new InputStreamReader(inputStream, StandardCharsets.UTF_8)) {
					try (final BufferedReader bufferReader = new BufferedReader(fileReader)) {
						StringBuilder strBuff = new StringBuilder();
						String line = "";

						while ((line = bufferReader.readLine()) != null) {
							strBuff.append(line).append(CgenManager.LINE_SEPARATOR);
						}

						textContent = strBuff.toString();
					}
				}
			}
	
		}  catch (IOException ex) {
			LOGGER.info( ex.getMessage());
			return null;
		}
		return textContent;
	}
	
	
	/**
	 * Save the contents of the test script corresponding to the given VScript and cell
	 * @param script
	 * @param paramVar
	 * @param contents
	 * @return
	 */
	public static boolean saveTestScript(VScript script, VParamVariation paramVar, String contents) {

		String scriptDestDir = Activator.getDefault().getConfigManager().getScriptsFolder();

		String scriptFileName = getScriptFileName(paramVar, script);
		String scriptFilePath = scriptDestDir + File.separator + scriptFileName;

		// Returns true unconditionally; the outcome of the write is not inspected here.
		FileUtils.writeTextFile(scriptFilePath, contents);

		return true;
	}
	
}
