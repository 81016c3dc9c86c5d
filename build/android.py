#!/usr/bin/env python3
"""Build step for the Android side of the Maven build (run by exec-maven-plugin in `initialize`).

1. Unpacks every AAR that maven-dependency-plugin copied to AARS: its classes.jar and libs/*.jar go into
   target/classes, so that kotlinc, javac, the tests and the start command see them on the class path.
2. Rewrites the libraries' res/ where Debian's aapt v1 rejects it (<id> tags, format= on android: attrs,
   android: attrs that API 29 lacks, forward @id/ references outside values).
3. Runs aapt over src/main/res and every library's res/ against Debian's framework-res.apk: writes R.java for the
   app's and every library's package, and the resource APK that Robolectric reads.
   R is compiled here with javac into target/classes, so that kotlinc and kapt read it as classes, not as sources.
4. Writes com/android/tools/test_config.properties, through which Robolectric finds manifest, resources and assets.

Usage: android.py PROJECT_DIR AARS_DIR TARGET_DIR
"""
import os, re, shutil, subprocess, sys, zipfile

FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"
APP_PACKAGES = ["ru.galnelio.osnova", "ru.galnelio.osnova.common", "ru.galnelio.feature_project_closed",
                "com.facebook", "com.facebook.core", "com.facebook.login"]

project, aars, target = sys.argv[1:4]
unpacked = os.path.join(target, "aar")
classes = os.path.join(target, "classes")
os.makedirs(classes, exist_ok=True)


def framework_attrs():
    out = subprocess.run(["aapt", "dump", "resources", FRAMEWORK], capture_output=True, text=True).stdout
    return set(re.findall(r" android:attr/([A-Za-z0-9_]+):", out))


def sanitize(res, attrs):
    for root, _, files in os.walk(res):
        in_values = os.path.basename(root).startswith("values")
        for name in files:
            if not name.endswith(".xml"):
                continue
            path = os.path.join(root, name)
            with open(path, encoding="utf-8") as f:
                text = f.read()
            new = text
            if in_values:
                new = re.sub(r"<id\s+name=\"([^\"]+)\"\s*(/>|>\s*</id>)", r'<item type="id" name="\1"/>', new)
                new = re.sub(r"<attr\s[^>]*name=\"android:[^>]*>",
                             lambda m: re.sub(r"\s+format=\"[^\"]*\"", "", m.group(0)), new)
                new = re.sub(r"\s*<attr\s+name=\"android:([^\"]+)\"\s*/>",
                             lambda m: m.group(0) if m.group(1) in attrs else "", new)
                new = re.sub(r"\s*<item\s+name=\"android:([^\"]+)\"[^>]*>[^<]*</item>",
                             lambda m: m.group(0) if m.group(1) in attrs else "", new)
            else:
                new = new.replace("\"@id/", "\"@+id/")
                new = re.sub(r"\s+android:([A-Za-z0-9_]+)=\"[^\"]*\"",
                             lambda m: m.group(0) if m.group(1) in attrs or m.group(1) in ("id",) else "", new)
            if new != text:
                with open(path, "w", encoding="utf-8") as f:
                    f.write(new)


def unpack_all():
    attrs = None
    res_dirs, packages = [], []
    for aar in sorted(os.listdir(aars)):
        if not aar.endswith(".aar"):
            continue
        dest = os.path.join(unpacked, aar[:-4])
        stamp = os.path.join(dest, ".done")
        if not os.path.exists(stamp):
            shutil.rmtree(dest, ignore_errors=True)
            with zipfile.ZipFile(os.path.join(aars, aar)) as z:
                z.extractall(dest)
            jars = [os.path.join(dest, "classes.jar")]
            libs = os.path.join(dest, "libs")
            if os.path.isdir(libs):
                jars += [os.path.join(libs, j) for j in os.listdir(libs) if j.endswith(".jar")]
            for jar in jars:
                if os.path.exists(jar):
                    with zipfile.ZipFile(jar) as z:
                        for entry in z.namelist():
                            if entry.endswith(".class") or entry.startswith("META-INF/") and not entry.endswith("/"):
                                z.extract(entry, classes)
            if os.path.isdir(os.path.join(dest, "res")):
                if attrs is None:
                    attrs = framework_attrs()
                sanitize(os.path.join(dest, "res"), attrs)
            open(stamp, "w").close()
        res = os.path.join(dest, "res")
        if os.path.isdir(res) and any(os.scandir(res)):
            res_dirs.append(res)
        manifest = os.path.join(dest, "AndroidManifest.xml")
        if os.path.exists(manifest):
            m = re.search(r"package=\"([^\"]+)\"", open(manifest, encoding="utf-8").read())
            if m:
                packages.append(m.group(1))
    return res_dirs, packages


def dropped_attrs():
    """Styleable entries of android: attrs that API 29 lacks (android:lStar...), from the libraries' R.txt:
    their code reads these R fields, which aapt v1 can't write. Gives {styleable: {field: attr id}}."""
    styleables = {}
    for lib in os.listdir(unpacked):
        txt = os.path.join(unpacked, lib, "R.txt")
        if not os.path.exists(txt):
            continue
        arrays, fields = {}, []
        for line in open(txt, encoding="utf-8"):
            m = re.match(r"int\[\] styleable (\w+) \{ ?(.*?) ?\}", line)
            if m:
                arrays[m.group(1)] = [int(v, 16) for v in m.group(2).split(", ") if v]
            m = re.match(r"int styleable (\w+) (\d+)$", line.strip())
            if m:
                fields.append((m.group(1), int(m.group(2))))
        for field, index in fields:
            name = max((n for n in arrays if field.startswith(n + "_")), key=len, default=None)
            if name and index < len(arrays[name]):
                styleables.setdefault(name, {})[field] = arrays[name][index]
    return styleables


def restore_attrs(text, styleables):
    for name, fields in styleables.items():
        extra = {f: a for f, a in fields.items() if "_android_" in f and "int %s = " % f not in text}
        array = re.search(r"public static final int\[\] %s = \{([^}]*)\};" % name, text)
        if not extra or not array:
            continue
        ids = [int(v, 16) for v in re.findall(r"0x[0-9a-fA-F]+", array.group(1))]
        owners = {}
        for field in fields:
            m = re.search(r"public static final int %s = (\d+);" % field, text)
            if m:
                owners[int(m.group(1))] = field
        entries = [(ids[i], owners.get(i)) for i in range(len(ids))] + [(a, f) for f, a in extra.items()]
        entries.sort(key=lambda e: e[0])
        text = text.replace(array.group(0), "public static final int[] %s = {\n            %s\n        };" % (
            name, ", ".join("0x%08x" % attr for attr, _ in entries)))
        for index, (_, field) in enumerate(entries):
            if field in extra:
                text = text.replace("public static final int[] %s = {" % name,
                                    "public static final int %s = %d;\n        public static final int[] %s = {" % (
                                        field, index, name), 1)
            elif field:
                text = re.sub(r"public static final int %s = \d+;" % field,
                              "public static final int %s = %d;" % (field, index), text)
    return text


def aapt(res_dirs, packages):
    gen = os.path.join(target, "generated-sources", "r")
    shutil.rmtree(gen, ignore_errors=True)
    os.makedirs(gen)
    manifest = os.path.join(project, "src", "main", "AndroidManifest.xml")
    apk = os.path.join(target, "resources.ap_")
    cmd = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "-J", gen, "-M", manifest, "-F", apk,
           "-I", FRAMEWORK, "--extra-packages", ":".join(dict.fromkeys(APP_PACKAGES + packages))]
    assets = os.path.join(project, "src", "main", "assets")
    if os.path.isdir(assets):
        cmd += ["-A", assets]
    for res in [os.path.join(project, "src", "main", "res")] + res_dirs:
        cmd += ["-S", res]
    done = subprocess.run(cmd, capture_output=True, text=True)
    if done.returncode != 0:
        sys.stderr.write(done.stdout + done.stderr)
        sys.exit(done.returncode)
    sources = [os.path.join(root, f) for root, _, files in os.walk(gen) for f in files if f.endswith(".java")]
    missing, restored = dropped_attrs(), {}
    for source in sources:
        with open(source, encoding="utf-8") as f:
            head, package, body = re.split(r"(\npackage [\w.]+;\n)", f.read(), maxsplit=1)
        # aapt writes the same R into every package: restore each distinct body once
        if body not in restored:
            restored[body] = restore_attrs(body, missing)
        if restored[body] != body:
            with open(source, "w", encoding="utf-8") as f:
                f.write(head + package + restored[body])
    done = subprocess.run(["javac", "-nowarn", "-encoding", "UTF-8", "-d", classes] + sources, capture_output=True, text=True)
    if done.returncode != 0:
        sys.stderr.write(done.stdout + done.stderr)
        sys.exit(done.returncode)
    props = os.path.join(classes, "com", "android", "tools", "test_config.properties")
    os.makedirs(os.path.dirname(props), exist_ok=True)
    with open(props, "w") as f:
        f.write("android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_merged_assets=%s\n"
                "android_custom_package=ru.elbevik.app.torravo\n" % (manifest, apk, assets))


aapt(*unpack_all())
# javac's incremental bookkeeping would delete the classes kotlinc and this step put beside its own output
shutil.rmtree(os.path.join(target, "maven-status", "maven-compiler-plugin"), ignore_errors=True)
