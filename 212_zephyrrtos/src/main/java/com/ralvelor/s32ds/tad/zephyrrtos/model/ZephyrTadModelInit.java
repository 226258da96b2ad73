package com.ralvelor.s32ds.tad.zephyrrtos.model;

import com.ralvelor.s32ds.tad.common.model.TadModelInit;

/**
 * Zephyr TAD Init class.
 */
public class ZephyrTadModelInit extends TadModelInit {
}
