/*
 * Orders contents so that each one follows the contents whose producers feed its inputs. findLinks
 * first maps each content to those producer contents, and the public method then walks the input
 * in order. It appends link-free contents directly and resolves the rest depth-first through
 * resolveDependency. That recursion shrinks the shared link lists as dependencies are placed and
 * throws a CoreException on a cycle.
 */
package com.ralvelor.s32ds.gte.apuflow;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

/**
 *
 * This class will "flatten" the APU dependency graph into a linear list while
 * accounting for dependencies.
 *
 */
public final class ApuFlowResolver {

	private static final String pluginID = "com.ralvelor.s32ds.gte.apuflow"; //$NON-NLS-1$

	private ApuFlowResolver() {
		// intentionally empty
	}

	/**
	 * Will order a list of APU content object to corresponds with the dependency order
	 */
	public static List<ApuContent> getApuContentsOrder(Collection<ApuContent> apuContents) throws CoreException {
		// An emptied list here means every producer of that content is already in orderedContent,
		// because resolveDependency removes links once they are placed.
		Map<ApuContent, List<ApuContent>> apuContentWhithLinks = new HashMap<>();
		List<ApuContent> orderedContent = new ArrayList<>();
		// find the dependencies
		findLinks(apuContents, apuContentWhithLinks);
		for (ApuContent apuContent : apuContents) {

			// The contains check stops a content that was already placed as someone's dependency
			// from being appended a second time.
			if (apuContentWhithLinks.get(apuContent).isEmpty()) {
				if (!orderedContent.contains(apuContent)) {
					orderedContent.add(apuContent);
				}
			} else {
				resolveDependency(apuContent, new ArrayList<ApuContent>(), apuContentWhithLinks, orderedContent, null);
			}
		}
		return orderedContent;
	}

	private static void findLinks(Collection<ApuContent> apuContents,
			Map<ApuContent, List<ApuContent>> apuContentWhithLinks) {
		for (ApuContent apuContent : apuContents) {
			List<ApuContent> links = new ArrayList<>();
			for (ApuConsumer apuConsumer : apuContent.getInputs()) {
				apuConsumer.getProducer();
				ApuNode node = apuConsumer.getProducer().getNode();
				// Producers whose node is not an ApuContent, for example one on a container, add
				// no ordering constraint.
				if (node instanceof ApuContent) {
					links.add((ApuContent) node);
				}
			}
			apuContentWhithLinks.put(apuContent, links);
		}
	}

	private static void resolveDependency(ApuContent target, List<ApuContent> trace,
			Map<ApuContent, List<ApuContent>> apuContentWhithLinks, List<ApuContent> orderedContent,
			Iterator<ApuContent> parentLinks) throws CoreException {
		// trace holds the chain of contents entered from the top call; reaching the target again
		// means a cycle, reported with ERROR status.
		if (trace.contains(target)) {
			IStatus error = new Status(IStatus.ERROR, pluginID, "Cyclic dependency"); //$NON-NLS-1$
			throw new CoreException(error);

		} else {
			trace.add(target);
			List<ApuContent> list = apuContentWhithLinks.get(target);
			Iterator<ApuContent> iterator = list.iterator();
			// Placed leaves lose their link, unplaced leaves are appended then unlinked, and other
			// links recurse with this iterator so the child can unlink itself here once placed.
			while (iterator.hasNext()) {
				ApuContent apuContent = iterator.next();
				if (apuContentWhithLinks.get(apuContent).isEmpty() && orderedContent.contains(apuContent)) {
					iterator.remove();

				} else if (apuContentWhithLinks.get(apuContent).isEmpty() && !orderedContent.contains(apuContent)) {
					orderedContent.add(apuContent);
					iterator.remove();

				} else {
					resolveDependency(apuContent, trace, apuContentWhithLinks, orderedContent, iterator);
				}
			}
			// Example: A fed by B, B fed by C, C unfed: resolving A places C, then B, then A.
			// parentLinks.remove() drops the target through the caller's live iterator.
			if (list.isEmpty() && !orderedContent.contains(target)) {
				orderedContent.add(target);
				if (parentLinks != null) {
					parentLinks.remove();
				}
			}
		}
	}

}
