package com.ralvelor.swtools.efuse.ui.xml.settings;

/**
 * Pairs a fuse word ID with the struct UI component used to edit it.
 */
public class AdvancedFuseSetting {

	private String fuseWordId;
	private StructSetting uiComponent;

	/**
	 * Stores the given setting object itself, so edits through either reference are shared.
	 */
	public AdvancedFuseSetting(final String fuseWordId, final StructSetting setting) {
		this.fuseWordId = fuseWordId;
		this.uiComponent = setting;
	}

	public String getFuseWordId() {
		return fuseWordId;
	}

	public void setFuseWordId(String fuseWordId) {
		this.fuseWordId = fuseWordId;
	}

	public StructSetting getUiComponent() {
		return uiComponent;
	}

	public void setUiComponent(StructSetting uiComponent) {
		this.uiComponent = uiComponent;
	}
}
