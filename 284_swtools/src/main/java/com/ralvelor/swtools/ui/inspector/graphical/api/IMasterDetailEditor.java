package com.ralvelor.swtools.ui.inspector.graphical.api;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.core.peripheralspinsconfiguration.HighlightingEventInfo;

import java.util.Collection;

import org.eclipse.jface.viewers.ViewerFilter;

/**
 * Interface which can be implemented if we create or want to create
 * MasterDetailEditor.
 * 
 * 
 *
 */
public interface IMasterDetailEditor<T> {

	/**
	 * Interface fields are implicitly public static final, so every implementation shares this
	 * single limit on master table columns.
	 */
	int	MAX_TABLE_COLUMNS = 9;
	
	/**
	 * this method checks if row selection show detail pane otherwise false
	 */
	boolean showDetailPane();
	
	/**
	 * This method set extra detail editor creator
	 */
	void setDetailCreator(IDetailEditorCreator<T> creator);
	
	/**
	 * This method return extra created editors
	 */
	@Nullable
	Collection<IGraphicalPropertyEditor<T>> getDetailEditors();

	/**
	 * sets filter to filter the list
	 * 
	 * @param filter
	 */
	void setFilter(@NonNull ViewerFilter filter);

	/**
	 * shows highlighting information for pins, peripherals and signals
	 * @param info
	 */
	void setHighlightingInformation( @NonNull HighlightingEventInfo info);
	
	/**
	 * @return highlighting information to show
	 */
	@NonNull HighlightingEventInfo getHighlightingInformation();

}
