/*
 * Runs a barcode scanner screen built on the ZXing CaptureManager, with three other panels
 * (scan_fun, manual code entry and scan history) that take its place when opened. Each panel
 * opener shows its own panel, hides the scanner area and the other panels, pauses capture and
 * clears isCanReturn. The back icons and the hardware back key reverse this and resume capture. At
 * startup, if GPS is on and fine location is granted, the last GPS fix feeds a city lookup and
 * then a store lookup, and a non-empty siteId from that chain replaces the regional default in
 * fromSiteId. A confirmed manual code is looked up through ScanCodeViewModel. A match returns the
 * first spu and fromSiteId to the caller with result code 100; a miss shows a dialog that clears
 * the input.
 */
package com.dorritor.ja.catalogue.presentation.scanCode

import android.Manifest
import android.app.AlertDialog
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.location.Location
import android.location.LocationManager
import android.os.Build
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.journeyapps.barcodescanner.CaptureManager
import com.journeyapps.barcodescanner.DecoratedBarcodeView
import com.dorritor.ec.app.domain.data.repositories.scanHistoryRepo.ScanHistoryEntity
import com.dorritor.ec.app.domain.data.repositories.scanHistoryRepo.ScanHistoryHelper
import com.dorritor.ec.app.domain.utils.toast.itoast.CommonToastUtils
import com.dorritor.ja.catalogue.R
import com.dorritor.ja.catalogue.application.AndroidKotlinCleanMVVMApp
import com.dorritor.ja.catalogue.helper.FirebaseHelper
import com.dorritor.ja.catalogue.presentation.MainActivity
import com.dorritor.ja.catalogue.presentation.scanCode.adapter.ScanHistoryAdapter
import com.dorritor.ja.catalogue.presentation.storePickup.StorePickupViewModel
import com.dorritor.ja.catalogue.utils.AppUtils
import com.dorritor.ja.catalogue.utils.LanguageUtil
import com.dorritor.ja.catalogue.utils.StorePickupUtils
import com.dorritor.ja.catalogue.utils.setDrawableForId
import com.dorritor.ja.catalogue.utils.setDrawableStart
import dagger.hilt.android.AndroidEntryPoint

/**
 * The Hilt Gradle plugin generates Hilt_CapturePersonalActivity as the AppCompatActivity subclass
 * that performs injection, so the activity extends it instead of AppCompatActivity directly.
 */
@AndroidEntryPoint(AppCompatActivity::class)
class CapturePersonalActivity : Hilt_CapturePersonalActivity() {

    /**
     * Null until onCreate builds it, so every ?. call made earlier is a no-op. Each lifecycle
     * override below forwards to it so the camera follows the activity.
     */
    private var capture: CaptureManager? = null
    private lateinit var barcodeScannerView: DecoratedBarcodeView
    /**
     * Starts from a regional default chosen by AppUtils.isHK and AppUtils.isGuOrUq. getFromSiteId
     * overwrites it only with a non-empty siteId. The current value is handed to each new history
     * adapter and returned with a manual-entry result.
     */
    var fromSiteId: String = if (AppUtils.isHK()) {AppUtils.isGuOrUq("6666","BPL")} else {AppUtils.isGuOrUq("GU01","UQ01")}
    /**
     * True while the scanner area is showing. Every panel opener sets it false so that onKeyDown
     * goes back to the scanner instead of closing the activity.
     */
    private var isCanReturn: Boolean = true
    /**
     * Set in onCreate and used as the Context for dialogs and history adapters, so the that!! uses
     * rely on onCreate having run first.
     */
    var that: CapturePersonalActivity? = null

    /**
     * viewModels scopes both models to this activity, so their LiveData outlives configuration
     * changes while the activity lives.
     */
    val scanCodeViewModel by viewModels<ScanCodeViewModel>()
    private val storePickupViewModel by viewModels<StorePickupViewModel>()//获取城市接口

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        //获取当前城市接口用于扫码的时候获取 siteId
        val locationManager = getSystemService(LOCATION_SERVICE) as LocationManager
        // The location lookup runs before setContentView. With GPS disabled nothing happens and
        // fromSiteId keeps its default.
        if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            // When fine location is not granted, this only shows a toast; no permission request is
            // made from this class.
            if (ContextCompat.checkSelfPermission(
                    this,
                    Manifest.permission.ACCESS_FINE_LOCATION
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                // No location lookup runs on this branch, so fromSiteId stays at its default for
                // the whole screen.
                CommonToastUtils.show(resources.getString(R.string.please_open_gps_service))
            } else{
                // Only a cached fix is read; no location updates are requested. With no cached fix
                // this returns null and the site lookup is skipped.
                val location =
                    locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER)
                if (location !=null){
                    getFromSiteId(location)
                }
            }
        }

        // Must be set before any click handler runs, because the handlers pass that!! to adapters
        // and dialogs.
        that = this
        setContentView(R.layout.activity_capture_personal)
        // From API 29 the system may draw a contrast scrim over the navigation bar; turning it off
        // lets the transparent color below show through.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            window.isNavigationBarContrastEnforced = false
        }
        window.navigationBarColor = Color.TRANSPARENT

        val scanFunLayout = findViewById<LinearLayout>(R.id.scan_fun)
        val scanHistoryLayout = findViewById<LinearLayout>(R.id.scan_history)
        val scanInput = findViewById<LinearLayout>(R.id.scan_input)
        val scanFunText = findViewById<TextView>(R.id.scan_fun_text)
        // The start drawable is scaled to 18dp in both width and height; the history label gets
        // the same size.
        scanFunText.setDrawableStart(this, R.drawable.ic_scan_code,resources.getDimensionPixelSize(R.dimen.dp_18),resources.getDimensionPixelSize(R.dimen.dp_18))
        val scanHistoryLayoutText = findViewById<TextView>(R.id.scan_history_text)
        scanHistoryLayoutText.setDrawableStart(this, R.drawable.ic_scan_record,scanHistoryLayoutText.resources.getDimensionPixelSize(R.dimen.dp_18),scanHistoryLayoutText.resources.getDimensionPixelSize(R.dimen.dp_18))
        val detectableLayout = findViewById<RelativeLayout>(R.id.detectable_layout)
        val tabLayout = findViewById<ConstraintLayout>(R.id.scan_fun_tab)

        //如果选中英语，修改布局 LeftDrawable 间距
        if (LanguageUtil.getLanguage() == "en_GB") {
            val scanInputIcon = findViewById<ImageView>(R.id.scan_input_icon)
            (scanInputIcon.layoutParams as LinearLayout.LayoutParams).setMarginStart(resources.getDimensionPixelSize(R.dimen.dp_6))

            val scanInputText = findViewById<TextView>(R.id.scan_input_text)
            scanInputText.setPadding(resources.getDimensionPixelSize(R.dimen.dp_4), 0, 0, 0)

            scanFunText.compoundDrawablePadding = resources.getDimensionPixelSize(R.dimen.dp_4)
            scanHistoryLayoutText.compoundDrawablePadding = resources.getDimensionPixelSize(R.dimen.dp_4)

            scanFunLayout.setPadding(0, 5, 0, 5)
            scanHistoryLayout.setPadding(0, 5, 0, 5)
            scanInput.setPadding(0, 5, 0, 5)

            val scanFunContent = findViewById<ImageView>(R.id.scan_fun_content)
            scanFunContent.setDrawableForId(R.drawable.scan_fun_en)
        }else{
            // For languages other than en_GB, only the isGu case swaps the scan_fun image; every
            // other case keeps the layout's default drawable.
            if(AppUtils.isGu()){
                val scanFunContent = findViewById<ImageView>(R.id.scan_fun_content)
                scanFunContent.setDrawableForId(R.drawable.scan_fun_gu)
            }
        }

        val tabLayoutInputCode = findViewById<ConstraintLayout>(R.id.scan_code_input)
        val tabHistory = findViewById<ConstraintLayout>(R.id.scan_code_tab_history)
        val tabLayoutInputCodeBackTitle = findViewById<ImageView>(R.id.scan_code_history_back_title)
        val tabHistoryBackTitle = findViewById<ImageView>(R.id.scan_code_back_title)//导航栏 -> 返回
        val tabFunBackTitle = findViewById<ImageView>(R.id.scan_code_fun_back_title)
        val tabInputCodeBackTitle = findViewById<ImageView>(R.id.scan_code_input_back_title)
        val clearAllHistory = findViewById<TextView>(R.id.scan_history_clear_button)
        val noScanHistory = findViewById<TextView>(R.id.scan_code_history_no_data)
        // Must be found before the CaptureManager is built, because the manager drives this view.
        barcodeScannerView = findViewById(R.id.zxing_qrcode_scanner)


        // initializeFromIntent reads scan options from the launching intent and restores state
        // from savedInstanceState. decode() then starts decoding with the library's own result
        // handling, separate from the result code 100 path used for typed codes.
        capture = CaptureManager(this, barcodeScannerView)
        capture!!.initializeFromIntent(intent, savedInstanceState)
        capture?.decode()

        // This handler and the next two repeat the same restore sequence as onKeyDown: log the
        // scan event, show the scanner area, hide all panels, set isCanReturn and resume capture.
        // Change all four together.
        tabLayoutInputCodeBackTitle.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                FirebaseHelper(this@CapturePersonalActivity).sendAnEvent(FirebaseHelper(this@CapturePersonalActivity).getEVENT_PRODUCTSCAN_SCAN(),"product_scan", "")
                detectableLayout.visibility = View.VISIBLE
                tabLayoutInputCode.visibility = View.GONE
                tabLayout.visibility = View.GONE
                tabHistory.visibility = View.GONE
                isCanReturn = true
                capture?.onResume()
            }
        })

        tabFunBackTitle.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                FirebaseHelper(this@CapturePersonalActivity).sendAnEvent(FirebaseHelper(this@CapturePersonalActivity).getEVENT_PRODUCTSCAN_SCAN(),"product_scan", "")
                detectableLayout.visibility = View.VISIBLE
                tabLayoutInputCode.visibility = View.GONE
                tabLayout.visibility = View.GONE
                tabHistory.visibility = View.GONE
                isCanReturn = true
                capture?.onResume()
            }
        })

        tabInputCodeBackTitle.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                FirebaseHelper(this@CapturePersonalActivity).sendAnEvent(FirebaseHelper(this@CapturePersonalActivity).getEVENT_PRODUCTSCAN_SCAN(),"product_scan", "")
                detectableLayout.visibility = View.VISIBLE
                tabLayoutInputCode.visibility = View.GONE
                tabLayout.visibility = View.GONE
                tabHistory.visibility = View.GONE
                isCanReturn = true
                capture?.onResume()
            }
        })

        // Unlike the other back icons, this one closes the activity. No setResult call comes
        // before finish here, so the caller gets whatever result was set earlier, if any.
        tabHistoryBackTitle.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                FirebaseHelper(this@CapturePersonalActivity).sendAnEvent(FirebaseHelper(this@CapturePersonalActivity).getEVENT_PRODUCTSCAN_SCAN(),"product_scan", "")
                finish()
            }
        })


        //输入码确认按钮
        val scanCodeConfirm = findViewById<TextView>(R.id.scan_code_input_confirm)
        //输入框
        val scanCodeConfirmInput = findViewById<PwdEditText>(R.id.et_pwd)
        //扫码历史列表
        val scanHistoryList = findViewById<RecyclerView>(R.id.scan_history_recycler)

        //扫码
        if (scanFunLayout != null) {
            // Capture is paused while the panel covers the scanner, so the camera does not keep
            // decoding behind it.
            scanFunLayout.setOnClickListener {
                FirebaseHelper(this).sendAnEvent(FirebaseHelper(this).getEVENT_PRODUCTSCAN_MANUAL(),"product_scan", "")
                isCanReturn = false
                tabLayout.visibility = View.VISIBLE
                detectableLayout.visibility = View.GONE
                tabLayoutInputCode.visibility = View.GONE
                tabHistory.visibility = View.GONE
                capture?.onPause()
            }
        }

        //扫码记录
        if (scanHistoryLayout != null) {
            scanHistoryLayout.setOnClickListener(View.OnClickListener {
                isCanReturn = false
                FirebaseHelper(this).sendAnEvent(FirebaseHelper(this).getEVENT_PRODUCTSCAN_HISTORY(),"product_scan", "")
                //扫描记录列表
                tabHistory.visibility = View.VISIBLE
                detectableLayout.visibility = View.GONE
                tabLayoutInputCode.visibility = View.GONE
                tabLayout.visibility = View.GONE
                val mContext = AndroidKotlinCleanMVVMApp.instance()
                // The history is read again each time the panel opens, so scans stored since the
                // last visit appear. The adapter takes fromSiteId as it stands at that moment.
                val mAllScanHistory = ScanHistoryHelper(mContext).getDao().getAll()
                if (mAllScanHistory != null) {
                    scanHistoryList.adapter = ScanHistoryAdapter(mAllScanHistory as ArrayList<ScanHistoryEntity>, fromSiteId,that!!)
                    scanHistoryList.layoutManager = LinearLayoutManager(scanHistoryList.context, LinearLayoutManager.VERTICAL, false)
                }
                // A non-null but empty list shows the empty-state text. A null result leaves both
                // the list and that text unchanged.
                if (mAllScanHistory!=null && mAllScanHistory.isEmpty()){
                    noScanHistory.visibility = View.VISIBLE
                }
                capture?.onPause()
            })
        }

        //键入码
        if (scanInput != null) {
            scanInput.setOnClickListener(View.OnClickListener {
                FirebaseHelper(this).sendAnEvent(FirebaseHelper(this).getEVENT_PRODUCTSCAN_INPUTCODE(),"product_scan", "")
                isCanReturn = false
                tabLayoutInputCode.visibility = View.VISIBLE
                tabLayout.visibility = View.GONE
                detectableLayout.visibility = View.GONE
                tabHistory.visibility = View.GONE
                capture!!.onPause()
            });
        }

        //键入码确认按钮
        if (scanCodeConfirm != null) {
            scanCodeConfirm.setOnClickListener(View.OnClickListener {
                //请求查询接口
                val params = HashMap<String, Any>()
                // Inputs of 12 characters or fewer are ignored with no message. A 13-digit entry
                // such as 4901234567894 is sent as the Long 4901234567894.
                if (scanCodeConfirmInput.text.toString().length > 12) {
                    params["scanCode"] = scanCodeConfirmInput.text.toString().toLong()
                    // The request is sent before the observer is attached. LiveData hands its
                    // latest value to an observer once it becomes active, so a reply set after
                    // this point still arrives.
                    scanCodeViewModel.doRequestScanData(params = params)
                    // One observer serves every confirm, so an earlier reply is not handled again.
                    if (!scanCodeViewModel.getScanCodeResultLive().hasObservers()) scanCodeViewModel.getScanCodeResultLive().observe(this) {
                        // Cases: a non-empty resp whose first entry has a non-empty spu returns to
                        // the caller. A first entry with a null or empty spu shows the not-found
                        // dialog. A null or empty resp shows the same dialog.
                        if (it.resp != null && (it.resp?.size ?: 0) > 0) {
                            if (!it.resp?.get(0)?.spu.isNullOrEmpty()) {
                                var intent = Intent(this, MainActivity::class.java)
                                intent.putExtra("shProductCode", it.resp?.firstOrNull()?.spu)
                                intent.putExtra("shFromSiteId", fromSiteId)
                                // The caller reads result code 100 with the extras shProductCode,
                                // the first entry's spu, and shFromSiteId.
                                setResult(100, intent) //返回数据
                                finish()
                            } else {
                                // The confirm button empties the input, so the next code is typed
                                // from scratch.
                                val builder: AlertDialog.Builder = AlertDialog.Builder(that)
                                builder.setTitle(resources.getString(R.string.warm_reminder))
                                builder.setMessage(resources.getString(R.string.not_found_or_wrong_number))
                                builder
                                    .setNegativeButton(resources?.getString(R.string.confirm)) { _, _ ->
                                        scanCodeConfirmInput.setText(null)
                                    }.create()
                                    .show()
                            }
                        } else {
                            // Same dialog as the empty-spu case above; both lead only to clearing
                            // the input.
                            val builder: AlertDialog.Builder = AlertDialog.Builder(that)
                            builder.setTitle(resources.getString(R.string.warm_reminder))
                            builder.setMessage(resources.getString(R.string.not_found_or_wrong_number))
                            builder
                                .setNegativeButton(resources?.getString(R.string.confirm)) { _, _ ->
                                    scanCodeConfirmInput.setText(null)
                                }.create()
                                .show()
                        }
                    }
                }
            })
        }

        //清除历史
        clearAllHistory.setOnClickListener(View.OnClickListener {
            // Deletes every stored scan, then rereads the table to rebuild the list. An empty
            // result then shows the empty-state text.
            val mContext = AndroidKotlinCleanMVVMApp.instance()
            ScanHistoryHelper(mContext).getDao().deleteAllScanHistoryEntity()
            val mAllScanHistory = ScanHistoryHelper(AndroidKotlinCleanMVVMApp.instance()).getDao().getAll()
            if (mAllScanHistory != null) {
                scanHistoryList.adapter = ScanHistoryAdapter(mAllScanHistory as ArrayList<ScanHistoryEntity>, fromSiteId,that!!)
                scanHistoryList.layoutManager =
                    LinearLayoutManager(scanHistoryList.context, LinearLayoutManager.VERTICAL, false)
            }
            if (mAllScanHistory!=null && mAllScanHistory.isEmpty()){
                noScanHistory.visibility = View.VISIBLE
            }
        })
    }

    /**
     * While a panel is open, the back key restores the scanner instead of leaving the screen.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (!isCanReturn) {
                val detectableLayout = findViewById<RelativeLayout>(R.id.detectable_layout)
                val tabLayout = findViewById<ConstraintLayout>(R.id.scan_fun_tab)
                val tabLayoutInputCode = findViewById<ConstraintLayout>(R.id.scan_code_input)
                val tabHistory = findViewById<ConstraintLayout>(R.id.scan_code_tab_history)

                detectableLayout.visibility = View.VISIBLE
                tabLayoutInputCode.visibility = View.GONE
                tabLayout.visibility = View.GONE
                tabHistory.visibility = View.GONE
                isCanReturn = true
                capture?.onResume()
                // super.onKeyDown is skipped here, so the default back handling never starts for
                // this press and the activity stays open.
                return false
            }
        }
        // With the scanner already showing, or for any other key, the default behaviour applies,
        // and back closes the activity.
        return super.onKeyDown(keyCode, event)
    }

    override fun onResume() {
        super.onResume()
        // Reopens the camera when the activity returns. The panel openers also pause capture
        // directly without going through this.
        capture?.onResume()
    }

    override fun onPause() {
        super.onPause()
        capture?.onPause()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Lets the CaptureManager release what it holds once the activity is gone.
        capture?.onDestroy()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Lets the CaptureManager store its own state in the same bundle that initializeFromIntent
        // reads back in onCreate.
        capture?.onSaveInstanceState(outState)
    }

    /**
     * request permission result
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Forwards every permission result so the CaptureManager can act on the camera permission
        // answer.
        capture!!.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    /**
     * Chains two lookups: coordinates to city, then city and coordinates to a store siteId. For a
     * fix at latitude 1.5 and longitude 2.25, the strings "1.5" and "2.25" are sent.
     */
    private fun getFromSiteId(location: Location){
        val latitude = location.latitude
        val longitude =location.longitude
        // Stores the coordinates in StorePickupUtils with longitude as the first argument and
        // latitude as the second.
        StorePickupUtils.setLocation(longitude.toString(), latitude.toString())
        val params = HashMap<String, String>()
        params["latitude"] = latitude.toString()
        params["longitude"] = longitude.toString()
        storePickupViewModel.getCity(params = params)

        // A reply that is null or has success other than true ends the chain here, and fromSiteId
        // keeps its default.
        storePickupViewModel.getCityData().observe(this) {
            if (it != null && it.success == true) {
                val listCity = it.resp
                // Only the first city returned is used. A null or empty list gives an empty city,
                // which ends the lookup.
                val city = listCity?.firstOrNull() ?: ""
                if (city.isNotEmpty()) {
                    //获取城市后，获取城市 siteId
                    val params = HashMap<String, String>()
                    params["longitude"] = longitude.toString()
                    params["latitude"] = latitude.toString()
                    params["city"] = city
                    scanCodeViewModel.doGetStoreIdData(params = params)
                    // The store lookup's observer is attached only after a non-empty city arrives,
                    // inside the city observer.
                    scanCodeViewModel.getScanGetStoreIdResultLive().observe(this) { it1 ->
                        if (it1.resp != null && (it1.resp?.size ?: 0) > 0) {
                            // Only a non-empty siteId from the first entry replaces fromSiteId. A
                            // null, empty or missing siteId keeps the current value.
                            if(!it1.resp?.firstOrNull()?.siteId.isNullOrEmpty()){
                                fromSiteId = it1.resp?.firstOrNull()?.siteId ?: ""
                            }
                        }
                    }
                }
            }
        }
    }

}
