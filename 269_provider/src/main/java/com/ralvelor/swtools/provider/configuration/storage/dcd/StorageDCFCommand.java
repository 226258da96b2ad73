package com.ralvelor.swtools.provider.configuration.storage.dcd;

import com.ralvelor.swtools.provider.configuration.storage.dcdx.StorageDCDxCommand;

/** Command group for the DCDx utility. For the moment this is empty except for the inherited common attributes. */
public class StorageDCFCommand extends StorageDCDxCommand {


}
