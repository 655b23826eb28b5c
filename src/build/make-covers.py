#!/usr/bin/env python3
"""Writes the placeholder covers of the poster and splicing templates (src/main/assets).

A cover lies over the photos: it is one solid frame in the template's colour, and the photo cells
that its layout gives (editor_posters/layouts_N/poster_1.json, editor_splicings/layouts_N/
splicing_1.json) stay transparent, so the picked photos show through. The images are PNG, also
those under the .webp names the bundled configs give (Android decodes either by its content).
Poster cells (one to nine photos) fill the inner rect 60..1020 x 60..1860 of a 1080x1920 poster, so the frame is the
60 px margin; splicing cells fill the whole 1080 x 810N strip, so a 30 px frame lies on its edge.
Covers are drawn at a tenth of the layout's size and stretched to the canvas.
The stand-in server's downloadable covers (stubs/photolib/photolib/files/*_remote_*.zip: PNG under
the names its configs give; the app shows the downloaded file as it is) are drawn the same way for
their groups: poster_remote_N for posterCollage2, splicing_remote_N for splicingCollage3.
Run from the project's root: python3 src/build/make-covers.py
"""
import os
import struct
import zlib

ASSETS = 'src/main/assets'
FILES = 'stubs/photolib/photolib/files'


def png(path, width, height, frame, colour):
    """A width x height RGBA PNG: an opaque frame `frame` px wide in `colour`, transparent inside."""
    opaque = bytes.fromhex(colour) + b'\xff'
    clear = b'\x00\x00\x00\x00'
    rows = b''
    for y in range(height):
        edge = y < frame or y >= height - frame
        row = b''.join(opaque if edge or x < frame or x >= width - frame else clear for x in range(width))
        rows += b'\x00' + row

    def chunk(kind, data):
        return struct.pack('>I', len(data)) + kind + data + struct.pack('>I', zlib.crc32(kind + data))

    os.makedirs(os.path.dirname(path), exist_ok=True)
    with open(path, 'wb') as out:
        out.write(b'\x89PNG\r\n\x1a\n')
        out.write(chunk(b'IHDR', struct.pack('>IIBBBBB', width, height, 8, 6, 0, 0, 0)))
        out.write(chunk(b'IDAT', zlib.compress(rows, 9)))
        out.write(chunk(b'IEND', b''))


def poster(path, colour, folder=ASSETS + '/editor_posters/'):
    png(folder + path, 108, 192, 6, colour)


def splicing(path, count, colour, folder=ASSETS + '/editor_splicings/'):
    png(folder + path, 108, 81 * count, 3, colour)


for n in range(1, 10):
    poster('posterCollage%d/highRes/poster_%d_1.webp' % (n, n), 'f0e6fa')
    splicing('splicingCollage%d/highRes/splicing_%d_1.webp' % (n, n), n, 'e6faf0')
poster('posterCollage2/highRes/poster_2_2.webp', '2878c8')
poster('poster_basic/poster_1.png', '78c878')
poster('poster_basic/poster_2.png', 'a0f0a0')
# The splicing_basic templates are the splicingCollage2 group's (two photos).
splicing('splicing_basic/splicing_1.png', 2, '7878f0')
splicing('splicing_basic/splicing_2.png', 2, 'a0a0ff')
for n, colour in ((1, '969628'), (2, '969650')):
    poster('poster_remote_%d.zip' % n, colour, FILES + '/')
    splicing('splicing_remote_%d.zip' % n, 3, colour, FILES + '/')
