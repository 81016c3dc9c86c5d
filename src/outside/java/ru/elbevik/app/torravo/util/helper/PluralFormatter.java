/*
 * Joins a count to the Russian noun form chosen from a three-element array ordered one, few, many,
 * using the count's last two digits. The int overloads widen to long. Without the flag, a space
 * separates the number from the word.
 */
package ru.elbevik.app.torravo.util.helper;

public class PluralFormatter {

    public static String formatPlural(long l, String[] pluralForms) {
        return formatPlural(l, pluralForms, false);
    }

    public static String formatPlural(long l, String[] pluralForms, boolean withoutSpace) {
        // Russian plural form: 0 - one, 1 - few, 2 - many
        int index;
        // For example, 101 takes index 0, 22 takes index 1 and 14 takes index 2.
        if (l % 10 == 1 && l % 100 != 11) {
            index = 0;
        } else if (l % 10 >= 2 && l % 10 <= 4 && (l % 100 < 10 || l % 100 >= 20)) {
            index = 1;
        } else {
            index = 2;
        }

        return l + (withoutSpace ? "" : " ") + pluralForms[index];
    }

    public static String formatPlural(int i, String[] pluralForms) {
        return formatPlural((long) i, pluralForms);
    }

    public static String formatPlural(int i, String[] pluralForms, boolean withoutSpace) {
        return formatPlural((long) i, pluralForms, withoutSpace);
    }

}
