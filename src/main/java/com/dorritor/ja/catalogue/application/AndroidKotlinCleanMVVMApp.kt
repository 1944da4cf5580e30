/*
 * The application keeps a static reference to itself for instance() and sets up the toast helper.
 * Both are usable only after onCreate has run.
 */
package com.dorritor.ja.catalogue.application

import android.app.Application
import com.dorritor.ec.app.domain.utils.toast.itoast.CommonToastUtils
import dagger.hilt.android.HiltAndroidApp

@HiltAndroidApp(Application::class)
class AndroidKotlinCleanMVVMApp : Hilt_AndroidKotlinCleanMVVMApp() {

    override fun onCreate() {
        super.onCreate()
        app = this
        CommonToastUtils.init(this)
    }

    companion object {
        private lateinit var app: AndroidKotlinCleanMVVMApp

        fun instance(): AndroidKotlinCleanMVVMApp = app
    }
}
