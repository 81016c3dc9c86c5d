package ru.galnelio.osnova.user;

import kotlin.coroutines.Continuation;

import ru.galnelio.osnova.models.AdultModel;
import ru.galnelio.osnova.models.BlurNsfwModel;

/**
 * All methods are Kotlin suspend functions: results come through the Continuation or the return
 * value.
 */
public interface UserService {
    Object isUserBlocked(String s, Continuation<? super Boolean> c);

    Object subsiteSetIsAdult(boolean b, Continuation<? super AdultModel> c);

    Object subsiteUpdateBlurNsfw(boolean b, Number n, Continuation<? super BlurNsfwModel> c);
}
