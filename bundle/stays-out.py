#!/usr/bin/env python3
"""Keeps bundle/pom.xml's list of what stays out of the build.

  python3 bundle/stays-out.py            probe javac over every part, drop the files that do not
                                         compile (and those that wait on them), rewrite the list
  python3 bundle/stays-out.py --check P  one javac pass over all chosen copies, no file dropped;
                                         print the errors of the files whose path starts with P

A path that stands in several parts builds one copy: the one bundle/copies.tsv names
("relative/path.java<TAB>NNN_part"), else the largest. Needs target/classpath.txt, written by
`mvn -f bundle/pom.xml dependency:build-classpath -Dmdep.outputFile=target/classpath.txt`.
"""
import collections
import glob
import os
import re
import subprocess
import sys
import tempfile

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
os.chdir(ROOT)
JAVAC = os.path.join(os.environ.get("JAVA_HOME") or glob.glob("/usr/lib/jvm/temurin-25-jdk-*")[0], "bin", "javac")


def choose():
    copies = {}
    if os.path.exists("bundle/copies.tsv"):
        for line in open("bundle/copies.tsv"):
            if line.strip() and not line.startswith("#"):
                rel, part = line.split()[:2]
                copies[rel] = part
    byrel = collections.defaultdict(list)
    for f in sorted(glob.glob("[0-9][0-9][0-9]_*/src/main/java/**/*.java", recursive=True)):
        byrel[f.split("/src/main/java/", 1)[1]].append(f)
    chosen, out = [], {}
    for rel, fs in byrel.items():
        pick = next((f for f in fs if f.split("/")[0] == copies.get(rel)), None) or max(fs, key=os.path.getsize)
        chosen.append(pick)
        for f in fs:
            if f != pick:
                out[f] = "duplicate copy: %s's is built" % pick.split("/")[0]
    return chosen, out


def javac(files, outdir):
    cp = open("bundle/target/classpath.txt").read().strip() + ":stubs/target/classes"
    lombok = next(p for p in cp.split(":") if "/lombok/" in p)
    with tempfile.NamedTemporaryFile("w", suffix=".txt", delete=False) as lst:
        lst.write("\n".join(files))
    r = subprocess.run([JAVAC, "-J-Xmx4g", "--release", "21", "-encoding", "UTF-8", "-nowarn", "-Xmaxerrs", "1000000",
                        "-implicit:none", "-sourcepath", "", "-proc:full", "-processorpath", lombok, "-cp", cp,
                        "-d", outdir, "@" + lst.name], capture_output=True, text=True)
    os.unlink(lst.name)
    errs = collections.defaultdict(list)
    lines = r.stderr.splitlines()
    for i, line in enumerate(lines):
        m = re.match(r"^(\d\d\d_[^:]+\.java):(\d+): error: (.*)", line)
        if m:
            errs[m.group(1)].append((m.group(2), m.group(3), lines[i + 1:i + 5]))
    if "An exception has occurred in the compiler" in r.stderr:
        print("javac crashed: " + r.stderr[r.stderr.index("An exception has occurred"):][:1500], file=sys.stderr)
    if r.returncode and not errs:
        sys.exit("javac failed with no file to drop:\n" + r.stderr[-3000:])
    return errs


def main():
    chosen, out = choose()
    outdir = tempfile.mkdtemp()
    if len(sys.argv) > 2 and sys.argv[1] == "--check":
        errs = javac(chosen, outdir)
        for f in sorted(errs):
            if any(f.startswith(p) for p in sys.argv[2:]):
                for line, msg, more in errs[f]:
                    sym = " ".join(l.strip() for l in more if l.strip().startswith(("symbol", "location")))
                    print("%s:%s: %s %s" % (f, line, msg, sym))
        print("%d files with errors in all" % len(errs), file=sys.stderr)
        return
    dropped, first = {}, True
    while True:
        files = [f for f in chosen if f not in dropped]
        errs = javac(files, outdir)
        print("%d files, %d with errors" % (len(files), len(errs)), flush=True)
        if not errs:
            break
        names = {os.path.basename(d)[:-5] for d in dropped}
        for f, e in errs.items():
            # a later pass names a class that an earlier pass dropped: the file waits on it
            waits = [x for x in e if not first and set(re.findall(r"\w+", x[1] + " ".join(x[2]))) & names]
            x = waits[0] if waits else e[0]
            why = " ".join([x[1]] + [l.strip() for l in x[2] if l.strip().startswith("symbol")])
            dropped[f] = ("waits on a file that stays out: " if waits else "does not compile: ") + why[:180]
        first = False
    out.update(dropped)
    rows = "\n".join("            <exclude>%s</exclude> <!-- %s -->" % (f, re.sub(r"-{2,}", "-", r).replace("<", "‹").replace(">", "›").replace("&", "and"))
                     for f, r in sorted(out.items()))
    pom = open("bundle/pom.xml").read()
    pom = re.sub(r"(<!-- STAYS-OUT BEGIN -->\n).*?(\s*<!-- STAYS-OUT END -->)", lambda m: m.group(1) + rows + m.group(2), pom, flags=re.S)
    open("bundle/pom.xml", "w").write(pom)
    print("built: %d, out: %d (%d duplicate copies)" % (len(files), len(out), len(out) - len(dropped)))


if __name__ == "__main__":
    main()
