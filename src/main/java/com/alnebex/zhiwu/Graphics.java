/*
 * Byte constants naming alignment modes: left, top, horizontal center, bottom, vertical center and
 * right.
 */
package com.alnebex.zhiwu;

public class Graphics {

	public static final byte LEFT = 0; // 默认左对齐方式
	public static final byte TOP = 1; // 默认顶对齐方式
	public static final byte HCENTER = 2; // 水平中心对齐方式
	public static final byte BOTTOM = 3; // 底对齐方式
	public static final byte VCENTER = 4; // 垂直居中对齐方式
	public static final byte RIGHT = 5; // 右对齐方式

}
