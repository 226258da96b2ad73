/*
 * Builds the row content for one command in the image table. It starts expanded and stacks an
 * expanded control, made by CommandExpandedControlFactory, over a MinimizedCommandView, and the
 * expanded property decides which of the two is shown. A click highlights the binder's current row
 * in the owning image view.
 */
package com.ralvelor.swtools.dcf.fx.configurator;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.dcd.dcf.common.AExpandableCommandView;
import com.ralvelor.swtools.dcd.dcf.common.CommandExpandedControlFactory;
import com.ralvelor.swtools.dcd.dcf.common.MinimizedCommandView;
import com.ralvelor.swtools.dcf.controller.binders.ADCFCommandBinder;

import javafx.beans.property.BooleanProperty;
import javafx.scene.Node;

public class DCFExpandableCommandView extends AExpandableCommandView {
	/**
	 * @param commandBinder the command binder
	 * @param imageView the image view owning this command view
	 * @param rowIndex the table row index
	 */
	public DCFExpandableCommandView(ADCFCommandBinder<?> commandBinder, DCFImageView imageView, int rowIndex) {
		super(imageView, commandBinder);
		this.commandBinder = commandBinder;
		this.imageView = imageView;
		this.expandedProperty.set(true);
		this.rowIndex = rowIndex;
		// respond to mouse clicks
		this.setOnMouseClicked((event) -> {
			// The row is looked up by binder on every click, not taken from rowIndex, so the
			// highlight follows the binder's current position. A result of -1 means the binder is
			// no longer in the table, and then nothing is highlighted.
			int srcIndex = -1;
			if (event.getSource() instanceof Node) {
				srcIndex = imageView.getTableView().getItems().indexOf(commandBinder);
			}
			if (srcIndex != -1)
				imageView.handleHighlight(srcIndex);
		});
		this.minimizedCommandView = new MinimizedCommandView(this);
		MinimizedCommandView minimisedControlLocal = getMinimizedControl();
		if (minimisedControlLocal != null) {
			BooleanProperty minimisedVisibleProperty = minimisedControlLocal.visibleProperty();
			// Binding managed to visible means a hidden control also gives up its layout space.
			// Binding visible to the inverse of expanded shows the minimized view only while the
			// row is collapsed.
			minimisedControlLocal.managedProperty().bind(minimisedVisibleProperty);
			minimisedControlLocal.visibleProperty().bind(expandedProperty.not());
		}
		CommandExpandedControlFactory expandedFactory = new CommandExpandedControlFactory();
		expandedControl = expandedFactory.createExpandedControl(commandBinder, this);
		Node expandedControlLocal = expandedControl;
		if (expandedControlLocal != null) {
			BooleanProperty expandedVisibleProperty = expandedControlLocal.visibleProperty();
			// The expanded control uses the same pairing but is visible only while expanded. It is
			// added to the children before the minimized view.
			expandedControlLocal.managedProperty().bind(expandedVisibleProperty);
			expandedControlLocal.visibleProperty().bind(expandedProperty);
			this.getChildren().add(expandedControl);
		}
		this.getChildren().add(minimizedCommandView);
	}
	
	@Override
	public DCFImageView getImageView() {
		// The field is held as the base type. The assert checks that a DCFImageView was stored,
		// and with assertions off a wrong type fails at the cast instead.
		assert imageView instanceof DCFImageView : "Unexpected instance of image view";
		return (DCFImageView) imageView;
	}
	
	@Override
	public @NonNull ADCFCommandBinder<?> getCommandBinder() {
		assert commandBinder instanceof ADCFCommandBinder : "Unexpected instance of record binder";
		return (ADCFCommandBinder<?>) commandBinder;
	}
}
