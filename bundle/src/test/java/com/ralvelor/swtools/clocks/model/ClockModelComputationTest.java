/*
 * Builds a five-node clock tree from element descriptions and runs ClockModel's forward compute
 * and its auto computation on it, plus standalone checks of PLLrev and ClockGeneratorRational.
 * Each test builds a fresh model through build(), so values set in one test never reach another.
 * Within a test, the source frequency and scales are set before compute is called. compute adds
 * nodes whose scale is unset to the caller's list, and returns false when a node is unset or over
 * its limit. Limit errors are reported to the FreqLimitErrorI logger set on the model.
 */
package com.ralvelor.swtools.clocks.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ralvelor.swtools.clocks.data.elements.AClockModelCreationElement;
import com.ralvelor.swtools.common.utils.rational.BigRational;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/**
 * Builds a clock tree the way the clocks tool does (element descriptions handed to
 * {@link ClockModel#createModel}), then propagates frequencies through it.
 * Tree: #root# -> OSC -> PLLMUL (x1..x4) -> DIV (/1../8, max out 20 MHz) -> OUT.
 */
public class ClockModelComputationTest {

	/** One element description, as the tool's clock elements hand them to the model. */
	private static final class Device extends AClockModelCreationElement implements ModelDataComI {
		/**
		 * Stays null for nodes without a scale (root, source, consumer), and getScaleData hands it
		 * to the model as it is.
		 */
		private ScaleData scale;
		/**
		 * Only DIV gets a limit; it is null on every other node.
		 */
		private BigRational maxOutput;

		/**
		 * A null pred or succ leaves that link unset; the root is the only node built with both
		 * null, and it gets its successors as a list instead.
		 */
		Device(String id, ENodeType type, String pred, String succ) {
			super(id, type);
			if (pred != null) {
				setPredecessorID(pred);
			}
			if (succ != null) {
				setSuccessorID(succ);
			}
		}

		@Override
		public ScaleData getScaleData() {
			return scale;
		}

		@Override
		public BigRational getMaxOutput() {
			return maxOutput;
		}

		@Override
		public ModelCreationI getDevice() {
			return this;
		}

		@Override
		public void setDevice(Node node) {
			// the model keeps its own nodes; elements only keep their description
		}
	}

	/**
	 * Describes the inclusive integer range low..high with step one, where n counts the values:
	 * linear(1, 8) gives 8 - 1 + 1 = 8.
	 */
	private static ModelCreationI.ScaleData linear(long low, long high) {
		ModelCreationI.ScaleData data = new ModelCreationI.ScaleData(EScaleType.LinearSmall);
		data.low = new BigRational(low);
		data.high = new BigRational(high);
		data.step = BigRational.ONE;
		data.n = high - low + 1;
		return data;
	}

	private static ClockModel build() {
		List<ModelDataComI> devices = new ArrayList<>();
		Device root = new Device("#root#", ENodeType.Root, null, null);
		// The root gets its successor through this list, because its constructor call passes no
		// succ.
		root.setSuccessors(List.of("OSC"));
		Device mul = new Device("PLLMUL", ENodeType.Multiplier, "OSC", "DIV");
		mul.scale = linear(1, 4);
		Device div = new Device("DIV", ENodeType.Divider, "PLLMUL", "OUT");
		div.scale = linear(1, 8);
		div.maxOutput = new BigRational(20_000_000);
		devices.add(root);
		devices.add(new Device("OSC", ENodeType.Clock, "#root#", "PLLMUL"));
		devices.add(mul);
		devices.add(div);
		devices.add(new Device("OUT", ENodeType.Consumer, "DIV", null));
		ClockModel model = ClockModel.createModel(devices);
		// Called once on the fresh model, before any test sets a frequency or scale.
		model.excludeDefaults();
		return model;
	}

	@Test
	public void propagatesSourceThroughMultiplierAndDivider() {
		ClockModel model = build();
		model.getNode("OSC").setOutputFrequency(8_000_000);
		model.getNode("PLLMUL").setScale(new BigRational(3));
		model.getNode("DIV").setScale(new BigRational(2));

		// 8 MHz x 3 = 24 MHz, then / 2 = 12 MHz at OUT, below DIV's 20 MHz limit, so compute
		// returns true.
		assertTrue(model.compute(new ArrayList<>()));
		assertEquals(new BigRational(12_000_000), model.getNode("OUT").getInputClock());

		// a divider that does not divide evenly keeps the exact fraction
		model.getNode("DIV").setScale(new BigRational(7));
		// 24 MHz / 7 is kept as the fraction 24000000/7 (about 3.43 MHz) rather than rounded.
		assertTrue(model.compute(new ArrayList<>()));
		assertEquals(new BigRational(24_000_000, 7), model.getNode("OUT").getInputClock());
	}

	@Test
	public void unsetScaleStopsComputationAndNamesTheNode() {
		ClockModel model = build();
		model.getNode("OSC").setOutputFrequency(8_000_000);
		model.getNode("DIV").setScale(new BigRational(2));
		List<Node> unset = new ArrayList<>();

		// PLLMUL has no scale, so compute returns false and puts exactly that node in the list.
		assertFalse(model.compute(unset));
		assertEquals(List.of(model.getNode("PLLMUL")), unset);
	}

	@Test
	public void outputAboveLimitIsReportedForThatNode() {
		ClockModel model = build();
		List<String> errors = new ArrayList<>();
		model.setFreqLimitErrorLogger(new FreqLimitErrorI() {
			@Override
			public void logFreqLimitError(boolean source, Node node) {
				errors.add((source ? "in:" : "out:") + node.getID());
			}

			@Override
			public void logDividerError(EDividerError diverr, Node node) {
				errors.add(diverr + ":" + node.getID());
			}
		});
		model.getNode("OSC").setOutputFrequency(8_000_000);
		model.getNode("PLLMUL").setScale(new BigRational(4));
		model.getNode("DIV").setScale(new BigRational(1));

		// 8 MHz x 4 / 1 = 32 MHz exceeds DIV's 20 MHz maximum, so the logger gets source=false for
		// DIV and compute returns false.
		assertFalse(model.compute(new ArrayList<>()));
		assertEquals(List.of("out:DIV"), errors);
		// the out-of-range clock still reaches the consumer
		assertEquals(new BigRational(32_000_000), model.getNode("OUT").getInputClock());
	}

	@Test
	public void autoComputationPicksDividerForRequestedOutput() {
		ClockModel model = build();
		model.getNode("OSC").setOutputFrequency(8_000_000);
		model.getNode("PLLMUL").setScale(new BigRational(3));
		model.getNode("OUT").setOutputFrequency(4_000_000);

		// The auto computation works back from OUT's requested 4 MHz. OSC x PLLMUL gives 8 x 3 =
		// 24 MHz, and 24 / 4 = 6 lies within DIV's 1..8, so DIV's scale becomes 6.
		assertEquals(EErrorType.None, model.computeAutoWR());
		assertEquals(new BigRational(6), model.getNode("DIV").getScale());
		assertEquals(new BigRational(4_000_000), model.getNode("OUT").getInputClock());
	}

	@Test
	public void unreachableOutputOfAPllWithPostDividerIsAnError() {
		// Each LinearTimingScale is given as from, to, step: here 1..4, 1..1 and 1..2, all with
		// step 1.
		PLLrev pll = new PLLrev("PLL", new LinearTimingScale(1, 4, 1), new LinearTimingScale(1, 1, 1),
				new LinearTimingScale(1, 2, 1));
		// The consumer child gives the PLL an output to set up.
		pll.setChild(new Consumer("OUT"));
		// 20 MHz from 8 MHz needs x2.5; the closest multiplier, x3, misses it
		pll.setOutputFrequency(20_000_000);
		// The PLL is passed as the node to start from, with 8 MHz as its input.
		assertEquals(EErrorType.CannotSetup, pll.computeAutoWR(pll, new BigRational(8_000_000)));
	}

	@Test
	public void rationalGeneratorReachesAWholeRatio() {
		ClockGeneratorRational gen = new ClockGeneratorRational("GEN");
		gen.setInputFreq(new BigRational(24));
		// The limits are passed exactly as listed; the two true flags and the three false
		// arguments below are the cases this test covers.
		gen.setAllowedLimits(BigInteger.ONE, BigInteger.TEN, BigInteger.valueOf(7), BigInteger.valueOf(8),
				BigInteger.ONE, BigInteger.ONE, BigInteger.ZERO, BigInteger.ONE, true, true);
		// 96 is 4 x 24: the fraction's smallest numerator gives 4 1/8
		assertEquals(new BigRational(99), gen.findNearFrequency(new BigRational(96), false, false, false));
	}
}
