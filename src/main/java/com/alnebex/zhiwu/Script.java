/*
 * Parses script text into per-section arrays of {opcode, operand indices} plus shared string and
 * number tables, then interprets those arrays. loadGlobalScript and loadScript run their head
 * lines at once; loadScript also stores the init and run sections as Events. runInitEvent
 * allocates Rank.path from the largest path id and runs init in one pass. runScript is then polled
 * every frame and stops at waits. exp and bInt belong to the loaded rank and are read through
 * Variable whenever a line's operands are resolved.
 */
package com.alnebex.zhiwu;

import java.util.ArrayList;
import java.util.HashMap;

import com.badlogic.gdx.Gdx;

/**
 * 脚本引擎. Script files are UTF-8 text assets: script/global.txt and script/rank<N>.txt.
 * One command per line, arguments separated by blanks, "quoted text" may hold blanks,
 * # starts a comment. Every argument goes into the file's tables (exp = text, bInt = number,
 * 0 if not a number); a line is kept as {opcode, operand index...}.
 *
 * Head (before init/run; run by loadGlobalScript / loadScript):
 *   initGame startRank               global file only: Engine.initGame
 *   rank id name map deck weather music money energy waves homeHp unused award deckHp perfect
 *                                    Rank.initRank (exactly one per rank file)
 *   enemy enemyId name imageId       a row of Rank.initEnemyData (row 0, 1, ... in file order)
 * init                               section run once by runInitEvent (no waits, no goto)
 * run                                section run by runScript each frame
 *   path id x y x y ...              Rank.setPath (ids 0..n-1, at least 2 points)
 *   moveData pathId ...              Rank.initMoveData
 *   startSprite                      Rank.initStartSprite
 *   shopButton                       Rank.resetRankButton
 *   createSomeTower type x y ...     Rank.createSomeTower
 *   showStart                        Rank.showStart
 *   pos x y                          Rank.posX, posY: the map point the screen starts centred on
 *   buttonLock 1|0 id ...            Engine.setButtonLock (1 = lock)
 *   addEnemy row count jewels        Rank.addEnemy
 *   createEnemy                      Rank.createEnemy
 *   changeWave                       Rank.initChangeWave
 *   startGate                        Rank.startBeginRun, waits
 *   wave                             Rank.running = true, waits until the wave is over
 *   lastWave                         Rank.initLastWave, waits
 *   showGo, enemyRemind, bossRemind  Rank.initShowGo, initEnemyRemind, initBossRemind
 *   teach id pos                     Rank.initTeach, waits
 *   payPoint (only while pay point 0 is unbought), fruitHelp, useTower, upgradeTower
 *                                    Rank.initPayPoint, initFruitHelp, initUseTower, initUpgradeTower
 *   rankEnd                          Rank.rankEnd
 *   label name, goto name            jump inside the run section (one jump per frame)
 */
public class Script {
	/** 脚本变量长度: part of the save format, never change it. */
	static final int SCRIPT_VAR_LEN = 64;
	static final String GLOBAL_FILE = "script/global.txt";

	static boolean isUserCtrl = true;
	/** global script tables */
	static String[] gExp;
	static int[] gBInt;
	/** current rank script tables */
	static String[] exp;
	static int[] bInt;

	/**
	 * init is set to null once it has run, so runInitEvent runs it at most once per load; run
	 * stays until free.
	 */
	private static Event init, run;
	/**
	 * Set by a wave line; runScript stops while this and Rank.running are both true, and the flag
	 * is cleared as soon as the next line runs.
	 */
	private static boolean waitWave;
	/**
	 * One more than the largest path id seen in init or run; for example, ids 0 and 3 give 4
	 * slots.
	 */
	private static int pathNum;
	/** tables of the last parsed file */
	private static String[] pExp;
	/**
	 * parse hands its tables over here, and the caller copies them into gExp/gBInt or exp/bInt
	 * straight away, before any other parse.
	 */
	private static int[] pInt;

	/**
	 * Opcodes are indexes into CMD and ARGC, so the three arrays must stay in the same order; RANK
	 * and ENEMY must stay below the rest because parse checks run-section commands with op >
	 * ENEMY.
	 */
	private static final byte INIT_GAME = 0, RANK = 1, ENEMY = 2, PATH = 3, MOVE_DATA = 4,
			START_SPRITE = 5, SHOP_BUTTON = 6, CREATE_TOWER = 7, SHOW_START = 8, POS = 9,
			BUTTON_LOCK = 10, ADD_ENEMY = 11, CREATE_ENEMY = 12, CHANGE_WAVE = 13, START_GATE = 14,
			WAVE = 15, LAST_WAVE = 16, SHOW_GO = 17, ENEMY_REMIND = 18, BOSS_REMIND = 19, TEACH = 20,
			PAY_POINT = 21, FRUIT_HELP = 22, USE_TOWER = 23, UPGRADE_TOWER = 24, RANK_END = 25,
			LABEL = 26, GOTO = 27;
	private static final String[] CMD = { "initGame", "rank", "enemy", "path", "moveData",
			"startSprite", "shopButton", "createSomeTower", "showStart", "pos",
			"buttonLock", "addEnemy", "createEnemy", "changeWave", "startGate",
			"wave", "lastWave", "showGo", "enemyRemind", "bossRemind", "teach",
			"payPoint", "fruitHelp", "useTower", "upgradeTower", "rankEnd",
			"label", "goto" };
	/** argument count of each command; negative: at least that many */
	private static final byte[] ARGC = { 1, 14, 3, -5, -1,
			0, 0, -3, 0, 2,
			-2, 3, 0, 0, 0,
			0, 0, 0, 0, 0, 2,
			0, 0, 0, 0, 0,
			1, 1 };

	static void initScriptVar() {
		// Replaces any earlier variables with a zeroed array of the fixed length.
		Variable.scriptVar = new byte[SCRIPT_VAR_LEN];
	}

	static String loadTxt(String name) {
		return Gdx.files.internal(name).readString("UTF-8");
	}

	static void loadGlobalScript() throws Exception {
		short[][][] sec = parse(GLOBAL_FILE, true);
		gExp = pExp;
		gBInt = pInt;
		// Only the head section is used; parse rejects every word but initGame in the global file,
		// including init and run.
		for (int i = 0; i < sec[0].length; i++) {
			Engine.initGame(operands(sec[0][i]));
		}
	}

	static void loadScript(int gameRank) throws Exception {
		// Rank state is reset before parsing, so a parse error leaves no tables or sections from
		// the previous rank.
		free();
		short[][][] sec = parse("script/rank" + gameRank + ".txt", false);
		exp = pExp;
		bInt = pInt;
		ArrayList<short[]> enemy = new ArrayList<short[]>();
		short[] rank = null;
		for (int i = 0; i < sec[0].length; i++) {
			short[] l = sec[0][i];
			// Enemy lines may come before or after the rank line; their order in the file sets the
			// row order.
			if (l[0] == ENEMY) {
				enemy.add(operands(l));
			} else if (rank == null) {
				rank = operands(l);
			} else {
				throw new GameException("rank" + gameRank + ": more than one rank line");
			}
		}
		if (rank == null) {
			throw new GameException("rank" + gameRank + ": no rank line");
		}
		Rank.initRank(rank);
		Rank.initEnemyData(enemy.toArray(new short[enemy.size()][]));
		// Rank.path is allocated by runInitEvent, after rank.free/init
		for (int s = 1; s < 3; s++) {
			for (int i = 0; i < sec[s].length; i++) {
				if (sec[s][i][0] == PATH) {
					// The id is read as a number; an id that is not numeric counts as 0.
					pathNum = Math.max(pathNum, bInt[sec[s][i][1]] + 1);
				}
			}
		}
		// A section with no lines gives an Event that is already at its end.
		init = new Event(sec[1]);
		run = new Event(sec[2]);
	}

	/** Runs the whole init section at once; always returns true. */
	static boolean runInitEvent() throws IllegalArgumentException, SecurityException,
			IllegalAccessException, NoSuchFieldException {
		if (init != null) {
			Event ev = init;
			init = null;
			// The array has pathNum empty slots, which path lines fill in.
			Rank.path = new short[pathNum][][];
			// parse bars waits and goto from init, so nothing here stops the loop early; pc is
			// advanced before each line runs.
			while (!ev.isEnd()) {
				exec(ev, ev.line[ev.pc++]);
			}
		}
		return true;
	}

	/** Runs the run section until a wait, a wave, a jump, a system event, HP <= 0 or the end. */
	static void runScript() throws IllegalArgumentException, SecurityException,
			IllegalAccessException, NoSuchFieldException {
		Event ev = run;
		if (ev == null) {
			return;
		}
		// These checks come before every line: a pending finish, a wave still running after a wave
		// line, an open system event, or a lost home. When one holds, the next frame tries again
		// from the same pc.
		while (!ev.isEnd() && !ev.isWaiting() && !(waitWave && Rank.running)
				&& !GCanvas.isSystemEvent() && Rank.curHomeHp > 0) {
			// Reaching here means the wave has ended or none was waited on, so the flag is spent.
			waitWave = false;
			// pc moves past the line first, so waitFinish records pc - 1 as this line and a goto
			// can overwrite pc.
			short[] l = ev.line[ev.pc++];
			exec(ev, l);
			// Stopping after each jump means a label and goto loop with no wait can run at most
			// one pass per frame.
			if (l[0] == GOTO) {
				break;
			}
		}
	}

	static void free() {
		// The global tables gExp and gBInt are kept; only rank state is reset.
		exp = null;
		bInt = null;
		init = null;
		run = null;
		waitWave = false;
		pathNum = 0;
		isUserCtrl = true;
	}

	private static void exec(Event ev, short[] l) throws IllegalArgumentException,
			SecurityException, IllegalAccessException, NoSuchFieldException {
		switch (l[0]) {
		case PATH:			Rank.setPath(num(l, 1), nums(l, 2)); break;
		case MOVE_DATA:		Rank.initMoveData(nums(l, 1)); break;
		case START_SPRITE:	Rank.initStartSprite(); break;
		case SHOP_BUTTON:	Rank.resetRankButton(); break;
		case CREATE_TOWER:	Rank.createSomeTower(num(l, 1), nums(l, 2)); break;
		case SHOW_START:	Rank.showStart(); break;
		case POS:			Rank.posX = num(l, 1); Rank.posY = num(l, 2); break;
		// Any non-zero first argument locks; every later argument is a button id.
		case BUTTON_LOCK:	Engine.setButtonLock(nums(l, 2), num(l, 1) != 0); break;
		case ADD_ENEMY:		Rank.addEnemy(num(l, 1), num(l, 2), num(l, 3)); break;
		case CREATE_ENEMY:	Rank.createEnemy(); break;
		case CHANGE_WAVE:	Rank.initChangeWave(); break;
		// sender first: in challenge mode startBeginRun finishes at once
		case START_GATE:	waitFinish(ev); Rank.startBeginRun(); break;
		// polled, not finish(): in rank 1 the card tutorial also calls finish()
		case WAVE:			Rank.running = true; waitWave = true; break;
		// lastWave and teach register their wait before calling Rank, the same order as startGate.
		case LAST_WAVE:		waitFinish(ev); Rank.initLastWave(); break;
		case SHOW_GO:		Rank.initShowGo(); break;
		case ENEMY_REMIND:	Rank.initEnemyRemind(); break;
		case BOSS_REMIND:	Rank.initBossRemind(); break;
		case TEACH:			waitFinish(ev); Rank.initTeach(num(l, 1), num(l, 2)); break;
		case PAY_POINT:		// the panel (image group 31) is only there while pay point 0 is unbought
			if (!Message.openRank()) Rank.initPayPoint(); break;
		case FRUIT_HELP:	Rank.initFruitHelp(); break;
		case USE_TOWER:		Rank.initUseTower(); break;
		case UPGRADE_TOWER:	Rank.initUpgradeTower(); break;
		case RANK_END:		Rank.rankEnd(); break;
		// parse stored the label's line index in this operand's number slot, so the jump lands on
		// the label line, which does nothing, and the line after it runs next.
		case GOTO:			ev.pc = (short)num(l, 1); break;
		// Label lines, and head opcodes that never reach here, do nothing.
		default:			break;	// label
		}
	}

	/** The line just run waits for Rank.finish(). */
	private static void waitFinish(Event ev) {
		// pc was already advanced, so pc - 1 is the line being run; Rank is given that index back
		// for setEnd.
		ev.waitLine = (short)(ev.pc - 1);
		Rank.sender(ev, ev.waitLine);
	}

	private static int num(short[] l, int i) {
		// Resolves through the rank tables exp and bInt, so only lines from the current rank file
		// may be passed.
		return Variable.getInt(l[i], exp, bInt);
	}

	private static short[] nums(short[] l, int from) {
		// Takes every operand from the given position to the end; for example, a path line {op,
		// id, x1, y1, x2, y2} with from 2 gives four values.
		short[] a = new short[l.length - from];
		for (int i = 0; i < a.length; i++) {
			a[i] = (short)num(l, from + i);
		}
		return a;
	}

	/** operand indices of a line, for the methods that read the tables themselves */
	private static short[] operands(short[] l) {
		// These are indices, not values: Rank.initRank, initEnemyData and Engine.initGame read the
		// tables themselves, which is why the tables are set before those calls.
		short[] a = new short[l.length - 1];
		System.arraycopy(l, 1, a, 0, a.length);
		return a;
	}

	private static boolean isWait(int op) {
		// goto is included so that init rejects jumps as well as waits.
		return op == START_GATE || op == WAVE || op == LAST_WAVE || op == TEACH || op == GOTO;
	}

	/**
	 * Parses a script file into sections {head, init, run} and the tables pExp/pInt.
	 * The global file has only initGame lines.
	 */
	private static short[][][] parse(String name, boolean global) throws Exception {
		String text = loadTxt(name);
		// A leading byte order mark is dropped so the first command word still matches.
		if (text.startsWith("\uFEFF")) {
			text = text.substring(1);
		}
		// A trailing \r on a line is whitespace to tokens, so it disappears.
		String[] lines = Variable.splitString(text, "\n");
		ArrayList<String> table = new ArrayList<String>();
		ArrayList<ArrayList<short[]>> sec = new ArrayList<ArrayList<short[]>>();
		ArrayList<HashMap<String, Integer>> labels = new ArrayList<HashMap<String, Integer>>();
		for (int s = 0; s < 3; s++) {
			sec.add(new ArrayList<short[]>());
			labels.add(new HashMap<String, Integer>());
		}
		// s stays 0 (the head) until an init or run word is seen.
		int s = 0;
		for (int n = 0; n < lines.length; n++) {
			String where = name + ":" + (n + 1);
			ArrayList<String> t = tokens(lines[n], where);
			if (t.isEmpty()) {
				continue;
			}
			String word = t.get(0);
			// A lone init or run switches sections. They may appear at most once each and in that
			// order, and run may come without init.
			if (!global && (word.equals("init") || word.equals("run")) && t.size() == 1) {
				int next = word.equals("init") ? 1 : 2;
				if (next <= s) {
					throw new GameException(where + ": section out of order");
				}
				s = next;
				continue;
			}
			int op = -1;
			// Unknown words keep op at -1, which the allowed check below rejects.
			for (int i = 0; i < CMD.length; i++) {
				if (CMD[i].equals(word)) {
					op = i;
				}
			}
			// The global file allows only initGame, the head allows rank and enemy, and init and
			// run allow any later command, with waits and goto barred from init.
			boolean allowed = global ? op == INIT_GAME
					: s == 0 ? op == RANK || op == ENEMY
					: op > ENEMY && !(s == 1 && isWait(op));
			if (!allowed) {
				throw new GameException(where + ": unknown or misplaced command " + word);
			}
			int argc = t.size() - 1;
			// For example, teach with 3 arguments fails the exact count, and path with 3 fails its
			// minimum of 5.
			if (ARGC[op] >= 0 ? argc != ARGC[op] : argc < -ARGC[op]) {
				throw new GameException(where + ": wrong argument count for " + word);
			}
			short[] l = new short[t.size()];
			l[0] = (short)op;
			// Every argument gets its own table slot, even repeated text, so each line's indices
			// are consecutive and unique to that line.
			for (int i = 1; i < l.length; i++) {
				l[i] = (short)table.size();
				table.add(t.get(i));
			}
			if (op == LABEL) {
				// Records the index the label line is about to get. Labels are kept per section,
				// so a goto in run cannot reach a label in init, and a repeated name keeps its
				// last position.
				labels.get(s).put(t.get(1), sec.get(s).size());
			}
			sec.get(s).add(l);
		}
		pExp = table.toArray(new String[table.size()]);
		pInt = new int[pExp.length];
		for (int i = 0; i < pExp.length; i++) {
			// Only an optional minus and at most nine digits count, so parseInt cannot overflow;
			// anything else, such as "12x" or a ten-digit number, stays 0.
			if (pExp[i].matches("-?\\d{1,9}")) {
				pInt[i] = Integer.parseInt(pExp[i]);
			}
		}
		short[][][] result = new short[3][][];
		for (int k = 0; k < 3; k++) {
			result[k] = sec.get(k).toArray(new short[sec.get(k).size()][]);
			// goto: its operand's number becomes the label's line index
			for (int i = 0; i < result[k].length; i++) {
				short[] l = result[k][i];
				if (l[0] == GOTO) {
					Integer to = labels.get(k).get(pExp[l[1]]);
					if (to == null) {
						throw new GameException(name + ": no label " + pExp[l[1]]);
					}
					// The target goes into the goto operand's own slot, which no other line
					// shares, so num returns the label's line index.
					pInt[l[1]] = to;
				}
			}
		}
		return result;
	}

	/** Splits a line into arguments: blanks separate, "..." keeps blanks, # starts a comment. */
	private static ArrayList<String> tokens(String line, String where) throws GameException {
		ArrayList<String> t = new ArrayList<String>();
		int i = 0;
		while (i < line.length()) {
			char c = line.charAt(i);
			if (Character.isWhitespace(c)) {
				i++;
			} else if (c == '#') {
				break;
			} else if (c == '"') {
				// A quote opens an argument that runs to the next quote, with no escapes; "" gives
				// an empty argument.
				int end = line.indexOf('"', i + 1);
				if (end < 0) {
					throw new GameException(where + ": missing \"");
				}
				t.add(line.substring(i + 1, end));
				i = end + 1;
			} else {
				// A quote or # inside a plain argument is kept as text; they only act at the start
				// of an argument.
				int end = i;
				while (end < line.length() && !Character.isWhitespace(line.charAt(end))) {
					end++;
				}
				t.add(line.substring(i, end));
				i = end;
			}
		}
		return t;
	}
}
