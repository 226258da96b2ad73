/*
 * Merges processor, board and kit data from the local derivatives provider with collections
 * downloaded online. The getters give one combined view. Local processors pass through
 * KExProcessorsProvider.PROCESSOR_FILTER, and local boards and kits are kept only when
 * isProcessorForProduct accepts their master tool. Several methods drop duplicates by id or by id
 * plus SDK version, using a HashSet created per call. Where results are keyed by SDK version,
 * later entries replace earlier ones. isProcessorForProduct can fall back to an optional custom
 * checker set after construction.
 */
package com.ralvelor.swtools.framework.ui.newconfig;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.stream.CollectorsUtils;
import com.ralvelor.swtools.expert.processordb.IConfigComponentApi;
import com.ralvelor.swtools.expert.processordb.IProcessorMasterToolInfo;
import com.ralvelor.swtools.expert.processordb.ISWToolsDataSdkInfo;
import com.ralvelor.swtools.expert.processordb.ISupportedDerivativesForSwTools;
import com.ralvelor.swtools.expert.processordb.ITemplateInfo;
import com.ralvelor.swtools.kex.api.IConfigFileInfo;
import com.ralvelor.swtools.provider.processors.ISWToolsProcessorInfo;
import com.ralvelor.swtools.provider.processors.KExProcessorsProvider;
import com.ralvelor.swtools.provider.processors.OnlineDataInfo;

import java.io.Serializable;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public class ProcessorMergeHelper {

	private ISupportedDerivativesForSwTools derivatives;
	private Collection<IProcessorMasterToolInfo> onlineProcessors;
	private Collection<ITemplateInfo> onlineBoards;
	private Collection<ITemplateInfo> onlineKits;

	/**
	 * Objects of the same class compare as 0; otherwise o1 sorts first exactly when it is an
	 * ISWToolsProcessorInfo. Because stream sorting is stable, matching entries come ahead of
	 * others of a different class and win the id de-duplication.
	 */
	static class MasterToolComparator implements Comparator<@NonNull IProcessorMasterToolInfo>, Serializable {
		private static final long serialVersionUID = 1L;

		public MasterToolComparator() {
		}

		@Override
		public int compare(IProcessorMasterToolInfo o1, IProcessorMasterToolInfo o2) {
			if (Objects.equals(o1.getClass(), o2.getClass())) {
				return 0;
			} else {
				return o1 instanceof ISWToolsProcessorInfo? -1 : 1;
			}
		}
	}

	/**
	 * Null means isProcessorForProduct relies only on the derivatives provider.
	 */
	@Nullable
	private ProductSupportsProcessor customProcessorSupported = null;

	public ProcessorMergeHelper(ISupportedDerivativesForSwTools derivatives, OnlineDataInfo onlineDataInfo) {
		this.derivatives = derivatives;
		// The three online collections are read once here and kept; later changes to
		// onlineDataInfo are not seen unless its getters return live collections.
		this.onlineProcessors = onlineDataInfo.getOnlineProcessors();
		this.onlineBoards = onlineDataInfo.getOnlineBoards();
		this.onlineKits = onlineDataInfo.getOnlineKits();
	}

	/**
	 * @param derivatives      SwTools derivatives provider.
	 * @param onlineProcessors online processors to use
	 * @param onlineBoards     online boards to use
	 * @param onlineKits       online kits to use
	 */
	public ProcessorMergeHelper(ISupportedDerivativesForSwTools derivatives,
			Collection<IProcessorMasterToolInfo> onlineProcessors, Collection<ITemplateInfo> onlineBoards,
			Collection<ITemplateInfo> onlineKits) {
		this.derivatives = derivatives;
		this.onlineProcessors = onlineProcessors;
		this.onlineBoards = onlineBoards;
		this.onlineKits = onlineKits;
	}

	public Map<String /* sdk */, IProcessorMasterToolInfo> getSdkProcessorMap(String mcu) {
		Map<String /* sdk */, IProcessorMasterToolInfo> sdkMap = new HashMap<>();
		// Local entries come first in the stream, so an online entry with the same SDK version
		// overwrites the local one in the map. For example, local and online entries both for SDK
		// S leave the online one under key S.
		getMasterToolInfos(mcu)
				.filter(p -> p instanceof ISWToolsProcessorInfo || KExProcessorsProvider.PROCESSOR_FILTER.test(p))
				.forEach(p -> sdkMap.put(p.getSdkVersion(),p));
		return sdkMap;
	}

	public Stream<IProcessorMasterToolInfo> getMasterToolInfos(String mcu) {
		// mcu must be non-null, since it is the receiver of equals. Local entries are not passed
		// through PROCESSOR_FILTER here.
		return Stream.concat(derivatives.getProcessorMasterToolInfos(mcu),
				onlineProcessors.stream().filter(p -> mcu.equals(p.getId())));
	}

	/**
	 * Return all available series
	 *
	 * @param processorFilter   filter by mcu id
	 * @param additionalFilter boards filter
	 * @return all series from all available processors
	 */
	public Collection<String> getAllSeries(Predicate<String> processorFilter, @Nullable Predicate<ISWToolsDataSdkInfo>  additionalFilter) {

		Predicate<? super IProcessorMasterToolInfo> prcFilter = p -> processorFilter.test(p.getId());
		// A null additional filter accepts everything, here and in the other filtered getters.
		Predicate<ISWToolsDataSdkInfo> addFilter = additionalFilter != null ? additionalFilter : b -> true;
		// Online processors are counted twice: once through getSeriesMasterTool and again inside
		// getAllMasterToolInfos. Collecting into a set merges the repeated series names.
		return Stream.concat( //
				KExProcessorsProvider.getSeriesMasterTool(onlineProcessors.stream().filter(prcFilter).filter(addFilter).collect(CollectorsUtils.toList()))
				.stream(), //
						getAllMasterToolInfos().stream().filter(prcFilter).filter(addFilter).map(IProcessorMasterToolInfo::getSeries))
				.collect(CollectorsUtils.toSet());
	}

	public Collection<IProcessorMasterToolInfo> getAllMasterToolInfos() {
		// Returns a list, so the same processor id can appear once from online data and once from
		// local data.
		return Stream.concat( //
						onlineProcessors.stream(),
						derivatives.getAllProcessorMasterToolInfos().filter(KExProcessorsProvider.PROCESSOR_FILTER))
				.collect(Collectors.toList());
	}

	public Collection<String> getAllSdks() {
		return getAllMasterToolInfos().stream().map(IProcessorMasterToolInfo::getSdkVersion)
				.collect(CollectorsUtils.toSet());
	}

	public Collection<IProcessorMasterToolInfo> getMasterToolsForSeries(String series) {
		// The series is the receiver of equals, so it must be non-null; collecting into a set
		// removes only entries that are equal objects.
		return Stream.concat( //
						derivatives.getAllProcessorMasterToolInfos().filter(KExProcessorsProvider.PROCESSOR_FILTER),
						onlineProcessors.stream())
				.filter(i -> series.equals(i.getSeries())) //
				.collect(Collectors.toSet());
	}

	public Collection<IProcessorMasterToolInfo> getMasterToolsForSeriesFilteredById(String series, boolean showDuplicates, @Nullable Predicate<ISWToolsDataSdkInfo> additionalFilter) {
		Predicate<ISWToolsDataSdkInfo> filter = additionalFilter != null ? additionalFilter : b -> true;
		Set<String> ids = new HashSet<>();
		// The filter runs after sorting, so ids are claimed only by entries that pass it.
		Stream<IProcessorMasterToolInfo> infos = getMasterToolsForSeries(series).stream().sorted(new MasterToolComparator()).filter(filter);
		if (showDuplicates) {
			// With showDuplicates the key is id plus SDK, so id X with SDKs A and B yields keys
			// "X/A" and "X/B" and both are kept. Without it, only the first X in sorted order
			// survives.
			return infos.filter(i -> ids.add(i.getId() + "/" + i.getSdkVersion())).collect(Collectors.toSet()); //$NON-NLS-1$
		}
		return infos.filter(i -> ids.add(i.getId())).collect(Collectors.toSet());
	}

	public boolean isProcessorForProduct(String master) {
		Stream<IProcessorMasterToolInfo> infos = derivatives.getProcessorMasterToolInfos(master);
		boolean result = infos.anyMatch(KExProcessorsProvider.PROCESSOR_FILTER);
		// The custom checker is consulted only when no local master tool passes PROCESSOR_FILTER.
		if (!result && customProcessorSupported != null) {
			result = customProcessorSupported.isProcessorForProduct(master);
		}
		return result;
	}

	public Collection<ITemplateInfo> getAllBoards() {
		Collection<ITemplateInfo> localBoards = derivatives.getAllBoardsInfos();

		return Stream.concat( //
						localBoards.stream().filter(b -> isProcessorForProduct(b.getMasterToolName())),
						onlineBoards.stream())
				.collect(Collectors.toList());
	}

	public Collection<ITemplateInfo> getAllKits() {
		Collection<ITemplateInfo> localKits = derivatives.getAllKitsInfos();

		return Stream.concat( //
						localKits.stream().filter(b -> isProcessorForProduct(b.getMasterToolName())),
						onlineKits.stream())
				.collect(Collectors.toList());
	}

	public Collection<IConfigComponentApi> getAllComponents() {
		return derivatives.getAllComponentsApis();
	}

	public Collection<IConfigFileInfo> getAllConfigItems() {
		return derivatives.getAllConfigItems();
	}

	public Collection<ITemplateInfo> getAllBoardsFilteredById(boolean showDuplicates, @Nullable Predicate<ISWToolsDataSdkInfo> additionalFilter) {
		Set<String> ids = new HashSet<>();
		Predicate<ITemplateInfo> duplicateFilter = showDuplicates ? b -> ids.add(b.getId() + "/" + b.getSdkVersion()) : b -> ids.add(b.getId()); //$NON-NLS-1$
		Predicate<ISWToolsDataSdkInfo> filter = additionalFilter != null ? additionalFilter : b -> true;
		// The additional filter runs before the duplicate filter, so a rejected board does not
		// claim its key. Local boards come first in getAllBoards and win the id.
		return getAllBoards().stream() //
				.filter(filter) //
				.filter(duplicateFilter) //
				.collect(Collectors.toList());
	}

	public Collection<ITemplateInfo> getAllKitsFilteredById(boolean showDuplicates, @Nullable Predicate<ISWToolsDataSdkInfo> additionalFilter) {
		Set<String> ids = new HashSet<>();
		Predicate<ITemplateInfo> duplicateFilter = showDuplicates ? b -> ids.add(b.getId() + "/" + b.getSdkVersion()) : b -> ids.add(b.getId()); //$NON-NLS-1$
		Predicate<ISWToolsDataSdkInfo> filter = additionalFilter != null ? additionalFilter : b -> true;
		// Same order as for boards: filter first, then de-duplicate, with local kits ahead of
		// online ones.
		return getAllKits().stream() //
				.filter(filter) //
				.filter(duplicateFilter) //
				.collect(Collectors.toList());
	}

	public Map<String /* sdk */, ITemplateInfo> getSdkBoardMap(String id, ITemplateInfo.TemplateType templateType) {
		Map<String /* sdk */, ITemplateInfo> sdkMap = new HashMap<>();
		@NonNull
		Collection<ITemplateInfo> infos = (ITemplateInfo.TemplateType.ttKit.equals(templateType) ? getAllKits() : getAllBoards());
		// Online templates follow local ones, so for a shared SDK version the online entry is the
		// one left in the map.
		infos.stream().filter(b -> id.equals(b.getId())).forEach(p -> sdkMap.put(p.getSdkVersion(),p));
		return sdkMap;
	}

	public void setCustomProcessorSupported(@Nullable ProductSupportsProcessor checker) {
		// Passing null removes the fallback check.
		this.customProcessorSupported = checker;
	}

}
