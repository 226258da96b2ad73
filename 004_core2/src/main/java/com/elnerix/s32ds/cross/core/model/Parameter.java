package com.elnerix.s32ds.cross.core.model;

/**
 * A wizard parameter: its id and the handler that reacts to its values.
 */
public class Parameter {

	private final String id;
	private final IParameterHandler handler;

	public Parameter(String id, IParameterHandler handler) {
		this.id = id;
		this.handler = handler;
	}

	public String getId() {
		return id;
	}

	public IParameterHandler getHandler() {
		return handler;
	}
}
