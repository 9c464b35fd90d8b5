/*
 * Holds links to the app's store listing and to a publisher search, each as a market URI with a
 * matching web URL.
 */
package com.valratix.rmoji.store;

public class StoreLinks {

	public static String marketAppUrl = "market://details?id=com.example.rmoji";
	public static String webAppUrl = "https://play.google.com/store/apps/details?id=com.example.rmoji";

	public static String marketSearchUrl = "market://search?q=pub:example_dev";
	public static String webSearchUrl = "https://play.google.com/store/search?q=pub:example_dev";

}
