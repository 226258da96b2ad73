/*
 * Repoints kernel proxies from an old plugin model location to the VSDK kernel protocol.
 * resolveProgram and resolveGraph pass every kernel of a program's processes, or of one graph, to
 * replaceOldVsdkUri. Only proxies whose URI contains the s32v234 model path are rewritten, and the
 * new URI is the protocol prefix plus the text after that path.
 */
package com.ralvelor.s32ds.mdt.vpt.apex2.core.converter;

import com.ralvelor.s32ds.ext.emf.ecore.external.ExternalUriProtocol;
import com.ralvelor.s32ds.gte.apugraph.ApuGraph;
import com.ralvelor.s32ds.gte.apugraph.ApuKernel;
import com.ralvelor.s32ds.gte.apuprogram.ApuProgram;

import java.util.Collection;
import java.util.Map;

import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.util.EcoreUtil;

public class Apex2PluginVsdkUriConverter
{
	private static final String APUKERNEL_S32V234_MODEL = "com.ralvelor.s32ds.gte.apukernel.s32v234/model";

	public static void resolveProgram(final ApuProgram program)
	{
		program.getProcesses().stream().flatMap(proc -> proc.getGraph().getKernels().stream()).forEach(k -> replaceOldVsdkUri(k));
	}

	public static void resolveGraph(final ApuGraph graph)
	{
		graph.getKernels().forEach(k -> replaceOldVsdkUri(k));
	}

	@SuppressWarnings("rawtypes")
	public static Object replaceOldVsdkUri(final ApuKernel kernel)
	{

		// Change kernel's kernelInfo
		final InternalEObject internal = (InternalEObject) kernel.getKernelInfo();
		// The kernel info is rewritten before resolveAll so that it resolves against the new URI
		// in the same pass.
		replaceProxy(internal);

		// find all unresolved EObjects
		EcoreUtil.resolveAll(kernel);
		// Proxies that still fail after resolveAll are collected here; the map keys are the
		// unresolved target objects.
		final Map<EObject, Collection<EStructuralFeature.Setting>> map = EcoreUtil.UnresolvedProxyCrossReferencer.find(kernel);
		// change this EObjects
		map.keySet().forEach(unresolved -> {
			replaceProxy((InternalEObject) unresolved);
		});

		// resolve them
		EcoreUtil.resolveAll(kernel.eResource().getResourceSet());

		return null;

	}

	private static void replaceProxy(final InternalEObject internal)
	{
		// Objects that are already loaded are left as they are.
		if (internal.eIsProxy())
		{
			if (internal.eProxyURI().toString().contains(APUKERNEL_S32V234_MODEL)) {
				internal.eSetProxyURI(URI.createURI(getS32protocolUri(internal.eProxyURI())));
			}
		}
	}

	private static String getS32protocolUri(final URI uri)
	{
		final String strUri = uri.toString();
		final int ind = strUri.indexOf(APUKERNEL_S32V234_MODEL);
		// Keeps everything after the first occurrence of the model path. For example,
		// "x/com.ralvelor.s32ds.gte.apukernel.s32v234/model/a/k.apukernel" keeps "/a/k.apukernel",
		// which is appended to the protocol prefix.
		final String postfixPart = strUri.substring(ind + APUKERNEL_S32V234_MODEL.length());

		return ExternalUriProtocol.getProtocol("vsdk_kernels").concat(postfixPart);
	}
}
