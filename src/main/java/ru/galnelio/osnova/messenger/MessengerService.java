package ru.galnelio.osnova.messenger;

import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import ru.galnelio.osnova.models.CounterModel;

/**
 * Uses the same coroutine calling convention. Boolean queries resume with a boxed Boolean, and the
 * unread query resumes with a CounterModel.
 */
public interface MessengerService {
	Object addMembers(String chatId, List<String> userIds, Continuation<? super Unit> $completion);

	/**
	 * code is a boxed Integer, so callers may pass null.
	 */
	Object checkAccess(String chatId, Integer code, Continuation<? super Boolean> $completion);

	Object clearChat(String chatId, Continuation<? super Unit> $completion);

	Object deleteChat(String chatId, Continuation<? super Unit> $completion);

	Object getUnreadCounter(Continuation<? super CounterModel> $completion);

	Object isArchived(String chatId, Continuation<? super Boolean> $completion);

	Object isBlocked(String chatId, Continuation<? super Boolean> $completion);

	Object isMuted(String chatId, Continuation<? super Boolean> $completion);

	Object isPinned(String chatId, Continuation<? super Boolean> $completion);

	Object leaveChat(String chatId, Continuation<? super Unit> $completion);

	Object markReadUntil(String chatId, long date, Continuation<? super Unit> $completion);
}
