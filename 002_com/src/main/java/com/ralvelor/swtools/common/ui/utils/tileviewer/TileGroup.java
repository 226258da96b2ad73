/*
 * Container for tiles laid out in a single grid column with no margins or spacing, tagged with the
 * TileItemGroup CSS class name for styling.
 */
package com.ralvelor.swtools.common.ui.utils.tileviewer;

import com.ralvelor.swtools.common.utils.NonNull;

import org.eclipse.jface.layout.GridLayoutFactory;
import org.eclipse.swt.widgets.Composite;

public class TileGroup extends Composite {

	public TileGroup(@NonNull TilesComposite tilesComposite, int flags) {
		super(tilesComposite, flags);
		setData("org.eclipse.e4.ui.css.CssClassName", "TileItemGroup");
		setLayout(GridLayoutFactory.fillDefaults().spacing(0, 0).create());
	}
}
