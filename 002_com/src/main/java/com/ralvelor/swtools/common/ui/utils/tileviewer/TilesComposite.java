package com.ralvelor.swtools.common.ui.utils.tileviewer;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;

import org.eclipse.jface.layout.GridLayoutFactory;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;

/**
 * Root container for all groups. It forwards tile and category events to a single optional
 * listener.
 */
public class TilesComposite extends Composite {

    private @Nullable ITileSelectionListener tileSelectionListener;

    public TilesComposite(@NonNull Composite parent, int style) {
        super(parent, style);
        setLayout(GridLayoutFactory.swtDefaults().create());
        // Events raised before setSelectionListener is called are dropped.
        tileSelectionListener = null;
        setBackground(parent.getDisplay().getSystemColor(SWT.COLOR_LIST_BACKGROUND));
    }

    /**
     * Only one listener is kept; a later call replaces the earlier one.
     */
    public void setSelectionListener(@NonNull ITileSelectionListener tileSelectionListener) {
        this.tileSelectionListener = tileSelectionListener;
    }

    /**
     * If this tiles composite have a {@link ITileSelectionListener} attached, it is being notified of the item
     * selection.
     *
     * @param tileItem
     *            that have been selected
     */
    protected void itemSelected(@NonNull TileItem tileItem) {
        if (tileSelectionListener != null) {
            tileSelectionListener.itemSelected(tileItem);
        }
    }

    /**
     * If this tiles composite have a {@link ITileSelectionListener} attached, it is being notified of the item menu
     * detection.
     *
     * @param tileItem
     *            that have been selected
     */
    protected void itemMenuSelected(@NonNull TileItem tileItem) {
        if (tileSelectionListener != null) {
            tileSelectionListener.itemMenuSelected(tileItem);
        }
    }

    /**
     * If this tiles composite have a {@link ITileSelectionListener} attached, it is being notified of the category
     * selection.
     *
     * @param tileCategory
     *            that have been selected
     */
    protected void categorySelected(@NonNull TileCategory tileCategory) {
        if (tileSelectionListener != null) {
            tileSelectionListener.categorySelected(tileCategory);
        }
    }

}
