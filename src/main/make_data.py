#!/usr/bin/python3
"""Generates the game's data files under src/main/assets/.

Run from the repository root:  /usr/bin/python3 src/main/make_data.py
The output is deterministic. Formats follow the readers in Data.java, Map.java, Message.java
and UI.init (DataInputStream, big-endian):

  payPoint.txt        Message.initPPData: header line + 6 lines "alias#reBuy#name#price#code#info"
  gameInfo.txt        UI.init: <help / <about / <load sections closed by "/>"
  data/Def_Obj.dat    Data.readArray(file): s8 rows, s8 cols, rows*cols s16
  data/db.pak         Data.loadDB: unlockTower, deck, buff, tower, bullet, enemyTD, card, award
  data/sprite.pak     Data.loadSpriteData: entries "0".."99"
  data/effect.pak     Data.loadEffData: entries "0".."55"
  data/map.pak        Map.loadMap: entries map0..map4
  data/deck.pak       Data.readArray(file, name): entries deck0..deck44
"""

import os
import struct

ASSETS = os.path.join(os.path.dirname(os.path.abspath(__file__)), "assets")
DATA = os.path.join(ASSETS, "data")

RANKS = 45                      # rank ids 0..44 (startRank 1, 0 unused)
AWARD_RANKS = (9, 18, 27, 36)   # gameRank % 9 == 0
CHALLENGE_RANKS = range(37, 45)


# ---------------------------------------------------------------- byte helpers
def u8(v):
    return struct.pack(">B", v)


def s8(v):
    return struct.pack(">b", v)


def u16(v):
    return struct.pack(">H", v)


def s16(v):
    return struct.pack(">h", v)


def s32(v):
    return struct.pack(">i", v)


def text(s):
    """str: s16 byte length + UTF-8 bytes."""
    b = s.encode("utf-8")
    return s16(len(b)) + b


def pack(entries):
    """.pak container (Data.openPack): u16 'A', s16 N, N names (u8 len + UTF-8),
    N s32 cumulative end offsets from the start of the data area, then the data."""
    out = u16(0x41) + s16(len(entries))
    for name, _ in entries:
        b = name.encode("utf-8")
        out += u8(len(b)) + b
    end = 0
    for _, data in entries:
        end += len(data)
        out += s32(end)
    for _, data in entries:
        out += data
    return out


def write(path, data):
    os.makedirs(os.path.dirname(path), exist_ok=True)
    with open(path, "wb") as f:
        f.write(data)


# ---------------------------------------------------------------- sprites and effects
# Every sprite image (images/sprite/<n>.png) and effect image (images/effect/<n>.png) is
# 120x40 with three 40x40 cells: cell k is clip (40k, 0, 40, 40). Clip mode 0 (4 bytes each).
CLIPS = [(0, 0, 40, 40), (40, 0, 40, 40), (80, 0, 40, 40)]


def off10(v):
    """10-bit sign-magnitude offset field."""
    return (abs(v) & 0x1FF) | (0x200 if v < 0 else 0)


def step(clip, delay, left=0, right=0, top=0, bottom=0, trans=0):
    """One 7-byte motion step: clip index; trans (bits 0-1) + sign-magnitude delay (bits 2-7);
    40-bit offsets left, right, top, bottom (10 bits each, left highest). The game moves the
    sprite by -left (or -right when mirrored) and -top."""
    b1 = (trans & 3) | ((abs(delay) & 0x1F) << 2) | (0x80 if delay < 0 else 0)
    v = (off10(left) << 30) | (off10(right) << 20) | (off10(top) << 10) | off10(bottom)
    return bytes([clip, b1]) + v.to_bytes(5, "big")


def clip_section(clips):
    out = u16(ord("c")) + s8(0) + s16(len(clips))
    for c in clips:
        out += bytes(c)
    return out


def motion_section(actions):
    """actions: list of (mark 0..19, [step bytes])."""
    out = u16(ord("m")) + s8(len(actions))
    for mark, steps in actions:
        out += s8(mark) + s8(len(steps)) + b"".join(steps)
    return out


def special_entry(actions):
    """Data.getSpecialData: s8 section count, then the clip and motion sections."""
    return s8(2) + clip_section(CLIPS) + motion_section(actions)


# Motion keys the code reads: 0 stand/move (and the fallback), 1 stand facing up/left,
# 4 card start (Card.init), 8 attack (status -3), 9 rush (status 17). Actions 0 and 1 (both
# used by the stand status depending on the facing) always have the same length.
TOWER_MODES = range(0, 13)      # tower group k uses sprite k


def tower_actions():
    # Tower sprites are drawn through Sprite.getUpdateTowerIndex: cell = level, so every step
    # must use clip 0. They move by small offsets only (a bob when idle, a hop when attacking).
    idle = [step(0, 4), step(0, 4, top=1), step(0, 4)]
    attack = [step(0, 2), step(0, 2, top=3), step(0, 2, top=1)]
    return [(0, idle), (1, idle), (4, idle), (8, attack), (9, attack)]


def walk_actions(delay=3):
    # Enemies, cards and the rest: cycle the three cells.
    walk = [step(0, delay), step(1, delay), step(2, delay)]
    return [(0, walk), (1, walk), (4, walk), (8, walk), (9, walk)]


def start_actions():
    # Sprite 50 (the start gate): status -3 plays action 8 (appear), status 17 plays action 9
    # (leave); Rank.runStart plays ah.ogg at step 7 of action 8 and step 5 of action 9.
    idle = [step(0, 4), step(1, 4), step(2, 4)]
    appear = [step(i % 3, 2) for i in range(8)]
    leave = [step(i % 3, 2) for i in range(6)]
    return [(0, idle), (1, idle), (4, idle), (8, appear), (9, leave)]


def sprite_pak():
    entries = []
    for n in range(100):
        if n in TOWER_MODES:
            actions = tower_actions()
        elif n == 50:
            actions = start_actions()
        elif 51 <= n <= 59:
            actions = walk_actions(4)
        else:
            actions = walk_actions(3)
        entries.append((str(n), special_entry(actions)))
    return pack(entries)


def effect_pak():
    # Effect.drawEffect reads action 0 only. Ids 0..55 all present (the code adds 1-5, 10-16,
    # 18-20, 23-27, 46-55); effects 2 and 3 give bullet types 14-16 / 11-13 their frame count.
    entries = []
    for n in range(56):
        play = [step(0, 2), step(1, 2), step(2, 2)]
        entries.append((str(n), special_entry([(0, play)])))
    return pack(entries)


# ---------------------------------------------------------------- towers
# 13 groups of three (3k base, 3k+1, 3k+2); only the base is placed, upgrades 3k->3k+1->3k+2.
# Group k uses sprite k (Sprite.drawBase: bases for modes 0, 1, 4, 10; mode 3 shows a spark
# while attacking; mode 12 aims at unpoisoned enemies first) and picker icon k.
# Towers 12, 15 and 33 are the shop plants: they cost 25, 30, 40 jewels (Rank.putTower), so
# their priceCreate is that jewel cost (the picker shows it); their upgrades cost money.
# fields: name, info, bullets per level, buffs per level, attack, aspe, range, price,
#         upgrade prices, power "atk,range,speed" (handbook icons 1..5)
GROUPS = [
    ("豌豆射手", "发射豌豆攻击单个敌人，价格便宜。", (0, 0, 0), (0, 0, 0), 20, 100, 160, 100, (150, 250), "2,3,3"),
    ("寒冰射手", "发射冰豌豆，被击中的敌人减速。", (6, 6, 6), (1, 1, 5), 15, 100, 160, 150, (200, 300), "2,3,3"),
    ("玉米投手", "投掷玉米，击中后溅射周围敌人。", (2, 2, 2), (0, 0, 0), 35, 70, 200, 175, (250, 400), "3,4,2"),
    ("闪电花", "放出电流，伤害身边所有敌人。", (1, 1, 1), (0, 0, 0), 18, 80, 140, 150, (225, 350), "2,2,3"),
    ("火爆辣椒", "喷射火柱，穿透并炸伤一片敌人。", (9, 9, 9), (4, 4, 4), 60, 60, 200, 25, (300, 450), "5,4,2"),
    ("冰冻卫士", "释放寒冰光环，冻住身边的敌人。", (14, 15, 16), (5, 5, 5), 25, 70, 140, 30, (300, 450), "3,2,3"),
    ("多重射手", "一次发射多颗豆子，覆盖扇形区域。", (3, 3, 3), (0, 0, 0), 14, 90, 160, 200, (300, 450), "3,3,3"),
    ("激光豆", "发射激光，贯穿一条直线上的敌人。", (4, 4, 4), (0, 0, 0), 30, 60, 240, 250, (350, 550), "4,5,2"),
    ("三叶草", "向八个方向同时发射叶片。", (5, 5, 5), (0, 0, 0), 16, 80, 140, 200, (300, 450), "3,2,4"),
    ("星星果", "旋转的星星穿透路上所有敌人。", (7, 7, 7), (0, 0, 0), 25, 90, 180, 225, (325, 500), "3,4,3"),
    ("蓝莓射手", "快速发射穿透的蓝色果实。", (8, 8, 8), (0, 0, 0), 30, 90, 180, 250, (350, 550), "4,4,3"),
    ("南瓜魔人", "释放火焰光环，灼烧身边的敌人。", (11, 12, 13), (4, 4, 4), 45, 70, 140, 40, (350, 500), "5,2,3"),
    ("毒液菇", "喷射毒液，敌人持续掉血。", (10, 10, 10), (2, 2, 6), 10, 90, 180, 150, (200, 300), "2,4,3"),
]
SHOP_TOWERS = (12, 15, 33)
LEVEL_NAMES = ("", "II", "III")


def sell_price(price):
    return int(price * 7 / 10 + 0.5)


def tower_rows():
    rows = []
    for k, (name, info, bius, buffs, atk, aspe, rng, price, ups, power) in enumerate(GROUPS):
        prices = (price,) + ups
        for lv in range(3):
            tid = 3 * k + lv
            rows.append({
                "id": tid,
                "name": name + LEVEL_NAMES[lv],
                "info": info,
                "level": lv,
                "mode": k,
                "upgrade": tid + 1 if lv < 2 else -1,
                "buff": buffs[lv],
                "biu": bius[lv],
                "flash": 0,
                "attack": int(atk * (1.0, 1.7, 2.8)[lv]),
                "aspe": int(aspe * (1.0, 1.1, 1.2)[lv]),
                "range": rng + 10 * lv,
                "price": prices[lv],
                "sell": sell_price(prices[lv]),
                # Deck drop lists ask for these levels: base towers of the normal groups are
                # k+1 (1..13); upgrades and shop plants are 0, which no deck asks for.
                "drop": k + 1 if lv == 0 and tid not in SHOP_TOWERS else 0,
                "icon": k,
                "power": power,
            })
    return rows


def tower_entry(rows):
    out = s16(len(rows))
    for r in rows:
        out += text(r["name"]) + text(r["info"])
        out += s8(r["level"]) + s16(r["mode"]) + s16(r["upgrade"])
        out += s8(r["buff"]) + s8(r["biu"]) + s8(r["flash"])
        out += s16(r["attack"]) + s16(r["aspe"]) + s16(r["range"])
        out += s16(r["price"]) + s16(r["sell"])
        out += s8(r["drop"]) + s8(r["icon"]) + text(r["power"])
    return out


# ---------------------------------------------------------------- bullets (BIU_* 0..17)
# name, image index (images/bullet/<imgIndex/3*3 + tower level>), atkType, speed 0..2
# (8/12/16 px a tick), range (splash or ring radius). atkType 8 only on row 4 (its frame
# table exists only for bullet type 4). Rows 11-16 draw through effects 3 / 2.
BULLETS = [
    ("豌豆", 0, 7, 1, 0),  # 0 follow
    ("电流", 3, 1, 0, 100),  # 1 ring around the tower
    ("玉米", 6, 4, 1, 30),  # 2 follow + splash
    ("火豆", 9, 3, 2, 0),  # 3 straight, pierces (fan of 2/3/5)
    ("激光", 12, 8, 2, 0),  # 4 laser line
    ("叶片", 15, 5, 1, 0),  # 5 straight, first hit (eight directions)
    ("冰豆", 18, 7, 1, 0),  # 6 follow
    ("黄星", 21, 11, 1, 0),  # 7 spinning, pierces
    ("蓝星", 24, 3, 2, 0),  # 8 straight, pierces
    ("火柱", 27, 9, 1, 40),  # 9 pierces, burst on each hit
    ("毒液", 30, 7, 1, 0),  # 10 follow
    ("火焰光环1", 33, 1, 0, 90),  # 11 ring
    ("火焰光环2", 33, 1, 0, 100),  # 12 ring
    ("火焰光环3", 33, 1, 0, 110),  # 13 ring
    ("寒冰光环1", 36, 1, 0, 90),  # 14 ring
    ("寒冰光环2", 36, 1, 0, 100),  # 15 ring
    ("寒冰光环3", 36, 1, 0, 110),  # 16 ring
    ("花瓣", 39, 7, 1, 0),  # 17 follow
]


def bullet_entry():
    out = s16(len(BULLETS))
    for name, img, atk, speed, rng in BULLETS:
        out += text(name) + s16(img) + s8(atk) + s8(speed) + s16(rng)
    return out


# ---------------------------------------------------------------- buffs
# name, type (1 slow %, 2 poison damage per interval, 3 hold, 4 burn mark), value,
# time (x24 ticks), interval (ticks). Row 0 is "none" (buffId 0 adds nothing).
BUFFS = [
    ("无", 0, 0, 0, 24),
    ("减速", 1, 40, 2, 24),
    ("中毒", 2, 4, 4, 24),
    ("定身", 3, 1, 1, 24),
    ("灼烧", 4, 5, 2, 24),
    ("冰冻", 1, 60, 2, 24),
    ("剧毒", 2, 8, 4, 24),
]


def buff_entry():
    out = s16(len(BUFFS))
    for name, typ, value, time, interval in BUFFS:
        out += text(name) + s8(typ) + s16(value) + s16(time) + s16(interval)
    return out


# ---------------------------------------------------------------- enemies
# Six kinds per season plus a season boss, then eight challenge bosses.
# kind: name, hp, defense, speed (>60 flies), damage (1 normal, 2 elite, 3 boss), money,
#       scale %, hiding
KINDS = [
    ("普通僵尸", 60, 0, 35, 1, 10, 100, 0),
    ("快跑僵尸", 45, 0, 50, 1, 10, 100, 0),
    ("路障僵尸", 150, 3, 30, 2, 20, 100, 0),
    ("铁桶僵尸", 260, 6, 28, 2, 30, 100, 0),
    ("飞行僵尸", 70, 0, 65, 1, 15, 100, 0),
    ("隐身僵尸", 90, 0, 40, 1, 15, 100, 1),
    ("僵尸首领", 900, 5, 25, 3, 100, 120, 0),
]
SEASON_HP = (1.0, 1.8, 2.8, 4.0)
SEASON_DEF = (0, 2, 4, 6)
SEASON_MONEY = (1.0, 1.5, 2.0, 2.5)
SEASON_NAMES = ("春", "夏", "秋", "冬")
# Challenge rank 37+i shows boss window i, whose picture is sprite BOSS_WINDOW[i]
# (GCanvas modelData), so challenge boss i uses that sprite.
BOSS_WINDOW = (41, 40, 43, 42, 45, 44, 47, 46)


def enemy_rows():
    rows = []
    for s in range(4):
        for k, (name, hp, df, speed, dmg, money, scale, hide) in enumerate(KINDS):
            image = 13 + 6 * s + k if k < 6 else 40 + s
            rows.append({
                "name": SEASON_NAMES[s] + "·" + name,
                "hp": int(hp * SEASON_HP[s]),
                "def": df + (SEASON_DEF[s] if df or dmg == 3 else 0),
                "speed": speed,
                "damage": dmg,
                "money": int(money * SEASON_MONEY[s]),
                "scale": scale,
                "hiding": hide,
                "image": image,
            })
    for i in range(8):
        rows.append({
            "name": "挑战首领%d" % (i + 1),
            "hp": 2000 + 500 * i,
            "def": 8 + i,
            "speed": 24 + (i % 3) * 3,
            "damage": 3,
            "money": 200 + 25 * i,
            "scale": 120,
            "hiding": 0,
            "image": BOSS_WINDOW[i],
        })
    return rows


def enemy_entry(rows):
    out = s16(len(rows))
    for r in rows:
        out += text(r["name"]) + s32(r["hp"]) + s16(r["def"]) + s16(r["speed"])
        out += s16(r["damage"]) + s16(r["money"]) + s16(r["scale"])
        out += s8(0) + s8(0) + s8(r["hiding"])
    return out


# ---------------------------------------------------------------- cards (exactly 9)
# id = position; model = sprite 51+id; icon = card-panel cell 0..5. Ids 0..5 are the item
# cards (Rank.useCard), 8 is the jewel.
CARDS = [
    ("金币卡", "立即获得1000金币。", 0),
    ("炸弹卡", "对屏幕上所有怪物造成1000点伤害。", 1),
    ("锤子卡", "砸碎一个装饰物。", 2),
    ("治疗卡", "向日葵恢复1点生命。", 3),
    ("障碍卡", "在路上放一块石头挡住怪物。", 4),
    ("高能卡", "一段时间内所有植物攻击速度加快。", 5),
    ("升级卡", "把一株植物直接升到最高级。", 0),
    ("南瓜卡", "种下一个南瓜魔人。", 0),
    ("宝石", "可以在商店里使用的宝石。", 0),
]


def card_entry():
    out = s16(len(CARDS))
    for i, (name, info, icon) in enumerate(CARDS):
        out += text(name) + text(info) + s16(51 + i) + s16(icon)
    return out


# ---------------------------------------------------------------- decorations
# Def_Obj columns: id (deck type), image (images/deck/<n>.png, 40x40), draw level mode
# (1 = sorted by y), addX, addY, w, h. Decorations are placed with x = left, y = bottom edge.
DEF_OBJ = [
    # type, image, dl, addX, addY, w, h
    (1, 1, 1, 0, 0, 40, 40),      # 石头
    (2, 2, 1, 0, 0, 40, 40),      # 木桶
    (3, 3, 1, 0, 0, 40, 40),      # 草丛
    (4, 4, 1, 0, 0, 40, 40),      # 蘑菇
    (5, 5, 1, 0, 0, 40, 40),      # 宝箱 (drops towers)
    (6, 6, 1, 0, 0, 40, 40),      # 树桩
    (7, 7, 1, 0, 0, 40, 40),      # 雪人
    (8, 8, 1, 0, 0, 40, 40),      # 南瓜
    (9, 9, 1, 0, 0, 40, 40),      # 花丛
    (10, 10, 1, 0, 0, 40, 40),    # 仙人掌
    (11, 11, 1, 0, 0, 40, 40),    # 冰块
    (12, 12, 1, 0, 0, 40, 40),    # 落叶堆
    (43, 43, 1, 0, 0, 40, 40),    # rank 1 tutorial box: drops tower 3, shows its plant card
    # rank 1 big box, 80x80 (four tiles: drops towers 15, 9, 6, 30); the 40x40 image sits in
    # the middle. Tutorial 6 turns it into the gift (image 46, deck row 47).
    (66, 44, 1, 20, -20, 80, 80),
    (67, 67, 1, 0, 0, 40, 40),    # award jar, season 1 (award row 0)
    (68, 68, 1, 0, 0, 40, 40),    # award jar, season 2 (award row 1)
    (69, 69, 1, 0, 0, 40, 40),    # award jar, season 3 (award row 2)
    (70, 70, 1, 0, 0, 40, 40),    # award jar, season 4 (award row 3)
]


def def_obj_dat():
    out = s8(len(DEF_OBJ)) + s8(7)
    for row in DEF_OBJ:
        out += b"".join(s16(v) for v in row)
    return out


# Deck table (Engine.deck), indexed by decoration type: hp, money, drop levels, drop odds %
# per footprint tile. Drop levels pick base towers: level k+1 = group k (tower 3k).
S1_DROP, S2_DROP, S3_DROP, S4_DROP = "1,2,3,4", "1,2,3,7,13", "3,7,8,9,13", "7,8,9,10,11,13"
DECK_ROWS = {
    1: (200, 30, "1", 0),
    2: (150, 30, "1", 0),
    3: (120, 20, "1", 0),
    4: (180, 30, "1", 0),
    5: (250, 50, S2_DROP, 40),
    6: (200, 30, "1", 0),
    7: (300, 40, "1", 0),
    8: (250, 40, "1", 0),
    9: (100, 20, "1", 0),
    10: (220, 30, "1", 0),
    11: (300, 40, "1", 0),
    12: (150, 20, "1", 0),
    43: (60, 20, "2", 100),        # drops tower 3 (group 1)
    47: (150, 50, "1", 100),       # the tutorial gift (rank 1 type 66 uses its own list)
    66: (300, 50, "1", 100),
    67: (40, 10, S1_DROP, 100),
    68: (40, 15, S2_DROP, 100),
    69: (40, 20, S3_DROP, 100),
    70: (40, 25, S4_DROP, 100),
}
DECK_LEN = 71   # > every decoration type used (70)


def deck_entry():
    out = s16(DECK_LEN)
    for t in range(DECK_LEN):
        hp, money, drop, odds = DECK_ROWS.get(t, (100, 10, "1", 0))
        out += s16(hp) + s16(money) + text(drop) + s8(odds)
    return out


# Award table, row = award decoration type - 67: enemy rows of the award rank's own enemy
# table ("0,1": the award rank scripts declare at least two enemy rows), then drop weights in
# percent for jewel, card, tower, enemy (they add up to 100).
AWARDS = [
    ("0,1", 45, 25, 10, 20),
    ("0,1", 40, 25, 10, 25),
    ("0,1", 40, 20, 10, 30),
    ("0,1", 35, 20, 10, 35),
]


def award_entry():
    out = s16(len(AWARDS))
    for enemies, jewel, card, tower, enemy in AWARDS:
        out += text(enemies) + s32(jewel) + s32(card) + s32(tower) + s32(enemy)
    return out


# ---------------------------------------------------------------- ranks
def season_of(rank):
    return min((rank - 1) // 9, 4) if rank >= 1 else 0


# Base tower ids (multiples of 3, never the shop plants) offered in each rank.
def unlocked(rank):
    if rank == 0:
        return [0]
    if rank <= 2:
        return [0, 3]                       # rank 1: 3 is held back until tutorial 9
    if rank <= 4:
        return [0, 3, 6]
    if rank <= 6:
        return [0, 3, 6, 9]
    if rank <= 9:
        return [0, 3, 6, 9, 18]
    if rank <= 11:
        return [0, 3, 6, 9, 18, 36]
    if rank <= 13:
        return [0, 3, 6, 9, 18, 36, 24]
    if rank <= 18:
        return [0, 3, 6, 9, 18, 36, 24, 21]
    if rank <= 21:
        return [0, 3, 6, 9, 18, 36, 24, 21, 27]
    return [0, 3, 6, 9, 18, 36, 24, 21, 27, 30]


def rank_time(rank):
    # Challenge timer in seconds (Rank.initRank / GCanvas boss window); 120 elsewhere.
    if rank in CHALLENGE_RANKS:
        return 150 + 10 * (rank - 37) + (30 if rank == 44 else 0)
    return 120


def unlock_entry():
    out = s16(RANKS)
    for r in range(RANKS):
        out += s8(r) + text(",".join(str(t) for t in unlocked(r))) + s16(rank_time(r))
    return out


def db_pak(towers, enemies):
    return pack([
        ("unlockTower", unlock_entry()),
        ("deck", deck_entry()),
        ("buff", buff_entry()),
        ("tower", tower_entry(towers)),
        ("bullet", bullet_entry()),
        ("enemyTD", enemy_entry(enemies)),
        ("card", card_entry()),
        ("award", award_entry()),
    ])


# ---------------------------------------------------------------- maps
def map_entry():
    # 1 layer, 14x8 tiles of 40 px, all empty (0xFF), no tile names: only the background
    # images/map/<season>.png is drawn.
    w, h = 14, 8
    return u8(1) + u8(w) + u8(h) + s8(40) + s8(40) + b"\xff" * (w * h) + s16(0)


def map_pak():
    return pack([("map%d" % i, map_entry()) for i in range(5)])


# ---------------------------------------------------------------- decorations per rank
# Paths run along script y=120 (enemies walk at y=100, tiles 80..120), so ordinary
# decorations use bottom edges 200 and 240 (tiles 160..240, clear of the card bar at 280).
SEASON_DECOS = ((1, 3, 9, 5), (1, 6, 10, 5), (8, 12, 2, 5), (7, 11, 4, 5), (1, 2, 4, 5))
SLOTS = [(x, y) for y in (240, 200) for x in range(0, 481, 40)]


def deck_rows(rank):
    if rank == 0:
        return []
    if rank == 1:
        return [
            (43, 120, 240, 0),   # tutorial 4 box: covers (120,200,40,40)
            (66, 280, 200, 0),   # tutorial 6 gift: covers (280,120,80,80), contains (300,180)
            (1, 440, 240, 0),
        ]
    season = season_of(rank)
    if rank in AWARD_RANKS:
        # Award jars sit right next to the path (one tile below, bottom 160, or one tile
        # above, bottom 80), so an enemy they drop lands on the path (Deck.getSixPose).
        t = 67 + season
        spots = [(40, 160), (120, 160), (200, 160), (280, 160), (360, 160), (440, 160),
                 (80, 80), (240, 80), (400, 80)]
        return [(t, x, y, 0) for x, y in spots]
    types = SEASON_DECOS[season]
    count = 3 + rank % 3
    rows = []
    used = set()
    i = (rank * 7) % len(SLOTS)
    while len(rows) < count:
        x, y = SLOTS[i]
        # keep one free column between decorations
        if all(abs(x - ux) > 40 or y != uy for ux, uy in used):
            used.add((x, y))
            rows.append((types[len(rows) % len(types)], x, y, 0))
        i = (i + 5) % len(SLOTS)
    return rows


def deck_data(rows):
    out = s16(len(rows))
    for row in rows:
        out += s8(len(row)) + b"".join(s16(v) for v in row)
    return out


def deck_pak():
    return pack([("deck%d" % r, deck_data(deck_rows(r))) for r in range(RANKS)])


# ---------------------------------------------------------------- text files
PAY_POINTS = [
    # alias, reBuy, name, price, code, info
    ("pp0", 0, "开启完整版", "6元", "000", "开启商店、奖励关卡和挑战模式，并赠送99颗宝石"),
    ("pp1", 1, "2000宝石", "10元", "001", "立即获得2000颗宝石"),
    ("pp2", 1, "1200宝石", "6元", "002", "立即获得1200颗宝石"),
    ("pp3", 1, "500宝石", "4元", "003", "立即获得500颗宝石"),
    ("pp4", 1, "200宝石", "2元", "004", "立即获得200颗宝石"),
    ("pp5", 1, "道具礼包", "2元", "005", "每种道具卡各增加5张"),
]


def pay_point_txt():
    lines = ["PPContext#reBuy#PPName#PPPrice#PPVacode#PPInfo"]
    for alias, rebuy, name, price, code, info in PAY_POINTS:
        lines.append("#".join([alias, str(rebuy), name, price, code, info]))
    # No newline after the last line: Message.initPPData counts the lines.
    return "\n".join(lines)


GAME_INFO = """<help
种植植物，阻止僵尸走到向日葵那里。
点击空地种植植物，点击植物可以出售或升级。
消灭装饰物可以获得金币，有时还会掉出植物。
/>
<about
植物塔防
/>
<load
升级植物可以大大提高攻击力。
寒冰射手能让僵尸走得更慢。
道具卡可以在危急时刻使用。
/>
"""


# ---------------------------------------------------------------- main
def main():
    towers = tower_rows()
    enemies = enemy_rows()
    write(os.path.join(ASSETS, "payPoint.txt"), pay_point_txt().encode("utf-8"))
    write(os.path.join(ASSETS, "gameInfo.txt"), GAME_INFO.encode("utf-8"))
    write(os.path.join(DATA, "Def_Obj.dat"), def_obj_dat())
    write(os.path.join(DATA, "db.pak"), db_pak(towers, enemies))
    write(os.path.join(DATA, "sprite.pak"), sprite_pak())
    write(os.path.join(DATA, "effect.pak"), effect_pak())
    write(os.path.join(DATA, "map.pak"), map_pak())
    write(os.path.join(DATA, "deck.pak"), deck_pak())


if __name__ == "__main__":
    main()
