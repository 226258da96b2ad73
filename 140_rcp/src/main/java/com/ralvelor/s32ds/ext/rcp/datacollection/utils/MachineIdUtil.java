/*
 * Produces a stable machine id for data collection as a lowercase hex string and caches it in a
 * ".machine_uuid" file beside the given log file. getMachineId first reuses a valid cached value,
 * then asks the operating system, then falls back to a random UUID, and saves the first value that
 * passes the hex check; otherwise it logs a warning and returns an empty string.
 */
package com.ralvelor.s32ds.ext.rcp.datacollection.utils;

import com.ralvelor.s32ds.ext.rcp.internal.datacollection.DataCollectionActivator;
import com.ralvelor.s32ds.ext.rcp.internal.datacollection.Messages;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.core.runtime.Platform;
import org.eclipse.osgi.util.NLS;

public class MachineIdUtil {

	private static final String MACHINE_UUID_FILE_NAME = ".machine_uuid";
	private static final String UUID_PREFIX = "UUID";
	private static final String WIN_GET_UUID_COMMAND = "wmic csproduct get UUID";
	private static final String LINUX_GET_UUID_COMMAND = "cat /etc/machine-id";
	/**
	 * Used with matches(), so the whole string must be one or more lowercase hex digits; an empty
	 * string never passes.
	 */
	private static final Pattern HEX_PATTERN = Pattern.compile("[0-9a-f]+");

	private MachineIdUtil() { }

	public static String getMachineId(String logLocation) {
		try {
			// For a log at /a/b/log.json this resolves to /a/b/.machine_uuid.
			Path path = Paths.get(logLocation).getParent().resolve(Paths.get(MACHINE_UUID_FILE_NAME));
			String id = getMachineUUIDFromFile(path);
			if(!id.isEmpty()){
				return id;
			}
			id = getOriginalMachineId();
			Matcher matcher = HEX_PATTERN.matcher(id);
			if(matcher.matches()){
				saveMachineId(id, path);
				return id;
			}else {
				DataCollectionActivator.getInstance()
										.logWarning(NLS.bind(Messages.MachineIdUtil_generating_random_machine_id, path.toString()));
				// Also reached when the system command printed nothing, because its empty result
				// fails the pattern.
				id = genearteMachineId();
				matcher = HEX_PATTERN.matcher(id);
				if(matcher.matches()) {
					saveMachineId(id, path);
					return id;
				}
			}
		}catch (IOException ex) {
			DataCollectionActivator.getInstance().logError(ex.getMessage(), ex);
		}
		DataCollectionActivator.getInstance().logWarning(Messages.MachineIdUtil_cannot_create_machine_id);
		return "";
	}

	private static void saveMachineId(String id, Path path) throws IOException{
		// Writing with only CREATE does not truncate, so deleting first stops bytes of a longer
		// old value from trailing the new id.
		if(Files.exists(path)) {
			Files.delete(path);
		}
		Files.writeString(path, id, StandardOpenOption.CREATE);
	}

	private static String getMachineUUIDFromFile(Path path) throws IOException{
		if(Files.exists(path)){
			// The content must be hex digits only; a trailing newline or space fails the check and
			// the id is derived again.
			String id = Files.readString(path);
			Matcher matcher = HEX_PATTERN.matcher(id);
			if(matcher.matches()){
				return id;
			}
		}
		return ""; //$NON-NLS-1$
	}

	public static String genearteMachineId() throws IOException{
		return formatUUID(UUID.randomUUID().toString());
	}

	public static String getOriginalMachineId() throws IOException{
		// Every OS other than Windows is treated like Linux.
		String command = Platform.getOS().equals(Platform.OS_WIN32) ? WIN_GET_UUID_COMMAND : LINUX_GET_UUID_COMMAND;
		Process process  = Runtime.getRuntime().exec(command);
		try (BufferedReader br = new BufferedReader(new InputStreamReader(process.getInputStream()))) {
			String readLine = null;
			while ((readLine = br.readLine()) != null) {
				// Skips the "UUID" header line and blank lines; the first other line is taken as
				// the id.
				if(!readLine.startsWith(UUID_PREFIX) && !readLine.isBlank()) {
					return formatUUID(readLine);
				}
			}
		} finally {
			try {
				process.getOutputStream().close();
				process.getErrorStream().close();
			} finally {
				process.destroy();
			}
		}
		return ""; //$NON-NLS-1$
	}

	private static String formatUUID(String id) {
		// For example " 12AB-34cd\n" becomes "12ab34cd".
		return id.trim().replace("-", "").toLowerCase();
	}
}
