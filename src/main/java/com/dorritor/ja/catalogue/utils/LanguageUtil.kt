package com.dorritor.ja.catalogue.utils

import com.dorritor.ja.catalogue.application.AndroidKotlinCleanMVVMApp

object LanguageUtil {

    /** "en_GB" when the app runs in English, else "zh_HK". */
    fun getLanguage(): String {
        val locale = AndroidKotlinCleanMVVMApp.instance().resources.configuration.locales[0]
        return if (locale.language == "en") "en_GB" else "zh_HK"
    }
}
