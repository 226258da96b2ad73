/*
 * Declares no members, only merging IID, IUIName, IAvailable, IEnabled, IDescription and IOptions
 * into one type.
 */
package com.ralvelor.swtools.periphs.model.data.setting;

import com.ralvelor.swtools.resourcetables.model.data.setting.IID;

public interface IBaseModel extends IID, IUIName, IAvailable, IEnabled, IDescription, IOptions {

}
