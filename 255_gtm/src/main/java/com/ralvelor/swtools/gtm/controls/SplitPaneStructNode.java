package com.ralvelor.swtools.gtm.controls;

import com.ralvelor.swtools.common.uct.controls.IBaseControl;
import com.ralvelor.swtools.common.uct.utils.UctLayoutUtils;
import com.ralvelor.swtools.gtm.gui.GtmSceneCreator;
import com.ralvelor.swtools.gtm.model.xml.settings.GtmStructSetting;

import javafx.scene.Node;
import javafx.scene.control.ScrollPane;
import javafx.scene.control.SplitPane;
import javafx.scene.layout.AnchorPane;

import org.eclipse.ui.services.IDisposable;

/**
 * A {@link SplitPane} holding a {@link ScrollPane} for each visible child struct
 *
 */
public class SplitPaneStructNode extends SplitPane implements IBaseControl, IDisposable {
    
    private GtmStructSetting structSetting;
    
    /**
     * Construct a new instance of a SplitPane control for a GtmStructSetting which has the Layout Type set to SPLIT_PANE.
     * 
     * @param structSetting the instance of the GtmStructSetting
     */
    public SplitPaneStructNode(GtmStructSetting structSetting) {
        this.structSetting = structSetting;
        
        this.create();
    }

    /**
     * Children are picked once, by their visibility at startup. refresh() only updates the panes
     * made here and never adds a child that becomes visible later.
     */
    public void create() {
        
        this.setId(this.structSetting.getId());
        // set a 30%-30%-40% divider positions
        this.setDividerPositions(0.3f, 0.6f);
        
        // take all the space from the parent
        AnchorPane.setLeftAnchor(this, 0.0);
        AnchorPane.setRightAnchor(this, 0.0);
        AnchorPane.setBottomAnchor(this, 0.0);
        AnchorPane.setTopAnchor(this, 0.0);

        // iterate through the inner structs
        // add one split pane item for each
        for (GtmStructSetting childStruct : this.structSetting.getStructSettings()) {
            // only if visible at the startup of GTM
            if (childStruct.getInitVisibleState()) {
                // add elements into scrollpane first
                ScrollPane childStructScrollPane = new ScrollPane();
                // Only the wrapper's region is kept, as the scroll pane content. refresh() and
                // dispose() reach the child through that region, so a region that is neither
                // IBaseControl nor IDisposable is passed over there.
                StructSettingNode structSettingNode = new StructSettingNode(childStruct);
                // scrollpane must have content set first
                childStructScrollPane.setContent(structSettingNode.getRegion());

                // bind scroll pane's preferred width and height to the split pane's width and height
                childStructScrollPane.prefWidthProperty().bind(this.widthProperty());
                childStructScrollPane.prefHeightProperty().bind(this.heightProperty());
                // make the content fit the viewport (both directions)
                childStructScrollPane.setFitToHeight(true);
                childStructScrollPane.setFitToWidth(true);

                // bind the region's preferred width and height to scroll pane's preferred width and height so that layout
                // widget resizes when scroll pane resizes
                // pref width and height binding are required for fitToHeight and fitToWidth properties to work properly
                // above
                structSettingNode.getRegion().prefWidthProperty().bind(childStructScrollPane.prefWidthProperty());
                structSettingNode.getRegion().prefHeightProperty().bind(childStructScrollPane.prefHeightProperty());

                // add to split pane
                this.getItems().add(childStructScrollPane);
                // force update of each element
                UctLayoutUtils.updateNodeState(childStructScrollPane, childStruct);
            }
            // no else, don't show it
        }

        // force update
        UctLayoutUtils.updateNodeState(this, this.structSetting);

        GtmSceneCreator.getNodes().add(this);
        
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.ralvelor.swtools.common.uct.controls.IBaseControl#refresh()
     */
    @Override
    public void refresh() {
        // Only scroll panes whose content is refreshable are refreshed; other items are left as
        // they are.
        UctLayoutUtils.updateNodeState(this, this.structSetting);
        for (Node child : this.getItems()) {
            if (child instanceof ScrollPane) {
                Node childContent = ((ScrollPane) child).getContent();
                if (childContent instanceof IBaseControl) {
                    ((IBaseControl) childContent).refresh();
                }
            }
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see org.eclipse.ui.services.IDisposable#dispose()
     */
    @Override
    public void dispose() {
        // Children are disposed while the items list is still filled; clearing it first would
        // leave nothing to walk through.
        for (Node child : this.getItems()) {
            if (child instanceof ScrollPane) {
                Node childContent = ((ScrollPane) child).getContent();
                if (childContent instanceof IDisposable) {
                    ((IDisposable) childContent).dispose();
                }
            }
        }

        GtmSceneCreator.getNodes().remove(this);

        this.getItems().clear();
    }

}
