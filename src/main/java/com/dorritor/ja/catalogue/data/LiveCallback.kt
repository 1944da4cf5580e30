package com.dorritor.ja.catalogue.data

import androidx.lifecycle.MutableLiveData
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/** Posts the reply of a call to [live]; a failed call posts an unsuccessful, empty reply. */
class LiveCallback<T>(private val live: MutableLiveData<ApiResponse<T>>) : Callback<ApiResponse<T>> {

    override fun onResponse(call: Call<ApiResponse<T>>, response: Response<ApiResponse<T>>) {
        live.postValue(response.body() ?: ApiResponse(false, null))
    }

    override fun onFailure(call: Call<ApiResponse<T>>, t: Throwable) {
        live.postValue(ApiResponse(false, null))
    }
}
