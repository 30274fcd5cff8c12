/*
 * Declares a listener that receives both life-begin and life-end calls.
 */
package com.zenbedor.controls.dialog;

public interface PSILifeBeginEndEndable extends PSILifeEndable {
	
	/**
	 * 在life begin时被执行
	 */
	void onLifeBegin();

}
