package com.elnerix.s32ds.cross.core.model.context;

import com.elnerix.s32ds.cross.core.model.data.CoreNatureData;
import com.elnerix.s32ds.cross.core.model.data.ProcessorData;
import com.elnerix.s32ds.cross.core.model.registry.ModelRegistry;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The processor the wizard creates projects for: its selected core natures and one C project
 * context for each project of the group.
 */
public class ProcessorContext extends AbstractContext {

	private final ProcessorData processor;
	private final List<CoreNatureData> coreNatures = new ArrayList<CoreNatureData>();
	private final List<CProjectContext> projectContexts = new ArrayList<CProjectContext>();

	public ProcessorContext(ModelRegistry registry, ProcessorData processor) {
		super(registry);
		this.processor = processor;
	}

	public ProcessorData getProcessor() {
		return processor;
	}

	/**
	 * The selected core natures, in the order they were added; not changeable.
	 */
	public List<CoreNatureData> getCoreNatures() {
		return Collections.unmodifiableList(coreNatures);
	}

	/**
	 * The project contexts, in the order they were added; not changeable.
	 */
	public List<CProjectContext> getProjectContexts() {
		return Collections.unmodifiableList(projectContexts);
	}
}
