package com.zk.util;

import java.awt.Color;

/**
 * 界面常量
 */
public class ConstUtil {
	// 输入框边框颜色
	public static final Color INPUT_BORDER_COLOR = new Color(122, 138, 153);
}
