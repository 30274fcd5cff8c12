/*
 * Holds the sign-in status shown in the sample above: whether signing is possible now, whether
 * today is already signed, a streak count and a message. Field names match the sample's keys
 * exactly, so renaming one breaks that match.
 */
package com.zenbedor.api.home.pojo;

import java.io.Serializable;

/**
 * "NowCaSign":false,"TodayIsSigned":false,"ConnectSignCount":0,"SignMessage":"您下次签到可获取5倍返利！"
 */
public class SignState implements Serializable {
    private boolean NowCaSign;
    private boolean TodayIsSigned;
    /**
     * An unset count reads as 0, the same as the sample value.
     */
    private int ConnectSignCount;
    private String SignMessage;

    public boolean isNowCaSign() {
        return NowCaSign;
    }

    public void setNowCaSign(boolean nowCaSign) {
        NowCaSign = nowCaSign;
    }

    public boolean isTodayIsSigned() {
        return TodayIsSigned;
    }

    public void setTodayIsSigned(boolean todayIsSigned) {
        TodayIsSigned = todayIsSigned;
    }

    public int getConnectSignCount() {
        return ConnectSignCount;
    }

    public void setConnectSignCount(int connectSignCount) {
        ConnectSignCount = connectSignCount;
    }

    public String getSignMessage() {
        return SignMessage;
    }

    public void setSignMessage(String signMessage) {
        SignMessage = signMessage;
    }
}
