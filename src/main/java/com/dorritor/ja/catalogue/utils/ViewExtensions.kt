package com.dorritor.ja.catalogue.utils

import android.content.Context
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat

/** Puts the drawable at the start of the text, scaled to width by height pixels. */
fun TextView.setDrawableStart(context: Context, @DrawableRes id: Int, width: Int, height: Int) {
    val drawable = ContextCompat.getDrawable(context, id)?.apply { setBounds(0, 0, width, height) }
    setCompoundDrawablesRelative(drawable, null, null, null)
}

fun ImageView.setDrawableForId(@DrawableRes id: Int) {
    setImageResource(id)
}
