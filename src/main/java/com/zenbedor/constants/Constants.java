/*
 * Mutable static flags that screens set and read to signal each other.
 */
package com.zenbedor.constants;

/**
 * 全局状态
 */
public class Constants {
	public static boolean needToInvite = false; // 回到主界面时切换到邀请页
	public static boolean needReLoadMine = false; // 我的页面需要重新加载
}
