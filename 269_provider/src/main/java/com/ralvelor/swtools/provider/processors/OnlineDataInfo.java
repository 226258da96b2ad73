/*
 * Caches the online catalog of processors, boards and kits in two forms: the raw records fetched
 * from KExProcessorsProvider and the SWTools views derived from them. refresh replaces all six
 * collections. Each getter returns the current reference, so before the first refresh it returns
 * the empty list set when the object was built.
 */
package com.ralvelor.swtools.provider.processors;

import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.expert.processordb.IProcessorMasterToolInfo;
import com.ralvelor.swtools.expert.processordb.ITemplateInfo;
import com.ralvelor.swtools.kex.api.IBoardInfo;
import com.ralvelor.swtools.kex.api.IKitInfo;
import com.ralvelor.swtools.kex.api.IProcessorInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;

public class OnlineDataInfo {
	Collection<IProcessorInfo> onlineProcessorsWeb = new ArrayList<>();
	Collection<IProcessorMasterToolInfo> onlineProcessors = new ArrayList<>();

	Collection<IBoardInfo> onlineBoardsWeb = new ArrayList<>();
	Collection<IKitInfo> onlineKitsWeb = new ArrayList<>();
	Collection<ITemplateInfo> onlineBoards = new ArrayList<>();
	Collection<ITemplateInfo> onlineKits = new ArrayList<>();	
	
	/**
	 * The board and kit views are wrapped as unmodifiable; the processor view is stored as
	 * listSWTProcessors returns it.
	 */
	public void refresh() {
		// refresh all in parallel
		Runnable processorsTask = () -> {
			onlineProcessorsWeb = KExProcessorsProvider.listProcessors();
			onlineProcessors = KExProcessorsProvider.listSWTProcessors(onlineProcessorsWeb);				
		};
		Runnable boardsTask = () -> {
			onlineBoardsWeb = KExProcessorsProvider.listBoards();
			onlineBoards = CollectionsUtils.unmodifiableCollection(KExProcessorsProvider.listSWTBoards(onlineBoardsWeb));
		};
		Runnable kitsTask = () -> {
			onlineKitsWeb = KExProcessorsProvider.listKits();
			onlineKits = CollectionsUtils.unmodifiableCollection(KExProcessorsProvider.listSWTKits(onlineKitsWeb));
		};		
		// The three tasks run on a parallel stream whose forEach returns only after all of them
		// finish. Each task writes only its own pair of fields and builds its view from the raw
		// list it has just fetched, so within a pair the view always matches its raw list.
		Arrays.asList(processorsTask, boardsTask, kitsTask).parallelStream().forEach(Runnable::run);
	}

	public Collection<IProcessorMasterToolInfo> getOnlineProcessors() {
		return onlineProcessors;
	}
	public Collection<ITemplateInfo> getOnlineBoards() {
		return onlineBoards;
	}
	public Collection<ITemplateInfo> getOnlineKits() {
		return onlineKits;
	}		

	public Collection<IProcessorInfo> getOnlineProcessorsWeb() {
		return onlineProcessorsWeb;
	}
	
	public Collection<IBoardInfo> getOnlineBoardsWeb() {
		return onlineBoardsWeb;
	}
	public Collection<IKitInfo> getOnlineKitsWeb() {
		return onlineKitsWeb;
	}	
}
