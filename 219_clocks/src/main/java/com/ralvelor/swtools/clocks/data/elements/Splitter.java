package com.ralvelor.swtools.clocks.data.elements;

import com.ralvelor.swtools.clocks.model.ENodeType;
import com.ralvelor.swtools.clocks.model.ModelCreationI;
import com.ralvelor.swtools.clocks.model.ModelDataComI;
import com.ralvelor.swtools.clocks.model.Node;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;

import java.util.ArrayList;

/**
 * Fans one predecessor signal out to several successors. The inner element reads the live
 * predecessor and successor fields, so later changes are visible through getDevice().
 */
public class Splitter implements ModelDataComI {

	@Nullable
	private Node node;
	@NonNull
	private ModelCreationI device;
	@NonNull
	String predecessor;
	@NonNull
	private String id;
	@NonNull
	ArrayList<@NonNull String> successors;

	/**
	 * Class implementing a 1:N element used to handle multiple successors of the same signal.
	 *
	 */

	@SuppressWarnings("javadoc")
	private class SplitterElement extends AClockModelCreationElement {

		public SplitterElement(@NonNull String id) {
			super(id, ENodeType.Splitter);
		}

		@Override
		public String getPredecessor() {
			return Splitter.this.predecessor;
		}

		@Override
		public ArrayList<String> getSuccList() {
			// Returns the list itself, not a copy, so successors added later appear here too.
			return Splitter.this.successors;
		}
	}

	/**
	 * Create a new splitter.
	 *
	 * @param id          ID of the splitter
	 * @param predecessor Predecessor of the splitter
	 */
	public Splitter(@NonNull String id, @NonNull String predecessor) {
		this.id = id;
		this.predecessor = predecessor;
		this.successors = new ArrayList<>();
		device = new SplitterElement(id);
	}

	/**
	 * Add a successor to the splitter.
	 *
	 * @param successor the successor
	 */
	public void addSuccessor(@NonNull String successor) {
		// Keeps successors unique while preserving the order in which they were added.
		if (!successors.contains(successor)) {
			this.successors.add(successor);
		}
	}

	/**
	 * Get input signal.
	 *
	 * @return the predecessor
	 */
	public @NonNull String getPredecessor() {
		return predecessor;
	}

	/**
	 * Returns the element ID.
	 *
	 * @return the id
	 */
	public @NonNull String getID() {
		return id;
	}

	@Override
	public ModelCreationI getDevice() {
		return device;
	}

	/**
	 * Stores the computation node. It does not replace the element returned by getDevice().
	 */
	public void setDevice(Node nd) {
		node = nd;

	}

	public @Nullable Node getComputationNode() {
		return node;
	}

}
