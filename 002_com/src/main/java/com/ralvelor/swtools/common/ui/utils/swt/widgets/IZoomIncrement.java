package com.ralvelor.swtools.common.ui.utils.swt.widgets;

/**
 * View whose content can be zoomed, e.g. by the mouse wheel with Ctrl held.
 */
public interface IZoomIncrement
{
    /**
     * Zooms in by one level (the new level is used by the next {@link #applyZoom(boolean)}).
     */
    void incrementZoom();

    /**
     * Zooms out by one level (the new level is used by the next {@link #applyZoom(boolean)}).
     */
    void decrementZoom();

    /**
     * Redraws the content with the current zoom level.
     * @param preserveScrollPos whether to keep the scroll position
     */
    void applyZoom(boolean preserveScrollPos);
}
