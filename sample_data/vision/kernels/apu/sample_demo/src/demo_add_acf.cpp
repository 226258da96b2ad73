#include "demo_add_acf.h"

KERNEL_INFO _kernel_info_demo_add(DEMO_ADD_K)
(
  __port(0,
    __identifier(IN_A),
    __attributes(IN VEC FIXED),
    __spatial_dep(0, 0, 0, 0),
    __e0_data_type(d08u),
    __e0_size(1, 1),
    __ek_size(LINE_WIDTH, 1)),
  __port(1,
    __identifier(IN_B),
    __attributes(IN VEC),
    __spatial_dep(0, 0, 0, 0),
    __e0_data_type(d08u),
    __e0_size(1, 1),
    __ek_size(LINE_WIDTH, 1)),
  __port(2,
    __identifier(OUT_SUM),
    __attributes(OUT VEC STATIC),
    __spatial_dep(0, 0, 0, 0),
    __e0_data_type(d16u),
    __e0_size(1, 1),
    __ek_size(LINE_WIDTH, 1))
);
