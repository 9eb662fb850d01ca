/*
 * Callbacks that an owner of windows receives when a string is chosen or a button is pressed or
 * released.
 */
package jp.calberia.free.nstu;

public interface TUBtnListener {
	// 文字列が選ばれた
	public boolean selectExpired(TUWnd tuw);
	public boolean onButtonDown(TUWnd tuw);
	public boolean onButtonUp(TUWnd tuw);
}
