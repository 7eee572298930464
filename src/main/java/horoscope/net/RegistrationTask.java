/*
 * Runs one forecast fetch off the UI thread and delivers the result on it. The caller sets the
 * activity and the sign index, then executes the task. doInBackground builds a HoroscopeData from
 * the client's answers, and onPostExecute passes it, or null, to the activity.
 */
package horoscope.net;

import android.os.AsyncTask;

import horoscope.l4.MainActivity;
import horoscope.l4.model.Constants;
import horoscope.l4.model.HoroscopeData;
import horoscope.l4.network.HoroscopeClient;

/**
 * Fetches today's horoscope for one sign and hands it to MainActivity.onHoroscopeLoaded, or null
 * when the fetch fails.
 */
public class RegistrationTask extends AsyncTask<Void, Void, HoroscopeData> {

	private MainActivity activity;
	private int zodiacIndex;

	public void setActivity(MainActivity activity) {
		this.activity = activity;
	}

	public void setZodiacIndex(int zodiacIndex) {
		this.zodiacIndex = zodiacIndex;
	}

	@Override
	protected HoroscopeData doInBackground(Void... params) {
		// Any exception, including an index outside SIGN_KEYS, becomes a null result instead of
		// escaping the background thread.
		try {
			HoroscopeClient client = new HoroscopeClient();
			client.prefetchToday(Constants.SIGN_KEYS[zodiacIndex]);
			HoroscopeData data = new HoroscopeData();
			data.setSign(zodiacIndex);
			data.setText(client.getText());
			data.setExtra(client.getExtra());
			data.setDate(client.getDateLabel());
			return data;
		} catch (Exception e) {
			return null;
		}
	}

	@Override
	protected void onPostExecute(HoroscopeData data) {
		activity.onHoroscopeLoaded(data);
	}
}
