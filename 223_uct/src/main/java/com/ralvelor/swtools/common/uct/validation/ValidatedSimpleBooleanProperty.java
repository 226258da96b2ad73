package com.ralvelor.swtools.common.uct.validation;

import javafx.beans.property.SimpleBooleanProperty;

/**
 * SimpleBooleanProperty extended by the implementation of IProblemSource
 */
public class ValidatedSimpleBooleanProperty extends SimpleBooleanProperty implements IProblemSource
{

}
