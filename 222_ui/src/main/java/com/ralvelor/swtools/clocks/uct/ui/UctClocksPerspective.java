/*
 * Defines the UCT clocks perspective by giving its base class an unmodifiable list of the view
 * identifiers it holds, here just the peripheral clocks view.
 */
package com.ralvelor.swtools.clocks.uct.ui;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.utils.perspective.ToolsBasePerspective;

import java.util.Arrays;
import java.util.List;

/**
 * @see ToolsBasePerspective
 */
public class UctClocksPerspective extends ToolsBasePerspective {

    @Override
    public @NonNull List<@NonNull String> getDefinedViewIDs() {
        return CollectionsUtils.unmodifiableList(Arrays.asList(PeripheralClocksView.ID));
    }
}
