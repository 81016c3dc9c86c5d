package ru.galnelio.osnova.messenger;

import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Suspend-style API: each method takes a Continuation and returns either its result or a
 * suspension marker, so callers must be coroutines.
 */
public interface MessengerRepository {
	Object addMembers(String chatId, List<String> userIds, Continuation<? super Unit> $completion);

	Object clearChat(String chatId, Continuation<? super Unit> $completion);

	Object leaveChat(String chatId, Continuation<? super Unit> $completion);

	Object markReadUntil(String chatId, long date, Continuation<? super Unit> $completion);

	Object setArchived(String chatId, boolean flag, Continuation<? super Unit> $completion);

	Object setNotificationLevel(String chatId, int seconds, Continuation<? super Unit> $completion);

	Object setPinned(String chatId, boolean flag, Continuation<? super Unit> $completion);

	Object updateChatSettings(String chatId, boolean flag, int seconds, Continuation<? super Unit> $completion);
}
