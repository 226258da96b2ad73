/*
 * Declares a named kernel port that combines the ApuUsage and ApuPort contracts, holds a settable
 * ApuKernelPortInfo descriptor and reports its owning ApuKernel.
 */
package com.ralvelor.s32ds.gte.apugraph;

import com.ralvelor.s32ds.gte.apuflow.ApuPort;
import com.ralvelor.s32ds.gte.apuflow.ApuUsage;
import com.ralvelor.s32ds.gte.apukernel.ApuKernelPortInfo;

public interface ApuKernelPort extends ApuUsage, ApuPort
{
    String getName();
    void setName(String value);
    
    ApuKernelPortInfo getPortInfo();
    void setPortInfo(ApuKernelPortInfo value);
    
    ApuKernel getKernel();
}
