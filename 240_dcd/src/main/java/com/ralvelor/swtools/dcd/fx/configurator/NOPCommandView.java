package com.ralvelor.swtools.dcd.fx.configurator;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.dcd.controller.binders.NOPCommandBinder;
import com.ralvelor.swtools.dcd.model.CommandType;

/**
 * A NOP command view holds only a header and a footer, with no body between them.
 */
public class NOPCommandView extends CommandView{
@Nullable CommandHeaderView header;
@Nullable CommandFooterView footer;
@Nullable ImageConfigurationView container;
	
	/**
	 * Constructor. Creates the header and footer views and adds them to this VBox.
	*/
	public NOPCommandView(@NonNull NOPCommandBinder model, @NonNull ExpandableCommandView parent) {
		//Basic CSS styling for this class
		getStyleClass().add("command");
		
		//Styling for each specific command
		String typeClass = model.typeProperty().get().toString().toLowerCase();
		getStyleClass().add(typeClass);
		
		header = new CommandHeaderView(model);
		this.getChildren().add(header);
		
		// The footer receives the enclosing expandable view.
		footer = new CommandFooterView(model, parent);
		this.getChildren().add(footer);
	}
	
	/**
	 * Disposes of the header and footer views and removes all children.
	 */
	@Override
	public void dispose() {
		//header must be disposed.
		if(header != null)
			header.dispose();
		// Nulling the fields makes a second dispose a no-op, and getFooter returns null from then
		// on.
		header = null;
		
		
		//footer must be disposed
		if(footer != null)
			footer.dispose();
		footer = null;
		
		
		// Removes the disposed header and footer from the scene graph.
		this.getChildren().clear();
	}
	
	@Override
	public @Nullable CommandFooterView getFooter() {
		return footer;
	}
}
