package com.dorritor.ja.catalogue.utils

import com.dorritor.ja.catalogue.BuildConfig

/** Region and brand of this build, read from its flavor (for example "hkUqProd"). */
object AppUtils {

    fun isHK(): Boolean = BuildConfig.FLAVOR.startsWith("hk")

    fun isGu(): Boolean = BuildConfig.FLAVOR.contains("Gu")

    /** The first value for the GU brand, the second for UQ. */
    fun isGuOrUq(gu: String, uq: String): String = if (isGu()) gu else uq
}
