package com.ralvelor.swtools.provider.configuration.sources.impl;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.files.UtilsFile;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.provider.configuration.sources.ISourceFile;
import com.ralvelor.swtools.provider.configuration.sources.ISourceFileContributorProvider;
import com.ralvelor.swtools.provider.configuration.sources.ISourceFileGenerationStatus;
import com.ralvelor.swtools.provider.configuration.sources.ISourceFileGenerationStatus.GenerationStatus;
import com.ralvelor.swtools.provider.configuration.sources.ISourceFileProvider;
import com.ralvelor.swtools.provider.configuration.sources.ISourceFileProviderWrapper;
import com.ralvelor.swtools.provider.configuration.sources.SourceFileProviderFactory;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * The SourceFileProviderWrapper class is an implementation of the
 * ISourceFileProviderWrapper interface.
 */
public class SourceFileProviderWrapper implements ISourceFileProviderWrapper {

	/**
	 * The collection of source providers.
	 */
	private Collection<ISourceFileProvider> sourceProviders;
	
	/**
	 * The collection of source providers that build sources based on the already generated ones  
	 */
	private Collection<ISourceFileContributorProvider> derivedSourceProviders;

	/**
	 * the Logger
	 */
	private static final Logger LOGGER = LogManager.getLogger(SourceFileProviderWrapper.class);

	/**
	 * 
	 * The SourceFileProviderWrapper class constructor.
	 * @param sourceProviders : the collection of source providers (or generators)
	 * @param derivedSourceProviders : the collection of source providers that build sources based on the already generated ones
	 */
	public SourceFileProviderWrapper(Collection<ISourceFileProvider> sourceProviders,
			Collection<ISourceFileContributorProvider> derivedSourceProviders) {
		this.sourceProviders = sourceProviders;
		this.derivedSourceProviders = derivedSourceProviders;
	}

	/**
	 * The SourceGenerateResult static class.
	 * Simple class implementing ISourceGenerateResult as a wrapper
	 * for methods provides by ISourceFileProvider.
	 */
	public static class SourceGenerateResult implements ISourceGenerateResult {

		/**
		 * the status of the generation
		 */
		private final ISourceFileGenerationStatus status;
		
		/**
		 * the files updated (not derived)
		 */
		private final Collection<ISourceFile> generatedFiles;
		
		/**
		 * the sources updated that are derived (built from others)
		 */
		private final Collection<ISourceFile> derivedFiles;
		
		/**
		 * 
		 * @param status
		 * @param generatedFiles
		 * @param derivedFiles
		 */
		public SourceGenerateResult(ISourceFileGenerationStatus status, Collection<ISourceFile> generatedFiles,
				Collection<ISourceFile> derivedFiles) {
			this.status = status;
			// The getters hand out these wrapped collections, so results cannot be changed through
			// them.
			this.generatedFiles = CollectionsUtils.unmodifiableCollection(generatedFiles);
			this.derivedFiles = CollectionsUtils.unmodifiableCollection(derivedFiles);
		}

		/**
		 * 
		 * @param status the status of the generation
		 */
		public SourceGenerateResult(ISourceFileGenerationStatus status) {
			this(status, CollectionsUtils.emptyList(), CollectionsUtils.emptyList());
		}

		@Override
		public GenerationStatus getStatus() {
			return status.getStatus();
		}

		@Override
		public String getMessage() {
			return status.getMessage();
		}

		/**
		 * 
		 * @return a collection of all files that were updated/created EXCLUDING derived files.
		 */
		@Override
		public Collection<ISourceFile> getToolsGeneratedFiles() {
			return generatedFiles;
		}

		/**
		 * @return a collection of the derived files that were updated/created.
		 */
		@Override
		public Collection<ISourceFile> getGeneratedDerivedFiles() {
			return derivedFiles;
		}
		
		@Override
		public Collection<ISourceFile> getAllGeneratedFiles() {
			// Builds a new list on each call, with generated files first and derived files after;
			// duplicates are kept.
			Collection<ISourceFile> result = new ArrayList<>(generatedFiles);
			result.addAll(derivedFiles);
			return result;
		}
		
		@SuppressWarnings("null")
		@Override
		public @Nullable ISourceFile findSourceByName(@NonNull String relFilePath) {
			
			// Both separator styles and a missing leading separator are normalised, e.g. "src/a.c"
			// becomes "/src/a.c" on Unix and "\src\a.c" on Windows.
			String osFilePath = UtilsFile.convertToOSPathFormat(relFilePath);
			if(!osFilePath.startsWith(File.separator)) {
				osFilePath = File.separator + osFilePath; 
			}
			//make it final in order to use in lambda
			String osFilePathFinal = osFilePath;
			// Stored names are only converted, never given a leading separator, so they match only
			// if they already start with one. The first match wins, so a generated file shadows a
			// derived file with the same name.
			return CollectionsUtils.findFirst(
					getAllGeneratedFiles().stream(),
					s -> UtilsFile.convertToOSPathFormat(s.getRelFileName()).equals(osFilePathFinal));
		}
		
		@Override
		public boolean isDerivedSource(String filePath) {
	
			// findSourceByName returns null when nothing matches, and then the contains check
			// gives false. A name found among generated files also gives false, even if a derived
			// file has the same name.
			ISourceFile source = findSourceByName(filePath);
			return derivedFiles.contains(source);
		}
		
		@Override
		public boolean hasBlockingIssue() {
			// Only FATAL blocks; any lower status still counts as usable output.
			return status.getStatus().equals(GenerationStatus.FATAL);
		}
	}

	/**
	 * Calls all fragments (ISourceFileProvider) to generate their files
	 *  and merge the results.
	 * 	In case of a fatal issue returns a generate result containing only the corresponding issue.
	 * 
	 * @see com.ralvelor.swtools.provider.configuration.sources.ISourceFileProviderWrapper#generate(java.lang.String, boolean)
	 */
	@Override
	public ISourceGenerateResult generate(String coreId, boolean generateDerived) {
		// The running status starts at OK and keeps the most severe result by enum ordinal, so
		// GenerationStatus constants must stay declared in increasing severity.
		ISourceFileGenerationStatus overallStatus = SourceFileProviderFactory.buildGenerationOKStatus();
		
		//sources generated by the different providers
		Collection<ISourceFile> generatedFiles = new ArrayList<>();
		for (ISourceFileProvider prov : sourceProviders) {
			// Each provider gets its own list, so files from a provider that returns FATAL are
			// never merged.
			ArrayList<ISourceFile> files = new ArrayList<>();
			ISourceFileGenerationStatus result = prov.getGeneratedFiles(coreId, files);
			
			// A FATAL result stops everything: later providers are not called, and all files
			// collected so far are dropped.
			if (GenerationStatus.FATAL == result.getStatus()) {
				//in case of at least one fatal we stop the generation here
				//only report the fatal issue
				return new SourceGenerateResult(result);
			}
			
			// The strict comparison keeps the first status of a given severity, together with its
			// message.
			if (overallStatus.getStatus().ordinal() < result.getStatus().ordinal()) {
				overallStatus = result;
			}
			generatedFiles.addAll(files);
		}
		// Derived providers get a read-only view of the generated files, so they cannot add to or
		// remove from that list.
		Collection<ISourceFile> generatedFilesNonModif = Collections.unmodifiableCollection(generatedFiles);
		assert generatedFilesNonModif != null;
		
		//sources generated by other generators (derived sources)
		Collection<ISourceFile> derivedSources = new ArrayList<>();
		// When false, derived providers are never called and the result holds an empty derived
		// collection.
		if(generateDerived) {
			for(ISourceFileContributorProvider derivedProvider : derivedSourceProviders) {
				// A provider class that lacks this method at run time throws AbstractMethodError.
				// It is logged and skipped, and its files and status are left out.
				try {
					ArrayList<ISourceFile> derivedFiles = new ArrayList<>();
					ISourceFileGenerationStatus result = derivedProvider.getGeneratedFiles(coreId, derivedFiles, generatedFilesNonModif);
					
					if(GenerationStatus.FATAL == result.getStatus()) {
						//in case of at least one fatal we stop the generation here
						//only report the fatal issue
						return new SourceGenerateResult(result);
					} else {
						derivedSources.addAll(derivedFiles);
						if (overallStatus.getStatus().ordinal() < result.getStatus().ordinal()) {
							overallStatus = result;
						}
					}
				}catch (AbstractMethodError ame) {
					// log and continue with the next provider
					LOGGER.log(Level.SEVERE, ame.getMessage(), ame);
				}
			}
		}
		
		// The same status object from the worst provider is returned, so its message is the one
		// reported.
		return new SourceGenerateResult(overallStatus, generatedFiles, derivedSources);
	}

}
