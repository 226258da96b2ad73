/*
 * Picks the tooltip for a clock-diagram symbol by looking up the symbol's id in the
 * configuration's MCU. It tries, in order, a clock element, an id the MCU reports as not
 * available, and a pin. Each case gets its own small provider that keeps only what it needs and
 * builds the text through ToolTipBuilder each time it is asked. When Rap.isActive() reports true,
 * a found provider is wrapped in TooltipProviderCacheDecorator.
 */
package com.ralvelor.swtools.clocks.ui.diagram;

import com.ralvelor.swtools.clocks.data.IMcu;
import com.ralvelor.swtools.clocks.data.elements.IClockElement;
import com.ralvelor.swtools.clocks.data.elements.Pin;
import com.ralvelor.swtools.clocks.data.model.IClocksConfig;
import com.ralvelor.swtools.clocks.platform.Rap;
import com.ralvelor.swtools.clocks.ui.diagramsymbols.DiagramSymbol;
import com.ralvelor.swtools.clocks.utils.ToolTipBuilder;
import com.ralvelor.swtools.common.ui.utils.swt.ITooltipProvider;
import com.ralvelor.swtools.common.ui.utils.swt.TooltipProviderCacheDecorator;
import com.ralvelor.swtools.common.utils.NonNullByDefault;
import com.ralvelor.swtools.common.utils.Nullable;

@NonNullByDefault
public class DiagramSymbolToolTipProviderFactory {

    public static @Nullable ITooltipProvider create(DiagramSymbol symbol, IClocksConfig config) {
        ITooltipProvider provider = createToolTipProvider(symbol, config);
        // A null result stays null and is never wrapped, so callers must handle symbols that have
        // no tooltip.
        return provider == null || !Rap.isActive() ? provider
                : new TooltipProviderCacheDecorator(provider);
    }

    /**
     * Lookup order matters: an id that resolves to a clock element wins even if the MCU also lists
     * it as unavailable or as a pin.
     */
    private static @Nullable ITooltipProvider createToolTipProvider(DiagramSymbol symbol,
            IClocksConfig config) {
        String id = symbol.getId();
        IMcu mcu = config.getMcu();
        IClockElement element = mcu.getClockElement(id);

        if (element != null) {
            return new ElementToolTipProvider(element, config);
        }

        DiagramSymbol parent = symbol.getParent();
        // A symbol without a parent yields a null component id, which is passed on unchanged to
        // the unavailable and pin providers.
        @Nullable
        String parentId = parent == null ? null : parent.getId();

        if (mcu.isElementNotAvailable(id)) {
            return new UnavailableElementToolTipProvider(id, parentId);
        }

        // Pins are keyed by the same id as the diagram symbol.
        Pin pin = mcu.getAllPins().get(id);

        if (pin != null) {
            return new PinToolTipProvider(parentId, pin, config);
        }

        // The id matched no element, no unavailable entry and no pin.
        return null;
    }

    private DiagramSymbolToolTipProviderFactory() {
        super();
    }

    /**
     * Holds the element and config and builds the text on each request, so the tooltip reflects
     * the config's state at hover time.
     */
    private static class ElementToolTipProvider implements ITooltipProvider {

        private final IClockElement  element;
        private final IClocksConfig config;

        public ElementToolTipProvider(IClockElement element, IClocksConfig config) {
            super();
            this.config = config;
            this.element = element;
        }

        @Override
        public String getToolTipText() {
            return ToolTipBuilder.create(element, config);
        }

    }

    /**
     * Only ids are kept, because no element object exists for an unavailable id.
     */
    private static class UnavailableElementToolTipProvider implements ITooltipProvider {

        private final String elementId;
        private final @Nullable String componentId;

        public UnavailableElementToolTipProvider(String elementId, @Nullable String componentId) {
            super();
            this.elementId = elementId;
            this.componentId = componentId;
        }

        @Override
        public String getToolTipText() {
            return ToolTipBuilder.createForNonavailable(elementId, componentId);
        }

    }

    /**
     * The parent symbol's id is passed as the component id, so the text can depend on which
     * component the pin sits in.
     */
    private static class PinToolTipProvider implements ITooltipProvider {

        private final @Nullable String componentId;

        private final Pin               pin;

        private final IClocksConfig     config;

        public PinToolTipProvider(@Nullable String componentId, Pin pin, IClocksConfig config) {
            super();
            this.componentId = componentId;
            this.pin = pin;
            this.config = config;
        }

        @Override
        public String getToolTipText() {
            return ToolTipBuilder.create(pin, componentId, config);
        }

    }

}
