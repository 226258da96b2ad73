package com.ralvelor.s32ds.tad.common.model.view.generic;

/**
 * Abstract class which shall be extended by every object that is processed in the 
 * model space (prior to being displayed as elements in a TreeViewer). Its utilities
 * help separating the model from views.
 */
public abstract class TadObject {

	/**
	 * Constructor.
	 */
	public TadObject() {
		
	}
}
