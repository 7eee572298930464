/*
 * Holds one popup entry's icon, title and click listener, which SharePopup reads when it builds
 * each row; a null icon or title hides that part of the row.
 */
package horoscope.l4.popup;

import android.graphics.drawable.Drawable;
import android.view.View;

public class PopupItem {
	private Drawable icon;
	private String title;
	private View.OnClickListener listener;
	
	public String getTitle() {
		return title;
	}
	public void setIcon(Drawable icon) {
		this.icon = icon;
	}
	public void setListener(View.OnClickListener listener) {
		this.listener = listener;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public Drawable getIcon() {
		return icon;
	}
	public View.OnClickListener getListener() {
		return listener;
	}
}
