/*
 * Lets an owner hand out the PSLifeHolder that manages its objects.
 */
package com.zenbedor.controls.dialog;

public interface PSILifeHoldable {
	
	/**
	 * 取得对象的生命周期管理器
	 */
	public PSLifeHolder getLifeHolder();

}
