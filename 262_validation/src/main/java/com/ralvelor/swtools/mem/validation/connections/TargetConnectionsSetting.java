/*
 * Maps a target_connections XML root onto a list of ConnectionSetting entries and three
 * clock-frequency attributes, and loadConnectionsXml builds it with the Simple XML Persister. The
 * frequencies are held as the attribute text and parsed to int on every getter call, so a
 * non-numeric value fails only when its getter runs. Equality and hash code use only the
 * connection list and ignore the frequencies.
 */
package com.ralvelor.swtools.mem.validation.connections;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.files.UtilsDecryption;
import com.ralvelor.swtools.common.utils.logging.LogManager;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;

/**
 * Defines the supported connections in a target description.
 */
@Root(name = "target_connections", strict = false)
public class TargetConnectionsSetting {

	private static final Logger LOGGER = LogManager.getLogger(TargetConnectionsSetting.class);

	@ElementList (inline = true, required = false)
	private ArrayList<ConnectionSetting> supportedConnections;

	@Attribute (name = "minClockFreq", required = false)
	private String minClockFreq;

	@Attribute (name = "maxClockFreq", required = false)
	private String maxClockFreq;

	@Attribute (name = "defaultClockFreq", required = false)
	private String defaultClockFreq;

	/**
	 * These defaults (min 20, max 40, default 40) remain for any optional attribute the file
	 * leaves out, since the Persister sets only attributes that are present.
	 */
	public TargetConnectionsSetting() {
		supportedConnections = new ArrayList<>();
		minClockFreq = String.valueOf(20);	//default value for minimum target frequency;
		maxClockFreq = String.valueOf(40);	//default value for maximum target frequency;
		defaultClockFreq = String.valueOf(40);	//default value for default target frequency;
	}

	public int getDefaultClockFreq() {
		// Integer.valueOf throws NumberFormatException when the stored text is not a decimal
		// integer, for example "40MHz".
		return Integer.valueOf(defaultClockFreq);
	}

	/**
	 * Unlike the min and max setters, this takes text, so any string is stored unchecked until the
	 * getter parses it.
	 */
	public void setDefaultClockFreq(String defaultClockFreq) {
		this.defaultClockFreq = defaultClockFreq;
	}

	public int getMinClockFreq() {
		return Integer.valueOf(minClockFreq);
	}

	public void setMinClockFreq(int minClockFreq) {
		this.minClockFreq = String.valueOf(minClockFreq);
	}

	public int getMaxClockFreq() {
		return Integer.valueOf(maxClockFreq);
	}

	public void setMaxClockFreq(int maxClockFreq) {
		this.maxClockFreq = String.valueOf(maxClockFreq);
	}

	public List<ConnectionSetting> getSupportedConnections() {
		// Returns the live list, so callers that change it change this setting and its equality.
		return supportedConnections;
	}

	/**
	 * Load a target_connections.xml file
	 *
	 * @param connXmlPath path to the file
	 * @return the contents of the target_connections.xml, or null if the file cannot be read or is invalid
	 */
	public static @Nullable TargetConnectionsSetting loadConnectionsXml(String connXmlPath) {

		File connConfigFile = new File(connXmlPath);

		// A missing file returns null without logging; the read failures below log a warning and
		// also return null, so the return value alone doesn't tell the cases apart.
		if (!connConfigFile.exists()) {
			return null;
		}

		// Try-with-resources closes the stream whether reading succeeds or throws.
		try (final InputStream connXmlInStr = UtilsDecryption.getFileInputStream(connConfigFile)) {
			final Serializer serializer = new Persister();
			return serializer.read(TargetConnectionsSetting.class, connXmlInStr);
		} catch (IOException e) {
			LOGGER.log(Level.WARNING, "Cannot read connections definition file. ", e);
			return null;
		} catch (Exception ex) {
			LOGGER.log(Level.WARNING, "Error loading the target_connections.xml. ", ex);
			return null;
		}
	}

	@Override
	public boolean equals(@Nullable Object obj) {
		if (!(obj instanceof TargetConnectionsSetting))
			return false;

		final TargetConnectionsSetting other = (TargetConnectionsSetting) obj;
		return supportedConnections.equals(other.supportedConnections);
	}

	@Override
	public int hashCode() {
		return Objects.hashCode(supportedConnections);
	}
}
