/*
 * Root of the gpdsc object tree: a package element with two schema attributes, vendor, name,
 * description and url child elements, and releases and generators lists holding Release and
 * Generator objects, the latter carrying File entries. Callers build the Releases and Generators
 * first and pass both lists to the constructor, which copies them; every other value comes from a
 * default. Simple XML serializes the tree through the annotations. equals and hashCode compare
 * every field, so two whole trees can be compared in one call.
 */
package com.ralvelor.swtools.sdkproject.opencmsis.gpdsc.model;

import com.ralvelor.swtools.common.utils.Nullable;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

/**
 * The {@link Package} Simple XML root element contains all the information
 * required from the gpdsc file, including its {@link Release} and
 * {@link Generator} child elements.
 */
@Root(name = GpdscConstants.PACKAGE, strict = false)
public class Package {

	/**
	 * Literal default, not taken from GpdscConstants.
	 */
	@Attribute(name = GpdscConstants.SCHEMA_VERSION)
	private String schemaVersion = "1.0";

	/**
	 * Written as xs:noNamespaceSchemaLocation, with xs bound to the XML Schema instance namespace,
	 * pointing at PACK.xsd.
	 */
	@Attribute(name = GpdscConstants.SCHEMA_LOCATION)
	@Namespace(reference = GpdscConstants.XMLNS, prefix = GpdscConstants.NAMESPACE_PREFIX)
	private String schemaLocation = GpdscConstants.SCHEMA;

	/**
	 * These four are child elements with text content, not attributes.
	 */
	@Element(name = GpdscConstants.VENDOR)
	private String vendor = GpdscConstants.VENDOR_NXP;

	@Element(name = GpdscConstants.NAME)
	private String name = GpdscConstants.NAME_CFG;

	@Element(name = GpdscConstants.DESCRIPTION)
	private String description = GpdscConstants.DESCRIPTION_CFG;

	@Element(name = GpdscConstants.URL)
	private String url = GpdscConstants.URL_CFG;

	/**
	 * Written as a releases wrapper whose children are release elements.
	 */
	@ElementList(name = GpdscConstants.RELEASES, entry = GpdscConstants.RELEASE)
	private ArrayList<Release> releases;

	@ElementList(name = GpdscConstants.GENERATORS, entry = GpdscConstants.GENERATOR)
	private ArrayList<Generator> generators;

	/**
	 * Both lists must be non-null; each is copied, so later changes by the caller don't reach the
	 * model.
	 */
	public Package(List<Release> releases, List<Generator> generators) {
		this.releases = new ArrayList<>(releases);
		this.generators = new ArrayList<>(generators);
	}

	public String getSchemaVersion() {
		return schemaVersion;
	}

	public String getSchemaLocation() {
		return schemaLocation;
	}

	public String getVendor() {
		return vendor;
	}

	public String getName() {
		return name;
	}

	public String getDescription() {
		return description;
	}

	public String getUrl() {
		return url;
	}

	/**
	 * Returns the internal list, so additions here change the serialized output.
	 */
	public List<Release> getReleases() {
		return releases;
	}

	public List<Generator> getGenerators() {
		return generators;
	}

	@Override
	public int hashCode() {
		return Objects.hash(description, generators, name, releases, schemaLocation, schemaVersion, url, vendor);
	}

	@Override
	public boolean equals(@Nullable Object obj) {
		if (this == obj) {
			return true;
		}
		if (!(obj instanceof Package)) {
			return false;
		}
		Package other = (Package) obj;
		// List fields compare element by element in order through Release and Generator equals.
		if (Objects.equals(description, other.description) && Objects.equals(generators, other.generators)
				&& Objects.equals(name, other.name) && Objects.equals(releases, other.releases)
				&& Objects.equals(schemaLocation, other.schemaLocation)
				&& Objects.equals(schemaVersion, other.schemaVersion) && Objects.equals(url, other.url)
				&& Objects.equals(vendor, other.vendor)) {
			return true;
		}
		return false;
	}

}
