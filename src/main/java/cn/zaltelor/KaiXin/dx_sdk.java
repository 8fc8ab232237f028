/*
 * Bridges the game's numeric pay codes to the EgamePay SDK. Construction initialises the SDK and
 * builds a table from pay code to tool alias, plus a Handler. Pay stores the code in the static
 * m_nPayCode and posts an empty message, and the Handler then starts the SDK payment for that
 * code. Each SDK callback reports through popStar.returnNativePayResult: result 0 for success, 1
 * for failure, 2 for cancel, each with count 1.
 */
package cn.zaltelor.KaiXin;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import cn.egame.terminal.paysdk.EgamePay;
import cn.egame.terminal.paysdk.EgamePayListener;

import java.util.HashMap;
import java.util.Map;

public class dx_sdk {
	private popStar m_popStar = null;

	/**
	 * The context must be a popStar, or the cast throws ClassCastException.
	 */
	public dx_sdk(Context context) {
		m_popStar = (popStar) context;

		init();
	}

	public void init() {
		EgamePay.init(m_popStar);
		m_payALIASParams = new HashMap<Integer, String>();
		m_payALIASParams.put(1, "TOOL1");
		m_payALIASParams.put(2, "TOOL2");
		m_payALIASParams.put(3, "TOOL3");
		m_payALIASParams.put(4, "TOOL4");
		m_payALIASParams.put(5, "TOOL6");
		m_payALIASParams.put(6, "TOOL6");
		m_payALIASParams.put(7, "TOOL7");
		m_payALIASParams.put(8, "TOOL8");
		m_payALIASParams.put(9, "TOOL9");
		m_payALIASParams.put(10, "TOOL13");
		m_payALIASParams.put(11, "TOOL13");
		m_payALIASParams.put(12, "TOOL12");
		m_payALIASParams.put(14, "TOOL14");

		// 在主线程中根据计费码发起支付
		handle = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// Created without a Looper, so it runs on the thread that called init, which is
				// the main thread because popStar builds this object in onCreate. It reads
				// m_nPayCode when the message is handled, not when it was sent. A code with no
				// table entry, such as 13, gives a null alias.
				HashMap<String, String> payParams = new HashMap<String, String>();
				payParams.put("toolsAlias", m_payALIASParams.get(m_nPayCode));
				EgamePay.pay(m_popStar, payParams, new EgamePayListener() {
					@Override
					public void paySuccess(Map<String, String> params) {
						popStar.returnNativePayResult(m_nPayCode, 0, 1);
					}

					@Override
					public void payFailed(Map<String, String> params, int errorInt) {
						Toast.makeText(m_popStar,
								"支付失败：错误代码：" + errorInt, Toast.LENGTH_LONG).show();
						popStar.returnNativePayResult(m_nPayCode, 1, 1);
					}

					@Override
					public void payCancel(Map<String, String> params) {
						popStar.returnNativePayResult(m_nPayCode, 2, 1);
					}
				});
			}
		};
	}

	public void Pay(int PayCode, String CpParam) {
		m_nPayCode = PayCode;
		try {
			// 转发到主线程去处理
			Message message = handle.obtainMessage();
			handle.sendMessage(message);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static int m_nPayCode = 0;
	HashMap<Integer, String> m_payALIASParams = null;

	private static Handler handle = null;
}
