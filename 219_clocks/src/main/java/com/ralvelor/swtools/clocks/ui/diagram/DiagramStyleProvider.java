/*
 * Chooses the line and fill style for a diagram element from its type and its set of draw states.
 * getStyle is the one public entry point. A boundary flag takes priority over the element type.
 * Otherwise rectangles, polygons and pin connections, junctions, wires, pins, text and locks each
 * go to their own helper. Any null result falls back to the unset style, with an optional log
 * entry. The helpers read the NARROW, MEDIUM and WIDE widths stored on the instance, so
 * setThinLines or setThickLines affect only styles built afterwards. Pin styles alone take the
 * signal-direction switch, and they fall back to wire styles for states they do not cover.
 */
package com.ralvelor.swtools.clocks.ui.diagram;

import com.ralvelor.swtools.clocks.ui.diagramsymbols.Color;
import com.ralvelor.swtools.clocks.ui.diagramsymbols.DrawState;
import com.ralvelor.swtools.clocks.ui.diagramsymbols.DrawState.State;
import com.ralvelor.swtools.clocks.ui.diagramsymbols.Fill;
import com.ralvelor.swtools.clocks.ui.diagramsymbols.GraphicalElement;
import com.ralvelor.swtools.clocks.ui.diagramsymbols.LineStyle;
import com.ralvelor.swtools.clocks.ui.diagramsymbols.Lock;
import com.ralvelor.swtools.clocks.ui.diagramsymbols.Pin;
import com.ralvelor.swtools.clocks.ui.diagramsymbols.PinConnection;
import com.ralvelor.swtools.clocks.ui.diagramsymbols.Polygon;
import com.ralvelor.swtools.clocks.ui.diagramsymbols.Rectangle;
import com.ralvelor.swtools.clocks.ui.diagramsymbols.Text;
import com.ralvelor.swtools.clocks.ui.diagramsymbols.Wire;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.configuration.properties.SWToolsProperties;

import java.util.Collection;
import java.util.function.Supplier;
import java.util.logging.Level;
import java.util.logging.Logger;

public class DiagramStyleProvider {
    @NonNull private static final Logger LOGGER = LogManager.getLogger(DiagramStyleProvider.class);

    /**
     * Per-instance switch, changed by setLogging. It only decides whether getStyle logs an element
     * that got no style; it never changes the style returned.
     */
    private boolean IS_LOGGING_ON = true;

    /**
     * Assigned once in the static block when the class loads, so later changes to the verification
     * property do not affect it. It is the fallback from getStyle, and wire and pin styles always
     * take their fill colour from it.
     */
    @NonNull private static Style UNSET_STYLE;
    @NonNull private static final Style JUNCTION_STYLE;
    @NonNull private static final Color DARK_RED = new Color(170, 60, 60);
    @NonNull private static final Color LIGHT_RED = new Color(240, 95, 95);
    @NonNull private static final Color LIGHTER_RED = new Color(240, 168, 168);
    @NonNull private static final Color VERIFICATIO_MARKER_COLOR = new Color(255, 20, 147);
    /**
     * Widths in the units passed to LineStyle. The constructor calls setThickLines, so they are
     * set before any style is built.
     */
    private int NARROW;
    private int MEDIUM;
    private int WIDE;

    /**
     * Only getPinStyle reads this, copying it into each pin style it returns;
     * toggleSignalDirectionDrawing flips it.
     */
    private boolean drawSiganlDirection = true;

    static {
        // during verification, elements without a declared style are exposed in a pink color,
        // so to improve the style coverage
        if (SWToolsProperties.isVerificationOn()) {
            UNSET_STYLE = new Style(new LineStyle(LineStyle.Style.SOLID, 5, VERIFICATIO_MARKER_COLOR),
                    new Fill(false, VERIFICATIO_MARKER_COLOR));
        } else {
            UNSET_STYLE = new Style(new LineStyle(LineStyle.Style.SOLID, 5,
                    DiagramColors.getColor("com.ralvelor.swtools.clocks.diagram.disabledLine")),
                    new Fill(false, DiagramColors.getColor("com.ralvelor.swtools.clocks.diagram.disabledElementBg")));
        }

        // This single shared instance is also returned as the default text style by getFontStyle,
        // so any change made to it shows on both junctions and plain text.
        JUNCTION_STYLE = new Style(new LineStyle(LineStyle.Style.SOLID, 1,
                DiagramColors.getColor("com.ralvelor.swtools.clocks.diagram.basicInformation")),
                new Fill(false, DiagramColors.getColor("com.ralvelor.swtools.clocks.diagram.junction")));
    }

    public DiagramStyleProvider() {
        // Default style should be thick lines.
        setThickLines();
    }

    /**
     * @param element the element to find a style for
     * @param drawState the state of the element used to select the appropriate style
     * @return style according to state. In case of no style found, an UNSET_STYLE, filled with
     *         error color is returned
     */
    public @NonNull Style getStyle(@NonNull GraphicalElement element, DrawState drawState) {
        // Stays null when the element is none of the listed types, or when the chosen helper
        // returns null for an unmatched state combination.
        Style style = null;
        // Checked before the element type, so any element carrying BOUNDARY_FLAG gets the dashed
        // boundary style, whatever its class.
        if (drawState.get().contains(State.BOUNDARY_FLAG)) {
            style = getBoundaryStyle(drawState.get());
        } else if ((element instanceof Rectangle) || (element instanceof Polygon)
                || (element instanceof PinConnection)) {
            // 1. Clock Element Style
            style = getClockElementStyle(drawState.get());
        }
        // 2. junctions
        else if (element instanceof Junction) {
            style = JUNCTION_STYLE;
        }
        // 3. Wire
        else if (element instanceof Wire) {
            style = getWireStyle(drawState.get());
        }
        // 4. Pin
        else if (element instanceof Pin) {
            style = getPinStyle(drawState.get());
        }
        // 5. Text
        else if (element instanceof Text) {
            style = getFontStyle(drawState.get());
        }
        // 6. Lock
        else if (element instanceof Lock) {
            style = getLockStyle();
        }
        // 7. Return UnsetStyle
        if (style == null) {
            if (IS_LOGGING_ON) {
                // Missing styles are reported as warnings only in verification mode; otherwise
                // they go out at FINE level.
                Level level = SWToolsProperties.isVerificationOn() ? Level.WARNING : Level.FINE;
                // Passing a Supplier means java.util.logging formats the message only when the
                // level is loggable.
                LOGGER.log(level, getMissingStyleLog(element, drawState));
            }
            style = UNSET_STYLE;
        }

        return style;
    }

    /**
     * The lambda captures element and drawState, so their toString methods run only if the message
     * is actually logged.
     */
    private static @NonNull Supplier<String> getMissingStyleLog(@NonNull GraphicalElement element,
            DrawState drawState) {
        return () -> String.format("No style defined for %s, state %s. Should be this element in diagram?",
                element.toString(), drawState.get().toString());
    }

    // Enables or disables logging of elements without a defined style
    public void setLogging(boolean isOn) {
        IS_LOGGING_ON = isOn;
    }

    /**
     * Unselected boundaries use a NARROW dashed line and a filled basicInformation colour. If the
     * states include BOUNDARY_SELECTED_FLAG or SELECTED_FLAG, the width becomes MEDIUM and the
     * fill switches to selectedComponetBg; with thick lines that is width 3. A null collection
     * falls through to the unselected look.
     */
    private Style getBoundaryStyle(@Nullable Collection<State> states) {
        int lineWidth = NARROW;
        Fill fill = new Fill(true,
                DiagramColors.getColor("com.ralvelor.swtools.clocks.diagram.basicInformation"));
        if (states != null && (states.contains(DrawState.State.BOUNDARY_SELECTED_FLAG)
                || states.contains(State.SELECTED_FLAG))) {
            lineWidth = MEDIUM;
            fill = new Fill(false,
                    DiagramColors.getColor("com.ralvelor.swtools.clocks.diagram.selectedComponetBg"));
        }

        return new Style(new LineStyle(LineStyle.Style.DASH_LINE, lineWidth,
                DiagramColors.getColor("com.ralvelor.swtools.clocks.diagram.basicInformation")), fill);
    }

    private Style getLockStyle() {
        return new Style(new LineStyle(LineStyle.Style.SOLID, NARROW,
                DiagramColors.getColor("com.ralvelor.swtools.clocks.diagram.basicInformation")),
                new Fill(false, DiagramColors.getColor("com.ralvelor.swtools.clocks.diagram.basicInformation")));
    }

    /**
     * Checks run in the order error, disabled, unavailable, so a set holding both STATUS_ERROR and
     * STATUS_DISABLED gets dark red. Widths are fixed at 1 and ignore the thin or thick setting.
     */
    private static Style getFontStyle(Collection<State> states) {
        if (states.contains(DrawState.State.STATUS_ERROR)) {
            return new Style(new LineStyle(LineStyle.Style.SOLID, 1, DARK_RED), new Fill(false, DARK_RED));
        } else if (states.contains(State.STATUS_DISABLED)) {
            return new Style(new LineStyle(LineStyle.Style.SOLID, 1,
                    DiagramColors.getColor("com.ralvelor.swtools.clocks.diagram.line")),
                    new Fill(false, DiagramColors.getColor("com.ralvelor.swtools.clocks.diagram.line")));
        } else if (states.contains(State.STATUS_UNAVAILABLE)) {
            return new Style(new LineStyle(LineStyle.Style.SOLID, 1,
                    DiagramColors.getColor("com.ralvelor.swtools.clocks.diagram.disabledLine")),
                    new Fill(false, DiagramColors.getColor("com.ralvelor.swtools.clocks.diagram.disabledLine")));
        }

        return JUNCTION_STYLE;
    }

    /**
     * Only STATUS_ERROR paired with one of the three appearances gets its own pin look: MEDIUM, or
     * WIDE when selected. For example, with thick lines, APPEARANCE_NORMAL, STATUS_ERROR and
     * SELECTED_FLAG give a LIGHT_RED line of width 5. Every other combination reuses the wire
     * style.
     */
    private @Nullable Style getPinStyle(Collection<State> states) {
        Color fillColor = UNSET_STYLE.Fill.getColor();
        Color lineColor = UNSET_STYLE.LineStyle.getColor();
        int lineWidth = NARROW;

        if (states.contains(State.APPEARANCE_INACTIVE) && states.contains(State.STATUS_ERROR)) {
            lineColor = LIGHT_RED;
            lineWidth = states.contains(State.SELECTED_FLAG) ? WIDE : MEDIUM;
        } else if (states.contains(State.APPEARANCE_NORMAL) && states.contains(State.STATUS_ERROR)) {
            lineColor = LIGHT_RED;
            lineWidth = states.contains(State.SELECTED_FLAG) ? WIDE : MEDIUM;
        } else if (states.contains(State.APPEARANCE_ACTIVE) && states.contains(State.STATUS_ERROR)) {
            lineColor = DiagramColors.getColor("com.ralvelor.swtools.clocks.diagram.erroneousSelected");
            lineWidth = states.contains(State.SELECTED_FLAG) ? WIDE : MEDIUM;
        } else {
            /*
             * rest, not covered with this switch -> should fall back to wire colours
             */
            Style wireStyle = getWireStyle(states);
            // A null wire style is passed upward unchanged, so getStyle replaces it with
            // UNSET_STYLE. The flag is set on the new wire style object only.
            if (wireStyle != null) {
                wireStyle.isSignalDirectionEnabled = drawSiganlDirection;
            }
            return wireStyle;
        }

        return new Style(new LineStyle(LineStyle.Style.SOLID, lineWidth, lineColor),
                new Fill(false, fillColor), drawSiganlDirection);
    }

    /**
     * Needs exactly one matching appearance-and-status pair; an unmatched pair returns null.
     * Inactive pairs keep NARROW, normal and active pairs use MEDIUM, and the first matching
     * branch wins. For example, with thick lines, APPEARANCE_NORMAL, STATUS_FINE and SELECTED_FLAG
     * give the line colour at width 3, which selection then raises to 5.
     */
    private @Nullable Style getWireStyle(Collection<State> states) {
        Color fillColor = UNSET_STYLE.Fill.getColor();
        Color lineColor = UNSET_STYLE.LineStyle.getColor();
        int lineWidth = NARROW;

        if (states.contains(State.APPEARANCE_INACTIVE) && states.contains(State.STATUS_FINE)) {
            lineColor = DiagramColors.getColor("com.ralvelor.swtools.clocks.diagram.line");

        } else if (states.contains(State.APPEARANCE_INACTIVE) && states.contains(State.STATUS_ERROR)) {
            lineColor = LIGHT_RED;
        } else if (states.contains(State.APPEARANCE_INACTIVE) && states.contains(State.STATUS_UNAVAILABLE)) {
            lineColor = DiagramColors.getColor("com.ralvelor.swtools.clocks.diagram.disabledElementBg");
            lineWidth = NARROW;
        } else if (states.contains(State.APPEARANCE_INACTIVE) && states.contains(State.STATUS_DISABLED)) {
            lineColor = DiagramColors.getColor("com.ralvelor.swtools.clocks.diagram.disabledLine");

        } else if (states.contains(State.APPEARANCE_NORMAL) && states.contains(State.STATUS_FINE)) {
            lineColor = DiagramColors.getColor("com.ralvelor.swtools.clocks.diagram.line");
            lineWidth = MEDIUM;

        } else if (states.contains(State.APPEARANCE_NORMAL) && states.contains(State.STATUS_ERROR)) {
            lineColor = LIGHT_RED;
            lineWidth = MEDIUM;

        } else if (states.contains(State.APPEARANCE_NORMAL) && states.contains(State.STATUS_DISABLED)) {
            lineColor = DiagramColors.getColor("com.ralvelor.swtools.clocks.diagram.disabledLine");
            lineWidth = MEDIUM;

        } else if (states.contains(State.APPEARANCE_ACTIVE) && states.contains(State.STATUS_FINE)) {
            lineColor = DiagramColors.getColor("com.ralvelor.swtools.clocks.diagram.selected");
            lineWidth = MEDIUM;

        } else if (states.contains(State.APPEARANCE_ACTIVE) && states.contains(State.STATUS_ERROR)) {
            lineColor = DiagramColors.getColor("com.ralvelor.swtools.clocks.diagram.erroneousSelected");
            lineWidth = MEDIUM;

        } else if (states.contains(State.APPEARANCE_ACTIVE) && states.contains(State.STATUS_DISABLED)) {
            lineColor = DiagramColors.getColor("com.ralvelor.swtools.clocks.diagram.disabledSelected");
            lineWidth = MEDIUM;
        } else {
            return null;
        }

        // Applied after every matched branch, inactive ones included, so a selected wire is always
        // WIDE.
        if (states.contains(State.SELECTED_FLAG)) {
            lineWidth = WIDE;
        }

        return new Style(new LineStyle(LineStyle.Style.SOLID, lineWidth, lineColor),
                new Fill(false, fillColor));
    }

    /**
     * The base width is a fixed 2, independent of thin or thick lines. Only STATUS_FINE with
     * APPEARANCE_ACTIVE uses MEDIUM. Statuses are tested in the order fine, error, disabled,
     * unavailable, and the first hit wins. For example, with thin lines, FINE, ACTIVE and SELECTED
     * give MEDIUM 2, which checkIfSelected raises to WIDE 3.
     */
    private @Nullable Style getClockElementStyle(Collection<State> states) {
        Color fillColor = UNSET_STYLE.Fill.getColor();
        Color lineColor = UNSET_STYLE.LineStyle.getColor();
        int lineWidth = 2;

        if (states.contains(State.STATUS_FINE) && states.contains(State.APPEARANCE_ACTIVE)) {
            lineWidth = MEDIUM;
            fillColor = DiagramColors.getColor("com.ralvelor.swtools.clocks.diagram.activeElementBg");
            lineColor = DiagramColors.getColor("com.ralvelor.swtools.clocks.diagram.selected");

        } else if (states.contains(State.STATUS_FINE)) {
            fillColor = DiagramColors.getColor("com.ralvelor.swtools.clocks.diagram.activeElementBg");
            lineColor = DiagramColors.getColor("com.ralvelor.swtools.clocks.diagram.line");

        } else if (states.contains(State.STATUS_ERROR)) {
            if (states.contains(State.APPEARANCE_ACTIVE)) {
                fillColor = LIGHTER_RED;
                lineColor = DiagramColors
                        .getColor("com.ralvelor.swtools.clocks.diagram.erroneousSelected");
            } else {
                fillColor = LIGHTER_RED;
                lineColor = LIGHT_RED;
            }
        } else if (states.contains(State.STATUS_DISABLED)) {
            fillColor = DiagramColors
                    .getColor("com.ralvelor.swtools.clocks.diagram.disabledElementBg");
            lineColor = DiagramColors.getColor("com.ralvelor.swtools.clocks.diagram.disabledLine");

        } else if (states.contains(State.STATUS_UNAVAILABLE)) {
            fillColor = DiagramColors.getColor("com.ralvelor.swtools.clocks.diagram.activeElementBg");
            lineColor = DiagramColors
                    .getColor("com.ralvelor.swtools.clocks.diagram.disabledElementBg");

        } else {
            return null;
        }

        Style style = new Style(new LineStyle(LineStyle.Style.SOLID, lineWidth, lineColor),
                new Fill(false, fillColor));

        return checkIfSelected(states, style);
    }

    /**
     * Changes the given style's thickness in place rather than copying it. Its only caller passes
     * the style it has just built.
     */
    private @NonNull Style checkIfSelected(Collection<State> drawState, @NonNull Style style) {
        if (drawState.contains(State.SELECTED_FLAG)) {
            style.LineStyle.setThickness(WIDE);
        }

        return style;
    }

    /**
     * Thin widths are 1, 2 and 3. Only styles requested after this call see them.
     */
    public void setThinLines() {
        NARROW = 1;
        MEDIUM = 2;
        WIDE = 3;
    }

    /**
     * Thick widths are 1, 3 and 5; this is also the default set by the constructor.
     */
    public void setThickLines() {
        NARROW = 1;
        MEDIUM = 3;
        WIDE = 5;
    }

    /**
     * Affects only pin styles built after the call; wire and other styles keep the Style default
     * of true.
     */
    public void toggleSignalDirectionDrawing() {
        drawSiganlDirection = !drawSiganlDirection;

    }

    /**
     * Static and reads no instance state, so it can be called without a provider.
     */
    public static Color getBgColor() {
        return DiagramColors.getColor("com.ralvelor.swtools.clocks.diagram.bg");
    }
}
