/*
 * Event that describes either a tweet change or a user change. The constructor used decides which
 * of the tweet and user fields is set, and the other stays null, so subscribers must null-check
 * before reading either field.
 */
package ru.elbevik.app.torravo.util.otto;

public class TweetChangedEvent
{
    public static class Tweet
    {
        public String tweetId;
        public boolean favorited;

        public Tweet(String tweetId, boolean favorited)
        {
            this.tweetId = tweetId;
            this.favorited = favorited;
        }
    }

    public static class User
    {
        public long userId;

        public User(long userId)
        {
            this.userId = userId;
        }
    }

    public Tweet tweet;
    public User user;

    /**
     * All flags default to false, so each constructor leaves false the flags it does not take: the
     * tweet form never sets needRemoveUser, and the user form never sets the other two.
     */
    public boolean needUpdate = false;
    public boolean needRemoveTweet = false;
    public boolean needRemoveUser = false;

    public TweetChangedEvent(Tweet tweet, boolean needUpdate, boolean needRemoveTweet)
    {
        this.tweet = tweet;
        this.needUpdate = needUpdate;
        this.needRemoveTweet = needRemoveTweet;
    }

    public TweetChangedEvent(User user, boolean needRemoveUser)
    {
        this.user = user;
        this.needRemoveUser = needRemoveUser;
    }
}
