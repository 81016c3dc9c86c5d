/*
 * Recognizes which video host a link points to by testing it against a fixed list of host patterns
 * in order, returning a short type name, or null when none matches. Each pattern also captures the
 * video or channel id in group 1, but detectVideoType reports only the type.
 */
package ru.galnelio.osnova.util.helper;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MediaHelper {

    static public class VideoParser {
        final Pattern youtubePattern = Pattern.compile("(?:https?:\\/\\/)(?:(?:www\\.)?)(?:(?:m\\.)?)(?:youtu\\.be\\/|youtube\\.com\\/(?:watch\\?(?:.*&)?v=|(?:embed|v)\\/))([^\\?&\"'>]+)");
        final Pattern coubPattern = Pattern.compile("(?:https?:\\/\\/)(?:(?:www\\.)?)coub\\.com\\/(?:view\\/|embed\\/)([a-zA-Z0-9]{5,7})");
        final Pattern twitchPattern = Pattern.compile("(?:https?:\\/\\/)(?:(?:www\\.)?)(?:(?:go\\.)?)twitch\\.tv\\/(?!videos|directory|download|p|jobs|store)([a-zA-Z0-9_]+)");
        final Pattern vimeoPattern = Pattern.compile("(?:https?:\\/\\/)(?:(?:www\\.)?)vimeo.com\\/(?:channels\\/(?:\\w+\\/)?|groups\\/(?:[^\\/]*)\\/videos\\/|album\\/(?:\\d+)\\/video\\/|video\\/|)([\\d]{6,})");
        final Pattern gfycatPattern = Pattern.compile("(?:https?:\\/\\/)(?:(?:www\\.)?)gfycat\\.com(?:(?:\\/ru)?\\/gifs\\/detail|\\/ifr)?\\/(\\w+)");
        final Pattern imgurPattern = Pattern.compile("https?:\\/\\/imgur\\.com\\/(?:gallery\\/)?(?!gallery)([a-zA-Z0-9]+)\\/?$");
        final Pattern vkPattern = Pattern.compile("(?:https?:\\/\\/)(?:(?:www\\.)?)(?:vk\\.com|tjournal.ru\\/proxy)\\/(?:.*)video\\/?(\\d+_\\d+)");
        final Pattern okPattern = Pattern.compile("(?:https?:\\/\\/)(?:odnoklassniki|ok)\\.ru\\/(?:video|live|videoembed)\\/(\\d+)");

        public String detectVideoType(String link) {
            String foundType = null;

            // The two arrays are parallel: the pattern at index i yields the name at index i, so
            // both must change together, and the earlier entry wins if two patterns fit.
            Pattern[] patterns = {youtubePattern, coubPattern, twitchPattern, vimeoPattern, gfycatPattern, imgurPattern, vkPattern, okPattern};
            String[] types = {"youtube", "coub", "twitch", "vimeo", "gfycat", "imgur", "vk", "ok"};

            for (int i = 0; i < patterns.length; i++) {
                Pattern pattern = patterns[i];
                Matcher matcher = pattern.matcher(link);

                // Если совпадение найдено и если мы ещё не набрели на другое (например видео может быть ютубное а все прочее не ютубное)
                if (matcher.matches()) {
                    foundType = types[i];
                    break;
                }
            }

            return foundType;
        }
    }
}
