package com.ralvelor.s32ds.tad.common.controller;

import com.ralvelor.s32ds.tad.common.model.TadModel;
import com.ralvelor.s32ds.tad.common.model.view.generic.TadObject;

import java.util.List;

/**
 * The data a factory read for a view: its objects, how the reading ended and a message for the
 * user.
 */
public class TadFactoryData {

	private final TadModel tadModel;
	private final List<? extends TadObject> tadObjects;
	private TadFactoryDataStatus status;
	private String message;

	public TadFactoryData(TadModel tadModel, List<? extends TadObject> tadObjects, TadFactoryDataStatus status,
			String message) {
		this.tadModel = tadModel;
		this.tadObjects = tadObjects;
		this.status = status;
		this.message = message;
	}

	public TadModel getTadModel() {
		return tadModel;
	}

	/**
	 * @return the objects read, null when nothing was read
	 */
	public List<? extends TadObject> getTadObjects() {
		return tadObjects;
	}

	/**
	 * @return whether there are objects to show
	 */
	public boolean isValid() {
		return tadObjects != null && !tadObjects.isEmpty();
	}

	public TadFactoryDataStatus getStatus() {
		return status;
	}

	public void setStatus(TadFactoryDataStatus status) {
		this.status = status;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public boolean hasMessage() {
		return message != null && !message.isEmpty();
	}
}
