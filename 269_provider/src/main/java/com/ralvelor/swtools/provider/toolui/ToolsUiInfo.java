/*
 * Root of a tool_ui_info document, where unknown elements are ignored because strict is false.
 * Simple XML reads the inline view elements into a list of IToolUiWhen entries, and getViews
 * narrows that list to the ToolUiViewWhen entries.
 */
package com.ralvelor.swtools.provider.toolui;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.ElementListUnion;
import org.simpleframework.xml.Root;

@Root(name = "tool_ui_info", strict = false)
public class ToolsUiInfo {

    @ElementListUnion(
        {
        // @formatter:off
        @ElementList(name = "view", inline = true, type = ToolUiViewWhen.class),
        // @formatter:on
    }
    )
    List<IToolUiWhen> toolsUI;

    public ToolsUiInfo() {
        super();
        this.toolsUI = new ArrayList<>();
    }

    public ToolsUiInfo(final List<IToolUiWhen> toolsUi) {
        super();
        // The caller's list is stored as is, so changes made to it show here.
        this.toolsUI = toolsUi;
    }

    public List<IToolUiWhen> getToolsUI() {
        return this.toolsUI;
    }

    public List<ToolUiViewWhen> getViews() {
        // Entries of any other type become null in the map step and are filtered out, and the
        // order is kept.
        return this.toolsUI.stream().map(e -> e instanceof ToolUiViewWhen ? (ToolUiViewWhen) e : null).filter(Objects::nonNull)
                .collect(Collectors.toList());

    }

}
