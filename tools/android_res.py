#!/usr/bin/env python3
"""Build step: unpacks the AARs Maven copied, makes R and the resource apk with aapt, and writes
Robolectric's test config. Run by pom.xml at generate-sources; arguments: the project base dir."""
import glob, os, re, shutil, subprocess, sys, zipfile

base = sys.argv[1]
target = os.path.join(base, "target")
framework = "/usr/share/android-framework-res/framework-res.apk"
gen = os.path.join(target, "generated-sources", "r")
app_package = "com.elnetra.featuremain"


def unpack(aar, classes_dir, res_root):
    name = os.path.basename(aar)[:-4]
    with zipfile.ZipFile(aar) as z:
        for entry in z.namelist():
            if entry == "classes.jar" or (entry.startswith("libs/") and entry.endswith(".jar")):
                with zipfile.ZipFile(z.open(entry)) as jar:
                    jar.extractall(classes_dir)
        res = [e for e in z.namelist() if e.startswith("res/") and not e.endswith("/")]
        package = re.search(rb'package="([^"]+)"', z.read("AndroidManifest.xml")).group(1).decode()
        r_txt = z.read("R.txt").decode() if "R.txt" in z.namelist() else ""
        if not res:
            return package, r_txt, None
        out = os.path.join(res_root, name)
        for entry in res:
            folder = entry.split("/")[1]
            level = re.search(r"-v(\d+)", folder)
            if level and int(level.group(1)) >= 30:
                continue  # aapt of API 29 can't read newer folders
            path = os.path.join(out, entry)
            os.makedirs(os.path.dirname(path), exist_ok=True)
            data = z.read(entry)
            if entry.endswith(".xml"):
                data = patch(data.decode(), folder).encode()
            with open(path, "wb") as f:
                f.write(data)
        return package, r_txt, os.path.join(out, "res")


def patch(xml, folder):
    """Rewrites what aapt v1 can't read in library resources."""
    if folder.startswith("values"):
        xml = re.sub(r"<id name=", '<item type="id" name=', xml)
        xml = re.sub(r'<attr format="[^"]*" (name="android:[^"]+")', r"<attr \1", xml)
        xml = re.sub(r'(<attr name="android:[^"]+")\s+format="[^"]*"', r"\1", xml)
        xml = re.sub(r'<dimen name="([^"]+)">(-?[\d.]+%)</dimen>',
                     r'<item name="\1" type="dimen" format="fraction">\2</item>', xml)
        xml = re.sub(r'<attr name="android:lStar"\s*/>', "", xml)
        macros = dict(re.findall(r'<macro name="([^"]+)">([^<]*)</macro>', xml))
        xml = re.sub(r'<macro name="[^"]+">[^<]*</macro>', "", xml)
        MACROS.update(macros)
    else:
        xml = re.sub(r'"@id/', '"@+id/', xml)
    xml = re.sub(r'\s(?:android|app):lStar="[^"]*"', "", xml)
    return xml


def inline_macros(res_dirs):
    for res in res_dirs:
        for path in glob.glob(os.path.join(res, "**", "*.xml"), recursive=True):
            with open(path) as f:
                xml = f.read()
            new = re.sub(r"@macro/([\w.]+)", lambda m: MACROS.get(m.group(1), m.group(0)), xml)
            if new != xml:
                with open(path, "w") as f:
                    f.write(new)


def library_r(package, r_txt, symbols):
    """A library's own R class, each field pointing at the app's merged R."""
    classes = {}
    for line in r_txt.splitlines():
        parts = line.split(" ", 3)
        if len(parts) < 3:
            continue
        # An android: attribute newer than aapt's framework (lStar) reads the library's own one.
        target = parts[2] if (parts[1], parts[2]) in symbols else parts[2].replace("_android_", "_", 1)
        if (parts[1], target) not in symbols:
            continue
        classes.setdefault(parts[1], []).append(
            f"public static final {parts[0]} {parts[2]} = {app_package}.R.{parts[1]}.{target};")
    body = "".join(f"public static final class {k} {{\n" + "\n".join(v) + "\n}\n" for k, v in classes.items())
    folder = os.path.join(gen, *package.split("."))
    os.makedirs(folder, exist_ok=True)
    with open(os.path.join(folder, "R.java"), "w") as f:
        f.write(f"package {package};\npublic final class R {{\n{body}}}\n")


MACROS = {}
res_root = os.path.join(target, "aar-res")
shutil.rmtree(res_root, ignore_errors=True)
shutil.rmtree(gen, ignore_errors=True)
os.makedirs(gen)
libraries, res_dirs = [], []
for scope, classes_dir in (("main", "classes"), ("test", "test-classes")):
    for aar in sorted(glob.glob(os.path.join(target, "aars", scope, "*.aar"))):
        package, r_txt, res = unpack(aar, os.path.join(target, classes_dir), res_root)
        if scope == "main":
            libraries.append((package, r_txt))
            if res:
                res_dirs.append(res)
inline_macros(res_dirs)
command = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "--no-version-vectors",
           "-M", os.path.join(base, "src/main/AndroidManifest.xml"), "-I", framework,
           "-J", gen, "-F", os.path.join(target, "resources.ap_"), "-S", os.path.join(base, "src/main/res")]
for res in res_dirs:
    command += ["-S", res]
subprocess.run(command, check=True)
with open(os.path.join(gen, *app_package.split("."), "R.java")) as f:
    app_r = f.read()
symbols, kind = set(), None
for line in app_r.splitlines():
    m = re.match(r"\s*public static final class (\w+)", line)
    if m:
        kind = m.group(1)
    m = re.match(r"\s*public static final int(?:\[\])? (\w+)", line)
    if m and kind:
        symbols.add((kind, m.group(1)))
done = {app_package}
for package, r_txt in libraries:
    if package not in done:
        done.add(package)
        library_r(package, r_txt, symbols)
config = os.path.join(target, "test-classes", "com", "android", "tools")
os.makedirs(config, exist_ok=True)
with open(os.path.join(config, "test_config.properties"), "w") as f:
    f.write(f"android_merged_manifest={base}/src/main/AndroidManifest.xml\n"
            f"android_resource_apk={target}/resources.ap_\n"
            f"android_custom_package={app_package}\n")
