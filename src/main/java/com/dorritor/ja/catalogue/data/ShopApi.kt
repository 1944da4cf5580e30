package com.dorritor.ja.catalogue.data

import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.QueryMap

/** The shop API's reply: whether the call succeeded, and its results. */
data class ApiResponse<T>(val success: Boolean?, val resp: List<T>?)

data class ScanCodeProduct(val spu: String?)

data class StoreSite(val siteId: String?)

/** The shop API, under BuildConfig.apiBaseUrl + apiBasePath. */
interface ShopApi {
    /** The product whose barcode is "scanCode". */
    @GET("product/scanCode")
    fun scanCode(@QueryMap params: Map<String, @JvmSuppressWildcards Any>): Call<ApiResponse<ScanCodeProduct>>

    /** City names nearest to "latitude" and "longitude", nearest first. */
    @GET("store/city")
    fun city(@QueryMap params: Map<String, String>): Call<ApiResponse<String>>

    /** The site of the store in "city" nearest to "latitude" and "longitude". */
    @GET("store/siteId")
    fun storeId(@QueryMap params: Map<String, String>): Call<ApiResponse<StoreSite>>
}
