/*
 * Deserializes TelegramBlock.TelegramData.ReplyTo, mapping any non-object JSON value to null.
 */
package ru.galnelio.osnova.sdk.gson

import ru.galnelio.osnova.sdk.model.blocks.TelegramBlock

class TelegramBlockDataReplyToAdapter : ObjectOrNullAdapter<TelegramBlock.TelegramData.ReplyTo>(TelegramBlock.TelegramData.ReplyTo::class.java)
