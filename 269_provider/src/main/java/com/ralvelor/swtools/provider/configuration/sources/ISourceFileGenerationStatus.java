package com.ralvelor.swtools.provider.configuration.sources;

/**
 * Information about generation status of source files. {@link GenerationStatus}
 * describes error severity.
 */
public interface ISourceFileGenerationStatus {

	/**
	 * Constants are declared in rising severity from OK to FATAL. Reordering them changes their
	 * ordinal() values.
	 */
	public enum GenerationStatus {
		/** All files generated or copied without issues */
		OK,
		/** Some files not generated or copied due to missing resources */
		WARNING,
		/** Files generated, but with errors */
		ERRORS,
		/** Source generation terminated with fatal error */
		FATAL;
	}

	public GenerationStatus getStatus();

	/** Error message displayed to user */
	public String getMessage();

}
