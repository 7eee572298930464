/*
 * Fetches daily, weekly, monthly and yearly horoscope text for a sign from an HTTP endpoint whose
 * base URL comes from a system property. Each fetch sends a GET with period, sign and a yyyyMMdd
 * date, reads one response line and takes its third token as the text. The daily fetch stores text
 * and extra in fields, while the other three return the text. Every fetch rewrites the shared
 * dateLabel, so the getters reflect whichever fetch finished last. The relative-date helpers
 * compute a date from the current clock and delegate to these fetches.
 */
package horoscope.l4.network;

import horoscope.l4.model.Constants;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.StringTokenizer;

public class HoroscopeClient {

	/**
	 * Indexed by zero-based month, the same numbering GregorianCalendar.MONTH uses.
	 */
	public static String[] monthNames = { "January", "February", "March", "April", "May", "June", "July", "August", "September", "October", "November", "December" };

	/**
	 * Read once per instance; without the property the built-in default URL is used.
	 */
	private String baseUrl = System.getProperty("horoscope.baseUrl", "http://forecast-server.example/oroscopo4");	
	
	/**
	 * Empty until a fetch succeeds; all four fetch methods overwrite it.
	 */
	String dateLabel = "";
	/**
	 * Only fetchDaily writes text and extra; the other fetches leave them unchanged.
	 */
	String text = "";
	String extra = "";
	
	/**
	 * Builds yyyyMMdd with zero padding on month and day, adding 1 because MONTH is zero-based;
	 * for example, day 5 with month index 2 gives the year followed by "0305".
	 */
	private String formatDate(GregorianCalendar today) {
		String day = (today.get(GregorianCalendar.DAY_OF_MONTH) < 10 ? "0" : "")+today.get(GregorianCalendar.DAY_OF_MONTH);
		String month = ((today.get(GregorianCalendar.MONTH)+1) < 10 ? "0" : "")+(today.get(GregorianCalendar.MONTH)+1);

		String year = ""+today.get(GregorianCalendar.YEAR);
		return year + month + day;
	}

	/**
	 * Formats the current local date in the default time zone.
	 */
	private String todayString() {
		Date d = new Date();
		GregorianCalendar today = new GregorianCalendar();
		today.setTime(d);
		return formatDate(today);
	}

	/**
	 * Holds the text of the last daily fetch only.
	 */
	public String getText() {
		return this.text;
	}

	/**
	 * The index goes straight into Constants.SIGN_NAMES, so an index outside that array throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public String getSignName(int i) {
		return Constants.SIGN_NAMES[i];
	}

	/**
	 * Steps back one day at a time to the Sunday on or before d, at most six steps; a d that
	 * already falls on a Sunday is used as is.
	 */
	public String weeklyFor(String sign, Date d) throws IOException {
		GregorianCalendar sunday = new GregorianCalendar();
		sunday.setTime(d);
		while (sunday.get(GregorianCalendar.DAY_OF_WEEK) != GregorianCalendar.SUNDAY) {
			sunday.add(GregorianCalendar.DAY_OF_MONTH, -1);
		}
		return fetchWeekly(sign, formatDate(sunday));
	}

	/**
	 * Subtracting a day through the calendar rolls over month and year boundaries correctly.
	 */
	public void prefetchYesterday(String sign) throws IOException {
		Date d = new Date();
		GregorianCalendar yesterday = new GregorianCalendar();
		yesterday.setTime(d);
		yesterday.add(GregorianCalendar.DAY_OF_MONTH, -1);
		fetchDaily(sign, formatDate(yesterday));		
	}

	/**
	 * Sign and dateString go into the query exactly as given; dateString must be at least eight
	 * characters of yyyyMMdd for the label built at the end.
	 */
	public void fetchDaily(String sign, String dateString) throws IOException {
		URL url = new URL(baseUrl + "?tipo=daily&segno="+sign+"&data="+dateString);

		HttpURLConnection connection = (HttpURLConnection) url.openConnection();
		connection.setDoInput(true);
		connection.setDoOutput(true);
		connection.setUseCaches(false);
		connection.setRequestMethod("GET");
		connection.connect();

		OutputStream os = connection.getOutputStream();
		os.flush();

		// The response bytes are decoded as ISO-8859-1.
		BufferedReader input = new BufferedReader(new InputStreamReader(connection.getInputStream(), "ISO-8859-1"));
		// only the first line of the response is read
		String line = input.readLine();

		// StringTokenizer treats "@###@" as the set of delimiter characters '@' and '#', not as a
		// sequence, so any run of them is one split and empty tokens are skipped. A null line
		// throws NullPointerException, and fewer than four tokens throw NoSuchElementException
		// before any field changes.
		StringTokenizer st = new StringTokenizer(line, "@###@");
		st.nextToken();
		st.nextToken();
		String t0 = st.nextToken();
		String e0 = st.nextToken();

		// The first two tokens are discarded; the third becomes text and the fourth becomes extra.
		text = t0;
		extra = e0;

		input.close();
		connection.disconnect();

		// For dateString ending in "0305", this gives monthNames[2] + " 05, " + the year. The day
		// keeps its leading zero.
		dateLabel = monthNames[Integer.parseInt(dateString.substring(4, 6))-1] + ' ' 
					+ dateString.substring(6, 8) + ", " 
					+ dateString.substring(0, 4);
	}

	/**
	 * Holds the fourth token of the last daily fetch only.
	 */
	public String getExtra() {
		return this.extra;
	}

	public void prefetchTomorrow(String sign) throws IOException {
		Date d = new Date();
		GregorianCalendar tomorrow = new GregorianCalendar();
		tomorrow.setTime(d);
		tomorrow.add(GregorianCalendar.DAY_OF_MONTH, 1);
		fetchDaily(sign, formatDate(tomorrow));
	}

	/**
	 * Follows the same request and parsing steps as fetchDaily, but returns the third token and
	 * changes only dateLabel among the fields.
	 */
	public String fetchWeekly(String sign, String dateString) throws IOException {
		URL url = new URL(baseUrl + "?tipo=weekly&segno="+sign+"&data="+dateString);

		HttpURLConnection connection = (HttpURLConnection) url.openConnection();
		connection.setDoInput(true);
		connection.setDoOutput(true);
		connection.setUseCaches(false);
		connection.setRequestMethod("GET");
		connection.connect();

		OutputStream os = connection.getOutputStream();
		os.flush();

		BufferedReader input = new BufferedReader(new InputStreamReader(connection.getInputStream(), "ISO-8859-1"));
		// only the first line of the response is read
		String line = input.readLine();

		StringTokenizer st = new StringTokenizer(line, "@###@");
		st.nextToken();
		st.nextToken();
		String text0 = st.nextToken();

		input.close();
		connection.disconnect();

		// the label shows the day after the requested date
		GregorianCalendar gc = new GregorianCalendar(
				Integer.parseInt(dateString.substring(0,4)), 
				Integer.parseInt(dateString.substring(4,6))-1,
				Integer.parseInt(dateString.substring(6,8)));
		// Months passed to the constructor are zero-based, hence the -1 above. Adding a day rolls
		// across month and year ends.
		gc.add(GregorianCalendar.DAY_OF_MONTH, 1);
		// The day is not zero-padded here, so a Sunday on the 7th is labelled with the month name,
		// " 8, " and the year.
		dateLabel = monthNames[gc.get(GregorianCalendar.MONTH)] + ' ' 
		+ gc.get(GregorianCalendar.DAY_OF_MONTH) + ", " 
		+ gc.get(GregorianCalendar.YEAR);
		return text0;
	}

	/**
	 * The calendar starts at the current time, then takes d's year and month from the Date getters
	 * (year offset by 1900, month zero-based) and day 1. Only the date reaches formatDate.
	 */
	public String monthlyFor(String sign, Date d) throws IOException {
		GregorianCalendar firstOfMonth = new GregorianCalendar();
		firstOfMonth.set(GregorianCalendar.YEAR, d.getYear()+1900);
		firstOfMonth.set(GregorianCalendar.MONTH, d.getMonth());
		firstOfMonth.set(GregorianCalendar.DAY_OF_MONTH, 1);
		return fetchMonthly(sign, formatDate(firstOfMonth));
	}

	/**
	 * Reflects the most recent fetch of any period.
	 */
	public String getDateLabel() {
		return this.dateLabel;
	}

	public String fetchMonthly(String sign, String dateString) throws IOException {
		URL url = new URL(baseUrl + "?tipo=monthly&segno="+sign+"&data="+dateString);

		HttpURLConnection connection = (HttpURLConnection) url.openConnection();
		connection.setDoInput(true);
		connection.setDoOutput(true);
		connection.setUseCaches(false);
		connection.setRequestMethod("GET");
		connection.connect();

		OutputStream os = connection.getOutputStream();
		os.flush();

		BufferedReader input = new BufferedReader(new InputStreamReader(connection.getInputStream(), "ISO-8859-1"));
		// only the first line of the response is read
		String line = input.readLine();

		StringTokenizer st = new StringTokenizer(line, "@###@");
		st.nextToken();
		st.nextToken();
		String text0 = st.nextToken();

		input.close();
		connection.disconnect();

		// The label holds the month name and year only, for example "March " followed by the
		// four-digit year.
		dateLabel = monthNames[Integer.parseInt(dateString.substring(4, 6))-1] + ' ' + dateString.substring(0, 4);
		return text0;
	}

	/**
	 * Selects January 1 of d's year.
	 */
	public String yearlyFor(String sign, Date d) throws IOException {
		GregorianCalendar firstOfYear = new GregorianCalendar();
		firstOfYear.set(GregorianCalendar.YEAR, d.getYear()+1900);
		firstOfYear.set(GregorianCalendar.MONTH, 0);
		firstOfYear.set(GregorianCalendar.DAY_OF_MONTH, 1);
		return fetchYearly(sign, formatDate(firstOfYear));		
	}

	public void prefetchToday(String sign) throws IOException {
		fetchDaily(sign, todayString());
	}

	/**
	 * Going back 8 days before the Sunday search always lands exactly seven days before the Sunday
	 * that currentWeek uses.
	 */
	public String previousWeek(String sign) throws IOException {
		Date d = new Date();
		GregorianCalendar weekBefore = new GregorianCalendar();
		weekBefore.setTime(d);
		// Without the extra day, a Monday would fall back only to the same Sunday that currentWeek
		// returns.
		weekBefore.add(GregorianCalendar.DAY_OF_MONTH, -8);
		return weeklyFor(sign, weekBefore.getTime());
	}

	public String fetchYearly(String sign, String dateString) throws IOException {
		URL url = new URL(baseUrl + "?tipo=yearly&segno="+sign+"&data="+dateString);

		HttpURLConnection connection = (HttpURLConnection) url.openConnection();
		connection.setDoInput(true);
		connection.setDoOutput(true);
		connection.setUseCaches(false);
		connection.setRequestMethod("GET");
		connection.connect();

		OutputStream os = connection.getOutputStream();
		os.flush();

		BufferedReader input = new BufferedReader(new InputStreamReader(connection.getInputStream(), "ISO-8859-1"));
		// only the first line of the response is read
		String line = input.readLine();

		StringTokenizer st = new StringTokenizer(line, "@###@");
		st.nextToken();
		st.nextToken();
		String text0 = st.nextToken();

		input.close();
		connection.disconnect();

		// Only the first four characters, the year, appear in the label.
		dateLabel = "Yearly horoscope for " + dateString.substring(0, 4);
		return text0;
	}

	public String nextWeek(String sign) throws IOException {
		Date d = new Date();
		GregorianCalendar nextWeek = new GregorianCalendar();
		nextWeek.setTime(d);
		// Adding six days always gives the Sunday seven days after the one currentWeek uses.
		nextWeek.add(GregorianCalendar.DAY_OF_MONTH, 6);
		return weeklyFor(sign, nextWeek.getTime());
	}

	/**
	 * The week that holds yesterday.
	 */
	public String currentWeek(String sign) throws IOException {
		Date d = new Date();
		GregorianCalendar yesterday = new GregorianCalendar();
		yesterday.setTime(d);
		// Because the search starts from yesterday, on a Sunday this returns the week that began
		// the previous Sunday, not the one starting today.
		yesterday.add(GregorianCalendar.DAY_OF_MONTH, -1);
		return weeklyFor(sign, yesterday.getTime());
	}

	public String previousMonth(String sign) throws IOException {
		Date d = new Date();
		GregorianCalendar previousMonth = new GregorianCalendar();
		previousMonth.setTime(d);
		// The calendar clamps the day when the target month is shorter, for example from the 31st
		// to the month's last day. monthlyFor uses only the year and month.
		previousMonth.add(GregorianCalendar.MONTH, -1);
		return monthlyFor(sign, previousMonth.getTime());
	}

	public String nextMonth(String sign) throws IOException {
		Date d = new Date();
		GregorianCalendar nextMonth = new GregorianCalendar();
		nextMonth.setTime(d);
		nextMonth.add(GregorianCalendar.MONTH, 1);
		return monthlyFor(sign, nextMonth.getTime());
	}	

	/**
	 * Uses the month containing the current instant.
	 */
	public String currentMonth(String sign) throws IOException {
		return monthlyFor(sign, new Date());
	}

	/**
	 * Uses January 1 of the current year.
	 */
	public String currentYear(String sign) throws IOException {
		return yearlyFor(sign, new Date());
	}

}
