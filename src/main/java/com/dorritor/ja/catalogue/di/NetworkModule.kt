/*
 * Provides one ShopApi for the whole app, built by Retrofit with Gson parsing.
 */
package com.dorritor.ja.catalogue.di

import com.dorritor.ja.catalogue.BuildConfig
import com.dorritor.ja.catalogue.data.ShopApi
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import javax.inject.Singleton

@Module
@InstallIn(SingletonComponent::class)
object NetworkModule {
    /** System property that points the app at another shop API server. */
    const val API_BASE_URL = "catalogue.apiBaseUrl"

    @Provides
    @Singleton
    fun provideShopApi(): ShopApi {
        // The system property takes priority over the built-in URL, and it is read only when the
        // singleton is first built.
        val baseUrl = System.getProperty(API_BASE_URL, BuildConfig.apiBaseUrl)!!
        return Retrofit.Builder()
            .baseUrl(baseUrl.trimEnd('/') + BuildConfig.apiBasePath + "/")
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(ShopApi::class.java)
    }
}
