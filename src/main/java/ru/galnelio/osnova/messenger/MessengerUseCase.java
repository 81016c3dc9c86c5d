package ru.galnelio.osnova.messenger;

import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import ru.galnelio.osnova.models.CounterModel;

/**
 * Combines service queries with the archive and pin setters. Notification level and chat settings
 * are not reachable through this interface.
 */
public interface MessengerUseCase {
	Object addMembers(String chatId, List<String> userIds, Continuation<? super Unit> $completion);

	Object checkAccess(String chatId, Integer code, Continuation<? super Boolean> $completion);

	Object clearChat(String chatId, Continuation<? super Unit> $completion);

	Object deleteChat(String chatId, Continuation<? super Unit> $completion);

	Object getUnreadCounter(Continuation<? super CounterModel> $completion);

	Object leaveChat(String chatId, Continuation<? super Unit> $completion);

	Object markReadUntil(String chatId, long date, Continuation<? super Unit> $completion);

	Object setArchived(String chatId, boolean flag, Continuation<? super Unit> $completion);

	Object setPinned(String chatId, boolean flag, Continuation<? super Unit> $completion);
}
