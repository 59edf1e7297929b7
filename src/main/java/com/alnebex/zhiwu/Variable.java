/*
 * Turns script operand indices into their text or number, and splits separated text into arrays
 * for loaders. scriptVar is the byte array that Script.initScriptVar allocates.
 */
package com.alnebex.zhiwu;

import java.util.regex.Pattern;

/**
 * 脚本变量: the operand tables of a script file and the script variables kept in the save.
 * A script line holds indices into its file's tables: exp[k] is the k-th argument's text,
 * bInt[k] its number.
 */
public class Variable {
	/** 脚本变量, saved by Record; its length is part of the save format. */
	static byte[] scriptVar;

	static int getInt(short index, String[] exp, int[] bInt) {
		// The index comes from a parsed line; a number slot holds 0 when its text was not a plain
		// integer.
		return bInt[index];
	}

	static String getString(short index, String[] exp) {
		return exp[index];
	}

	/** Splits on the separator taken literally; trailing empty parts are dropped. */
	static String[] splitString(String text, String separator) {
		// Pattern.quote makes separators such as "." or "|" literal; for example, "1,2,," split on
		// "," gives two parts.
		return text.split(Pattern.quote(separator));
	}

	static short[] parseShortArray(String text, String separator) {
		String[] parts = splitString(text, separator);
		short[] result = new short[parts.length];
		for (int i = 0; i < parts.length; i++) {
			// Parts are trimmed, so "1, 2" works; an empty or out-of-range part throws
			// NumberFormatException.
			result[i] = Short.parseShort(parts[i].trim());
		}
		return result;
	}

	static byte[] parseByteArray(String text, String separator) {
		String[] parts = splitString(text, separator);
		byte[] result = new byte[parts.length];
		for (int i = 0; i < parts.length; i++) {
			result[i] = Byte.parseByte(parts[i].trim());
		}
		return result;
	}
}
