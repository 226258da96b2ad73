/*
 * Buffer subtype with no members of its own, told apart from IspBuffer only by its type.
 */
package com.ralvelor.s32ds.gte.isp;

public interface IspDdrBuffer extends IspBuffer {

}
