package com.ralvelor.s32ds.cle.runtime.sdk.registry;

/**
 * Types of SDKs; the SDKs of one type are written out together.
 * No caller names a type yet, so no constant is declared.
 */
public enum SdkType {
}
