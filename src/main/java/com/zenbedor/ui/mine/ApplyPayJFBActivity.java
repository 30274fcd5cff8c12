/*
 * Specializes ApplyPayMoneyActivity for exchanging into 集分宝. It sets cashType to CASH_JFB and
 * reads payType and totalScore from intent extras, which default to PAY_JFB and 0. toScore treats
 * the typed amount as the score count itself.
 */
package com.zenbedor.ui.mine;

import com.zenbedor.R;
import com.zenbedor.api.mine.pojo.CashRecord;
import com.xm.core.webcmd.Utils;

/**
 * 兑换集分宝: cash_type 0 用集分宝余额, 1 用现金余额(TotalScore = 现金×100)
 *
 */
public class ApplyPayJFBActivity extends ApplyPayMoneyActivity {

	@Override
	protected void initApply() {
		cashType = CashRecord.CASH_JFB;
		payType = getIntent().getIntExtra("cash_type", CashRecord.PAY_JFB);
		totalScore = getIntent().getIntExtra("TotalScore", 0);
		title_text.setText(R.string.apply_pay_jfb_title);
		amount_text.setHint(R.string.apply_pay_jfb_hint);
		total_text.setText("可兑换" + totalScore + "个集分宝");
	}

	/**
	 * 输入的就是集分宝个数
	 */
	@Override
	protected int toScore(String amount) {
		// The cast truncates toward zero, so if the text parses to 12.9, the score is 12.
		return (int) Utils.parseStr2Double(amount);
	}
}
