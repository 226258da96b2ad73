/*
 * Root of the eFuse definition XML. loadEfuseXmlConfig deserializes a stream into this object,
 * which holds the fuse words table, the layout tabs, an optional constraints table and a list of
 * headers. Callers reach each part through getters and find the two known headers by fixed ids.
 * Any loading failure is logged and returned as null, so callers must check the result before use.
 */
package com.ralvelor.swtools.efuse.xml.settings;

import com.ralvelor.swtools.common.uct.xml.settings.ConstraintsTable;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.logging.LogManager;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;

@Namespace(prefix = "efuse", reference = "http://swtools.elnerix.net/XSD/efuse/1.0")
@Root(name = "config_efuse", strict = false)
public class EfuseXmlConfiguration {
	private static final Logger LOGGER = LogManager.getLogger(EfuseXmlConfiguration.class);

	/**
	 * Binds the schemaLocation attribute in the xsi namespace.
	 */
	@Attribute(name = "schemaLocation", required = false)
	@Namespace(prefix = "xsi", reference = "http://www.w3.org/2001/XMLSchema-instance")
	private String schemaLocation;

	@Attribute(name = "id", required = true)
	private String id;

	@Attribute(name = "label", required = false)
	private String label;

	/**
	 * The fuses and layout_components elements are required. If either is missing, reading fails,
	 * and the loader returns null.
	 */
	@Element(name = "fuses", required = true)
	private FuseWordsTable fuses;

	@Element(name = "layout_components", required = true)
	private EfuseLayoutComponents layoutComponents;

	@Element(name = "constraints", required = false)
	private ConstraintsTable contraints;

	@ElementList(inline = true)
	private List<HeaderSetting> headerList;

	/**
	 * Builds a configuration in code and stores the given parts as they are, without copying them.
	 */
	public EfuseXmlConfiguration(final String id,
								 final String label,
								 final FuseWordsTable fuses,
								 final EfuseLayoutComponents layout,
								 final ConstraintsTable constraints,
								 final List<HeaderSetting> headerList) {
		// Pairs the namespace with its schema file, separated by a space, as the
		// xsi:schemaLocation format requires.
		this.schemaLocation = "http://swtools.elnerix.net/XSD/efuse/1.0" + " " + "http://swtools.elnerix.net/XSD/efuse/1.0/efuse.xsd"; //$NON-NLS-1$ //$NON-NLS-2$
		this.id = id;
		this.label = label;
		this.fuses = fuses;
		this.layoutComponents = layout;
		this.contraints = constraints;
		this.headerList = headerList;
	}

	/**
	 * Simple XML uses this constructor. Its empty defaults keep every getter non-null until the
	 * fields are filled.
	 */
	public EfuseXmlConfiguration() {
		this.schemaLocation = ""; //$NON-NLS-1$
		this.id = ""; //$NON-NLS-1$
		this.label = ""; //$NON-NLS-1$
		this.fuses = new FuseWordsTable();
		this.layoutComponents = new EfuseLayoutComponents();
		this.contraints = new ConstraintsTable();
		this.headerList = new ArrayList<>();
	}

	public static @Nullable EfuseXmlConfiguration loadEfuseXmlConfig(final InputStream xmlFile) {
		EfuseXmlConfiguration eFuseConfig;
		try {
			// A new Persister is created for each load.
			final Serializer serializer = new Persister();
			eFuseConfig = serializer.read(EfuseXmlConfiguration.class, xmlFile);
		}
		catch (Exception ex) {
			LOGGER.log(Level.SEVERE, "Error loading the eFuse definition xml. Exception: " + ex); //$NON-NLS-1$
			return null;
		}

		return eFuseConfig;
	}

	public FuseWordsTable getFusesList() {
		return this.fuses;
	}

	public EfuseLayoutComponents getLayoutComponents() {
		return this.layoutComponents;
	}

	public ConstraintsTable getConstraints() {
		return this.contraints;
	}

	public List<HeaderSetting> getHeaderList() {
		return this.headerList;
	}

	/**
	 * Returns the efuse header.
	 * @return efuse HeaderSetting, or null if not found
	 */
	public @Nullable HeaderSetting getHeader() {
		// Uses an exact, case-sensitive id match, and the first matching header wins.
		for (final HeaderSetting header : this.headerList) {
			if (header.getId().equals("efuse_header")) { //$NON-NLS-1$
				return header;
			}
		}
		return null;
	}

	/**
	 * Returns the serial boot header.
	 * @return serial boot header, or null if not found
	 */
	public @Nullable HeaderSetting getSerialBootHeader() {
		// Uses the same exact-match, first-wins search, with the serial boot header's id.
		for (final HeaderSetting header : this.headerList) {
			if (header.getId().equals("serial_boot_header")) { //$NON-NLS-1$
				return header;
			}
		}
		return null;
	}
}
