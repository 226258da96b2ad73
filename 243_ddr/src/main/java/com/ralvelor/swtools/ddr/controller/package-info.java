@NonNullByDefault
package com.ralvelor.swtools.ddr.controller;

import com.ralvelor.swtools.common.utils.NonNullByDefault;
