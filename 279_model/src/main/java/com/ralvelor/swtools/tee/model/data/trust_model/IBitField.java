/*
 * Combines the plain bit field accessors with their expression-bearing definitions in one type.
 */
package com.ralvelor.swtools.tee.model.data.trust_model;

public interface IBitField extends IBitFieldBase, IBitFieldWithExpressions {
}
