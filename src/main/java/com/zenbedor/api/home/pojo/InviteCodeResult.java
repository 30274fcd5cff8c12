/*
 * Serializable holder for one int, RedPacketPrice, which reads as 0 until set.
 */
package com.zenbedor.api.home.pojo;

import java.io.Serializable;

public class InviteCodeResult implements Serializable{

	private int RedPacketPrice;

	public int getRedPacketPrice() {
		return RedPacketPrice;
	}

	public void setRedPacketPrice(int RedPacketPrice) {
		this.RedPacketPrice = RedPacketPrice;
	}

}
