package com.ralvelor.swtools.sdkproject;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.configuration.SwToolsProduct;
import com.ralvelor.swtools.configuration.SwToolsProductConfiguration;
import com.ralvelor.swtools.provider.configuration.ISharedConfiguration;
import com.ralvelor.swtools.provider.configuration.SharedConfigurationFactory;
import com.ralvelor.swtools.provider.configuration.sources.ISourceFileProviderWrapper;
import com.ralvelor.swtools.provider.configuration.sources.SourceFileProviderFactory;
import com.ralvelor.swtools.provider.configuration.storage.StorageTool;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Combination of a tool and a corresponding source file generator.
 */
public class ToolSourceFileProvider {
	/** Tool for which source files are provided	 */
	@NonNull final SwToolsProduct tool;

	/** Source file generator for the product */
	@NonNull
	final ISourceFileProviderWrapper sourceFileProvider;

	public ToolSourceFileProvider(@NonNull SwToolsProduct tool, @NonNull ISourceFileProviderWrapper sourceFileProvider) {
		this.tool = tool;
		this.sourceFileProvider = sourceFileProvider;
	}

	/**
	 * @return StorageTool for the given tool. Can be null if the tool is not in the configuration.
	 */
	public @Nullable StorageTool getStorageTool() {
		// Looks up the tool in the singleton shared configuration; null when the tool is not
		// there.
		ISharedConfiguration shrdConfig = SharedConfigurationFactory.getSharedConfigurationSingleton();
		@Nullable StorageTool storageTool = shrdConfig.getTools().getTool(this.getToolId());
		return storageTool;
	}

	/**
	 * @return the tool
	 */
	public @NonNull SwToolsProduct getTool() {
		return tool;
	}

	/**
	 * @return Tool Id of the tool given in product properties file
	 */
	public @NonNull String getToolId() {
		return tool.getProductId();
	}

	/**
	 * @return source file generator for the tool
	 */
	public @NonNull ISourceFileProviderWrapper getSourceFileProvider() {
		return this.sourceFileProvider;
	}

	/**
	 * @return providers for all registered products that have a source file generator
	 */
	public static @NonNull Collection<@NonNull ToolSourceFileProvider> getToolSourceFileProviders() {
		// Products without a source file provider are skipped. The result follows the order of
		// getRegisteredProductsSorted().
		Collection<@NonNull ToolSourceFileProvider> result = new ArrayList<>();
		Collection<@NonNull SwToolsProduct> products = SwToolsProductConfiguration.getRegisteredProductsSorted();
		for (SwToolsProduct product : products) {
			@Nullable
			ISourceFileProviderWrapper srcFileProvider = SourceFileProviderFactory.getSourceFileProvidersWrapper(product.getProductId());
			if (srcFileProvider != null) {
				result.add(new ToolSourceFileProvider(product, srcFileProvider));
			}
		}
		return result;
	}

	@Override
	public String toString() {
		return new StringBuilder("ToolSourceFileProvider [toolId=").append(this.tool.getProductId())
				.append("]")
				.toString();
	}

}
