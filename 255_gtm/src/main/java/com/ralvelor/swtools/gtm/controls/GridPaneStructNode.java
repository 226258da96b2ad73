/*
 * Lays out a struct setting as a grid: after checking constraints it anchors itself to all sides
 * of an AnchorPane parent, sets gaps and one growing column and row, and places one child per
 * sub-setting at that setting's column and row. Child structs are added only when initially
 * visible, as the region of a StructSettingNode; text, bool, enum, integer and button controls and
 * tree struct nodes are added unconditionally. refresh, listener attach and detach, and dispose
 * are passed on to children implementing the matching interface, and a change of the struct's
 * disabled property schedules a refresh on the JavaFX thread.
 */
package com.ralvelor.swtools.gtm.controls;

import com.ralvelor.swtools.common.uct.controls.IBaseControl;
import com.ralvelor.swtools.common.uct.controls.IRefreshableBaseControl;
import com.ralvelor.swtools.common.uct.utils.UctLayoutUtils;
import com.ralvelor.swtools.gtm.controller.GtmController;
import com.ralvelor.swtools.gtm.gui.GtmSceneCreator;
import com.ralvelor.swtools.gtm.model.xml.settings.GtmBoolSetting;
import com.ralvelor.swtools.gtm.model.xml.settings.GtmButtonSetting;
import com.ralvelor.swtools.gtm.model.xml.settings.GtmConstraintsTable;
import com.ralvelor.swtools.gtm.model.xml.settings.GtmEnumSetting;
import com.ralvelor.swtools.gtm.model.xml.settings.GtmIntegerSetting;
import com.ralvelor.swtools.gtm.model.xml.settings.GtmStructSetting;
import com.ralvelor.swtools.gtm.model.xml.settings.GtmTextSetting;
import com.ralvelor.swtools.gtm.model.xml.settings.GtmTreeStructSetting;
import com.ralvelor.swtools.gtm.tasks.GtmRefreshTask;

import javafx.application.Platform;
import javafx.beans.value.ChangeListener;
import javafx.geometry.VPos;
import javafx.scene.Node;
import javafx.scene.layout.AnchorPane;
import javafx.scene.layout.ColumnConstraints;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.Priority;
import javafx.scene.layout.RowConstraints;

import org.eclipse.ui.services.IDisposable;

public class GridPaneStructNode extends GridPane implements IRefreshableBaseControl, IDisposable {

    private GtmStructSetting                    structSetting;

    /**
     * Watches the struct's disabled property; attached in addRefreshListeners and detached in
     * removeRefreshListeners and dispose.
     */
    private ListenerHandle<Boolean>             disableStateHandle;

   
    public GridPaneStructNode(GtmStructSetting structSetting) {
        this.structSetting = structSetting;
        disableStateHandle = new ListenerHandle<>(structSetting.getDisabledProperty(), createBoolRefreshListener());
        // The whole grid and its children are built during construction.
        create();
    }

    public void create() {
        // check for UCT/IS constraints
        GtmConstraintsTable constraints = GtmController.getInstance().getGtmXmlConfig().getConstraints();
       
        structSetting.checkConstraints(GtmController.getInstance().getGtmMcu(), constraints);
        // Zero anchors on all four sides make the grid fill its parent when that parent is an
        // AnchorPane.
        AnchorPane.setLeftAnchor(this, 0.0);
        AnchorPane.setRightAnchor(this, 0.0);
        AnchorPane.setBottomAnchor(this, 0.0);
        AnchorPane.setTopAnchor(this, 0.0);
        setHgap(20);
        setVgap(10);
        // Only column 0 and row 0 get these growing constraints; other columns and rows use
        // GridPane's default sizing.
        ColumnConstraints cc = new ColumnConstraints();
        cc.setHgrow(Priority.ALWAYS);
        getColumnConstraints().add(cc);
        RowConstraints rc = new RowConstraints();
        rc.setVgrow(Priority.ALWAYS);
        getRowConstraints().add(rc);
        setId(structSetting.getId());
        
        for (GtmStructSetting childStructSetting : structSetting.getStructSettings()) {
            // Child structs hidden at build time get no node at all here.
            if (childStructSetting.getInitVisibleState()) {
                StructSettingNode childStructSettingNode = new StructSettingNode(childStructSetting);
                // The StructSettingNode's region is what joins the grid, so the child loops in
                // refresh, the listener methods and dispose see the region, not the
                // StructSettingNode.
                add(childStructSettingNode.getRegion(), childStructSetting.getColumn(), childStructSetting.getRow(),
                        childStructSetting.getColumnSpan(), childStructSetting.getRowSpan());
                GridPane.setFillWidth(childStructSettingNode.getRegion(), Boolean.TRUE);
                GridPane.setFillHeight(childStructSettingNode.getRegion(), Boolean.TRUE);
                GridPane.setValignment(childStructSettingNode.getRegion(), VPos.TOP);
            }
        }
        for (GtmTextSetting textSetting : structSetting.getTextSettings()) {
             // Each control gets this grid as its parent and finishes its own create, listener
             // attachment included, inside its constructor.
             TextSettingControl textSettingControl =
                                new TextSettingControl(textSetting, this);
            add(textSettingControl, textSetting.getColumn(), textSetting.getRow());
        }
        for (GtmBoolSetting boolSetting : structSetting.getBoolSettings()) {          
                BoolSettingControl boolSettingControl =
                                new BoolSettingControl(boolSetting, this);
                add(boolSettingControl, boolSetting.getColumn(), boolSetting.getRow());            
        }
        
        for (GtmEnumSetting enumSetting : structSetting.getEnumSettings()) {
            EnumSettingControl enumSettingControl =
                                new EnumSettingControl(enumSetting, this);
                add(enumSettingControl, enumSetting.getColumn(), enumSetting.getRow());            
        }
        for (GtmIntegerSetting integerSetting : structSetting.getIntegerSettings()) {
                IntegerSettingControl integerSettingControl =
                                new IntegerSettingControl(integerSetting, this);
                add(integerSettingControl, integerSetting.getColumn(), integerSetting.getRow());            
        }
        for (GtmButtonSetting buttonSetting : structSetting.getButtonSettings()) {
                ButtonSettingControl buttonSettingControl =
                                new ButtonSettingControl(buttonSetting, this);
                add(buttonSettingControl, buttonSetting.getColumn(), buttonSetting.getRow());            
        }
        
        // Tree nodes take no span and have their preferred width and height bound to the grid's,
        // so they follow the grid's preferred size.
        for (GtmTreeStructSetting treeStructSetting : structSetting.getTreeStructSettings()) {
                    TreeStructSettingNode  treeStructSettingNode =
                                new TreeStructSettingNode(treeStructSetting);
                    add(treeStructSettingNode, treeStructSetting.getColumn(), treeStructSetting.getRow());
                    GridPane.setFillWidth(treeStructSettingNode, Boolean.TRUE);
                    GridPane.setValignment(treeStructSettingNode, VPos.TOP);
                treeStructSettingNode.prefWidthProperty().bind(prefWidthProperty());
                treeStructSettingNode.prefHeightProperty().bind(prefHeightProperty());                    
        }

        // Node state is updated only after all children are in place.
        UctLayoutUtils.updateNodeState(this, structSetting);
        GtmSceneCreator.getNodes().add(this);
        
        // Attaches this grid's handle and then asks every refreshable child to attach its own.
        addRefreshListeners();
        
    }

    @Override
    public void refresh() {
        // Updates this grid first, then refreshes each direct child that is an IBaseControl, in
        // child order.
        UctLayoutUtils.updateNodeState(this, structSetting);
        for (Node child : getChildren()) {
            if (child instanceof IBaseControl) {
                ((IBaseControl) child).refresh();
            }            
        }
    }

    /**
     * Old and new values are ignored; the refresh is posted to the JavaFX thread.
     */
    private ChangeListener<Boolean> createBoolRefreshListener() {
        return (obs, oldValue, newValue) -> {
            Platform.runLater(new GtmRefreshTask(this));
        };
    }

    @Override
    public void addRefreshListeners() {
        disableStateHandle.attach();
        for (Node childNode : getChildren()) {
            if (childNode instanceof IRefreshableBaseControl) {
                ((IRefreshableBaseControl) childNode).addRefreshListeners();
            }
        }
    }

    @Override
    public void removeRefreshListeners() {
        disableStateHandle.detach();
        for (Node childNode : getChildren()) {
            if (childNode instanceof IRefreshableBaseControl) {
                ((IRefreshableBaseControl) childNode).removeRefreshListeners();
            }
        }
    }

    /**
     * Listeners are detached first, then disposable children are disposed while still in the child
     * list, and only after that is the grid removed from the shared node list and its children
     * cleared.
     */
    @Override
    public void dispose() {
        removeRefreshListeners();

        for (Node child : getChildren()) {
             if (child instanceof IDisposable) {
                    ((IDisposable) child).dispose();
             }
        }
        GtmSceneCreator.getNodes().remove(this);
        getChildren().clear();
    }
}
