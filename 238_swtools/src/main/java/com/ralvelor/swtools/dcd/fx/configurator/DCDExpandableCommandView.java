/*
 * Wraps one DCD command binder as a table row that switches between an expanded editor and a
 * minimized summary. The expanded editor is visible when expandedProperty is true and the
 * minimized view when it is false. Each one's managed flag follows its visibility, so the hidden
 * node takes no layout space. The row starts expanded, and a click looks up the binder's position
 * in the image table and asks the image view to highlight that row.
 */
package com.ralvelor.swtools.dcd.fx.configurator;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.dcd.controller.binders.ADCDCommandBinder;
import com.ralvelor.swtools.dcd.dcf.common.AExpandableCommandView;
import com.ralvelor.swtools.dcd.dcf.common.CommandExpandedControlFactory;
import com.ralvelor.swtools.dcd.dcf.common.MinimizedCommandView;

import javafx.beans.property.BooleanProperty;
import javafx.scene.Node;

@SuppressWarnings("unchecked")
public class DCDExpandableCommandView extends AExpandableCommandView {
	
	public DCDExpandableCommandView(ADCDCommandBinder<?> commandBinder, DCDImageView imageView, int rowIndex) {
		super(imageView, commandBinder);
		expandedProperty.set(true);
		this.rowIndex = rowIndex;
		setOnMouseClicked(event -> {
			// Stays -1 when the binder is not among the table items, and then no row is
			// highlighted.
			int srcIndex = -1;
			if (event.getSource() instanceof Node) {
				srcIndex = imageView.getTableView().getItems().indexOf(commandBinder);
			}
			
			if (srcIndex != -1)
				imageView.handleHighlight(srcIndex);
		});
		
		minimizedCommandView = new MinimizedCommandView(this);
		MinimizedCommandView minimisedControlLocal = getMinimizedControl();
		if (minimisedControlLocal != null) {
			BooleanProperty minimisedVisibleProperty = minimisedControlLocal.visibleProperty();
			minimisedControlLocal.managedProperty().bind(minimisedVisibleProperty);
			minimisedControlLocal.visibleProperty().bind(expandedProperty.not());
			
		}
		
		// The factory picks the expanded editor for this binder. If it returns null, only the
		// minimized view is added.
		CommandExpandedControlFactory expandedFactory = new CommandExpandedControlFactory();
		expandedControl = expandedFactory.createExpandedControl(commandBinder, this);
		
		Node expandedControlLocal = expandedControl;
		if (expandedControlLocal != null) {
			BooleanProperty expandedVisibleProperty = expandedControlLocal.visibleProperty();
			expandedControlLocal.managedProperty().bind(expandedVisibleProperty);
			expandedControlLocal.visibleProperty().bind(expandedProperty);
			getChildren().add(expandedControl);
		}
		getChildren().add(minimizedCommandView);
	}
	
	/**
	 * Narrows the inherited image view to the DCD type. The assertion is checked only when
	 * assertions are enabled.
	 */
	@Override
	public DCDImageView getImageView() {
		assert imageView instanceof DCDImageView : "Unexpected instance of dcd image view";
		return (DCDImageView) imageView;
	}
	
	@Override
	public @NonNull ADCDCommandBinder<?> getCommandBinder() {
		assert commandBinder instanceof ADCDCommandBinder : "Unexpected instance of command binder";
		return (ADCDCommandBinder<?>) commandBinder;
	}
	
}
