/*
 * Turns an item index into its achievement id string with a plain array lookup.
 */
package com.dravorio.util;

/**
 * Achievement ids of the found items, by item index (Prefs.ITEMS).
 */
public class Achievements {

    private static final String[] ITEM_IDS = new String[]{
            "ACHIEVEMENT_ID_ITEM_0",
            "ACHIEVEMENT_ID_ITEM_1",
            "ACHIEVEMENT_ID_ITEM_2",
            "ACHIEVEMENT_ID_ITEM_3",
            "ACHIEVEMENT_ID_ITEM_4",
            "ACHIEVEMENT_ID_ITEM_5",
            "ACHIEVEMENT_ID_ITEM_6",
            "ACHIEVEMENT_ID_ITEM_7",
            "ACHIEVEMENT_ID_ITEM_8"
    };

    /**
     * Only indexes 0 to 8 are valid; any other index throws ArrayIndexOutOfBoundsException.
     */
    public static String getItemId(final int item) {
        return ITEM_IDS[item];
    }
}
