package com.ralvelor.swtools.kex.api;

/**
 * One version of the server API offered for a tool, as listed by
 * {@link IMfactApiClient#listApiVersions()}.
 */
public class ToolsApiVersion {

	/** ID of the API on the server */
	public final int id;
	/** Name of the API */
	public final String name;
	/** Data version of the API, e.g. "25.03" */
	public final String version;

	public ToolsApiVersion(int id, String name, String version) {
		this.id = id;
		this.name = name;
		this.version = version;
	}

	@Override
	public String toString() {
		return "ToolsApiVersion [id=" + id + ", name=" + name + ", version=" + version + "]";
	}
}
