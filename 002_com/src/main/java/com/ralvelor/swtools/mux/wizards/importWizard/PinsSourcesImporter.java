/*
 * Reads Pins tool settings embedded as YAML in a source file and imports them into a Pins project.
 * The file is opened either through a toolchain project provider or straight from disk, and
 * PinsYamlConverter parses the stream into a FileYamlContent. toYamlStorable rebuilds the parsed
 * profile into a PinsTool node tree, using helper builders for expansion headers, expansion
 * boards, connected boards and external user signals, and puts the profile node ahead of the
 * parsed functions. importYamlInternal picks the selected project or creates a new one, imports
 * that tree or loads the content's text, and closes any project it created.
 */
package com.ralvelor.swtools.mux.wizards.importWizard;

import static com.ralvelor.swtools.common.utils.text.UtilsText.isEmpty;
import static com.ralvelor.swtools.common.utils.text.UtilsText.safeString;
import static com.ralvelor.swtools.common.utils.text.UtilsText.safeToString;
import static java.lang.Boolean.FALSE;
import static java.lang.Boolean.TRUE;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.yaml.IYamlStorable;
import com.ralvelor.swtools.common.utils.yaml.YamlStorableList;
import com.ralvelor.swtools.common.utils.yaml.YamlStorableValue;
import com.ralvelor.swtools.configuration.SwToolsProduct;
import com.ralvelor.swtools.configuration.SwToolsProductConfiguration;
import com.ralvelor.swtools.core.ProjectManager;
import com.ralvelor.swtools.core.ProjectPE;
import com.ralvelor.swtools.core.yaml.PinsProfileInfo;
import com.ralvelor.swtools.core.yaml.PinsProfileInfo.BoardConnectorDetail;
import com.ralvelor.swtools.core.yaml.PinsProfileInfo.BoardConnectorPinDetail;
import com.ralvelor.swtools.core.yaml.PinsProfileInfo.BoardHeaderConnectionDetail;
import com.ralvelor.swtools.core.yaml.PinsProfileInfo.ConnectedBoardDetail;
import com.ralvelor.swtools.core.yaml.PinsProfileInfo.ConnectorDetail;
import com.ralvelor.swtools.core.yaml.PinsProfileInfo.ConnectorPinDetail;
import com.ralvelor.swtools.core.yaml.PinsProfileInfo.ExpansionBoardDetail;
import com.ralvelor.swtools.core.yaml.PinsProfileInfo.ExpansionHeaderDetail;
import com.ralvelor.swtools.core.yaml.PinsProfileInfo.ExternalUserSignalDetail;
import com.ralvelor.swtools.core.yaml.PinsProfileInfo.ExternalUserSignalsDetail;
import com.ralvelor.swtools.core.yaml.PinsProfileInfo.PinDetail;
import com.ralvelor.swtools.core.yaml.PinsYamlConverter;
import com.ralvelor.swtools.mux.Messages;
import com.ralvelor.swtools.mux.view.FoldableMUXViewCreator;
import com.ralvelor.swtools.provider.configuration.ICommonConfig;
import com.ralvelor.swtools.provider.configuration.ISharedConfiguration;
import com.ralvelor.swtools.provider.configuration.SharedConfigurationFactory;
import com.ralvelor.swtools.provider.importer.YamlNotFoundException;
import com.ralvelor.swtools.provider.toolchainproject.IToolchainProjectInfo;
import com.ralvelor.swtools.utils.ConfigurationUtils;
import com.ralvelor.swtools.utils.scripting.FileYamlContent;
import com.ralvelor.swtools.utils.wizards.importWizard.ASourcesImporter;
import com.ralvelor.swtools.utils.wizards.importWizard.ImportSourceWizard;
import com.ralvelor.swtools.utils.wizards.importWizard.ImportSourceWizard.ImportType;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.SubMonitor;

public class PinsSourcesImporter
		extends
			ASourcesImporter<PinsProfileInfo, IYamlStorable> {

	/**
	 * Parses the whole stream with a fresh PinsYamlConverter. YamlNotFoundException passes to the
	 * caller when the content holds no Pins settings, and the result may be null.
	 */
	static @Nullable FileYamlContent<PinsProfileInfo, IYamlStorable> extractYamlFromInpStrm(
			InputStream iStrm, IProgressMonitor monitor) throws IOException,
			YamlNotFoundException {
		PinsYamlConverter converter = new PinsYamlConverter();
		return converter.parse(iStrm);
	}

	/**
	 * Returns the parsed settings, or null when the file cannot be read, holds no Pins settings,
	 * or the provider returns no stream.
	 */
	static @Nullable FileYamlContent<PinsProfileInfo, IYamlStorable> extractYamlInternal(
			String filePath, @Nullable IToolchainProjectInfo fileProvider,
			IProgressMonitor monitor) {

		// With a provider, the path is opened through its openSourceFile; without one, the file is
		// read directly from disk. Try-with-resources closes the stream on every path out of the
		// block.
		try (InputStream iStrm = (fileProvider != null)
				? fileProvider.openSourceFile(Paths.get(filePath))
				: new FileInputStream(filePath);) {
			if (iStrm != null) {
				return extractYamlFromInpStrm(iStrm, monitor);
			}

		} catch (IOException e) {
			// A read failure is logged with the path and then falls through to return null, so
			// callers get the same result as for a file without settings.
			LOGGER.log(Level.SEVERE,
					"Import pins settings from source file failed, file cannot be read: "
							+ filePath,
					e);

		} catch (YamlNotFoundException e1) {
			// no Pins settings found in the file
		}
		return null;
	}

	/**
	 * Rebuilds the parsed profile into the node tree that ProjectPE.importFromYaml takes: a
	 * PinsTool list holding a PinsProfile list followed by each function node from the file
	 * content. Scalar keys come first, then the optional sections. A section is added only when
	 * its source is non-null and, for the nested sections, only when it yields at least one entry.
	 */
	private static final IYamlStorable toYamlStorable(
			FileYamlContent<PinsProfileInfo, IYamlStorable> fileYamlContent) {

		List<IYamlStorable> yamlProfile = new ArrayList<>();
		// The product entry is written only when a product named Pins is registered. Its key is
		// "product", because the constant is lower-cased before use.
		SwToolsProduct product = SwToolsProductConfiguration
				.getRegisteredProduct("Pins");
		if (product != null) {
			yamlProfile.add(new YamlStorableValue(//
					safeString("Product".toLowerCase()), //
					product.getProductIDWithVersion()//
			));
		}

		PinsProfileInfo profileInfo = fileYamlContent.getProfileInfo();

		// The processor and package keys are lower-cased the same way, giving "processor" and
		// "package". These keys, mcu_data and processor_version are written whatever their values.
		yamlProfile.add(new YamlStorableValue(//
				safeString("Processor".toLowerCase()), //
				profileInfo.getProcessor()//
		));

		yamlProfile.add(new YamlStorableValue(//
				safeString("Package".toLowerCase()), //
				profileInfo.getPackage_id()//
		));

		yamlProfile.add(new YamlStorableValue(//
				"mcu_data", profileInfo.getMcu_data()//
		));

		yamlProfile.add(new YamlStorableValue(//
				"processor_version", profileInfo.getProcessor_version()//
		));

		// Each power domain becomes a key/value pair, with safeString applied to both the key and
		// the value, in the iteration order of the map the profile returns.
		Map<String, String> powerDomains = profileInfo.getPower_domains();
		if (powerDomains != null) {
			List<IYamlStorable> powerDomainItems = new ArrayList<>();
			powerDomains.forEach((key, value) -> {
				powerDomainItems.add(new YamlStorableValue(//
						safeString(key), //
						safeString(value)));
			});
			yamlProfile.add(
					new YamlStorableList("power_domains", powerDomainItems,
							TRUE));
		}

		String board = profileInfo.getBoard();
		if (board != null) {
			yamlProfile.add(new YamlStorableValue(//
					"board", board //
			));
		}

		String kit = profileInfo.getKit();
		if (kit != null) {
			yamlProfile.add(new YamlStorableValue(//
					"kit", kit //
			));
		}

		// Each pin label becomes a "label" list. pin_num, pin_signal and label are always present;
		// identifier and comment are added only when non-null.
		List<PinDetail> pinLabels = profileInfo.getPin_labels();
		if (pinLabels != null) {
			List<IYamlStorable> pinLabelsList = new ArrayList<>();

			for (PinDetail label : pinLabels) {
				List<IYamlStorable> pinDetailsList = new ArrayList<>();

				YamlStorableValue value = new YamlStorableValue("pin_num", //
						label.getPin_num()//
				);
				pinDetailsList.add(value);

				value = new YamlStorableValue("pin_signal", //
						label.getPin_signal()//
				);
				pinDetailsList.add(value);

				value = new YamlStorableValue("label", //
						label.getLabel()//
				);
				pinDetailsList.add(value);

				String pinIdentifier = label.getIdentifier();
				if (pinIdentifier != null) {
					value = new YamlStorableValue("identifier", //
							pinIdentifier //
					);
					pinDetailsList.add(value);
				}

				String pinComment = label.getComment();
				if (pinComment != null) {
					value = new YamlStorableValue("comment", //
							pinComment //
					);
					pinDetailsList.add(value);
				}

				YamlStorableList<IYamlStorable> labelRow = new YamlStorableList<>(
						"label", pinDetailsList, TRUE);

				pinLabelsList.add(labelRow);
			}

			// Every label adds exactly one row, so the section is skipped only when the source
			// list is empty. For example, an empty pin_labels list writes no pin_labels key at
			// all.
			if (pinLabelsList.size() > 0) {
				yamlProfile.add(new YamlStorableList("pin_labels", //
						pinLabelsList, FALSE, true//
				));
			}

		}

		// The four nested sections follow in a fixed order. Each helper returns an empty list for
		// a null source, and an empty result leaves that key out.
		List<IYamlStorable> expansionHeadersYaml = getExpansionHeadersYaml(
				profileInfo.getExpansion_headers());
		if (!expansionHeadersYaml.isEmpty()) {
			yamlProfile
					.add(new YamlStorableList("expansion_headers",
							expansionHeadersYaml, FALSE, true));
		}

		List<IYamlStorable> expansionBoardsYaml = getExpansionBoardsYaml(
				profileInfo.getExpansion_boards());
		if (!expansionBoardsYaml.isEmpty()) {
			yamlProfile.add(new YamlStorableList("expansion_boards",
					expansionBoardsYaml, FALSE, true));
		}

		List<IYamlStorable> connectedBoardsYaml = getConnectedBoardsYaml(
				profileInfo.getConnected_expansion_boards());
		if (!connectedBoardsYaml.isEmpty()) {
			yamlProfile.add(new YamlStorableList("connected_expansion_boards",
					connectedBoardsYaml, FALSE, true));
		}

		List<IYamlStorable> externalUserSignalsYaml = getExternalUserSignalsYaml(
				profileInfo.getExternal_user_signals());
		if (!externalUserSignalsYaml.isEmpty()) {
			yamlProfile.add(new YamlStorableList("external_user_signals",
					externalUserSignalsYaml, FALSE, true));
		}

		YamlStorableList<IYamlStorable> profile = new YamlStorableList<>(//
				"PinsProfile", yamlProfile, FALSE);

		List<IYamlStorable> yamlItems = new ArrayList<>();
		yamlItems.add(profile);
		// Functions are appended after the profile, in the order the file content returns them, so
		// PinsProfile is always the first child of PinsTool.
		yamlItems.addAll(fileYamlContent.getFunctions());

		YamlStorableList<IYamlStorable> res = new YamlStorableList<>(//
				"PinsTool", yamlItems, TRUE);
		return res;
	}

	/**
	 * Writes one "board" entry per connected board, in list order, each holding board, header,
	 * function and identifier_mode values. A null list gives an empty result.
	 */
	@SuppressWarnings("null")
	private static List<IYamlStorable> getConnectedBoardsYaml(
			@Nullable List<@NonNull ConnectedBoardDetail> connectedBoardDetails) {
		List<IYamlStorable> connectedBoardsYaml = new ArrayList<>();

		if (connectedBoardDetails == null) {
			return connectedBoardsYaml;
		}

		for (ConnectedBoardDetail boardDetail : connectedBoardDetails) {
			List<IYamlStorable> boardYaml = new ArrayList<>();
			boardYaml.add(
					new YamlStorableValue("board", boardDetail.getBoardId()));
			boardYaml.add(new YamlStorableValue("header",
					boardDetail.getHeaderName()));
			boardYaml.add(new YamlStorableValue("function",
					boardDetail.getFunctionName()));
			boardYaml.add(new YamlStorableValue("identifier_mode",
					boardDetail.getIdentiferModeId()));
			connectedBoardsYaml
					.add(new YamlStorableList("board", boardYaml, TRUE));
		}
		return connectedBoardsYaml;
	}

	/**
	 * Builds one "expansion_board" entry per board with its id, name, header connection, code
	 * identifiers prefix and, when present, the board's own expansion headers. Unlike the header
	 * builder, this one writes the pins and connectors lists even when they are empty.
	 */
	private static List<IYamlStorable> getExpansionBoardsYaml(
			@Nullable List<@NonNull ExpansionBoardDetail> boards) {

		List<IYamlStorable> boardsYaml = new ArrayList<>();

		if (boards == null) {
			return boardsYaml;
		}

		for (ExpansionBoardDetail board : boards) {
			List<IYamlStorable> boardYaml = new ArrayList<>();

			boardYaml.add(new YamlStorableValue("id", board.getId()));
			boardYaml.add(new YamlStorableValue("name", board.getName()));

			List<IYamlStorable> headerConnectionYaml = new ArrayList<>();
			// The header connection, its connectors and their pins, and the code identifiers are
			// dereferenced without checks, so each board must carry all of them.
			BoardHeaderConnectionDetail headerConnection = board
					.getHeader_connection();
			headerConnectionYaml
					.add(new YamlStorableValue("ref", headerConnection.getRef()));
			List<IYamlStorable> connectorsYaml = new ArrayList<>();
			for (BoardConnectorDetail connector : headerConnection
					.getConnectors()) {
				List<IYamlStorable> connectorYaml = new ArrayList<>();
				connectorYaml
						.add(new YamlStorableValue("ref", connector.getRef()));
				List<IYamlStorable> pinsYaml = new ArrayList<>();
				for (BoardConnectorPinDetail pin : connector.getPins()) {
					List<IYamlStorable> pinYaml = new ArrayList<>();
					// Pin ref and name are always written, converted to text through
					// String.valueOf. signal_type and description are added only when non-null.
					pinYaml.add(
							new YamlStorableValue("ref", String.valueOf(pin.getRef())));
					pinYaml.add(new YamlStorableValue("name", String.valueOf(pin.getName())));
					String signalType = pin.getSignal_type();
					if (signalType != null) {
						pinYaml.add(
								new YamlStorableValue("signal_type", signalType));
					}
					String description = pin.getDescription();
					if (description != null) {
						pinYaml.add(new YamlStorableValue("description", description));
					}
					pinsYaml.add(new YamlStorableList("pin", pinYaml, FALSE));
				}
				connectorYaml.add(new YamlStorableList("pins", pinsYaml, FALSE));
				connectorsYaml
						.add(new YamlStorableList("connector", connectorYaml, FALSE));
			}
			headerConnectionYaml
					.add(new YamlStorableList("connectors", connectorsYaml, FALSE));
			boardYaml.add(new YamlStorableList("header_connection",
					headerConnectionYaml, FALSE));

			boardYaml.add(new YamlStorableValue("code_identifiers",
					board.getCode_identifiers().getPrefix()));

			// Boards reuse the header builder for their nested expansion headers, so both levels
			// share one layout.
			List<IYamlStorable> expansionHeadersYaml = getExpansionHeadersYaml(
					board.getExpansion_headers());
			if (!expansionHeadersYaml.isEmpty()) {
				boardYaml.add(new YamlStorableList("expansion_headers",
						expansionHeadersYaml, FALSE, true));
			}

			boardsYaml.add(new YamlStorableList("expansion_board", boardYaml,
					FALSE));
		}

		return boardsYaml;

	}

	/**
	 * Builds one "expansion_header" entry per header, nesting its connectors and their pins. id
	 * and name are always written; each pin's id goes through String.valueOf, and its other four
	 * keys appear only when non-null.
	 */
	@SuppressWarnings("null")
	private static List<IYamlStorable> getExpansionHeadersYaml(
			@Nullable List<@NonNull ExpansionHeaderDetail> headersDetails) {

		List<IYamlStorable> headersYaml = new ArrayList<>();

		if (headersDetails == null) {
			return headersYaml;
		}

		for (ExpansionHeaderDetail headerDetail : headersDetails) {
			List<IYamlStorable> headerYaml = new ArrayList<>();
			headerYaml.add(new YamlStorableValue("id", headerDetail.getId()));
			headerYaml.add(new YamlStorableValue("name", headerDetail.getName()));

			List<IYamlStorable> connectorsYaml = new ArrayList<>();

			for (ConnectorDetail connectorDetail : headerDetail.getConnectors()) {
				List<IYamlStorable> connectorYaml = new ArrayList<>();
				connectorYaml.add(
						new YamlStorableValue("id", connectorDetail.getId()));
				connectorYaml.add(
						new YamlStorableValue("name", connectorDetail.getName()));

				List<IYamlStorable> pinsYaml = new ArrayList<>();

				for (ConnectorPinDetail pinDetail : connectorDetail.getPins()) {
					List<IYamlStorable> pinYaml = new ArrayList<>();
					pinYaml.add(
							new YamlStorableValue("id", String.valueOf(pinDetail.getId())));

					String pinNum = pinDetail.getPin_num();
					if (pinNum != null) {
						pinYaml.add(new YamlStorableValue("pin_num", pinNum));
					}
					String pinSignal = pinDetail.getPin_signal();
					if (pinSignal != null) {
						pinYaml.add(
								new YamlStorableValue("pin_signal", pinSignal));
					}
					String externalSignalTypes = pinDetail
							.getExternal_signal_types();
					if (externalSignalTypes != null) {
						pinYaml.add(new YamlStorableValue("external_signal_types",
								externalSignalTypes));
					}
					String name = pinDetail.getName();
					if (name != null) {
						pinYaml.add(new YamlStorableValue("name", name));
					}

					pinsYaml.add(new YamlStorableList("pin", pinYaml, TRUE));
				}

				// Empty pins and connectors lists are dropped. A connector without pins therefore
				// still gets an entry, holding only its id and name.
				if (!pinsYaml.isEmpty()) {
					connectorYaml.add(
							new YamlStorableList("pins", pinsYaml, FALSE, true));
				}

				connectorsYaml.add(
						new YamlStorableList("connector", connectorYaml, TRUE));
			}
			if (!connectorsYaml.isEmpty()) {
				headerYaml.add(new YamlStorableList("connectors", connectorsYaml,
						FALSE, true));
			}

			headersYaml.add(
					new YamlStorableList("expansion_header", headerYaml, TRUE));
		}

		return headersYaml;
	}

	/**
	 * Builds at most two entries, properties and then signals, each only when its list is non-null
	 * and non-empty. A null detail gives an empty result, which makes the caller leave
	 * external_user_signals out.
	 */
	private static List<IYamlStorable> getExternalUserSignalsYaml(
			@Nullable ExternalUserSignalsDetail externalUserSignalsDetail) {

		List<IYamlStorable> externalUserSignalsYaml = new ArrayList<>();

		if (externalUserSignalsDetail == null) {
			return externalUserSignalsYaml;
		}

		List<String> propertyValues = externalUserSignalsDetail.getProperties();
		if (propertyValues != null && !propertyValues.isEmpty()) {

			List<IYamlStorable> propertiesYaml = new ArrayList<>();

			propertyValues.forEach(property -> {
				propertiesYaml.add(new YamlStorableValue("property", property));
			});
			externalUserSignalsYaml.add(new YamlStorableList("properties",
					propertiesYaml, TRUE, true));

		}

		List<ExternalUserSignalDetail> signalsDetail = externalUserSignalsDetail
				.getSignals();
		if (signalsDetail != null && !signalsDetail.isEmpty()) {
			List<IYamlStorable> signalsYaml = new ArrayList<>();

			for (ExternalUserSignalDetail signalDetail : signalsDetail) {
				List<IYamlStorable> signalYaml = new ArrayList<>();
				// Each signal always carries its id. pin_connections and property_values are added
				// only when they have items; for example, a signal with no connections and two
				// property values gets its id plus a two-item property_values list.
				signalYaml.add(new YamlStorableValue("id", signalDetail.getId()));

				List<String> pinConnections = signalDetail.getPin_connections();
				if (pinConnections != null && !pinConnections.isEmpty()) {
					List<IYamlStorable> pinConnectionsYaml = new ArrayList<>();
					pinConnections.forEach(pin -> {
						pinConnectionsYaml.add(
								new YamlStorableValue("pin_coordinates", pin));
					});
					signalYaml.add(new YamlStorableList("pin_connections",
							pinConnectionsYaml, TRUE, true));
				}

				// propertyValues is reused here for this signal's own values; the top-level
				// properties list has already been written above.
				propertyValues = signalDetail.getProperty_values();
				if (propertyValues != null && !propertyValues.isEmpty()) {
					List<IYamlStorable> propertyValuesYaml = new ArrayList<>();
					propertyValues.forEach(value -> {
						propertyValuesYaml.add(
								new YamlStorableValue("property_value", value));
					});
					signalYaml.add(new YamlStorableList("property_values",
							propertyValuesYaml, TRUE, true));
				}

				signalsYaml.add(
						new YamlStorableList("signal", signalYaml, FALSE, true));

			}

			externalUserSignalsYaml
					.add(new YamlStorableList("signals", signalsYaml, TRUE, true));
		}

		return externalUserSignalsYaml;
	}

	// maps the import type to the project loading flags
	private static int importType2projectFlag(ImportType importType) {
		// Any import type other than the three listed falls to the default value.
		switch (importType) {
			case IMPORT_EXAMPLE :
				return 20;
			case AS_NEW :
				return 16;
			case REPLACE :
				return 66;
			default :
				return 34;
		}
	}

	/**
	 * Imports into the selected project, or into a new project when the target configuration
	 * differs from the selected project's, and returns the import status. outMessage is passed
	 * only to importFromYaml.
	 */
	static boolean importYamlInternal(String fileName,
			@Nullable IToolchainProjectInfo srcProvider, Object extractedYaml,
			ISharedConfiguration targetConfig, ImportType importType,
			StringBuffer outMessage, IProgressMonitor monitor) {

		SubMonitor subMonitor = SubMonitor.convert(monitor);
		subMonitor.setWorkRemaining(1);

		// use the selected project, or create a new one for a different configuration
		ProjectPE projectPE = FoldableMUXViewCreator.getInstance()
				.getSelectedProject();
		boolean newPrjCreated = false;
		// A configuration that differs from the selected project's gets its own Pins tool project,
		// created without a monitor. newPrjCreated records this so that project is closed before
		// returning.
		if (!targetConfig.equals(projectPE.getSharedConfiguration())) {
			projectPE = ProjectManager.getDefault()
					.createPinsToolProject(targetConfig, false,
							new NullProgressMonitor());
			newPrjCreated = true;
		}

		if (projectPE == null) {
			return false;
		}

		// A newly created project adds bit 0x80 to the mapped flags. For example, REPLACE gives 66
		// on the selected project and 66 | 0x80 = 194 on a new one.
		int prjFlags = newPrjCreated
				? (importType2projectFlag(importType)
						| 0x80)
				: importType2projectFlag(importType);

		boolean status = false;

		// Parsed content is converted to the node tree and imported. Any other object is handed to
		// loadProject as text through safeToString.
		if (extractedYaml instanceof FileYamlContent) {
			status = projectPE.importFromYaml(
					toYamlStorable((FileYamlContent<PinsProfileInfo, IYamlStorable>) extractedYaml),
					prjFlags, subMonitor.newChild(8),
					targetConfig, outMessage);

		} else {
			status = projectPE.loadProject(safeToString(extractedYaml),
					prjFlags, subMonitor.newChild(8));

		}

		if (status) {
			// update project name from mcu configuration
			ICommonConfig mcuSelection = targetConfig.getCommonConfig();

			// After a successful import, a configuration whose name is empty takes the MCU name
			// from its common config.
			if (isEmpty(mcuSelection.getName())) {
				targetConfig.setConfigurationName(mcuSelection.getMcu());
			}

		} else {
			// The failure is logged only for the selected project; a failed import into a new
			// project just returns false.
			if (newPrjCreated == false) {
				LOGGER.severe(Messages.get().ImportPinsSourcesWizard_Error_ImportFile + fileName);
			}
		}

		subMonitor.worked(1);
		subMonitor.done();

		// A project created above is closed whether or not the import succeeded.
		if (newPrjCreated) {
			ProjectManager.getDefault().closeProject(projectPE);
		}

		return status;
	}

	// =========================================================================
	// overrides
	// =========================================================================

	@Override
	protected @Nullable FileYamlContent<PinsProfileInfo, IYamlStorable> extractYaml(
			@NonNull String fileName, @NonNull IProgressMonitor monitor) {
		// Reads from disk only, because no toolchain provider is passed.
		return extractYamlInternal(fileName, null, monitor);
	}

	/**
	 * Loads a file without progress reporting. Returns false when no Pins settings are found or
	 * their MCU identification cannot be applied; otherwise returns the import result.
	 */
	@Override
	public boolean loadFile(String fileName) {

		FileYamlContent<PinsProfileInfo, IYamlStorable> content = extractYaml(
				fileName, new NullProgressMonitor());

		if (content != null) {

			ISharedConfiguration targetConfig = SharedConfigurationFactory
					.createSharedConfiguration();
			// The MCU identification read from the YAML must be set on a fresh configuration
			// before the MCU configuration is applied to it. If that fails, nothing is imported.
			if (checkAndSetMcuIdentificationFromYaml(targetConfig, content)) {
				ConfigurationUtils.setMcuConfiguration(targetConfig,
						new NullProgressMonitor());
			} else {
				return false;
			}

			StringBuffer msg = new StringBuffer();

			// The import runs as a new project against the shared configuration singleton, with a
			// local message buffer.
			return importYamlInternal(fileName, null, content,
					SharedConfigurationFactory.getSharedConfigurationSingleton(),
					ImportSourceWizard.ImportType.AS_NEW, msg,
					new NullProgressMonitor());

		}

		return false;
	}

}
