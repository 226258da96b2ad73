/*
 * Plain mutable pair of a fuse word id and an EfuseStructSetting. It is not bound to XML, and both
 * parts can be replaced after construction.
 */
package com.ralvelor.swtools.efuse.xml.settings;

import com.ralvelor.swtools.efuse.ui.xml.settings.EfuseStructSetting;

public class AdvancedFuseSetting {

	private String fuseWordId;

	private EfuseStructSetting uiComponent;

	public AdvancedFuseSetting(String fuseWordId, EfuseStructSetting uiComponent) {
		this.fuseWordId = fuseWordId;
		this.uiComponent = uiComponent;
	}

	public String getFuseWordId() {
		return this.fuseWordId;
	}

	public void setFuseWordId(String fuseWordId) {
		this.fuseWordId = fuseWordId;
	}

	public EfuseStructSetting getUiComponent() {
		return this.uiComponent;
	}

	public void setUiComponent(EfuseStructSetting uiComponent) {
		this.uiComponent = uiComponent;
	}
}
