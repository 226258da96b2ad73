package com.ralvelor.swtools.sdkproject.parsers;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.files.UtilsFile;
import com.ralvelor.swtools.common.utils.files.XmlDomProvider;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.common.utils.xml.UtilsXmlDom;
import com.ralvelor.swtools.expert.processordb.IProcessorMasterToolInfo;
import com.ralvelor.swtools.expert.processordb.ISupportedDerivativesForSwTools;
import com.ralvelor.swtools.expert.processordb.SupportedDerivativesForSwTools;
import com.ralvelor.swtools.provider.SWToolsPlatform;
import com.ralvelor.swtools.provider.configuration.storage.ProcessorCore;
import com.ralvelor.swtools.provider.toolchainproject.IToolchainProjectWithSdk;
import com.ralvelor.swtools.sdkproject.SdkComponentInProject;

import java.io.File;
import java.io.IOException;
import java.io.StringReader;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.logging.Level;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.eclipse.core.runtime.IProgressMonitor;
import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Parser for toolchain project of IAR Embedded Workbench type using CMSIS aware XML project file with RTE subtree
 *
 */
@SuppressWarnings("nls")
public class IarEmbWrkbnchPrjAdapter extends GenericPrjAdapterWithCmsisXmlParser {

	static final @NonNull String IAR_PRJ_SUBDIR = "iar";
	static final @NonNull String IAR_PRJ_FILE_EXT = ".ewp";
	/**
	 * Prefix of backup copies of the project file (note trailing space itself)
	 */
	static final @NonNull String IAR_PRJ_FILE_BACKUP_PREFIX = "Backup of ";

	/**
	 * Core suffixes cut from processor names in the chip-select options. The set is cleared at the
	 * start of each parse and applied once a processor is known.
	 */
	Collection<@NonNull String> coresFromProcessorName = new HashSet<>();

	/**
	 * @param edaPrjFile absolute path to existing project file to be used
	 * @param edaPrjDir absolute path to directory where is the project file stored
	 */
	IarEmbWrkbnchPrjAdapter(final @NonNull File edaPrjFile, final @NonNull File edaPrjDir,
			final @NonNull IToolchainProjectWithSdk existingProcessorDetector) {
		super(edaPrjFile, edaPrjDir, existingProcessorDetector);
	}


	/**
	 * Returns RTE section of IAR EW project file.
	 *
	 * @param root
	 * @return null if parsing of RTE section has failed
	 */
	private @Nullable Element getIarRteConfiguration(final @NonNull Element root) {

		// root = cmsisPackSettings
		final Element cmsisPackSttngsElem = UtilsXmlDom.getChildElement(root, "cmsisPackSettings");
		if (cmsisPackSttngsElem == null) {
			return null;
		}

		// rte -> text content (!!) -> need to parse it as it does not contain sub-elements but full text copy of RTE sub-tree
		final Element rteElem = UtilsXmlDom.getChildElement(cmsisPackSttngsElem, "rte");
		if (rteElem == null) {
			LOGGER.severe("`rte` element not found in IAR EW project file: " + getToolchainPrjFilePathStr());
			return null;
		}

		final String rteXmlContent = rteElem.getTextContent();
		final DocumentBuilderFactory factory = XmlDomProvider.createSafeDocumentBuilderFactory();
		final DocumentBuilder builder;
		try {
			builder = factory.newDocumentBuilder();
		} catch (final ParserConfigurationException e) {
			LOGGER.log(Level.SEVERE, "Doc Builder failed: ", e);
			return null;
		}

		final Document rteDocument;
		try {
			// On any parse failure null is returned. Configuration parsing still runs, but
			// component detection is skipped.
			rteDocument = builder.parse(new InputSource(new StringReader(rteXmlContent)));
		} catch (final DOMException | SAXException | IOException e) {
			LOGGER.log(Level.SEVERE, "Invalid RTE XML content: ", e);
			return null;
		}
		assert rteDocument != null;

		final Element rteRoot = rteDocument.getDocumentElement();
		assert rteRoot != null;
		return rteRoot;
	}

	private boolean parseIarProjectFile(final @NonNull Element prjRoot, final @Nullable Element rteRoot,
			final @NonNull List<@NonNull Path> inclPaths) {

		String coreAttr = null;
		@Nullable IProcessorMasterToolInfo processorInfo = null;
		// Reset on every parse, because autoselectPartNumber sets it only on its default-variant
		// path.
		isDefaultPartNumber = false;
		boolean processorDetected = false;

		final List<@NonNull Element> configurations = UtilsXmlDom.getChildrenElements(prjRoot, "configuration");

		// A file without any configuration element fails the parse.
		if (configurations.isEmpty()) {
			LOGGER.severe("[SDK] `configuration` element not found in IAR EW project file: " + getToolchainPrjFilePathStr());
			return false;
		}

		// first lets detect some common settings from rte section
		//
		coresFromProcessorName.clear();

		// device
		if (rteRoot != null) {
			Element deviceElem = UtilsXmlDom.getChildElement(rteRoot, "device");
			if (deviceElem != null) {
				//This Dname is a part number or a processor id. We try first to consider it as processor id,
				//if not, we consider it a part number.
				String processorStr = UtilsXmlDom.getOptionalAttr(deviceElem, "Dname");
				if (processorStr != null) {
					processorInfo = getProcessorInfo(processorStr);
				}
				//The part number may be be present
				String partNumber = UtilsXmlDom.getOptionalAttr(deviceElem, "Dvariant");
				if (partNumber != null) {
					if(processorInfo != null) {
						// Dvariant is accepted directly only when the processor from Dname lists
						// it. Otherwise it is resolved on its own. If that fails, the part number
						// stays null for the later steps.
						if (processorInfo.getPartNumbers().contains(partNumber)) {
							detectedProcessor = processorInfo.getId();
							detectedPartNumber = partNumber;
						}else {
							//The part number is not part of the detected processor. Try to detect the processor from the partnumber
							LOGGER.severe(String.format("[SDK] Detected part number '%s' is not part of the detected processor '%s'", partNumber, processorInfo.getId()));
							setDetectedPartNumber(partNumber);
						}
					}else {
						//The processor info is null. Try to get the processor info from the part number 
						setDetectedPartNumber(partNumber);
					}

				}
				coreAttr = UtilsXmlDom.getOptionalAttr(deviceElem, "Pname");
				final AtomicBoolean isMulticore = new AtomicBoolean(false);
				// A missing Pname becomes an empty string, so only a single-core processor gets a
				// core here. The multicore flag is discarded and probed again later.
				detectProcessorCore(UtilsText.safeString(coreAttr), isMulticore);
			}
		}

		// configuration settings
		//
		for (final Element configElem : configurations) {

			final List<@NonNull Element> settings = UtilsXmlDom.getChildrenElements(configElem, "settings");
			for (final Element settingElem : settings) {

				// data -> option -> state = value
				//
				final Element dataElem = UtilsXmlDom.getChildElement(settingElem, "data");
				if (dataElem == null) {
					continue;
				}

				final List<@NonNull Element> options = UtilsXmlDom.getChildrenElements(dataElem, "option");
				for (final Element optionElem : options) {

					// option -> name = attribute
					//
					final Element nameElem = UtilsXmlDom.getChildElement(optionElem, "name");
					// An option without a name element gets "", which matches no branch below.
					final String nameStr = (nameElem != null) ? Objects.requireNonNull(nameElem.getTextContent()).trim() : "";
					if (nameStr.equals("OGChipSelectEditMenu") || nameStr.equals("GFPUDeviceSlave")) {
						// processor selection option
						final Element stateElem = UtilsXmlDom.getChildElement(optionElem, "state");
						if (stateElem != null) {

							// `LPC54018J4MHI  ARM   0.99.0.2`
							// more elements, only if leading one is correct processor we do some parsing
							//
							@NonNull String[] supportData = Objects.requireNonNull(stateElem.getTextContent()).trim().split("[ |\t]+");
							if (supportData.length == 3) {

								String processorStr = supportData[0];
								// This overwrites the processor info taken from the RTE device.
								// The last matching option across all configurations wins.
								processorInfo = getProcessorInfo(processorStr);
								if (processorInfo == null) {

									// not recognized first part, lets try to
									// cut suffix by '_' and use it as core id
									//
									final int lastUnderscore = processorStr.lastIndexOf('_');
									// For "X_M4", suffix "M4" is recorded and "X" is retried as
									// the processor. Without an underscore after index 0, the
									// whole string is tried as a part number, but only if none is
									// set yet.
									if (lastUnderscore > 0) {
										coresFromProcessorName.add(processorStr.substring(lastUnderscore + 1));
										processorStr = processorStr.substring(0, lastUnderscore);
										processorInfo = getProcessorInfo(processorStr);
									} else {
										// no part number set yet, so try it as a part number
										if (detectedPartNumber == null) {
											setDetectedPartNumber(processorStr);
										}
									}
								}
							}
						}

					} else if (nameStr.equals("CCDefines")) {

						// CPU_MK22FN256VLQ12
						// optional CPU_SUFFIX_FOR_MFW optional_
						// !!! There are multiple such symbols
						//
						final List<@NonNull Element> stateElems = UtilsXmlDom.getChildrenElements(optionElem, "state");
						for (final Element stateElem : stateElems) {

							final String symbol = UtilsFile.toEclipsePath(
									UtilsText.safeString(stateElem.getTextContent()));

							if (!symbol.startsWith("CPU_")) {
								continue;
							}

							// for IAR symbol can look like CPU_LPC54114J256_M0=1
							//
							int pos = symbol.indexOf('=');
							String str = symbol;
							if (pos > 0) {
								str = symbol.substring(0, pos);
							}

							setDetectedPartNumberFromSymbol(str.substring(4));
						}

					} else if (nameStr.equals("CCIncludePath2")) {

						final List<@NonNull Element> stateElems = UtilsXmlDom.getChildrenElements(optionElem, "state");
						for (final Element stateElem : stateElems) {

							String path = UtilsFile.toEclipsePath(
									UtilsText.safeString(stateElem.getTextContent()));

							if (path.startsWith("$PROJ_DIR$/")) {
								// 11 is the length of "$PROJ_DIR$/". The rest is kept relative to
								// the project directory. Other prefixes are left as they are.
								path = path.substring(11);
							}
							if (!path.isEmpty()) {
								inclPaths.add(Paths.get(path));
							}
						}

					} else if (nameStr.equals("IlinkOutputFile")) {
						final Element stateElem = UtilsXmlDom.getChildElement(optionElem, "state");
						if (stateElem != null) {
							final String prj = Objects.requireNonNull(stateElem.getTextContent()).trim();
							// This placeholder value is skipped, so the project name is not
							// derived from it.
							if (!"###Unitialized###".equals(prj)) {
								detectedProjectName = UtilsFile.getFileNameWithoutExtension(prj);
							}
						}
					}
				}
			}
		}

		// setup processor
		//
		if (detectedPartNumber != null) {
			//Part number has been detected. Everything is fine
			processorDetected = true;
		} else {

			// We did not find the part Number. We try to select a default part number by using the processor Info
			if (autoselectPartNumber(processorInfo)) {
				processorDetected = true;
			} else {
				//No processor found. Just print an error
				LOGGER.severe("[SDK] No processor detected in IAR project");
			}
		}

		// setup core
		//
		if (detectedCore == null) {

			if (detectedProcessor != null) {
				// Applied only when a processor is known, because setDetectedCoreFromSuffix
				// asserts one. A later matching suffix overwrites an earlier one.
				coresFromProcessorName.forEach(this::setDetectedCoreFromSuffix);
			}

			if (detectedCore == null) {

				final AtomicBoolean isMulticore = new AtomicBoolean(false);
				this.detectProcessorCore("unknownCore", isMulticore);
				String selCoreId = (detectedCore != null) ? detectedCore.getID() : "";

				// Logs the cores the processor offers when no core could be chosen, or when Pname
				// names a core other than the one selected.
				if ((detectedProcessor != null) && ((detectedCore == null) || (isMulticore.get()
						&& (coreAttr != null) && !coreAttr.isEmpty()
						&& !coreAttr.equals(selCoreId)))) {

					final String processor = detectedProcessor;
					assert processor != null;

					final ISupportedDerivativesForSwTools suppDerivatives =
							SupportedDerivativesForSwTools.getSupportedDerivativesForSwTools();
					final SWToolsPlatform.CoresInfoLoader info = SWToolsPlatform.getCoresInfo(processor,
							SWToolsPlatform.getSdkVersionForProcessor(processor), suppDerivatives);
					String possibleCores = "";
					if (info != null) {
						possibleCores = String.format(", list of cores for processor '%s' in config tools data:%s", processor,
								CollectionsUtils.formatList(info.cores, ", ", ProcessorCore::getID));
					}
					LOGGER.severe(String.format("[SDK] Core was not detected from the IAR-EW project file '%s' %s",
							getToolchainPrjFilePathStr(), possibleCores));
				}
			}
		}

		// The result reflects processor detection only. A missing core is only logged.
		return processorDetected;
	}

	private boolean retrieveSourceFilesFromIarProject(final @NonNull Element root, final @NonNull Set<@NonNull Path> prjSources) {

		// group is for virtual directory
		//
		final List<@NonNull Element> groupElems = UtilsXmlDom.getChildrenElements(root, "group");
		for (final Element groupElem : groupElems) {
			// Groups are recursed first so that files in nested virtual folders are collected. The
			// recursive result is ignored.
			retrieveSourceFilesFromIarProject(groupElem, prjSources);
		}

		// file
		//
		final List<@NonNull Element> fileElems = UtilsXmlDom.getChildrenElements(root, "file");
		for (final Element fileElem : fileElems) {

			// file -> name = path
			//
			final Element nameElem = UtilsXmlDom.getChildElement(fileElem, "name");
			if (nameElem == null) {
				LOGGER.severe("name element in file element not found in IAR EW project: " + getToolchainPrjFilePathStr());
				continue;
			}
			// Backslashes are normalized before the prefix is stripped, so "$PROJ_DIR$\src\a.c"
			// becomes "src/a.c".
			String srcFilePath = Objects.requireNonNull(nameElem.getTextContent()).replace('\\', '/');
			if (srcFilePath.startsWith("$PROJ_DIR$/")) {
				srcFilePath = srcFilePath.substring(11);
			}

			prjSources.add(Paths.get(srcFilePath));
		}

		// True when the set is non-empty after this call, which counts entries that were already
		// in it.
		return !prjSources.isEmpty();
	}

	private void findCmsisSdkComponentsInIarProject(final @NonNull Element rteRoot,
			final @NonNull Collection<@NonNull SdkComponentInProject> components) {

		// components
		//
		final Element rteCompsElem = UtilsXmlDom.getChildElement(rteRoot, "components");
		if (rteCompsElem == null) {
			LOGGER.severe("`rteCompsElem` element not found in RTE section of IAR EW project file: "
					+ getToolchainPrjFilePathStr());
			return;
		}

		// component
		//
		final List<@NonNull Element> componentElems = UtilsXmlDom.getChildrenElements(rteCompsElem, "component");
		for (final Element compElem : componentElems) {

			// Components for which createSdkComponentInPrjFromCmsisAttrs returns null are skipped.
			final SdkComponentInProject comp = createSdkComponentInPrjFromCmsisAttrs(compElem);
			if (comp != null) {
				components.add(comp);
			}
		}
	}

	@Override
	boolean parse(final @NonNull Element root, final @NonNull Collection<@NonNull SdkComponentInProject> componentsInPrjFile,
			final @NonNull Set<@NonNull Path> prjSources, final @NonNull List<@NonNull Path> inclPaths,
			final @NonNull IProgressMonitor monitor) {

		// A missing or invalid RTE section is not fatal. Only component detection is skipped.
		final Element rteRoot = getIarRteConfiguration(root);
		if (!parseIarProjectFile(root, rteRoot, inclPaths)) {
			return false;
		}
		// Progress is reported in three steps of 20 units. An early failure returns without
		// reporting the remaining units.
		monitor.worked(20);

		if (!retrieveSourceFilesFromIarProject(root, prjSources)) {
			return false;
		}
		monitor.worked(20);

		if (rteRoot != null) {
			findCmsisSdkComponentsInIarProject(rteRoot, componentsInPrjFile);
		}
		monitor.worked(20);

		return true;
	}

	@Override
	public @Nullable String getToolchainId() {
		return "iar";
	}

	@Override
	public @Nullable String getToolchainName() {
		return "IAR Emb.Workbench";
	}

}
