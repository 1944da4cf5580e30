/*
 * Runs the two scan-screen lookups on the injected ShopApi: a product by its code, and a store
 * site by location. Each request is enqueued asynchronously. Its LiveCallback posts the reply, or
 * an unsuccessful empty reply on failure, into a private MutableLiveData that the screen sees
 * read-only. Repeated requests share one LiveData, so a new observer first receives the last reply
 * posted.
 */
package com.dorritor.ja.catalogue.presentation.scanCode

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.dorritor.ja.catalogue.data.ApiResponse
import com.dorritor.ja.catalogue.data.LiveCallback
import com.dorritor.ja.catalogue.data.ScanCodeProduct
import com.dorritor.ja.catalogue.data.ShopApi
import com.dorritor.ja.catalogue.data.StoreSite
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

@HiltViewModel
class ScanCodeViewModel @Inject constructor(private val api: ShopApi) : ViewModel() {
    private val scanCodeResult = MutableLiveData<ApiResponse<ScanCodeProduct>>()
    private val storeIdResult = MutableLiveData<ApiResponse<StoreSite>>()

    /** Looks up the product of params["scanCode"]. */
    fun doRequestScanData(params: HashMap<String, Any>) {
        // Each call gets its own LiveCallback, but all of them post to the same scanCodeResult.
        api.scanCode(params).enqueue(LiveCallback(scanCodeResult))
    }

    fun getScanCodeResultLive(): LiveData<ApiResponse<ScanCodeProduct>> = scanCodeResult

    /** Looks up the store site of params["city"] nearest to params["latitude"], params["longitude"]. */
    fun doGetStoreIdData(params: HashMap<String, String>) {
        // The store lookup follows the same pattern and writes only to storeIdResult.
        api.storeId(params).enqueue(LiveCallback(storeIdResult))
    }

    fun getScanGetStoreIdResultLive(): LiveData<ApiResponse<StoreSite>> = storeIdResult
}
