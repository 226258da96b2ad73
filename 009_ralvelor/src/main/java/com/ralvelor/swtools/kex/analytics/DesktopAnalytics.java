/*
 * Records desktop analytics as text lines appended to one UTF-8 log file in a given directory, and
 * stores project content as separate files beside it. Action and session lines are comma-joined
 * key=value pairs stamped with the current time in milliseconds; session lines also carry the
 * machine hash computed at construction. uploadAnalytics zips the selected files from that
 * directory into an HTTP request body, checks the first reply line, and deletes the sent files
 * only after an "OK:" reply. logSessionStart and logSessionStop share sessionStarted to measure
 * session length.
 */
package com.ralvelor.swtools.kex.analytics;

import com.ralvelor.annotation.NonNull;
import com.ralvelor.swtools.kex.api.MfactApiFactory;
import com.ralvelor.swtools.kex.api.internal.HttpHelper;
import com.ralvelor.swtools.kex.exceptions.MfactServerError;
import com.ralvelor.swtools.kex.proxy.IProxyConfiguration;
import com.ralvelor.swtools.kex.utils.MiscUtils;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.URISyntaxException;
import java.net.UnknownHostException;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.text.MessageFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.function.Consumer;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class DesktopAnalytics extends AbstractAnalytics {
	public static final @NonNull String ANALYTICS_LOG = "analytics.log"; //$NON-NLS-1$
	/**
	 * Set by logSessionStart and read by logSessionStop; both values are milliseconds since the
	 * epoch, and it stays 0 until a start is logged.
	 */
	long sessionStarted = 0;
	long sessionEnded = 0;
	/**
	 * Replaced in each constructor by generateMachineHash; setMachineID can override it later.
	 */
	@NonNull String machineID = ""; //$NON-NLS-1$
	@NonNull protected static Logger LOGGER = Logger.getLogger(DesktopAnalytics.class.getName());

	private @NonNull File analyticsDirectory;
	private @NonNull String apiVersion = "4.0"; //$NON-NLS-1$

	public DesktopAnalytics(@NonNull File analyticsDirectory, @NonNull String apiVersion) {
		this.analyticsDirectory = analyticsDirectory;
		this.apiVersion = apiVersion;
		machineID = generateMachineHash();
	}

	/**
	 * Unlike the other constructor, this one sets the inherited uploadToolId, which forms part of
	 * the upload URL.
	 */
	public DesktopAnalytics(@NonNull File analyticsDirectory, int uploadToolId, @NonNull String apiVersion) {
		this.analyticsDirectory = analyticsDirectory;
		this.apiVersion = apiVersion;
		this.uploadToolId = uploadToolId; 
		machineID = generateMachineHash();
	}

	/**
	 * Synchronized so that concurrent callers cannot interleave partial lines; the file is opened
	 * in append mode on every call, which creates it if missing, and any failure is only logged so
	 * the caller never sees an exception.
	 */
	synchronized void appendLineToLogFile(@NonNull String line) {
		try (PrintWriter out = new PrintWriter( new BufferedWriter(
				new OutputStreamWriter(
						 new FileOutputStream(
								new File(analyticsDirectory, ANALYTICS_LOG), true), 
						Charset.forName("UTF-8")))) ) { //$NON-NLS-1$
	        out.println(line);
	    } catch (Exception e) {
	    	LOGGER.log(Level.WARNING, "Cannot save log entry for analytics", e); //$NON-NLS-1$
	    }
		
		}

	/* (non-Javadoc)
	 * @see com.ralvelor.swtools.kex.analytics.AbstractAnalytics#logUserAction(int, java.lang.String, java.lang.String, java.lang.String, java.lang.String)
	 */
	@Override
	public void logUserAction(int toolId, String projectId, String action, String actionData, String actionTarget) {
		if ( !isAnalyticsEnabled() ) {
			return;
		}
		Calendar cal = Calendar.getInstance(Locale.ENGLISH);
		long timestamp = cal.getTimeInMillis();

		// The {0,number,#} pattern prints the timestamp without grouping separators, so 1234567
		// becomes "timestamp=1234567" rather than "1,234,567".
		appendLineToLogFile(MiscUtils.joinCsvValues(
					MessageFormat.format("Action:timestamp={0,number,#}", timestamp ), //$NON-NLS-1$
					"tool=" + Integer.toString(toolId), //$NON-NLS-1$
					"id=" + projectId, //$NON-NLS-1$
					"action=" + action, //$NON-NLS-1$
					"actionData=" + actionData, //$NON-NLS-1$
					"actionTarget=" + actionTarget //$NON-NLS-1$
				));
	}

	public void logSessionData(@NonNull String ...data) {
		Calendar cal = Calendar.getInstance(Locale.ENGLISH);
		long timestamp = cal.getTimeInMillis();
		StringBuilder dataBuilder = new StringBuilder();
		// Arguments are taken as name/value pairs; a trailing odd element is dropped, so
		// ("os","win","ver") yields "os=win", and no arguments leave dataStr empty so the line
		// ends with "mid=<hash>,".
		for(int i = 0; i < (data.length-1); i+=2) {
			if (i > 0)
				dataBuilder.append(',');
			dataBuilder.append(data[i]).append('=').append(data[i+1]);
		}
		String dataStr = dataBuilder.toString();
		appendLineToLogFile( MessageFormat.format("Session:timestamp={0,number,#},mid={1},{2}", timestamp, machineID , dataStr) ); //$NON-NLS-1$
	}

	@Override
	public String getUserName() {
		return ""; //$NON-NLS-1$
	}

	@Override
	public void logSessionStart(String agent, String referer, String ip) {
		// The agent, referer and ip arguments are ignored; only the start time is kept.
		sessionStarted = System.currentTimeMillis();
	}

	public String getMachineID() {
		return machineID;
	}

	public void setMachineID(@NonNull String machineID) {
		this.machineID = machineID;
	}

	/**
	 * Generate computer/machine "Hardware ID" -- SHA256 of {@link MiscUtils#generateMachineId()}
	 *
	 * @return SHA256 of {@link MiscUtils#generateMachineId()}
	 */
	public static @NonNull String generateMachineHash() {
		return MiscUtils.computeSha256(MiscUtils.generateMachineId());
	}

	@Override
	public void logSessionStop() {
		sessionEnded = System.currentTimeMillis();
		// Both entries carry the same elapsed milliseconds, e.g. a start at 2000 and an end at
		// 5000 log "3000".
		logUserAction("session_end", "session_end", Long.toString(sessionEnded-sessionStarted)); //$NON-NLS-1$ //$NON-NLS-2$
		logUserAction("session_statistics", "session_length", Long.toString(sessionEnded-sessionStarted)); //$NON-NLS-1$ //$NON-NLS-2$
	}

	/**
	 * Store user project in debug folder
	 *
	 * @param projectId ID of stored project to append suffix.
	 * @param projectContent data for projectID
	 */
	public void logUserProject(@NonNull String projectId, @NonNull InputStream projectContent) {
		if ( !isAnalyticsEnabled() ) {
			return;
		}
		try {
			// projectId becomes the file name as given, and a later copy with the same id
			// overwrites the earlier one; the stream is read to its end but not closed here, so
			// the caller still owns it.
			Files.copy(projectContent, new File(analyticsDirectory, projectId).toPath(), StandardCopyOption.REPLACE_EXISTING);
		} catch (IOException e) {
			LOGGER.log(Level.WARNING, "Cannot store user project", e); //$NON-NLS-1$
		}
	}

	public boolean uploadAnalytics(@NonNull IProxyConfiguration proxyConfiguration) {
		// listFiles returns null when the directory is missing or unreadable; the check below
		// treats that like an empty result.
		File[] filesToUpload = analyticsDirectory.listFiles(f -> (f.isFile() && isFileForUpload(f)));
		final byte[] buff = new byte[4096];
		if (filesToUpload != null && filesToUpload.length > 0) {
			Consumer<OutputStream> dataProvider = (ous) -> {
					// The zip stream is finished but never closed, so the central directory is
					// written while the underlying request stream stays open for HttpHelper.
					ZipOutputStream zos = new ZipOutputStream(ous);
					for (File f: filesToUpload) {
						ZipEntry entry = new ZipEntry(f.getName());
						entry.setTime(f.lastModified());
						try {
							zos.putNextEntry(entry);
							try (FileInputStream fis = new FileInputStream(f)) {
								int cnt;
								while((cnt = fis.read(buff)) > 0) {
									zos.write(buff, 0, cnt);
								}
							} catch (IOException e) {
								// A read failure still lets closeEntry run, so the archive
								// continues with the next file and may hold a shortened entry.
								LOGGER.log(Level.WARNING, e.getMessage(), e);
							}
							zos.closeEntry();
						} catch (IOException e1) {
							LOGGER.log(Level.WARNING, e1.getMessage(), e1);
						}
					}
					try {
						zos.finish();
					} catch (IOException e2) {
						LOGGER.log(Level.WARNING, e2.getMessage(), e2);
					}
				};

			try {
				// With uploadToolId 7 and apiVersion "4.0" the URL is the base server URL followed
				// by "/SWTools/analytics/7/4.0".
				String getUrl = MfactApiFactory.getBaseServerUrl() + "/SWTools/analytics/" + Integer.toString(uploadToolId) + "/" + apiVersion; //$NON-NLS-1$ //$NON-NLS-2$
				try (InputStream is = HttpHelper.getHttpBinaryResponse(getUrl, dataProvider, proxyConfiguration)) {
					try (BufferedReader reader = new BufferedReader(new InputStreamReader(is))) { 
						String line = reader.readLine();
						// Only the first response line is checked. A reply without "OK:" is
						// logged, the files are kept and the method returns false.
						if (line == null || !line.startsWith("OK:")) { //$NON-NLS-1$
							LOGGER.warning("Upload failed with message " + line); //$NON-NLS-1$
							return false;
						}
					}
					}
			} catch (UnknownHostException e) {
				LOGGER.warning("uploadAnalytics - unknown host " +  e.getMessage()); //$NON-NLS-1$
				return false;
			} catch (IOException | URISyntaxException | MfactServerError e2) {
				LOGGER.log(Level.WARNING, e2.getMessage(), e2);
				return false;
			}

			// Reached only after an "OK:" reply; a file that cannot be deleted now, for example
			// because it is still open, is scheduled for removal when the JVM exits.
			for (File f: filesToUpload) {
				if ( !f.delete() ) {
					f.deleteOnExit();
				}
			}
		}
		// Also returned when there was nothing to upload.
		return true;
	}

	/**
	 * Analyze file content and check if this file shall be for sent.
	 *
	 * @param file file to be examined
	 * @return <code>true</code> if file is suitable for upload or <code>false</code> otherwise
	 */
	protected boolean isFileForUpload(@NonNull File file) {
		// A file qualifies if its name contains a hyphen and it is under 1,000,000 bytes, or if
		// its name matches analytics.log in any letter case regardless of size; "p-1" at 2,000,000
		// bytes is skipped, while "ANALYTICS.LOG" is always sent.
		return (file.length() < 1_000_000 && file.getName().contains("-")) || (ANALYTICS_LOG.equalsIgnoreCase(file.getName())); //$NON-NLS-1$
		}

}
