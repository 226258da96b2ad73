/*
 * Describes one device configuration: a data folder ID, a series, a processor and an optional
 * collection of package names. It also builds lists of these configurations by walking a
 * DevicesProviderForPinsTool from data folders to series to processors.
 * getFlatFilteredDeviceConfigurations returns a flat list, optionally limited to named processors,
 * with packages filled in. getStructuralAllDeviceConfigurations nests entries without packages in
 * maps keyed by folder ID and then series. Equality depends on folder ID, series and processor,
 * never on packages.
 */
package com.ralvelor.swtools.mux;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.mux.view.DevicesProviderForPinsTool;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;

public class DevicesProviderHelperForPinsTool {
	@NonNull
	String seriesName;
	@NonNull
	String processorName;
	@NonNull
	private String swtools_dataID;

	/**
	 * Stays null when the three-argument constructor is used, which is what the structural listing
	 * does.
	 */
	private @Nullable Collection<@NonNull String> packages;

	public DevicesProviderHelperForPinsTool(@NonNull String swtools_dataID, @NonNull String seriesName, @NonNull String processorName) {
		this.swtools_dataID = swtools_dataID;
		this.seriesName = seriesName;
		this.processorName = processorName;
	}

	public DevicesProviderHelperForPinsTool(@NonNull String swtools_dataID, @NonNull String seriesName, @NonNull String processorName,
			@Nullable Collection<@NonNull String> packages) {
		this.swtools_dataID = swtools_dataID;
		this.seriesName = seriesName;
		this.processorName = processorName;
		this.packages = packages;
	}

	public @NonNull String getSeriesName() {

		return seriesName;
	}

	public @NonNull String getProcessorName() {
		return processorName;
	}

	public @Nullable Collection<@NonNull String> getPackages() {
		return packages;
	}

	@Override
	public int hashCode() {
		// Leaves out the data ID and packages but stays consistent with equals, since equal
		// objects share series and processor. The same series and processor in two folders hash
		// alike while being unequal.
		return getSeriesName().hashCode() ^ getProcessorName().hashCode();
	}

	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof DevicesProviderHelperForPinsTool)) {
			return false;
		}
		final DevicesProviderHelperForPinsTool typedObj = (DevicesProviderHelperForPinsTool) obj;

		// Packages are not compared, so two instances that differ only in their package lists are
		// equal.
		if (this.getSwtools_dataID().equals(typedObj.getSwtools_dataID()) && this.getSeriesName().equals(typedObj.getSeriesName())
				&& this.getProcessorName().equals(typedObj.getProcessorName())) {
			return true;
		} else
			return false;

	}

	@Override
	public String toString() {
		// No separator precedes "seriesName:". For example, ID "d1", series "S" and processor "P"
		// give "Swtools_dataID:d1seriesName:S processorName:P".
		return new StringBuilder("Swtools_dataID:").append(getSwtools_dataID()).append("seriesName:").append(getSeriesName()).append(" processorName:")
				.append(getProcessorName()).toString();
	}

	public String[] asArray() {
		// The order is ID, series, processor, and packages are not included.
		String[] result = { getSwtools_dataID(), getSeriesName(), getProcessorName() };
		return result;
	}

	public static @NonNull Collection<@NonNull DevicesProviderHelperForPinsTool> getFlatAllDeviceConfigurations() {

		// An empty filter disables filtering through the isEmpty check in the loop below.
		return getFlatFilteredDeviceConfigurations(Collections.emptyList());
	}

	public static @NonNull Collection<@NonNull DevicesProviderHelperForPinsTool> getFlatFilteredDeviceConfigurations(@NonNull Collection<String> requestedProcessors) {
		@NonNull
		Collection<@NonNull DevicesProviderHelperForPinsTool> configuration = new ArrayList<>();
		// A new provider is created on every call, so nothing is cached between calls.
		DevicesProviderForPinsTool dataProvider = new DevicesProviderForPinsTool(null);
		for (String swtools_dataFolderID : dataProvider.getAllSwDataFoldersIDs()) {
			assert swtools_dataFolderID != null;
			for (String series : dataProvider.getAllProcessorSeries(swtools_dataFolderID)) {
				assert series != null;
				for (String processor : dataProvider.getProcessors(series, swtools_dataFolderID)) {
					assert processor != null;
					// An empty list keeps every processor, and otherwise only listed names pass.
					// With ["P1"] and processors P1 and P2, only P1 is added. A name found in
					// several series or folders yields one entry per occurrence.
					if (!requestedProcessors.isEmpty() && !requestedProcessors.contains(processor)) {
						continue;
					}
					@NonNull
					Collection<@NonNull String> packages = dataProvider.getPackages(processor, swtools_dataFolderID);
					configuration.add(new DevicesProviderHelperForPinsTool(swtools_dataFolderID, series, processor, packages));
				}
			}
		}
		return configuration;
	}

	public static @NonNull HashMap<Object, Object> getStructuralAllDeviceConfigurations() {

		// The result maps folder ID to a HashMap from series to a collection of helpers. The
		// Object types force callers to cast, and iteration order is unspecified.
		HashMap<Object, Object> map = new HashMap<>();
		DevicesProviderForPinsTool dataProvider = new DevicesProviderForPinsTool(null);
		for (String swtools_dataFolderID : dataProvider.getAllSwDataFoldersIDs()) {
			assert swtools_dataFolderID != null;
			HashMap<@Nullable Object, @Nullable Object> seriesMap = new HashMap<>();

			for (String series : dataProvider.getAllProcessorSeries(swtools_dataFolderID)) {
				assert series != null;
				Collection<DevicesProviderHelperForPinsTool> configuration = new ArrayList<>();

				for (String processor : dataProvider.getProcessors(series, swtools_dataFolderID)) {
					assert processor != null;
					configuration.add(new DevicesProviderHelperForPinsTool(swtools_dataFolderID, series, processor));
				}
				// A series returned twice for one folder replaces the earlier entry, because
				// HashMap.put overwrites.
				seriesMap.put(series, configuration);
			}
			map.put(swtools_dataFolderID, seriesMap);
		}

		return map;
	}

	public @NonNull String getSwtools_dataID() {
		return swtools_dataID;
	}

}
