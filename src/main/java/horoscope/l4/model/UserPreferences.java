/*
 * Serializable counter holder; all three counters start at zero and only count has accessors.
 */
package horoscope.l4.model;

import java.io.Serializable;

public class UserPreferences implements Serializable {

	private static final long serialVersionUID = 2590991941014009674L;

	private int count = 0;
	private int best = 0;
	private int total = 0;
	
	public int getCount() {
		return count;
	}
	
	public void setCount(int count) {
		this.count = count;
	}
}
