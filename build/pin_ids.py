# Pins the resource ids of the tracked R copies (write: public.xml from aapt's symbol list) and
# checks that aapt gave them (check).
import re, sys
TRACKED = ['src/main/java/com/velravan/goodparking/R.java', 'src/main/java/com/cyledor/lib/R.java',
           'src/main/java/com/velravan/zxing/R.java']

def tracked():
    ids = {}
    for f in TRACKED:
        kind = None
        for line in open(f, encoding='utf-8'):
            c = re.search(r'class\s+(\w+)\s*\{', line)
            if c and c.group(1) != 'R':
                kind = c.group(1)
            d = re.search(r'int\s+(\w+)\s*=\s*(0x[0-9a-fA-F]+|\d+)\s*;', line)
            if d and kind not in (None, 'styleable'):
                ids[(kind, d.group(1))] = int(d.group(2), 0)
    return ids

def symbols(path):
    out = {}
    for line in open(path):
        p = line.split()
        if len(p) == 4 and p[1] != 'styleable':
            out[(p[1], p[2])] = int(p[3], 0)
    return out

ids, syms = tracked(), symbols(sys.argv[2])
# aapt 1 needs attr as the first type (0x01), where the tracked R has anim: those two stay unpinned
pinned = sorted(k for k in syms if k in ids and k[0] not in ('attr', 'anim'))
if sys.argv[1] == 'write':
    with open(sys.argv[3], 'w') as f:
        f.write('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n')
        for t, n in pinned:
            f.write('  <public type="%s" name="%s" id="0x%08x" />\n' % (t, n, ids[(t, n)]))
        f.write('</resources>\n')
else:
    bad = ['%s/%s %x != %x' % (t, n, syms[(t, n)], ids[(t, n)]) for t, n in pinned if syms[(t, n)] != ids[(t, n)]]
    if bad:
        sys.exit('pinned ids changed: ' + ', '.join(bad))
