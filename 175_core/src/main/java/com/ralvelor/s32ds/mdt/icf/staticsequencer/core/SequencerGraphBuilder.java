/*
 * Turns an EObject graph into GraphNode objects, starting from a heartbeat element and asking
 * SequencerSupport switches for each element's children, beat divider and start. build first walks
 * the graph breadth first, giving each reachable element one node and its parent links, then
 * assigns beat divider and start variables. Node ids follow discovery order, with the root at 0.
 * Any exception is returned as an error RootGraphNode rather than thrown.
 */
package com.ralvelor.s32ds.mdt.icf.staticsequencer.core;

import com.ralvelor.s32ds.mdt.icf.staticsequencer.core.ast.AstVariable;
import com.ralvelor.s32ds.mdt.icf.staticsequencer.core.ast.NodeVariable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.util.Switch;

/**
 * Builds static sequence from ICF graph
 *
 */
public class SequencerGraphBuilder {

	public static RootGraphNode buildGraphSequencer(EObject heartBeat, SequencerSupport sequencerSupport) {
		if (heartBeat == null) {
			throw new IllegalArgumentException("Argument heartBeat is null.");
		}
		return new SequencerGraphBuilder(heartBeat, sequencerSupport).build();
	}

	private final EObject root;
	private final SequencerSupport sequencerSupport;
	/**
	 * Next node id, incremented once for each node created.
	 */
	private int counter = 0;

	public SequencerGraphBuilder(EObject root, SequencerSupport sequencerSupport) {
		this.root = root;
		this.sequencerSupport = sequencerSupport;
	}

	/**
	 * same node may be associated with different data
	 */
	public RootGraphNode build() {
		try {
			Map<EObject, GraphNode> map = new HashMap<>();
			RootGraphNode rootNode = new RootGraphNode(counter++, root, map, sequencerSupport.getNameFunction());
			// The root is registered before the walk so that an edge back to it reuses rootNode
			// instead of creating a second node.
			map.put(root, rootNode);
			List<GraphNode> processingList = new ArrayList<>();
			processingList.add(rootNode);
			buildGraph(processingList, map);
			setupStaticData(rootNode);
			return rootNode;
		} catch (Exception e) {
			// Uses toString when the message is null, so the error node always carries text.
			return new RootGraphNode(e.getMessage() != null ? e.getMessage() : e.toString());
		}
	}

	public static String getStructure(RootGraphNode root) {

		String prefix = "";
		StringBuilder sb = new StringBuilder();
		printStructure(sb, prefix, root.getNodes(), root);
		return sb.toString();
	}

	private static void printStructure(StringBuilder sb, String prefix, Collection<GraphNode> nodes, GraphNode root) {

		sb.append(prefix).append(root.getName()).append(":").append("\n");
		sb.append(prefix).append("\tbeatDiv=").append(root.getBeatDiv()).append("\n");
		sb.append(prefix).append("\tstart=").append(root.getStart()).append("\n");

		for (GraphNode node : nodes) {
			if (node.getParents().contains(root)) {
				// A node with several parents is printed once under each of them.
				printStructure(sb, prefix + "\t", nodes, node);
			}
		}

	}

	private void setupStaticData(RootGraphNode rootNode) {

		Switch<AstVariable> beatDivSwitch = sequencerSupport.getBeatDivSwitch(rootNode);
		Switch<AstVariable> rootBeatDivSwitch = sequencerSupport.getRootBeatDivSwitch(rootNode);
		Switch<AstVariable> startSwitch = sequencerSupport.getStartSwitch(rootNode);

		for (GraphNode graphNode : rootNode.getNodes()) {
			EObject element = graphNode.element;

			// The root gets its divider from the root switch and a start fixed at 0.
			if (graphNode instanceof RootGraphNode) {
				AstVariable beatDiv = rootBeatDivSwitch.doSwitch(element);
				graphNode.setBeatDiv(beatDiv);
				graphNode.setStart(NodeVariable.createStart(rootNode, 0));
			} else {
				AstVariable beatDiv = beatDivSwitch.doSwitch(element);
				graphNode.setBeatDiv(beatDiv);
				AstVariable start = startSwitch.doSwitch(element);
				graphNode.setStart(start);
			}
		}
	}
	
	private void buildGraph(List<GraphNode> processingList, Map<EObject, GraphNode> map) {
		
		//bfs to find loops
		Switch<Collection<EObject>> childrenSwitch = sequencerSupport.getChildrenSwitch();

		List<GraphNode> nextProcessing = new ArrayList<>();
		// Each pass handles one depth level. For example, root A has children B and C, and B
		// points to C: the first pass creates B as 1 and C as 2. The B pass then finds C in the
		// map, links it to B and adds nothing, so the loop ends.
		while (!processingList.isEmpty()) {
			for (GraphNode treeNode : processingList) {
				Collection<EObject> allChildren = childrenSwitch.doSwitch(treeNode.element);
				for (EObject childElement : allChildren) {
					//null returned for buffer when no port producer
					//non-null source port where target engine data not found
					//non-null source engine 
					//TODO add validation for empty references
					if (childElement == null) {
						continue;
					}
					GraphNode childGraphNode = map.get(childElement);
					// The map lookup keeps one node per element, so an element reached along
					// several paths gains parents, not duplicates.
					if (childGraphNode == null) {
						childGraphNode = new GraphNode(counter++, childElement, sequencerSupport.getNameFunction());
						nextProcessing.add(childGraphNode);
						map.put(childElement, childGraphNode);
					}
					if (!childGraphNode.isPredecessor(treeNode)) {
						childGraphNode.addParent(treeNode);
					}
				}
			}
			// New nodes go only to nextProcessing, so processingList is never changed while it is
			// being iterated.
			processingList.clear();
			processingList.addAll(nextProcessing);
			nextProcessing.clear();
		}
	}
	
}
