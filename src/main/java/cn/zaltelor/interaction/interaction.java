/*
 * Two-way bridge between the Cocos2d-x C++ code and the popStar activity. Although it extends
 * Cocos2dxActivity, popStar constructs it directly, and the constructor stores that popStar as
 * m_popStar and in the static inst. The return_ methods pass Java-side events to private static
 * natives. The static methods under the second banner are meant for C++ callers and forward to
 * popStar through MyInst, so the constructor must have run first or MyInst is null. getNextSdk
 * lets popStar query the native list of fallback billing SDKs.
 */
package cn.zaltelor.interaction;

import android.content.Context;
import android.telephony.TelephonyManager;

import cn.zaltelor.KaiXin.popStar;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

public class interaction extends Cocos2dxActivity {
	private popStar m_popStar = null;
	private static interaction MyInst = null;

	public String m_szUserId;
	private static popStar inst;

	public interaction(Context context) {
		m_popStar = (popStar) context;
		MyInst = this;
		inst = (popStar) context;
	}

	/*---------------------------------本地C++接口----------------------------------------*/
	public void return_StartPauseBtn() {
		StartPauseBtn();
	}

	private static native void StartPauseBtn();

	/**
	 * popStar calls this inside a GL-thread runnable, so the native receives pay results on that
	 * thread.
	 */
	public void return_PayResult(int nPayCode, int nResult, int nCount) {
		returnPayResult(nPayCode, nResult, nCount);
	}

	public void return_AwardPayResult(int nPayCode, int nResult, int nCount) {
		returnAwardPayResult(nPayCode, nResult, nCount);
	}

	private static native void returnPayResult(int nPayCode, int nResult,
			int nCount);

	private static native void returnAwardPayResult(int nPayCode, int nResult,
			int nCount);

	public void return_Value(int nType, int nValue) {
		returnValue(nType, nValue);
	}

	private static native void returnValue(int nType, int nValue);

	public void return_SubmitValueStatus(int nType) {
		returnSubmitValueStatus(nType);
	}

	private static native void returnSubmitValueStatus(int nType);

	public void return_MoneyHandle(int nDiamond, int nLightning, int nUp) {
		returnMoneyHandle(nDiamond, nLightning, nUp);
	}

	private static native void returnMoneyHandle(int nDiamond, int nLightning,
			int nUp);

	public void return_UserId(final String szUserId) {
		// Unlike the other return_ wrappers, this one queues the native call on the GL thread
		// instead of calling it on the current thread.
		Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
			public void run() {
				interaction.returnUserId(szUserId);
			}
		});
	}

	public void return_Diamond(int szDiamond) {
		returnDiamond(szDiamond);
	}

	public void return_Success(int word) {
		returnSuccess(word);
	}

	public void return_Lightning(int szLightning) {
		returnLightning(szLightning);
	}

	public void return_Up(int szUp) {
		returnUp(szUp);
	}

	public void return_ShowErrorTip(int nCode, int nContentId) {
		returnShowErrorTip(nCode, nContentId);
	}

	public void return_BuyTooFast() {
		returnBuyTooFast();
	}

	public void return_IsPromotion() {
		returnIsPromotion();
	}

	public void return_IsShowPromotionBtn(int IsShow) {
		returnIsShowPromotionBtn(IsShow);
	}

	public void return_SubmitOldValueStatus(int nType) {
		returnSubmitOldValueStatus(nType);
	}

	public void return_NotifyToExit() {
		returnNotifyToExit();
	}

	private static native void returnUserId(String szUserId);

	private static native void returnDiamond(int szDiamond);

	private static native void returnLightning(int szLightning);

	private static native void returnUp(int szUp);

	private static native void returnSuccess(int word);

	private static native void returnShowErrorTip(int nCode, int nContentId);

	private static native void returnBuyTooFast();

	private static native void returnIsPromotion();

	private static native void returnIsShowPromotionBtn(int IsShow);

	private static native void returnSubmitOldValueStatus(int nType);

	private static native void returnNotifyToExit();

	// 内部调用
	public int getNextSdk(int sdkcode) {
		// popStar.NextPay passes its position plus one and treats -1 from native code as the end
		// of the list.
		return getsdk(sdkcode);
	}

	private static native int getsdk(int sdkindex);

	/*---------------------------------供C++调用的java接口----------------------------------------*/
	// 启动支付
	public static void startPay(int paycode) {
		// Goes through StartPay, which records the code in popStar.m_nPayCode and adds a
		// time-based CP parameter before calling dx_sdk.Pay.
		MyInst.m_popStar.StartPay(paycode);
	}

	// 退出游戏
	public static void FinishGame() {
		// The process ends only if the EgamePay exit callback fires.
		MyInst.m_popStar.FinishGame();
	}

	// 游戏多
	public static void More() {
		MyInst.m_popStar.ShowMoreGame();
	}

	// 查询音乐播放
	public static boolean isMusicPlay() {
		// popStar's version always returns true, and its isYLF always returns false; its AddData
		// and SendData do nothing.
		return MyInst.m_popStar.isMusicPlay();
	}

	public static void AddData(int type) {
		MyInst.m_popStar.AddData(type);
	}

	public static boolean isYLF() {
		return MyInst.m_popStar.isYLF();
	}

	public static void SendData() {
		MyInst.m_popStar.SendData();
	}

	public static String getDeviceId_2() { // 返回唯一的设备id
		// TELEPHONY_SERVICE is the Context constant, and the service is fetched from the popStar
		// activity, not from this object.
		TelephonyManager tm = (TelephonyManager) inst
				.getSystemService(TELEPHONY_SERVICE);
		// getDeviceId needs the READ_PHONE_STATE permission.
		return tm.getDeviceId();
	}

}
