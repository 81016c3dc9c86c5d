/*
 * Subclasses OsnovaItemDecorationHorizontal with no changes and passes the Context straight
 * through to it.
 */
package ru.galnelio.osnova.adapter

import android.content.Context

class AppItemDecorationHorizontal(context: Context) : OsnovaItemDecorationHorizontal(context)
