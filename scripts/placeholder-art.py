#!/usr/bin/env python3
"""Placeholder art for the drawables that have none; run from the repository (needs ImageMagick's convert).

A drawable that res/values gives as a colour stays a colour when only layouts show it; one that the code sets
(R.drawable.X, or a numeric drawable id that public.xml names) becomes a small PNG of one solid shape in
res/drawable-xxhdpi, its line taken out of values. gen_drawables' colours come from the name: the hue and lightness
from the name less its state words (one control, one hue; each thing the code sets its own), saturation and lightness
from the state words, so the states of one control differ; surfaces that carry text stay light. The other values files
keep their tuned colours. A button that shows no text carries its word (WORDS), in black or white, whichever reads."""
import colorsys, glob, hashlib, os, re, subprocess

RES = 'src/main/res'
WORDS = {'ic_close': 'Close', 'ic_segments_close': 'Close', 'tts_play_icon': 'Play', 'tts_pause': 'Pause',
         'tts_replay': 'Replay', 'tts_previous': 'Previous', 'tts_next': 'Next', 'ic_swap_languages': 'Swap',
         'tts_back_arrow': 'Back', 'tts_back': 'Back', 'ic_back': 'Back', 'ic_folme_back': 'Back',
         'coui_action_bar_icon_back': 'Back', 'couiui_navigation_beta_back': 'Back',
         'article_summary_thumb_up_checked': 'Good', 'article_summary_thumb_up_normal': 'Good',
         'article_summary_thumb_down_checked': 'Bad', 'article_summary_thumb_down_normal': 'Bad'}
ACTIVE, REST, OFF = (0, .25, -.1), (0, -.25, .2), (0, -.45, .25)
STATES = {'on': ACTIVE, 'checked': ACTIVE, 'selected': ACTIVE, 'has': ACTIVE, 'favorite': ACTIVE, 'off': REST,
          'unchecked': REST, 'unselected': REST, 'uncollected': REST, 'unfavorite': REST, 'collected': (0, 0, 0),
          'normal': (0, -.2, .17), 'default': (0, -.1, .1), 'pressed': (0, .1, -.2), 'focus': (45, 0, 0),
          'tint': (90, 0, 0), 'part': (20, 0, .06), 'half': (20, 0, .06), 'disabled': OFF, 'disable': OFF}
SURFACE = re.compile(r'(^|_)(bg|background|panel|window|dialog|alertdialog|popup|snack|selector|divider|bar|area|'
                     r'textfield|edittext|cover|shadow)(_|$)|word_shape')
SLOTS, SLOT = 108, {}  # 36 hues x 3 lightnesses; SLOT: the thing's slot, one of its own for each thing the code sets


def split(name):
    """The thing (the name less its state words) and the turn of hue, saturation and lightness its states give."""
    words, base, shift = name.split('_'), [], [0, 0, 0]
    after_to = 'to' not in words
    for w in words:
        if w == 'to':
            after_to = True
        elif w in STATES:  # a transition's first state only turns the hue
            d = STATES[w] if after_to else (25 + 10 * list(STATES).index(w), 0, 0)
            shift = [a + b for a, b in zip(shift, d)]
        else:
            base.append(w)
    return '_'.join(base), shift


def surface(name):
    return bool(SURFACE.search(name)) and not re.search(r'(^|_)(ic|icon)(_|$)', name)


def slot(base):
    return SLOT.get(base, int(hashlib.md5(base.encode()).hexdigest()[:8], 16) % SLOTS)


def colour(name):
    base, (dh, ds, dl) = split(name)
    n = slot(base)
    if surface(name):  # light; a state turns the hue more
        s, l, lo, hi, dh, ds, dl = .55, .92, .78, .97, dh + (150 if dl < 0 else 0), ds * .6, dl * .4
    else:
        s, l, lo, hi = .6, .45 + (n // 36 - 1) * .1, .2, .85
    s, l = min(max(s + ds, 0), 1), min(max(l + dl, lo), hi)
    rgb = colorsys.hls_to_rgb(((n % 36) * 10 + dh) % 360 / 360, l, s)
    return '#FF%02X%02X%02X' % tuple(round(c * 255) for c in rgb)


def png(name, argb):
    word, rgb = WORDS.get(name), '#' + argb[3:]
    size = 48 if surface(name) and not word else 72
    shape = f'circle {size // 2},{size // 2} {size // 2},1' if not word and not surface(name) else \
        f'roundrectangle 0,0,{size - 1},{size - 1},{size // 6},{size // 6}'
    cmd = ['convert', '-size', f'{size}x{size}', 'xc:none', '-fill', rgb, '-draw', shape]
    if word:
        r, g, b = (int(rgb[i:i + 2], 16) for i in (1, 3, 5))
        cmd += ['-font', 'DejaVu-Sans-Condensed-Bold', '-pointsize', str(min(size * .36, size * 1.6 / len(word))),
                '-fill', '#000000' if .299 * r + .587 * g + .114 * b > 150 else '#FFFFFF', '-gravity', 'center',
                '-annotate', '+0+0', word]
    subprocess.run(cmd + ['-strip', f'PNG32:{RES}/drawable-xxhdpi/{name}.png'], check=True)


# what the code sets: R.drawable names and numeric drawable ids, mapped through public.xml
texts = [open(f, errors='ignore').read() for d in ('src/main/java', 'stubs') for f in glob.glob(d + '/**/*.*', recursive=True)
         if re.search(r'\.(kt|java)$', f) and not re.search(r'/R(\$.*)?\.java$', f)]
code = ''.join(texts)
ids = {int(i, 16): n for n, i in re.findall(r'type="drawable" name="(\w+)" id="0x(\w+)"', open(RES + '/values/public.xml').read())}
used = set(re.findall(r'R\.drawable\.(\w+)', code)) | set(WORDS)
used |= {ids[int(n, 0)] for n in re.findall(r'\b(2131\d{6}|0x7f08[0-9a-f]{4})\b', code) if int(n, 0) in ids}
item = re.compile(r' *<item type="drawable" name="(\w+)">(#\w+)</item>\n')
files = {p: open(p).read() for p in sorted(glob.glob(RES + '/values/*.xml'))}
named = {m[1] for t in files.values() for m in item.finditer(t)}
made = {os.path.basename(p)[:-4] for p in glob.glob(RES + '/drawable-xxhdpi/*.png')}
words = sorted(set(WORDS.values()))
for name, word in WORDS.items():  # a button's word is its thing: the words' hues spread round the circle
    SLOT[split(name)[0]] = 36 + words.index(word) * 36 // len(words)
together = [{split(n)[0] for n in re.findall(r'R\.drawable\.(\w+)', t)} for t in texts]  # the drawables of one file
kin_of = lambda b: b.replace('ic_', '').split('_')[0]  # kin: the same first word (ic_ aside) or set in one file
for base in sorted({split(n)[0] for n in used & (named | made)} - set(SLOT)):  # each thing the code sets: a slot of its own
    n, kin = slot(base), [SLOT[b] for b in SLOT if kin_of(b) == kin_of(base) or any({b, base} <= t for t in together)]
    for i in range(3 * SLOTS):  # kin six steps apart (a lightness is three hue steps), else three, else any free slot
        if n not in SLOT.values() and all(min((n - k) % 36, (k - n) % 36) + 3 * abs(n // 36 - k // 36) >= (6, 3, 0)[i // SLOTS] for k in kin):
            break
        n = (n + 37) % SLOTS
    SLOT[base] = n
os.makedirs(RES + '/drawable-xxhdpi', exist_ok=True)
for path, text in files.items():
    gen = path.endswith('gen_drawables.xml')

    def place(m):
        if m[1] not in used:
            return m[0].replace(m[2], colour(m[1])) if gen else m[0]
        png(m[1], colour(m[1]) if gen else m[2])
        return ''
    new = item.sub(place, text)
    if new != text:
        open(path, 'w').write(new)
for name in sorted(set(WORDS) - named):  # a text-less button's own drawable, which no values file names
    png(name, colour(name))
