/*
 * Holds fixed lookup tables for the twelve signs. Each array is indexed the same way, so one
 * position picks a sign's name, server key, date range, traits and drawable. It also holds the
 * package name and two ad unit ids. Callers use one index across the arrays, as RegistrationTask
 * does with SIGN_KEYS.
 */
package horoscope.l4.model;

import horoscope.l4.R;

/**
 * The twelve signs, from Aries, indexed alike in every array, and the ad unit ids.
 */
public class Constants {

	public static final String PACKAGE_NAME = "horoscope.l4";

	public static final String BANNER_AD_UNIT_ID = "ca-app-pub-3940256099942544/6300978111";
	public static final String INTERSTITIAL_AD_UNIT_ID = "ca-app-pub-3940256099942544/1033173712";

	/**
	 * Index 0 is Aries and index 11 is Pisces; the tests rely on 4 being Leo and 7 being Scorpio.
	 */
	public static final String[] SIGN_NAMES = { "Aries", "Taurus", "Gemini", "Cancer", "Leo", "Virgo",
			"Libra", "Scorpio", "Sagittarius", "Capricorn", "Aquarius", "Pisces" };

	/**
	 * The segno that the forecast server takes.
	 */
	public static final String[] SIGN_KEYS = { "aries", "taurus", "gemini", "cancer", "leo", "virgo",
			"libra", "scorpio", "sagittarius", "capricorn", "aquarius", "pisces" };

	public static final String[] SIGN_DATES = { "March 21 - April 19", "April 20 - May 20",
			"May 21 - June 20", "June 21 - July 22", "July 23 - August 22", "August 23 - September 22",
			"September 23 - October 22", "October 23 - November 21", "November 22 - December 21",
			"December 22 - January 19", "January 20 - February 18", "February 19 - March 20" };

	public static final String[] SIGN_TRAITS = { "Bold, energetic, impulsive", "Patient, reliable, stubborn",
			"Curious, witty, restless", "Caring, loyal, moody", "Generous, proud, warm",
			"Precise, modest, critical", "Fair, charming, indecisive", "Intense, loyal, secretive",
			"Free, optimistic, blunt", "Ambitious, disciplined, reserved", "Original, friendly, aloof",
			"Gentle, intuitive, dreamy" };

	public static final int[] SIGN_IMAGES = { R.drawable.aries, R.drawable.taurus, R.drawable.gemini,
			R.drawable.cancer, R.drawable.leo, R.drawable.virgo, R.drawable.libra, R.drawable.scorpio,
			R.drawable.sagittarius, R.drawable.capricorn, R.drawable.aquarius, R.drawable.pisces };

	/**
	 * This is not a copy: SIGN_ICONS and SIGN_IMAGES name the same array object, so an element
	 * written through either name shows through the other.
	 */
	public static final int[] SIGN_ICONS = SIGN_IMAGES;
}
