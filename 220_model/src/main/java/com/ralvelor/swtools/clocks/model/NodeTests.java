/*
 * A console driver that builds clock graphs by hand, prints them, and exercises scales,
 * computation, saving and loading. main runs scale probes, a first tree, test2 to test5, a
 * prebuilt demo model and test6 in a fixed order, with banner lines between them. test3 saves its
 * computed model to a file in the working directory that test4 then loads, so test4 relies on
 * test3 running first. Apart from that file, each test builds its own nodes and model and shares
 * no state.
 */
package com.ralvelor.swtools.clocks.model;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.rational.BigRational;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.util.ArrayList;

public class NodeTests {
	/**
	 * Only test3 declares a checked exception here, so a failure inside it leaves main and skips
	 * every later step.
	 */
	public static void main(String[] args) throws Exception  {
		
		System.out.println(" # # # # # # # # # # # # # # # # # # # # # ");
		
		// Probes the scale built from 1, 256 and 1 with a value below 1, both ends, points between
		// whole steps and one just above 256, printing what closest returns for each.
		LargeLinearScale lls = new LargeLinearScale(1, 256, 1);
		System.out.println("Closest for 0: " + lls.closest(BigRational.ZERO));
		System.out.println("Closest for 1: " + lls.closest(BigRational.ONE));
		System.out.println("Closest for 1.1: " + lls.closest(new BigRational(11, 10)));
		System.out.println("Closest for 25: " + lls.closest(new BigRational(25)));
		System.out.println("Closest for 46.8: " + lls.closest(new BigRational(468, 10)));
		System.out.println("Closest for 255.3: " + lls.closest(new BigRational(2553, 10)));
		System.out.println("Closest for 256: " + lls.closest(new BigRational(256)));
		System.out.println("Closest for 256.1: " + lls.closest(new BigRational(2561, 10)));
		
		// The set scale receives its values out of order; printing from, to and the stored values
		// shows how it holds them.
		final LargeSetScale lss = new LargeSetScale(new int[] {128, 2, 32, 16, 256, 192});
		System.out.println("lss.frm: " + lss.from);
		System.out.println("lss.to:  " + lss.to);
		lss.printVals();
		
		System.out.println(" # # # # # # # # # # # # # # # # # # # # # ");
		
		
		
		
		System.out.println(" # # # # # # # # # # # # # # # # # # # # # ");
		
		// This first tree is linked only through addChild and setChild, with no predecessors set,
		// unlike test2 where each link is made in both directions.
		Root nroot = new Root("myR");
		
		Clock extc = new Clock("ExtClk");
		Clock intc = new Clock("IntClk");
		
		nroot.addChild(extc);
		nroot.addChild(intc);
		
		NodeSplitter spl1 = new NodeSplitter("spl1");
		extc.setChild(spl1);
		Multiplier mul1 = new Multiplier("mul1");
		Multiplier mul2 = new Multiplier("mul2");
		spl1.addChild(mul1);
		spl1.addChild(mul2);
		
		NodeSplitter spl2 = new NodeSplitter("spl2");
		mul1.setChild(spl2);
		Divider div1 = new Divider("div1");
		Divider div2 = new Divider("div2");
		spl2.addChild(div1);
		spl2.addChild(div2);
		
		NodeSplitter spl3 = new NodeSplitter("spl3");
		Consumer uart1 = new Consumer("uart1");
		Consumer uart2 = new Consumer("uart2");
		Consumer uart3 = new Consumer("uart3");
		div1.setChild(spl3);
		spl3.addChild(uart1);
		spl3.addChild(uart2);
		div2.setChild(uart3);
		
		NodeSplitter spl4 = new NodeSplitter("spl4");
		mul2.setChild(spl4);
		Consumer spi1 = new Consumer("spi1");
		Consumer spi2 = new Consumer("spi2");
		spl4.addChild(spi1);
		spl4.addChild(spi2);
		
		// spl5 takes mul1 and mul2, which already sit under spl1, so the internal clock reaches
		// the same multipliers.
		NodeSplitter spl5 = new NodeSplitter("spl5");
		spl5.addChild(mul1);
		spl5.addChild(mul2);
		intc.setChild(spl5);
		
		// printT prints directly while stringT's result is printed after it, so both renderings
		// appear one after the other; both start at the root with two empty prefix strings.
		nroot.printT(nroot, "", "");
		System.out.print(nroot.stringT(nroot, "", ""));
		
		System.out.println(" # # # # # # # # # # # # # # # # # # # # # ");
		
		System.out.println(" # # # # # # # # # # # # # # # # # # # # # ");
		
		test2();
		
		System.out.println(" # # # # # # # # # # # # # # # # # # # # # ");
		
		System.out.println(" # # # # # # # # # # # # # # # # # # # # # ");
		
		test3();
		
		System.out.println(" # # # # # # # # # # # # # # # # # # # # # ");
		
		System.out.println(" # # # # # # # # # # # # # # # # # # # # # ");
		
		test4();
		
		System.out.println(" # # # # # # # # # # # # # # # # # # # # # ");
		
		System.out.println(" # # # # # # # # # # # # # # # # # # # # # ");
		
		test5();
		
		System.out.println(" # # # # # # # # # # # # # # # # # # # # # ");
		
		System.out.println(" # # # # # # # # # # # # # # # # # # # # # ");
		
		{
		// Nodes of the prebuilt demo are fetched by name and cast; the asserts act only when
		// assertions are enabled.
		ClockModel demo = ClockModel.makeDemoModel();
			{
				NodeHidden demoroot = (NodeHidden) demo.getNode("#root#");
				assert demoroot != null;
				demoroot.printT(demoroot, "", "");
				System.out.print(demoroot.stringT(demoroot, "", ""));
				
				Node div = demo.getNode("DIV");
				assert div != null;
				div.setScale(new BigRational(50));
				
				Node osc = demo.getNode("OSC");
				assert osc != null;
				osc.setOutputFrequency(10_000_000);
				
				// isEverySetOrDefault fills unset as it checks; compute runs only when the model
				// reports ready and receives that same list.
				ArrayList<@NonNull Node> unset = new ArrayList<>();
				final boolean isReady = demo.isEverySetOrDefault(unset);
				System.out.println("Is DEMO set? " + isReady);
				if (isReady)
					demo.compute(unset);
					
				// Printed again so the tree shows both before and after compute.
				demoroot.printT(demoroot, "", "");
				System.out.print(demoroot.stringT(demoroot, "", ""));
			}
		}
		
	System.out.println(" # # # # # # # # # # # # # # # # # # # # # ");
	
	System.out.println(" # # # # # # # # # # # # # # # # # # # # # ");
	
	test6();
	
	System.out.println(" # # # # # # # # # # # # # # # # # # # # # ");
	}
	
	
	/**
	 * Builds a graph like main's first one, but joins both clocks through a multiplexer and pairs
	 * each addChild or setChild on a parent with setPred or addPred on the child; no model,
	 * frequency or scale is set.
	 */
	public static void test2() {
		
		Root nroot = new Root("myR");
		Clock extc = new Clock("ExtClk");
		Clock intc = new Clock("IntClk");
		
		nroot.addChild(extc);
		extc.setPred(nroot);
		nroot.addChild(intc);
		intc.setPred(nroot);
		
		Multiplexer mux = new Multiplexer("mux");
		mux.addPred(extc);
		extc.setChild(mux);
		mux.addPred(intc);
		intc.setChild(mux);
		
		NodeSplitter spl1 = new NodeSplitter("spl1");
		mux.addChild(spl1);
		spl1.addPred(mux);
		Multiplier mul1 = new Multiplier("mul1");
		Multiplier mul2 = new Multiplier("mul2");
		spl1.addChild(mul1);
		mul1.setPred(spl1);
		spl1.addChild(mul2);
		mul2.setPred(spl1);
		
		NodeSplitter spl2 = new NodeSplitter("spl2");
		mul1.setChild(spl2);
		spl2.addPred(mul1);
		Divider div1 = new Divider("div1");
		Divider div2 = new Divider("div2");
		spl2.addChild(div1);
		div1.setPred(spl2);
		spl2.addChild(div2);
		div2.setPred(spl2);
		
		NodeSplitter spl3 = new NodeSplitter("spl3");
		Consumer uart1 = new Consumer("uart1");
		Consumer uart2 = new Consumer("uart2");
		Consumer uart3 = new Consumer("uart3");
		div1.setChild(spl3);
		spl3.addPred(div1);
		spl3.addChild(uart1);
		uart1.setPred(spl3);
		spl3.addChild(uart2);
		uart2.setPred(spl3);
		div2.setChild(uart3);
		uart3.setPred(div2);
		
		NodeSplitter spl4 = new NodeSplitter("spl4");
		mul2.setChild(spl4);
		spl4.addPred(mul2);
		Consumer spi1 = new Consumer("spi1");
		Consumer spi2 = new Consumer("spi2");
		spl4.addChild(spi1);
		spi1.setPred(spl4);
		spl4.addChild(spi2);
		spi2.setPred(spl4);
		
		nroot.printT(nroot, "", "");
		System.out.print(nroot.stringT(nroot, "", ""));
	}
	
	
	/**
	 * Builds the test2 graph inside a ClockModel, then sets frequencies, the multiplexer selection
	 * and timing scales, computes when ready, prints and saves.
	 */
	public static void test3() throws Exception {
		
		
		ClockModel model = new ClockModel();
		
		Root nroot = new Root("myR");
		// setRoot registers the root and addNode each other node; test4 later looks nodes up by
		// these same names after loading.
		model.setRoot(nroot);
		
		Clock extc = new Clock("ExtClk");
		model.addNode(extc);
		Clock intc = new Clock("IntClk");
		model.addNode(intc);
		
		nroot.addChild(extc);
		extc.setPred(nroot);
		nroot.addChild(intc);
		intc.setPred(nroot);
		
		Multiplexer mux = new Multiplexer("mux");
		model.addNode(mux);
		mux.addPred(extc);
		extc.setChild(mux);
		mux.addPred(intc);
		intc.setChild(mux);
		
		NodeSplitter spl1 = new NodeSplitter("spl1");
		model.addNode(spl1);
		mux.addChild(spl1);
		spl1.addPred(mux);
		Multiplier mul1 = new Multiplier("mul1");
		model.addNode(mul1);
		Multiplier mul2 = new Multiplier("mul2");
		model.addNode(mul2);
		spl1.addChild(mul1);
		mul1.setPred(spl1);
		spl1.addChild(mul2);
		mul2.setPred(spl1);
		
		NodeSplitter spl2 = new NodeSplitter("spl2");
		model.addNode(spl2);
		mul1.setChild(spl2);
		spl2.addPred(mul1);
		Divider div1 = new Divider("div1");
		model.addNode(div1);
		Divider div2 = new Divider("div2");
		model.addNode(div2);
		spl2.addChild(div1);
		div1.setPred(spl2);
		spl2.addChild(div2);
		div2.setPred(spl2);
		
		NodeSplitter spl3 = new NodeSplitter("spl3");
		model.addNode(spl3);
		Consumer uart1 = new Consumer("uart1");
		model.addNode(uart1);
		Consumer uart2 = new Consumer("uart2");
		model.addNode(uart2);
		Consumer uart3 = new Consumer("uart3");
		model.addNode(uart3);
		div1.setChild(spl3);
		spl3.addPred(div1);
		spl3.addChild(uart1);
		uart1.setPred(spl3);
		spl3.addChild(uart2);
		uart2.setPred(spl3);
		div2.setChild(uart3);
		uart3.setPred(div2);
		
		NodeSplitter spl4 = new NodeSplitter("spl4");
		model.addNode(spl4);
		mul2.setChild(spl4);
		spl4.addPred(mul2);
		Consumer spi1 = new Consumer("spi1");
		model.addNode(spi1);
		Consumer spi2 = new Consumer("spi2");
		model.addNode(spi2);
		spl4.addChild(spi1);
		spi1.setPred(spl4);
		spl4.addChild(spi2);
		spi2.setPred(spl4);
		
		
		
		extc.setOutputFrequency(4_000_000);
		intc.setOutputFrequency(32_723);
		mux.setSelected(extc);
		// The scale arguments follow the order test6's comments spell out, from, to and step or
		// factor: mul1 takes 1 to 256 by 1 and is set to 10, a point on that scale.
		LinearTimingScale tsMul1 = new LinearTimingScale(TimingScale.ONE,new BigInteger("256"),TimingScale.ONE);
		mul1.setTimingScaleValues(tsMul1 );
		mul1.setScale(new BigRational(10));
		// mul2 runs from 1 to 65536 by factor 2, so its setting of 128 is 2 to the 7th.
		GeometricTimingScale tsMul2 = new GeometricTimingScale(TimingScale.ONE,new BigInteger("65536"),new BigInteger("2"));
		mul2.setTimingScaleValues(tsMul2 );
		mul2.setScale(new BigRational(128));
		// div1 covers 1 to 65536 by 1, and 65238 lies inside that range.
		LargeLinearScale tsDiv1 = new LargeLinearScale(TimingScale.ONE,new BigInteger("65536"),TimingScale.ONE);
		div1.setTimingScaleValues(tsDiv1 );
		div1.setScale(new BigRational(65238));
		// div2 covers 1 to 4294967296, which is 2 to the 32nd, by factor 2; its setting 131072 is
		// 2 to the 17th.
		LargeGeometricScale tsDiv2 = new LargeGeometricScale(TimingScale.ONE,new BigInteger("4294967296"), new BigInteger("2"));
		div2.setTimingScaleValues(tsDiv2);
		div2.setScale(new BigRational(131072));
		
		{
			final ArrayList<@NonNull Node> unset =  new ArrayList<>();
			final boolean isReady = model.isEverySetOrDefault(unset);
			System.out.println("IsSet? " + isReady);
			if (isReady)
			model.compute(unset);
		}
		nroot.printT(nroot, "", "");
		System.out.print(nroot.stringT(nroot, "", ""));
		
		// Test the save
		try (DataOutputStream hOut = new DataOutputStream(new FileOutputStream("NodeTest-test3-save.bin"))) {
			// Writes to the file test4 opens; try-with-resources closes it even if save throws,
			// and that exception leaves test3.
			model.save(hOut);
		}
	}
	
	
	/**
	 * Loads test3's file into a fresh model, reapplies the same multiplexer selection and scale
	 * values test3 set, then checks, computes and prints from the root named myR. Load errors are
	 * only printed, so the method carries on with whatever the model then holds.
	 */
	public static void test4() {
		
		ClockModel model = new ClockModel();
		
		try (DataInputStream hIn = new DataInputStream(new FileInputStream("NodeTest-test3-save.bin"))) {
			// The inner catch reports failures from load; the outer ones cover opening the file
			// and closing it.
			try {
				model.load(hIn);
			} catch (IOException ex) {
				ex.printStackTrace();
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		// A null from getNode passes the cast and is caught only by an enabled assert; a node of
		// another type throws ClassCastException.
		final Multiplexer mux = (Multiplexer) model.getNode("mux");
		assert mux != null;
		Clock extc = (Clock) model.getNode("ExtClk");
		Multiplier mul1 = (Multiplier) model.getNode("mul1");
		assert mul1 != null;
		Multiplier mul2 = (Multiplier) model.getNode("mul2");
		assert mul2 != null;
		Divider div1 = (Divider) model.getNode("div1");
		assert div1 != null;
		Divider div2 = (Divider) model.getNode("div2");
		assert div2 != null;
		
		mux.setSelected(extc);
		
		
		
		mul1.setScale(new BigRational(10));
		
		
		
		mul2.setScale(new BigRational(128));
		
		div1.setScale(new BigRational(65238));
		
		div2.setScale(new BigRational(131072));
		
		final ArrayList<@NonNull Node> unset =  new ArrayList<>();
		final boolean isReady = model.isEverySetOrDefault(unset);
		System.out.println("IsSet? " + isReady);
		if (isReady)
		model.compute(unset);
		
		
		final NodeHidden root = (NodeHidden) model.getNode("myR");
		assert root != null;
		root.printT(root, "", "");
		System.out.print(root.stringT(root, "", ""));	
	}

	
	
	/**
	 * Builds a standalone PLL with accuracy one half and hands the same 1 to 16 scale to both its
	 * multiplier and divider; nothing is computed or printed.
	 */
	public static void test5() {
		final LinearTimingScale ts1_16 = new LinearTimingScale(1,16,1);
		final PLL pll = new PLL("pll");
		pll.setAccuracy(new BigRational("1/2"));
		pll.setMulDivTimingScale(ts1_16, ts1_16);
	}
	
	
	
	/**
	 * The internal clock feeds a splitter that drives both the PLL and the multiplexer, so the
	 * multiplexer gets three predecessors: the external clock, that splitter and the PLL. Its
	 * output feeds a bus splitter leading to plane directly and to divcon through a divider.
	 */
	public static void test6() {
		// PLL divider: 1 to 32, step factor 2
		GeometricTimingScale PLLdiv = new GeometricTimingScale(BigRational.NewBigInteger(1), BigRational.NewBigInteger(32), TimingScale.TWO);
		// PLL multiplier: 29 to 63, step 1
		LinearTimingScale PLLmul = new LinearTimingScale(29,63,1);
		
		ClockModel model = new ClockModel();
		
		Root nroot = new Root("#root#");
		model.setRoot(nroot);
		
		Clock extc = new Clock("ExtClk");
		model.addNode(extc);
		Clock intc = new Clock("IntClk");
		model.addNode(intc);
		
		// The PLL receives the 29 to 63 multiplier scale first and the 1 to 32 divider scale
		// second.
		PLL pll = new PLL("PLL", PLLmul, PLLdiv);
		model.addNode(pll);
		
		Multiplexer mux = new Multiplexer("mux");
		model.addNode(mux);
		
		NodeSplitter split = new NodeSplitter("clksplit");
		model.addNode(split);
		
		nroot.addChild(extc);
		extc.setPred(nroot);
		nroot.addChild(intc);
		intc.setPred(nroot);
		extc.setChild(mux);
		mux.addPred(extc);
		intc.setChild(split);	
		split.addPred(intc);
		split.addChild(pll);
		pll.setPred(split);
		split.addChild(mux);
		mux.addPred(split);
		pll.setChild(mux);
		mux.addPred(pll);
		
		NodeSplitter bussplit = new NodeSplitter("busplit");
		model.addNode(bussplit);
		
		// Bus divider: 1 to 16, step factor 2
		GeometricTimingScale busdiv = new GeometricTimingScale(BigRational.NewBigInteger(1),BigRational.NewBigInteger(16), TimingScale.TWO);
		
		// The factor-2 scale from 1 to 16 gives this divider the settings 1, 2, 4, 8 and 16.
		Divider bus1div = new Divider("div1", busdiv);
		model.addNode(bus1div);
		
		Consumer plane = new Consumer("plane");
		model.addNode(plane);
		Consumer divcon = new Consumer("divcon");
		model.addNode(divcon);
		
		mux.addChild(bussplit);
		bussplit.addPred(mux);
		bussplit.addChild(plane);
		plane.setPred(bussplit);
		bussplit.addChild(bus1div);
		bus1div.setPred(bussplit);
		bus1div.setChild(divcon);
		divcon.setPred(bus1div);
	    
		intc.setOutputFrequency(32768);
		extc.setOutputFrequency(4_000_000);
	    
		// divcon is disabled, and plane asks for 4000000 Hz, the value extc outputs.
		divcon.disable();
		plane.setInputFrequency(4_000_000);
	    
		model.printTree();
	
		// No predecessor is selected by hand in this test; auto selection is switched on just
		// before the first computeAutoWR.
		mux.enableMultiplexerAutoSelect();
		model.computeAutoWR();
		
		model.printTree();
	    
	    
		// The second pass asks plane for 65536 Hz, twice the 32768 Hz set on intc, and passes null
		// for both PLL settings before recomputing.
		plane.setInputFrequency(65536);
		pll.setMultiplierDivider(null, null);
		model.computeAutoWR();
		
		model.printTree();
    
     
}
	
}
