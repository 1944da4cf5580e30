/*
 * Hosts the scan camera screen: it inflates the camera layout and hands callers the barcode view
 * inside it, without starting any scanning itself.
 */
package com.dorritor.ja.catalogue.presentation.scanCode

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.journeyapps.barcodescanner.DecoratedBarcodeView
import com.dorritor.ja.catalogue.R

class ScanCameraFragment : Fragment() {

    companion object {
        fun newInstance() = ScanCameraFragment()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.scan_code_camera, container, false)
    }

    /**
     * Pass the view returned by onCreateView; only that view's hierarchy is searched for the
     * scanner id.
     */
    fun getScanner(view: View): DecoratedBarcodeView{
        return view.findViewById(R.id.zxing_qrcode_scanner)
    }

}
