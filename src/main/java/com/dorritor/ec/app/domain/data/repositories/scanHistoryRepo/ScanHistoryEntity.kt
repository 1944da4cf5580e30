package com.dorritor.ec.app.domain.data.repositories.scanHistoryRepo

/** One scan: the scanned code, the product code (spu) it found, and when, in epoch milliseconds. */
data class ScanHistoryEntity(val scanCode: String, val spu: String, val time: Long)
