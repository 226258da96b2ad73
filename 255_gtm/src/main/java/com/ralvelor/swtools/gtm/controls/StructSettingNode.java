package com.ralvelor.swtools.gtm.controls;

import com.ralvelor.swtools.common.uct.controls.IBaseControl;
import com.ralvelor.swtools.common.uct.ui.xml.settings.LayoutType;
import com.ralvelor.swtools.gtm.model.xml.settings.GtmStructSetting;

import javafx.scene.layout.Region;

import org.eclipse.ui.services.IDisposable;

/**
 * A node class to represent a struct setting inside the JavaFX tree
 *
 */
public class StructSettingNode implements IDisposable {
    private GtmStructSetting structSetting;
    private Region region;

    /**
     * Constructor for StructSettingNode from the model.
     */
    public StructSettingNode(GtmStructSetting structSetting) {
        super();
        this.structSetting = structSetting;
        // produces the relevant region based on the layout type
        LayoutType layoutType = this.structSetting.getLayoutType();
        // The layout type must not be null, since a switch on a null enum throws
        // NullPointerException. Any other layout type gets an empty Region, which refresh() and
        // dispose() then leave untouched.
        switch (layoutType) {
        case SPLIT_PANE:
            this.region = new SplitPaneStructNode(this.structSetting);
            break;
        case GRID_PANE:
            this.region = new GridPaneStructNode(this.structSetting);
            break;
        case TITLED_PANE:
            this.region = new TitledPaneStructNode(this.structSetting);
            break;
        case BORDER_PANE:
            this.region = new BorderPaneStructNode(this.structSetting);
            break;
        default:
            this.region = new Region();
        }

        // Visibility is taken from the setting once, here; nothing in this class updates it later.
        this.region.setVisible(this.structSetting.isVisible());
    }

    /**
     * @return the structSetting
     */
    public GtmStructSetting getStructSetting() {
        return structSetting;
    }

    /**
     * Returns the computed {@link Region} for rendering the layout type of the current {@link GtmStructSetting}
     * 
     * @return the computed region
     */
    public Region getRegion() {
        return region;
    }

    public void refresh() {
        if (this.region instanceof IBaseControl) {
            ((IBaseControl) this.region).refresh();
        }
    }

    @Override
    public void dispose() {
        if (this.region instanceof IDisposable) {
            ((IDisposable) this.region).dispose();
        }
    }

}
