/*
 * Serializable holder for one horoscope entry: period, sign, widget id, error flag, text, date,
 * extra and favorite flag. The three strings start as empty strings and the Integer and Boolean
 * fields start as null, so getters return "" or null until a setter runs.
 */
package horoscope.l4.model;

import java.io.Serializable;

public class HoroscopeData implements Serializable {

	/**
	 * Changing this value makes instances serialized earlier fail to deserialize into this class.
	 */
	private static final long serialVersionUID = -6610707520755985235L;
	
	Integer period;
	Integer sign;
	Integer widgetId;
	Boolean error;
	String text = "";
	String date = "";
	String extra = "";
	boolean favorite = false;
	
	public String getText() {
		return text;
	}
	public void setSign(Integer sign) {
		this.sign = sign;
	}
	public void setText(String text) {
		this.text = text;
	}
	public void setFavorite(boolean favorite) {
		this.favorite = favorite;
	}
	public String getDate() {
		return date;
	}
	public void setPeriod(Integer period) {
		this.period = period;
	}
	public void setDate(String date) {
		this.date = date;
	}
	public String getExtra() {
		return extra;
	}
	public void setExtra(String extra) {
		this.extra = extra;
	}
	public Integer getSign() {
		return sign;
	}

	public Integer getPeriod() {
		return period;
	}	
	public Integer getWidgetId() {
		return widgetId;
	}
	public void setWidgetId(Integer widgetId) {
		this.widgetId = widgetId;
	}
	public void setError(Boolean error) {
		this.error = error;
	}
}
