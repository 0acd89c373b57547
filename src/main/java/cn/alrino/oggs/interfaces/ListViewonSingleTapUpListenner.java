/*
 * Declares one no-argument callback method that implementers provide.
 */
package cn.alrino.oggs.interfaces;

public interface ListViewonSingleTapUpListenner {
	void onSingleTapUp();
}
