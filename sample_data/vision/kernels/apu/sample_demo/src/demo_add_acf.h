/* DEMO1 sample kernel: adds two lines of 8-bit pixels. */
#define DEMO_ADD_K demo_add
#define IN_A "in_a"
#define IN_B "in_b"
#define OUT_SUM "out_sum"
