/*
 * Keeps one kernel per name from a list: prepareDuplicates collects every kernel whose name occurs
 * more than once, findFirstCollection picks a preferred one per name, and that pick is removed
 * from the duplicate set before filtering. The duplicate set and the cached picks are shared
 * state, and getFilteredList and findHiddenDuplicatesInFilter both run the preparation first, so
 * either can be called on its own.
 */
package com.ralvelor.s32ds.mdt.vpt.apex2.core.filter;

import com.ralvelor.s32ds.ext.emf.ecore.EmfResources;
import com.ralvelor.s32ds.gte.apukernel.ApuKernelInfo;
import com.ralvelor.s32ds.mdt.vpt.apex2.kernel.registry.Apex2KernelRegistryManager;

import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

public class KernelDuplicateFilter
{
	private Set<ApuKernelInfo> duplicates = null;
	private List<ApuKernelInfo> initialList;
	private Set<ApuKernelInfo> filter;

	/**
	 * Filled on the first call that finds duplicates and reused afterwards, so a later
	 * prepareDuplicates call does not change the picks.
	 */
	private List<ApuKernelInfo> firstFoundCollection = new LinkedList<>();

	public KernelDuplicateFilter(final List<ApuKernelInfo> initialList, final Set<ApuKernelInfo> filter)
	{
		this.initialList = initialList;
		this.filter = filter;
	}

	public List<ApuKernelInfo> getFilteredList()
	{
		prepareDuplicatesAndFindFirst();
		if (initialList == null)
		{
			return null;
		}
		// For A from a workspace root, A from the VSDK root and B, the duplicates are both A
		// entries; the VSDK one is picked and removed, so the result is that A and B.
		return initialList.stream().filter(k -> !duplicates.contains(k)).collect(Collectors.toList());
	}

	private void prepareDuplicatesAndFindFirst()
	{
		if (initialList == null)
		{
			return;
		}

		// Once the picks are removed, the set still holds the other entries for each name, so it
		// is rebuilt only when it was never built or is empty.
		if (duplicates == null || duplicates.isEmpty())
		{
			prepareDuplicates();
		}
		duplicates.removeAll(findFirstCollection());

	}

	public Set<ApuKernelInfo> findHiddenDuplicatesInFilter()
	{
		prepareDuplicatesAndFindFirst();
		if (duplicates != null && filter != null && !filter.isEmpty())
		{
			// Returns the duplicates that were not picked and that match a filter entry by name,
			// where compareByAbsolutePath also holds.
			return duplicates.stream().filter(d -> filter.stream()
					.anyMatch(f -> (d.getName().equals(f.getName())) && EmfResources.compareByAbsolutePath(f, d))).collect(Collectors.toSet());
		}
		else
		{
			return new HashSet<ApuKernelInfo>();
		}
	}

	public void prepareDuplicates()
	{
		if (initialList == null)
		{
			return;
		}

		final Map<String, Long> countingMap = initialList.stream().collect(Collectors.groupingBy(ApuKernelInfo::getName, Collectors.counting()));
		duplicates = initialList.parallelStream().filter(k -> (countingMap.get(k.getName()) > 1)).collect(Collectors.toSet());

		findFirstCollection();

	}

	private List<ApuKernelInfo> findFirstCollection()
	{
		if (!firstFoundCollection.isEmpty())
		{
			return firstFoundCollection;
		}

		// Within one archetype, the kernel whose source category sorts lowest wins.
		final Comparator<ApuKernelInfo> comparator = (k1, k2) -> k1.getSource().getCategory().compareTo(k2.getSource().getCategory());

		final Map<String, List<ApuKernelInfo>> name2Duplicates = duplicates.stream().collect(Collectors.groupingBy(ApuKernelInfo::getName));

		name2Duplicates.values().forEach(dupl -> {
			final ApuKernelInfo firstFound = findFirst(comparator, dupl);
			firstFoundCollection.add(firstFound);
		});
		return firstFoundCollection;

	}

	// Prefers VSDK kernels, then external ones, then workspace ones
	private static ApuKernelInfo findFirst(final Comparator<ApuKernelInfo> comparator, final List<ApuKernelInfo> dupl)
	{
		return dupl.stream().filter(k -> "apex_kernel_vsdk_root".equals(Apex2KernelRegistryManager.INSTANCE.getArchetype(k))).sorted(comparator)
				.findFirst().orElse(dupl.stream()
						.filter(k -> "apex_kernel_external_root".equals(Apex2KernelRegistryManager.INSTANCE.getArchetype(k))).sorted(comparator)
						.findFirst().orElse(dupl.stream()
								.filter(k -> "apex_kernel_workspace_root".equals(Apex2KernelRegistryManager.INSTANCE.getArchetype(k)))
								.sorted(comparator).findFirst().orElse(null)));
	}

	public Set<ApuKernelInfo> getDuplicates()
	{
		return this.duplicates;
	}
}
