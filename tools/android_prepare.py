#!/usr/bin/env python3
"""Android build steps Maven lacks; run by maven-antrun-plugin in generate-sources (see pom.xml).

Reads  target/aar/main/*.aar (runtime AARs) and target/aar/test/*.aar (test-only AARs, e.g.
androidx.test:monitor), both copied there by maven-dependency-plugin, and the environment:
  TARGET        ${project.build.directory}
  COMPILE_CP    compile class path (only used to find the android-all jar)
  JETIFIER_CP   class path of com.android.tools.build.jetifier:jetifier-processor
  FRAMEWORK_RES Debian's framework-res.apk (API 29), aapt's -I
  JAVA_HOME     JDK whose java/javap to use (Maven's)
Writes
  target/classes, target/test-classes   classes.jar (+ libs/*.jar) of every AAR, jetified if needed
  target/generated-sources/r            R.java for the app package and every AAR package (final ids)
  target/resources.ap_                  aapt-compiled manifest + resources.arsc + res/ + assets
  target/generated-test-resources/android/com/android/tools/test_config.properties  for Robolectric
"""
import glob, io, os, re, shutil, subprocess, sys, zipfile

TARGET = os.environ['TARGET']
FRAMEWORK_RES = os.environ.get('FRAMEWORK_RES', '/usr/share/android-framework-res/framework-res.apk')
JDK_BIN = os.path.join(os.environ['JAVA_HOME'], 'bin') if os.environ.get('JAVA_HOME') else ''
MANIFEST, APP_RES, APP_ASSETS = 'src/main/AndroidManifest.xml', 'src/main/res', 'src/main/assets'
EXPLODED = os.path.join(TARGET, 'aar', 'exploded')
for d in (EXPLODED, os.path.join(TARGET, 'aar', 'jetified'), os.path.join(TARGET, 'generated-sources', 'r'),
          os.path.join(TARGET, 'merged-assets'), os.path.join(TARGET, 'fw-stub')):
    shutil.rmtree(d, ignore_errors=True)
    os.makedirs(d)
main_aars = sorted(glob.glob(os.path.join(TARGET, 'aar', 'main', '*.aar')))
test_aars = sorted(glob.glob(os.path.join(TARGET, 'aar', 'test', '*.aar')))
name = lambda aar: os.path.basename(aar)[:-4]


# 1. jetify (android.support.* -> androidx.*) the non-androidx AARs that still use the support library
def uses_support_lib(aar):
    if name(aar).startswith(('androidx.', 'com.google.android.material.')):
        return False
    with zipfile.ZipFile(aar) as z:
        for n in z.namelist():
            if n.endswith('.jar'):
                with zipfile.ZipFile(io.BytesIO(z.read(n))) as j:
                    if any(b'android/support/' in j.read(c) for c in j.namelist() if c.endswith('.class')):
                        return True
            elif n.endswith('.xml') and b'android.support.' in z.read(n):
                return True
    return False

jetified = {}
for aar in main_aars:
    if uses_support_lib(aar):
        jetified[aar] = os.path.join(TARGET, 'aar', 'jetified', os.path.basename(aar))
if jetified:
    print('jetifying: ' + ' '.join(name(a) for a in jetified))
    args = [p for kv in jetified.items() for p in kv]
    subprocess.run([os.path.join(JDK_BIN, 'java'), '-cp', os.environ['JETIFIER_CP'], 'tools/Jetify.java'] + args, check=True)


# 2. explode every AAR; put classes.jar + libs/*.jar contents where javac and surefire look
def unpack_classes(jar_bytes_list, out):
    services = {}
    for data in jar_bytes_list:
        with zipfile.ZipFile(io.BytesIO(data)) as z:
            for n in z.namelist():
                if n.endswith('/') or n.endswith('module-info.class'):
                    continue
                if n.startswith('META-INF/'):
                    if n.startswith('META-INF/services/'):   # keep ServiceLoader entries of all jars
                        services.setdefault(n, []).extend(
                            l.strip() for l in z.read(n).decode().splitlines() if l.strip())
                    continue                                # manifests, signatures, versions/, ...
                p = os.path.join(out, n)
                os.makedirs(os.path.dirname(p), exist_ok=True)
                with open(p, 'wb') as f:
                    f.write(z.read(n))
    for n, lines in services.items():
        p = os.path.join(out, n)
        os.makedirs(os.path.dirname(p), exist_ok=True)
        old = open(p).read().split() if os.path.exists(p) else []
        with open(p, 'w') as f:
            f.write('\n'.join(dict.fromkeys(old + lines)) + '\n')

for aars, out in ((main_aars, os.path.join(TARGET, 'classes')), (test_aars, os.path.join(TARGET, 'test-classes'))):
    jars = []
    for aar in aars:
        with zipfile.ZipFile(jetified.get(aar, aar)) as z:
            z.extractall(os.path.join(EXPLODED, name(aar)))
            jars += [z.read(n) for n in z.namelist()
                     if n == 'classes.jar' or (n.startswith('libs/') and n.endswith('.jar'))]
    unpack_classes(jars, out)


# 3. resources: aapt 1 compatibility fixes for AAR res (aapt2-only syntax)
ID_TAG = re.compile(r'<id(\s+name="[^"]*")\s*/>')          # <id name="x"/> -> <item type="id" .../>
for f in glob.glob(os.path.join(EXPLODED, '*', 'res', 'values*', '*.xml')):
    s = open(f, encoding='utf-8').read()
    t = ID_TAG.sub(r'<item type="id"\1/>', s)
    if t != s:
        open(f, 'w', encoding='utf-8').write(t)

def package_of(manifest):
    return re.search(r'package="([^"]+)"', open(manifest, encoding='utf-8').read()).group(1)

app_pkg = package_of(MANIFEST)
res_args, pkgs = (['-S', APP_RES] if os.path.isdir(APP_RES) else []), []
for aar in main_aars:
    d = os.path.join(EXPLODED, name(aar))
    if os.path.isdir(os.path.join(d, 'res')) and os.listdir(os.path.join(d, 'res')):
        res_args += ['-S', os.path.join(d, 'res')]             # first -S wins over later ones
    rtxt = os.path.join(d, 'R.txt')
    if os.path.exists(rtxt) and os.path.getsize(rtxt) > 0:    # the library reads <its package>.R
        pkgs.append(package_of(os.path.join(d, 'AndroidManifest.xml')))
    if os.path.isdir(os.path.join(d, 'assets')):
        shutil.copytree(os.path.join(d, 'assets'), os.path.join(TARGET, 'merged-assets'), dirs_exist_ok=True)
if os.path.isdir(APP_ASSETS):
    shutil.copytree(APP_ASSETS, os.path.join(TARGET, 'merged-assets'), dirs_exist_ok=True)
extra = sorted((set(pkgs) | {'com.netease.nim.uikit'}) - {app_pkg})  # the costom package reads com.netease.nim.uikit.R


# 4. framework attrs newer than Debian's API 29 framework-res (android:lStar used by androidx.core
#    >= 1.7, ...): a second "android" package holding them at their real ids (from android-all's
#    android.R$attr) for aapt's -I. aapt 1 cannot read android-all's own API 35 resources.arsc.
android_all = next(p for p in os.environ['COMPILE_CP'].split(os.pathsep)
                   if re.search(r'/android-all-[^/]*\.jar$', p))
known = set(re.findall(r'spec resource (0x0101[0-9a-f]{4}) android:attr/', subprocess.run(
    ['aapt', 'dump', 'resources', FRAMEWORK_RES], capture_output=True, text=True).stdout))
attrs = re.findall(r'public static final int (\w+) = (\d+);', subprocess.run(
    [os.path.join(JDK_BIN, 'javap'), '-constants', '-cp', android_all, 'android.R$attr'],
    capture_output=True, text=True, check=True).stdout)
stub = os.path.join(TARGET, 'fw-stub')
os.makedirs(os.path.join(stub, 'res', 'values'))
with open(os.path.join(stub, 'AndroidManifest.xml'), 'w') as f:
    f.write('<manifest package="android"/>\n')
with open(os.path.join(stub, 'res', 'values', 'attrs.xml'), 'w') as f:
    f.write('<resources>\n' + ''.join(
        '  <attr name="%s"/><public type="attr" name="%s" id="0x%08x"/>\n' % (n, n, int(v))
        for n, v in attrs if '0x%08x' % int(v) not in known) + '</resources>\n')
subprocess.run(['aapt', 'package', '-f', '-x', '-M', os.path.join(stub, 'AndroidManifest.xml'),
                '-S', os.path.join(stub, 'res'), '-F', os.path.join(stub, 'fw-stub.apk')], check=True)


# 5. aapt: R.java (final ids) for the app and for every library package, and the resource APK
cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '-M', MANIFEST] + res_args + [
       '-A', os.path.join(TARGET, 'merged-assets'),
       '-I', FRAMEWORK_RES, '-I', os.path.join(stub, 'fw-stub.apk'),
       '-J', os.path.join(TARGET, 'generated-sources', 'r'),
       '-F', os.path.join(TARGET, 'resources.ap_')] + (['--extra-packages', ':'.join(extra)] if extra else [])
with open(os.path.join(TARGET, 'aapt.args'), 'w') as f:   # for quick compile checks outside Maven
    f.write('\n'.join(cmd))
r = subprocess.run(cmd, capture_output=True, text=True)
# libandroidfw warns "ResourceType W ... entry count inconsistent" about the split android package
sys.stdout.write(''.join(l for l in r.stdout.splitlines(True) + r.stderr.splitlines(True)
                         if not l.startswith('ResourceType W')))
if r.returncode:
    sys.exit('aapt failed: ' + ' '.join(cmd))


# 6. Robolectric reads com/android/tools/test_config.properties from the test class path
props = os.path.join(TARGET, 'generated-test-resources', 'android', 'com', 'android', 'tools')
os.makedirs(props, exist_ok=True)
with open(os.path.join(props, 'test_config.properties'), 'w') as f:
    f.write('android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=%s\n' % (
        os.path.abspath(MANIFEST), os.path.abspath(os.path.join(TARGET, 'resources.ap_')), app_pkg))
print('android-prepare: %d AARs (%d test-only), R for %s + %d library packages'
      % (len(main_aars), len(test_aars), app_pkg, len(extra)))
