#!/usr/bin/env python3
"""Build step run by Maven at generate-sources (see pom.xml).

1. Lays out the sources in the build: src/main/java and stubs/, less R.java (aapt makes it) and
   the files that README.md lists under "Sources outside the build".
2. Unpacks each library archive (.aar) that Maven copied to target/aars: its classes go into
   target/classes, its res into target/res/<archive>, rewritten so that Debian's aapt v1 reads it.
3. Runs aapt over the app's res and every archive's res, making the R class of the app and of
   each library package, compiles them into target/classes, and writes target/resources.ap_.
4. Writes Robolectric's com/android/tools/test_config.properties into target/test-classes.
5. Makes what the server stand-ins in stubs/servers need: a hosts file that points the servers'
   names at 127.0.0.1, and a TLS key and trust store (keytool).
"""
import hashlib, os, re, shutil, subprocess, sys, zipfile

BASE = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
TARGET = os.path.join(BASE, 'target')
GEN = os.path.join(TARGET, 'generated-sources')
APP_SRC = os.path.join(GEN, 'app')
CLASSES = os.path.join(TARGET, 'classes')
RES_OUT = os.path.join(TARGET, 'res')
FRAMEWORK = '/usr/share/android-framework-res/framework-res.apk'
PACKAGE = 'com.evrorio.gesture_evo'
MANIFEST = os.path.join(BASE, 'src/main/AndroidManifest.xml')


def excluded_sources():
    """Paths (files or folders) listed as "- `path`: reason" in the README's section."""
    out, inside = [], False
    with open(os.path.join(BASE, 'README.md'), encoding='utf-8') as f:
        for line in f:
            if line.startswith('## '):
                inside = line.strip() == '## Sources outside the build'
            elif inside:
                m = re.match(r'- `([^`]+)`', line)
                if m:
                    out.append(m.group(1).rstrip('/'))
    return out


def lay_out_sources():
    shutil.rmtree(APP_SRC, ignore_errors=True)
    skip = excluded_sources() + ['src/main/java/com/evrorio/gesture_evo/R.java']
    for root in ('src/main/java', 'stubs'):
        top = os.path.join(BASE, root)
        for d, _, files in os.walk(top):
            for name in files:
                if not name.endswith(('.kt', '.java')):
                    continue
                rel = os.path.relpath(os.path.join(d, name), BASE)
                if rel.startswith('stubs/servers/'):
                    continue  # test-side stand-ins, compiled with the tests
                if any(rel == s or rel.startswith(s + '/') for s in skip):
                    continue
                dest = os.path.join(APP_SRC, os.path.relpath(os.path.join(d, name), top))
                os.makedirs(os.path.dirname(dest), exist_ok=True)
                shutil.copy2(os.path.join(d, name), dest)


# ---- aapt v1 rewrites -------------------------------------------------------------------------

MACRO = re.compile(r'<macro name="([^"]+)">([^<]*)</macro>')


def rewrite_values(text, macros):
    text = MACRO.sub('', text)
    text = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
    text = re.sub(r'<id name="([^"]+)"\s*>\s*</id>', r'<item type="id" name="\1"/>', text)
    text = re.sub(r'<attr (?:format="[^"]*" )?name="(android:translation[XYZ])"(?: format="[^"]*")?\s*/>',
                  r'<attr name="\1"/>', text)
    text = re.sub(r'<dimen name="([^"]+)">([^<]*%)</dimen>', r'<item type="dimen" name="\1">\2</item>', text)
    text = text.replace('<attr name="android:lStar"/>', '<attr name="android_lStar" format="float"/>')
    return text


def rewrite_xml(text):
    text = re.sub(r'"@id/', '"@+id/', text)
    if 'android:lStar=' in text:
        text = text.replace('android:lStar=', 'app:lStar=')
        if 'xmlns:app=' not in text:
            text = re.sub(r'(<[\w.:-]+)', r'\1 xmlns:app="http://schemas.android.com/apk/res-auto"', text, count=1)
    return text


AAPT_ATTR = re.compile(r'<aapt:attr name="([^"]+)">\s*(.*?)\s*</aapt:attr>', re.S)


def split_inline_attrs(path, text):
    """Moves each inline <aapt:attr> into a sibling file that the parent element references."""
    folder, name = os.path.split(path)
    base, n = name[:-4], 0
    rtype = os.path.basename(folder).split('-')[0]
    ns = ' '.join(sorted(set(re.findall(r'xmlns:\w+="[^"]+"', text))))
    while True:
        m = AAPT_ATTR.search(text)
        if not m:
            return text
        n += 1
        child = f'{base}__{n}'
        body = m.group(2)
        body = re.sub(r'^(<[\w.:-]+)', lambda t: t.group(1) + ' ' + ns, body, count=1)
        with open(os.path.join(folder, child + '.xml'), 'w', encoding='utf-8') as f:
            f.write('<?xml version="1.0" encoding="utf-8"?>\n' + rewrite_xml(body) + '\n')
        # the attribute goes onto the nearest open tag before the inline element
        before = text[:m.start()]
        tag_end = before.rfind('>')
        if before[tag_end - 1] == '/':
            raise SystemExit(f'unexpected aapt:attr placement in {path}')
        text = before[:tag_end] + f' {m.group(1)}="@{rtype}/{child}"' + before[tag_end:] + text[m.end():]


def copy_res(src, dest, macros):
    shutil.rmtree(dest, ignore_errors=True)
    for d, _, files in os.walk(src):
        for name in files:
            s = os.path.join(d, name)
            t = os.path.join(dest, os.path.relpath(s, src))
            os.makedirs(os.path.dirname(t), exist_ok=True)
            if not name.endswith('.xml'):
                shutil.copy2(s, t)
                continue
            with open(s, encoding='utf-8') as f:
                text = f.read()
            if os.path.basename(d).startswith('values'):
                text = rewrite_values(text, macros)
            else:
                text = rewrite_xml(text)
                text = split_inline_attrs(t, text)
            for k, v in macros.items():
                text = text.replace('@macro/' + k, v)
            text = re.sub(r'@android:color/system_[a-z0-9_]+', lambda m: SYSTEM_COLORS(m.group(0)), text)
            with open(t, 'w', encoding='utf-8') as f:
                f.write(text)


def SYSTEM_COLORS(ref):
    """@android:color/system_* (API 31+) -> Material3's static palette of the same role and tone."""
    name = ref.split('/', 1)[1][len('system_'):]
    m = re.match(r'(accent1|accent2|accent3|neutral1|neutral2)_(\d+)$', name)
    if m:
        palette = {'accent1': 'primary', 'accent2': 'secondary', 'accent3': 'tertiary',
                   'neutral1': 'neutral', 'neutral2': 'neutral_variant'}[m.group(1)]
        tone = 100 - int(m.group(2)) // 10
        tone = min(TONES, key=lambda t: abs(t - tone))
        return f'@color/m3_ref_palette_{palette}{tone}'
    m = re.match(r'(.+)_(light|dark)$', name)
    if m:
        return f'@color/m3_sys_color_{m.group(2)}_{m.group(1)}'
    return f"@color/m3_sys_color_{name}"


TONES = [0, 10, 20, 30, 40, 50, 60, 70, 80, 90, 95, 99, 100]


def unpack_archives():
    aars = os.path.join(TARGET, 'aars')
    os.makedirs(CLASSES, exist_ok=True)
    packages, res_dirs, macros = [], [], {}
    for name in sorted(os.listdir(aars)):
        if not name.endswith('.aar'):
            continue
        with zipfile.ZipFile(os.path.join(aars, name)) as z:
            names = z.namelist()
            manifest = z.read('AndroidManifest.xml').decode('utf-8')
            packages.append(re.search(r'package="([^"]+)"', manifest).group(1))
            for entry in names:
                if entry == 'classes.jar' or (entry.startswith('libs/') and entry.endswith('.jar')):
                    stamp = os.path.join(TARGET, 'aar-stamps', name + '-' + entry.replace('/', '_'))
                    if not os.path.exists(stamp):
                        jar = os.path.join(TARGET, 'aar-stamps', 'tmp.jar')
                        os.makedirs(os.path.dirname(stamp), exist_ok=True)
                        with open(jar, 'wb') as f:
                            f.write(z.read(entry))
                        with zipfile.ZipFile(jar) as j:
                            for e in j.namelist():
                                if not e.endswith('/'):
                                    j.extract(e, CLASSES)
                        open(stamp, 'w').close()
            if any(n.startswith('res/') and not n.endswith('/') for n in names):
                dest = os.path.join(TARGET, 'aar-raw', name[:-4])
                if not os.path.isdir(dest):
                    for e in names:
                        if e.startswith('res/') and not e.endswith('/'):
                            z.extract(e, dest)
                res_dirs.append(name[:-4])
                for d, _, files in os.walk(os.path.join(dest, 'res')):
                    for fn in files:
                        if os.path.basename(d).startswith('values') and fn.endswith('.xml'):
                            with open(os.path.join(d, fn), encoding='utf-8') as f:
                                macros.update(MACRO.findall(f.read()))
    return packages, res_dirs, macros


def digest(paths):
    h = hashlib.sha1()
    for p in paths:
        for d, dirs, files in os.walk(p) if os.path.isdir(p) else [(os.path.dirname(p), [], [os.path.basename(p)])]:
            dirs.sort()
            for fn in sorted(files):
                fp = os.path.join(d, fn)
                h.update(fp.encode())
                with open(fp, 'rb') as f:
                    h.update(f.read())
    return h.hexdigest()


def resources():
    packages, res_dirs, macros = unpack_archives()
    app_res = os.path.join(BASE, 'src/main/res')
    stamp = os.path.join(TARGET, 'res-stamp')
    key = digest([app_res, MANIFEST, __file__]) + ' '.join(res_dirs)
    apk = os.path.join(TARGET, 'resources.ap_')
    if os.path.exists(stamp) and open(stamp).read() == key and os.path.exists(apk):
        return apk
    for name in res_dirs:
        out = os.path.join(RES_OUT, name)
        if not os.path.isdir(out) or os.path.getmtime(out) < os.path.getmtime(__file__):
            copy_res(os.path.join(TARGET, 'aar-raw', name, 'res'), out, macros)
    copy_res(app_res, os.path.join(RES_OUT, '_app'), macros)
    rdir = os.path.join(GEN, 'r')
    shutil.rmtree(rdir, ignore_errors=True)
    os.makedirs(rdir)
    extra = sorted(set(p for p in packages if p != PACKAGE))
    cmd = ['aapt', 'package', '-f', '-M', MANIFEST, '-S', os.path.join(RES_OUT, '_app')]
    for name in res_dirs:
        cmd += ['-S', os.path.join(RES_OUT, name)]
    cmd += ['--auto-add-overlay', '--non-constant-id', '-I', FRAMEWORK, '-m', '-J', rdir, '-F', apk,
            '--extra-packages', ':'.join(extra)]
    subprocess.run(cmd, check=True)
    sources = [os.path.join(d, f) for d, _, fs in os.walk(rdir) for f in fs if f.endswith('.java')]
    subprocess.run(['javac', '-J-Xmx3g', '-nowarn', '-encoding', 'UTF-8', '-d', CLASSES] + sources, check=True)
    with open(stamp, 'w') as f:
        f.write(key)
    return apk


def test_config(apk):
    d = os.path.join(TARGET, 'test-classes', 'com', 'android', 'tools')
    os.makedirs(d, exist_ok=True)
    with open(os.path.join(d, 'test_config.properties'), 'w') as f:
        f.write(f'android_merged_manifest={MANIFEST}\nandroid_resource_apk={apk}\n'
                f'android_custom_package={PACKAGE}\n')


STUB_HOSTS = ['backend.example', 'notification.example', 'version.example', 'shortcuts.example', 'api.bing.com']


def stub_servers():
    d = os.path.join(TARGET, 'stub-tls')
    with open(os.path.join(TARGET, 'stub-hosts'), 'w') as f:
        f.write('127.0.0.1 localhost ' + ' '.join(STUB_HOSTS) + '\n')
    if os.path.exists(os.path.join(d, 'trust.p12')):
        return
    os.makedirs(d, exist_ok=True)
    store = ['-storetype', 'PKCS12', '-storepass', 'changeit']
    subprocess.run(['keytool', '-genkeypair', '-alias', 'stub', '-keyalg', 'RSA', '-keysize', '2048',
                    '-validity', '3650', '-dname', 'CN=stub-servers', '-ext',
                    'SAN=' + ','.join('dns:' + h for h in STUB_HOSTS),
                    '-keystore', os.path.join(d, 'server.p12')] + store, check=True)
    subprocess.run(['keytool', '-exportcert', '-alias', 'stub', '-file', os.path.join(d, 'stub.cer'),
                    '-keystore', os.path.join(d, 'server.p12')] + store, check=True)
    subprocess.run(['keytool', '-importcert', '-noprompt', '-alias', 'stub', '-file', os.path.join(d, 'stub.cer'),
                    '-keystore', os.path.join(d, 'trust.p12')] + store, check=True)


if __name__ == '__main__':
    stub_servers()
    lay_out_sources()
    test_config(resources())
