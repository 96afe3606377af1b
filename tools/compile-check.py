#!/usr/bin/env python3
"""Recompiles the app and lists the files of src/main/java that still fail.

  tools/compile-check.py            compile once; print each failing file with its first error
  tools/compile-check.py --try P..  first take the files under the paths P off build-excludes.txt
  tools/compile-check.py --all      first take every file off the list but the .2 files
  tools/compile-check.py --update   repeat, putting each failing file on build-excludes.txt,
                                    until what is left compiles

build-excludes.txt holds the files of src/main/java left out of the build (see pom.xml).
"""
import re
import shutil
import subprocess
import sys
from pathlib import Path

ROOT = Path(__file__).resolve().parent.parent
EXCLUDES = ROOT / "build-excludes.txt"
SRC = ROOT / "src/main/java"
KT_ERR = re.compile(r"ERROR\S* file://\S*?/target/src/(\S+?\.(?:kt|java)):\d+:\d+ (.*)")
JAVA_ERR = re.compile(r"ERROR\S* \S*?/target/src/(\S+?\.java):\[\d+,\d+\] (.*)")
OTHER_ERR = re.compile(r"ERROR\S* (?:file://)?(\S*?/(?:stubs|generated-sources|src/test)/\S+?):.*")


def read_excludes():
    return [l.strip() for l in EXCLUDES.read_text().splitlines() if l.strip()] if EXCLUDES.exists() else []


def write_excludes(paths):
    EXCLUDES.write_text("".join(p + "\n" for p in sorted(set(paths))))


def compile_once():
    # Classes left from an earlier compile would stand in for files that are now left out.
    shutil.rmtree(ROOT / "target/classes", ignore_errors=True)
    out = subprocess.run(["mvn", "-B", "-q", "-o", "compile"], cwd=ROOT, capture_output=True, text=True).stdout
    failing, other = {}, set()
    for line in out.splitlines():
        m = KT_ERR.search(line) or JAVA_ERR.search(line)
        if m:
            failing.setdefault(m.group(1), m.group(2))
        elif OTHER_ERR.search(line):
            other.add(line)
    ok = "BUILD FAILURE" not in out and "ERROR" not in out
    return ok, failing, other, out


def main(argv):
    excludes = read_excludes()
    if "--all" in argv:
        excludes = [e for e in excludes if ".2." in e]
        write_excludes(excludes)
    if "--try" in argv:
        prefixes = argv[argv.index("--try") + 1:]
        excludes = [e for e in excludes if not any(e == p or e.startswith(p.rstrip("/") + "/") for p in prefixes)]
        write_excludes(excludes)
    while True:
        ok, failing, other, out = compile_once()
        for f, msg in sorted(failing.items()):
            print(f"{f}: {msg}")
        if other:
            print("\n".join(sorted(other)))
        if ok:
            print("compiles")
            return 0
        if not failing:
            print(out[-4000:])
            return 1
        if "--update" not in argv:
            return 1
        excludes = sorted(set(excludes) | set(failing))
        write_excludes(excludes)
        print(f"-- {len(failing)} more left out, {len(excludes)} in all")


if __name__ == "__main__":
    sys.exit(main(sys.argv[1:]))
