# Writes the placeholder PNGs of src/main/res/drawable (run from the project root:
# python3 src/main/sql/make_art.py). Needs ImageMagick's convert (/usr/bin/convert) and DejaVu fonts.
# Each drawable is one solid-colour rectangle, with a word drawn on it where the control has no text.
import os
import subprocess

OUT = "src/main/res/drawable"
CONVERT = "/usr/bin/convert"
FONT = "/usr/share/fonts/truetype/dejavu/DejaVuSans-Bold.ttf"

art = []  # (name, width, height, background, text, text colour)


def add(name, w, h, bg, text=None, fg="#FFFFFF"):
	art.append((name, w, h, bg, text, fg))


def shade(hex_colour, factor):
	r, g, b = (int(hex_colour[i:i + 2], 16) for i in (1, 3, 5))
	if factor >= 1:
		r, g, b = (int(c + (255 - c) * (factor - 1)) for c in (r, g, b))
	else:
		r, g, b = (int(c * factor) for c in (r, g, b))
	return "#%02X%02X%02X" % (r, g, b)


# Backgrounds: dark, so white and yellow text stays readable.
add("congratulation", 64, 64, "#1B2440")
add("waterfall_bg", 64, 64, "#101820")
add("title_bg", 128, 32, "#2E3A66")
add("exit_bkgd", 64, 64, "#000000B0")
add("congr_bg", 128, 96, "#27335A")
add("congr_itembg", 128, 32, "#3B4A7A")
add("congr_dialog", 64, 64, "#34406E")
add("gameoverbg", 64, 64, "#3A1010")
add("list_item_nkgd_unlock", 128, 32, "#2E5E3E")
add("list_item_nkgd_locked", 128, 32, "#4A4A4A")
add("list_item_nkgd_searched", 128, 32, "#7A6A10")
add("list_item_nkgd_hot", 128, 32, "#8A3A10")
add("edging_item", 64, 64, "#5A6A9A")
add("scaloveritem", 64, 64, "#6A5A9A")
add("listnote", 64, 64, "#3A7A9A")
add("lifemarginal", 64, 64, "#7A3A5A")

# Main menu and exit overlay buttons.
add("main_button_piano", 160, 96, "#3060C0", "SONGS")
add("findmid", 160, 96, "#7040B0", "MIDI FILES")
add("main_button_favorite", 160, 96, "#C04080", "FAVORITES")
add("main_button_five", 96, 96, "#408060", "MORE")
add("changespeed_normal", 128, 96, "#3080C0", "NORMAL")
add("changespeed_slowly", 128, 96, "#30A060", "SLOW")
add("changespeed_accelrate", 128, 96, "#D06020", "FAST")
add("button_exitout", 128, 64, "#C03030", "EXIT")
add("button_exitback", 128, 64, "#3080C0", "CONTINUE")

# Result and game-over screens.
add("congratulation_title", 192, 48, "#B07818", "CLEAR!")
add("gameover_text", 192, 48, "#601818", "GAME OVER")
add("congr_selectsong", 128, 48, "#3060C0", "SONGS")
add("congr_tryagain", 128, 48, "#30A060", "AGAIN")
add("gameover_selectsong", 128, 48, "#3060C0", "SONGS")
add("gameover_tryagain", 128, 48, "#D07020", "TRY AGAIN")
add("hightest_score1", 96, 48, "#D0A020", "BEST", "#000000")
add("gold", 48, 48, "#E0B000", "G", "#000000")
add("life", 48, 48, "#E02040", "\u2665")
add("life_null", 48, 48, "#505050", "\u2665", "#808080")
add("drop_life", 48, 48, "#B02040", "\u2665")
for i, c in enumerate(["#40C040", "#60E060", "#90FF90"], 1):
	add("levelup%d" % i, 96, 128, c, "LEVEL UP", "#000000")

# Waterfall toggles.
add("sound", 64, 64, "#30A060", "SOUND")
add("mute", 64, 64, "#707070", "MUTE")
add("hand_one", 64, 64, "#3080C0", "1 HAND")
add("hand_two", 64, 64, "#8050C0", "2 HANDS")
add("play_on", 64, 64, "#30A060", "ON")
add("play_off", 64, 64, "#707070", "OFF", "#C0C0C0")

# Song list row.
add("button_play", 96, 64, "#3080C0", "LISTEN")
add("button_begin_drop", 64, 64, "#20A0A0", "FALL")
add("button_begin_sheet", 96, 64, "#8050C0", "SHEET")
add("button_favorite_small_on", 48, 48, "#E0B000", "FAV", "#000000")
add("button_favorite_small_off", 48, 48, "#606060", "FAV", "#C0C0C0")
add("button_play_on", 48, 48, "#30B040", "PLAY")
add("button_play_off", 48, 48, "#606060", "PLAY", "#A0A0A0")
add("image_locked", 96, 64, "#505050", "LOCKED")

# File browser.
add("folder", 48, 48, "#D0A030", "DIR", "#000000")
add("file", 48, 48, "#909090", "FILE", "#000000")
add("notepair", 48, 48, "#3080C0", "MIDI")
add("btn_parent", 64, 48, "#606080", "UP")

# Keys, lanes and lines: pressed states are lighter or blue.
add("pianokey_whit", 32, 128, "#F5F5F5")
add("pianokey_whit_pressed", 32, 128, "#8EC8FF")
add("pianokey_black", 32, 128, "#202020")
add("pianokey_black_pressed", 32, 128, "#3A6FD8")
add("bottom_key", 64, 64, "#2A3350")
add("bottom_key2", 64, 64, "#6A8AD0")
add("blocktarget", 64, 16, "#00C8FF")
add("verticalline", 64, 8, "#00E0FF")
add("verticalline1", 64, 8, "#FF40FF")
add("ala_note1", 32, 32, "#406080")
add("ala_note2", 32, 32, "#80C0FF")
add("long_dropblock", 64, 64, "#5070E0")
add("long_dropblock_clicked", 64, 64, "#A0C0FF")

# Hit ratings: gold perfect, green great, red bad; darker for the two-finger hits.
add("pressed_score_cool", 128, 48, "#FFD700", "PERFECT", "#000000")
add("pressed_score_great", 128, 48, "#40C040", "GREAT")
add("pressed_score_bad", 128, 48, "#C04040", "BAD")
add("pressed_meanwhilecool", 128, 48, "#FFB000", "PERFECT x2", "#000000")
add("pressed_meanwhile_great", 128, 48, "#209060", "GREAT x2")
add("pressed_meanwhile_bad", 128, 48, "#902828", "BAD x2")
add("score_1", 48, 48, "#8080A0", "+1")
add("score_2", 48, 48, "#40A0C0", "+2")
add("score_4", 48, 48, "#E0A020", "+4", "#000000")

# Falling blocks of the game screens, one colour per lane.
for i, c in enumerate(["#E04848", "#E08830", "#D8C030", "#40B060", "#4080E0", "#9050D0"], 1):
	add("block_1_%d" % i, 64, 64, c)
for i, c in enumerate(["#E06090", "#40C0C0", "#A0A0E0", "#C0E060"], 1):
	add("block_2_%d" % i, 64, 64, c)

# Four animation frames per colour, lighter from frame to frame.
frames = [1.0, 1.15, 1.3, 1.15]
for colour, c in [("plum", "#8E4585"), ("red", "#D03030"), ("green", "#30A050"),
		("blue", "#3060D0"), ("ching", "#20A8B0")]:
	for i, f in enumerate(frames, 1):
		add("block_1_%d%s" % (i, colour), 64, 64, shade(c, f))
for colour, c in [("yellow", "#E0C020"), ("green", "#60C040"), ("pink", "#F080B0"),
		("blue", "#5090F0"), ("ching", "#40D0D0")]:
	for i, f in enumerate(frames, 1):
		add("block_2_%d%s" % (i, colour), 64, 64, shade(c, f))
for i, f in enumerate(frames, 1):
	add("oration1_%d" % i, 64, 64, shade("#E07030", f))
	add("oration2_%d" % i, 64, 64, shade("#A040E0", f))

# Effects.
for i, c in enumerate(["#FFF080", "#FFE040", "#FFD000"], 1):
	add("star%d" % i, 64, 64, c)
for i, c in enumerate(["#FFF8C0", "#FFE070", "#FFB030", "#FF8020", "#E05010", "#A03010"], 1):
	add("boom%d" % i, 64, 64, c)
# Twinkle frames are cropped from the top-left corner (35 px, or 4.9 % of the screen height).
add("start3", 128, 128, "#FFFFA0")
add("start4", 128, 128, "#FFFFFF")
for i, c in enumerate(["#FFFFE0", "#FFF8B0", "#FFF080", "#E0F0FF", "#C0E0FF"], 1):
	add("falling_star%d" % i, 32, 32, c)
for name, c in [("bs", "#4070E0"), ("rs", "#E04040"), ("hs", "#40B060"), ("hts", "#E0A030"),
		("ls", "#A050D0")]:
	add("drop_bitmap_" + name, 64, 64, c)
for name, c in [("red", "#E04040"), ("purple", "#9040C0"), ("orange", "#E08020"),
		("green", "#40B040"), ("ching", "#20B0B0"), ("blue", "#4060E0")]:
	add("stsynonym_" + name, 64, 64, c)
for side, arrow in [("sl", "<"), ("sr", ">")]:
	for name, c in [("bs", "#4070E0"), ("ls", "#40B060"), ("rs", "#E04040"), ("zs", "#9040C0")]:
		add("piano_key_arrow_head_%s_%s" % (side, name), 48, 48, c, arrow)

# The 20 speed-up icons, green to red (speed_08 is never referenced).
for i in range(1, 21):
	if i == 8:
		continue
	t = (i - 1) / 19.0
	c = "#%02X%02X30" % (int(0x30 + t * (0xE0 - 0x30)), int(0xC0 - t * (0xC0 - 0x30)))
	add("speed_%02d" % i, 32, 32, c, str(i))


def make(name, w, h, bg, text, fg):
	path = os.path.join(OUT, name + ".png")
	fmt = "PNG32:" if len(bg) == 9 else "PNG24:"
	if text is None:
		cmd = [CONVERT, "-size", "%dx%d" % (w, h), "xc:" + bg]
	else:
		# The label is fitted into 85 % x 70 % of the box and centred on the solid colour.
		cmd = [CONVERT, "-size", "%dx%d" % (int(w * 0.85), int(h * 0.7)), "-background", bg,
			"-fill", fg, "-font", FONT, "-gravity", "center", "label:" + text,
			"-extent", "%dx%d" % (w, h)]
	subprocess.run(cmd + ["-depth", "8", "-strip", fmt + path], check=True)


def make_number():
	# 10 cells of 32 x 48, digits 0..9 from left to right (BitmapSplitter cuts width / 10).
	cmd = [CONVERT, "-size", "320x48", "xc:#202840", "-fill", "#FFD040", "-font", FONT,
		"-pointsize", "36", "-gravity", "NorthWest"]
	for d in range(10):
		cmd += ["-annotate", "+%d+3" % (d * 32 + 5), str(d)]
	subprocess.run(cmd + ["-depth", "8", "-strip", "PNG24:" + os.path.join(OUT, "number.png")],
		check=True)


if __name__ == "__main__":
	os.makedirs(OUT, exist_ok=True)
	for a in art:
		make(*a)
	make_number()
	print(len(art) + 1, "PNGs written to", OUT)
