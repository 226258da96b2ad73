/*
 * Root of the clock tree: it holds the source nodes, each a NodeHidden, and starts every traversal
 * by forwarding the call to each of them with itself as callee. Both compute and computeAutoWR
 * feed every child a reference clock of BigRational.ONE. computeAutoWR also records each child's
 * result in lastError, which getLastError exposes read-only and which exists only after a first
 * computeAutoWR. Reverse path searches end here.
 */
package com.ralvelor.swtools.clocks.model;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.rational.BigRational;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * Definition of root node. Common uses as a starter node of a clock tree.
 * It may contain number of source clocks.   
 *
 */
public class Root extends NodeHidden {
	/**
	 * Created by the first addChild and null until then.
	 */
	private ArrayList<@NonNull NodeHidden> children = null;
	/**
	 * Result per child of the last computeAutoWR; the same map is cleared and reused on every run.
	 */
	@Nullable
	private HashMap<@NonNull Node, @NonNull EErrorType> lastError = null;

	public Root(@NonNull String id) {
		super(id, ENodeType.Root);
	}

	@Override
	public void addChild(@NonNull Node child) {
		if (children == null) {
			children = new ArrayList<@NonNull NodeHidden>();
		}
		// Only NodeHidden children are stored; any other node type is rejected with an exception.
		if (child instanceof NodeHidden) {
			children.add((NodeHidden) child);
		} else
			throw new UnsupportedOperationException(
					"Method addChild can be used only for ancestors of NodeHidden class. Node id: "
							+ child.getID());

	}

	@Override
	public void printT(@NonNull Node callee, @NonNull String pref,
			@NonNull String prefLast) {
		System.out.println("root(" + id + ")");
		NodeHidden last = null;
		// Each node is printed one iteration late so that the final one can be printed after the
		// loop with prefLast "  " instead of "".
		for (NodeHidden node : children) {
			if (last == null) {
				last = node;
				continue;
			}
			last.printT(this, "  ", "");
			last = node;
		}
		// Last node in the list of sources is without "bull mark"
		if (last != null)
			last.printT(this, "  ", "  ");

	}

	@Override
	public @NonNull StringBuffer stringT(@NonNull Node callee,
			@NonNull String pref, @NonNull String prefLast) {
		StringBuffer res = new StringBuffer("root(" + id + ")\n");
		NodeHidden last = null;
		// Same delayed-by-one walk as printT, so the last child gets the "  " suffix prefix.
		for (NodeHidden node : children) {
			if (last == null) {
				last = node;
				continue;
			}
			res.append(last.stringT(this, "  ", ""));
			last = node;
		}
		// Last node in the list of sources is without "bull mark"
		if (last != null)
			res.append(last.stringT(this, "  ", "  "));
		return res;
	}

	@Override
	public boolean isSet(@NonNull List<@NonNull Node> unset) {
		// root is always set
		return true;
	}

	@Override
	public boolean isSetOrDefault(@NonNull List<@NonNull Node> unset) {
		// root is always set
		return true;
	}

	@Override
	public boolean compute(@Nullable Node callee, @Nullable BigRational clock) {
		if (!enabled)
			return true;
		assert (!called) : "Root node " + id + " called 2nd times!";
		called = true;
		wasComputed = true;
		boolean res = true;
		// Every child is computed even after another fails; the result is false if any of them
		// failed.
		for (NodeHidden node : children) {
			if (!node.compute(this, BigRational.ONE))
				res = false;
		}
		return res;
	}

	@Override
	public BigRational[] prepareAuto(@Nullable Node callee, boolean sendFreq) {
		assert (!called) : "Root node " + id + " called 2nd times!";
		called = true;
		assert children != null : "Root not initialized yet";
		for (NodeHidden node : children) {
			// Children are asked with sendFreq false, and the root itself returns no frequencies.
			node.prepareAuto(this, false);
		}
		return null;
	}

	@Nullable
	Map<@NonNull Node, @NonNull EErrorType> getLastError() {
		// Throws NullPointerException if computeAutoWR has never run; the view wraps the live map,
		// so it reflects later runs.
		return Collections.unmodifiableMap(Objects.requireNonNull(lastError));
	}

	@Override
	public @NonNull EErrorType computeAutoWR(@Nullable Node callee,
			@Nullable BigRational clock) {
		if (!enabled)
			return EErrorType.NotEnabled;
		wasComputed = true;
		if(lastComp == ECompState.NoComp) { 
			lastComp = ECompState.AlwaysFailes;
			}
		assert (children != null) : "Null children in root node " + id;
		assert (children.size() > 0) : "Empty children in root node " + id;
		HashMap<@NonNull Node, @NonNull EErrorType> xxlastError = lastError;
		if (xxlastError == null) {
			lastError = xxlastError = new HashMap<@NonNull Node, @NonNull EErrorType>(
					children.size());
		} else {
			xxlastError.clear();
		}
		lastComp = ECompState.OnceSatisfied;
		EErrorType res = EErrorType.None;
		for (NodeHidden node : children) {
			EErrorType tmpr = node.computeAutoWR(this, BigRational.ONE);
			xxlastError.put(node, tmpr);
			// NotEnabled counts as success; res keeps the last failing child's error, so TooSlow
			// from the first child and CannotSetup from the third give CannotSetup.
			if (!((tmpr == EErrorType.None) || (tmpr == EErrorType.NotEnabled)))
				res = tmpr;
		}
		// OnceSubtreeOK only when no child failed.
		if (res == EErrorType.None)
			lastComp = ECompState.OnceSubtreeOK;
		return res;
	}

	@Override
	public void trackAutoWR(@Nullable Node callee) {
		if (!enabled)
			return;
		assert (children != null) : "Null children in root node " + id;
		assert (children.size() > 0) : "Empty children in root node " + id;
		for (Node nd : children) {
			nd.trackAutoWR(this);
		}
	}

	@Override
	public boolean getReversePath(@NonNull Node callee, @NonNull List<@NonNull Node> path) {
		// the reverse path search ends at the root
		return true;
	}

	@Override
	public 
	@NonNull List<@NonNull Node> 
	getDirectlyConnectedTo(@Nullable Node callee, @NonNull Node node) {
		assert (children != null) : "Null children in root node " + id;
		assert (children.size() > 0) : "Empty children in root node " + id;
		@NonNull ArrayList<@NonNull Node> res = new ArrayList<@NonNull Node>();
			for (NodeHidden nd : children) {
				// Merges the lists returned by the children, in child order.
				res.addAll(nd.getDirectlyConnectedTo(this, node));
			}
		return res;
	}
}
