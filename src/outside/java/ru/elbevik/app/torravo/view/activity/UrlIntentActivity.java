package ru.elbevik.app.torravo.view.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import bolts.AppLinks;

import java.net.URLDecoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import ru.elbevik.app.torravo.Main;
import ru.elbevik.app.torravo.util.helper.LOG;

import torravo.sdk.api.TJApi;
import torravo.sdk.util.TJHelper;
import torravo.sdk.util.TJUIHelper;

public class UrlIntentActivity extends TJActivity{

    /**
     * Values ending in _ID or _COMMENT need a numeric id parsed from the link; the others work
     * from the URL alone. INDEX has no case in openLink, so it falls back to opening the URL in a
     * browser tab.
     */
    public enum LINK {
        INDEX,
        PAPER,PAPER_ID,
        CLUB,CLUB_ID,
        MEDIA,
        TWEETS,
        PROFILE,PROFILE_ID,
        PAPER_URL,
        CLUB_URL,
        PAPER_URL_COMMENT,
        CLUB_URL_COMMENT,
        PAPER_URL_COMMENTS,
        CLUB_URL_COMMENTS,
        PREFERENCES
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        boolean result = false;
        String url = "";
        Intent intent = getIntent();
        intent.getAction();
        Uri data;

        // An App Links target URL takes precedence over the plain intent data.
        if(AppLinks.getTargetUrlFromInboundIntent(this, getIntent()) != null) {
            data = AppLinks.getTargetUrlFromInboundIntent(this, getIntent());
        } else {
            data = intent.getData();
        }
        // A link_id extra takes precedence over any URL; -1 means the extra is absent.
        if (getIntent().getIntExtra("link_id", -1) != -1) {
            result = openTabById(getIntent().getIntExtra("link_id", -1));
        } else if (data != null){

            LOG.debug(data.buildUpon().toString());
            String regex_with_id = "[a-z\\/.:]+\\/(\\d+)\\/?$";
            String regex_with_comment_id = "[\\S]+#comment([0-9]+)$";
            url = data.buildUpon().toString();

            String id;
            // The id pattern is tried first. When neither pattern matches, id stays null and the
            // URL is sorted as a link without an id.
            if(matchGroup(url, regex_with_id) != null) {
                id = matchGroup(url, regex_with_id);
            } else {
                id = matchGroup(url, regex_with_comment_id);
            }

            result = openLink(resolveLinkType(id, url), id, url);

        }

        if(!result){
            // Reached only when no screen matched. A /redirect link is unwrapped by URL-decoding
            // its url query parameter. If decoding fails, the error is printed and the redirect
            // URL itself is opened.
            if (url.contains("/redirect") && data != null){
                try {
                    if (data.getQueryParameter("url") != null) {
                        url = URLDecoder.decode(data.getQueryParameter("url"), "UTF-8");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            TJHelper.openUrl(this, url, TJHelper.LINK_ACTION.CHROME_CUSTOM_TABS);
        }
        // Finishes in every case, so this activity only dispatches and never stays on the back
        // stack.
        finish();
    }



    /**
     * Returns true for every LINK value except INDEX, the only one without a case. Paper links
     * open container fragment 12 and club links open fragment 4, each with the URL or the parsed
     * id. parseInt is reached only for types resolveLinkType returns when it has an id, so ID is a
     * digit string there. A string too long for an int still throws NumberFormatException.
     */
    private boolean openLink(LINK linkType, String ID, String url) {
        boolean result = true;
        switch(linkType){

            case PAPER_URL:
                startActivity(new Intent(this, TJFragmentContainerActivity.class)
                        .putExtra("id_fragment", 12)
                        .putExtra("club_url", url));
                break;

            case PAPER_URL_COMMENT:
                startActivity(new Intent(this, TJFragmentContainerActivity.class)
                        .putExtra("id_fragment", 12)
                        .putExtra("club_url", url)
                        .putExtra("comment_selected", Integer.parseInt(ID)));
                break;
            case CLUB_URL:
                startActivity(new Intent(this, TJFragmentContainerActivity.class)
                        .putExtra("id_fragment", 4)
                        .putExtra("club_url", url));
                break;
            case CLUB_URL_COMMENT:
                startActivity(new Intent(this, TJFragmentContainerActivity.class)
                        .putExtra("id_fragment", 4)
                        .putExtra("comment_selected", Integer.parseInt(ID))
                        .putExtra("club_url", url));
                break;
            case CLUB_ID:
                startActivity(new Intent(this, TJFragmentContainerActivity.class)
                        .putExtra("id_fragment", 4)
                        .putExtra("id", Integer.parseInt(ID)));
                break;
            case CLUB_URL_COMMENTS:
                startActivity(new Intent(this, TJFragmentContainerActivity.class)
                        .putExtra("id_fragment", 4)
                        .putExtra("comment_selected", -100500)
                        .putExtra("club_url", url));
                break;
            case PAPER_URL_COMMENTS:
                startActivity(new Intent(this, TJFragmentContainerActivity.class)
                        .putExtra("id_fragment", 12)
                        .putExtra("club_url", url)
                        .putExtra("comment_selected", -100500));
                break;
            case PAPER_ID:
                startActivity(new Intent(this, TJFragmentContainerActivity.class)
                        .putExtra("id_fragment", 12)
                        .putExtra("id", Integer.parseInt(ID)));
                break;

            case PROFILE_ID:
                // The authorisation check runs first, so getInfo is read only when signed in. An
                // id equal to the user's own id opens fragment 14, the same screen as PROFILE;
                // other ids open fragment 13 with that id.
                if(TJApi.getInstance().isAuthorized() && Integer.parseInt(ID) == TJApi.getInstance().getInfo().id){
                    TJFragmentContainerActivity.start(this, 14);
                } else {
                    startActivity(new Intent(this, TJFragmentContainerActivity.class)
                        .putExtra("id_fragment", 13)
                        .putExtra("id", Integer.parseInt(ID)));
                }
                break;
            case PROFILE:

                if(TJApi.getInstance().isAuthorized()){
                    TJFragmentContainerActivity.start(this, 14);
                } else {
                    // Without authorisation, a profile link starts the login flow instead.
                    TJUIHelper.startAuth(this, null);
                }
                break;

            case TWEETS:
                // TWEETS opens Main at menu position 1, MEDIA at 2, and PAPER and CLUB at 0.
                // CLEAR_TOP with NEW_TASK clears the activities above an existing Main in its
                // task.
                startActivity(new Intent(this, Main.class)
                        .putExtra("menu_position", 1)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                break;
            case MEDIA:
                startActivity(new Intent(this, Main.class)
                        .putExtra("menu_position", 2)
                        .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                break;
            case PAPER:
            case CLUB:
                startActivity(new Intent(this, Main.class)
                        .putExtra("menu_position", 0)
                        .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                break;
            case PREFERENCES:
                TJFragmentContainerActivity.start(this, 6);
                break;
            default:
                result = false;
                break;
        }

        return result;
    }

    public static LINK resolveLinkType(String ID, String url) {
        Pattern pattern_regex_club_comments = Pattern.compile("(\\/c\\/[a-z-\\d]+#comments)");
        Pattern pattern_regex_club_comments_2 = Pattern.compile("(.ru\\/[0-9]+-?[a-zA-Z0-9-]*#comments)");
        Pattern pattern_regex_paper_comments = Pattern.compile("(\\/p\\/[a-z-\\d]+#comments)");
        Pattern pattern_regex_club = Pattern.compile("(.ru\\/[0-9]+-?[a-zA-Z0-9-]*)");
        Matcher matcher_regex_club = pattern_regex_club.matcher(url);
        Matcher matcher_regex_club_comments = pattern_regex_club_comments.matcher(url);
        Matcher matcher_regex_club_comments_2 = pattern_regex_club_comments_2.matcher(url);
        Matcher matcher_regex_paper_comments = pattern_regex_paper_comments.matcher(url);
        LINK link = LINK.INDEX;
        if(ID != null) {

            if (url.contains("/paper")){
                link=LINK.PAPER_ID;
            } else if(url.contains("/club") || url.contains("clubs.example")) {
                link=LINK.CLUB_ID;
            } else if(url.contains("/profile") || url.contains("/users")) {
                link=LINK.PROFILE_ID;
            } else  if(url.contains("/p/")){
                link = LINK.PAPER_URL_COMMENT;
            } else if(url.contains("/c/") || matcher_regex_club.find()){
                link = LINK.CLUB_URL_COMMENT;
            }

            LOG.debug(ID +" - " + link.name());
        } else {

            if (url.contains("/index")){
                link = LINK.INDEX;
            }else if (url.contains("/paper")){
                link=LINK.PAPER;
            } else if(url.contains("/club")) {
                link=LINK.CLUB;
            } else if(url.contains("/tweets")) {
                link=LINK.TWEETS;
            } else if(url.contains("/media")) {
                link=LINK.MEDIA;
            } else if(url.contains("/preferences")) {
                link=LINK.PREFERENCES;
            } else if(url.contains("/users/me") || url.contains("/profile")) {
                link=LINK.PROFILE;
            } else  if(matcher_regex_paper_comments.find()){
                link = LINK.PAPER_URL_COMMENTS;
            } else  if(matcher_regex_club_comments.find() || matcher_regex_club_comments_2.find()){
                link = LINK.CLUB_URL_COMMENTS;
            } else  if(url.contains("/p/")){
                link = LINK.PAPER_URL;
            } else if(url.contains("/c/") || matcher_regex_club.find()){
                link = LINK.CLUB_URL;
            }

            LOG.debug(link.name());
        }
        return link;
    }

    /**
     * Uses matches(), so the pattern must cover the whole string, not just part of it. Returns
     * capture group 1, or null when there is no match. The pattern is compiled again on every
     * call.
     */
    private static String matchGroup(String s, String pattern) {
        Pattern patt = Pattern.compile(pattern);
        Matcher matcher = patt.matcher(s);
        if (matcher.matches())
            return matcher.group(1);
        else
            return null;
    }

    private boolean openTabById(int id) {
        boolean result = false;
        String url = "";

        switch(id){
            case 0:
                url = "tj://club";
                break;
            case 1:
                url = "tj://tweets";
                break;
            case 2:
                url = "tj://media";
                break;

            case 4:
                url = "tj://preferences";
                break;
            case 14:
                url = "tj://profile";
                break;
        }
        result = openLink(resolveLinkType(null, url), null, url);
        return result;
    }
}
