#!/usr/bin/env python3
"""Unzips each AAR of TARGET/aar into TARGET/aars/<name>/ (res, assets, manifest for ../app/link-res.py) and the
classes of its classes.jar and libs/*.jar into TARGET/classes; the test AARs of TARGET/test-aar go to TARGET/test-aars/
and TARGET/test-classes-aar.
Usage: unpack.py TARGET"""
import io, os, sys, zipfile

target = sys.argv[1]

def unpack(aar_dir, classes, aars):
    names = sorted(f for f in os.listdir(aar_dir) if f.endswith('.aar'))
    stamp = os.path.join(classes, '.unpacked')
    if os.path.exists(stamp) and open(stamp).read() == '\n'.join(names):
        return
    for name in names:
        out = os.path.join(target, aars, name[:-4])
        with zipfile.ZipFile(os.path.join(aar_dir, name)) as aar:
            aar.extractall(out)
            for jar in [n for n in aar.namelist() if n == 'classes.jar' or (n.startswith('libs/') and n.endswith('.jar'))]:
                with zipfile.ZipFile(io.BytesIO(aar.read(jar))) as z:
                    z.extractall(classes, [n for n in z.namelist() if n != 'META-INF/MANIFEST.MF' and not n.endswith(('.SF', '.RSA', '.DSA'))])
    os.makedirs(classes, exist_ok=True)
    open(stamp, 'w').write('\n'.join(names))

unpack(os.path.join(target, 'aar'), os.path.join(target, 'classes'), 'aars')
unpack(os.path.join(target, 'test-aar'), os.path.join(target, 'test-classes-aar'), 'test-aars')
