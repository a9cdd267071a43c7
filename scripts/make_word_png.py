#!/usr/bin/python3
"""Write a solid-colour PNG with a word centred on it: make_word_png.py OUT W H RRGGBB WORD

Placeholder art for a button that has no text of its own (make_png.py makes the plain ones).
The word is black or white, whichever contrasts more with the fill, as large as fits in 94% of
the width and 70% of the height. Font: WenQuanYi Micro Hei from Debian's fonts-wqy-microhei;
needs Pillow (python3-pil): apt-get install -y fonts-wqy-microhei python3-pil
"""
import sys
from PIL import Image, ImageDraw, ImageFont

FONT = "/usr/share/fonts/truetype/wqy/wqy-microhei.ttc"
out, w, h, fill, word = sys.argv[1], int(sys.argv[2]), int(sys.argv[3]), tuple(bytes.fromhex(sys.argv[4])), sys.argv[5]
lin = [c / 255 / 12.92 if c <= 10 else ((c / 255 + 0.055) / 1.055) ** 2.4 for c in fill]
lum = 0.2126 * lin[0] + 0.7152 * lin[1] + 0.0722 * lin[2]  # WCAG relative luminance
ink = (0, 0, 0) if (lum + 0.05) / 0.05 >= 1.05 / (lum + 0.05) else (255, 255, 255)
img = Image.new("RGB", (w, h), fill)
draw = ImageDraw.Draw(img)
size = h
while True:
    font = ImageFont.truetype(FONT, size)
    left, top, right, bottom = draw.textbbox((0, 0), word, font=font)
    if size <= 6 or (right - left <= 0.94 * w and bottom - top <= 0.7 * h):
        break
    size -= 1
draw.text(((w - right - left) / 2, (h - bottom - top) / 2), word, font=font, fill=ink)
img.quantize(16).save(out, optimize=True)  # 16 shades are enough for fill, ink and their edges
