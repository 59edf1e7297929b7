#!/usr/bin/python3
"""Generates the placeholder art, the bitmap font, the particle effect and the silent sounds
under src/main/assets/.

Run from the repository root:  /usr/bin/python3 src/main/make_art.py
Needs python3-pil, sox with libsox-fmt-all (Ogg Vorbis, MP3 through lame) and the gdx 1.10.0
jar in ~/.m2 (for the font). The output is deterministic.

Written here (everything else under src/main/assets belongs to other generators):
  font/a.fnt, font/a.png            the arial-15 bitmap font of the gdx jar, page renamed a.png
  particle/dan/dan.p, dan.png        one plain libGDX particle emitter and its dot image
  images/<dir>/<n>.png, head.txt     every image group the game loads (Tools.dirNames)
  sound/<name>                       0.1 s of silence in the format the name gives

Conventions shared with the data files (sprite.pak / effect.pak clip rectangles):
  images/sprite/<N>.png   N = 0..99, 120x40: three 40x40 cells, cell k = clip (40k,0,40,40)
  images/ui_public/1.png  120x40, three 40x40 cells (loading sheet, sprite 12's clips)
  images/effect/<n>.png   effect ids, 120x40, three 40x40 cells; 0 = grid 3x1, 9 = grid 4x1
  images/bullet/<n>.png   n = 0..53, 120x12 (splits evenly into 1, 3, 4 or 6 frames)
  images/deck/<n>.png     n = 0..70, 40x40
  images/map/<n>.png      n = 0..4, 533x320 pale season backgrounds

Colours that tell states apart: normal button = green, pressed = orange, locked /
unaffordable = grey, selected / cleared = gold.
"""
import colorsys
import os
import shutil
import struct
import subprocess
import zipfile

from PIL import Image, ImageDraw, ImageFont

ASSETS = os.path.join('src', 'main', 'assets')
GDX_JAR = os.path.expanduser(
    '~/.m2/repository/com/badlogicgames/gdx/gdx/1.10.0/gdx-1.10.0.jar')
FONT_FILE = '/usr/share/fonts/truetype/dejavu/DejaVuSans-Bold.ttf'

# Tools.dirNames: folder of each image group index.
DIR_NAMES = ['rank', 'choose_rank', 'deck', 'effect', 'midmenu', 'more', 'open', 'ui_public',
             'sprite', 'public_season_rank', 'season', 'shop', 'choose_boss',
             'public_season_boss_rank', 'load', 'teach', 'about', 'public_season_boss', 'map',
             'icon_equip', 'ui_statistic', 'help', 'th', 'ui_inlay', 'challenge',
             'ui_guoguanzanjiang', 'ui_challegepass', 'enemy', 'bullet', 'logo', 'handbook',
             'pay', 'sign']

W, H = 533, 320          # logical screen size

# ---------------------------------------------------------------------------------------------
# colours
WHITE = (255, 255, 255, 255)
BLACK = (0, 0, 0, 255)
CLEAR = (0, 0, 0, 0)
NORMAL = (46, 125, 50, 255)        # a button at rest, unlocked, affordable
PRESSED = (230, 140, 20, 255)      # the same button while pressed
LOCKED = (120, 120, 120, 255)      # locked, unaffordable, off
GOLD = (212, 170, 30, 255)         # selected, cleared, focused
BLUE = (40, 90, 160, 255)
RED = (170, 40, 40, 255)
PURPLE = (110, 60, 150, 255)
PANEL = (25, 35, 50, 215)          # translucent dark panel behind content
DIGIT = (255, 230, 90, 255)        # number strips


def rgba(c, a=255):
    return (c[0], c[1], c[2], a)


def hue(i, n=None, s=0.65, v=0.85, a=255):
    """A distinct colour per index (golden-ratio hue steps)."""
    h = (i * 0.618033988749895) % 1.0 if n is None else i / float(n)
    r, g, b = colorsys.hsv_to_rgb(h, s, v)
    return (int(r * 255), int(g * 255), int(b * 255), a)


def darker(c, f=0.6):
    return tuple(min(255, int(v * f)) for v in c[:3]) + (c[3],)


# ---------------------------------------------------------------------------------------------
# drawing helpers; every image is RGBA while drawn and saved as an 8-bit palette PNG

_fonts = {}


def font(size):
    if size not in _fonts:
        _fonts[size] = ImageFont.truetype(FONT_FILE, size)
    return _fonts[size]


def new(w, h):
    im = Image.new('RGBA', (w, h), CLEAR)
    d = ImageDraw.Draw(im)
    d.fontmode = '1'      # no anti-aliasing: few colours, small files
    return im, d


def text(d, box, s, color=WHITE, size=None, stroke=True):
    """Writes s centred in box (x0, y0, x1, y1), as large as fits (at most size)."""
    if not s:
        return
    x0, y0, x1, y1 = box
    bw, bh = x1 - x0, y1 - y0
    lines = s.split('\n')
    size = size or max(6, min(40, bh * 2 // (3 * len(lines))))
    while size > 6:
        f = font(size)
        sw = 1 if stroke and size >= 9 else 0
        widths = [d.textlength(l, font=f) + 2 * sw for l in lines]
        if max(widths) <= bw - 2 and len(lines) * (size + 2) <= bh:
            break
        size -= 1
    f = font(size)
    sw = 1 if stroke and size >= 9 else 0
    cx = (x0 + x1) / 2.0
    lh = size + 2
    top = (y0 + y1) / 2.0 - lh * len(lines) / 2.0
    for i, l in enumerate(lines):
        d.text((cx, top + lh * i + lh / 2.0), l, font=f, fill=color, anchor='mm',
               stroke_width=sw, stroke_fill=BLACK)


def box(w, h, fill, word=None, outline=None, radius=None, tcolor=WHITE, tbox=None):
    """A filled rounded rectangle, optionally with a word on it."""
    im, d = new(w, h)
    r = min(w, h) // 5 if radius is None else radius
    ol = outline if outline is not None else darker(fill, 0.45)
    d.rounded_rectangle((0, 0, w - 1, h - 1), r, fill=fill, outline=ol,
                        width=2 if min(w, h) >= 16 else 1)
    text(d, tbox or (2, 2, w - 2, h - 2), word, tcolor)
    return im


def ellipse(w, h, fill, word=None, outline=None):
    im, d = new(w, h)
    d.ellipse((0, 0, w - 1, h - 1), fill=fill, outline=outline)
    text(d, (0, 0, w, h), word)
    return im


def label(w, h, word, color=WHITE):
    """A word alone on a transparent background (drawn over a button background)."""
    im, d = new(w, h)
    text(d, (0, 0, w, h), word, color)
    return im


def screen(fill, title=None, w=W, h=H):
    """A full-screen background: one flat muted colour with a small name in a corner."""
    im, d = new(w, h)
    d.rectangle((0, 0, w - 1, h - 1), fill=fill)
    if title:
        text(d, (w - 130, h - 18, w - 4, h - 2), title, darker(fill, 1.8), 11, False)
    return im


def frame(w, h, color, width=4, word=None):
    """An outline (transparent inside), for rings and selection marks."""
    im, d = new(w, h)
    d.rounded_rectangle((0, 0, w - 1, h - 1), min(w, h) // 5, outline=color, width=width)
    text(d, (0, 0, w, h), word, color)
    return im


def star(w, h, fill, outline=BLACK):
    im, d = new(w, h)
    d.polygon(star_points(0, 0, w, h), fill=fill, outline=outline)
    return im


def star_points(x, y, w, h):
    import math
    cx, cy = x + w / 2.0, y + h / 2.0
    pts = []
    for i in range(10):
        r = (min(w, h) / 2.0 - 0.5) * (1.0 if i % 2 == 0 else 0.45)
        a = -math.pi / 2 + i * math.pi / 5
        pts.append((cx + r * math.cos(a), cy + r * math.sin(a)))
    return pts


def grid(cols, rows, cw, ch, cell):
    """addGridImage sheet: cell(c, r) -> (fill, word) for each cw x ch cell."""
    im, d = new(cols * cw, rows * ch)
    for r in range(rows):
        for c in range(cols):
            fill, word = cell(c, r)
            x, y = c * cw, r * ch
            if fill is not None:
                d.rounded_rectangle((x, y, x + cw - 1, y + ch - 1), min(cw, ch) // 5,
                                    fill=fill, outline=darker(fill, 0.45))
            text(d, (x + 1, y + 1, x + cw - 1, y + ch - 1), word)
    return im


def strip(n, cw, ch, color=DIGIT, chars=None):
    """addNum strip: n equal cells, digit d in cell d, '/' in an 11th cell."""
    chars = chars or ('0123456789/'[:n] if n <= 11 else None)
    im, d = new(n * cw, ch)
    for i in range(n):
        text(d, (i * cw, 0, (i + 1) * cw, ch), chars[i], color)
    return im


def cells3(fill, word, cw=40, ch=40, n=3, shape='round'):
    """n cells side by side, each the same shape in a slightly different shade (frames)."""
    im, d = new(n * cw, ch)
    for k in range(n):
        f = darker(fill, 1.0 - 0.18 * k) if fill[3] == 255 else fill
        x = k * cw
        if shape == 'ring':
            m = 12 - 5 * k
            d.ellipse((x + m, m, x + cw - 1 - m, ch - 1 - m), fill=f)
        else:
            d.rounded_rectangle((x + 2, 2, x + cw - 3, ch - 3), 8, fill=f,
                                outline=darker(fill, 0.4))
        text(d, (x + 2, 2, x + cw - 2, ch - 2), word, WHITE, 11)
    return im


# ---------------------------------------------------------------------------------------------
# output

def save_png(im, path):
    os.makedirs(os.path.dirname(path), exist_ok=True)
    colors = im.getcolors(maxcolors=256)
    if colors is not None:
        im = im.quantize(colors=max(2, len(colors)), method=Image.Quantize.FASTOCTREE)
    im.save(path, optimize=True)


def write_group(group, images):
    """images: {index: PIL image}; writes the PNGs and head.txt of one Tools image group."""
    folder = os.path.join(ASSETS, 'images', DIR_NAMES[group])
    if os.path.isdir(folder):
        shutil.rmtree(folder)
    os.makedirs(folder)
    for n in sorted(images):
        save_png(images[n], os.path.join(folder, '%d.png' % n))
    body = '|'.join(str(n) for n in sorted(images)).encode('utf-8')
    with open(os.path.join(folder, 'head.txt'), 'wb') as f:
        f.write(struct.pack('>i', len(body)) + body)


# ---------------------------------------------------------------------------------------------
# image groups (indices and sizes read from the drawing code; see assets.md section 3)

def group_rank():                                        # 0: in-rank HUD and markers
    g = {}
    g[0] = strip(10, 20, 18)                           # money, spacing -8
    g[2] = strip(10, 9, 12, WHITE)                     # small numbers (coins, card counts)
    g[4] = ellipse(64, 64, (255, 240, 120, 90))        # home halo (rotates)
    g[5] = strip(10, 14, 18)                           # wave number on the wave badge
    g[6], d = new(204, 35)                             # clouds: clips (0,0,120,35),(120,0,84,25)
    d.ellipse((0, 0, 119, 34), fill=(255, 255, 255, 150))
    d.ellipse((120, 0, 203, 24), fill=(255, 255, 255, 150))
    g[7] = grid(2, 1, 20, 20, lambda c, r: ((RED, GOLD)[c], '!'))
    g[8] = grid(2, 1, 40, 40, lambda c, r: ((60, 200, 60, 110 + 60 * c), None))  # place mark
    g[9] = grid(4, 1, 36, 36, lambda c, r: [(PRESSED, 'Sell'), (NORMAL, 'Up'),
                                            (LOCKED, 'Up'), (BLUE, 'Max')][c])
    g[10] = grid(4, 6, 40, 50, lambda c, r: (darker(hue(r, 6, 0.5, 0.9), 1 - 0.12 * c),
                                             'Home\n%d' % c))
    hud, d = new(533, 40)                              # bottom bar, LEFT_BOTTOM at (0,320)
    d.rectangle((0, 0, 532, 39), fill=(30, 40, 30, 200))
    d.rounded_rectangle((1, 1, 114, 38), 6, fill=(70, 110, 60, 255), outline=BLACK)
    text(d, (2, 2, 40, 20), 'Shop', WHITE, 10)
    for i in range(6):
        x = 137 + 43 * i
        d.rectangle((x, 1, x + 39, 38), outline=(150, 150, 150, 255))
    g[11] = hud
    g[13] = grid(2, 1, 6, 12, lambda c, r: ((150, 190, 255, 180), None))  # rain drops
    g[14] = ellipse(40, 14, (150, 220, 255, 170))      # frozen (buff 3)
    g[15] = grid(6, 1, 30, 30, lambda c, r: ((150, 60, 200, 100 + 20 * c), None))
    g[16] = grid(1, 2, 40, 12, lambda c, r: ((90, 160, 255, 150 + 60 * r), None))
    g[17] = grid(1, 2, 30, 20, lambda c, r: ((GOLD, PRESSED)[r], '*'))
    g[18] = grid(1, 2, 24, 20, lambda c, r: (((220, 30, 40, 255), (255, 110, 120, 255))[r], 'HP'))
    # 19: upgrade badge (grid 2x1) and map flowers (clips 13x12 from x=0)
    g[19] = grid(2, 1, 46, 24, lambda c, r: ((NORMAL, (90, 190, 90, 255))[c], 'Up'))
    g[20] = strip(10, 9, 12, WHITE)                    # home HP
    g[22] = box(40, 40, (200, 30, 30, 170), 'X')       # cannot place
    g[23] = grid(4, 1, 20, 20, lambda c, r: ((255, 60 + 40 * c, 40, 255), 'v'))  # focus
    g[25] = grid(13, 2, 40, 40, lambda c, r: ((hue(c, 13) if r == 0 else LOCKED),
                                               'T%d' % c))     # row 0 affordable, 1 not
    b26, d = new(123, 49)            # buff badges (clips 41x49) and the mid-menu button (id 28)
    for k, c in enumerate(((60, 170, 60, 255), (220, 180, 30, 255), (210, 60, 40, 255))):
        d.rounded_rectangle((41 * k, 0, 41 * k + 40, 48), 6, fill=c, outline=BLACK)
    text(d, (0, 0, 123, 49), 'MENU', WHITE, 20)
    g[26] = b26
    g[27] = box(40, 40, NORMAL, 'II')                  # pause button while running
    g[28] = box(40, 40, PRESSED, '>')                  # pause button while paused
    g[29] = box(40, 40, BLUE, 'x1')                    # speed 1
    g[30] = box(40, 40, RED, 'x2')                     # speed 2
    cards = ['Gold', 'Bomb', 'Hmr', 'Heal', 'Rock', 'Pow']
    g[31] = grid(6, 1, 40, 40, lambda c, r: (hue(c + 20), cards[c]))
    g[41] = box(30, 8, (255, 220, 80, 200), radius=3)  # sun rays
    g[42] = box(30, 8, (255, 180, 60, 200), radius=3)
    im, d = new(336, 84)                               # puff, four 84x84 frames
    for k in range(4):
        m = 6 + 10 * k
        d.ellipse((84 * k + m, m, 84 * k + 83 - m, 83 - m), fill=(235, 235, 235, 200 - 40 * k))
    g[50] = im
    g[51] = box(50, 22, (60, 50, 20, 170), radius=8)   # backdrop of a "+coins" number
    for n, c in ((60, (120, 90, 50, 255)), (61, (100, 100, 80, 255)),
                 (63, (90, 110, 60, 255)), (64, (120, 70, 70, 255))):
        g[n] = ellipse(40, 18, c)                       # tower bases
    for n, (w, h) in ((70, (40, 14)), (71, (30, 10)), (72, (56, 18)), (73, (36, 12))):
        g[n] = ellipse(w, h, (0, 0, 0, 90))             # shadows
    g[74] = box(40, 40, (140, 90, 50, 255), 'Hmr')     # hammer cursor
    g[75] = box(40, 40, (110, 110, 120, 255), 'Rock')  # obstacle
    g[76] = ellipse(16, 16, (60, 220, 230, 255), outline=BLACK)   # jewel carrier
    g[77] = grid(6, 1, 40, 40, lambda c, r: (hue(c + 20), cards[c]))
    g[78] = label(26, 18, '+1')
    b79, d = new(60, 50)                               # wave badge, number drawn at y-30
    d.rounded_rectangle((0, 0, 59, 49), 8, fill=(40, 60, 100, 200), outline=BLACK)
    text(d, (2, 34, 58, 49), 'WAVE', WHITE, 10)
    g[79] = b79
    return g


def group_choose_rank():                                 # 1: rank selection
    g = {}
    g[1] = box(118, 46, NORMAL)
    g[2] = label(118, 46, 'Start')
    g[3] = box(40, 24, GOLD, 'Clear')                  # boss window cleared badge
    g[5] = grid(13, 1, 24, 24, lambda c, r: (hue(c, 13), str(c)))
    g[6] = strip(9, 10, 14)
    g[7] = box(120, 90, (60, 80, 110, 255), 'Rank')
    g[28] = box(120, 90, GOLD, 'Rank')                 # selected
    g[8] = star(20, 20, (255, 215, 0, 255))            # star earned
    g[9] = star(20, 20, LOCKED)                        # star missing
    g[10] = box(60, 20, GOLD, 'Clear')
    g[11] = box(30, 30, LOCKED, 'Lock')
    g[18] = box(127, 47, NORMAL, 'OK')                 # button 54
    g[24] = box(20, 20, GOLD)
    g[40] = box(85, 84, GOLD, 'Award', tbox=(2, 50, 83, 82))       # award slot, boss mode open
    g[67] = box(85, 84, (150, 130, 80, 255), 'Award', tbox=(2, 50, 83, 82))  # not yet open
    g[41] = box(66, 69, NORMAL, 'Play', tbox=(2, 50, 64, 67))      # unlocked (number on top)
    g[42] = box(66, 69, LOCKED, 'Lock', tbox=(2, 50, 64, 67))      # locked
    g[43] = box(66, 69, GOLD, 'Clear', tbox=(2, 50, 64, 67))       # cleared
    for s, c in enumerate(((55, 75, 45, 255), (75, 70, 35, 255), (85, 55, 35, 255),
                           (45, 60, 80, 255))):
        g[46 + s] = screen(c, 'Season %d' % (s + 1))
    g[50] = strip(10, 16, 18)                          # spacing -5
    g[51] = strip(8, 20, 28, WHITE, '12345678')       # slot k shows rank k+1
    for s in (1, 2, 3):                                # score 1..3 under a rank button
        im, d = new(60, 18)
        for i in range(3):
            d.polygon(star_points(20 * i + 1, 0, 18, 18),
                      fill=(255, 215, 0, 255) if i < s else LOCKED, outline=BLACK)
        g[51 + s] = im
    im = box(110, 36, PURPLE)                          # button 56, stars number drawn centred
    ImageDraw.Draw(im).polygon(star_points(5, 8, 20, 20), fill=(255, 215, 0, 255),
                               outline=BLACK)
    g[65] = im
    g[66] = box(340, 200, PANEL, None, radius=14)      # award dialog
    g[68] = label(300, 30, 'Award stage costs stars:')
    g[69] = strip(10, 24, 24)                          # spacing -10
    g[70] = label(300, 30, 'Trade 100 gems for 20 stars?')
    return g


def group_deck():                                        # 2: decorations, Def_Obj column 1
    return {n: box(40, 40, hue(n, s=0.45, v=0.7), 'D%d' % n, radius=6) for n in range(71)}


EFFECT_IDS = [1, 2, 3, 4, 5, 10, 11, 12, 13, 14, 15, 16, 18, 19, 20, 23, 24, 25, 26, 27] + \
    list(range(46, 56))


def group_effect():                                      # 3: effects
    g = {n: cells3(hue(n + 7, a=190), 'E%d' % n, shape='ring') for n in EFFECT_IDS}
    g[0] = cells3((120, 220, 255, 170), None, shape='ring')          # grid 3x1
    g[9] = cells3((255, 120, 60, 170), None, n=4, shape='ring')      # grid 4x1
    return g


def group_midmenu():                                     # 4: mid-menu, win/fail, shop, banners
    g = {}
    g[0] = box(104, 40, BLUE)                          # pass button backgrounds
    g[1] = box(104, 40, NORMAL)
    g[50] = box(104, 40, darker(PRESSED, 0.8))         # pressed
    g[51] = box(104, 40, PRESSED)
    g[2] = box(320, 150, (50, 80, 50, 200), radius=14)             # win panel
    g[3] = box(320, 150, (90, 45, 45, 210), 'FAILED', radius=14,
               tbox=(10, 6, 310, 40))                  # fail panel
    g[5] = label(90, 30, 'Back')
    g[6] = label(90, 30, 'Shop')
    g[7] = box(124, 45, NORMAL, 'Buy')
    g[8] = label(180, 44, 'VICTORY', (255, 215, 0, 255))
    g[9] = box(400, 250, (0, 0, 0, 140), radius=18)    # win backdrop
    g[10] = box(400, 250, (60, 0, 0, 140), radius=18)  # fail backdrop
    g[11] = label(100, 30, 'Continue')
    g[12] = label(90, 30, 'Skip')
    g[14] = star(40, 40, (255, 215, 0, 255))
    g[17] = label(90, 30, 'Retry')
    g[18] = box(140, 50, PURPLE)                       # mid-menu button backgrounds
    g[19] = box(140, 50, NORMAL)
    g[68] = box(140, 50, darker(PRESSED, 0.8))         # pressed
    g[69] = box(140, 50, PRESSED)
    g[21] = box(260, 230, (40, 60, 40, 220), radius=14)            # new-plant panel
    g[22] = box(38, 58, BLUE, '<')
    g[23] = box(38, 58, BLUE, '>')
    g[25] = grid(1, 2, 47, 46, lambda c, r: ((NORMAL, LOCKED)[r], ('Sound', 'Mute')[r]))
    g[26] = box(124, 45, BLUE, 'Upgrade')
    g[27] = label(240, 50, 'ALL CLEARED!', (255, 215, 0, 255))
    g[36] = strip(10, 24, 32, WHITE)
    g[37] = label(24, 32, '-')
    g[39] = label(120, 60, 'GO!', (255, 215, 0, 255))
    g[40] = label(300, 80, 'BOSS!', (255, 70, 70, 255))
    g[42] = label(300, 80, 'ENEMIES!', (255, 150, 40, 255))
    g[44] = label(200, 50, 'LAST WAVE', (255, 90, 60, 255))
    g[45] = grid(7, 1, 8, 8, lambda c, r: (hue(c, 7, 0.8, 1.0), None))   # confetti
    g[46] = grid(2, 1, 40, 40, lambda c, r: ((GOLD, PRESSED)[c], 'Tap'))
    g[71] = label(260, 50, 'Tap a free tile', WHITE)
    g[74] = ellipse(14, 14, (90, 210, 90, 255), outline=BLACK)       # stat dot
    b, d = new(160, 60)                                # waves x/y, gems
    d.rounded_rectangle((0, 0, 159, 59), 10, fill=PANEL)
    text(d, (2, 2, 48, 28), 'Wave', WHITE, 11)
    text(d, (2, 32, 48, 58), 'Gems', WHITE, 11)
    g[75] = b
    g[76] = strip(11, 20, 20)                          # spacing -8 / -6
    g[77] = label(260, 50, 'Tap a decoration', WHITE)
    g[78] = label(260, 50, 'Tap a path tile', WHITE)
    g[79] = box(105, 41, RED, 'Close')
    g[80] = box(113, 42, (70, 80, 100, 255))           # tab
    g[81] = box(113, 42, GOLD)                         # selected tab
    g[82] = label(100, 30, 'Cards')
    g[83] = label(100, 30, 'Plants')
    g[84] = label(100, 30, 'Gems')
    b, d = new(118, 43)                                # gem counter backdrop (number at 75,31)
    d.rounded_rectangle((0, 0, 117, 42), 8, fill=PANEL, outline=BLACK)
    text(d, (2, 2, 44, 41), 'Gems', (60, 220, 230, 255), 11)
    g[85] = b
    g[86] = ellipse(160, 160, (255, 240, 150, 70))     # turning ray
    g[87] = box(47, 46, RED, 'Quit')
    g[88] = label(120, 30, 'Shop')
    g[89] = label(160, 30, 'New plant', (200, 255, 200, 255))
    g[90] = label(160, 30, 'New plant', (150, 255, 150, 255))
    g[91] = label(160, 30, 'New plant', (100, 255, 100, 255))
    g[93] = box(300, 60, (255, 250, 200, 70), radius=20)
    g[98] = box(47, 46, BLUE, 'Book')
    g[100] = box(163, 74, PRESSED, 'BUY')              # pay-point panel buy
    g[102] = box(32, 36, RED, 'X')                     # pay-point panel close
    b, d = new(W, H)                                   # award-mode intro, full screen
    d.rounded_rectangle((90, 100, 442, 220), 14, fill=PANEL)
    text(d, (100, 110, 432, 210), 'AWARD STAGE\nTap decorations for prizes', WHITE)
    g[103] = b
    b, d = new(160, 40)
    d.rounded_rectangle((0, 0, 159, 39), 10, fill=PANEL)
    text(d, (2, 2, 48, 38), 'Gems', WHITE, 11)
    g[104] = b
    b, d = new(160, 60)
    d.rounded_rectangle((0, 0, 159, 59), 10, fill=PANEL)
    text(d, (2, 2, 48, 28), 'Gems', WHITE, 11)
    text(d, (2, 32, 48, 58), 'Cards', WHITE, 11)
    g[106] = b
    g[105] = ellipse(100, 100, (255, 255, 180, 80))    # light behind a plant
    return g


def group_open():                                        # 6: main menu
    g = {}
    g[0] = label(200, 50, 'TITLE')
    icons = ['Music', 'Sound', 'Help', 'About', 'NoMus', 'Mute']
    g[2] = grid(6, 1, 40, 40, lambda c, r: ((NORMAL if c < 4 else LOCKED), icons[c]))
    g[5] = box(167, 50, RED, 'Boss')                   # button 15
    g[6] = box(300, 120, PANEL, 'Play with sound?', radius=14)
    g[7] = grid(2, 2, 100, 40, lambda c, r: ((NORMAL, PRESSED)[r], ('Yes', 'No')[c]))
    g[8] = grid(4, 1, 30, 30, lambda c, r: (hue(c + 3), None))
    for k in range(3):
        g[10 + k] = screen((35 + 5 * k, 70, 45, 255), 'Menu')
    g[13] = label(300, 80, 'TITLE', (255, 215, 0, 255))
    g[14] = label(200, 30, 'Touch to start')
    for k in range(6):
        g[21 + k] = box(50, 60, hue(k + 30), 'P%d' % k)
    g[27] = box(113, 42, BLUE, 'Book')                 # button 49
    g[28] = box(177, 59, NORMAL, 'Start')              # button 1
    g[29] = screen((30, 60, 40, 255), 'Main menu')     # menu background
    b, d = new(137, 41)             # button 52 / 33, centred right of the screen edge:
    d.rounded_rectangle((0, 0, 136, 40), 8, fill=BLUE, outline=BLACK)   # the word sits in
    text(d, (2, 2, 46, 39), 'Menu', WHITE, 12)         # the left 47 px that show
    g[30] = b
    g[31] = box(49, 38, RED, 'Exit')                   # button 36
    g[32] = box(59, 32, (60, 70, 90, 220))             # step-menu item background
    g[33] = grid(1, 5, 47, 24, lambda c, r: (None, ['Help', 'About', 'Sound', 'Muted',
                                                     'More'][r]))
    return g


def group_ui_public():                                   # 7: shared UI
    g = {}
    g[1] = cells3((80, 160, 220, 255), 'Load')        # loading sheet (sprite 12's clips)
    g[7] = ellipse(30, 30, (220, 40, 50, 255), 'HP', outline=BLACK)  # home HP / time icon
    g[8] = screen((28, 42, 58, 255), 'UI')             # UI background
    g[9] = box(236, 64, (0, 0, 0, 170), radius=12)     # info box (text drawn over it)
    g[10] = box(61, 56, BLUE, 'Back')
    g[11] = box(50, 50, BLUE, 'Help')
    g[12] = strip(11, 30, 30)                          # spacing -5
    g[16] = box(50, 50, (60, 120, 200, 255), '>')      # arrow (mirrored for left)
    g[18] = strip(11, 14, 18)
    return g


def group_sprite():                                      # 8: sprites, index = sprite mode
    return {n: cells3(hue(n, s=0.6, v=0.8), str(n)) for n in range(100)}


def group_public_season_rank():                          # 9
    return {14: box(300, 56, (60, 100, 60, 230), 'Choose', radius=14)}


def group_season():                                      # 10: season windows
    g = {}
    names = ['Spring', 'Summer', 'Autumn', 'Winter', 'Boss']
    cols = [(80, 170, 80, 255), (200, 170, 40, 255), (200, 110, 40, 255),
            (90, 150, 210, 255), (150, 50, 50, 255)]
    for k in range(5):
        g[2 * k] = box(160, 150, cols[k], names[k], radius=16)
        g[2 * k + 1] = box(160, 150, (0, 0, 0, 120), radius=16)   # dims unselected windows
    im, d = new(54, 24)                                # sparks: clips 24, 18, 12, 12 px
    for x, y, s in ((0, 0, 24), (24, 0, 18), (42, 0, 12), (42, 12, 12)):
        d.ellipse((x, y, x + s - 1, y + s - 1), fill=(255, 200, 80, 220))
    g[19] = im
    return g


def group_shop():                                        # 11: shop and card reveal
    g = {}
    g[34] = box(533, 295, (55, 40, 35, 235), radius=0)  # shop panel
    g[0] = box(480, 170, (85, 65, 50, 220), radius=12)  # item area
    g[9] = label(200, 40, 'SHOP', (255, 215, 0, 255))
    g[33] = box(533, 31, (30, 25, 20, 230), radius=0)   # item text strip
    g[2] = box(131, 177, (70, 80, 100, 255), radius=12)  # item
    g[14] = box(131, 177, GOLD, radius=12)             # focused item
    cards = ['Gold', 'Bomb', 'Hammer', 'Heal', 'Rock', 'Power']
    g[6] = grid(1, 6, 80, 60, lambda c, r: (hue(r + 20), cards[r]))
    g[7] = grid(1, 6, 110, 22, lambda c, r: (None, cards[r]))
    g[15] = grid(3, 2, 90, 90, lambda c, r: (hue(3 * r + c + 20), cards[3 * r + c]))
    plants = ['Chili', 'Ice', 'Pumpkin', 'Money+', 'Luck+', 'HP+']
    g[23] = grid(3, 2, 123, 162, lambda c, r: (hue(3 * r + c + 40), plants[3 * r + c]))
    g[24] = grid(2, 2, 100, 100, lambda c, r: ((60, 200, 210, 255),
                                               ['200', '500', '1200', '2000'][2 * r + c]))
    b, d = new(100, 30)                                # price backdrop, number drawn over
    d.rounded_rectangle((0, 0, 99, 29), 8, fill=PANEL)
    d.ellipse((4, 7, 19, 22), fill=(60, 220, 230, 255), outline=BLACK)
    g[27] = b
    b, d = new(110, 30)
    d.rounded_rectangle((0, 0, 109, 29), 8, fill=PANEL)
    text(d, (2, 2, 30, 28), 'Get', WHITE, 10)
    g[28] = b
    g[29] = box(100, 20, (40, 40, 40, 200), 'Level', radius=6)
    g[30] = box(10, 10, (90, 220, 90, 255), radius=3)  # one upgrade degree
    g[32] = strip(10, 18, 20)                          # spacing -7
    return g


def group_choose_boss():                                 # 12: challenge windows
    g = {}
    g[0] = box(533, 50, (40, 20, 20, 160), radius=0)
    g[1] = box(533, 60, (40, 20, 20, 160), radius=0)
    g[2] = frame(240, 170, (200, 150, 60, 255), 5)     # window frame (sprite shows inside)
    g[3] = ellipse(160, 160, (255, 220, 120, 60))      # turning light
    g[4] = box(220, 150, (60, 40, 40, 220), radius=14)
    g[5] = box(40, 24, GOLD, 'Best')
    g[6] = ellipse(160, 30, (90, 70, 60, 220))         # stand
    g[10] = box(60, 60, hue(10), 'B')
    g[11] = box(60, 60, hue(11), 'B')
    g[22] = label(100, 30, 'Stars')
    g[31] = grid(1, 10, 160, 24, lambda c, r: (None, 'Boss %d' % (r + 1)))
    return g


def group_load():                                        # 14: loading and pause
    g = {}
    g[0] = screen((20, 30, 40, 255), 'Loading')
    g[1] = box(260, 80, (0, 0, 0, 190), 'PAUSED\ntap to continue', radius=14)
    im, d = new(210, 62)                               # bar: row 0 empty, row 1 full
    d.rounded_rectangle((0, 0, 209, 30), 8, fill=LOCKED, outline=BLACK)
    d.rounded_rectangle((0, 31, 209, 61), 8, fill=NORMAL, outline=BLACK)
    g[2] = im
    g[7] = grid(1, 2, 120, 80, lambda c, r: ((BLUE, (70, 130, 210, 255))[r], 'Loading'))
    return g


TEACH_TIPS = list(range(0, 10)) + [12, 13, 14]


def group_teach():                                       # 15: tutorial and help pages
    g = {n: box(220, 70, (250, 250, 235, 255), 'Tip %d' % n, tcolor=(40, 40, 40, 255))
         for n in TEACH_TIPS}
    g[10] = box(240, 100, (255, 255, 255, 150), radius=16)          # bubble behind a tip
    g[11] = frame(60, 60, (255, 220, 0, 255), 4)                    # points at a button
    g[46] = box(40, 40, PRESSED, 'Tap')                             # hand
    g[47] = grid(4, 1, 50, 100, lambda c, r: ((255, 200, 0, 120 + 40 * c), 'v'))
    g[48] = box(300, 200, PANEL, 'Fruit help', radius=16)
    return g


def group_map():                                         # 18: rank backgrounds, pale
    cols = [(196, 224, 170, 255), (222, 224, 160, 255), (230, 205, 165, 255),
            (210, 222, 232, 255), (215, 200, 225, 255)]
    names = ['Spring', 'Summer', 'Autumn', 'Winter', 'Boss']
    return {k: screen(cols[k], names[k]) for k in range(5)}


def group_bullet():                                      # 28: bullets, 120x12
    g = {}
    for n in range(54):
        im, d = new(120, 12)                           # 12 dots: any 1/3/4/6 split works
        c = hue(n + 11, s=0.8, v=0.95)
        for k in range(12):
            d.ellipse((10 * k + 1, 2, 10 * k + 8, 9), fill=c, outline=BLACK)
        g[n] = im
    return g


def group_handbook():                                    # 30: handbook
    g = {}
    g[0] = screen((40, 35, 55, 255), 'Handbook')
    g[1] = box(285, 165, (70, 65, 90, 220), radius=12)  # grid panel at (40,71)
    g[2] = grid(5, 3, 50, 50, lambda c, r: (hue(5 * r + c + 30), 'P%d' % (5 * r + c)))
    g[3] = grid(1, 13, 90, 18, lambda c, r: (None, 'Plant %d' % r))
    g[4] = frame(56, 56, (255, 215, 0, 255), 4)        # selected cell
    g[5] = box(50, 50, LOCKED, '?')                    # plant not met yet
    b, d = new(110, 66)                                # stats, dots drawn from x+46
    d.rounded_rectangle((0, 0, 109, 65), 8, fill=PANEL)
    for i, s in enumerate(('Atk', 'Rng', 'Spd')):
        text(d, (2, 22 * i, 40, 22 * i + 18), s, WHITE, 10)
    g[6] = b
    g[7] = ellipse(14, 14, (90, 210, 90, 255), outline=BLACK)
    g[8] = label(200, 30, 'HANDBOOK', (255, 215, 0, 255))
    g[9] = grid(1, 6, 120, 18, lambda c, r: (None, 'Skill %d' % r))
    g[10] = box(105, 41, BLUE, 'Book')                 # button 50
    g[11] = box(60, 60, LOCKED, '?')
    return g


def group_pay():                                         # 31: pay-point panel
    g = {}
    g[0] = box(300, 80, PURPLE, 'Special offer', radius=14)
    g[1] = box(300, 80, PRESSED, 'Unlock everything', radius=14)
    b, d = new(W, H)
    d.rounded_rectangle((20, 10, 512, 310), 18, fill=(30, 20, 50, 225), outline=BLACK)
    text(d, (40, 40, 490, 120), 'OFFER', (255, 215, 0, 255))
    g[2] = b
    g[3] = grid(2, 1, 60, 40, lambda c, r: ((RED, PRESSED)[c], 'Hot!'))
    return g


def group_sign():                                        # 32: daily gift
    g = {}
    gifts = ['+5', '+10', '+20', 'Heal', '+50', 'Hmr', 'Bomb']
    g[53] = grid(1, 7, 70, 16, lambda c, r: (None, 'Day %d' % (r + 1)))
    g[54] = box(84, 84, (255, 215, 0, 160), radius=14)  # today's slot
    g[55] = box(80, 80, (60, 70, 90, 230), radius=12)   # slot
    g[61] = box(171, 52, NORMAL, 'Claim')               # button 53
    g[62] = label(80, 80, 'Get!', (255, 215, 0, 255))
    g[63] = label(300, 50, 'DAILY GIFT', (255, 215, 0, 255))
    g[64] = grid(1, 7, 50, 40, lambda c, r: (hue(r + 50), gifts[r]))
    g[65] = box(60, 60, (0, 0, 0, 140), 'Done', radius=10)   # already claimed
    return g


GROUPS = {
    0: group_rank,
    1: group_choose_rank,
    2: group_deck,
    3: group_effect,
    4: group_midmenu,
    6: group_open,
    7: group_ui_public,
    8: group_sprite,
    9: group_public_season_rank,
    10: group_season,
    11: group_shop,
    12: group_choose_boss,
    14: group_load,
    15: group_teach,
    16: lambda: {0: screen((35, 45, 60, 255), 'About')},
    17: lambda: {30: box(50, 50, LOCKED, 'Lock')},
    18: group_map,
    21: lambda: {12: label(160, 40, 'HELP', (255, 215, 0, 255))},
    28: group_bullet,
    29: lambda: {0: screen((20, 20, 30, 255), 'Splash'), 1: screen((30, 30, 45, 255), 'Logo')},
    30: group_handbook,
    31: group_pay,
    32: group_sign,
}


# ---------------------------------------------------------------------------------------------
# font, particle, sounds

def make_font():
    folder = os.path.join(ASSETS, 'font')
    os.makedirs(folder, exist_ok=True)
    with zipfile.ZipFile(GDX_JAR) as jar:
        fnt = jar.read('com/badlogic/gdx/utils/arial-15.fnt').decode('utf-8')
        png = jar.read('com/badlogic/gdx/utils/arial-15.png')
    fnt = fnt.replace('file="arial-15.png"', 'file="a.png"')
    assert 'file="a.png"' in fnt
    with open(os.path.join(folder, 'a.fnt'), 'w', encoding='utf-8', newline='') as f:
        f.write(fnt)
    with open(os.path.join(folder, 'a.png'), 'wb') as f:
        f.write(png)


def header(name):
    # ParticleEmitter.save writes '- Delay -' and '- Image Paths -' bare, the others with a
    # trailing space.
    return '- %s -\n' % name if name in ('Delay', 'Image Paths') else '- %s - \n' % name


def flag(b):
    return 'true' if b else 'false'


def ranged(name, lo, hi, active=None):
    s = header(name)
    if active is not None:
        s += 'active: %s\n' % flag(active)
        if not active:
            return s
    return s + 'lowMin: %s\nlowMax: %s\n' % (lo, hi)


def scaled(name, lo, hi, scaling=(1.0,), timeline=(0.0,), active=None, independent=None):
    s = header(name)
    if active is not None:
        s += 'active: %s\n' % flag(active)
    if active is not False:
        s += 'lowMin: %s\nlowMax: %s\n' % lo
        s += 'highMin: %s\nhighMax: %s\nrelative: false\n' % hi
        s += 'scalingCount: %d\n' % len(scaling)
        s += ''.join('scaling%d: %s\n' % (i, v) for i, v in enumerate(scaling))
        s += 'timelineCount: %d\n' % len(timeline)
        s += ''.join('timeline%d: %s\n' % (i, v) for i, v in enumerate(timeline))
    if independent is not None:
        s += 'independent: %s\n' % flag(independent)
    return s


def make_particle():
    """particle/dan/dan.p: one emitter in the text format of ParticleEmitter.save/load
    (gdx 1.10.0): a short burst of small yellow dots spreading out, not continuous."""
    folder = os.path.join(ASSETS, 'particle', 'dan')
    if os.path.isdir(folder):
        shutil.rmtree(folder)
    os.makedirs(folder)
    p = 'dan\n'
    p += ranged('Delay', 0.0, 0.0, active=False)
    p += ranged('Duration', 300.0, 300.0)
    p += header('Count') + 'min: 0\nmax: 20\n'
    p += scaled('Emission', (0.0, 0.0), (40.0, 40.0))
    p += scaled('Life', (0.0, 0.0), (600.0, 800.0), independent=False)
    p += scaled('Life Offset', (0.0, 0.0), (0.0, 0.0), active=False, independent=False)
    p += ranged('X Offset', 0.0, 0.0, active=False)
    p += ranged('Y Offset', 0.0, 0.0, active=False)
    p += header('Spawn Shape') + 'shape: point\n'
    p += scaled('Spawn Width', (0.0, 0.0), (0.0, 0.0))
    p += scaled('Spawn Height', (0.0, 0.0), (0.0, 0.0))
    p += scaled('X Scale', (0.0, 0.0), (8.0, 8.0), scaling=(1.0, 0.3), timeline=(0.0, 1.0))
    p += scaled('Y Scale', (0.0, 0.0), (0.0, 0.0), active=False)
    p += scaled('Velocity', (0.0, 0.0), (30.0, 60.0), active=True)
    p += scaled('Angle', (0.0, 0.0), (0.0, 360.0), active=True)
    p += scaled('Rotation', (0.0, 0.0), (0.0, 0.0), active=False)
    p += scaled('Wind', (0.0, 0.0), (0.0, 0.0), active=False)
    p += scaled('Gravity', (0.0, 0.0), (0.0, 0.0), active=False)
    p += header('Tint') + 'colorsCount: 3\ncolors0: 1.0\ncolors1: 0.9\ncolors2: 0.3\n' \
         'timelineCount: 1\ntimeline0: 0.0\n'
    p += scaled('Transparency', (0.0, 0.0), (1.0, 1.0), scaling=(1.0, 0.0),
                timeline=(0.0, 1.0))
    p += header('Options') + 'attached: false\ncontinuous: false\naligned: false\n' \
         'additive: true\nbehind: false\npremultipliedAlpha: false\nspriteMode: single\n'
    p += header('Image Paths') + 'dan.png\n\n'
    with open(os.path.join(folder, 'dan.p'), 'w', encoding='utf-8', newline='\n') as f:
        f.write(p)
    im, d = new(16, 16)
    d.ellipse((1, 1, 14, 14), fill=WHITE)
    save_png(im, os.path.join(folder, 'dan.png'))


MUSIC = ['bgm_open.ogg', 'bgm_chooserank.ogg', 'bgm_01.ogg', 'bgm_02.ogg', 'bgm_03.ogg',
         'bgm_04.ogg', 'bgm_danger.ogg']
EFFECTS = ['ah.ogg', 'boss_come.ogg', 'boss_dead.ogg', 'fly_dead.ogg', 'dead.ogg', 'button.mp3',
           'changewave.ogg', 'droptower.ogg', 'entermenu.ogg', 'fail.ogg', 'gaonengka.ogg',
           'hurthome.ogg', 'siwang.wav', 'info.ogg', 'jianbaoshi.ogg', 'pickup.ogg',
           'readygo.ogg', 'sell.ogg', 'showcard.ogg', 'showdeck.ogg', 'showshine.ogg',
           'towermenu.mp3', 'update.wav', 'win.ogg', 'zhadanka.ogg', 'zhangaika.ogg',
           'sound_wandou.ogg', 'sound_dianji.ogg', 'sound_yumi.mp3', 'sound_duochongjian.mp3',
           'sound_jiguang.mp3', 'sound_sanyecao.ogg', 'sound_bingwandou.mp3', 'sound_mogu.mp3',
           'sound_lajiao.ogg', 'hit.mp3', 'hit_firenova.mp3', 'hit_sanyecao.mp3',
           'hit_douzi.ogg', 'hit_nova.ogg']


def make_sounds():
    """0.1 s of mono silence per name: Ogg Vorbis, MP3 (MPEG-2 layer III) and
    WAV as 16-bit PCM, all at 22.05 kHz. sox -R makes the encoders repeatable."""
    folder = os.path.join(ASSETS, 'sound')
    if os.path.isdir(folder):
        shutil.rmtree(folder)
    os.makedirs(folder)
    made = {}
    for name in MUSIC + EFFECTS:
        ext = name.rsplit('.', 1)[1]
        out = os.path.join(folder, name)
        if ext in made:
            shutil.copyfile(made[ext], out)
            continue
        rate = '22050'
        cmd = ['sox', '-R', '-q', '-n', '-r', rate, '-c', '1']
        if ext == 'wav':
            cmd += ['-b', '16', '-e', 'signed-integer']
        cmd += [out, 'trim', '0', '0.1']
        subprocess.run(cmd, check=True)
        made[ext] = out


def main():
    if not os.path.isdir(os.path.join('src', 'main', 'java')):
        raise SystemExit('run from the repository root: /usr/bin/python3 src/main/make_art.py')
    make_font()
    make_particle()
    for group, make in sorted(GROUPS.items()):
        write_group(group, make())
    make_sounds()


if __name__ == '__main__':
    main()
