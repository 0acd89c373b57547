/*
 * A per-position delete check and delete callback, plus a no-argument back callback.
 */
package cn.alrino.oggs.interfaces;

public interface OnDeleteListioner {


	boolean isCandelete(int position);
	
	void onBack();
	
	void onDelete(int position);
}
