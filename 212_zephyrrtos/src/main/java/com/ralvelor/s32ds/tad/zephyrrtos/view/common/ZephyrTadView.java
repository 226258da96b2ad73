/*
 * Base class for the Zephyr views. It passes the model and the view type to the common TadView and
 * keeps the model, cast to the Zephyr model type, for subclasses.
 */
package com.ralvelor.s32ds.tad.zephyrrtos.view.common;

import com.ralvelor.s32ds.tad.common.model.TadModel;
import com.ralvelor.s32ds.tad.common.view.TadDoubleViewWeight;
import com.ralvelor.s32ds.tad.common.view.TadView;
import com.ralvelor.s32ds.tad.common.view.TadViewType;
import com.ralvelor.s32ds.tad.zephyrrtos.model.ZephyrTadModel;

public abstract class ZephyrTadView extends TadView {
	
	protected ZephyrTadModel tadModel;
	
	public ZephyrTadView(final TadModel model, final TadViewType viewType) {
		super(model, viewType);
		// The cast throws ClassCastException if the model given is not a ZephyrTadModel.
		this.tadModel = (ZephyrTadModel) model;
	}
	
	public ZephyrTadView(final TadModel model, final TadViewType viewType, final TadDoubleViewWeight weight) {
		super(model, viewType, weight);
	}
	
}
