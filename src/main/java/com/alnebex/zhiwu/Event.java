/*
 * Holds one script section's compiled lines and the index of the next line to run. Script advances
 * pc as it executes lines. A waiting line blocks the section until setEnd is called with that same
 * line index.
 */
package com.alnebex.zhiwu;

/**
 * 脚本事件: one section of a rank script (init or run).
 * line[i] = {opcode, operand index...}; pc is the next line to run.
 * A waiting line calls Rank.sender(this, its index) and the section resumes on setEnd(index).
 */
public class Event {
	/** Written by Engine.setRankEnd only. */
	static boolean isChangeMap;

	short[][] line;
	short pc;
	/** Index of the line waiting for Rank.finish(), -1 if none. */
	short waitLine = -1;

	Event(short[][] line) {
		this.line = line;
	}

	/**
	 * Any other index is ignored, so a finish for an earlier line cannot release the current wait.
	 */
	void setEnd(short lineIndex) {
		if (lineIndex == waitLine) {
			waitLine = -1;
		}
	}

	boolean isWaiting() {
		return waitLine != -1;
	}

	boolean isEnd() {
		return pc >= line.length;
	}
}
