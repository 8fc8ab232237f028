/* Stand-in for the carrier's billing SDK, which no registry serves: its exit dialog callback. */
package cn.egame.terminal.paysdk;

public interface EgameExitListener {
	void exit();

	void cancel();
}
