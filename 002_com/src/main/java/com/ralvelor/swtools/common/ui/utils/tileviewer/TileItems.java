/*
 * Lays out the tile widgets of one TileGroup in a row. The constructor installs a horizontal
 * RowLayoutTiles with zero left and right margins and justify on, and sets the list background
 * colour. getItems then returns the TileItem children, which TileViewer refreshes.
 */
package com.ralvelor.swtools.common.ui.utils.tileviewer;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.common.utils.stream.CollectorsUtils;
import com.ralvelor.swtools.derivative.swt.RowLayoutTiles;

import java.util.Arrays;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;

public class TileItems extends Composite {

    public TileItems(@NonNull TileGroup tileGroup, int style) {
        super(tileGroup, style);
        RowLayoutTiles rowLayout = new RowLayoutTiles(SWT.HORIZONTAL);
        rowLayout.marginLeft = 0;
        rowLayout.marginRight = 0;
        rowLayout.justify = true;
        setLayout(rowLayout);
        setBackground(tileGroup.getDisplay().getSystemColor(SWT.COLOR_LIST_BACKGROUND));
    }

    public @NonNull List<@NonNull TileItem> getItems() {
        // Children are passed through getInstancesOf with TileItem.class, so only TileItem
        // children end up in the list.
        return CollectionsUtils.getInstancesOf(Arrays.stream(getChildren()), TileItem.class)
            .collect(CollectorsUtils.toList());
    }

}
