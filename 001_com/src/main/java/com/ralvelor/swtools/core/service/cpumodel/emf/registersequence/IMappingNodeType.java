package com.ralvelor.swtools.core.service.cpumodel.emf.registersequence;

/** MappingNodeType element
**/

public interface IMappingNodeType extends IExpressionNodeType
{

} // MappingNodeType
