package com.ralvelor.swtools.efuse.controls;

import com.ralvelor.swtools.common.uct.controls.IBaseControl;
import com.ralvelor.swtools.common.uct.utils.UctLayoutUtils;
import com.ralvelor.swtools.efuse.gui.EfuseSceneCreator;
import com.ralvelor.swtools.efuse.ui.xml.settings.EfuseStructSetting;

import javafx.scene.Node;
import javafx.scene.control.ScrollPane;
import javafx.scene.control.SplitPane;

import org.eclipse.ui.services.IDisposable;

/**
 * Base class for split pane struct GUI component. Creates a sub-nodes list,
 * whose actual layout is left over to JavaFX library. Contains logic 
 * for control creation and update during different EFuse
 * program phases.
 */
public class SplitPaneStructNode extends SplitPane implements IBaseControl, IDisposable {

	/**
	 * Reference to XML setting configuring this node.
	 */
	private EfuseStructSetting structSetting;

	/**
	 * Constructor which requests a Struct XML setting as a parameter.
	 * @param structSetting struct XML setting
	 */
	public SplitPaneStructNode(final EfuseStructSetting structSetting) {
		this.structSetting = structSetting;
		create();
	}

	/**
	 * {@inheritDoc}
	 */
	public void create() {
		setId(structSetting.getId());
		// The two dividers sit at 40% and 70% of the pane.
		setDividerPositions(0.4f, 0.7f);
		for (EfuseStructSetting childStruct : structSetting.getStructSettings()) {
			// Each child struct gets its own scroll pane. Fitting to width stretches its content
			// horizontally, so only vertical scrolling is left.
			ScrollPane childStructScrollPane = new ScrollPane();
			StructSettingNode structSettingNode = new StructSettingNode(childStruct);
	        childStructScrollPane.setContent(structSettingNode.getRegion());
	        childStructScrollPane.setFitToWidth(true);

			getItems().add(childStructScrollPane);
			
			// Each scroll pane's state follows its own child setting, not the parent struct.
			UctLayoutUtils.updateNodeState(childStructScrollPane, childStruct);
		}
		
		UctLayoutUtils.updateNodeState(this, structSetting);
		
		EfuseSceneCreator.getNodes().add(this);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void refresh() {
		UctLayoutUtils.updateNodeState(this, structSetting);

		for (Node child : getItems()) {
			if (child instanceof ScrollPane) {
				Node childContent = ((ScrollPane) child).getContent();
				// Only content that implements IBaseControl is refreshed. A plain Region is
				// skipped.
				if (childContent instanceof IBaseControl) {
					((IBaseControl) childContent).refresh();
				}
			}
		}
	}

	/** Clears resources on dispose. */
	@Override
	public void dispose() {
		// Child contents are disposed before the items are cleared, because clearing drops the
		// references to them.
		for (Node child : getItems()) {
			if (child instanceof ScrollPane) {
				Node childContent = ((ScrollPane) child).getContent();
				if (childContent instanceof IDisposable) {
					((IDisposable) childContent).dispose();
				}
			}
		}
		EfuseSceneCreator.getNodes().remove(this);
		getItems().clear();
	}

}
