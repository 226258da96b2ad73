#!/usr/bin/env python3
# Stand-in for the board DEMO1-EVB (a device, not rebuilt) as the DDR memory validation reaches it
# over its serial line: a pseudo-terminal, linked at PATH, that answers the commands of DEMO1's
# target access script (validation/ddrc/scripts/s.py). It holds the board's DDR, 1 MiB at
# 0x80000000 in DEMO1's memory map, which answers once the DDR controller is set up (INIT); an
# access outside it is a bus error.
# Usage: demo1-evb.py PATH   (then give PATH as the port of the Memory Validation's connection)
import os
import sys
import tty

DDR_BASE, DDR_SIZE = 0x80000000, 0x100000

link = sys.argv[1]
master, slave = os.openpty()
tty.setraw(slave)
if os.path.lexists(link):
    os.remove(link)
os.symlink(os.ttyname(slave), link)
print("DEMO1-EVB stand-in on %s (%s)" % (link, os.ttyname(slave)), flush=True)

ddr = bytearray(DDR_SIZE)
controller = None


def answer(words):
    global controller
    if words[0] == "INIT":
        controller = dict(word.split("=") for word in words[1:])
        return "OK"
    address = int(words[1], 16)
    if controller is None:
        return "ERR DDR controller not set up"
    if not DDR_BASE <= address <= DDR_BASE + DDR_SIZE - 4:
        return "ERR bus error"
    offset = address - DDR_BASE
    if words[0] == "W":
        ddr[offset:offset + 4] = int(words[2], 16).to_bytes(4, "little")
        return "OK"
    return "D %X" % int.from_bytes(ddr[offset:offset + 4], "little")


pending = b""
while True:
    pending += os.read(master, 4096)
    while b"\n" in pending:
        line, pending = pending.split(b"\n", 1)
        if line.strip():
            os.write(master, (answer(line.decode().split()) + "\n").encode())
