/*
 * Engine subtype with an IspTypeIpu engine type, plus a processing-step count, parameters and a
 * kernel, all three held as strings.
 */
package com.ralvelor.s32ds.gte.isp;

public interface IspIpuEngine extends IspEngine {

	IspTypeIpu getEngineType();

	void setEngineType(IspTypeIpu value);

	String getNrProcessingSteps();

	void setNrProcessingSteps(String value);

	String getParameters();

	void setParameters(String value);

	String getKernel();

	void setKernel(String value);
}
