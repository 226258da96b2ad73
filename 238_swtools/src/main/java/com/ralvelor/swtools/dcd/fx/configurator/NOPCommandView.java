/*
 * Builds the view of a single NOP command as a header plus a footer, both created from the same
 * binder and parent expandable view. The constructor tags the node with the style class "command"
 * and a lower-cased copy of the command type. It then refreshes the parent image's storage
 * commands and focuses the parent. dispose releases the header and footer, then clears the
 * children.
 */
package com.ralvelor.swtools.dcd.fx.configurator;

import com.ralvelor.swtools.bootimage.utils.BootUtils;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.dcd.controller.binders.NOPCommandBinder;
import com.ralvelor.swtools.dcd.dcf.common.DCDCommandFooterView;

/**
 * Controller for a NOPCommand.
 */

public class NOPCommandView extends CommandView {

    @Nullable
    DCDCommandHeaderView headerView;
    @Nullable
    DCDCommandFooterView footerView;
    @Nullable
    DCDImageView imageView;

    /**
     * Controller of single NOP Command.
     *
     * @param model
     * @param parent
     */
    public NOPCommandView(NOPCommandBinder model, DCDExpandableCommandView parent) {
        this.getStyleClass().add("command");

        String typeClass = model.getTypeProperty().get().toString().toLowerCase();
        this.getStyleClass().add(typeClass);
        headerView = new DCDCommandHeaderView(model, parent);
        getChildren().add(headerView);
        footerView = new DCDCommandFooterView(model, parent);
        getChildren().add(footerView);

        // Refreshing storage commands and focusing the parent happen only after both header and
        // footer are attached.
        parent.getImageView().getImageBinder().updateStorageCommands();
        parent.focusItem();
    }

    @Override
    public void dispose() {
        if (headerView != null) {
            headerView.dispose();
        }
        headerView = null;

        if (footerView != null) {
            footerView.dispose();
        }
        footerView = null;
        // clear children
        BootUtils.runAndWait(() -> getChildren().clear());
    }

    @Override
    public @Nullable DCDCommandFooterView getFooter() {
        return footerView;
    }
}
