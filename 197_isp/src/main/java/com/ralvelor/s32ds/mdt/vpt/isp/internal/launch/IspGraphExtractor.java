/*
 * Finds the IspGraph that owns a given model element by walking EMF containment upward. extract
 * hands the element to doSwitch, which picks the case method matching its type. A graph returns
 * itself, while imports, engines, buffers and FDMA transfers return their direct container when
 * that container is an IspGraph. Ports first hop to their engine and channels to their buffer, so
 * the lookup takes at most two container steps. An element not placed this way yields null rather
 * than an exception.
 */
package com.ralvelor.s32ds.mdt.vpt.isp.internal.launch;

import com.ralvelor.s32ds.gte.isp.Import;
import com.ralvelor.s32ds.gte.isp.IspBuffer;
import com.ralvelor.s32ds.gte.isp.IspChannel;
import com.ralvelor.s32ds.gte.isp.IspDdrBuffer;
import com.ralvelor.s32ds.gte.isp.IspEngine;
import com.ralvelor.s32ds.gte.isp.IspFdmaTransfer;
import com.ralvelor.s32ds.gte.isp.IspGraph;
import com.ralvelor.s32ds.gte.isp.IspIpuEngine;
import com.ralvelor.s32ds.gte.isp.IspMipiEngine;
import com.ralvelor.s32ds.gte.isp.IspOtherEngine;
import com.ralvelor.s32ds.gte.isp.IspPortIn;
import com.ralvelor.s32ds.gte.isp.IspPortOut;
import com.ralvelor.s32ds.gte.isp.IspViuEngine;
import com.ralvelor.s32ds.gte.isp.util.IspSwitch;

import org.eclipse.emf.ecore.EObject;

public class IspGraphExtractor extends IspSwitch<IspGraph> {

    public IspGraph extract(EObject eObject) {
        // A null input returns null here instead of being passed to doSwitch.
        if (eObject == null) {
            return null;
        }
        return doSwitch(eObject);
    }

    @Override
    public IspGraph caseIspGraph(IspGraph object) {
        return object;
    }

    @Override
    public IspGraph caseImport(Import object) {
        return caseIspGraphMember(object);
    }

    @Override
    public IspGraph caseIspEngine(IspEngine object) {
        return caseIspGraphMember(object);
    }

    @Override
    public IspGraph caseIspPortIn(IspPortIn object) {
        if (object == null) {
            return null;
        }
        // A port is resolved through its owning engine; if that engine is null, the chain ends in
        // caseIspGraphMember and gives null.
        IspEngine engine = object.getContainingNode();
        return caseIspEngine(engine);
    }

    @Override
    public IspGraph caseIspPortOut(IspPortOut object) {
        if (object == null) {
            return null;
        }
        IspEngine engine = object.getContainingNode();
        return caseIspEngine(engine);
    }

    @Override
    public IspGraph caseIspIpuEngine(IspIpuEngine object) {
        // Each engine subtype delegates to the engine case, so all engine kinds share one
        // container lookup.
        return caseIspEngine(object);
    }

    @Override
    public IspGraph caseIspMipiEngine(IspMipiEngine object) {
        return caseIspEngine(object);
    }

    @Override
    public IspGraph caseIspOtherEngine(IspOtherEngine object) {
        return caseIspEngine(object);
    }

    @Override
    public IspGraph caseIspViuEngine(IspViuEngine object) {
        return caseIspEngine(object);
    }

    @Override
    public IspGraph caseIspBuffer(IspBuffer object) {
        return caseIspGraphMember(object);
    }

    @Override
    public IspGraph caseIspDdrBuffer(IspDdrBuffer object) {
        // The DDR buffer delegates to the general buffer case, so its owning graph is found the
        // same way.
        return caseIspBuffer(object);
    }

    @Override
    public IspGraph caseIspChannel(IspChannel object) {
        return caseIspBufferMember(object);
    }

    @Override
    public IspGraph caseIspFdmaTransfer(IspFdmaTransfer object) {
        return caseIspGraphMember(object);
    }

    private static IspGraph caseIspGraphMember(EObject object) {
        if (object == null) {
            return null;
        }
        // Only the direct container counts: an element held by anything other than a graph gives
        // null, with no search further up.
        EObject eContainer = object.eContainer();
        if (eContainer instanceof IspGraph) {
            return (IspGraph) eContainer;
        }
        return null;
    }

    private IspGraph caseIspBufferMember(EObject object) {
        if (object == null) {
            return null;
        }
        EObject eContainer = object.eContainer();
        // A channel counts only when a buffer holds it directly, and that buffer must in turn sit
        // directly in a graph.
        if (eContainer instanceof IspBuffer) {
            IspBuffer buffer = (IspBuffer) eContainer;
            return caseIspBuffer(buffer);
        }
        return null;
    }
}
