/*
 * Checks that sortTabDescriptorsByAfterTab reorders a list of tab descriptors in place by their
 * afterTab links. Each tab is an anonymous TabDescriptorEpl over a proxied configuration element
 * that answers only attributes from a map, and its id comes from an overridden getId.
 */
package com.elnerix.system.browser.epl;

import static org.junit.Assert.assertEquals;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.eclipse.core.runtime.IConfigurationElement;
import org.junit.Test;

/**
 * The system browser's tabs (SystemContributorEpl) in the order their afterTab attributes give.
 */
public class SystemContributorEplTest {

	/** A configuration element with the attributes and no children. */
	private static IConfigurationElement element(Map<String, String> attributes) {
		// A dynamic proxy: getAttribute reads the map, getChildren gives an empty array and any
		// other method returns null.
		return (IConfigurationElement) Proxy.newProxyInstance(SystemContributorEplTest.class.getClassLoader(),
				new Class<?>[] { IConfigurationElement.class }, (proxy, method, args) -> switch (method.getName()) {
				case "getAttribute" -> attributes.get(args[0]);
				case "getChildren" -> new IConfigurationElement[0];
				default -> null;
				});
	}

	private static TabDescriptorEpl tab(String id, String afterTab) {
		// A null afterTab gives an empty map, so getAttribute("afterTab") yields null. createTabEx
		// gives null and addSectionDescriptor does nothing, leaving only the id and the afterTab
		// attribute to the sort.
		return new TabDescriptorEpl(element(afterTab == null ? Map.of() : Map.of("afterTab", afterTab))) {
			@Override
			public String getId() {
				return id;
			}

			@Override
			protected TabEpl createTabEx() {
				return null;
			}

			@Override
			protected void addSectionDescriptor(ISectionDescriptorEpl section) {
			}
		};
	}

	@Test
	public void tabsChainedByAfterTabDeclaredOutOfOrder() {
		// The chain tasks, memory after tasks, threads after memory is declared in the order
		// memory, threads, tasks; the sort must restore tasks, memory, threads.
		List<ITabDescriptorEpl> tabs = new ArrayList<>(Arrays.asList(tab("memory", "tasks"), tab("threads", "memory"), tab("tasks", null)));
		new SystemContributorEpl(element(Map.of("id", "demo.system"))).sortTabDescriptorsByAfterTab(tabs);
		assertEquals(List.of("tasks", "memory", "threads"), tabs.stream().map(ITabDescriptorEpl::getId).toList());
	}

	@Test
	public void tabsWithoutALinkBetweenThemKeepTheirOrder() {
		// memory already follows tasks and threads names no predecessor, so the expected order is
		// the declared one.
		List<ITabDescriptorEpl> tabs = new ArrayList<>(Arrays.asList(tab("tasks", null), tab("memory", "tasks"), tab("threads", null)));
		new SystemContributorEpl(element(Map.of("id", "demo.system"))).sortTabDescriptorsByAfterTab(tabs);
		assertEquals(List.of("tasks", "memory", "threads"), tabs.stream().map(ITabDescriptorEpl::getId).toList());
	}
}
