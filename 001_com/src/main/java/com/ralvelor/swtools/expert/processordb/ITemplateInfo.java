package com.ralvelor.swtools.expert.processordb;

import com.ralvelor.swtools.common.utils.NonNull;

public interface ITemplateInfo extends ISWToolsDataFolderInfo {

	/**
	 * Kind of template entry, with getId giving its label. TemplateInfo uses the kind to choose
	 * which properties file to read, if any.
	 */
	public enum TemplateType {
		ttBoard("Board"),
		ttKit("Kit"),
		ttTemplate("Template");

		@NonNull
		private final String id;

		private TemplateType(@NonNull String id) {
			this.id = id;
		}

		public String getId() {
			return id;
		}
	};
	
	/** returns a unique id for this board given by subdir in the relFileName
	 */
	public abstract
	@NonNull
	String getRelFileName();

	/** returns master tool name of the processor that the board uses
	 *  @return processor name ; this name is also the name of the subfolder
	 */
	public @NonNull String getMasterToolName();

	/** returns version number form property file or a zero version if not found
	 * 
	 * @return version as string
	 */
	public abstract
	@NonNull
	String getVersion();
	
	public @NonNull TemplateType getTemplateType();
}
