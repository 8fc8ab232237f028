/*
 * Drives the game activity popStar under Robolectric and checks each job its Java side does for
 * native code. The Native shadow replaces interaction's native methods: it logs each call as one
 * line in got, in arrival order, and answers getsdk from the sdks queue. Many calls reach native
 * only through tasks on the main looper, so tests call idle() before checking got, and an assert
 * made before idle shows that a call is deferred. Billing replaces EgamePay only in the test whose
 * Config names it; everywhere else EgamePay.pay reports failure with code -1. start() clears the
 * shared static lists before building a fresh activity, so no test sees another test's calls.
 */
package kaixin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;

import cn.egame.terminal.paysdk.EgamePay;
import cn.egame.terminal.paysdk.EgamePayListener;
import cn.zaltelor.KaiXin.popStar;
import cn.zaltelor.interaction.interaction;

import java.security.Permission;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Each job of the game's Java side, with native played by a shadow of interaction. */
@RunWith(RobolectricTestRunner.class)
@SuppressWarnings("removal")
@Config(shadows = JobsTest.Native.class)
public class JobsTest {
	/** Native's side of interaction: records what it receives and answers getsdk from a list. */
	@Implements(interaction.class)
	public static class Native {
		/**
		 * Static, so it outlives a single test and start() has to clear it; each entry is the
		 * method name then its arguments, so returnPayResult(3, 1, 1) is logged as
		 * "returnPayResult 3 1 1".
		 */
		static List<String> got = new ArrayList<>();
		/**
		 * Answers for getsdk, taken from the front in order; a test fills it before the call that
		 * needs them.
		 */
		static LinkedList<Integer> sdks = new LinkedList<>();

		/**
		 * Joins the name and arguments with single spaces; a null argument is written as "null",
		 * which is how StringBuilder.append prints it.
		 */
		static void log(String name, Object... args) {
			StringBuilder line = new StringBuilder(name);
			for (Object arg : args) {
				line.append(' ').append(arg);
			}
			got.add(line.toString());
		}

		@Implementation
		protected static int getsdk(int index) {
			log("getsdk", index);
			// An empty queue answers 0, so a test that queues nothing still gets a value and
			// remove() never meets an empty list.
			return sdks.isEmpty() ? 0 : sdks.remove();
		}

		@Implementation
		protected static void StartPauseBtn() { log("StartPauseBtn"); }

		@Implementation
		protected static void returnPayResult(int a, int b, int c) { log("returnPayResult", a, b, c); }

		@Implementation
		protected static void returnAwardPayResult(int a, int b, int c) { log("returnAwardPayResult", a, b, c); }

		@Implementation
		protected static void returnValue(int a, int b) { log("returnValue", a, b); }

		@Implementation
		protected static void returnSubmitValueStatus(int a) { log("returnSubmitValueStatus", a); }

		@Implementation
		protected static void returnMoneyHandle(int a, int b, int c) { log("returnMoneyHandle", a, b, c); }

		@Implementation
		protected static void returnUserId(String a) { log("returnUserId", a); }

		@Implementation
		protected static void returnDiamond(int a) { log("returnDiamond", a); }

		@Implementation
		protected static void returnLightning(int a) { log("returnLightning", a); }

		@Implementation
		protected static void returnUp(int a) { log("returnUp", a); }

		@Implementation
		protected static void returnSuccess(int a) { log("returnSuccess", a); }

		@Implementation
		protected static void returnShowErrorTip(int a, int b) { log("returnShowErrorTip", a, b); }

		@Implementation
		protected static void returnBuyTooFast() { log("returnBuyTooFast"); }

		@Implementation
		protected static void returnIsPromotion() { log("returnIsPromotion"); }

		@Implementation
		protected static void returnIsShowPromotionBtn(int a) { log("returnIsShowPromotionBtn", a); }

		@Implementation
		protected static void returnSubmitOldValueStatus(int a) { log("returnSubmitOldValueStatus", a); }

		@Implementation
		protected static void returnNotifyToExit() { log("returnNotifyToExit"); }
	}

	/** The billing SDK set to paid (answer 0) or cancelled (answer 2), among the tests alone. */
	@Implements(EgamePay.class)
	public static class Billing {
		/**
		 * Static and not reset in start(); any value but 0 cancels, not only 2.
		 */
		static int answer;
		static List<String> aliases = new ArrayList<>();

		@Implementation
		protected static void pay(Activity activity, Map<String, String> params,
				EgamePayListener listener) {
			// Records the toolsAlias the game sent, or null when the map has no such key, so a
			// test can check which purchase carried an alias.
			aliases.add(params.get("toolsAlias"));
			if (answer == 0) {
				listener.paySuccess(params);
			} else {
				listener.payCancel(params);
			}
		}
	}

	/** Refuses System.exit, so that the exit button does not end the test JVM. */
	static class NoExit extends SecurityManager {
		/**
		 * Stays null until checkExit runs, so null after the click means System.exit was never
		 * called.
		 */
		Integer status;

		/**
		 * Empty, so every other permission is granted, including the setSecurityManager(null) in
		 * the test's finally block, which the inherited check could refuse.
		 */
		@Override
		public void checkPermission(Permission perm) {
		}

		@Override
		public void checkExit(int status) {
			// Saved before throwing, because the exception unwinds the caller and the test can
			// read the status only from this field.
			this.status = status;
			throw new SecurityException("exit " + status);
		}
	}

	private popStar game;

	@Before
	public void start() {
		Native.got.clear();
		Native.sdks.clear();
		Billing.aliases.clear();
		// setup() runs create, start and resume, so popStar's onCreate has already run when a test
		// begins.
		game = Robolectric.buildActivity(popStar.class).setup().get();
	}

	private static void idle() {
		// Runs every task posted to the main looper, which is where deferred calls to native end
		// up.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void buyFailsWithToastAndResetsSdkIndex() {
		// A non-zero start shows that the failure path sets the index back to 0.
		game.sdkindex = 2;
		interaction.startPay(3);
		assertEquals(3, popStar.m_nPayCode);
		// The cp parameter is expected to be "00" followed by 14 digits, 16 characters in all.
		assertTrue(game.makeCpParam().matches("00\\d{14}"));
		idle();
		// EgamePay.pay is not shadowed here and calls payFailed with -1; the game sends code 3
		// with result 1 and shows -1 in the toast.
		assertEquals(Arrays.asList("returnPayResult 3 1 1"), Native.got);
		assertEquals("支付失败：错误代码：-1", ShadowToast.getTextOfLatestToast());
		assertEquals(0, game.sdkindex);
	}

	@Test
	@Config(shadows = {Native.class, Billing.class})
	public void paidAndCancelledSendTheirAliasAndResult() {
		Billing.answer = 0;
		interaction.startPay(3);
		idle();
		Billing.answer = 2;
		interaction.startPay(13);
		idle();
		// The paid purchase with code 3 carried alias TOOL3; the cancelled one with code 13 sent
		// none, so its entry is null.
		assertEquals(Arrays.asList("TOOL3", null), Billing.aliases);
		// The middle number is 0 after paySuccess and 2 after payCancel; the last is 1 in both.
		assertEquals(Arrays.asList("returnPayResult 3 0 1", "returnPayResult 13 2 1"),
				Native.got);
	}

	@Test
	public void payStopsOnFinalSdkAndFailsOnMinusOne() {
		popStar.m_nPayCode = 4;
		// Sdks 0, 2, 15 and 16 end a purchase without any call to native: no result and no getsdk.
		for (int sdk : new int[] {0, 2, 15, 16}) {
			game.Pay(sdk, "00004", "cp");
		}
		idle();
		assertTrue(Native.got.isEmpty());
		// -1 is the one sdk here that reports failure, logged as returnPayResult 4 1 1.
		game.Pay(-1, "00004", "cp");
		idle();
		assertEquals(Arrays.asList("returnPayResult 4 1 1"), Native.got);
	}

	@Test
	public void nextPayAsksNativeUntilItAnswersMinusOne() {
		popStar.m_nPayCode = 5;
		// Trace of the expected log: Pay(3) fails, getsdk(1) answers 7, that fails, getsdk(2)
		// answers 9, that fails, getsdk(3) answers -1, and only then is the failure sent. The
		// argument of getsdk counts the retries from 1.
		Native.sdks.addAll(Arrays.asList(7, 9, -1));
		game.Pay(3, "00005", "cp");
		idle();
		assertEquals(Arrays.asList("getsdk 1", "getsdk 2", "getsdk 3", "returnPayResult 5 1 1"),
				Native.got);
		assertEquals(0, game.sdkindex);
	}

	@Test
	public void awardResultAlwaysReportsZero() {
		// Nothing reaches native until the looper runs; then the second argument arrives as 0,
		// whatever was passed (here 1).
		game.returnAwardPayResult(7, 1, 5);
		assertTrue(Native.got.isEmpty());
		idle();
		assertEquals(Arrays.asList("returnAwardPayResult 7 0 5"), Native.got);
	}

	@Test
	public void exitDialogCancelKeepsGameAndExitEndsIt() {
		interaction.FinishGame();
		idle();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// Cancel must close the dialog and leave the activity running.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		assertFalse(dialog.isShowing());
		assertFalse(game.isFinishing());

		interaction.FinishGame();
		idle();
		NoExit noExit = new NoExit();
		// Java 18 and later refuse setSecurityManager unless the JVM is started with
		// -Djava.security.manager=allow.
		System.setSecurityManager(noExit);
		try {
			// checkExit throws from inside the click or from the idle that runs it; the catch
			// absorbs that, and finally removes NoExit so it does not outlive this test.
			ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE)
					.performClick();
			idle();
		} catch (SecurityException expected) {
		} finally {
			System.setSecurityManager(null);
		}
		// Status 0 shows System.exit(0) was called; isFinishing shows finish() ran before it,
		// because the throw stops whatever follows exit in the handler.
		assertEquals(Integer.valueOf(0), noExit.status);
		assertTrue(game.isFinishing());
	}

	@Test
	public void moreGamesOpensTheSdkPage() {
		interaction.More();
		// This toast is the one EgamePay.moreGame shows, so the test checks that More() reaches
		// it.
		assertEquals("更多游戏", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void nativeQueriesAnswerAsWritten() {
		assertTrue(interaction.isMusicPlay());
		assertFalse(interaction.isYLF());
		// AddData and SendData only have to return without throwing.
		interaction.AddData(1);
		interaction.SendData();
	}

	@Test
	public void deviceIdComesFromTelephony() throws Exception {
		// The manifest must request READ_PHONE_STATE, and the test grants it, because reading the
		// device id needs that permission.
		String[] asked = game.getPackageManager().getPackageInfo(game.getPackageName(),
				android.content.pm.PackageManager.GET_PERMISSIONS).requestedPermissions;
		assertTrue(Arrays.asList(asked).contains(Manifest.permission.READ_PHONE_STATE));
		shadowOf(game.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		shadowOf((TelephonyManager) game.getSystemService(Context.TELEPHONY_SERVICE))
				.setDeviceId("860000000000001");
		assertEquals("860000000000001", interaction.getDeviceId_2());
	}

	@Test
	public void billingIndexIsPaddedToFiveDigits() {
		assertEquals("00009", popStar.getBillingIndex(9));
		// Zeros are added on the left up to five digits: 9 gives 00009 and 10 gives 00010.
		assertEquals("00010", popStar.getBillingIndex(10));
	}

	@Test
	public void backKeyIsSwallowedOtherKeysGoOn() {
		KeyEvent down = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		// Back gives false and leaves the activity open.
		assertFalse(game.onKeyDown(KeyEvent.KEYCODE_BACK, down));
		assertFalse(game.isFinishing());
		// Activity's own onKeyDown finishes on Escape when the window closes on touch outside, so
		// true plus isFinishing show that Escape was passed on to super.
		game.setFinishOnTouchOutside(true);
		assertTrue(game.onKeyDown(KeyEvent.KEYCODE_ESCAPE,
				new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ESCAPE)));
		assertTrue(game.isFinishing());
	}

	@Test
	public void returnMethodsReachNativeOfTheSameName() {
		interaction bridge = popStar.m_interaction;
		bridge.return_StartPauseBtn();
		bridge.return_PayResult(1, 2, 3);
		bridge.return_AwardPayResult(4, 5, 6);
		bridge.return_Value(7, 8);
		bridge.return_SubmitValueStatus(9);
		bridge.return_MoneyHandle(10, 11, 12);
		bridge.return_UserId("u1");
		bridge.return_Diamond(13);
		bridge.return_Success(14);
		bridge.return_Lightning(15);
		bridge.return_Up(16);
		bridge.return_ShowErrorTip(17, 18);
		bridge.return_BuyTooFast();
		bridge.return_IsPromotion();
		bridge.return_IsShowPromotionBtn(19);
		bridge.return_SubmitOldValueStatus(20);
		bridge.return_NotifyToExit();
		// Before idle, return_UserId has not reached native. After idle the expected log puts it
		// last, though it was called seventh, while the other calls keep their call order and
		// reach the native method of the same name with unchanged arguments.
		assertFalse(Native.got.contains("returnUserId u1"));
		idle();
		assertEquals(Arrays.asList("StartPauseBtn", "returnPayResult 1 2 3",
				"returnAwardPayResult 4 5 6", "returnValue 7 8", "returnSubmitValueStatus 9",
				"returnMoneyHandle 10 11 12", "returnDiamond 13", "returnSuccess 14",
				"returnLightning 15", "returnUp 16", "returnShowErrorTip 17 18",
				"returnBuyTooFast", "returnIsPromotion", "returnIsShowPromotionBtn 19",
				"returnSubmitOldValueStatus 20", "returnNotifyToExit", "returnUserId u1"),
				Native.got);
	}
}
