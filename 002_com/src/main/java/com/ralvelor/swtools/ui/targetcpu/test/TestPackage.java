/*
 * Builds fixed sets of dummy pins and hands them to an IOView, so the package view can be shown
 * without real processor data. Each method makes its pins, sets the matching dummy package, then
 * sets the pins and an empty peripheral list. The classic variant numbers 48 pins in a line; the
 * BGA variant lays 81 pins out on a 9 by 9 grid.
 */
package com.ralvelor.swtools.ui.targetcpu.test;

import com.ralvelor.swtools.common.ui.utils.BGACoordsUtils;
import com.ralvelor.swtools.core.CPU;
import com.ralvelor.swtools.core.db.DummyCpuPin;
import com.ralvelor.swtools.core.db.ICPUPeripheral;
import com.ralvelor.swtools.core.db.ICpuPin;
import com.ralvelor.swtools.expert.processordb.pckg.ProcessorPackage;
import com.ralvelor.swtools.ui.targetcpu.cpupackage.IOView;

import java.util.Vector;

import org.eclipse.swt.graphics.Point;

public class TestPackage {

	public static void testValuesClassic(final IOView io, final CPU cpu) {
		final Vector<ICpuPin> pins = new Vector<>(48);

		final int pinsNumber = 48;

		// Locations start at 1 while indexes start at 0, so pin 0 gets location "1" and pin 47
		// gets "48".
		for (int i = 0; i < pinsNumber; i++) {
			final String pinName = "dummy_pin_" + String.valueOf(i);

			final String pinDescr = "Dummy pin no." + String.valueOf(i);
			final String pinLocation = Integer.toString(i + 1);
			final DummyCpuPin pin = new DummyCpuPin(pinName, pinDescr, i, pinLocation);
			pins.add(pin);
		}

		io.setPackage(ProcessorPackage.DUMMY_CLASSIC);
		io.setPins(pins);
		// The peripheral list is empty; the capacity of 10 only sizes the vector.
		final Vector<ICPUPeripheral> peripherals = new Vector<>(10);
		io.setPeripherals(peripherals);
	}

	public static void testValuesBGA(final IOView io, final CPU cpu) {
		final Vector<ICpuPin> pins = new Vector<>(81);

		int counter = 0;
		// Pins are made row by row, so counter equals row * 9 + col; for example row 2, column 3
		// gives pin21. The Point takes the column as x and the row as y.
		for (int row = 0; row < 9; row++) {
			for (int col = 0; col < 9; col++) {
				final String pinName = "pin" + String.valueOf(counter);

				final String pinDescr = "Pin description " + String.valueOf(counter);
				final String pinLocation = BGACoordsUtils.xyToBga(new Point(col, row));
				final DummyCpuPin pin = new DummyCpuPin(pinName, pinDescr, counter, pinLocation);
				pins.add(pin);
				counter++;
			}
		}

		io.setPackage(ProcessorPackage.DUMMY_BGA);
		io.setPins(pins);

		final Vector<ICPUPeripheral> peripherals = new Vector<>(10);
		io.setPeripherals(peripherals);
	}

}
