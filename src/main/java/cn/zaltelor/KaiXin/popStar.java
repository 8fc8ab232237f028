/*
 * Hosts the Cocos2d-x game and connects it to billing. onCreate stores itself in the static inst
 * used by callbacks, then builds the interaction bridge and a dx_sdk. Native code starts a
 * purchase through interaction, which reaches StartPay and dx_sdk.Pay. Results come back through
 * returnNativePayResult, which queues the native callback on the GL thread. Pay and NextPay walk a
 * fallback chain of SDK ids supplied by native code; sdkindex tracks the position and is reset to
 * 0 whenever a result is reported.
 */
package cn.zaltelor.KaiXin;

import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.widget.TextView;

import cn.egame.terminal.paysdk.EgameExitListener;
import cn.egame.terminal.paysdk.EgamePay;
import cn.zaltelor.interaction.interaction;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

public class popStar extends Cocos2dxActivity {
	private static popStar inst;
	private static Handler handle;
	public int sdk = 0;
	public int sdkindex = 0;

	public static interaction m_interaction;
	private static dx_sdk m_DX_sdk;

	public int m_sDiamond;
	public int m_sLightning;
	public int m_sUp;
	public int m_haveUserID;
	public static String m_szUserId;

	public static int m_nAwardId = 0;
	public static int m_nPayCode = 0;
	public static int m_nPayCount = 0;
	public static int paycode = 0;

	public static String m_nbillingIndex = null;
	public static String m_ncpPrama = null;

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		inst = this;
		// 初始化—游戏各个界面类之间相互转发的类
		m_interaction = new interaction(this);
		
		m_DX_sdk = new dx_sdk(this);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	public void StartPay(int m_payCode) {
		m_nPayCode = m_payCode;

		m_DX_sdk.Pay(m_payCode, makeCpParam());
	}

	public void Pay(int sdk, String billingIndex, String cpPrama) {
		m_nbillingIndex = billingIndex;
		m_ncpPrama = cpPrama;
		// -1 ends the chain as a failure (result 1) for the last stored m_nPayCode.
		if (sdk == -1) {
			returnNativePayResult(m_nPayCode, 1, 1);
		} else {
			// Ids 0, 2, 15 and 16 end the chain with no further action, and any other id moves on.
			// Example: sdk 5 calls NextPay, which asks native code for entry 1; if that returns
			// -1, a failure is reported.
			switch (sdk) {
				case 0:
				case 2:
				case 15:
				case 16:
					break;
				default:
					// 尝试下一个计费SDK
					NextPay(billingIndex, cpPrama);
					break;
			}
		}
	}

	public static void returnNativePayResult(final int nPayCode, final int nResult, final int nCount) {
		// Queued so the native result callback runs on the GL thread rather than on the SDK's
		// callback thread.
		Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
			public void run() {
				popStar.inst.sdkindex = 0;
				
				m_interaction.return_PayResult(nPayCode, nResult, nCount);
			}
		});
	}

	
	public void NextPay(String billingIndex, String cpPrama) {
		// The index is requested before the increment, so afterwards sdkindex equals the entry
		// just fetched.
		sdk = m_interaction.getNextSdk(sdkindex + 1);
		sdkindex++;
		Pay(sdk, billingIndex, cpPrama);
	}

	public void returnAwardPayResult(int nPayCode, int nResult, final int nCount) {
		m_nAwardId = nPayCode;
		// The queued call reports result 0 whatever nResult holds, and it reads the static
		// m_nAwardId when it runs.
		Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
			public void run() {
				m_interaction.return_AwardPayResult(m_nAwardId, 0, nCount);
			}
		});
	}

	public static native void returnLoginResult(String szUserId);

	public static String getBillingIndex(int index) {
		// Pads 0 to 99 to five characters: 7 gives "00007" and 12 gives "00012", while 100 gives
		// "000100".
		return index > 9 ? ("000" + index) : ("0000" + index);
	}

	public String makeCpParam() {
		// "00" + yyyyMMddHHmmss
		// Digits are not pattern letters, so "00" stays literal. The result is 16 characters: "00"
		// followed by 14 digits of local time.
		SimpleDateFormat formatter = new SimpleDateFormat("00yyyyMMddHHmmss");
		return formatter.format(new Date());
	}

	// Back交互
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Returning false without calling super skips the Activity's default Back handling in
			// onKeyDown.
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	// 退出游戏
	public void FinishGame() {
		inst.runOnUiThread(new Runnable() {
			public void run() {
				EgamePay.exit(inst, new EgameExitListener() {
					@Override
					public void exit() {
						// Finishes the activity and then ends the whole process; cancel leaves the
						// game running.
						inst.finish();
						System.exit(0);
					}

					@Override
					public void cancel() {
					}
				});
			}
		});
	}

	// 游戏多交互
	public void ShowMoreGame() {
		EgamePay.moreGame(inst);
	}

	public boolean isMusicPlay() {
		return true;
	}

	public void AddData(int Type) {
	}

	public void SendData() {
	}

	public boolean isYLF() {
		return false;
	}
	
	@Override
	public Cocos2dxGLSurfaceView onCreateView() {
		Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);
		// 需要8位模板缓冲
		glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);
		return glSurfaceView;
	}

	static int buttonTag;

	static {
		System.loadLibrary("cocos2dcpp");
	}

	TextView text_valuel[] = new TextView[2];
	private int gold = 0;
}
