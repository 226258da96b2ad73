package com.ralvelor.swtools.common.ui.utils.swt;

import com.ralvelor.swtools.common.utils.NonNullByDefault;
import com.ralvelor.swtools.common.utils.Nullable;

/**
 * This class is used to dynamically request the result of an {@link ITooltipProvider} only once. It takes the provider of the tooltip as a
 * parameter and only calls the provider the first time the method {@link #getToolTipText()} is called. Subsequent calls return the cached
 * value.
 */
@NonNullByDefault
public class TooltipProviderCacheDecorator implements ITooltipProvider {

	/**
	 * A separate flag lets a null tooltip be cached too, so the provider is asked exactly once.
	 */
	private boolean cached;

	@Nullable
	private String tooltip;

	private final ITooltipProvider decoratedProvider;

	/**
	 * @param decoratedProvider the tooltip provider that will be decorated with cache capabilities
	 */
	public TooltipProviderCacheDecorator(final ITooltipProvider decoratedProvider) {
		this.decoratedProvider = decoratedProvider;
	}

	@Override
	@Nullable
	public String getToolTipText() {
		if (cached) {
			return tooltip;
		} else {
			tooltip = decoratedProvider.getToolTipText();
			// There is no synchronization. Concurrent first calls may each query the provider.
			cached = true;
			return tooltip;
		}
	}

}
