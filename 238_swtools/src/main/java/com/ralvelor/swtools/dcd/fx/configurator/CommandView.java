/*
 * Abstract base for command views: a VBox that is also a problem source, whose minimum width is a
 * third of the primary screen's visible width (1920 pixels gives 633.6).
 */
package com.ralvelor.swtools.dcd.fx.configurator;

import com.ralvelor.swtools.common.uct.validation.IProblemSource;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.dcd.dcf.common.DCDCommandFooterView;

import javafx.scene.layout.VBox;
import javafx.stage.Screen;

public abstract class CommandView extends VBox implements IProblemSource {
	
	public CommandView() {
		this.setMinWidth(Screen.getPrimary().getVisualBounds().getWidth() * 0.33);
	}
	
	/** Returns the footer control.
	 *
	 * @return @Nullable
	 */
	public abstract @Nullable DCDCommandFooterView getFooter();
	
	public abstract void dispose();
	
}
