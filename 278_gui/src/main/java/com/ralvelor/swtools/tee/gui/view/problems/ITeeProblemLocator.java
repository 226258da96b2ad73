package com.ralvelor.swtools.tee.gui.view.problems;

import com.ralvelor.swtools.tee.model.config.IProblematicConfig;

/**
 * Implemented by views that TeeProblemOpenHandler can navigate to when a problem is opened.
 */
public interface ITeeProblemLocator {

    /**
     * Locate and highlight the specified element in the tool's view
     */
    void highlight(IProblematicConfig elementToHighlight);
}
