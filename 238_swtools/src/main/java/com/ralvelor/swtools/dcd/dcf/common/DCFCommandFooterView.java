/*
 * Deletes one command in the DCF tool. It removes the command from storage by its position in the
 * image's binder list, recomputes whether the image stays expanded, then asks the DCF controller
 * to compare and refresh the generated code and source views.
 */
package com.ralvelor.swtools.dcd.dcf.common;

import com.ralvelor.swtools.dcd.model.Command;
import com.ralvelor.swtools.dcd.model.CommandType;
import com.ralvelor.swtools.dcf.controller.DCFController;

import java.util.List;

public class DCFCommandFooterView extends DCDCommandFooterView {

	public DCFCommandFooterView(ACommandBinder<?> model, AExpandableCommandView container) {
		super(model, container);
	}
	
	@Override
	protected void executeDeleteAction() {
		AExpandableCommandView localContainer = container;
		if (localContainer != null) {
			AImageBinder<?> imageBinder = localContainer.getImageView().getImageBinder();
			List<ACommandBinder<?>> nodeList = imageBinder.getBindersList();
			int index = nodeList.indexOf(model);
			imageBinder.removeCommandFromStorage(index);
			// Update the expanded state of the image from the remaining commands.
			boolean isCommmandExpanded = localContainer.getImageView().isExpanded();
			// The first expanded non-blank command sets the flag to true and ends the scan. Each
			// collapsed command seen earlier sets it to false. Expanded blank commands leave it
			// unchanged. If no expanded non-blank command exists, the result is false when any
			// command is collapsed, and otherwise the image's prior state.
			for (AExpandableCommandView exView : localContainer.getImageView().getExpandableCommandsMap().values()) {
				if (exView.isExpanded() && ((Command) exView.getCommandBinder().getModel()).getType() != CommandType.BLANK) {
					isCommmandExpanded = true;
					break;
				} else if (!exView.isExpanded()) {
					isCommmandExpanded = false;
				}
			}
			localContainer.getImageView().expandedProperty.set(isCommmandExpanded);
			// Code regeneration in the case of deleting command.
			DCFController.getInstance().refreshCodeAndSourceView();
		}
	}

}
