package com.ralvelor.s32ds.cle.vpt.acf;

import java.util.Map;

/**
 * Makefile generator used for building ACF artifacts
 */
public class ACFMakefileGenerator
{
  /** Main block header of comments for the generate Makefile */
  private static final String HEADER = "################################################################################";

  /** Newline */
  private static final String NEWLINE = System.getProperty("line.separator");

  /** White space token */
  private static final String WHITESPACE = " ";

  /** Tab token */
  private static final String TAB = "\t";

  /** Colon token */
  private static final String COLON = ":";

  /** G++ compiler binary */
  private static final String CX = "g++";

  /** G++ linker binary */
  private static final String LD = "g++";

  /** Include option */
  private static final String I_INCLUDE = "-I\"$(VSDK_DIR)/include\"";

  /** Include option for libacf offline file*/
  private static final String I_ACF_OFFLINE = "-I\"$(VSDK_DIR)/libs/apex/acf_offline/include\"";

  /** Include option for kernel file*/
  private static final String I_USER = "-I\"../APU_kernels\"";

  /** C++ compiler options */
  private static final String CXX_OPTS = "-std=c++11 -D_GLIBCXX_USE_CXX11_ABI=0 -include" + "apu2_kernel_db_lib.h" + " -Wall -c -fmessage-length=0 -MMD";

  /** Linker library for ACF for Windows*/
  private static final String L_ACF_OFFLINE_PATH_WINDOWS = "-L\"$(VSDK_DIR)/libs/apex/acf_offline/build-x86-gnu-windows-d\"";

  /** Linker library for ACF for Linux*/
  private static final String L_ACF_OFFLINE_PATH_LINUX = "-L\"$(VSDK_DIR)/libs/apex/acf_offline/build-x86-gnu-linux-d\"";

  /** Linker library for ACF*/
  private static final String L_ACF_OFFLINE = "-lacf_offline";

  /** Graphs directory (as macro) */
  private static final String GRAPHS_DIR_VAR =  "$(GRAPHS_DIR)";

  /** ACF source path (as macro) */
  private static final String ACF_SRC_PATH = "../" + ACFMakefileGenerator.ACF_DIR_VAR + "/";

  /** ACF directory (as macro) */
  private static final String ACF_DIR_VAR = "$(ACF_DIR)";

  /**
   * Populate Makefile
   *
   * @param variables Makefile variables
   * @return Makefile content
   */
  public static CharSequence populateMakefile(Map<String, String> variables, String graphsDirectory, String acfDirectory, String vsdkDirectory, String acfSourceSignature)
  {
    StringBuilder sb = new StringBuilder();

    // Header
    sb.append(addHeader());

    // Add macros
    sb.append(addMacros(graphsDirectory, acfDirectory, vsdkDirectory));

    // Add ACF rules
    sb.append(addACFRules(acfSourceSignature));

    return sb;
  }

  /**
   * Add Makefile header
   *
   * @return Add header
   */
  private static CharSequence addHeader()
  {
    StringBuilder sb = new StringBuilder();
    sb.append(HEADER + NEWLINE);
    sb.append("# Automatically-generated file. Do not edit!" + NEWLINE);
    sb.append(HEADER + NEWLINE + NEWLINE);

    return sb;
  }

  /**
   * Add Makefile macros
   *
   * @return Makefile macros
   */
  private static Object addMacros(String graphs, String acf, String vsdk)
  {
    StringBuilder sb = new StringBuilder();
    sb.append("ECHO = @echo" + NEWLINE);
    sb.append("RM := rm -rf" + NEWLINE);
    sb.append("CD := cd" + NEWLINE + NEWLINE);
    sb.append("CURRENT_DIR := $(notdir $(shell pwd))" + NEWLINE);
    sb.append("GRAPHS_DIR := " + graphs + NEWLINE);
    sb.append("ACF_DIR := " + acf + NEWLINE);
    sb.append("VSDK_DIR := " + vsdk + NEWLINE + NEWLINE);
    sb.append("-include ../makefile.acf.init" + NEWLINE + NEWLINE);

    return sb;
  }

  /**
   * Add ACF rules
   *
   * @return ACF rules
   */
  private static Object addACFRules(String sourceSignature)
  {
    /** ACF source name */
    String acfSrcName = sourceSignature + ".cpp";
    /** ACF objet name */
    String acfObjName = sourceSignature + ".o";
    /** ACF dependency name */
    String acfDepName = sourceSignature + ".d";

    StringBuilder sb = new StringBuilder();
    sb.append("GRAPHS := $(patsubst %" + acfSrcName + ",%, $(notdir $(wildcard" + WHITESPACE + ACF_SRC_PATH + "*" + acfSrcName + ")))"
        + NEWLINE + NEWLINE);
    sb.append("CX := " + CX + NEWLINE);
    sb.append("LD := " + LD + NEWLINE);
    sb.append("CXX_INCS += " + I_INCLUDE + WHITESPACE + I_ACF_OFFLINE + WHITESPACE + I_USER + NEWLINE);
    sb.append("CXX_OPTS := " + CXX_OPTS + NEWLINE);
    String os = System.getProperty("os.name").toLowerCase();
    sb.append("LD_OPTS := " + ((os.contains("win")) ? L_ACF_OFFLINE_PATH_WINDOWS : L_ACF_OFFLINE_PATH_LINUX) + NEWLINE);
    sb.append("ACF_LIBS := " + L_ACF_OFFLINE + NEWLINE);
    sb.append("UP_CASE_GRAPHS := $(shell echo $(GRAPHS) | tr '[:lower:]' '[:upper:]')" + NEWLINE);
    sb.append("ACF_MKDBSTUBS := $(foreach graph,$(UP_CASE_GRAPHS),../" + GRAPHS_DIR_VAR + "/$(graph)__MKDBstub.cpp)" + NEWLINE);
    sb.append("ACF_NATIVEKERNELS := " + "$(foreach graph,$(UP_CASE_GRAPHS),../" + GRAPHS_DIR_VAR + "/$(graph)" + "_nativekernel.hpp)" + NEWLINE);
    sb.append("ACF_CPPS := $(foreach graph,$(UP_CASE_GRAPHS),../" + GRAPHS_DIR_VAR + "/$(graph).cpp)" + NEWLINE);
    sb.append("ACF_HPPS := $(foreach graph,$(UP_CASE_GRAPHS),../" + GRAPHS_DIR_VAR + "/$(graph).hpp)" + NEWLINE);
    sb.append("ACF_TXTS := $(foreach graph,$(UP_CASE_GRAPHS),../" + GRAPHS_DIR_VAR + "/$(graph)" + "_analysis_log.txt)" + NEWLINE);
    sb.append("ACF_TARGETS := $(foreach graph,$(GRAPHS),$(graph).exe)" + NEWLINE);
    sb.append("ACF_TARGETS += $(ACF_MKDBSTUBS) $(ACF_NATIVEKERNELS) $(ACF_CPPS) $(ACF_HPPS) $(ACF_TXTS)" + NEWLINE + NEWLINE);
    sb.append("define acf_rules" + NEWLINE);
    sb.append("ACF_OBJS += $(ACF_DIR)/$(1)" + acfObjName + NEWLINE);
    sb.append("ACF_DEPS += $(ACF_DIR)/$(1)" + acfDepName + NEWLINE + NEWLINE);

    // Compile target
    sb.append("$(ACF_DIR)/$(1)" + acfObjName + COLON + WHITESPACE + "../" + ACF_DIR_VAR + "/" + "$(1)" + acfSrcName + NEWLINE);
    sb.append(TAB + "$(ECHO) ' '" + NEWLINE);
    sb.append(TAB + "$(ECHO) 'Building file: ../$(ACF_DIR)/$(1)" + acfSrcName + "'" + NEWLINE);
    sb.append(TAB + "$(ECHO) 'Invoking: Cross G++ Compiler'" + NEWLINE);
    sb.append(TAB + "$(CX) $(CXX_OPTS) $(CXX_INCS) -o $(ACF_DIR)/$(1)" + acfObjName + WHITESPACE + "../" + ACF_DIR_VAR + "/" + "$(1)" + acfSrcName
        + NEWLINE);
    sb.append(TAB + "$(ECHO) 'Finished building: ../$(ACF_DIR)/$(1)" + acfSrcName + "'" + NEWLINE + NEWLINE);

    // Link target
    sb.append("$(1).exe: $(ACF_DIR)/$(1)" + acfObjName + NEWLINE);
    sb.append(TAB + "$(ECHO) ' '" + NEWLINE);
    sb.append(TAB + "$(ECHO) 'Building target: $(1).exe'" + NEWLINE);
    sb.append(TAB + "$(ECHO) 'Invoking: Cross G++ Linker'" + NEWLINE);
    sb.append(TAB + "$(LD) $(LD_OPTS) -o $(1).exe $(ACF_DIR)/$(1)" + acfObjName + WHITESPACE + "$(ACF_LIBS)" + NEWLINE);
    sb.append(TAB + "$(ECHO) 'Finished building target: $(1).exe'" + NEWLINE + NEWLINE);

    // Run executable (for stub target)
    sb.append("../$(GRAPHS_DIR)/$(shell echo $(1) | tr '[:lower:]' '[:upper:]')__MKDBstub.cpp: $(1).exe" + NEWLINE);
    sb.append(TAB + "$(ECHO) ' '" + NEWLINE);
    sb.append(TAB + "$(ECHO) 'Executing ACF resolver: $(1)'" + NEWLINE);
    sb.append(TAB + "$(CD) ../$(GRAPHS_DIR) && ../../$(CURRENT_DIR)/$(1)" + ".exe" + " && $(CD)" + WHITESPACE + "-" + NEWLINE + NEWLINE);

    // Run executable (for native kernel target)
    sb.append(
        "../$(GRAPHS_DIR)/$(shell echo $(1) | tr '[:lower:]' '[:upper:]')" + "_nativekernel.hpp: $(1).exe" + NEWLINE);
    sb.append(TAB + "$(ECHO) ' '" + NEWLINE);
    sb.append(TAB + "$(ECHO) 'Executing ACF resolver: $(1)'" + NEWLINE);
    sb.append(TAB + "$(CD) ../$(GRAPHS_DIR) && ../../$(CURRENT_DIR)/$(1)" + ".exe" + " && $(CD)" + WHITESPACE + "-" + NEWLINE + NEWLINE);

    // Run executable (for cpp target)
    sb.append("../$(GRAPHS_DIR)/$(shell echo $(1) | tr '[:lower:]' '[:upper:]').cpp: $(1).exe" + NEWLINE);
    sb.append(TAB + "$(ECHO) ' '" + NEWLINE);
    sb.append(TAB + "$(ECHO) 'Executing ACF resolver: $(1)'" + NEWLINE);
    sb.append(TAB + "$(CD) ../$(GRAPHS_DIR) && ../../$(CURRENT_DIR)/$(1)" + ".exe" + " && $(CD)" + WHITESPACE + "-" + NEWLINE + NEWLINE);

    // Run executable (for hpp target)
    sb.append("../$(GRAPHS_DIR)/$(shell echo $(1) | tr '[:lower:]' '[:upper:]').hpp: $(1).exe" + NEWLINE);
    sb.append(TAB + "$(ECHO) ' '" + NEWLINE);
    sb.append(TAB + "$(ECHO) 'Executing ACF resolver: $(1)'" + NEWLINE);
    sb.append(TAB + "$(CD) ../$(GRAPHS_DIR) && ../../$(CURRENT_DIR)/$(1)" + ".exe" + " && $(CD)" + WHITESPACE + "-" + NEWLINE + NEWLINE);

    // Run executable (for txt target)
    sb.append(
        "../$(GRAPHS_DIR)/$(shell echo $(1) | tr '[:lower:]' '[:upper:]')" + "_analysis_log.txt: $(1).exe" + NEWLINE);
    sb.append(TAB + "$(ECHO) ' '" + NEWLINE);
    sb.append(TAB + "$(ECHO) 'Executing ACF resolver: $(1)'" + NEWLINE);
    sb.append(TAB + "$(CD) ../$(GRAPHS_DIR) && ../../$(CURRENT_DIR)/$(1)" + ".exe" + " && $(CD)" + WHITESPACE + "-" + NEWLINE);

    sb.append("endef" + NEWLINE + NEWLINE);
    sb.append("$(foreach graph,$(GRAPHS),$(eval $(call acf_rules,$(graph))))" + NEWLINE + NEWLINE);
    sb.append("-include $(ACF_DEPS)" + NEWLINE + NEWLINE);
    sb.append("all: $(ACF_TARGETS)" + NEWLINE);
    sb.append(TAB + "$(ECHO) ' '" + NEWLINE + NEWLINE);
    sb.append("clean-acf-outputs:" + NEWLINE);
    sb.append(TAB + "-$(RM) $(ACF_MKDBSTUBS) $(ACF_NATIVEKERNELS) $(ACF_CPPS)" + " $(ACF_HPPS) $(ACF_TXTS)" + NEWLINE + NEWLINE);
    sb.append("clean:" + NEWLINE);
    sb.append(TAB + "-$(RM) $(ACF_DEPS) $(ACF_OBJS) $(ACF_TARGETS)" + NEWLINE + NEWLINE);
    sb.append(".PHONY: all clean clean-acf-outputs" + NEWLINE);

    return sb;
  }
}
