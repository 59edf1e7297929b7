/*
 * Plain data holder for one item's id, price, icon, name and info text.
 */
package com.alnebex.zhiwu;

public class Item {
	short id, price, icon;
	String name, info;
}
