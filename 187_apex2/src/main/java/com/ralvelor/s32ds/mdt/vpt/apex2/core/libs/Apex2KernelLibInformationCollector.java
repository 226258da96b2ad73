package com.ralvelor.s32ds.mdt.vpt.apex2.core.libs;

import com.ralvelor.s32ds.cle.ide.core.listener.ComponentChangeEvent;
import com.ralvelor.s32ds.cle.ide.core.listener.builder.ComponentChangeEventBuilder;
import com.ralvelor.s32ds.cle.ide.core.listener.builder.ComponentChangePayload;
import com.ralvelor.s32ds.cle.ide.core.listener.builder.ComponentChangePayloadBuilder;
import com.ralvelor.s32ds.cle.runtime.component.registry.BlockArchetypeDescriptor;
import com.ralvelor.s32ds.cle.runtime.component.registry.core.ComponentRegistryCore;
import com.ralvelor.s32ds.gte.apugraph.ApuGraph;
import com.ralvelor.s32ds.gte.apukernel.ApuKernelInfo;
import com.ralvelor.s32ds.mdt.vpt.apex2.core.vsdk.Apex2VsdkHelper;
import com.ralvelor.s32ds.mdt.vpt.apex2.internal.core.libs.Apex2KernelHelper;
import com.ralvelor.s32ds.mdt.vpt.apex2.kernel.registry.Apex2KernelBlockUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Set;
import java.util.function.UnaryOperator;
import java.util.stream.Collectors;

/**
 * The Class Apex2KernelLibInformationCollector for collecting kernel library
 * information from a graph.
 */
@SuppressWarnings("nls")
public class Apex2KernelLibInformationCollector {

	/** The Constant ARCHETYPE_ID. */
	public static final String ARCHETYPE_ID = "apex_kernel_library";

	/** The graph. */
	private ApuGraph graph;

	/** The component id. */
	private String componentId;

	/** The target component id. */
	private String targetComponentId;

	/** The group id. */
	private String groupId;
	/**
	 * Kernel filter as passed in, stored without copying; null or empty means every kernel's
	 * category is collected.
	 */
	private List<String> availableArchetypes;

	/**
	 * One helper shared by all instances; it supplies the prefix that separates emulator library
	 * names from APU ones.
	 */
	private static Apex2VsdkHelper helper = Apex2VsdkHelper.getInstance();

	/**
	 * Instantiates a new apex 2 kernel library collector.
	 *
	 * @param graph               the graph
	 * @param componentId         the component id
	 * @param targetComponentId   the target component id
	 * @param groupId             the group id
	 * @param availableArchetypes the accepted archetype ids, null or empty
	 *                            accepts all
	 */
	public Apex2KernelLibInformationCollector(ApuGraph graph, String componentId, String targetComponentId, String groupId, List<String> availableArchetypes) {
		this.graph = graph;
		this.componentId = componentId;
		this.targetComponentId = targetComponentId;
		this.groupId = groupId;
		this.availableArchetypes = availableArchetypes;
	}

	/**
	 * Creates the component change event.
	 *
	 * @return the component change event
	 */
	public ComponentChangeEvent createComponentChangeEvent() {
		// Each call walks the graph again, so the payload reflects the graph's kernels at call
		// time.
		return ComponentChangeEventBuilder.builder().archetypeId(ARCHETYPE_ID).componentId(componentId).targetComponentId(targetComponentId).groupId(groupId).payload(createPayload()).build();
	}

	/**
	 * Creates the payload.
	 *
	 * @return the component change payload
	 */
	private ComponentChangePayload createPayload() {
		// A set, so a category used by several kernels contributes once; its iteration order sets
		// the order of names, paths and block sources.
		Set<String> categories = collectCategories();

		List<String> names = getArtifactNames(categories);
		List<String> paths = getArtifactPaths(categories);
		List<String> sources = getBlockSources(categories);

		return ComponentChangePayloadBuilder.builder().artifactNames(names).artifactPaths(paths).blockURIs(sources).build();
	}

	/**
	 * Gets the artifact names.
	 *
	 * @param categories the categories
	 * @return the artifact names
	 */
	private static List<String> getArtifactNames(Collection<String> categories) {
		List<String> names = new ArrayList<>();
		for (String category : categories) {
			List<String> artifactNames = Apex2KernelHelper.getArtifactNames(category);
			names.addAll(artifactNames);
		}

		// Each name lands in exactly one list: names starting with the emulator prefix get the EMU
		// variable, all others the APU variable. With prefix "P", ["a", "Pa"] gives APU
		// "${BUILD_APU_ARTIFACT}a" and EMU "${BUILD_EMU_ARTIFACT}Pa".
		List<String> emuNames = toPrefixedStrings(names, "${BUILD_EMU_ARTIFACT}", helper.getCompiledResEmuLibPrefix());
		List<String> apuNames = toNotPrefixedStrings(names, "${BUILD_APU_ARTIFACT}", helper.getCompiledResEmuLibPrefix());

		// APU entries always come before EMU entries.
		List<String> allNames = new ArrayList<>();
		allNames.addAll(apuNames);
		allNames.addAll(emuNames);

		// The operator runs after the variable is prepended, so it sees the prefixed strings.
		return transform(allNames, Apex2KernelHelper.ARTIFACT_NAMES_OPERATOR);
	}

	/**
	 * Gets the block sources.
	 *
	 * @param categories the categories
	 * @return the block sources
	 */
	private static List<String> getBlockSources(Collection<String> categories) {
		return transform(categories, helper.getBlockSourcesOperator());
	}

	/**
	 * Gets the artifact paths.
	 *
	 * @param categories the categories
	 * @return the artifact paths
	 */
	private static List<String> getArtifactPaths(Collection<String> categories) {
		// Unlike names, paths are not split by prefix: every category yields one APU and one EMU
		// path, so 3 categories give 6 entries, APU first.
		List<String> apuList = toPrefixedStringsWoFilter(transform(categories, helper.getApuArtifactPathsOperator()), "${BUILD_APU_ARTIFACT}");
		List<String> emuList = toPrefixedStringsWoFilter(transform(categories, helper.getEmuArtifactPathsOperator()), "${BUILD_EMU_ARTIFACT}");

		List<String> allList = new ArrayList<>();
		allList.addAll(apuList);
		allList.addAll(emuList);

		return allList;
	}

	/**
	 * Transform.
	 *
	 * @param categories        the categories
	 * @param transformOperator the transform operator
	 * @return the list
	 */
	private static List<String> transform(Collection<String> categories, UnaryOperator<String> transformOperator) {
		// One output per input, in the input's iteration order.
		return categories.stream().map(s -> transformOperator.apply(s)).collect(Collectors.toList());
	}

	/**
	 * To prefixed strings.
	 *
	 * @param list    the list
	 * @param prefix  the prefix
	 * @param pattern the pattern
	 * @return the list
	 */
	private static List<String> toPrefixedStrings(List<String> list, String prefix, String pattern) {
		// The pattern is matched against the unprefixed string; the prefix is prepended only to
		// survivors.
		return list.stream().filter(s -> s.startsWith(pattern)).map(s -> prefix.concat(s)).collect(Collectors.toList());
	}

	/**
	 * To not prefixed strings.
	 *
	 * @param list    the list
	 * @param prefix  the prefix
	 * @param pattern the pattern
	 * @return the list
	 */
	private static List<String> toNotPrefixedStrings(List<String> list, String prefix, String pattern) {
		return list.stream().filter(s -> !s.startsWith(pattern)).map(s -> prefix.concat(s)).collect(Collectors.toList());
	}

	/**
	 * To prefixed strings wo filter.
	 *
	 * @param list   the list
	 * @param prefix the prefix
	 * @return the list
	 */
	private static List<String> toPrefixedStringsWoFilter(List<String> list, String prefix) {
		return list.stream().map(s -> prefix.concat(s)).collect(Collectors.toList());
	}

	/**
	 * Collect categories.
	 *
	 * @return the categories
	 */
	private Set<String> collectCategories() {
		// Kernels rejected by the archetype filter are dropped before their category is read.
		return graph.getKernels().stream().map(k -> k.getKernelInfo()).filter(k -> checkAvailableArchetypes(k)).map(k -> k.getSource().getCategory()).collect(Collectors.toSet());
	}

	/**
	 * Checks whether the kernel's block has one of the available archetypes.
	 *
	 * @param info the kernel info
	 *
	 * @return <b>true</b> if the kernel is accepted
	 */
	private boolean checkAvailableArchetypes(ApuKernelInfo info) {
		// no archetypes given means every kernel is accepted
		if (availableArchetypes == null || availableArchetypes.isEmpty()) {
			return true;
		}

		String blockId = Apex2KernelBlockUtil.getBlockId(info);
		List<BlockArchetypeDescriptor> descList = ComponentRegistryCore.getBlockRegistry().getBlockArchetypeDescriptorsByBlockId(blockId);
		// When a filter is given, a block with no archetype descriptors is rejected.
		return descList.stream().anyMatch(d -> availableArchetypes.contains(d.getArchetypeId()));
	}
}
