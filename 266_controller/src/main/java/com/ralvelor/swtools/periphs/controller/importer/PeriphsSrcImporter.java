/*
 * Reads a peripherals source file and parses the YAML embedded in it with
 * PeripheralsYamlConverter, returning null when the file cannot be read or parsed. The file-path
 * entry point and the stream entry point both lead into one static helper, which the project
 * importer also calls directly; callers that open a stream close it themselves.
 */
package com.ralvelor.swtools.periphs.controller.importer;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.yaml.IYamlStorable;
import com.ralvelor.swtools.periphs.model.yaml.PeripheralsYamlConverter;
import com.ralvelor.swtools.periphs.model.yaml.PeriphsProfileInfo;
import com.ralvelor.swtools.provider.importer.YamlNotFoundException;
import com.ralvelor.swtools.utils.scripting.FileYamlContent;
import com.ralvelor.swtools.utils.wizards.importWizard.ASourcesImporter;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.logging.Level;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.SubMonitor;

@Deprecated
public class PeriphsSrcImporter extends ASourcesImporter<@NonNull PeriphsProfileInfo, @NonNull IYamlStorable> {

	@Nullable
	@Override
	public FileYamlContent<@NonNull PeriphsProfileInfo, @NonNull IYamlStorable> extractYaml(@NonNull String fileName, @NonNull IProgressMonitor monitor) {
		// Try-with-resources closes the file after parsing, including when the helper returns
		// null.
		try (InputStream iStrm = new FileInputStream(fileName)) {
			return extractYamlFromInpStrm(fileName, iStrm, monitor);
		} catch (IOException e) {
			// Open and read failures are logged at INFO and end in null, while parse failures
			// inside the helper are logged as SEVERE.
			LOGGER.log(Level.INFO, "Failed to parse file: " + fileName, e);
		}
		return null;
	}

	@Override // for preparedImport investigation (before final import)
	@Nullable
	public FileYamlContent<@NonNull PeriphsProfileInfo, @NonNull IYamlStorable> extractYamlGlobalInfo(@NonNull String relFileName,
			@NonNull InputStream iStrm, IProgressMonitor monitor) {
		// The global-info check runs the same full parse as the normal extraction.
		return extractYamlFromInpStrm(relFileName, iStrm, monitor);
	}

	@Nullable
	static FileYamlContent<@NonNull PeriphsProfileInfo, @NonNull IYamlStorable> extractYamlFromInpStrm(@NonNull String fileName, @NonNull InputStream iStrm,
			@NonNull IProgressMonitor monitor) {
		// The monitor gets one unit of work for the single parse step, and the finally block marks
		// it done even when parsing fails.
		SubMonitor subMonitor = SubMonitor.convert(monitor);
		subMonitor.setWorkRemaining(1);
		try {
			return new PeripheralsYamlConverter().parse(iStrm);
		} catch (IOException | YamlNotFoundException e) {
			// A read error or missing YAML is logged and falls through to a null result.
			LOGGER.log(Level.SEVERE, "Cannot import file: " + fileName, e);
		} finally {
			subMonitor.done();
		}
		return null;
	}
}
