/*
 * Maps one view element to its id and an optional disableContentWhen wrapper. The wrapper holds a
 * single or or and operator, and Simple XML picks the operator class by element name. Evaluating
 * that operator against a context tells whether the view's content is disabled, and a null
 * operator means the view has no such rule.
 */
package com.ralvelor.swtools.provider.toolui;

import com.ralvelor.swtools.common.utils.Nullable;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementUnion;
import org.simpleframework.xml.Path;
import org.simpleframework.xml.Root;

/**
 * View identified by id, with the condition under which its content is disabled.
 *
 */
@Root(name = "view", strict = false)
public class ToolUiViewWhen implements IToolUiWhen {

    /**
     * @see #getId()
     */
    @Attribute(required = true, name = "id")
    private String id;

    /**
     * @see #getDisableContentWhen()
     */
    @Path("disableContentWhen")
    @ElementUnion(
        {
        // @formatter:off
        @Element(name = "or", type = OrOperator.class),
        @Element(name = "and", type = AndOperator.class)
        // @formatter:on
    }
    )
    @Nullable
    private IToolUiConditionOperator disabledWhen;

    protected ToolUiViewWhen() {
        super();
        // The empty string meets the package's non-null default until Simple XML sets id from the
        // required attribute.
        this.id = "";
    }

    public ToolUiViewWhen(final String id, final IToolUiConditionOperator disabledWhen) {
        super();
        this.id = id;
        this.disabledWhen = disabledWhen;
    }

    public String getId() {
        return this.id;
    }

    @Override
    @Nullable
    public IToolUiConditionOperator getDisableContentWhen() {
        return this.disabledWhen;
    }

}
