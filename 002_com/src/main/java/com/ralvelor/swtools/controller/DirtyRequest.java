package com.ralvelor.swtools.controller;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.provider.configuration.ISharedConfiguration;

/**
 * Class for handling of dirty request (request for marking as dirty) from UI.
 */
public class DirtyRequest {

	/**
	 * Configuration that setDirty marks; it is given by the caller at construction.
	 */
	@NonNull
	private ISharedConfiguration configuration;
	
	/** Identification of tool (or sub-tool), which sets the dirty flag */
	@NonNull
	private String toolId;
	
	/** Source of the changes */
	@NonNull
	private Object source;
	
	/**
	 * Label of the action that caused the change; it may stay null when unknown and is passed to
	 * the configuration as it is.
	 */
	@Nullable
	private String actionLabel;
		
	/**
	 * Constructor of dirty request.
	 * @param configuration - shared configuration
	 * @param toolId - tool identification (can't be <code>null</code>)
	 * @param source  - source of dirty flag (can't be <code>null</code>)
	 * @param actionLabel - action label (if not known use <code>null</code>)
	 */
	public DirtyRequest(@NonNull ISharedConfiguration configuration, @NonNull String toolId, @NonNull Object source, @Nullable String actionLabel) {
		this.configuration = configuration;
		this.toolId = toolId;
		this.source = source;
		this.actionLabel = actionLabel;		
	}

	/**
	 * Set the configuration as dirty. 
	 */
	public void setDirty(){		
		// The request keeps no dirty state of its own; each call passes the stored tool id, source
		// and label to the configuration again.
		this.configuration.setDirty(this.toolId, this.source, this.actionLabel);		
	}

	/** @return shared configuration which should be marked as dirty (never <code>null</code>) */
	@NonNull
	public ISharedConfiguration getConfiguration() {
		return configuration;
	}
	
	/** @return tool id (or sub-tool id) which requests dirty (never <code>null</code>) */
	@NonNull
	public String getToolId() {
		return toolId;
	}

	/** @return source of the request (never <code>null</code>) */
	@NonNull
	public Object getSource() {
		return source;
	}

	/** @return action label (can be <code>null</code>) */
	@Nullable
	public String getActionLabel() {
		return actionLabel;
	}
	
}
