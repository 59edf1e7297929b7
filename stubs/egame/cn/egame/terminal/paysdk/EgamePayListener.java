/*
 * EgamePay here only ever calls paySuccess or payCancel.
 */
package cn.egame.terminal.paysdk;

import java.util.Map;

/**
 * Stand-in for the billing SDK's result callback (the SDK is not available here): the game
 * implements it and EgamePay calls one of its methods for each pay request.
 */
public interface EgamePayListener {
	void paySuccess(Map<String, String> params);

	void payFailed(Map<String, String> params, int errorCode);

	void payCancel(Map<String, String> params);
}
