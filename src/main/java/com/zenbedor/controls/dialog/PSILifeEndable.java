/*
 * Declares a listener that receives only the life-end call.
 */
package com.zenbedor.controls.dialog;

public interface PSILifeEndable {
	
	void onLifeEnd();

}
