#!/usr/bin/env python3
"""Makes R.java and the resource APK with Debian's aapt, as an Android build links resources.

  tools/aapt.py <aar-res dir> <work dir> <R source dir> <apk> <extra packages a:b:c>

The app's resources (src/main/AndroidManifest.xml, src/main/res) come first; then the res/ of each
AAR that aar-libs unpacked, with its package added to the packages that get an R class. Debian's
aapt knows the framework of API 29 and the older resource syntax, so a copy of each AAR's res is
first brought into that form: <id> tags become <item type="id">, and attributes and items that
name framework resources or attributes which API 29 lacks are dropped.
"""
import re
import shutil
import subprocess
import sys
from pathlib import Path

FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"


def framework_resources():
    """The framework's resources as "type/name", its attributes also by bare name."""
    out = subprocess.run(["aapt", "dump", "resources", FRAMEWORK], capture_output=True, text=True).stdout
    known = set(re.findall(r"spec resource 0x[0-9a-f]+ android:(\w+/\w+)", out))
    return known | {r[5:] for r in known if r.startswith("attr/")}


def refs_known(value, known):
    """False where the value names a framework resource or attribute that API 29 lacks."""
    return all(f"{t or 'attr'}/{n}" in known for t, n in re.findall(r"[@?]android:(?:(\w+)/)?(\w+)", value))


def fix_values(text, known):
    text = re.sub(r'<id name="([^"]+)"\s*(?:/>|>\s*</id>)', r'<item type="id" name="\1"/>', text)
    # A library may not redefine a framework attribute's format.
    text = re.sub(r'<attr format="[^"]+" name="(android:[^"]+)"', r'<attr name="\1"', text)

    def styleable(m):
        seen, lines = set(), []
        for line in m.group(0).split("\n"):
            a = re.search(r'<attr name="([^"]+)"\s*/>', line)
            if a:
                name = a.group(1)
                if name in seen or (name.startswith("android:") and name[8:] not in known):
                    continue
                seen.add(name)
            lines.append(line)
        return "\n".join(lines)

    text = re.sub(r"<declare-styleable[^>]*>.*?</declare-styleable>", styleable, text, flags=re.S)
    text = re.sub(r'<item name="android:(\w+)"[^>]*>.*?</item>',
                  lambda m: m.group(0) if m.group(1) in known else "", text, flags=re.S)
    return re.sub(r'<(\w+) [^>]*>([^<]*)</\1>', lambda m: m.group(0) if refs_known(m.group(2), known) else "", text)


def fix_xml(text, known):
    return re.sub(r'\s+android:(\w+)="([^"]*)"',
                  lambda m: m.group(0) if m.group(1) in known and refs_known(m.group(2), known) else "", text)


def prepare(aar_res, work, known):
    dirs, packages = [], []
    for lib in sorted(p for p in Path(aar_res).iterdir() if (p / "res").is_dir()):
        dest = Path(work) / lib.name
        if dest.exists():
            shutil.rmtree(dest)
        for folder in (lib / "res").iterdir():
            (dest / folder.name).mkdir(parents=True)
            for f in folder.iterdir():
                target = dest / folder.name / f.name
                if f.suffix == ".xml":
                    text = f.read_text(encoding="utf-8")
                    text = fix_values(text, known) if folder.name.startswith("values") else fix_xml(text, known)
                    target.write_text(text, encoding="utf-8")
                else:
                    shutil.copy(f, target)
        if not dest.exists():
            continue
        dirs.append(dest)
        packages.append(re.search(r'package="([^"]+)"', (lib / "AndroidManifest.xml").read_text()).group(1))
    return dirs, packages


def main(aar_res, work, r_dir, apk, extra):
    dirs, packages = prepare(aar_res, work, framework_resources())
    packages += [p for p in extra.split(":") if p]
    cmd = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "--non-constant-id",
           "-M", "src/main/AndroidManifest.xml", "-S", "src/main/res"]
    for d in dirs:
        cmd += ["-S", str(d)]
    if Path("src/main/assets").is_dir():  # the app's assets, packed into the APK
        cmd += ["-A", "src/main/assets"]
    cmd += ["-I", FRAMEWORK, "-J", r_dir, "-F", apk, "--extra-packages", ":".join(packages)]
    Path(r_dir).mkdir(parents=True, exist_ok=True)
    return subprocess.run(cmd).returncode


if __name__ == "__main__":
    sys.exit(main(*sys.argv[1:6]))
