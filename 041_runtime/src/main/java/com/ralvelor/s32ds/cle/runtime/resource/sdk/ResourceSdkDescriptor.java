package com.ralvelor.s32ds.cle.runtime.resource.sdk;

import com.ralvelor.s32ds.ext.rcp.registry.ReferenceDescriptor;

/**
 * Resource sdk descriptor that describes the connection between a resource and
 * the sdk that references it.
 *
 */
public interface ResourceSdkDescriptor extends ReferenceDescriptor {
  /**
   * Getter for the resource identifier
   */
  String getResourceId();

  /**
   * Getter for the SDK identifier
   */
  String getSdkId();

  /**
   * Getter for the toolchain identifier
   */
  String getToolChainId();

  /**
   * Getter for the kind
   */
  ResourceSdkKind getKind();

  /**
   * Getter for the copy
   */
  boolean isCopy();

  /**
   * Getter for rename
   */
  String getRenameTo();

  /**
   * Getter for the destination path
   */
  String getCopyToProjectPath();
}
