// Stand-in for ExoPlayer's mediasession extension, 2.14 API (com.google.android.exoplayer2.ext.mediasession; only
// 2.19, without ControlDispatcher, is served): publishes the player's timeline windows as the session queue, one
// item per window with the window index as its id, and skips between windows.
package com.google.android.exoplayer2.ext.mediasession;

import android.os.Bundle;
import android.os.ResultReceiver;
import android.support.v4.media.MediaDescriptionCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ControlDispatcher;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.Timeline;

import java.util.ArrayList;
import java.util.List;

public abstract class TimelineQueueNavigator implements MediaSessionConnector.QueueNavigator {
    private static final long MAX_POSITION_FOR_SEEK_TO_PREVIOUS_MS = 3_000;
    private static final int MAX_QUEUE_SIZE = 10;

    private final MediaSessionCompat mediaSession;
    private long activeQueueItemId = MediaSessionCompat.QueueItem.UNKNOWN_ID;

    public TimelineQueueNavigator(MediaSessionCompat mediaSession) {
        this.mediaSession = mediaSession;
    }

    public abstract MediaDescriptionCompat getMediaDescription(Player player, int windowIndex);

    @Override
    public long getSupportedQueueNavigatorActions(Player player) {
        Timeline timeline = player.getCurrentTimeline();
        if (timeline.isEmpty() || player.isPlayingAd()) {
            return 0;
        }
        // Previous is offered whenever the timeline has content, and next only when a next window
        // exists, unlike ExoPlayer, which also checks whether the current window is live or
        // seekable.
        long actions = PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS;
        if (timeline.getWindowCount() > 1) {
            actions |= PlaybackStateCompat.ACTION_SKIP_TO_QUEUE_ITEM;
        }
        if (player.getNextWindowIndex() != C.INDEX_UNSET) {
            actions |= PlaybackStateCompat.ACTION_SKIP_TO_NEXT;
        }
        return actions;
    }

    @Override
    public void onTimelineChanged(Player player) {
        Timeline timeline = player.getCurrentTimeline();
        List<MediaSessionCompat.QueueItem> queue = new ArrayList<>();
        // Only the first ten windows are published, whereas ExoPlayer publishes up to ten items
        // around the current window.
        for (int i = 0; i < Math.min(timeline.getWindowCount(), MAX_QUEUE_SIZE); i++) {
            queue.add(new MediaSessionCompat.QueueItem(getMediaDescription(player, i), i));
        }
        mediaSession.setQueue(queue);
        onCurrentWindowIndexChanged(player);
    }

    @Override
    public void onCurrentWindowIndexChanged(Player player) {
        activeQueueItemId = player.getCurrentTimeline().isEmpty()
                ? MediaSessionCompat.QueueItem.UNKNOWN_ID : player.getCurrentWindowIndex();
    }

    @Override
    public long getActiveQueueItemId(Player player) {
        return activeQueueItemId;
    }

    @Override
    public void onSkipToPrevious(Player player, ControlDispatcher controlDispatcher) {
        int previous = player.getPreviousWindowIndex();
        if (previous == C.INDEX_UNSET || player.getCurrentPosition() > MAX_POSITION_FOR_SEEK_TO_PREVIOUS_MS) {
            controlDispatcher.dispatchSeekTo(player, player.getCurrentWindowIndex(), 0);
        } else {
            controlDispatcher.dispatchSeekTo(player, previous, C.TIME_UNSET);
        }
    }

    @Override
    public void onSkipToQueueItem(Player player, ControlDispatcher controlDispatcher, long id) {
        if (id >= 0 && id < player.getCurrentTimeline().getWindowCount()) {
            controlDispatcher.dispatchSeekTo(player, (int) id, C.TIME_UNSET);
        }
    }

    @Override
    public void onSkipToNext(Player player, ControlDispatcher controlDispatcher) {
        int next = player.getNextWindowIndex();
        // Unlike ExoPlayer, nothing happens at the last window, even when it is live and dynamic.
        if (next != C.INDEX_UNSET) {
            controlDispatcher.dispatchSeekTo(player, next, C.TIME_UNSET);
        }
    }

    @Override
    public boolean onCommand(Player player, ControlDispatcher controlDispatcher, String command, Bundle extras, ResultReceiver cb) {
        return false;
    }
}
