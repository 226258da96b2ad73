package com.ralvelor.swtools.efuse.controls;

import com.ralvelor.swtools.common.uct.controls.IBaseControl;
import com.ralvelor.swtools.common.uct.ui.xml.settings.LayoutType;
import com.ralvelor.swtools.efuse.ui.xml.settings.EfuseStructSetting;

import javafx.scene.layout.Region;

import org.eclipse.ui.services.IDisposable;

/**
 * Base class for struct GUI component. Depending on layout type, it will
 * call the right sub-control which will construct the node. 
 * Contains logic for control creation and update during different EFuse
 * program phases.
 */
public class StructSettingNode implements IDisposable {

	/**
	 * Reference to XML setting configuring this node.
	 */
	private EfuseStructSetting structSetting;

	/**
	 * Reference to this Struct setting associated GUI component.
	 */
	private Region region;

	/**
	 * Constructor which requests a Struct XML setting as a parameter.
	 * @param structSetting struct XML setting
	 */
	public StructSettingNode(final EfuseStructSetting structSetting) {
		this.structSetting = structSetting;

		// This class is not itself a Node. Callers place getRegion() into the scene.
		LayoutType layoutType = structSetting.getLayoutType();
		
		// The layout type chooses the control. An unknown type yields an empty Region that neither
		// refreshes nor disposes. A null layout type throws NullPointerException in the switch.
		switch (layoutType) {
		case SPLIT_PANE:
			region = new SplitPaneStructNode(structSetting);
			break;
		case GRID_PANE:
			region = new GridPaneStructNode(structSetting);
			break;
		case TITLED_PANE:
			region = new TitledPaneStructNode(structSetting);
			break;
		default:
			region = new Region();
		}
		
	}

	/**
	 * Returns reference to configuring XML setting.
	 * @return XML setting
	 */
	public EfuseStructSetting getStructSetting() {
		return structSetting;
	}

	/**
	 * Returns reference to GUI component.
	 * @return GUI component
	 */
	public Region getRegion() {
		return region;
	}

	/**
	 * Refreshes GUI node. 
	 */
	public void refresh() {
		// Only regions that implement IBaseControl react to refresh.
		if (region instanceof IBaseControl) {
			((IBaseControl) region).refresh();
		}
	}

	/**
	 * Disposes GUI node associated resources.
	 */
	@Override
	public void dispose() {
		// Only regions that implement IDisposable release resources here.
		if (region instanceof IDisposable) {
			((IDisposable) region).dispose();
		}
	}
}
