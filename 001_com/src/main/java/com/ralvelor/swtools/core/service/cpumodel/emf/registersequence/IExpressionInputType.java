package com.ralvelor.swtools.core.service.cpumodel.emf.registersequence;

/** InputType element
**/

public interface IExpressionInputType extends IExpressionNodeType
{

} // InputType
