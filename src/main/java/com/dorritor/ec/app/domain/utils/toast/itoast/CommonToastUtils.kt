package com.dorritor.ec.app.domain.utils.toast.itoast

import android.content.Context
import android.widget.Toast

/** Short toasts from anywhere, once the application has called [init]. */
object CommonToastUtils {
    private lateinit var context: Context

    fun init(context: Context) {
        this.context = context.applicationContext
    }

    fun show(message: String) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
    }
}
