#!/usr/bin/env python3
"""Links the app's resources with Debian's aapt 1: MAIN/res, the stand-ins' stubs/res and MAIN/AndroidManifest.xml with the res of every unpacked
AAR (rewritten on a copy by aar-res-rewrite.py) into TARGET/resources.ap_, the R classes into TARGET/generated-sources/r,
the assets into TARGET/assets, the manifest merged with the AARs' into TARGET/AndroidManifest.xml, and the file
through which Robolectric finds them,
TARGET/test-classes/com/android/tools/test_config.properties. Skips what is up to date.
aapt's --extra-packages would repeat the app's whole R (some MB) in each of some 150 packages; instead the R of the
core, the stand-ins and each AAR package has one empty subclass per resource type of the app's R, whose static fields
the JVM and the compilers find through the superclass.
Usage: link-res.py MAIN AARS TARGET"""
import os, re, shutil, subprocess, sys
import xml.etree.ElementTree as ET

main, aars, target = sys.argv[1:4]
here = os.path.dirname(os.path.abspath(__file__))
rewritten = os.path.join(target, 'aar-res')
apk = os.path.join(target, 'resources.ap_')
gen = os.path.join(target, 'generated-sources', 'r')
assets = os.path.join(target, 'assets')
stubs = os.path.join(main, '..', '..', 'stubs', 'res')  # the stand-ins' own resources
FRAMEWORK = '/usr/share/android-framework-res/framework-res.apk'
# R classes that the code names besides the app's and the AARs' own.
EXTRA = ['health.pattern.mobile.core.resource', 'zendesk.commonui']

def newest(*paths):
    t = 0
    for p in paths:
        for root, _, files in os.walk(p):
            for f in files:
                t = max(t, os.path.getmtime(os.path.join(root, f)))
        if os.path.isfile(p):
            t = max(t, os.path.getmtime(p))
    return t

libs = sorted(d for d in os.listdir(aars) if os.path.isdir(os.path.join(aars, d)))
if not os.path.isdir(rewritten) or newest(aars) > os.path.getmtime(rewritten):
    subprocess.run([sys.executable, os.path.join(here, 'aar-res-rewrite.py'), aars, rewritten], check=True)

ANDROID = 'http://schemas.android.com/apk/res/android'
TOOLS = 'http://schemas.android.com/tools'
ET.register_namespace('android', ANDROID)
ET.register_namespace('tools', TOOLS)

def merge_manifests(app_manifest, out):
    """As Android's build does: the app's manifest, then each AAR's permissions and application components that the
    app doesn't declare; same-named components get each other's children. What the app marks tools:node="remove"
    goes, ${applicationId} becomes the app's package, and the tools attributes are dropped."""
    app = ET.parse(app_manifest).getroot()
    package = app.get('package')
    name = lambda e: (e.tag, e.get(f'{{{ANDROID}}}name'))
    application = app.find('application')
    removed = {name(e) for e in app.iter() if e.get(f'{{{TOOLS}}}node') == 'remove'}
    def merge_into(parent, child):
        same = next((e for e in parent if name(e) == name(child) and name(e)[1]), None)
        if name(child) in removed:
            return
        if same is None:
            parent.append(child)
        else:
            for grandchild in child:
                merge_into(same, grandchild)
    for lib in libs:
        m = os.path.join(aars, lib, 'AndroidManifest.xml')
        text = open(m, encoding='utf-8').read().replace('${applicationId}', package) if os.path.exists(m) else ''
        if '<application' not in text and '<uses-permission' not in text:
            continue
        root = ET.fromstring(text)
        for e in root:
            if e.tag in ('uses-permission', 'permission'):
                merge_into(app, e)
        for e in root.findall('application/*'):
            merge_into(application, e)
    for parent in list(app.iter()):
        for e in list(parent):
            if e.get(f'{{{TOOLS}}}node') == 'remove':
                parent.remove(e)
    for e in app.iter():
        for key in [k for k in e.attrib if k.startswith(f'{{{TOOLS}}}')]:
            del e.attrib[key]
    text = ET.tostring(app, encoding='unicode', xml_declaration=True)
    if not os.path.exists(out) or open(out, encoding='utf-8').read() != text:  # unchanged: aapt needn't run again
        open(out, 'w', encoding='utf-8').write(text)

shutil.rmtree(assets, ignore_errors=True)
for src in [os.path.join(aars, lib, 'assets') for lib in libs] + [os.path.join(main, 'assets')]:
    if os.path.isdir(src):
        shutil.copytree(src, assets, dirs_exist_ok=True)
os.makedirs(assets, exist_ok=True)

manifest = os.path.join(target, 'AndroidManifest.xml')
merge_manifests(os.path.join(main, 'AndroidManifest.xml'), manifest)
if not os.path.exists(apk) or newest(os.path.join(main, 'res'), os.path.join(main, 'assets'), stubs, manifest, rewritten,
                                     __file__) > os.path.getmtime(apk):
    packages = []
    for lib in libs:
        m = os.path.join(aars, lib, 'AndroidManifest.xml')
        if os.path.exists(m):
            packages.append(re.search(r'package="([^"]+)"', open(m, encoding='utf-8').read()).group(1))
    cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '--no-version-vectors', '-M', manifest,
           '-S', os.path.join(main, 'res')]
    if os.path.isdir(stubs):
        cmd += ['-S', stubs]
    for lib in libs:
        if os.path.isdir(os.path.join(rewritten, lib)):
            cmd += ['-S', os.path.join(rewritten, lib)]
    shutil.rmtree(gen, ignore_errors=True)
    os.makedirs(gen)
    cmd += ['-A', assets, '-I', FRAMEWORK, '-F', apk, '-J', gen]  # Robolectric reads assets from the apk
    subprocess.run(cmd, check=True)
    app_r = os.path.join(gen, 'com', 'dranelio', 'pattern', 'R.java')
    text = open(app_r, encoding='utf-8').read().replace('public static final class', 'public static class')
    open(app_r, 'w', encoding='utf-8').write(text)
    types = re.findall(r'public static class (\w+)', text)
    for package in sorted(set(packages + EXTRA) - {'com.dranelio.pattern'}):
        folder = os.path.join(gen, *package.split('.'))
        os.makedirs(folder, exist_ok=True)
        with open(os.path.join(folder, 'R.java'), 'w') as f:
            f.write(f'package {package};\n\npublic final class R {{\n')
            f.writelines(f'    public static class {t} extends com.dranelio.pattern.R.{t} {{}}\n' for t in types)
            f.write('}\n')

config = os.path.join(target, 'test-classes', 'com', 'android', 'tools')
os.makedirs(config, exist_ok=True)
with open(os.path.join(config, 'test_config.properties'), 'w') as f:
    f.write(f'android_merged_manifest={manifest}\nandroid_resource_apk={apk}\n'
            f'android_merged_assets={assets}\nandroid_custom_package=com.dranelio.pattern\n')
