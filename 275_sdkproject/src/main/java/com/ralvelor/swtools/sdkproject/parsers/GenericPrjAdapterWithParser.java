package com.ralvelor.swtools.sdkproject.parsers;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.expert.processordb.IProcessorMasterToolInfo;
import com.ralvelor.swtools.expert.processordb.ISupportedDerivativesForSwTools;
import com.ralvelor.swtools.expert.processordb.SupportedDerivativesForSwTools;
import com.ralvelor.swtools.provider.SWToolsPlatform;
import com.ralvelor.swtools.provider.configuration.ISharedConfiguration;
import com.ralvelor.swtools.provider.configuration.SharedConfigurationFactory;
import com.ralvelor.swtools.provider.configuration.storage.ProcessorCore;
import com.ralvelor.swtools.provider.processors.KExProcessorsProvider;
import com.ralvelor.swtools.provider.toolchainproject.IToolchainProjectWithSdk;
import com.ralvelor.swtools.sdkproject.SdkComponentInProject;

import java.io.File;
import java.nio.file.Path;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.logging.Logger;

import org.eclipse.core.runtime.IProgressMonitor;

/**
 * Base for adapters that read one toolchain project file and record the processor, part number,
 * core and project name found in it. Subclasses implement parse and supply the toolchain id and
 * name.
 */
@SuppressWarnings("nls")
public abstract class GenericPrjAdapterWithParser {

	protected static final @NonNull Logger LOGGER = LogManager.getLogger(GenericPrjAdapterWithParser.class);

	/**
	 * Absolute path to the import toolchain project file
	 */
	final @NonNull File prjFile;
	/**
	 * Absolute path to directory where the imported project file is stored.
	 */
	final @NonNull Path prjPath;

	/**
	 * Stays null unless a subclass sets it, so callers of getPrjOutputPath must handle null.
	 */
	@Nullable Path prjOutputPath = null;

	@Nullable Path prjOpenCmsisFilePath;
	/**
	 * Specific processor (silicon) detected in toolchain project is stored here. If missing, empty string is stored (or null)
	 */
	@Nullable String detectedProcessor;
	@Nullable String detectedPartNumber;
	/**
	 * True only when autoselectPartNumber took the processor's default variant rather than a value
	 * from the project or the shared configuration.
	 */
	boolean isDefaultPartNumber;
	@Nullable ProcessorCore detectedCore;

	/**
	 * When searching for the closest processor as described by the toolchain data, this will be non-null if there is
	 * some difference (usually a part of naming).
	 */
	@Nullable String differenceInProcessor;

	/**
	 * Project name read from project config file
	 */
	@Nullable String detectedProjectName;

	/**
	 * Used to reject processor ids the SDK does not support before their info is looked up.
	 */
	final @NonNull IToolchainProjectWithSdk existingProcessorDetector;

	/**
	 * @param edaPrjFile absolute path to existing project file to be used
	 * @param edaPrjDir absolute path to directory where is the project file stored (for sharing with child classes)
	 */
	GenericPrjAdapterWithParser(final @NonNull File edaPrjFile, final @NonNull File edaPrjDir,
			final @NonNull IToolchainProjectWithSdk existingProcessorDetector) {
		prjFile = edaPrjFile;
		prjPath = edaPrjDir.toPath().normalize();
		this.existingProcessorDetector = existingProcessorDetector;

		// prefill core from shared configuration
		//
		final ISharedConfiguration cfg = SharedConfigurationFactory.getSharedConfigurationSingleton();
		final Collection<@NonNull ProcessorCore> cores = cfg.getCommonConfig().getCores();
		// A core is prefilled only when the shared configuration has exactly one. With zero or
		// several cores there is no unambiguous choice, so detectedCore stays null until detection
		// runs.
		if (cores.size() == 1) {
			this.detectedCore = CollectionsUtils.first(cores);
		}
	}


	@NonNull String getToolchainPrjFilePathStr() {
		return prjFile.getAbsolutePath();
	}

	public @NonNull Path getToolchainPrjFilePath() {
		return prjFile.toPath().normalize();
	}

	/**
	 * To be overwritten in sub-classes which keep something else than .project file
	 */
	public @NonNull Set<@NonNull Path> getAdditionalPrjFilePathsToWatch() {
		return Collections.emptySet();
	}

	public @NonNull Path getProjectRootPath() {
		return prjPath;
	}

	public @Nullable Path getPrjOutputPath() {
		return prjOutputPath;
	}

	public @Nullable Path getPrjOpenCmsisFilePath() {
		return prjOpenCmsisFilePath;
	}

	public @Nullable Set<@NonNull File> getProcessedProjectFiles() {
		// To be used in sub-classes which need more files than only main project file
		return null;
	}

	/**
	 * Parse toolchain project file. To be implemented in child classes
	 *
	 * @param componentsInPrjFile collection of components found in project file to be updated
	 * @param prjSources set of sources found in project file to be updated
	 * @param inclPaths set of include paths found in project file to be updated
	 * @return true on success
	 */
	public abstract boolean parse(@NonNull Collection<@NonNull SdkComponentInProject> componentsInPrjFile,
			@NonNull Set<@NonNull Path> prjSources, @NonNull List<@NonNull Path> inclPaths,
			@NonNull IProgressMonitor monitor);


	/**
	 * Register core with given coreId and return true if SDK support it, coreId can be unknown.
	 *
	 * isMulticore is set to true if processor has found more than one core
	 *
	 * @param coreId - it can be unknown
	 */
	boolean detectProcessorCore(final @NonNull String coreId, final AtomicBoolean isMulticore) {
		// The caller must pass a flag that is still false. This method only ever sets it to true.
		assert !isMulticore.get();

		// A null processor becomes empty. That leads to the cores from the common configuration.
		final String processor = UtilsText.safeString(this.detectedProcessor);

		final @NonNull Collection<@NonNull ProcessorCore> cores;
		final SWToolsPlatform.CoresInfoLoader coresInfo;
		if (processor.isEmpty()) {
			coresInfo = null;
		} else {
			final String sdkVersion = SWToolsPlatform.getSdkVersionForProcessor(processor);
			final ISupportedDerivativesForSwTools suppDerivatives =
					SupportedDerivativesForSwTools.getSupportedDerivativesForSwTools();
			coresInfo = SWToolsPlatform.getCoresInfo(processor, sdkVersion, suppDerivatives);
		}
		if (coresInfo != null) {
			cores = coresInfo.cores;
		} else {
			// unknown processor id, we allow using cores from common config
			//
			final ISharedConfiguration l_configuration = SharedConfigurationFactory.getSharedConfigurationSingleton();
			cores = l_configuration.getCommonConfig().getCores();
		}

		// A single core is always selected, even when coreId names a different core.
		if (cores.size() == 1) {
			this.detectedCore = CollectionsUtils.first(cores);
			return true;
		}

		// The flag is set before coreId is checked, so callers learn that the processor is
		// multicore even when coreId is empty or matches nothing.
		if (cores.size() > 1) {
			isMulticore.set(true);
		}

		// Callers pass "unknownCore" to probe the core list without naming a core. With more than
		// one core, nothing is selected.
		if (coreId.isEmpty() || coreId.equals("unknownCore")) {
			// nothing to do
			return false;
		}

		// The match is case-sensitive, unlike setDetectedCoreFromSuffix. With an empty core list
		// this loop does nothing, and the warning below is logged.
		for (final @NonNull ProcessorCore aCore : cores) {
			if (aCore.getID().equals(coreId)) {
				this.detectedCore = aCore;
				return true;
			}
		}

		LOGGER.warning(String.format(
				"Core `%s` specified in the project file does not match with any supported core", coreId));
		return false;
	}

	/**
	 * Returns processor info of the detected processor. If none is detected null is returned.
	 */
	public @Nullable IProcessorMasterToolInfo getProcessorInfo() {
		String processor = detectedProcessor;
		if (processor == null) {
			return null;
		}

		return SupportedDerivativesForSwTools.getSupportedDerivativesForSwTools().getProcessorMasterToolInfo(processor,
				SWToolsPlatform.getSdkVersionForProcessor(processor));
	}

	/**
	 * Returns processor info for given processor/part number. If none is detected null is returned.
	 */
	@Nullable IProcessorMasterToolInfo getProcessorInfo(final @NonNull String processorId) {
		// Unsupported ids return null without consulting the derivatives database.
		if (!existingProcessorDetector.existsProcessor(processorId)) {
			return null;
		}

		final ISupportedDerivativesForSwTools suppDerivatives =
				SupportedDerivativesForSwTools.getSupportedDerivativesForSwTools();
		return suppDerivatives.getProcessorMasterToolInfo(processorId,
				SWToolsPlatform.getSdkVersionForProcessor(processorId));
	}

	/**
	 * Set detected part number, it tries to detect the part number and set processor for it.
	 *
	 * Returns true if it works
	 */
	boolean setDetectedPartNumber(final @NonNull String partNumber) {

		// Check part number is valid (supported ) by SDK
		//
		final ISupportedDerivativesForSwTools suppDerivatives =
				SupportedDerivativesForSwTools.getSupportedDerivativesForSwTools();
		IProcessorMasterToolInfo processorInfo = suppDerivatives.getProcessorInfoForPartNumber(partNumber);
		if (processorInfo == null) {

			// Fallback: resolve the package to a processor. The part number is stored only if the
			// second lookup then resolves it. Otherwise nothing is changed.
			final String processorName =
					KExProcessorsProvider.getProcessorByPackage(partNumber, null);
			if (processorName == null) {
				// unknown part numbers are not stored
				//
				return false;
			}

			// null also when the processor is not supported for SDK
			processorInfo = getProcessorInfo(processorName);
			if (processorInfo == null) {
				return false;
			}
		}

		// Fields are written only after validation. On any false return, the part number,
		// processor and core keep their earlier values.
		this.detectedPartNumber = partNumber;

		// detect the processor for part number
		//
		final String processor = processorInfo.getId();
		this.detectedProcessor = processor;

		// default core set in case of single core only
		final SWToolsPlatform.CoresInfoLoader info = SWToolsPlatform.getCoresInfo(processor,
				SWToolsPlatform.getSdkVersionForProcessor(processor), suppDerivatives);
		// A multicore processor leaves detectedCore as it was. The core must come from a suffix or
		// a later probe.
		if ((info != null) && (info.cores.size() == 1)) {
			this.detectedCore = info.cores.get(0);
		}

		return true;
	}

	/**
	 * Set core from given core suffix
	 *
	 * detected processor has to be set before calling this method
	 *
	 * Returns true if core is set
	 */
	boolean setDetectedCoreFromSuffix(final @NonNull String coreSuffix) {
		final String processor = this.detectedProcessor;
		assert processor != null;

		final ISupportedDerivativesForSwTools suppDerivatives =
				SupportedDerivativesForSwTools.getSupportedDerivativesForSwTools();
		final SWToolsPlatform.CoresInfoLoader info = SWToolsPlatform.getCoresInfo(processor,
				SWToolsPlatform.getSdkVersionForProcessor(processor), suppDerivatives);
		// Returns false for a single-core processor as well. setDetectedPartNumber already
		// selected that core.
		if ((info == null) || (info.cores.size() <= 1)) {
			return false;
		}

		for (final ProcessorCore core : info.cores) {
			if (core.getID().equalsIgnoreCase(coreSuffix)) {
				this.detectedCore = core;
				return true;
			}
		}

		return false;
	}

	/**
	 * Set part number from symbol, it tries to detect out of the symbol also core + processor
	 */
	boolean setDetectedPartNumberFromSymbol(final @NonNull String symbol) {

		// Tries every '_' from right to left as a split between part number and core suffix. For
		// example, "A_B_C" tries part "A_B" with suffix "C", then part "A" with suffix "B_C", and
		// finally the whole symbol. An underscore at index 0 is never used as a split.
		int pos = symbol.lastIndexOf('_');
		if (pos < 0) {
			return setDetectedPartNumber(symbol);
		}

		for (; pos > 0; pos--) {
			if (symbol.charAt(pos) != '_') {
				continue;
			}

			if (setDetectedPartNumber(symbol.substring(0, pos))) {
				// If the suffix matches no core, the part number is still kept and true is
				// returned.
				setDetectedCoreFromSuffix(symbol.substring(pos + 1));
				return true;
			}
		}

		return setDetectedPartNumber(symbol);
	}

	/**
	 * Prefers the shared configuration's MCU and package when the configuration is not empty and
	 * either no processor info is given or its id equals the configured MCU. Otherwise it uses the
	 * default variant of the given processor. Returns false only when neither applies.
	 */
	boolean autoselectPartNumber(final @Nullable IProcessorMasterToolInfo processorInfo) {

		assert detectedPartNumber == null;

		final String procId = processorInfo != null ? processorInfo.getId() : null;

		final ISharedConfiguration configuration = SharedConfigurationFactory.getSharedConfigurationSingleton();
		if (!configuration.isEmpty() && ((procId == null) || configuration.getCommonConfig().getMcu().equals(procId))) {
			detectedPartNumber = configuration.getCommonConfig().getPackage();
			detectedProcessor = configuration.getCommonConfig().getMcu();
			return true;
		} else if ((detectedPartNumber == null) && (procId != null)) {
			// autodetect default package for processor
			final ISupportedDerivativesForSwTools suppDerivatives =
					SupportedDerivativesForSwTools.getSupportedDerivativesForSwTools();
			this.detectedPartNumber = suppDerivatives.getDefaultVariantForMasterToolName(procId,
					SWToolsPlatform.getSdkVersionForProcessor(procId), null);
			this.detectedProcessor = procId;
			// Only this branch sets the flag. The configuration branch leaves it unchanged.
			isDefaultPartNumber = true;
			return true;
		}

		return false;
	}

	public @Nullable ProcessorCore getDetectedCore() {
		return detectedCore;
	}

	public @Nullable String getDetectedPrjName() {
		return detectedProjectName;
	}

	public abstract @Nullable String getToolchainId();

	public abstract @Nullable String getToolchainName();

	/**
	 * @return detected part number
	 */
	public @Nullable String getDetectPartNumber() {
		return detectedPartNumber;
	}
}
