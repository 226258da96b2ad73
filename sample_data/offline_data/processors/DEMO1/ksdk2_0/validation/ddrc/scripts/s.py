# Target access script of the DDR validation of the made-up sample processor DEMO1. For each test
# parameters file it is given (written by generateTestParams.js), it reaches the target over the
# serial port named there, sets the DDR controller up with the configuration's DDR settings, runs
# the memory test over the range and prints the result record that the validation reads (a fault
# as [code, address, value read]; 2: miscompare, 3: DDR error), ended by ****DONE****.
# Usage: s.py [-l LEVEL] [-parentPID PID] PARAMS_FILE...
import json
import os
import sys
import tty


class Target:
    def __init__(self, port):
        self.fd = os.open(port, os.O_RDWR | os.O_NOCTTY)
        tty.setraw(self.fd)
        self.rest = b""

    def ask(self, command):
        os.write(self.fd, (command + "\n").encode())
        while b"\n" not in self.rest:
            self.rest += os.read(self.fd, 256)
        line, self.rest = self.rest.split(b"\n", 1)
        return line.decode().split()


def memory_test(target, start, size, pattern):
    """Writes pattern ^ address to each word of the range and reads it back: the first fault, or
    None."""
    for write in (True, False):
        for address in range(start, start + size, 4):
            expected = (pattern ^ address) & 0xFFFFFFFF
            answer = target.ask("W %X %X" % (address, expected) if write else "R %X" % address)
            if answer[0] == "ERR":
                return [3, address, 0]
            if not write and int(answer[1], 16) != expected:
                return [2, address, int(answer[1], 16)]
    return None


def run(params):
    start, size = params["start_addr"], params["size"]
    print("Test %s: 0x%08X..0x%08X on %s" % (params["test"], start, start + size - 1, params["port"]))
    target = Target(params["port"])
    settings = " ".join("%s=%s" % item for item in sorted(params["ddrc"].items()))
    answer = target.ask("INIT " + settings)
    print("DDR controller set up (%s): %s" % (settings, " ".join(answer)))
    fault = memory_test(target, start, size, int(params["pattern"], 16))
    record = {"state": 0, "data": fault} if fault else {"state": 1, "data": [0, start, size]}
    print({"app_state": 0, "records": [record]})
    print("****DONE****", flush=True)


files = []
arguments = sys.argv[1:]
while arguments:
    argument = arguments.pop(0)
    if argument in ("-l", "-parentPID"):
        arguments.pop(0)
    else:
        files.append(argument)
for name in files:
    with open(name) as params_file:
        run(json.load(params_file))
