package ru.galnelio.osnova.util.picasso

import com.squareup.picasso.Callback

/**
 * A Picasso load callback for the app's image views.
 */
interface PicassoCallback : Callback
