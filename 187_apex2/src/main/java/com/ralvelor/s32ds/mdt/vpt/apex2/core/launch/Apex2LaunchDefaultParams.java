/*
 * Default values for Apex2 emit launch parameters: empty output and source paths, a program as the
 * source, kernel and graph emission on, host and test emission off, and fixed folder names for
 * generated graphs, kernels, host code and tests.
 */
package com.ralvelor.s32ds.mdt.vpt.apex2.core.launch;

public class Apex2LaunchDefaultParams
  {
    public static final String DEFAULT_OUTPUT_PATH = "";
    public static final String DEFAULT_SOURCE_PATH = "";
    public static final Apex2SourceType DEFAULT_SOURCE_TYPE = Apex2SourceType.PROGRAM;
    
    public static final boolean DEFAULT_EMIT_HOST = false;
    public static final boolean DEFAULT_EMIT_KERNEL = true;
    public static final boolean DEFAULT_EMIT_GRAPH = true;
    public static final boolean DEFAULT_EMIT_TEST = false;
    public static final String DEFAULT_GRAPH_DIR = "graphs";
    public static final String DEFAULT_KERNEL_DIR = "APU_kernels";
    public static final String DEFAULT_HOST_DIR = "A53_gen";
    public static final String DEFAULT_TEST_DIR = "A53_test";
    /**
     * By default validation is skipped, and its result would be ignored.
     */
    public static final boolean DEFAULT_VALIDATE = false; 
    public static final boolean DEFAULT_IGNORE_VALIDATION_RESULT = true; 
  }
