/*
 * Draws a text progress bar on standard output. beginTask prints the name and an 80-character
 * header, worked adds dots in proportion to the work done, and done fills the bar and closes it.
 */
package com.ralvelor.swtools.common.utils.cmd;

import com.ralvelor.swtools.common.utils.NonNull;

import org.eclipse.core.runtime.NullProgressMonitor;

public class CmdProgressMonitor extends NullProgressMonitor {
	private static final float TOTAL_CHARS_NUM = 80.f;

	private int total = 0;
	private int currentChar = 0;
	private int worked = 0;
	private @NonNull String progressLabel = " Operation in progress ";

	public CmdProgressMonitor() {
		total = 100;
	}

	@Override
	public void beginTask(String name, int totalWork) {
		super.beginTask(name, totalWork);

		total = totalWork;
		assert (total > 0);

		System.out.println(name);
		// The label is 23 characters, so 57 underscores are printed with the label after the 30th,
		// filling 80.
		for (int i = 0; i < TOTAL_CHARS_NUM - progressLabel.length(); i++) {
			System.out.print("_");
			if (i == Math.round(TOTAL_CHARS_NUM / 2 - progressLabel.length() / 2)) {
				System.out.print(progressLabel);
			}
		}

		System.out.println();
		System.out.print("[");
	}

	@Override
	public void worked(int work) {
		super.worked(work);

		worked += work;

		// the two bracket characters are not part of the progress bar
		while (currentChar < (worked) * (TOTAL_CHARS_NUM - 2) / total) {
			System.out.print(".");
			currentChar++;
		}

	}

	@Override
	public void done() {
		super.done();

		worked(total - worked);

		System.out.println("]");
	}
}
