/*
 * The launcher shows a single TextView and starts the scan screen for a result, on first creation
 * only. What it shows depends on the result code. Code 100 shows the product code and site id
 * joined by a space. Any other code shows the scanner's raw result text.
 */
package com.dorritor.ja.catalogue.presentation

import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.google.zxing.client.android.Intents
import com.dorritor.ja.catalogue.presentation.scanCode.CapturePersonalActivity

/** The launcher: opens the scan screen and shows what it returns. */
class MainActivity : AppCompatActivity() {
    private lateinit var resultText: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        resultText = TextView(this)
        setContentView(resultText)
        // A saved state means the activity is being recreated, so the scan screen is not started a
        // second time.
        if (savedInstanceState == null) {
            startActivityForResult(Intent(this, CapturePersonalActivity::class.java), REQUEST_SCAN)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results from other requests, and results without data, leave the text unchanged.
        if (requestCode != REQUEST_SCAN || data == null) return
        resultText.text = if (resultCode == 100) {
            "${data.getStringExtra("shProductCode")} ${data.getStringExtra("shFromSiteId")}"
        } else {
            data.getStringExtra(Intents.Scan.RESULT)
        }
    }

    companion object {
        const val REQUEST_SCAN = 1
    }
}
