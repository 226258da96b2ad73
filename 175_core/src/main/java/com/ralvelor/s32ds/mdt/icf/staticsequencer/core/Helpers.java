/*
 * Checks that a buffer's producer exists and is not the buffer itself or a descendant of the
 * buffer. Either failure throws IllegalStateException with a localized message naming the nodes.
 */
package com.ralvelor.s32ds.mdt.icf.staticsequencer.core;

import org.eclipse.osgi.util.NLS;

public class Helpers {

	public static void validateBufferProducer(GraphNode producerNode, GraphNode bufferNode) {
		// A null producer means the producer element has no node in the analysed graph. The buffer
		// node must be non-null because its name goes into the message.
		if (producerNode == null) {
			throw new IllegalStateException(NLS.bind(Messages.Helpers_buffer_producer_is_not_in_path_of_analyze_for_buffer_0, bufferNode.getName()));
		}
		//check loop
		if (bufferNode.isPredecessor(producerNode)) {
			throw new IllegalStateException(NLS.bind(Messages.Helpers_buffers_child_0_cannot_be_producer_of_buffer_1, producerNode.getName(), bufferNode.getName()));
		}
	}
	

}
