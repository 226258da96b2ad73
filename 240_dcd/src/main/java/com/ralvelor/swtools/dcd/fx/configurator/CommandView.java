package com.ralvelor.swtools.dcd.fx.configurator;

import com.ralvelor.swtools.common.utils.Nullable;

import javafx.scene.layout.VBox;
import javafx.stage.Screen;

/**
 * Abstract superclass for the View part. Provides dimensioning and accessor for
 * getFooter()
 *
 */
public abstract class CommandView extends VBox {

	/**
	 * Constructor sets the min width.
	 */
	public CommandView() {
		super();
		// The minimum width is a quarter of the primary screen's visible width, so 1920 pixels
		// gives 480. It is read once here and does not follow later screen changes.
		setMinWidth(Screen.getPrimary().getVisualBounds().getWidth() * .25);
	}

	/**
	 * Subclass implement to return the command footer part of their view.
	 * 
	 * @return the footer for this command; could be null
	 *
	 */
	public abstract @Nullable CommandFooterView getFooter();

	/**
	 * When the control is removed from UI call dispose to clean the control.
	 * 
	 * @category disposable
	 */
	public abstract void dispose();
}
