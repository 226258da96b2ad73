package com.ralvelor.swtools.tee.gui.memorymap;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;

import java.util.Set;

import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Image;

/**
 * The interface to be implemented when creating anything to be displayed in a single cell in the Memory Map view.
 */
public interface IMemoryMapSingleCell {

    /**
     * @return a set of style preferences for the cell.
     *         Must not change during the lifetime of the object, therefore must not return {@code null}.
     */
    @NonNull Set<@NonNull MemMapCellStylePrefs> getStylePrefs();

    /**
     * Provides a {@link Nullable} image for the problem decoration of the cell.
     */
    @Nullable Image getProblemDecoratorImage();


    /** @return the text to be displayed in the cell */
    @Nullable String getText();

    /** @return the tooltip for the cell */
    @Nullable String getTooltip();


    /**
     * @return the background color of the cell; {@code null} will be interpreted as "default"
     */
    @Nullable Color getBackgroundColor();

    /**
     * @return the background gradient for the cell; {@code null} will be interpreted as "no gradient"
     */
    @Nullable Color getGradientBgColor();



    /**
     * Contains a set of curated and cell-related style features to be applied to the cell by the view.
     */
    enum MemMapCellStylePrefs {
        /** when set, displays dashes prolonging the left side of the cell */
        LEFT_BRACKET,
        /** when set, displays dashes prolonging the right side of the cell */
        RIGHT_BRACKET,
        /** when set, the address range covered by the cell is displayed in brackets */
        ADDRESS_RANGE,
        /** when set, the cell's text is displayed in a monospaced font */
        MONOSPACED_FONT,
        /** when set, the cell's text is displayed in a bold font */
        BOLD_FONT,
        /** horizontal text alignment, if not aligned (by default or after removing both
         * {@link MemMapCellStylePrefs#TEXT_ALIGN_LEFT}, {@link MemMapCellStylePrefs#TEXT_ALIGN_RIGHT} or setting both)
         * the cell's text is centered horizontally */
        TEXT_ALIGN_LEFT,
        /** {@link MemMapCellStylePrefs#TEXT_ALIGN_LEFT} */
        TEXT_ALIGN_RIGHT,
        /** alignment, if not aligned (when by default or both alignment values are set), the cell's text is centered vertically as well */
        TEXT_ALIGN_TOP,
        /** {@link MemMapCellStylePrefs#TEXT_ALIGN_TOP} */
        TEXT_ALIGN_BOTTOM,
        /** when set, the row that this cell belongs to is going to be drawn with grid lines */
        HORIZONTAL_GRID,
        /** when set, the cells is going to be drawn with the right-hand side dividing line */
        VERTICAL_GRID
    }
}
