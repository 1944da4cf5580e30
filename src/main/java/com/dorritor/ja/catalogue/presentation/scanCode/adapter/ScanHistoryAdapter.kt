/*
 * Each row is a padded TextView showing the scan code, the product code and the scan time as
 * yyyy-MM-dd HH:mm, separated by two spaces. The click listener is set again on every bind, which
 * replaces the listener of the row's earlier entry. A reused holder therefore returns its current
 * entry.
 */
package com.dorritor.ja.catalogue.presentation.scanCode.adapter

import android.app.Activity
import android.content.Intent
import android.text.format.DateFormat
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dorritor.ec.app.domain.data.repositories.scanHistoryRepo.ScanHistoryEntity
import com.dorritor.ja.catalogue.presentation.MainActivity

/**
 * Lists the scan history. A tap returns the entry's product code with [fromSiteId] to the caller
 * of [activity], as the code input's confirm does, and closes it.
 */
class ScanHistoryAdapter(
    private val list: ArrayList<ScanHistoryEntity>,
    private val fromSiteId: String,
    private val activity: Activity
) : RecyclerView.Adapter<ScanHistoryAdapter.Holder>() {

    class Holder(val text: TextView) : RecyclerView.ViewHolder(text)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val text = TextView(parent.context)
        /**
         * Padding is in pixels: 32 at the sides, 24 at top and bottom.
         */
        text.setPadding(32, 24, 32, 24)
        return Holder(text)
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val entry = list[position]
        // DateFormat formats the epoch milliseconds in the device's time zone.
        holder.text.text = "${entry.scanCode}  ${entry.spu}  ${DateFormat.format("yyyy-MM-dd HH:mm", entry.time)}"
        holder.text.setOnClickListener {
            val intent = Intent(activity, MainActivity::class.java)
            intent.putExtra("shProductCode", entry.spu)
            intent.putExtra("shFromSiteId", fromSiteId)
            // Result code 100 is the value MainActivity reads as a product code and site id pair.
            // Only the two extras are read there.
            activity.setResult(100, intent)
            activity.finish()
        }
    }

    /**
     * The count follows the list passed in at construction.
     */
    override fun getItemCount() = list.size
}
