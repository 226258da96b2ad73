package com.ralvelor.swtools.clocks.data.model;

import com.ralvelor.swtools.clocks.data.elements.IClockElement;
import com.ralvelor.swtools.clocks.ui.UiController;
import com.ralvelor.swtools.clocks.ui.events.GuiController;
import com.ralvelor.swtools.common.ui.utils.perspectives.PerspectivesHelper;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.utils.events.ToolEvent;
import com.ralvelor.swtools.validation.engine.IBaseProblem;
import com.ralvelor.swtools.validation.engine.IGenericProblem;
import com.ralvelor.swtools.validation.engine.IProblemOpenHandler;

import java.util.regex.Pattern;

/**
 * Class for Clocks problems.
 */
public class ClocksProblem implements IGenericProblem, IProblemOpenHandler {

    public static enum Type {
        /** Global problem tied to a Clocks configuration */
        GLOBAL,
        /** Local problem linked to a Clocks element */
        LOCAL,
        /** Problem linked to a Setting element */
        SETTING,
        /** Requirement problem */
        REQUIREMENT,
        /** Other problem */
        OTHER;
    }


    /** Problem severity level. */
    private final int level;
    /** Problem message. */
    @NonNull
    private final String message;
    /** Element ID which will be highlighted when problem is opened. */
    @NonNull
    private final String resource;
    /** Tooltip shown in configviewer (problems tab). */
    @NonNull
    private final String tooltip;
    /** Config containing this problem. */
    @NonNull
    private final IClocksConfig config;
    /** Problem type. */
    @NonNull
    private final Type problemType;

    /**
     * Matches text such as " (See constraint 12)", including the leading space.
     */
    private static final Pattern SEE_CONSTRAINT_PATTERN = Pattern.compile("\\ \\(See\\ constraint\\ \\d+\\)");

    /**
     * Constructor.
     *
     * @param config - config where the error occurred
     * @param source - resource which is highlighted when problem is double-clicked
     * @param message - problem message
     * @param level - problem severity level
     * @param problemType - see Type enum
     * @param tooltip - tooltip shown in Config Viewer
     */
    public ClocksProblem(@NonNull IClocksConfig config, @NonNull String source,
            @NonNull String message, int level, @NonNull Type problemType, @NonNull String tooltip) {

        this.level = level;
        // The stored message has constraint references stripped. Because of this, equals and
        // hashCode compare the cleaned text, and re-applying the pattern in clone changes nothing.
        this.message = SEE_CONSTRAINT_PATTERN.matcher(message).replaceAll("");
        this.resource = source;
        this.config = config;

        this.problemType = problemType;
        this.tooltip = tooltip;
    }

    public String getToolId() {
        return "Clocks";
    }

    public int getProblemLevel() {
        return level;
    }

    public String getMessage() {
        return message;
    }

    public String getSource() {
        // Gives, for example, "Clocks: " followed by the config name.
        return new StringBuilder("Clocks: ").append(config.getName()).toString();
    }

    @NonNull
    public String getResource() {
        return resource;
    }

    public String getTooltip() {
        return tooltip;
    }

    public Type getProblemType() {
        return problemType;
    }

    /**
     * Clone this problem and set the given config.
     *
     * @param newConfig - config to set in cloned problem.
     * @return cloned problem
     */
    @NonNull
    public ClocksProblem clone(@NonNull IClocksConfig newConfig) {
        return new ClocksProblem(newConfig, resource, message, level, problemType, tooltip);
    }

    /**
     * @return the config which contains this problem
     */
    @NonNull
    public IClocksConfig getConfig() {
        return config;
    }

    /**
     * The active config is switched to this problem's config before the event fires and before the
     * element is selected. This way, the diagram and the selection refer to the config that owns
     * the problem.
     */
    public void openProblem(@NonNull IBaseProblem problem) {
        openTool("Clocks");
        GuiController.getInstance().getProfile().setActiveConfig(getConfig());
        GuiController.getInstance().fireListeners(new ToolEvent.Builder(32).setOriginator(this).build());
        PerspectivesHelper.showView("com.ralvelor.swtools.clocks.DiagramView");

        IClockElement el = UiController.getInstance().getClockElementById(resource);
        // If the resource is not a known clock element ID, the raw resource string is selected
        // instead.
        GuiController.getInstance().setSelectedElement(el == null ? resource : el.getID(), this);
    }

    @Nullable
    public String getTargetToolId() {
        return getToolId();
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // Uses only the config name, the message and the resource, the same fields that equals
        // compares. Problems that differ only in level, type or tooltip are equal and hash alike.
        result = prime * result + config.getName().hashCode();
        result = prime * result + message.hashCode();
        result = prime * result + resource.hashCode();
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        ClocksProblem other = (ClocksProblem) obj;
        if (!config.getName().equals(other.config.getName())) {
            return false;
        }
        if (!resource.equals(other.resource)) {
            return false;
        }
        if (!message.equals(other.message)) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return new StringBuilder("ClocksProblem [resource=")
                .append(resource).append(", config=").append(config).append("]").toString();
    }
}
