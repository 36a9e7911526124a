/*
 * Holds the server base URL and the search URL built from it.
 */
package com.evnodex.svlibraryacc.widgets;

public class AppConfigAcc {
    public static final String ip ="http://shop.example/prisma/tmobile/";
    public static String SEARCH_MOBILE_URL = ip+"get_search_acc.php?search=";
}
