/*
 * Checked exception that carries only a message string.
 */
package com.alnebex.zhiwu;

public class GameException extends Exception {
	private static final long serialVersionUID = 1L;
	
	public GameException(String msg){
		super(msg);
	}
}
