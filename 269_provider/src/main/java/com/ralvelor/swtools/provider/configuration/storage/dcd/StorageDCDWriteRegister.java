/*
 * A write_register element made only of the shared register attributes.
 */
package com.ralvelor.swtools.provider.configuration.storage.dcd;

import org.simpleframework.xml.Root;

@Root(name="write_register",strict = false)
public class StorageDCDWriteRegister extends StorageDCDRegsCommonAttributes {

}
