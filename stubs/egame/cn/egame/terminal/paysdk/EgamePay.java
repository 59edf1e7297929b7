/*
 * Each pay call answers its listener at once and never calls payFailed.
 */
package cn.egame.terminal.paysdk;

import android.app.Activity;

import java.util.Map;

/**
 * Stand-in for the billing SDK (the SDK and its payment service are not available here).
 * It takes no money: every pay request is answered unpaid, as a player who cancels it.
 * Only a test's own call to answerNextPaid() makes the next request answer paid.
 */
public final class EgamePay {
	private static boolean nextPaid;

	private EgamePay() {
	}

	public static void init(Activity activity) {
	}

	/** For tests only: the next pay request is answered paid. */
	public static void answerNextPaid() {
		nextPaid = true;
	}

	public static void pay(Activity activity, Map<String, String> params, EgamePayListener listener) {
		boolean paid = nextPaid;
		nextPaid = false;
		if (paid) {
			listener.paySuccess(params);
		} else {
			listener.payCancel(params);
		}
	}
}
