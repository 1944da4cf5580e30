/*
 * Fetches the cities nearest a location from ShopApi and posts the reply into cityData, which the
 * screen reads through getCityData. A failed call or an empty body posts a reply with success
 * false and resp null.
 */
package com.dorritor.ja.catalogue.presentation.storePickup

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.dorritor.ja.catalogue.data.ApiResponse
import com.dorritor.ja.catalogue.data.LiveCallback
import com.dorritor.ja.catalogue.data.ShopApi
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

@HiltViewModel
class StorePickupViewModel @Inject constructor(private val api: ShopApi) : ViewModel() {
    private val cityData = MutableLiveData<ApiResponse<String>>()

    /** Looks up the cities nearest to params["latitude"], params["longitude"]. */
    fun getCity(params: HashMap<String, String>) {
        api.city(params).enqueue(LiveCallback(cityData))
    }

    fun getCityData(): LiveData<ApiResponse<String>> = cityData
}
