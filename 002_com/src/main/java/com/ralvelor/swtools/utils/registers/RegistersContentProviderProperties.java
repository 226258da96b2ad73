package com.ralvelor.swtools.utils.registers;

/**
 * Mutable option holder; by default all peripherals and registers are listed, not only the current
 * source.
 */
public class RegistersContentProviderProperties {

	/**
	 * if true, the content provider should list only those peripherals and
	 * registers that are located on currently selected source.
	 */
	private boolean showOnlyCurrentSource = false;

	public void setShowOnlyCurrentSource(boolean showOnlyCurrentSource) {
		this.showOnlyCurrentSource = showOnlyCurrentSource;
	}

	public boolean getShowOnlyCurrentSource() {
		return showOnlyCurrentSource;
	}

}
