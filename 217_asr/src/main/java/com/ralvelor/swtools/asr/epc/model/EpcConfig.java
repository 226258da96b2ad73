/*
 * Maps an AUTOSAR XML configuration file onto a tree of package nodes using the Simple XML
 * Persister, and records once, after loading, whether that tree holds any variant data.
 * loadEpcFile opens the file through UtilsDecryption and lets the Persister fill packages and
 * schemaLocation. The framework then calls commit, which runs the recursive package and container
 * scans and stores the answer in hasVariants. getSchemaLocation reshapes the raw xsi attribute
 * into one path, and equals and hashCode compare the flag, the packages and the schema location
 * together.
 */
package com.ralvelor.swtools.asr.epc.model;

import com.ralvelor.swtools.asr.convertor.AsrImporterHelper;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.files.UtilsDecryption;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.configuration.properties.SWToolsProperties;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.NamespaceList;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.core.Commit;
import org.simpleframework.xml.core.Persister;

@Root(name = EpcXmlConstants.AUTOSAR, strict = true)
@NamespaceList({ @Namespace(reference = EpcXmlConstants.AUTOSAR_SCHEMA_NS),
		@Namespace(reference = EpcXmlConstants.XSI_NS, prefix = "xsi") })
public class EpcConfig {

	private static final Logger LOGGER = LogManager.getLogger(EpcConfig.class);

	// Set only by commit after the Persister reads a file. Objects built through the constructors,
	// or changed with setPackages, keep their previous value, which is false by default.
	private boolean hasVariants = false;

	@Attribute(name = "schemaLocation", required = false)
	@Namespace(prefix = "xsi", reference = EpcXmlConstants.XSI_NS)
	private String schemaLocation;

	@ElementList(name = EpcXmlConstants.AR_PACKAGES, entry = EpcXmlConstants.AR_PACKAGE, required = true)
	private List<ArPackageNode> packages;

	// Starts with the default schema location and an empty ArrayList, so getPackages returns a
	// list that can be added to.
	protected EpcConfig() {
		this(EpcXmlConstants.SCHEMA_LOCATION, new ArrayList<ArPackageNode>());
	}

	public EpcConfig(String schemaLocation, List<ArPackageNode> packages) {
		this.schemaLocation = schemaLocation;
		this.packages = packages;
	}

	public List<ArPackageNode> getPackages() {
		return packages;
	}

	public void setPackages(List<ArPackageNode> packages) {
		this.packages = packages;
	}
	
	public String getSchemaLocation() {
		// The attribute is expected as exactly two space-separated tokens, namespace then file.
		// For "ns a.xsd" the result is "ns", the separator, then "a.xsd". One token, three tokens
		// or a double space all give a length other than two, so an empty string is returned, with
		// a log entry only when verification is on.
		String[] locPair = schemaLocation.split(" ");
		if (locPair.length != 2) {
			if (SWToolsProperties.isVerificationOn()) {
				LOGGER.severe("Imported EPC file specifies an invalid schema location " + schemaLocation);
			}
			return "";
		}
		return locPair[0] + UtilsText.ECLIPSE_PATH_SEPARATOR + locPair[1];
	}

	@SuppressWarnings("resource")
	@Nullable
	public static EpcConfig loadEpcFile(File source) {
		// Any failure returns null, so callers must check the result. The stream is closed by
		// try-with-resources in every path.
		try (InputStream is = UtilsDecryption.getFileInputStream(source)) {
			Persister persisterInst = new Persister();
			return persisterInst.read(EpcConfig.class, is);
		}
		catch (final InvocationTargetException ex) {
			// Reports the wrapped cause's message when there is one, otherwise logs the wrapper
			// itself with its stack trace.
			Throwable cause = ex.getCause();
			if (cause != null) {
				LOGGER.log(Level.SEVERE, MessageFormat.format("Error loading EPC file {0} caused by exception: {1}",
						source.getAbsolutePath(), cause.getLocalizedMessage()));
			} else {
				LOGGER.log(Level.SEVERE, "Error loading EPC file " + source.getAbsolutePath(), ex );
			}
		} catch (Exception ex) {
			// Files the importer helper recognises as BSWMD modules fail without a log entry, but
			// the method still returns null for them.
			boolean isFileBmwmdModule = AsrImporterHelper.getInstance().isFileBswmdModule(source.getAbsolutePath());
			if (!isFileBmwmdModule) {
				LOGGER.log(Level.SEVERE, "Error loading EPC file " + source.getAbsolutePath(), ex);
			}
		}
		return null;
	}
	
	// Simple XML calls this after the whole tree is deserialized, so the scan sees the complete
	// package list.
	@Commit
	private void commit() {
		hasVariants = checkVariantsInArPackages(packages);
	}
	
	// Depth-first scan that stops at the first variation point or predefined variant. Module
	// configurations are scanned in every package, with or without sub-packages, as the import
	// reads them. An empty list gives false.
	private boolean checkVariantsInArPackages(List<ArPackageNode> packageNodes) {
		for (ArPackageNode arPackage : packageNodes) {
			// A package-level variation point or any predefined variant ends the scan before that
			// package's sub-packages or module containers are visited.
			if ((arPackage.getVariationPoint() != null)
					|| !arPackage.getElements().getPredefinedVariants().isEmpty()) {
				return true;
			}
			if (checkVariantsInArPackages(arPackage.getArPackages())) {
				return true;
			}
			List<ModuleConfigNode> moduleNodes = arPackage.getElements().getModuleConfigs();
			for (ModuleConfigNode moduleConfigNode : moduleNodes) {
				for (EcucContainerValue containerVal : moduleConfigNode.getContainers()) {
					if (containerVal.getVariationPoint() != null || checkVariantsInEcucContainer(containerVal)) {
						return true;
					}
				}
			}
		}
		return false;
	}
	
	private boolean checkVariantsInEcucContainer(EcucContainerValue ecucContainer) {
		// Parameter values are optional, so a container without them goes straight to its
		// sub-containers. Textual values are checked before numerical ones.
		ParameterValues paramVals = ecucContainer.getParameterValues();
		if (paramVals != null) {
			for (EcucTextualParamValue textualParam : paramVals.getEcucTextualParamVals()) {
				if (textualParam.getVariationPoint() != null) {
					return true;
				}
			}
			for (EcucNumericalParamValue numericalParamValue : paramVals.getEcucNumericalParamVals()) {
				if (numericalParamValue.getVariationPoint() != null) {
					return true;
				}
			}
		}
		for (EcucContainerValue containerChild: ecucContainer.getSubContainers()) {
			// Recursion follows nested sub-containers to any depth and returns at the first
			// variation point found.
			if (containerChild.getVariationPoint() != null || checkVariantsInEcucContainer(containerChild)) {
				return true;
			}
		}
		return false;
	}

	public boolean hasVariants() {
		return hasVariants;
	}

	@Override
	public int hashCode() {
		// Includes the derived hasVariants flag, matching equals. A loaded config and one built by
		// hand with equal packages can therefore differ, since only the loaded one has its flag
		// computed.
		return Objects.hash(hasVariants, packages, schemaLocation);
	}

	@Override
	public boolean equals(@Nullable Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		EpcConfig other = (EpcConfig) obj;
		if (hasVariants != other.hasVariants || !Objects.equals(packages, other.packages) || !Objects.equals(schemaLocation, other.schemaLocation))
			return false;
		return true;
	}
	
}
