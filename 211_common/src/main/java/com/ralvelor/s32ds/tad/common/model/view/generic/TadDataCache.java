package com.ralvelor.s32ds.tad.common.model.view.generic;

import com.ralvelor.s32ds.tad.common.controller.TadFactoryData;
import com.ralvelor.s32ds.tad.common.controller.TadFactoryDataStatus;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Helper class which shall be instantiated to cache the data that is about to 
 * be added to a view in the standard <code>setInput</code> method provided by 
 * every controller. It offers functionality for checking if view data is ready
 * to be added to the view, as well as other utilities.
 */
public class TadDataCache {
	
	private Map<String, TadFactoryData> dataCache = new HashMap<String, TadFactoryData>();
	
	/**
	 * Constructor.
	 */
	public TadDataCache() {}
	
	/**
	 * Whether or not the data in the cache for view <code>viewId</code> is ready
	 * to be added to the view.
	 * @param viewId String which identifies the view.
	 * @return Whether the view is ready if the data set via <code>setInput</code> is valid, or 
	 * 		   if the status of the resulting <code>TadFactoryData</code>
	 * 		   object is an information or warning (provided by a valid <code>TadFactory</code>
	 * 		   that cannot provide data).
	 */
	public boolean isViewDataReady(String viewId) {
		// A view with no entry is never ready. setViewData never stores null, so the null test on
		// the stored entry is only a guard.
		if (dataCache.containsKey(viewId)) {
			TadFactoryData dataForThisView = dataCache.get(viewId);
			
			// WARNING and INFORMATION count as ready even when isValid is false, so getViewData
			// returns such entries too.
			return (dataForThisView != null && (dataForThisView.getStatus() == TadFactoryDataStatus.WARNING || 
					dataForThisView.getStatus() == TadFactoryDataStatus.INFORMATION || dataForThisView.isValid()));
		}else {
			return false;
		}
	}
	
	/**
	 * Adds data to the cache for a specified view id. If the same view already had data, it is overriden.
	 * @param viewId String which identifies the view.
	 * @param data The data that was passed in setInput, which the view intends to display.
	 */
	public void setViewData(String viewId, TadFactoryData data) {
		// A null view id or null data is ignored without notice, and any earlier entry for that
		// view stays in place.
		if (viewId != null && data != null) {
			dataCache.put(viewId, data);
		}
	}
	
	/**
	 * Returns the contents of the cache for a specified view id. If the view data is not ready
	 * the returned object will be null.
	 * @param viewId String which identifies the view.
	 * @return The data that was placed in the cache via a call to the method
	 * 		   <code>setViewData</code> with the appropiate arguments. Returns <code>null</code>
	 * 		   if the data resulting from the data factory methods for the view is not ready at
	 * 		   the moment when the method returns (<code>isViewDataReady()</code> returns <code>false</code>).
	 */
	public TadFactoryData getViewData(String viewId) {
		// Data that is stored but not ready stays in the cache. It is hidden from callers until it
		// is replaced or clear is called.
		if (isViewDataReady(viewId)) {
			return dataCache.get(viewId);
		}else {
			return null;
		}	
	}
	
	/**
	 * Returns the elements that a specified view has been asked to display. 
	 * @param viewId String which identifies the view.
	 * @return A list of elements that the view can display straightaway, or <code>null</code> if the
	 * 		   data resulting from the factory methods for the view is not ready at the 
	 * 		   moment when the method returns (<code>isViewDataReady()</code> returns <code>false</code>).
	 */
	public List<? extends TadObject> getViewTadObjects(String viewId) {
		// Null is returned both for unknown views and for views whose data is not ready.
		TadFactoryData viewData = getViewData(viewId);
		if (viewData != null) {
			return viewData.getTadObjects();
		}else {
			return null;
		}
	}
	
	/**
	 * Removes all the contents from the cache.
	 */
	public void clear() {
		dataCache.clear();
	}
}
