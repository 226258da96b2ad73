package com.ralvelor.swtools.core.items;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.text.UtilsText;

/**
 * This class handles information about errors assigned to particular enumeration values.
 * Each entry has entry index and error text, enumeration index is num value of enumeration or index in it's list. 
 * Error type is: none(0), error stored, warning stored, allocated
 *
 */
public class EnumerationValueError {
    @NonNull
	public static final String TYPE_NONE = "NONE"; //$NON-NLS-1$
  @NonNull
	public static final String TYPE_ERROR = "ERROR"; //$NON-NLS-1$
  @NonNull
	public static final String TYPE_WARNING = "WARNING"; //$NON-NLS-1$
  @NonNull
	public static final String TYPE_ALLOCATED = "ALLOCATED"; //$NON-NLS-1$
  
  public static final int NONE = 0;
  public static final int ERROR = 1;
  public static final int WARNING = 2;
  public static final int ALLOCATED = 3;
  
  
  /**
   * Order must follow NONE, ERROR, WARNING, ALLOCATED (0 to 3). getTypeStr indexes this array by
   * the numeric type, and setTypeStr stores the found position as the type.
   */
  @NonNull
	public static final String[] TYPE_ARRAY = {TYPE_NONE, TYPE_ERROR, TYPE_WARNING, TYPE_ALLOCATED};
  
	/**
	 * Stays -1 until setIndex is called.
	 */
	private int index = -1;
	private int type = NONE;
	private String msg = ""; //$NON-NLS-1$
  private String value = ""; //$NON-NLS-1$
  
  /**
   * Get error type.
   *
   * @return type
   */
  public int getType() {
      return type;
  }
  /**
   * Set type (0 - none, 1 - error, 2 - warning, 3 - allocated).
   *
   * @param type type
   */
  public void setType(int type) {
  	// Values of 3 or more collapse to ALLOCATED, e.g. 7 becomes 3. Negative values are stored
  	// unchanged.
  	if (type >= 3) this.type = 3;
  	else this.type = type;
  }
  /**
   * Get index of option in enumeration list.
   *
   * @return index
   */
  public int getIndex() {
    return index;
  }
  /**
   * Set the index of option in enumeration list.
   *
   * @param index the index
   */
  public void setIndex(int index) {
    this.index = index;
  }
  /**
   * Get message.
   *
   * @return msg
   */
  public String getMsg() {
    // A null set through setMsg reads back as an empty string. getValue has no such fallback.
    return msg == null ? "" : msg; //$NON-NLS-1$
  }
  /**
   * Set field - message.
   *
   * @param msg message to store
   */
  public void setMsg(String msg) {
    this.msg = msg;
  }
  /**
   * Set type (none, error, warning, allocated - string value).
   *
   * @param type type
   */
  public void setTypeStr(String type) {
  	this.type = UtilsText.indexOfString(TYPE_ARRAY, type);
  	// An unmatched name gives -1, which is not a valid TYPE_ARRAY position, so the type falls back
  	// to NONE.
  	if (this.type == -1)
  		this.type = NONE;
  }
  /**
   * Get type of error.
   *
   * @return type
   */
  public String getTypeStr() {
  	return TYPE_ARRAY[type];
  }
  /**
   * Set value.
   *
   * @param value value
   */
  public void setValue(String value) {
  	this.value = value;
  }
  /**
   * Get value.
   *
   * @return value
   */
  public String getValue() {
  	return this.value;
  }
}
