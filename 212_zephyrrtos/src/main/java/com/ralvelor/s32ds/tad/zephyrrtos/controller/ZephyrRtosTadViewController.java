/*
 * Turns factory results into table rows for the Zephyr threads view and pushes them to the view.
 * dataReady accepts each successful, valid result only once. When the view's title is the threads
 * view, it wraps each object in a ZephyrThreadItem with a 1-based row index, then refreshes and
 * shows the view and enables or disables its viewers.
 */
package com.ralvelor.s32ds.tad.zephyrrtos.controller;

import com.ralvelor.s32ds.tad.common.controller.TadFactoryData;
import com.ralvelor.s32ds.tad.common.controller.TadFactoryDataStatus;
import com.ralvelor.s32ds.tad.common.controller.TadViewController;
import com.ralvelor.s32ds.tad.common.model.view.generic.TadObject;
import com.ralvelor.s32ds.tad.common.view.TadView;
import com.ralvelor.s32ds.tad.common.view.items.TadItem;
import com.ralvelor.s32ds.tad.zephyrrtos.Activator;
import com.ralvelor.s32ds.tad.zephyrrtos.model.ZephyrTadModel;
import com.ralvelor.s32ds.tad.zephyrrtos.model.view.threads.ZephyrThread;
import com.ralvelor.s32ds.tad.zephyrrtos.view.threads.ZephyrThreadItem;

import java.util.LinkedList;
import java.util.List;

/**
 * ViewController for handling Zephyr RTOS related data. This controller can handle calling of 
 * the factory, runs the factory in separate UI thread.
 */
public class ZephyrRtosTadViewController extends TadViewController{

	/**
	 * The constructor
	 * 
	 * @param view
	 */
	public ZephyrRtosTadViewController(TadView view) {
		// The model is taken from the plug-in's shared instance, so the Activator must already be
		// started.
		super(Activator.getDefault().getTadModel(), view);
	}
	
	public void dataReady(TadFactoryData data) {
		// Failed, invalid or informational results return early, leaving the current view contents
		// as they are.
		if(view == null || data == null || !data.isValid() || data.getStatus() != TadFactoryDataStatus.SUCCESS) {
			return;
		}
		// The comparison is by reference: the same data object delivered twice is skipped, while
		// an equal but new object is drawn again.
		if (previousData == data) {
			return;
		}
		previousData = data;

		List<TadItem> items  = new LinkedList<TadItem>();
		// index advances for every object, even one not added, so a row keeps its position from
		// the factory's list; the first is 1.
		int index = 1;
		String viewTitle = view.getTitle();
		for (TadObject obj : data.getTadObjects()) {
			if(ZephyrTadModel.THREADS.equals(viewTitle)) {
				items.add(new ZephyrThreadItem((ZephyrThread)obj, index));
			}
			index++;
		}
		// items is never null here, so this only checks whether any row was produced; with no rows
		// the viewers are disabled.
		boolean shouldBeEnabled = items != null && !items.isEmpty();
		view.refreshData(items, shouldBeEnabled);
		view.showTadView();
		view.enableAllViewers(shouldBeEnabled);
	}
	
}
