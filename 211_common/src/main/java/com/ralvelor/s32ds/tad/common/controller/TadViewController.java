package com.ralvelor.s32ds.tad.common.controller;

import com.ralvelor.s32ds.tad.common.messages.Messages;
import com.ralvelor.s32ds.tad.common.model.IDataListener;
import com.ralvelor.s32ds.tad.common.model.ITadModelListener;
import com.ralvelor.s32ds.tad.common.model.TadModel;
import com.ralvelor.s32ds.tad.common.view.TadView;

import java.util.Collections;

/**
 * Links a TAD view to the model: asks the model for the view's data when the debugger stops,
 * and hands what comes back to the view. Each RTOS turns the data objects into view items in
 * {@link #dataReady(TadFactoryData)}.
 */
public abstract class TadViewController implements IDataListener, ITadModelListener {

	protected final TadModel tadModel;
	protected TadView view;

	/** The data last shown, so the same data delivered again is not drawn twice. */
	protected TadFactoryData previousData;

	public TadViewController(TadModel tadModel, TadView view) {
		this.tadModel = tadModel;
		this.view = view;
	}

	public TadModel getTadModel() {
		return tadModel;
	}

	/**
	 * Asks the model for the data of the view; the answer comes through the data listener calls.
	 */
	public void requestData() {
		if (view != null && tadModel != null) {
			tadModel.requestViewData(this, view.getTitle());
		}
	}

	@Override
	public void dataEmpty(TadFactoryData data) {
		previousData = null;
		if (view == null) {
			return;
		}
		view.refreshData(Collections.emptyList(), false);
		view.showMessage(data == null ? null : data.getMessage());
	}

	@Override
	public void dataCorrupted() {
		previousData = null;
		if (view == null) {
			return;
		}
		view.enableAllViewers(false);
		view.showMessage(String.format(Messages.Error_CouldNotGetFactoryData, view.getTitle()));
	}

	@Override
	public void debuggerSuspended() {
		if (view != null && !view.isViewPaused()) {
			view.showProgressBar();
			requestData();
		}
	}

	@Override
	public void debuggerResumed() {
		// The target runs, so what is shown may be stale until the next stop.
		if (view != null) {
			view.enableAllViewers(false);
		}
	}

	@Override
	public void debuggerTerminated() {
		previousData = null;
		if (view != null) {
			view.refreshData(Collections.emptyList(), false);
		}
	}

	@Override
	public void debuggerSessionCreated() {
		previousData = null;
	}

	/**
	 * Stops passing data to the view, which is being closed.
	 */
	public void dispose() {
		view = null;
		previousData = null;
	}
}
