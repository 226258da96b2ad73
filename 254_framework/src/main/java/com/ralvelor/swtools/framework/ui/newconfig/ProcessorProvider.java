/*
 * Supplies a JFace tree of processors, boards, kits, templates, components and configuration
 * files, built from the derivatives object given as viewer input. inputChanged creates fixed
 * category nodes whose children come from supplier method references. Each supplier builds a new
 * ProcessorMergeHelper from the current input and the online data, then applies the filters passed
 * to the constructor. getElements hides categories that have no children, and getParent searches
 * the whole tree from the roots through getChildren.
 */
package com.ralvelor.swtools.framework.ui.newconfig;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.ArraysUtils;
import com.ralvelor.swtools.expert.processordb.IConfigComponentApi;
import com.ralvelor.swtools.expert.processordb.ISWToolsDataSdkInfo;
import com.ralvelor.swtools.expert.processordb.ISupportedDerivativesForSwTools;
import com.ralvelor.swtools.expert.processordb.ITemplateInfo;
import com.ralvelor.swtools.framework.Messages;
import com.ralvelor.swtools.provider.processors.OnlineDataInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Objects;
import java.util.function.Function;
import java.util.function.Predicate;

import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.Viewer;

public class ProcessorProvider implements ITreeContentProvider {
	
	OnlineDataInfo onlineDataInfo;
	
	/*
	 * Data operation.
	 */
	@Nullable ISupportedDerivativesForSwTools derivatives;

	/*
	 * Root Diplay operation.
	 */

	private Object[] rootElements = new Object[0];

	/**
	 * Only inputChanged reads this flag, so setIsBoardIncluded takes effect only if it is called
	 * before the next input is set.
	 */
	private boolean isBoardIncluded = true;
	/**
	 * Passed to the merge helper when boards, kits and series processors are queried.
	 */
	private boolean showDuplicates = false;

	/*
	 * Filter operation.
	 */
	// Filtering of processors shown in the tree
	Predicate<String> 					processorFilter		= b -> true;
	// Filtering of boards or kits shown in the tree
	Predicate<String> 					boardKitFilter 		= b -> true;
	// Filtering of board/kit templates to show in the tree
	Predicate<? super ITemplateInfo> 	showBoardOrKitTemplate = b -> true;
	
	/**
	 * May be null; it is handed to every new merge helper through setCustomProcessorSupported.
	 */
	@Nullable
	private ProductSupportsProcessor productSupportsProcessor;
	
	
	private boolean showComponents = false;
	private boolean showConfigFiles = false;

	/**
	 * May be null; it is passed unchanged to every merge helper query that takes it.
	 */
	@Nullable
	private Predicate<ISWToolsDataSdkInfo> additionalFilter;

	/**
	 * Same as the full constructor, but with no additional filter and with configuration files
	 * hidden.
	 */
	public ProcessorProvider(OnlineDataInfo onlineDataInfo, Predicate<String> processorFilter, Predicate<String> boardKitFilter,
			Predicate<? super ITemplateInfo> showBoardOrKitTemplate,
			@Nullable ProductSupportsProcessor productSupportsProcessor, boolean showDuplicates, boolean showComponents) {
		this(onlineDataInfo, processorFilter, boardKitFilter, showBoardOrKitTemplate, null,
				productSupportsProcessor, showDuplicates, showComponents, false);
	}

	public ProcessorProvider(OnlineDataInfo onlineDataInfo, Predicate<String> processorFilter, Predicate<String> boardKitFilter,
		Predicate<? super ITemplateInfo> showBoardOrKitTemplate,
		@Nullable Predicate<ISWToolsDataSdkInfo> additionalFilter,
		@Nullable ProductSupportsProcessor productSupportsProcessor, boolean showDuplicates, boolean showComponents,
		boolean showConfigFiles) {

		this.onlineDataInfo = onlineDataInfo;
		
		this.processorFilter = 			processorFilter;
		this.boardKitFilter = 			boardKitFilter;
		this.showBoardOrKitTemplate = 	showBoardOrKitTemplate;
		this.additionalFilter = 		additionalFilter;
		this.productSupportsProcessor = productSupportsProcessor;
		this.showDuplicates = showDuplicates;
		this.showComponents = showComponents;
		this.showConfigFiles = showConfigFiles;
	}

	public void setIsBoardIncluded(boolean isBoardIncluded) {
		this.isBoardIncluded = isBoardIncluded;
	}

	@Override
	public void dispose() {
	}

	@Override
	public void inputChanged(Viewer viewer, @Nullable Object oldInput, @Nullable Object newInput) {
		// The field is set even when the input is null, so getProcessorMergeHelper then returns
		// null and the list suppliers return empty arrays; any other input type fails this cast.
		this.derivatives = (ISupportedDerivativesForSwTools) newInput;
		if (newInput == null) {
			this.rootElements = new Object[0];
			return;
		}

		ISupportedDerivativesForSwTools der = this.derivatives;
		assert der != null;

		ProcessorNode processors = new ProcessorNode(Messages.get().ProcessorProvider_ProcessorsNode);
		processors.setChildrenSupplier(this::getProcessors);
		ProcessorNode boards = new ProcessorNode(Messages.get().ProcessorProvider_BoardsNode);
		boards.setChildrenSupplier(this::getBoards);
		ProcessorNode kits = new ProcessorNode(Messages.get().ProcessorProvider_KitsNode);
		kits.setChildrenSupplier(this::getKits);
		ProcessorNode templates = new ProcessorNode(Messages.get().ProcessorProvider_TemplatesNode);
		templates.setChildrenSupplier(this::getTemplates);
		ProcessorNode components = new ProcessorNode(Messages.get().ProcessorProvider_ComponentsNode);
		components.setChildrenSupplier(this::getComponents);
		ProcessorNode configs = new ProcessorNode(Messages.get().ProcessorProvider_ConfigsNode);
		configs.setChildrenSupplier(this::getConfigs);
		
		ArrayList<ProcessorNode> rootElementsList = new ArrayList<ProcessorNode>(); 
		
		// Templates, kits and boards are offered only when some board exists, online or in the
		// derivatives, and boards are included; otherwise the Processors category is the only one
		// at the start of the list.
		if ((onlineDataInfo.getOnlineBoards().isEmpty() && der.getAllBoardsInfos().isEmpty()) || 
				!this.isBoardIncluded) {
			rootElementsList.add(processors);
		} else {

			rootElementsList.addAll(Arrays.asList(templates, kits, boards, processors));
		}
		
		if (showComponents)
			rootElementsList.add(components);
		if (showConfigFiles)
			rootElementsList.add(configs);
		
		
		
		this.rootElements = rootElementsList.toArray();  
       	
	}

	@Override
	public Object[] getElements(Object inputElement) {
		// Each call runs every category's supplier through hasChildren, so a category whose
		// filtered list is empty is left out.
		return Arrays.stream(rootElements).filter(this::hasChildren).toArray();
	}

	/**
	 * A new helper is built on every call, so each query reflects the current input and the
	 * current productSupportsProcessor.
	 */
	protected @Nullable ProcessorMergeHelper getProcessorMergeHelper() {
		var der = this.derivatives;
		if (der == null)
			return null;

		var helper = new ProcessorMergeHelper(der, onlineDataInfo);
		helper.setCustomProcessorSupported(productSupportsProcessor);
		return helper;
	}

	protected Object[] getProcessors() {
		var helper = getProcessorMergeHelper();
		if (helper != null) {
			Collection<String> series = helper.getAllSeries(processorFilter, additionalFilter);
			// Each series name becomes a node that lists that series' processors when asked;
			// sorted() with no comparator relies on ProcessorNode's natural ordering.
			return series.stream()
					.map(i -> new ProcessorNode(i , i,() -> getSeriesProcessors(i)))
					.sorted().toArray();
		}
		return new Object[0];
	}

	/**
	 * List of boards and kits to display (maybe filtered)
	 * 
	 */
	protected Object[] getTemplates(Function<ProcessorMergeHelper, Collection<ITemplateInfo>> tmplProvider) {
		var helper = getProcessorMergeHelper();
		if (helper != null) {
			// Keeps only entries whose id passes boardKitFilter and sorts them by id in ascending
			// string order.
			return tmplProvider.apply(helper).stream()
					.filter(b -> boardKitFilter.test(b.getId()))
					.sorted((b1, b2) -> b1.getId().compareTo(b2.getId()))
					.toArray();
		}
		return new Object[0];
	}

	protected Object[] getBoards() {
		return getTemplates(merger -> merger.getAllBoardsFilteredById(showDuplicates, additionalFilter));
	}

	protected Object[] getKits() {
		return getTemplates(merger -> merger.getAllKitsFilteredById(showDuplicates, additionalFilter));
	}

	protected Object[] getComponents() {
		var mergeHelper = getProcessorMergeHelper();
		if (mergeHelper != null)
			return mergeHelper.getAllComponents().toArray();
		else
			return new Object[0];
	}

	protected Object[] getConfigs() {
		var mergeHelper = getProcessorMergeHelper();
		if (mergeHelper != null)
			return mergeHelper.getAllConfigItems().toArray();
		else
			return new Object[0];
	}

	/**
	 * Unlike boards and kits, templates are filtered with showBoardOrKitTemplate and are not
	 * sorted; the assertion relies on this being reached only through a root node created for a
	 * non-null input.
	 */
	protected Object[] getTemplates() {
		ISupportedDerivativesForSwTools der = this.derivatives;
		assert der != null;
		return der.getAllTemplatesInfos().stream().filter(t -> showBoardOrKitTemplate.test(t)).toArray();
	}

	/**
	 * Expects a non-null input, since it is only reached from series nodes created by
	 * getProcessors; results are filtered with processorFilter and sorted by id.
	 */
	Object[] getSeriesProcessors(String series) {
		var helper = getProcessorMergeHelper();
		assert helper != null;	
		return helper.getMasterToolsForSeriesFilteredById(series, showDuplicates, additionalFilter).stream()
				.filter(i -> processorFilter.test(i.getId()))
				.sorted((a, b) -> a.getId().compareTo(b.getId()))
				.toArray();
	}

	@Override
	public Object[] getChildren(Object parentElement) {
		if (parentElement instanceof ProcessorNode) {
			ProcessorNode n = (ProcessorNode) parentElement;
			return n.getChildren();
		} else 
			if (parentElement instanceof ITemplateInfo) {
			ITemplateInfo info = (ITemplateInfo) parentElement;
			// A template with two or more variants gets one proxy child per variant, and each
			// proxy reports a single variant, so it is a leaf; a template with one variant has no
			// children.
			if (info.getTemplateVariants().size() > 1) {
				return info.getTemplateVariants().stream()
						.map(i -> new TemplateInfoProxy(info, i))
						.toArray();
			}
		} else 
			if (parentElement instanceof IConfigComponentApi) {
			IConfigComponentApi info = (IConfigComponentApi) parentElement;
			return info.getComponents().toArray();
		}
		return new Object[0];

	}

	/**
	 * For "a/b/c" this returns "a"; a path with no slash, or with a slash only at index 0 such as
	 * "/x", is returned unchanged.
	 */
	public static String firstSegmentOfPath(String path) {
		int p = path.indexOf('/');
		return p>0 ? path.substring(0, p) : path;
	}

	/**
	 * For "a/b/c" this returns "b/c"; as in firstSegmentOfPath, a path with no slash after the
	 * first character is returned whole.
	 */
	public static String withoutFirstSegmentOfPath(String path) {
		int p = path.indexOf('/');
		return p>0 ? path.substring(p+1) : path;
	}

	@Override
	public @Nullable Object getParent(Object element) {
		if (Objects.isNull(element))
			return null;
		return findParentForElement(rootElements, element, null);
	}

	/**
	 * Depth-first search that compares with equals; a root element yields its null parent, which
	 * looks the same as not found. Children are rebuilt by getChildren on each level, so matching
	 * depends on the equals of the created objects.
	 */
	private @Nullable Object findParentForElement(Object @Nullable [] array, Object element, @Nullable Object parentElement) {
		if (array == null || array.length == 0)
			return null;
		for (Object o : array) {
			if (element.equals(o))
				return parentElement;
			else {
				Object[] arr = getChildren(o);
				Object res = this.findParentForElement(arr, element, o);
				if (res != null)
					return res;
			}
		}
		return null;
	}

	@Override
	public boolean hasChildren(Object element) {
		// Only category nodes, templates and component APIs can have children; all other elements
		// are leaves.
		if (element instanceof ProcessorNode) {
			return !ArraysUtils.isEmpty(getChildren(element));
		} else if (element instanceof ITemplateInfo) {
			return !ArraysUtils.isEmpty(getChildren(element));
		} else if (element instanceof IConfigComponentApi) {
			return !ArraysUtils.isEmpty(getChildren(element));
		}
		return false;
	}

}
