/*
 * Download lifecycle states, each holding a fixed integer code 1–9 returned by getSate.
 */
package com.zenbedor.download;

public enum DownloadState {
	WAIT(1), CONNING(2), DOWDING(3), FINEISHED(4), PASUE(5), ERRO(6), DELETE(7), SETTING(8), SETERRO(9);

	private int STATE = 1;

	private DownloadState(int nCode) {
		STATE = nCode;
	}

	public int getSate() {
		return STATE;
	}

}
