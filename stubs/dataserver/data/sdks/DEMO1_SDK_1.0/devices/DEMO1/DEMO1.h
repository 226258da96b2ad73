/* Made-up device header of the sample processor DEMO1. */
#ifndef DEMO1_H
#define DEMO1_H
#define DEMO1_GPIO_BASE 0x40000000u
#endif
