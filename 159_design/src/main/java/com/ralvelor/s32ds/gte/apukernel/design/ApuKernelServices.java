/*
 * Query, label and edit helpers for a kernel model. They filter a kernel's ports by port type,
 * build multi-line tooltip text for ports and kernels, run EMF validation on an object and derive
 * unique names for kernels and ports. They also attach a pasted kernel or port to its new
 * container. getKernelToolTip builds on getOutPorts and getInPorts. The paste path builds on
 * createKernelName and createPortName, which read the sibling names through the container link, so
 * that link must be set before naming.
 */
package com.ralvelor.s32ds.gte.apukernel.design;

import com.ralvelor.s32ds.ext.emf.common.util.DiagnosticAttachment;
import com.ralvelor.s32ds.gte.apuflow.ApuUsages;
import com.ralvelor.s32ds.gte.apukernel.ApuKernelInfo;
import com.ralvelor.s32ds.gte.apukernel.ApuKernelPortAttributesInfo;
import com.ralvelor.s32ds.gte.apukernel.ApuKernelPortElementsInfo;
import com.ralvelor.s32ds.gte.apukernel.ApuKernelPortInfo;
import com.ralvelor.s32ds.gte.apukernel.ApuKernelPortInfos;
import com.ralvelor.s32ds.gte.apukernel.ApuKernelPortSpatialDepInfo;
import com.ralvelor.s32ds.gte.apukernel.ApuKernelSource;
import com.ralvelor.s32ds.gte.apukernel.ApuPortType;

import java.util.List;
import java.util.StringJoiner;
import java.util.stream.Collectors;

import org.eclipse.emf.common.util.Diagnostic;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.util.Diagnostician;

public class ApuKernelServices {

	/**
	 * Keeps only ports whose attributes give ATTR_IN, in the kernel's port order. Because equals
	 * is called on the constant, a port with a null type is skipped rather than throwing.
	 */
	public List<ApuKernelPortInfo> getInPorts(ApuKernelInfo info) {
		return info.getPortInfos().stream()
				.filter(portInfo -> ApuPortType.ATTR_IN.equals(portInfo.getPortAttrbutesInfo().getPortType()))
				.collect(Collectors.toList());
	}

	/**
	 * Output counterpart of getInPorts: ATTR_OUT ports in port order, with null types skipped the
	 * same way.
	 */
	public List<ApuKernelPortInfo> getOutPorts(ApuKernelInfo info) {
		return info.getPortInfos().stream()
				.filter(portInfo -> ApuPortType.ATTR_OUT.equals(portInfo.getPortAttrbutesInfo().getPortType()))
				.collect(Collectors.toList());
	}

	/**
	 * Gathers ports across every kernel of the source, kernel by kernel. Unlike getOutPorts,
	 * equals is called on the port type, so a port with a null type throws NullPointerException.
	 */
	public List<ApuKernelPortInfo> getAllOutPorts(ApuKernelSource source) {
		return source.getKernelInfos().stream().flatMap(kernel -> kernel.getPortInfos().stream())
				.filter(kernelInfo -> kernelInfo.getPortAttrbutesInfo().getPortType().equals(ApuPortType.ATTR_OUT))
				.collect(Collectors.toList());
	}

	/**
	 * Input counterpart of getAllOutPorts, with the same behaviour on a null port type.
	 */
	public List<ApuKernelPortInfo> getAllInPorts(ApuKernelSource source) {
		return source.getKernelInfos().stream().flatMap(kernel -> kernel.getPortInfos().stream())
				.filter(kernelInfo -> kernelInfo.getPortAttrbutesInfo().getPortType().equals(ApuPortType.ATTR_IN))
				.collect(Collectors.toList());
	}

	/**
	 * Renders the four dependencies in left, right, top, bottom order; values 1, 2, 0 and 0 give
	 * "sp(1,2,0,0)".
	 */
	private String spatialDepToLable(ApuKernelPortSpatialDepInfo spatialDep) {
		StringBuffer buffer = new StringBuffer();
		buffer.append("sp").append("(").append(spatialDep.getSpatialDepLeft()).append(",")
				.append(spatialDep.getSpatialDepRight()).append(",").append(spatialDep.getSpatialDepTop()).append(",")
				.append(spatialDep.getSpatialDepBottom()).append(")");
		return buffer.toString();
	}

	/**
	 * For example, data type T, e0 sizes 4 and 2 and ek sizes 1 and 1 give "T 4,2 [1,1]".
	 */
	private String eParametrsToLable(ApuKernelPortElementsInfo elements) {
		StringBuffer buffer = new StringBuffer();
		buffer.append(elements.getE0DataType()).append(" ").append(elements.getE0SizeX()).append(",")
				.append(elements.getE0SizeY()).append(" ").append("[").append(elements.getEKSizeX()).append(",")
				.append(elements.getEKSizeY()).append("]");
		return buffer.toString();
	}

	private String attributesToLable(ApuKernelPortAttributesInfo attributes) {
		return ApuKernelPortInfos.getAttributesDefine(attributes);
	}

	/**
	 * Four lines joined by the platform line separator: the name, the element label, the spatial
	 * label and the attribute define text.
	 */
	public String getPortToolTip(ApuKernelPortInfo info) {
		StringBuffer buffer = new StringBuffer();
		buffer.append(info.getName()).append(System.lineSeparator())
				.append(eParametrsToLable(info.getPortElementsInfo())).append(System.lineSeparator())
				.append(spatialDepToLable(info.getPortSpatialDepInfo())).append(System.lineSeparator())
				.append(attributesToLable(info.getPortAttrbutesInfo()));
		return buffer.toString();
	}

	/**
	 * Validates on every call and stores the diagnostic on the object through
	 * DiagnosticAttachment, so it can be read later. Only an overall severity of ERROR gives true;
	 * warnings give false.
	 */
	public Boolean hasError(EObject eObj) {
		Diagnostic diagnostic = Diagnostician.INSTANCE.validate(eObj);
		DiagnosticAttachment.attach(eObj, diagnostic);
		if (diagnostic.getSeverity() == Diagnostic.ERROR) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Ignores its argument and returns true for every object.
	 */
	public boolean cool(EObject eObject) {
		return true;
	}

	/**
	 * Three lines: the kernel name, then comma-joined output port names, then comma-joined input
	 * port names. For example, outputs a and b with no inputs give "K", "a,b" and an empty last
	 * line.
	 */
	public String getKernelToolTip(ApuKernelInfo apuKernelInfo) {

		StringBuilder builder = new StringBuilder();

		builder.append(apuKernelInfo.getName()).append(System.lineSeparator());

		StringJoiner outJoiner = new StringJoiner(",");

		for (ApuKernelPortInfo apuKernelPortInfo : getOutPorts(apuKernelInfo)) {
			outJoiner.add(apuKernelPortInfo.getName());
		}
		builder.append(outJoiner.toString());
		builder.append(System.lineSeparator());

		StringJoiner inJoiner = new StringJoiner(",");

		for (ApuKernelPortInfo apuKernelPortInfo : getInPorts(apuKernelInfo)) {
			inJoiner.add(apuKernelPortInfo.getName());
		}
		builder.append(inJoiner.toString());

		return builder.toString();
	}

	/**
	 * Strips the postfix from the kernel's name and appends a "{0}" placeholder. composeNextName
	 * then picks a name from that pattern and the names of all kernels in the kernel's source, so
	 * the source must already be set.
	 */
	public String createKernelName(ApuKernelInfo kernel) {
		String pattern = new StringBuilder(String.valueOf(ApuUsages.getNameWithoutPostfix(kernel.getName())))
				.append("{0}").toString();

		List<String> list = kernel.getSource().getKernelInfos().stream().map(kernelInfo -> kernelInfo.getName())
				.collect(Collectors.toList());

		return ApuUsages.composeNextName(list, pattern);
	}

	/**
	 * Same scheme as createKernelName, but the siblings are the ports of the port's own kernel, so
	 * the kernel link must be set first.
	 */
	public String createPortName(ApuKernelPortInfo portInfo) {
		String pattern = new StringBuilder(String.valueOf(ApuUsages.getNameWithoutPostfix(portInfo.getName())))
				.append("{0}").toString();
		List<String> list = portInfo.getKernelInfo().getPortInfos().stream().map(ApuKernelPortInfo::getName).collect(Collectors.toList());
		return ApuUsages.composeNextName(list, pattern);
	}

	/**
	 * The context argument takes no part; only the copied element and the container decide the
	 * result.
	 */
	public EObject pasteKernel(EObject context, EObject copiedElement, EObject container) {
		return pasteCopiedElementWithNamePostfix(copiedElement, container);
	}

	/**
	 * Accepts two pairings: a kernel pasted into a source, or a port pasted into a kernel. In each
	 * case the copy is linked to the container, renamed, then added, and the container is
	 * returned.
	 */
	private EObject pasteCopiedElementWithNamePostfix(EObject copiedElement, EObject container) {
		if (container instanceof ApuKernelSource && copiedElement instanceof ApuKernelInfo) {
			ApuKernelSource kernelSource = (ApuKernelSource) container;

			ApuKernelInfo copiedKern = (ApuKernelInfo) copiedElement;
			// Linked before renaming because createKernelName reads the sibling names through this
			// source.
			copiedKern.setSource(kernelSource);
			copiedKern.setName(createKernelName(copiedKern));
			// Added only after renaming, so the new name is chosen against the existing kernels
			// alone.
			kernelSource.getKernelInfos().add(copiedKern);
			return kernelSource;
		}
		if (container instanceof ApuKernelInfo && copiedElement instanceof ApuKernelPortInfo) {
			ApuKernelInfo kernInfo = (ApuKernelInfo) container;

			ApuKernelPortInfo copiedPort = (ApuKernelPortInfo) copiedElement;
			// Same order as for kernels: link, rename against the kernel's existing ports, then
			// add.
			copiedPort.setKernelInfo(kernInfo);
			copiedPort.setName(createPortName(copiedPort));
			kernInfo.getPortInfos().add(copiedPort);
			return kernInfo;
		}

		// Any other pairing changes nothing and returns null.
		return null;
	}

}
