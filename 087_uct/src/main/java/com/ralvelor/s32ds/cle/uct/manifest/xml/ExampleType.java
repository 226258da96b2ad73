package com.ralvelor.s32ds.cle.uct.manifest.xml;

/**
 * An example project of an SDK manifest. An example tagged external carries the location it is
 * imported from.
 */
public class ExampleType extends IdentifiableType {

	protected String external;

	/**
	 * @return the external tag of the example, null when it is not tagged external
	 */
	public String getExternal() {
		return external;
	}

	public void setExternal(String value) {
		this.external = value;
	}
}
