/*
 * Pulls the clocks YAML out of a source file with ClocksYamlConverter, in either the current or
 * the legacy format. The stream overload does the work, and the other entry points delegate to it.
 * The file-path overload opens and closes the stream, the inherited hook always uses the current
 * format, and extractYamlGlobalInfo turns a YamlNotFoundException into null. A read IOException is
 * logged at INFO level and yields null.
 */
package com.ralvelor.swtools.clocks.wizards.importWizard;

import com.ralvelor.swtools.clocks.script.ClocksProfileInfo;
import com.ralvelor.swtools.clocks.script.ClocksYamlConverter;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.provider.configuration.storage.clock.StorageClocksConfiguration;
import com.ralvelor.swtools.provider.importer.YamlNotFoundException;
import com.ralvelor.swtools.utils.scripting.FileYamlContent;
import com.ralvelor.swtools.utils.wizards.importWizard.ASourcesImporter;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.logging.Level;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.SubMonitor;

import lombok.SneakyThrows;

public class ClocksSrcImporter  extends  ASourcesImporter<ClocksProfileInfo, StorageClocksConfiguration> {

	/**
	 * The stream is read but not closed here. The one-unit monitor is completed in finally on
	 * every path, and a YamlNotFoundException from the converter passes through to the caller.
	 */
	public static @Nullable FileYamlContent<ClocksProfileInfo, StorageClocksConfiguration> extractYaml(String filePath, InputStream iStrm, IProgressMonitor monitor, boolean legacy) throws YamlNotFoundException{
		SubMonitor subMonitor = SubMonitor.convert(monitor);
		subMonitor.setWorkRemaining(1);
		try {
			final ClocksYamlConverter clocksYamlConverter = new ClocksYamlConverter(legacy);
			FileYamlContent<ClocksProfileInfo, StorageClocksConfiguration> parsed = clocksYamlConverter.parse(iStrm);
			// Every group named BOARD_BootClockRUN gets the flag; if none has that name, no group
			// is marked.
			if (legacy && parsed != null) {
			    //workaround to choose one of runtime clock group as called from init
			    parsed.getFunctions().forEach(f -> {
                    if ("BOARD_BootClockRUN".equals(f.getName())) { //$NON-NLS-1$
                        f.setCalledFromInit(true);
                    }}
			        );
			}
			return parsed;
		}
		catch (IOException ex)
		{
	        LOGGER.log(Level.INFO, ex, () -> "Failed to parse file: " + filePath);//$NON-NLS-1$
		}
		finally {
			subMonitor.done();
		}
		
		return null;
	}

	@SneakyThrows
	public static @Nullable FileYamlContent<ClocksProfileInfo, StorageClocksConfiguration> extractYaml(String filePath, IProgressMonitor monitor, boolean legacy) {
		try (InputStream iStrm = new FileInputStream(filePath)) {
			return extractYaml(filePath, iStrm, monitor, legacy);	
		}
		catch (IOException ex)
		{
	        LOGGER.log(Level.INFO, ex, () -> "Failed to parse file: " + filePath);//$NON-NLS-1$
		}
		return null;
	}

	@Override
	protected @Nullable FileYamlContent<ClocksProfileInfo, StorageClocksConfiguration> extractYaml(String fileName,
			IProgressMonitor monitor) {
	    // Imports found by the base importer always use the current, non-legacy format.
	    return extractYaml(fileName, monitor, false);
	}

	/**
	 * Reads the YAML of a project source before the import; the stream belongs to the caller and
	 * is not closed here. Returns null when the source holds no clocks YAML.
	 */
	public @Nullable FileYamlContent<ClocksProfileInfo, StorageClocksConfiguration> extractYamlGlobalInfo(String filePath,
			InputStream inputStream, IProgressMonitor monitor) {
		try {
			return extractYaml(filePath, inputStream, monitor, false);
		} catch (YamlNotFoundException ex) {
			// A missing YAML block is reported only in the log, and the caller gets null.
			LOGGER.log(Level.INFO, ex, () -> "No clocks YAML found in file: " + filePath);//$NON-NLS-1$
		}
		return null;
	}

}
