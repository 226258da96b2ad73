package com.ralvelor.swtools.validation.engine;

/**
 * Defines the interface of the Global Validation API Problems view.
 *
 */
public interface IValidationProblemsView  {

	/**
	 * Shows only problems that relate to the current selected tool.
	 * @param showOnlyCurrentTool, make true if the problem related to the current
	 * selected tool should be displayed exclusively.
	 */
	public void setShowOnlyCurrentTool(boolean showOnlyCurrentTool);
	
    /**
     * @return true if the problem related only to the current selected tool should be exclusively shown.
     */
    public boolean isShowOnlyCurrentTool();
    
    /**
     * Calls refresh on the internal viewer these nodes affect.
     */
    public void refreshView();
	
}
