/*
 * Runs the auto-routing graph on three signals competing for one pin. It also checks that equals
 * agrees in both directions between a routing vector and a routing configuration info, and how BGA
 * coordinates sort.
 */
package com.ralvelor.swtools.core.service.autorouting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.core.defs.RoutingConfigurationInfo;
import com.ralvelor.swtools.core.defs.RoutingVector;
import com.ralvelor.swtools.core.peripheralspinsconfiguration.BGACoordsComparator;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IConstAssign;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IRegisterSequenceFactory;
import com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel.RegistersSettings;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.junit.Test;

/**
 * Auto-routing of three signals that can only go to one pin: A sets the pin's mux bit, C clears
 * it and B touches another register, so B may share the pin with A but C may not.
 */
public class RoutingGraphTest {

	/**
	 * Returns settings with one constant assignment to bit 0 (mask 1) of the named register, and
	 * an empty second list.
	 */
	private static RegistersSettings mux(String register, long value) {
		IConstAssign assign = IRegisterSequenceFactory.eINSTANCE.createConstAssign();
		assign.setRegister(register);
		assign.setBitFieldMask(BigInteger.ONE);
		assign.setBitFieldValue(BigInteger.valueOf(value));
		return new RegistersSettings(Collections.singletonList(assign), Collections.emptyList());
	}

	@Test
	public void conflictingSignalDoesNotJoinPinHeldByCompatibleSignals() {
		List<CollectionsUtils.Pair<String, String>> edges = new ArrayList<>();
		HashMap<String, RegistersSettings> settings = new HashMap<>();
		for (String sig : new String[] { "A", "B", "C" }) {
			edges.add(new CollectionsUtils.Pair<>(sig, "P1"));
		}
		// Settings are keyed by signal name followed by pin name, so A on P1 is "AP1".
		settings.put("AP1", mux("MUX", 1));
		settings.put("BP1", mux("PULL", 1));
		settings.put("CP1", mux("MUX", 0));
		RoutingGraph graph = new RoutingGraph(edges, settings);
		// The signal mapping is read only after computeRouting has run.
		graph.computeRouting();

		assertEquals("P1", graph.getSignalMapping().get("A"));
		assertEquals("P1", graph.getSignalMapping().get("B"));
		// C is left out of the mapping instead of displacing A and B from P1.
		assertFalse(graph.getSignalMapping().containsKey("C"));
	}

	@Test
	public void routingVectorEqualityIsSymmetric() {
		RoutingVector vector = new RoutingVector("UART0", "TX", null);
		RoutingConfigurationInfo info = new RoutingConfigurationInfo("UART0", "TX", null, "A1", "PTA1", "out");
		// The test does not fix the answer; it only requires that both directions of equals return
		// the same result.
		assertEquals(info.equals(vector), vector.equals(info));
	}

	@Test
	public void pinsWithoutCoordinatesSortLast() {
		List<String> coords = new ArrayList<>(Arrays.asList("B2", "", "A1"));
		// The comparator reads each element's coordinate through the identity function.
		coords.sort(new BGACoordsComparator<String>(c -> c));
		// The empty coordinate goes last, and A1 comes before B2.
		assertEquals(Arrays.asList("A1", "B2", ""), coords);
	}
}
