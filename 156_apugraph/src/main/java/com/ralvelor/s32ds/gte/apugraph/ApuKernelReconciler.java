/*
 * Keeps an ApuKernel's input and output ports in step with its kernel info, as an EMF adapter.
 * When the kernel reports a change of feature 2, graphChanged moves this adapter from the old info
 * to the new one and reconciles the ports against the new info. When an info this adapter is
 * attached to reports a change of feature 3, kernelPortInfosChanged reconciles the target kernel's
 * ports against that info's port infos. setTarget keeps the kernel as the target, so both paths
 * work on the same kernel.
 */
package com.ralvelor.s32ds.gte.apugraph;

import com.ralvelor.s32ds.gte.apukernel.ApuKernelInfo;
import com.ralvelor.s32ds.gte.apukernel.ApuKernelPortInfo;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.Notifier;
import org.eclipse.emf.common.notify.impl.AdapterImpl;
import org.eclipse.emf.common.util.EList;

public class ApuKernelReconciler extends AdapterImpl 
{    
    @Override
    public void notifyChanged(Notification msg)
    {     
        // A null message, or one without a notifier, is ignored before any casting or feature
        // lookup.
        if (msg == null || msg.getNotifier() == null)
            return;

        Object notifier = msg.getNotifier();
        
        if (notifier instanceof ApuKernel) {            
            ApuKernel kernel = (ApuKernel)notifier;
            
            int featureID = msg.getFeatureID(ApuKernel.class);
            switch (featureID) 
            {
                // kernel info feature
                case 2:
                    graphChanged(kernel, msg);
                    break;
            }
        }
        
        if (notifier instanceof ApuKernelInfo) {            
            ApuKernelInfo graph = (ApuKernelInfo)notifier;
            
            int featureID = msg.getFeatureID(ApuKernelInfo.class);
            switch (featureID) 
            {
                // port infos feature
                case 3:
                    kernelPortInfosChanged(graph, msg);
                    break;
            }
        }

        super.notifyChanged(msg);
        
    }
    
    @Override
    public void setTarget(Notifier newTarget)
    {
        // Adding this reconciler to its kernel's info would make the info the target; the kernel
        // stays the target, as kernelPortInfosChanged reconciles that kernel's ports.
        if (newTarget == null || newTarget instanceof ApuKernel)
            super.setTarget(newTarget);
    }
    
    /**
     * The adapter leaves the old info before joining the new one, so a replaced info no longer
     * triggers reconciliation of this kernel. With a null new value only the detach happens, and
     * the ports stay as they were.
     */
    protected void graphChanged(ApuKernel kernel, Notification msg) 
    {
        Object oldValue = msg.getOldValue();
        if (oldValue instanceof ApuKernelInfo) {
            ApuKernelInfo oldKernelInfo = (ApuKernelInfo)oldValue;
            oldKernelInfo.eAdapters().remove(this);
        }
        
        Object newValue = msg.getNewValue();
        if (newValue instanceof ApuKernelInfo) {
            ApuKernelInfo newKernelInfo = (ApuKernelInfo)newValue;
            newKernelInfo.eAdapters().add(this);

            ApuKernelsReconcileUtil.reconcilePorts(kernel, newKernelInfo.getPortInfos());
        }
    }
    
    /**
     * The port infos come from the info that sent the change, but the kernel comes from the
     * target. If the adapter was never attached to a kernel, nothing is reconciled.
     */
    protected void kernelPortInfosChanged(ApuKernelInfo kernelInfo, Notification msg) 
    {
        // get affected ApuKernel instance
        if (getTarget() instanceof ApuKernel == false)
            return;
        ApuKernel kernel = (ApuKernel)getTarget();

        // Get modified port infos
        EList<ApuKernelPortInfo> graphSinks = kernelInfo.getPortInfos();

        // Reconcile ports
        ApuKernelsReconcileUtil.reconcilePorts(kernel, graphSinks);
        
    }
}
