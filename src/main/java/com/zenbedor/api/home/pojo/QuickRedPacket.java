/*
 * Describes one red packet campaign as a serializable bean. It holds name, type, link, validity
 * window, exchange code, packet and score totals, remaining stock, and timing for the empty-stock
 * display. Accessors only store and return values, and no member checks one value against another,
 * so, for example, a stock count above the real total is accepted as is.
 */
package com.zenbedor.api.home.pojo;

import java.io.Serializable;

public class QuickRedPacket implements Serializable {
	private int Id;
        
        private String Name;//红包名称，比如‘天猫管家’‘苹果专享红包’
	private String UniqueKey; //无用
	private int TypeId;//红包类型。分享1次获得1个红包，4个红包中获得1个，需要分享4次 等等
        private String Url;// URL地址
        /**
         * Validity times stay as raw strings; no accessor parses them or applies the empty-value
         * rules noted beside them.
         */
        private String ActivateTime; //有效期开始 可能为空，为空表示立即生效
        private String ExpireTime; //有效期结束，可能为空，为空表示长期有效
        private String ExchangeCode; //可能为空，为空表示无限制，第三方商城导入。
	private int TotalPacketCount; //无用
        /**
         * TotalScore and RealTotalScore are separate fields with no link in code; setting one
         * never updates the other.
         */
        private int TotalScore;//积分总数，就是圆形进度条的100%
        private int RealTotalPacketCount;//这个是初始化的时候，分配的红包数量
        private int RealTotalScore;//这个是初始化的时候，分配的总积分，每次更新后，剩余积分 可以这么算 ,这个字段最重要
        private int StockPacketCount;// 有效红包数量
        private int StockScore ;//无用
        private int GoodLuckCount;//无用
        /**
         * This int seconds value and the string StockEmptyTimeSpan below are stored independently;
         * neither accessor converts between them.
         */
        private int StockEmptySeconds;  // 无红包后，显示时间,每个红包的时间间隔是基于此时间的倍数
        private String StockEmptyTimeSpan;//无红包后，显示时间,2个红包之间的间隔时间 毫秒



        private int RandomNum;  //无用
        private String AddTime;//后台进行数据处理后的时间


	/**
	 * Every unset int reads as 0 and every unset string as null, and callers cannot tell these
	 * apart from real values of 0 or null.
	 */
	public int getId() {
		return Id;
	}

	public void setId(int Id) {
		this.Id = Id;
	}

	public String getName() {
		return Name;
	}

	public void setName(String Name) {
		this.Name = Name;
	}


	public String getUniqueKey() {
		return UniqueKey;
	}

	public void setUniqueKey(String UniqueKey) {
		this.UniqueKey = UniqueKey;
	}

	public int getTypeId() {
		return TypeId;
	}

	public void setTypeId(int TypeId) {
		this.TypeId = TypeId;
	}

	public String getUrl() {
		return Url;
	}

	public void setUrl(String Url) {
		this.Url = Url;
	}

	public String getActivateTime() {
		return ActivateTime;
	}

	public void setActivateTime(String ActivateTime) {
		this.ActivateTime = ActivateTime;
	}

	public String getExpireTime() {
		return ExpireTime;
	}

	public void setExpireTime(String ExpireTime) {
		this.ExpireTime = ExpireTime;
	}

	public String getExchangeCode() {
		return ExchangeCode;
	}

        public void setExchangeCode(String ExchangeCode) {
		this.ExchangeCode = ExchangeCode;
	}
        
	public int getTotalPacketCount() {
		return TotalPacketCount;
	}

	public void setTotalPacketCount(int TotalPacketCount) {
		this.TotalPacketCount = TotalPacketCount;
	}
        
	public int getTotalScore() {
		return TotalScore;
	}

	public void setTotalScore(int TotalScore) {
		this.TotalScore = TotalScore;
	}
        
	public int getRealTotalPacketCount() {
		return RealTotalPacketCount;
	}

	public void setRealTotalPacketCount(int RealTotalPacketCount) {
		this.RealTotalPacketCount = RealTotalPacketCount;
	}
        
        public int getRealTotalScore() {
		return RealTotalScore;
	}

	public void setRealTotalScore(int RealTotalScore) {
		this.RealTotalScore = RealTotalScore;
	}
        
	public int getStockPacketCount() {
		return StockPacketCount;
	}

	/**
	 * Plain setter; it neither decrements anything nor clamps at zero, so a negative count is
	 * stored as given.
	 */
	public void setStockPacketCount(int StockPacketCount) {
		this.StockPacketCount = StockPacketCount;
	}
        
	public int getStockScore() {
		return StockScore;
	}

	public void setStockScore(int StockScore) {
		this.StockScore = StockScore;
	}
        
	public int getGoodLuckCount() {
		return GoodLuckCount;
	}

	public void setGoodLuckCount(int GoodLuckCount) {
		this.GoodLuckCount = GoodLuckCount;
	}
        
	public int getStockEmptySeconds() {
		return StockEmptySeconds;
	}

	public void setStockEmptySeconds(int StockEmptySeconds) {
		this.StockEmptySeconds = StockEmptySeconds;
	}
        
        public String getStockEmptyTimeSpan() {
		return StockEmptyTimeSpan;
	}

	public void setStockEmptyTimeSpan(String StockEmptyTimeSpan) {
		this.StockEmptyTimeSpan = StockEmptyTimeSpan;
	}
	
	public int getRandomNum() {
		return RandomNum;
	}

	public void setRandomNum(int RandomNum) {
		this.RandomNum = RandomNum;
	}

	public String getAddTime() {
		return AddTime;
	}

	public void setAddTime(String AddTime) {
		this.AddTime = AddTime;
	}
 
}
