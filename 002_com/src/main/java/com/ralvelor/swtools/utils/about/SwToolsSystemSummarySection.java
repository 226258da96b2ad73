/*
 * Writes a plain-text system summary in a fixed order: the framework feature's build id, each
 * registered product with its version, and the data server unless data is offline or local. It
 * then writes the data directory, the filtered processors, and the boards, kits and per-API
 * components. Each entry is a MessageFormat line ending in the platform line separator. The board,
 * kit and component sections appear only when non-empty, each preceded by a blank line. Subclasses
 * can aim the build id lookup at another feature by overriding getFeatureId.
 */
package com.ralvelor.swtools.utils.about;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.NonNullByDefault;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.configuration.SwToolsProduct;
import com.ralvelor.swtools.configuration.SwToolsProductConfiguration;
import com.ralvelor.swtools.expert.processordb.IConfigComponentApi;
import com.ralvelor.swtools.expert.processordb.IConfigComponentInfo;
import com.ralvelor.swtools.expert.processordb.ISupportedDerivativesForSwTools;
import com.ralvelor.swtools.expert.processordb.ITemplateInfo;
import com.ralvelor.swtools.expert.processordb.SupportedDerivativesForSwTools;
import com.ralvelor.swtools.kex.api.MfactApiFactory;
import com.ralvelor.swtools.provider.processors.KExProcessorsProvider;
import com.ralvelor.swtools.utils.Messages;

import java.io.PrintWriter;
import java.text.MessageFormat;
import java.util.Arrays;
import java.util.Collection;
import java.util.stream.Stream;

import org.eclipse.core.runtime.IBundleGroup;
import org.eclipse.core.runtime.Platform;
import org.eclipse.ui.about.ISystemSummarySection;

@NonNullByDefault
public class SwToolsSystemSummarySection implements ISystemSummarySection {

	/** {@value}.
	 * It is ID of String locale-independent represeting framework (feature with minimal runnable elements). */
	private static final String FEATURE_ID = "com.ralvelor.swtools.framework.feature"; //$NON-NLS-1$

	/**
	 * format used in {@link #write(PrintWriter)}
	 */
	final protected static String SUMMERY_INFORMATION_FORMAT = "{0} ({1}) - {2}" + System.lineSeparator(); //$NON-NLS-1$

	/**
	 * alternative shortened {@link #SUMMERY_INFORMATION_FORMAT}
	 */
	final protected static String SIMPLE_SUMMARY_INFORMATION_FORMAT = "{0} ({1})" + System.lineSeparator(); //$NON-NLS-1$

	@Override
	public void write(PrintWriter writer) {
		// Flattens the bundle groups of every provider into one stream, which findAny consumes
		// once.
		final Stream<IBundleGroup> features = Arrays.stream(Platform.getBundleGroupProviders())
				.flatMap(gp -> Arrays.stream(gp.getBundleGroups()));

		// If no bundle group carries the feature id, the build id line is left out entirely.
		final IBundleGroup mainFeature = CollectionsUtils.findAny(features,
				f -> getFeatureId().equals(f.getIdentifier()));
		if (mainFeature != null) {
			final String[] versionstr = mainFeature.getVersion().split("\\."); //$NON-NLS-1$
			if (versionstr.length == 4) {
				writer.append(MessageFormat.format(Messages.get().SwToolsSystemSummarySection_VersionBuildId,
						versionstr[3]));
				writer.append(System.lineSeparator());
			}
		}
		writer.append(Messages.get().SwToolsSystemSummarySection_InstalledToolsTitle);
		writer.append(System.lineSeparator());
		// Products are listed in the order the configuration returns them, with name and version
		// only.
		final Collection<@NonNull SwToolsProduct> tools = SwToolsProductConfiguration.getRegisteredProductsSorted();
		for (SwToolsProduct tool : tools) {
			writer.append(MessageFormat.format(SIMPLE_SUMMARY_INFORMATION_FORMAT, tool.getProductName(),
					tool.getVersion()));
		}
		writer.append(System.lineSeparator());

		// The server line and its two separators are written only when data comes from the server,
		// which leaves one blank line before the installed data section.
		if (!KExProcessorsProvider.isOfflineOrLocalData()) {
			writer.append(MessageFormat.format(Messages.get().SwToolsSystemSummarySection_DataServer,
					MfactApiFactory.getBaseServerUrl())).append(System.lineSeparator())
					.append(System.lineSeparator());
		}
		writer.append(Messages.get().SwToolsSystemSummarySection_InstalledDataTitle);
		writer.append(System.lineSeparator());

		final ISupportedDerivativesForSwTools derivatives = SupportedDerivativesForSwTools
				.getSupportedDerivativesForSwTools();
		writer.append(derivatives.getDataDir());
		writer.append(System.lineSeparator());
		writer.append(Messages.get().SwToolsSystemSummarySection_Processors + System.lineSeparator());
		// Only processors accepted by the provider's filter are listed, each with its id, version
		// and series.
		derivatives.getAllProcessorMasterToolInfos()
				.filter(KExProcessorsProvider.PROCESSOR_FILTER)
				.forEach(info -> writer.append(MessageFormat.format(SUMMERY_INFORMATION_FORMAT, info.getId(),
						info.getVersion(), info.getSeries())));

		final Collection<ITemplateInfo> boards = derivatives.getAllBoardsInfos();
		if (!boards.isEmpty()) {
			writer.append(System.lineSeparator());
			writer.append(Messages.get().SwToolsSystemSummarySection_Boards + System.lineSeparator());
			boards.forEach(info -> writer.append(MessageFormat.format(SIMPLE_SUMMARY_INFORMATION_FORMAT, info.getId(),
					info.getVersion())));
		}

		final Collection<ITemplateInfo> kits = derivatives.getAllKitsInfos();
		if (!kits.isEmpty()) {
			writer.append(System.lineSeparator());
			writer.append(Messages.get().SwToolsSystemSummarySection_Kits + System.lineSeparator());
			kits.forEach(info -> writer.append(MessageFormat.format(SIMPLE_SUMMARY_INFORMATION_FORMAT, info.getId(),
					info.getVersion())));
		}

		// Writes one section per component API, headed with that API's version; an API without
		// components adds nothing, not even a blank line.
		for (IConfigComponentApi api : derivatives.getAllComponentsApis()) {
			final Collection<IConfigComponentInfo> components = api.getComponents();
			if (!components.isEmpty()) {
				writer.append(System.lineSeparator());
				writer.append(
						MessageFormat.format(Messages.get().SwToolsSystemSummarySection_Components,
								api.getApiVersion())
								+ System.lineSeparator());
				components.forEach(info -> writer.append(MessageFormat.format(SIMPLE_SUMMARY_INFORMATION_FORMAT,
						info.getName(), info.getVersion())));
			}
		}
	}

	/**
	 * @return id of feature representing minimal runnable framework.
	 */
	protected String getFeatureId() {
		return FEATURE_ID;
	}

}
