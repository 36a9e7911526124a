/*
 * Builds the search endpoint URLs from one base address; callers append the URL-encoded search
 * term to each.
 */
package com.evnodex.svlibrary.widgets;

public class AppConfig {
    public static final String ip = "http://shop.example/prisma/tmobile/";
    public static  String SEARCH_MOBILE_URL = ip + "get_search_mobiles.php?search=";
    public static  String SEARCH_ACC_URL = ip + "get_search_acc.php?search=";
}
