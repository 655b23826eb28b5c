#!/usr/bin/env python3
# Writes the filter panel's LUT images (res/drawable-nodpi/editor_lut_*.png), one per filter of
# constants.FilterConstants.ITEM_LUTS. Each is a 512x512 lookup table in the usual layout: an 8x8
# grid of 64x64 tiles, blue picks the tile (row-major), red runs along x and green along y inside
# it. Each starts from the identity table and applies one plain colour change.
import os, struct, zlib

OUT = os.path.join(os.path.dirname(__file__), '..', 'main', 'res', 'drawable-nodpi')

def clamp(v):
    return max(0, min(255, int(round(v))))

def luma(r, g, b):
    return 0.299 * r + 0.587 * g + 0.114 * b

def contrast(v, k):
    return (v - 128) * k + 128

LOOKS = {
    'po': lambda r, g, b: (r * 1.04 + 12, g + 6, b + 10),                    # soft, rosy
    'vi': lambda r, g, b: (luma(r, g, b) * 1.07 + 20, luma(r, g, b) * 0.95 + 10, luma(r, g, b) * 0.75),  # sepia
    'fo': lambda r, g, b: tuple(luma(r, g, b) + (c - luma(r, g, b)) * 1.4 for c in (r, g, b)),  # rich
    'fi': lambda r, g, b: (r * 0.8 + 30, g * 0.8 + 28, b * 0.8 + 34),        # faded film
    'tr': lambda r, g, b: (r * 0.9, g * 1.0 + 4, b * 1.08 + 14),              # cool
    'da': lambda r, g, b: (r * 1.1 + 10, g * 1.1 + 10, b * 1.1 + 10),        # bright
    'na': lambda r, g, b: (r * 0.95, g * 1.12 + 8, b * 0.95),                # green
    'sk': lambda r, g, b: (r * 0.92, g * 0.98, b * 1.15 + 10),               # blue
    'lo': lambda r, g, b: (contrast(r, 1.35), contrast(g, 1.3), contrast(b, 1.2) - 10),  # contrast
    'bw': lambda r, g, b: (luma(r, g, b),) * 3,                             # grey
}

def png(path, w, h, px):
    rows = []
    for y in range(h):
        row = px[y * w * 3:(y + 1) * w * 3]
        f = bytearray(row)
        for i in range(len(row) - 1, 2, -1):
            f[i] = (row[i] - row[i - 3]) & 255
        rows.append(b'\x01' + bytes(f))
    def chunk(t, d):
        return struct.pack('>I', len(d)) + t + d + struct.pack('>I', zlib.crc32(t + d) & 0xffffffff)
    with open(path, 'wb') as out:
        out.write(b'\x89PNG\r\n\x1a\n' + chunk(b'IHDR', struct.pack('>IIBBBBB', w, h, 8, 2, 0, 0, 0))
                  + chunk(b'IDAT', zlib.compress(b''.join(rows), 9)) + chunk(b'IEND', b''))

for name, look in LOOKS.items():
    px = bytearray(512 * 512 * 3)
    for y in range(512):
        for x in range(512):
            r, g, b = (x % 64) * 255 / 63, (y % 64) * 255 / 63, ((y // 64) * 8 + x // 64) * 255 / 63
            i = (y * 512 + x) * 3
            px[i:i + 3] = bytes(clamp(c) for c in look(r, g, b))
    png(os.path.join(OUT, 'editor_lut_%s101.png' % name), 512, 512, px)
