/*
 * Builds a "count word" string, picking one of three supplied word forms from the count's last one
 * and two digits; the int overload widens to long and delegates.
 */
package ru.galnelio.osnova.util.helper;

public class PluralFormatter {

    public static String formatPlural(long count, String[] plurals) {
        return formatPluralWithSpacing(count, plurals, false);
    }

    public static String formatPluralWithSpacing(long count, String[] plurals, boolean withoutSpace){
        int plural;
        // For example, 21 gives index 0, 23 gives 1, and both 11 and 13 give 2.
        if (count%10==1 && count%100!=11){
            plural=0;
        } else if (count%10>=2 && count%10<=4 && (count%100<10 || count%100>=20)){
            plural=1;
        } else {
            plural=2;
        }
        return count+(withoutSpace?"":" ")+plurals[plural];
    }

    public static String formatPlural(int count, String[] plurals) {
        return formatPlural((long) count, plurals);
    }

}
