#!/usr/bin/env python3
"""Build step before compiling (run by the pom's antrun, from the project folder).

1. Unpacks classes.jar of every AAR that Maven copied to target/aar into target/classes.
2. Writes, from the given R.java, a values folder with public.xml (each R entry whose resource
   exists) and ids.xml (each R.id), so that aapt gives every resource the id that R.java gives it.
3. Runs aapt: packages src/main/res and the manifest into target/resources.ap_ and writes
   android.support.v7.gridlayout.R (the app's own R is the given R.java; aapt's is not compiled).
4. Points Robolectric at the packaged resources (test_config.properties).
"""
import glob
import os
import re
import shutil
import subprocess
import zipfile
from xml.etree import ElementTree

PACKAGE = "com.iflytek.elpmobile.parentassistant"
R_JAVA = "src/main/java/" + PACKAGE.replace(".", "/") + "/R.java"
RES = "src/main/res"
ASSETS = "src/main/assets"
TARGET = "target"
GEN_RES = TARGET + "/generated-res"
GEN_SRC = TARGET + "/generated-sources/aapt"
FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"


def unpack_aars():
    os.makedirs(TARGET + "/classes", exist_ok=True)
    for aar in sorted(glob.glob(TARGET + "/aar/*.aar")):
        with zipfile.ZipFile(aar) as z:
            if "classes.jar" not in z.namelist():
                continue
            path = TARGET + "/aar/" + os.path.basename(aar) + ".classes.jar"
            with open(path, "wb") as f:
                f.write(z.read("classes.jar"))
        with zipfile.ZipFile(path) as jar:
            for name in jar.namelist():
                if name.endswith(".class"):
                    jar.extract(name, TARGET + "/classes")


def read_r():
    """R.java as {type: [(name, id)]}, styleables left out."""
    entries, kind = {}, None
    for line in open(R_JAVA, encoding="utf-8"):
        m = re.match(r"\s*public static final class (\w+)", line)
        if m:
            kind = m.group(1)
            continue
        m = re.match(r"\s*public static final int (\w+) = (\w+);", line)
        if m and kind != "styleable":
            entries.setdefault(kind, []).append((m.group(1), int(m.group(2), 0)))
    return entries


def existing_resources():
    """The (type, name) of every resource under src/main/res, names as R spells them."""
    found = set()
    for folder in glob.glob(RES + "/*"):
        kind = os.path.basename(folder).split("-")[0]
        for path in glob.glob(folder + "/*"):
            if kind != "values":
                found.add((kind, os.path.basename(path).split(".")[0]))
                continue
            for item in ElementTree.parse(path).getroot().iter():
                name = item.get("name")
                if name is None:
                    continue
                tag = item.tag
                if tag == "item" and item.get("type"):
                    tag = item.get("type")
                elif tag in ("string-array", "integer-array"):
                    tag = "array"
                found.add((tag, name.replace(".", "_")))
    return found


def write_values(entries, found):
    folder = GEN_RES + "/values"
    shutil.rmtree(GEN_RES, ignore_errors=True)
    os.makedirs(folder)
    styles = {}
    for path in glob.glob(RES + "/values*/*.xml"):
        for item in ElementTree.parse(path).getroot().iter("style"):
            styles[item.get("name").replace(".", "_")] = item.get("name")
    public, ids = ["<resources>"], ["<resources>"]
    for kind, names in entries.items():
        for name, value in names:
            if kind == "id":
                ids.append('    <item type="id" name="%s"/>' % name)
            elif (kind, name) not in found:
                continue
            if kind == "style":
                name = styles[name]
            public.append('    <public type="%s" name="%s" id="0x%08x"/>' % (kind, name, value))
    for lines, name in ((public, "public.xml"), (ids, "ids.xml")):
        lines.append("</resources>")
        with open(folder + "/" + name, "w", encoding="utf-8") as f:
            f.write("\n".join(lines) + "\n")


def run_aapt():
    gen = TARGET + "/aapt-r"
    shutil.rmtree(gen, ignore_errors=True)
    os.makedirs(gen)
    command = ["aapt", "package", "-f", "-m", "-M", "src/main/AndroidManifest.xml",
               "-S", RES, "-S", GEN_RES, "--auto-add-overlay", "-I", FRAMEWORK,
               "--extra-packages", "android.support.v7.gridlayout",
               "-J", gen, "-F", TARGET + "/resources.ap_"]
    if os.path.isdir(ASSETS):
        command[2:2] = ["-A", ASSETS]
    subprocess.run(command, check=True)
    shutil.rmtree(GEN_SRC, ignore_errors=True)
    grid = "android/support/v7/gridlayout"
    os.makedirs(GEN_SRC + "/" + grid)
    shutil.copy(gen + "/" + grid + "/R.java", GEN_SRC + "/" + grid + "/R.java")


def write_test_config():
    folder = TARGET + "/test-classes/com/android/tools"
    os.makedirs(folder, exist_ok=True)
    with open(folder + "/test_config.properties", "w") as f:
        f.write("android_resource_apk=%s\n" % os.path.abspath(TARGET + "/resources.ap_"))
        f.write("android_merged_manifest=%s\n" % os.path.abspath("src/main/AndroidManifest.xml"))
        f.write("android_custom_package=%s\n" % PACKAGE)


if __name__ == "__main__":
    os.makedirs(RES, exist_ok=True)
    unpack_aars()
    write_values(read_r(), existing_resources())
    run_aapt()
    write_test_config()
