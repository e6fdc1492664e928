/*
 * Callback contract that passes a position and its checked state.
 */
package com.caldador.bjevapp.Listener;

public interface OnChangedListener {
	public void OnChanged(int position, boolean checked);
}
