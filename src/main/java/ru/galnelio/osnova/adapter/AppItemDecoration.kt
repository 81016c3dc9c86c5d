/*
 * Subclasses OsnovaItemDecoration with no changes and passes the Context straight through.
 */
package ru.galnelio.osnova.adapter

import android.content.Context

class AppItemDecoration(context: Context) : OsnovaItemDecoration(context)
